/*
 * Window-level variant. It has no selection of its own, so it uses the selection of the first
 * visible navigator, checking the structural, data and file navigators in that order.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class FindInObjectWindowActionDelegate extends FindInObjectAction implements IWorkbenchWindowActionDelegate {

	IWorkbenchWindow window;

	public FindInObjectWindowActionDelegate() 
	{
		
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
	
	public void run(IAction action) {
		Shell shell = null;
		Object target = null;
		if(window != null){
			shell = window.getShell();
			IVelteraNavigator sn;
			// Each navigator's viewer selection is cast to IStructuredSelection. If no navigator
			// is visible the target stays null and an error is shown; without a window nothing is
			// shown.
			if((sn = PluginUtilities.findStructuralNavigator()) != null && sn.isVisible()){
				target = getTarget((IStructuredSelection)sn.getViewer().getSelection());
			}else if ((sn = PluginUtilities.findDataNavigator()) != null && sn.isVisible()){
				target = getTarget((IStructuredSelection)sn.getViewer().getSelection());
			}else if ((sn = PluginUtilities.findFileNavigator()) != null && sn.isVisible()){
				target = getTarget((IStructuredSelection)sn.getViewer().getSelection());
			}
		}
		run(target, shell);
	}
}
