/*
 * Tells JavaBeans introspection which properties a table row setting exposes: height and alignment
 * from TableRowSetting, plus the color, color-variable and font accessors inherited from
 * TableSetting.
 */
package com.veltera.reportdesigner.beans.types;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TableRowSettingBeanInfo extends SimpleBeanInfo implements
		BeanInfo {

	/**
	 * Creates the array anew on each call. An accessor name missing from TableRowSetting raises
	 * IntrospectionException and no descriptors are returned.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		try {

			PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
					new PropertyDescriptor("height", TableRowSetting.class, "getHeight", "setHeight"),
					new PropertyDescriptor("alignment", TableRowSetting.class, "getAlignment", "setAlignment"), 
					new PropertyDescriptor("color", TableRowSetting.class, "getColor", "setColor"),
					new PropertyDescriptor("color variable", TableRowSetting.class, "getColorVariable", "setColorVariable"),
					new PropertyDescriptor("background-color", TableRowSetting.class, "getBackgroundColor", "setBackgroundColor"),
					new PropertyDescriptor("background-color variable", TableRowSetting.class, "getBackgroundColorVariable", "setBackgroundColorVariable"), 
					new PropertyDescriptor("foreground-color", TableRowSetting.class, "getForegroundColor", "setForegroundColor"), 
					new PropertyDescriptor("foreground-color variable", TableRowSetting.class, "getForegroundColorVariable", "setForegroundColorVariable"), 
					new PropertyDescriptor("font", TableRowSetting.class, "getFont", "setFont"),

			};

			return descriptors;

		}
		catch (IntrospectionException ex) {

			ex.printStackTrace();

			// Under the BeanInfo contract, null makes the introspector fall back to automatic
			// analysis of the bean.
			return null;
		}
	}
}
