/*
 * Appends slider properties to the inherited input-field list: orientation and inversion, tick and
 * label display, range, page size, tick spacing, label increment, value, transparency and a thumb
 * event. It shares the range, page size and value entries with ScrollbarBeanInfo and adds tick,
 * label and transparency settings on top.
 */
package com.veltera.screenpainter.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * BeanInfo of the slider
 *
 */
public abstract class SliderBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo  {
	protected void getPropertyDescriptors(List<PropertyDescriptor> list) throws IntrospectionException {
		// Inherited entries are listed before the slider ones. An IntrospectionException from any
		// constructor below ends the method with the list partly filled.
		super.getPropertyDescriptors(list);
	  	Class<?> clazz = getBeanDescriptor().getBeanClass();
	  	// Four boolean flags, each read through an is-prefixed getter.
	  	list.add(new PropertyDescriptor("horizontal", clazz, "isHorizontal", "setHorizontal"));
	  	list.add(new PropertyDescriptor("inverted", clazz, "isInverted", "setInverted"));
	  	list.add(new PropertyDescriptor("show ticks", clazz, "isShowTicks", "setShowTicks"));
	  	list.add(new PropertyDescriptor("show labels", clazz, "isShowLabels", "setShowLabels"));
	  	list.add(new PropertyDescriptor("max-val", clazz, "getMaxVal", "setMaxVal"));
	  	list.add(new PropertyDescriptor("min-val", clazz, "getMinVal", "setMinVal"));
	  	list.add(new PropertyDescriptor("max-val variable", clazz, "getMaxValVariable", "setMaxValVariable"));
	  	list.add(new PropertyDescriptor("min-val variable", clazz, "getMinValVariable", "setMinValVariable"));
	  	list.add(new PropertyDescriptor("page size", clazz, "getPageSize", "setPageSize"));
	  	list.add(new PropertyDescriptor("page size variable", clazz, "getPageSizeVariable", "setPageSizeVariable"));
	  	// The spacing and increment values come first, then their three variable forms in the same
	  	// order.
	  	list.add(new PropertyDescriptor("minor tick spacing", clazz, "getMinorTickSpacing", "setMinorTickSpacing"));
	  	list.add(new PropertyDescriptor("major tick spacing", clazz, "getMajorTickSpacing", "setMajorTickSpacing"));
	  	list.add(new PropertyDescriptor("labels increment", clazz, "getLabelsIncrement", "setLabelsIncrement"));
	  	list.add(new PropertyDescriptor("minor tick spacing variable", clazz, "getMinorTickSpacingVariable", "setMinorTickSpacingVariable"));
	  	list.add(new PropertyDescriptor("major tick spacing variable", clazz, "getMajorTickSpacingVariable", "setMajorTickSpacingVariable"));
	  	list.add(new PropertyDescriptor("labels increment variable", clazz, "getLabelsIncrementVariable", "setLabelsIncrementVariable"));
	  	// The same value group as the scroll bar: value, value variable and value picture.
	  	list.add(new PropertyDescriptor("value", clazz, "getValue", "setValue"));
	  	list.add(new PropertyDescriptor("value variable", clazz, "getValueVariable", "setValueVariable"));
	  	list.add(new PropertyDescriptor("value picture", clazz, "getValuePicture", "setValuePicture"));
	  	list.add(new PropertyDescriptor("transparent", clazz, "isTransparent", "setTransparent"));
	  	// The thumb event, named msg-sl-thumb here, where the scroll bar uses msg-sb-thumb.
	  	list.add(new PropertyDescriptor("msg-sl-thumb event", clazz, "getMsgSlThumbEv", "setMsgSlThumbEv"));
	}
}
