/*
 * Adds the footer's two properties to those from ReportSectionBeanInfo, copying the section
 * properties first and the footer ones after.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for ReportFooter.
 */
public class ReportFooterBeanInfo extends ReportSectionBeanInfo {
	
	private static final BeanDescriptor descriptor = new BeanDescriptor(ReportFooter.class);
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class<?> beanClass = getBeanDescriptor().getBeanClass();
			// Both entries use PropertyDescriptorExt with short ids, "printAftPF" and
			// "skipPageBefPrint", and a spaced fifth string naming the same setting.
			PropertyDescriptor[] newProperties = new PropertyDescriptor[] {
					new PropertyDescriptorExt("printAftPF", beanClass, "getPrintAfterPageFooter", "setPrintAfterPageFooter", "print after page footer"),
					new PropertyDescriptorExt("skipPageBefPrint", beanClass, "getSkipPageBeforePrint", "setSkipPageBeforePrint", "skip page before print")
				};
			// Section properties first, footer properties appended.
			PropertyDescriptor[] superProperties = super.getPropertyDescriptors();
			PropertyDescriptor[] allProperties = new PropertyDescriptor[superProperties.length + newProperties.length];
			System.arraycopy(superProperties, 0, allProperties, 0, superProperties.length);
			System.arraycopy(newProperties, 0, allProperties, superProperties.length, newProperties.length);
			return allProperties;
		} catch (IntrospectionException ex) {
			// An introspection failure is printed and the method returns null.
			ex.printStackTrace();
			return null;
		}
	}

	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}

}
