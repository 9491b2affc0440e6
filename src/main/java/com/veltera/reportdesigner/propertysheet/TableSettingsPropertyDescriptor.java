/*
 * Binds a table settings property to TableSettingsPropertyEditor, so editing it in the property
 * sheet opens TableSettingsDialog on the current SettingItemList.
 */
package com.veltera.reportdesigner.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TableSettingsPropertyDescriptor extends PropertyDescriptor {

    /**
     * Constructor
     * 
     * @param id
     * @param displayName
     */
    public TableSettingsPropertyDescriptor(Object id, String displayName) {
	super(id, displayName);
    }

    /**
     * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
     */
    public CellEditor createPropertyEditor(Composite parent) {
	// Each call builds a new editor under the parent that the property sheet supplies.
	return new TableSettingsPropertyEditor(parent);
    }

}
