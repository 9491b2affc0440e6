/*
 * Gives the introspector one static BeanDescriptor for SwingSlider; property descriptors come
 * unchanged from SliderBeanInfo.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.SliderBeanInfo;

import java.beans.BeanDescriptor;

public class SwingSliderBeanInfo extends SliderBeanInfo {
    
    private final static BeanDescriptor  beanDescriptor = new BeanDescriptor(SwingSlider.class);
    
    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }
}
