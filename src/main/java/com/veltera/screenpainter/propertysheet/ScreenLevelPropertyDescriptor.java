/*
 * Property sheet descriptor whose cell editor is a ScreenLevelPropertyEditor, so editing the value
 * opens the group item designer instead of typing text.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ScreenLevelPropertyDescriptor extends PropertyDescriptor {

    public ScreenLevelPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
    }

    public org.eclipse.jface.viewers.CellEditor createPropertyEditor(Composite parent) {
		return new ScreenLevelPropertyEditor(parent);
    }

}
