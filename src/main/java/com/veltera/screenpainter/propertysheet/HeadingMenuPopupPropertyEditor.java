/*
 * Cell editor that opens HeadingMenuPopupDialog, parented to the cell editor window's shell, with
 * the current value as a String and the supportedValues fixed at construction, and returns the
 * dialog's result to the superclass.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.HeadingMenuPopupDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HeadingMenuPopupPropertyEditor extends
		AbstractDialogPropertyEditor {

	private final int supportedValues;

	/**
	 * HeadingMenuPopupPropertyEditor constructor.
	 */
	public HeadingMenuPopupPropertyEditor(Composite parent, int supportedValues) {
		super(parent);
		this.supportedValues = supportedValues;
	}

	@Override
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		return new HeadingMenuPopupDialog(cellEditorWindow.getShell(),
				(String) getValue(), supportedValues).openDialog();
	}
}
