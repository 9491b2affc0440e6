/*
 * Gives SwingRadioButton a single shared JavaBeans descriptor. All other bean metadata comes from
 * RadioButtonBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.RadioButtonBeanInfo;

import java.beans.BeanDescriptor;

public class SwingRadioButtonBeanInfo extends RadioButtonBeanInfo {
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingRadioButton.class);

	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
