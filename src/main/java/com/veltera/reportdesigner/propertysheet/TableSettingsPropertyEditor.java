/*
 * Edits a SettingItemList property cell by opening TableSettingsDialog and returning the dialog's
 * openDialog result as the new value.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.reportdesigner.dialogs.TableSettingsDialog;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.propertysheet.AbstractDialogPropertyEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TableSettingsPropertyEditor extends AbstractDialogPropertyEditor {
    public TableSettingsPropertyEditor(Composite parent) {
	super(parent);
    }

    protected Object doOpenDialogBox(Control cellEditorWindow) {
	// The dialog is parented to the cell's shell and seeded with the current value, which must
	// cast to SettingItemList.
	TableSettingsDialog dialog = new TableSettingsDialog(cellEditorWindow.getShell(),
		(SettingItemList) getValue());
	return dialog.openDialog();
    }
}
