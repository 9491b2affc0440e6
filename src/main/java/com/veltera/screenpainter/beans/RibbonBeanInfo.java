/*
 * Describes the ribbon bean's editable properties to java.beans introspection as one fixed array.
 * Two indexed properties, pages and header components, can be read and written either as a whole
 * array or by position. The rest are plain getter/setter pairs covering appearance, sizing,
 * layout, colours, gradients, events and popup-menu hooks, and many come with a separate variable
 * form. The bean class comes from getBeanDescriptor(), which a subclass supplies. A new array is
 * built on every call, with no caching.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo of the VelteRa ribbon.<br>
 */
public abstract class RibbonBeanInfo extends SimpleBeanInfo implements BeanInfo{
	
  	/**
  	 * Returns property information about Ribbon Bean
  	 * @return the array of {@link PropertyDescriptor} that describes the Ribbon Bean
  	 */
  	public PropertyDescriptor[] getPropertyDescriptors() {
  	  	// Stays null unless every descriptor below is built. On failure the caller receives null,
  	  	// which under the BeanInfo contract means the properties should be found by automatic
  	  	// analysis instead.
  	  	PropertyDescriptor[] ret = null;	  	
  	  	// SimpleBeanInfo's own getBeanDescriptor() returns null. A concrete subclass must
  	  	// therefore override it, or this line throws NullPointerException before any descriptor is
  	  	// built.
  	  	Class<?> clazz = getBeanDescriptor().getBeanClass();
  	  	// The try covers the whole array literal, so a single accessor name that cannot be
  	  	// resolved discards every descriptor, not just its own.
  	  	try {
  	  		// Each IndexedPropertyDescriptor takes six names: the whole-array getter and setter,
  	  		// then the getter and setter that take an index, for example getPages, setPages,
  	  		// getPageAt and setPageAt for page. Each PropertyDescriptor takes one getter and one
  	  		// setter. Booleans such as collapse, notify-mouse, enabled, visible and lock use
  	  		// is-prefixed getters. PropertyDescriptorExt entries pass a fifth string beside the
  	  		// name, such as "(name)" for name or "event list" for cb-ev-list. Descriptors are
  	  		// reported in array order.
  	  		ret = new PropertyDescriptor[] {
  	  				new IndexedPropertyDescriptor("page", clazz, "getPages", "setPages", "getPageAt", "setPageAt"),
  	  				new IndexedPropertyDescriptor("headerComponent", clazz, "getHeaderComponents",
  	  						"setHeaderComponents", "getHeaderComponentAt", "setHeaderComponentAt"),
  	  				new PropertyDescriptor("bitmap-width", clazz, "getBitmapWidth", "setBitmapWidth"),
  	  				new PropertyDescriptor("bitmap-width variable", clazz, "getBitmapWidthVariable", "setBitmapWidthVariable"),
  	  				new PropertyDescriptor("bitmap", clazz, "getBitmap", "setBitmap"),
  	  				new PropertyDescriptor("cmd-tabchanged event", clazz, "getCmdTabChangedEv", "setCmdTabChangedEv"),
  	  				new PropertyDescriptor("cmd-tabchanged exception", clazz, "getCmdTabChangedEx", "setCmdTabChangedEx"),
  	  				new PropertyDescriptor("value", clazz, "getValue", "setValue"),
  	  		  	  	new PropertyDescriptor("value variable", clazz, "getValueVariable", "setValueVariable"),
  	  		  	  	new PropertyDescriptor("value picture", clazz, "getValuePicture", "setValuePicture"),
  	  		  	  	new PropertyDescriptor("pop up menu", clazz, "getPopUpMenu", "setPopUpMenu"),
  	  		  	  	new PropertyDescriptor("header-align", clazz, "getHeaderAlignment", "setHeaderAlignment"),
  	  		  	  	new PropertyDescriptor("header-align variable", clazz, "getHeaderAlignmentVariable", "setHeaderAlignmentVariable"),
  	  		  	  	new PropertyDescriptor("collapse", clazz, "isCollapse", "setCollapse"),
  	  		  	  	new PropertyDescriptor("ribbon-handle", clazz, "getRibbonHandle", "setRibbonHandle"),
   	  		  	  	new PropertyDescriptor("custom-data", clazz, "getCustomData", "setCustomData"),
   	  		  	  	new PropertyDescriptor("custom-data variable", clazz, "getCustomDataVariable", "setCustomDataVariable"),
   	  		  	  	new PropertyDescriptor("notify-mouse", clazz, "isNotifyMouse", "setNotifyMouse"),
  	  		  	  	new PropertyDescriptorExt("cb-ev-list", clazz, "getCobolEventList", "setCobolEventList", "event list"),
  	  		  	  	new PropertyDescriptorExt("cb-excl-ev-list", clazz, "getCobolExcludeEventList", "setCobolExcludeEventList", "exclude event list"),
  	  		  	  	new PropertyDescriptor("Event procedure", clazz, "getEventProcedure", "setEventProcedure"),
  	  		  	    new PropertyDescriptor("msg-menu-input event", clazz, "getMsgMenuInputEv", "setMsgMenuInputEv"),
  	  		  	    new PropertyDescriptor("msg-init-menu event", clazz, "getMsgInitMenuEv", "setMsgInitMenuEv"),
  	  		  	    new PropertyDescriptor("msg-end-menu event", clazz, "getMsgEndMenuEv", "setMsgEndMenuEv"),
  	  		 		new PropertyDescriptorExt("msg-mouse-entered event", clazz, "getMsgMouseEnteredEv", "setMsgMouseEnteredEv", "msg-mouse-enter event"),
  	  		 		new PropertyDescriptorExt("msg-mouse-exited event", clazz, "getMsgMouseExitedEv", "setMsgMouseExitedEv", "msg-mouse-exit event"),
  	  		  		new PropertyDescriptor("msg-mouse-clicked event", clazz, "getMsgMouseClickedEv", "setMsgMouseClickedEv"),
  	  		  		new PropertyDescriptor("msg-mouse-dblclick event", clazz, "getMsgMouseDblclickEv", "setMsgMouseDblclickEv"),
  	  	      		new PropertyDescriptorExt("name", clazz, "getName", "setName", "(name)"),
  	  	      		new PropertyDescriptor("lines pixels", clazz, "getLinesPixels", "setLinesPixels"),
  	  	      		new PropertyDescriptor("lines", clazz, "getLines", "setLines"),
  	  	      		new PropertyDescriptor("lines variable", clazz, "getLinesVariable", "setLinesVariable"),
  	  			  	new PropertyDescriptor("enabled",           clazz, "isEnabled",           "setEnabled"),
  	  			  	new PropertyDescriptor("enabled variable",  clazz, "getEnabledVariable",  "setEnabledVariable"),
  	  			  	new PropertyDescriptor("visible",           clazz, "isVisible",           "setVisible"),
  	  			  	new PropertyDescriptor("visible variable",  clazz, "getVisibleVariable",  "setVisibleVariable"),
  			  	  	new PropertyDescriptor("layout manager", clazz, "getLayoutManager", "setLayoutManager"),
  			  	  	new PropertyDescriptor("id", clazz, "getId", "setId"),
  			  	  	new PropertyDescriptor("id variable", clazz, "getIdVariable", "setIdVariable"),
  			  	  	new PropertyDescriptor("color", clazz, "getColor", "setColor"),
  			  	  	new PropertyDescriptor("color variable", clazz, "getColorVariable", "setColorVariable"),
  			  	  	new PropertyDescriptor("background-color", clazz, "getBackgroundColor", "setBackgroundColor"),
  			  	  	new PropertyDescriptor("background-color variable", clazz, "getBackgroundColorVariable", "setBackgroundColorVariable"),
  			  	  	new PropertyDescriptor("foreground-color", clazz, "getForegroundColor", "setForegroundColor"),
  			  	  	new PropertyDescriptor("foreground-color variable", clazz, "getForegroundColorVariable", "setForegroundColorVariable"),
  			  	    new PropertyDescriptor("css-style-name", clazz, "getCssStyleName", "setCssStyleName"),
  			  	    new PropertyDescriptor("css-style-name variable", clazz, "getCssStyleNameVariable", "setCssStyleNameVariable"),
  			  	  	new PropertyDescriptor("font", clazz, "getFont", "setFont"),
  			  		new PropertyDescriptor("additional properties", clazz, "getAdditionalProps", "setAdditionalProps"),
  			  	  	new PropertyDescriptor("tab order", clazz, "getTabOrder", "setTabOrder"),
  			  	  	new PropertyDescriptor("lock", clazz, "isLock","setLock"),
  			  	  	new PropertyDescriptor("height-in-cells", clazz, "getHeightInCells","setHeightInCells"),
  			  	  	new PropertyDescriptor("width-in-cells", clazz, "getWidthInCells","setWidthInCells"),
  			  	  	new PropertyDescriptor("hint", clazz, "getHint","setHint"),
  			  	  	new PropertyDescriptor("hint variable", clazz, "getHintVariable","setHintVariable"),
  			  	  	new PropertyDescriptor("gradient-orientation", clazz, "getGradientOrientation", "setGradientOrientation"),
  			  	  	new PropertyDescriptor("gradient-orientation variable", clazz, "getGradientOrientationVariable", "setGradientOrientationVariable"),
  			  	  	new PropertyDescriptor("gradient-color-1", clazz, "getGradientColor1", "setGradientColor1"),
  			  	  	new PropertyDescriptor("gradient-color-1 variable", clazz, "getGradientColor1Variable", "setGradientColor1Variable"),
  			  	  	new PropertyDescriptor("gradient-color-2", clazz, "getGradientColor2", "setGradientColor2"),
  			  	  	new PropertyDescriptor("gradient-color-2 variable", clazz, "getGradientColor2Variable", "setGradientColor2Variable"),
  			  	  	new PropertyDescriptor("background-bitmap", clazz, "getBackgroundBitmap", "setBackgroundBitmap"),
  			  	  	new PropertyDescriptor("background-bitmap-scale", clazz, "getBackgroundBitmapScale", "setBackgroundBitmapScale"),
  			  	  	new PropertyDescriptor("background-bitmap-scale variable", clazz, "getBackgroundBitmapScaleVariable", "setBackgroundBitmapScaleVariable")
  	  		};
  	  	} catch (IntrospectionException ex) {
  	  		// The failure is only printed to standard error and is not rethrown, so callers see it
  	  		// only as a null result.
  	  		ex.printStackTrace();
  	  	}
  	  	// Returns either the full array or null, never a partial list, because the array is
  	  	// assigned only after all entries are built.
  	  	return ret;
  	}
}
