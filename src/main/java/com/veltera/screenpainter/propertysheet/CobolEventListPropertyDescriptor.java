/*
 * Property descriptor whose editor is a CobolEventListPropertyEditor, bound to the target class
 * given at construction.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class CobolEventListPropertyDescriptor
	extends PropertyDescriptor	
{
	private Class targetClass;
	
	/**
	 * Creates an property descriptor with the given id and display name.
	 */
	public CobolEventListPropertyDescriptor(
		Object id, 
		String name,
		Class targetClass)
	{
		super(id, name);
		this.targetClass = targetClass;
	}

	/*
	 * (non-Javadoc) Method declared on IPropertyDescriptor
	 */
	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		// A new editor is built on every call, and targetClass is passed to it unchanged.
		return new CobolEventListPropertyEditor(parent, targetClass);
	}
}
