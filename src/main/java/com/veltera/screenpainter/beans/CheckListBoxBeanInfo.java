/*
 * Adds the selection-mode property and its variable form to the list-control descriptors inherited
 * from the parent, appending them after the parent's entries.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract  class CheckListBoxBeanInfo extends CommonListBeanInfo  implements BeanInfo {
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltera.screenpainter.beans.CommonBeanInfo#getPropertyDescriptors(java.util.List)
	 */
	protected void getPropertyDescriptors(List<PropertyDescriptor> propList)
			throws IntrospectionException {
		super.getPropertyDescriptors(propList);
		BeanDescriptor beanDescriptor = this.getBeanDescriptor();
		Class<?> beanClass = beanDescriptor.getBeanClass();

		// PropertyDescriptorExt takes a fifth string alongside the descriptor name. Here the name
		// has a ckl- prefix and the extra string does not, so editing one leaves the other
		// unchanged.
		propList.add(new PropertyDescriptorExt("ckl-selection-mode", 
		 		beanClass,
		 		"getSelectionMode", "setSelectionMode",
		 		"selection-mode"));
    	
		propList.add(new PropertyDescriptorExt("ckl-selection-mode variable", 
		 		beanClass,
		 		"getSelectionModeVariable", "setSelectionModeVariable",
		 		"selection-mode variable"));

	}
}
