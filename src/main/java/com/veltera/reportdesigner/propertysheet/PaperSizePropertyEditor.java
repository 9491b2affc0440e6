/*
 * Lets a paper size cell be edited through PaperSizeDialog rather than by typing, and returns the
 * dialog's result as the new value.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.reportdesigner.beans.types.PaperSize;
import com.veltera.reportdesigner.dialogs.PaperSizeDialog;
import com.veltera.screenpainter.propertysheet.AbstractDialogPropertyEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PaperSizePropertyEditor extends AbstractDialogPropertyEditor {
    /**
     * Constructor
     * 
     * @param parent
     */
    public PaperSizePropertyEditor(Composite parent) {
	super(parent);
    }

    protected Object doOpenDialogBox(Control cellEditorWindow) {
	// Starts from the cell's current value, which must cast to PaperSize; a null value passes the
	// cast.
	PaperSizeDialog dialog = new PaperSizeDialog(cellEditorWindow.getShell(), (PaperSize) getValue());
	return dialog.openDialog();
    }
}
