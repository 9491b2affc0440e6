/*
 * Edits the per-cell settings of a tree table. Each new cell setting is pre-filled with the first
 * column and tree-item pair that no setting covers yet. Edits that would give two settings the
 * same column and identifier handle are rejected. The constructor flattens the selected tree
 * table's item tree into a depth-first list and records its column count. createNew then scans
 * that list, row by row and column by column, against the working copy. A property sheet subclass
 * attaches the two duplicate-checking validators to the x and identifier-handle editors of the
 * setting being edited.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractTreeTable;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.TreeTableCellSetting;
import com.veltera.screenpainter.beans.types.TreeTableCellSettingList;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class TreeTableCellSettingsContentPane extends SettingsContentPane {
	/**
	 * Both stay zero when no edit part is selected, so createNew skips its search and puts the new
	 * setting in column 0 + 1 = 1 with no handle copied.
	 */
	private int columnCount, rowCount;
	/**
	 * Tree items in depth-first pre-order, each parent before its children; a list index is the
	 * row number createNew searches by.
	 */
	private List<TreeViewItemSetting> treeItems = new ArrayList<TreeViewItemSetting>();

	public TreeTableCellSettingsContentPane(Composite parent,
			SettingsDialog owner, TreeTableCellSettingList initValue,
			int propertyWidth, int valueWidth) {
		super(parent, owner, initValue, 600, propertyWidth, valueWidth);

		// The selected edit part's model target must be an AbstractTreeTable, or the casts here
		// throw ClassCastException.
		VelteraScreenPainterEditPart sp = 
							PropertyDescriptorRegistry.getCurrentSelectedEditPart();
		
		if (sp != null) {
			AbstractTreeTable target = (AbstractTreeTable) ((ComponentModel) sp.getModel()).getTarget();
			columnCount = target.getColumnCount();
			
			TreeViewItemSettingList items = target.getTreeItemSettings();
			int size = items.getSettingCount();
			for (int i = 0; i < size; i++) {
				addTreeItems((TreeViewItemSetting) items.getSettingAt(i));
			}
			// Nested items count as rows too, e.g. two roots with one child each give four rows.
			rowCount = treeItems.size();
		}			
	}

	/**
	 * Appends the item, then recurses into each child in order, giving a depth-first pre-order
	 * list.
	 */
	private void addTreeItems(TreeViewItemSetting parent) {
		treeItems.add(parent);
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			addTreeItems((TreeViewItemSetting) parent.getChildAt(i));
		}
	}
	
	@Override
	protected SettingItem createNew() {
		TreeTableCellSetting newItem = (TreeTableCellSetting) super.createNew();
		TreeTableCellSettingList settings = (TreeTableCellSettingList) valueWorkingCopy;
		
		// Rows are scanned in list order and columns 1 to columnCount within each row, so the
		// first gap found is the lowest free column of the earliest row; e.g. with 2 columns and
		// settings only for (1,row0) and (2,row0), the new setting gets column 1 of row 1.
		for (int i = 0; i < rowCount; i++) {
  		TreeViewItemSetting treeItem = treeItems.get(i);
			
			for (int c = 1; c <= columnCount; c++) {
				boolean found = false;
				int size = settings.getSettingCount();
				for (int j = 0; j < size; j++) {
					TreeTableCellSetting set = (TreeTableCellSetting) settings.getSettingAt(j);
					// A tree item with no identifier handle never matches, so its first column is
					// always reported as free.
					if (set.getX() == c && treeItem.getIdentifierHandle() != null
													&&	treeItem.getIdentifierHandle().equals(set.getIdentifierHandle())) {
						found = true;
						break;
					}
				}
				if (!found) {
					newItem.setX(c);
					// Without a handle on the item, the new setting keeps whatever handle the base
					// class gave it.
					if (treeItem.getIdentifierHandle() != null) {
						newItem.setIdentifierHandle(treeItem.getIdentifierHandle());
					}
					return newItem;
				}
			}
		}
		
		// Every cell is already covered, so the new setting goes one column past the last and
		// takes the first row's handle, e.g. 3 columns give x = 4.
		newItem.setX(columnCount + 1);
		if (rowCount > 0) {
			String ih = treeItems.get(0).getIdentifierHandle();
			if (ih != null) {
				newItem.setIdentifierHandle(ih);
			}
		}
		// Refreshes the detail view from the settings tree's current selection; the early return
		// above does not reach this.
		treeSelectionChanged(tree.getSelection());
		return newItem;
	}
	
	protected PropertySheetTable createPropertySheetTable(SashForm outer) {
		return new MyPropertySheetTable(outer, SWT.NONE, this, screenProgram, 
				screenProgram.getProject(), propertyColumnWidth, valueColumnWidth);
	}
	
	/**
	 * After the base class loads a row, installs duplicate-checking validators on the editors of
	 * the x and identifier-handle properties.
	 */
	private class MyPropertySheetTable extends PropertySheetTable {

		MyPropertySheetTable(Composite parent, int flags, PropertySheetContainer container,
				ScreenProgram program, IProject project, int propertyWidth, int valueWidth) {
			super(parent, flags, container, program, project, propertyWidth, valueWidth);
		}

		protected boolean loadTable(org.eclipse.swt.widgets.TreeItem item, PropertyDescriptor[] dscs, 
												CellEditor[][] editors, Class theClass, int i) {
	  	boolean valid = super.loadTable(item, dscs, editors, theClass, i);
	  	
	  	String propertyName = dscs[i].getName();
	  	if (propertyName.equals("x")) {
	  		// targets[0] is the setting being edited; the validator keeps it and reads its other
	  		// coordinate only when validation runs.
	  		editors[i][0].setValidator(new XCellValidator((TreeTableCellSetting) targets[0]));
			}
			else if (propertyName.equals("identifier-handle")) {
				editors[i][0].setValidator(new IHCellValidator((TreeTableCellSetting) targets[0]));
			}
	  	
	  	return valid;
		}
	}

	/**
	 * Rejects an empty handle, and a handle that another setting already uses in the edited
	 * setting's column; the identity test skips the edited setting itself.
	 */
	private class IHCellValidator implements ICellEditorValidator {
		TreeTableCellSetting target;
		IHCellValidator(TreeTableCellSetting target) {
			this.target = target;
		}

		public String isValid(Object value) {
			if (value == null || value.toString().length() == 0) {
				return ISPBundle.getString("null_not_allowed_msg");
			}
			TreeTableCellSettingList settings = (TreeTableCellSettingList) valueWorkingCopy;
			for (int i = 0; i < settings.getSettingCount(); i++) {
				TreeTableCellSetting s = (TreeTableCellSetting) settings.getSettingAt(i);
				// Settings with no handle never count as duplicates.
				if (s != target && s.getX() == target.getX()
				&& s.getIdentifierHandle() != null
				&& s.getIdentifierHandle().equals(value.toString()))
					return "Duplicate Cell setting (" + target.getX() + "," + value.toString() + ")";
			}
			return null;
		}
	}
	
	/**
	 * Accepts only positive integers: '0' or '-2' fail the range check, 'abc' fails parsing, and
	 * '3' fails if another setting already has column 3 with the edited setting's handle.
	 */
	private class XCellValidator implements ICellEditorValidator {
		TreeTableCellSetting target;
		XCellValidator(TreeTableCellSetting target) {
			this.target = target;
		}
		
		public String isValid(Object value) {
			int x = 0;
			try {
				x = Integer.parseInt(value.toString());
			} catch (NumberFormatException ex) {
				return ISPBundle.getString("not_number_msg");
			}
			
			if (x <= 0) {
				return ISPBundle.getString("greater_than_1_msg");
			}
			
			TreeTableCellSettingList settings = (TreeTableCellSettingList) valueWorkingCopy;
			for (int i = 0; i < settings.getSettingCount(); i++) {
				TreeTableCellSetting s = (TreeTableCellSetting) settings.getSettingAt(i);
				if (s != target && s.getX() == x
				&& s.getIdentifierHandle() != null
				&& s.getIdentifierHandle().equals(target.getIdentifierHandle()))
					return "Duplicate Cell setting (" + x + "," + target.getIdentifierHandle() + ")";
			}
			return null;
		}
	}
}
