/*
 * Supplies introspection with a descriptor for SwingTab and inherits everything else from
 * TabBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.TabBeanInfo;

import java.beans.BeanDescriptor;

/**
 * The Tab Bean Information
 */
public class SwingTabBeanInfo extends TabBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingTab.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
}
