/*
 * Holder pairing a screen name with a leaf name, with plain getters and setters. Neither field is
 * checked, so either may be null.
 */
package com.veltera.screenpainter.beans.types;

public class UponDockableLeaf
{
  private String screenName;
  private String leafName;
  
  public UponDockableLeaf()
  {
  }
  
  public UponDockableLeaf(final String screenName,final String leafName)
  {
    
    this.screenName = screenName;
    this.leafName = leafName;
  }
  
  public String getScreenName()
  {
    return screenName;
  }
  
  public void setScreenName(final String screenName)
  {
    this.screenName = screenName;
  }
  
  public String getLeafName()
  {
    return leafName;
  }
  
  public void setLeafName(final String leafName)
  {
    this.leafName = leafName;
  }
  
  public String toString()
  {
    // A missing leaf name shows as an empty string rather than "null". The screen name never
    // appears in the text.
    return leafName != null ? leafName : "";
  }
}
