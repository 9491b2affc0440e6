/*
 * Describes ComboItemSetting to java.beans introspection as eleven named properties. Each
 * descriptor names its getter and setter explicitly, because display names such as "bitmap-number"
 * or "text variable" are not derived from the accessor names.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ComboItemSettingBeanInfo extends SimpleBeanInfo {
	
	/**
	 * Builds the whole array in one expression, so one missing accessor throws
	 * IntrospectionException and discards every descriptor. Returning null then tells the
	 * Introspector to fall back to automatic analysis of the bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		Class beanClass = ComboItemSetting.class;
		try {
			return new PropertyDescriptor[] {
					new PropertyDescriptor("bitmap-number", beanClass, "getBitmapNumber", "setBitmapNumber"),
					new PropertyDescriptor("text", beanClass, "getText", "setText"),
					new PropertyDescriptor("text variable", beanClass, "getTextVariable", "setTextVariable"),
					new PropertyDescriptor("hidden data", beanClass, "getHiddenData", "setHiddenData"),
					new PropertyDescriptor("hidden data variable", beanClass, "getHiddenDataVariable", "setHiddenDataVariable"),
					new PropertyDescriptor("color", beanClass, "getColor", "setColor"),
					new PropertyDescriptor("color variable", beanClass, "getColorVariable", "setColorVariable"),
					new PropertyDescriptor("background-color", beanClass, "getBackgroundColor", "setBackgroundColor"),
					new PropertyDescriptor("background-color variable", beanClass, "getBackgroundColorVariable", "setBackgroundColorVariable"),
					new PropertyDescriptor("foreground-color", beanClass, "getForegroundColor", "setForegroundColor"),
					new PropertyDescriptor("foreground-color variable", beanClass, "getForegroundColorVariable", "setForegroundColorVariable")
			};
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	}
}
