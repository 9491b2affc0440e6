/*
 * Property descriptor for text values edited in a multi-line dialog. The descriptor's display name
 * goes to the editor, which passes it on to the dialog.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class MultilineTextPropertyDescriptor extends PropertyDescriptor {

	public MultilineTextPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	/*
	 * (non-Javadoc) Method declared on
	 * IPropertyDescriptor (and reimplemented from
	 * PropertyDescriptor).
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		return new MultilineTextPropertyEditor(parent, getDisplayName());
	}
}
