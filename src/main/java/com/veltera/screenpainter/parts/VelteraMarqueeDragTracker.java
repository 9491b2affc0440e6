/*
 * Marquee drag tracker of the designers, returned by container edit parts for a drag that starts on
 * their empty area. A drag selects the parts inside the marquee except those that isSelectable
 * refuses; by default that is only the part the drag started on, and subclasses decide for
 * themselves. A click without a drag selects the part it was made on, or, when that part is
 * refused, its nearest enclosing part that is accepted; Shift or Ctrl adds it to the selection.
 */
package com.veltera.screenpainter.parts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;

public class VelteraMarqueeDragTracker extends MarqueeDragTracker {

	/** The edit part the drag started on. */
	private final AbstractGraphicalEditPart sourceEditPart;

	/**
	 * @param sourceEditPart the edit part the drag starts on
	 */
	public VelteraMarqueeDragTracker(AbstractGraphicalEditPart sourceEditPart) {
		this.sourceEditPart = sourceEditPart;
	}

	/**
	 * Tells whether a part may be selected by the marquee.
	 * 
	 * @param part a graphical edit part
	 * @return false for the part the drag started on, true for every other part
	 */
	protected boolean isSelectable(AbstractGraphicalEditPart part) {
		return part != sourceEditPart;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		EditPartViewer viewer = getCurrentViewer();
		boolean click = button == 1 && isInState(STATE_DRAG_IN_PROGRESS) && !movedPastThreshold();
		List before = viewer != null ? new ArrayList(viewer.getSelectedEditParts()) : null;
		boolean handled = super.handleButtonUp(button);
		if (viewer != null) {
			if (click) {
				selectClickedPart(viewer);
			} else {
				removeRefusedParts(viewer, before);
			}
		}
		return handled;
	}

	/**
	 * Drops from the selection the parts the marquee added that isSelectable refuses; parts that
	 * were selected before the drag stay.
	 */
	private void removeRefusedParts(EditPartViewer viewer, List before) {
		List selection = new ArrayList(viewer.getSelectedEditParts());
		boolean changed = false;
		for (Iterator it = selection.iterator(); it.hasNext();) {
			Object part = it.next();
			if (part instanceof AbstractGraphicalEditPart && !before.contains(part)
					&& !isSelectable((AbstractGraphicalEditPart) part)) {
				it.remove();
				changed = true;
			}
		}
		if (changed) {
			viewer.setSelection(new StructuredSelection(selection.toArray()));
		}
	}

	/**
	 * Selects the part that was clicked, or its nearest accepted ancestor below the viewer's root.
	 */
	private void selectClickedPart(EditPartViewer viewer) {
		EditPart part = sourceEditPart;
		while (part != null && part != viewer.getRootEditPart()) {
			if (part.isSelectable() && (!(part instanceof AbstractGraphicalEditPart)
					|| isSelectable((AbstractGraphicalEditPart) part))) {
				if (getCurrentInput().isModKeyDown(SWT.MOD1) || getCurrentInput().isShiftKeyDown()) {
					viewer.appendSelection(part);
				} else {
					viewer.select(part);
				}
				return;
			}
			part = part.getParent();
		}
	}
}
