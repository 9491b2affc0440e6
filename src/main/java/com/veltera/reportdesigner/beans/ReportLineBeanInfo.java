/*
 * Bean info for ReportLine that takes the ReportControl property list and appends kind and width,
 * so editors see the inherited properties first.
 */
package com.veltera.reportdesigner.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ReportLineBeanInfo extends ReportControlBeanInfo {
	
	private final static BeanDescriptor descriptor = new BeanDescriptor(ReportLine.class);
	
	/**
	 * Both descriptors are built before the parent array is copied, so a missing accessor makes
	 * the whole call print the trace and return null instead of a partial list.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class objClass = getBeanDescriptor().getBeanClass();

			PropertyDescriptor kind = new PropertyDescriptor("kind", objClass, "getKind", "setKind");
			PropertyDescriptor width = new PropertyDescriptor("width", objClass, "getWidth", "setWidth");
			PropertyDescriptor[] parent = super.getPropertyDescriptors();
			PropertyDescriptor[] res = new PropertyDescriptor[parent.length + 2];
			System.arraycopy(parent, 0, res, 0, parent.length);
			res[parent.length] = kind;	
			res[parent.length + 1] = width;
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
