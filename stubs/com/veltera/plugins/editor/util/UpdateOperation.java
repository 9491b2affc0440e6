/* Stand-in for the velteRa COBOL editor plug-in's update operation, which is not served: a long UI
 * update that runs at once under the caller's progress monitor, or, once deferred, later with the
 * busy cursor shown. */
package com.veltera.plugins.editor.util;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

public class UpdateOperation {

	private final IRunnableWithProgress runnable;
	private final Shell shell;
	private final IProgressMonitor monitor;
	private boolean deferred;

	/**
	 * @param runnable the update
	 * @param shell the shell whose display shows the busy cursor during a deferred update
	 * @param monitor the monitor of the caller, used when the update runs at once; may be null
	 */
	public UpdateOperation(IRunnableWithProgress runnable, Shell shell, IProgressMonitor monitor) {
		this.runnable = runnable;
		this.shell = shell;
		this.monitor = monitor;
	}

	/**
	 * Marks the update as run later: the caller's monitor will be finished by then, so the update
	 * runs with a monitor of its own and the busy cursor.
	 */
	public void setDeferred() {
		deferred = true;
	}

	/**
	 * Runs the update. An immediate one runs in the calling thread under the caller's monitor; a
	 * deferred one (run when the editor gets the focus back) shows the busy cursor on the shell's
	 * display meanwhile. Failures are logged.
	 */
	public void execute() {
		if (deferred && shell != null && !shell.isDisposed()) {
			BusyIndicator.showWhile(shell.getDisplay(), () -> run(new NullProgressMonitor()));
		} else {
			run(deferred ? new NullProgressMonitor() : monitor);
		}
	}

	private void run(IProgressMonitor progressMonitor) {
		try {
			runnable.run(progressMonitor);
		} catch (InvocationTargetException e) {
			log(e.getTargetException() != null ? e.getTargetException() : e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void log(Throwable t) {
		PluginUtilities.log(String.valueOf(t.getMessage()), t);
	}
}
