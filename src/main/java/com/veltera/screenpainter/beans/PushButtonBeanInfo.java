/*
 * Extends the button descriptor list from CommonButtonBeanInfo with push-button properties: border
 * widths and colour, rollover border colour, alignment, format picture, style, default and header
 * flags, and transparency. Each java.beans.PropertyDescriptor binds a property name to a named
 * getter and setter on the bean class. Most values also have a separate variable property with its
 * own accessors.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class PushButtonBeanInfo extends CommonButtonBeanInfo {
	protected void getPropertyDescriptors(List<PropertyDescriptor> list)
				throws IntrospectionException {
		// Runs the inherited additions first, so the shared button properties come before the ones
		// added here.
		super.getPropertyDescriptors(list);
		// Descriptors are resolved against this class. If a getter or setter name is missing from
		// it, the constructor throws IntrospectionException, and the entries added before that
		// point stay in the list.
		Class<?> clazz = getBeanDescriptor().getBeanClass();
		list.add(new PropertyDescriptorExt("border widths", 
				clazz, 
				"getBorderWidths", 
				"setBorderWidths",
				"border width"));  	  	  	
  	  	list.add(new PropertyDescriptorExt("border widths variable",
  			  	clazz,
  			  	"getBorderWidthsVariable",
  			  	"setBorderWidthsVariable",
  			  	"border width variable"));
  	  	list.add(new PropertyDescriptor("border color", 
  	  			clazz,
  	  			"getBorderColor",
  	  			"setBorderColor"));
  	  	list.add(new PropertyDescriptor("border color variable", 
  	  			clazz, 
  	  			"getBorderColorVariable",
  	  			"setBorderColorVariable"));
  	  	list.add(new PropertyDescriptor("rollover-border-color", 
  	  			clazz,
  	  			"getRolloverBorderColor",
  	  			"setRolloverBorderColor"));
  	  	list.add(new PropertyDescriptor("rollover-border-color variable", 
  	  			clazz, 
  	  			"getRolloverBorderColorVariable",
  	  			"setRolloverBorderColorVariable"));
  	  	list.add(new PropertyDescriptor("alignment", 
				clazz, 
				"getAlignment",
				"setAlignment"));
  	  	list.add(new PropertyDescriptor("format-picture", 
				clazz, 
				"getFormatPicture",
				"setFormatPicture"));
  	  	list.add(new PropertyDescriptorExt("style", 
  			  	clazz,
  			  	"getStyle",
  			  	"setStyle",
  			  	"style of control"));
  	  	// Boolean properties name an is-prefixed getter, which the JavaBeans rules allow for
  	  	// boolean reads.
  	  	list.add(new PropertyDescriptor("no-auto-default", 
  	  			clazz, 
  	  			"isNoAutoDefault", 
  	  			"setNoAutoDefault"));
  	  	list.add(new PropertyDescriptor("on-header", 
  	  			clazz, 
  	  			"isOnHeader", 
  	  			"setOnHeader"));
		list.add(new PropertyDescriptor("transparent", 
				clazz,
				"isTransparent",
				"setTransparent"));
  	  	list.add(new PropertyDescriptor("transparent color", 
  	  			clazz,
  	  			"getTransparentColor",
  	  			"setTransparentColor"));
  	  	list.add(new PropertyDescriptor("transparent color variable", 
  			  	clazz,
  			  	"getTransparentColorVariable",
  			  	"setTransparentColorVariable"));
	}
}
