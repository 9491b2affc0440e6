/*
 * Edits a PrintSetup property cell by opening PrintSetupDialog on its current value and returning
 * what the dialog's openDialog yields.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.reportdesigner.beans.types.PrintSetup;
import com.veltera.reportdesigner.dialogs.PrintSetupDialog;
import com.veltera.screenpainter.propertysheet.AbstractDialogPropertyEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PrintSetupPropertyEditor extends AbstractDialogPropertyEditor {

    public PrintSetupPropertyEditor(Composite parent) {
	super(parent);
    }

    protected Object doOpenDialogBox(Control cellEditorWindow) {
	// The current cell value must cast to PrintSetup; a null value passes the cast.
	PrintSetupDialog dialog = new PrintSetupDialog(cellEditorWindow.getShell(), (PrintSetup) getValue());
	return dialog.openDialog();
    }
}
