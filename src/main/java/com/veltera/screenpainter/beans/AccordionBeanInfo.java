/*
 * Extends the tab-pane property list with the accordion-only properties (rollover color, delay and
 * flat style) and turns off the goto command through hasCmdGoto.
 */
package com.veltera.screenpainter.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class AccordionBeanInfo extends TabbedPaneBeanInfo implements BeanInfo {

	@Override
	protected void getPropertyDescriptors(List<PropertyDescriptor> v) throws IntrospectionException {
		super.getPropertyDescriptors(v);
		
		// The bean class comes from the descriptor a concrete subclass supplies. Each accessor
		// pair below must exist on it, or the PropertyDescriptor constructor throws
		// IntrospectionException to the caller.
		Class beanClass = getBeanDescriptor().getBeanClass();		
		
		v.add(new PropertyDescriptor("tab-rollover-color", beanClass, "getTabRolloverColor", "setTabRolloverColor"));
		v.add(new PropertyDescriptor("tab-rollover-color variable", beanClass, "getTabRolloverColorVariable", "setTabRolloverColorVariable"));
		v.add(new PropertyDescriptor("tab-delay", beanClass, "getTabDelay", "setTabDelay"));
		v.add(new PropertyDescriptor("tab-delay variable", beanClass, "getTabDelayVariable", "setTabDelayVariable"));
		v.add(new PropertyDescriptor("tab-flat", beanClass, "isTabFlat", "setTabFlat"));
	}

	@Override
	protected boolean hasCmdGoto() {
		return false;
	}

}
