/*
 * Gives bean tools a descriptor naming `SwingCheckBox`, one shared static instance, with
 * everything else inherited from `CheckBoxBeanInfo`.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.CheckBoxBeanInfo;

import java.beans.BeanDescriptor;

public class SwingCheckBoxBeanInfo extends CheckBoxBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingCheckBox.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
