/*
 * Exposes ReportImage to JavaBeans introspection by adding twelve image properties, covering
 * border, bitmap, hyperlink, repeat and value settings, after those inherited from
 * ReportControlBeanInfo.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportImageBeanInfo extends ReportControlBeanInfo {

	private static final BeanDescriptor descriptor = new BeanDescriptor(
			com.veltera.reportdesigner.beans.ReportImage.class);

	public ReportImageBeanInfo() {
	}


	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {

		try {

			Class clazz = getBeanDescriptor().getBeanClass();
			// Each getter and setter is named outright, so names with spaces such as "border
			// color" are only property names and are never used to derive method names. A method
			// that does not exist on ReportImage raises IntrospectionException.
			PropertyDescriptor prop[] = { new PropertyDescriptor("border color",
					clazz, "getBorderColor", "setBorderColor"),
					new PropertyDescriptor("border style", clazz,
							"getBorderStyle", "setBorderStyle"),
					new PropertyDescriptor("border width", clazz,
							"getBorderWidth", "setBorderWidth"),
					new PropertyDescriptor("bitmap", clazz, "getBitmap",
							"setBitmap"),
			        new PropertyDescriptor("bitmap path",
			                clazz, "getBitmapPath",
			                "setBitmapPath"),
					new PropertyDescriptor("bitmap style", clazz,
									"getBitmapStyle", "setBitmapStyle"),
					new PropertyDescriptor("bitmap position", clazz,
											"getBitmapPosition",
											"setBitmapPosition"),
					new PropertyDescriptor("hyperlink", clazz,
												"getHyperlink", "setHyperlink"),
					new PropertyDescriptor("hyperlink variable", clazz,
													"getHyperlinkVariable",
													"setHyperlinkVariable"),
					new PropertyDescriptor("print if repeat", clazz,
														"getPrintIfRepeat",
														"setPrintIfRepeat"),
					new PropertyDescriptor("value", clazz, "getValue",
														"setValue"),
					new PropertyDescriptor("value variable", clazz,
															"getValueVariable",
															"setValueVariable") };
			// Inherited control descriptors come first; the twelve image descriptors fill the last
			// twelve slots.
			PropertyDescriptor parProperty[] = super.getPropertyDescriptors();

			PropertyDescriptor all[] = new PropertyDescriptor[parProperty.length
					+ prop.length];
			System.arraycopy(parProperty, 0, all, 0, parProperty.length);
			System.arraycopy(prop, 0, all, parProperty.length, prop.length);
			return all;

		} catch (java.beans.IntrospectionException ex) {
			// On any introspection failure the caller gets null, not a partial array.
			ex.printStackTrace();
			return null;
		}

	}

	public java.beans.BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}

}
