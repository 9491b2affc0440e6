/*
 * Setting list of RowColorPatternSetting items, named "Row color patterns" when created empty.
 * Clone goes through the copy constructor, which clones each item and takes the source's name.
 */
package com.veltera.screenpainter.beans.types;

public class RowColorPatternSettingList extends SettingItemList {
	
	public RowColorPatternSettingList(RowColorPatternSettingList toCopy) {
		super(toCopy);
	}

	public RowColorPatternSettingList() {
		setName("Row color patterns"); 
	}


	public SettingItemList Clone() {
		return new RowColorPatternSettingList(this);
	}

	public SettingItem createNew() {
		return new RowColorPatternSetting();
	}
	
	public Class getType() {
		return RowColorPatternSetting.class;
	}
	
	/**
	 * Returns true as soon as one item's color reports isRgb. An empty list gives false.
	 */
	public boolean hasRgbColors() {
		int n = getSettingCount();
		for(int i = 0; i < n; i++) {
			RowColorPatternSetting rcps = (RowColorPatternSetting)getSettingAt(i);
			if(rcps.getColor().isRgb()) return true;
		}
		return false;
	}
}
