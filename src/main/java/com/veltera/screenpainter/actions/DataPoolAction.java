package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.DataPool;
import com.veltera.screenpainter.MultipageScreenSectionEditor;
import com.veltera.screenpainter.dialogs.DataPoolDialog;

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
        if( targetPart instanceof MultipageScreenSectionEditor) {
            MultipageScreenSectionEditor screenEditor=(MultipageScreenSectionEditor)targetPart;
            // Only one data pool dialog exists at a time; an open one is closed before a new one
            // replaces it.
            if (DataPool.dataPoolDialog!=null) {
            	DataPool.dataPoolDialog.close();
            }
		    DataPool.dataPoolDialog=new DataPoolDialog(((MultipageScreenSectionEditor)targetPart).getSite().getShell(),screenEditor.getScreenProgram());
		    DataPool.dataPoolDialog.open();
		}
    }

    /**
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }
}
