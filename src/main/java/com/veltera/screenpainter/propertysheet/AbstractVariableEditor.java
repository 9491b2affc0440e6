/*
 * Base for dialog editors that choose a variable for a property. It keeps the property name, the
 * default picture, the handle usage and an optional grid control, and it wraps incoming
 * VariableType values as VariableName.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;

public abstract class AbstractVariableEditor extends DialogEditor {

	protected final String propName, defpicture;
	protected int deftype = -1;
	protected int handleUsage;
	protected final AbstractBeanControl gridCellEditor;
	
	public AbstractVariableEditor(int type, int handleUsage, String propName, String defpicture) {
		this(type, handleUsage, propName, defpicture, null);
	}
	
	public AbstractVariableEditor(int type, int handleUsage, String propName, String defpicture, AbstractBeanControl gridCellEditor) {
		this.propName = propName;
		this.defpicture = defpicture;
		this.handleUsage = handleUsage;
		this.gridCellEditor = gridCellEditor;
		// A zero or negative type becomes 0; -1 is set only by setDefaultHandleUsage.
		if (type<= 0) type = 0;
		deftype = type;
	}
	
	public void setDefaultHandleUsage(int usage) {
		handleUsage = usage;
		// Changing the handle usage clears the default type to -1.
		deftype = -1;
	}
	

	public Object getValue() {
		return value;
	}

	public void doSetValue(Object newValue) {
		if (newValue instanceof VariableType) {
			// Wrapped together with the variable's own name; any other value is stored unchanged.
			value = new VariableName((VariableType)newValue, ((VariableType)newValue).getName());
		}
		else value = newValue;
		updateContents(value);
	}

}
