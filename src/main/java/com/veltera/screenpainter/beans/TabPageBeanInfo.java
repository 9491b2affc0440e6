/*
 * Describes TabPage to JavaBeans introspection: a fixed bean descriptor plus a property descriptor
 * array, built once on first request. Each entry maps a page property to its getter and setter,
 * including the indexed component list.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TabPageBeanInfo extends SimpleBeanInfo implements BeanInfo {

    private static final BeanDescriptor beanDescriptor;
    static {
        beanDescriptor = new BeanDescriptor(TabPage.class);
    }

    /**
     * Shared by all instances once built. It stays null if building throws, because the assignment
     * never happens, so the next call tries again.
     */
    private static PropertyDescriptor[] propertyDescriptors;
    
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
		Class beanClass = getBeanDescriptor().getBeanClass();
		try {
			if(propertyDescriptors == null){
				// The indexed "component" entry binds the whole-array accessors and the per-index
				// getComponentAt/setComponentAt on TabPage.
				propertyDescriptors = new PropertyDescriptor[]{
				new IndexedPropertyDescriptor(
				    "component", beanClass, "getComponents",
					"setComponents", "getComponentAt",
					"setComponentAt"),
				new PropertyDescriptorExt("name", beanClass, "getName",
						"setName", "(name)"),
				new PropertyDescriptor( "title", beanClass,
					"getTitle", "setTitle"),
				new PropertyDescriptor( "bitmap-number", beanClass,
					"getBitmapNumber", "setBitmapNumber"),
	            new PropertyDescriptor( "enabled", beanClass,
					"isEnabled", "setEnabled"),
	            new PropertyDescriptor( "title variable", beanClass,
					"getTitleVariable", "setTitleVariable"),
	            new PropertyDescriptor( "visible variable", beanClass,
					"getVisibleVariable", "setVisibleVariable"),
				new PropertyDescriptor( "tab order", beanClass,
					"getTabOrder", "setTabOrder"),
				new PropertyDescriptor( "tab-width", beanClass,
					"getTabWidth", "setTabWidth"),
	            new PropertyDescriptor( "tab-width variable", beanClass,
					"getTabWidthVariable", "setTabWidthVariable")
			};
			}
			return propertyDescriptors;
		} catch (IntrospectionException e) {
			// If an accessor name does not match TabPage, a constructor throws; the trace is
			// printed and null is returned instead of a partial array.
			e.printStackTrace();
		}
		return null;
	  }

}
