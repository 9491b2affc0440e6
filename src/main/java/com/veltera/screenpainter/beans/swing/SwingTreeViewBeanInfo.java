/*
 * Supplies the descriptor for SwingTreeView and takes all other introspection data from
 * TreeViewBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.TreeViewBeanInfo;

import java.beans.BeanDescriptor;

/**
 * The TreeView Bean Information
 */
public class SwingTreeViewBeanInfo extends TreeViewBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingTreeView.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
	
}
