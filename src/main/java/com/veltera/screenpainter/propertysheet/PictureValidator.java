/*
 * Validates a picture string typed into a cell editor against the screen root and, on success,
 * stores the analyzed attributes into the given variable type.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenRoot;
import com.veltera.screenpainter.beans.types.VariableType;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class PictureValidator implements ICellEditorValidator {
	private ScreenRoot sr;
	private VariableType vt;

	public PictureValidator(ScreenRoot sr, VariableType vt) {
		this.sr = sr;
		this.vt = vt;
	}

	public String isValid(Object value) {
		VariableType.VarAttrs va = null;
		// Null or empty input is valid and leaves the variable unchanged. A picture rejected by
		// analyzePicture returns the localized error message.
		if (value != null && (value.toString().length() != 0)) {
			if ((va = VariableType.analyzePicture(value.toString(), sr)) == null) {
				return ISPBundle.getString("illegal_picture_msg");
			}
			vt.setVAttrs(va);
		}
		return null;
	}
}
