/*
 * Gives bean introspection a fixed descriptor for SwingEntryField and inherits everything else
 * from EntryFieldBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.EntryFieldBeanInfo;

import java.beans.BeanDescriptor;

public class SwingEntryFieldBeanInfo extends EntryFieldBeanInfo {
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingEntryField.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
