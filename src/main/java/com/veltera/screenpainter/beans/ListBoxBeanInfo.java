/*
 * Supplies the property descriptors for a list box bean on top of those of the common list bean
 * info. Each descriptor ties a property name to an accessor pair on the concrete bean class
 * returned by the bean descriptor. The groups cover layout and paging flags, column and color
 * settings, a value container, sort order, selection colors with their variable forms, and event
 * and exception pairs for paging, search and double-click notifications.
 */
package com.veltera.screenpainter.beans;

import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class ListBoxBeanInfo extends CommonListBeanInfo
    implements java.beans.BeanInfo {
	
    protected void getPropertyDescriptors(List<PropertyDescriptor> v) 
				throws java.beans.IntrospectionException {
		// Inherited descriptors go first, and the rest are appended after them in the order
		// written, so the list order follows these calls.
		super.getPropertyDescriptors(v);
		// Uses the class from the bean descriptor rather than a fixed class, so the descriptors
		// bind to whatever bean class that descriptor names. A missing accessor on that class
		// throws IntrospectionException out of this method.
		Class c = getBeanDescriptor().getBeanClass();
		v.add(new java.beans.PropertyDescriptor("lm-on-columns" ,
												c, "getLmOnColumns" , "setLmOnColumns"));
		// Boolean properties use is-prefixed getters, as the JavaBeans naming pattern expects for
		// boolean reads.
		v.add(new java.beans.PropertyDescriptor(
								"paged",
								c, "isPaged", "setPaged"));
		v.add(new java.beans.PropertyDescriptor(
								"notify dblclick",
								c, "isNotifyDblclick" , "setNotifyDblclick"));
		v.add(new java.beans.PropertyDescriptor(
								"column settings",
								c, "getColumnSettings" , "setColumnSettings"));
		v.add(new java.beans.PropertyDescriptor(
								"mouse-wheel-scroll",
								c, "getMouseWheelScroll" , "setMouseWheelScroll"));
		v.add(new java.beans.PropertyDescriptor(
								"mouse-wheel-scroll variable",
								c, "getMouseWheelScrollVariable" , "setMouseWheelScrollVariable"));
		v.add(new java.beans.PropertyDescriptor(
								"row color patterns",
								c, "getRowColorPatterns" , "setRowColorPatterns"));
		v.add(new java.beans.PropertyDescriptor(
								"selection-mode",
								c, "getSelectionMode" , "setSelectionMode"));
		v.add(new java.beans.PropertyDescriptor(
								"selection-mode variable",
								c, "getSelectionModeVariable" , "setSelectionModeVariable"));
		v.add(new java.beans.PropertyDescriptor("value container", c, "getValueContainer", "setValueContainer"));
		v.add(new java.beans.PropertyDescriptor("value container item", 
												c, "getValueContainerItem", "setValueContainerItem"));
		v.add(new java.beans.PropertyDescriptor("sort order", c, "getSortOrder", "setSortOrder"));
		
		// Each selection color comes as a literal value plus a variable form. Both are built with
		// PropertyDescriptorExt, whose fifth argument gives a longer wording of the short internal
		// name.
		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
		        "sel_color", c, "getSelectionColor", "setSelectionColor", "selection color"));

		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
		        "sel_color variable", c, "getSelectionColorVariable", "setSelectionColorVariable", "selection color variable"));

		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
		        "sel_b_color", c, "getSelectionBackgroundColor", "setSelectionBackgroundColor", "selection background color"));

		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
		        "sel_b_color variable", c, "getSelectionBackgroundColorVariable", "setSelectionBackgroundColorVariable", "selection background color variable"));

		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
		        "sel_f_color", c, "getSelectionForegroundColor", "setSelectionForegroundColor", "selection foreground color"));

		v.add(new com.veltera.screenpainter.util.PropertyDescriptorExt(
		        "sel_f_color variable", c, "getSelectionForegroundColorVariable", "setSelectionForegroundColorVariable", "selection foreground color variable"));
		
		// The ntf-pl notifications come in event and exception pairs, each with its own accessor
		// pair: previous, next, previous page, next page, first, last and search.
		v.add(new java.beans.PropertyDescriptor("ntf-pl-prev event", c, "getNtfPlPrevEv", "setNtfPlPrevEv"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-prev exception", c, "getNtfPlPrevEx",
				"setNtfPlPrevEx"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-next event", c, "getNtfPlNextEv", "setNtfPlNextEv"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-next exception", c, "getNtfPlNextEx",
				"setNtfPlNextEx"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-prevpage event", c, "getNtfPlPrevPageEv",
				"setNtfPlPrevPageEv"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-prevpage exception", c, "getNtfPlPrevPageEx",
				"setNtfPlPrevPageEx"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-nextpage event", c, "getNtfPlNextPageEv",
				"setNtfPlNextPageEv"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-nextpage exception", c, "getNtfPlNextPageEx",
				"setNtfPlNextPageEx"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-first event", c, "getNtfPlFirstEv",
				"setNtfPlFirstEv"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-first exception", c, "getNtfPlFirstEx",
				"setNtfPlFirstEx"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-last event", c, "getNtfPlLastEv", "setNtfPlLastEv"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-last exception", c, "getNtfPlLastEx",
				"setNtfPlLastEx"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-search event", c, "getNtfPlSearchEv",
				"setNtfPlSearchEv"));
		v.add(new java.beans.PropertyDescriptor("ntf-pl-search exception", c, "getNtfPlSearchEx",
				"setNtfPlSearchEx"));
		// The double-click command follows the same event and exception pairing.
		v.add(new java.beans.PropertyDescriptor("cmd-dblclick event", c, "getCmdDblClickEv", "setCmdDblClickEv"));
		v.add(new java.beans.PropertyDescriptor("cmd-dblclick exception", c, "getCmdDblClickEx", "setCmdDblClickEx"));
	}
}
