/*
 * Tells JavaBeans introspection which properties a table column setting exposes: width and
 * alignment from TableColumnSetting, plus the color, color-variable and font accessors it inherits
 * from TableSetting.
 */
package com.veltera.reportdesigner.beans.types;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TableColumnSettingBeanInfo extends SimpleBeanInfo implements
		BeanInfo {

	/**
	 * Builds a fresh array on every call. Any accessor name that cannot be resolved on
	 * TableColumnSetting raises IntrospectionException, which discards the whole list.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		try {

			PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
					new PropertyDescriptor("width", TableColumnSetting.class, "getWidth", "setWidth"),
					new PropertyDescriptor("alignment", TableColumnSetting.class, "getAlignment", "setAlignment"), 
					new PropertyDescriptor("color", TableColumnSetting.class,"getColor", "setColor"),
					new PropertyDescriptor("color variable", TableColumnSetting.class, "getColorVariable", "setColorVariable"),
					new PropertyDescriptor("background-color", TableColumnSetting.class, "getBackgroundColor", "setBackgroundColor"),
					new PropertyDescriptor("background-color variable", TableColumnSetting.class, "getBackgroundColorVariable", "setBackgroundColorVariable"), 
					new PropertyDescriptor("foreground-color", TableColumnSetting.class, "getForegroundColor", "setForegroundColor"), 
					new PropertyDescriptor("foreground-color variable", TableColumnSetting.class, "getForegroundColorVariable", "setForegroundColorVariable"), 
					new PropertyDescriptor("font", TableColumnSetting.class, "getFont", "setFont"),

			};

			return descriptors;

		}
		catch (IntrospectionException ex) {

			ex.printStackTrace();

			// Under the BeanInfo contract, null tells the introspector to fall back to automatic
			// analysis of the bean.
			return null;
		}
	}
}
