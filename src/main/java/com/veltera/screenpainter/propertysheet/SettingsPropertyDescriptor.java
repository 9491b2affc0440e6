/*
 * Property sheet descriptor whose cell editor is a SettingsPropertyEditor, so the settings list is
 * edited through its dialog.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SettingsPropertyDescriptor extends PropertyDescriptor {

	public SettingsPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

    public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
        return new SettingsPropertyEditor(parent);
    }

}
