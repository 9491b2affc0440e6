/*
 * Imports program files ending in .psf or .cpf into a ScreenProgram through ImpAcb, with optional
 * generation of tagged source afterwards. Each option field is first loaded from the plugin
 * preference store by its getLast... reader, and the widget listeners write every change back
 * through the matching setLast... writer, so the page reopens with the last choices. On import,
 * importProgramInfo0 passes the effective cell factors to ImpAcb and then applies the prompt and
 * source-format overrides in afterImportOperations. If importing succeeded and source import is
 * on, it runs CodeGenerator with the chosen directory. validatePage rejects non-positive cell
 * factors and a negative left-text width before deferring to the superclass.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.programimport.ImpAcb;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AcubenchProgramImportPage extends com.veltera.screenpainter.wizards.AbstractProgramImportPage {
	/**
	 * These values are also indices into the prompt combo, whose items are added as None, Yes, No
	 * in that order, so select() and getSelectionIndex() map straight to and from them.
	 */
	static final int PROMPT_WHEN_PROGRAM_EXITS_NONE = 0;
	static final int PROMPT_WHEN_PROGRAM_EXITS_YES = 1;
	static final int PROMPT_WHEN_PROGRAM_EXITS_NO = 2;

	/**
	 * Used both as radio button labels and as the stored preference value; an empty
	 * changeSourceFormat means the program's own format is left unchanged.
	 */
	static final String SOURCE_FORMAT_ANSI = "ANSI";
	static final String SOURCE_FORMAT_TERMINAL = "Terminal";

	private Button changeCellSizeBtn;

	private Text cellWidthFactTxt;

	private Text cellHeightFactTxt;

	private Text leftTextAddWidthTxt;

	private Label cellWidthFactLbl;

	private Label cellHeightFactLbl;

	private Label leftTextAddWidthLbl;

	/**
	 * Holds -1 after text that cannot be parsed, so validatePage reports it; it is only applied
	 * when changeCellSizeEnabled is true.
	 */
	private float cellWidthFact = getLastCellWidthFactor();

	private float cellHeightFact = getLastCellHeightFactor();

	private int leftTextAdditionalWidth = getLastLeftTextAdditionalWidth();

	/**
	 * When false, getCellWidthFactor and getCellHeightFactor return 1 whatever was typed, and
	 * validatePage skips the factor checks.
	 */
	private boolean changeCellSizeEnabled = getLastChangeCellSizeEnabled();

	private String changeSourceFormat = getLastChangeSourceFormat();

	/**
	 * One of the PROMPT_WHEN_PROGRAM_EXITS_* values; NONE leaves the imported program's setting as
	 * it is.
	 */
	private int promptWhenProgramExits = getLastPromptWhenProgramExits();

	private CCombo promptWPECmb;

	private Button changeSourceFormatBtn;

	private Button ansiFormat;

	private Button terminalFormat;

	protected Button importSourceBtn;

	protected boolean importSource = getLastImportSourceEnabled();

	private Text sourceDirTxt;

	private Label sourceDirLbl;

	private Button sourceBrowseBtn;

	/**
	 * The saved directory is only restored when source import was left enabled; otherwise the
	 * field starts empty even if a directory was stored.
	 */
	private String sourceDir = importSource ? getLastTaggedSourceImportDirectory() : "";

	/**
	 * True until the first generating import on this page instance; after that, later programs
	 * skip the CodeGenerator folder refresh.
	 */
	private boolean refreshFolders = true;

	/**
	 * Constructor
	 */
	public AcubenchProgramImportPage(String pageId, String message) {
		super(pageId, message);
	}

	@Override
	protected boolean hasTaggedAreaControls() {
		return true;
	}

	@Override
	protected void createTaggedAreaControls(Composite parent, int horizontalSpan) {
		// The check box takes a full row, and the label, text and browse button follow on the next
		// row; the last three are enabled only while the box is checked.
		importSourceBtn = new Button(parent, SWT.CHECK);
		importSourceBtn.setText(ISPBundle.getString("import_source_with_tagged_lbl"));
		importSourceBtn.setSelection(importSource);
		GridData gridData = new GridData();
		gridData.horizontalSpan = horizontalSpan;
		importSourceBtn.setLayoutData(gridData);

		sourceDirLbl = new Label(parent, SWT.NONE);
		sourceDirLbl.setText("Directory:");
		sourceDirLbl.setEnabled(importSource);

		sourceDirTxt = new Text(parent, SWT.BORDER);
		sourceDirTxt.setEnabled(importSource);
		GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		sourceDirTxt.setLayoutData(gridData1);
		if (importSource)
			sourceDirTxt.setText(sourceDir);

		sourceBrowseBtn = new Button(parent, SWT.PUSH);
		sourceBrowseBtn.setText(IsresourceBundle.getString("browse_lbl"));
		sourceBrowseBtn.setEnabled(importSource);

		importSourceBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			// Assigns the field and persists it in one step, and then toggles the dependent
			// controls to match.
			setLastImportSourceEnabled(importSource = importSourceBtn.getSelection());
			sourceDirLbl.setEnabled(importSource);
			sourceDirTxt.setEnabled(importSource);
			sourceBrowseBtn.setEnabled(importSource);
		}));
		// Runs on every edit, so the field and the stored directory always match the text,
		// including an empty string.
		sourceDirTxt.addModifyListener(e -> setLastTaggedSourceImportDirectory(sourceDir = sourceDirTxt.getText()));
		sourceBrowseBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			DirectoryDialog dirDialog = new DirectoryDialog(getShell(), SWT.NONE);
			dirDialog.setText(getTitle());
			// A cancelled dialog returns null and leaves the directory unchanged; otherwise
			// setText also fires the modify listener above, which stores the new directory.
			String directory = dirDialog.open();
			if (directory != null) {
				sourceDir = directory;
				sourceDirTxt.setText(directory);
			}
		}));
	}

	@Override
	protected boolean importProgramInfo0(ScreenProgram program, File project) {
		// The factors must be set before importProject runs. With the change option off, both are
		// 1, so the original cell size is kept.
		ImpAcb impAcb = new ImpAcb();
		impAcb.setCellHeightFact(getCellHeightFactor());
		impAcb.setCellWidthFact(getCellWidthFactor());
		boolean imported = impAcb.importProject(program, project);
		// Runs whether or not the import succeeded, so the overrides are applied to the program in
		// either case.
		afterImportOperations(program, project);
		// Code is generated only after a successful import and only when source import is checked,
		// using the program's own naming convention.
		if (imported && importSource) {
			CodeGenerator gen = new CodeGenerator(program);
			if (refreshFolders) {
				gen.refreshFolders();
				refreshFolders = false;
			}
			gen.setTaggedSourceDir(getSourceDir(project));
			gen.generate(program.getProgramNamingConvention());
		}
		return imported;
	}

	/**
	 * Applies the overrides chosen on the page to an imported program. Yes sets the prompt flag to
	 * true and No sets it to false. A non-empty format turns off the follow-default flag and sets
	 * ANSI format only for "ANSI", so "Terminal" gives false.
	 */
	protected void afterImportOperations(ScreenProgram program, File source) {
		if (promptWhenProgramExits != PROMPT_WHEN_PROGRAM_EXITS_NONE)
			program.setPromptWhenProgramExits(promptWhenProgramExits == PROMPT_WHEN_PROGRAM_EXITS_YES);
		if (changeSourceFormat.length() > 0) {
			program.setFollowDefaultFlag(false);
			program.setAnsiFormat(changeSourceFormat.equals(SOURCE_FORMAT_ANSI));
		}
	}

	/**
	 * Ignores the project and returns the single directory chosen on the page; subclasses can
	 * override it to derive one per project.
	 */
	protected String getSourceDir(File project) {
		return sourceDir;
	}

	/**
	 * Each get/set pair below reads and writes one option under a fixed key in the plugin
	 * preference store; a getter and its setter must use the same key or a saved value is never
	 * read back.
	 */
	protected void setLastCellWidthFactor(float cellWidth) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.cellWidthFactor", cellWidth);
	}

	protected float getLastCellWidthFactor() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getFloat("veltera.cellWidthFactor");
	}

	protected boolean getLastChangeCellSizeEnabled() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getBoolean("veltera.changeCellSizeEn");
	}

	protected void setLastChangeCellSizeEnabled(boolean změna) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.changeCellSizeEn", změna);
	}

	protected String getLastChangeSourceFormat() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getString("veltera.changeSourceFormat");
	}

	protected void setLastChangeSourceFormat(String change) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.changeSourceFormat", change);
	}

	protected void setLastCellHeightFactor(float cellFactor) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.cellHeightFactor", cellFactor);
	}

	protected float getLastCellHeightFactor() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getFloat("veltera.cellHeightFactor");
	}

	protected void setLastLeftTextAdditionalWidth(int width) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.lefttextaddwidth", width);
	}

	protected int getLastLeftTextAdditionalWidth() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("veltera.lefttextaddwidth");
	}

	protected void setLastPromptWhenProgramExits(int prompt) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.promptWhenProgramExits", prompt);
	}

	protected int getLastPromptWhenProgramExits() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("veltera.promptWhenProgramExits");
	}

	protected String getLastTaggedSourceImportDirectory() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getString("veltera.TaggedImportDirectory");
	}

	protected void setLastTaggedSourceImportDirectory(String directory) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.TaggedImportDirectory", directory);
	}

	protected void setLastImportSourceEnabled(boolean enabled) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.importcobolsource", enabled);
	}

	protected boolean getLastImportSourceEnabled() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getBoolean("veltera.importcobolsource");
	}

	public String getChangeSourceFormat() {
		return changeSourceFormat;
	}

	/**
	 * Example: with the option checked and 1.5 typed, the result is 1.5; with it unchecked, the
	 * result is 1 whatever the text holds.
	 */
	public float getCellWidthFactor() {
		return changeCellSizeEnabled ? cellWidthFact : 1f;
	}

	public float getCellHeightFactor() {
		return changeCellSizeEnabled ? cellHeightFact : 1f;
	}

	public int getPromptWhenProgramExits() {
		return promptWhenProgramExits;
	}

	/**
	 * The comparison ignores case, so "MAIN.PSF" and "menu.cpf" pass; fileName must not be null.
	 */
	public boolean validateFileName(String fileName) {
		return fileName.toLowerCase().endsWith(".psf") //$NON-NLS-1$
				|| fileName.toLowerCase().endsWith(".cpf"); //$NON-NLS-1$
	}

	@Override
	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/program.png"); //$NON-NLS-1$
	}

	@Override
	protected boolean hasAdvancedControls() {
		return true;
	}

	@Override
	protected void createAdvancedControls(Composite acbImportAdvContainer) {
		// Four columns: the check boxes span the full row, the width and height factor label/text
		// pairs share one row, and the nested composites hold the pixel-width and format rows.
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		acbImportAdvContainer.setLayout(layout);

		changeCellSizeBtn = new Button(acbImportAdvContainer, SWT.CHECK);
		changeCellSizeBtn.setText("Change the original cell size");
		changeCellSizeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			changeCellSizeEnabled = changeCellSizeBtn.getSelection();
			cellWidthFactTxt.setEnabled(changeCellSizeEnabled);
			cellHeightFactTxt.setEnabled(changeCellSizeEnabled);
			cellHeightFactLbl.setEnabled(changeCellSizeEnabled);
			cellWidthFactLbl.setEnabled(changeCellSizeEnabled);
			setLastChangeCellSizeEnabled(changeCellSizeEnabled);
			validatePage();
		}));
		GridData data = new GridData();
		data.horizontalSpan = 4;
		changeCellSizeBtn.setLayoutData(data);
		changeCellSizeBtn.setSelection(changeCellSizeEnabled);

		cellWidthFactLbl = new Label(acbImportAdvContainer, SWT.NONE);
		cellWidthFactLbl.setText("Cell Width Factor");
		cellWidthFactTxt = new Text(acbImportAdvContainer, SWT.BORDER | SWT.RIGHT);
		GridData facWidthData = new GridData();
		facWidthData.widthHint = 50;
		cellWidthFactTxt.setLayoutData(facWidthData);
		// Concatenation shows the float in Java form, for example "1.0".
		cellWidthFactTxt.setText("" + cellWidthFact);
		cellWidthFactTxt.addModifyListener(e -> {
			try {
				// A non-positive value is kept, so validatePage can flag it, but it is not stored,
				// so the preference keeps the last good factor. Text such as "abc" becomes -1.
				cellWidthFact = Float.parseFloat(cellWidthFactTxt.getText());
				if (cellWidthFact > 0)
					setLastCellWidthFactor(cellWidthFact);
			} catch (NumberFormatException notANumberException) {
				cellWidthFact = -1f;
			}
			validatePage();
		});
		cellWidthFactLbl.setEnabled(changeCellSizeEnabled);
		cellWidthFactTxt.setEnabled(changeCellSizeEnabled);

		cellHeightFactLbl = new Label(acbImportAdvContainer, SWT.NONE);
		cellHeightFactLbl.setText("Cell Height Factor");
		cellHeightFactTxt = new Text(acbImportAdvContainer, SWT.BORDER | SWT.RIGHT);
		GridData facHeightData = new GridData();
		facHeightData.widthHint = 50;
		cellHeightFactTxt.setLayoutData(facHeightData);
		cellHeightFactTxt.setText("" + cellHeightFact);
		cellHeightFactTxt.addModifyListener(e -> {
			try {
				// Same rules as the width factor: only positive values are saved and unparsable
				// text becomes -1.
				cellHeightFact = Float.parseFloat(cellHeightFactTxt.getText());
				if (cellHeightFact > 0)
					setLastCellHeightFactor(cellHeightFact);
			} catch (NumberFormatException notANumberException) {
				cellHeightFact = -1f;
			}
			validatePage();
		});
		cellHeightFactLbl.setEnabled(changeCellSizeEnabled);
		cellHeightFactTxt.setEnabled(changeCellSizeEnabled);

		Composite addTextWidthComp = new Composite(acbImportAdvContainer, SWT.NONE);
		GridLayout addTextWidthCompLay = new GridLayout();
		addTextWidthCompLay.numColumns = 3;
		addTextWidthComp.setLayout(addTextWidthCompLay);
		GridData addTextWidthCompData = new GridData();
		addTextWidthCompData.horizontalSpan = 4;
		addTextWidthComp.setLayoutData(addTextWidthCompData);

		leftTextAddWidthLbl = new Label(addTextWidthComp, SWT.NONE);
		leftTextAddWidthLbl.setText("Left-Text Check Box/Radio Button additional width");
		leftTextAddWidthTxt = new Text(addTextWidthComp, SWT.BORDER | SWT.RIGHT);
		GridData leftTextWidthData = new GridData();
		leftTextWidthData.widthHint = 50;
		leftTextAddWidthTxt.setLayoutData(leftTextWidthData);
		Label pixelsLbl = new Label(addTextWidthComp, SWT.NONE);
		pixelsLbl.setText("Pixels");
		leftTextAddWidthTxt.setText(String.valueOf(leftTextAdditionalWidth));
		leftTextAddWidthTxt.addModifyListener(e -> {
			try {
				// Unlike the factors, zero is accepted here; only negative or unparsable input
				// (set to -1) makes the page invalid.
				leftTextAdditionalWidth = Integer.parseInt(leftTextAddWidthTxt.getText());
				if (leftTextAdditionalWidth >= 0)
					setLastLeftTextAdditionalWidth(leftTextAdditionalWidth);
			} catch (NumberFormatException notANumberException) {
				leftTextAdditionalWidth = -1;
			}
			validatePage();
		});

		Label promptWPELbl = new Label(acbImportAdvContainer, SWT.NONE);
		promptWPELbl.setText("Prompt when program exits");
		promptWPECmb = new CCombo(acbImportAdvContainer, SWT.BORDER | SWT.READ_ONLY);
		promptWPECmb.add("None");
		promptWPECmb.add("Yes");
		promptWPECmb.add("No");
		// Relies on the stored value being a valid combo index (0 to 2).
		promptWPECmb.select(promptWhenProgramExits);
		promptWPECmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			promptWhenProgramExits = promptWPECmb.getSelectionIndex();
			setLastPromptWhenProgramExits(promptWhenProgramExits);
		}));
		GridData promptWPECmbData = new GridData();
		promptWPECmbData.horizontalSpan = 3;
		promptWPECmbData.widthHint = 100;
		promptWPECmb.setLayoutData(promptWPECmbData);

		changeSourceFormatBtn = new Button(acbImportAdvContainer, SWT.CHECK);
		changeSourceFormatBtn.setText("Change the original cobol source format");
		GridData data2 = new GridData();
		data2.horizontalSpan = 4;
		changeSourceFormatBtn.setLayoutData(data2);

		Composite formatComp = new Composite(acbImportAdvContainer, SWT.NONE);
		GridLayout compLayout = new GridLayout();
		compLayout.numColumns = 2;
		formatComp.setLayout(compLayout);
		GridData compGridData = new GridData();
		formatComp.setLayoutData(compGridData);
		ansiFormat = new Button(formatComp, SWT.RADIO);
		ansiFormat.setText(SOURCE_FORMAT_ANSI);
		ansiFormat.setSelection(changeSourceFormat.equals(SOURCE_FORMAT_ANSI));
		terminalFormat = new Button(formatComp, SWT.RADIO);
		terminalFormat.setText(SOURCE_FORMAT_TERMINAL);
		terminalFormat.setSelection(changeSourceFormat.equals(SOURCE_FORMAT_TERMINAL));
		// With a saved format, the check box starts checked and the matching radio is selected.
		// Otherwise both radios are disabled and ANSI is preselected, so checking the box later
		// picks ANSI by default.
		if (changeSourceFormat.length() > 0) {
			changeSourceFormatBtn.setSelection(true);
		} else {
			changeSourceFormatBtn.setSelection(false);
			ansiFormat.setEnabled(false);
			terminalFormat.setEnabled(false);
			ansiFormat.setSelection(true);
		}
		changeSourceFormatBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			// Checking the box takes the format from whichever radio is selected. Unchecking
			// clears it to "", so afterImportOperations leaves the program's format untouched.
			if (changeSourceFormatBtn.getSelection()) {
				ansiFormat.setEnabled(true);
				terminalFormat.setEnabled(true);
				if (ansiFormat.getSelection())
					changeSourceFormat = SOURCE_FORMAT_ANSI;
				else
					changeSourceFormat = SOURCE_FORMAT_TERMINAL;
			} else {
				ansiFormat.setEnabled(false);
				terminalFormat.setEnabled(false);
				changeSourceFormat = ""; //$NON-NLS-1$
			}
			setLastChangeSourceFormat(changeSourceFormat);
			validatePage();
		}));
		ansiFormat.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			changeSourceFormat = SOURCE_FORMAT_ANSI;
			setLastChangeSourceFormat(SOURCE_FORMAT_ANSI);
			validatePage();
		}));
		terminalFormat.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
			changeSourceFormat = SOURCE_FORMAT_TERMINAL;
			setLastChangeSourceFormat(SOURCE_FORMAT_TERMINAL);
			validatePage();
		}));
	}

	@Override
	protected boolean validatePage() {
		// Checks run in order (width, height, left-text width), and the first failure sets its
		// message and stops. The factors are checked only while the cell-size change is enabled.
		if (changeCellSizeEnabled) {
			if (cellWidthFact <= 0) {
				setPageInvalid("Invalid value of 'Cell Width Factor'");
				return false;
			}
			if (cellHeightFact <= 0) {
				setPageInvalid("Invalid value of 'Cell Height Factor'");
				return false;
			}
		}
		if (leftTextAdditionalWidth < 0) {
			setPageInvalid("Invalid value of 'Left-Text Check Box/Radio Button additional width'");
			return false;
		}
		return super.validatePage();
	}

	@Override
	protected boolean getCreateLinks() {
		return false;
	}
}
