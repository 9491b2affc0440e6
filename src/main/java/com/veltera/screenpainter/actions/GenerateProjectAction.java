/*
 * Generates every program of one open project from the workbench menu. selectionChanged finds the
 * project from the selected resource or project adapter and enables the action only when a project
 * qualifies. run then passes that project to the project builder's generateAllPrograms inside a
 * forked, cancelable progress dialog.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.builder.VelteraScreenPainterProjectBuilder;
import com.veltera.screenpainter.util.adapters.ISPProjectAdapter;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class GenerateProjectAction extends Action implements
		IWorkbenchWindowActionDelegate, IActionDelegate {
	
	private IAction action;

	/**
	 * Null whenever the current selection holds no qualifying project; run reads it directly
	 * because the action is only enabled while it is set.
	 */
	private IProject project;

	
	public void run(IAction action) {
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		try {
			pmd.run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					// The task is declared as one unit of work, and the same monitor is passed on
					// to generateAllPrograms.
					monitor.beginTask("Generate '" + project.getName() + "' project", 1);
					VelteraScreenPainterProjectBuilder.generateAllPrograms(project, false, monitor);
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			// Builder failures arrive wrapped and are shown by their text; a cancel ends as
			// InterruptedException and is ignored.
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Generate Project", String.valueOf(e.getTargetException()));
		} catch (InterruptedException e) {
		} catch (Exception e) {
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		this.action = action;
		// The field is reset first, so any selection without a qualifying project disables the
		// action.
		project = null;
		if (selection instanceof IStructuredSelection) {
			Object selectedObj = ((IStructuredSelection) selection)
					.getFirstElement();
			if (selectedObj instanceof IResource) {
				IProject project = ((IResource) selectedObj).getProject();
	            try {
					// Only open projects with the velteRa nature qualify; a CoreException from
					// getNature leaves the action disabled.
					if (project != null
							&& project.isOpen()
							&& project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null) {
						this.project = project;
					}
				} catch (CoreException e) {
				}
			} else if (selectedObj instanceof ISPProjectAdapter) {
				// Adapter projects only need to be open; the nature is not checked on this path.
				IProject project = ((ISPProjectAdapter) selectedObj).getProject();
	            if (project.isOpen()) {
	            	this.project = project;
	            }
			}
		}
        // Here project means the field, because the locals with the same name exist only inside
        // the branches above.
        this.action.setEnabled(project != null);
	}


	public void dispose() {
	}


	public void init(IWorkbenchWindow window) {
	}

}
