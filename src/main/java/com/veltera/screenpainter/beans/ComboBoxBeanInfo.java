/*
 * Builds the combo-box property list on top of the inherited input-field entries. These cover the
 * display format, border and case, selection and double-click notification, the value and its
 * picture, container and placeholder settings, an input filter and length limit, item height, a
 * bitmap, selection colors, exception and termination values, a link target and event hooks.
 * Forty-one descriptors are appended after the parent's in a fixed order. Most settings come as a
 * literal plus a variable form, and a few use PropertyDescriptorExt to carry an extra string
 * beside a short name.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * The class is abstract and implements BeanInfo directly. The descriptors it builds are resolved
 * against whatever class this instance's getBeanDescriptor reports, so it works only through a
 * concrete subclass.
 */
public abstract  class ComboBoxBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo {

	/*
     * (non-Javadoc)
     * 
     * @see com.veltera.screenpainter.beans.CommonBeanInfo#getPropertyDescriptors(java.util.List)
     */
    protected void getPropertyDescriptors(List<PropertyDescriptor> propList) throws IntrospectionException {
			// Parent entries are added first, so everything appended here follows them. A name the
			// parent also adds would appear twice, since the list is never checked.
			super.getPropertyDescriptors(propList);
		BeanDescriptor beanDescriptor = this.getBeanDescriptor();
		// Each constructor call below looks up the named getter and setter on this class at once.
		// The first missing or mismatched pair throws IntrospectionException, ending the method
		// with the list partly filled.
		Class<?> beanClass = beanDescriptor.getBeanClass(); 
        // format picture
		propList.add(new PropertyDescriptor("format-picture",
				beanClass,
				"getFormatPicture", "setFormatPicture"));
        // border
		propList.add(new PropertyDescriptor("border",
				beanClass,
				"getBorder", "setBorder"));
        // no-autosel
		propList.add(new PropertyDescriptor("no-autosel",
				beanClass,
				"isNoAutosel", "setNoAutosel"));
        // case
		propList.add(new PropertyDescriptor("case",
				beanClass,
				"getCase", "setCase"));
        // notify selchange
		propList.add(new PropertyDescriptor("notify selchange",
				beanClass, 
				"isNotifySelchange", "setNotifySelchange"));
    	// notify dblclick
		propList.add(new PropertyDescriptor("notify dblclick",
				beanClass, 
				"isNotifyDblclick", "setNotifyDblclick"));
    	
        // style of control
		propList.add(new PropertyDescriptorExt("style",
				beanClass,
				"getStyle", "setStyle", "style of control"));
        // unsorted
		propList.add(new PropertyDescriptor("unsorted",
    			beanClass,
    			"isUnsorted", "setUnsorted"));
		// value
	    propList.add(new PropertyDescriptor("value",
    			beanClass, "getValue", "setValue"));
    	
		// Value entries come in pairs, a literal setting and its variable form, each with its own
		// accessors. For example, value uses getValue and setValue, while value variable uses
		// getValueVariable and setValueVariable.
		propList.add(new PropertyDescriptor("value variable",
				beanClass,
				"getValueVariable", "setValueVariable"));
		// value picture
		propList.add(new PropertyDescriptor("value picture",
				beanClass,
				"getValuePicture", "setValuePicture"));
		
		// The container entries follow the value group. The display name has a space, but the
		// accessors are named explicitly, so getValueContainer and setValueContainer must exist
		// exactly as spelled.
		propList.add(new PropertyDescriptor("value container",
				beanClass,
				"getValueContainer", "setValueContainer"));
		
		// Kept right after value container so the two container settings stay adjacent in the list
		// order.
		propList.add(new PropertyDescriptor("value container item",
				beanClass,
				"getValueContainerItem", "setValueContainerItem"));
		
    	// placeholder
    	propList.add(new PropertyDescriptor("placeholder",
				beanClass, 
				"getPlaceholder", "setPlaceholder"));

    	// placeholder variable
    	propList.add(new PropertyDescriptor("placeholder variable",
				beanClass, 
				"getPlaceholderVariable", "setPlaceholderVariable"));
    	
    	// input-filter
    	propList.add(new PropertyDescriptor("input-filter",
				beanClass, 
				"getInputFilter", "setInputFilter"));

    	// input-filter variable
    	propList.add(new PropertyDescriptor("input-filter variable",
				beanClass, 
				"getInputFilterVariable", "setInputFilterVariable"));
		
    	// max-text
		propList.add(new PropertyDescriptor("max-text",
				beanClass, 
				"getMaxText", "setMaxText"));

    	// max-text variable
		propList.add(new PropertyDescriptor("max-text variable",
				beanClass, 
				"getMaxTextVariable", "setMaxTextVariable"));
		
		// item height
		propList.add(new PropertyDescriptor("item-height",
				beanClass, 
				"getItemHeight", "setItemHeight"));
		
		// item height in pixels
		propList.add(new PropertyDescriptor("item-height pixels",
				beanClass, 
				"getItemHeightPixels", "setItemHeightPixels"));
		
		// item height var
		propList.add(new PropertyDescriptor("item-height variable",
				beanClass, 
				"getItemHeightVariable", "setItemHeightVariable"));
		// item to add
		propList.add(new PropertyDescriptor("item-to-add",
				beanClass, 
				"getItemToAdd", "setItemToAdd"));

		// The bitmap width settings come before the bitmap itself; nothing here sorts the entries,
		// so insertion order is the order left in the list.
		propList.add(new PropertyDescriptor("bitmap-width",
				beanClass, 
				"getBitmapWidth", "setBitmapWidth"));
		propList.add(new PropertyDescriptor("bitmap-width variable",
				beanClass, 
				"getBitmapWidthVariable", "setBitmapWidthVariable"));
		
		// The selection-color entries after this use PropertyDescriptorExt, with short names such
		// as sel_color and sel_b_color and a longer fifth string. The exception and termination
		// values and the event hooks, such as getNtfSelChangeEv, follow the same explicit-accessor
		// rule.
		propList.add(new PropertyDescriptor("bitmap",
				beanClass, 
				"getBitmap", "setBitmap"));
		
    	// selection color

		propList.add(new PropertyDescriptorExt("sel_color",
				beanClass, 
				"getSelectionColor","setSelectionColor", "selection color"));
    	// selection color variable

		propList.add(new PropertyDescriptorExt("sel_color variable",
				beanClass, 
				"getSelectionColorVariable","setSelectionColorVariable", "selection color variable"));
    	// selection  background color
    	
    	propList.add(new PropertyDescriptorExt("sel_b_color",
    			beanClass, 
    			"getSelectionBackgroundColor","setSelectionBackgroundColor", "selection background color"));
    	// selection background color variable

    	propList.add(new PropertyDescriptorExt("sel_b_color variable",
    			beanClass, 
    			"getSelectionBackgroundColorVariable","setSelectionBackgroundColorVariable", "selection background color variable"));

    	
    	// selection  foreground color

    	propList.add(new PropertyDescriptorExt("sel_f_color",
    			beanClass, 
    			"getSelectionForegroundColor","setSelectionForegroundColor", "selection foreground color"));
    		// selection foreground color variable

    	propList.add(new PropertyDescriptorExt("sel_f_color variable",
    			beanClass, 
    			"getSelectionForegroundColorVariable","setSelectionForegroundColorVariable", "selection foreground color variable"));
    	
    	
    	// exception value
		propList.add(new PropertyDescriptor("exception-value",
				beanClass, 
				"getExceptionValue", "setExceptionValue"));

    	// termination value
		propList.add(new PropertyDescriptor("termination-value",
				beanClass, 
				"getTerminationValue", "setTerminationValue"));

    	// exception value variable
    	propList.add(new PropertyDescriptor("exception-value variable",
				beanClass, 
				"getExceptionValueVariable", "setExceptionValueVariable"));
    	// termination value variable
    	propList.add(new PropertyDescriptor("termination-value variable",
    			beanClass, 
    			"getTerminationValueVariable", "setTerminationValueVariable"));
    	// Link To
		propList.add(new PropertyDescriptor("Link To",
				beanClass, 
				"getLinkTo", "setLinkTo"));    
		//ntf-selchange event
		propList.add(new PropertyDescriptor("ntf-selchange event",
				beanClass,
				"getNtfSelChangeEv", "setNtfSelChangeEv"));
	    //ntf-selchange exception
	    propList.add(new PropertyDescriptor("ntf-selchange exception",
	    			beanClass,
	    			"getNtfSelChangeEx", "setNtfSelChangeEx"));
	    //cmd-dblclick event
		propList.add(new PropertyDescriptor("cmd-dblclick event",
				beanClass,
				"getCmdDblClickEv", "setCmdDblClickEv"));
		
	  //cmd-dblclick exception
	    propList.add(new PropertyDescriptor("cmd-dblclick exception",
    			beanClass,
    			"getCmdDblClickEx", "setCmdDblClickEx"));
    }

}
