/*
 * Ordered list of TreeTableCellSetting items, with the element kind fixed by createNew and
 * getType. It sets no back-reference on the items it stores.
 */
package com.veltera.screenpainter.beans.types;

public class TreeTableCellSettingList extends SettingItemList {
	
	public TreeTableCellSettingList(TreeTableCellSettingList source)
	{
		super(source);
	}
	
	public TreeTableCellSettingList() {
		setName("Cell settings");
	}

	public SettingItemList Clone()
	{
		return new TreeTableCellSettingList(this);
	}

	public SettingItem createNew() {
		return new TreeTableCellSetting();
	}

	public Class getType() {
		return TreeTableCellSetting.class;
	}

}
