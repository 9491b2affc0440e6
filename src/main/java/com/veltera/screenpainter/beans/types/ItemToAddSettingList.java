/*
 * A setting list titled "Items to add" whose new entries are ItemToAddSetting objects.
 */
package com.veltera.screenpainter.beans.types;

public class ItemToAddSettingList extends SettingItemList {

	public ItemToAddSettingList(ItemToAddSettingList l) {
		super(l);
	}

	public ItemToAddSettingList() {
		super();
		setName("Items to add");
	}

	/**
	 * Copies through the copy constructor so the list keeps its concrete type.
	 */
	public SettingItemList Clone() {
		return new ItemToAddSettingList(this);
	}

	public SettingItem createNew() {
		return new ItemToAddSetting();
	}

	public Class getType() {
		return ItemToAddSetting.class;
	}

}
