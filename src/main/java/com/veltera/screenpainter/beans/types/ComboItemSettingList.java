/*
 * A settings list whose new entries are ComboItemSetting objects. The no-argument constructor
 * names it "Item settings", and Clone copies it through the superclass copy constructor.
 */
package com.veltera.screenpainter.beans.types;

public class ComboItemSettingList extends SettingItemList {
	public ComboItemSettingList(ComboItemSettingList clone) {
		super(clone);
	}

	public ComboItemSettingList() {
		setName("Item settings");
	}
	
	public SettingItemList Clone() {
		return new ComboItemSettingList(this);
	}
	
	public SettingItem createNew() {
		return new ComboItemSetting();
	}

	public Class getType() {
		return ComboItemSetting.class;
	}
}
