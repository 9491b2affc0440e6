/*
 * Combo editor whose value is the text of the selected item; when nothing is selected, the value
 * is an empty string.
 */
package com.veltera.screenpainter.propertysheet;

/**
 * This is the editor for the init signature. The selected combo item is
 * returned as the init signature.
 */
public class InitSignatureEditor extends ComboEditor {
	/**
	 * Gets the selected combo item as the value.
	 */
	@Override
	public Object getValue() {
		int index = combo.getSelectionIndex();
		if (index >= 0)
			return combo.getItem(index);
		return "";
	}

	/**
	 * Sets the combo selection to the value passed.
	 */
	@Override
	public void doSetValue(Object value) {
		// A null value clears the selection with index -1, so a later getValue returns an empty
		// string rather than a leftover item.
		if (value != null)
			combo.setText(value.toString());
		else
			combo.select(-1);
	}

	/**
	 * A String (the same value passed) version of the value.
	 */
	@Override
	public String valueToString(Object value) {
		return value != null ? value.toString() : "";
	}

}
