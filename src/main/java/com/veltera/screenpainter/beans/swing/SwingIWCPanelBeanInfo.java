/*
 * Supplies bean introspection for SwingIWCPanel, reusing IWCPanelBeanInfo's properties and
 * returning one shared descriptor built for SwingIWCPanel.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.IWCPanelBeanInfo;

import java.beans.BeanDescriptor;

public class SwingIWCPanelBeanInfo extends IWCPanelBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingIWCPanel.class);

	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}

}
