/*
 * Cell editor that opens a SettingsDialog, parented to the cell editor's shell, on the current
 * SettingItemList value; whatever the dialog returns becomes the property value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.dialogs.SettingsDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SettingsPropertyEditor extends AbstractDialogPropertyEditor {

	public SettingsPropertyEditor(Composite parent) {
		super(parent);
	}

	protected Object doOpenDialogBox(Control cellEditorWindow) {
		return new SettingsDialog(
				cellEditorWindow.getShell(),
				(SettingItemList) this.getValue()).openDialog();
	}

}
