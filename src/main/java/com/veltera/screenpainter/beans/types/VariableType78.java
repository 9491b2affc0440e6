/*
 * Level-78 variable. The level is fixed at 78, and the copy constructor can turn any VariableType
 * into one.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Variable Types Bean
 */
public class VariableType78 extends VariableType
{
  public VariableType78()
  {
    super.setLevelAsInt(78);
  }
  public VariableType78(VariableType other)
  {
    // Set through super because this class's own level setters do nothing.
    super.setLevelAsInt(78);
    // Only the name, value, storage flags, copy-file details and comment carry over. Other
    // attributes of the source stay at their defaults.
    setName(other.getName());
    setValue(other.getValue());
    setInLinkage(other.isInLinkage());
    setInLocal(other.isInLocal());
    setInThreadLocal(other.isInThreadLocal());
    setCopyFile(other.getCopyFile());
    setCopyEntry(other.getCopyEntry());
    setCopyFilePathName(other.getCopyFilePathName());
    setCopyFileOptions(other.getCopyFileOptions());
    setComment(other.getComment());
  }
  public void setLevelAsInt(int levelAsInt){}
  public void setLevel(String level){}
}
