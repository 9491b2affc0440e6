/*
 * Edits one file descriptor of a data layout on a form page with two tabs, File Descriptor
 * Settings and Record Definition, and embeds a variable settings pane for the record items.
 * createFormContent builds every widget, and initData then copies the descriptor into them. The
 * enable helpers grey out whatever the file format or an unticked section box rules out, and only
 * then does addListeners wire each control to its handler. Each handler writes one value back into
 * the descriptor and calls makeDirty; format, device and access changes also refill the dependent
 * combos. Undo, redo and the edit actions follow the variable pane's selection and command stack,
 * and selectProperty jumps to the control named by a search match.
 */
package com.veltera.filedesigner;

import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.AssignDevice;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.LockMode;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.ISettingItemListPage;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.actions.CopyBeanAction;
import com.veltera.screenpainter.actions.CutBeanAction;
import com.veltera.screenpainter.actions.DeleteBeanAction;
import com.veltera.screenpainter.actions.PasteBeanAction;
import com.veltera.screenpainter.actions.SelectAllBeansAction;
import com.veltera.screenpainter.beans.types.Percentage;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.util.ControlValidator;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * The page listens to the variable pane in two ways: selection changes refresh cut, copy, paste,
 * delete and select-all, and command stack changes refresh undo and redo. As a setting item list
 * page it hands that same pane out through getSettingsContentPane.
 */
public class FileControlPage extends DataLayoutPage
                             implements CommandStackListener,
                                        ISelectionChangedListener,
                                        ISettingItemListPage {
	/**
	 * Check boxes and radio buttons for both tabs. A box with an empty label sits in a narrow
	 * column left of a titled section and switches that section's inner controls on or off. Radio
	 * pairs such as areaNumberBtn and noAreaBtn share a parent, so SWT keeps exactly one of each
	 * pair selected and fires a selection event on both when the choice moves.
	 */
	private Button optionalBtn;
	private Button reserveBtn;
	private Button areaNumberBtn;
	private Button noAreaBtn;
	private Button alternateBtn;
	private Button comprEncBtn;
	private Button encBtn;
	private Button comprBtn;
	private Button collatingBtn;
	private Button paddingBtn;
	private Button recDelimBtn;
	private Button externalBtn;
	private Button globalBtn;
    private Button threadLocalBtn;
	private Button blockBtn;
	private Button codeSetBtn;
	private Button labelBtn;
	private Button linageBtn;
	private Button recordBtn;
	private Button blockRecordsBtn;
	private Button blockCharactersBtn;
	private Button valueFileIdBtn;
	private Button valueLabelBtn;
	private Button keyTableBtn;
	
	/**
	 * Inner switches of the Record Definition sections. Each check box enables the label and text
	 * beside it, and unticking one resets the matching descriptor value to the form initData reads
	 * as unset: 1 for the sizes and null for the strings. containBtn and varyingBtn are radios
	 * that choose between the two nested record sections.
	 */
	private Button blockMinSizeBtn;
	private Button recordStdBtn;
	private Button recordOmBtn;
	private Button linFootingBtn;
	private Button linTopBtn;
	private Button linBottomBtn;
	private Button containBtn;
	private Button varyingBtn;
	private Button recordMinBtn;
	private Button recordFromBtn;
	private Button recordToBtn;
	private Button recordDependBtn;

	/**
	 * Free-text inputs of the first tab. Most copy their text straight into the descriptor on
	 * every modify event. areaNumberTxt parses an integer instead, and fileNameTxt is filled from
	 * getFdName(), kept disabled and has no listener.
	 */
	private Text assignNameTxt;
	private Text fileStatusTxt;
	private Text keyNameTxt;
	private Text areaNumberTxt;
	private Text alphabetTxt;
	private Text paddingCharTxt;
	private Text fileNameTxt;
	private Text commentTxt;
	private Text commentSelTxt;
	
	/**
	 * Inputs of the Record Definition sections. The block and record size fields share a numeric
	 * verify listener and are parsed with Integer.parseInt. The linage, code-set, depend, value
	 * and key-table fields are stored as typed, so an emptied field stores an empty string.
	 */
	private Text blockMinSizeTxt;
	private Text blockMaxSizeTxt;
	private Text codeSetNameTxt;
	private Text linLinesTxt;
	private Text linFootingTxt;
	private Text linTopTxt;
	private Text linBottomTxt;
	private Text recordMinTxt;
	private Text recordMaxTxt;
	private Text recordFromTxt;
	private Text recordToTxt;
	private Text recordDependTxt;
	private Text valueFileIdTxt;
	private Text valueLabelTxt;
	private Text keyTableTxt;
	
	/**
	 * Class name and class variable, each checked by its own ControlValidator, created in
	 * createFormContent right after the field.
	 */
	private Text classNameTxt;
	private Text classVarTxt;
	
	/**
	 * Read-only combos. The format combo lists every FileFormat name in order, so its selection
	 * index is the format value. The other three list a subset that depends on the format, and
	 * translate a chosen name back to a value through widget data keyed by that name.
	 */
	private Combo fileFormatCmb;
	private Combo accessModeCmb;
	private Combo assignDeviceCmb;
	private Combo lockModeCmb;
	
	/**
	 * Compression factor, limited to 2..100 in steps of 1. It is created read-only, so it changes
	 * only through its arrows, never through typed text.
	 */
	private Spinner comprFactorSpn;
	
	/**
	 * Sections of the first tab. Only fdAdvSec is collapsible (TREE_NODE), and expanding or
	 * collapsing it reflows the scrolled form.
	 */
	private Section fdAdvSec;
	private Section reserveSec;
	private Section comprEncSec;
	private Section collatingSec;
	private Section paddingSec;
	private Section recDelimSec;
	
	/**
	 * Sections of the Record Definition tab. recDefAdvSec is the collapsible parent of the others,
	 * and containSec and varyingSec sit nested inside recordSec.
	 */
	private Section recDefAdvSec;
	private Section declSec;
	private Section blockSec;
	private Section codeSetSec;
	private Section labelSec;
	private Section linageSec;
	private Section recordSec;
	private Section valueFileIdSec;
	private Section valueLabelSec;
	private Section keyTableSec;
	private Section containSec;
	private Section varyingSec;
	
	/**
	 * Holds the two tabs. Index 0 is File Descriptor Settings and index 1 is Record Definition;
	 * selectProperty, activateRecordDefinitionSection and the tab listener all rely on these two
	 * numbers.
	 */
	private CTabFolder fdTabFolder;
	/**
	 * Labels are kept as fields so each can be greyed out together with the input it describes, by
	 * the enable helpers further down.
	 */
	private Label keyNameLbl;
	private Label paddingCharLbl;
	private Label alphabetLbl;
	private Label comprFactorLbl;
	private Label codeSetNameLbl;
	
	private Label linLinesLbl;
	private Label blockMinSizeLbl;
	private Label blockMaxSizeLbl;
	private Label recordMinLbl;
	private Label recordMaxLbl;
	private Label valueFileIdLbl;
	private Label valueLabelLbl;
	private Label keyTableLbl;

	private Label recordFromLbl;
	private Label recordToLbl;
	private Label recordDependLbl;
	private Label linFootingLbl;
	private Label linTopLbl;
	private Label linBottomLbl;

	/**
	 * Item editor placed under the record definition sections. Its command stack serves undo and
	 * redo, its selection drives the edit actions, and its dirty flag is forwarded to makeDirty.
	 */
	private VariableSettingsContentPane varContentPane;
	
	/* menu actions & listeners */
	private List<SelectionAction> selectionActions = new ArrayList<SelectionAction>();
	/**
	 * Actions refreshed by updateActions together with the selection actions; createActions puts
	 * only select-all here.
	 */
	private List<IUpdate> updateActions = new ArrayList<IUpdate>();
	/**
	 * Undo and redo, refreshed from commandStackChanged whenever the pane's command stack reports
	 * a change.
	 */
	private List<UpdateAction> stackActions = new ArrayList<UpdateAction>();
	
	/**
	 * Created on first use by getActionRegistry; createActions fills it and getAdapter hands it
	 * out.
	 */
	private ActionRegistry actionRegistry;

	/**
	 * Passes the owning editor, a fixed page id and the page title up to DataLayoutPage.
	 */
	FileControlPage(DataLayoutEditor editor) {
		super(editor, "iscobolscreenpainter.DataLayoutEditor.Page1",  //$NON-NLS-1$
				"File Definition"); //$NON-NLS-1$
	}
	
	/**
	 * Creates the registry lazily, so getAdapter and createActions always share one instance
	 * whichever of them runs first.
	 */
	protected ActionRegistry getActionRegistry() {
		if (actionRegistry == null)
			actionRegistry = new ActionRegistry();
		return actionRegistry;
	}
	
	/**
	 * The three action lists are returned live, not copied; createActions fills them through these
	 * getters, and the update methods below walk them.
	 */
	public List<SelectionAction> getSelectionActions() {
		return selectionActions;
	}

	public List<IUpdate> getUpdateActions() {
		return updateActions;
	}

	public List<UpdateAction> getStackActions() {
		return stackActions;
	}

	/**
	 * Re-evaluates the enabled state of cut, copy, paste, delete and select-all. It runs on every
	 * selection change in the variable pane, so these actions always reflect the current
	 * selection.
	 */
	public void updateActions(){
		for (SelectionAction action : selectionActions)
			action.update();
		for (IUpdate action : updateActions)
			action.update();
	}
	public void selectionChanged(SelectionChangedEvent event) {
		updateActions();
	}
	
	/* the command stack comes from the variable content pane */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class c) {
		// Answers registry and command stack requests itself and passes every other adapter type
		// to DataLayoutPage. The command stack returned is the one owned by varContentPane, which
		// is assigned in createFormContent, so that request needs the form content to exist.
		if (c == ActionRegistry.class)
			return getActionRegistry();
		if (c == CommandStack.class)
			return varContentPane.getCommandStack();
		return super.getAdapter(c);
	}
	/**
	 * Asks the parent for a command stack first. Only when the parent answers null does undo and
	 * redo fall back to the variable pane's stack through this page's own getAdapter.
	 */
	private CommandStack myGetCommandStack() {
		CommandStack adapter = getParent().getAdapter(CommandStack.class);
		if (adapter == null) {
			adapter = (CommandStack)getAdapter(CommandStack.class);
		}
		return adapter;
	}
	
	/**
	 * Creates the edit actions and files each one in the list that decides when it is refreshed.
	 * Cut, copy, paste and delete refresh on selection, undo and redo on command-stack changes,
	 * and select-all through updateActions. Every action is also registered, so the registry
	 * adapter can find it by id.
	 */
	protected void createActions() {
		ActionRegistry actionRegistry = getActionRegistry();
		/* equal to the bean ones */
		/* cut */
		CutBeanAction cutAction = new CutBeanAction(getParent());
		actionRegistry.registerAction(cutAction);
		getSelectionActions().add(cutAction);
		/* copy */
		CopyBeanAction copyAction = new CopyBeanAction(getParent());
		actionRegistry.registerAction(copyAction);
		getSelectionActions().add(copyAction);
		/* paste */
		PasteBeanAction pasteAction = new PasteBeanAction(getParent());
		actionRegistry.registerAction(pasteAction);
		getSelectionActions().add(pasteAction);
		/* undo */
		UndoAction undoAction = new UndoAction(this) {
			protected CommandStack getCommandStack() {
				return myGetCommandStack();
			}
		};
		actionRegistry.registerAction(undoAction);
		getStackActions().add(undoAction);
		/* redo */
		RedoAction redoAction = new RedoAction(this) {
			protected CommandStack getCommandStack() {
				return myGetCommandStack();
			}
		};
		actionRegistry.registerAction(redoAction);
		getStackActions().add(redoAction);
		/* select all */
		SelectAllBeansAction selectAllAction = new SelectAllBeansAction(getParent());
		getUpdateActions().add(selectAllAction);
		actionRegistry.registerAction(selectAllAction);
		/* delete */
		DeleteBeanAction deleteAction = new DeleteBeanAction(getParent());
		actionRegistry.registerAction(deleteAction);
		getSelectionActions().add(deleteAction);
	}
	
	/**
	 * Builds the whole page in a fixed order: the header row, both tabs with their sections, the
	 * variable pane, then the actions, the data load, the format-based enable states and finally
	 * the listeners. The last steps read widget fields assigned earlier in this method, so new
	 * widgets must be created above them.
	 */
	@SuppressWarnings("restriction")
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setShowFocusedControl(true);
		form.setText("File Definition"); //$NON-NLS-1$
		form.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdfilectlsec.png"));//$NON-NLS-1$
		FormToolkit toolkit = managedForm.getToolkit();
		Composite composite = form.getBody();
		// Three columns: the File Name label, the name field that grabs spare width, and the
		// right-aligned Optional box. The tab folder below spans all three.
		TableWrapLayout tableWrapLayout = new TableWrapLayout();
		tableWrapLayout.numColumns = 3;
		composite.setLayout(tableWrapLayout);

		Label lbl = toolkit.createLabel(composite, "File Name: "); //$NON-NLS-1$
		fileNameTxt = toolkit.createText(composite, "", SWT.BORDER); //$NON-NLS-1$
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		fileNameTxt.setLayoutData(td);
		// The file name is display only: initData fills it from getFdName() and no listener is
		// attached to it.
		fileNameTxt.setEnabled(false);
		optionalBtn = toolkit.createButton(composite, "Optional", SWT.CHECK); //$NON-NLS-1$
		td = new TableWrapData(TableWrapData.RIGHT);
		optionalBtn.setLayoutData(td);
		
		fdTabFolder = new CTabFolder(composite, SWT.TOP);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		td.colspan = 3;
		fdTabFolder.setLayoutData(td);
		toolkit.adapt(fdTabFolder);
		
		/* advanced section */
		CTabItem fdItem = new CTabItem(fdTabFolder, SWT.NONE);
		fdItem.setText("File Descriptor Settings"); //$NON-NLS-1$
		Composite parent = toolkit.createComposite(fdTabFolder);
		fdItem.setControl(parent);
		// The first tab uses a three-column grid. The Advanced section spans two columns, and the
		// Assign, Format, Class and comment rows below span all three.
		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		parent.setLayout(gl);
		fdAdvSec = toolkit.createSection(parent, Section.TITLE_BAR | Section.TREE_NODE);
		fdAdvSec.setText("Advanced"); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		fdAdvSec.setLayoutData(gd);
		Composite comp = toolkit.createComposite(fdAdvSec);
		fdAdvSec.setClient(comp);
		// Two-column grid inside Advanced: a 15-pixel column for the box that enables a section,
		// and the section itself. Every row must supply one control for each column, or the
		// following rows shift over.
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.horizontalSpacing = 3;
		comp.setLayout(gl);
		
		reserveBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		reserveBtn.setLayoutData(gd);
		reserveSec = toolkit.createSection(comp, Section.TITLE_BAR);
		reserveSec.setText("Reserve"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		reserveSec.setLayoutData(gd);
		Composite subcomp = toolkit.createComposite(reserveSec);
		reserveSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 3;
		subcomp.setLayout(gl);
		// Three columns: the Number radio, its count field and Alternate, with No on a full row
		// below. Both radios share this parent, so picking one deselects the other.
		areaNumberBtn = toolkit.createButton(subcomp, "Number", SWT.RADIO);//$NON-NLS-1$
		areaNumberTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		areaNumberTxt.setLayoutData(gd);
		alternateBtn = toolkit.createButton(subcomp, "Alternate", SWT.CHECK);//$NON-NLS-1$
		noAreaBtn = toolkit.createButton(subcomp, "No", SWT.RADIO);//$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 3;
		noAreaBtn.setLayoutData(gd);
		
		paddingBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		paddingBtn.setLayoutData(gd);
		paddingSec = toolkit.createSection(comp, Section.TITLE_BAR);
		paddingSec.setText("Padding"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		paddingSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(paddingSec);
		paddingSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 2;
		subcomp.setLayout(gl);
		paddingCharLbl = toolkit.createLabel(subcomp, "Character:"); //$NON-NLS-1$
		paddingCharTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		paddingCharTxt.setLayoutData(gd);
		
		// A blank 15-pixel label fills the check box column, because Record Delimiter has no
		// enabling box of its own. Its single inner check box is enabled or disabled by the file
		// format alone.
		lbl = toolkit.createLabel(comp, "");//$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		lbl.setLayoutData(gd);
		recDelimSec = toolkit.createSection(comp, Section.TITLE_BAR);
		recDelimSec.setText("Record Delimiter"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		recDelimSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(recDelimSec);
		recDelimSec.setClient(subcomp);
		subcomp.setLayout(new GridLayout());
		recDelimBtn = toolkit.createButton(subcomp, "Record delimiter is standard-1", SWT.CHECK); //$NON-NLS-1$

		comprEncBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		comprEncBtn.setLayoutData(gd);
		comprEncSec = toolkit.createSection(comp, Section.TITLE_BAR);
		comprEncSec.setText("Compression/Encryption"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		comprEncSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(comprEncSec);
		comprEncSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 3;
		subcomp.setLayout(gl);
		encBtn = toolkit.createButton(subcomp, "Encryption", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 3;
		encBtn.setLayoutData(gd);
		comprBtn = toolkit.createButton(subcomp, "Compression", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		comprBtn.setLayoutData(gd);
		comprFactorLbl = toolkit.createLabel(subcomp, "Compression control factor (%):"); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalIndent = 50;
		comprFactorLbl.setLayoutData(gd);
		// Values written with setSelection outside the 2..100 range are moved inside it by SWT, so
		// the spinner never shows 0 or 1.
		comprFactorSpn = new Spinner(subcomp, SWT.READ_ONLY);
		comprFactorSpn.setMinimum(2);
		comprFactorSpn.setMaximum(100);
		comprFactorSpn.setIncrement(1);
		
		collatingBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		collatingBtn.setLayoutData(gd);
		collatingSec = toolkit.createSection(comp, Section.TITLE_BAR);
		collatingSec.setText("Collating"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		collatingSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(collatingSec);
		collatingSec.setClient(subcomp);
		subcomp.setLayout(new GridLayout());
		alphabetLbl = toolkit.createLabel(subcomp, "Alphabet name:"); //$NON-NLS-1$
		alphabetTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		alphabetTxt.setLayoutData(gd);
		
		// Assign to section: a device combo filled by fillAssignDeviceCmb, plus a free-text name.
		Section assignSec = toolkit.createSection(parent, Section.TITLE_BAR);
		assignSec.setText("Assign to"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		assignSec.setLayoutData(gd);
		comp = toolkit.createComposite(assignSec);
		assignSec.setClient(comp);
		gl = new GridLayout();
		gl.numColumns = 2;
		comp.setLayout(gl);
		lbl = toolkit.createLabel(comp, "Device:"); //$NON-NLS-1$
		assignDeviceCmb = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		assignDeviceCmb.setLayoutData(gd);
		
		lbl = toolkit.createLabel(comp, "Name:"); //$NON-NLS-1$
		assignNameTxt = toolkit.createText(comp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		assignNameTxt.setLayoutData(gd);
		
		// File Format section: format, access mode, file status name, key name and lock mode, laid
		// out as label and input pairs in two columns.
		Section formatSec = toolkit.createSection(parent, Section.TITLE_BAR);
		formatSec.setText("File Format"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		formatSec.setLayoutData(gd);
		comp = toolkit.createComposite(formatSec);
		formatSec.setClient(comp);
		gl = new GridLayout();
		gl.numColumns = 2;
		comp.setLayout(gl);
		lbl = toolkit.createLabel(comp, "Format:"); //$NON-NLS-1$
		fileFormatCmb = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		fileFormatCmb.setLayoutData(gd);
		
		lbl = toolkit.createLabel(comp, "Access Mode:"); //$NON-NLS-1$
		accessModeCmb = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		accessModeCmb.setLayoutData(gd);
		
		lbl = toolkit.createLabel(comp, "File Status:"); //$NON-NLS-1$
		fileStatusTxt = toolkit.createText(comp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		fileStatusTxt.setLayoutData(gd);
		
		keyNameLbl = toolkit.createLabel(comp, "Key Name:"); //$NON-NLS-1$
		keyNameTxt = toolkit.createText(comp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		keyNameTxt.setLayoutData(gd);
		
		lbl = toolkit.createLabel(comp, "Lock Mode:"); //$NON-NLS-1$
		lockModeCmb = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		lockModeCmb.setLayoutData(gd);
		
		// This comment box is bound to the descriptor's comment-sel value. The second comment box
		// further down is bound to its plain comment value.
		lbl = toolkit.createLabel(parent, "Comment:"); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 3;
		lbl.setLayoutData(gd);
		commentSelTxt = toolkit.createText(parent, "", SWT.BORDER | SWT.MULTI);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		gd.horizontalSpan = 3;
		gd.heightHint = 50;
		commentSelTxt.setLayoutData(gd);
		
		Section classSec = toolkit.createSection(parent, Section.TITLE_BAR);
		classSec.setText("Class"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		classSec.setLayoutData(gd);
		comp = toolkit.createComposite(classSec);
		classSec.setClient(comp);
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.horizontalSpacing = 10;
		comp.setLayout(gl);
		
		lbl = toolkit.createLabel(comp, "Name:"); //$NON-NLS-1$
		classNameTxt = toolkit.createText(comp, "", SWT.BORDER); //$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		classNameTxt.setLayoutData(gd);
		// validate returns null when there is nothing to report and a message otherwise; an empty
		// name is accepted. For any other name, both the named class and the runtime interface are
		// loaded from the data layout's project. A class not assignable to that interface yields
		// the 'does not implement' message. Any exception while loading either class yields the
		// 'Class not found' message.
		new ControlValidator(classNameTxt) {
			@Override
			public String validate(String txt) {
				if (txt.length() == 0)
					return null;
				//check that the class can be loaded and implements DynamicFile
				IProject project = getDataLayout().getProject();
				try {
					final Class<?> loadClass = Factory.loadClass(project, txt, false);
					final Class<?> dfClass = Factory.loadClass(project, "com.veltera.rts.DynamicFile", false); //$NON-NLS-1$
					if (!dfClass.isAssignableFrom(loadClass)) {
						return "Class '"+txt+"' does not implement 'com.veltera.rts.DynamicFile'"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				} catch (Exception ex) {
					return "Class not found '"+txt+"'"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				return null;
			}
		};

		lbl = toolkit.createLabel(comp, "Variable:"); //$NON-NLS-1$
		classVarTxt = toolkit.createText(comp, "", SWT.BORDER); //$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		classVarTxt.setLayoutData(gd);
		// An empty variable name is accepted. Any other text must pass
		// PluginUtilities.isValidIdentifier, or its message names the rejected text.
		new ControlValidator(classVarTxt) {
			@Override
			public String validate(String txt) {
				if (txt.length() > 0 && !PluginUtilities.isValidIdentifier(txt)) {
					return "Invalid variable name '"+txt+"'"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				return null;
			}
		};
		
		lbl = toolkit.createLabel(parent, "Comment:"); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 3;
		lbl.setLayoutData(gd);
		commentTxt = toolkit.createText(parent, "", SWT.BORDER | SWT.MULTI);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		gd.horizontalSpan = 3;
		gd.heightHint = 50;
		commentTxt.setLayoutData(gd);
		
		/* variable */
		CTabItem recDefItem = new CTabItem(fdTabFolder, SWT.NONE);
		recDefItem.setText("Record Definition"); //$NON-NLS-1$
		parent = toolkit.createComposite(fdTabFolder);
		recDefItem.setControl(parent);
		parent.setLayout(new GridLayout());
		recDefAdvSec = toolkit.createSection(parent, Section.TITLE_BAR | Section.TREE_NODE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		recDefAdvSec.setLayoutData(gd);
		recDefAdvSec.setText("Advanced"); //$NON-NLS-1$
		
		comp = toolkit.createComposite(recDefAdvSec);
		recDefAdvSec.setClient(comp);
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.horizontalSpacing = 3;
		comp.setLayout(gl);
		
		// A placeholder that keeps Declared aligned with the sections that do have an enabling
		// box; its three flags are independent check boxes.
		lbl = toolkit.createLabel(comp, "");//$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		lbl.setLayoutData(gd);
		declSec = toolkit.createSection(comp, Section.TITLE_BAR);
		declSec.setText("Declared"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		declSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(declSec);
		declSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 3;
		subcomp.setLayout(gl);
		externalBtn = toolkit.createButton(subcomp, "External", SWT.CHECK); //$NON-NLS-1$
		globalBtn = toolkit.createButton(subcomp, "Global", SWT.CHECK); //$NON-NLS-1$
		threadLocalBtn = toolkit.createButton(subcomp, "Thread-Local", SWT.CHECK); //$NON-NLS-1$
		blockBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		blockBtn.setLayoutData(gd);
		blockSec = toolkit.createSection(comp, Section.TITLE_BAR);
		blockSec.setText("Block"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		blockSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(blockSec);
		blockSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 3;
		subcomp.setLayout(gl);
		// Block grid rows. Min size has its own check box. Max size gets a blank label in that
		// column instead, so only blockBtn governs it. The last row holds the Records and
		// Characters radio pair.
		blockMinSizeBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		blockMinSizeLbl = toolkit.createLabel(subcomp, "Block Minimum Size"); //$NON-NLS-1$
		blockMinSizeTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		blockMinSizeTxt.setLayoutData(gd);
		toolkit.createLabel(subcomp, "");//$NON-NLS-1$
		blockMaxSizeLbl = toolkit.createLabel(subcomp, "Block Maximum Size"); //$NON-NLS-1$
		blockMaxSizeTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		blockMaxSizeTxt.setLayoutData(gd);
		toolkit.createLabel(subcomp, "");//$NON-NLS-1$
		blockRecordsBtn = toolkit.createButton(subcomp, "Records", SWT.RADIO); //$NON-NLS-1$
		blockCharactersBtn = toolkit.createButton(subcomp, "Characters", SWT.RADIO); //$NON-NLS-1$
		codeSetBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		codeSetBtn.setLayoutData(gd);
		codeSetSec = toolkit.createSection(comp, Section.TITLE_BAR);
		codeSetSec.setText("Code-Set"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		codeSetSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(codeSetSec);
		codeSetSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 2;
		subcomp.setLayout(gl);
		codeSetNameLbl = toolkit.createLabel(subcomp, "Name:"); //$NON-NLS-1$
		codeSetNameTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		codeSetNameTxt.setLayoutData(gd);
		labelBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		labelBtn.setLayoutData(gd);
		labelSec = toolkit.createSection(comp, Section.TITLE_BAR);
		labelSec.setText("Label"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		labelSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(labelSec);
		labelSec.setClient(subcomp);
		subcomp.setLayout(new GridLayout());
		recordStdBtn = toolkit.createButton(subcomp, "Record(s) standard", SWT.RADIO); //$NON-NLS-1$
		recordOmBtn = toolkit.createButton(subcomp, "Record(s) omitted", SWT.RADIO); //$NON-NLS-1$

		linageBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		linageBtn.setLayoutData(gd);
		linageSec = toolkit.createSection(comp, Section.TITLE_BAR);
		linageSec.setText("Linage"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		linageSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(linageSec);
		linageSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 3;
		subcomp.setLayout(gl);
		// Lines has no check box of its own and is governed by linageBtn alone, while Footing, Top
		// and Bottom each get one in the first column.
		lbl = toolkit.createLabel(subcomp, "");//$NON-NLS-1$
		linLinesLbl = toolkit.createLabel(subcomp, "Lines"); //$NON-NLS-1$
		linLinesTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		linLinesTxt.setLayoutData(gd);
		
		linFootingBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		linFootingLbl = toolkit.createLabel(subcomp, "Footing"); //$NON-NLS-1$
		linFootingTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		linFootingTxt.setLayoutData(gd);
		
		linTopBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		linTopLbl = toolkit.createLabel(subcomp, "Top"); //$NON-NLS-1$
		linTopTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		linTopTxt.setLayoutData(gd);
		
		linBottomBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		linBottomLbl = toolkit.createLabel(subcomp, "Bottom"); //$NON-NLS-1$
		linBottomTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		linBottomTxt.setLayoutData(gd);
		
		recordBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		recordBtn.setLayoutData(gd);
		recordSec = toolkit.createSection(comp, Section.TITLE_BAR);
		recordSec.setText("Record"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		recordSec.setLayoutData(gd);
		// Record holds two nested sections chosen by the Contain and Varying radios. Because both
		// radios share recordComp, they exclude each other.
		Composite recordComp = toolkit.createComposite(recordSec);
		recordSec.setClient(recordComp);
		gl = new GridLayout();
		gl.horizontalSpacing = 3;
		gl.numColumns = 2;
		recordComp.setLayout(gl);
		containBtn = toolkit.createButton(recordComp, "", SWT.RADIO); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		containBtn.setLayoutData(gd);
		containSec = toolkit.createSection(recordComp, Section.TITLE_BAR);
		containSec.setText("Contain"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		containSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(containSec);
		containSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 3;
		subcomp.setLayout(gl);
		recordMinBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		recordMinLbl = toolkit.createLabel(subcomp, "Minimum"); //$NON-NLS-1$
		recordMinTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		recordMinTxt.setLayoutData(gd);
		// Maximum gets a blank label instead of a check box, so it is active whenever the Contain
		// section is active.
		lbl = toolkit.createLabel(subcomp, "");//$NON-NLS-1$
		recordMaxLbl = toolkit.createLabel(subcomp, "Maximum"); //$NON-NLS-1$
		recordMaxTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		recordMaxTxt.setLayoutData(gd);
		varyingBtn = toolkit.createButton(recordComp, "", SWT.RADIO); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		varyingBtn.setLayoutData(gd);
		varyingSec = toolkit.createSection(recordComp, Section.TITLE_BAR);
		varyingSec.setText("Varying In Size"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		varyingSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(varyingSec);
		varyingSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 3;
		subcomp.setLayout(gl);
		recordFromBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		recordFromLbl = toolkit.createLabel(subcomp, "From"); //$NON-NLS-1$
		recordFromTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		recordFromTxt.setLayoutData(gd);
		recordToBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		recordToLbl = toolkit.createLabel(subcomp, "To"); //$NON-NLS-1$
		recordToTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		recordToTxt.setLayoutData(gd);
		recordDependBtn = toolkit.createButton(subcomp, "", SWT.CHECK); //$NON-NLS-1$
		recordDependLbl = toolkit.createLabel(subcomp, "Depend"); //$NON-NLS-1$
		recordDependTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		recordDependTxt.setLayoutData(gd);
		
		valueFileIdBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		valueFileIdBtn.setLayoutData(gd);
		valueFileIdSec = toolkit.createSection(comp, Section.TITLE_BAR);
		valueFileIdSec.setText("Value of File-ID"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		valueFileIdSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(valueFileIdSec);
		valueFileIdSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 2;
		subcomp.setLayout(gl);
		valueFileIdLbl = toolkit.createLabel(subcomp, "Name:"); //$NON-NLS-1$
		valueFileIdTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		valueFileIdTxt.setLayoutData(gd);
		
		valueLabelBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		valueLabelBtn.setLayoutData(gd);
		valueLabelSec = toolkit.createSection(comp, Section.TITLE_BAR);
		valueLabelSec.setText("Value of Label"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		valueLabelSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(valueLabelSec);
		valueLabelSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 2;
		subcomp.setLayout(gl);
		valueLabelLbl = toolkit.createLabel(subcomp, "Label:"); //$NON-NLS-1$
		valueLabelTxt = toolkit.createText(subcomp, "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		valueLabelTxt.setLayoutData(gd);
		
		keyTableBtn = toolkit.createButton(comp, "", SWT.CHECK); //$NON-NLS-1$
		gd = new GridData();
		gd.widthHint = 15;
		gd.verticalAlignment = SWT.BEGINNING;
		keyTableBtn.setLayoutData(gd);
		keyTableSec = toolkit.createSection(comp, Section.TITLE_BAR);
		keyTableSec.setText("Key Table"); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_BOTH);
		keyTableSec.setLayoutData(gd);
		subcomp = toolkit.createComposite(keyTableSec);
		keyTableSec.setClient(subcomp);
		gl = new GridLayout();
		gl.numColumns = 2;
		subcomp.setLayout(gl);
		keyTableLbl = toolkit.createLabel(subcomp, "Data-Name:"); //$NON-NLS-1$
		keyTableTxt = toolkit.createText(subcomp,  "", SWT.BORDER);//$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL );
		keyTableTxt.setLayoutData(gd);
		
		// The pane is created from the descriptor's items and the data layout. Its defaults are
		// applied only after createClientArea has built its controls.
		varContentPane = new VariableSettingsContentPane(parent, null,
				getFdItems(), toolkit,
				500, 1, getDataLayout(), 150, 200);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		varContentPane.setLayoutData(gd);
		varContentPane.createClientArea();
		// Default name prefixes are built from the descriptor name. For a file named ORDERS, new
		// items get ORDERS-item, conditions ORDERS-cond-item, constants ORDERS-const-item and
		// renames ORDERS-ren-item.
		varContentPane.setDefaultVarPicture("9(3)"); //$NON-NLS-1$
		varContentPane.setDefaultItemPrefix(getFdName()+"-item"); //$NON-NLS-1$
		varContentPane.setDefaultCondPrefix(getFdName()+"-cond-item"); //$NON-NLS-1$
		varContentPane.setDefaultConstPrefix(getFdName()+"-const-item"); //$NON-NLS-1$
		varContentPane.setDefaultRenamePrefix(getFdName()+"-ren-item"); //$NON-NLS-1$
		// The page opens on the descriptor tab.
		fdTabFolder.setSelection(0);
		
		// Both listeners attach before createActions runs, but the action lists start empty, so
		// any early event simply finds nothing to update.
		varContentPane.addSelectionChangedListener(this);
		varContentPane.getCommandStack().addCommandStackListener(this);
		
		varContentPane.setEditorPart(this);
		
		// createActions must run before initData, and the listeners must come last. Text.setText
		// raises SWT modify events, so listeners attached before initData would write every loaded
		// value back into the descriptor and call makeDirty as the page opens.
		// setSectionEnabledStates runs after initData, so the spinner value it writes is the one
		// left showing.
		createActions();
		initData();
		setSectionEnabledStates(getFileDescriptor());
		addListeners(form);
		setContentPane(composite);
	}

	/**
	 * Refreshes undo and redo after any command stack change, such as a command being executed,
	 * undone or redone in the variable pane.
	 */
	public void commandStackChanged(EventObject event) {
		for (UpdateAction action : stackActions) {
			action.update();
		}
	}
	
	/**
	 * Copies every descriptor value into the widgets. Several values are normalised for display
	 * only: sizes below 1 show as 1, a maximum below its minimum shows as the minimum, and an
	 * empty string counts as absent. Each section's enable helper runs only after that section's
	 * boxes are set, because the helpers read the selection state.
	 */
	void initData() {
		//acquire the file descriptor
		FileDescriptor fd = getFileDescriptor();
		
		fileNameTxt.setText(getFdName());
		optionalBtn.setSelection(fd.isOptional());
		
		/* assign to */
		String[] assignDevices = fd.getAssignDevice().getNames();
		// Stores each device name as a widget data key, with its position in getNames() as the
		// value. Widget data lives on the combo, not on its items, so the mapping survives
		// removeAll. fillAssignDeviceCmb can therefore show any subset, and
		// assignDeviceCmbSelchange can still recover the value from the chosen name.
		for (int i = 0; i < assignDevices.length; ++i) {
			assignDeviceCmb.setData(assignDevices[i], i);
		}
		fillAssignDeviceCmb(fd);
		if (fd.getAssignName() != null) assignNameTxt.setText(fd.getAssignName());
		
		/* format */
		FileFormat fileFormat = fd.getFileFormat();
		// All format names are added in getNames() order. Both selecting getValue() as an index
		// here and building new FileFormat(index) on a change therefore rely on a format's value
		// and its list position being the same.
		for (String format : fileFormat.getNames()) {
			fileFormatCmb.add(format);
		}
		fileFormatCmb.select(fileFormat.getValue());
		String[] accessModes = fd.getAccessMode().getNames();
		for (int i = 0; i < accessModes.length; ++i) {
			accessModeCmb.setData(accessModes[i], i);
		}
		fillAccessModeCmb(fd);
		if (fd.getFileStatusName() != null) fileStatusTxt.setText(fd.getFileStatusName());
		if (fd.getKeyName() != null) keyNameTxt.setText(fd.getKeyName());
		setKeyNameTxtEnabledState(fd);
		// Lock mode names get the same name-to-position mapping as devices and access modes. The
		// combo itself is filled later by fillLockModeCmb.
		String[] lockModes = fd.getLockMode().getNames();
		for (int i = 0; i < lockModes.length; ++i) {
			lockModeCmb.setData(lockModes[i], i);
		}

		/* class */
		if (fd.getClassName() != null) classNameTxt.setText(fd.getClassName());
		if (fd.getClassVariable() != null) classVarTxt.setText(fd.getClassVariable());
		
		// The compression/encryption box is ticked when either flag is stored, so a file with only
		// encryption still shows it ticked.
		comprEncBtn.setSelection(fd.isWithCompression() || fd.isWithEncryption());
		fillLockModeCmb(fd);
		if (fd.getCommentSel() != null) commentSelTxt.setText(fd.getCommentSel());
		comprBtn.setSelection(fd.isWithCompression());
		encBtn.setSelection(fd.isWithEncryption());
		// A stored factor of 1 or less shows as 70, so stored 0 becomes 70 and stored 40 stays 40.
		int cf = fd.getCompressionFactor().getValue();
		if (cf <= 1)
			cf = 70;
		comprFactorSpn.setSelection(cf);
		reserveBtn.setSelection(fd.isReserve());
		// The Number and No radios are set as complements of the stored no-area flag.
		areaNumberBtn.setSelection(!fd.isReserveNoArea());
		noAreaBtn.setSelection(fd.isReserveNoArea());
		areaNumberTxt.setText(fd.getReserveNumber()+""); //$NON-NLS-1$
		alternateBtn.setSelection(fd.isReserveAlternate());
		collatingBtn.setSelection(fd.isCollating());
		if (fd.getAlphabetName() != null) alphabetTxt.setText(fd.getAlphabetName());
		paddingBtn.setSelection(fd.isPadding());
		if (fd.getPaddingCharacter() != null) paddingCharTxt.setText(fd.getPaddingCharacter());
		recDelimBtn.setSelection(fd.isRecordDelimiterStd1());
		if (fd.getComment() != null) commentTxt.setText(fd.getComment());

		/* declared */
		externalBtn.setSelection(fd.isExternal());
		globalBtn.setSelection(fd.isGlobal());
		threadLocalBtn.setSelection(fd.isThreadLocal());
		blockBtn.setSelection(fd.getUseBlockAttributes());
		// A stored block min size below 1 shows as 1, and its box is ticked only for a size above
		// 1. Stored 0 shows 1 unticked; stored 8 shows 8 ticked.
		int bms = fd.getBlockMinSize();
		if (bms < 1)
			bms = 1;
		blockMinSizeBtn.setSelection(bms > 1);
		blockMinSizeTxt.setText(bms+""); //$NON-NLS-1$
		// The shown max is raised to at least the shown min, so a stored min of 4 and max of 2
		// show as 4 and 4.
		int bmxs = fd.getBlockMaxSize();
		if (bmxs < bms)
			bmxs = bms;
		blockMaxSizeTxt.setText(bmxs+""); //$NON-NLS-1$
		blockRecordsBtn.setSelection(fd.isBlockRecords());
		blockCharactersBtn.setSelection(!fd.isBlockRecords());
		setBlockSecEnabledState(fd.getUseBlockAttributes());
		// A code set counts as present only when it is non-null and non-empty, and its name field
		// is filled only in that case.
		boolean cs = fd.getCodeSetName() != null && fd.getCodeSetName().length() > 0;
		codeSetBtn.setSelection(cs);
		if (cs) {
			codeSetNameTxt.setText(fd.getCodeSetName());
		}
		setCodeSetSecEnabledState(cs);
		labelBtn.setSelection(fd.getUseLabelAttributes());
		recordStdBtn.setSelection(fd.isLabelRecordStd());
		recordOmBtn.setSelection(!fd.isLabelRecordStd());
		setLabelSecEnabledState(fd.getUseLabelAttributes());
		String linLines = fd.getLinageLines();
		String linFooting = fd.getLinageFooting();
		String linTop = fd.getLinageTop();
		String linBottom = fd.getLinageBottom();
		// The linage check box is ticked when the lines part is non-empty. Footing, top and
		// bottom are optional and have their own check boxes.
		boolean linageBtnEnable = linLines   != null && linLines  .length() > 0;
		linageBtn.setSelection(linageBtnEnable);
		if (linageBtnEnable) {
			// Inside this block the lines string is known to be non-empty. Each optional part
			// ticks its own check box only when it is present.
			if (linLines != null && linLines.length() > 0)
				linLinesTxt.setText(linLines);
			if (linFooting != null && linFooting.length() > 0) {
				linFootingBtn.setSelection(true);
				linFootingTxt.setText(linFooting);
			} else {
				linFootingBtn.setSelection(false);
			}
			if (linTop != null && linTop.length() > 0) {
				linTopTxt.setText(linTop);
				linTopBtn.setSelection(true);
			} else 
				linTopBtn.setSelection(false);
			if (linBottom != null && linBottom.length() > 0) {
				linBottomTxt.setText(linBottom);
				linBottomBtn.setSelection(true);
			} else {
				linBottomBtn.setSelection(false);
			}
		}
		setLinageSecEnabledState(linageBtnEnable);
		recordBtn.setSelection(fd.getUseRecordAttributes());
		containBtn.setSelection(!fd.isRecordVarying());
		varyingBtn.setSelection(fd.isRecordVarying());
		// Record sizes follow the block pattern: min is clamped to 1 and ticked only above 1, and
		// max is raised to at least min.
		int rms = fd.getRecordMinSize();
		if (rms < 1)
			rms = 1;
		recordMinBtn.setSelection(rms > 1);
		recordMinTxt.setText(rms+""); //$NON-NLS-1$
		int rmxs = fd.getRecordMaxSize();
		if (rmxs < rms)
			rmxs = rms;
		recordMaxTxt.setText(rmxs+""); //$NON-NLS-1$
		// From is clamped to 1 like min, To is raised to at least From, and the To box is ticked
		// when the shown To exceeds 1. Stored From 0 and To 5 show 1 unticked and 5 ticked. Stored
		// From 3 and To 0 show 3 and 3, both ticked.
		int rf = fd.getRecordFrom();
		if (rf < 1)
			rf = 1;
		recordFromBtn.setSelection(rf > 1);
		recordFromTxt.setText(rf+""); //$NON-NLS-1$
		int rt = fd.getRecordTo();
		if (rt < rf)
			rt = rf;
		recordToBtn.setSelection(rt > 1);
		recordToTxt.setText(rt+""); //$NON-NLS-1$
		String recordDepend = fd.getRecordDepend();
		if (recordDepend != null && recordDepend.length() > 0) {
			recordDependBtn.setSelection(true);
			recordDependTxt.setText(recordDepend);
		} else {
			recordDependBtn.setSelection(false);
		}
		// This runs after contain, varying and their inner boxes are set, because the cascade
		// reads those selections.
		setRecordSecEnabledState(fd.getUseRecordAttributes());
		String valueFileId = fd.getValueFileId();
		// These three optional values are ticked only when non-empty. Their texts are loaded
		// when the model holds a value.
		valueFileIdBtn.setSelection(valueFileId != null && valueFileId.length() > 0);
		if (valueFileIdBtn.getSelection()) valueFileIdTxt.setText(valueFileId);
		setValueFileIdEnabledState(valueFileIdBtn.getSelection());
		String valueLabel = fd.getValueLabel();
		valueLabelBtn.setSelection(valueLabel != null && valueLabel.length() > 0);
		if (valueLabelBtn.getSelection()) valueLabelTxt.setText(valueLabel);
		setValueLabelEnabledState(valueLabelBtn.getSelection());
		String keyTableDataName = fd.getKeyTableDataName();
		keyTableBtn.setSelection(keyTableDataName != null && keyTableDataName.length() > 0);
		if (keyTableBtn.getSelection()) keyTableTxt.setText(keyTableDataName);
		setKeyTableEnabledState(keyTableBtn.getSelection());
		
	}
	
	/**
	 * Applies the format-dependent rules for reserve, padding, collating, record delimiter and
	 * compression/encryption. It is called once after loading and again after each format change.
	 */
	private void setSectionEnabledStates(FileDescriptor fd) {
		setReserveSecEnabledState(fd);
		setPaddingSecEnabledState(fd);
		setCollatingSecEnabledState(fd);
		setRecDelimSecEnabledState(fd);
		setComprEncSecEnabledState(fd);
	}

	/**
	 * Rebuilds the lock-mode list from the stored device and format. The Print, Printer and
	 * Printer-1 devices allow only NONE, whatever the format. Otherwise the two sequential formats
	 * offer four modes, RELATIVE and INDEXED offer fourteen, and NONE and SORT offer NONE only.
	 */
	private void fillLockModeCmb(FileDescriptor fd) {
		lockModeCmb.removeAll();
		LockMode lockMode = fd.getLockMode();
		AssignDevice assignDevice = fd.getAssignDevice();
		if (assignDevice.getValue() == AssignDevice.PRINT ||
			assignDevice.getValue() == AssignDevice.PRINTER ||
			assignDevice.getValue() == AssignDevice.PRINTER_1) {

			lockModeCmb.add(lockMode.getName(LockMode.NONE));
			
		} else
		switch (fd.getFileFormat().getValue()) {
		case FileFormat.NONE:
			lockModeCmb.add(lockMode.getName(LockMode.NONE));
			break;
		case FileFormat.BINARY_SEQ:
		case FileFormat.LINE_SEQ:
			lockModeCmb.add(lockMode.getName(LockMode.NONE));
			lockModeCmb.add(lockMode.getName(LockMode.EXCLUSIVE));
			lockModeCmb.add(lockMode.getName(LockMode.AUTOMATIC));
			lockModeCmb.add(lockMode.getName(LockMode.MANUAL));
			break;
		case FileFormat.RELATIVE:
		case FileFormat.INDEXED:
			lockModeCmb.add(lockMode.getName(LockMode.NONE));
			lockModeCmb.add(lockMode.getName(LockMode.EXCLUSIVE));
			lockModeCmb.add(lockMode.getName(LockMode.AUTOMATIC));
			lockModeCmb.add(lockMode.getName(LockMode.AUTOMATIC_LOCK_MUL_REC));
			lockModeCmb.add(lockMode.getName(LockMode.AUTOMATIC_LOCK_MUL_REC_RLBK));
			lockModeCmb.add(lockMode.getName(LockMode.AUTOMATIC_LOCK_REC));
			lockModeCmb.add(lockMode.getName(LockMode.AUTOMATIC_LOCK_REC_RLBK));
			lockModeCmb.add(lockMode.getName(LockMode.AUTOMATIC_RLBK));
			lockModeCmb.add(lockMode.getName(LockMode.MANUAL));
			lockModeCmb.add(lockMode.getName(LockMode.MANUAL_LOCK_MUL_REC));
			lockModeCmb.add(lockMode.getName(LockMode.MANUAL_LOCK_MUL_REC_RLBK));
			lockModeCmb.add(lockMode.getName(LockMode.MANUAL_LOCK_REC));
			lockModeCmb.add(lockMode.getName(LockMode.MANUAL_LOCK_REC_RLBK));
			lockModeCmb.add(lockMode.getName(LockMode.MANUAL_RLBK));
			break;
		case FileFormat.SORT:
			lockModeCmb.add(lockMode.getName(LockMode.NONE));
			break;
		}
		// The stored mode is reselected by name. When the list no longer offers it, indexOf gives
		// -1 and the first entry, NONE in every branch, is shown. For example, AUTOMATIC_RLBK
		// after a switch from INDEXED to LINE_SEQ shows NONE.
		int index = lockModeCmb.indexOf(lockMode.getName());
		if (index < 0)
			index = 0;
		lockModeCmb.select(index);
	}

	/**
	 * Offers devices by format. NONE lists NONE and the three print devices. BINARY_SEQ lists
	 * eighteen entries, ending with Display and Keyboard, and LINE_SEQ lists the same sixteen
	 * without those two. RELATIVE and INDEXED also drop the print devices, leaving thirteen. SORT
	 * lists NONE plus the four sort and merge devices.
	 */
	private void fillAssignDeviceCmb(FileDescriptor fd) {
		assignDeviceCmb.removeAll();
		FileFormat fileFormat = fd.getFileFormat();
		AssignDevice assignDevice = fd.getAssignDevice();
		switch (fileFormat.getValue()) {
		case FileFormat.NONE:
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.NONE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINTER));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINTER_1));
			break;
		case FileFormat.BINARY_SEQ:
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.NONE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.INPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.OUTPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.INPUT_OUTPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.RANDOM));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.DISC));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.DISK));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINTER));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINTER_1));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.TAPE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CARD_PUNCH));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CARD_READER));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CASSETTE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.MAGNETIC_TAPE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CONSOLE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.DISPLAY));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.KEYBOARD));
			break;
		case FileFormat.LINE_SEQ:
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.NONE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.INPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.OUTPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.INPUT_OUTPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.RANDOM));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.DISC));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.DISK));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINTER));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.PRINTER_1));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.TAPE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CARD_PUNCH));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CARD_READER));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CASSETTE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.MAGNETIC_TAPE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CONSOLE));
			break;
		case FileFormat.RELATIVE:
		case FileFormat.INDEXED:
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.NONE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.INPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.OUTPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.INPUT_OUTPUT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.RANDOM));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.DISC));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.DISK));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.TAPE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CARD_PUNCH));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CARD_READER));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CASSETTE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.MAGNETIC_TAPE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.CONSOLE));
			break;
		case FileFormat.SORT:
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.NONE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.MERGE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.SORT));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.SORT_MERGE));
			assignDeviceCmb.add(assignDevice.getName(AssignDevice.SORT_WORK));
			break;
		}
		// As with lock modes, a stored device the format does not offer falls back to index 0,
		// which is NONE in every branch.
		int index = assignDeviceCmb.indexOf(assignDevice.getName());
		if (index < 0)
			index = 0;
		assignDeviceCmb.select(index);
	}

	/**
	 * NONE and the two sequential formats allow NONE and SEQUENTIAL. RELATIVE and INDEXED add
	 * RANDOM and DYNAMIC, and SORT allows only NONE. Reselection by name falls back to NONE at
	 * index 0.
	 */
	private void fillAccessModeCmb(FileDescriptor fd) {
		accessModeCmb.removeAll();
		FileFormat fileFormat = fd.getFileFormat();
		AccessMode accessMode = fd.getAccessMode();
		switch (fileFormat.getValue()) {
		case FileFormat.NONE:
		case FileFormat.BINARY_SEQ:
		case FileFormat.LINE_SEQ:
			accessModeCmb.add(accessMode.getName(AccessMode.NONE));
			accessModeCmb.add(accessMode.getName(AccessMode.SEQUENTIAL));
			break;
		case FileFormat.RELATIVE:
		case FileFormat.INDEXED:
			accessModeCmb.add(accessMode.getName(AccessMode.NONE));
			accessModeCmb.add(accessMode.getName(AccessMode.SEQUENTIAL));
			accessModeCmb.add(accessMode.getName(AccessMode.RANDOM));
			accessModeCmb.add(accessMode.getName(AccessMode.DYNAMIC));
			break;
		case FileFormat.SORT:
			accessModeCmb.add(accessMode.getName(AccessMode.NONE));
			break;
		}
		int index = accessModeCmb.indexOf(accessMode.getName());
		if (index < 0)
			index = 0;
		accessModeCmb.select(index);
	}
	
	/**
	 * Key name is editable only for RELATIVE files whose access mode is not NONE. RELATIVE with
	 * SEQUENTIAL enables it; INDEXED with DYNAMIC does not.
	 */
	private void setKeyNameTxtEnabledState(FileDescriptor fd) {
		boolean enabled = fd.getFileFormat().getValue() == FileFormat.RELATIVE && fd.getAccessMode().getValue() != AccessMode.NONE; 
		keyNameLbl.setEnabled(enabled);
		keyNameTxt.setEnabled(enabled);
	}

	
	/**
	 * The reserve box is enabled for every format except SORT. Its inner radios and Alternate also
	 * need the stored reserve flag.
	 */
	private void setReserveSecEnabledState(FileDescriptor fd) {
		boolean enabled = fd.getFileFormat().getValue() != FileFormat.SORT;
		reserveBtn.setEnabled(enabled);
		enabled = enabled && fd.isReserve();
		setReserveSecEnabledState0(fd, enabled);
	}
	/**
	 * Besides the section being active, the number field needs the Number option, that is, the
	 * no-area flag clear.
	 */
	private void setReserveSecEnabledState0(FileDescriptor fd, boolean enabled) {
		areaNumberBtn.setEnabled(enabled);
		noAreaBtn.setEnabled(enabled);
		alternateBtn.setEnabled(enabled);
		setAreaNumberTxtEnabledState(!fd.isReserveNoArea() && enabled); 
	}
	private void setAreaNumberTxtEnabledState(boolean enabled) {
		areaNumberTxt.setEnabled(enabled);
	}
	
	/**
	 * Collating applies to INDEXED files only, and the alphabet field also needs the stored
	 * collating flag.
	 */
	private void setCollatingSecEnabledState(FileDescriptor fd) {
		boolean enabled = fd.getFileFormat().getValue() == FileFormat.INDEXED;
		collatingBtn.setEnabled(enabled);
		enabled = enabled && fd.isCollating();
		setCollatingSecEnabledState0(enabled);
	}
	private void setCollatingSecEnabledState0(boolean enabled) {
		alphabetLbl.setEnabled(enabled);
		alphabetTxt.setEnabled(enabled);
	}
	
	/**
	 * Padding applies to NONE, BINARY_SEQ and LINE_SEQ, and the character field also needs the
	 * stored padding flag.
	 */
	private void setPaddingSecEnabledState(FileDescriptor fd) {
		FileFormat fileFormat = fd.getFileFormat();
		boolean enabled = fileFormat.getValue() == FileFormat.NONE
					   || fileFormat.getValue() == FileFormat.BINARY_SEQ
					   || fileFormat.getValue() == FileFormat.LINE_SEQ;
		paddingBtn.setEnabled(enabled);
		enabled = enabled && fd.isPadding();
		setPaddingSecEnabledState0(enabled);
	}
	private void setPaddingSecEnabledState0(boolean enabled) {
		paddingCharLbl.setEnabled(enabled);
		paddingCharTxt.setEnabled(enabled);
	}
	
	/**
	 * This section holds a single box, so the format rule alone decides; RELATIVE, INDEXED and
	 * SORT grey it out.
	 */
	private void setRecDelimSecEnabledState(FileDescriptor fd) {
		FileFormat fileFormat = fd.getFileFormat();
		boolean enabled = fileFormat.getValue() == FileFormat.NONE
					   || fileFormat.getValue() == FileFormat.BINARY_SEQ
					   || fileFormat.getValue() == FileFormat.LINE_SEQ;
		recDelimBtn.setEnabled(enabled);
	}
	
	/**
	 * Compression/encryption applies to INDEXED only. The inner boxes also need either flag
	 * stored, and the factor further needs compression.
	 */
	private void setComprEncSecEnabledState(FileDescriptor fd) {
		boolean enabled = fd.getFileFormat().getValue() == FileFormat.INDEXED;
		comprEncBtn.setEnabled(enabled);
		enabled = enabled && (fd.isWithCompression() || fd.isWithEncryption());
		setComprEncSecEnabledState0(fd, enabled);
	}
	private void setComprEncSecEnabledState0(FileDescriptor fd, boolean enabled) {
		encBtn.setEnabled(enabled);
		comprBtn.setEnabled(enabled);
		setComprFactorCmbEnabledState(enabled && fd.isWithCompression()); 
	}
	
	/**
	 * Enabling loads the stored factor into the spinner; disabling shows 70 without writing
	 * anything to the descriptor. An INDEXED file with compression and a factor of 40 shows 40,
	 * and after a switch to LINE_SEQ it shows a greyed 70.
	 */
	private void setComprFactorCmbEnabledState(boolean enabled) {
		comprFactorLbl.setEnabled(enabled);
		comprFactorSpn.setEnabled(enabled);
		if (enabled) {
			FileDescriptor fd = getFileDescriptor();
			comprFactorSpn.setSelection(fd.getCompressionFactor().getValue());
		} else {
			comprFactorSpn.setSelection(70);
		}
	}
	
	/**
	 * Builds the new format straight from the combo index, which is valid because the list holds
	 * every name in value order. The three dependent combos are refilled because their allowed
	 * entries depend on the format; lock modes come last since they also read the stored device.
	 * Example: INDEXED to SORT leaves NONE as the only access and lock mode, offers the sort and
	 * merge devices, and greys reserve, collating, compression and key name.
	 */
	private void fileFormatCmbSelchange() {
		FileDescriptor fd = getFileDescriptor();
		int index = fileFormatCmb.getSelectionIndex();
		FileFormat oldValue = fd.getFileFormat();
		FileFormat newValue = new FileFormat(index);
		fd.setFileFormat(newValue);
		fillAccessModeCmb(fd);
		fillAssignDeviceCmb(fd);
		fillLockModeCmb(fd);
		setSectionEnabledStates(fd);
		setKeyNameTxtEnabledState(fd);
		makeDirty();
		// The change is broadcast through the plugin, with the data layout as source and the old
		// and new FileFormat objects as values, so other listeners can react to it.
		PropertyChangeEvent event = new PropertyChangeEvent(getDataLayout(),"veltera.fd.file.format",oldValue,newValue); //$NON-NLS-1$
		VelteraScreenPainterPlugin.getDefault().firePropertyChangeEvent(event);
	}
	/**
	 * Lock modes are refilled after a device change, because the print devices restrict the list
	 * to NONE. Picking a printer on a LINE_SEQ file shrinks the list from four entries to one.
	 */
	private void assignDeviceCmbSelchange() {
		FileDescriptor fd = getFileDescriptor();
		int index = assignDeviceCmb.getSelectionIndex();
		String item = assignDeviceCmb.getItem(index);
		// The shown index is not the device value, because the combo lists only a subset. The
		// value comes from the data stored under the chosen name in initData.
		fd.setAssignDevice(new AssignDevice(((Integer)assignDeviceCmb.getData(item)).intValue()));
		fillLockModeCmb(fd);
		makeDirty();
	}
	/**
	 * The key name field is re-evaluated, because its enabled state depends on the access mode as
	 * well as the format.
	 */
	private void accessModeCmbSelchange() {
		FileDescriptor fd = getFileDescriptor();
		int index = accessModeCmb.getSelectionIndex();
		String item = accessModeCmb.getItem(index);
		fd.setAccessMode(new AccessMode(((Integer)accessModeCmb.getData(item)).intValue()));
		setKeyNameTxtEnabledState(fd);
		makeDirty();
	}
	/**
	 * The lock value is recovered from the chosen name, just as for devices and access modes.
	 */
	private void lockModeCmbSelchange() {
		FileDescriptor fd = getFileDescriptor();
		int index = lockModeCmb.getSelectionIndex();
		String item = lockModeCmb.getItem(index);
		fd.setLockMode(new LockMode(((Integer)lockModeCmb.getData(item)).intValue()));
		makeDirty();
	}
	
	/**
	 * Every spinner step is written to the descriptor as a Percentage and marks the page dirty.
	 */
	private void comprFactorSpnSelchange() {
        FileDescriptor fd = getFileDescriptor();
        fd.setCompressionFactor(new Percentage(comprFactorSpn.getSelection()));
        makeDirty();
	}
	/**
	 * Plain text handlers store the raw text, so an emptied field stores an empty string rather
	 * than null.
	 */
	private void assignAssignNameTxtModify() {
		FileDescriptor fd = getFileDescriptor();
		fd.setAssignName(assignNameTxt.getText());
		makeDirty();
	}

	private void keyNameTxtModify() {
		getFileDescriptor().setKeyName(keyNameTxt.getText());
		makeDirty();
	}

	private void fileStatusTxtModify() {
		getFileDescriptor().setFileStatusName(fileStatusTxt.getText());
		makeDirty();
	}
	private void classNameTxtModify() {
		getFileDescriptor().setClassName(classNameTxt.getText());
		makeDirty();
	}

	private void classVarTxtModify() {
		getFileDescriptor().setClassVariable(classVarTxt.getText());
		makeDirty();
	}

	/**
	 * An empty field stores 0; otherwise the text is parsed, so '12' stores 12.
	 */
	private void areaNumberTxtModify() {
		FileDescriptor fd = getFileDescriptor();
		if (areaNumberTxt.getText().length() == 0) {
			fd.setReserveNumber(0);
		} else {
			fd.setReserveNumber(Integer.parseInt(areaNumberTxt.getText()));
		}
		makeDirty();
	}

	private void paddingCharTxtModify() {
		getFileDescriptor().setPaddingCharacter(paddingCharTxt.getText());
		makeDirty();
	}
	
	private void alphabetTxtModify() {
		getFileDescriptor().setAlphabetName(alphabetTxt.getText());
		makeDirty();
	}
	
	private void commentTxtModify() {
		getFileDescriptor().setComment(commentTxt.getText());
		makeDirty();
	}
	
	
	private void commentSelTxtModify() {
		getFileDescriptor().setCommentSel(commentSelTxt.getText());
		makeDirty();
	}
	
	private void optionalBtnStatechange() {
		getFileDescriptor().setOptional(optionalBtn.getSelection());
		makeDirty();
	}
	
	/**
	 * Ticking reserve enables the radios and Alternate directly, while the number field still
	 * follows the stored no-area flag.
	 */
	private void reserveBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		fd.setReserve(reserveBtn.getSelection());
		setReserveSecEnabledState0(fd, reserveBtn.getSelection());
		makeDirty();
	}
	
	/**
	 * Number and No write the same no-area flag as complements, and both toggle the number field.
	 * SWT fires selection events for the radio being deselected too, so either event leaves flag
	 * and field in agreement.
	 */
	private void areaNumberBtnStatechange() {
		getFileDescriptor().setReserveNoArea(!areaNumberBtn.getSelection());
		setAreaNumberTxtEnabledState(areaNumberBtn.getSelection());
		makeDirty();
	}

	private void noAreaBtnStatechange() {
		getFileDescriptor().setReserveNoArea(noAreaBtn.getSelection());
		setAreaNumberTxtEnabledState(!noAreaBtn.getSelection());
		makeDirty();
	}

	private void alternateBtnStatechange() {
		getFileDescriptor().setReserveAlternate(alternateBtn.getSelection());
		makeDirty();
	}

	/**
	 * Padding and collating follow one pattern: store the flag, then enable or grey the inner
	 * label and field from the same selection.
	 */
	private void paddingBtnStatechange() {
		getFileDescriptor().setPadding(paddingBtn.getSelection());
		setPaddingSecEnabledState0(paddingBtn.getSelection());
		makeDirty();
	}
	
	private void collatingBtnStatechange() {
		getFileDescriptor().setCollating(collatingBtn.getSelection());
		setCollatingSecEnabledState0(collatingBtn.getSelection());
		makeDirty();
	}
	
	private void recDelimBtnStatechange() {
		getFileDescriptor().setRecordDelimiterStd1(recDelimBtn.getSelection());
		makeDirty();
	}
	/**
	 * Recomputes the enabled state of Encryption, Compression and the factor from this box and the
	 * stored compression flag, then marks the page dirty.
	 */
	private void comprEncBtnStatechange() {
		setComprEncSecEnabledState0(getFileDescriptor(), comprEncBtn.getSelection());
		makeDirty();
	}

	private void encBtnStatechange() {
		getFileDescriptor().setWithEncryption(encBtn.getSelection());
		makeDirty();
	}

	/**
	 * Compression also drives the factor spinner: ticked shows the stored factor, unticked shows
	 * 70.
	 */
	private void comprBtnStatechange() {
		getFileDescriptor().setWithCompression(comprBtn.getSelection());
		setComprFactorCmbEnabledState(comprBtn.getSelection());
		makeDirty();
	}
	
	/**
	 * Attaches one listener per control, each forwarding to a small handler that updates the
	 * descriptor and calls makeDirty. Text fields use modify listeners, while buttons, combos and
	 * the spinner use selection listeners. The numeric fields also get a verify listener that
	 * calls verifyNumeric before their text changes.
	 */
	@SuppressWarnings("restriction")
	void addListeners(final ScrolledForm form) {
		/* Advanced external section */
		IExpansionListener expansionListener = new IExpansionListener() {
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(false);
			}
			public void expansionStateChanging(ExpansionEvent e) {
			}
		};
		fdAdvSec.addExpansionListener(expansionListener);

		/* device assign */
		assignDeviceCmb.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				assignDeviceCmbSelchange();
			}
		});
		
		/* assignName */
		assignNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				assignAssignNameTxtModify();
			}
		});
		
		/* format */
		fileFormatCmb.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				fileFormatCmbSelchange();
			}
		});
		
		/* key name */
		keyNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				keyNameTxtModify();
			}
		});
		
		/* access mode */
		accessModeCmb.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				accessModeCmbSelchange();
			}
		});
		
		/* file status name */
		fileStatusTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fileStatusTxtModify();
			}
		});

		/* lock mode */
		lockModeCmb.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				lockModeCmbSelchange();
			}
		});
		
		/* class */
		classNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				classNameTxtModify();
			}
		});
		
		/* class */
		classVarTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				classVarTxtModify();
			}
		});
		
		
		/* optional */
		optionalBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				optionalBtnStatechange();
			}
		});
		/* reserve */
		reserveBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				reserveBtnStatechange();
			}
		});
		/* areaNumber */
		areaNumberBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				areaNumberBtnStatechange();
			}
		});
		noAreaBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				noAreaBtnStatechange();
			}
		});
		// The area number field gets its own verify listener; the block and record size fields
		// below share a single instance.
		areaNumberTxt.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				verifyNumeric(e);
			}
		});
		areaNumberTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				areaNumberTxtModify();
			}
		});
		/* reserve alternate */
		alternateBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				alternateBtnStatechange();
			}
		});
		
		/* padding */
		paddingBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				paddingBtnStatechange();
			}
		});
		/* padding char name */
		paddingCharTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				paddingCharTxtModify();
			}
		});
		
		/* Record delimiter standard-1 */
		recDelimBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recDelimBtnStatechange();
			}
		});
		
		/* compression/encryption */
		comprEncBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				comprEncBtnStatechange();
			}
		});
		
		/* encryption */
		encBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				encBtnStatechange();
			}
		});
		
		/* compression */
		comprBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				comprBtnStatechange();
			}
		});
		comprFactorSpn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				comprFactorSpnSelchange();
			}
		});
		
		/* collating */
		collatingBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				collatingBtnStatechange();
			}
		});

		/* alphabet name */
		alphabetTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				alphabetTxtModify();
			}
		});
		
		/* comment */
		commentTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				commentTxtModify();
			}
		});
		
		/* comment select */
		commentSelTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				commentSelTxtModify();
			}
		});
		/* Record Definition advanced section */
		recDefAdvSec.addExpansionListener(expansionListener);

		/* external */
		externalBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				externalBtnStatechange();
			}
		});

		/* global */
		globalBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				globalBtnStatechange();
			}
		});

		/* thread local */
		threadLocalBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				threadLocalBtnStatechange();
			}
		});

		/* block */
		blockBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				blockBtnStatechange();
			}
		});

		/* block min size */
		blockMinSizeBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				blockMinSizeBtnStatechange();
			}
		});
		blockMinSizeTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				blockMinSizeTxtModifyText();
			}
		});
		// A single verify listener instance is shared by the block and record size fields.
		final VerifyListener verifyListener = new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				verifyNumeric(e);
			}
		};
		blockMinSizeTxt.addVerifyListener(verifyListener);
		blockMaxSizeTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				blockMaxSizeTxtModifyText();
			}
		});
		blockMaxSizeTxt.addVerifyListener(verifyListener);

		/* blocksize in records (or characters) */
		blockRecordsBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				blockRecordsBtnStatechange();
			}
		});

		/* blocksize in characters */
		blockCharactersBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				blockCharactersBtnStatechange();
			}
		});
		/* code set */
		codeSetBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				codeSetBtnStatechange();
			}
		});
		/* code set name */
		codeSetNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				codeSetNameTxtModifyText();
			}
		});

		/* label */
		labelBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				labelBtnStatechange();
			}
		});

		/* recordStd */
		recordStdBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recordStdBtnStatechange();
			}
		});
		
		/* recordOm */
		recordOmBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recordOmBtnStatechange();
			}
		});
		
		/* linage */
		linageBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				linageBtnStatechange();
			}
		});
		/* linage lines */
		linLinesTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				linLinesTxtModifyText();
			}
		});
		linFootingTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				linFootingTxtModifyText();
			}
		});
		linTopTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				linTopTxtModifyText();
			}
		});
		linBottomTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				linBottomTxtModifyText();
			}
		});
		
		/* linFooting */
		linFootingBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				linFootingBtnStatechange();
			}
		});
		
		/* linTop */
		linTopBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				linTopBtnStatechange();
			}
		});
		
		/* linBottom */
		linBottomBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				linBottomBtnStatechange();
			}
		});
		
		/* record */
		recordBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recordBtnStatechange();
			}
		});
		
		/* record contain */
		containBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				containBtnStatechange();
			}
		});
		/* record minimum */
		recordMinBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recordMinBtnStatechange();
			}
		});
		/* record min text */
		recordMinTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				recordMinTxtModifyText();
			}
		});
		recordMinTxt.addVerifyListener(verifyListener);
		/* record max text */
		recordMaxTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				recordMaxTxtModifyText();
			}
		});
		recordMaxTxt.addVerifyListener(verifyListener);

		/* record varying */
		varyingBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				varyingBtnStatechange();
			}
		});
		/* record varying from */
		recordFromBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recordFromBtnStatechange();
			}
		});
		/* record from text */
		recordFromTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				recordFromTxtModifyText();
			}
		});
		recordFromTxt.addVerifyListener(verifyListener);
		/* record varying to */
		recordToBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recordToBtnStatechange();
			}
		});
		/* record to text */
		recordToTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				recordToTxtModifyText();
			}
		});
		recordToTxt.addVerifyListener(verifyListener);
		/* record depend */
		recordDependBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				recordDependBtnStatechange();
			}
		});
		/* record depend text */
		recordDependTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				recordDependTxtModifyText();
			}
		});
		
		/* value file id */
		valueFileIdBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				valueFileIdBtnStatechange();
			}
		});
		/* value file id text */
		valueFileIdTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueFileIdTxtModifyText();
			}
		});

		/* value label */
		valueLabelBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				valueLabelBtnStatechange();
			}
		});
		/* value label text */
		valueLabelTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueLabelTxtModifyText();
			}
		});
		
		
		/* key table */
		keyTableBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				keyTableBtnStatechange();
			}
		});
		/* key table text */
		keyTableTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				keyTableTxtModifyText();
			}
		});
		

		/* variable section */
		varContentPane.addDirtyStateChangeListener(dirty -> {
			if (dirty)
				makeDirty();
		});
		// Re-packs the pane's level column each time the Record Definition tab is selected.
		fdTabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (fdTabFolder.getSelectionIndex() == 1) {
					varContentPane.packLevelColumn();
				}
			}
		});
	}
	
	/**
	 * The value, label and key-table fields follow their own box alone; these helpers never look
	 * at the file format.
	 */
	private void setValueFileIdEnabledState(boolean enabled) {
		valueFileIdLbl.setEnabled(enabled);
		valueFileIdTxt.setEnabled(enabled);
	}
	
	private void setKeyTableEnabledState(boolean enabled) {
		keyTableLbl.setEnabled(enabled);
		keyTableTxt.setEnabled(enabled);
	}
	
	private void setValueLabelEnabledState(boolean enabled) {
		valueLabelLbl.setEnabled(enabled);
		valueLabelTxt.setEnabled(enabled);
	}
	
	/**
	 * The inner rows of Varying In Size are active only when the section is active and their own
	 * box is ticked. The boxes themselves follow the section alone.
	 */
	private void setVaryingSizeSecEnabledState(boolean enabled) {
		recordFromBtn.setEnabled(enabled);
		recordToBtn.setEnabled(enabled);
		recordDependBtn.setEnabled(enabled);
		setRecordFromEnabledState(enabled && recordFromBtn.getSelection());
		setRecordToEnabledState(enabled && recordToBtn.getSelection());
		setRecordDependEnabledState(enabled && recordDependBtn.getSelection());
	}
	
	/**
	 * Record cascade: recordBtn enables both radios, and the selected radio enables its nested
	 * section. With record on and Varying selected, the contain rows are grey, the From, To and
	 * Depend boxes are active, and each text is active only when its box is ticked.
	 */
	private void setRecordSecEnabledState(boolean enabled) {
		containBtn.setEnabled(enabled);
		setContainSecEnabledState(enabled && containBtn.getSelection());
		
		varyingBtn.setEnabled(enabled);
		setVaryingSizeSecEnabledState(enabled && varyingBtn.getSelection());
	}
	/**
	 * Max has no box, so it follows the Contain section directly, while min also needs its box.
	 */
	private void setContainSecEnabledState(boolean enabled) {
		recordMinBtn.setEnabled(enabled);
		setRecordMinEnabledState(enabled && recordMinBtn.getSelection());
		setRecordMaxEnabledState(enabled);
	}
	private void setRecordMinEnabledState(boolean enabled) {
		recordMinLbl.setEnabled(enabled);
		recordMinTxt.setEnabled(enabled);
	}
	private void setRecordFromEnabledState(boolean enabled) {
		recordFromLbl.setEnabled(enabled);
		recordFromTxt.setEnabled(enabled);
	}
	private void setRecordToEnabledState(boolean enabled) {
		recordToLbl.setEnabled(enabled);
		recordToTxt.setEnabled(enabled);
	}
	private void setRecordDependEnabledState(boolean enabled) {
		recordDependLbl.setEnabled(enabled);
		recordDependTxt.setEnabled(enabled);
	}
	private void setRecordMaxEnabledState(boolean enabled) {
		recordMaxLbl.setEnabled(enabled);
		recordMaxTxt.setEnabled(enabled);
	}
	
	/**
	 * Lines follows linage alone; Footing, Top and Bottom each also need their own box.
	 */
	private void setLinageSecEnabledState(boolean enabled) {
		linLinesLbl.setEnabled(enabled);
		linLinesTxt.setEnabled(enabled);
		
		linFootingBtn.setEnabled(enabled);
		setLinageFootingEnabledState(enabled && linFootingBtn.getSelection());
		
		linTopBtn.setEnabled(enabled);
		setLinageTopEnabledState(enabled && linTopBtn.getSelection());
		
		linBottomBtn.setEnabled(enabled);
		setLinageBottomEnabledState(enabled && linBottomBtn.getSelection());
	}
	
	private void setLabelSecEnabledState(boolean enabled) {
		recordStdBtn.setEnabled(enabled);
		recordOmBtn.setEnabled(enabled);
	}
	
	private void setCodeSetSecEnabledState(boolean enabled) {
		codeSetNameLbl.setEnabled(enabled);
		codeSetNameTxt.setEnabled(enabled);
	}
	
	/**
	 * Block max and the Records and Characters radios follow blockBtn alone, while min also needs
	 * its box.
	 */
	private void setBlockSecEnabledState(boolean enabled) {
		blockMinSizeBtn.setEnabled(enabled);
		setBlockMinSizeEnabledState(enabled && blockMinSizeBtn.getSelection());
		blockMaxSizeLbl.setEnabled(enabled);
		blockMaxSizeTxt.setEnabled(enabled);
		blockRecordsBtn.setEnabled(enabled);
		blockCharactersBtn.setEnabled(enabled);
	}
	private void setBlockMinSizeEnabledState(boolean enabled) {
		blockMinSizeLbl.setEnabled(enabled);
		blockMinSizeTxt.setEnabled(enabled);
	}
	
	/**
	 * The three declared flags are independent check boxes, each stored as soon as it is clicked.
	 */
	private void externalBtnStatechange() {
		getFileDescriptor().setExternal(externalBtn.getSelection());
		makeDirty();
	}

	private void globalBtnStatechange() {
		getFileDescriptor().setGlobal(globalBtn.getSelection());
		makeDirty();
	}

	private void threadLocalBtnStatechange() {
        getFileDescriptor().setThreadLocal(threadLocalBtn.getSelection());
        makeDirty();
    }

	/**
	 * Records and Characters write the same block-records flag as complements, so the event from
	 * either radio stores the same result.
	 */
	private void blockRecordsBtnStatechange() {
		getFileDescriptor().setBlockRecords(blockRecordsBtn.getSelection());
		makeDirty();
	}

	private void blockCharactersBtnStatechange() {
		getFileDescriptor().setBlockRecords(!blockCharactersBtn.getSelection());
		makeDirty();
	}

	/**
	 * Only the use-block flag is written here; the stored sizes and units are kept, to be shown
	 * again when the box is re-ticked.
	 */
	private void blockBtnStatechange() {
		getFileDescriptor().setUseBlockAttributes(blockBtn.getSelection());
		setBlockSecEnabledState(blockBtn.getSelection());
		makeDirty();
	}
	/**
	 * Unticking resets the min size to 1, which initData reads as unticked. Ticking only enables
	 * the field, and the descriptor changes once its text is edited.
	 */
	private void blockMinSizeBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setBlockMinSizeEnabledState(blockMinSizeBtn.getSelection());
		if (!blockMinSizeBtn.getSelection())
			fd.setBlockMinSize(1);
		makeDirty();
	}
	/**
	 * Unticking clears the code-set name to null, which initData reads as absent. Ticking alone
	 * stores nothing until the name is typed.
	 */
	private void codeSetBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setCodeSetSecEnabledState(codeSetBtn.getSelection());
		if (!codeSetBtn.getSelection())
			fd.setCodeSetName(null);
		makeDirty();
	}
	
	/**
	 * The value and key-table boxes follow the code-set pattern: unticking stores null, and
	 * ticking only enables the field.
	 */
	private void valueFileIdBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setValueFileIdEnabledState(valueFileIdBtn.getSelection());
		if (!valueFileIdBtn.getSelection())
			fd.setValueFileId(null);
		makeDirty();
	}

	private void valueLabelBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setValueLabelEnabledState(valueLabelBtn.getSelection());
		if (!valueLabelBtn.getSelection())
			fd.setValueLabel(null);
		makeDirty();
	}
	
	private void keyTableBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setKeyTableEnabledState(keyTableBtn.getSelection());
		if (!keyTableBtn.getSelection())
			fd.setKeyTableDataName(null);
		makeDirty();
	}
	
	/**
	 * Stores the use-label flag and enables the Standard and Omitted radios to match.
	 */
	private void labelBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setLabelSecEnabledState(labelBtn.getSelection());
		fd.setUseLabelAttributes(labelBtn.getSelection());
		makeDirty();
	}
	/**
	 * Unticking Footing clears only that part; Lines, Top and Bottom keep their stored text.
	 */
	private void linFootingBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setLinageFootingEnabledState(linFootingBtn.getSelection());
		if (!linFootingBtn.getSelection())
			fd.setLinageFooting(null);
		makeDirty();
	}
	
	
	private void setLinageFootingEnabledState(boolean enabled) {
		linFootingLbl.setEnabled(enabled);
		linFootingTxt.setEnabled(enabled);
	}
	private void setLinageTopEnabledState(boolean enabled) {
		linTopLbl.setEnabled(enabled);
		linTopTxt.setEnabled(enabled);
	}
	private void setLinageBottomEnabledState(boolean enabled) {
		linBottomLbl.setEnabled(enabled);
		linBottomTxt.setEnabled(enabled);
	}
	
	private void linTopBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setLinageTopEnabledState(linTopBtn.getSelection());
		if (!linTopBtn.getSelection())
			fd.setLinageTop(null);
		makeDirty();
	}
	private void linBottomBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setLinageBottomEnabledState(linBottomBtn.getSelection());
		if (!linBottomBtn.getSelection())
			fd.setLinageBottom(null);
		makeDirty();
	}
	
	/**
	 * Unticking linage clears Lines and all three optional parts. The inner boxes keep their
	 * selection, so re-ticking re-enables exactly the fields that were enabled before.
	 */
	private void linageBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setLinageSecEnabledState(linageBtn.getSelection());
		if (!linageBtn.getSelection()) {
			fd.setLinageLines(null);
			fd.setLinageBottom(null);
			fd.setLinageFooting(null);
			fd.setLinageTop(null);
		}
		makeDirty();
	}
	
	/**
	 * Writes only the use-record flag; the stored sizes and the depend value are kept.
	 */
	private void recordBtnStatechange() {
		setRecordSecEnabledState(recordBtn.getSelection());
		getFileDescriptor().setUseRecordAttributes(recordBtn.getSelection());
		makeDirty();
	}
	/**
	 * From, To and Min share one rule: unticking resets the value to 1, and ticking only enables
	 * the field.
	 */
	private void recordMinBtnStatechange() {
		FileDescriptor fd = getFileDescriptor();
		setRecordMinEnabledState(recordMinBtn.getSelection());
		if (!recordMinBtn.getSelection())
			fd.setRecordMinSize(1);
		makeDirty();
	}
	
	private void recordFromBtnStatechange() {
		final FileDescriptor fd = getFileDescriptor();
		setRecordFromEnabledState(recordFromBtn.getSelection());
		if (!recordFromBtn.getSelection())
			fd.setRecordFrom(1);
		makeDirty();
	}
	private void recordToBtnStatechange() {
		final FileDescriptor fd = getFileDescriptor();
		setRecordToEnabledState(recordToBtn.getSelection());
		if (!recordToBtn.getSelection())
			fd.setRecordTo(1);
		makeDirty();
	}
	private void recordDependBtnStatechange() {
		final FileDescriptor fd = getFileDescriptor();
		setRecordDependEnabledState(recordDependBtn.getSelection());
		if (!recordDependBtn.getSelection())
			fd.setRecordDepend(null);
		makeDirty();
	}
	/**
	 * Runs for both selection and deselection of Contain. Deselecting resets min and max to 1;
	 * either way the varying flag becomes the opposite of this radio. Switching from Varying to
	 * Contain runs the varying handler with false, which resets From, To and Depend, and this
	 * handler with true.
	 */
	private void containBtnStatechange() {
		final FileDescriptor fd = getFileDescriptor();
		fd.setRecordVarying(!containBtn.getSelection());
		setContainSecEnabledState(containBtn.getSelection());
		if (!containBtn.getSelection()) {
			fd.setRecordMinSize(1);
			fd.setRecordMaxSize(1);
		}
		makeDirty();
	}
	/**
	 * Mirrors the Contain handler. Deselecting Varying resets From and To to 1 and clears Depend,
	 * and both radios store the same varying flag.
	 */
	private void varyingBtnStatechange() {
		final FileDescriptor fd = getFileDescriptor();
		fd.setRecordVarying(varyingBtn.getSelection());
		setVaryingSizeSecEnabledState(varyingBtn.getSelection());
		if (!varyingBtn.getSelection()) {
			fd.setRecordFrom(1);
			fd.setRecordTo(1);
			fd.setRecordDepend(null);
		}
		makeDirty();
	}
	/**
	 * Standard and Omitted write the same label-record flag as complements.
	 */
	private void recordStdBtnStatechange() {
		getFileDescriptor().setLabelRecordStd(recordStdBtn.getSelection());
		makeDirty();
	}
	private void recordOmBtnStatechange() {
		getFileDescriptor().setLabelRecordStd(!recordOmBtn.getSelection());
		makeDirty();
	}
	/**
	 * Tries to parse the text; a text that is not a number leaves the value unchanged.
	 */
	private void blockMinSizeTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		try {
			fd.setBlockMinSize(Integer.parseInt(blockMinSizeTxt.getText()));
		} catch (NumberFormatException e) {
			//not a number
		}
		// makeDirty still runs after a failed parse, so clearing the field marks the page dirty
		// while the stored size stays unchanged.
		makeDirty();
	}
	private void blockMaxSizeTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		try {
			fd.setBlockMaxSize(Integer.parseInt(blockMaxSizeTxt.getText()));
		} catch (NumberFormatException e) {
			//not a number
		}
		makeDirty();
	}
	/**
	 * For code set, value and key-table fields an empty string is stored as typed; initData later
	 * treats it the same as null and shows the box unticked.
	 */
	private void codeSetNameTxtModifyText() {
		final FileDescriptor fd = getFileDescriptor();
		fd.setCodeSetName(codeSetNameTxt.getText());
		makeDirty();
	}
	private void valueFileIdTxtModifyText() {
		final FileDescriptor fd = getFileDescriptor();
		fd.setValueFileId(valueFileIdTxt.getText());
		makeDirty();
	}
	private void valueLabelTxtModifyText() {
		final FileDescriptor fd = getFileDescriptor();
		fd.setValueLabel(valueLabelTxt.getText());
		makeDirty();
	}
	
	
	private void keyTableTxtModifyText() {
		final FileDescriptor fd = getFileDescriptor();
		fd.setKeyTableDataName(keyTableTxt.getText());
		makeDirty();
	}
	
	/**
	 * Linage parts are stored as text, not parsed, so they take any string the user types.
	 */
	private void linLinesTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		fd.setLinageLines(linLinesTxt.getText());
		makeDirty();
	}
	private void linFootingTxtModifyText() {
		getFileDescriptor().setLinageFooting(linFootingTxt.getText());
		makeDirty();
	}
	private void linTopTxtModifyText() {
		getFileDescriptor().setLinageTop(linTopTxt.getText());
		makeDirty();
	}
	private void linBottomTxtModifyText() {
		getFileDescriptor().setLinageBottom(linBottomTxt.getText());
		makeDirty();
	}
	/**
	 * Tries to parse the text; a text that is not a number leaves the value unchanged.
	 */
	private void recordMinTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		try {
			fd.setRecordMinSize(Integer.parseInt(recordMinTxt.getText()));
		} catch (NumberFormatException e) {
			//not a number
		}
		makeDirty();
	}
	/**
	 * The same parse-or-keep rule applies here. An empty field, or a number too large for an int,
	 * makes parseInt throw, so From keeps its previous value.
	 */
	private void recordFromTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		try {
			fd.setRecordFrom(Integer.parseInt(recordFromTxt.getText()));
		} catch (NumberFormatException e) {
			//not a number
		}
		makeDirty();
	}
	private void recordToTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		try {
			fd.setRecordTo(Integer.parseInt(recordToTxt.getText()));
		} catch (NumberFormatException e) {
			//not a number
		}
		makeDirty();
	}
	private void recordDependTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		fd.setRecordDepend(recordDependTxt.getText());
		makeDirty();
	}
	private void recordMaxTxtModifyText() {
		FileDescriptor fd = getFileDescriptor();
		try {
			fd.setRecordMaxSize(Integer.parseInt(recordMaxTxt.getText()));
		} catch (NumberFormatException e) {
			//not a number
		}
		makeDirty();
	}
	/**
	 * Resets only the variable pane's dirty flag; the page's own dirty state is not touched.
	 */
	void cleanDirtyState() {
		varContentPane.setDirty(false);
	}

	public VariableSettingsContentPane getVarContentPane() {
		return varContentPane;
	}

	public boolean selectProperty(FindInObjectMatchReference[] references) {
		// only the first match is selected
		boolean found = true;
		// Maps the first match's property name to the control that edits it, activates this page,
		// selects tab 0 or 1 and focuses the control when it is enabled. Returns true for any
		// recognised name even when focus is skipped. Returns false for an empty array or an
		// unknown name.
		if (references.length == 0)
			return false;
		String name = references[0].getName();
		// Access Mode, Assign Device and Assign Name are focused without an enabled check, because
		// these controls are never disabled on this page.
		if (name.equals("Access Mode")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			accessModeCmb.setFocus();
		} 
		else if (name.equals("Assign Device")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			assignDeviceCmb.setFocus();
		} 
		else if (name.equals("Assign Name")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			assignNameTxt.setFocus();
		} 
		else if (name.equals("Block Max Size")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			// Record Definition properties switch to tab 1. A disabled control is left unfocused,
			// but the tab still changes.
			if (blockMaxSizeTxt.isEnabled())
				blockMaxSizeTxt.setFocus();
		} 
		else if (name.equals("Block Min Size")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (blockMinSizeTxt.isEnabled())
				blockMinSizeTxt.setFocus();
		} 
		else if (name.equals("Block Records")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (blockRecordsBtn.isEnabled())
				blockRecordsBtn.setFocus();
		} 
		else if (name.equals("Code Set Name")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (codeSetNameTxt.isEnabled())
				codeSetNameTxt.setFocus();
		}
		else if (name.equals("Collating")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (collatingBtn.isEnabled())
				collatingBtn.setFocus();
		} 
		else if (name.equals("Compression Factor")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (comprFactorSpn.isEnabled())
				comprFactorSpn.setFocus();
		} 
		else if (name.equals("External")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (externalBtn.isEnabled())
				externalBtn.setFocus();
		} 
		else if (name.equals("Thread-Local")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (threadLocalBtn.isEnabled())
				threadLocalBtn.setFocus();
		} 
		else if (name.equals("File Comment")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (commentTxt.isEnabled())
				commentTxt.setFocus();
		} 
		else if (name.equals("File Comment Select")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (commentSelTxt.isEnabled())
				commentSelTxt.setFocus();
		} 
		else if (name.equals("File Format")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (fileFormatCmb.isEnabled())
				fileFormatCmb.setFocus();
		} 
		else if (name.equals("File Status Name")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (fileStatusTxt.isEnabled())
				fileStatusTxt.setFocus();
		} 
		else if (name.equals("Global")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (globalBtn.isEnabled())
				globalBtn.setFocus();
		} 
		else if (name.equals("Key Name")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (keyNameTxt.isEnabled())
				keyNameTxt.setFocus();
		} 
		else if (name.equals("Key Table Data Name")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (keyTableTxt.isEnabled())
				keyTableTxt.setFocus();
		}
		else if (name.equals("Label Record Std")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (recordStdBtn.isEnabled())
				recordStdBtn.setFocus();
		} 
		else if (name.equals("Linage Bottom")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (linBottomTxt.isEnabled())
				linBottomTxt.setFocus();
		} 
		else if (name.equals("Linage Footing")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (linFootingTxt.isEnabled())
				linFootingTxt.setFocus();
		} 
		else if (name.equals("Linage Lines")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (linLinesTxt.isEnabled())
				linLinesTxt.setFocus();
		} 
		else if (name.equals("Linage Top")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (linTopBtn.isEnabled())
				linTopBtn.setFocus();
		} 
		else if (name.equals("Lock Mode")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (lockModeCmb.isEnabled())
				lockModeCmb.setFocus();
		} 
		else if (name.equals("Optional")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (optionalBtn.isEnabled())
				optionalBtn.setFocus();
		} 
		else if (name.equals("Padding Character")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (paddingCharTxt.isEnabled())
				paddingCharTxt.setFocus();
		} 
		else if (name.equals("Padding")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (paddingBtn.isEnabled())
				paddingBtn.setFocus();
		} 
		else if (name.equals("Record delimiter std-1")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (recDelimBtn.isEnabled())
				recDelimBtn.setFocus();
		} 
		else if (name.equals("Record Depend")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (recordDependTxt.isEnabled())
				recordDependTxt.setFocus();
		} 
		else if (name.equals("Record From")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (recordFromTxt.isEnabled())
				recordFromTxt.setFocus();
		} 
		else if (name.equals("Record Max Size")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (recordMaxTxt.isEnabled())
				recordMaxTxt.setFocus();
		} 
		else if (name.equals("Record Min Size")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (recordMinTxt.isEnabled())
				recordMinTxt.setFocus();
		} 
		else if (name.equals("Record To")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (recordToTxt.isEnabled())
				recordToTxt.setFocus();
		} 
		else if (name.equals("Reserve Alternate")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (alternateBtn.isEnabled())
				alternateBtn.setFocus();
		} 
		else if (name.equals("Reserve No Area")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (noAreaBtn.isEnabled())
				noAreaBtn.setFocus();
		} 
		else if (name.equals("Reserve Number")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (areaNumberTxt.isEnabled())
				areaNumberTxt.setFocus();
		} 
		else if (name.equals("Reserve")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (reserveBtn.isEnabled())
				reserveBtn.setFocus();
		} 
		else if (name.equals("Use Block Attrs")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (blockBtn.isEnabled())
				blockBtn.setFocus();
		} 
		else if (name.equals("Use Label Attrs")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (labelBtn.isEnabled())
				labelBtn.setFocus();
		} 
		else if (name.equals("Use Record Attrs")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (recordBtn.isEnabled())
				recordBtn.setFocus();
		} 
		else if (name.equals("Value File ID")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (valueFileIdTxt.isEnabled())
				valueFileIdTxt.setFocus();
		} 
		else if (name.equals("Value Label")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(1);
			if (valueLabelTxt.isEnabled())
				valueLabelTxt.setFocus();
		} 
		else if (name.equals("With Compression")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (comprBtn.isEnabled())
				comprBtn.setFocus();
		} 
		else if (name.equals("With Encryption")) { //$NON-NLS-1$
			getDLEditor().activateFileControlPage();
			fdTabFolder.setSelection(0);
			if (encBtn.isEnabled())
				encBtn.setFocus();
		} 
		else
			found = false;
		return found;
	}

	/**
	 * Shows the Record Definition tab and gives keyboard focus to the variable pane.
	 */
	public void activateRecordDefinitionSection(){
		this.fdTabFolder.setSelection(1);
		this.varContentPane.setFocus();
	}
	
	/**
	 * Satisfies ISettingItemListPage with the same pane that getVarContentPane returns.
	 */
	public SettingsContentPane getSettingsContentPane() {
		return getVarContentPane();
	}
}
