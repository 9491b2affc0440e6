/*
 * Dialog-backed editor for a variable's OCCURS clause. It opens an OccursClauseDialog with the
 * variable and an enabled flag.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.OccursClauseDialog;

import org.eclipse.swt.widgets.Shell;

public class OccursEditor extends DialogEditor {
	private VariableType vt;
	/**
	 * Passed to the dialog unchanged; the one-argument constructor sets it to true.
	 */
	private boolean enabled;

	public OccursEditor(VariableType vt) {
		this(vt, true);
	}

	public OccursEditor(VariableType vt, boolean enabled) {
		this.vt = vt;
		this.enabled = enabled;
	}

	protected Object openDialog(Shell parent) {
		return new OccursClauseDialog(parent, vt, enabled).openDialog();
	}
	
	public Object[] getElements() {
		return null;
	}
}
