/*
 * Lists TreeViewItemSetting's properties for java.beans introspection. This includes a "children"
 * property whose getChildren and setChildren are not declared in TreeViewItemSetting, so they must
 * be found on SettingTreeItem. The other descriptors pair each literal value with its variable
 * form, for example "color" and "color variable".
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeViewItemSettingBeanInfo extends SimpleBeanInfo
{
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try 
		{
			Class<TreeViewItemSetting>	cls = TreeViewItemSetting.class;
			// Building the array is all or nothing. If any named accessor is missing, the failing
			// constructor throws IntrospectionException and none of the nineteen descriptors is
			// returned. The boolean properties can use get-prefixed methods because the method
			// names are given explicitly.
			PropertyDescriptor[] properties = 
			{
					new PropertyDescriptor("children", cls, "getChildren", "setChildren"),
					new PropertyDescriptor("placement", cls, "getPlacement", "setPlacement"),
					new PropertyDescriptor("bitmap-number", cls, "getBitmapNumber", "setBitmapNumber"),
					new PropertyDescriptor("identifier-handle", cls, "getIdentifierHandle", "setIdentifierHandle"),
					new PropertyDescriptor("hidden data", cls, "getHiddenData", "setHiddenData"),
					new PropertyDescriptor("hidden data variable", cls, "getHiddenDataVariable", "setHiddenDataVariable"),
					new PropertyDescriptor("has children", cls, "getHasChildren", "setHasChildren"),
					new PropertyDescriptor("expand", cls, "getExpand", "setExpand"),
					new PropertyDescriptor("ensure visible", cls, "getEnsureVisible", "setEnsureVisible"),
					new PropertyDescriptor("text", cls, "getText", "setText"),
					new PropertyDescriptor("text variable", cls, "getTextVariable", "setTextVariable"),
					new PropertyDescriptor("hint", cls, "getHint", "setHint"),
					new PropertyDescriptor("hint variable", cls, "getHintVariable", "setHintVariable"),
					new PropertyDescriptor("color", cls, "getColor", "setColor"),
					new PropertyDescriptor("color variable", cls, "getColorVariable", "setColorVariable"),
					new PropertyDescriptor("background-color", cls, "getBackgroundColor", "setBackgroundColor"),
					new PropertyDescriptor("background-color variable", cls, "getBackgroundColorVariable", "setBackgroundColorVariable"),
					new PropertyDescriptor("foreground-color", cls, "getForegroundColor", "setForegroundColor"),
					new PropertyDescriptor("foreground-color variable", cls, "getForegroundColorVariable", "setForegroundColorVariable"),
			};
		
			return properties;
		} catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		// Returned only after an IntrospectionException, which makes introspection fall back to
		// reflection on TreeViewItemSetting.
		return null;
	}
	
}
