/*
 * Gives the introspector one static BeanDescriptor for SwingScrollPane; property descriptors come
 * unchanged from ScrollPaneBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.ScrollPaneBeanInfo;

import java.beans.BeanDescriptor;

public class SwingScrollPaneBeanInfo extends ScrollPaneBeanInfo {
    
    private final static BeanDescriptor  beanDescriptor = new BeanDescriptor(SwingScrollPane.class);
    
    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }
}
