/*
 * Holds a report table's cell settings and links each item placed through addSetting or
 * setSettingAt back to this list and to the owning ReportTable, so a cell can reach its table.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;

public class TableCellSettingList extends SettingItemList {

	/**
	 * Copied into each item only when the item is inserted or replaced, or by Clone.
	 * setParentTable just reassigns this field and leaves stored items unchanged.
	 */
	private ReportTable parentTable;

	public TableCellSettingList() {

		setName("Cell settings");
	}

	public TableCellSettingList(TableCellSettingList si) {

		super(si);
	}

	public SettingItem createNew() {

		return new TableCellSetting();
	}

	public Class getType() {

		return TableCellSetting.class;
	}

	/**
	 * The copy constructor does not carry parentTable, so it is set on the new list afterwards and
	 * then pushed into every item the copy holds. Each item must be a TableCellSetting or the cast
	 * fails.
	 */
	public SettingItemList Clone() {

		TableCellSettingList si = new TableCellSettingList(this);
		si.setParentTable(this.parentTable);

		// cerco di settare il parent nelle settings figlie
		// clonate
		SettingItem[] items = si.getSettings();

		if (items.length > 0) {

			for (SettingItem item : items)

				((TableCellSetting) item).setParentTable(this.parentTable);
		}

		return si;
	}

	public ReportTable getParentTable() {

		return parentTable;
	}

	public void setParentTable(ReportTable parentTable) {

		this.parentTable = parentTable;
	}

	@Override
	public void setSettingAt(int index, SettingItem setting) {

		// The superclass stores the item first. The cast then requires a TableCellSetting before
		// both back-references are set.
		super.setSettingAt(index, setting);
		// Setto il reference al parent table
		((TableCellSetting) setting).setParentTable(this.parentTable);
		((TableCellSetting) setting).setParent(this);

	}

	@Override
	public void addSetting(int index, SettingItem setting) {

		super.addSetting(index, setting);

		// Setto il reference al parent table
		((TableCellSetting) setting).setParentTable(this.parentTable);
		((TableCellSetting) setting).setParent(this);

	}
}
