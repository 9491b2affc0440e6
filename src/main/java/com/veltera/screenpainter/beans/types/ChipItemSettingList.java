/*
 * Holds a list of ChipItemSetting entries shown as "Items to add"; createNew supplies fresh
 * default items and Clone copies the list through the copy constructor.
 */
package com.veltera.screenpainter.beans.types;

public class ChipItemSettingList extends SettingItemList {
	public ChipItemSettingList(ChipItemSettingList s) {
		super(s);
	}

	public ChipItemSettingList() {
		setName("Items to add");
	}

	@Override
	public SettingItemList Clone() {
		return new ChipItemSettingList(this);
	}

	@Override
	public SettingItem createNew() {
		return new ChipItemSetting();
	}

	@Override
	public Class getType() {
		return ChipItemSetting.class;
	}
}
