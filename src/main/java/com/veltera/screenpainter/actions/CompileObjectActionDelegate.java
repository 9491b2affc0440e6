/*
 * Compiles the files and screen programs picked in a structured selection by passing them to the
 * inherited compile method, using the shell of the part the action was invoked from.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class CompileObjectActionDelegate extends CompileAction
implements IObjectActionDelegate {
	
	private IWorkbenchPart targetPart;
	private Object [] programs;
	
	/**
	 * Compiles the selected file if possible
	 */
	public void run() {
		if (programs != null) {  
			try {
				// A CoreException goes to the log rather than to a dialog.
				compile(programs,targetPart.getSite().getShell());
			} catch (CoreException e) {
				PluginUtilities.log(e);
			}
		}
	}
	
	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action,IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}
	
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action,ISelection selection) {
		programs = null;
		if (selection instanceof StructuredSelection) { 
			StructuredSelection ss = (StructuredSelection) selection;
			// Each element must be a source file or a screen-program adapter; one element of any
			// other kind clears the array, so an empty selection or one with such an element
			// disables the action.
			if (ss.size() > 0) { 
				programs = new Object[ss.size()];  
				int i=0;
				for (Iterator it=ss.iterator(); it.hasNext(); ) {
					Object o=it.next();
					if ((o instanceof IFile && PluginUtilities.isSourceFile((IFile)o))) {
						programs[i++]=o;
					} else if (o instanceof IScreenProgramAdapter) {
						programs[i++]=((IScreenProgramAdapter)o).getScreenProgram();
					} else {
						programs=null;
						break;
					}
				}
			}
		}
		action.setEnabled(programs != null);
	}
}
