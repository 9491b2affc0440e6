/*
 * What the filter actions need of a screen painter view: refreshing the tree node of a container
 * after its filter property changed. AbstractScreenRootView, the base of the structural and data
 * views, provides it; a raw project given to refresh is mapped to the view's own project node.
 */
package com.veltera.screenpainter.views;

public interface AbstractScreenPainterView {

	/**
	 * Refreshes the node of element and the nodes below it.
	 * 
	 * @param element a workspace container or a tree node of the view
	 */
	void refresh(Object element);
}
