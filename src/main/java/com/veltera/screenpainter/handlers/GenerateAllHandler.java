/*
 * Collects every open workspace project that has the VelteraNature and runs the builder's
 * generateAll on each one inside a progress dialog the user can cancel. The projects are found
 * first, on the calling thread. The resulting list is then read by the runnable, which the dialog
 * runs on a separate thread and which spends one unit of progress per project.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.plugins.editor.builder.VelteraBuilder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class GenerateAllHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		final List<IProject> result = new ArrayList<>();
		for (IProject p : projects) {
			try {
				// Closed projects are tested first so that getNature is never asked of them. A
				// CoreException from getNature simply leaves that project out of the list.
				if (p.isOpen() && p.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null)
					result.add(p);
			} catch (CoreException e) {
			}
		}
		final Shell activeShell = HandlerUtil.getActiveShell(event);
		// The dialog is parented to the shell that was active when the command ran, so it stays
		// modal over that window.
		ProgressMonitorDialog pm = new ProgressMonitorDialog(activeShell);
		try {
			pm.run(true, true, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor m) throws InvocationTargetException, InterruptedException {
					// Total work equals the project count, so with four projects each split(1)
					// advances a quarter of the bar. split also checks for cancellation and throws
					// OperationCanceledException once the user cancels.
					SubMonitor monitor = SubMonitor.convert(m, "Generate All projects", result.size());
					for (IProject p : result) {
						SubMonitor sub = monitor.split(1);
						// Each project gets its own child monitor, so generateAll's internal
						// progress fits inside that project's one-unit slice.
						VelteraBuilder.getVelteraProjectBuilder().generateAll(p, false, sub);
					}
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			MessageDialog.openError(activeShell, "Generate All", String.valueOf(e.getTargetException()));
		} catch (Exception e) {
		}
		return null;
	}

}
