/*
 * Builds ReportComponentModel instances for report controls, either from a bare type code or by
 * wrapping an existing ReportControl. Every public entry point ends in the private two-argument
 * method, which gives every type the same model class.
 */
package com.veltera.reportdesigner;

import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.VelteraBeanFactory;

public class ReportComponentFactory extends VelteraBeanFactory {
	public ReportComponentFactory(int objectType) {
		super(objectType);
	}
	
	public Object getNewObject() {
	    // The inherited object type is cast to Integer, so it must hold a boxed int.
	    return getNewObject(((Integer)getObjectType()).intValue());
	}
	
	public static ReportComponentModel getNewObject(int objectType){
	    return getNewObject(objectType, null);
	}
	
	public static ReportComponentModel getNewObject(ReportControl source){
	    return getNewObject(source.getType(), source);
	}
	
	private static ReportComponentModel getNewObject(int objectType, ReportControl source) {
		switch (objectType) {
			default :
				// When a source control is given, its model wraps it; otherwise the model is made
				// from the type code alone.
				if (source != null) {
	                return new ReportComponentModel(source);
				}
            	return new ReportComponentModel(objectType);
		}
	}

}
