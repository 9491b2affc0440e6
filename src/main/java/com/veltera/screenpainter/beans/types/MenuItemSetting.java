/*
 * Holds one menu entry's display, state, exception and scrolling properties as a node of a
 * settings tree. The child nodes are inherited from SettingTreeItem, and getSubItems exposes them
 * as a MenuItemSetting array. getControlExceptionValues walks the subtree through getSubItems and
 * collects every positive exception value, with each parent's value ahead of its descendants'
 * values.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.util.Vector;

public class MenuItemSetting extends SettingTreeItem {
	private ImageType image;
	private boolean checked;
	private boolean enabled = true;
	private boolean separator;
	/**
	 * A new item starts with "..." as its text. toString shows an empty string only when the text
	 * is later set to null.
	 */
	private String text = "...";
	private String textVar;
	private int exceptionValue;
	private String exceptionValueVar;
	private String textPicture;
	private int bitmapNumber;
	private int bitmapWidth=16;
	private String linkTo;

	private int scrollVisibleItems;
	private int fixedTopItems;
	private int fixedBottomItems;
	private int scrollingInterval;

	public void setBitmapNumber (int number){
		bitmapNumber=number;
	}
	public int getBitmapNumber(){
		return bitmapNumber;
	}
	public void setBitmapWidth (int number){
		bitmapWidth = number;
	}
	public String getLinkTo(){		
	    return linkTo;		
	}	
	public void setLinkTo(String pLinkTo) {		
		linkTo = pLinkTo;		
	}	
	public int getBitmapWidth(){
		return bitmapWidth;
	}
	public boolean allowsDefaultValues() {
		return true;
	}
	public void setExceptionValue(int exceptionValue) {
		this.exceptionValue = exceptionValue;
	}
	public int getExceptionValue() {
		return exceptionValue;
	}

	public void setBitmap(ImageType pFile) {
		image = pFile;
	}
	public ImageType getBitmap() {
		return image;
	}
	public void setChecked(boolean pCheck) {
		checked = pCheck;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setSeparator(boolean pSep) {
		separator = pSep;
	}
	public boolean isSeparator() {
		return separator;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
	public MenuItemSetting[] getSubItems() {
		// This copies the inherited children into a typed array. Every child must be a
		// MenuItemSetting, or toArray throws ArrayStoreException.
		MenuItemSetting [] items = new MenuItemSetting[getChildCount()];
		children.toArray(items);
		return items;
	}
	public String toString() {
		return text!=null ? text : "";
	}
	public int getType() {
		return VelteraBeanConstants.MENU_ITEM_SETTING_TYPE;
	}
	/**
	 * @return Returns the textVar.
	 */
	public String getTextVariable() {
		return textVar;
	}
	/**
	 * @param textVar The textVar to set.
	 */
	public void setTextVariable(String textVar) {
		this.textVar = textVar;
	}
	/**
	 * @return Returns the exceptionValueVar.
	 */
	public String getExceptionValueVariable() {
		return exceptionValueVar;
	}
	/**
	 * @param exceptionValueVar The exceptionValueVar to set.
	 */
	public void setExceptionValueVariable(String exceptionValueVar) {
		this.exceptionValueVar = exceptionValueVar;
	}
	public String getTextPicture() {
		return textPicture;
	}
	public void setTextPicture(String textPicture) {
		this.textPicture = textPicture;
	}

	public int getScrollVisibleItems() {
		return scrollVisibleItems;
	}
	public void setScrollVisibleItems(int scrollVisibleItems) {
		this.scrollVisibleItems = scrollVisibleItems;
	}
	public int getFixedTopItems() {
		return fixedTopItems;
	}
	public void setFixedTopItems(int fixedTopItems) {
		this.fixedTopItems = fixedTopItems;
	}
	public int getFixedBottomItems() {
		return fixedBottomItems;
	}
	public void setFixedBottomItems(int fixedBottomItems) {
		this.fixedBottomItems = fixedBottomItems;
	}
	public int getScrollingInterval() {
		return scrollingInterval;
	}
	public void setScrollingInterval(int scrollingInterval) {
		this.scrollingInterval = scrollingInterval;
	}

	@Override
	public Vector<Integer> getControlExceptionValues() {
		Vector<Integer> v = new Vector<>();
		// A zero or negative value counts as no exception value and is skipped. For example, an
		// item with 5 whose sub-items hold 0 and 7 yields [5, 7].
		if (exceptionValue > 0)
			v.addElement(exceptionValue);

		MenuItemSetting [] subs = getSubItems();
		// Recursion puts each parent's value before all of its descendants' values, and duplicate
		// values across items are kept.
		for (int i=0; i<subs.length; ++i) {
			v.addAll(subs[i].getControlExceptionValues());
		}
		return v;
	}
}
