/*
 * Adds to the common input field descriptors the ones an IWC panel bean exposes: its js-name and
 * js-name variable, a value variable, and the event and exception properties of the ntf-iwc-event
 * notification.
 */
package com.veltera.screenpainter.beans;

import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class IWCPanelBeanInfo extends CommonInputFieldBeanInfo implements java.beans.BeanInfo {


    protected void getPropertyDescriptors(List<PropertyDescriptor> v) throws java.beans.IntrospectionException {

        // The inherited descriptors are added first, so these five follow them in the list.
        super.getPropertyDescriptors(v);
        
    	Class c = getBeanDescriptor().getBeanClass();
    	
    	v.add(new java.beans.PropertyDescriptor("js-name"   , c, "getJsName"   , "setJsName"));
    	v.add(new java.beans.PropertyDescriptor("js-name variable", c, "getJsNameVariable", "setJsNameVariable"));
    	v.add(new java.beans.PropertyDescriptor("value variable", c, "getValueVariable", "setValueVariable"));
    	v.add(new java.beans.PropertyDescriptor("ntf-iwc-event event"    , c, "getNtfIwcEventEv"    , "setNtfIwcEventEv"));
    	v.add(new java.beans.PropertyDescriptor("ntf-iwc-event exception", c, "getNtfIwcEventEx"    , "setNtfIwcEventEx"));
    }
    
}
