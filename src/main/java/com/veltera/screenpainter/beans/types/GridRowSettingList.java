/*
 * Holds an ordered list of grid row settings and gives each newly created row an index based on
 * the list's current size.
 */
package com.veltera.screenpainter.beans.types;

public class GridRowSettingList extends SettingItemList {
	public GridRowSettingList(GridRowSettingList settingList) {
		super(settingList);
	}
	
	public GridRowSettingList() {
		super();
		setName("Row settings");
	}
	/**
	 * Returns a new list built by the copy constructor, which delegates to the base class.
	 */
	public SettingItemList Clone() {
		return new GridRowSettingList(this);
	}
	public SettingItem createNew() {
		GridRowSetting newItem = new GridRowSetting();
		// The index is the current count plus one: with two settings in the list the new row gets
		// index 3. It is computed at creation time and is not renumbered later by this class.
		newItem.setRowIndex(getSettingCount() + 1);
		return newItem;
	}
	public Class getType() {
		return GridRowSetting.class;
	}
}
