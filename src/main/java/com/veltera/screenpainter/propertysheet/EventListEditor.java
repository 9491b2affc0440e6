/*
 * Edits an event list in a dialog: the current value, cast to String, and the class id fixed at
 * construction go to EventListDialog.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.dialogs.EventListDialog;

import org.eclipse.swt.widgets.Shell;

public class EventListEditor extends DialogEditor {
	private String clsid;

	public EventListEditor(String clsid) {
		this.clsid = clsid;
	}

	@Override
	protected Object openDialog(Shell shell) {
		return new EventListDialog(shell, (String) getValue(), clsid)
				.openDialog();
	}
}
