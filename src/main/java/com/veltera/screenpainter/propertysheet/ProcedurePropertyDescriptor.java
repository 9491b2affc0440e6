/*
 * Property descriptor whose cell editor is a ProcedurePropertyEditor, a combo of the current
 * program's procedures created for each edit.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ProcedurePropertyDescriptor extends PropertyDescriptor {
    public ProcedurePropertyDescriptor(Object id, String displayName) {
    	super(id, displayName);
    }

    public CellEditor createPropertyEditor(Composite parent) {
    	return new ProcedurePropertyEditor(parent);
    }
}
