/*
 * Lists the toolbar's editable properties for JavaBeans introspection, bound to the bean class of
 * the subclass's bean descriptor. It covers the indexed component list, cell and line sizing,
 * pop-up menu and handle, font and colors, tab order, lock, layout manager, custom data, gradient,
 * background bitmap and moveability. Unlike the list-based bean infos, it extends SimpleBeanInfo
 * directly and builds the whole array in one expression, anew on every call.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public abstract class ToolbarBeanInfo extends SimpleBeanInfo implements BeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {
        // A subclass must override getBeanDescriptor, because SimpleBeanInfo's default returns
        // null and this line would then throw NullPointerException.
        Class beanClass = getBeanDescriptor().getBeanClass();
		try {
			// Nothing is cached, so each call builds new descriptor objects, and callers may alter
			// the returned array without affecting later calls.
			return new PropertyDescriptor[]{
				new IndexedPropertyDescriptor(
					"component", beanClass, "getComponents",
					"setComponents", "getComponentAt",
					"setComponentAt"),
				new PropertyDescriptor( "cell-height",
					beanClass, "getCellHeight",
					"setCellHeight"),
				new PropertyDescriptor( "cell-width",
					beanClass, "getCellWidth", "setCellWidth"),
				new PropertyDescriptor( "cell", beanClass,
					"isCell", "setCell"),
				new PropertyDescriptor( "cell-height variable",
					beanClass, "getCellHeightVariable",
					"setCellHeightVariable"),
				new PropertyDescriptor( "cell-width variable",
					beanClass, "getCellWidthVariable",
                    "setCellWidthVariable"),
		        new PropertyDescriptor( "pop up menu", beanClass,
						"getPopUpMenu", "setPopUpMenu"),
			    new PropertyDescriptor( "toolbar-handle", beanClass,
						"getToolbarHandle", "setToolbarHandle"),
				new PropertyDescriptorExt("name", beanClass, "getName",
						"setName", "(name)"),
		        new PropertyDescriptor( "lines pixels", beanClass,
                        "getLinesPixels", "setLinesPixels"),
		        new PropertyDescriptor( "lines", beanClass,
                        "getLines", "setLines"),
		        new PropertyDescriptor( "lines variable", beanClass,
                        "getLinesVariable", "setLinesVariable"),
		        new PropertyDescriptor( "multiline", beanClass,
                        "isMultiline", "setMultiline"),
		 	    new PropertyDescriptor( "control font", beanClass,
	           		   "getFont", "setFont"),
				new PropertyDescriptor( "color", beanClass,
						"getColor", "setColor"),
				new PropertyDescriptor( "color variable", beanClass,
						"getColorVariable", "setColorVariable"),
	            new PropertyDescriptor( "background-color", beanClass,
			    		"getBackgroundColor", "setBackgroundColor"),
				new PropertyDescriptor( "background-color variable", beanClass,
						"getBackgroundColorVariable",
						"setBackgroundColorVariable"),
	            new PropertyDescriptor( "foreground-color", beanClass,
				    	"getForegroundColor", "setForegroundColor"),
				new PropertyDescriptor( "foreground-color variable", beanClass,
						"getForegroundColorVariable",
						"setForegroundColorVariable"),
				new PropertyDescriptor( "tab order", beanClass,
						"getTabOrder", "setTabOrder"),
				new PropertyDescriptor( "lock", beanClass,
						"isLock", "setLock"),
				new PropertyDescriptor( "layout manager", beanClass,
						"getLayoutManager", "setLayoutManager"),
				new PropertyDescriptor( "custom-data", beanClass,
						"getCustomData", "setCustomData"),
				new PropertyDescriptor( "custom-data variable", beanClass,
						"getCustomDataVariable", "setCustomDataVariable"),
		        new PropertyDescriptor( "gradient-orientation", beanClass,
				    	"getGradientOrientation",
				    	"setGradientOrientation"),
				new PropertyDescriptor( "gradient-orientation variable",
				    	beanClass, "getGradientOrientationVariable",
				    	"setGradientOrientationVariable"),
				new PropertyDescriptor( "gradient-color-1", beanClass,
				    	"getGradientColor1",
				    	"setGradientColor1"),
				new PropertyDescriptor( "gradient-color-1 variable",
				    	beanClass, "getGradientColor1Variable",
				    	"setGradientColor1Variable"),
				new PropertyDescriptor( "gradient-color-2", beanClass,
				    	"getGradientColor2",
				    	"setGradientColor2"),
				new PropertyDescriptor( "gradient-color-2 variable",
				    	beanClass, "getGradientColor2Variable",
				    	"setGradientColor2Variable"),
				new PropertyDescriptor( "background-bitmap", 
						beanClass, "getBackgroundBitmap",
						"setBackgroundBitmap"),
				new PropertyDescriptor( "background-bitmap-scale", 
						beanClass, "getBackgroundBitmapScale",
						"setBackgroundBitmapScale"),
				new PropertyDescriptor( "background-bitmap-scale variable",
						beanClass, "getBackgroundBitmapScaleVariable",
						"setBackgroundBitmapScaleVariable"),
				new PropertyDescriptor( "moveable", beanClass,
						"isMoveable", "setMoveable"),
			};
		} catch (IntrospectionException e) {
			// If any accessor name is missing on the bean class, the whole array is lost: the
			// trace is printed and null is returned, so callers must handle a null result.
			e.printStackTrace();
		}
		return null;
	  }
}
