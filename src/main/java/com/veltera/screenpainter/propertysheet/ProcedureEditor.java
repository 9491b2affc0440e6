/*
 * Combo editor for a procedure name, listing a blank entry followed by the current program's
 * procedures. Values map to combo selections case-insensitively, and unknown names are appended.
 * Pressing Return commits the trimmed text and disposes the editor.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

public class ProcedureEditor extends ComboEditor {
	
	public ProcedureEditor() {
		this(null);
	}
	public ProcedureEditor(AbstractBeanControl targetControl) {
		super(true);
		setItems(getElements());
	}
	public void doSetValue(Object value) {
		if (combo == null)
			return;
		String newText = (String) value;

		if (newText == null || newText.length() == 0) {
			combo.select(0);
		} else {
			int ix = indexOf(combo,newText);
			// indexOf returns -1 for a missing name. With items "", "A", "B", the value "c" is
			// appended and index 3 selected, while "b" selects index 2.
			if (ix <= 0) {
				combo.add(newText);
				combo.select(combo.getItemCount() - 1);
			} else {
				combo.select(ix);
			}
		}
	}

	public Object getValue() {
		if (combo == null || combo.isDisposed())
			return null;

		int i = combo.getSelectionIndex();
		// Index 0 is the blank entry and -1 means no selection; both read as null.
		if (i < 1)
			return null;

		return combo.getText();
	}
	
	private int indexOf(CCombo combo, String s)
	{
		String s1 = s.trim();
		// Starts at 1 so the blank entry never matches.
		for(int i = 1; i< combo.getItemCount(); i++)
		{
			if(s1.equalsIgnoreCase(combo.getItem(i)))
				return i;
		}	
		return -1;
	}
	
	protected void intCreateEditor(Composite cell) {
		super.intCreateEditor(cell);
		combo.addTraverseListener( e -> {
			if(e.detail == SWT.TRAVERSE_RETURN)
				commitValue();
		});
	}
	
	private void commitValue() {
		String text = combo.getText().trim();

		if (text.length() == 0) {
			setValue(null);
		} else if (PluginUtilities.isValidIdentifier(text)) {

			setValue(text);
		}
		// Runs even when the text is not a valid identifier; in that case the previous value stays
		// and the editor still closes.
		handleValueChanged();
		dispose();
	}
	public String valueToString(Object value) {
		return value != null ? value.toString() : ""; //$NON-NLS-1$	
	}

	private static String[] getElements() {
		String[] programProcedures = PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramProcedures();
		String[] res = new String[programProcedures.length + 1];
		res[0] = "";
		System.arraycopy(programProcedures, 0, res, 1, programProcedures.length);
		return res;
	}
}
