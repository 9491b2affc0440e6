/*
 * Gives the bean descriptor for SwingPushButton as one shared instance; all other bean metadata
 * comes from PushButtonBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.PushButtonBeanInfo;

import java.beans.BeanDescriptor;

public class SwingPushButtonBeanInfo extends PushButtonBeanInfo
{
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingPushButton.class);

	public BeanDescriptor getBeanDescriptor()
	{
		return beanDescriptor;
	}
}
