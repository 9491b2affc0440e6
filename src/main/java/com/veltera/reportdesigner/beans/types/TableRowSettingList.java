/*
 * List of row settings that points each added or replaced item's parent at this list, so the item
 * can compute its row index.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;

public class TableRowSettingList extends SettingItemList {

	public TableRowSettingList() {

		setName("Row settings");
	}

	public TableRowSettingList(TableRowSettingList si) {

		super(si);
	}

	public SettingItem createNew() {

		return new TableRowSetting();
	}

	public Class getType() {

		return TableRowSetting.class;
	}

	/**
	 * Copies through the copy constructor; no table reference is involved here.
	 */
	public SettingItemList Clone() {

		return new TableRowSettingList(this);
	}

	@Override
	public void setSettingAt(int index, SettingItem setting) {

		// The item must be a TableRowSetting, cast after the superclass has stored it.
		super.setSettingAt(index, setting);
		// Setto il reference alla lista parent
		((TableRowSetting) setting).setParent(this);

	}

	@Override
	public void addSetting(int index, SettingItem setting) {

		super.addSetting(index, setting);

		// Setto il reference alla lista parent
		((TableRowSetting) setting).setParent(this);

	}

}
