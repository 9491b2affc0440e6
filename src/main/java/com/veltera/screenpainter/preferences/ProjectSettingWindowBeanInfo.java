/*
 * Supplies a fixed list of property descriptors for ProjectSettingWindow, naming each getter and
 * setter explicitly so that property names can contain spaces and hyphens.
 */
package com.veltera.screenpainter.preferences;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ProjectSettingWindowBeanInfo extends SimpleBeanInfo implements BeanInfo {
  
  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    Class<ProjectSettingWindow> cl = ProjectSettingWindow.class;
    PropertyDescriptor[] pm = null;
    // If any named accessor is missing on ProjectSettingWindow the whole array is lost: the
    // exception is printed and null is returned.
    try {
      // Array order is the order in which loadProperties applies values, and each name becomes a
      // persistent key through getPersistentPropName.
      pm = new PropertyDescriptor[] {
        new PropertyDescriptor("cell-height", cl, "getCellHeight", "setCellHeight"),
        new PropertyDescriptor("cell-width", cl, "getCellWidth", "setCellWidth"),
        new PropertyDescriptor("control font", cl, "getFont", "setFont"),
        new PropertyDescriptor("color", cl, "getColor", "setColor"),
        new PropertyDescriptor("cell", cl, "isCell", "setCell"),
        new PropertyDescriptor("cell measure", cl, "getCellMeasure", "setCellMeasure"),
        new PropertyDescriptor("cell measuring control", cl, "getMeasuringControl", "setMeasuringControl"),
        new PropertyDescriptor("cell measuring font", cl, "getMeasuringFont", "setMeasuringFont"),
        new PropertyDescriptor("cell measuring style", cl, "getMeasuringStyle", "setMeasuringStyle"),
        new PropertyDescriptor("unit", cl, "getUnit", "setUnit"),
        new PropertyDescriptor("height-in-cells", cl, "getHeightInCells", "setHeightInCells"),
        new PropertyDescriptor("width-in-cells", cl, "getWidthInCells", "setWidthInCells"),
      };
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return pm;
  }

}
