/*
 * Settings pane for a grid's per-cell settings. Each new cell setting is placed on the first free
 * grid position. The x and y rows of its property table get a validator that stops two settings
 * from sharing a cell. The grid's row and column counts are read once, at construction, from the
 * selected edit part. Both the placement search and the validator scan the shared working copy,
 * valueWorkingCopy.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.model.GridModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

import java.beans.PropertyDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class CellSettingsContentPane extends SettingsContentPane {

	private int gridRowCount;
	private int gridColumnCount;
	
	public CellSettingsContentPane(
		Composite parent,
		SettingsDialog dialog,
		GridCellSettingList valueWorkingCopy,
		int leftWidth,
		int rightWidth)
	{
		super(
			parent,
			dialog,
			valueWorkingCopy,
			600,
			leftWidth,
			rightWidth);
		
		// With nothing selected both counts stay 0, so the placement search finds nothing and the
		// coordinates stay as the base addItem set them.
		VelteraScreenPainterEditPart selected_edit_part 
			= PropertyDescriptorRegistry.getCurrentSelectedEditPart();
		if (selected_edit_part != null) {
			GridModel model = (GridModel)selected_edit_part.getModel();
			AbstractGrid grid = (AbstractGrid)model.getTarget();
			gridRowCount = grid.getNumRows();
			gridColumnCount = grid.getNumColumns();
		}
	}
	
	protected SettingItem addItem(TreeItem item, boolean isNew, boolean primary) {
		GridCellSetting cellSetting = (GridCellSetting)super.addItem(item, isNew, primary); 

		// The search covers the grid first, then columns to its right with the same row count.
		// Example: in a 2x2 grid with all four cells taken, the new setting goes to column 3, row
		// 1.
		boolean ret = getNextAvailableCell(
			cellSetting,
			1, gridRowCount, gridColumnCount);
		if (!ret) {
			getNextAvailableCell(
				cellSetting,
				gridColumnCount+1, gridRowCount, Integer.MAX_VALUE);
		}
		return cellSetting;
	}

	private boolean getNextAvailableCell(
		GridCellSetting cellSetting,
		int start_col, int rows, int cols)
	{
		if (cols <= 0 || rows <= 0) {
			return false;
		}

		GridCellSettingList grid_cellSettingList = (GridCellSettingList)valueWorkingCopy;
		// Columns form the outer loop, so each column is scanned top to bottom before the next
		// one, and the first free cell wins.
		for (int x = start_col; x <= cols; x++) {
			for (int y = 1; y <= rows; y++) {
				boolean available = true;
				for (int ind = 0; ((ind < grid_cellSettingList.getSettingCount()) && available); ind++) {
					GridCellSetting cs = (GridCellSetting)grid_cellSettingList.getSettingAt(ind);
					// The setting being placed is already in the list and must not block its own
					// position.
					if (cs == cellSetting)
						continue;
					available
						&= !((cs.getX() == x) && (cs.getY() == y));
				}
				if (available) {
					cellSetting.setX(x);
					cellSetting.setY(y);
					// The tree label is reset from the setting after its position changes.
					if (currentItem != null) {
						currentItem.setText(cellSetting.toString());
					}
					return true;
				}
			}
		}
		
		return false;
	}
	
	protected PropertySheetTable createPropertySheetTable(SashForm sash) {
		return new MyPropertySheetTable(sash, SWT.NONE, this, screenProgram,
			screenProgram.getProject(),propertyColumnWidth, valueColumnWidth);
	}

	private class MyPropertySheetTable extends PropertySheetTable {

		MyPropertySheetTable(Composite parent, int style, 
			PropertySheetContainer container, ScreenProgram program,
			IProject project, int propertyColumnWidth, int valueColumnWidth) {
			super(parent, style, container, program, project, propertyColumnWidth, 
				valueColumnWidth);
		}

		protected boolean loadTable(TreeItem rootItem, PropertyDescriptor[] descr, 
			CellEditor[][] cellEditors_array, Class target_class, int prop_index) {
			boolean ret
				= super.loadTable(rootItem, descr, cellEditors_array, target_class,
					prop_index);
			String prop_id = descr[prop_index].getName();
			if (prop_id.equals("x") || prop_id.equals("y")) {
				// Only the x and y rows get the duplicate check, and the table's first target is
				// taken as the setting being edited.
				cellEditors_array[prop_index][0].setValidator(
					new CellXYValidator((GridCellSetting)targets[0], prop_id));
			}
			return ret;
		}
	}
	
	private class CellXYValidator implements ICellEditorValidator {
		GridCellSetting target;
		String propName;
		
		CellXYValidator(GridCellSetting target, String propName) {
			this.target = target;
			this.propName = propName;
		}
		
		/**
		 * The entered value replaces one coordinate and the other comes from the target; then
		 * every other setting is compared. Example: with the target at (2,3), changing x to 4
		 * fails if another setting sits at (4,3). Values of 0 or less are rejected first.
		 */
		public String isValid(Object value) {
			try {
				int int_value = Integer.parseInt(value.toString());
				if (int_value <= 0) {
					return ISPBundle.getString("greater_than_1_msg");
				}
				GridCellSettingList grid_cellSettingList 
					= (GridCellSettingList)valueWorkingCopy;
				for (int ind = 0; ind < grid_cellSettingList.getSettingCount(); ind++) {
					GridCellSetting cs = (GridCellSetting)grid_cellSettingList.getSettingAt(ind);
					if (cs == target) {
						continue;
					}
					int x,y;
					if (propName.equals("x")) {
						x = int_value;
						y = target.getY();
					} else {
						x = target.getX();
						y = int_value;
					}
					
					if (cs.getX() == x && cs.getY() == y) {
						return "Duplicate Cell setting ("+x+","+y+")";
					}
				}
				return null;
			} catch (NumberFormatException e) {
				return ISPBundle.getString("not_number_msg");
			}
		}
	}
}
