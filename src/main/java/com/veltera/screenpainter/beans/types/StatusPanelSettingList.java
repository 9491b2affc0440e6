/*
 * Ordered list of StatusPanelSetting items. It overrides the add and replace paths so that each
 * stored item points back at this list, which lets a panel work out its own index.
 */
package com.veltera.screenpainter.beans.types;

public class StatusPanelSettingList extends SettingItemList {
	
	public StatusPanelSettingList(StatusPanelSettingList source)
	{
		super(source);
		
	}
	
	public StatusPanelSettingList() {
		setName("Panel settings");
	}
	
	/**
	 * The copy goes through the copy constructor, and SettingItemList decides what is copied.
	 */
	public SettingItemList Clone()
	{
		return new StatusPanelSettingList(this);
	}

	public SettingItem createNew() {
		return new StatusPanelSetting();
	}

	public Class getType() {
		return StatusPanelSetting.class;
	}
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.SettingItemList#setSettingAt(int, com.veltera.screenpainter.beans.types.SettingItem)
	 */
	public void setSettingAt(int index, SettingItem setting) {
		// The parent is set after the super call. The cast expects a StatusPanelSetting, the kind
		// that createNew and getType both name.
		super.setSettingAt(index, setting);
		((StatusPanelSetting)setting).setParent(this);
	}
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.SettingItemList#addSetting(int, com.veltera.screenpainter.beans.types.SettingItem)
	 */
	public void addSetting(int index, SettingItem setting) {
		// Same back-link as setSettingAt, so inserted panels also report the right index.
		super.addSetting(index, setting);
		((StatusPanelSetting)setting).setParent(this);
	}

}
