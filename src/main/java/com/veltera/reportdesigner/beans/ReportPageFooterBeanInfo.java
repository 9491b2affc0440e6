/*
 * Bean info exposing the shared section properties, with ReportPageFooter as the bean class
 * through one static descriptor.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;

public class ReportPageFooterBeanInfo extends ReportSectionBeanInfo {
	
	private final static BeanDescriptor descriptor = new BeanDescriptor(ReportPageFooter.class);

	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}
	
}
