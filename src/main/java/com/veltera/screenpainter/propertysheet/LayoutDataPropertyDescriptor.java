/*
 * Property descriptor whose cell editor is a LayoutDataPropertyEditor, which opens the layout data
 * dialog for the selected control; id and display name go to the superclass.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class LayoutDataPropertyDescriptor extends PropertyDescriptor {

	/**
	 * LayoutDataPropertyDescriptor constructor.
	 */
	public LayoutDataPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return new LayoutDataPropertyEditor(parent);
	}
}
