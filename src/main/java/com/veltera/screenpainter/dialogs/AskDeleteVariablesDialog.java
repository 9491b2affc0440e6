/*
 * Shows a message dialog that lists the given variables in a table of check boxes, all of them
 * checked at first, and on OK cuts the array down to the checked ones. createCustomArea adds one
 * row per array element, in order, so row i always matches variablesToDelete[i], and buttonPressed
 * relies on that to filter. openDialog blocks in open() and returns the filtered array only after
 * OK; any other way of closing returns null.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.types.VariableType;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class AskDeleteVariablesDialog extends MessageDialog {
	private VariableType[] variablesToDelete;
	private Table table;
	private boolean okPressed;
	
	public AskDeleteVariablesDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, VariableType[] vars) {
		// MessageDialog uses each label's index as the button id, so the first label (OK) gets id
		// 0, which equals OK in buttonPressed; the final 0 makes it the default button.
		super(parentShell, dialogTitle, null, dialogMessage, NONE, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.NO_LABEL }, 0);
		this.variablesToDelete = vars;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout());

		table = new Table(area, 
				SWT.HIDE_SELECTION | SWT.SINGLE | SWT.CHECK |
				SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setWidth(400);
		column.setText("Variable"); 

		for (int i = 0; i < variablesToDelete.length; i++) {
			TableItem item = new TableItem(table,SWT.NONE);
			item.setChecked(true);
			item.setText(variablesToDelete[i].toString());
		}
		GridData data = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(data);

		return area;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if(buttonId == OK) {
			Vector v = new Vector();
			TableItem[] items = table.getItems();
			for (int i = 0; i < items.length; i++) {
				if(items[i].getChecked())
					v.addElement(variablesToDelete[i]);
			}
			// This replaces the caller's array: with three variables and the second unchecked, the
			// result holds the first and third. With nothing checked, the result is an empty
			// array, not null.
			variablesToDelete = new VariableType[v.size()];
			v.toArray(variablesToDelete);
			okPressed = true;
		}
		super.buttonPressed(buttonId);
	}
	
	public VariableType[] openDialog() {
		open();
		return okPressed ? variablesToDelete : null;
	}
}
