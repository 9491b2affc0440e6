/*
 * Publishes the editable properties of MenuItemSetting to JavaBeans introspection. Display names
 * such as "exception-value" and "Link To" are mapped to explicit getter and setter names, which
 * need not match the display names. MenuItemSetting itself declares neither getChildren nor
 * setChildren, so the "children" descriptor resolves only if a superclass supplies them. Every
 * descriptor is built in one array expression.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

@SuppressWarnings("unchecked")
public class MenuItemSettingBeanInfo extends SimpleBeanInfo
implements BeanInfo
{	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() 
	{	    
		Class type = MenuItemSetting.class;
		try
		{
			// A single accessor that cannot be found aborts the whole array, not just its own
			// entry.
			return new PropertyDescriptor[]{
					new PropertyDescriptor("children", type, "getChildren", "setChildren"),
					new PropertyDescriptor("checked", type, "isChecked", "setChecked"),
					new PropertyDescriptor("separator", type, "isSeparator", "setSeparator"),
					new PropertyDescriptor("bitmap", type, "getBitmap", "setBitmap"),
					new PropertyDescriptor("enabled", type, "isEnabled", "setEnabled"),
					new PropertyDescriptor("exception-value", type, "getExceptionValue", "setExceptionValue"),
					new PropertyDescriptor("exception-value variable", type, "getExceptionValueVariable", "setExceptionValueVariable"),
					new PropertyDescriptor("text picture", type, "getTextPicture", "setTextPicture"),
					new PropertyDescriptor("text", type, "getText", "setText"),
					new PropertyDescriptor("text variable", type, "getTextVariable", "setTextVariable"),
					new PropertyDescriptor("bitmap-number", type, "getBitmapNumber", "setBitmapNumber"),					
					new PropertyDescriptor("bitmap-width", type, "getBitmapWidth", "setBitmapWidth"),
					new PropertyDescriptor("scroll-visible-items", type, "getScrollVisibleItems", "setScrollVisibleItems"),
					new PropertyDescriptor("fixed-top-items", type, "getFixedTopItems", "setFixedTopItems"),
					new PropertyDescriptor("fixed-bottom-items", type, "getFixedBottomItems", "setFixedBottomItems"),
					new PropertyDescriptor("scrolling-interval", type, "getScrollingInterval", "setScrollingInterval"),
					new PropertyDescriptor("Link To", type, "getLinkTo", "setLinkTo"),

			};
		}
		catch (IntrospectionException ex) {  
			// On failure the trace is printed and null is returned. SimpleBeanInfo callers take
			// null as a signal to fall back to reflection on the class.
			ex.printStackTrace();
		}		    
		return null;
	}
}
