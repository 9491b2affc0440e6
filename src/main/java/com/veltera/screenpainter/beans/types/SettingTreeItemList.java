/*
 * List of SettingTreeItem roots. It overrides set and add so that every item placed directly in
 * the list has a null parent, which marks it as top level. Elements must be SettingTreeItem,
 * because both methods cast them. createNew(parent) ignores parent and casts the result of
 * createNew().
 */
package com.veltera.screenpainter.beans.types;

/**
 * Abstract list of tree setting entries.
 */

public abstract class SettingTreeItemList extends SettingItemList {
	  
	public SettingTreeItemList() {
	  	super();
	}

	/**
	 * Copy constructor
	 * @param toCopy
	 */
	public SettingTreeItemList(SettingTreeItemList toCopy) {
		super(toCopy);
	}
	
	public SettingTreeItem createNew(SettingTreeItem parent) {
		return (SettingTreeItem) createNew();
   }

   // top-level items have no parent
   public void setSettingAt(int index, SettingItem element) {
   	if (index < getSettingCount()) {
   		settingList.setElementAt(element, index);
   		// Replacing a slot clears the new item's parent, unlike SettingTreeItem.setChildAt, which
   		// sets it.
   		SettingTreeItem item = (SettingTreeItem) element;
   		item.parent = null;
   	}
   }

   public void addSetting(int index, SettingItem entry) {
   	if (entry == null)
   		return;

   	if (index >= 0 && index < getSettingCount()) {
   		settingList.add(index, entry);
   	} else {
   		settingList.addElement(entry);
   	}
   	SettingTreeItem item = (SettingTreeItem) entry;
   	item.parent = null;
   }

   public void removeSetting(SettingItem entry) {
   	if (entry != null) {
   		// Finds the position of the first equal item, then removes by index; an entry that is not
   		// present is ignored.
   		int i = indexOf(entry);
   		if (i >= 0)
   			removeSetting(i);
   	}
   }

   public void removeSetting(int pos) {
   	if (pos >= 0 && pos < settingList.size()) {
   		settingList.removeElementAt(pos);
   	}
   }
}
