/*
 * Exposes TreeTableColumnSetting's five properties to java.beans introspection. Alignment goes
 * through PropertyDescriptorExt with an extra "alignment" argument. ColumnItem's picture accessors
 * are not listed, so editors never show them.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeTableColumnSettingBeanInfo extends SimpleBeanInfo
{
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try 
		{
			Class<TreeTableColumnSetting>	cls = TreeTableColumnSetting.class;
			PropertyDescriptor[] properties = 
			{
					new PropertyDescriptor("column name", cls, "getColumnName", "setColumnName"),
					new PropertyDescriptor("data column", cls, "getDataColumn", "setDataColumn"),
					new PropertyDescriptor("display column", cls, "getDisplayColumn", "setDisplayColumn"),
					new PropertyDescriptor("sort-type", cls, "getSortType", "setSortType"),
					new PropertyDescriptorExt("alignment", cls, "getAlignment", "setAlignment", "alignment"),		
					};
		
			return properties;
		} catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
		// Returned only after an IntrospectionException.
		return null;
	}
	
}
