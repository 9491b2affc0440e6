/*
 * Describes the editable properties of a grid column setting to the JavaBeans Introspector,
 * binding each displayed name to accessor names on GridColumnSetting. Several of the names, such
 * as the picture, column name, divider and data column accessors, are not declared in
 * GridColumnSetting itself and are resolved through its superclasses. Any failure to resolve an
 * accessor makes the method return null.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GridColumnSettingBeanInfo extends SimpleBeanInfo {
    public PropertyDescriptor[] getPropertyDescriptors() {		
		// All descriptors resolve their methods against this class, including inherited ones, by
		// reflection at call time.
		Class c = GridColumnSetting.class;
		try {
			// For "protection", the write method is chosen by the getter's return type, so
			// setProtection(Protection) is bound and the boolean overload is ignored. For "editor
			// show always", the boolean getter named getEditorShowAlways is accepted because the
			// getter name is given explicitly rather than derived.
			return new PropertyDescriptor[] {
				new PropertyDescriptor("picture",
						c, "getPicture",	"setPicture"),
				new PropertyDescriptor("column name",
						c, "getColumnName", "setColumnName"),
				new PropertyDescriptor("divider",
						c, "getDivider", "setDivider"),
				new PropertyDescriptor("data column",
						c, "getDataColumn", "setDataColumn"),
				new PropertyDescriptor("data column record-position of  variable",
						c, "getDataColumnVarPos", "setDataColumnVarPos"),
				new PropertyDescriptor("display column",
						c, "getDisplayColumn", "setDisplayColumn"),
				new PropertyDescriptorExt("alignment", 
						c, "getAlignmentExt", "setAlignmentExt", "alignment"),
				new PropertyDescriptor("separation",
						c, "getSeparation", "setSeparation"),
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
				new PropertyDescriptor("data type",
						c, "getDataType", "setDataType"),
				new PropertyDescriptor("editor show always",
						c, "getEditorShowAlways", "setEditorShowAlways"),
				new PropertyDescriptor("protection",
						c, "getProtection", "setProtection"),
				new PropertyDescriptor("protection variable",
						c, "getProtectionVariable", "setProtectionVariable"),
				new PropertyDescriptor("input-filter",
						c, "getInputFilter", "setInputFilter"),
				new PropertyDescriptor("input-filter variable",
						c, "getInputFilterVariable", "setInputFilterVariable"),
				new PropertyDescriptor("filter-type",
						c, "getFilterType", "setFilterType"),
				new PropertyDescriptor("filter-type variable",
						c, "getFilterTypeVariable", "setFilterTypeVariable"),
				new PropertyDescriptor("column headings layout",
						c, "getHeadingLayout", "setHeadingLayout"),
				new PropertyDescriptor("editor",
						c, "getEditor", "setEditor"),
				new PropertyDescriptor("editor handle",
						c, "getEditorHandle", "setEditorHandle"),
				new PropertyDescriptor("sort-type",
						c, "getSortType", "setSortType"),
				new PropertyDescriptorExt("generate_editor_code", 
						c, "getEditorCodeGeneration", "setEditorCodeGeneration",
							"generate editor code"),

			};
		} catch (IntrospectionException e) {
			// One bad accessor name throws IntrospectionException and loses the whole array.
			e.printStackTrace();
			// Null from a SimpleBeanInfo makes the Introspector analyse the class by plain
			// reflection instead.
			return null;
		}
    }
}
