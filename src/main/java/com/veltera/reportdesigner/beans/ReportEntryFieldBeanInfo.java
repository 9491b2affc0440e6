/*
 * Publishes ReportEntryField's editable properties for JavaBeans introspection. It appends twelve
 * descriptors after those from ReportControlBeanInfo and returns the combined array, or null if
 * any accessor lookup fails.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for ReportEntryField.
 */
public class ReportEntryFieldBeanInfo extends ReportControlBeanInfo {
	
	/**
	 * Static descriptor shared by all instances; its bean class is the class whose getters and
	 * setters are resolved below.
	 */
	private static final BeanDescriptor descriptor = new BeanDescriptor(ReportEntryField.class);
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class<?> beanClass = getBeanDescriptor().getBeanClass();
			// Most entries use a spaced display name directly. Horizontal spacing is the one
			// PropertyDescriptorExt, with short id "h-spacing" and the fifth string "horizontal
			// spacing". Every named method must exist on ReportEntryField, or construction throws.
			PropertyDescriptor[] newProperties = new PropertyDescriptor[] {
					new PropertyDescriptor("border color", beanClass, "getBorderColor", "setBorderColor"),
					new PropertyDescriptor("border style", beanClass, "getBorderStyle", "setBorderStyle"),
					new PropertyDescriptor("border width", beanClass, "getBorderWidth", "setBorderWidth"),
					new PropertyDescriptor("hyperlink", beanClass, "getHyperlink", "setHyperlink"),
					new PropertyDescriptor("hyperlink variable", beanClass, "getHyperlinkVariable", "setHyperlinkVariable"),
					new PropertyDescriptor("justification", beanClass, "getJustification", "setJustification"),
					new PropertyDescriptor("value", beanClass, "getValue", "setValue"),
					new PropertyDescriptor("value variable", beanClass, "getValueVariable", "setValueVariable"),
					new PropertyDescriptor("value picture", beanClass, "getValuePicture", "setValuePicture"),
					new PropertyDescriptor("display type", beanClass, "getDisplayType", "setDisplayType"),
					new PropertyDescriptor("print if repeat", beanClass, "getPrintIfRepeat", "setPrintIfRepeat"),
					new PropertyDescriptorExt("h-spacing", beanClass, "getHorizontalSpacing", "setHorizontalSpacing", "horizontal spacing")
				};
			// The inherited control properties fill the front of the array and the field's own
			// properties follow, keeping both orders.
			PropertyDescriptor[] superProperties = super.getPropertyDescriptors();
			PropertyDescriptor[] allProperties = new PropertyDescriptor[superProperties.length + newProperties.length];
			System.arraycopy(superProperties, 0, allProperties, 0, superProperties.length);
			System.arraycopy(newProperties, 0, allProperties, superProperties.length, newProperties.length);
			return allProperties;
		} catch (IntrospectionException ex) {
			// The failure is printed and swallowed, so the caller receives null rather than an
			// exception.
			ex.printStackTrace();
			return null;
		}
	}

	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}

}
