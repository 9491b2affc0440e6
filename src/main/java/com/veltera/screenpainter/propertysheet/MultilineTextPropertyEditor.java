/*
 * Cell editor that opens a MultilineTextDialog seeded with the current String value and the
 * property name. The dialog's openDialog result becomes the new value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.dialogs.MultilineTextDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MultilineTextPropertyEditor extends AbstractDialogPropertyEditor {
	/**
	 * The display name handed on by MultilineTextPropertyDescriptor.
	 */
	private String propName;

	public MultilineTextPropertyEditor(Composite parent, String propName) {
		super(parent);
		this.propName = propName;
	}

	/*
	 * (non-Javadoc) Method declared on
	 * DialogCellEditor.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		String value = (String) getValue();
		
		return new MultilineTextDialog(cellEditorWindow.getShell(),
				value, propName).openDialog();
	}
}
