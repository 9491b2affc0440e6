/*
 * Supplies the JavaBeans property list for ChipItemSetting, so introspection shows its settings
 * under readable names such as "border color" and "rollover-color variable" instead of names
 * derived from the accessors. Every typed value is listed next to its variable companion, grouped
 * as normal colors, rollover colors, bitmap, then text and hidden data.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ChipItemSettingBeanInfo extends SimpleBeanInfo  {
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each descriptor looks up its getter and setter by name on this class, so renaming an
		// accessor in ChipItemSetting makes the constructor throw IntrospectionException.
		final Class<?> clazz = ChipItemSetting.class;
		try {
			// Because an explicit array is returned, the Introspector uses exactly these
			// properties; a getter on ChipItemSetting that is missing from this list stays hidden.
			return new PropertyDescriptor[] { 
					new PropertyDescriptor("border color", clazz, "getBorderColor", "setBorderColor"),
					new PropertyDescriptor("border color variable", clazz, "getBorderColorVariable", "setBorderColorVariable"),
					
					new PropertyDescriptor("color", clazz, "getColor", "setColor"),
					new PropertyDescriptor("color variable", clazz, "getColorVariable", "setColorVariable"),
					new PropertyDescriptor("background-color", clazz, "getBackgroundColor", "setBackgroundColor"),
					new PropertyDescriptor("background-color variable", clazz, "getBackgroundColorVariable", "setBackgroundColorVariable"),
					new PropertyDescriptor("foreground-color", clazz, "getForegroundColor", "setForegroundColor"),
					new PropertyDescriptor("foreground-color variable", clazz, "getForegroundColorVariable", "setForegroundColorVariable"),
					
					new PropertyDescriptor("rollover-border-color", clazz, "getRolloverBorderColor", "setRolloverBorderColor"),
					new PropertyDescriptor("rollover-border-color variable", clazz, "getRolloverBorderColorVariable", "setRolloverBorderColorVariable"),
					new PropertyDescriptor("rollover-color", clazz, "getRolloverColor", "setRolloverColor"),
					new PropertyDescriptor("rollover-color variable", clazz, "getRolloverColorVariable", "setRolloverColorVariable"),
					new PropertyDescriptor("rollover-background-color", clazz, "getRolloverBackgroundColor", "setRolloverBackgroundColor"),
					new PropertyDescriptor("rollover-background-color variable", clazz, "getRolloverBackgroundColorVariable", "setRolloverBackgroundColorVariable"),
					new PropertyDescriptor("rollover-foreground-color", clazz, "getRolloverForegroundColor", "setRolloverForegroundColor"),
					new PropertyDescriptor("rollover-foreground-color variable", clazz, "getRolloverForegroundColorVariable", "setRolloverForegroundColorVariable"),
					
					new PropertyDescriptor("bitmap", clazz, "getBitmap", "setBitmap"),
					new PropertyDescriptor("bitmap-number", clazz, "getBitmapNumber", "setBitmapNumber"),
					new PropertyDescriptor("bitmap-number variable", clazz, "getBitmapNumberVariable", "setBitmapNumberVariable"),
					new PropertyDescriptor("bitmap-width", clazz, "getBitmapWidth", "setBitmapWidth"),
					new PropertyDescriptor("bitmap-width variable", clazz, "getBitmapWidthVariable", "setBitmapWidthVariable"),
					
					new PropertyDescriptor("text", clazz, "getText", "setText"),
					new PropertyDescriptor("text variable", clazz, "getTextVariable", "setTextVariable"),
					new PropertyDescriptor("hidden data", clazz, "getHiddenData", "setHiddenData"),
					new PropertyDescriptor("hidden data variable", clazz, "getHiddenDataVariable", "setHiddenDataVariable"),
            };
		} catch (IntrospectionException ex) {
			// On failure it prints the trace and returns null, which the Introspector treats as
			// having no explicit descriptors, so it falls back to reflection on the accessors.
			ex.printStackTrace();
			return null;
		}
	}
}
