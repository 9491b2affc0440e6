/*
 * Describes the section properties to the JavaBeans introspector with explicit accessor names.
 * This lets property names contain spaces and mixed case, and lets boolean getters such as
 * getVisible and isLock both work.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Subclasses must override getBeanDescriptor, because SimpleBeanInfo returns null there and
 * getPropertyDescriptors reads the bean class from it.
 */
public abstract class ReportSectionBeanInfo extends SimpleBeanInfo implements BeanInfo {
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class objClass = getBeanDescriptor().getBeanClass();
			// rptcomponents is indexed: the whole array goes through getComponents and
			// setComponents, and single entries go through getComponentAt and setComponentAt.
			// PropertyDescriptorExt entries take one more string after the accessor names.
			return new PropertyDescriptor[]	{
				new IndexedPropertyDescriptor("rptcomponents", objClass, "getComponents", "setComponents", "getComponentAt", "setComponentAt"),
				new PropertyDescriptorExt("name", objClass, "getName", "setName", "(name)"),
				new PropertyDescriptor("AfterPrint", objClass, "getAfterPrint", "setAfterPrint"),
				new PropertyDescriptor("BeforePrint", objClass, "getBeforePrint", "setBeforePrint"),
				new PropertyDescriptor("lines", objClass, "getLines", "setLines"),
				new PropertyDescriptor("size", objClass, "getSize", "setSize"),
				new PropertyDescriptor("color", objClass, "getColor", "setColor"), 
				new PropertyDescriptor("color variable", objClass, "getColorVariable", "setColorVariable"), 				
				new PropertyDescriptor("background-color", objClass, "getBackgroundColor", "setBackgroundColor"), 
				new PropertyDescriptor("background-color variable", objClass, "getBackgroundColorVariable", "setBackgroundColorVariable"),
				new PropertyDescriptor("foreground-color", objClass, "getForegroundColor", "setForegroundColor"), 
				new PropertyDescriptor("foreground-color variable", objClass, "getForegroundColorVariable", "setForegroundColorVariable"), 
				new PropertyDescriptor("font", objClass, "getFont", "setFont"),
				new PropertyDescriptor("print condition", objClass, "getPrintCondition", "setPrintCondition"),
				new PropertyDescriptor("lock", objClass, "isLock", "setLock"),
				new PropertyDescriptor("visible", objClass, "getVisible", "setVisible"),
				new PropertyDescriptor("visible variable", objClass, "getVisibleVariable", "setVisibleVariable"),
				new PropertyDescriptorExt ("rpt_count_height", objClass, "isCountHeight", "setCountHeight", "count height")
			};							
		} catch (IntrospectionException e) {
			// A misspelt or missing accessor ends up here, and the method then returns null
			// instead of any descriptors.
			e.printStackTrace();
		}
		return null;
	}

}
