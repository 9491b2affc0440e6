/*
 * Extends the property list of the common input-field bean description with split-pane properties.
 * getPropertyDescriptors lets the superclass fill the caller's list first. It then appends
 * descriptors for borders, divider position, limits and size, orientation, gradient, background
 * bitmap and the resize notification. Each descriptor is bound by reflection to named accessors on
 * the class that getBeanDescriptor reports, and a concrete subclass supplies that descriptor
 * because this class is abstract. The list keeps call order, with inherited entries first.
 */
package com.veltera.screenpainter.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class SplitPaneBeanInfo extends CommonInputFieldBeanInfo {

	/**
	 * Fills the given list in place and returns nothing. If an accessor cannot be found on the
	 * bean class, the PropertyDescriptor constructor throws IntrospectionException, which
	 * propagates to the caller and leaves the list partly filled.
	 */
	protected void getPropertyDescriptors(List<PropertyDescriptor> descriptors) 
	throws IntrospectionException 
	{
		// Runs first so inherited descriptors come before the ones added here.
		super.getPropertyDescriptors(descriptors);

		// Every descriptor below is resolved against this class, so it must declare each named
		// getter and setter with matching types.
		Class beanClass = getBeanDescriptor().getBeanClass();				

		// The property name differs from the accessors: "spcomponents" is backed by getPanels and
		// setPanels.
		descriptors.add(
		        new PropertyDescriptor("spcomponents", beanClass, 
		                "getPanels", "setPanels"));
		descriptors.add(
		        new PropertyDescriptor("border", beanClass, 
		                "getBorder", "setBorder"));
		descriptors.add(
		        new PropertyDescriptor("border color", beanClass, 
		                "getBorderColor", "setBorderColor"));
		descriptors.add(
				new PropertyDescriptor("border color variable", beanClass, 
		                "getBorderColorVariable", "setBorderColorVariable"));
		descriptors.add(
		        new PropertyDescriptor("divider location", beanClass, 
		                "getDividerLocation", "setDividerLocation"));
		descriptors.add(
				new PropertyDescriptor("divider location variable", beanClass, 
		                "getDividerLocationVariable", "setDividerLocationVariable"));
		
		descriptors.add(
				new PropertyDescriptor("max divider location", beanClass, 
		                "getMaxDividerLocation", "setMaxDividerLocation"));
		descriptors.add(
				new PropertyDescriptor("max divider location variable", beanClass, 
		                "getMaxDividerLocationVariable", "setMaxDividerLocationVariable"));
		descriptors.add(
				new PropertyDescriptor("min divider location", beanClass, 
		                "getMinDividerLocation", "setMinDividerLocation"));
		descriptors.add(
				new PropertyDescriptor("min divider location variable", beanClass, 
		                "getMinDividerLocationVariable", "setMinDividerLocationVariable"));
		descriptors.add(
		        new PropertyDescriptor("divider size", beanClass, 
		                "getDividerSize", "setDividerSize"));
		descriptors.add(
		        new PropertyDescriptor("divider size variable", beanClass, 
		                "getDividerSizeVariable", "setDividerSizeVariable"));
		// A boolean property whose reader uses the is prefix, named explicitly here.
		descriptors.add(
		        new PropertyDescriptor("transparent", beanClass,
		                "isTransparent", "setTransparent"));
		
		descriptors.add(
		        new PropertyDescriptor("orientation", beanClass, 
		                "getOrientation", "setOrientation"));
		descriptors.add(
				new PropertyDescriptor("gradient-orientation", beanClass, 
		                "getGradientOrientation", "setGradientOrientation"));
		descriptors.add(
				new PropertyDescriptor("gradient-orientation variable", 
						beanClass, "getGradientOrientationVariable", 
		                "setGradientOrientationVariable"));
		descriptors.add(
				new PropertyDescriptor("gradient-color-1", beanClass, 
		                "getGradientColor1", "setGradientColor1"));
		descriptors.add(
				new PropertyDescriptor("gradient-color-1 variable", beanClass, 
		                "getGradientColor1Variable", "setGradientColor1Variable"));
		descriptors.add(
				new PropertyDescriptor("gradient-color-2", beanClass, 
		                "getGradientColor2", "setGradientColor2"));
		descriptors.add(
				new PropertyDescriptor("gradient-color-2 variable", beanClass, 
		                "getGradientColor2Variable", "setGradientColor2Variable"));
		descriptors.add(
				new PropertyDescriptor("background-bitmap", beanClass, 
		                "getBackgroundBitmap", "setBackgroundBitmap"));
		descriptors.add(
		        new PropertyDescriptor("background-bitmap-scale", beanClass, 
		                "getBackgroundBitmapScale", "setBackgroundBitmapScale"));
		descriptors.add(
		        new PropertyDescriptor("background-bitmap-scale variable", beanClass, 
		                "getBackgroundBitmapScaleVariable", "setBackgroundBitmapScaleVariable"));
		
		// The event and exception entries are separate properties, each with its own accessor
		// pair.
		descriptors.add(
				new PropertyDescriptor("ntf-sp-resized event", beanClass, 
		                "getNtfSpResizedEv", "setNtfSpResizedEv"));
		descriptors.add(
				new PropertyDescriptor("ntf-sp-resized exception", beanClass, 
		                "getNtfSpResizedEx", "setNtfSpResizedEx"));		
	}	
		
}
