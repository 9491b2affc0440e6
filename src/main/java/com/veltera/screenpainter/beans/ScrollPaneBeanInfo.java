/*
 * Adds scroll-pane properties to the list built by CommonBeanInfo: child components, page name,
 * border, transparency, gradient and background-bitmap settings, a popup menu, and menu and mouse
 * event hooks. The caller passes the list in, and this method appends to it after the superclass
 * has done the same.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * BeanInfo of the scroll pane
 *
 */
public abstract class ScrollPaneBeanInfo extends CommonBeanInfo {
	
	protected void getPropertyDescriptors(List<PropertyDescriptor> list) throws IntrospectionException {
		// Superclass entries are appended first, so the common properties come before these.
		super.getPropertyDescriptors(list);
	  	// The bean class comes from getBeanDescriptor(). Any accessor name below that is missing
	  	// from it raises IntrospectionException and stops the appending, leaving earlier entries
	  	// in the list.
	  	Class<?> clazz = getBeanDescriptor().getBeanClass();		
  	    // An indexed property: components are read or written as a whole array through
  	    // getComponents/setComponents, or one at a time through getComponentAt/setComponentAt.
  	    list.add(new IndexedPropertyDescriptor("component", clazz, "getComponents", "setComponents", "getComponentAt", "setComponentAt"));
  	    // PropertyDescriptorExt adds a fifth string, here "(page name)", beside the property name.
  	    list.add(new PropertyDescriptorExt("page name", clazz, "getPageName", "setPageName", "(page name)"));
  	    list.add(new PropertyDescriptor("border", clazz, "getBorder", "setBorder"));
  	    list.add(new PropertyDescriptor("border color", clazz, "getBorderColor", "setBorderColor"));
  	    list.add(new PropertyDescriptor("border color variable", clazz, "getBorderColorVariable", "setBorderColorVariable"));
  	    list.add(new PropertyDescriptor("transparent", clazz, "isTransparent", "setTransparent"));
  	    list.add(new PropertyDescriptor("gradient-orientation", clazz, "getGradientOrientation", "setGradientOrientation"));
	  	list.add(new PropertyDescriptor("gradient-orientation variable", clazz, "getGradientOrientationVariable", "setGradientOrientationVariable"));
	  	list.add(new PropertyDescriptor("gradient-color-1", clazz, "getGradientColor1", "setGradientColor1"));
	  	list.add(new PropertyDescriptor("gradient-color-1 variable", clazz, "getGradientColor1Variable", "setGradientColor1Variable"));
	  	list.add(new PropertyDescriptor("gradient-color-2", clazz, "getGradientColor2", "setGradientColor2"));
	  	list.add(new PropertyDescriptor("gradient-color-2 variable", clazz, "getGradientColor2Variable", "setGradientColor2Variable"));
	  	list.add(new PropertyDescriptor("background-bitmap", clazz, "getBackgroundBitmap", "setBackgroundBitmap"));
	  	list.add(new PropertyDescriptor("background-bitmap-scale", clazz, "getBackgroundBitmapScale", "setBackgroundBitmapScale"));
	  	list.add(new PropertyDescriptor("background-bitmap-scale variable", clazz, "getBackgroundBitmapScaleVariable", "setBackgroundBitmapScaleVariable"));
	  	// The popup menu is listed together with the menu input, init and end event properties,
	  	// followed by the mouse click and double-click events.
	  	list.add(new PropertyDescriptor("pop up menu", clazz, "getPopUpMenu", "setPopUpMenu"));
	  	list.add(new PropertyDescriptor("msg-menu-input event", clazz, "getMsgMenuInputEv", "setMsgMenuInputEv"));
	    list.add(new PropertyDescriptor("msg-init-menu event", clazz, "getMsgInitMenuEv", "setMsgInitMenuEv"));
	    list.add(new PropertyDescriptor("msg-end-menu event", clazz, "getMsgEndMenuEv", "setMsgEndMenuEv"));	    
	    list.add(new PropertyDescriptor("msg-mouse-clicked event", clazz, "getMsgMouseClickedEv", "setMsgMouseClickedEv"));
	    list.add(new PropertyDescriptor("msg-mouse-dblclick event", clazz, "getMsgMouseDblclickEv", "setMsgMouseDblclickEv"));
  	}
}
