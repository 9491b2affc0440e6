/*
 * Pairs a variable with the text that names it, which may carry an occurs suffix in parentheses.
 * getVarName strips that suffix to get the bare name.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PluginUtilities;

/**
 * VariableName is a Variable Name bean
 */
public class VariableName
{
  /*
   * variable associated with the name
   */
  private VariableType variable;
  
  private String       fullString;
  
  /**
   * Constructs a VariableName
   * @param var Associated variable
   * @param fullString The string which define the name. It contains
   * the variable name an identified by/occurs if present.
   */
  public VariableName(VariableType var, String fullString)
  {
    this.variable   = var;
    this.fullString = fullString;
  }

  /**
   * Gets the associated Variable
   * @return the variable that is the master of thes VariableName
   */
  public VariableType getVariable()
  {
    return variable;
  }
  
  /**
   * Sets the variable that is the master of this VariableName Bean
   * 
   * @param var associated variable
   */
  public void setVariable(VariableType var)
  {
    this.variable = var;
  }
  
  public String getFullString()
  {
    return fullString;
  }
  
  public void setFullString(String fullString)
  {
    this.fullString = fullString;
  }
  
  /**
   * Equality depends only on fullString. Two names tied to different variables still compare equal
   * if their text matches.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof VariableName))
    {
      return false;
    }
    
    return PluginUtilities.equals(fullString, ((VariableName)obj).fullString);
  }

  public int hashCode()
  {
    return fullString == null ? 0 : fullString.hashCode();
  }

  public boolean isOccurs()
  {
    // Any '(' in the text counts as an occurs.
    return fullString.indexOf('(') >= 0;
  }
  
  public String toString()
  {
    return fullString;
  }
  
  /**
   * Null or empty input is returned unchanged, and text without '(' comes back untrimmed.
   */
  public static String getVarName(final String fullName)
  {
    if (fullName == null || fullName.length() == 0)
    {
      return fullName;
    }
    int r_idx = fullName.indexOf('(');
    
    if (r_idx < 0) return fullName;
    
    // For example, "ITEM (10)" gives "ITEM". The trim removes the space before the parenthesis.
    return fullName.substring(0, r_idx).trim();
  }
}
