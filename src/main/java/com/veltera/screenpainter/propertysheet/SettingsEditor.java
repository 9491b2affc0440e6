/*
 * Dialog editor that opens a SettingsDialog on the current SettingItemList value and returns the
 * dialog's result.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.dialogs.SettingsDialog;

import org.eclipse.swt.widgets.Shell;

public class SettingsEditor extends DialogEditor {

	protected Object openDialog(Shell shell) {
		return new SettingsDialog(
				shell,
				(SettingItemList) this.getValue()).openDialog();
	}

}
