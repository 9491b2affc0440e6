/*
 * Cells-or-pixels unit choice. The constant values match the positions of their labels in names,
 * so CELLS (0) shows as "CELLS" and PIXELS (1) as "PIXELS".
 */
package com.veltera.screenpainter.beans.types;

/**
 * Unit
 */
public class Unit extends Choice
{
  /**
   * Cells Unit
   */
  public static final int CELLS  = 0;

  /**
   * Pixels Unit
   */
  public static final int PIXELS = 1;

  private static final String names[] = { "CELLS", "PIXELS" };
  
  /**
   * Constructor
   */
  public Unit()
  {
  }

  /**
   * Contructor
   * @param value Value
   */
  public Unit(final int value)
  {
    super(value);
  }

  public String[] getNames()
  {
    return names;
  }
}
