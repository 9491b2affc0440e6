/*
 * Publishes the ribbon page's properties to java.beans introspection. Components form an indexed
 * property, alongside name, title, bitmap number, the enabled flag and tab order.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RibbonPageBeanInfo extends SimpleBeanInfo implements BeanInfo{
	 
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(
			RibbonPage.class);
	/**
	 * A cache shared by all instances, filled on the first successful getPropertyDescriptors call.
	 */
	private static PropertyDescriptor[] propertyDescriptors;

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
	@Override
    public PropertyDescriptor[] getPropertyDescriptors() {	      
		Class<?> clazz = getBeanDescriptor().getBeanClass();		
		try {
			// The array is assigned only after every descriptor is built. An
			// IntrospectionException therefore leaves the cache null, and the next call tries
			// again.
			if(propertyDescriptors == null){				
				propertyDescriptors = new PropertyDescriptor[] {
						new IndexedPropertyDescriptor("component", clazz, "getComponents", "setComponents", "getComponentAt", "setComponentAt"),
						new PropertyDescriptorExt("name", clazz, "getName", "setName", "(name)"),
						new PropertyDescriptor("title", clazz, "getTitle", "setTitle"),
						new PropertyDescriptor("bitmap-number",  clazz, "getBitmapNumber",  "setBitmapNumber"),
						new PropertyDescriptor("enabled",  clazz, "isEnabled",  "setEnabled"),
						new PropertyDescriptor("title variable",  clazz, "getTitleVariable",  "setTitleVariable"),
	  			  	  	new PropertyDescriptor("tab order", clazz, "getTabOrder", "setTabOrder"),
				};
			}
			return propertyDescriptors;
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
		}
		// Reached only after a failure; null tells introspection to analyse the class itself.
		return null;
	}
}
