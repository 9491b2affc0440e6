/*
 * Opens the shared settings dialog for a table's setting list and supplies a
 * TableSettingsContentPane as its content.
 */
package com.veltera.reportdesigner.dialogs;

import com.veltera.reportdesigner.propertysheet.TableSettingsContentPane;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class TableSettingsDialog extends SettingsDialog {

	public TableSettingsDialog(Shell parent, SettingItemList settings) {
		super(parent, settings);
	}

	@Override
	protected SettingsContentPane createSettingsContentPane(
			final Composite parent, final SettingItemList settings) {
		// Unlike the cell variant, the list is passed on without a cast. The pane builds its
		// widgets in createClientArea before it is returned.
		final SettingsContentPane stdContentPane = new TableSettingsContentPane(
				parent, this, settings, 200, 250);
		stdContentPane.createClientArea();
		return stdContentPane;
	}

}
