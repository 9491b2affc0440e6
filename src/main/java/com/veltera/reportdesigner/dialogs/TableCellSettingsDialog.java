/*
 * Opens the shared settings dialog for a table cell's setting list and supplies a
 * TableCellSettingsContentPane as its content.
 */
package com.veltera.reportdesigner.dialogs;

import com.veltera.reportdesigner.beans.types.TableCellSettingList;
import com.veltera.reportdesigner.propertysheet.TableCellSettingsContentPane;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class TableCellSettingsDialog extends SettingsDialog {

	public TableCellSettingsDialog(Shell parent, TableCellSettingList settings) {
		super(parent, settings);
	}

	@Override
	protected SettingsContentPane createSettingsContentPane(
			final Composite parent, final SettingItemList settings) {
		// The cast throws ClassCastException unless the list is a TableCellSettingList.
		// createClientArea builds the pane's widgets before the pane is returned.
		final SettingsContentPane stdContentPane = new TableCellSettingsContentPane(
				parent, this, (TableCellSettingList) settings, 200, 250);
		stdContentPane.createClientArea();
		return stdContentPane;
	}

}
