/*
 * Base for dialog editors that show their value in a read-only text field, formatted by
 * valueToString. The value changes only through the dialog, or is cleared to null with the Delete
 * key. Losing focus, Escape and Return all pass the current value to vListener and then dispose
 * the editor.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public abstract class TextDialogEditor extends DialogEditor implements
		ElementsProvider {

	protected Text text;

	public void setFocus() {
		this.text.setFocus();
	}

	void intHandleEvent(final Event event) {
		switch (event.type) {
			case SWT.FocusOut: {
				// Deferred with asyncExec so the new focus owner is known. When focus moves to the
				// text field or the dialog button, the editor stays open.
				event.display.asyncExec(new Runnable() {
					public void run() {
						Control focusControl = event.display.getFocusControl();
						if (focusControl == contents || focusControl == button) {
							return;
						}
						if (vListener != null) {
							vListener.valueChanged(getValue());
						}
						dispose();
					}
				});
				break;
			}
			case SWT.Traverse: {
				switch (event.detail) {
					// Escape commits the value just as Return does. Setting doit to false stops
					// any further traversal.
					case SWT.TRAVERSE_ESCAPE:
					case SWT.TRAVERSE_RETURN:
						if (vListener != null) {
							vListener.valueChanged(getValue());
						}
						dispose();
						event.doit = false;
				}
				break;
			}
		}
	}

	void addListener(int eventType, Listener listener) {
		super.addListener(eventType, listener);
		this.contents.addListener(eventType, listener);
	}

	protected Control createContents(Composite cell) {
		this.text = new Text(cell, SWT.NONE);
		this.text.setEditable(false);
		this.text.addKeyListener(KeyListener.keyPressedAdapter(
				event -> {
				// Delete clears the value to null, because the text field itself is not editable.
				if (event.keyCode == SWT.DEL) {
					setValue(null);
				}
			}));
		this.contents = this.text;
		return this.contents;
	}

	protected void updateContents(Object value) {
		this.text.setText(valueToString(value));
	}

	protected String elementToString(Object value) {
		return valueToString(value);
	}

}
