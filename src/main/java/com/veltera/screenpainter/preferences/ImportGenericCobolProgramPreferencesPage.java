/*
 * Workbench preference page for cell settings: an on/off flag, width, height, measuring control
 * and measuring font. init points the page at the screen painter plugin's preference store before
 * createContents builds each field editor and loads its stored value. performOk writes the values
 * back, performDefaults shows the defaults, and isValid requires both integer fields to hold valid
 * numbers.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ImportGenericCobolProgramPreferencesPage extends PreferencePage implements
        IWorkbenchPreferencePage {

	private IntegerFieldEditor cellWidth;
	private IntegerFieldEditor cellHeight;
	private BooleanFieldEditor cell;
	private RadioGroupFieldEditor cellMeasuringControl;
	private RadioGroupFieldEditor cellMeasuringFont;

	protected Control createContents(Composite parent) {
		Composite cellc = new Composite(parent, SWT.NONE);
		// SEPARATE_LABEL puts the "Cell" text in its own column beside the check box. The check
		// box sits in its own composite on the parent, outside the returned composite.
		cell = new BooleanFieldEditor("iscobolsp.cell",
	            "Cell", BooleanFieldEditor.SEPARATE_LABEL, cellc);
		cell.setPage(this);
		cell.setPreferenceStore(this.getPreferenceStore());
		cell.load();
		
        // Four-column container returned as the page contents; it holds the group, the control
        // radio group and the font composite.
        Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 4;
		composite.setLayout(gl);

        Group group = new Group(composite, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 4;
        gl.marginTop = 20;
        gl.marginLeft = 20;
        group.setLayout(gl);
        group.setText("Cell");
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 4;
        group.setLayoutData(gd);

        Composite c = new Composite(group, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 2;
        c.setLayout(gl);
        gd = new GridData();
        gd.horizontalSpan = 4;
        c.setLayoutData(gd);
        
        // Text limit 2 allows at most two characters. With IntegerFieldEditor's default range
        // starting at 0, values run from 0 to 99; "-1" fits the limit but fails validation.
        cellWidth = new IntegerFieldEditor("iscobolsp.cell.width",
                "Cell Width", c, 2);
        gd = new GridData();
        gd.widthHint = 30;
        // Only the width field gets the 30-pixel width hint; the height field keeps its default
        // layout.
        cellWidth.getTextControl(c).setLayoutData(gd);
		cellWidth.setPage(this);
		cellWidth.setPreferenceStore(this.getPreferenceStore());
		cellWidth.load();
		
        cellHeight = new IntegerFieldEditor("iscobolsp.cell.height",
                "Cell Height", c, 2);
		cellHeight.setPage(this);
		cellHeight.setPreferenceStore(this.getPreferenceStore());
		cellHeight.load();

        
		// Stores "0" for LABEL and "1" for ENTRY-FIELD.
		String[][] labelsAndValuesControl = new String[][] {
	            { "LABEL", "0" },
	            { "ENTRY-FIELD", "1" } };
		// One column stacks the choices vertically, and true boxes them in a titled group.
		cellMeasuringControl = new RadioGroupFieldEditor(
				"iscobolsp.cell.measuring.control",
				"Cell Measuring Control",
				1,
				labelsAndValuesControl,
				composite,
				true);
		cellMeasuringControl.setPage(this);
		cellMeasuringControl.setPreferenceStore(this.getPreferenceStore());
		cellMeasuringControl.load();
		
		// Each font's label and stored value are the same string, so the store holds names such as
		// "Small-Font".
		String[][] labelsAndValuesFont = new String[][] {
	            { "Traditional-Font", "Traditional-Font" },
	            { "Small-Font", "Small-Font" },
	            { "Default-Font", "Default-Font" },
	            { "Medium-Font", "Medium-Font" },
	            { "Large-Font", "Large-Font" } };
	    c = new Composite(composite, SWT.NONE);
	    gd = new GridData();
	    gd.horizontalSpan = 4;
	    c.setLayoutData(gd);
	    gl = new GridLayout();
	    gl.numColumns = 1;
	    c.setLayout(gl);
		cellMeasuringFont = new RadioGroupFieldEditor(
				"iscobolsp.cell.measuring.font",
				"Cell Measuring Font",
				1,
				labelsAndValuesFont,
				c,
				true);
		cellMeasuringFont.setPage(this);
		cellMeasuringFont.setPreferenceStore(this.getPreferenceStore());
		cellMeasuringFont.load();
		
		return composite;
	}

	public void init(IWorkbench workbench) {
		this.setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
	}

	public boolean performOk() {
		// Stores only when at least one integer field is valid, and each integer is written only
		// if it is valid itself. For example, width "12" with height "x" stores width and the
		// other three settings but leaves height unchanged. If both are invalid, nothing is
		// written.
		if(cellWidth.isValid() || cellHeight.isValid()) {
			if(cellWidth.isValid()) {
				cellWidth.store();
			}
			if(cellHeight.isValid()) {
				cellHeight.store();
			}
			cell.store();
			cellMeasuringControl.store();
			cellMeasuringFont.store();
		}
		return super.performOk();
	}

	/**
	 * Shows defaults in every editor without saving them; performOk must still run to persist
	 * them.
	 */
	protected void performDefaults() {
		cellWidth.loadDefault();
		cellHeight.loadDefault();
		cell.loadDefault();
		cellMeasuringControl.loadDefault();
		cellMeasuringFont.loadDefault();
	    super.performDefaults();
	}

	/**
	 * Adds the two integer checks to the base validity, so either field holding non-numeric or
	 * out-of-range text makes the page invalid.
	 */
	public boolean isValid() {
		return super.isValid() && cellWidth.isValid() && cellHeight.isValid();
	}

	public String getName() {
		return "ImportGenericCobolProgramPage";
	}

}
