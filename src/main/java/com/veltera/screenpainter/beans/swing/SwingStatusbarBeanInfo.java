/*
 * Gives the introspector SwingStatusbar's bean descriptor and the inherited property descriptors.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.StatusBarBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SwingStatusbarBeanInfo extends StatusBarBeanInfo
{
    
    private final static BeanDescriptor  beanDescriptor = new BeanDescriptor(SwingStatusbar.class);
    
    /**
     * Static cache filled from StatusBarBeanInfo on the first getPropertyDescriptors call; after
     * that, every instance returns that same array.
     */
    private static PropertyDescriptor[] propertyDescriptors = null;
    
   
    public BeanDescriptor getBeanDescriptor()
    {
        return beanDescriptor;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        if (propertyDescriptors == null) {
            propertyDescriptors = super.getPropertyDescriptors();
        }
        return propertyDescriptors;
    }
}
