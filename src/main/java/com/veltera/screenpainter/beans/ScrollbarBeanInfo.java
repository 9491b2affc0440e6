/*
 * Appends scroll-bar properties to the inherited input-field list: orientation, thumb tracking,
 * range, page size, value and a thumb event.
 */
package com.veltera.screenpainter.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * BeanInfo of the scroll bar
 *
 */
public abstract class ScrollbarBeanInfo extends CommonInputFieldBeanInfo 
		implements BeanInfo {
	
	protected void getPropertyDescriptors(List<PropertyDescriptor> list) throws IntrospectionException {
  		// Inherited input-field entries come first.
  		super.getPropertyDescriptors(list);
	  	Class<?> clazz = getBeanDescriptor().getBeanClass();
	  	// horizontal and track-thumb use is-prefixed boolean getters.
	  	list.add(new PropertyDescriptor("horizontal", clazz, "isHorizontal", "setHorizontal"));
	  	list.add(new PropertyDescriptor("track-thumb", clazz, "isTrackThumb", "setTrackThumb"));
	  	// max-val comes before min-val, and the variable forms of both follow.
	  	list.add(new PropertyDescriptor("max-val", clazz, "getMaxVal", "setMaxVal"));
	  	list.add(new PropertyDescriptor("min-val", clazz, "getMinVal", "setMinVal"));
	  	list.add(new PropertyDescriptor("max-val variable", clazz, "getMaxValVariable", "setMaxValVariable"));
	  	list.add(new PropertyDescriptor("min-val variable", clazz, "getMinValVariable", "setMinValVariable"));
	  	list.add(new PropertyDescriptor("page size", clazz, "getPageSize", "setPageSize"));
	  	list.add(new PropertyDescriptor("page size variable", clazz, "getPageSizeVariable", "setPageSizeVariable"));
	  	// value, value variable and value picture form a group; the slider and ribbon descriptors
	  	// use the same three.
	  	list.add(new PropertyDescriptor("value", clazz, "getValue", "setValue"));
	  	list.add(new PropertyDescriptor("value variable", clazz, "getValueVariable", "setValueVariable"));
	  	list.add(new PropertyDescriptor("value picture", clazz, "getValuePicture", "setValuePicture"));
	  	// msg-sb-thumb is the only event exposed at this level.
	  	list.add(new PropertyDescriptor("msg-sb-thumb event", clazz, "getMsgSbThumbEv", "setMsgSbThumbEv"));	  	
	}
}
