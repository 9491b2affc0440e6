/*
 * Exposes a single "data" property of ItemSetting to bean introspection.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ItemSettingBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {

        Class bean = ItemSetting.class;

        try {

            PropertyDescriptor[] pds = new PropertyDescriptor[1];
            pds[0] = new PropertyDescriptor("data", bean, "getData", "setData");
            return pds;

        } catch (IntrospectionException e) {

            e.printStackTrace();
            return null;

        }

    }

}
