/*
 * Property descriptor that creates an ExpressionPropertyEditor and passes its own display name as
 * the property name, so the expression builder receives the label shown in the property sheet.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ExpressionPropertyDescriptor extends PropertyDescriptor {

	/**
	 * ExpressionPropertyDescriptor constructor.
	 */
	public ExpressionPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return new ExpressionPropertyEditor(parent, getDisplayName());
	}
}
