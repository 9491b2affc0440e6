/*
 * Property sheet descriptor whose cell editor is a SelectionModePropertyEditor, so the value is
 * edited through the selection mode dialog.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SelectionModePropertyDescriptor extends PropertyDescriptor {

	public SelectionModePropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
			return new SelectionModePropertyEditor(parent);
	}

}
