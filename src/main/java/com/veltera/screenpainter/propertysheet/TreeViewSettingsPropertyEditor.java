/*
 * Dialog-backed cell editor that passes the current tree view item settings to a
 * TreeViewSettingsDialog and uses what its openDialog returns as the new value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.dialogs.TreeViewSettingsDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TreeViewSettingsPropertyEditor extends AbstractDialogPropertyEditor {

	public TreeViewSettingsPropertyEditor(Composite parent) {
		super(parent);
	}

	protected Object doOpenDialogBox(Control control) {
		// The cell value must be a TreeViewItemSettingList, or the cast fails.
		TreeViewItemSettingList sets = (TreeViewItemSettingList) getValue();
		TreeViewSettingsDialog dlg = new TreeViewSettingsDialog(control.getShell(), sets);
		return dlg.openDialog();
	}
}
