/*
 * Tells JavaBeans introspection which properties of a table cell setting an editor exposes,
 * pairing each display name with its getter and setter on TableCellSetting. The first two entries
 * use PropertyDescriptorExt, which takes an extra fifth string argument. The rest use the standard
 * PropertyDescriptor.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TableCellSettingBeanInfo extends SimpleBeanInfo implements BeanInfo {

	/**
	 * Builds a new array on each call. A PropertyDescriptor constructor throws
	 * IntrospectionException when a named getter or setter cannot be found on TableCellSetting,
	 * and that one failure abandons the whole array.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		try {

			PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
					new PropertyDescriptorExt("0tbl-cell-data-type",
							TableCellSetting.class, "getDataType", "setDataType",
							"data type"),
					new PropertyDescriptorExt("1tbl-cell-data",
							TableCellSetting.class, "getData", "setData", "data"),
					new PropertyDescriptor("picture", TableCellSetting.class,
							"getPicture", "setPicture"),
					new PropertyDescriptor("alignment", TableCellSetting.class,
							"getAlignment", "setAlignment"),
					new PropertyDescriptor("hyperlink", TableCellSetting.class,
							"getHyperlink", "setHyperlink"),
					new PropertyDescriptor("hyperlink variable",
							TableCellSetting.class, "getHyperlinkVariable",
							"setHyperlinkVariable"),
					new PropertyDescriptor("color", TableCellSetting.class,
							"getColor", "setColor"),
					new PropertyDescriptor("color variable", TableCellSetting.class,
							"getColorVariable", "setColorVariable"),
					new PropertyDescriptor("background-color",
							TableCellSetting.class, "getBackgroundColor",
							"setBackgroundColor"),
					new PropertyDescriptor("background-color variable",
							TableCellSetting.class, "getBackgroundColorVariable",
							"setBackgroundColorVariable"),
					new PropertyDescriptor("foreground-color",
							TableCellSetting.class, "getForegroundColor",
							"setForegroundColor"),
					new PropertyDescriptor("foreground-color variable",
							TableCellSetting.class, "getForegroundColorVariable",
							"setForegroundColorVariable"),
					new PropertyDescriptor("font", TableCellSetting.class, "getFont",
							"setFont"),

			};

			return descriptors;

		}
		catch (IntrospectionException ex) {

			ex.printStackTrace();

			// Under the BeanInfo contract, a null result asks the introspector to fall back to
			// automatic analysis of the class.
			return null;
		}
	}

}
