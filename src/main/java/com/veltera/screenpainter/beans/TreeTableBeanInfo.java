/*
 * Extends the tree-view descriptor list with the tree-table properties: column and cell settings,
 * heading options and colors, virtual width, column reordering and sorting, end color, heading
 * pop-up menu and record data. Entries are appended after everything TreeViewBeanInfo adds, in the
 * order written. isTreeTable marks the bean as a tree table.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Screen Painter - BeanInfo for extended treetable objects.
 *
 */
public abstract class TreeTableBeanInfo extends TreeViewBeanInfo
        implements BeanInfo {

    protected void getPropertyDescriptors(List<PropertyDescriptor> list)
            throws IntrospectionException {
        // Tree-view properties must be added first so these extend the list rather than come
        // before it; any IntrospectionException from either level goes to the caller.
        super.getPropertyDescriptors(list);        
        // Every descriptor below is checked against this class, so one getter or setter missing
        // from the bean aborts the whole list.
        Class beanClass = getBeanDescriptor().getBeanClass();
		// proprieta' di treetable
        list.add(
				new PropertyDescriptor("column settings", beanClass,
				        "getColumnSettings", "setColumnSettings"));
        list.add(
				new PropertyDescriptor("cell settings", beanClass,
				        "getCellSettings", "setCellSettings"));
        list.add(
				new PropertyDescriptor("centered headings", beanClass,
				        "isCenteredHeadings", "setCenteredHeadings"));
        list.add(
				new PropertyDescriptor("column headings", beanClass,
				        "isColumnHeadings", "setColumnHeadings"));
        list.add(
				new PropertyDescriptor("adjustable columns", beanClass,
				        "isAdjustableColumns", "setAdjustableColumns"));
        // The property is registered under the name "tiles headings", while its accessors are
        // isTiledHeadings and setTiledHeadings; any lookup by property name must use the
        // registered string.
        list.add(
		    	new PropertyDescriptorExt("tiles headings", beanClass,
		    	        "isTiledHeadings", "setTiledHeadings",
		    	        "tiled headings"));
        list.add(
				new PropertyDescriptor("heading color", beanClass,
				        "getHeadingColor", "setHeadingColor"));
        list.add(
				new PropertyDescriptor("heading color variable", beanClass,
				        "getHeadingColorVariable",
				        "setHeadingColorVariable"));
        list.add(
				new PropertyDescriptor("heading background color", beanClass,
				        "getHeadingBackgroundColor",
				        "setHeadingBackgroundColor"));
        list.add(new PropertyDescriptor(
				        "heading background color variable",
				        beanClass, "getHeadingBackgroundColorVariable",
				        "setHeadingBackgroundColorVariable"));
        list.add(new PropertyDescriptor(
				        "heading foreground color", beanClass,
				        "getHeadingForegroundColor",
				        "setHeadingForegroundColor"));
        list.add(new PropertyDescriptor(
				        "heading foreground color variable",
				        beanClass, "getHeadingForegroundColorVariable",
				        "setHeadingForegroundColorVariable"));
        list.add(
				new PropertyDescriptor("heading font", beanClass,
				        "getHeadingFont", "setHeadingFont"));
        // Virtual width has a value property and a "variable" companion, the same pairing used for
        // the heading colors above.
        list.add(
				new PropertyDescriptor("virtual width", beanClass,
				        "getVirtualWidth", "setVirtualWidth"));
        list.add(new PropertyDescriptor(
				        "virtual width variable", beanClass,
				        "getVirtualWidthVariable",
				        "setVirtualWidthVariable"));
        list.add(
				new PropertyDescriptor("lm-on-columns", beanClass,
				        "getLmOnColumns", "setLmOnColumns"));
        list.add(
				new PropertyDescriptor("reordering columns", beanClass,
				        "isReorderingColumns",
				        "setReorderingColumns"));
        list.add(
				new PropertyDescriptor("end color", beanClass,
				        "getEndColor", "setEndColor"));
        list.add(
				new PropertyDescriptor("end color variable", beanClass,
				        "getEndColorVariable", "setEndColorVariable"));
        // Boolean flags such as this one use "is" getters, as do the other column options in this
        // list.
        list.add(
				new PropertyDescriptor("sortable columns", beanClass,
				        "isSortableColumns", "setSortableColumns"));
        list.add(
				new PropertyDescriptor("heading menu popup", beanClass,
				        "getHeadingMenuPopup", "setHeadingMenuPopup"));
        list.add(
				new PropertyDescriptor("record data", beanClass,
				        "getRecordData", "setRecordData"));
    }

	/**
	 * Returns true, overriding the TreeViewBeanInfo hook for every tree-table bean info.
	 */
	protected boolean isTreeTable() {
		return true;
	}

 }
