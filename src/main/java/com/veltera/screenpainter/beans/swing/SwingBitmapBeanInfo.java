/*
 * Gives bean tools a descriptor naming `SwingBitmap`, one shared static instance, with everything
 * else inherited from `BitmapBeanInfo`.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.BitmapBeanInfo;

import java.beans.BeanDescriptor;

public class SwingBitmapBeanInfo extends BitmapBeanInfo {

	private static final BeanDescriptor beanDescriptor = new BeanDescriptor(SwingBitmap.class);
	
	public BeanDescriptor getBeanDescriptor() {
		return beanDescriptor;
	}
}
