/*
 * Gives the split pane divider its own model element so it can appear in the editor. It carries no
 * property descriptors, type, icon or target. Its location and size stay at zero, and
 * setDividerLocation keeps nothing, so the model never holds a divider position.
 */
package com.veltera.screenpainter.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class SplitPaneDividerModel extends ModelElement {
	private static final long serialVersionUID = -2216682113013228364L;
	
	public SplitPaneDividerModel(SplitPaneModel parent){
		this.parent = parent;
		this.location = new Point(0,0); 
		this.size = new Dimension(0,0);
	}
	
	public void setPropertyValue(Object propName, Object value) {
		//
	}

	public IPropertyDescriptor[] getPropertyDescriptors(int target, boolean userDefined,
			int aix, IProject project) {
		return new IPropertyDescriptor[0];
	}

	public int getType() {
		return -1;
	}

	public Image getIcon() {
		return null;
	}

	public Object getTarget() {
		return null;
	}
	
	public void setDividerLocation(int location) {
	}
}
