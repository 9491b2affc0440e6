/*
 * Edits a layout-data value either as free text or, without the text field, as a set of bit flags.
 * The bits are 1, 2 and 4 for X and 16, 32 and 64 for Y, and an empty value means following the
 * layout-manager defaults. Each flag checkbox stores its bit as widget data, and one shared
 * listener adds or subtracts that bit in intValue. okPressed turns the state back into a string
 * that openDialog returns.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LayoutDataDialog extends Dialog {
	
	private Button defaultBtn;
	private Button resizeXBtn, moveXBtn, noMinXBtn;
	private Button resizeYBtn, moveYBtn, noMinYBtn;
	private Text confTxt;
	/**
	 * The value passed in. It is overwritten only by okPressed, so openDialog returns the original
	 * string when the dialog is cancelled.
	 */
	private String value;
	/**
	 * The bit sum edited by the flag checkboxes. It stays 0 when value is empty or not a number.
	 */
	private int intValue;
	private boolean showTextField;

	public LayoutDataDialog(Shell parentShell, String value,
			boolean showTextField) {
		super(parentShell);
		this.value = value;
		this.showTextField = showTextField;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Layout data settings");
	}	
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayout(new GridLayout());
		// Text mode creates only confTxt. defaultBtn and the flag buttons stay null, which is why
		// setFollowDefaults runs only in the other branch.
		if (showTextField) {
			Label label = new Label(composite, SWT.NONE);
			label.setText("Layout Data:");
			confTxt = new Text(composite, SWT.BORDER | SWT.MULTI);
			if (value != null) {
				confTxt.setText(value);
			}
			GridData data = new GridData();
			data.widthHint = 400;
			data.heightHint = 100;
			confTxt.setLayoutData(data);
		} else {
			defaultBtn = new Button(composite, SWT.CHECK);
			defaultBtn.setText("Follows Layout-Manager defaults");
			Group group = new Group(composite, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginTop = 10;
			layout.marginBottom = 10;
			layout.marginLeft = 20;
			layout.marginRight = 20;
			layout.horizontalSpacing = 100;
			group.setLayout(layout);
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			group.setText("X");
			resizeXBtn = new Button(group, SWT.CHECK);
			resizeXBtn.setText("RLM-RESIZE-X");
			// The shared selection listener reads this Integer to know which bit the box stands
			// for.
			resizeXBtn.setData(VelteraBeanConstants.RESIZE_X);
			Label valueLbl = new Label(group, SWT.NONE);
			valueLbl.setText("value 1");
			moveXBtn = new Button(group, SWT.CHECK);
			moveXBtn.setText("RLM-MOVE-X");
			moveXBtn.setData(VelteraBeanConstants.MOVE_X);
			valueLbl = new Label(group, SWT.NONE);
			valueLbl.setText("value 2");
			noMinXBtn = new Button(group, SWT.CHECK);
			noMinXBtn.setText("RLM-NO-MIN-X");
			noMinXBtn.setData(VelteraBeanConstants.NO_MIN_X);
			valueLbl = new Label(group, SWT.NONE);
			valueLbl.setText("value 4");
			group = new Group(composite, SWT.NONE);
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginTop = 10;
			layout.marginBottom = 10;
			layout.marginLeft = 20;
			layout.marginRight = 20;
			layout.horizontalSpacing = 100;
			group.setLayout(layout);
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			group.setText("Y");
			resizeYBtn = new Button(group, SWT.CHECK);
			resizeYBtn.setText("RLM-RESIZE-Y");
			resizeYBtn.setData(VelteraBeanConstants.RESIZE_Y);
			valueLbl = new Label(group, SWT.NONE);
			valueLbl.setText("value 16");
			moveYBtn = new Button(group, SWT.CHECK);
			moveYBtn.setText("RLM-MOVE-Y");
			moveYBtn.setData(VelteraBeanConstants.MOVE_Y);
			valueLbl = new Label(group, SWT.NONE);
			valueLbl.setText("value 32");
			noMinYBtn = new Button(group, SWT.CHECK);
			noMinYBtn.setText("RLM-NO-MIN-Y");
			noMinYBtn.setData(VelteraBeanConstants.NO_MIN_Y);
			valueLbl = new Label(group, SWT.NONE);
			valueLbl.setText("value 64");
			// A null or empty value means defaults. A non-numeric value leaves intValue at 0, so
			// no box is checked, and it still counts as not following defaults.
			boolean defaults = (value == null || value.length() == 0);
			if (!defaults) {
				try {
					intValue = Integer.parseInt(value);
				} catch (NumberFormatException e) {
				}
			}
			setFollowDefaults(defaults);
			// Each set bit checks its box. For example "33" (32 + 1) checks RLM-RESIZE-X and
			// RLM-MOVE-Y. Bits with no box, such as 8, stay in intValue and are written back
			// unchanged.
			if ((intValue & VelteraBeanConstants.RESIZE_X) == VelteraBeanConstants.RESIZE_X) {
				resizeXBtn.setSelection(true);
			}
			if ((intValue & VelteraBeanConstants.MOVE_X) == VelteraBeanConstants.MOVE_X) {
				moveXBtn.setSelection(true);
			}
			if ((intValue & VelteraBeanConstants.NO_MIN_X) == VelteraBeanConstants.NO_MIN_X) {
				noMinXBtn.setSelection(true);
			}
			if ((intValue & VelteraBeanConstants.RESIZE_Y) == VelteraBeanConstants.RESIZE_Y) {
				resizeYBtn.setSelection(true);
			}
			if ((intValue & VelteraBeanConstants.MOVE_Y) == VelteraBeanConstants.MOVE_Y) {
				moveYBtn.setSelection(true);
			}
			if ((intValue & VelteraBeanConstants.NO_MIN_Y) == VelteraBeanConstants.NO_MIN_Y) {
				noMinYBtn.setSelection(true);
			}
			// Adding or subtracting is correct only because each box starts in step with its bit.
			// Checking 1, then 32, then unchecking 1 gives 1, 33, 32.
			SelectionListener selListener = SelectionListener.widgetSelectedAdapter(e -> {
				int val = (Integer)e.widget.getData();
				if (((Button)e.widget).getSelection()) {
					intValue += val; 
				} else {
					intValue -= val; 
				}
			});
			resizeXBtn.addSelectionListener(selListener);
			moveXBtn.addSelectionListener(selListener);
			noMinXBtn.addSelectionListener(selListener);
			resizeYBtn.addSelectionListener(selListener);
			moveYBtn.addSelectionListener(selListener);
			noMinYBtn.addSelectionListener(selListener);
			// Toggling defaults only enables or disables the flags. intValue is kept, so
			// unchecking it again restores the earlier flags.
			defaultBtn.addSelectionListener(
				SelectionListener.widgetSelectedAdapter(e -> 
					setFollowDefaults(defaultBtn.getSelection())));
		}
		return composite;
	}
	
	/**
	 * Needs the flag-mode widgets, so it must not be called in text mode.
	 */
	private void setFollowDefaults(boolean value) {
		defaultBtn.setSelection(value);
		resizeXBtn.setEnabled(!value);
		moveXBtn.setEnabled(!value);
		noMinXBtn.setEnabled(!value);
		resizeYBtn.setEnabled(!value);
		moveYBtn.setEnabled(!value);
		noMinYBtn.setEnabled(!value);
	}
	
	public void okPressed() {
		if (showTextField) {
			value = confTxt.getText();
		} else {
			// With defaults checked the result is an empty string whatever intValue holds.
			// Otherwise it is the decimal bit sum.
			if (defaultBtn.getSelection()) {
				value = "";
			} else {
				value = Integer.toString(intValue);
			}
		}
		super.okPressed();
	}
	
	public String openDialog() {
		open();
		return value;
	}
}
