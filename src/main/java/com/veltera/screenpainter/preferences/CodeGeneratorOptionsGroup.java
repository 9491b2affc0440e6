/*
 * Builds a two-part SWT option panel for code generation and moves its settings between widgets,
 * plain fields and storage. The constructor runs init, which creates every widget and seeds it
 * through getBoolean, getInt and getString. Those read the screen program when one is given and
 * the plugin store otherwise. Selection and modify listeners copy each user change into a matching
 * field, and store later writes those fields out through setBoolean, setInt and setString.
 * initDefaults reloads fields and widgets from the plugin store, and the nested CopyOptionsGroup
 * pairs a checkbox or label with a short suffix text field.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * initDefaults, store and setEnabled dereference widgets and groups created in init, so they rely
 * on the constructor having finished.
 */
public class CodeGeneratorOptionsGroup extends Composite {
	/**
	 * Each group keeps its own checked flag and suffix value, updated by its listeners; store
	 * reads those two fields directly rather than the widgets.
	 */
	private CopyOptionsGroup progGrp;
	private CopyOptionsGroup wrkGrp;
	private CopyOptionsGroup evtGrp;
	private CopyOptionsGroup scrGrp;
	private CopyOptionsGroup rptGrp;
	private CopyOptionsGroup prdGrp;
	private CopyOptionsGroup mnuGrp;
	private CopyOptionsGroup lssGrp;
	private CopyOptionsGroup tlssGrp;
	private CopyOptionsGroup lksGrp;
	/**
	 * fsGrp, fcGrp, fpGrp and sortGrp are built only when screenProgram is null and remain null
	 * otherwise, which is why store guards them with the same test; fsGrp, fcGrp and sortGrp carry
	 * a label instead of a checkbox.
	 */
	private CopyOptionsGroup fsGrp;
	private CopyOptionsGroup fcGrp;
	private CopyOptionsGroup fpGrp;
	private CopyOptionsGroup sortGrp;

	private Button progFileRoBtn;
	private Button copyRoBtn;
	/**
	 * Checked means a single output file, so its selection is always the inverse of progFileSplit.
	 */
	private Button oneFileBtn;
	/**
	 * Radio pair for the source format; ansiFormat is true exactly when ansiFormatBtn is the
	 * selected one.
	 */
	private Button ansiFormatBtn;
	private Button termFormatBtn;

	private Button genGobackBtn;
	private Button addQuotesToStringBtn;

	private Button uppercaseBtn;
	private Button lowercaseBtn;
	private Button defaultcaseBtn;

	private Label acceptControlLbl;
	/**
	 * Items are "none" followed by 0 to 4, so the selected index is always acceptControl + 1.
	 */
	private Combo acceptControlCmb;

	private Button decPointBtn;
	private Button regTaggedAreaOnlyBtn;
	private Button exclVarsInProgBtn;
	private Button exclParsInProgBtn;
	
	private Button genRefDataLayoutBtn;
	private Button genProcBtn;
	private Button genScreenBtn;

	private Label exitVarLbl;
	private Text exitVarTxt;
	/**
	 * Mirrors exitVarTxt through its modify listener and is stored under the goback-variable key.
	 */
	private String exitVar;

	private Button exitCondDefaultBtn;
	private Button exitCondExitPushedBtn;
	private Button exitCondKeyStatus27Btn;

	private IPreferenceStore preferenceStore;
	private ScreenProgram screenProgram;

	/**
	 * Fields from here down mirror widget state: listeners update them on user input and store
	 * persists them, so store never reads the buttons themselves.
	 */
	private boolean progFileRo;
	private boolean copyBookRo;
	private boolean progFileSplit;
	private boolean exclVarsInProg;
	private boolean exclParsInProg;
	/**
	 * These initializers are overwritten in init before the panel is shown, so they hold only
	 * until construction reads the stored values.
	 */
	private boolean regTaggedAreaOnly = true;
	private boolean ansiFormat = true;
	/**
	 * Format value captured once in init; isSourceFormatChanged compares against it, and
	 * initDefaults leaves it untouched.
	 */
	private boolean ansiFormatInitValue;
	private boolean genRefDataLayouts = true;
	private boolean decPointComma;
	private boolean genGoback;
	private boolean addQuotesToString;
	private boolean genOnScreen;
	/**
	 * Holds one of the ISPPreferenceInitializer exit-condition constants; any other value is shown
	 * as the Default radio.
	 */
	private int exitCond;
	/**
	 * Ranges from -1 for "none" up to 4, matching combo indices 0 to 5.
	 */
	private int acceptControl;
	/**
	 * 0 for default case, 1 for lower case, 2 for upper case, as set by the three case radio
	 * listeners.
	 */
	private int genCase = 0;

	/**
	 *	Constructor
	 */
	public CodeGeneratorOptionsGroup(Composite parent, int style,
			IPreferenceStore preferenceStore, ScreenProgram screenProgram) {
		super(parent, style);
		this.preferenceStore = preferenceStore;
		this.screenProgram = screenProgram;
		// Both fields must be set first: the lookups in init consult screenProgram, and its null
		// test decides whether the file groups are created.
		init(parent);
	}

	/**
	 * Resets ten of the groups and all scalar options from the plugin store, then pushes the
	 * values into the widgets. Fields are assigned first and the widgets set afterwards, because
	 * setSelection from code fires no selection event that would otherwise bring the fields into
	 * line. updateSplitEnabled decides whether the per-section groups are re-enabled or disabled
	 * to match the restored split flag.
	 */
	void initDefaults(boolean updateSplitEnabled) {
		progGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.progfile.suffix")); //$NON-NLS-1$

		wrkGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.working.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.working.suffix")); //$NON-NLS-1$

		lssGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.local.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.local.suffix")); //$NON-NLS-1$

		tlssGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.thlocal.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.thlocal.suffix")); //$NON-NLS-1$

		evtGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.eventpar.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.eventpar.suffix")); //$NON-NLS-1$

		scrGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.screensec.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.screensec.suffix")); //$NON-NLS-1$

		rptGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.reportsec.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.reportsec.suffix")); //$NON-NLS-1$

		prdGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.procdiv.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.procdiv.suffix")); //$NON-NLS-1$

		mnuGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.menupar.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.menupar.suffix")); //$NON-NLS-1$

		lksGrp.initDefaults(
				VelteraScreenPainterPlugin.getBooleanFromStore("veltera.lnksec.checked"), //$NON-NLS-1$
				VelteraScreenPainterPlugin.getStringFromStore("veltera.lnksec.suffix")); //$NON-NLS-1$

		// Unlike getBoolean, these read the plugin store directly, so a screen program's own
		// values are not consulted here.
		progFileRo = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.readonly"); //$NON-NLS-1$
		copyBookRo = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.copybook.readonly"); //$NON-NLS-1$
		progFileSplit = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.split"); //$NON-NLS-1$
		ansiFormat = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.ansi"); //$NON-NLS-1$
		decPointComma = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.dpcomma"); //$NON-NLS-1$
		regTaggedAreaOnly = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.regtao"); //$NON-NLS-1$
		exclVarsInProg = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.exclvarsinprog"); //$NON-NLS-1$
		exclParsInProg = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.exclparsinprog"); //$NON-NLS-1$
		genRefDataLayouts = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.genrefdl"); //$NON-NLS-1$
		genGoback = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.progfile.gengoback"); //$NON-NLS-1$
		addQuotesToString = VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.genquotesfap"); //$NON-NLS-1$
		genOnScreen = VelteraScreenPainterPlugin.getBooleanFromStore("veltera.codegen.colsettingss");  //$NON-NLS-1$
		genCase = VelteraScreenPainterPlugin.getIntFromStore("veltera.progfile.case"); //$NON-NLS-1$
		exitCond = VelteraScreenPainterPlugin.getIntFromStore("veltera.codegen.exitcondition"); //$NON-NLS-1$
		// The accept-control setting is kept as a string; Integer.parseInt throws
		// NumberFormatException if the stored text is not an integer.
		acceptControl = Integer.parseInt(VelteraScreenPainterPlugin.getStringFromStore("veltera.progfile.acceptcontrol")); //$NON-NLS-1$

		progFileRoBtn.setSelection(progFileRo);
		copyRoBtn.setSelection(copyBookRo);
		decPointBtn.setSelection(decPointComma);
		genGobackBtn.setSelection(genGoback);
		ansiFormatBtn.setSelection(ansiFormat);
		// Set as a complementary pair, for the same reason given in
		// setGenerateColumnSettingsButtonsSelection.
		termFormatBtn.setSelection(!ansiFormat);
		initGenCaseButtons();
		// A split value of true leaves the one-file box unchecked.
		oneFileBtn.setSelection(!progFileSplit);
		regTaggedAreaOnlyBtn.setSelection(regTaggedAreaOnly);
		exclVarsInProgBtn.setSelection(exclVarsInProg);
		exclParsInProgBtn.setSelection(exclParsInProg);
		genRefDataLayoutBtn.setSelection(genRefDataLayouts);
		addQuotesToStringBtn.setSelection(addQuotesToString);
		setGenerateColumnSettingsButtonsSelection();
		setGenerateExitConditionButtonsSelection();
		// Example: a stored "2" gives acceptControl 2 and selects index 3, the item "2"; a stored
		// "-1" selects index 0, "none".
		acceptControlCmb.select(acceptControl + 1);
		
		exitVar = VelteraScreenPainterPlugin.getStringFromStore("iscobolsp.gobackvar");
		// setText fires the modify listener, which assigns the same text back to exitVar.
		exitVarTxt.setText(exitVar);
		
		// When false, the section groups keep whatever enabled state they had. When true and the
		// split flag is set, every suffix field is enabled, including those whose checkbox is
		// unchecked, because CopyOptionsGroup.setEnabled drives the text with the same flag.
		if(updateSplitEnabled) {
			setGenDocProgFileSplitEnabled(progFileSplit);
		}
	}

	/**
	 * Maps genCase onto the three case radios, setting each one explicitly; a value other than 0,
	 * 1 or 2 matches no case and leaves all three selections as they were.
	 */
	private void initGenCaseButtons() {
		switch (genCase) {
		case 0: {
			defaultcaseBtn.setSelection(true);
			uppercaseBtn.setSelection(false);
			lowercaseBtn.setSelection(false);
		}
			break;
		case 1: {
			defaultcaseBtn.setSelection(false);
			uppercaseBtn.setSelection(false);
			lowercaseBtn.setSelection(true);
		}
			break;
		case 2: {
			defaultcaseBtn.setSelection(false);
			uppercaseBtn.setSelection(true);
			lowercaseBtn.setSelection(false);
		}
			break;
		}
	}

	/**
	 * Builds every widget in order, seeding each from getBoolean, getInt or getString and
	 * attaching the listener that keeps its field current. The generated-documents group uses six
	 * columns, and a CopyOptionsGroup with a checkbox takes one column plus its col span. So a col
	 * 5 group fills a row, and three col 1 groups share a row. Selections that span several
	 * buttons, such as the format and case radios, are applied at the end once all the buttons
	 * exist.
	 */
	private void init(Composite parent) {
		setLayout(new GridLayout());

		Group genDocsGroup = new Group(this, SWT.NONE);
		genDocsGroup.setText(ISPBundle.getString("generated_documents_lbl")); //$NON-NLS-1$
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 6;
		genDocsGroup.setLayout(gridLayout);

		oneFileBtn = new Button(genDocsGroup, SWT.CHECK);
		oneFileBtn.setText(ISPBundle.getString("one_file_lbl")); //$NON-NLS-1$
		// Unchecking the one-file box sets progFileSplit and enables the per-section groups;
		// checking it disables them again.
		oneFileBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			progFileSplit = !oneFileBtn.getSelection();
			setGenDocProgFileSplitEnabled(progFileSplit);
		}));
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		gd.horizontalSpan = 6;
		oneFileBtn.setLayoutData(gd);

		// Checkbox plus a suffix spanning 5 columns makes 6 in all, so the sub-option below starts
		// on a fresh row.
		progGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("program_file_lbl"), getBoolean("veltera.progfile.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.progfile.suffix"), 5);   //$NON-NLS-1$
		regTaggedAreaOnlyBtn = new Button(genDocsGroup, SWT.CHECK);
		regTaggedAreaOnlyBtn
				.setText(ISPBundle.getString("reg_tagged_area_only_lbl")); //$NON-NLS-1$
		// The field is assigned before the listener is added, and setSelection from code fires no
		// event, so field and button both start from the stored value.
		regTaggedAreaOnly = getBoolean("veltera.progfile.regtao"); //$NON-NLS-1$
		regTaggedAreaOnlyBtn.setSelection(regTaggedAreaOnly);
		regTaggedAreaOnlyBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> regTaggedAreaOnly = regTaggedAreaOnlyBtn.getSelection()));

		gd = new GridData();
		gd.horizontalSpan = 6;
		gd.horizontalIndent = 30;
		regTaggedAreaOnlyBtn.setLayoutData(gd);

		// Runs alongside the group's own listener, which toggles the suffix field, so the
		// program-file checkbox also enables or disables the tagged-area sub-option.
		progGrp.chk
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> setRegTaggedAreaOnlyBtnEnabled(progGrp.chk.getSelection())));

		wrkGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("working_storage_lbl"), getBoolean("veltera.working.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.working.suffix"), 5);   //$NON-NLS-1$

		exclVarsInProgBtn = new Button(genDocsGroup, SWT.CHECK);
		exclVarsInProgBtn.setText(ISPBundle.getString("excl_vars_in_prog_lbl")); //$NON-NLS-1$
		exclVarsInProg = getBoolean("veltera.progfile.exclvarsinprog"); //$NON-NLS-1$
		exclVarsInProgBtn.setSelection(exclVarsInProg);
		// Same settings as regTaggedAreaOnlyBtn (span 6, indent 30), in a GridData of its own.
		exclVarsInProgBtn.setLayoutData(GridDataFactory.copyData(gd));
		exclVarsInProgBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> exclVarsInProg = exclVarsInProgBtn.getSelection()));

		// Same pairing as for the program file: the working-storage checkbox drives the
		// exclude-variables sub-option.
		wrkGrp.chk
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> setExclVarsInProgBtnEnabled(wrkGrp.chk.getSelection())));

		evtGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("event_paragraphs_lbl"), getBoolean("veltera.eventpar.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.eventpar.suffix"), 5); //$NON-NLS-1$ 

		exclParsInProgBtn = new Button(genDocsGroup, SWT.CHECK);
		exclParsInProgBtn.setText(ISPBundle.getString("excl_pars_in_prog_lbl")); //$NON-NLS-1$
		exclParsInProg = getBoolean("veltera.progfile.exclparsinprog"); //$NON-NLS-1$
		exclParsInProgBtn.setSelection(exclParsInProg);
		// gd still holds regTaggedAreaOnlyBtn's layout data here, since nothing has reassigned it
		// after the working-storage sub-option.
		exclParsInProgBtn.setLayoutData(GridDataFactory.copyData(gd));
		exclParsInProgBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> exclParsInProg = exclParsInProgBtn.getSelection()));

		// The event-paragraphs checkbox drives the exclude-paragraphs sub-option.
		evtGrp.chk
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> setExclParsInProgBtnEnabled(evtGrp.chk.getSelection())));

		// Each col 1 group takes two columns, so screen, report and procedure share one row, then
		// menu, local and thread-local share the next. Linkage sits alone, because the six-column
		// separator wraps to a new row.
		scrGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("screen_section_lbl"), getBoolean("veltera.screensec.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.screensec.suffix"), 1);  //$NON-NLS-1$

		rptGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("report_section_lbl"), getBoolean("veltera.reportsec.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.reportsec.suffix"), 1); //$NON-NLS-1$ 

		prdGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("procedure_division_lbl"), getBoolean("veltera.procdiv.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.procdiv.suffix"), 1); //$NON-NLS-1$ 

		mnuGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("menu_paragraph_lbl"), getBoolean("veltera.menupar.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.menupar.suffix"), 1); //$NON-NLS-1$ 

		lssGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("local_storage_lbl"), getBoolean("veltera.local.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.local.suffix"), 1);  //$NON-NLS-1$

		tlssGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("th_local_storage_lbl"), getBoolean("veltera.thlocal.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.thlocal.suffix"), 1);  //$NON-NLS-1$

		lksGrp = new CopyOptionsGroup(genDocsGroup,
				ISPBundle.getString("linkage_section_lbl"), getBoolean("veltera.lnksec.checked"), //$NON-NLS-1$ //$NON-NLS-2$
				getString("veltera.lnksec.suffix"), 1); //$NON-NLS-1$

		Label separatorLbl = new Label(genDocsGroup, SWT.SEPARATOR
				| SWT.HORIZONTAL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 6;
		gd.heightHint = 10;
		separatorLbl.setLayoutData(gd);

		// The file-related groups are built only when no screen program is given. Their inner
		// composite has eight columns, so the four two-column groups share one row.
		if (screenProgram == null) {
			Composite fileGrpComposite = new Composite(genDocsGroup, SWT.NONE);
			gd = new GridData();
			gd.horizontalSpan = 6;
			fileGrpComposite.setLayoutData(gd);

			gridLayout = new GridLayout();
			gridLayout.numColumns = 8;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			fileGrpComposite.setLayout(gridLayout);

			fpGrp = new CopyOptionsGroup(fileGrpComposite,
					ISPBundle.getString("file_proc_lbl"), getBoolean("veltera.fileproc.checked"), //$NON-NLS-1$ //$NON-NLS-2$
					getString("veltera.fileproc.suffix"), 1);  //$NON-NLS-1$

			// This constructor makes a fixed group: a label instead of a checkbox and a text field
			// that no checkbox disables.
			fsGrp = new CopyOptionsGroup(fileGrpComposite,
					ISPBundle.getString("file_section_lbl"), //$NON-NLS-1$
					getString("veltera.filesec.suffix"), 1);  //$NON-NLS-1$

			sortGrp = new CopyOptionsGroup(fileGrpComposite,
					ISPBundle.getString("sort_lbl"), //$NON-NLS-1$
					getString("veltera.sort.suffix"), 1);  //$NON-NLS-1$

			fcGrp = new CopyOptionsGroup(fileGrpComposite,
					ISPBundle.getString("file_control_lbl"), //$NON-NLS-1$
					getString("veltera.filectl.suffix"), 1);  //$NON-NLS-1$
		}

		progFileRo = getBoolean("veltera.progfile.readonly"); //$NON-NLS-1$
		copyBookRo = getBoolean("veltera.copybook.readonly"); //$NON-NLS-1$
		progFileSplit = getBoolean("veltera.progfile.split"); //$NON-NLS-1$
		// Both fields take the stored format; only ansiFormat changes afterwards, which is what
		// isSourceFormatChanged detects.
		ansiFormatInitValue = ansiFormat = getBoolean("veltera.progfile.ansi");  //$NON-NLS-1$

		Composite ansiComposite = new Composite(genDocsGroup, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 6;
		ansiComposite.setLayoutData(gd);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		ansiComposite.setLayout(gridLayout);

		ansiFormatBtn = new Button(ansiComposite, SWT.RADIO);
		ansiFormatBtn.setText("ANSI Fixed Format"); //$NON-NLS-1$
		// SWT sends a selection event to the radio being cleared as well as to the one being
		// chosen. Each listener derives ansiFormat from its own button, so either event leaves the
		// same result.
		ansiFormatBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> ansiFormat = ansiFormatBtn.getSelection()));

		termFormatBtn = new Button(ansiComposite, SWT.RADIO);
		termFormatBtn.setText("Terminal Fixed Format"); //$NON-NLS-1$
		termFormatBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> ansiFormat = !termFormatBtn.getSelection()));

		Composite roComposite = new Composite(genDocsGroup, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 6;
		roComposite.setLayoutData(gd);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		roComposite.setLayout(gridLayout);

		progFileRoBtn = new Button(roComposite, SWT.CHECK);
		progFileRoBtn.setText(ISPBundle.getString("prog_file_ro_lbl")); //$NON-NLS-1$
		progFileRoBtn.setSelection(progFileRo);
		progFileRoBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> progFileRo = progFileRoBtn.getSelection()));

		copyRoBtn = new Button(roComposite, SWT.CHECK);
		copyRoBtn.setText(ISPBundle.getString("copy_ro_lbl")); //$NON-NLS-1$
		copyRoBtn.setSelection(copyBookRo);
		copyRoBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> copyBookRo = copyRoBtn.getSelection()));

		Composite caseComposite = new Composite(genDocsGroup, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 6;
		caseComposite.setLayoutData(gd);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.marginWidth = 0;
		caseComposite.setLayout(gridLayout);

		defaultcaseBtn = new Button(caseComposite, SWT.RADIO);
		defaultcaseBtn.setText("Default case");
		defaultcaseBtn
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> genCase = 0));
		
		// Read here but applied to the radios only at the end of init, once all three case buttons
		// exist.
		genCase = getInt("veltera.progfile.case");
		
		lowercaseBtn = new Button(caseComposite, SWT.RADIO);
		lowercaseBtn.setText("Lower case");
		lowercaseBtn
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> genCase = 1));

		uppercaseBtn = new Button(caseComposite, SWT.RADIO);
		uppercaseBtn.setText("Upper case");
		uppercaseBtn
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> genCase = 2));

		Group miscGroup = new Group(this, SWT.NONE);
		miscGroup.setText(ISPBundle.getString("misc_lbl")); //$NON-NLS-1$
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		miscGroup.setLayout(gridLayout);

		gd = new GridData();
		gd.horizontalSpan = 6;
		miscGroup.setLayoutData(gd);

		decPointComma = getBoolean("veltera.progfile.dpcomma"); //$NON-NLS-1$

		Composite decPointComposite = new Composite(miscGroup, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 3;
		decPointComposite.setLayoutData(gd);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.marginWidth = 0;
		decPointComposite.setLayout(gridLayout);

		decPointBtn = new Button(decPointComposite, SWT.CHECK);
		decPointBtn.setText(ISPBundle.getString("dec_point_comma_lbl")); //$NON-NLS-1$
		decPointBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> decPointComma = decPointBtn.getSelection()));
		decPointBtn.setSelection(decPointComma);
		
		// Read before the combo is built so the select call below can use it.
		acceptControl = Integer.parseInt(getString("veltera.progfile.acceptcontrol")); //$NON-NLS-1$
		acceptControlLbl = new Label(decPointComposite, SWT.NONE);
		acceptControlLbl.setText(ISPBundle.getString("accept_control_lbl")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalIndent = 30;
		acceptControlLbl.setLayoutData(gd);
		acceptControlCmb = new Combo(decPointComposite, SWT.BORDER | SWT.READ_ONLY);
		acceptControlCmb.add("none");
		// Adds items "0" to "4" after "none", giving six items at indices 0 to 5.
		for (int i = 0; i <= 4; i++)
			acceptControlCmb.add(Integer.toString(i));
		acceptControlCmb.select(acceptControl + 1);
		// Index 0, "none", becomes -1; index 3 becomes 2.
		acceptControlCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> acceptControl = acceptControlCmb.getSelectionIndex() - 1));
		
		Group colSettingsGroup = new Group(miscGroup, SWT.NONE);
		colSettingsGroup.setText("Generate column settings code (List-Box, Grid)");
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		colSettingsGroup.setLayout(gridLayout);

		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		colSettingsGroup.setLayoutData(gd);
		genProcBtn = new Button(colSettingsGroup, SWT.RADIO);
		genProcBtn.setText("in PROCEDURE DIVISION");
		genScreenBtn = new Button(colSettingsGroup, SWT.RADIO);
		genScreenBtn.setText("in SCREEN SECTION");
		
		// Read after both radios exist, since setGenerateColumnSettingsButtonsSelection writes to
		// both of them.
		genOnScreen = getBoolean("veltera.codegen.colsettingss"); //$NON-NLS-1$
		setGenerateColumnSettingsButtonsSelection();
		
		// As with the format radios, each listener derives genOnScreen from its own button, so the
		// event for the cleared radio agrees with the one for the chosen radio.
		genScreenBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> genOnScreen = genScreenBtn.getSelection()));
		genProcBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> genOnScreen = !genProcBtn.getSelection()));

		genRefDataLayoutBtn = new Button(miscGroup, SWT.CHECK);
		genRefDataLayoutBtn
				.setText(ISPBundle.getString("gen_ref_data_layout_lbl")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 3;
		genRefDataLayoutBtn.setLayoutData(gd);
		genRefDataLayouts = getBoolean("veltera.progfile.genrefdl"); //$NON-NLS-1$
		genRefDataLayoutBtn.setSelection(genRefDataLayouts);
		genRefDataLayoutBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> genRefDataLayouts = genRefDataLayoutBtn.getSelection()));

		genGoback = getBoolean("veltera.progfile.gengoback"); //$NON-NLS-1$
		genGobackBtn = new Button(miscGroup, SWT.CHECK);
		genGobackBtn.setText(ISPBundle.getString("gen_goback_lbl")); //$NON-NLS-1$
		genGobackBtn
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> genGoback = genGobackBtn.getSelection()));
		genGobackBtn.setSelection(genGoback);

		exitVarLbl = new Label(miscGroup, SWT.NONE);
		exitVarLbl.setText("Stop Run/Goback variable:"); //$NON-NLS-1$

		exitVarTxt = new Text(miscGroup, SWT.BORDER);
		exitVarTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		exitVar = getString("iscobolsp.gobackvar"); //$NON-NLS-1$
		exitVarTxt.setText(exitVar);
		gd = new GridData();
		gd.widthHint = 150;
		exitVarTxt.setLayoutData(gd);
		// Keeps exitVar in step with every edit, including the setText from initDefaults.
		exitVarTxt.addModifyListener(event -> exitVar = exitVarTxt.getText());
		
		addQuotesToString = getBoolean("iscobolsp.genquotesfap"); //$NON-NLS-1$
		addQuotesToStringBtn = new Button(miscGroup, SWT.CHECK);
		gd = new GridData();
		gd.horizontalSpan = 3;
		addQuotesToStringBtn.setLayoutData(gd);
		addQuotesToStringBtn.setText(ISPBundle.getString("add_quotes_to_str_lbl")); //$NON-NLS-1$
		addQuotesToStringBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> addQuotesToString = addQuotesToStringBtn.getSelection()));
		addQuotesToStringBtn.setSelection(addQuotesToString);

		Group exitCondGroup = new Group(miscGroup, SWT.NONE);
		exitCondGroup.setText("Exit Condition");
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		exitCondGroup.setLayout(gridLayout);

		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		exitCondGroup.setLayoutData(gd);
		exitCondDefaultBtn = new Button(exitCondGroup, SWT.RADIO);
		exitCondDefaultBtn.setText("Default");
		exitCondExitPushedBtn = new Button(exitCondGroup, SWT.RADIO);
		exitCondExitPushedBtn.setText("Exit-Pushed");
		exitCondKeyStatus27Btn = new Button(exitCondGroup, SWT.RADIO);
		exitCondKeyStatus27Btn.setText("Key-Status = 27");
		
		// Applied before the listeners are attached; the listeners map each radio to its
		// ISPPreferenceInitializer constant.
		exitCond = getInt("veltera.codegen.exitcondition"); //$NON-NLS-1$
		setGenerateExitConditionButtonsSelection();
		
		exitCondDefaultBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> exitCond = ISPPreferenceInitializer.EXIT_CONDITION_DEFAULT));
		exitCondExitPushedBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> exitCond = ISPPreferenceInitializer.EXIT_CONDITION_EXIT_PUSHED));
		exitCondKeyStatus27Btn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> exitCond = ISPPreferenceInitializer.EXIT_CONDITION_KEY_STATUS_27));

		// The format radios are selected only here; one call suffices because neither button has
		// been selected before.
		if (ansiFormat) {
			ansiFormatBtn.setSelection(true);
		} else {
			termFormatBtn.setSelection(true);
		}
		oneFileBtn.setSelection(!progFileSplit);
		initGenCaseButtons();
		// Only the one-file case needs action. When split, the section groups keep the enabled
		// state their constructors gave them, so the suffix fields of unchecked groups stay
		// disabled.
		if(!progFileSplit) {
			setGenDocProgFileSplitEnabled(false);
		}
	}

	/**
	 * Resolves a boolean setting in three cases. With no screen program, or with a screen program
	 * that follows defaults, the plugin store is read. Otherwise the screen program is asked, and
	 * the plugin-store value is passed as the second argument.
	 */
	private boolean getBoolean(String key) {
		boolean value;
		if (screenProgram != null) {
			if (screenProgram.getFollowDefaultFlag()) {
				value = VelteraScreenPainterPlugin.getBooleanFromStore(key);
			} else {
				value = screenProgram.getBoolean(key, 
						VelteraScreenPainterPlugin.getBooleanFromStore(key));
			}
		} else {	
			value = VelteraScreenPainterPlugin.getBooleanFromStore(key);
		}
		return value;
	}

	/**
	 * Same lookup order as getBoolean, for int settings.
	 */
	private int getInt(String key) {
		int value;
		if (screenProgram != null) {
			if (screenProgram.getFollowDefaultFlag()) {
				value = VelteraScreenPainterPlugin.getIntFromStore(key);
			} else {
				value = screenProgram.getInt(key, VelteraScreenPainterPlugin.getIntFromStore(key));
			}
		} else {
			value = VelteraScreenPainterPlugin.getIntFromStore(key);
		}
		return value;
	}
	
	/**
	 * Same lookup order as getBoolean, for string settings.
	 */
	private String getString(String key) {
		String value;
		if (screenProgram != null) {
			if (screenProgram.getFollowDefaultFlag()) {
				value = VelteraScreenPainterPlugin.getStringFromStore(key);
			} else {
				value = screenProgram.getString(key, VelteraScreenPainterPlugin.getStringFromStore(key));
			}			
		} else			
			value = VelteraScreenPainterPlugin.getStringFromStore(key);
		return value;
	}
	
	/**
	 * Writes go to the screen program when one exists and otherwise to the preferenceStore field,
	 * whereas the getters fall back to the plugin store through VelteraScreenPainterPlugin.
	 */
	private void setBoolean(String key, boolean value) {
		if (screenProgram != null) {
			screenProgram.setBoolean(key, value);  
		} else 
			preferenceStore.setValue(key, value);
	}

	/**
	 * Same target choice as setBoolean, for int values.
	 */
	private void setInt(String key, int value) {
		if (screenProgram != null) {
			screenProgram.setInt(key, value);  
		} else 
			preferenceStore.setValue(key, value);
	}

	/**
	 * Same target choice as setBoolean, for string values.
	 */
	private void setString(String key, String value) {
		if (screenProgram != null) {
			screenProgram.setString(key, value);  
		} else 
			preferenceStore.setValue(key, value);
	}

	/**
	 * True when ansiFormat differs from the value init read. A format flip caused by initDefaults
	 * also counts, since ansiFormatInitValue is not reset there.
	 */
	public boolean isSourceFormatChanged() {
		return ansiFormatInitValue != ansiFormat;
	}
	
	/**
	 * Persists every field through setBoolean, setInt and setString. It reads the cached fields
	 * and group values, not the widgets, so it saves only what the listeners or initDefaults
	 * recorded.
	 */
	public void store() {
		setBoolean("veltera.progfile.ansi", ansiFormat); //$NON-NLS-1$
		setInt("veltera.progfile.case", genCase); //$NON-NLS-1$
		
		setBoolean("veltera.progfile.checked", progGrp.checked); //$NON-NLS-1$
		setString("veltera.progfile.suffix", progGrp.value); //$NON-NLS-1$
		setBoolean("veltera.working.checked", wrkGrp.checked); //$NON-NLS-1$
		setString("veltera.working.suffix", wrkGrp.value); //$NON-NLS-1$
		setBoolean("veltera.screensec.checked", scrGrp.checked); //$NON-NLS-1$
		setString("veltera.screensec.suffix", scrGrp.value); //$NON-NLS-1$
		setBoolean("veltera.reportsec.checked", rptGrp.checked); //$NON-NLS-1$
		setString("veltera.reportsec.suffix", rptGrp.value); //$NON-NLS-1$
		setBoolean("veltera.eventpar.checked", evtGrp.checked); //$NON-NLS-1$
		setString("veltera.eventpar.suffix", evtGrp.value); //$NON-NLS-1$
		setBoolean("veltera.procdiv.checked", prdGrp.checked); //$NON-NLS-1$
		setString("veltera.procdiv.suffix", prdGrp.value); //$NON-NLS-1$
		setBoolean("veltera.menupar.checked", mnuGrp.checked); //$NON-NLS-1$
		setString("veltera.menupar.suffix", mnuGrp.value); //$NON-NLS-1$
		setBoolean("veltera.lnksec.checked", lksGrp.checked); //$NON-NLS-1$
		setString("veltera.lnksec.suffix", lksGrp.value); //$NON-NLS-1$
		setBoolean("veltera.local.checked", lssGrp.checked); //$NON-NLS-1$
		setString("veltera.local.suffix", lssGrp.value); //$NON-NLS-1$
		setBoolean("veltera.thlocal.checked", tlssGrp.checked); //$NON-NLS-1$
		setString("veltera.thlocal.suffix", tlssGrp.value); //$NON-NLS-1$
		// Guarded by the same test as their creation in init; with a screen program these groups
		// are null and would throw NullPointerException.
		if (screenProgram == null) {
			setString("veltera.filesec.suffix", fsGrp.value); //$NON-NLS-1$
			setString("veltera.sort.suffix", sortGrp.value); //$NON-NLS-1$
			setString("veltera.filectl.suffix", fcGrp.value); //$NON-NLS-1$
			setBoolean("veltera.fileproc.checked", fpGrp.checked); //$NON-NLS-1$
			setString("veltera.fileproc.suffix", fpGrp.value); //$NON-NLS-1$
		}

		setBoolean("veltera.progfile.regtao", regTaggedAreaOnly); //$NON-NLS-1$
		setBoolean("veltera.progfile.exclvarsinprog", exclVarsInProg); //$NON-NLS-1$
		setBoolean("veltera.progfile.exclparsinprog", exclParsInProg); //$NON-NLS-1$
		setBoolean("veltera.progfile.genrefdl", genRefDataLayouts); //$NON-NLS-1$
		setBoolean("veltera.progfile.readonly", progFileRo); //$NON-NLS-1$
		setBoolean("veltera.copybook.readonly", copyBookRo); //$NON-NLS-1$
		setBoolean("veltera.progfile.split", progFileSplit); //$NON-NLS-1$
		setBoolean("veltera.progfile.dpcomma", decPointComma); //$NON-NLS-1$

		setBoolean("veltera.codegen.colsettingss", genOnScreen); //$NON-NLS-1$
		setInt("veltera.codegen.exitcondition", exitCond); //$NON-NLS-1$
		setBoolean("veltera.progfile.gengoback", genGoback); //$NON-NLS-1$
		setBoolean("iscobolsp.genquotesfap", addQuotesToString); //$NON-NLS-1$
		// Stored as a string to match the parseInt used on load; -1 becomes "-1".
		setString("veltera.progfile.acceptcontrol", Integer.toString(acceptControl)); //$NON-NLS-1$
		setString("iscobolsp.gobackvar", exitVar); //$NON-NLS-1$
	}

	/**
	 * Always reports valid; no field is checked.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Overrides Control.setEnabled, so enabling or disabling this composite runs this per-widget
	 * handling. The section groups are enabled only when enabled and progFileSplit both hold. The
	 * second progGrp call follows setGenDocProgFileSplitEnabled and overrides its program-file
	 * text state, so that field tracks enabled alone. Example: enabled true with one file leaves
	 * the program checkbox disabled but its suffix field enabled.
	 */
	public void setEnabled(boolean enabled) {
		setGenDocProgFileSplitEnabled(enabled && progFileSplit);
		progGrp.setEnabled(enabled && progFileSplit, enabled);
		regTaggedAreaOnlyBtn.setEnabled(enabled);
		exclVarsInProgBtn.setEnabled(enabled);
		exclParsInProgBtn.setEnabled(enabled);
		oneFileBtn.setEnabled(enabled);
		progFileRoBtn.setEnabled(enabled);
		copyRoBtn.setEnabled(enabled);
		ansiFormatBtn.setEnabled(enabled);
		termFormatBtn.setEnabled(enabled);
		defaultcaseBtn.setEnabled(enabled);
		lowercaseBtn.setEnabled(enabled);
		uppercaseBtn.setEnabled(enabled);
		decPointBtn.setEnabled(enabled);
		acceptControlLbl.setEnabled(enabled);
		acceptControlCmb.setEnabled(enabled);
		genProcBtn.setEnabled(enabled);
		genScreenBtn.setEnabled(enabled);
		exitCondDefaultBtn.setEnabled(enabled);
		exitCondExitPushedBtn.setEnabled(enabled);
		exitCondKeyStatus27Btn.setEnabled(enabled);
		genRefDataLayoutBtn.setEnabled(enabled);
		genGobackBtn.setEnabled(enabled);
		exitVarLbl.setEnabled(enabled);
		exitVarTxt.setEnabled(enabled);
		addQuotesToStringBtn.setEnabled(enabled);
	}

	/**
	 * Enables or disables the per-section groups together. The program-file suffix field is always
	 * left enabled. The other nine groups drive their suffix field with the same flag as their
	 * checkbox or label, whatever the checkbox state.
	 */
	private void setGenDocProgFileSplitEnabled(boolean enabled) {
		progGrp.setEnabled(enabled, true);
		wrkGrp.setEnabled(enabled);
		lssGrp.setEnabled(enabled);
		tlssGrp.setEnabled(enabled);
		lksGrp.setEnabled(enabled);
		scrGrp.setEnabled(enabled);
		rptGrp.setEnabled(enabled);
		mnuGrp.setEnabled(enabled);
		prdGrp.setEnabled(enabled);
		evtGrp.setEnabled(enabled);
	}

	/**
	 * Called from the program-file checkbox listener with that checkbox's selection.
	 */
	private void setRegTaggedAreaOnlyBtnEnabled(boolean enabled) {
		regTaggedAreaOnlyBtn.setEnabled(enabled);
	}

	/**
	 * Called from the working-storage checkbox listener.
	 */
	private void setExclVarsInProgBtnEnabled(boolean enabled) {
		exclVarsInProgBtn.setEnabled(enabled);
	}

	/**
	 * Called from the event-paragraphs checkbox listener.
	 */
	private void setExclParsInProgBtnEnabled(boolean enabled) {
		exclParsInProgBtn.setEnabled(enabled);
	}

	/**
	 * Shows genOnScreen on the column-settings radios: true selects SCREEN SECTION, false selects
	 * PROCEDURE DIVISION.
	 */
	private void setGenerateColumnSettingsButtonsSelection() {
		// radio buttons are not deselected automatically when set from code
		if(genOnScreen) {
			genScreenBtn.setSelection(true);
			genProcBtn.setSelection(false);
		} else {
			genProcBtn.setSelection(true);
			genScreenBtn.setSelection(false);
		}
	}

	/**
	 * Selects the radio for exitCond and clears the other two. The default branch covers
	 * EXIT_CONDITION_DEFAULT and any value matching neither other constant. An unknown stored
	 * value therefore shows as Default without exitCond itself changing.
	 */
	private void setGenerateExitConditionButtonsSelection() {
		switch (exitCond) {
		case ISPPreferenceInitializer.EXIT_CONDITION_EXIT_PUSHED: {
			exitCondDefaultBtn.setSelection(false);
			exitCondExitPushedBtn.setSelection(true);
			exitCondKeyStatus27Btn.setSelection(false);
		}
			break;
		case ISPPreferenceInitializer.EXIT_CONDITION_KEY_STATUS_27: {
			exitCondDefaultBtn.setSelection(false);
			exitCondExitPushedBtn.setSelection(false);
			exitCondKeyStatus27Btn.setSelection(true);
		}
			break;
		default: {
			exitCondDefaultBtn.setSelection(true);
			exitCondExitPushedBtn.setSelection(false);
			exitCondKeyStatus27Btn.setSelection(false);
		}
			break;
		}
	}

	/**
	 * One suffix row: a checkbox or label, then a text field. checked and value track the widgets
	 * through listeners, so the outer class reads them directly.
	 */
	private static class CopyOptionsGroup {
		/**
		 * FIXED makes a label-only group whose checked flag is always false and whose text field
		 * no checkbox disables.
		 */
		private static final int FIXED = -1;
		private static final int UNCHECKED = 0;
		private static final int CHECKED = 1;
		private boolean checked;
		private String value;
		private Button chk;
		private Label lbl;
		private Text txt;

		/**
		 * Builds a fixed group with no checkbox.
		 */
		CopyOptionsGroup(Composite c, String label, String value, final int col) {
			this(c, label, FIXED, value, col);
		}

		CopyOptionsGroup(Composite c, String label, boolean checked,
				String value, final int col) {
			// Maps the boolean onto CHECKED or UNCHECKED for the shared constructor.
			this(c, label, checked ? CHECKED : UNCHECKED, value, col);
		}

		/**
		 * col is the text field's horizontal span, so the row occupies col + 1 grid columns.
		 */
		CopyOptionsGroup(Composite c, String label, int checked, String value, final int col) {
			this.checked = checked == CHECKED;
			this.value = value;
			if (checked != FIXED) {
				chk = new Button(c, SWT.CHECK);
				chk.setText(label);
				chk.setSelection(this.checked);
				chk.addSelectionListener(SelectionListener
						.widgetSelectedAdapter(event -> {
							this.checked = chk.getSelection();
							// The suffix field is usable only while its box is checked.
							txt.setEnabled(this.checked);
						}));
			} else {
				lbl = new Label(c, SWT.NONE);
				lbl.setText(label);
				GridData gd = new GridData();
				gd.horizontalIndent = 20;
				lbl.setLayoutData(gd);
			}
			txt = new Text(c, SWT.BORDER);
			txt.setText(value);
			txt.addModifyListener(event -> this.value = txt.getText());
			// Limits typed suffixes to 10 characters.
			txt.setTextLimit(10);
			GridData gd = new GridData();
			gd.widthHint = 50;
			gd.horizontalSpan = col;
			txt.setLayoutData(gd);
			// Only an unchecked box disables the field at creation; checked and fixed groups leave
			// it enabled.
			if (checked == UNCHECKED) {
				txt.setEnabled(false);
			}
		}

		/**
		 * Replaces checked and value and updates the widgets. For a fixed group the new value goes
		 * to the label rather than the text field.
		 */
		void initDefaults(boolean checked, String value) {
			this.value = value;
			this.checked = checked;
			if (chk != null) {
				chk.setSelection(checked);
				txt.setText(value);
			} else {
				lbl.setText(value);
			}
		}

		/**
		 * Drives the checkbox or label and the text field with one flag.
		 */
		void setEnabled(boolean enabled) {
			setEnabled(enabled, enabled);
		}

		/**
		 * Lets the caller set the text field apart from the checkbox or label, as
		 * setGenDocProgFileSplitEnabled does for the program file.
		 */
		void setEnabled(boolean enabled, boolean txtEnabled) {
			if (chk != null) {
				chk.setEnabled(enabled);
			} else {
				lbl.setEnabled(enabled);
			}
			txt.setEnabled(txtEnabled);
		}
	}
}
