/*
 * Rebuilds the program variable bound to an IWC panel's "value variable" property as a group of
 * three fields of any length. When that property changes, the variable bound before is
 * unregistered, the newly chosen one is reshaped and registered to the bean, and the registry's
 * variable list is flagged as changed; other keys are ignored.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractIWCPanel;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

/**
 * A component model for IWC panels.
 */
public class IWCPanelModel extends ComponentModel {
	
	private static final long serialVersionUID = 5256L;	
	
	/**
	 * Contructs a new ComponentModel with it's target set to the given
	 * Component.
	 * 
	 * @param target the new component set as target.
	 */
	public IWCPanelModel(AbstractBeanControl target) {
		super(target);
	}

	public IWCPanelModel(int type) {
		super(type);
	}
	
	public void handleSetValue(String key, Object value, ScreenProgram sp) {
		AbstractIWCPanel bean = (AbstractIWCPanel) target;
		ResourceRegistry registry = sp.getResourceRegistry();
		if ("value variable".equals(key)) {
			String var = bean.getValueVariable();
			if (var != null) {
				VariableType variable = sp.getProgramVariable(var);
				if (variable != null) {
					// This runs whenever a variable was bound, even if the new value is null, so
					// clearing the property only drops the old binding.
					registry.removeVariable(variable, !isEditorComponent());
				}
			}
			VariableName name = (VariableName) value;
			VariableType container = name!=null? name.getVariable(): null;
			if (container != null && canModify(container)) {
				container.removeAllChildren();
				// A level-77 item cannot have subordinate items in COBOL, so it is promoted to
				// level 01 before children are added.
				if (container.getLevelAsInt() == 77) container.setLevelAsInt(1);
				// Children sit two levels below the container, e.g. a level-01 container gets
				// level-03 children. Their names are the container name plus a suffix, passed
				// through getNewVariableName.
				container.addChild(VariableType.getVariable(sp.getNewVariableName(container.getName()+"-action"), "x any length", container.getLevelAsInt()+VariableType.LEVEL_INCREMENT));
				container.addChild(VariableType.getVariable(sp.getNewVariableName(container.getName()+"-data"), "x any length", container.getLevelAsInt()+VariableType.LEVEL_INCREMENT));	
				container.addChild(VariableType.getVariable(sp.getNewVariableName(container.getName()+"-bytes"), "x any length", container.getLevelAsInt()+VariableType.LEVEL_INCREMENT));					
				registry.registerVariable(container, bean, "value variable");	
				registry.getVariableTypeList().setChanged(true);					
			}			
		}
	}
}
