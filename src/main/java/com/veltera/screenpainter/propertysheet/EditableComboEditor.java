/*
 * Offers a free-text combo box in a property-sheet cell with optional suggested items. The value
 * is whatever text the box holds, so typed text that is not in the list is accepted.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class EditableComboEditor extends CellEditor {
	private Combo combo;
	private String[] items;
	
	/**
	 * Must be called before intCreateEditor, because items set later are not added to a combo that
	 * already exists.
	 */
	public void setItems(String[] items){
		this.items = items;
	}
	void addListener(int eventType, Listener l){
		combo.addListener(eventType, l);
	}
	protected void intCreateEditor(Composite parent) {
		combo = new Combo(parent, SWT.NONE);
		if (items != null){
			for (int i = 0; i < items.length; i++) {
				combo.add(items[i]);
			}
		}
		
	}
	public void dispose() {
		vListener = null;
		combo.dispose();
	}
	public Control getEditor() {
		return combo;
	}
	
	public Object getValue() {
		// Typed text counts as much as a picked item.
		return combo.getText();
	}
	public void selectAll() {
		
	}
	public void setFocus() {
		combo.setFocus();
	}
	public void doSetValue(Object value){
		// Null clears the box instead of keeping the old text.
		if (value != null)
			combo.setText(value.toString());
		else
			combo.setText("");
	}
	
	public String valueToString(Object v) {
		return (v != null) ? v.toString() : "";
	}
}
