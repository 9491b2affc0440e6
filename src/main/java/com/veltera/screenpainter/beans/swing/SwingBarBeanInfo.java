/*
 * Extends BarBeanInfo and overrides only the bean descriptor, a single shared instance naming
 * SwingBar.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.BarBeanInfo;

import java.beans.BeanDescriptor;

public class SwingBarBeanInfo extends BarBeanInfo {
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingBar.class);

	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
