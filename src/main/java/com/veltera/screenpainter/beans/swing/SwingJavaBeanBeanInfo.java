/*
 * Supplies bean introspection for SwingJavaBean, reusing JavaBeanBeanInfo's properties and
 * returning one shared descriptor built for SwingJavaBean.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.JavaBeanBeanInfo;

import java.beans.BeanDescriptor;

public class SwingJavaBeanBeanInfo extends JavaBeanBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingJavaBean.class);

	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}

}
