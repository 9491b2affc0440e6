/*
 * Shows a resizable multi-line text box, with the given title and a fixed 400 by 400 size, for
 * editing an expression string. openDialog returns the edited text on OK and null on cancel.
 */
package com.veltera.screenpainter.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExpressionBuilderDialog extends Dialog {

	private String value;
	private Text text;
	private String title;
	
	public ExpressionBuilderDialog(Shell parentShell, String value, String title)  {
		super(parentShell);
		this.value = value;
		this.title = title;
	}

	/*
	 * @see Dialog#configureShell(Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
		shell.setSize(400,400);
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		FillLayout parentfill = new FillLayout();
		comp.setLayout(parentfill);
		text = new Text(comp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// value follows every edit. Because the listener is added before setText, it also fires
		// for the initial text, so okPressed has nothing to copy.
		text.addModifyListener(e -> {
			value = text.getText();
		});
		if (value != null) {
			text.setText(value);
		}
		return comp;
	}

	/*
	 * @see Dialog.okPressed()
	 */
	public void okPressed() {
		super.okPressed();
	}

	public String openDialog() {
		// Edits are already stored in value, but cancelling still returns null.
		return super.open() == Dialog.OK ? value : null;
	}
}
