/*
 * One item of a plain item list, such as records to add, proposals or init params: a single data
 * string. ItemToAddSetting extends it with hidden data and colors. ItemSettingBeanInfo exposes the
 * data to the property sheet.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class ItemSetting extends SettingItem {
	private String data;

	public ItemSetting() {
		super();
	}

	public ItemSetting(String data) {
		super();
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Fixed type code of plain item settings.
	 */
	public int getType() {
		return VelteraBeanConstants.ITEM_SETTING_TYPE;
	}

	/**
	 * The item is shown as its data, or as "" while it has none.
	 */
	public String toString() {
		return data != null ? data : "";
	}
}
