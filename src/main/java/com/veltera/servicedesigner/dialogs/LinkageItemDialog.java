/*
 * Shows a dialog that edits the literal value of one DataMapItem, with the item's name shown
 * read-only. On OK the typed text is checked to be either a quoted string or a number. It is then
 * stored in dataItem.value, with empty text stored as null. openDialog reports whether OK
 * succeeded.
 */
package com.veltera.servicedesigner.dialogs;

import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.servicedesigner.DataMapItem;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LinkageItemDialog extends Dialog {

	private Text valueTxt;
	private DataMapItem dataItem;
	/**
	 * Holds the initial text shown in the field. okPressed replaces it with the typed text, even
	 * when validation then fails.
	 */
	private String value;
	
	private boolean ok;
	
	public LinkageItemDialog(Shell parentShell, DataMapItem dataItem, String value) {
		super(parentShell);
		this.dataItem = dataItem;
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Data Item");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		
		Label dataItemLbl = new Label(container, SWT.NONE);
		dataItemLbl.setText("Data Item:");
		Text dataItemTxt = new Text(container, SWT.BORDER);
		dataItemTxt.setEditable(false);
		dataItemTxt.setText(dataItem.vd.getName());
		GridData data = new GridData();
		data.widthHint = 200;
		dataItemTxt.setLayoutData(data);
		
		Label valueLbl = new Label(container, SWT.NONE);
		valueLbl.setText("Value:");
		valueTxt = new Text(container, SWT.BORDER);
		if (value != null) {
			valueTxt.setText(value);
		}
		// Each text field gets its own GridData with the same 200 pixel width hint.
		valueTxt.setLayoutData(GridDataFactory.copyData(data));
		
		return container;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed
	 */
	public void okPressed() {
		// The value must be read before validateValue, which checks this field rather than the
		// widget.
		value = valueTxt.getText();
		String error = validateValue();
		if (error != null) {
			PluginUtilities.logError(error);
			return;
		}
		// Empty text clears the item's value to null.
		if (value.length() > 0) {
			dataItem.value = value;
		} else {
			dataItem.value = null;
		}
		ok = true;
		super.okPressed();
	}
	
	private String validateValue() {
		//FIXME: validazione su min e max in base al tipo di variabile
		if (value.length() > 0) {
			// Text wrapped in matching double or single quotes is accepted as a string. Any other
			// text must parse as a double once commas become dots, so "3,5" passes as 3.5 and
			// "abc" is rejected.
			if ((!value.startsWith("\"") || !value.endsWith("\"")) && 
				(!value.startsWith("'") || !value.endsWith("'"))) {
				try {
					Double.parseDouble(value.replace(',', '.'));
				} catch (NumberFormatException nfe) {
					return "Invalid Value: required string or numeric value";
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns true only if OK passed validation and wrote the value.
	 */
	public boolean openDialog() {
		open();
		return ok;
	}

}
