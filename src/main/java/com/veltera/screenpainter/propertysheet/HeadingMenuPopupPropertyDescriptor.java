/*
 * Property descriptor that stores supportedValues and passes it to every
 * HeadingMenuPopupPropertyEditor it creates, so each cell editor opened for this property gives
 * the dialog the same value.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class HeadingMenuPopupPropertyDescriptor extends PropertyDescriptor {

	private final int supportedValues;

	public HeadingMenuPopupPropertyDescriptor(Object id, String displayName,
			int supportedValues) {
		super(id, displayName);
		this.supportedValues = supportedValues;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return new HeadingMenuPopupPropertyEditor(parent, supportedValues);
	}
}
