/*
 * Dialog-based property-sheet cell editor: subclasses supply doOpenDialogBox, a null result
 * cancels the edit, and applying a value also deactivates the editor.
 */
package com.veltera.screenpainter.propertysheet;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractDialogPropertyEditor extends
		DialogCellEditor {

	public AbstractDialogPropertyEditor(Composite parent) {
		super(parent);
	}
	
	/* (non-Javadoc)
	 * Method declared on CellEditor.
	 */
	protected void fireApplyEditorValue() {
		super.fireApplyEditorValue();
		// Deactivates right after the value is applied, so the editor closes once the value is
		// committed.
		deactivate();
	}
	/**
	 * Opens the dialog box through doOpenDialogBox and cancels
	 * the edit when no value is returned.
	 * 
	 * @return the new value of the dialog box, or <code>null</code>
	 * if the dialog was cancelled
	 */
	protected final Object openDialogBox(Control cellEditorWindow) {
		Object res = doOpenDialogBox(cellEditorWindow);
		if (res==null)
			fireCancelEditor();
		return res;
	}
	
	protected abstract Object doOpenDialogBox(Control cellEditorWindow);

}
