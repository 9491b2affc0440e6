/*
 * Property descriptor that builds a ColorPropertyEditor carrying the partOfColorProp flag and the
 * target type given at construction.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ColorPropertyDescriptor
	extends PropertyDescriptor	
{
	private boolean partOfColorProp;
	private Class targetType;
	
	/**
	 * Creates an property descriptor with the given id and display name.
	 */
	public ColorPropertyDescriptor(
		Object id, 
		String name,
		boolean partOfColorProp,
		Class targetType)
	{
		super(id, name);
		this.partOfColorProp = partOfColorProp;
		this.targetType = targetType;
	}

	/*
	 * (non-Javadoc) Method declared on IPropertyDescriptor
	 */
	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		// Each call creates a fresh editor; unlike ColorEditor, it is given no allowRgb flag or
		// palette.
		return new ColorPropertyEditor(parent, partOfColorProp, targetType);
	}
}
