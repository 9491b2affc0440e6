/*
 * Builds a preference page of layout editors for the report designer (grid, snapping, guide
 * colour, alignment, unit, arrow-key behaviour, locked icon) and binds each editor to a key in the
 * store that init assigns. createContents makes every editor and loads its current value, so the
 * workbench must call init first. performOk writes the editors back to the store, performDefaults
 * refills them from the store defaults, and isValid gates the page on the two integer grid fields.
 */
package com.veltera.reportdesigner.preferences;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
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

public class ReportDesignerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Every editor is created only in createContents, so performOk, performDefaults and isValid
	 * depend on the contents already existing.
	 */
	private IntegerFieldEditor gridWidth;
	private IntegerFieldEditor gridHeight;
	private BooleanFieldEditor showGrid;
	private BooleanFieldEditor snapToGrid;
	private BooleanFieldEditor snapToGuides;
	private BooleanFieldEditor autoAlignment;
	private BooleanFieldEditor applyXFDNames;
	private ColorFieldEditor snapToGuidesColor;
	private RadioGroupFieldEditor unit;
	private RadioGroupFieldEditor arrowKeyUse;
	private BooleanFieldEditor showLockedIcon;

	/**
	 * Each editor follows the same order: construct, setPage, setPreferenceStore, load. load reads
	 * from the store, so calling it before setPreferenceStore would leave the editor without a
	 * value.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		page.setLayout(layout);
		
		Group group = new Group(page, SWT.NONE);
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;
		group.setLayout(layout2);
		group.setText("Grid");
		// A horizontal span of 2 lets the Grid group stretch across both columns of the page grid.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		group.setLayoutData(gd);
	
		showGrid = new BooleanFieldEditor(
				"iscobolrd.grid.show", 
				"Show Grid", SWT.NONE, group);
		showGrid.setPage(this);
		showGrid.setPreferenceStore(getPreferenceStore());
		showGrid.load();

		// The width and height editors share this inner composite inside the group, so they sit
		// together as labelled rows below Show Grid.
		Composite composite = new Composite(group, SWT.NONE);
		
		gridWidth = new IntegerFieldEditor(
				"iscobolrd.grid.width", 
				"Grid Width", composite, 2);
		// The width hint of 30 narrows only the width text box; the height box keeps its default
		// size.
		GridData gd5 = new GridData();
		gd5.widthHint = 30;
		gridWidth.getTextControl(composite).setLayoutData(gd5);
		gridWidth.setPage(this);
		gridWidth.setPreferenceStore(getPreferenceStore());
		gridWidth.load();
		
		gridHeight = new IntegerFieldEditor(
				"iscobolrd.grid.height", 
				"Grid Height", composite, 2);
		gridHeight.setPage(this);
		gridHeight.setPreferenceStore(getPreferenceStore());
		gridHeight.load();

		snapToGrid = new BooleanFieldEditor(
				"iscobolrd.grid.snaptogrid", 
				"Snap To Grid", SWT.NONE, page);
		snapToGrid.setPage(this);
		snapToGrid.setPreferenceStore(getPreferenceStore());
		snapToGrid.load();	
		
		snapToGuides = new BooleanFieldEditor(
				"iscobolrd.guides.snaptoguides", 
				"Snap To Guides", SWT.NONE, page);
		snapToGuides.setPage(this);
		snapToGuides.setPreferenceStore(getPreferenceStore());
		snapToGuides.load();		
		
		// The colour editor sits in its own composite indented by 20 pixels, so it appears under
		// Snap To Guides.
		Composite cc = new Composite(page, SWT.NONE);
		GridLayout layoutcp = new GridLayout();
		layoutcp.numColumns = 2;
		cc.setLayout(layoutcp);
		GridData gdcc = new GridData();
		gdcc.horizontalIndent = 20;
		cc.setLayoutData(gdcc);
		snapToGuidesColor = new ColorFieldEditor(
				"iscobolrd.guides.snaptoguides.color", 
				"Guide Color:", cc);
		snapToGuidesColor.setPage(this);
		snapToGuidesColor.setPreferenceStore(getPreferenceStore());
		snapToGuidesColor.load();
		
		autoAlignment = new BooleanFieldEditor(
				"iscobolrd.autoalign", 
				"Auto alignment", SWT.NONE, page);
		autoAlignment.setPage(this);
		autoAlignment.setPreferenceStore(getPreferenceStore());
		autoAlignment.load();

		applyXFDNames = new BooleanFieldEditor(
				"iscobolrd.applyxfdnames", 
				"Apply EFD Names to Data Pool", SWT.NONE, page);
		applyXFDNames.setPage(this);
		applyXFDNames.setPreferenceStore(getPreferenceStore());
		applyXFDNames.load();
		
        // Each pair is a label and a stored value; choosing "Centimeter" writes "cm" under the
        // unit key.
        String labelsAndValues[][] = { { "Inch", "inch" }, { "Centimeter", "cm" } };
        Composite unitComposite = new Composite(page, SWT.NONE);
        gd = new GridData();
        gd.horizontalSpan = 2;
        unitComposite.setLayoutData(gd);
        layout = new GridLayout();
        layout.numColumns = 2;
        unitComposite.setLayout(layout);
        unit = new RadioGroupFieldEditor("veltera.repdes.unit", "Unit", 2, labelsAndValues, unitComposite, true);
        unit.setPage(this);
        unit.setPreferenceStore(getPreferenceStore());
        unit.load();		

		// The stored values are the strings "false" and "true", so choosing "Move Control" writes
		// "true" under the arrow-key key.
		String labelsAndValues2[][] = {
				{"Select Control", "false"},
				{"Move Control", "true"}};
		arrowKeyUse = new RadioGroupFieldEditor(
				"iscobolrd.keyhdl.movewitharrow", "Arrow keys use", 
				1, labelsAndValues2, page, true);
		arrowKeyUse.setPage(this);
		arrowKeyUse.setPreferenceStore(getPreferenceStore());
		arrowKeyUse.load();
		
		Composite composite2 = new Composite(page, SWT.NONE);
		GridData gd2 = new GridData();
		gd2.horizontalSpan = 2;
		composite2.setLayoutData(gd2);
		composite2.setLayout(new GridLayout());
		showLockedIcon = new BooleanFieldEditor(
				"iscobolrd.showlockedicon", 
				"Show Locked Icon", SWT.NONE, composite2);
		showLockedIcon.setPage(this);
		showLockedIcon.setPreferenceStore(getPreferenceStore());
		showLockedIcon.load();		
		
		return page;
	}
	
	/**
	 * Nothing is stored unless at least one grid field is valid. Inside that branch, a grid field
	 * that fails validation is skipped while all the other editors are still written.
	 */
	@Override
	public boolean performOk() {
		if (gridWidth.isValid() || gridHeight.isValid()) {
			if (gridWidth.isValid()) gridWidth.store();
			if (gridHeight.isValid()) gridHeight.store();
			showGrid.store();
			snapToGrid.store();
			snapToGuides.store();
			snapToGuidesColor.store();
			autoAlignment.store();
			applyXFDNames.store();
			unit.store();
			arrowKeyUse.store();
			showLockedIcon.store();
		}
		
		return super.performOk();
	}
	
	/**
	 * Only the editors are refilled from the store defaults here; the store itself changes only
	 * when performOk runs.
	 */
	@Override
	protected void performDefaults() {
		gridWidth.loadDefault();
		gridHeight.loadDefault();
		showGrid.loadDefault();
		snapToGrid.loadDefault();
		snapToGuides.loadDefault();
		snapToGuidesColor.loadDefault();
		autoAlignment.loadDefault();
		applyXFDNames.loadDefault();
		unit.loadDefault();
		arrowKeyUse.loadDefault();
		showLockedIcon.loadDefault();
		super.performDefaults();
	}
	
	/**
	 * The page is valid only when both grid integer fields parse, even though performOk needs just
	 * one of them.
	 */
	@Override
	public boolean isValid() {
		return super.isValid() && gridWidth.isValid() && gridHeight.isValid();
	}
	
	/**
	 * Every editor reads and writes the screen painter plugin's preference store.
	 */
	@Override
	public void init(IWorkbench workbench) {
		setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
		
	}

}
