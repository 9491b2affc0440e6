/*
 * Exposes two DockableLeaf properties, dockable_name and dockable_weight, through
 * PropertyDescriptorExt. Each maps explicitly to its getter and setter and takes a fifth argument,
 * "name" or "weight". If introspection fails, the stack trace is printed and null is returned.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DockableLeafBeanInfo extends SimpleBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {
		Class beanClass = DockableLeaf.class;
		try {
			return new PropertyDescriptor[] {
				new PropertyDescriptorExt("dockable_name", beanClass, "getName", "setName", "name"),
				new PropertyDescriptorExt("dockable_weight", beanClass, "getWeight", "setWeight", "weight")
			};
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	}

}
