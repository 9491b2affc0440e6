/*
 * Vertical alignment choice with three values, whose labels getNames supplies.
 */
package com.veltera.screenpainter.beans.types;

/**
 * VAlignment is a type used to draw the vertical alignment chooser
 */
public class VAlignment extends Choice
{
  /**
   * No vertical alignment
   */
  public final static int NONE   = 0;
  
  /**
   * Align on the bottom
   */
  public final static int BOTTOM = 1;
  
  /**
   * Align on the top
   */
  public final static int TOP    = 2;

  /**
   * The order must follow the constants so that each value indexes its own label: NONE 0, BOTTOM
   * 1, TOP 2. Reordering either one would show the wrong label.
   */
  private final static String[] names = { "NONE", "BOTTOM", "TOP" };
  
  /**
   * Constructor
   */
  public VAlignment()
  {
    super();
  }
  
  /**
   * Constructor 
   * 
   * @param defaultValue Default value
   */
  public VAlignment(int defaultValue)
  {
    super(defaultValue);
  }
  
  /*
   * (non-Javadoc)
   * @see com.veltera.screenpainter.beans.types.Choice#getNames()
   */
  public String[] getNames()
  {
    return names;
  }
  
}
