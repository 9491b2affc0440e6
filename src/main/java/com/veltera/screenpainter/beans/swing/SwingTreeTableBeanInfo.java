/*
 * Supplies the descriptor for SwingTreeTable and takes all other introspection data from
 * TreeTableBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.TreeTableBeanInfo;

import java.beans.BeanDescriptor;

/**
 * The TreeTable Bean Information
 */
public class SwingTreeTableBeanInfo extends TreeTableBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingTreeTable.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
}
