/*
 * Builds the property list for a check-box control on top of the inherited button entries: bitmaps
 * for the selected, rollover and disabled states, value settings, the on/off check values and
 * layout flags. getPropertyDescriptors appends its entries after the parent's and pulls in the
 * check-value entries midway through a separate hook. The final order is parent entries, bitmaps,
 * value, check values, then layout flags.
 */
package com.veltera.screenpainter.beans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract  class CheckBoxBeanInfo extends CommonButtonBeanInfo {

	/*
     * (non-Javadoc)
     * 
     * @see com.veltera.screenpainter.beans.CommonBeanInfo#getPropertyDescriptors(java.util.List)
     */
    protected void getPropertyDescriptors(List<PropertyDescriptor> propList) throws IntrospectionException {
			super.getPropertyDescriptors(propList);
		BeanDescriptor beanDescriptor = this.getBeanDescriptor();
		Class<?> beanClass = beanDescriptor.getBeanClass(); 

		propList.add(new PropertyDescriptor("bitmap-selected",
				beanClass, 
				"getBitmapSelected", "setBitmapSelected"));
		
		propList.add(new PropertyDescriptor("bitmap-rollover-selected",
				beanClass, 
				"getBitmapRolloverSelected", "setBitmapRolloverSelected"));		
		
		propList.add(new PropertyDescriptor("bitmap-selected variable",
				beanClass, 
				"getBitmapSelectedVariable", "setBitmapSelectedVariable"));		

		propList.add(new PropertyDescriptor("bitmap-disabled-selected",
				beanClass, 
				"getBitmapDisabledSelected", "setBitmapDisabledSelected"));
		
		propList.add(new PropertyDescriptor("bitmap-disabled-selected variable",
				beanClass, 
				"getBitmapDisabledSelectedVariable", "setBitmapDisabledSelectedVariable"));		

		propList.add(new PropertyDescriptor("bitmap-rollover-selected variable",
				beanClass, 
				"getBitmapRolloverSelectedVariable", "setBitmapRolloverSelectedVariable"));
			// Value
			propList.add(new PropertyDescriptor("value",
					beanClass, 
					"getValue", "setValue"));
			// Value var
			propList.add(new PropertyDescriptor("value variable",
					beanClass, 
					"getValueVariable", "setValueVariable"));			
			// Called after the value entries and before left-text, so the four check-on/off
			// descriptors sit at that spot in the list; overriding getCheckPropertyDescriptors
			// changes only that section.
			getCheckPropertyDescriptors(propList);
			// left-text
			propList.add(new PropertyDescriptor("left-text",
					beanClass, 
					"isLeftText", "setLeftText"));
			// left-text-alignment
			propList.add(new PropertyDescriptor("left-text-alignment",
					beanClass, 
					"getLeftTextAlignment", "setLeftTextAlignment"));
			// vtop
			propList.add(new PropertyDescriptor("vtop",
					beanClass, 
					"isVTop", "setVTop"));
			// notify
			propList.add(new PropertyDescriptor("notify",
					beanClass, 
					"isNotify", "setNotify"));			
			// The boolean flags above use is-prefixed read methods. PropertyDescriptor accepts
			// them because the names are given explicitly, and a missing method would throw
			// IntrospectionException.
			propList.add(new PropertyDescriptor("value picture",
					beanClass, 
					"getValuePicture", 
					"setValuePicture"));
			
			// transparent
			propList.add(new PropertyDescriptor("transparent",
					beanClass, 
					"isTransparent", 
					"setTransparent"));
    }
    
    /**
     * Appends the four check-on/off descriptors without calling any parent method, so it can be
     * invoked on its own. It re-reads the bean class itself because it shares no local state with
     * getPropertyDescriptors.
     */
    protected void getCheckPropertyDescriptors(List<PropertyDescriptor> propList) throws IntrospectionException {

		BeanDescriptor beanDescriptor = this.getBeanDescriptor();
		Class<?> beanClass = beanDescriptor.getBeanClass(); 
		// check-on-value
		propList.add(new PropertyDescriptor("check-on-value",
				beanClass, 
				"getCheckOnValue", "setCheckOnValue"));
		// check-on-value variable
		propList.add(new PropertyDescriptor("check-on-value variable",
				beanClass, 
				"getCheckOnValueVariable", "setCheckOnValueVariable"));
		// check-off-value
		propList.add(new PropertyDescriptor("check-off-value",
				beanClass, 
				"getCheckOffValue", "setCheckOffValue"));
		// check-off-value variable
		propList.add(new PropertyDescriptor("check-off-value variable",
				beanClass, 
				"getCheckOffValueVariable", "setCheckOffValueVariable"));
    }
}
