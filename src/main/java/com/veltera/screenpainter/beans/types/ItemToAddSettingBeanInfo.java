/*
 * Lists the ten editable properties of ItemToAddSetting for introspection. Each value is paired
 * with its variable-name property.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ItemToAddSettingBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {

        Class bean = ItemToAddSetting.class;

        try {

            // The size must equal the number of descriptors set below.
            PropertyDescriptor[] pds = new PropertyDescriptor[10];
            pds[0] = new PropertyDescriptor("data", bean, "getData", "setData");
            // The property names contain spaces and serve as display labels. The getter and setter
            // names passed alongside them fix the accessors used.
            pds[1] = new PropertyDescriptor("data variable", bean, "getDataVariable", "setDataVariable");
            pds[2] = new PropertyDescriptor("hidden data", bean, "getHiddenData", "setHiddenData");
            pds[3] = new PropertyDescriptor("hidden data variable", bean, "getHiddenDataVariable", "setHiddenDataVariable");
            pds[4] = new PropertyDescriptor("color", bean, "getColor", "setColor");
            pds[5] = new PropertyDescriptor("color variable", bean, "getColorVariable", "setColorVariable");
            pds[6] = new PropertyDescriptor("background-color", bean, "getBackgroundColor", "setBackgroundColor");
            pds[7] = new PropertyDescriptor("background-color variable", bean, "getBackgroundColorVariable", "setBackgroundColorVariable");
            pds[8] = new PropertyDescriptor("foreground-color", bean, "getForegroundColor", "setForegroundColor");
            pds[9] = new PropertyDescriptor("foreground-color variable", bean, "getForegroundColorVariable", "setForegroundColorVariable");
            return pds;

        } catch (IntrospectionException e) {

            e.printStackTrace();
            return null;

        }

    }

}
