/*
 * Asks for an old prefix and a new prefix, plus a check box whose caption the caller supplies.
 * okPressed checks both fields, and only when every check passes does it copy them into fields and
 * close the dialog. A failed check logs an error and leaves the dialog open. Callers read the
 * result through the getters after open() returns; after a cancel these still hold the
 * constructor's old prefix and a null new prefix.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ChangePrefixDialog extends Dialog {
	private String title,changeOnlyTitle,oldPrefix,newPrefix;
	private boolean changePrefixOnly;
	private Text oldPrefixTxt,newPrefixTxt;
	private Button changePrefixOnlyBtn;

	public ChangePrefixDialog(Shell parentShell,String title,String changeOnlyTitle,String oldPrefix) {
		super(parentShell);
		this.title = title;
		this.changeOnlyTitle = changeOnlyTitle;
		this.oldPrefix = oldPrefix;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title); 
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);
		// The check box spans both grid columns and starts unchecked.
		changePrefixOnlyBtn = new Button(composite,SWT.CHECK);
		changePrefixOnlyBtn.setText(changeOnlyTitle); 
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		changePrefixOnlyBtn.setLayoutData(gd);
		Label oldPrefixLbl = new Label(composite,SWT.NONE);
		oldPrefixLbl.setText("Old Prefix:"); 
		oldPrefixTxt = new Text(composite,SWT.BORDER);
		if(oldPrefix!=null)
			oldPrefixTxt.setText(oldPrefix);
		gd = new GridData();
		gd.widthHint = 100;
		oldPrefixTxt.setLayoutData(gd);
		Label newPrefixLbl = new Label(composite,SWT.NONE);
		newPrefixLbl.setText("New Prefix:"); 
		newPrefixTxt = new Text(composite,SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 100;
		newPrefixTxt.setLayoutData(gd);
		return composite;
	}

	public void okPressed() {
		// Each failed check returns before super.okPressed, so the dialog stays open and the user
		// can correct the input.
		if(oldPrefixTxt.getText().length()==0) {
			PluginUtilities.logError("Set the 'Old Prefix'");
			return;
		}
		// The pattern allows one or more letters, digits, hyphens or underscores: "SCR-01_"
		// passes, but "a b" or "x.y" fails.
		if(!oldPrefixTxt.getText().matches("[a-zA-Z0-9\\-\\_]+")) {
			PluginUtilities.logError("Invalid value for 'Old Prefix'");
			return;
		}
		if(newPrefixTxt.getText().length()==0) {
			PluginUtilities.logError("Set the 'New Prefix'");
			return;
		}			
		if(!newPrefixTxt.getText().matches("[a-zA-Z0-9\\-\\_]+")) {
			PluginUtilities.logError("Invalid value for 'New Prefix'");
			return;
		}
		// The fields change only here, after every check has passed.
		oldPrefix = oldPrefixTxt.getText();
		newPrefix = newPrefixTxt.getText();
		changePrefixOnly = changePrefixOnlyBtn.getSelection();
		super.okPressed();
	}

	public String getOldPrefix() {
		return oldPrefix;
	}

	public String getNewPrefix() {
		return newPrefix;
	}

	public boolean getChangePrefixOnly() {
		return changePrefixOnly;
	}
}
