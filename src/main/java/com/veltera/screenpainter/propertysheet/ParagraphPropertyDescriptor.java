/*
 * Property descriptor that edits a paragraph property through a ParagraphPropertyEditor. It passes
 * the descriptor id, which must be a String, as the property name.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ParagraphPropertyDescriptor extends PropertyDescriptor {

	public ParagraphPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	/*
	 * (non-Javadoc) Method declared on
	 * IPropertyDescriptor (and reimplemented from
	 * PropertyDescriptor).
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		return new ParagraphPropertyEditor(parent, (String) getId());
	}
}
