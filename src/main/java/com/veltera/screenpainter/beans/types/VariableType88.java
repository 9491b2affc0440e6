/*
 * Level-88 variable. The level is fixed at 88, and the copy constructor converts any VariableType,
 * keeping its true and false values.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Variable Types Bean
 */
public class VariableType88 extends VariableType
{
  public VariableType88()
  {
    super.setLevelAsInt(88);
  }
  public VariableType88(VariableType other)
  {
    // Set through super because this class's own level setters ignore calls.
    super.setLevelAsInt(88);
    setName(other.getName());
    setValue(other.getValue());
    // Unlike the level-78 copy, this also carries over the false value.
    setFalseValue(other.getFalseValue());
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
