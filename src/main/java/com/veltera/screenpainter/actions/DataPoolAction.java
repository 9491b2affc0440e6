/*
 * Opens the data pool dialog for the screen program editor the action was invoked from, taking the
 * editor from the part recorded by setActivePart.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.DataPool;
import com.veltera.screenpainter.ScreenProgramEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DataPoolAction extends Action implements IObjectActionDelegate, IActionDelegate {
    
    private IWorkbenchPart targetPart;
    
    public DataPoolAction() {
    }

    /**
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        this.targetPart= targetPart;
    }

    /**
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) {
        // Any other kind of part, or no part at all, makes the action do nothing.
        if( targetPart instanceof ScreenProgramEditor) {
            ScreenProgramEditor screenEditor=(ScreenProgramEditor)targetPart;
		    DataPool.openDialog(screenEditor);
		}
    }

    /**
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }
}
