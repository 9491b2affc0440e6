/*
 * Describes the editable properties of a grid cell setting to the JavaBeans Introspector by
 * listing one descriptor per property and binding each to the getter and setter names on
 * GridCellSetting. Most descriptors come in pairs, a fixed value and a "variable" entry that holds
 * the name of a variable for the same property. If any descriptor cannot be built, the method
 * returns null.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GridCellSettingBeanInfo extends SimpleBeanInfo {
    /**
     * Builds a fresh array on every call. The array order is the order in which the properties are
     * reported to callers of the Introspector.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {		
		// Every descriptor below resolves its accessor methods against this class by reflection,
		// so renaming a getter or setter there must be matched here.
		Class c = GridCellSetting.class;
		try {
			// A standard PropertyDescriptor looks up the read method by name with no arguments. It
			// then looks up the write method by name, taking the read method's return type. The
			// two PropertyDescriptorExt entries pass a fifth string as well.
			return new PropertyDescriptor[] {
				new PropertyDescriptor("bitmap",
						c, "getBitmap",	"setBitmap"),
				new PropertyDescriptor("bitmap-number",
						c, "getBitmapNumber", "setBitmapNumber"),
				new PropertyDescriptor("bitmap trailing",
						c, "getBitmapTrailing", "setBitmapTrailing"),
				new PropertyDescriptor("bitmap-width",
						c, "getBitmapWidth", "setBitmapWidth"), 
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
				new PropertyDescriptor("data",
						c, "getData", "setData"),
				new PropertyDescriptor("data variable",
						c, "getDataVariable", "setDataVariable"),
				new PropertyDescriptor("hidden data",
						c, "getHiddenData", "setHiddenData"),
				new PropertyDescriptor("hidden data variable",
						c, "getHiddenDataVariable", "setHiddenDataVariable"),
				new PropertyDescriptor("x",
						c, "getX", "setX"),
				new PropertyDescriptor("y",
						c, "getY", "setY"),
				new PropertyDescriptor("protection",
						c, "isProtection", "setProtection"),
				new PropertyDescriptor("protection variable",
						c, "getProtectionVariable", "setProtectionVariable"),
				new PropertyDescriptor("editor",
						c, "getEditor", "setEditor"),
				new PropertyDescriptor("editor handle",
						c, "getEditorHandle", "setEditorHandle"),
				new PropertyDescriptor("hint",
						c, "getHint", "setHint"),
				new PropertyDescriptor("hint variable",
						c, "getHintVariable", "setHintVariable"),
				new PropertyDescriptor("columns span",
						c, "getColumnsSpan", "setColumnsSpan"),
				new PropertyDescriptor("columns span variable",
						c, "getColumnsSpanVariable", "setColumnsSpanVariable"),	
				new PropertyDescriptor("rows span",
						c, "getRowsSpan", "setRowsSpan"),
				new PropertyDescriptor("rows span variable",
						c, "getRowsSpanVariable", "setRowsSpanVariable"),
				new PropertyDescriptorExt("alignment", 
						c, "getAlignmentExt", "setAlignmentExt", "alignment"),
					
				new PropertyDescriptorExt("generate_editor_code", 
						c, "getEditorCodeGeneration", "setEditorCodeGeneration",
							"generate editor code")
			};			
		} catch (IntrospectionException e) {
			// A single missing or mismatched accessor name throws IntrospectionException and
			// discards the whole array, not just the faulty entry.
			e.printStackTrace();
			// For a SimpleBeanInfo, null from getPropertyDescriptors tells the Introspector to
			// fall back to its own reflection-based analysis of the class.
			return null;
		}
    }
}
