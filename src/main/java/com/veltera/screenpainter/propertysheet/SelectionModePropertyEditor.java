/*
 * Cell editor that opens a SelectionModeDialog, parented to the cell editor's shell, with the
 * current string value; whatever the dialog returns becomes the new value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.SelectionModeDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SelectionModePropertyEditor extends AbstractDialogPropertyEditor {

	public SelectionModePropertyEditor(Composite parent) {
		super(parent);
	}

	protected Object doOpenDialogBox(Control cellEditorWindow) {
		return new SelectionModeDialog(
				cellEditorWindow.getShell(),
				(String) this.getValue()).openDialog();
	}

}
