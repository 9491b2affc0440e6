/*
 * List of column settings that sets each added or replaced item's parent to this list, which is
 * what lets the item compute its column index.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;

public class TableColumnSettingList extends SettingItemList {

	public TableColumnSettingList() {

		setName("Column settings");
	}

	public TableColumnSettingList(TableColumnSettingList si) {

		super(si);
	}

	public SettingItem createNew() {

		return new TableColumnSetting();
	}

	public Class getType() {

		return TableColumnSetting.class;
	}

	/**
	 * Copies through the copy constructor. Unlike the cell list, there is no table reference to
	 * carry over.
	 */
	public SettingItemList Clone() {

		return new TableColumnSettingList(this);
	}

	@Override
	public void setSettingAt(int index, SettingItem setting) {

		// The item must be a TableColumnSetting, cast only after the superclass has stored it.
		super.setSettingAt(index, setting);
		// Setto il reference alla lista parent
		((TableColumnSetting) setting).setParent(this);

	}

	@Override
	public void addSetting(int index, SettingItem setting) {

		super.addSetting(index, setting);

		// Setto il reference alla lista parent
		((TableColumnSetting) setting).setParent(this);

	}

}
