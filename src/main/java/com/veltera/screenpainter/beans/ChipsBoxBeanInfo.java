/*
 * Extends the inherited input-field descriptors with chips-box properties: border and border
 * color, corner radius, border widths for the normal and rollover states, the item to add, the
 * chips type, a sort flag, and close and click event hooks. Fifteen descriptors are appended in a
 * fixed order after the parent's, each tied to explicitly named accessors on the bean class.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * The class is abstract, so it is used only through concrete subclasses, and accessor names are
 * resolved against whatever class this instance's getBeanDescriptor reports.
 */
public abstract  class ChipsBoxBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo {

	/*
     * (non-Javadoc)
     * 
     * @see com.veltera.screenpainter.beans.CommonBeanInfo#getPropertyDescriptors(java.util.List)
     */
    protected void getPropertyDescriptors(List<PropertyDescriptor> propList) throws IntrospectionException {
			// Inherited entries come first. Nothing here removes or checks for a name the parent
			// already added, so a name repeated here would appear twice.
			super.getPropertyDescriptors(propList);
		BeanDescriptor beanDescriptor = this.getBeanDescriptor();
		// The width entries below use PropertyDescriptorExt with short names such as c-brd-w and a
		// longer fifth string. Any accessor missing from this class makes the constructor throw
		// IntrospectionException and stops the list at that point.
		Class<?> beanClass = beanDescriptor.getBeanClass(); 
		
  		//border
		propList.add(new PropertyDescriptor("border",
				beanClass,
				"getBorder", "setBorder"));
  		//border color
		propList.add(new PropertyDescriptor("border color",
				beanClass, 
				"getBorderColor", "setBorderColor"));  		
  		//border color var
		propList.add(new PropertyDescriptor("border color variable",
				beanClass, 
				"getBorderColorVariable", "setBorderColorVariable"));  		
		// chips-radius
		propList.add(new PropertyDescriptor("chips-radius",
				beanClass,
				"getChipsRadius", "setChipsRadius"));
		// chips-radius variable
		propList.add(new PropertyDescriptor("chips-radius variable",
				beanClass, 
				"getChipsRadiusVariable", "setChipsRadiusVariable"));
  		//border width
		
		propList.add(new PropertyDescriptorExt("c-brd-w",
				beanClass,
				"getBorderWidth", "setBorderWidth", "chips-border-width"));
  		//border width Variable		
		
		propList.add(new PropertyDescriptorExt("c-brd-w variable",
				beanClass, 
				"getBorderWidthVariable", "setBorderWidthVariable","chips-border-width variable"));
  		//rollover border width
		
		propList.add(new PropertyDescriptorExt("c-roll-brd-w",
				beanClass,
				"getRolloverBorderWidth", "setRolloverBorderWidth", "chips-rollover-border-width"));
  		//rollover border width Variable		
		
		propList.add(new PropertyDescriptorExt("c-roll-brd-w variable",
				beanClass, 
				"getRolloverBorderWidthVariable", "setRolloverBorderWidthVariable","chips-rollover-border-width variable"));
  		// item-to-add
		propList.add(new PropertyDescriptor("item-to-add",
				beanClass,
				"getItemToAdd", "setItemToAdd"));			
  		// chips-type
		propList.add(new PropertyDescriptor("chips-type",
				beanClass, 
				"getChipsType", "setChipsType"));			
  		// unsorted
		propList.add(new PropertyDescriptor("unsorted",
				beanClass, 
				"isUnsorted", "setUnsorted"));
        //msg-close event
		propList.add(new PropertyDescriptor("msg-close event",
				beanClass,
				"getMsgCloseEv", "setMsgCloseEv"));
        //cmd-clicked event
		propList.add(new PropertyDescriptor("cmd-clicked event",
				beanClass,
				"getCmdClickedEv", "setCmdClickedEv"));
        //cmd-clicked exception
		propList.add(new PropertyDescriptor("cmd-clicked exception",
				beanClass,
				"getCmdClickedEx", "setCmdClickedEx"));
    }

}
