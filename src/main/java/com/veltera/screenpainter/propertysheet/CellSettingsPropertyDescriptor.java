/*
 * Property descriptor whose editor is a CellSettingsPropertyEditor, passed the int type given at
 * construction.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class CellSettingsPropertyDescriptor
	extends PropertyDescriptor	
{
	private final int type;

	/**
	 * Creates an property descriptor with the given id and display name.
	 */
	public CellSettingsPropertyDescriptor(Object id, String name, int type) {
		super(id, name);
		this.type = type;
	}

	/*
	 * (non-Javadoc) Method declared on IPropertyDescriptor
	 */
	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		// A new editor is made on every call, each carrying the same type.
		return new CellSettingsPropertyEditor(parent, type);
	}
}
