/*
 * Describes the split pane panel bean with an indexed component property over its children and a
 * name property. The descriptor array is built once and cached in a static field.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SplitPaneComponentBeanInfo extends SimpleBeanInfo implements
		BeanInfo
{

	private static final BeanDescriptor beanDescriptor = 
							new BeanDescriptor(SplitPaneComponent.class);
	private static PropertyDescriptor[] propertyDescriptors;

	public BeanDescriptor getBeanDescriptor()
	{
		return beanDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		Class beanClass = getBeanDescriptor().getBeanClass();
		try
		{
			// A failed build leaves the cache null, so the next call tries again. Successful calls
			// all return the same shared array.
			if (propertyDescriptors == null)
				propertyDescriptors = new PropertyDescriptor[]
				{
					new IndexedPropertyDescriptor("component", beanClass, 
							"getComponents", "setComponents", 
							"getComponentAt", "setComponentAt"),
					new PropertyDescriptorExt("name", beanClass, 
								"getName", "setName", "(name)")
				};
			return propertyDescriptors;
		}
		catch (IntrospectionException e)
		{			
			e.printStackTrace();
			return null;
		}
	}
		
}
