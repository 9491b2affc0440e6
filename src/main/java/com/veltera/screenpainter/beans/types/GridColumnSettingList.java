/*
 * Holds an ordered list of grid column settings. It supplies the base list with its copy, creation
 * and item-type hooks, and reports whether any column has an editor.
 */
package com.veltera.screenpainter.beans.types;

public class GridColumnSettingList extends SettingItemList {
	/**
	 * Copy constructor used by Clone; copying is delegated to the base class.
	 */
	public GridColumnSettingList(GridColumnSettingList settingList) {
		super(settingList);
	}
	
	public GridColumnSettingList() {
		super();
		// Default name for a newly created list; copies keep whatever the base class copies.
		setName("Column settings");
	}
	public SettingItemList Clone() {
		return new GridColumnSettingList(this);
	}
	public SettingItem createNew() {
		return new GridColumnSetting();
	}
	public Class getType() {
		return GridColumnSetting.class;
	}
	
	/**
	 * Returns true at the first column whose editor is non-null, and false for an empty list.
	 * Every item is cast to GridColumnSetting, as produced by createNew.
	 */
	public boolean hasEditors() {
		int n = getSettingCount();
		for (int i = 0; i < n; i++) {
			GridColumnSetting cs = (GridColumnSetting)getSettingAt(i);
			if (cs.getEditor() != null) {
				return true;
			}
		}
		return false;
	}
}
