/*
 * Cell editor that opens a LayoutManagerDialog on the current LayoutManager value and the
 * showWrapType flag given by its descriptor. Whatever the dialog's openDialog returns becomes the
 * new value.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.dialogs.LayoutManagerDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Property editor for layout manager
 */
public class LayoutManagerPropertyEditor extends AbstractDialogPropertyEditor {
	private final boolean showWrapType;
	public LayoutManagerPropertyEditor(Composite parent,boolean showWrapType) {
		super(parent);
		this.showWrapType = showWrapType;
	}

	/*
	 * (non-Javadoc) Method declared on
	 * DialogCellEditor.
	 */
	protected Object doOpenDialogBox(Control cellEditorWindow) {
		// The cell value must be a LayoutManager or null, or this cast fails.
		return new LayoutManagerDialog(cellEditorWindow.getShell(),
				                       (LayoutManager) getValue(),this.showWrapType).openDialog();
	}
}
