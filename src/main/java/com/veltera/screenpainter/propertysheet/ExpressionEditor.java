/*
 * Dialog-based editor that opens ExpressionBuilderDialog with the current String value and the
 * property name fixed at construction, returning the dialog's result.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.ExpressionBuilderDialog;

import org.eclipse.swt.widgets.Shell;

public class ExpressionEditor extends DialogEditor {
	private String propName;
	public ExpressionEditor(String propName) {
		this.propName = propName;
	}

	@Override
	protected Object openDialog(Shell shell) {
		return new ExpressionBuilderDialog(shell,(String) getValue(), propName).openDialog();
		
	}
}
