/*
 * Supplies the property-sheet descriptor for a paper size property; its only behaviour is to hand
 * out a PaperSizePropertyEditor as the cell editor.
 */
package com.veltera.reportdesigner.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PaperSizePropertyDescriptor extends PropertyDescriptor {
    public PaperSizePropertyDescriptor(Object id, String displayName) {
	super(id, displayName);
    }

    public CellEditor createPropertyEditor(Composite parent) {
	return new PaperSizePropertyEditor(parent);
    }
}
