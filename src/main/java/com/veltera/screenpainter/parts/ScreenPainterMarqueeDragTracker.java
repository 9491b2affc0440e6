/*
 * Marquee drag tracker that leaves toolbar containers and screen sections out of the marquee
 * selection, so only the components inside them get selected.
 */
package com.veltera.screenpainter.parts;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ScreenPainterMarqueeDragTracker extends VelteraMarqueeDragTracker {

	public ScreenPainterMarqueeDragTracker(AbstractGraphicalEditPart sourceEditPart) {
		super(sourceEditPart);
	}
	
	@Override
	protected boolean isSelectable(AbstractGraphicalEditPart part) {
		if (part instanceof ToolbarContainerEditPart) {
			return false;
		}
		if (part instanceof ScreenSectionEditPart) {
			return false;
		}
		return true;
	}

}
