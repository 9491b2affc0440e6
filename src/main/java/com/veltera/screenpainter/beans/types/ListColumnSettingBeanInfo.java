/*
 * Exposes the seven editable properties of ListColumnSetting to JavaBeans introspection under
 * display names such as "column picture", each bound to an explicit getter and setter.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ListColumnSettingBeanInfo extends SimpleBeanInfo
{
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		Class type = ListColumnSetting.class;
		try
		{
			return new PropertyDescriptor[]{
					new PropertyDescriptor("column picture", type, "getPicture", "setPicture"),
					new PropertyDescriptor("column name", type, "getColumnName", "setColumnName"),
					new PropertyDescriptor("divider", type, "getDivider", "setDivider"),
					new PropertyDescriptor("data column", type, "getDataColumn", "setDataColumn"),
					new PropertyDescriptor("display column", type, "getDisplayColumn", "setDisplayColumn"),
					new PropertyDescriptor("alignment", type, "getAlignment", "setAlignment"),
					new PropertyDescriptor("separation", type, "getSeparation", "setSeparation")
			};
		}
		catch (IntrospectionException ex) {  
		    // One accessor that cannot be resolved aborts the whole array. Returning null then
		    // makes the Introspector fall back to plain reflection.
		    ex.printStackTrace();
		}		    
		return null;		
	}	
}
