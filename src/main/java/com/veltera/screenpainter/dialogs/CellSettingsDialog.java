/*
 * Supplies the SettingsDialog hook that builds the settings content pane, choosing between a
 * grid-cell pane and a tree-table-cell pane from the type given to the constructor.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.TreeTableCellSettingList;
import com.veltera.screenpainter.propertysheet.CellSettingsContentPane;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;
import com.veltera.screenpainter.propertysheet.TreeTableCellSettingsContentPane;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class CellSettingsDialog extends SettingsDialog {
	private final int type;

	public CellSettingsDialog(Shell parentShell, SettingItemList sil, int type) {
		super(parentShell, sil);
		this.type = type;
	}
			
	protected SettingsContentPane createSettingsContentPane(Composite parent, SettingItemList sil) {
		// The list is cast to the subtype that fits the branch, so a list of the other subtype
		// throws ClassCastException. createClientArea runs before the pane is returned.
		SettingsContentPane scp = null;					
		// 403 is the grid cell type; anything else is a tree table cell
		if(type == VelteraBeanConstants.GRID_CELL_SETTING_TYPE)
			 scp = new CellSettingsContentPane(parent, this, (GridCellSettingList) sil, 200, 250);
		else
			scp = new TreeTableCellSettingsContentPane(parent, this, (TreeTableCellSettingList) sil, 200, 250);
		scp.createClientArea();
		return scp;
	}
}
