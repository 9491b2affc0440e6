/*
 * Supplies bean introspection for SwingChipsBox, returning one shared descriptor for that class on
 * top of ChipsBoxBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.ChipsBoxBeanInfo;

import java.beans.BeanDescriptor;

public class SwingChipsBoxBeanInfo extends ChipsBoxBeanInfo {

	/**
	 * Bean descriptor 
	 */
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingChipsBox.class);

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}

}
