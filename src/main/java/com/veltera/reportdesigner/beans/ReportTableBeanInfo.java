/*
 * Bean info for ReportTable that appends table-specific descriptors to the ReportControl property
 * list: bitmap path, border colour, style and width, cell padding and spacing, grid line, and
 * column, cell and row settings.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ReportTableBeanInfo extends ReportControlBeanInfo {

	private final static BeanDescriptor descriptor = new BeanDescriptor(ReportTable.class);

	/**
	 * All ten descriptors are built before the parent list is read, so any accessor missing on the
	 * bean class stops the call with a printed trace and a null result.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Class objClass = getBeanDescriptor().getBeanClass();

			PropertyDescriptor bitmap = new PropertyDescriptor("bitmap path",
					objClass, "getBitmapPath", "setBitmapPath");
			PropertyDescriptor borderColor = new PropertyDescriptor(
					"border color", objClass, "getBorderColor", "setBorderColor");
			PropertyDescriptor borderStyle = new PropertyDescriptor(
					"border style", objClass, "getBorderStyle", "setBorderStyle");
			PropertyDescriptor borderWidth = new PropertyDescriptor(
					"border width", objClass, "getBorderWidth", "setBorderWidth");
			PropertyDescriptor cellPadding = new PropertyDescriptor(
					"cell padding", objClass, "getCellPadding", "setCellPadding");
			PropertyDescriptor cellSpacing = new PropertyDescriptor(
					"cell spacing", objClass, "getCellSpacing", "setCellSpacing");

			PropertyDescriptor showGridLine = new PropertyDescriptor(
					"show grid line", objClass, "getShowGridLine",
					"setShowGridLine");
			// The three settings properties use PropertyDescriptorExt, which takes a further
			// string after the setter name.
			PropertyDescriptor columnSettings = new PropertyDescriptorExt(
					"rpt_col_settings", objClass, "getColumnSettings",
					"setColumnSettings", "column settings");
			PropertyDescriptor cellSettings = new PropertyDescriptorExt(
					"rpt_cell_settings", objClass, "getCellSettings",
					"setCellSettings", "cell settings");
			PropertyDescriptor rowSettings = new PropertyDescriptorExt(
					"rpt_row_settings", objClass, "getRowSettings",
					"setRowSettings", "row settings");

			PropertyDescriptor[] parent = super.getPropertyDescriptors();
			// The ten extra slots must match the ten assignments below. Adding a descriptor means
			// raising this count and adding an index, or the array either overflows or ends in a
			// null entry.
			PropertyDescriptor[] res = new PropertyDescriptor[parent.length + 10];

			// Inherited descriptors come first, then the table ones in fixed order, from bitmap
			// path at parent.length to row settings at parent.length + 9.
			System.arraycopy(parent, 0, res, 0, parent.length);
			res[parent.length] = bitmap;
			res[parent.length + 1] = borderColor;
			res[parent.length + 2] = borderStyle;
			res[parent.length + 3] = borderWidth;
			res[parent.length + 4] = cellPadding;
			res[parent.length + 5] = cellSpacing;
			res[parent.length + 6] = showGridLine;
			res[parent.length + 7] = columnSettings;
			res[parent.length + 8] = cellSettings;
			res[parent.length + 9] = rowSettings;

			return res;

		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return descriptor;
	}

}
