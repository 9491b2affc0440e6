/*
 * Group usage choice that keeps usage codes as its value and maps them to the positions in names.
 * Code 67 maps to "bit", 68 to "national", and every other code to the blank entry.
 */
package com.veltera.screenpainter.beans.types;

/**
 * VariableGroupUsage
 */
public class VariableGroupUsage extends Choice
{
  private static final String names[] = { "", "bit", "national" };
  private static final int value2selection[];
  static
  {
    // Sized like VariableUsage's table so that any code it covers can be looked up here. The slots
    // not set below stay 0, the blank entry.
    value2selection = new int[VariableUsage.value2selection.length];
    value2selection[67] = 1;
    value2selection[68] = 2;
  }

  private static final int selection2value[] = {
    0,
    67,
    68 };

  
  /**
   * Constructor
   */
  public VariableGroupUsage()
  {
    super();
  }

  /**
   * Contructor
   * @param value Value
   */
  public VariableGroupUsage(final int value)
  {
    super(value);
  }
  
  public VariableGroupUsage(final String name)
  {
    super();

    // A null, empty or unmatched name leaves the value set by super(). The match ignores case, so
    // "NATIONAL" gives code 68.
    if (name != null && name.length() > 0)
    {
      for (int i = 0; i < names.length; ++i)
      {
        if (name.equalsIgnoreCase(names[i]))
        {
          setValue(selection2value[i]);
          return;
        }
      }
    }
  }
  
  public String[] getNames()
  {
    return names;
  }
  
  public void setSelection(int selection)
  {
    try
    {
      // A selection outside 0 to 2 falls back to value 0 instead of throwing.
      setValue(selection2value[selection]);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      setValue(0);
    }
  }

  public int getSelection()
  {
    // For example, a value of 68 gives selection 2 ("national"). A value outside the table gives
    // 0.
    try { return value2selection[getValue()]; }
    catch (ArrayIndexOutOfBoundsException e)
    {
      return 0;
    }
  }

}
