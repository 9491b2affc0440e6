/*
 * Property descriptor for numeric values that are edited as text. Any validator set on the
 * descriptor is copied to each editor it creates.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class NumericPropertyDescriptor extends PropertyDescriptor {

	public NumericPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	/*
	 * (non-Javadoc) Method declared on
	 * IPropertyDescriptor.
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new NumericPropertyEditor(parent);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}

	/**
	 * Text cell editor that never shows or returns an empty value: null or empty input becomes "0"
	 * both when set and when read.
	 */
	private static class NumericPropertyEditor extends TextCellEditor {
		NumericPropertyEditor(Composite parent) {
			super(parent);
		}

		/*
		 * (non-Javadoc) Method declared on
		 * CellEditor.
		 */
		protected void doSetValue(Object value) {
			if (value == null || value.toString().length() == 0) {
				value = "0";
			}
			super.doSetValue(value);
		}

		/*
		 * (non-Javadoc) Method declared on
		 * CellEditor.
		 */
		protected Object doGetValue() {
			Object value = super.doGetValue();
			// Input made only of spaces is also returned as "0", whereas doSetValue replaces only
			// null or a zero-length string.
			if (value == null || value.toString().trim().length() == 0) {
				value = "0";
			}
			return value;
		}
	}
}
