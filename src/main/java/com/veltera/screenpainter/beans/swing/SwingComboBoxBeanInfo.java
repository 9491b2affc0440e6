/*
 * Gives bean metadata for SwingComboBox: it inherits the combo box property descriptors and
 * returns one shared descriptor naming that class.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.ComboBoxBeanInfo;

import java.beans.BeanDescriptor;

public class SwingComboBoxBeanInfo extends ComboBoxBeanInfo
{
	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingComboBox.class);

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		return beanDescriptor;
	}

}
