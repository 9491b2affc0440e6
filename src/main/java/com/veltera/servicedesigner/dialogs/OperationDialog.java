/*
 * Shows a dialog that edits an operation name under a read-only entry point and, optionally, its
 * HTTP method. The method combo is only built when a non-null operationType is passed in. On OK
 * the name must be non-empty and a valid identifier. The edited name and method are then copied
 * into fields that callers read through the getters after openDialog returns true.
 */
package com.veltera.servicedesigner.dialogs;

import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class OperationDialog extends Dialog {
	
	private String entryPoint;
	private String operation;
	/**
	 * A null value hides the method combo, and the value then stays null.
	 */
	private String operationType;
	private Text operationTxt;
	private Combo operationTypeCmb;
	
	private boolean ok;
	
	public OperationDialog(Shell parentShell, String entryPoint, String operation, String operationType) {
		super(parentShell);
		this.entryPoint = entryPoint;
		this.operation = operation;
		this.operationType = operationType;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Operation");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		
		Label entryPointLbl = new Label(container, SWT.NONE);
		entryPointLbl.setText("Entry Point:");
		Text entryPointTxt = new Text(container, SWT.BORDER);
		entryPointTxt.setEditable(false);
		// entryPoint must not be null, because SWT's Text.setText rejects null.
		entryPointTxt.setText(entryPoint);
		GridData data = new GridData();
		data.widthHint = 200;
		entryPointTxt.setLayoutData(data);
		
		Label operationLbl = new Label(container, SWT.NONE);
		operationLbl.setText("Operation:");
		operationTxt = new Text(container, SWT.BORDER);
		if (operation != null) {
			operationTxt.setText(operation);
		}
		// Each field gets its own GridData with the same 200 pixel width hint.
		operationTxt.setLayoutData(GridDataFactory.copyData(data));
		
		// operationTypeCmb exists only inside this branch, so any later use of it must check
		// operationType first.
		if (operationType != null) {
			Label operationTypeLbl = new Label(container, SWT.NONE);
			operationTypeLbl.setText("Operation Type:");
			operationTypeCmb = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
			String[] items = new String[5];
			items[0] = "GET";
			items[1] = "POST";
			items[2] = "PUT";
			items[3] = "PATCH";
			items[4] = "DELETE";
			operationTypeCmb.setItems(items);
			// On a read-only combo, setText only takes effect when the string matches one of the
			// five entries.
			operationTypeCmb.setText(operationType);
			operationTypeCmb.setLayoutData(GridDataFactory.copyData(data));
		}
		
		return container;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed
	 */
	public void okPressed() {
		String error = validateOperation();
		if (error != null) {
			PluginUtilities.logError(error);
			return;
		}
		// The fields are overwritten only after validation succeeds. Until then the getters return
		// the values passed to the constructor.
		operation = operationTxt.getText();
		if (operationType != null) {
			operationType = operationTypeCmb.getText();
		}
		ok = true;
		super.okPressed();
	}
	
	private String validateOperation() {
		// This local shadows the field, so a failed validation leaves the stored operation
		// untouched.
		String operation = operationTxt.getText();
		if (operation.length() == 0) {
			return "Insert Operation name";
		} else if (!PluginUtilities.isValidIdentifier(operation)) {
			return "Invalid Operation name";
		}
		return null;
	}
	
	/**
	 * Returns the edited name after a successful OK, or the constructor value otherwise.
	 */
	public String getOperation() {
		return operation;
	}
	
	public String getOperationType() {
		return operationType;
	}
	
	/**
	 * Returns true only if OK passed validation and copied the edits.
	 */
	public boolean openDialog() {
		open();
		return ok;
	}

}
