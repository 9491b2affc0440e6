/*
 * Extends AccordionBeanInfo and overrides only the bean descriptor, a single shared instance
 * naming SwingAccordion.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AccordionBeanInfo;

import java.beans.BeanDescriptor;

public class SwingAccordionBeanInfo extends AccordionBeanInfo {
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingAccordion.class);

	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
