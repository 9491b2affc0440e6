/*
 * Opens a BorderWidthsDialog on the current BorderWidths value, with a title chosen from the
 * property name.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.dialogs.BorderWidthsDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BorderWidthsPropertyEditor extends AbstractDialogPropertyEditor {
	
	private String propName;
	
	public BorderWidthsPropertyEditor(Composite parent, String propName) {
		super(parent);
		this.propName = propName;
	}

	protected Object doOpenDialogBox(Control cellEditorWindow) {
		String title;
		// Only the exact name "margin width" gets the margin title; any other name, null included,
		// gets the border title.
		if ("margin width".equals(propName))  //$NON-NLS-1$
			title = "Margin width settings"; //$NON-NLS-1$
		else 
			title = "Border widths settings"; //$NON-NLS-1$
		// The cast throws ClassCastException if the current value is neither a BorderWidths nor
		// null.
		BorderWidthsDialog dialog = new BorderWidthsDialog(cellEditorWindow.getShell(), title, (BorderWidths)getValue());
		return dialog.openDialog();
	}

}
