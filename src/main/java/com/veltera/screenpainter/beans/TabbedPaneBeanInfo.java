/*
 * Appends the tabbed-pane properties to the descriptor list built by CommonInputFieldBeanInfo.
 * They cover the indexed page list, bitmap, tab and active-tab colors, value, offset, tab-change
 * displays, mouse events, gradient and background-bitmap settings. Subclasses supply the bean
 * descriptor, and every entry here is bound to its bean class. Many settings come in pairs: a
 * literal value and a companion ending in "variable", each with its own accessors. hasCmdGoto
 * reports false for every tabbed pane built on this class.
 */
package com.veltera.screenpainter.beans;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class TabbedPaneBeanInfo extends CommonInputFieldBeanInfo
        implements BeanInfo {
    
    protected void getPropertyDescriptors(List<PropertyDescriptor> list)
			throws IntrospectionException {
    	// Parent entries are added first, so these follow the common input-field properties, in
    	// the order of the list.add calls below.
    	super.getPropertyDescriptors(list);
		// The class comes from the subclass's bean descriptor. Each PropertyDescriptor below
		// checks that its getter and setter exist on that class and throws IntrospectionException
		// otherwise, which ends the whole method.
		Class beanClass = getBeanDescriptor().getBeanClass();
		// Indexed property: getPages and setPages handle the whole array, and getPageAt and
		// setPageAt handle one page by index.
		list.add(new IndexedPropertyDescriptor("page", beanClass,
				"getPages", "setPages", "getPageAt", "setPageAt"));
		list.add(new PropertyDescriptor("bitmap-width", beanClass,
				"getBitmapWidth", "setBitmapWidth"));
		list.add(new PropertyDescriptor("bitmap-width variable", beanClass,
				"getBitmapWidthVariable", "setBitmapWidthVariable"));
		list.add(new PropertyDescriptor("bitmap", beanClass,
				"getBitmap", "setBitmap"));
		// The tab-change command keeps its event and its exception value as two separate
		// properties with their own accessors.
		list.add(new PropertyDescriptor("cmd-tabchanged event", beanClass,
				"getCmdTabChangedEv", "setCmdTabChangedEv"));
		list.add(new PropertyDescriptor("cmd-tabchanged exception", beanClass,
				"getCmdTabChangedEx", "setCmdTabChangedEx"));
		list.add(new PropertyDescriptor("tab-color", beanClass,
				"getTabColor", "setTabColor"));
		list.add(new PropertyDescriptor("tab-color variable", beanClass,
				"getTabColorVariable", "setTabColorVariable"));
		list.add(new PropertyDescriptor("tab-background-color", beanClass,
				"getTabBackgroundColor", "setTabBackgroundColor"));
		list.add(new PropertyDescriptor("tab-background-color variable", 
				beanClass, "getTabBackgroundColorVariable",
				"setTabBackgroundColorVariable"));
		list.add(new PropertyDescriptor("tab-foreground-color", beanClass,
				"getTabForegroundColor", "setTabForegroundColor"));
		list.add(new PropertyDescriptor("tab-foreground-color variable",
				beanClass, "getTabForegroundColorVariable",
				"setTabForegroundColorVariable"));
		list.add(new PropertyDescriptor("value", beanClass,
		        "getValue", "setValue"));
		list.add(new PropertyDescriptor("value variable", beanClass,
		        "getValueVariable", "setValueVariable"));
		list.add(new PropertyDescriptor("value picture", beanClass,
		        "getValuePicture", "setValuePicture"));
		// Boolean property, so its getter uses the "is" prefix rather than "get".
		list.add(new PropertyDescriptor("relative-offset", beanClass,
		        "isRelativeOffset",
		        "setRelativeOffset"));
		list.add(new PropertyDescriptor("Before-Tabchg-Display", beanClass,
		        "getBeforeTabchangeDisplay",
		        "setBeforeTabchangeDisplay"));
		list.add(new PropertyDescriptor("After-Tabchg-Display", beanClass,
		        "getAfterTabchangeDisplay",
		        "setAfterTabchangeDisplay"));
		list.add(new PropertyDescriptor("msg-mouse-clicked event", beanClass,
				"getMsgMouseClickedEv",
				"setMsgMouseClickedEv"));
		list.add(new PropertyDescriptor("msg-mouse-dblclick event", beanClass,
				"getMsgMouseDblclickEv",
				"setMsgMouseDblclickEv"));
		list.add(new PropertyDescriptor("gradient-orientation", beanClass,
				"getGradientOrientation",
				"setGradientOrientation"));
		list.add(new PropertyDescriptor("gradient-orientation variable",
				beanClass, "getGradientOrientationVariable",
				"setGradientOrientationVariable"));
		list.add(new PropertyDescriptor("gradient-color-1", beanClass,
				"getGradientColor1",
				"setGradientColor1"));
		list.add(new PropertyDescriptor("gradient-color-1 variable",
				beanClass, "getGradientColor1Variable",
				"setGradientColor1Variable"));
		list.add(new PropertyDescriptor("gradient-color-2", beanClass,
				"getGradientColor2",
				"setGradientColor2"));
		list.add(new PropertyDescriptor("gradient-color-2 variable",
				beanClass, "getGradientColor2Variable",
				"setGradientColor2Variable"));
		list.add(new PropertyDescriptor("active-tab-color", beanClass,
				"getActiveTabColor", "setActiveTabColor"));
		list.add(new PropertyDescriptor("active-tab-color variable", beanClass,
				"getActiveTabColorVariable", "setActiveTabColorVariable"));
		list.add(new PropertyDescriptor("active-tab-background-color", 
				beanClass, "getActiveTabBackgroundColor",
				"setActiveTabBackgroundColor"));
		list.add(new PropertyDescriptor("active-tab-background-color variable",
				beanClass, "getActiveTabBackgroundColorVariable",
				"setActiveTabBackgroundColorVariable"));
		list.add(new PropertyDescriptor("active-tab-foreground-color",
				beanClass, "getActiveTabForegroundColor",
				"setActiveTabForegroundColor"));
		list.add(new PropertyDescriptor("active-tab-foreground-color variable",
				beanClass, "getActiveTabForegroundColorVariable",
				"setActiveTabForegroundColorVariable"));
		list.add(new PropertyDescriptor("background-bitmap",
				beanClass, "getBackgroundBitmap", "setBackgroundBitmap"));
		list.add(new PropertyDescriptor("background-bitmap-scale",
				beanClass, "getBackgroundBitmapScale", 
				"setBackgroundBitmapScale"));
		list.add(new PropertyDescriptor(
				"background-bitmap-scale variable",
				beanClass, "getBackgroundBitmapScaleVariable",
				"setBackgroundBitmapScaleVariable"));
    }
    
	/**
	 * Overrides the base hook with false for all tabbed-pane bean infos.
	 */
	protected boolean hasCmdGoto() {
		return false;
	}
}
