/*
 * Adds tab-control properties to the list filled by the tabbed-pane bean description. These
 * include multiline layout, tab orientation, button styles, border colors and widths, and the
 * value, and the class also answers false from hasCmdGoto. Descriptors are appended after the
 * inherited ones and resolved against the bean class from getBeanDescriptor, which a concrete
 * subclass supplies.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class TabBeanInfo extends TabbedPaneBeanInfo implements
		BeanInfo
{

	/**
	 * Throws IntrospectionException as soon as an accessor is missing on the bean class, leaving
	 * the list holding whatever was added before that point.
	 */
	protected void getPropertyDescriptors(List<PropertyDescriptor> descriptors) 
	throws IntrospectionException
	{
		super.getPropertyDescriptors(descriptors);
		
		Class beanClass = getBeanDescriptor().getBeanClass();					
										
		descriptors.add(
				new PropertyDescriptor("multiline", beanClass, 
						"isMultiline", "setMultiline"));				
		descriptors.add(
				new PropertyDescriptor("tab orientation", beanClass, 
						"getTabOrientation", "setTabOrientation"));
		descriptors.add(
				new PropertyDescriptor("fixed-width", beanClass, 
					"isFixedWidth", "setFixedWidth"));
		descriptors.add(
				new PropertyDescriptor("hot-track", beanClass, 
						"isHotTrack", "setHotTrack"));
		// The two PropertyDescriptorExt entries pass an extra string, "no-box" and "tab-flat",
		// alongside the usual property and accessor names.
		descriptors.add(
				new PropertyDescriptorExt("buttons", beanClass, 
						"isButtons", "setButtons", "no-box"));
		descriptors.add(
				new PropertyDescriptorExt("flat-buttons", beanClass, 
						"isFlatButtons", "setFlatButtons", "tab-flat"));
		descriptors.add(
				new PropertyDescriptor("text-norotate", beanClass, 
						"isTextNoRotate", "setTextNoRotate"));
		descriptors.add(
				new PropertyDescriptor("no-dividers", beanClass, 
						"isNoDividers", "setNoDividers"));
		descriptors.add(
				new PropertyDescriptor("allow-container", beanClass, 
						"isAllowContainer", "setAllowContainer"));
		descriptors.add(
				new PropertyDescriptor("active-tab-border-color", beanClass, 
						"getActiveTabBorderColor", "setActiveTabBorderColor"));
		descriptors.add(
				new PropertyDescriptor("active-tab-border-color variable", beanClass, 
						"getActiveTabBorderColorVariable", "setActiveTabBorderColorVariable"));
		descriptors.add(
				new PropertyDescriptor("active-tab-border-width", beanClass, 
						"getActiveTabBorderWidth", "setActiveTabBorderWidth"));		
		descriptors.add(
				new PropertyDescriptor("tab-border-color", beanClass, 
						"getTabBorderColor", "setTabBorderColor"));
		descriptors.add(
				new PropertyDescriptor("tab-border-color variable", beanClass, 
						"getTabBorderColorVariable", "setTabBorderColorVariable"));
		descriptors.add(
				new PropertyDescriptor("tab-border-width", beanClass, 
						"getTabBorderWidth", "setTabBorderWidth"));
		descriptors.add(
				new PropertyDescriptor("value", beanClass, 
						"getValue", "setValue"));						
	}	
		
	/**
	 * Answers false unconditionally, for this class and for every subclass that does not override
	 * it again.
	 */
	protected boolean hasCmdGoto()
	{
		return false;
	}
	
}
