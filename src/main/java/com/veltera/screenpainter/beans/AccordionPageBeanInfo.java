/*
 * Static bean description of AccordionPage: one shared bean descriptor plus a property list built
 * on the first getPropertyDescriptors call. That list is cached in a static field and reused by
 * every later call and every instance.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class AccordionPageBeanInfo extends SimpleBeanInfo implements BeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(
			AccordionPage.class);

	private static PropertyDescriptor[] propertyDescriptors;

	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		Class beanClass = getBeanDescriptor().getBeanClass();

		try {
			// The array is built only once; every caller then gets the same cached array object,
			// so a change one caller makes to it is seen by all later ones.
			if (propertyDescriptors == null) {
				propertyDescriptors = new PropertyDescriptor[] {
						new IndexedPropertyDescriptor("component", beanClass, "getComponents", "setComponents", "getComponentAt", "setComponentAt"),
						new PropertyDescriptorExt("name", beanClass, "getName", "setName", "(name)"),
						new PropertyDescriptor("title", beanClass, "getTitle", "setTitle"),
						new PropertyDescriptor("bitmap-number", beanClass, "getBitmapNumber", "setBitmapNumber"),
						new PropertyDescriptor("enabled", beanClass, "isEnabled", "setEnabled"),
						new PropertyDescriptor("title variable", beanClass, "getTitleVariable", "setTitleVariable"),
						new PropertyDescriptor("tab order", beanClass, "getTabOrder", "setTabOrder"),
						new PropertyDescriptor("alignment", beanClass, "getAlignment", "setAlignment"),
				};
			}
			return propertyDescriptors;
		} catch (IntrospectionException e) {
			return null;
		}
	}
}
