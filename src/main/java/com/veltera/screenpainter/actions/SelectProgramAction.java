/*
 * Selects the program-level element in the graphical screen editor. It uses the part last given to
 * setActivePart and does nothing unless that part is a ScreenProgramEditor showing a
 * ScreenSectionEditor page whose viewer has a RootEditPart as the first child of its root edit
 * part.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.parts.RootEditPart;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class SelectProgramAction extends Action implements IObjectActionDelegate, IActionDelegate {

	/**
	 * The only input run uses; the selection passed to selectionChanged is ignored.
	 */
	private IWorkbenchPart targetPart;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * What gets selected does not depend on the current selection.
	 */
	public void selectionChanged(IAction action, ISelection selection) { }

	/**
	 * @see IActionDelegate#run(IAction)
	 */	
	public void run(IAction theAction) {
		if (targetPart instanceof ScreenProgramEditor) {
			ScreenProgramEditor multipageEditor = (ScreenProgramEditor) targetPart;

			if (multipageEditor.getActiveEditor() instanceof ScreenSectionEditor) {
				ScreenSectionEditor screenSectionEditor = (ScreenSectionEditor) multipageEditor
						.getActiveEditor();

				GraphicalViewer viewer = screenSectionEditor.getGraphicalViewer();

				if (viewer != null) {

					EditPart rootEP = viewer.getRootEditPart();

					// Only the first child of the viewer's root edit part is checked.
					List children = rootEP.getChildren();

					// maybe ROOT is already installed
					if ((children.size() > 0) && children.get(0) instanceof RootEditPart) {
					    // The new selection replaces the old one, so any selected components are
					    // deselected and only the RootEditPart remains.
					    viewer.setSelection(new StructuredSelection(children.get(0)));
					}

				}
			}
		}
	}
	
}
