/*
 * Property descriptor whose cell editor is a BorderWidthsPropertyEditor, with the descriptor id
 * passed on as the property name.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class BorderWidthsPropertyDescriptor extends PropertyDescriptor {

	public BorderWidthsPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}
	
	public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		// The cast requires the descriptor id to be a String.
		return new BorderWidthsPropertyEditor(parent, (String)getId());
	}

}
