/*
 * Context-menu action that adds a page to a tab control. selectionChanged remembers the tab
 * control, whether it was selected itself or through one of its tab pages, and run executes the
 * component policy's create-page command on the viewer's command stack so it can be undone.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.parts.TabControlEditPart;
import com.veltera.screenpainter.parts.TabPageEditPart;
import com.veltera.screenpainter.policies.TabControlEditPolicy;

import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class AddNewTabPageAction extends Action implements
		IObjectActionDelegate, IActionDelegate {

	/**
	 * Kept from the last matching selection; a selection of another kind leaves the earlier value
	 * in place.
	 */
	private TabControlEditPart tabControlPart;

	public void dispose() {

	}

	public void run(IAction action) {
		if (tabControlPart != null) {
			// The policy under COMPONENT_ROLE must be a TabControlEditPolicy or this cast throws.
			TabControlEditPolicy policy = (TabControlEditPolicy) tabControlPart
					.getEditPolicy(EditPolicy.COMPONENT_ROLE);
			tabControlPart.getViewer().getEditDomain().getCommandStack()
					.execute(policy.getCreateNewPageCommand());
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection sel = (StructuredSelection) selection;
			Object firstElement = sel.getFirstElement();
			if (firstElement instanceof TabControlEditPart) {
				tabControlPart = (TabControlEditPart) firstElement;
			} else if (firstElement instanceof TabPageEditPart) {
				// A tab page's parent edit part is taken as its tab control.
				tabControlPart = (TabControlEditPart) ((TabPageEditPart) firstElement)
						.getParent();
			}
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart part) {

	}

}
