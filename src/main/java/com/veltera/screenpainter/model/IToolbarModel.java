/*
 * Contract for models that carry a toolbar. It exposes the toolbar height, the Toolbar.Height
 * event name, the target, the name, the parent links, the size and the lock state.
 */
package com.veltera.screenpainter.model;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * The interface for models which have Toolbars
 */
public interface IToolbarModel {
	
	public static final String TOOLHEIGHT_PROP = "Toolbar.Height";

	public int getToolbarHeight();

	public void setToolbarHeight(int newHeight);
	
	public Object getTarget();
	
	public String getName();
	
	public WindowModel getParentWindow();
	
	public ModelElement getParent();

	public void setParent(ModelElement parent);
	
	public Dimension getSize();
	
	public void setSize(Dimension d);

	public boolean isLock();
}
