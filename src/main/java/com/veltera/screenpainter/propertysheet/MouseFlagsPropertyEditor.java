/*
 * Cell editor that passes the current String value to a MouseFlagsDialog and uses what its
 * openDialog returns as the new value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.MouseFlagsDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class MouseFlagsPropertyEditor extends AbstractDialogPropertyEditor {
	public MouseFlagsPropertyEditor(Composite parent) {
		super(parent);
	}

	/*
	 * (non-Javadoc) Method declared on
	 * DialogCellEditor.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		return new MouseFlagsDialog(cellEditorWindow.getShell(),
				(String) getValue()).openDialog();
	}
}
