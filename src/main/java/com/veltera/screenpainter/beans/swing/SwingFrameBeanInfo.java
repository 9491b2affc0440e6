/*
 * Gives bean introspection one shared descriptor for SwingFrame; all other bean data is inherited
 * from FrameBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.FrameBeanInfo;

import java.beans.BeanDescriptor;

public class SwingFrameBeanInfo extends FrameBeanInfo {
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingFrame.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
