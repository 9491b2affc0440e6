/*
 * Edits the four sides of a border with spinners, shown as a two-column grid of label and spinner.
 * Each spinner starts from the given BorderWidths, or from 1 when it is null. Only okPressed
 * replaces value, so openDialog returns the new widths after OK and the unchanged input (possibly
 * null) after a cancel.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.types.BorderWidths;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class BorderWidthsDialog extends Dialog {
	private BorderWidths value;
	private Spinner topSpn,bottomSpn,rightSpn,leftSpn;
	private String title;

	public BorderWidthsDialog(Shell parentShell,String title,BorderWidths value) {
		super(parentShell);
		this.title = title; 
		this.value = value;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title); 
	}

	private Spinner createSpinner(Composite parent, String labelText, int value) {
		Label lbl = new Label(parent,SWT.NONE);
		lbl.setText(labelText); 
		Spinner spn = new Spinner(parent, SWT.BORDER);
		// Each width is limited to the range 0 to 100.
		spn.setMinimum(0);
		spn.setMaximum(100);
		spn.setSelection(value);
		spn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return spn;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);
		// The spinners are created in the order top, left, bottom, right, which sets the order on
		// screen.
		topSpn = createSpinner(composite, "Top:",value!=null?value.getTop():1); 
		leftSpn = createSpinner(composite, "Left:",value!=null?value.getLeft():1); 
		bottomSpn = createSpinner(composite, "Bottom:",value!=null?value.getBottom():1); 
		rightSpn = createSpinner(composite, "Right:",value!=null?value.getRight():1); 
		return composite;
	}

	public void okPressed() {
		// The arguments go in the order top, left, bottom, right, and this must match the
		// BorderWidths constructor.
		value = new BorderWidths(topSpn.getSelection(),
				leftSpn.getSelection(), 
				bottomSpn.getSelection(), 
				rightSpn.getSelection());			
		super.okPressed();
	}

	public BorderWidths openDialog() {
		open();
		return value;
	}
}
