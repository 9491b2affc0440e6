/*
 * Describes the editable properties of a level-78 variable. These are name, value and level, the
 * storage flags, the copy-file details and the comment, all looked up on VariableType.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class VariableType78BeanInfo extends SimpleBeanInfo
{
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    Class type = VariableType.class;
    try
    {
      // The level entry points at setLevel, which VariableType78 overrides to do nothing, so the
      // level stays 78. The order here sets the order of the returned array.
      return new PropertyDescriptor[]
      {
        new PropertyDescriptor("name", type, "getName", "setName"), 
        new PropertyDescriptor("value", type, "getValue", "setValue"), 
        new PropertyDescriptor("level", type, "getLevel", "setLevel"), 
        new PropertyDescriptor("inLinkage", type, "isInLinkage", "setInLinkage"), 
        new PropertyDescriptor("inLocal", type, "isInLocal", "setInLocal"), 
        new PropertyDescriptor("inThreadLocal", type, "isInThreadLocal", "setInThreadLocal"), 
        new PropertyDescriptor("copy-file", type, "getCopyFile", "setCopyFile"), 
        new PropertyDescriptor("copy-entry", type, "getCopyEntry", "setCopyEntry"), 
        new PropertyDescriptor("copy-path", type, "getCopyFilePathName", "setCopyFilePathName"), 
        new PropertyDescriptor("comment", type, "getComment", "setComment"), 
        new PropertyDescriptor("copy-file-options", type, "getCopyFileOptions", "setCopyFileOptions") 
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
