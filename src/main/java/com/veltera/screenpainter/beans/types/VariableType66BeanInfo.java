/*
 * Describes the editable properties of a level-66 variable. It exposes a subset of VariableType's
 * accessors plus the two renames properties, and there is no value.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class VariableType66BeanInfo extends SimpleBeanInfo
{
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Every accessor is looked up on VariableType. Each named method must exist there, or the
    // constructor throws IntrospectionException.
    Class type = VariableType.class;
    try
    {
      // The "level" setter dispatches to VariableType66's override when invoked on such an
      // instance, so edits through it change nothing.
      return new PropertyDescriptor[]
      {
        new PropertyDescriptor("name", type, "getName", "setName"), 
        new PropertyDescriptor("level", type, "getLevel", "setLevel"), 
        new PropertyDescriptor("inLinkage", type, "isInLinkage", "setInLinkage"), 
        new PropertyDescriptor("inLocal", type, "isInLocal", "setInLocal"), 
        new PropertyDescriptor("inThreadLocal", type, "isInThreadLocal", "setInThreadLocal"), 
        new PropertyDescriptor("copy-file", type, "getCopyFile", "setCopyFile"), 
        new PropertyDescriptor("copy-entry", type, "getCopyEntry", "setCopyEntry"), 
        new PropertyDescriptor("copy-path", type, "getCopyFilePathName", "setCopyFilePathName"), 
        new PropertyDescriptor("comment", type, "getComment", "setComment"), 
        new PropertyDescriptor("copy-file-options", type, "getCopyFileOptions", "setCopyFileOptions"),
        new PropertyDescriptor("renames", type, "getRenames", "setRenames"),
        new PropertyDescriptor("renames thru", type, "getRenamesThru", "setRenamesThru"),
      };
    }
    catch (IntrospectionException ex)
    {
      // Returning null tells the java.beans machinery to fall back to automatic introspection.
      ex.printStackTrace();
      return null;
    }
  }
}
