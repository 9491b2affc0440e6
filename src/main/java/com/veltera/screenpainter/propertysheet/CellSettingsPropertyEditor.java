/*
 * Dialog-based cell editor that opens a CellSettingsDialog on the current value, which must be a
 * SettingItemList.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.dialogs.CellSettingsDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CellSettingsPropertyEditor
	extends AbstractDialogPropertyEditor
{
	private final int type;

	public CellSettingsPropertyEditor(Composite parent, int type) {
		super(parent);
		this.type = type;
	}
	
	/**
	 * The dialog's result becomes the new value, and type is passed to the dialog unchanged.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		return new CellSettingsDialog(
				cellEditorWindow.getShell(),
				(SettingItemList)getValue(), type)
			.openDialog();
	}
}
