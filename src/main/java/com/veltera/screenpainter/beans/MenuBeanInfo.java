/*
 * Describes the editable properties of Menu to JavaBeans introspection, mapping each displayed
 * property name to a getter and setter pair on Menu. It extends SimpleBeanInfo directly and
 * returns a fixed array, where the other bean infos fill a list.
 */
package com.veltera.screenpainter.beans;

public class MenuBeanInfo extends java.beans.SimpleBeanInfo implements
		java.beans.BeanInfo {
	/**
	 * Builds a new descriptor array on every call, with the entries in the order written here. If
	 * any accessor name does not match a public Menu method, the constructor throws
	 * IntrospectionException, the trace is printed and null is returned, which the BeanInfo
	 * contract reads as a request for automatic introspection.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {

		Class<Menu> c = Menu.class;
		
		try {

			// The two pixel properties go through setLinePixels and setColumnPixels, so editing
			// them also recomputes the fractional line and column once a cell size is set. The
			// name entry uses PropertyDescriptorExt with the extra label "(name)".
			return new java.beans.PropertyDescriptor[] {
					new java.beans.PropertyDescriptor("line pixels", c,
							"getLinePixels", "setLinePixels"),
					new java.beans.PropertyDescriptor("column pixels", c,
							"getColumnPixels", "setColumnPixels"),
					new com.veltera.screenpainter.util.PropertyDescriptorExt(
							"name", c, "getName", "setName", "(name)"),
					new java.beans.PropertyDescriptor("menu-handle", c,
							"getMenuHandle", "setMenuHandle"),
					new java.beans.PropertyDescriptor("style", c,
							"getMenuStyle", "setMenuStyle"),
					new java.beans.PropertyDescriptor("item settings", c,
							"getItemSettings", "setItemSettings"),
					new java.beans.PropertyDescriptor("bitmap",
							c, "getBitmap", "setBitmap"),
							
							new java.beans.PropertyDescriptor("exception-value",
							c, "getExceptionValue", "setExceptionValue"),
							new java.beans.PropertyDescriptor("exception-value variable",
							c, "getExceptionValueVariable", "setExceptionValueVariable"),
							new java.beans.PropertyDescriptor("exception-value-2",
							c, "getExceptionValue2", "setExceptionValue2"),
							new java.beans.PropertyDescriptor("exception-value-2 variable",
							c, "getExceptionValue2Variable", "setExceptionValue2Variable"),
							new java.beans.PropertyDescriptor("tooltip-text picture",
							c, "getTooltipTextPicture", "setTooltipTextPicture"),
							new java.beans.PropertyDescriptor("tooltip-text",
							c, "getTooltipText", "setTooltipText"),
							new java.beans.PropertyDescriptor("tooltip-text variable",
                            c, "getTooltipTextVariable", "setTooltipTextVariable"),
                            new java.beans.PropertyDescriptor("bitmap-number",
                            c, "getBitmapNumber", "setBitmapNumber"),
                            new java.beans.PropertyDescriptor("bitmap-width",
                            c, "getBitmapWidth", "setBitmapWidth"),
                            
                            new java.beans.PropertyDescriptor("scroll-visible-items", c,
									"getScrollVisibleItems", "setScrollVisibleItems"),
							new java.beans.PropertyDescriptor("fixed-top-items", c,
									"getFixedTopItems", "setFixedTopItems"),
							new java.beans.PropertyDescriptor("fixed-bottom-items", c,
									"getFixedBottomItems", "setFixedBottomItems"),
							new java.beans.PropertyDescriptor("scrolling-interval", 
									c, "getScrollingInterval", "setScrollingInterval"),
									new java.beans.PropertyDescriptor("Link To",
									c, "getLinkTo", "setLinkTo"),
									new java.beans.PropertyDescriptor("Link To 2",
									c, "getLinkTo2", "setLinkTo2")
									};

		} catch (java.beans.IntrospectionException e) {
			e.printStackTrace();
			return null;
		}
	}
}
