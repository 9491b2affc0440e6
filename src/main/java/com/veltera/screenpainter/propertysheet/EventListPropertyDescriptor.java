/*
 * Property descriptor whose cell editor is an EventListPropertyEditor, so the event list dialog
 * opens from the property sheet; id and display name go to the superclass.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class EventListPropertyDescriptor extends PropertyDescriptor {

	public EventListPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {

		return new EventListPropertyEditor(parent);
	}
}
