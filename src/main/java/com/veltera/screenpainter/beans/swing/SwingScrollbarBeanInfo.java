/*
 * Gives the introspector one static BeanDescriptor for SwingScrollbar; property descriptors come
 * unchanged from ScrollbarBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.ScrollbarBeanInfo;

import java.beans.BeanDescriptor;

public class SwingScrollbarBeanInfo extends ScrollbarBeanInfo {
    
    private final static BeanDescriptor  beanDescriptor = new BeanDescriptor(SwingScrollbar.class);
    
    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }
}
