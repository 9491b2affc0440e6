/*
 * Bean info for group headers that reuses the group property list unchanged but supplies its own
 * descriptor for ReportGroupHeader.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;

public class ReportGroupHeaderBeanInfo extends ReportGroupBeanInfo {

	private static final BeanDescriptor descriptor = new BeanDescriptor(com.veltera.reportdesigner.beans.ReportGroupHeader.class);

	public ReportGroupHeaderBeanInfo() {
	}


	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	    return super.getPropertyDescriptors();
	}
	/**
	 * Overriding this makes the inherited getPropertyDescriptors resolve its getters and setters
	 * on ReportGroupHeader.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor(){
	    return descriptor;
	}

}
