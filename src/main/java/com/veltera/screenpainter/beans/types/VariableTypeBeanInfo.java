/*
 * Lists the editable properties of a general VariableType. These cover the structure (children,
 * redefines, occurs), data description (picture, usage, value, sign), storage flags, copy-file
 * details and naming options. Each entry binds a display label to explicit getter and setter
 * names, which are looked up on VariableType when this method runs. The level-66, 78 and 88 bean
 * infos each expose a smaller set of the same accessors.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class VariableTypeBeanInfo extends SimpleBeanInfo
{
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Every method named below must exist on VariableType with bean-compatible signatures. A
    // single mismatch throws and drops the entire array.
    Class type = VariableType.class;
    try
    {
      // Several labels differ from their accessors, for example "v-value" uses getValue2 and
      // "v-type" uses getNType. Renaming a method therefore means changing the string here too.
      // The two PropertyDescriptorExt entries take an extra fifth string argument.
      return new PropertyDescriptor[]
      {
        new PropertyDescriptor("children", type, "getChildren", 
                               "setChildren"), 
        new PropertyDescriptor("name", type, "getName", "setName"),
        new PropertyDescriptor("same as", type, "getSameAs", "setSameAs"),
        new PropertyDescriptor("redefines", type, "getRedefines", "setRedefines"), 
        new PropertyDescriptorExt("className", type, "getClassName",
                                  "setClassName", "class name"),
        new PropertyDescriptor("picture", type, "getPicture", "setPicture"), 
        new PropertyDescriptor("usage", type, "getUsage", "setUsage"), 
        new PropertyDescriptor("group-usage", type, "getGroupUsage", "setGroupUsage"),
        new PropertyDescriptor("value", type, "getValue", "setValue"),
        new PropertyDescriptorExt("v-value", type, "getValue2", "setValue2", "layout manager configuration"),
        new PropertyDescriptor("occurs", type, "getOccurs", "setOccurs"),
        new PropertyDescriptor("level", type, "getLevel", "setLevel"),
        new PropertyDescriptor("inLinkage", type, "isInLinkage", "setInLinkage"), 
        new PropertyDescriptor("inLocal", type, "isInLocal", "setInLocal"), 
        new PropertyDescriptor("inThreadLocal", type, "isInThreadLocal", "setInThreadLocal"), 
        new PropertyDescriptor("copy-file", type, "getCopyFile", "setCopyFile"), 
        new PropertyDescriptor("copy-entry", type, "getCopyEntry", "setCopyEntry"), 
        new PropertyDescriptor("copy-path", type, "getCopyFilePathName", "setCopyFilePathName"),
        new PropertyDescriptor("copy-file-options", type, "getCopyFileOptions", "setCopyFileOptions"),
        new PropertyDescriptor("comment", type, "getComment", "setComment"), 
        new PropertyDescriptor("sign is", type, "getSign", "setSign"), 
        new PropertyDescriptor("blank when zero", type, "isBlankWhenZero", "setBlankWhenZero"), 
        new PropertyDescriptor("justified", type, "isJustified", "setJustified"), 
        new PropertyDescriptor("synchronized", type, "isSynchronized", "setSynchronized"),
        new PropertyDescriptor("external", type, "isExternal", "setExternal"),
        new PropertyDescriptor("is special names", type, "getSpecialNames", "setSpecialNames"), 
        new PropertyDescriptor("identified by", type, "getIdentifiedBy", "setIdentifiedBy"), 
        new PropertyDescriptor("thread-local", type, "isThreadLocal", "setThreadLocal"),
        new PropertyDescriptor("xfdattrs", type, "getXFDAttributes", "setXFDAttributes"),
        new PropertyDescriptor("v-type", type, "getNType", "setNType"),
        new PropertyDescriptor("is typedef", type, "isTypedef", "setTypedef"),
        new PropertyDescriptor("usage typedef", type, "getUsageTypedef", "setUsageTypedef"),
      };
    }
    catch (IntrospectionException ex)
    {
      // Returning null tells the java.beans machinery to derive the properties by automatic
      // introspection instead of using this list.
      ex.printStackTrace();
      return null;
    }
  }
}
