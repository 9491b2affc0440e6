/*
 * A setting list titled "Items" whose new entries are plain ItemSetting objects.
 */
package com.veltera.screenpainter.beans.types;

public class ItemSettingList extends SettingItemList {

	public ItemSettingList(ItemSettingList l) {
		super(l);
	}

	public ItemSettingList() {
		super();
		setName("Items");
	}

	/**
	 * Copies through the copy constructor so the list keeps its concrete type.
	 */
	public SettingItemList Clone() {
		return new ItemSettingList(this);
	}

	public SettingItem createNew() {
		return new ItemSetting();
	}

	public Class getType() {
		return ItemSetting.class;
	}

    /**
     * Replaces the whole contents. An ItemToAddSetting is converted into a plain ItemSetting that
     * keeps only its data, dropping the hidden data, variables and colors. Other entries are added
     * unchanged.
     */
    public void setSettings(SettingItem[] settings) {
    	settingList.clear();
        for(int i = 0; i < settings.length; ++i) {
        	if (settings[i] instanceof ItemToAddSetting) {
        		addSetting(new ItemSetting(((ItemToAddSetting) settings[i]).getData()));
        	} else {
        		addSetting(settings[i]);
        	}
        }
    }

}
