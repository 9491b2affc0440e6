/*
 * Ordered, Vector-backed list of SettingItem with a display name; subclasses supply Clone, the
 * factory createNew and the element class. Index-based set, get and remove ignore out-of-range
 * positions, and getSettingAt returns null for them. addSetting drops null entries and appends
 * when the index is out of range. The copy constructor clones every item, so the copy shares no
 * items with its source.
 */
package com.veltera.screenpainter.beans.types;

import java.util.Vector;

/**
 * Abstract list of setting entries.
 */

public abstract class SettingItemList {

  /**
   * Defaults to the fully qualified class name until setName is called.
   */
  private String name = getClass().getName();
  protected Vector settingList = new Vector();

  public abstract SettingItemList Clone();

  public SettingItemList(SettingItemList toCopy) {
  	SettingItem[] items = toCopy.getSettings();
	// addSetting skips a null clone, so an item whose Clone returns null is left out of the copy.
	for(int i = 0; i < items.length; i++) {
		addSetting(items[i].Clone());
	}  
	setName(toCopy.getName());
  }
  
  public SettingItemList() {
  	super();
  }
  	
  
  /**
   * @param newName the name to be shown in other gui lists
   */
  public void setName(String newName) {
    // Only replaces a non-null name; once the name is null it stays null.
    if (name != null)
      name = newName;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }
  
  public int indexOf(SettingItem elem) {
  	return settingList.indexOf(elem);
  }
  
  public void setSettingAt(int index, SettingItem element) {
  	if(index >= 0 && index < getSettingCount()) {
  		settingList.setElementAt(element, index);
  	}
  }
  
  public SettingItem getSettingAt(int index) {
      if (index >= 0 && index < getSettingCount()){
          return (SettingItem) settingList.elementAt(index);        
      }
      return null;
  }

  
 	public final SettingItem[] getSettings() {
 		SettingItem[] ret = new SettingItem[settingList.size()];
 		settingList.toArray(ret);
 		return ret;
 	}

 	/**
 	 * use this method to avoid array alloc.
 	 */
 	public final void toArray(SettingItem[] array) {
 		// Vector.toArray writes into the given array only if it has at least getSettingCount
 		// slots; otherwise it fills a new array that is discarded here. If the array has extra
 		// slots, the slot after the last item is set to null.
 		settingList.toArray(array);
 	}
 	
 	public void setSettings(SettingItem[] elements) {
 		// Old items are removed first, and null elements are skipped by addSetting.
 		settingList.clear();
 		for(int i = 0; i < elements.length; i++) {
 			addSetting(elements[i]);
 		}
 	}
 	
  public final void addSetting(SettingItem entry) {
  		addSetting(-1, entry);
  }
  
  public void addSetting(int index, SettingItem entry) {
    if(entry == null) return;
    
    // With a count of 3, index 1 inserts before the second item, while index 3 or -1 appends.
    if(index >= 0 && index < getSettingCount()) {
    	settingList.add(index, entry);
    } else {
    	settingList.addElement(entry);
    }
  }
  
  public void removeSetting(SettingItem entry) {
    if(entry != null) {
      // removeElement removes only the first item equal to entry.
      settingList.removeElement(entry);
    }
  }

  public void removeSetting(int pos) {
    if(pos >= 0 && pos < settingList.size()) {
      settingList.remove(pos);
    }
  }

  public final int getSettingCount() { 
  	return settingList.size();
  }

  public void removeAllSettings() {
  	settingList.clear();
  }
  
  /**
   * Get a copy of settings in the given array.
   */  
  public void getSettings(SettingItem[] settings) {    
  	// The same length rule as toArray(SettingItem[]) applies to settings.
  	settingList.toArray(settings);
  }
  
  /**
   * Create a new element for this setting list.
   */
  public abstract SettingItem createNew();
    
  /**
   * Get the type of the elements for this list.
   * @return the type of the elements.
   */
  public abstract Class getType();
  
  /**
   * Returns the representation of this List.
   */
  public String toString() {
  	return "..."; //$NON-NLS-1$
  }
}
