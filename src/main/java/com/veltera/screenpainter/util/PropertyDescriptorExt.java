/*
 * Builds a bean property descriptor from explicit read and write method names, with an optional
 * display name.
 */
package com.veltera.screenpainter.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Overrided PropertyDescriptor with one addition: the display name
 */
public class PropertyDescriptorExt extends PropertyDescriptor {
	public PropertyDescriptorExt(String propertyName, Class beanClass, String readMethodName, String writeMethodName, String displayName) 
		throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName);
		// The superclass default stays in place when the name is null or empty.
		if (displayName != null && displayName.length() > 0) {
			setDisplayName(displayName);
		}
	}
}
