/*
 * Edits a TableCellSettingList property cell by opening TableCellSettingsDialog and returning the
 * dialog's openDialog result as the cell's new value.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.reportdesigner.beans.types.TableCellSettingList;
import com.veltera.reportdesigner.dialogs.TableCellSettingsDialog;
import com.veltera.screenpainter.propertysheet.AbstractDialogPropertyEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TableCellSettingsPropertyEditor extends AbstractDialogPropertyEditor {
    public TableCellSettingsPropertyEditor(Composite parent) {
	super(parent);
    }

    protected Object doOpenDialogBox(Control cellEditorWindow) {
	// The dialog is parented to the cell's shell and seeded with the current value, which must
	// cast to TableCellSettingList.
	TableCellSettingsDialog dialog = new TableCellSettingsDialog(cellEditorWindow.getShell(),
		(TableCellSettingList) getValue());
	return dialog.openDialog();
    }
}
