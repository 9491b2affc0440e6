/*
 * Supplies bean introspection for SwingCheckListBox, returning one shared descriptor for that
 * class on top of what CheckListBoxBeanInfo provides.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.CheckListBoxBeanInfo;

import java.beans.BeanDescriptor;

public class SwingCheckListBoxBeanInfo extends CheckListBoxBeanInfo {

	/**
	 * Bean descriptor 
	 */
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingCheckListBox.class);

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
	 
}
