/*
 * Dialog editor that opens a SelectionModeDialog on the current string value and returns the
 * dialog's result as the new value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.SelectionModeDialog;

import org.eclipse.swt.widgets.Shell;

public class SelectionModeEditor extends DialogEditor {

	protected Object openDialog(Shell shell) {
		return new SelectionModeDialog(
				shell,
				(String) this.getValue()).openDialog();
	}

}
