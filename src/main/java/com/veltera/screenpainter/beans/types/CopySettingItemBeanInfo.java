/*
 * Exposes no properties for CopySettingItem. It returns an empty array rather than null, so the
 * Introspector does not fall back to automatic analysis.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CopySettingItemBeanInfo extends SimpleBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[0];
	}
}
