/*
 * Adds radio-button grouping properties after everything CheckBoxBeanInfo contributes: the
 * no-group-tab flag, plus group and group-value with their variable forms.
 */
package com.veltera.screenpainter.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class RadioButtonBeanInfo extends CheckBoxBeanInfo {
	protected void getPropertyDescriptors(List<PropertyDescriptor> list)
			throws IntrospectionException{
		// Inherited check-box descriptors come first, and these five are appended after them.
		super.getPropertyDescriptors(list);
  	  	Class<?> clazz = getBeanDescriptor().getBeanClass();
  	  	list.add(new PropertyDescriptor("no-group-tab", clazz, "isNoGroupTab", "setNoGroupTab"));
  	  	list.add(new PropertyDescriptor("group", clazz, "getGroup", "setGroup"));
  	  	list.add(new PropertyDescriptor("group variable", clazz, "getGroupVariable", "setGroupVariable"));
  	  	list.add(new PropertyDescriptor("group-value",  clazz, "getGroupValue", "setGroupValue"));
  	  	list.add(new PropertyDescriptor("group-value variable",  clazz, "getGroupValueVariable", "setGroupValueVariable"));		
	}
	/**
	 * Empty override, so this class adds nothing through this hook.
	 */
	protected void getCheckPropertyDescriptors(List<PropertyDescriptor> list)
			throws IntrospectionException {}
}
