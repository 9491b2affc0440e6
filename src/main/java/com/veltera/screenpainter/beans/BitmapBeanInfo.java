/*
 * Supplies the bean-property list for a bitmap-style control. After the inherited entries are
 * added, eighteen more descriptors are appended, each binding a display name to an explicitly
 * named getter and setter on the bean class. The bean class comes from this instance's bean
 * descriptor, so the concrete subclass decides which class is checked, and every named method must
 * exist on it.
 */
package com.veltera.screenpainter.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract  class BitmapBeanInfo extends CommonBeanInfo {

	/*
     * (non-Javadoc)
     * 
     * @see com.veltera.screenpainter.beans.CommonBeanInfo#getPropertyDescriptors(java.util.List)
     */
    protected void getPropertyDescriptors(List<PropertyDescriptor> propList) throws IntrospectionException {
			// Runs first so inherited descriptors precede these in the list; the list is only
			// appended to, so entries stay in insertion order.
			super.getPropertyDescriptors(propList);
		BeanDescriptor beanDescriptor = this.getBeanDescriptor();
		// Every PropertyDescriptor below is checked against this class at construction. A missing
		// or mismatched getter or setter throws IntrospectionException, which propagates and
		// leaves the list holding only the entries added before it.
		Class<?> beanClass = beanDescriptor.getBeanClass(); 

		// transparent color
		propList.add(new PropertyDescriptor("transparent color",
				beanClass,
				"getTransparentColor", "setTransparentColor"));

		// bitmap-number
		propList.add(new PropertyDescriptor("bitmap-number",
				beanClass,
				"getBitmapNumber", "setBitmapNumber"));

		// bitmap-scale
		propList.add(new PropertyDescriptor("bitmap-scale",
				beanClass,
				"getBitmapScale", "setBitmapScale"));
		
		// bitmap-scale variable
		propList.add(new PropertyDescriptor("bitmap-scale variable",
				beanClass,
				"getBitmapScaleVariable", "setBitmapScaleVariable"));
		// bitmap start
		propList.add(new PropertyDescriptor("bitmap start",
				beanClass,
				"getBitmapStart", "setBitmapStart"));

		// bitmap end
		propList.add(new PropertyDescriptor("bitmap end",
				beanClass,
				"getBitmapEnd", "setBitmapEnd"));

		// bitmap timer
		propList.add(new PropertyDescriptor("bitmap timer",
				beanClass,
				"getBitmapTimer", "setBitmapTimer"));

		// bitmap number variable
		propList.add(new PropertyDescriptor("bitmap-number variable",
				beanClass,
				"getBitmapNumberVariable", "setBitmapNumberVariable"));

		// bitmap start variable
		propList.add(new PropertyDescriptor("bitmap start variable",
				beanClass,
				"getBitmapStartVariable", "setBitmapStartVariable"));

		// bitmap end variable
		propList.add(new PropertyDescriptor("bitmap end variable",
				beanClass,
				"getBitmapEndVariable", "setBitmapEndVariable"));

		// bitmap timer variable
		propList.add(new PropertyDescriptor("bitmap timer variable",
				beanClass,
				"getBitmapTimerVariable", "setBitmapTimerVariable"));

		// Transparent color variable
		propList.add(new PropertyDescriptor("transparent color variable",
				beanClass,
				"getTransparentColorVariable", "setTransparentColorVariable"));

		// bitmap
		propList.add(new PropertyDescriptor("bitmap",
				beanClass,
				"getBitmap", "setBitmap"));
		
		// pop up menu
		propList.add(new PropertyDescriptor("pop up menu",
				beanClass,
				"getPopUpMenu", "setPopUpMenu"));
		

		// Because the method names are passed explicitly, display names with spaces or hyphens,
		// such as this one, are never used to derive accessor names.
		propList.add(new PropertyDescriptor("bitmap-width",
				beanClass, 
				"getBitmapWidth", "setBitmapWidth"));
		
		propList.add(new PropertyDescriptor("bitmap-width variable",
				beanClass, 
				"getBitmapWidthVariable", "setBitmapWidthVariable"));		
		
		// Event hooks are registered just like ordinary properties, so getMsgMouseClickedEv and
		// setMsgMouseClickedEv must both exist with matching types.
		propList.add(new PropertyDescriptor("msg-mouse-clicked event",
				beanClass,
				"getMsgMouseClickedEv", "setMsgMouseClickedEv"));
		

		propList.add(new PropertyDescriptor("msg-mouse-dblclick event",
				beanClass,
				"getMsgMouseDblclickEv", "setMsgMouseDblclickEv"));		
    }

}
