/*
 * Exposes ReportHeader to JavaBeans introspection by adding its two boolean options after the
 * section descriptors inherited from ReportSectionBeanInfo.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportHeaderBeanInfo extends ReportSectionBeanInfo {
	private static final BeanDescriptor descriptor = new BeanDescriptor(
			ReportHeader.class);

	public ReportHeaderBeanInfo() {
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {

		try {
			// Taken from getBeanDescriptor, so the getter and setter names below must exist on
			// ReportHeader.
			Class clazz = getBeanDescriptor().getBeanClass();
			PropertyDescriptor prop[] = {

					new PropertyDescriptorExt("printBefPH", clazz,
							"getPrintBeforePageHeader",
							"setPrintBeforePageHeader",
							"print before page header"),

					new PropertyDescriptorExt("skipPageAftPrint", clazz,
							"getSkipPageAfterPrint", "setSkipPageAfterPrint",
							"skip page after print"),

			};

			// The result keeps the inherited descriptors first, then the two header options at the
			// end.
			PropertyDescriptor parProperty[] = super.getPropertyDescriptors();

			PropertyDescriptor all[] = new PropertyDescriptor[parProperty.length
					+ prop.length];
			System
					.arraycopy(parProperty, 0, all, 0, parProperty.length);
			System.arraycopy(prop, 0, all, parProperty.length,
					prop.length);
			return all;

		} catch (java.beans.IntrospectionException ex) {
			// Any IntrospectionException, for example from a getter or setter name that does not
			// match, gives null instead of a partial list.
			ex.printStackTrace();
			return null;
		}

	}

	public java.beans.BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}
}
