/*
 * Bean info base for toggle buttons that adds title, title variable, value and value variable
 * after the ReportControl descriptors. Subclasses supply the bean descriptor and may append more.
 */
package com.veltera.reportdesigner.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public abstract class ReportToggleButtonBeanInfo extends ReportControlBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class objClass = getBeanDescriptor().getBeanClass();
			PropertyDescriptor title = new PropertyDescriptor("title", objClass, "getTitle", "setTitle"); 
			PropertyDescriptor titleVar = new PropertyDescriptor("title variable", objClass, "getTitleVariable", "setTitleVariable"); 
			PropertyDescriptor value = new PropertyDescriptor("value", objClass, "getValue", "setValue"); 
			PropertyDescriptor valueVar = new PropertyDescriptor("value variable", objClass, "getValueVariable", "setValueVariable"); 
			PropertyDescriptor[] parent = super.getPropertyDescriptors();
			// The four extra slots match the four assignments below, which are placed in that
			// order after the copied parent entries.
			PropertyDescriptor[] res = new PropertyDescriptor[parent.length + 4];
			System.arraycopy(parent, 0, res, 0, parent.length);
			res[parent.length] = title;
			res[parent.length + 1] = titleVar;
			res[parent.length + 2] = value;
			res[parent.length + 3] = valueVar;
			return res;
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	}
}
