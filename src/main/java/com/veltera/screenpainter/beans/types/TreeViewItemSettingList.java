/*
 * Setting-item list for tree view items. The no-argument constructor names the list, and the copy
 * constructor backs Clone. createNew makes TreeViewItemSetting entries, and getType reports that
 * same class.
 */
package com.veltera.screenpainter.beans.types;

/**
 * This class is used to manage the list of TreeViewItems
 */
public class TreeViewItemSettingList extends SettingTreeItemList
{

  /**
   * No-Args contructor
   */
  public TreeViewItemSettingList()
  {
    // Only the no-argument constructor sets this name. The copy constructor leaves everything to
    // the base copy constructor.
    this.setName("Build tree");
  }

  /**
   * Contructor
   * @param src The original TreeViewItemSettingList
   */
  public TreeViewItemSettingList(final TreeViewItemSettingList src)
  {
    super(src);
  }

  /*
   * (non-Javadoc)
   * @see com.veltera.screenpainter.beans.types.SettingItemList#Clone()
   */
  public SettingItemList Clone()
  {
    // Going through the copy constructor means the copy keeps this concrete list type, not the
    // base type.
    return new TreeViewItemSettingList(this);
  }

  /*
   * (non-Javadoc)
   * @see com.veltera.screenpainter.beans.types.SettingItemList#createNew()
   */
  public SettingItem createNew()
  {
    // Keep this class in step with the one getType returns.
    return new TreeViewItemSetting();
  }

  /* (non-Javadoc)
   * @see com.veltera.screenpainter.beans.types.SettingItemList#getType()
   */
  public Class getType()
  {
    return TreeViewItemSetting.class;
  }
}
