/*
 * Supplies find-in-object result labels by delegating to FindInObjectUtilities.getLabelFor.
 */
package com.veltera.screenpainter.findinobject;

import com.veltera.plugins.editor.findinobject.IFindInObjectHelper;

public class ISPFindInObjectHelper implements IFindInObjectHelper {

  public String getLabelFor(Object object) {
    return FindInObjectUtilities.getLabelFor(object);
  }
  
}
