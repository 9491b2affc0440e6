/*
 * View variant that gets its shell from the view passed to init and its target from the latest
 * selection; before init has been called, run shows nothing.
 */
package com.veltera.screenpainter.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class FindInObjectViewActionDelegate extends FindInObjectAction implements IViewActionDelegate {

	IViewPart view;

	public void run(IAction action) {
		Object target = null;
		Shell shell = null;
		
		if(view != null){
			shell = view.getSite().getShell();
			target = getTarget(selection);
		}
		run(target, shell);
	}

	public void init(IViewPart view) {
		this.view = view;
	}

}
