/*
 * A find-in-object result that also carries the object it refers to, fixed once at construction.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.findinobject.FindInObjectResult;

public class ConsistencyCheckResult 
extends FindInObjectResult {

	private Object target;
	
	public ConsistencyCheckResult(Object target) {
		super();
		this.target = target;
	}
	
	public Object getTarget() {
		return target;
	}

}
