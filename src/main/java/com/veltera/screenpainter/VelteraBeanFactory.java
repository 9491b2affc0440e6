/*
 * Abstract GEF creation factory that reports the int it was given, boxed as an Integer, as its
 * object type.
 */
package com.veltera.screenpainter;

import org.eclipse.gef.requests.CreationFactory;

public abstract class VelteraBeanFactory implements CreationFactory { 

	private Integer type;

	public VelteraBeanFactory(int type) {
		this.type = Integer.valueOf(type);
	}

	public Object getObjectType() {
		return type;
	}
}
