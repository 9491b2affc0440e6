/*
 * A tree element for a ribbon's header that only keeps a link back to its RibbonModel. It reports
 * type code 304, has no icon or target, and ignores property changes.
 */
package com.veltera.screenpainter.model;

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
		return 304;
	}

	public Image getIcon() {
		return null;
	}

	public Object getTarget() {
		return null;
	}
}
