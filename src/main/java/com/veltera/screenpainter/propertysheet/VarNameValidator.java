/*
 * Cell validator for variable names that rejects null and any name already defined in the screen
 * program. A child variable is checked under its 'name of parent' form, and FILLER in any case is
 * always accepted.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.VariableType;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class VarNameValidator implements ICellEditorValidator {
	private ScreenProgram sp;
	private VariableType varType;
	
	public VarNameValidator(ScreenProgram sp, VariableType varType) {
		this.sp = sp;
		this.varType = varType;
	}
	
	public String isValid(Object value) {
		if (value == null) {
			return ISPBundle.getString("null_not_allowed_msg");
		}
		String varName = value.toString();
		if (varName.equalsIgnoreCase("filler")) {
			return null;
		}
		
		// qualify the name with its parent, if any
		if (varType.getParent() != null) {
			// For example, 'amount' under a parent whose qualified name is 'rec' is looked up as
			// 'amount of rec'.
			varName = value.toString()+ " of " + varType.getVParent().getQName();
		} 

		// With no screen program, every non-null name passes.
		if (sp != null && sp.getProgramVariable(varName) != null) {
			return ISPBundle.getString("dupl_varname_msg");
		}
		return null;
	}
}
