/*
 * Property descriptor that gives the property sheet a FontPropertyEditor, the combo cell editor
 * that lists the screen program's fonts and opens the font dialog.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FontPropertyDescriptor extends PropertyDescriptor {

	/**
	 * FontPropertyDescriptor constructor.
	 */
	public FontPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return new FontPropertyEditor(parent);
	}
}
