/*
 * Dialog editor that opens a SortTypeDialog on the current string value, passing along the
 * treeTable flag given at construction.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.SortTypeDialog;

import org.eclipse.swt.widgets.Shell;

public class SortTypeEditor extends DialogEditor {

	private final boolean treeTable;

	public SortTypeEditor(boolean treeTable) {
		super();
		this.treeTable = treeTable;
	}

	protected Object openDialog(Shell shell) {
		return new SortTypeDialog(
				shell,
				(String) this.getValue(),
				this.treeTable).openDialog();
	}

}
