/*
 * Small cell-editor abstraction: subclasses create an SWT control and give access to its value,
 * while one shared listener for FocusOut and Traverse commits or drops the value and disposes the
 * editor. An optional ICellEditorValidator sets errorMessage and valueValid, and the ValueListener
 * hears about committed values.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class CellEditor {
	protected ICellEditorValidator validator;
	protected String errorMessage;
	protected boolean valueValid;
	protected ValueListener vListener;
	protected boolean editable = true;
	
	public void setListener(ValueListener listener) {
		vListener = listener;
	}
	
	protected void handleValueChanged() {
		Object value = getValue();
		// A read-only editor never notifies the listener and always counts as valid.
		if (editable) {
			valueValid = isCorrect(value);
			if (vListener != null) vListener.valueChanged(value);
		}
		else {
			valueValid = true;
		}
	}
	
	void intHandleEvent(Event e) {
		switch (e.type) {
		// Escape disposes without committing, Return commits and then disposes, and any other
		// traversal returns early with nothing done.
		case SWT.Traverse:
			switch (e.detail) {
			case SWT.TRAVERSE_ESCAPE:
				break;
			case SWT.TRAVERSE_RETURN:
				handleValueChanged();
				break;
			default:
				return;		
			}
			dispose();
			// Cancels the traversal so the key does not also move focus.
			e.doit = false;
			break;
		case SWT.FocusOut:
			// Losing focus commits the value before the editor is disposed.
			handleValueChanged();
			dispose();
			break;
		}
	}
	
	public void createEditor(Composite parent) {
		// Listeners are registered only after the subclass has created its control.
		intCreateEditor(parent);
		TableItemListener ti = new TableItemListener();
		addListener(SWT.FocusOut, ti);
		addListener(SWT.Traverse, ti);
	}
	
	protected abstract void intCreateEditor(Composite parent);
	
	public abstract Control getEditor();
	
	public final void setValue(Object value) {
		// Validation runs before storing, so valueValid describes the value now being set.
		valueValid = isCorrect(value);		
		doSetValue(value);
	}
	
	protected boolean isCorrect(Object value) {
		errorMessage = null;
		if (validator == null) return true;
		errorMessage = validator.isValid(value);
		// A null or empty message from the validator counts as valid.
		return errorMessage == null || errorMessage.equals("");
	}
	
	public abstract void doSetValue(Object value);
	
	public abstract Object getValue();
	
	abstract void addListener(int type, Listener listener);
	
	public abstract void dispose();
	
	public abstract void selectAll();

	public abstract void setFocus();

	public ICellEditorValidator getValidator() {
		return validator;
	}

	/**
	 * Sets the CellEditorValidator. If a CellEditorValidator is set, the value is validated when the focus is lost.
	 * and the errorMessage is set.
	 * @param validator The validator to set.
	 */
	public void setValidator(ICellEditorValidator validator) {
		this.validator = validator;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String string) {		
		errorMessage = string;
	}

	public boolean isValueValid() {
		return valueValid;
	}

	public void setValueValid(boolean valueValid) {
		this.valueValid = valueValid;
	}
	
	public abstract String valueToString(Object value);

	public void setEditable(boolean editable) {
		this.editable = editable;		
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	private class TableItemListener implements Listener {
		public void handleEvent(Event e) {
			intHandleEvent(e);
		}
	}

}
