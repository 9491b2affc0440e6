/*
 * Lists the twelve properties of OccursClause for JavaBeans introspection, each named exactly like
 * its field and bound to an explicit accessor. These names match the PROPERTY_ID constants in
 * OccursClause.
 */
package com.veltera.screenpainter.beans.types;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class OccursClauseBeanInfo extends SimpleBeanInfo
{
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		Class type = OccursClause.class;
		try
		{
			// The keyList descriptor binds the no-argument getter and the String setter. The
			// overloads that take two arrays or a KeyList do not fit the getter and setter shapes,
			// so they are never chosen.
			return new PropertyDescriptor[]{
					new PropertyDescriptor("capacity", type, "getCapacity", "setCapacity"),
					new PropertyDescriptor("depOn", type, "getDepOn", "setDepOn"),
					new PropertyDescriptor("dynamic", type, "isDynamic", "setDynamic"),
					new PropertyDescriptor("fixed", type, "isFixed", "setFixed"),
					new PropertyDescriptor("indexed", type, "isIndexed", "setIndexed"),
					new PropertyDescriptor("indexes", type, "getIndexes", "setIndexes"),
					new PropertyDescriptor("keyList", type, "getKeyList", "setKeyList"),
					new PropertyDescriptor("keys", type, "isKeys", "setKeys"),
					new PropertyDescriptor("max", type, "getMax", "setMax"),
					new PropertyDescriptor("min", type, "getMin", "setMin"),
					new PropertyDescriptor("occurs", type, "isOccurs", "setOccurs"),
					new PropertyDescriptor("times", type, "getTimes", "setTimes"),
			};
		}
		catch (IntrospectionException ex) {  
			// Any unresolved accessor prints its trace and returns null, which tells the
			// Introspector to fall back to reflection on the class.
			ex.printStackTrace();
		}		    
		return null;		
	}
}
