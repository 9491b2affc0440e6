/*
 * Describes the editable properties of a level-88 variable. It matches the level-78 set but adds
 * the "false value" property, and every accessor is looked up on VariableType.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class VariableType88BeanInfo extends SimpleBeanInfo
{
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    Class type = VariableType.class;
    try
    {
      // The property names here, such as "false value", are free labels. The explicit method names
      // are what bind each one, since the labels don't follow the getter and setter naming.
      return new PropertyDescriptor[]
      {
        new PropertyDescriptor("name", type, "getName", "setName"), 
        new PropertyDescriptor("value", type, "getValue", "setValue"), 
        new PropertyDescriptor("false value", type, "getFalseValue", "setFalseValue"), 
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
      // On any missing accessor the whole set is lost. The null return hands control back to
      // automatic introspection.
      ex.printStackTrace();
      return null;
    }
  }
}
