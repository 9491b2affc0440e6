/*
 * Lists the property descriptors of a Java bean control on top of those of the common input field
 * bean info: border settings, key handling and scroll flags, object and bitmap settings, CLSID,
 * event list, initialization parameters, signature and routine, and one event property. Each
 * descriptor is bound to the bean class taken from the bean descriptor, and they are appended in
 * the order written.
 */
package com.veltera.screenpainter.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class JavaBeanBeanInfo extends CommonInputFieldBeanInfo
	implements java.beans.BeanInfo {

    protected void getPropertyDescriptors(List<PropertyDescriptor> v)
			throws java.beans.IntrospectionException {
		// The inherited descriptors come first, so these additions follow them in the list.
		super.getPropertyDescriptors(v);
		Class c = getBeanDescriptor().getBeanClass();
		v.add(new java.beans.PropertyDescriptor("border", c, "getBorder",
				"setBorder"));
		// PropertyDescriptorExt takes a fifth string beside the name and the accessor pair. Here
		// it holds the singular wording "border width" for the internal name "border widths".
		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
				"border widths", c, "getBorderWidths", "setBorderWidths",
				"border width"));
		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
				"border widths variable", c, "getBorderWidthsVariable",
				"setBorderWidthsVariable", "border width variable"));
		v.add(new java.beans.PropertyDescriptor("border color", c,
				"getBorderColor", "setBorderColor"));
		v.add(new java.beans.PropertyDescriptor("border color variable", c,
				"getBorderColorVariable", "setBorderColorVariable"));
		v.add(new java.beans.PropertyDescriptor("use RETURN", c,
				"isUseReturn", "setUseReturn"));
		v.add(new java.beans.PropertyDescriptor("use TAB", c, "isUseTab",
				"setUseTab"));
		v.add(new java.beans.PropertyDescriptor("use ALT", c, "isUseAlt",
				"setUseAlt"));
		v.add(new java.beans.PropertyDescriptor("hscroll", c, "isHScroll",
				"setHScroll"));
		v.add(new java.beans.PropertyDescriptor("vscroll", c, "isVScroll",
				"setVScroll"));
		v.add(new java.beans.PropertyDescriptor("object in", c, "getObjectIn",
				"setObjectIn"));
		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
				"cb-excl-ev-list", c, "getCobolExcludeEventList",
				"setCobolExcludeEventList", "exclude event list"));
		v
				.add(new java.beans.PropertyDescriptor("bitmap", c, "getBitmap",
						"setBitmap"));
		v.add(new java.beans.PropertyDescriptor("bitmap-width", c,
				"getBitmapWidth", "setBitmapWidth"));
		v.add(new java.beans.PropertyDescriptor("CLSID", c, "getClsid",
				"setClsid"));
		v.add(new java.beans.PropertyDescriptor("CLSID variable", c,
				"getClsidVariable", "setClsidVariable"));
		v.add(new java.beans.PropertyDescriptor("event list", c, "getEventList",
				"setEventList"));
		v.add(new java.beans.PropertyDescriptor("init parameters", c,
				"getInitParams", "setInitParams"));
		v.add(new java.beans.PropertyDescriptor("init signature", c,
				"getInitSignature", "setInitSignature"));
		
		// The displayed name differs from the accessor stem: the Initialization Routine property
		// reads and writes through getInitParagraph and setInitParagraph.
		v.add(new java.beans.PropertyDescriptor("Initialization Routine", c,
				"getInitParagraph", "setInitParagraph"));
		
		v.add(new java.beans.PropertyDescriptor("bitmap-width variable", c,
				"getBitmapWidthVariable", "setBitmapWidthVariable"));

		v.add(new java.beans.PropertyDescriptor("msg-jb-event event", c,
				"getMsgJbEventEv", "setMsgJbEventEv"));
    }

	/**
	 * Has an empty body, so any call to this hook adds nothing to fields for this bean info.
	 */
	protected void addCobolEventListDesc(Class c, List<PropertyDescriptor> fields)
			throws IntrospectionException {
	}
}
