/*
 * Forwards every editing operation to a wrapped CellEditor, which setCellEditor can replace at run
 * time, so one wrapper can stand in for different editors.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class CellEditorWrapper extends CellEditor {
	/**
	 * Must be non-null before any forwarding method runs, since none of them checks it.
	 */
	private CellEditor cellEditor;
	
	public CellEditorWrapper(CellEditor cellEditor) {
		super();
		this.cellEditor = cellEditor;
	}

	public CellEditor getCellEditor() {
		return cellEditor;
	}
	
	public void setCellEditor(CellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}
	
	/**
	 * Creation is forwarded too, so the wrapped editor builds the control and getEditor returns
	 * that control, not one owned by the wrapper.
	 */
	protected void intCreateEditor(Composite parent) {
		cellEditor.intCreateEditor(parent);
	}

	public Control getEditor() {
		return cellEditor.getEditor();
	}

	public void doSetValue(Object value) {
		cellEditor.doSetValue(value);
	}

	public Object getValue() {
		return cellEditor.getValue();
	}

	void addListener(int event, Listener listener) {
		cellEditor.addListener(event, listener);
	}

	public void dispose() {
		cellEditor.dispose();
	}

	public void selectAll() {
		cellEditor.selectAll();
	}

	public void setFocus() {
		cellEditor.setFocus();
	}

	public String valueToString(Object value) {
		return cellEditor.valueToString(value);
	}

}
