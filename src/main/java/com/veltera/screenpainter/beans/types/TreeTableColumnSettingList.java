/*
 * Ordered list of TreeTableColumnSetting items, named "Build tree" by the no-argument constructor.
 * createNew supplies a column with data and display columns of 8 and sort type "-".
 */
package com.veltera.screenpainter.beans.types;

public class TreeTableColumnSettingList extends SettingItemList {
	
	public TreeTableColumnSettingList(TreeTableColumnSettingList source)
	{
		super(source);
	}
	
	public TreeTableColumnSettingList() {
		setName("Build tree");
	}
	
	public SettingItemList Clone()
	{
		return new TreeTableColumnSettingList(this);
	}

	public SettingItem createNew() {
		return new TreeTableColumnSetting();
	}

	public Class getType() {
		return TreeTableColumnSetting.class;
	}
	

}
