/*
 * Dialog-based editor for the heading menu popup value: it opens HeadingMenuPopupDialog with the
 * current String value and the supportedValues integer given at construction.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.HeadingMenuPopupDialog;

import org.eclipse.swt.widgets.Shell;

public class HeadingMenuPopupEditor extends DialogEditor {
	private final int supportedValues;

	public HeadingMenuPopupEditor(int supportedValues) {
		this.supportedValues = supportedValues;
	}

	@Override
	protected Object openDialog(Shell shell) {
		return new HeadingMenuPopupDialog(shell, (String) getValue(),
				supportedValues).openDialog();
	}
}
