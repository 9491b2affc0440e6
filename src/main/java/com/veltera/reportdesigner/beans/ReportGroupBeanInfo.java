/*
 * Exposes report group sections to JavaBeans introspection by adding four group properties (page
 * skip after and before printing, group type, grouped-by) after the descriptors inherited from
 * ReportSectionBeanInfo. getPropertyDescriptors gets the bean class through getBeanDescriptor, so
 * subclasses that override getBeanDescriptor get these descriptors bound to their own class.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportGroupBeanInfo extends ReportSectionBeanInfo {

	/**
	 * One descriptor shared by all calls; subclasses hide it with their own field and
	 * getBeanDescriptor override.
	 */
	private static final BeanDescriptor descriptor = new BeanDescriptor(com.veltera.reportdesigner.beans.ReportGroupHeader.class);

public ReportGroupBeanInfo() {
}
                                           
public java.beans.PropertyDescriptor[] getPropertyDescriptors() {

    try {
        // Dynamic dispatch: in a subclass this is the subclass's bean class, and the getter and
        // setter names are looked up there.
        Class clazz =getBeanDescriptor().getBeanClass();
        PropertyDescriptor prop[]={
        	new PropertyDescriptorExt("skipPageAftPrint",
	                  clazz,"getSkipPageAfterPrint","setSkipPageAfterPrint", "skip page after print"),
        	new PropertyDescriptorExt("skipPageBefPrint",
	                  clazz,"getSkipPageBeforePrint","setSkipPageBeforePrint", "skip page before print"),
        	new PropertyDescriptorExt("rpt_group_type",
	                  clazz,"getGroupType","setGroupType", "group type"),
        	new PropertyDescriptorExt("rpt_grouped_by_var",
	                  clazz,"getGroupedBy","setGroupedBy", "grouped by")
         };
        // Inherited descriptors come first and the group ones follow: with n inherited entries the
        // result has n + 4, the group ones at indexes n to n + 3.
        PropertyDescriptor parProperty[]=super.getPropertyDescriptors();
		PropertyDescriptor all[]=new PropertyDescriptor[parProperty.length+prop.length];
		System.arraycopy(parProperty,0,all,0,parProperty.length);
		System.arraycopy(prop,0,all,parProperty.length,prop.length);
        return all;
        
    }catch (java.beans.IntrospectionException ex) {
       // Any introspection failure yields null rather than a partial array, and subclasses pass
       // that null on unchanged.
       ex.printStackTrace();
       return null;
    } 
    
}
public java.beans.BeanDescriptor getBeanDescriptor(){
    return descriptor;
}
}
