/*
 * Extends the inherited bean description of a frame-like control with the frame's own properties,
 * so that JavaBeans introspection and property editors can find them under their display names.
 * The bean class comes from the runtime bean descriptor, so each descriptor binds to accessor
 * methods on the concrete subclass. Inherited descriptors are added first, and the frame ones
 * follow in a fixed order. Most visual settings come in pairs: a literal value, plus a "variable"
 * property whose accessors carry a separate value alongside it.
 */
package com.veltera.screenpainter.beans;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Abstract: getBeanDescriptor() must yield a bean class that declares every accessor named below,
 * because PropertyDescriptor's constructor throws IntrospectionException when a named read or
 * write method is not found.
 */
public abstract class FrameBeanInfo extends CommonBeanInfo {

	@Override
	protected void getPropertyDescriptors(List<PropertyDescriptor> descriptorsList) throws IntrospectionException {
		// Calling super first keeps the common descriptors ahead of the frame ones in the list. An
		// IntrospectionException at either level propagates to the caller unchanged.
		super.getPropertyDescriptors(descriptorsList);
		
		// Read from the descriptor rather than a class literal, so every subclass gets these
		// descriptors bound to its own methods.
		Class<?> beanClass = getBeanDescriptor().getBeanClass();
		
		// Indexed property: getComponents/setComponents handle the whole child array and
		// getComponentAt/setComponentAt handle one index. This is the same accessor set that
		// GroupBeanControl implements.
		descriptorsList.add(new IndexedPropertyDescriptor("component", beanClass,
				"getComponents", "setComponents",
				"getComponentAt", "setComponentAt"));
		descriptorsList.add(new PropertyDescriptor("heavy", beanClass,
				"isHeavy", "setHeavy"));
		// Display names with spaces, digits or hyphens are given together with explicit method
		// names, so no accessor name is derived from them.
		descriptorsList.add(new PropertyDescriptor("very heavy", beanClass,
				"isVeryHeavy", "setVeryHeavy"));
		descriptorsList.add(new PropertyDescriptor("alternate", beanClass,
				"isAlternate", "setAlternate"));
		descriptorsList.add(new PropertyDescriptor("3D Style", beanClass,
				"get3DStyle", "set3DStyle"));
		descriptorsList.add(new PropertyDescriptor("full height", beanClass,
				"isFullHeight", "setFullHeight"));
		descriptorsList.add(new PropertyDescriptor("high color", beanClass,
				"getHighColor", "setHighColor"));
		descriptorsList.add(new PropertyDescriptor("low color", beanClass,
				"getLowColor", "setLowColor"));
		descriptorsList.add(new PropertyDescriptor("fill color", beanClass,
				"getFillColor", "setFillColor"));
		descriptorsList.add(new PropertyDescriptor("fill color2", beanClass,
				"getFillColor2", "setFillColor2"));
		descriptorsList.add(new PropertyDescriptor("fill percent", beanClass,
				"getFillPercent", "setFillPercent"));
		descriptorsList.add(new PropertyDescriptor("title-position", beanClass,
				"getTitlePosition", "setTitlePosition"));
		// From here each "variable" descriptor has its own getter and setter, separate from the
		// matching literal property registered above it.
		descriptorsList.add(new PropertyDescriptor("high color variable", beanClass,
				"getHighColorVariable", "setHighColorVariable"));
		descriptorsList.add(new PropertyDescriptor("low color variable", beanClass,
				"getLowColorVariable", "setLowColorVariable"));
		descriptorsList.add(new PropertyDescriptor("fill color variable", beanClass,
				"getFillColorVariable", "setFillColorVariable"));
		descriptorsList.add(new PropertyDescriptor("fill color2 variable", beanClass,
				"getFillColor2Variable", "setFillColor2Variable"));
		descriptorsList.add(new PropertyDescriptor("fill percent variable", beanClass,
				"getFillPercentVariable", "setFillPercentVariable"));
		descriptorsList.add(new PropertyDescriptor("title-position variable", beanClass,
				"getTitlePositionVariable", "setTitlePositionVariable"));
		descriptorsList.add(new PropertyDescriptor("title", beanClass,
				"getTitle", "setTitle"));
		descriptorsList.add(new PropertyDescriptor("title variable", beanClass,
				"getTitleVariable", "setTitleVariable"));
		descriptorsList.add(new PropertyDescriptor("transparent", beanClass,
				"isTransparent", "setTransparent"));
		descriptorsList.add(new PropertyDescriptor("gradient-orientation", beanClass,
				"getGradientOrientation", "setGradientOrientation"));
		descriptorsList.add(new PropertyDescriptor("gradient-orientation variable", beanClass,
				"getGradientOrientationVariable", "setGradientOrientationVariable"));
		descriptorsList.add(new PropertyDescriptor("gradient-color-1", beanClass,
				"getGradientColor1", "setGradientColor1"));
		descriptorsList.add(new PropertyDescriptor("gradient-color-1 variable", beanClass,
				"getGradientColor1Variable", "setGradientColor1Variable"));
		descriptorsList.add(new PropertyDescriptor("gradient-color-2", beanClass,
				"getGradientColor2", "setGradientColor2"));
		descriptorsList.add(new PropertyDescriptor("gradient-color-2 variable", beanClass,
				"getGradientColor2Variable", "setGradientColor2Variable"));
		descriptorsList.add(new PropertyDescriptor("background-bitmap", beanClass,
				"getBackgroundBitmap", "setBackgroundBitmap"));
		descriptorsList.add(new PropertyDescriptor("background-bitmap-scale", beanClass,
				"getBackgroundBitmapScale", "setBackgroundBitmapScale"));
		descriptorsList.add(new PropertyDescriptor("background-bitmap-scale variable", beanClass,
				"getBackgroundBitmapScaleVariable", "setBackgroundBitmapScaleVariable"));
		// The two event properties use the shortened "Ev" accessor suffix, so their method names
		// do not follow the display names.
		descriptorsList.add(new PropertyDescriptor("msg-mouse-clicked event", beanClass,
				"getMsgMouseClickedEv", "setMsgMouseClickedEv"));
		descriptorsList.add(new PropertyDescriptor("msg-mouse-dblclick event", beanClass,
				"getMsgMouseDblclickEv", "setMsgMouseDblclickEv"));
	}
}
