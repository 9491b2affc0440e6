/*
 * Accordion model that reuses TabControlModel unchanged, only forwarding both constructors to it.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.AbstractBeanControl;

/**
 * The model of an accordion
 */
public class AccordionModel extends TabControlModel {

	private static final long serialVersionUID = 1L;
	
	public AccordionModel(int id) {
		super(id);
	}
	
	public AccordionModel(AbstractBeanControl beanControl) {
		super(beanControl);
	}

}
