/*
 * Builds an indexed bean property descriptor from explicit accessor names and replaces the default
 * display name only when a non-empty one is given.
 */
package com.veltera.screenpainter.util;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;

public class IndexedPropertyDescriptorExt extends IndexedPropertyDescriptor {
	public IndexedPropertyDescriptorExt (String propertyName, Class beanClass, String readMethodName, String writeMethodName, String indexedReadMethodName, String indexedWriteMethodName, String displayName)
		throws IntrospectionException {
		super(propertyName, beanClass, readMethodName, writeMethodName, indexedReadMethodName, indexedWriteMethodName);
		// For a null or empty displayName, the name set by the superclass is kept.
		if (displayName != null && displayName.length() > 0) {
			setDisplayName(displayName);
		}
	}
}
