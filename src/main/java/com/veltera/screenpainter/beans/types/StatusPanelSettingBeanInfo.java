/*
 * Describes StatusPanelSetting's editable properties to java.beans introspection. Introspector
 * finds this class by the BeanInfo suffix on the bean's class name. Each display name is paired
 * with the getter and setter it reads and writes. Only the fifteen listed properties are exposed,
 * so parent and the derived panel index stay hidden from editors.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class StatusPanelSettingBeanInfo extends SimpleBeanInfo
{
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try 
		{
			Class<StatusPanelSetting>	cls = StatusPanelSetting.class;
			// Each descriptor looks up its method names on StatusPanelSetting by reflection, so
			// renaming an accessor makes that constructor throw IntrospectionException. Names
			// containing spaces or hyphens are used as property names exactly as written.
			PropertyDescriptor[] properties = 
			{
					new PropertyDescriptor("hint", cls, "getHint", "setHint"),
					new PropertyDescriptor("hint variable", cls, "getHintVariable", "setHintVariable"),
					new PropertyDescriptor("bitmap", cls, "getBitmap", "setBitmap"),
					new PropertyDescriptor("bitmap-number", cls, "getBitmapNumber", "setBitmapNumber"),
					new PropertyDescriptor("bitmap alignment", cls, "getBitmapAlignment", "setBitmapAlignment"),
					new PropertyDescriptor("bitmap-width", cls, "getBitmapWidth", "setBitmapWidth"),
					new PropertyDescriptor("alignment", cls, "getAlignment", "setAlignment"),
					new PropertyDescriptor("style", cls, "getStyle", "setStyle"),
					new PropertyDescriptor("text", cls, "getText", "setText"),
					new PropertyDescriptor("text picture", cls, "getTextPicture", "setTextPicture"),
					new PropertyDescriptor("text variable", cls, "getTextVariable", "setTextVariable"),
					new PropertyDescriptor("width", cls, "getWidth", "setWidth"),
					new PropertyDescriptor("color", cls, "getColor", "setColor"),
					new PropertyDescriptor("background-color", cls, "getBackgroundColor", "setBackgroundColor"),
					new PropertyDescriptor("foreground-color", cls, "getForegroundColor", "setForegroundColor"),
			};
		
			return properties;
		} catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		// Reached only after an IntrospectionException. Under SimpleBeanInfo a null array means
		// there are no explicit descriptors, so introspection falls back to plain reflection on
		// the bean.
		return null;
	}
	
}
