/*
 * Shows a modal dialog with one text field for a new procedure name, prefilled with an optional
 * default, and returns the entered name once it passes the identifier check, or null when
 * cancelled. The modify listener keeps procName equal to the field text, so okPressed and
 * openDialog read that field rather than the widget.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddProcedureDialog extends Dialog {
	private String procName;
	private Text text;
	private String Default;

	public AddProcedureDialog(Shell shell, String defaultName) {
		super(shell);
		Default = defaultName;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("New procedure");
	}

	@Override
	protected Control createDialogArea(Composite parent) {		
		Composite panel = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		panel.setLayout(gl);
		text = new Text(panel, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		text.setLayoutData(gd);
		// Text.setText fires a modify event, so prefilling the default below also sets procName.
		text.addModifyListener(e ->	procName = text.getText());
		if (Default != null) {
			text.setText(Default);
		}
	
		return panel;
	}
	
	@Override
	protected void okPressed() {
		// Returning without calling super keeps the dialog open so the user can correct the name.
		if (!PluginUtilities.isValidIdentifier(procName)) {
			error("'" + procName + "' " + ISPBundle.getString(
				"invalid_identifier_msg"));	
			return;
		}
		super.okPressed();
	}
	
	public String openDialog() {
		if (open() == Window.OK) {			
			return procName;			
		}
		return null;
	}
	
	private void error(String msg) {
		MessageBox mb = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
		mb.setText(getShell().getText());
		mb.setMessage(msg);
		mb.open();
	}
}
