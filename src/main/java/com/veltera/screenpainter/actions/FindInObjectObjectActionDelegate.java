/*
 * Object-contribution variant that takes its shell from the active part and searches the stored
 * selection; without an active part it passes a null shell and nothing is shown.
 */
package com.veltera.screenpainter.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class FindInObjectObjectActionDelegate extends FindInObjectAction implements IObjectActionDelegate {

	IWorkbenchPart targetPart;

	public void run(IAction action) {

		Object target = null;
		Shell shell = null;

		if (targetPart != null){
			shell = targetPart.getSite().getShell();
			target = getTarget(selection);
		}
		run(target, shell);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}
}
