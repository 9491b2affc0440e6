/*
 * Gives the introspector one static BeanDescriptor for SwingSplitPane; property descriptors come
 * unchanged from SplitPaneBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.SplitPaneBeanInfo;

import java.beans.BeanDescriptor;

public class SwingSplitPaneBeanInfo extends SplitPaneBeanInfo {
    
    private final static BeanDescriptor  beanDescriptor = new BeanDescriptor(SwingSplitPane.class);
    
    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }
}
