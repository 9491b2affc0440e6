/*
 * Bean info exposing the shared section properties, with ReportPageHeader as the bean class
 * through one static descriptor.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;

public class ReportPageHeaderBeanInfo extends ReportSectionBeanInfo {
	
	private final static BeanDescriptor descriptor = new BeanDescriptor(ReportPageHeader.class);

	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}
	
}
