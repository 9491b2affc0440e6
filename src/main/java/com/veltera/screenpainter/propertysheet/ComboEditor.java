/*
 * Provides a cell editor over a plain CCombo of fixed strings whose value is the selected index as
 * an Integer, not the item text. Enter, or a selection picked with the mouse, reports the change
 * and disposes the combo, while arrow-key moves alone do not. setItems must be called before
 * intCreateEditor, because items are copied into the combo only at creation.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ComboEditor extends CellEditor {

	protected CCombo combo;
	// Items of the combo in text
	protected String[] items;
	private boolean editable;
	/**
	 * A mouse press sets this flag, and key presses and every selection clear it. Only a selection
	 * that directly follows a mouse press commits.
	 */
	private boolean mouseDown;
	private Listener listener = event -> {
		switch (event.type) {
		case SWT.KeyDown:
			mouseDown = false;
			// Enter commits through the inherited handleValueChanged and then disposes the combo.
			// doit is cleared so the key is not processed further.
			if (event.character == SWT.CR) {
				handleValueChanged();
				dispose();
				event.doit = false;
			}
			break;
			
		case SWT.MouseDown:
			mouseDown = true;
			break;
		
		case SWT.Selection:
			if (mouseDown) {
				handleValueChanged();
				dispose();
				event.doit = false;
			}
			mouseDown = false;
			break;
		default:
			break;
		}
	};

	public ComboEditor(boolean editable) {
		this.editable = editable;
	}

	public ComboEditor() {
		this(false);
	}

	/**
	 * Set the items shown in the drop down list
	 * @param value
	 */
	public void setItems(String[] value) {
		this.items = value;
	}

	void addListener(int eventType, Listener listener) {
		combo.addListener(eventType, listener);
	}

	protected void intCreateEditor(Composite parent) {
		// A non-editable editor gets both the READ_ONLY style and setEditable(false).
		combo = new CCombo(parent, editable ? SWT.NONE : SWT.READ_ONLY);
		combo.setEditable(editable);
		// Fullfill items
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				combo.add(items[i]);
			}
		}
		combo.addListener(SWT.Selection, listener);
		combo.addListener(SWT.KeyDown, listener);
		combo.addListener(SWT.MouseDown, listener);
	}

	public void dispose() {
		// The value listener is dropped before disposal, so nothing further is reported from this
		// editor.
		vListener = null;
		combo.dispose();
	}

	public Control getEditor() { return combo; }

	public Object getValue() {
		// CCombo returns -1 when nothing is selected, and that is mapped to null.
		int i = combo.getSelectionIndex();
		if (i >= 0) {
			return i;
		} else return null;
	}
	
	public void selectAll() {
	}

	public void setFocus() {
		combo.setFocus();
	}

	public void doSetValue(Object value) {
		if (value != null) {
			// The value must be an Integer index. A null value selects -1, which clears the
			// selection.
			combo.select((Integer)value);
		} else {
			combo.select(-1);
		}
	}
	
	/**
	 * The value is parsed from its toString, so an Integer or a numeric String both work. For
	 * example, with the items {"Left","Right"}, a value of 1 gives "Right", and 5 or "x" gives "".
	 */
	public String valueToString(Object value) {
		if (value != null && items != null) {
			try {
				int idx = Integer.parseInt(value.toString());
				if (idx < 0 || idx >= items.length) {
					return "";
				}
				return items[idx];
			} catch (NumberFormatException e) {
				return "";
			}
		} else return "";
	}
	
}
