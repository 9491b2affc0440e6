/*
 * Supplies the descriptor for SwingWebBrowser and takes all other introspection data from
 * WebBrowserBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.WebBrowserBeanInfo;

import java.beans.BeanDescriptor;

/**
 * The web browser Bean Information
 */
public class SwingWebBrowserBeanInfo extends WebBrowserBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingWebBrowser.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
