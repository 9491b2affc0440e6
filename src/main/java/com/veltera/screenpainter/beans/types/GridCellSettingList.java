/*
 * Holds an ordered list of grid cell settings. It tells the shared list base class how to copy
 * itself and which item type to create, and it reports whether any cell has an editor control
 * attached.
 */
package com.veltera.screenpainter.beans.types;

public class GridCellSettingList extends SettingItemList {
	/**
	 * Copy constructor used by Clone; the base class does the copying from the given list.
	 */
	public GridCellSettingList(GridCellSettingList settingList) {
		super(settingList);
	}
	
	public GridCellSettingList() {
		super();
		// Gives an empty list its default name; lists made through the copy constructor do not run
		// this line.
		setName("Cell settings");
	}
	public SettingItemList Clone() {
		return new GridCellSettingList(this);
	}
	public SettingItem createNew() {
		return new GridCellSetting();
	}
	public Class getType() {
		return GridCellSetting.class;
	}
	
	/**
	 * Scans the items in order and returns true at the first one whose editor is non-null. An
	 * empty list returns false. The cast assumes every item is a GridCellSetting, which holds when
	 * items come from createNew.
	 */
	public boolean hasEditors() {
		int n = getSettingCount();
		for (int i = 0; i < n; i++) {
			GridCellSetting cs = (GridCellSetting)getSettingAt(i);
			if (cs.getEditor() != null) {
				return true;
			}
		}
		return false;
	}
}
