/*
 * Describes to the JavaBeans introspector the editable properties shared by every report control,
 * binding each to the getters and setters of ReportControl. The bean class is taken from the
 * subclass's bean descriptor.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public abstract class ReportControlBeanInfo extends SimpleBeanInfo implements
		BeanInfo
{
	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try
		{
			// SimpleBeanInfo's default getBeanDescriptor returns null, so a subclass must supply
			// one or this line throws NullPointerException.
			Class beanClass = getBeanDescriptor ().getBeanClass ();

			return new PropertyDescriptor[]
			{
				  new PropertyDescriptorExt("name", beanClass, "getName", "setName", "(name)")
				, new PropertyDescriptor("AfterPrint", beanClass, "getAfterPrint","setAfterPrint")
				, new PropertyDescriptor("BeforePrint", beanClass, "getBeforePrint","setBeforePrint")
				, new PropertyDescriptor("lines", beanClass, "getLines","setLines")
				, new PropertyDescriptor("size", beanClass, "getSize","setSize")
				, new PropertyDescriptor("line", beanClass, "getLine","setLine")
				, new PropertyDescriptor("column", beanClass, "getColumn","setColumn")
				, new PropertyDescriptor("color", beanClass, "getColor","setColor")
				, new PropertyDescriptor("color variable", beanClass, "getColorVariable","setColorVariable")
				, new PropertyDescriptor("background-color", beanClass, "getBackgroundColor","setBackgroundColor")
				, new PropertyDescriptor("background-color variable", beanClass, "getBackgroundColorVariable","setBackgroundColorVariable")
				, new PropertyDescriptor("foreground-color", beanClass, "getForegroundColor","setForegroundColor")
				, new PropertyDescriptor("foreground-color variable", beanClass, "getForegroundColorVariable","setForegroundColorVariable")
				, new PropertyDescriptor("font", beanClass, "getFont","setFont")
				, new PropertyDescriptor("print condition", beanClass, "getPrintCondition","setPrintCondition")
				, new PropertyDescriptor("lock", beanClass, "isLock","setLock")
				, new PropertyDescriptor("visible", beanClass, "getVisible","setVisible")
				, new PropertyDescriptor("visible variable", beanClass, "getVisibleVariable","setVisibleVariable")
			};
		}
		catch (IntrospectionException ex)
		{
			ex.printStackTrace();
			// Per the BeanInfo contract, null tells the introspector to fall back to automatic
			// analysis of the class.
			return null;
		}

	}
}
