/*
 * Creates bar models, handing them the factory's object type as an int.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.model.BarModel;

public class BarFactory extends VelteraBeanFactory {

	public BarFactory(int type) {
		super(type);
	}

	public Object getNewObject() {
		return new BarModel(((Integer)getObjectType()).intValue());
	}

}
