/*
 * Bean info for ReportRadioButton that extends the toggle-button property list with group, value
 * and value picture, appended in that order after the inherited entries.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ReportRadioButtonBeanInfo extends ReportToggleButtonBeanInfo {
	
	private final static BeanDescriptor descriptor = new BeanDescriptor(ReportRadioButton.class);
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class objClass = getBeanDescriptor().getBeanClass();
			// All three descriptors are built before the parent list is read. An accessor that
			// cannot be found raises IntrospectionException, which is printed and makes the result
			// null.
			PropertyDescriptor group = new PropertyDescriptor("group", objClass, "getGroup", "setGroup"); 			
			PropertyDescriptor valueProp = new PropertyDescriptor("value", objClass, "getValue", "setValue");			
			PropertyDescriptor valuePicture = new PropertyDescriptor("value picture", objClass, "getValuePicture", "setValuePicture");
			PropertyDescriptor[] parent = super.getPropertyDescriptors();
			// The extra length of 3 must match the descriptors stored below, or the assignments
			// overflow or leave null slots.
			PropertyDescriptor[] res = new PropertyDescriptor[parent.length + 3];
			System.arraycopy(parent, 0, res, 0, parent.length);
			res[parent.length] = group;			
			res[parent.length + 1] = valueProp;
			res[parent.length + 2] = valuePicture;
			return res;
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}
	
}
