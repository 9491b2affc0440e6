/*
 * The list of a menu tree holding MenuItemSetting entries. createNew supplies blank items, Clone
 * goes through the copy constructor, and getItems returns the list's entries as a typed array.
 */
package com.veltera.screenpainter.beans.types;

public class MenuItemSettingList extends SettingTreeItemList {
	public MenuItemSettingList(MenuItemSettingList src) {
		super(src);
	}
	public MenuItemSettingList() {
		setName("Build menu");
	}

	public SettingItemList Clone() {
		return new MenuItemSettingList(this);
	}

	public SettingItem createNew() {
		return new MenuItemSetting();
	}

	public Class getType() {
		return MenuItemSetting.class;
	}
	public MenuItemSetting [] getItems() {
		// Every element of settingList must be a MenuItemSetting, otherwise toArray throws
		// ArrayStoreException.
		MenuItemSetting [] items = new MenuItemSetting[settingList.size()];
		settingList.toArray(items);
		return items;
	}
}
