/* Stand-in for the velteRa COBOL editor plug-in's view state handler, which is not served: minimizes,
 * maximizes or restores a view of the active workbench page, opening it first if needed. Subclasses
 * map their command ids to the view and the state in init. */
package com.veltera.plugins.editor.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class ChangeViewStateHandler extends AbstractHandler {
	/** Id of the view to change; null leaves the workbench as it is. */
	protected String viewId;
	/** 0 = minimized, 1 = maximized, 2 = restored; any other value changes nothing. */
	protected int state = -1;

	/**
	 * Sets viewId and state for the command being run; by default they come from the command's
	 * "viewId" and "state" parameters.
	 */
	protected void init(ExecutionEvent event) {
		viewId = event.getParameter("viewId");
		state = -1;
		String s = event.getParameter("state");
		if (s != null) {
			try {
				state = Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
				state = -1;
			}
		}
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		init(event);
		if (viewId == null || state < 0 || state > 2) {
			return null;
		}
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return null;
		}
		IViewReference ref = page.findViewReference(viewId);
		if (ref == null) {
			try {
				page.showView(viewId);
			} catch (PartInitException e) {
				throw new ExecutionException("Cannot open the view " + viewId, e);
			}
			ref = page.findViewReference(viewId);
			if (ref == null) {
				return null;
			}
		}
		int partState = state == 0 ? IWorkbenchPage.STATE_MINIMIZED
				: state == 1 ? IWorkbenchPage.STATE_MAXIMIZED : IWorkbenchPage.STATE_RESTORED;
		page.setPartState(ref, partState);
		if (state != 0) {
			page.activate(ref.getPart(true));
		}
		return null;
	}
}
