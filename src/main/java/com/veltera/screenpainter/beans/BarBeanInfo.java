/*
 * Adds the bar-specific properties after the common ones: orientation, line style, width and
 * position shift with their variable forms, pixel line settings, and the mouse click and
 * double-click event paragraphs.
 */
package com.veltera.screenpainter.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class BarBeanInfo extends CommonBeanInfo {
	@Override
	protected void getPropertyDescriptors(List<PropertyDescriptor> v) throws IntrospectionException {
		super.getPropertyDescriptors(v);
		// Display names such as "line styles" differ from the accessor names. Only the accessor
		// names must match methods on the concrete bean class, and a missing one is reported as
		// IntrospectionException.
		Class beanClass = getBeanDescriptor().getBeanClass();
		v.add(new PropertyDescriptor("horizontal", beanClass, "isHorizontal", "setHorizontal"));
		v.add(new PropertyDescriptor("line styles", beanClass, "getLineStyle", "setLineStyle"));
		v.add(new PropertyDescriptor("width", beanClass, "getWidth", "setWidth"));
		v.add(new PropertyDescriptor("position shift", beanClass, "getPositionShift", "setPositionShift"));
		v.add(new PropertyDescriptor("pixel line settings", beanClass, "getPixelLineSettings", "setPixelLineSettings"));
		v.add(new PropertyDescriptor("width variable", beanClass, "getWidthVariable", "setWidthVariable"));
		v.add(new PropertyDescriptor("position shift variable", beanClass, "getPositionShiftVariable", "setPositionShiftVariable"));
		v.add(new PropertyDescriptor("msg-mouse-clicked event", beanClass, "getMsgMouseClickedEv", "setMsgMouseClickedEv"));
		v.add(new PropertyDescriptor("msg-mouse-dblclick event", beanClass, "getMsgMouseDblclickEv", "setMsgMouseDblclickEv"));
	}

}
