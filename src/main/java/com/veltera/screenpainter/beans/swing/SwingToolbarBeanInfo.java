/*
 * Gives SwingToolbar its bean descriptor and the property descriptors that come from
 * ToolbarBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.ToolbarBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The Swing ToolBar Bean Information
 */

public class SwingToolbarBeanInfo extends ToolbarBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingToolbar.class);
	private static PropertyDescriptor[] propertyDescriptors;

	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Filled on the first call and then handed to every later caller and instance as the same
		// array, since the field is static.
		if (propertyDescriptors == null) {
			propertyDescriptors = super.getPropertyDescriptors();
		}
		return propertyDescriptors;
	}

}
