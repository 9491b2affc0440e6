/*
 * Property descriptor that creates a ProgramProcedurePropertyEditor and hands it its own display
 * name, which the editor uses when proposing a default paragraph name.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ProgramProcedurePropertyDescriptor extends PropertyDescriptor {
    public ProgramProcedurePropertyDescriptor(Object id, String displayName) {
    	super(id, displayName);
    }

    public CellEditor createPropertyEditor(Composite parent) {
    	return new ProgramProcedurePropertyEditor(parent, getDisplayName());
    }
}
