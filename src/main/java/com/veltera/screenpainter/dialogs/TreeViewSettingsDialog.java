/*
 * Supplies the settings pane for a tree view's item settings list: the createSettingsContentPane
 * override casts the list back to a TreeViewItemSettingList, wraps it in a
 * TreeViewSettingsContentPane with 200 and 250 as size arguments, and calls createClientArea before
 * returning it. openDialog returns the edited copy on OK and null on cancel.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;
import com.veltera.screenpainter.propertysheet.TreeViewSettingsContentPane;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class TreeViewSettingsDialog extends SettingsDialog {

	public TreeViewSettingsDialog(Shell parentShell, TreeViewItemSettingList settings) {
		super(parentShell, settings);
	}

	protected SettingsContentPane createSettingsContentPane(Composite parent, SettingItemList settings) {
		SettingsContentPane settingsContentPane = new TreeViewSettingsContentPane(parent, this, (TreeViewItemSettingList)settings, 200, 250);
		settingsContentPane.createClientArea();
		return settingsContentPane;
	}
}
