/*
 * Maps an edit part whose model is a ModelElement or RootModel to IPropertySource2, so the tabbed
 * property framework treats it as that type; anything else maps to null.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RootModel;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.views.properties.tabbed.ITypeMapper;

public class TypeMapper implements ITypeMapper {

	public Class mapType(Object object) {
		if(object instanceof EditPart) {
			EditPart editPart = (EditPart)object;
			if(editPart.getModel() instanceof ModelElement || editPart.getModel() instanceof RootModel) {
				return IPropertySource2.class;
			}
		}
		return null;
	}
}
