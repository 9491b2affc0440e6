/*
 * Property descriptor whose cell editor is a MenuSettingsPropertyEditor, so the menu item list is
 * edited in the menu settings dialog rather than inline.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class MenuSettingsPropertyDescriptor extends PropertyDescriptor {

	public MenuSettingsPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	/*
	 * (non-Javadoc) Method declared on
	 * IPropertyDescriptor (and reimplemented from PropertyDescriptor).
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		return new MenuSettingsPropertyEditor(parent);
	}
}
