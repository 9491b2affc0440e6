/* Stand-in for the velteRa COBOL editor plug-in's navigator view contract, which is not served: what
 * wizards and actions need from an open velteRa view (structural, data or file view). */
package com.veltera.plugins.editor.views;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * An open velteRa tree view. As a selection target ({@code selectReveal}) it selects and reveals
 * elements or tree paths of its tree.
 */
public interface IVelteraNavigator extends IViewPart, ISetSelectionTarget {

	/**
	 * Rebuilds the given element's subtree, or the whole tree when the element is null or not shown;
	 * may be called from any thread.
	 */
	void refresh(Object element);

	/** Whether the view is visible in its page. */
	boolean isVisible();

	/** The view's tree viewer; null before the view's controls exist. */
	TreeViewer getViewer();
}
