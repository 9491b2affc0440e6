/*
 * Supplies one shared BeanDescriptor for SwingLabel, inheriting the other label bean metadata from
 * LabelBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.LabelBeanInfo;

import java.beans.BeanDescriptor;

public class SwingLabelBeanInfo extends LabelBeanInfo
{

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingLabel.class);

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		return beanDescriptor;
	}
}
