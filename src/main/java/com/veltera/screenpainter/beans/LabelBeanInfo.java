/*
 * Adds to the common bean info the descriptors a label bean needs: format picture, label offset,
 * title with its picture and variable forms, orientation, two boolean flags and two mouse event
 * properties.
 */
package com.veltera.screenpainter.beans;

import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class LabelBeanInfo extends CommonBeanInfo {
	
    protected void getPropertyDescriptors(List<PropertyDescriptor> v) throws java.beans.IntrospectionException {
		// Inherited descriptors are listed first. A missing getter or setter on the bean class
		// makes the constructor throw IntrospectionException, which propagates to the caller.
		super.getPropertyDescriptors(v);
    	Class c = getBeanDescriptor().getBeanClass();
		v.add(new java.beans.PropertyDescriptor("format-picture", c, "getFormatPicture", "setFormatPicture"));
    	v.add(new java.beans.PropertyDescriptor("label-offset", c, "getLabelOffset", "setLabelOffset"));
    	v.add(new java.beans.PropertyDescriptor("label-offset variable", c, "getLabelOffsetVariable", "setLabelOffsetVariable"));
    	v.add(new java.beans.PropertyDescriptor("title" , c, "getTitle" , "setTitle"));
    	v.add(new java.beans.PropertyDescriptor("title picture" , c, "getTitlePicture" , "setTitlePicture"));
    	v.add(new java.beans.PropertyDescriptor("title variable", c, "getTitleVariable", "setTitleVariable"));
        v.add(new java.beans.PropertyDescriptor("orientation" , c, "getOrientation" , "setOrientation"));
        // Boolean flags are read through is-prefixed getters.
        v.add(new java.beans.PropertyDescriptor("no-key-letter" , c, "isNoKeyLetter" , "setNoKeyLetter"));
        v.add(new java.beans.PropertyDescriptor("transparent" , c, "isTransparent" , "setTransparent"));
		// Only event entries are declared for the two mouse clicks, with no matching exception
		// entries.
		v.add(new java.beans.PropertyDescriptor("msg-mouse-clicked event", c, "getMsgMouseClickedEv", "setMsgMouseClickedEv"));
		v.add(new java.beans.PropertyDescriptor("msg-mouse-dblclick event", c, "getMsgMouseDblclickEv", "setMsgMouseDblclickEv"));
    }
}
