/*
 * Lists the bean properties of BarPixelLineSetting that a customizer shows: shading, leading
 * shift, trailing shift and color. Each descriptor names its getter and setter outright, so the
 * display names may contain spaces.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

@SuppressWarnings({"unchecked"})
/**
 * The bean info class used in order to show only the wanted
 * properties in the bean customizer.
 */
public class BarPixelLineSettingBeanInfo extends SimpleBeanInfo {

    public BarPixelLineSettingBeanInfo() {
        super();
    }

    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        final Class BEAN_CLASS = BarPixelLineSetting.class;
        try {
            // The array order is the order in which the properties are listed.
            PropertyDescriptor[] prop =
                {
                    new PropertyDescriptor("shading", BEAN_CLASS, "getShading", "setShading"), //$NON-NLS-1$
                    new PropertyDescriptor("leading shift", BEAN_CLASS, "getLeadingShift", "setLeadingShift"), //$NON-NLS-1$
                    new PropertyDescriptor("trailing shift", BEAN_CLASS, "getTrailingShift", "setTrailingShift"), //$NON-NLS-1$
                    new PropertyDescriptor("color", BEAN_CLASS, "getColor", "setColor"), //$NON-NLS-1$
                };     
            return prop;
        } catch (IntrospectionException ex) {
            // Returning null after a failure makes the standard Introspector fall back to finding
            // the properties by reflection.
            ex.printStackTrace();
            return null;
        }
    }
}
