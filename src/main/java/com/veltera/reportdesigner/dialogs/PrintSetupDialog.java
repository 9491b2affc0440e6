/*
 * Shows a JFace dialog for editing a PrintSetup: printer, copies, collation, color appearance,
 * quality and sides. Each setting is paired with a VariableFieldEditor that can bind it to a
 * program variable of the current screen program. createDialogArea builds the widgets and loads
 * them from the given setup. okPressed validates all six variable names, builds a fresh PrintSetup
 * from the widgets, then calls createVariable once per setting to create or reuse the variable,
 * seed its value from the chosen setting and register it against the new setup. openDialog blocks
 * in open() and returns that setup.
 */
package com.veltera.reportdesigner.dialogs;

import com.veltera.reportdesigner.beans.types.PrintChromacity;
import com.veltera.reportdesigner.beans.types.PrintCollate;
import com.veltera.reportdesigner.beans.types.PrintQuality;
import com.veltera.reportdesigner.beans.types.PrintSetup;
import com.veltera.reportdesigner.beans.types.PrintSides;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.VariableFieldEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class PrintSetupDialog extends Dialog {
	private Combo printerNameCmb;
	private Spinner copiesSpn;
	private Combo collateCmb;
	private Button defChromacityBtn;
	private Button monochromeBtn;
	private Button colorBtn;
	private Button defQualityBtn;
	private Button qualityDraftBtn;
	private Button qualityNormalBtn;
	private Button qualityHighBtn;
	private Button defSideBtn;
	private Button oneSideBtn;
	private Button tumbleBtn;
	private Button duplexBtn;
	private VariableFieldEditor printerNameVarEd;
	private VariableFieldEditor copiesVarEd;
	private VariableFieldEditor collateVarEd;
	private VariableFieldEditor appearanceVarEd;
	private VariableFieldEditor qualityVarEd;
	private VariableFieldEditor sidesVarEd;
	/**
	 * value is the setup shown on open and is never null after the constructor. Return is assigned
	 * only by okPressed after every variable name validates, so openDialog yields null when the
	 * dialog is cancelled.
	 */
	private PrintSetup value, Return;

	public PrintSetupDialog(Shell parent, PrintSetup value) {
		super(parent);
		this.value = value;
		// A null setup is replaced by a default PrintSetup so createDialogArea can read its
		// getters without null checks.
		if (this.value == null) {
			this.value = new PrintSetup();
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Print Setup");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		area.setLayout(layout);
		new Label(area, SWT.NONE).setText("Printer Name:");
		printerNameCmb = new Combo(area, SWT.BORDER | SWT.READ_ONLY);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		printerNameCmb.setLayoutData(gridData);
		// Index 0 is the default-printer entry; okPressed maps that index to the
		// "$$default_printer$$" marker instead of storing the entry's text.
		printerNameCmb.add("Default Printer");
		// The remaining entries are all print services that javax.print reports at the moment the
		// dialog area is built.
		for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
			printerNameCmb.add(s.getName());
		}
		GridData data = new GridData();
		data.horizontalSpan =2;
		// Fetched once and shared by all six editors as the list of existing program variables.
		VariableType[] variables = PropertyDescriptorRegistry.getCurrentScreenProgram().getProgramVariables();
		// The numeric usage code passed here matches the type that okPressed later hands to
		// createVariable for the same setting: 1011 here, 1010 for copies, collate, appearance and
		// sides, and 1009 for quality.
		printerNameVarEd = createEditor(area, data, "Printer Name variable:", "prn", 1011,
				variables, value.getPrinterNameVariable());

		Group g = new Group(area, SWT.NONE);
		g.setText("Copies");
		layout = new GridLayout();
		layout.numColumns = 2;
		g.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		g.setLayoutData(gridData);
		new Label(g, SWT.NONE).setText("Number of copies:");
		copiesSpn = new Spinner(g, SWT.BORDER | SWT.RIGHT);
		// With a minimum of 1, the copies count read back in okPressed is at least 1.
		copiesSpn.setMinimum(1);
		gridData = new GridData();
		gridData.widthHint = 40;
		copiesSpn.setLayoutData(gridData);
		data = new GridData();
		data.horizontalSpan = 2;
		copiesVarEd = createEditor(g, data, "Number of copies variable:", "ncp", 1010,
				variables, value.getCopiesVariable());
		new Label(g, SWT.NONE).setText("Collate:");
		collateCmb = new Combo(g, SWT.BORDER | SWT.READ_ONLY);
		// The item positions double as PrintCollate values. The load below selects by getValue()
		// and okPressed builds PrintCollate from getSelectionIndex(), so getNames() must list the
		// choices in value order.
		collateCmb.setItems(new PrintCollate().getNames());
		data = new GridData();
		data.horizontalSpan = 2;
		collateVarEd = createEditor(g, data, "Collate variable:", "col", 1010,
				variables, value.getCollateVariable());
		
		g = new Group(area, SWT.NONE);
		g.setText("Color Appearance");
		layout = new GridLayout();
		layout.numColumns = 3;
		g.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		g.setLayoutData(gridData);
		defChromacityBtn = new Button(g, SWT.RADIO);
		defChromacityBtn.setText("Default");
		monochromeBtn = new Button(g, SWT.RADIO);
		monochromeBtn.setText("Monochrome");
		colorBtn = new Button(g, SWT.RADIO);
		colorBtn.setText("Color");
		data = new GridData();
		data.horizontalSpan = 3;
		appearanceVarEd = createEditor(g, data, "Color appearance variable:", "app", 1010,
				variables, value.getChromacityVariable());

		g = new Group(area, SWT.NONE);
		g.setText("Quality");
		layout = new GridLayout();
		layout.numColumns = 4;
		g.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		g.setLayoutData(gridData);
		defQualityBtn = new Button(g, SWT.RADIO);
		defQualityBtn.setText("Default");
		qualityDraftBtn = new Button(g, SWT.RADIO);
		qualityDraftBtn.setText("Draft");
		qualityNormalBtn = new Button(g, SWT.RADIO);
		qualityNormalBtn.setText("Normal");
		qualityHighBtn = new Button(g, SWT.RADIO);
		qualityHighBtn.setText("High");
		data = new GridData();
		data.horizontalSpan = 4;
		qualityVarEd = createEditor(g, data, "Quality variable:", "qlt", 1009,
				variables, value.getQualityVariable());

		g = new Group(area, SWT.NONE);
		g.setText("Sides");
		layout = new GridLayout();
		layout.numColumns = 4;
		g.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		g.setLayoutData(gridData);
		defSideBtn = new Button(g, SWT.RADIO);
		defSideBtn.setText("Default");
		oneSideBtn = new Button(g, SWT.RADIO);
		oneSideBtn.setText("One Side");
		tumbleBtn = new Button(g, SWT.RADIO);
		tumbleBtn.setText("Tumble");
		duplexBtn = new Button(g, SWT.RADIO);
		duplexBtn.setText("Duplex");
		data = new GridData();
		data.horizontalSpan = 4;
		sidesVarEd = createEditor(g, data, "Sides variable:", "sid", 1010,
				variables, value.getSidesVariable());

		printerNameCmb.setText(value.toString());
		copiesSpn.setSelection(value.getCopies());
		collateCmb.select(value.getCollate().getValue());
		// Any chromacity value other than MONOCHROME or COLOR, including DEFAULT, selects the
		// Default radio; the quality and sides switches below follow the same pattern.
		switch (value.getChromacity().getValue()) {
		case PrintChromacity.MONOCHROME:
			monochromeBtn.setSelection(true);
			break;
		case PrintChromacity.COLOR:
			colorBtn.setSelection(true);
			break;
		default:
			defChromacityBtn.setSelection(true);
		}
		switch (value.getQuality().getValue()) {
		case PrintQuality.DRAFT:
			qualityDraftBtn.setSelection(true);
			break;
		case PrintQuality.NORMAL:
			qualityNormalBtn.setSelection(true);
			break;
		case PrintQuality.HIGH:
			qualityHighBtn.setSelection(true);
			break;
		default:
			defQualityBtn.setSelection(true);
		}
		switch (value.getSides().getValue()) {
		case PrintSides.ONE_SIDE:
			oneSideBtn.setSelection(true);
			break;
		case PrintSides.TUMBLE:
			tumbleBtn.setSelection(true);
			break;
		case PrintSides.DUPLEX:
			duplexBtn.setSelection(true);
			break;
		default:
			defSideBtn.setSelection(true);
		}
		return area;
	}

	/**
	 * Builds one editor and applies the caller's GridData, whose horizontal span matches the
	 * column count of the grid the editor sits in (2, 3 or 4).
	 */
	private VariableFieldEditor createEditor(final Composite parent,
			final GridData data, final String text, final String prefix,
			final int usage, final VariableType[] variables,
			final String value) {
		final VariableFieldEditor vfe = new VariableFieldEditor(parent,
				text, prefix, usage, true, variables, value);
		vfe.getControl().setLayoutData(data);
		return vfe;
	}

	/**
	 * Binds one variable-name property of Return by reflection. Take setMethod "copiesVariable":
	 * its first letter is upper-cased to "CopiesVariable", giving getCopiesVariable and
	 * setCopiesVariable, and dropping the last eight characters gives getCopies for the setting
	 * itself. Reflection failures are printed and swallowed, so okPressed still goes on to the
	 * next setting.
	 */
	private void createVariable(final VariableName variableName,
			final int type,
			final String setMethod,
			final Class clazz,
			final ScreenProgram screenProgram) {
		final String actualMethod = setMethod.substring(0, 1).toUpperCase()
				+ setMethod.substring(1);
		VariableType newVariable = null;
		// A null name means no variable was chosen; newVariable stays null and the final else
		// branch sets the property to null.
		if (variableName != null) {
			// A name with no existing variable is created in the screen program with the passed
			// type.
			if (variableName.getVariable() == null) {
				newVariable = screenProgram.createVariable(
						variableName.getFullString(), type);
			} else {
				newVariable = variableName.getVariable();
			}
		}
		try {
			// Reads the variable name currently stored on Return, so that any variable found under
			// it can be unregistered before the property is rebound.
			String varName = (String) PrintSetup.class.getMethod(
					"get" + actualMethod).invoke(Return);
			VariableType varType = null;
			if (varName != null && varName.length() > 0) {
				varType = screenProgram.getProgramVariable(varName);
			}
			if (varType != null) {
				screenProgram.getResourceRegistry().unregisterVariable(
						varType, Return, setMethod);
			}
			if (newVariable != null) {
				PrintSetup.class.getMethod("set" + actualMethod, String.class)
						.invoke(Return, variableName.getFullString());
				// drop the trailing "Variable" to reach the getter of the setting itself
				Object actualSetting = PrintSetup.class.getMethod(
						"get"
								+ actualMethod.substring(0, actualMethod.length() - 8))
						.invoke(Return);
				if (actualSetting != null) {
					// The variable's initial value is derived from the chosen setting. The printer
					// name is quoted, copies stays a bare number, and the enumerated choices map
					// to fixed numeric strings.
					if (setMethod.equals("printerNameVariable")) {
						// The default-printer marker is resolved to the system default print
						// service's name at this moment, so a service named Office gives the
						// quoted value "Office". With no default service the value is null.
						if ("$$default_printer$$"
								.equals(actualSetting.toString())) {
							PrintService printService = PrintServiceLookup
									.lookupDefaultPrintService();
							newVariable.setValue(printService != null ? "\""
									+ printService.getName() + "\"" : null);
						} else {
							newVariable.setValue("\""
									+ actualSetting.toString() + "\"");
						}
					} else if (setMethod.equals("copiesVariable")) {
						newVariable.setValue(actualSetting.toString());
					} else if (setMethod.equals("collateVariable")) {
						// Only UNCOLLATED yields "0"; every other collate value yields "1". The
						// chromacity branch below likewise gives "0" only for MONOCHROME.
						switch (((Choice) actualSetting).getValue()) {
						case PrintCollate.UNCOLLATED:
							newVariable.setValue("0");
							break;
						default:
							newVariable.setValue("1");
						}
					} else if (setMethod.equals("chromacityVariable")) {
						switch (((Choice) actualSetting).getValue()) {
						case PrintChromacity.MONOCHROME:
							newVariable.setValue("0");
							break;
						default:
							newVariable.setValue("1");
						}
					} else if (setMethod.equals("qualityVariable")) {
						// DRAFT gives "-4" and HIGH gives "-1"; NORMAL and DEFAULT both fall to
						// "-2".
						switch (((Choice) actualSetting).getValue()) {
						case PrintQuality.DRAFT:
							newVariable.setValue("-4");
							break;
						case PrintQuality.HIGH:
							newVariable.setValue("-1");
							break;
						default:
							newVariable.setValue("-2");
						}
					} else if (setMethod.equals("sidesVariable")) {
						// TUMBLE gives "3" and DUPLEX gives "2"; ONE_SIDE and DEFAULT both fall to
						// "1".
						switch (((Choice) actualSetting).getValue()) {
						case PrintSides.TUMBLE:
							newVariable.setValue("3");
							break;
						case PrintSides.DUPLEX:
							newVariable.setValue("2");
							break;
						default:
							newVariable.setValue("1");
						}
					}
				} else {
					// A null setting leaves the variable with a null value, but the variable is
					// still registered below.
					newVariable.setValue(null);
				}
				// Ties the variable to this property of Return under the property name, mirroring
				// the unregister call above.
				screenProgram.getResourceRegistry().registerVariable(
						newVariable, Return, setMethod);
			} else {
				PrintSetup.class.getMethod("set" + actualMethod, String.class)
						.invoke(Return, (Object) null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void okPressed() {
		final ScreenProgram screenProgram = PropertyDescriptorRegistry
				.getCurrentScreenProgram();
		// Declared outside the try so the values validated there are still available to the
		// createVariable calls after it.
		VariableName printerNameVariable = null;
		VariableName copiesVariable = null;
		VariableName collateVariable = null;
		VariableName chromacityVariable = null;
		VariableName qualityVariable = null;
		VariableName sidesVariable = null;
		// Names are validated in order; the first invalid one throws and the rest are not checked.
		try {
			printerNameVariable = printerNameVarEd.getValue();
			VariableFieldEditor.validateVariable(printerNameVariable,
					"Printer Name variable", screenProgram);
			copiesVariable = copiesVarEd.getValue();
			VariableFieldEditor.validateVariable(copiesVariable,
					"Copies variable", screenProgram);			
			collateVariable = collateVarEd.getValue();
			VariableFieldEditor.validateVariable(collateVariable,
					"Collate variable", screenProgram);
			chromacityVariable = appearanceVarEd.getValue();
			VariableFieldEditor.validateVariable(chromacityVariable,
					"Color appearance variable", screenProgram);
			qualityVariable = qualityVarEd.getValue();
			VariableFieldEditor.validateVariable(qualityVariable,
					"Quality variable", screenProgram);
			sidesVariable = sidesVarEd.getValue();
			VariableFieldEditor.validateVariable(sidesVariable,
					"Sides variable", screenProgram);
		} catch (IllegalArgumentException iae) {
			PluginUtilities.logError(iae.getMessage());
			return;
		}
		// This method writes only to a new PrintSetup, never to value, so the setup passed to the
		// constructor is not changed here.
		Return = new PrintSetup();
		// Selection index 0 is the "Default Printer" entry; any other selection stores the service
		// name as shown.
		Return.setPrinterName(printerNameCmb.getSelectionIndex() == 0 ? "$$default_printer$$"
				: printerNameCmb.getText());
		Return.setCopies(copiesSpn.getSelection());
		Return.setCollate(new PrintCollate(collateCmb.getSelectionIndex()));
		PrintChromacity chromacity;
		// The radios in one group are exclusive, so at most one test is true; with none selected
		// the DEFAULT value is used. The quality and sides chains work the same way.
		if (monochromeBtn.getSelection()) {
			chromacity = new PrintChromacity(PrintChromacity.MONOCHROME);
		} else if (colorBtn.getSelection()) {
			chromacity = new PrintChromacity(PrintChromacity.COLOR);
		} else {
			chromacity = new PrintChromacity(PrintChromacity.DEFAULT);
		}
		Return.setChromacity(chromacity);
		PrintQuality quality;
		if (qualityDraftBtn.getSelection()) {
			quality = new PrintQuality(PrintQuality.DRAFT);
		} else if (qualityHighBtn.getSelection()) {
			quality = new PrintQuality(PrintQuality.HIGH);
		} else if (qualityNormalBtn.getSelection()) {
			quality = new PrintQuality(PrintQuality.NORMAL);
		} else {
			quality = new PrintQuality(PrintQuality.DEFAULT);
		}
		Return.setQuality(quality);
		PrintSides sides;
		if (tumbleBtn.getSelection()) {
			sides = new PrintSides(PrintSides.TUMBLE);
		} else if (duplexBtn.getSelection()) {
			sides = new PrintSides(PrintSides.DUPLEX);
		} else if (oneSideBtn.getSelection()) {
			sides = new PrintSides(PrintSides.ONE_SIDE);
		} else {
			sides = new PrintSides(PrintSides.DEFAULT);
		}
		Return.setSides(sides);
		// Runs only after every setting is on Return, because createVariable reads each setting
		// back from Return to seed the variable's value.
		createVariable(printerNameVariable,
				1011, "printerNameVariable",
				String.class, screenProgram);
		createVariable(copiesVariable,
				1010, "copiesVariable",
				Integer.TYPE, screenProgram);
		createVariable(collateVariable,
				1010, "collateVariable",
				PrintCollate.class, screenProgram);
		createVariable(chromacityVariable,
				1010, "chromacityVariable",
				PrintChromacity.class, screenProgram);
		createVariable(qualityVariable,
				1009, "qualityVariable",
				PrintQuality.class, screenProgram);
		createVariable(sidesVariable,
				1010, "sidesVariable",
				PrintSides.class, screenProgram);
		// Closes the dialog only after every variable has been bound.
		super.okPressed();
	}

	/**
	 * A JFace dialog blocks in open() by default, so Return is read after the dialog closes.
	 */
	public PrintSetup openDialog() {
		open();
		return Return;
	}

}
