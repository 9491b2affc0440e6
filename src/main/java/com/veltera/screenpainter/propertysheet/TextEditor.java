/*
 * Inline text cell editor that can treat its value as numeric. In numeric mode, a null, empty or
 * blank value is read, set and shown as "0". The editable flag lives in the superclass and is
 * copied onto the Text once it exists.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextEditor extends CellEditor {

    protected Text text;
	private boolean numeric;

	public TextEditor() {
		this(false);
	}
	
	public TextEditor(boolean numeric) {
        super();
        this.numeric = numeric;
    }

	protected void intCreateEditor(Composite parent) {
		text = new Text(parent, SWT.NONE);
		text.setBackground(parent.getBackground());
		// Applies any editable state chosen before the Text widget was created.
		setEditable(editable);
	}

    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);
        if (text != null) {
            text.setEditable(isEditable);
        }
    }

	public Control getEditor() {
		return text;
	}

	public void addListener(int eventType, Listener listener) {
		text.addListener(eventType, listener);
	}

	/**
	 * In numeric mode a blank field such as "   " yields "0". Otherwise the text is returned
	 * untrimmed, and it is never turned into a number.
	 */
	public Object getValue() {
        String value = text.getText();
		if (this.numeric) {
			if (value.trim().length() == 0) {
				value = "0";
			}
		}
		return value;
	}

	public void doSetValue(Object val0) {
		Object val = val0;
		if (this.numeric) {
			if (val == null || val.toString().trim().length() == 0) {
				val = "0";
			}
		}
		if (val == null) {
		    text.setText("");
		} else {
            text.setText(val.toString());
		}
	}

    public void dispose() {
        // vListener is cleared first, so no change notification can follow disposal.
        vListener = null;
        text.dispose();
    }

    public void selectAll() {
        text.selectAll();
    }

    public void setFocus() {
        text.setFocus();
    }

	public String valueToString(Object value) {
		if (this.numeric) {
			return value != null && value.toString().trim().length() != 0 ? value
					.toString()
					: "0";
		}
		return value == null ? "" : value.toString();
	}

}
