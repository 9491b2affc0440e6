/*
 * Cell editor that opens a MenuSettingsDialog on the current MenuItemSettingList and takes the
 * dialog's openDialog result as the new value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.dialogs.MenuSettingsDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MenuSettingsPropertyEditor extends AbstractDialogPropertyEditor {
	public MenuSettingsPropertyEditor(Composite parent) {
		super(parent);
	}

	/*
	 * (non-Javadoc) Method declared on
	 * DialogCellEditor.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		// The cell value must be a MenuItemSettingList or null for this cast to succeed.
		return new MenuSettingsDialog(cellEditorWindow.getShell(),
				(MenuItemSettingList) getValue()).openDialog();
	}
}
