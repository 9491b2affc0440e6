/*
 * Opens a layout-data dialog seeded with the current string value and returns whatever that dialog
 * yields.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.LayoutDataDialog;

import org.eclipse.swt.widgets.Shell;

public class LayoutDataEditor extends DialogEditor {
@Override
protected Object openDialog(Shell shell) {
	return new LayoutDataDialog(shell,(String)getValue(), false).openDialog();
}
}
