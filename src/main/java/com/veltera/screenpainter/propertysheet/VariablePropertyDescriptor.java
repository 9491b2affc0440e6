/*
 * Creates the cell editor for a variable property according to a boolean plugin preference. When
 * it is set, a combo-based VariablePropertyEditor is built and given this descriptor's validator.
 * Otherwise a VariablePropertyTextEditor is built without the validator. In both cases the
 * property id's string form is passed as the property name, together with the stored deftype and
 * handleUsage.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class VariablePropertyDescriptor extends PropertyDescriptor {

	private int deftype;
	private int handleUsage;
	
	/**
	 * Constructor for VariablePropertyDescriptor.
	 * @param id
	 * @param displayName
	 */
	public VariablePropertyDescriptor(Object id, String displayName, int deftype, int handleUsage) {
		super(id, displayName);
		this.deftype = deftype;
		this.handleUsage = handleUsage;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		String id = getId().toString();
		if (VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getBoolean("veltera.showvariableslistined")) {
			CellEditor editor = new VariablePropertyEditor(parent, deftype, handleUsage, id);
			editor.setValidator(getValidator());
			return editor;
		}
		return new VariablePropertyTextEditor(
			parent, deftype, handleUsage, id);
	}

}
