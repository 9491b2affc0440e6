/*
 * Binds a table cell settings property to TableCellSettingsPropertyEditor, so editing it in the
 * property sheet opens TableCellSettingsDialog on the current TableCellSettingList.
 */
package com.veltera.reportdesigner.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TableCellSettingsPropertyDescriptor extends PropertyDescriptor {

    /**
     * Constructor
     * 
     * @param id
     * @param displayName
     */
    public TableCellSettingsPropertyDescriptor(Object id, String displayName) {
	super(id, displayName);
    }

    /**
     * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
     */
    public CellEditor createPropertyEditor(Composite parent) {
	// A new editor is created on every call, under the parent that the property sheet supplies.
	return new TableCellSettingsPropertyEditor(parent);
    }

}
