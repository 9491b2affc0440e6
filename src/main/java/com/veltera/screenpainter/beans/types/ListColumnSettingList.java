/*
 * A setting list whose items are ListColumnSetting objects: createNew supplies blank columns, and
 * Clone copies through the SettingItemList copy constructor.
 */
package com.veltera.screenpainter.beans.types;

public class ListColumnSettingList  extends SettingItemList{
	public ListColumnSettingList(ListColumnSettingList src) {
		super(src);
	}
	public ListColumnSettingList(){
		setName("Column settings");
	}

	public SettingItemList Clone() {
		return new ListColumnSettingList(this);
	}

	public SettingItem createNew() {
		return new ListColumnSetting();
	}

	public Class getType() {
		return ListColumnSetting.class;
	}
}
