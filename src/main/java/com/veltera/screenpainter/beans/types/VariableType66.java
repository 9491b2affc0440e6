/*
 * Level-66 variable. The constructor sets 66 through super, because this class's own level setters
 * ignore every call.
 */
package com.veltera.screenpainter.beans.types;

/**
 * Variable Types Bean
 */
public class VariableType66 extends VariableType
{
  public VariableType66()
  {
    super.setLevelAsInt(66);
  }
  
  public void setLevelAsInt(int levelAsInt){}
  public void setLevel(String level){}
}
