/*
 * A JFace dialog that edits a PaperSize: createDialogArea builds the widgets, initData copies the
 * given value into them, and addListeners keeps the format combo, the width and height fields and
 * the orientation in step. Sizes are held in inches and shown in inches or centimetres according
 * to unitInch, converted by getDisplayedValue on the way in and getRealValue on the way out. When
 * OK is pressed, okPressed checks every numeric field and, only if all pass, builds a new
 * PaperSize in Return, which openDialog hands back after open() returns.
 */
package com.veltera.reportdesigner.dialogs;

import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.types.PaperFormat;
import com.veltera.reportdesigner.beans.types.PaperOrientation;
import com.veltera.reportdesigner.beans.types.PaperSize;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PaperSizeDialog extends Dialog {
	/**
	 * Read once when the dialog is built, so one unit applies to every field for the dialog's
	 * lifetime even if the global setting changes meanwhile.
	 */
	private boolean unitInch = UnitConverter.isUnitInch();
	private Combo paperFormatCmb;
	private Text paperWidthTxt;
	private Text paperHeightTxt;
	private Button portraitBtn;
	private Button landscapeBtn;
	private Text headerTxt;
	private Text footerTxt;
	private Text leftMarginTxt;
	private Text rightMarginTxt;
	private Text topMarginTxt;
	private Text bottomMarginTxt;
	/**
	 * The PaperSize to edit; it is only read, never changed. Null leaves every field empty.
	 */
	private PaperSize value;
	/**
	 * The result; it stays null unless okPressed passed validation, so a cancelled dialog yields
	 * null from openDialog.
	 */
	private PaperSize Return;

	public PaperSizeDialog(Shell parent, PaperSize value) {
		super(parent);
		this.value = value;
	}

	// ///////////// Dialog ////////////

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Paper Size");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// COMPOSITE
		GridLayout layout = new GridLayout();
		// The Paper and Orientation groups sit side by side in the two columns, while the header
		// and margin groups below set horizontalSpan = 2 to take the full width.
		layout.numColumns = 2;
		composite.setLayout(layout);

		//PAPER
		Group paper = new Group(composite, SWT.NONE);
		GridLayout paperLayout = new GridLayout();
		// Three columns: the combo spans the first row, then each size row is a label, a text
		// field and a unit label.
		paperLayout.numColumns = 3;
		paper.setLayout(paperLayout);
		paper.setText("Paper");

		paperFormatCmb = new Combo(paper, SWT.READ_ONLY);
		GridData paperFormatCmbData = new GridData();
		paperFormatCmbData.widthHint = 200;
		paperFormatCmbData.horizontalSpan = 3;
		paperFormatCmb.setLayoutData(paperFormatCmbData);
		for (String name : new PaperFormat().getNames()) {
			paperFormatCmb.add(name);
		}

		Label w = new Label(paper, SWT.NONE);
		w.setText("Width:");

		paperWidthTxt = new Text(paper, SWT.BORDER);
		GridData paperWidthTxtData = new GridData(GridData.FILL_HORIZONTAL);
		paperWidthTxt.setLayoutData(paperWidthTxtData);

		Label wSize = new Label(paper, SWT.NONE);
		wSize.setText(unitInch ? " inch" : " cm");

		Label h = new Label(paper, SWT.NONE);
		h.setText("Height:");

		paperHeightTxt = new Text(paper, SWT.BORDER);
		GridData paperHeightTxtData = new GridData(GridData.FILL_HORIZONTAL);
		paperHeightTxt.setLayoutData(paperHeightTxtData);

		Label hSize = new Label(paper, SWT.NONE);
		hSize.setText(unitInch ? " inch" : " cm");
		
		//ORIENTATION
		Group orientation = new Group(composite, SWT.NONE);
		orientation.setText("Orientation");
		orientation.setLayout(new GridLayout());
		GridData orientationData = new GridData(GridData.FILL_VERTICAL);
		orientation.setLayoutData(orientationData);

		portraitBtn = new Button(orientation, SWT.RADIO);
		portraitBtn.setText("Portrait");

		landscapeBtn = new Button(orientation, SWT.RADIO);
		landscapeBtn.setText("Landscape");

		//HEADER AND FOOTERS
		Group headerAndFooters = new Group(composite, SWT.NONE);
		headerAndFooters.setText("Headers and Footers");
		GridLayout headerAndFootersLayout = new GridLayout();
		headerAndFootersLayout.numColumns = 2;
		headerAndFooters.setLayout(headerAndFootersLayout);
		GridData headerAndFootersData = new GridData(GridData.FILL_HORIZONTAL);
		headerAndFootersData.horizontalSpan = 2;
		headerAndFooters.setLayoutData(headerAndFootersData);

		Label hTxt = new Label(headerAndFooters, SWT.NONE);
		hTxt.setText("Header:");

		headerTxt = new Text(headerAndFooters, SWT.BORDER);
		GridData headerTxtData = new GridData(GridData.FILL_HORIZONTAL);
		headerTxt.setLayoutData(headerTxtData);

		Label fTxt = new Label(headerAndFooters, SWT.NONE);
		fTxt.setText("Footer:");

		footerTxt = new Text(headerAndFooters, SWT.BORDER);
		GridData footerTxtData = new GridData(GridData.FILL_HORIZONTAL);
		footerTxt.setLayoutData(footerTxtData);
		
		//MARGINS
		Group margins = new Group(composite, SWT.NONE);
		margins.setText("Margins " + (unitInch ? "(inch)" : "(cm)"));
		GridLayout marginsLayout = new GridLayout();
		// Four columns put Left and Right on one row and Top and Bottom on the next.
		marginsLayout.numColumns = 4;
		margins.setLayout(marginsLayout);
		GridData marginsData = new GridData(GridData.FILL_HORIZONTAL);
		marginsData.horizontalSpan = 2;
		margins.setLayoutData(marginsData);
		
		Label lTxt = new Label(margins, SWT.NONE);
		lTxt.setText("Left:");

		leftMarginTxt = new Text(margins, SWT.BORDER);
		GridData leftMarginTxtData = new GridData(GridData.FILL_HORIZONTAL);
		leftMarginTxt.setLayoutData(leftMarginTxtData);
		
		Label rTxt = new Label(margins, SWT.NONE);
		rTxt.setText("Right:");

		rightMarginTxt = new Text(margins, SWT.BORDER);
		GridData rightMarginTxtData = new GridData(GridData.FILL_HORIZONTAL);
		rightMarginTxt.setLayoutData(rightMarginTxtData);
		
		Label topTxt = new Label(margins, SWT.NONE);
		topTxt.setText("Top:");

		topMarginTxt = new Text(margins, SWT.BORDER);
		GridData topMarginTxtData = new GridData(GridData.FILL_HORIZONTAL);
		topMarginTxt.setLayoutData(topMarginTxtData);
		
		Label bottomTxt = new Label(margins, SWT.NONE);
		bottomTxt.setText("Bottom:");

		bottomMarginTxt = new Text(margins, SWT.BORDER);
		GridData bottomMarginTxtData = new GridData(GridData.FILL_HORIZONTAL);
		bottomMarginTxt.setLayoutData(bottomMarginTxtData);
		
		// initData runs before addListeners, so filling the fields does not trigger whListener and
		// reset the format combo to entry 0.
		initData();
		addListeners();

		return composite;
	}

	// ///////////// End Dialog ////////////

	// ///////////// Gui ////////////

	private void initData() {
		if (value == null)
			return;

		// The format's value is used directly as the combo index, so PaperFormat's names and
		// values must share one order.
		paperFormatCmb.select(value.getFormat().getValue());

		paperWidthTxt.setText(String.valueOf(getDisplayedValue(value.getWidth())));
		paperHeightTxt.setText(String.valueOf(getDisplayedValue(value.getHeight())));

		// Exactly one radio is selected here; with a null value neither is, and okPressed then
		// treats the paper as landscape.
		if (value.isLandscape())
			landscapeBtn.setSelection(true);
		else
			portraitBtn.setSelection(true);

		headerTxt.setText(value.getHeader());
		footerTxt.setText(value.getFooter());
		leftMarginTxt.setText(String.valueOf(getDisplayedValue(value.getMarginLeft())));
		rightMarginTxt.setText(String.valueOf(getDisplayedValue(value.getMarginRight())));
		topMarginTxt.setText(String.valueOf(getDisplayedValue(value.getMarginTop())));
		bottomMarginTxt.setText(String.valueOf(getDisplayedValue(value.getMarginBottom())));
	}

	/**
	 * Assigned only inside addListeners. The lambdas below read this field when an event fires,
	 * not when they are created, so they see the listener built further down.
	 */
	private ModifyListener whListener;
	
	private void addListeners() {
		paperFormatCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			// Entry 0 is left alone: it is the entry whListener switches to whenever the user
			// types a number, so only a concrete format loads its default size.
			if (paperFormatCmb.getSelectionIndex() > 0) {
				// Detached while the defaults are written; otherwise each setText would fire
				// whListener and jump the combo back to 0 straight after the user picked a format.
				paperWidthTxt.removeModifyListener(whListener);
				paperHeightTxt.removeModifyListener(whListener);
				paperWidthTxt.setText(String
						.valueOf(getDisplayedValue(PaperFormat.getDefaultWidth(
								paperFormatCmb.getSelectionIndex(),
								portraitBtn.getSelection()))));
				paperHeightTxt.setText(String.valueOf(
						getDisplayedValue(PaperFormat.getDefaultHeight(paperFormatCmb.getSelectionIndex(),
								portraitBtn.getSelection()))));
				paperWidthTxt.addModifyListener(whListener);
				paperHeightTxt.addModifyListener(whListener);
			}
		}));

		// SWT sends a selection event to a radio button when it is deselected as well, so this
		// listener runs on every switch between portrait and landscape and swaps width and height
		// each time.
		portraitBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			if (paperFormatCmb.getSelectionIndex() != 0) {
				paperWidthTxt.removeModifyListener(whListener);
				paperHeightTxt.removeModifyListener(whListener);
				String t = paperWidthTxt.getText();
				paperWidthTxt.setText(paperHeightTxt.getText());
				paperHeightTxt.setText(t);
				paperWidthTxt.addModifyListener(whListener);
				paperHeightTxt.addModifyListener(whListener);
			}
		}));

		whListener = new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Any text that parses as a float marks the size as user-defined by selecting
				// entry 0; text that does not parse leaves the combo unchanged.
				Text src = (Text) event.widget;
				try {
					Float.parseFloat(src.getText());
					paperFormatCmb.select(0);
				} catch (NumberFormatException e) {
					// leave it unchanged
				}
			}
		};
		paperWidthTxt.addModifyListener(whListener);
		paperHeightTxt.addModifyListener(whListener);
	}

	// ///////////// End Gui ////////////

	private float getDisplayedValue(float value) {
		// Stored values are inches, so inch mode shows them as they are.
		if (unitInch)
			return value;
		else
			return UnitConverter.inchToCentimeter(value);
	}

	/**
	 * Inverse of getDisplayedValue; inch input is rounded to two decimals.
	 */
	private float getRealValue(float value) {
		if (unitInch)
			return UnitConverter.round2Digits(value);
		else
			return UnitConverter.centimeterToInch(value);
	}

	private void showErrorMessage(String errorMessage) {
		MessageBox messageBox = new MessageBox(getShell(),
				SWT.ICON_ERROR | SWT.OK);
		messageBox.setText("Error");
		messageBox.setMessage(errorMessage);
		messageBox.open();
	}

	@Override
	public void okPressed() {
		// All six values are inches once validateNumericField returns.
		float width, height, marginLeft, marginRight, marginTop, marginBottom;

		try {
			width = validateNumericField(paperWidthTxt, "Width", true);
			height = validateNumericField(paperHeightTxt, "Height", true);

			marginLeft = validateNumericField(leftMarginTxt, "Left margin", false);
			marginRight = validateNumericField(
					rightMarginTxt, "Right margin", false);
			marginTop = validateNumericField(topMarginTxt, "Top margin", false);
			marginBottom = validateNumericField(bottomMarginTxt,
					"Bottom margin", false);

			int format = paperFormatCmb.getSelectionIndex();
			boolean isPortrait = portraitBtn.getSelection();
			// A hand-typed size is matched against the built-in formats: the loop checks indices 0
			// to itemCount - 2 and keeps the first whose default width and height, for the chosen
			// orientation, exactly equal the entered values.
			if (format == 0) {
				for (int i = 0; i < paperFormatCmb.getItemCount() - 1; ++i) {
					if (PaperFormat.getDefaultWidth(i, isPortrait) == width
							&& PaperFormat.getDefaultHeight(i, isPortrait) == height) {
						format = i;
						break;
					}
				}
			}
			
			String header = headerTxt.getText();
			String footer = footerTxt.getText();
			
			Return = new PaperSize();
			
			Return.setFormat(new PaperFormat(format));
			Return.setWidth(width);
			Return.setHeight(height);
			
			if (isPortrait)
				Return.setOrientation(new PaperOrientation(PaperOrientation.PORTRAIT));
			else
				Return.setOrientation(new PaperOrientation(PaperOrientation.LANDSCAPE));
			
			Return.setMarginTop(marginTop);
			Return.setMarginBottom(marginBottom);
			Return.setMarginLeft(marginLeft);
			Return.setMarginRight(marginRight);
			
			Return.setHeader(header);
			Return.setFooter(footer);

			// Reached only when every field is valid; it closes the dialog. Any exception thrown
			// earlier shows its message and keeps the dialog open with the user's input intact.
			super.okPressed();
		} catch (Exception e) {
			showErrorMessage(e.getMessage());
		}
	}

	private float validateNumericField(Text textField, String fieldName,
			boolean fromZeroToPositive) throws Exception {
		float value;
		try {
			// Unparseable text, including an empty field, counts as 0 and is judged by the range
			// rule below.
			value = Float.parseFloat(textField.getText());
		} catch (NumberFormatException e) {
			value = 0;
		}
		// Required fields reject anything <= 0, while margins reject only negative values. For
		// example, "abc" in Width is an error, but in Left margin it is taken as a 0 margin.
		if (value <= 0 && (fromZeroToPositive || value < 0)) {
			throw new Exception("'" + fieldName
					+ "' field has an invalid value");
		}
		return getRealValue(value);
	}

	public PaperSize openDialog() {
		// The result is read from Return, which okPressed sets before the dialog closes.
		open();
		return Return;
	}

}
