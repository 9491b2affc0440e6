/*
 * Builds an editor page that shows a file descriptor and its record fields as a tree and lets the
 * user edit directive settings for whichever row is selected. Selecting the root row binds the
 * page to the FileDescriptor and enables only the file directive box. Selecting a field row binds
 * it to that field's XFDAttributes, creating them on first use, and enables the per-item directive
 * controls. The form is filled from the bound object, and listeners write each edit straight back
 * to it and mark the editor dirty. Enabled states cascade: a sub-panel is live only while both its
 * area and its own checkbox are on.
 */
package com.veltera.filedesigner;

import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.DataTypeDirective;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.XFDAttributes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Page of the data layout editor holding the tree, the directive controls and the currently bound
 * object.
 */
public class XFDPage extends DataLayoutPage {

	/**
	 * Two-column tree: column 0 holds "level name" (or "FD name" for the root row), column 1 holds
	 * the picture; each item's data is the object it edits.
	 */
	private Tree fieldTable;
	private Text fileDirectiveTxt;
	private Text nameDirectiveTxt;
	private Button alphaBtn;
	private Button binaryBtn;
	private Button dateBtn;
	private Button numericBtn;
	private Button varLengthBtn;
	private Button useDataTypeDirBtn;
	private Button useWhenDirBtn;
	private Button useCommentDirBtn;
	private Button useGrpDirectiveBtn;
	private Button splitBtn;
	private Button hiddenBtn;
	private Button serialBtn;
	private Text dateFormatTxt;
	private Text whenDirTxt;
	private Text tableNameTxt;
	private Text commentDirTxt;
	private Text cobTriggerTxt;

	private Label fileDirectiveLbl;
	private Label nameDirectiveLbl;
	private Label dateFormatLbl;
	private Label tableNameLbl;
	private Label cobTriggerLbl;

	/**
	 * Bound when a field row is selected; null while the root row is selected or before any
	 * selection.
	 */
	private XFDAttributes currentXfd;
	/**
	 * Bound when the root row is selected; null otherwise, so at most one of the two current
	 * objects is set after a selection.
	 */
	private FileDescriptor currentFd;

	/**
	 * Constructor
	 */
	XFDPage(DataLayoutEditor editor) {
		super(editor, "iscobolscreenpainter.DataLayoutEditor.Page5", "EFD");
	}


	/**
	 * Lays out the tree on the left and the directive panel on the right, then fills the tree,
	 * attaches listeners and installs the body as the page content.
	 */
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText("EFD");
		form.setImage(VelteraScreenPainterPlugin.getDefault()
				.getImageProvider().getImage("/fdefdsec.png"));

		FormToolkit toolkit = managedForm.getToolkit();
		Composite body = form.getBody();
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		body.setLayout(layout);
		// field table
		fieldTable = toolkit.createTree(body, SWT.SINGLE | SWT.BORDER
				| SWT.FULL_SELECTION);
		fieldTable.setLinesVisible(true);
		fieldTable.setHeaderVisible(true);
		TreeColumn column1 = new TreeColumn(fieldTable, SWT.NULL);
		column1.setWidth(150);
		column1.setText("Field Name");
		TreeColumn column2 = new TreeColumn(fieldTable, SWT.NULL);
		column2.setWidth(100);
		column2.setText("Pic");

		// Both the tree and the directive composite use FILL_BOTH, so the two body columns share
		// extra space.
		GridData data = new GridData(GridData.FILL_BOTH);
		fieldTable.setLayoutData(data);

		data = new GridData(GridData.FILL_BOTH);
		Composite directiveComposite = toolkit.createComposite(body);
		layout = new GridLayout();
		layout.numColumns = 2;
		directiveComposite.setLayout(layout);
		directiveComposite.setLayoutData(data);
		fileDirectiveLbl = toolkit.createLabel(directiveComposite, 
				"File Directive:");
		fileDirectiveTxt = toolkit.createText(directiveComposite, "", SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		fileDirectiveTxt.setLayoutData(data);
		
		// Everything below the file directive sits in this section's three-column grid: column 1
		// takes a checkbox or filler, and columns 2-3 take the content.
		Section section = toolkit.createSection(directiveComposite, 
				Section.TITLE_BAR);
		section.setText("Set EFD Directive for each date item");
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		section.setLayoutData(data);
		Composite sectionDirectiveComposite = toolkit.createComposite(section);
		section.setClient(sectionDirectiveComposite);
		layout = new GridLayout();
		layout.numColumns = 3;
		layout.horizontalSpacing = 3;
		sectionDirectiveComposite.setLayout(layout);

		// Empty filler occupies column 1 so the name directive label and text line up in columns 2
		// and 3.
		toolkit.createLabel(sectionDirectiveComposite, "");
		nameDirectiveLbl = toolkit.createLabel(sectionDirectiveComposite, 
				"Name Directive:");
		nameDirectiveTxt = toolkit.createText(sectionDirectiveComposite, "", SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		nameDirectiveTxt.setLayoutData(data);

		// Single-checkbox rows span all three columns so each one takes a full row of its own.
		useGrpDirectiveBtn = toolkit.createButton(sectionDirectiveComposite,
				"Use Group Directive", SWT.CHECK);
		data = new GridData();
		data.horizontalSpan = 3;
		useGrpDirectiveBtn.setLayoutData(data);
		
		splitBtn = toolkit.createButton(sectionDirectiveComposite, "Split", SWT.CHECK);
		data = new GridData();
		data.horizontalSpan = 3;
		splitBtn.setLayoutData(data);
		
		hiddenBtn = toolkit.createButton(sectionDirectiveComposite, "Hidden", SWT.CHECK);
		data = new GridData();
		data.horizontalSpan = 3;
		hiddenBtn.setLayoutData(data);
		
		serialBtn = toolkit.createButton(sectionDirectiveComposite, "Serial", SWT.CHECK);
		data = new GridData();
		data.horizontalSpan = 3;
		serialBtn.setLayoutData(data);
		
		cobTriggerLbl = toolkit.createLabel(sectionDirectiveComposite, "Cobtrigger");
		cobTriggerTxt = toolkit.createText(sectionDirectiveComposite, "", SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		cobTriggerTxt.setLayoutData(data);

		/*
		 * Data Type Directive
		 */
		useDataTypeDirBtn = toolkit.createButton(sectionDirectiveComposite, "", SWT.CHECK);
		data = new GridData();
		data.widthHint = 15;
		data.verticalAlignment = SWT.BEGINNING;
		useDataTypeDirBtn.setLayoutData(data);
		
		Section dataTypeSection = toolkit.createSection(sectionDirectiveComposite, 
				Section.TITLE_BAR);
		dataTypeSection.setText("Data Type Directive");
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		dataTypeSection.setLayoutData(data);
		
		Composite dataTypeComposite = toolkit.createComposite(dataTypeSection);
		dataTypeSection.setClient(dataTypeComposite);
		
		layout = new GridLayout();
		layout.numColumns = 3;
		dataTypeComposite.setLayout(layout);
		// The five radios share dataTypeComposite as parent, so SWT treats them as one exclusive
		// group.
		alphaBtn = toolkit.createButton(dataTypeComposite, "Alpha", SWT.RADIO);
		data = new GridData();
		data.horizontalSpan = 3;
		alphaBtn.setLayoutData(data);

		binaryBtn = toolkit.createButton(dataTypeComposite, "Binary", SWT.RADIO);
		data = new GridData();
		data.horizontalSpan = 3;
		binaryBtn.setLayoutData(data);

		numericBtn = toolkit.createButton(dataTypeComposite, "Numeric", SWT.RADIO);
		data = new GridData();
		data.horizontalSpan = 3;
		numericBtn.setLayoutData(data);
		
		varLengthBtn = toolkit.createButton(dataTypeComposite, "Var-Length", SWT.RADIO);
		data = new GridData();
		data.horizontalSpan = 3;
		varLengthBtn.setLayoutData(data);
		
		// The date radio, its label and the format text fill one three-column row; the label
		// indent pushes the format box to the right.
		dateBtn = toolkit.createButton(dataTypeComposite, "Date", SWT.RADIO);
		dateFormatLbl = toolkit.createLabel(dataTypeComposite, "Format:");
		data = new GridData();
		data.horizontalIndent = 100;
		dateFormatLbl.setLayoutData(data);
		dateFormatTxt = toolkit.createText(dataTypeComposite, "", SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		dateFormatTxt.setLayoutData(data);


		/*
		 * When Directive
		 */
		useWhenDirBtn = toolkit.createButton(sectionDirectiveComposite, "", SWT.CHECK);
		data = new GridData();
		data.verticalAlignment = SWT.BEGINNING;
		data.widthHint = 15;
		useWhenDirBtn.setLayoutData(data);

		Section whenDirSection = toolkit.createSection(sectionDirectiveComposite, 
				Section.TITLE_BAR);
		whenDirSection.setText("When Directive");
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		whenDirSection.setLayoutData(data);
		
		Composite whenDirComposite = toolkit.createComposite(whenDirSection);
		whenDirSection.setClient(whenDirComposite);
		
		layout = new GridLayout();
		layout.numColumns = 2;
		whenDirComposite.setLayout(layout);
		whenDirTxt = toolkit.createText(whenDirComposite, "", SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		whenDirTxt.setLayoutData(data);

		// The table name row sits in the two-column when-directive grid below the full-width when
		// text.
		tableNameLbl = toolkit.createLabel(whenDirComposite, "Table Name:");
		tableNameTxt = toolkit.createText(whenDirComposite, "", SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		tableNameTxt.setLayoutData(data);
		
		/*
		 * comment directive
		 */
		useCommentDirBtn = toolkit.createButton(sectionDirectiveComposite, "", SWT.CHECK);
		data = new GridData();
		data.verticalAlignment = SWT.BEGINNING;
		data.widthHint = 15;
		useCommentDirBtn.setLayoutData(data);

		Section commentDirSection = toolkit.createSection(sectionDirectiveComposite, 
				Section.TITLE_BAR);
		commentDirSection.setText("Comment Directive");
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan =2;
		commentDirSection.setLayoutData(data);
		
		Composite commentDirComposite = toolkit.createComposite(commentDirSection);
		commentDirSection.setClient(commentDirComposite);
		
		layout = new GridLayout();
		commentDirComposite.setLayout(layout);

		commentDirTxt = toolkit.createText(commentDirComposite, "", SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		commentDirTxt.setLayoutData(data);

		// Listeners are attached only after initData, so the initial tree fill and disabling do
		// not run any edit handler.
		initData();
		addListeners(form);
		setContentPane(body);
	}

	/**
	 * Routes each control's event to a handler that writes the value into currentXfd or currentFd;
	 * text boxes use modify events, which SWT also raises on setText calls made by this class.
	 */
	void addListeners(ScrolledForm form) {
		fieldTable.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> fieldTableSelchange()));
		fileDirectiveTxt.addModifyListener(e -> fileDirectiveTxtModifyText());
		nameDirectiveTxt.addModifyListener(e -> nameDirectiveTxtModifyText());
		useGrpDirectiveBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> useGrpDirectiveBtnStatechange()));
		splitBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> splitBtnStatechange()));
		hiddenBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> hiddenBtnStatechange()));
		serialBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> serialBtnStatechange()));
		cobTriggerTxt.addModifyListener(e -> cobTriggerTxtModifyText());
		useDataTypeDirBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> useDataTypeDirBtnStatechange()));
		alphaBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> alphaBtnStatechange()));
		binaryBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> binaryBtnStatechange()));
		dateBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> dateBtnStatechange()));
		numericBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> numericBtnStatechange()));
		varLengthBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> varLengthBtnStatechange()));
		dateFormatTxt.addModifyListener(e -> dateFormatTxtModifyText());
		useWhenDirBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> useWhenDirBtnStatechange()));
		whenDirTxt.addModifyListener(e -> whenDirTxtModifyText());
		tableNameTxt.addModifyListener(e -> tableNameTxtModifyText());

		useCommentDirBtn.addSelectionListener(SelectionListener
				.widgetSelectedAdapter(e -> useCommentDirBtnStatechange()));
		commentDirTxt.addModifyListener(e -> commentDirTxtModifyText());
	}

	// data type values: 0 alpha, 1 binary, 2 date, 3 numeric, 4 var-length
	private void alphaBtnStatechange() {
		// A radio group sends selection events to both the button losing selection and the one
		// gaining it; the getSelection test makes only the newly chosen button write its value.
		if (currentXfd != null && alphaBtn.getSelection())
			currentXfd
					.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.ALPHA));
		makeDirty();
	}

	private void binaryBtnStatechange() {
		if (currentXfd != null && binaryBtn.getSelection())
			currentXfd.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.BINARY));
		makeDirty();
	}

	private void numericBtnStatechange() {
		if (currentXfd != null && numericBtn.getSelection())
			currentXfd.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.NUMERIC));
		makeDirty();
	}

	private void varLengthBtnStatechange() {
		if (currentXfd != null && varLengthBtn.getSelection())
			currentXfd.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.VAR_LENGTH));
		makeDirty();
	}
	

	/**
	 * Runs for both the old and new radio in the group, so the format box is disabled when Date is
	 * left and enabled when Date is chosen.
	 */
	private void dateBtnStatechange() {
		if (currentXfd != null && dateBtn.getSelection())
			currentXfd.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.DATE));

		// Depends only on the Date radio, not on the data type checkbox; this handler runs only
		// for user clicks, which need the radio to be enabled, and the radios are enabled only
		// while the checkbox is on.
		setDateFormatEnabledState(dateBtn.getSelection());
		makeDirty();
	}

	private void useGrpDirectiveBtnStatechange() {
		if (currentXfd != null)
			currentXfd.setUseGroupDirective(useGrpDirectiveBtn.getSelection());
		makeDirty();
	}

	private void splitBtnStatechange() {
		if (currentXfd != null)
			currentXfd.setSplit(splitBtn.getSelection());
		makeDirty();
	}

	private void hiddenBtnStatechange() {
		if (currentXfd != null)
			currentXfd.setHidden(hiddenBtn.getSelection());
		makeDirty();
	}
	private void serialBtnStatechange() {
		if (currentXfd != null)
			currentXfd.setSerial(serialBtn.getSelection());
		makeDirty();
	}

	/**
	 * Besides storing the flag, turns the five radios and the date format box on or off together.
	 */
	private void useDataTypeDirBtnStatechange() {
		if (currentXfd != null)
			currentXfd.setUseDataTypeDirective(useDataTypeDirBtn
					.getSelection());
		setDataTypeDirectiveEnabledState(useDataTypeDirBtn.getSelection());
		makeDirty();
	}

	/**
	 * Also switches the when text, and the table name row if that text is non-empty, on or off.
	 */
	private void useWhenDirBtnStatechange() {
		if (currentXfd != null)
			currentXfd.setUseWhenDirective(useWhenDirBtn.getSelection());
		setWhenDirectiveEnabledState(useWhenDirBtn.getSelection());
		makeDirty();
	}

	private void useCommentDirBtnStatechange() {
		if (currentXfd != null)
			currentXfd.setUseCommentDirective(useCommentDirBtn.getSelection());
		setCommentDirectiveEnabledState(useCommentDirBtn.getSelection());
		makeDirty();
	}

	/**
	 * Touches only the FileDescriptor, so when a field row is bound this handler neither stores
	 * the text nor marks the editor dirty.
	 */
	private void fileDirectiveTxtModifyText() {
		if (currentFd != null) {
			currentFd.setFileDirective(fileDirectiveTxt.getText());
			makeDirty();
		}
	}

	private void nameDirectiveTxtModifyText() {
		if (currentXfd != null)
			currentXfd.setNameDirective(nameDirectiveTxt.getText());
		makeDirty();
	}

	private void tableNameTxtModifyText() {
		if (currentXfd != null)
			currentXfd.setTableName(tableNameTxt.getText());
		makeDirty();
	}

	private void dateFormatTxtModifyText() {
		if (currentXfd != null)
			currentXfd.setDateFormat(dateFormatTxt.getText());
		makeDirty();
	}

	private void cobTriggerTxtModifyText() {
		if (currentXfd != null)
			currentXfd.setCobtrigger(cobTriggerTxt.getText());
		makeDirty();
	}
	
	/**
	 * Table name can be edited only while the when directive text is non-empty; deleting the last
	 * character disables it, e.g. "" gives length 0 and disables it.
	 */
	private void whenDirTxtModifyText() {
		if (currentXfd != null)
			currentXfd.setWhenDirective(whenDirTxt.getText());
		setTableNameEnabledState(whenDirTxt.getText().length() > 0);
		makeDirty();
	}

	private void commentDirTxtModifyText() {
		if (currentXfd != null)
			currentXfd.setCommentDirective(commentDirTxt.getText());
		makeDirty();
	}

	/**
	 * The tree is SWT.SINGLE, so index 0 is the only selected row; an empty selection leaves the
	 * bound object and the form unchanged.
	 */
	private void fieldTableSelchange() {
		if (fieldTable.getSelectionCount() > 0) {
			FileDescriptor fd = getFileDescriptor();
			TreeItem ti = fieldTable.getSelection()[0];
			// The root row's data is the same FileDescriptor object returned by getFileDescriptor,
			// so an identity test tells it apart from field rows.
			if (ti.getData() == fd) {
				// The current objects are swapped before the form is filled because setText raises
				// modify events; the handlers then target the newly selected object, and the old
				// one is not overwritten.
				currentXfd = null;
				currentFd = fd;
				fillXFDArea(fd);
				setXFDAreaEnabledState(true, false);
			} else {
				VariableType var = ((VariableType) ti.getData());
				currentXfd = getXFDAttributes(var);
				currentFd = null;
				fillXFDArea(currentXfd);
				// The group directive checkbox is enabled only for a field whose getNo88ChildCount
				// is above zero.
				setXFDAreaEnabledState(false, var.getNo88ChildCount() > 0);
			}
		}
	}

	/**
	 * Copies every per-item setting from xfd into the controls, showing null strings as empty
	 * text, then reapplies the enabled cascade from the stored checkbox flags.
	 */
	private void fillXFDArea(XFDAttributes xfd) {
		// name directive
		if (xfd.getNameDirective() != null) {
			nameDirectiveTxt.setText(xfd.getNameDirective());
		} else {
			nameDirectiveTxt.setText("");
		}

		useGrpDirectiveBtn.setSelection(xfd.isUseGroupDirective());
		splitBtn.setSelection(xfd.isSplit());
		hiddenBtn.setSelection(xfd.isHidden());
		serialBtn.setSelection(xfd.isSerial());
		if (xfd.getCobtrigger() != null) {
			cobTriggerTxt.setText(xfd.getCobtrigger());
		} else {
			cobTriggerTxt.setText("");
		}
				
		// data type directive
		useDataTypeDirBtn.setSelection(xfd.isUseDataTypeDirective());
		// Radio selections are set directly from the stored value; any value outside 0-4 leaves
		// all five radios unselected.
		int type = xfd.getDataTypeDirective().getValue();
		alphaBtn.setSelection(type == DataTypeDirective.ALPHA);
		dateBtn.setSelection(type == DataTypeDirective.DATE);
		binaryBtn.setSelection(type == DataTypeDirective.BINARY);
		numericBtn.setSelection(type == DataTypeDirective.NUMERIC);
		varLengthBtn.setSelection(type == DataTypeDirective.VAR_LENGTH);
		// The stored date format is shown only when the type is Date; other types show an empty
		// box.
		if (dateBtn.getSelection())
			dateFormatTxt.setText(xfd.getDateFormat());
		else
			dateFormatTxt.setText("");
		setDataTypeDirectiveEnabledState(xfd.isUseDataTypeDirective());

		// when directive
		useWhenDirBtn.setSelection(xfd.isUseWhenDirective());
		if (xfd.getWhenDirective() != null) {
			whenDirTxt.setText(xfd.getWhenDirective());
		} else {
			whenDirTxt.setText("");
		}
		if (xfd.getTableName() != null) {
			tableNameTxt.setText(xfd.getTableName());
		} else {
			tableNameTxt.setText("");
		}
		// Called after the when and table texts are set, so it overrides the table name state that
		// the when-text modify handler set while the text was being filled.
		setWhenDirectiveEnabledState(xfd.isUseWhenDirective());

		// comment directive
		useCommentDirBtn.setSelection(xfd.isUseCommentDirective());
		if (xfd.getCommentDirective() != null) {
			commentDirTxt.setText(xfd.getCommentDirective());
		} else {
			commentDirTxt.setText("");
		}
		setCommentDirectiveEnabledState(xfd.isUseCommentDirective());

		/*
		 * file directive
		 */
		fileDirectiveTxt.setText("");
		
	}

	/**
	 * Shows the file directive and resets every per-item control to defaults; Alpha is selected so
	 * the radio group is never left with no choice.
	 */
	private void fillXFDArea(FileDescriptor fd) {
		// file directive
		if (fd.getFileDirective() != null) {
			fileDirectiveTxt.setText(fd.getFileDirective());
		} else {
			fileDirectiveTxt.setText("");
		}

		nameDirectiveTxt.setText("");
		useGrpDirectiveBtn.setSelection(false);
		splitBtn.setSelection(false);
		hiddenBtn.setSelection(false);
		serialBtn.setSelection(false);
		cobTriggerTxt.setText("");
				
		useDataTypeDirBtn.setSelection(false);
		alphaBtn.setSelection(true);
		binaryBtn.setSelection(false);
		numericBtn.setSelection(false);
		varLengthBtn.setSelection(false);
		dateBtn.setSelection(false);
		dateFormatTxt.setText("");
		setDataTypeDirectiveEnabledState(false);

		// when directive
		useWhenDirBtn.setSelection(false);
		whenDirTxt.setText("");
		tableNameTxt.setText("");
		setWhenDirectiveEnabledState(false);

		// comment directive
		useCommentDirBtn.setSelection(false);
		commentDirTxt.setText("");
		setCommentDirectiveEnabledState(false);
	}

	/*
	 * If isFileDescriptor is true, enable file directive, else if hasNo88Children
	 * is true, enable use group directive
	 */
	private void setXFDAreaEnabledState(boolean isFileDescriptor,
			boolean hasNo88Children) {
		setFileDescriptorXFDAreaEnabledState(isFileDescriptor);
		setDataItemXFDAreaEnabledState(!isFileDescriptor, hasNo88Children);
	}

	private void setFileDescriptorXFDAreaEnabledState(boolean enabled) {
		fileDirectiveLbl.setEnabled(enabled);
		fileDirectiveTxt.setEnabled(enabled);
	}

	/**
	 * Sets the per-item controls; each sub-panel is enabled only when the area is enabled and its
	 * own checkbox is ticked, e.g. a ticked when checkbox with the area off still gives a disabled
	 * when text.
	 */
	private void setDataItemXFDAreaEnabledState(boolean enabled,
			boolean hasNo88Children) {
		nameDirectiveLbl.setEnabled(enabled);
		nameDirectiveTxt.setEnabled(enabled);
		useGrpDirectiveBtn.setEnabled(enabled && hasNo88Children);
		splitBtn.setEnabled(enabled);
		hiddenBtn.setEnabled(enabled);
		serialBtn.setEnabled(enabled);
		cobTriggerLbl.setEnabled(enabled);
		cobTriggerTxt.setEnabled(enabled);
		
		useDataTypeDirBtn.setEnabled(enabled);
		setDataTypeDirectiveEnabledState(enabled
				&& useDataTypeDirBtn.getSelection());

		useWhenDirBtn.setEnabled(enabled);
		setWhenDirectiveEnabledState(enabled
				&& useWhenDirBtn.getSelection());

		useCommentDirBtn.setEnabled(enabled);
		setCommentDirectiveEnabledState(enabled
				&& useCommentDirBtn.getSelection());
	}

	private void setCommentDirectiveEnabledState(boolean enabled) {
		commentDirTxt.setEnabled(enabled);
	}

	/**
	 * Passes the enabled flag on to the table name row only when the when text already holds at
	 * least one character.
	 */
	private void setWhenDirectiveEnabledState(boolean enabled) {
		whenDirTxt.setEnabled(enabled);
		setTableNameEnabledState(enabled && whenDirTxt.getText().length()>0);
	}

	private void setTableNameEnabledState(boolean enabled) {
		tableNameLbl.setEnabled(enabled);
		tableNameTxt.setEnabled(enabled);
	}

	/**
	 * The format box follows the radios only if Date is the selected radio, so disabling the panel
	 * always disables the format too.
	 */
	private void setDataTypeDirectiveEnabledState(boolean enabled) {
		alphaBtn.setEnabled(enabled);
		binaryBtn.setEnabled(enabled);
		dateBtn.setEnabled(enabled);
		numericBtn.setEnabled(enabled);
		varLengthBtn.setEnabled(enabled);
		setDateFormatEnabledState(enabled && dateBtn.getSelection());
	}

	private void setDateFormatEnabledState(boolean enabled) {
		dateFormatLbl.setEnabled(enabled);
		dateFormatTxt.setEnabled(enabled);
	}

	/**
	 * Rebuilds the tree from the data layout, disables both edit areas until a row is picked, and
	 * expands every node.
	 */
	void initData() {
		ScreenFD_SL screenFD = getDataLayout();
		VariableTypeList fdFields = screenFD.getFdItems();
		// The FD name from the layout is passed into fillTree, which labels the root row with it.
		fillTree(screenFD.getFdName(), fdFields);
		// default values
		setFileDescriptorXFDAreaEnabledState(false);
		setDataItemXFDAreaEnabledState(false, false);
		expandAll(fieldTable);
	}

	/**
	 * The FD row goes first at index 0, and the top-level fields are added as its siblings, not
	 * its children; selectProperty relies on this by adding one to top-level indexes.
	 */
	private void fillTree(String fdName, VariableTypeList fdFields) {
		fieldTable.removeAll();

		TreeItem ti = new TreeItem(fieldTable, SWT.NONE);
		ti.setText(0, "FD " + fdName);
		ti.setData(getFileDescriptor());

		int numFields = fdFields.getSettingCount();
		for (int i = 0; i < numFields; i++) {
			addVariable((VariableType) fdFields.getSettingAt(i), null);
		}
	}
	
	/**
	 * Adds var under parentItem, or at tree top level when parentItem is null, then recurses
	 * depth-first so children follow their parent in data order.
	 */
	private void addVariable(VariableType var, TreeItem parentItem) {
		TreeItem ti;
		if (parentItem != null) {
			ti = new TreeItem(parentItem, SWT.NONE);
		} else {
			ti = new TreeItem(fieldTable, SWT.NONE);
		}

		ti.setText(0, var.getLevel() + " " + var.getName());
		// A null picture leaves column 1 blank, e.g. a group item shows only "01 NAME".
		if (var.getPicture() != null) {
			ti.setText(1, var.getPicture());
		}

		ti.setData(var);

		int childNum = var.getChildCount();
		for (int i = 0; i < childNum; i++) {
			addVariable((VariableType) var.getChildAt(i), ti);
		}
	}

	/**
	 * Attaches a new XFDAttributes to the variable on first use, so later edits persist on the
	 * variable and the next call returns the same object.
	 */
	private XFDAttributes getXFDAttributes(VariableType var) {
		XFDAttributes xfd;

		xfd = var.getXFDAttributes();
		if (xfd == null) {
			xfd = new XFDAttributes();
			var.setXFDAttributes(xfd);
		}
		return xfd;
	}

	/**
	 * Select the property to allow the editing.
	 * 
	 * @param ref
	 *            the property match reference
	 * @return true if the operation success
	 */
	public boolean selectProperty(FindInObjectMatchReference[] ref) {
		boolean ret = true;
		// Fewer than two entries cannot hold both a row and a property.
		if (ref.length < 2) {
			// Invalid path
			return false;
		} else {
			TreeItem parent = null;
			if (ref.length == 2) {
				// A two-entry path stands for the FD row itself at top-level index 0.
				parent = fieldTable.getItem(0);
			} else {
				TreeItem items[] = fieldTable.getItems();
				int i = 0;
				// Walks down one tree level per path entry; at the top level the index is shifted
				// by one to skip the FD row, e.g. ref[0] index 2 selects top-level row 3.
				for (; i < ref.length - 3 && ref[i].getIndex() < items.length; i++) {
					int index = ref[i].getIndex();
					if (i == 0)
						index++;
					parent = items[index];
					items = parent.getItems();
				}
				// Picks the target row among the current level's items; with a three-entry path
				// this is still the top level, so it is shifted by one, e.g. index 0 gives row 1,
				// the first field.
				int index = ref[ref.length - 3].getIndex();
				if (ref.length == 3)
					index++;
				if (index < items.length)
					parent = items[index];
				else
					parent = null;
			}
			// The row is selected the same way a click would, and fieldTableSelchange is called
			// directly because setSelection raises no selection event, so the form is filled
			// before a control gets focus.
			if (parent != null) {
				fieldTable.setFocus();
				fieldTable.deselectAll();
				fieldTable.showItem(parent);
				fieldTable.setSelection(parent);
				fieldTableSelchange();
				// Property names not listed here leave focus on the tree with the row selected.
				String prop = ref[ref.length - 1].getName();
				if (prop.equals("cobtrigger")) {
					cobTriggerTxt.setFocus();
				} else if (prop.equals("commentDirective")) {
					commentDirTxt.setFocus();
				} else if (prop.equals("nameDirective")) {
					nameDirectiveTxt.setFocus();
				} else if (prop.equals("whenDirective")) {
					whenDirTxt.setFocus();
				} else if (prop.equals("File Directive")) {
					fileDirectiveTxt.setFocus();
				} else if (prop.equals("tableName")) {
					tableNameTxt.setFocus();
				}
			}
		}
		return ret;
	}
}
