/*
 * Gives bean metadata for SwingDateEntry: it inherits the date-entry property descriptors and
 * returns one shared descriptor naming that class.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.DateEntryBeanInfo;

import java.beans.BeanDescriptor;

public class SwingDateEntryBeanInfo extends DateEntryBeanInfo
{
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingDateEntry.class);

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		return beanDescriptor;
	}
}
