/*
 * Publishes ReportDateTime's editable properties for JavaBeans introspection. It places thirteen
 * descriptors with display names such as "border color" or "date format" after the ones returned
 * by ReportControlBeanInfo.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for ReportDateTime.
 */
public class ReportDateTimeBeanInfo extends ReportControlBeanInfo {
	
	/**
	 * One shared static descriptor for the class; getPropertyDescriptors reads the bean class from
	 * it through getBeanDescriptor.
	 */
	private static final BeanDescriptor descriptor = new BeanDescriptor(ReportDateTime.class);
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class<?> beanClass = getBeanDescriptor().getBeanClass();
			// Each PropertyDescriptor looks up its getter and setter by name on beanClass, and an
			// unknown or mismatched method name raises IntrospectionException.
			PropertyDescriptor[] newProperties = new PropertyDescriptor[] {
					new PropertyDescriptor("border color", beanClass, "getBorderColor", "setBorderColor"),
					new PropertyDescriptor("border style", beanClass, "getBorderStyle", "setBorderStyle"),
					new PropertyDescriptor("border width", beanClass, "getBorderWidth", "setBorderWidth"),
					new PropertyDescriptor("hyperlink", beanClass, "getHyperlink", "setHyperlink"),
					new PropertyDescriptor("hyperlink variable", beanClass, "getHyperlinkVariable", "setHyperlinkVariable"),
					new PropertyDescriptor("justification", beanClass, "getJustification", "setJustification"),
					new PropertyDescriptor("value variable", beanClass, "getValueVariable", "setValueVariable"),
					new PropertyDescriptor("value picture", beanClass, "getValuePicture", "setValuePicture"),
					new PropertyDescriptor("date format", beanClass, "getDateFormat", "setDateFormat"),
					new PropertyDescriptor("date picture format", beanClass, "getDatePictureFormat", "setDatePictureFormat"),
					new PropertyDescriptor("time format", beanClass, "getTimeFormat", "setTimeFormat"),
					new PropertyDescriptor("time picture format", beanClass, "getTimePictureFormat", "setTimePictureFormat"),
					new PropertyDescriptor("print if repeat", beanClass, "getPrintIfRepeat", "setPrintIfRepeat")
				};
			// The inherited properties are copied first and the new ones after them, so the list
			// keeps the order of both arrays.
			PropertyDescriptor[] superProperties = super.getPropertyDescriptors();
			PropertyDescriptor[] allProperties = new PropertyDescriptor[superProperties.length + newProperties.length];
			System.arraycopy(superProperties, 0, allProperties, 0, superProperties.length);
			System.arraycopy(newProperties, 0, allProperties, superProperties.length, newProperties.length);
			return allProperties;
		} catch (IntrospectionException ex) {
			// On any introspection failure the stack trace is printed and null is returned instead
			// of an array, so callers must handle null.
			ex.printStackTrace();
			return null;
		}
	}

	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}

}
