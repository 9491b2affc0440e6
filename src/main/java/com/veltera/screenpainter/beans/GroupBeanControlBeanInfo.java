/*
 * Describes GroupBeanControl's editable properties to JavaBeans introspection, binding each
 * display name to the group's accessor pair. The descriptor array is rebuilt on every call and
 * keeps the order in which entries are added. PropertyDescriptorExt entries take a fifth string
 * argument in addition to the name and the two accessors.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

/**
 * Everything not overridden here falls back to SimpleBeanInfo, which returns null for the
 * remaining BeanInfo queries.
 */
public class GroupBeanControlBeanInfo extends SimpleBeanInfo implements BeanInfo {

	/**
	 * Returns the descriptors of the group's properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A fixed class literal, unlike FrameBeanInfo, which takes its bean class from the bean
		// descriptor.
		Class<?> CLASS = GroupBeanControl.class;
		
		try {
			Vector<PropertyDescriptor> v = new Vector<PropertyDescriptor>();
			// The same indexed component property that FrameBeanInfo registers, backed by
			// GroupBeanControl's array and per-index accessors.
			v.add(new IndexedPropertyDescriptor("component", CLASS,
					"getComponents", "setComponents",
					"getComponentAt", "setComponentAt"));

			// The //$NON-NLS-1$ marker flags the extra string literal as not to be externalized
			// for translation.
			v.add(new PropertyDescriptorExt("name", CLASS,
					"getName", "setName", "(name)" //$NON-NLS-1$
					));
	     	v.add(new PropertyDescriptor("line", CLASS,	
					"getLine", "setLine"));
	    	v.add(new PropertyDescriptor("column", CLASS,	
					"getColumn", "setColumn"));
			v.add(new PropertyDescriptor("line variable", CLASS,	
					"getLineVariable", "setLineVariable"));
	    	v.add(new PropertyDescriptor("column variable", CLASS,	
					"getColumnVariable", "setColumnVariable"));
			v.add(new PropertyDescriptor("enabled", CLASS,
					"isEnabled", "setEnabled"));
			v.add(new PropertyDescriptor("enabled variable", CLASS,
					"getEnabledVariable", "setEnabledVariable"));
			v.add(new PropertyDescriptor("visible", CLASS,
					"isVisible", "setVisible"));
			v.add(new PropertyDescriptor("visible variable", CLASS,
					"getVisibleVariable", "setVisibleVariable"));
	    	v.add(new PropertyDescriptor("color", CLASS,	
					"getColor", "setColor"));		    	
	    	v.add(new PropertyDescriptor("color variable", CLASS,	
					"getColorVariable", "setColorVariable"));	
	    	v.add(new PropertyDescriptor("background-color", CLASS,	
					"getBackgroundColor", "setBackgroundColor"));		    	
	    	v.add(new PropertyDescriptor("background-color variable", CLASS,	
					"getBackgroundColorVariable", "setBackgroundColorVariable"));	
	    	v.add(new PropertyDescriptor("foreground-color", CLASS,	
					"getForegroundColor", "setForegroundColor"));		    	
	    	v.add(new PropertyDescriptor("foreground-color variable", CLASS,	
					"getForegroundColorVariable", "setForegroundColorVariable"));	
	    	v.add(new PropertyDescriptor("additional properties", CLASS,	
					"getAdditionalProps", "setAdditionalProps"));	
	    	// Listed unconditionally, although getScreenSectionCode emits this procedure only when
	    	// the group holds an input field.
	    	v.add(new PropertyDescriptor("Exception procedure", CLASS,	
					"getExceptionProcedure", "setExceptionProcedure"));	
	    	v.add(new PropertyDescriptor("Event procedure", CLASS,	
					"getEventProcedure", "setEventProcedure"));	
	    	v.add(new PropertyDescriptor("After procedure", CLASS,	
					"getAfterProcedure", "setAfterProcedure"));	
	    	v.add(new PropertyDescriptor("Before procedure", CLASS,	
					"getBeforeProcedure", "setBeforeProcedure"));
			v.add(new PropertyDescriptorExt("screen-occurs", CLASS,	
					"getOccurs", "setOccurs", "occurs" //$NON-NLS-1$
					));	
			v.add(new PropertyDescriptorExt("screen-level", CLASS,	
					"getLevel", "setLevel", "level" //$NON-NLS-1$
					));	
			
			// The Vector is copied into an array sized to match, so the result holds exactly the
			// added descriptors in insertion order.
			PropertyDescriptor[] pds = new PropertyDescriptor[v.size()];
			v.toArray(pds);
			
			return pds;
		}
	    catch (IntrospectionException e) {
	    	// An unresolvable accessor name, for example, prints the stack trace. Returning null
	    	// makes the Introspector fall back to its own reflection for the properties.
	    	e.printStackTrace();
	    	return null;
	    }
	}
}
