/*
 * Runs the builder's generateAll for the single veltera project behind the current selection,
 * under a progress dialog the user can cancel. getProject turns the selection's first element into
 * a project, and execute returns without doing anything when that yields null.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.plugins.editor.builder.VelteraBuilder;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class GenerateProjectHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		final IProject project = getProject(currentSelection);
		if (project == null)
			return null;
		Shell activeShell = HandlerUtil.getActiveShell(event);
		ProgressMonitorDialog pm = new ProgressMonitorDialog(activeShell);
		try {
			// The first true runs the lambda on a separate thread and the second allows
			// cancelling. The lambda itself is the IRunnableWithProgress.
			pm.run(true, true, monitor -> {
				// A single unit of work is declared, and the same monitor is passed straight to
				// generateAll, which reports into it.
				monitor.beginTask("Generate '" + project.getName() + "' project", 1);
				VelteraBuilder.getVelteraProjectBuilder().generateAll(project, false, monitor);
				monitor.done();
			});
		} catch (InvocationTargetException e) {
			MessageDialog.openError(activeShell, "Generate Project", String.valueOf(e.getTargetException()));
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Accepts either a workspace resource, whose project must be open and have the VelteraNature,
	 * or an VelteraProjectAdapter, whose project only needs to be open. An empty or other
	 * selection, or a failed nature lookup, gives null.
	 */
	private IProject getProject(ISelection currentSelection) {
		if (currentSelection instanceof IStructuredSelection) {
			Object firstElement = ((IStructuredSelection) currentSelection).getFirstElement();
			if (firstElement instanceof IResource) {
				IProject project = ((IResource) firstElement).getProject();
				try {
					// IResource.getProject returns null for the workspace root, which is why the
					// null test comes before isOpen.
					if (project != null && project.isOpen() && project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null)
						return project;
				} catch (CoreException e) {
				}
			} else if (firstElement instanceof VelteraProjectAdapter) {
				IProject project = ((VelteraProjectAdapter) firstElement).getProject();
				if (project.isOpen())
					return project;
			}
		}
		return null;
	}
}
