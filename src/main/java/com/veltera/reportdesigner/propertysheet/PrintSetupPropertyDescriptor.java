/*
 * Supplies the property-sheet descriptor for a print setup property; each editor request gets a
 * new PrintSetupPropertyEditor, which opens the print setup dialog.
 */
package com.veltera.reportdesigner.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PrintSetupPropertyDescriptor extends PropertyDescriptor {
    public PrintSetupPropertyDescriptor(Object id, String displayName) {
	super(id, displayName);
    }

    public CellEditor createPropertyEditor(Composite parent) {
	return new PrintSetupPropertyEditor(parent);
    }
}
