/*
 * Validation option choice built from bit flags. Any mix of the three flags gives a value from 0
 * to 7, and names holds one label for each.
 */
package com.veltera.screenpainter.beans.types;

public class ValidationOpts extends Choice
{
  /**
   * Indexed by the combined flag value. For example, CASE_INSENSITIVE plus RIGHT_TRIMMED is 1 + 4
   * = 5, which selects the label at index 5.
   */
  private static final String names[] = { "0: None",
                                          "1: Case Insensitive",
                                          "2: Left Trimmed",
                                          "3: Case Insensitive+Left Trimmed",
                                          "4: Right Trimmed",
                                          "5: Case Insensitive+Right Trimmed",
                                          "6: Left Trimmed+Right Trimmed",
                                          "7: Case Insensitive+Left Trimmed+Right Trimmed" };

  /**
   * The flags are distinct powers of two, so they can be ORed together without overlap. NONE is
   * the empty mix.
   */
  public static final int NONE                   = 0;
  public static final int CASE_INSENSITIVE       = 1;
  public static final int LEFT_TRIMMED           = 2;
  public static final int RIGHT_TRIMMED          = 4;
    
  /**
   * Constructor
   */
  public ValidationOpts()
  {
    super();
  }

  /**
   * Contructor
   * @param value Value
   */
  public ValidationOpts(final int value)
  {
    super(value);
  }
  
  public String[] getNames()
  {
    return names;
  }
}
