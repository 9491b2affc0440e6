/*
 * Describes the editable properties of a grid row setting to the JavaBeans Introspector by binding
 * each displayed name to accessor names on GridRowSetting. Every entry must resolve by reflection
 * for the array to be returned; otherwise the method returns null.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GridRowSettingBeanInfo extends SimpleBeanInfo {
    public PropertyDescriptor[] getPropertyDescriptors() {		
		// Accessors are looked up by name on this class when the method runs.
		Class c = GridRowSetting.class;
		try {
			// For each entry, the read method is found by name with no arguments. The write method
			// is then found by name taking the read method's return type, which is how an
			// overloaded setter such as setProtection gets picked.
			return new PropertyDescriptor[] {
				new PropertyDescriptor("row index",
						c, "getRowIndex",	"setRowIndex"),
				new PropertyDescriptor("color",
						c, "getColor", "setColor"),
				new PropertyDescriptor("color variable",
						c, "getColorVariable", "setColorVariable"),
				new PropertyDescriptor("background-color",
						c, "getBackgroundColor", "setBackgroundColor"),
				new PropertyDescriptor("background-color variable",
						c, "getBackgroundColorVariable", "setBackgroundColorVariable"),
				new PropertyDescriptor("foreground-color",
						c, "getForegroundColor", "setForegroundColor"),
				new PropertyDescriptor("foreground-color variable",
						c, "getForegroundColorVariable", "setForegroundColorVariable"),
				new PropertyDescriptor("font",
						c, "getFont", "setFont"),
				new PropertyDescriptor("protection variable",
						c, "getProtectionVariable", "setProtectionVariable"),
				new PropertyDescriptor("protection",
						c, "isProtection", "setProtection")		
			};
		} catch (IntrospectionException e) {
			// Any entry that fails to resolve throws IntrospectionException, and none of the
			// descriptors are returned.
			e.printStackTrace();
			// Null from a SimpleBeanInfo tells the Introspector to derive properties by plain
			// reflection.
			return null;
		}
    }
}
