/*
 * Edits a column heading layout string by opening a ColumnHeadingLayoutDialog on the current value
 * and returning the dialog's result.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.ColumnHeadingLayoutDialog;

import org.eclipse.swt.widgets.Shell;

public class ColumnHeadingLayoutEditor extends DialogEditor {

	protected Object openDialog(Shell parent) {
		return new ColumnHeadingLayoutDialog(parent, (String) getValue()).openDialog();
	}

}
