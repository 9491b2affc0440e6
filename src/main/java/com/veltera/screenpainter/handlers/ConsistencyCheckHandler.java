/*
 * Runs a consistency check on the first selected item as a background job and shows its result in
 * the consistency check view when the job finishes. The checker field acts as a running flag:
 * while it is set, a new request only produces an error box, and the job's done listener clears it
 * after the result is displayed. File control, key definition, I/O handling and EFD items are
 * first replaced by an FDAdapter for their data layout file.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ConsistencyChecker;
import com.veltera.screenpainter.util.adapters.EFDAdapter;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FileControlAdapter;
import com.veltera.screenpainter.util.adapters.IFDAdapter;
import com.veltera.screenpainter.util.adapters.IOHandlingAdapter;
import com.veltera.screenpainter.util.adapters.KeyDefinitionAdapter;
import com.veltera.screenpainter.views.ConsistencyCheckView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class ConsistencyCheckHandler extends AbstractHandler {
	/**
	 * Set from scheduling until the done callback. showConsistencyCheckResult0 reads it, so it
	 * must still be set when the view is filled.
	 */
	private ConsistencyChecker checker;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			Object element = getTarget((IStructuredSelection) selection);
			if (element != null) {
				Shell shell = HandlerUtil.getActiveShell(event);
				// Only one check can run at a time.
				if (checker != null) {
					MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
					mb.setText("Consistency Check");
					mb.setMessage("A Consistency Check Operation is already running");
					mb.open();
				} else {
					IWorkbench wb = PlatformUI.getWorkbench();
					final IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();
					checker = new ConsistencyChecker(element);
					checker.addJobChangeListener(new IJobChangeListener() {
						
						public void sleeping(IJobChangeEvent event) {
						}
						
						public void scheduled(IJobChangeEvent event) {
						}
						
						public void running(IJobChangeEvent event) {
						}
						
						// The result is shown before checker is cleared, because the view update
						// reads the result from checker.
						public void done(IJobChangeEvent event) {
							// Show consistency check results
							showConsistencyCheckResult(page);
							checker = null;
						}
						
						public void awake(IJobChangeEvent event) {
						}
						
						public void aboutToRun(IJobChangeEvent event) {
						}
					});
					checker.schedule();
					wb.getProgressService().showInDialog(shell, checker);
				}
			}
		}
		return null;
	}
	
	private void showConsistencyCheckResult(final IWorkbenchPage page) {
		// syncExec moves the view update to the display thread and waits for it, so checker is
		// cleared only after the view has its result.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				showConsistencyCheckResult0(page);
			}
		});
	}

	private void showConsistencyCheckResult0(IWorkbenchPage page) {
		try {
			// If the view cannot be opened, the PartInitException is dropped and no result is
			// shown.
			ConsistencyCheckView view = (ConsistencyCheckView) page.showView("com.veltera.screenpainter.views.ConsistencyCheck");
			view.setConsistencyCheckResult(checker.getConsistencyCheckResult());
		} catch (PartInitException pie) {
		}
	}

	/**
	 * Only the first element counts. The four adapter kinds are cast to IFDAdapter to reach their
	 * data layout file, other elements pass through unchanged, and an empty selection gives null.
	 */
	protected Object getTarget(IStructuredSelection selection) {
		Object element = null; 
		if (selection != null && selection.getFirstElement() != null) {
			element = selection.getFirstElement();
			if (element instanceof KeyDefinitionAdapter || element instanceof FileControlAdapter ||
					element instanceof IOHandlingAdapter || element instanceof EFDAdapter) {
				element = new FDAdapter(((IFDAdapter) element).getDataLayoutFile());
			}
		}
		return element;
	}
}
