/*
 * Edits a column heading layout held as an integer bit mask, which comes in and goes out as a
 * decimal string. createDialogArea builds an Enabled check box and three radio groups. Each radio
 * stores its bit value with setData, and the radios are then selected from the bits of the mask.
 * okPressed adds up the data of the selected radios when Enabled is checked, and sets 0 otherwise.
 * openDialog returns the sum as a string after OK, or null otherwise.
 */
package com.veltera.screenpainter.dialogs;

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
import org.eclipse.swt.widgets.Shell;

public class ColumnHeadingLayoutDialog extends Dialog {
	/**
	 * Indices 0–2 are orientation, 3–6 horizontal alignment and 7–9 vertical alignment. The
	 * selection code in createDialogArea uses these fixed positions.
	 */
	private Button enabledBtn,buttons[]=new Button[10]; 
	private int value;

	public ColumnHeadingLayoutDialog(Shell parentShell,String value) {
		super(parentShell);
		// A null or non-numeric string leaves value at 0, which means disabled.
		try {
			this.value = Integer.parseInt(value);
		} catch (Exception ex) {
		}
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Column heading layout"); 
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		composite.setLayout(gl);
		enabledBtn = new Button(composite,SWT.CHECK);
		enabledBtn.setText("Enabled"); 
		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		enabledBtn.setLayoutData(gd);
		Group orientationGrp = new Group(composite,SWT.NONE);
		orientationGrp.setLayout(new GridLayout());
		orientationGrp.setText("Orientation"); 
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		orientationGrp.setLayoutData(gd);
		buttons[0] = new Button(orientationGrp,SWT.RADIO);
		buttons[0].setText("Horizontal"); 
		buttons[0].setData(Integer.valueOf(0));
		buttons[1] = new Button(orientationGrp,SWT.RADIO);
		buttons[1].setText("Vertical Left"); 
		buttons[1].setData(Integer.valueOf(1));
		buttons[2] = new Button(orientationGrp,SWT.RADIO);
		buttons[2].setText("Vertical Right"); 
		buttons[2].setData(Integer.valueOf(2));
		Group halignGrp = new Group(composite,SWT.NONE);
		halignGrp.setLayout(new GridLayout());
		halignGrp.setText("Horizontal Alignment"); 
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		halignGrp.setLayoutData(gd);
		buttons[3] = new Button(halignGrp,SWT.RADIO);
		buttons[3].setText("None"); 
		buttons[3].setData(Integer.valueOf(0));
		buttons[4] = new Button(halignGrp,SWT.RADIO);
		buttons[4].setText("Left"); 
		buttons[4].setData(Integer.valueOf(8));
		buttons[5] = new Button(halignGrp,SWT.RADIO);
		buttons[5].setText("Center"); 
		buttons[5].setData(Integer.valueOf(4));
		buttons[6] = new Button(halignGrp,SWT.RADIO);
		buttons[6].setText("Right"); 
		buttons[6].setData(Integer.valueOf(16));
		Group valignGrp = new Group(composite,SWT.NONE);
		valignGrp.setLayout(new GridLayout());
		valignGrp.setText("Vertical Alignment"); 
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		valignGrp.setLayoutData(gd);
		buttons[7] = new Button(valignGrp,SWT.RADIO);
		buttons[7].setText("None"); 
		buttons[7].setData(Integer.valueOf(0));
		buttons[8] = new Button(valignGrp,SWT.RADIO);
		buttons[8].setText("Top"); 
		buttons[8].setData(Integer.valueOf(32));
		buttons[9] = new Button(valignGrp,SWT.RADIO);
		buttons[9].setText("Bottom"); 
		buttons[9].setData(Integer.valueOf(64));
		// A positive mask starts out enabled. A mask of 0 or less starts with the box unchecked
		// and every radio disabled.
		intSetEnabled(value>0);
		// value is a bit mask: orientation (1,2), horizontal (8,4,16), vertical (32,64)
		if((value & 1)==1)
			buttons[1].setSelection(true);
		else if((value & 2)==2)
			buttons[2].setSelection(true);
		else
			buttons[0].setSelection(true);
		// When more than one bit of a group is set, the first test wins: a mask of 12 (8+4)
		// selects Left, not Center.
		if((value & 8)==8)
			buttons[4].setSelection(true);
		else if((value & 4)==4)
			buttons[5].setSelection(true);
		else if((value & 16)==16)
			buttons[6].setSelection(true);
		else
			buttons[3].setSelection(true);
		// Likewise 96 (32+64) selects Top.
		if((value & 32)==32)
			buttons[8].setSelection(true);
		else if((value & 64)==64)
			buttons[9].setSelection(true);
		else
			buttons[7].setSelection(true);
		
		// Checking or unchecking the box enables or disables all ten radios, but keeps their
		// selections.
		enabledBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(l -> intSetEnabled(enabledBtn.getSelection())));
		return composite;
	}

	private void intSetEnabled(boolean fl) {
		enabledBtn.setSelection(fl);
		for (Button b : buttons)
			b.setEnabled(fl);
	}

	public void okPressed() {
		value = 0;
		// The "None" and "Horizontal" radios carry 0, so they add nothing. Vertical Right, Center
		// and Bottom give 2+4+64 = 70, but Enabled with Horizontal, None and None gives 0, which
		// reopens as disabled.
		if(enabledBtn.getSelection()) {
			for (Button b : buttons) {
				if(b.getSelection())
					value += ((Integer) b.getData()).intValue();
			}
		}
		super.okPressed();
	}

	public String openDialog() {
		if(open() != Window.OK) 
			return null;
		return Integer.toString(value);
	}
}
