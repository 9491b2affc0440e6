/*
 * Supplies the settings pane for a menu-item settings list: the createSettingsContentPane override
 * casts the list back to a MenuItemSettingList, wraps it in a MenuSettingsContentPane with 200 and
 * 250 as size arguments, and calls createClientArea before returning it.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.propertysheet.MenuSettingsContentPane;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MenuSettingsDialog extends SettingsDialog {

	public MenuSettingsDialog(Shell parentShell, MenuItemSettingList settings) {
		super(parentShell, settings);
	}

	protected SettingsContentPane createSettingsContentPane(Composite parent, SettingItemList settings) {
		SettingsContentPane settingsContentPane = new MenuSettingsContentPane(parent, this, (MenuItemSettingList)settings, 200, 250);
		settingsContentPane.createClientArea();
		return settingsContentPane;
	}
}
