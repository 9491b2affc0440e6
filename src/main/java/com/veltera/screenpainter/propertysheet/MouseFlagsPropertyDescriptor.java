/*
 * Property descriptor that edits mouse flags through a MouseFlagsPropertyEditor, which opens a
 * dialog instead of offering an inline text cell.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class MouseFlagsPropertyDescriptor extends PropertyDescriptor {

	public MouseFlagsPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	/*
	 * (non-Javadoc) Method declared on
	 * IPropertyDescriptor (and reimplemented from
	 * PropertyDescriptor).
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		return new MouseFlagsPropertyEditor(parent);
	}
}
