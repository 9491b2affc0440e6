/*
 * Gives the bean descriptor for SwingListBox as one shared instance; all other bean metadata comes
 * from ListBoxBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.ListBoxBeanInfo;

import java.beans.BeanDescriptor;

public class SwingListBoxBeanInfo extends ListBoxBeanInfo
{
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingListBox.class);

	public BeanDescriptor getBeanDescriptor()
	{
		return beanDescriptor;
	}
}
