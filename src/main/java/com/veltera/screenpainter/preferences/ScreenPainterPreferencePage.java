/*
 * Builds a preference page for the screen painter editor: grid size and visibility, snapping to
 * grid and guides, alignment, duplicate IDs, combo-box resize mode, arrow-key behaviour, tab-order
 * and control-ID overlays with their colours, and a few toggles. init must run first, because
 * createContents binds every field editor to the store that init sets and then loads each editor's
 * current value. performOk writes the editors back to that store, and performDefaults refills them
 * with the store's defaults. isValid makes the page's validity depend on the two integer grid
 * fields.
 */
package com.veltera.screenpainter.preferences;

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

public class ScreenPainterPreferencePage extends PreferencePage 
	implements IWorkbenchPreferencePage {

	/**
	 * These are the only editors that take typed input that can fail to parse, so performOk and
	 * isValid check them separately from the rest.
	 */
	private IntegerFieldEditor gridWidth, gridHeight;
	private BooleanFieldEditor showGrid, snapToGrid, snapToGuides, allowDuplId;
	private ColorFieldEditor snapToGuidesColor;
	private RadioGroupFieldEditor allowResizeCombo;
	private RadioGroupFieldEditor arrowKeyUse;
	private BooleanFieldEditor autoAlignment, applyXFDNames;
	private BooleanFieldEditor showTabOrder, showControlId;
	private ColorFieldEditor tabOrderBg, controlIdBg;
	private ColorFieldEditor tabOrderFg, controlIdFg;
	private BooleanFieldEditor showLockedIcon;
	private BooleanFieldEditor assignExcValue;
	private BooleanFieldEditor showVarList;

	@Override
	protected Control createContents(Composite parent) {
		// The Grid group and the numbering group each set horizontalSpan 4, so each takes a full
		// row of this four-column grid.
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		c.setLayout(gridLayout);
		
		Group gridGroup = new Group(c, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridGroup.setLayout(gridLayout);
		gridGroup.setText("Grid");
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=4;
		gridGroup.setLayoutData(gd);
		showGrid = new BooleanFieldEditor(
			"iscobolsp.grid.show",	
			"Show Grid",
			BooleanFieldEditor.DEFAULT,
			gridGroup);
		// Every editor follows the same three steps: setPage so its messages go to this page,
		// setPreferenceStore to bind it to the store chosen in init, then load to show the stored
		// value. load needs the store to be bound first, or it has nothing to read.
		showGrid.setPage(this);
		showGrid.setPreferenceStore(getPreferenceStore());
		showGrid.load();
		// gridSubGroup holds the width and height editors in two columns and spans the group's
		// four columns below the Show Grid box.
		Composite gridSubGroup = new Composite(gridGroup, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridSubGroup.setLayout(gridLayout);
		gd = new GridData();
		gd.horizontalSpan = 4;
		gridSubGroup.setLayoutData(gd);
		
		Composite subComp = new Composite(gridSubGroup, SWT.NONE);
		// A text limit of 2 caps input at two characters, so with IntegerFieldEditor's default
		// minimum of 0 the accepted values run from 0 to 99. Text such as "ab", or an empty box,
		// leaves the editor invalid.
		gridWidth = new IntegerFieldEditor(
			"iscobolsp.grid.width",	
			"Grid Width",
			subComp, 2);
		// Only the width box gets a 30-pixel width hint; the height box keeps its default size.
		gd = new GridData();
		gd.widthHint = 30;
		gridWidth.getTextControl(subComp).setLayoutData(gd);
		gridWidth.setPage(this);
		gridWidth.setPreferenceStore(getPreferenceStore());
		gridWidth.load();
		
		subComp = new Composite(gridSubGroup, SWT.NONE);
		gridHeight = new IntegerFieldEditor(
			"iscobolsp.grid.height",	
			"Grid Height",
			subComp, 2);
		gridHeight.setPage(this);
		gridHeight.setPreferenceStore(getPreferenceStore());
		gridHeight.load();
		
		snapToGrid = new BooleanFieldEditor(
			"iscobolsp.grid.snaptogrid", 
			"Snap To Grid",
			BooleanFieldEditor.DEFAULT,
			c);
		snapToGrid.setPage(this);
		snapToGrid.setPreferenceStore(getPreferenceStore());
		snapToGrid.load();

		snapToGuides = new BooleanFieldEditor(
			"iscobolsp.guides.snaptoguides",
			"Snap To Guides",
			BooleanFieldEditor.DEFAULT,
			c);
		snapToGuides.setPage(this);
		snapToGuides.setPreferenceStore(getPreferenceStore());
		snapToGuides.load();

		// csub is indented 20 pixels so the guide colour picker sits beneath Snap To Guides as its
		// sub-setting; its two columns hold the label and the colour button.
		Composite csub = new Composite(c, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		csub.setLayout(gridLayout);
		gd = new GridData();
		gd.horizontalIndent = 20;
		csub.setLayoutData(gd);
		snapToGuidesColor = new ColorFieldEditor("iscobolsp.guides.snaptoguides.color",
			"Guide Color:",
			csub);
		snapToGuidesColor.setPage(this);
		snapToGuidesColor.setPreferenceStore(getPreferenceStore());
		snapToGuidesColor.load();
		
		autoAlignment = new BooleanFieldEditor(
			"iscobolsp.autoalign",	
			"Auto alignment",
			BooleanFieldEditor.DEFAULT,
			c);
		autoAlignment.setPage(this);
		autoAlignment.setPreferenceStore(getPreferenceStore());
		autoAlignment.load();

		applyXFDNames = new BooleanFieldEditor(
			"iscobolsp.applyxfdnames",
			"Apply EFD Names to Data Pool",
			BooleanFieldEditor.DEFAULT,
			c);
		applyXFDNames.setPage(this);
		applyXFDNames.setPreferenceStore(getPreferenceStore());
		applyXFDNames.load();

		allowDuplId = new BooleanFieldEditor(
			"veltera.AllowDuplicatedID",
			"Allow Duplicated ID",
			BooleanFieldEditor.DEFAULT,
			c);
		allowDuplId.setPage(this);
		allowDuplId.setPreferenceStore(getPreferenceStore());
		allowDuplId.load();
				
		// Each row pairs a button label with the string stored for it. Choosing Change Lines
		// stores "true" under veltera.AllowResizeComboV, and Change Item-Height stores "false".
		String[][] tabData = new String[][] { 
					{ "Change Item-Height", "false" }, 
					{ "Change Lines", "true" } };
		// The arguments 2 and true lay the two choices out in two columns inside a titled group
		// box.
		allowResizeCombo = new RadioGroupFieldEditor(
				"veltera.AllowResizeComboV",
				"Combo-Box vertical resize",	
				2,
				tabData,
				c, true);
		allowResizeCombo.setPage(this);
		allowResizeCombo.setPreferenceStore(getPreferenceStore());
		allowResizeCombo.load();

		// Uses the same label/value scheme: Move Control stores "true" under
		// iscobolsp.keyhdl.movewitharrow, and Select Control stores "false".
		String[][] tabData2 = new String[][] { 
				{ "Select Control", "false" }, 
				{ "Move Control", "true" } };
		arrowKeyUse = new RadioGroupFieldEditor(
				"iscobolsp.keyhdl.movewitharrow", 
				"Arrow keys use", 
				2, 
				tabData2, 
				c, true);
		arrowKeyUse.setPage(this);
		arrowKeyUse.setPreferenceStore(getPreferenceStore());
		arrowKeyUse.load();
		
		// Six single-editor composites fill the group's three columns in order, giving two rows:
		// Tab Order with its foreground and background colours, then Control ID with its own pair.
		Group notAvailableGroup = new Group(c, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		notAvailableGroup.setLayout(gridLayout);
		notAvailableGroup.setText("Show Control Numbering");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=4;
		notAvailableGroup.setLayoutData(gd);

		// Each editor here gets its own composite so that it fills exactly one cell of the group's
		// grid.
		csub = new Composite(notAvailableGroup, SWT.NONE);
		showTabOrder = new BooleanFieldEditor(
				"iscobolsp.showtaborder", 
				"Tab Order", 
				BooleanFieldEditor.DEFAULT, 
				csub);
		showTabOrder.setPage(this);
		showTabOrder.setPreferenceStore(getPreferenceStore());
		showTabOrder.load();

		csub = new Composite(notAvailableGroup, SWT.NONE);
		tabOrderFg = new ColorFieldEditor(
				"iscobolsp.showtaborderfg",
				"Foreground:", 
				csub);
		tabOrderFg.setPage(this);
		tabOrderFg.setPreferenceStore(getPreferenceStore());
		tabOrderFg.load();
		
		csub = new Composite(notAvailableGroup, SWT.NONE);
		tabOrderBg = new ColorFieldEditor(
				"iscobolsp.showtaborderbg",
				"Background:", 
				csub);
		tabOrderBg.setPage(this);
		tabOrderBg.setPreferenceStore(getPreferenceStore());
		tabOrderBg.load();
		
		csub = new Composite(notAvailableGroup, SWT.NONE);
		showControlId = new BooleanFieldEditor(
				"iscobolsp.showcontrolid",
				"Control ID", 
				BooleanFieldEditor.DEFAULT, 
				csub);
		showControlId.setPage(this);
		showControlId.setPreferenceStore(getPreferenceStore());
		showControlId.load();

		csub = new Composite(notAvailableGroup, SWT.NONE);
		controlIdFg = new ColorFieldEditor(
				"iscobolsp.showcontrolidfg",
				"Foreground:", 
				csub);
		controlIdFg.setPage(this);
		controlIdFg.setPreferenceStore(getPreferenceStore());
		controlIdFg.load();

		csub = new Composite(notAvailableGroup, SWT.NONE);
		controlIdBg = new ColorFieldEditor(
				"iscobolsp.showcontrolidbg",
				"Background:", 
				csub);
		controlIdBg.setPage(this);
		controlIdBg.setPreferenceStore(getPreferenceStore());
		controlIdBg.load();

		showLockedIcon = new BooleanFieldEditor(
			"iscobolsp.showlockedicon",
			"Show Locked Icon",
			BooleanFieldEditor.DEFAULT,
			c);
		showLockedIcon.setPage(this);
		showLockedIcon.setPreferenceStore(getPreferenceStore());
		showLockedIcon.load();

		assignExcValue = new BooleanFieldEditor(
			"iscobolsp.autoassignexcvalue",
			"Assign exception-value to control for 'Link To' procedure",
			BooleanFieldEditor.DEFAULT,
			c);
		assignExcValue.setPage(this);
		assignExcValue.setPreferenceStore(getPreferenceStore());
		assignExcValue.load();

		showVarList = new BooleanFieldEditor(
			"veltera.showvariableslistined",
			"Show list of variables in the property editor",
			BooleanFieldEditor.DEFAULT,
			c);
		showVarList.setPage(this);
		showVarList.setPreferenceStore(getPreferenceStore());
		showVarList.load();

		return c;
	}


	@Override
	public void init(IWorkbench workbench) {
		// Every editor binds to the plugin's shared store in createContents, so this must run
		// before the page contents are built.
		setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());	
	}

	@Override
	public boolean performOk() {
		// Storing happens only when at least one grid size is valid. If both are invalid, nothing
		// on the page is written and false is returned, so the dialog stays open. Each
		// grid field is stored only if it is valid itself, so a valid width is saved even when the
		// height is not.
		if (gridWidth.isValid() || gridHeight.isValid()) {
			if (gridWidth.isValid()) {
				gridWidth.store();
			}
			if (gridHeight.isValid()) {
				gridHeight.store();
			}

			showGrid.store();
			snapToGrid.store();
			snapToGuides.store();
			snapToGuidesColor.store();
			allowDuplId.store();
			allowResizeCombo.store();
			arrowKeyUse.store();
			autoAlignment.store();
			applyXFDNames.store();
			showTabOrder.store();
			showControlId.store();
			tabOrderFg.store();
			controlIdFg.store();
			tabOrderBg.store();
			controlIdBg.store();
			showLockedIcon.store();
			assignExcValue.store();
			showVarList.store();
			
		} else {
			return false;
		}
		return super.performOk();
	}



	@Override
	protected void performDefaults() {
		// loadDefault only refills the widgets from the store's default values; nothing reaches
		// the store until performOk stores them.
		gridWidth.loadDefault();
		gridHeight.loadDefault();
		snapToGrid.loadDefault();
		showGrid.loadDefault();
		snapToGuides.loadDefault();
		snapToGuidesColor.loadDefault();
		allowDuplId.loadDefault();
		allowResizeCombo.loadDefault();
		arrowKeyUse.loadDefault();
		autoAlignment.loadDefault();
		applyXFDNames.loadDefault();
		showTabOrder.loadDefault();
		showControlId.loadDefault();
		tabOrderFg.loadDefault();
		controlIdFg.loadDefault();
		tabOrderBg.loadDefault();
		controlIdBg.loadDefault();
		showLockedIcon.loadDefault();
		assignExcValue.loadDefault();
		showVarList.loadDefault();
		super.performDefaults();
	}
	
	@Override
	public boolean isValid() {
		// The page is valid only when the base page's own flag is set and both grid size fields
		// hold integers in range.
		return super.isValid() && gridWidth.isValid() && gridHeight.isValid();
	}

}
