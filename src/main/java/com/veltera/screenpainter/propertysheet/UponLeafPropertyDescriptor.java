/*
 * Property descriptor whose cell editor is an UponLeafPropertyEditor, which lets the user pick a
 * docking window and one of its leaves.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class UponLeafPropertyDescriptor extends PropertyDescriptor {	
	public UponLeafPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		return new UponLeafPropertyEditor(parent);
	}
}
