/*
 * Runs a consistency check as a background job on the first selected element and shows its result
 * in the consistency check view. The checker field is the shared state: run sets it when it starts
 * a job and the job's end clears it, and a second run while it is set only shows an error box.
 * Completion reaches the view through a job listener that switches to the UI thread.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ConsistencyChecker;
import com.veltera.screenpainter.util.adapters.EFDAdapter;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FileControlAdapter;
import com.veltera.screenpainter.util.adapters.IFDAdapter;
import com.veltera.screenpainter.util.adapters.IOHandlingAdapter;
import com.veltera.screenpainter.util.adapters.KeyDefinitionAdapter;
import com.veltera.screenpainter.views.ConsistencyCheckView;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Base action class to consistency check
 *
 */
public class ConsistencyCheckAction extends Action
implements IActionDelegate, IObjectActionDelegate {
    
    /** the ID of the action */
    public static final String ID = "com.veltera.screenpainter.actions.ConsistencyCheckAction"; //$NON-NLS-1$
    
    /** used by subclasses to track selection */
    protected IStructuredSelection selection;
    
    /** the part the action was invoked from */
    private IWorkbenchPart targetPart;
    /**
     * Non-null only while a check job is scheduled or running.
     */
    private ConsistencyChecker checker;

    public void dispose() {
    }
    
    protected Object getTarget(IStructuredSelection selection) {
    	Object ret=null;
        if (selection != null && selection.getFirstElement() != null) {
        	ret=selection.getFirstElement();
        	// These adapter kinds are replaced by an adapter for their data layout file, so the
        	// checker receives that file's adapter instead of the selected element.
        	if (ret instanceof KeyDefinitionAdapter ||
        			ret instanceof FileControlAdapter ||
        			ret instanceof IOHandlingAdapter ||
        			ret instanceof EFDAdapter) {
        		ret= new FDAdapter(((IFDAdapter)ret).getDataLayoutFile());
        	}
        }
        return ret;
    }
    
    private void showConsistencyCheckResult() {
        // Job listeners may be called outside the UI thread; syncExec runs the view update there
        // and blocks until it finishes.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                showConsistencyCheckResult0();
            }
        });
    }

    private void showConsistencyCheckResult0() {
    	IWorkbenchPage page=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    	try {
    		ConsistencyCheckView view=(ConsistencyCheckView)page.showView("com.veltera.screenpainter.views.ConsistencyCheck"); //$NON-NLS-1$
    		// If the view cannot be opened, the PartInitException is swallowed and no result is
    		// shown.
    		view.setConsistencyCheckResult(checker.getConsistencyCheckResult());
    	} catch (PartInitException e) {
		}
    }
    
    protected void run(Object target,Shell shell) {
    	if (shell==null || target==null) return;
    	if (checker!=null) {
			MessageBox msgBox=new MessageBox(shell,SWT.OK|SWT.ICON_ERROR);
			msgBox.setText("Consistency Check"); //$NON-NLS-1$
			msgBox.setMessage("A Consistency Check Operation is already running"); //$NON-NLS-1$
			msgBox.open();
			return;
    	}
    	IWorkbench workbench=PlatformUI.getWorkbench();
    	
    	checker=new ConsistencyChecker(target);
    	
        // The listener is added before schedule so the done event of this job cannot be missed.
        checker.addJobChangeListener(new IJobChangeListener() {
            public void aboutToRun(IJobChangeEvent event) {}
            public void awake(IJobChangeEvent event) {}
            public void done(IJobChangeEvent event) {
                // The result is read from the checker before the field is cleared; syncExec
                // blocks, so this order holds and a new run is allowed only afterwards.
                showConsistencyCheckResult();
                checker=null;
            }
            public void running(IJobChangeEvent event) {}
            public void scheduled(IJobChangeEvent event) {}
            public void sleeping(IJobChangeEvent event) {}
        });
    	
    	
    	checker.schedule();
    	// Shows the job's progress in a dialog over the invoking shell.
    	workbench.getProgressService().showInDialog(shell, checker);
    }
    
    /**
     * Saves the current workspace selection 
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection s) {
        if (s instanceof IStructuredSelection) {
            selection = (IStructuredSelection)s;
        } else {
        	selection = null;
        }
    }

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
	    Object target=null;
	    Shell shell=null;
		// Without an active part, target and shell stay null and run(Object, Shell) returns at
		// once.
		if (targetPart!=null) {
		    shell=targetPart.getSite().getShell();
			target=getTarget(selection);
		}
		run(target,shell);
	}
    
	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart= targetPart;
	}
}
