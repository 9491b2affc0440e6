/*
 * Exposes the bean descriptor for SwingWindow and the property descriptors inherited from
 * WindowBeanInfo, building the property list once and caching it.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.WindowBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SwingWindowBeanInfo extends WindowBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingWindow.class);

	private static PropertyDescriptor[] propertyDescriptors;

	public BeanDescriptor getBeanDescriptor(){
		return beanDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		// Filled on the first call and kept in a static field, so every instance of this BeanInfo
		// returns the same array.
		if(propertyDescriptors == null){
			propertyDescriptors = super.getPropertyDescriptors();			
		}
		return propertyDescriptors;
	}
}
