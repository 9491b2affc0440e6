/*
 * Exposes ReportLabel to JavaBeans introspection by adding eight label properties, covering
 * border, hyperlink, justification and title, after the descriptors inherited from
 * ReportControlBeanInfo.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportLabelBeanInfo extends ReportControlBeanInfo {

	private static final BeanDescriptor descriptor = new BeanDescriptor(com.veltera.reportdesigner.beans.ReportLabel.class);

	public ReportLabelBeanInfo() {
	}


	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {

		try {

			// Comes from the ReportLabel descriptor, so every getter and setter named below must
			// exist on ReportLabel, or building the array throws IntrospectionException.
			Class clazz = getBeanDescriptor().getBeanClass();
			PropertyDescriptor prop[] = {
				new PropertyDescriptor(
					"border color",clazz,
					"getBorderColor","setBorderColor"),
				new PropertyDescriptor(
					"border style",clazz,
					"getBorderStyle","setBorderStyle"),
				new PropertyDescriptor(
					"border width",clazz,
					"getBorderWidth","setBorderWidth"),
				new PropertyDescriptor(
					"hyperlink",clazz,
					"getHyperlink","setHyperlink"),
				new PropertyDescriptor(
					"hyperlink variable",clazz,
					"getHyperlinkVariable","setHyperlinkVariable"),
				new PropertyDescriptor(
					"justification",clazz,
					"getJustification","setJustification"),
				new PropertyDescriptor(
					"title",clazz,
					"getTitle","setTitle"),
				new PropertyDescriptor(
					"title variable",clazz,
					"getTitleVariable","setTitleVariable")		
			};
		  		  
			// Inherited descriptors stay first; the eight label descriptors are appended after
			// them in the order listed.
			PropertyDescriptor parProperty[]=super.getPropertyDescriptors();

			PropertyDescriptor all[]=new PropertyDescriptor[parProperty.length+prop.length];
			System.arraycopy(parProperty,0,all,0,parProperty.length);
			System.arraycopy(prop,0,all,parProperty.length,prop.length);
			return all;
         
		} catch (java.beans.IntrospectionException ex) {
			// Failure returns null instead of a partial list, so callers must expect a null array.
			ex.printStackTrace();
			return null;
		}

	}

	public java.beans.BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}

}
