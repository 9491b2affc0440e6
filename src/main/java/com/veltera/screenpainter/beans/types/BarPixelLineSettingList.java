/*
 * List of bar pixel line settings: Clone copies it through the copy constructor and createNew
 * makes empty BarPixelLineSetting items.
 */
package com.veltera.screenpainter.beans.types;

public class BarPixelLineSettingList extends SettingItemList {

	/**
	 * The copy constructor does not set the name here, so any name comes from the copied list
	 * through the superclass.
	 */
	public BarPixelLineSettingList(BarPixelLineSettingList linesettings) {
		super(linesettings);
	}
	public BarPixelLineSettingList() {
		super();
		setName("Pixel line settings"); //$NON-NLS-1$
	}
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.SettingItemList#Clone()
	 */
	public SettingItemList Clone() {
		return new BarPixelLineSettingList(this);
	}
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.SettingItemList#createNew()
	 */
	public SettingItem createNew() {
		return new BarPixelLineSetting();
	}
	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.beans.types.SettingItemList#getType()
	 */
	public Class getType() {
		return BarPixelLineSetting.class;
	}

}
