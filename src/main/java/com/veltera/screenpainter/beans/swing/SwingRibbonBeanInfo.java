/*
 * Describes the SwingRibbon bean to the JavaBeans introspector. It returns one shared bean
 * descriptor and keeps the inherited property descriptors in a static array.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.RibbonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SwingRibbonBeanInfo extends RibbonBeanInfo {
	private final static BeanDescriptor beanDescriptor = new BeanDescriptor(SwingRibbon.class);
	
	private static PropertyDescriptor[] propertyDescriptors = null;
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The first call fills the array from the superclass, and every later call on any instance
		// returns that same array.
		if (propertyDescriptors == null) {
			propertyDescriptors = super.getPropertyDescriptors();
		}
		return propertyDescriptors;
	}
}
