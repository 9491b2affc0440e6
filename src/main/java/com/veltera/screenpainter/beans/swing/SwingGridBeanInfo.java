/*
 * Supplies bean introspection for SwingGrid: the grid properties come from GridBeanInfo, and only
 * the shared descriptor is tied to SwingGrid.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.GridBeanInfo;

import java.beans.BeanDescriptor;

public class SwingGridBeanInfo extends GridBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingGrid.class);

	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
