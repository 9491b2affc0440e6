/*
 * Immutable pair of an object and a property name that compares both members for equality and
 * treats null members as equal only to null.
 */
package com.veltera.screenpainter.util;

public class ObjectPropertyCouple {
	public final String propName;
	public final Object object;
	public ObjectPropertyCouple(Object object, String propName) {
		this.object = object ;
		this.propName = propName ;
	}
	
	/**
	 * For example, (a, null) equals (a, null), but (a, "x") does not equal (a, null), and (null,
	 * "x") equals (null, "y").
	 */
	public boolean equals(Object that) {
		if(false == that instanceof ObjectPropertyCouple) {
			return false;
		}
		
		ObjectPropertyCouple couple = (ObjectPropertyCouple)that;
		if(object != null) {
			if(couple.object != null && object.equals(couple.object)) {
				if(propName != null) {
					return couple.propName != null ? propName.equals(couple.propName) : false;
				}
				return couple.propName == null;
			}
			return false;
		} 
		return couple.object == null;
	}

	public int hashCode() {
		if(object == null) {
			return 0;
		}
		return object.hashCode() * 31 + (propName != null ? propName.hashCode() : 0);
	}
}
