/*
 * Lets the user choose a new rows-by-columns shape for a table whose cell count stays fixed, and
 * whether to rearrange by row or by column. Both combos list every divisor of rows times columns,
 * and choosing one sets the other to the matching cofactor. okPressed copies the choice into the
 * fields read by the getters, and openDialog reports whether OK was pressed.
 */
package com.veltera.reportdesigner.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class TableRearrangeDialog extends Dialog {
	private Combo rowCmb;
	private Combo columnCmb;
	private Button rowBtn;
	private Button columnBtn;
	private int numRows;
	private int numColumns;
	private boolean rowRearrange;
	/**
	 * Set only by okPressed, so it stays false when the dialog is cancelled and openDialog returns
	 * false.
	 */
	private boolean ok;

	public TableRearrangeDialog(Shell parent, int rows, int columns) {
		super(parent);
		this.numRows = rows;
		this.numColumns = columns;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Table Rearrange");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		area.setLayout(layout);

		Group g = new Group(area, SWT.NONE);
		g.setText("Arrangement");
		layout = new GridLayout();
		layout.numColumns = 2;
		g.setLayout(layout);
		new Label(g, SWT.NONE).setText("Column number:");
		columnCmb = new Combo(g, SWT.BORDER | SWT.READ_ONLY);
		GridData gridData = new GridData();
		gridData.widthHint = 70;
		columnCmb.setLayoutData(gridData);		
		new Label(g, SWT.NONE).setText("Row number:");
		rowCmb = new Combo(g, SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 70;
		rowCmb.setLayoutData(gridData);
		
		g = new Group(area, SWT.NONE);
		g.setText("Arrange Type");
		layout = new GridLayout();
		g.setLayout(layout);
		rowBtn = new Button(g, SWT.RADIO);
		rowBtn.setText("Row Measure");
		columnBtn = new Button(g, SWT.RADIO);
		columnBtn.setText("Column Measure");
		
		// Example: 3 rows and 4 columns give a total of 12 and divisors 1, 2, 3, 4, 6 and 12, with
		// rows preselected at 3 and columns at 4.
		int total = numRows * numColumns;
		int[] divisors = getDivisors(total);
		int defRow = 0;
		int defCol = 0;
		for (int i = 0; i < divisors.length; i++) {
			rowCmb.add(String.valueOf(divisors[i]));
			columnCmb.add(String.valueOf(divisors[i]));
			if (divisors[i] == numRows) {
				defRow = i;
			} if (divisors[i] == numColumns) {
				defCol = i;
			}
		}
		rowCmb.select(defRow);
		columnCmb.select(defCol);
		rowBtn.setSelection(true);

		// Selecting 3 rows when the total is 12 sets the column combo to 4. The quotient is itself
		// a listed divisor, so the read-only combo can show it.
		rowCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> 
			columnCmb.setText(String.valueOf(total / Integer.parseInt(rowCmb.getText())))));
		columnCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> 
			rowCmb.setText(String.valueOf(total / Integer.parseInt(columnCmb.getText())))));		
		return area;
	}

	/**
	 * Collects 1, then each i from 2 to n/2 that divides n, then n itself, in ascending order. For
	 * n = 1 the result holds 1 twice.
	 */
	private int[] getDivisors(int n) {
		List<Integer> divisorsList = new ArrayList<>();
		divisorsList.add(1);
		for (int i = 2; i <= n / 2; i++) {
			if (n % i == 0)
				divisorsList.add(i);
		}
		divisorsList.add(n);
		int[] divisorsArray = new int[divisorsList.size()];
		int i = 0;
		for (Integer integer : divisorsList) {
			divisorsArray[i++] = integer;
		}
		return divisorsArray;
	}
	
	public int getNumRows() {
		return numRows;
	}
	
	public int getNumColumns() {
		return numColumns;
	}
	
	public boolean isRowRearrange() {
		return rowRearrange;
	}
	
	@Override
	public void okPressed() {
		ok = true;
		// The combos hold only divisor strings kept in step by the listeners, so parseInt succeeds
		// and rows times columns still equals the original total.
		numRows = Integer.parseInt(rowCmb.getText());
		numColumns = Integer.parseInt(columnCmb.getText());
		rowRearrange = rowBtn.getSelection();
		super.okPressed();
	}
	
	public boolean openDialog() {
		open();
		return ok;
	}	
}
