/*
 * A tree element for a ribbon's header that only keeps a link back to its RibbonModel. It reports
 * type code 304, has no icon or target, and ignores property changes.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import org.eclipse.swt.graphics.Image;

/**
 * A model element for a ribbon's header.
 */
public class RibbonHeaderModel extends ModelElement {

	private static final long serialVersionUID = 1L;
	
	private RibbonModel ribbon;
	
	public RibbonHeaderModel(RibbonModel ribbon) {
		super();
		this.ribbon = ribbon;
	}
	
	public void setPropertyValue(Object id, Object value) {
	}

	public RibbonModel getRibbon() {
		return ribbon;
	}

	public int getType() {
		return VelteraBeanConstants.RIBBON_HEADER_TYPE;
	}

	public Image getIcon() {
		return null;
	}

	public Object getTarget() {
		return null;
	}
}
