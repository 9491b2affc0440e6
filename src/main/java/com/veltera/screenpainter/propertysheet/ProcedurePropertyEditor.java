/*
 * JFace cell-editor form of the procedure combo: a blank entry followed by the current program's
 * procedures, filled once at construction. Enter, or losing focus to anything outside the editor,
 * commits the trimmed text. doSetValue and doGetValue translate between procedure names and combo
 * selections.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ProcedurePropertyEditor extends ComboCellEditor {

	public ProcedurePropertyEditor(Composite parent) {
		super(parent, SWT.NONE, getElements());
	}

	public boolean isEditable() {
		return true;
	}

	private static String[] getElements() {
		String[] programProcedures = PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramProcedures();
		String[] res = new String[programProcedures.length + 1];
		// Slot 0 is the blank entry that stands for no procedure.
		res[0] = "";
		System.arraycopy(programProcedures, 0, res, 1, programProcedures.length);
		return res;
	}

	protected Control createControl(Composite parent) {
		final CCombo combo = (CCombo) super.createControl(parent);
		combo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR) {
					commitValue();
				}

			}

		});
		combo.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				// Check if another control of the editor has the focus
				boolean deactivate = true;
				// Deactivation happens only if no child of the combo's parent holds focus.
				Control[] childs = combo.getParent().getChildren();
				for (Control control : childs) {
					
					if (control.isFocusControl()) {
						deactivate = false;
						break;
					}
				}
				if(deactivate)
				{
					commitValue();
					fireApplyEditorValue();
					deactivate();
				}
			}
		});

		return combo;
	}

	private void commitValue() {
		String text = ((CCombo) getControl()).getText().trim();
		// Blank text clears the value and a valid identifier becomes the value. Any other text is
		// ignored without applying anything.
		if (text.length() == 0) {
			setValue(null);
			fireApplyEditorValue();
		} else if (PluginUtilities.isValidIdentifier(text)) {

			setValue(text);
			fireApplyEditorValue();
		}
	}

	protected void doSetValue(Object value) {
		CCombo combo = (CCombo) getControl();
		if (combo == null)
			return;
		String newText = (String) value;

		if (newText == null || newText.length() == 0) {
			combo.select(0);
		} else {
			int ix = indexOf(combo,newText);
			// A name not found case-insensitively among the items after the blank entry is
			// appended and selected, so the combo can show names outside the program's list.
			if (ix <= 0) {
				combo.add(newText);
				combo.select(combo.getItemCount() - 1);
			} else {
				combo.select(ix);
			}
		}
	}

	protected Object doGetValue() {
		CCombo combo = (CCombo) getControl();
		if (combo == null)
			return null;

		int i = combo.getSelectionIndex();
		// Index 0 (blank) and -1 (no selection) both read as null.
		if (i < 1)
			return null;

		return combo.getText();
	}
	
	private int indexOf(CCombo combo, String s)
	{
		String s1 = s.trim();
		for(int i = 1; i< combo.getItemCount(); i++)
		{
			if(s1.equalsIgnoreCase(combo.getItem(i)))
				return i;
		}	
		return -1;
	}
}
