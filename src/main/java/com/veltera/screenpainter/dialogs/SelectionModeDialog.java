/*
 * Edits an integer selection-mode bit set in a modal dialog. The constructor parses the incoming
 * string once. createDialogArea turns its bits into one radio choice and three independent check
 * boxes, and okPressed adds the checked buttons' bits back into value. openDialog runs this cycle
 * and returns the new value as a decimal string, or null when the dialog does not close with OK.
 * The Enabled check box gates everything: while it is cleared the other buttons are disabled and
 * the result is 0.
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
import org.eclipse.swt.widgets.Shell;

public class SelectionModeDialog extends Dialog {

	private Button enabledBtn;
	private Button singleSelBtn;
	private Button singleIntSelBtn;
	private Button multiIntSelBtn;
	private Button rowBtn;
	private Button colBtn;
	private Button cellBtn;

	private int value;

	/**
	 * @param parentShell
	 * @param value
	 */
	public SelectionModeDialog(Shell parentShell, String value) {
		super(parentShell);
		try {
			// An unparsable or null string throws, and the exception is swallowed, so value keeps
			// its default of 0 and the dialog opens with Enabled cleared.
			this.value = Integer.parseInt(value);
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets
	 * .Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Selection mode settings");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seeorg.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.
	 * widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		final Composite cmpDialogArea = (Composite) super
				.createDialogArea(parent);
		GridLayout glDialogArea = new GridLayout();
		glDialogArea.numColumns = 2;
		cmpDialogArea.setLayout(glDialogArea);
		
		enabledBtn = new Button(cmpDialogArea, SWT.CHECK);
		enabledBtn.setText("Enabled");
		GridData gdEnabled = new GridData();
		// Spanning both columns gives the check box its own row, so the two groups below sit side
		// by side.
		gdEnabled.horizontalSpan = 2;
		enabledBtn.setLayoutData(gdEnabled);
		
		Group selModeGroup = new Group(cmpDialogArea, SWT.NONE);
		GridLayout glPropDetails = new GridLayout();
		glPropDetails.marginTop = 10;
		glPropDetails.marginBottom = 10;
		glPropDetails.marginLeft = 20;
		glPropDetails.marginRight = 20;
		glPropDetails.horizontalSpacing = 100;
		selModeGroup.setLayout(glPropDetails);
		GridData gdPropDetails = new GridData(GridData.FILL_BOTH);
		selModeGroup.setLayoutData(gdPropDetails);
		selModeGroup.setText("Selection Mode");

		// each button carries its bit of the selection mode value
		singleSelBtn = new Button(selModeGroup, SWT.RADIO);
		singleSelBtn.setText("Single Selection");
		singleSelBtn.setData(VelteraBeanConstants.SINGLE_SELECTION);
		singleIntSelBtn = new Button(selModeGroup, SWT.RADIO);
		singleIntSelBtn.setText("Single Interval Selection");
		singleIntSelBtn.setData(VelteraBeanConstants.SINGLE_INTERVAL_SELECTION);
		multiIntSelBtn = new Button(selModeGroup, SWT.RADIO);
		multiIntSelBtn.setText("Multiple Interval Selection");
		multiIntSelBtn.setData(VelteraBeanConstants.MULTIPLE_INTERVAL_SELECTION);
		
		Group selOptionGroup = new Group(cmpDialogArea, SWT.NONE);
		glPropDetails = new GridLayout();
		glPropDetails.marginTop = 10;
		glPropDetails.marginBottom = 10;
		glPropDetails.marginLeft = 20;
		glPropDetails.marginRight = 20;
		glPropDetails.horizontalSpacing = 100;
		selOptionGroup.setLayout(glPropDetails);
		gdPropDetails = new GridData(GridData.FILL_BOTH);
		selOptionGroup.setLayoutData(gdPropDetails);
		selOptionGroup.setText("Selection Option");
				
		// These are check boxes, not radios, so row (8), column (16) and cell (32) can be combined
		// freely.
		rowBtn = new Button(selOptionGroup, SWT.CHECK);
		rowBtn.setText("Row Selection");
		rowBtn.setData(VelteraBeanConstants.ROW_SELECTION);
		
		colBtn = new Button(selOptionGroup, SWT.CHECK);
		colBtn.setText("Column Selection");
		colBtn.setData(VelteraBeanConstants.COLUMN_SELECTION);

		cellBtn = new Button(selOptionGroup, SWT.CHECK);
		cellBtn.setText("Cell Selection");
		cellBtn.setData(VelteraBeanConstants.CELL_SELECTION);
		
		// Any positive value counts as enabled; 0 or a negative value opens with every mode button
		// disabled.
		setSelectionModeEnabled(this.value > 0);

		// Exactly one radio ends up selected: bit 2 wins over bit 4, and anything else, including
		// 0 or bit 1 alone, falls back to single selection, so value 6 checks only Single Interval
		// Selection.
		if ((this.value & VelteraBeanConstants.SINGLE_INTERVAL_SELECTION) == VelteraBeanConstants.SINGLE_INTERVAL_SELECTION) {
			singleIntSelBtn.setSelection(true);
		} else if ((this.value & VelteraBeanConstants.MULTIPLE_INTERVAL_SELECTION) == VelteraBeanConstants.MULTIPLE_INTERVAL_SELECTION) {
			multiIntSelBtn.setSelection(true);
		} else {
			singleSelBtn.setSelection(true);
		}
		if (((this.value & VelteraBeanConstants.CELL_SELECTION) == VelteraBeanConstants.CELL_SELECTION)) {
			cellBtn.setSelection(true);
		}
		if (((this.value & VelteraBeanConstants.ROW_SELECTION) == VelteraBeanConstants.ROW_SELECTION)) {
			rowBtn.setSelection(true);
		}
		if (((this.value & VelteraBeanConstants.COLUMN_SELECTION) == VelteraBeanConstants.COLUMN_SELECTION)) {
			colBtn.setSelection(true);
		}

		// Toggling changes only the enabled state, so the checked buttons keep their selection and
		// re-enabling restores the earlier choice.
		enabledBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(
			event -> setSelectionModeEnabled(enabledBtn.getSelection())
		));
		
		return cmpDialogArea;
	}

	private void setSelectionModeEnabled(boolean sel) {
		enabledBtn.setSelection(sel);
		singleSelBtn.setEnabled(sel);
		singleIntSelBtn.setEnabled(sel);
		multiIntSelBtn.setEnabled(sel);
		rowBtn.setEnabled(sel);
		colBtn.setEnabled(sel);
		cellBtn.setEnabled(sel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	public void okPressed() {
		// Reset first so that a cleared Enabled box yields 0 whatever buttons are still checked.
		this.value = 0;
		if (enabledBtn.getSelection()) {
			for (Button button : new Button[] { singleSelBtn, singleIntSelBtn,
					multiIntSelBtn, rowBtn, colBtn, cellBtn }) {
				if (button.getSelection()) {
					// Summing equals OR-ing here because every data value is a distinct power of
					// two and only one radio can be checked, e.g. Multiple Interval plus Row plus
					// Cell gives 4 + 8 + 32 = 44.
					this.value += ((Integer) button.getData()).intValue();
				}
			}
		}
		super.okPressed();
	}

	public String openDialog() {
		int status = open();

		// Cancel or closing the shell is reported as null, meaning no change.
		if (status != OK) {
			return null;
		}

		return Integer.toString(value);
	}

}
