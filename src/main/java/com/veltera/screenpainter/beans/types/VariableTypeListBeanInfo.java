/*
 * Exposes the list's indexed "settings" property to JavaBeans introspection through its array and
 * per-index accessors, and returns null if the descriptor cannot be built.
 */
package com.veltera.screenpainter.beans.types;

public class VariableTypeListBeanInfo extends java.beans.SimpleBeanInfo
{
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		Class c = VariableTypeList.class;

		try
		{
			java.beans.PropertyDescriptor result[] = {
					new java.beans.IndexedPropertyDescriptor("settings", c, "getSettings", "setSettings", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							"getSettingAt", "setSettingAt") //$NON-NLS-1$ //$NON-NLS-2$
			};
			return result;
		}
		catch (java.beans.IntrospectionException e)
		{
			e.printStackTrace();
		}
		return null;

	}
}
