/* Stand-in for the velteRa COBOL editor plug-in's selection-driven source provider, which is not
 * served: a base for source providers whose variables follow the workbench selection. It listens to
 * the selection of every workbench window and keeps the variables that subclasses declare with
 * setInitialState and update with setCurrentState, telling the evaluation service of each change. */
package com.veltera.plugins.editor.sourceproviders;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IServiceLocator;

public abstract class SelectionSourceProvider extends AbstractSourceProvider
		implements ISelectionListener, IWindowListener {

	private final Map<String, Object> state = new LinkedHashMap<String, Object>();
	private IServiceLocator serviceLocator;

	@Override
	public void initialize(IServiceLocator locator) {
		super.initialize(locator);
		this.serviceLocator = locator;
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			workbench.addWindowListener(this);
			// Windows already open count as opened now; one still without a page only gets the
			// selection listener, since subclasses look at the page when a window opens.
			for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
				if (window.getActivePage() != null) {
					windowOpened(window);
				} else {
					window.getSelectionService().addSelectionListener(this);
				}
			}
		}
	}

	protected IServiceLocator getServiceLocator() {
		return serviceLocator;
	}

	/** Declares the variables this provider offers, with their first values. */
	protected void setInitialState(String[] names, Object[] values) {
		for (int i = 0; i < names.length; i++) {
			state.put(names[i], values[i]);
		}
	}

	/** Sets the variables and tells the listeners about the ones whose value changed. */
	protected void setCurrentState(String[] names, Object[] values) {
		Map<String, Object> changed = new HashMap<String, Object>();
		for (int i = 0; i < names.length; i++) {
			Object old = state.put(names[i], values[i]);
			if (old == null ? values[i] != null : !old.equals(values[i])) {
				changed.put(names[i], values[i]);
			}
		}
		if (!changed.isEmpty()) {
			fireSourceChanged(getPriority(), changed);
		}
	}

	/** The priority of the variables, as an ISources constant or a combination of them. */
	protected int getPriority() {
		return ISources.ACTIVE_CURRENT_SELECTION;
	}

	@Override
	public Map getCurrentState() {
		return new HashMap<String, Object>(state);
	}

	@Override
	public String[] getProvidedSourceNames() {
		return state.keySet().toArray(new String[state.size()]);
	}

	@Override
	public void windowOpened(IWorkbenchWindow window) {
		window.getSelectionService().addSelectionListener(this);
	}

	@Override
	public void windowClosed(IWorkbenchWindow window) {
		window.getSelectionService().removeSelectionListener(this);
	}

	/** An activated window brings its own selection, which the variables then follow. */
	@Override
	public void windowActivated(IWorkbenchWindow window) {
		IWorkbenchPage page = window.getActivePage();
		if (page != null && page.getActivePart() != null) {
			ISelection selection = window.getSelectionService().getSelection();
			selectionChanged(page.getActivePart(), selection);
		}
	}

	@Override
	public void windowDeactivated(IWorkbenchWindow window) {
	}

	@Override
	public void dispose() {
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			workbench.removeWindowListener(this);
			for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
				windowClosed(window);
			}
		}
	}

	@Override
	public abstract void selectionChanged(IWorkbenchPart part, ISelection selection);
}
