/*
 * Bean info for group footers that reuses the group property list unchanged but supplies its own
 * descriptor for ReportGroupFooter.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;

public class ReportGroupFooterBeanInfo extends ReportGroupBeanInfo {

	private static final BeanDescriptor descriptor = new BeanDescriptor(com.veltera.reportdesigner.beans.ReportGroupFooter.class);

public ReportGroupFooterBeanInfo() {
}
public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    return super.getPropertyDescriptors();
}
/**
 * Overriding this makes the inherited getPropertyDescriptors bind its getters and setters to
 * ReportGroupFooter.
 */
public java.beans.BeanDescriptor getBeanDescriptor(){
    return descriptor;
}
}
