/*
 * Adds the detail section's two properties to those from ReportSectionBeanInfo, in the same
 * copy-and-append way as the other BeanInfo classes here.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for ReportDetail.
 */
public class ReportDetailBeanInfo extends ReportSectionBeanInfo {
	
	private static final BeanDescriptor descriptor = new BeanDescriptor(ReportDetail.class);
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class<?> beanClass = getBeanDescriptor().getBeanClass();
			// The skip-page entry uses PropertyDescriptorExt with the short id "skipPageAftPrint"
			// and a fifth, spaced string. Zebra uses a plain descriptor whose name is also its
			// label.
			PropertyDescriptor[] newProperties = new PropertyDescriptor[] {
					new PropertyDescriptorExt("skipPageAftPrint", beanClass, "getSkipPageAfterPrint", "setSkipPageAfterPrint", "skip page after print"),
					new PropertyDescriptor("zebra", beanClass, "getZebra", "setZebra")
				};
			// Section properties come first, then the two detail properties.
			PropertyDescriptor[] superProperties = super.getPropertyDescriptors();
			PropertyDescriptor[] allProperties = new PropertyDescriptor[superProperties.length + newProperties.length];
			System.arraycopy(superProperties, 0, allProperties, 0, superProperties.length);
			System.arraycopy(newProperties, 0, allProperties, superProperties.length, newProperties.length);
			return allProperties;
		} catch (IntrospectionException ex) {
			// A failed accessor lookup prints the trace, and the method then returns null.
			ex.printStackTrace();
			return null;
		}
	}

	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}

}
