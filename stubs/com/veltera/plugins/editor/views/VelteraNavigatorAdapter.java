/* Stand-in for the velteRa COBOL editor plug-in's navigator behaviour contract, which is not served:
 * how a node of the velteRa views takes part in the view's context menu, keys and open requests. */
package com.veltera.plugins.editor.views;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.swt.events.KeyEvent;

/**
 * Asked by a velteRa view for the first selected element (the element itself or its adapter).
 */
public interface VelteraNavigatorAdapter {

	/** Adds the element's entries to the view's context menu, which holds the view's own entries. */
	void fillContextMenu(IMenuManager menuManager, IStructuredSelection selection);

	/** @return true when the key was handled and the view must not act on it */
	boolean handleKeyPressed(KeyEvent event, IStructuredSelection selection);

	/** @return true when the open was handled and the view must not run its default action */
	boolean handleOpen(OpenEvent event, IStructuredSelection selection);
}
