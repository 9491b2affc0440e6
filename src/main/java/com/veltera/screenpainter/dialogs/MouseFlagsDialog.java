/*
 * Edits a mouse-flags bit mask held as a decimal string by showing one checkbox per flag. The
 * constructor parses the string into value, and createDialogArea builds four groups of checkboxes
 * (left, middle, right, move). Each checkbox stores its own bit as widget data, is checked when
 * that bit is set, and has one shared listener that adds or subtracts the bit as it toggles.
 * openDialog shows the dialog and turns value back into a string, or returns null if the dialog is
 * not closed with OK.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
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

public class MouseFlagsDialog 
extends Dialog {
	
	private Button allowLeftDownBtn;
	private Button allowLeftUpBtn;
	private Button allowLeftDoubleBtn;
	private Button allowRightDownBtn;
	private Button allowRightUpBtn;
	private Button allowRightDoubleBtn;
	private Button allowMiddleDownBtn;
	private Button allowMiddleUpBtn;
	private Button allowMiddleDoubleBtn;
	private Button allowMouseMoveBtn;
	
	/**
	 * Bit mask kept in step with the checkboxes; it stays 0 when the incoming string cannot be
	 * parsed.
	 */
	private int value;
	
	public MouseFlagsDialog(Shell parentShell, String value) {
		super(parentShell);
		// A null or non-numeric string makes Integer.parseInt throw; the exception is swallowed
		// and the mask starts at 0.
		try{
			this.value = Integer.parseInt(value);
		} catch (Exception e) {}
	}

  	protected void configureShell(Shell shell) {
  		super.configureShell(shell);
  		shell.setText("Mouse Flags settings");
  	}
  	
  	protected Control createDialogArea(Composite parent) {
		Composite comp=(Composite)super.createDialogArea(parent);
		GridLayout layout=new GridLayout();
		comp.setLayout(layout);
		
		// All four groups use the same two-column grid, with the checkbox in the first column and
		// a label naming its bit value in the second.
		Group group = new Group(comp, SWT.NONE);
		GridLayout l = new GridLayout();
		l.numColumns = 2;
		l.marginTop = 10;
		l.marginBottom = 10;
		l.marginLeft = 20;
		l.marginRight = 20;
		l.horizontalSpacing = 100;
		group.setLayout(l);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		allowLeftDownBtn = new Button(group, SWT.CHECK);
		allowLeftDownBtn.setText("ALLOW-LEFT-DOWN");
		// The bit is autoboxed to an Integer, which the shared listener casts back to read the
		// amount to add or subtract.
		allowLeftDownBtn.setData(VelteraBeanConstants.ALLOW_LEFT_DOWN);
		new Label(group, SWT.NONE).setText("value 2");
		
		
		allowLeftUpBtn = new Button(group, SWT.CHECK);
		allowLeftUpBtn.setText("ALLOW-LEFT-UP");
		allowLeftUpBtn.setData(VelteraBeanConstants.ALLOW_LEFT_UP);
		new Label(group, SWT.NONE).setText("value 4");
		
		allowLeftDoubleBtn = new Button(group, SWT.CHECK);
		allowLeftDoubleBtn.setText("ALLOW-LEFT-DOUBLE");
		allowLeftDoubleBtn.setData(VelteraBeanConstants.ALLOW_LEFT_DOUBLE);
		new Label(group, SWT.NONE).setText("value 8");

		
		Group group1 = new Group(comp, SWT.NONE);
		GridLayout ll = new GridLayout();
		ll.numColumns = 2;
		ll.marginTop = 10;
		ll.marginBottom = 10;
		ll.marginLeft = 20;
		ll.marginRight = 20;
		ll.horizontalSpacing = 100;
		group1.setLayout(ll);
		group1.setLayoutData(new GridData(GridData.FILL_BOTH));

		allowMiddleDownBtn = new Button(group1, SWT.CHECK);
		allowMiddleDownBtn.setText("ALLOW-MIDDLE-DOWN");
		allowMiddleDownBtn.setData(VelteraBeanConstants.ALLOW_MIDDLE_DOWN);
		new Label(group1, SWT.NONE).setText("value 16");
		
		allowMiddleUpBtn = new Button(group1, SWT.CHECK);
		allowMiddleUpBtn.setText("ALLOW-MIDDLE-UP");
		allowMiddleUpBtn.setData(VelteraBeanConstants.ALLOW_MIDDLE_UP);
		new Label(group1, SWT.NONE).setText("value 32");
		
		allowMiddleDoubleBtn = new Button(group1, SWT.CHECK);
		allowMiddleDoubleBtn.setText("ALLOW-MIDDLE-DOUBLE");
		allowMiddleDoubleBtn.setData(VelteraBeanConstants.ALLOW_MIDDLE_DOUBLE);
		new Label(group1, SWT.NONE).setText("value 64");
		
		Group group2 = new Group(comp, SWT.NONE);
		GridLayout l2 = new GridLayout();
		l2.numColumns = 2;
		l2.marginTop = 10;
		l2.marginBottom = 10;
		l2.marginLeft = 20;
		l2.marginRight = 20;
		l2.horizontalSpacing = 100;
		group2.setLayout(l2);
		group2.setLayoutData(new GridData(GridData.FILL_BOTH));

		allowRightDownBtn = new Button(group2, SWT.CHECK);
		allowRightDownBtn.setText("ALLOW-RIGHT-DOWN");
		allowRightDownBtn.setData(VelteraBeanConstants.ALLOW_RIGHT_DOWN);
		new Label(group2, SWT.NONE).setText("value 128");
		
		
		allowRightUpBtn = new Button(group2, SWT.CHECK);
		allowRightUpBtn.setText("ALLOW-RIGHT-UP");
		allowRightUpBtn.setData(VelteraBeanConstants.ALLOW_RIGHT_UP);
		new Label(group2, SWT.NONE).setText("value 256");
		
		allowRightDoubleBtn = new Button(group2, SWT.CHECK);
		allowRightDoubleBtn.setText("ALLOW-RIGHT-DOUBLE");
		allowRightDoubleBtn.setData(VelteraBeanConstants.ALLOW_RIGHT_DOUBLE);
		new Label(group2, SWT.NONE).setText("value 512");
		
		
		Group group3 = new Group(comp, SWT.NONE);
		GridLayout l3 = new GridLayout();
		l3.numColumns = 2;
		l3.marginTop = 10;
		l3.marginBottom = 10;
		l3.marginLeft = 20;
		l3.marginRight = 20;
		l3.horizontalSpacing = 100;
		group3.setLayout(l3);
		group3.setLayoutData(new GridData(GridData.FILL_BOTH));

		allowMouseMoveBtn = new Button(group3, SWT.CHECK);
		allowMouseMoveBtn.setText("ALLOW-MOUSE-MOVE");
		allowMouseMoveBtn.setData(VelteraBeanConstants.ALLOW_MOUSE_MOVE);
		new Label(group3, SWT.NONE).setText("value 1024");

		// Bits without a checkbox, such as 1, are never touched and pass through unchanged. For
		// example, 1030 (1024+4+2) checks LEFT-DOWN, LEFT-UP and MOUSE-MOVE.
		if((value&VelteraBeanConstants.ALLOW_LEFT_DOWN) == VelteraBeanConstants.ALLOW_LEFT_DOWN) allowLeftDownBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_LEFT_UP) == VelteraBeanConstants.ALLOW_LEFT_UP) allowLeftUpBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_LEFT_DOUBLE) == VelteraBeanConstants.ALLOW_LEFT_DOUBLE) allowLeftDoubleBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_RIGHT_DOWN) == VelteraBeanConstants.ALLOW_RIGHT_DOWN) allowRightDownBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_RIGHT_UP) == VelteraBeanConstants.ALLOW_RIGHT_UP) allowRightUpBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_RIGHT_DOUBLE) == VelteraBeanConstants.ALLOW_RIGHT_DOUBLE) allowRightDoubleBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_MIDDLE_DOWN) == VelteraBeanConstants.ALLOW_MIDDLE_DOWN) allowMiddleDownBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_MIDDLE_UP) == VelteraBeanConstants.ALLOW_MIDDLE_UP) allowMiddleUpBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_MIDDLE_DOUBLE) == VelteraBeanConstants.ALLOW_MIDDLE_DOUBLE) allowMiddleDoubleBtn.setSelection(true);
		if((value&VelteraBeanConstants.ALLOW_MOUSE_MOVE) == VelteraBeanConstants.ALLOW_MOUSE_MOVE) allowMouseMoveBtn.setSelection(true);
		
		// Plain addition and subtraction act as set and clear only because each checkbox starts in
		// step with its bit, so adding happens only when the bit is clear. For example, unchecking
		// LEFT-DOWN from 1030 gives 1028.
		SelectionListener selectionListener= SelectionListener.widgetSelectedAdapter ((event)->{
			int bit = ((Integer)event.widget.getData()).intValue();
			if(((Button)event.widget).getSelection()){
				value = value + bit;
			}
			else{
				value = value - bit;
			}
		});
		
		allowLeftDownBtn.addSelectionListener(selectionListener);
		allowLeftUpBtn.addSelectionListener(selectionListener);
		allowLeftDoubleBtn.addSelectionListener(selectionListener);
		allowMiddleDownBtn.addSelectionListener(selectionListener);
		allowMiddleUpBtn.addSelectionListener(selectionListener);
		allowMiddleDoubleBtn.addSelectionListener(selectionListener);
		allowRightDownBtn.addSelectionListener(selectionListener);
		allowRightUpBtn.addSelectionListener(selectionListener);
		allowRightDoubleBtn.addSelectionListener(selectionListener);
		allowMouseMoveBtn.addSelectionListener(selectionListener);
		
		return comp;
  	}
  	
  	/**
  	 * Returns the edited mask in decimal, or null when the dialog closes with anything other than
  	 * OK.
  	 */
  	public String openDialog() {
		int returnCode = open();
		if (returnCode != Window.OK) {
			return null;
		}
		return Integer.toString(value);
  	}
}
