/*
 * Lists TreeTableCellSetting's nine editable properties for java.beans introspection. The changed
 * flag and allowsDefaultValues get no descriptor, so editors see only the content, the handle and
 * the column.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeTableCellSettingBeanInfo extends SimpleBeanInfo
{
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try 
		{
			Class<TreeTableCellSetting>	cls = TreeTableCellSetting.class;
			// Edits made through these descriptors call the bean's setters. Every property except
			// identifier-handle and x therefore also marks the cell changed.
			PropertyDescriptor[] properties = 
			{
					new PropertyDescriptor("identifier-handle", cls, "getIdentifierHandle", "setIdentifierHandle"),
					new PropertyDescriptor("bitmap-number", cls, "getBitmapNumber", "setBitmapNumber"),
					new PropertyDescriptor("bitmap trailing", cls, "getBitmapTrailing", "setBitmapTrailing"),
					new PropertyDescriptor("bitmap-width", cls, "getBitmapWidth", "setBitmapWidth"),
					new PropertyDescriptor("text", cls, "getText", "setText"),
					new PropertyDescriptor("text variable", cls, "getTextVariable", "setTextVariable"),
					new PropertyDescriptor("hidden data", cls, "getHiddenData", "setHiddenData"),
					new PropertyDescriptor("hidden data variable", cls, "getHiddenDataVariable", "setHiddenDataVariable"),
					new PropertyDescriptor("x", cls, "getX", "setX"),
			};
		
			return properties;
		} catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		// Returned only after a failed method lookup, which makes introspection fall back to
		// reflection.
		return null;
	}
	
}
