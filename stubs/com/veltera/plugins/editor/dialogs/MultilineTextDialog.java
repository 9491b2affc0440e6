/* Stand-in for the velteRa COBOL editor plug-in's multi-line text dialog, which is not served: edits a
 * text of several lines and gives it back when the user presses OK. */
package com.veltera.plugins.editor.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MultilineTextDialog extends Dialog {
	private final String title;
	private String value;
	private Text text;

	public MultilineTextDialog(Shell parent, String value, String title) {
		super(parent);
		this.value = value;
		this.title = title;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		text = new Text(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = convertWidthInCharsToPixels(70);
		data.heightHint = convertHeightInCharsToPixels(12);
		text.setLayoutData(data);
		text.setText(value != null ? value : "");
		return area;
	}

	@Override
	protected void okPressed() {
		value = text.getText();
		super.okPressed();
	}

	/** Opens the dialog; returns the edited text, or null when the user cancels. */
	public String openDialog() {
		return open() == OK ? value : null;
	}
}
