/*
 * GEF creation factory whose new objects are ToolbarModel instances built from the stored integer
 * type code.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.model.ToolbarModel;

public class ToolbarFactory extends VelteraBeanFactory {

	public ToolbarFactory(int objectType) {
		super(objectType);
	}
	
	public Object getNewObject() {		
		return new ToolbarModel(((Integer) getObjectType()).intValue());
	}

}
