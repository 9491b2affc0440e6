/*
 * Builds and drives the File Section page of the screen program editor. It has three copy-file
 * groups (FD, SL and declarative), a Referenced FD/SL area and a Data Sets area. The referenced
 * area holds open options, I-O operation checkboxes and open/close event paragraphs. The data set
 * area holds name, data layout, key, referenced data sets and event paragraphs. createFormContent
 * lays out the widgets, initData fills them from the program's FileSection and the project's data
 * layout files, and addListeners then connects the widgets to handlers that write changes back
 * into the model and call makeDirty. Tree items carry their DataSet or FDAttributes object as item
 * data, and the handlers act on the first selected item. The data layout combo also maps each
 * lower-case FD name to its layout file, which the handlers use to reload a layout's file format,
 * access mode and keys.
 */
package com.veltera.screenpainter;

import com.veltera.filedesigner.IOAllowedOperations;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.OpenLockMode;
import com.veltera.screenpainter.beans.types.OpenMode;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.RefDataSetInfo;
import com.veltera.screenpainter.dialogs.ReferencedDataSetsDialog;
import com.veltera.screenpainter.findinobject.FindInObjectMatch;
import com.veltera.screenpainter.propertysheet.EditorGroup;
import com.veltera.screenpainter.propertysheet.ParagraphEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyDescriptor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class FileSectionPage extends ScreenProgramPage {
	private Section openOptSec;
	private Section ioOptSec;
	private Table fdTable;
	private Table slTable;
	private Table declTable;
	private Table referencedProcTable;
	private Table dsEvtTable;
	private Tree dsTree;
	private Tree fdAttrTree;
	private Combo openModeCmb;
	private Combo openLockModeCmb;
	private Combo dsKeyCmb;
	private Text dsNameTxt;
	private Text refDataSetsTxt;
	private Combo dsDataLayoutCmb;
	private Button fdImportBtn;
	private Button fdLinkBtn;
	private Button fdRemoveBtn;
	private Button slImportBtn;
	private Button slLinkBtn;
	private Button slRemoveBtn;
	private Button declImportBtn;
	private Button declLinkBtn;
	private Button declRemoveBtn;
	private Button wrOpenBtn;
	private Button ioCreatesBtn;
	private Button openExclusiveBtn;
	private Button wrDeclarativesBtn;
	private Button wrReadBtn;
	private Button wrReadNextBtn;
	private Button wrReadPrevBtn;
	private Button wrWriteBtn;
	private Button wrRewriteBtn;
	private Button wrDeleteRecBtn;
	private Button wrDeleteBtn;
	private Button wrCloseBtn;
	private Button wrCommitBtn;
	private Button wrRollbackBtn;
	private Button refDataSetsBtn;
	private Section dsSec;
	private Section referencedSec;
	private TableEditor referencedProcTableEditor;
	private TableEditor dsEvtTableEditor;
	private Label openModeLbl;
	private Label openLockModeLbl;
	private Section fdSec;
	private Section slSec;
	private Section declSec;
    /**
     * Kept in a field so dsTreeSelchange can detach it while it writes the name itself; it stays
     * null until addListeners has run.
     */
    private ModifyListener dsNameTxtModifyL;
    /**
     * Set while selectFileSectionProperty moves focus and selection to a find result; makeDirty
     * checks it so that this navigation alone does not mark the editor dirty.
     */
    private boolean programSelection;
    /**
     * Combo index of the data layout chosen the last time dsDataLayoutCmbSelchange ran, or -1 for
     * none; that method uses it to find the FD whose attributes may have to be dropped after the
     * data set moves away from it.
     */
    private int lastDsDataLayoutSelection = -1;
    /**
     * Created on the first call to getCommandStack and reused after that.
     */
    private CommandStack commandStack;
    
    private EditorGroup fdGrp;
    private EditorGroup slGrp;
    private EditorGroup declGrp;
	
	FileSectionPage(ScreenProgramEditor editor) {
		super(editor,"iscobolscreenpainter.MultipageScreenSectionEditor.Page2","File Section"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Drops the referenced-FD attributes of an .idl file deleted from the workspace. The visitor
	 * returns false for files, which have no children, and true for other resources so the walk
	 * descends through projects and folders. The lookup uses the FD name that PluginUtilities
	 * derives from the removed file, and nothing happens when the file section holds no attributes
	 * under that name.
	 */
	void resourceChanged(IResourceChangeEvent event) {
		IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
			@Override
			public boolean visit(IResourceDelta delta) throws CoreException {
				IResource resource = delta.getResource();
				if (resource.getType() == IResource.FILE) {
					if (delta.getKind() == IResourceDelta.REMOVED) {
						IFile resFile = (IFile) resource;
						String ext = resFile.getFileExtension();
						if (ext != null && ext.equals("idl")) { //$NON-NLS-1$
							final FileSection fsec = getScreenProgram().getFileSection();
							final FDAttributes fdAttr = fsec.getFDAttributes(PluginUtilities.getFDName(resFile));
							if (fdAttr != null) {
								// SWT widgets may only be touched on the display's UI thread, so
								// the update is queued with asyncExec when the event arrives on
								// another thread and run at once otherwise.
								Display dsp = getEditorSite().getShell().getDisplay();
								Runnable rb = new Runnable() {
									@Override
									public void run() {
										removeFDAttrItem(fdAttr);
										fsec.removeFDAttributes(fdAttr);
										makeDirty();
									}
								};
								if (dsp.getThread() != Thread.currentThread()) {
									dsp.asyncExec(rb);
								} else {
									rb.run();
								}
							}		
						}
					}
					return false;
				}
				return true;
			}
		};
		
		// A CoreException from the walk is dropped, which leaves the page as it was.
		try {
			event.getDelta().accept(visitor);
		} catch (CoreException e) {
			//ignore exception
		}
	}
	
	/**
	 * Reacts to property events whose source is a data layout (ScreenFD_SL). An FD rename with
	 * both old and new values present moves that FD's attributes to the new name. A file format
	 * change rebuilds the open-mode choices and recomputes which parts of the referenced area are
	 * enabled.
	 */
	void propertyChange(PropertyChangeEvent event) {
		if (event.getSource() instanceof ScreenFD_SL) {
			if (event.getProperty().equals("veltera.fd.name") && event.getOldValue() != null && event.getNewValue() != null) { //$NON-NLS-1$
				FileSection fileSection = getScreenProgram().getFileSection();
				FDAttributes fdAttr = fileSection.getFDAttributes(event.getOldValue().toString());
				if (fdAttr != null) {
					// The attributes are taken out under the old name and put back after
					// setFDName, so later getFDAttributes calls find them under the new name; the
					// tree item is then relabelled in place.
					fileSection.removeFDAttributes(fdAttr);
					fdAttr.setFDName(event.getNewValue().toString());
					fileSection.addFDAttributes(fdAttr);
					renameFDAttrItem(fdAttr);
					makeDirty();
				}
			} else if (event.getProperty().equals("veltera.fd.file.format")) { //$NON-NLS-1$
				ScreenFD_SL sfd = (ScreenFD_SL)event.getSource();
				FileFormat ff = sfd.getFileDescriptor().getFileFormat();
				// The current index is read before fillOpenModeCmb clears the combo, so it can be
				// kept if it still exists afterwards.
				int index = openModeCmb.getSelectionIndex();
				fillOpenModeCmb(ff);
				// The old index is kept while it still lies inside the rebuilt list; otherwise a
				// default is picked by the same rules as fdAttrTreeSelchange. Example: index 3 was
				// selected and the new format does not allow I-O, so the combo now has three items
				// and 3 is out of range; the mode falls to 0 if the assign device allows input,
				// else to 1.
				if (index < 0 || index >= openModeCmb.getItemCount()) {
					if (ff.isOpenIOAllowed()) {
						index = 3;
					} else {
						if (sfd.getFileDescriptor().getAssignDevice().isOpenInputAllowed()) {
							index = 0;
						} else {
							index = 1;
						}
					}
				}
				openModeCmb.select(index);
				// file format 5 is a sort file
				if (ff.getValue() != FileFormat.SORT) {
					// For non-sort formats the whole area is enabled first, then
					// setIOOperationEnabledStates narrows the operation checkboxes using the Open
					// flag, the chosen mode (mapped through the combo's name-to-value data) and
					// the format value.
					setReferencedSectionEnabledState(true);
					setIOOperationEnabledStates(wrOpenBtn.getSelection(), 
							(Integer)openModeCmb.getData(openModeCmb.getItem(index)), 
							ff.getValue());
				} else {
					// A sort file gets every open option and I-O checkbox disabled.
					setReferencedSectionEnabledState(false);		
				}
			}
		}
	}

	/**
	 * Lays out five stacked sections in one wrapping column: the three copy-file groups, the
	 * referenced FD/SL area and the data sets area. The order at the end matters. initData needs
	 * every table, tree and combo to exist. The first data set and first referenced FD are then
	 * selected by hand so the detail widgets show them. Listeners are added only after that, so
	 * this initial filling and selecting never reaches the change handlers or makeDirty.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		
		ScrolledForm form1 = managedForm.getForm();
		form1.setText("File Section"); //$NON-NLS-1$
		form1.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/filesection.gif")); //$NON-NLS-1$
		FormToolkit toolkit = managedForm.getToolkit();
		Composite body = form1.getBody();
		body.setLayout(new TableWrapLayout());
		
		/// Fd Files
		fdSec = toolkit.createSection(body, Section.TITLE_BAR | Section.TREE_NODE);
		fdSec.setText("FD Files");
		TableWrapData td1 = new TableWrapData(TableWrapData.FILL_GRAB);
		fdSec.setLayoutData(td1);

		ScreenProgram prg = getScreenProgram();
		FileSection fsec = prg.getFileSection();
		// Each EditorGroup wraps the file section's definitions for one kind of copy file. Its
		// createGraphicalComponent override builds the copy-file table and its three buttons
		// inside the group's tab and stores them in this page's fields.
		fdGrp = new EditorGroup(editor, fdSec, toolkit, fsec.getFdDefinitions(), prg.getFile()) {
			@Override
			public void createGraphicalComponent() {
				Composite composite1 = toolkit.createComposite(tab);
				// The composite becomes the control of the group's graphical item, so the table
				// view appears under that item of the group.
				graphicalItem.setControl(composite1);
				GridLayout gl1 = new GridLayout();
				gl1.verticalSpacing = 0;
				composite1.setLayout(gl1);
				Composite buttons = toolkit.createComposite(composite1, SWT.NONE);
				GridData gd4 = new GridData(GridData.FILL_HORIZONTAL);
				gd4.heightHint = 50;
				buttons.setLayoutData(gd4);
				ColumnLayout cLayout = new ColumnLayout();
				// Up to three columns, so the import, link and remove buttons can sit side by
				// side.
				cLayout.maxNumColumns = 3;
				buttons.setLayout(cLayout);

				fdTable = toolkit.createTable(composite1, SWT.SINGLE | SWT.BORDER);
				GridData gd3 = new GridData(GridData.FILL_BOTH);
				gd3.heightHint = 200;
				fdTable.setLayoutData(gd3);
				fdTable.setLinesVisible(true);
				fdTable.setHeaderVisible(true);
				// Column 0 holds the copy file name and column 1 whether it is linked;
				// addFileEntryItem fills both and colours linked rows red.
				TableColumn tc = new TableColumn(fdTable, SWT.NONE);
				tc.setWidth(400);
				tc.setText("Path");
				tc = new TableColumn(fdTable, SWT.NONE);
				tc.setWidth(70);
				tc.setText("Linked");

				fdImportBtn = toolkit.createButton(buttons, "Import Copy File", SWT.PUSH);
				fdLinkBtn = toolkit.createButton(buttons, "Link Copy File", SWT.PUSH);
				fdRemoveBtn = toolkit.createButton(buttons, "Remove Copy File", SWT.PUSH);
			}
		};
		fdSec.setClient(fdGrp);
		// Must run right after setClient and before initData, because fdTable exists only once
		// this has built it; the same holds for the SL and declarative groups below.
		fdGrp.createGraphicalComponent();
	
		/// Sl files
		slSec = toolkit.createSection(body, Section.TITLE_BAR | Section.TREE_NODE);
		slSec.setText("SL Files");
		TableWrapData td2 = new TableWrapData(TableWrapData.FILL_GRAB);
		slSec.setLayoutData(td2);

		
		slGrp = new EditorGroup(editor, slSec, toolkit, fsec.getSlDefinitions(), prg.getFile()) {
			@Override
			public void createGraphicalComponent() {
				Composite composite2 = toolkit.createComposite(tab);
				graphicalItem.setControl(composite2);
				GridLayout gl2 = new GridLayout();
				gl2.verticalSpacing = 0;
				composite2.setLayout(gl2);
				Composite buttons2 = toolkit.createComposite(composite2, SWT.NONE);
				GridData gd5 = new GridData(GridData.FILL_HORIZONTAL);
				gd5.heightHint = 50;
				buttons2.setLayoutData(gd5);
				ColumnLayout cLayout2 = new ColumnLayout();
				cLayout2.maxNumColumns = 3;
				buttons2.setLayout(cLayout2);

				slTable = toolkit.createTable(composite2, SWT.SINGLE | SWT.BORDER);
				GridData gd4 = new GridData(GridData.FILL_BOTH);
				gd4.heightHint = 200;
				slTable.setLayoutData(gd4);
				slTable.setLinesVisible(true);
				slTable.setHeaderVisible(true);
				TableColumn tc = new TableColumn(slTable, SWT.NONE);
				tc.setWidth(400);
				tc.setText("Path");
				tc = new TableColumn(slTable, SWT.NONE);
				tc.setWidth(70);
				tc.setText("Linked");

				slImportBtn = toolkit.createButton(buttons2, "Import Copy File", SWT.PUSH);
				slLinkBtn = toolkit.createButton(buttons2, "Link Copy File", SWT.PUSH);
				slRemoveBtn = toolkit.createButton(buttons2, "Remove Copy File", SWT.PUSH);			
			}
		};
		slSec.setClient(slGrp);
		// Builds slTable and its buttons, which initData fills later.
		slGrp.createGraphicalComponent();

		
		/// Decl. files
		declSec = toolkit.createSection(body, Section.TITLE_BAR | Section.TREE_NODE);
		declSec.setText("Declarative Files");
		TableWrapData td5 = new TableWrapData(TableWrapData.FILL_GRAB);
		declSec.setLayoutData(td5);

		declGrp = new EditorGroup(editor, declSec, toolkit, fsec.getDeclDefinitions(), prg.getFile()) {
			@Override
			public void createGraphicalComponent() {
				Composite composite3 = toolkit.createComposite(tab);
				graphicalItem.setControl(composite3);
				GridLayout gl3 = new GridLayout();
				gl3.verticalSpacing = 0;
				composite3.setLayout(gl3);
				Composite buttons3 = toolkit.createComposite(composite3, SWT.NONE);
				GridData gd6 = new GridData(GridData.FILL_HORIZONTAL);
				gd6.heightHint = 50;
				buttons3.setLayoutData(gd6);
				ColumnLayout cLayout3 = new ColumnLayout();
				cLayout3.maxNumColumns = 3;
				buttons3.setLayout(cLayout3);

				declTable = toolkit.createTable(composite3, SWT.SINGLE | SWT.BORDER);
				GridData gd5 = new GridData(GridData.FILL_BOTH);
				gd5.heightHint = 200;
				declTable.setLayoutData(gd5);
				declTable.setLinesVisible(true);
				declTable.setHeaderVisible(true);
				TableColumn tc = new TableColumn(declTable, SWT.NONE);
				tc.setWidth(400);
				tc.setText("Path");
				tc = new TableColumn(declTable, SWT.NONE);
				tc.setWidth(70);
				tc.setText("Linked");

				declImportBtn = toolkit.createButton(buttons3, "Import Copy File", SWT.PUSH);
				declLinkBtn = toolkit.createButton(buttons3, "Link Copy File", SWT.PUSH);
				declRemoveBtn = toolkit.createButton(buttons3, "Remove Copy File", SWT.PUSH);
			}			
		};
		declSec.setClient(declGrp);
		// Builds declTable and its buttons, which initData fills later.
		declGrp.createGraphicalComponent();
		
		
		// Referenced FD/SL files
		referencedSec = toolkit.createSection(body, Section.TITLE_BAR | Section.TREE_NODE);
		referencedSec.setText("Referenced FD/SL files");
		TableWrapData td3 = new TableWrapData(TableWrapData.FILL_GRAB);
		referencedSec.setLayoutData(td3);
		
		Composite comp3 = toolkit.createComposite(referencedSec);
		referencedSec.setClient(comp3);
		GridLayout gl3 = new GridLayout();
		gl3.numColumns = 3;
		comp3.setLayout(gl3);
		
		// The FD list spans the three rows of the right-hand column: open options, I-O operations
		// and the events table.
		fdAttrTree = toolkit.createTree(comp3, SWT.BORDER);
		GridData gd4 = new GridData(GridData.FILL_VERTICAL);
		gd4.verticalSpan = 3;
		gd4.widthHint = 350;
		fdAttrTree.setLayoutData(gd4);
		
		openOptSec = toolkit.createSection(comp3, Section.TITLE_BAR);
		openOptSec.setText("Open Options");
		GridData gd5 = new GridData(GridData.FILL_BOTH);
		gd5.widthHint = 400;
		openOptSec.setLayoutData(gd5);
		
		Composite comp4 = toolkit.createComposite(openOptSec);
		openOptSec.setClient(comp4);
		GridLayout gl4 = new GridLayout();
		gl4.numColumns = 2;
		comp4.setLayout(gl4);
		
		wrOpenBtn = toolkit.createButton(comp4, "Open", SWT.CHECK);
		GridData gd7 = new GridData();
		gd7.horizontalSpan = 2;
		wrOpenBtn.setLayoutData(gd7);
		ioCreatesBtn = toolkit.createButton(comp4, "i-o creates", SWT.CHECK);
		GridData gd6 = new GridData();
		gd6.horizontalSpan = 2;
		ioCreatesBtn.setLayoutData(gd6);
		openExclusiveBtn = toolkit.createButton(comp4, "Exclusive", SWT.CHECK);
		GridData gd3 = new GridData();
		gd3.horizontalSpan = 2;
		openExclusiveBtn.setLayoutData(gd3);
		
		openModeLbl = toolkit.createLabel(comp4, "Mode");
		// Starts empty and is refilled by fillOpenModeCmb whenever an FD is shown; initData
		// separately stores each mode name's value as combo data.
		openModeCmb = new Combo(comp4, SWT.READ_ONLY | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		openModeCmb.setLayoutData(gd);
		
		openLockModeLbl = toolkit.createLabel(comp4, "Lock");
		// Filled once in initData with the lock mode names in value order, so a lock mode's value
		// doubles as its item index.
		openLockModeCmb = new Combo(comp4, SWT.READ_ONLY | SWT.BORDER);
		GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		openLockModeCmb.setLayoutData(gd1);
		

		ioOptSec = toolkit.createSection(comp3, Section.TITLE_BAR);
		ioOptSec.setText("I-O Operations");
		GridData gd8 = new GridData(GridData.FILL_BOTH);
		ioOptSec.setLayoutData(gd8);
		
		Composite comp5 = toolkit.createComposite(ioOptSec);
		ioOptSec.setClient(comp5);
		GridLayout gl5 = new GridLayout();
		gl5.numColumns = 2;
		comp5.setLayout(gl5);
		
		// The eleven operation checkboxes are added in pairs across two columns, which fixes their
		// on-screen order; setIOOperationEnabledStates decides per FD which of them are enabled.
		wrDeclarativesBtn = toolkit.createButton(comp5, "Declaratives", SWT.CHECK);
		wrDeleteRecBtn = toolkit.createButton(comp5, "Delete File Record", SWT.CHECK);
		wrReadBtn = toolkit.createButton(comp5, "Read File", SWT.CHECK);
		wrDeleteBtn = toolkit.createButton(comp5, "Delete File", SWT.CHECK);
		wrReadNextBtn = toolkit.createButton(comp5, "Read File Next", SWT.CHECK);
		wrCloseBtn = toolkit.createButton(comp5, "Close File", SWT.CHECK);
		wrReadPrevBtn = toolkit.createButton(comp5, "Read File Previous", SWT.CHECK);
		wrCommitBtn = toolkit.createButton(comp5, "Commit", SWT.CHECK);
		wrWriteBtn = toolkit.createButton(comp5, "Write", SWT.CHECK);
		wrRollbackBtn = toolkit.createButton(comp5, "Rollback", SWT.CHECK);
		wrRewriteBtn = toolkit.createButton(comp5, "Rewrite", SWT.CHECK);

		Label eventsLbl = toolkit.createLabel(comp3, "Events:");
		GridData gd9 = new GridData();
		gd9.horizontalSpan = 2;
		eventsLbl.setLayoutData(gd9);
		
		referencedProcTable = toolkit.createTable(comp3, SWT.SINGLE | SWT.BORDER);
		referencedProcTable.setLinesVisible(true);
		referencedProcTable.setHeaderVisible(true);
		referencedProcTableEditor = new TableEditor(referencedProcTable);
		referencedProcTableEditor.grabHorizontal = true;
		GridData gd10 = new GridData(GridData.FILL_BOTH);
		gd10.horizontalSpan = 2;
		gd10.heightHint = 120;
		referencedProcTable.setLayoutData(gd10);
		TableColumn tc = new TableColumn(referencedProcTable, SWT.NONE);
		tc.setWidth(150);
		tc.setText("Name");
		tc = new TableColumn(referencedProcTable, SWT.NONE);
		tc.setWidth(300);
		tc.setText("Value");
		
		// The four event rows are fixed and are addressed by index. fdAttrTreeSelchange writes
		// rows 0 to 3 as after close, after open, before close and before open, and
		// selectFileSectionProperty and handleEvtTableSelectionEvent map the same indexes to those
		// property names.
		new TableItem(referencedProcTable, SWT.NONE).setText(0, "After Close");
		new TableItem(referencedProcTable, SWT.NONE).setText(0, "After Open");
		new TableItem(referencedProcTable, SWT.NONE).setText(0, "Before Close");
		new TableItem(referencedProcTable, SWT.NONE).setText(0, "Before Open");
		
		// Data sets
		dsSec = toolkit.createSection(body, Section.TITLE_BAR | Section.TREE_NODE | Section.EXPANDED);
		dsSec.setText("Data Sets");
		TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
		dsSec.setLayoutData(td);
		
		Composite comp = toolkit.createComposite(dsSec);
		dsSec.setClient(comp);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		comp.setLayout(gl);
		
		dsTree = toolkit.createTree(comp, SWT.V_SCROLL | SWT.BORDER);
		GridData gd2 = new GridData(GridData.FILL_VERTICAL);
		gd2.widthHint = 350;
		gd2.heightHint = 300;
		dsTree.setLayoutData(gd2);
		
		Composite comp1 = toolkit.createComposite(comp);
		GridLayout gl1 = new GridLayout();
		gl1.numColumns = 3;
		comp1.setLayout(gl1);
		comp1.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		toolkit.createLabel(comp1, "Name:");
		dsNameTxt = toolkit.createText(comp1, "", SWT.BORDER);
		GridData gd11 = new GridData(GridData.FILL_HORIZONTAL);
		gd11.horizontalSpan = 2;
		dsNameTxt.setLayoutData(gd11);
		
		toolkit.createLabel(comp1, "Data Layout:");
		dsDataLayoutCmb = new Combo(comp1, SWT.READ_ONLY | SWT.BORDER);
		GridData gd12 = new GridData(GridData.FILL_HORIZONTAL);
		gd12.horizontalSpan = 2;
		dsDataLayoutCmb.setLayoutData(gd12);
		
		toolkit.createLabel(comp1, "Key:");
		dsKeyCmb = new Combo(comp1, SWT.READ_ONLY | SWT.BORDER);
		GridData gd13 = new GridData(GridData.FILL_HORIZONTAL);
		gd13.horizontalSpan = 2;
		dsKeyCmb.setLayoutData(gd13);
		
		toolkit.createLabel(comp1, "Referenced Data Sets:");
		refDataSetsTxt = toolkit.createText(comp1, "", SWT.BORDER);
		GridData gd14 = new GridData(GridData.FILL_HORIZONTAL);
		refDataSetsTxt.setLayoutData(gd14);
		// Read-only: referenced data sets change only through the dialog opened by the button next
		// to this field.
		refDataSetsTxt.setEditable(false);
		
		refDataSetsBtn = toolkit.createButton(comp1, "...", SWT.PUSH);
		
		Label label = toolkit.createLabel(comp1, "Events:");
		GridData gd15 = new GridData();
		gd15.horizontalSpan = 3;
		label.setLayoutData(gd15);
		
		// Its rows are rebuilt for each data set by fillDsTable, and column 1 is edited in place
		// through dsEvtTableEditor.
		dsEvtTable = new Table(comp1, SWT.SINGLE | SWT.BORDER);
		dsEvtTable.setLinesVisible(true);
		dsEvtTable.setHeaderVisible(true);
		dsEvtTableEditor = new TableEditor(dsEvtTable);
		dsEvtTableEditor.grabHorizontal = true;
		GridData gd16 = new GridData(GridData.FILL_BOTH);
		gd16.horizontalSpan = 3;
		gd16.heightHint = 200;
		dsEvtTable.setLayoutData(gd16);
		tc = new TableColumn(dsEvtTable, SWT.NONE);
		tc.setWidth(150);
		tc.setText("Name");
		tc = new TableColumn(dsEvtTable, SWT.NONE);
		tc.setWidth(300);
		tc.setText("Value");
		
		initData();
		// Selecting the item and then calling the change method fills the detail widgets, since a
		// programmatic setSelection does not fire the selection listener, and none is registered
		// yet anyway.
		if (dsTree.getItemCount() > 0) {
			dsTree.setSelection(dsTree.getItem(0));
			dsTreeSelchange();
		}
		if (fdAttrTree.getItemCount() > 0) {
			fdAttrTree.setSelection(fdAttrTree.getItem(0));
			fdAttrTreeSelchange();
		}

		addListeners(form1);
		setContentPane(body);
	}

	/**
	 * Adds each layout's FD name to the combo in array order and records its file under the
	 * lower-case name, so a combo index and getDataLayoutFile of that item's text refer to the
	 * same layout.
	 */
	private void fillDataLayoutCmb(ScreenFD_SL[] fdSLs) {
		for (int i = 0; i < fdSLs.length; i++) {
			String fdName = fdSLs[i].getFdName();
			dsDataLayoutCmb.add(fdName);
			putDataLayoutFile(fdName, fdSLs[i].getFile());
		}
	}

	// the files are keyed by lower-case FD name, so lookups ignore case
	private void putDataLayoutFile(String fdName, IFile file) {
		dsDataLayoutCmb.setData(fdName.toLowerCase(), file);
	}
	
	/**
	 * Returns null when no layout with that name, in any letter case, was loaded by initData.
	 */
	private IFile getDataLayoutFile(String fdName) {
		return (IFile)dsDataLayoutCmb.getData(fdName.toLowerCase());
	}
	
	/**
	 * Selects the tree item whose data set has the same name; if several match, the last one stays
	 * selected. Only the tree selection changes here, and the detail widgets are not refreshed.
	 */
	void select(DataSet set) {
		TreeItem[] tis = dsTree.getItems();
		for (int i = 0; i < tis.length; i++) {
			if (((DataSet)tis[i].getData()).getName().equals(set.getName())) {
				dsTree.setSelection(tis[i]);
			}
		}
	}
	
	/**
	 * Indexes past the current rows are ignored. This covers a sort layout, where only two event
	 * rows exist and an index such as 7 for Before Write has no row.
	 */
	private void dsEvtTableSelect(int index) {
		dsEvtTable.setFocus();
		if (index < dsEvtTable.getItemCount()) {
			dsEvtTable.select(index);
		}
	}
	
	/**
	 * Moves the page to a find-in-object match. refs[0] gives the kind of list and the row, and
	 * refs[1] names the property within that row. For referenced data sets, refs[2] gives the
	 * entry index to preselect in the dialog. Fewer than two references are ignored.
	 */
	public void selectFileSectionProperty(FindInObjectMatchReference[] refs) {
		if (refs.length < 2) {
			return;
		}
		// Held true for the whole navigation, so handlers reached from here cannot mark the editor
		// dirty.
		programSelection = true;
		Enum type = refs[0].getType();
		if (type instanceof FindInObjectMatch.ReferenceType) {
			switch ((FindInObjectMatch.ReferenceType)type) {
			case REF_FD_ENTRY:
				fdSec.setExpanded(true);
				// A row index beyond the table size leaves the selection unchanged instead of
				// failing.
				if (fdTable.getItemCount() > refs[0].getIndex()) {
					fdTable.select(refs[0].getIndex());
				}
				break;
			case REF_SL_ENTRY:
				slSec.setExpanded(true);
				if (slTable.getItemCount() > refs[0].getIndex()) {
					slTable.select(refs[0].getIndex());
				}
				break;
			case REF_DC_ENTRY:
				declSec.setExpanded(true);
				if (declTable.getItemCount() > refs[0].getIndex()) {
					declTable.select(refs[0].getIndex());
				}
				break;
			case REF_DATASET:
				DataSet set = null;
				dsSec.setExpanded(true);
				if (dsTree.getItemCount() > refs[0].getIndex()) {
					TreeItem ti = dsTree.getItem(refs[0].getIndex());
					set = (DataSet)ti.getData();
					dsTree.setSelection(ti);	
					dsTreeSelchange();
				}				
				// Event indexes follow the row order from fillDsTable. For a normal layout: After
				// Delete 0, After Read 1, After Rewrite 2, After Write 3, Before Delete 4, Before
				// Read 5, Before Rewrite 6, Before Write 7. For a sort layout: Input Procedure 0
				// and Output Procedure 1.
				String refName = refs[1].getName();
				if (refName.equals("Before Read")) {
					dsEvtTableSelect(5);
				} else if (refName.equals("After Read")) {
					dsEvtTableSelect(1);
				} else if (refName.equals("Before Write")) {
					dsEvtTableSelect(7);
				} else if (refName.equals("After Write")) {
					dsEvtTableSelect(3);
				} else if (refName.equals("Before Delete")) {
					dsEvtTableSelect(4);
				} else if (refName.equals("After Delete")) {
					dsEvtTableSelect(0);
				} else if (refName.equals("Before Rewrite")) {
					dsEvtTableSelect(6);
				} else if (refName.equals("After Rewrite")) {
					dsEvtTableSelect(2);
				} else if (refName.equals("Input Procedure")) {
					dsEvtTableSelect(0);
				} else if (refName.equals("Output Procedure")) {
					dsEvtTableSelect(1);
				} else if (refName.equals("Name")) {
					dsNameTxt.setFocus();
				} else if (refName.equals("Data Layout")) {
					dsDataLayoutCmb.setFocus();
				} else if (refName.equals("Key")) {
					dsKeyCmb.setFocus();
				} else if (refName.equals("Referenced Data Sets")) {
					refDataSetsTxt.setFocus();
					// The dialog opens only when a third reference exists and the data set row was
					// found, and it then preselects that entry index.
					if (refs.length > 2 && set != null) {
						openReferencedDataSetDialog(set, refs[2].getIndex());
					}
				}
				break;
			case REF_FD_ATTR:
				referencedSec.setExpanded(true);
				if (fdAttrTree.getItemCount() > refs[0].getIndex()) {
					fdAttrTree.setSelection(fdAttrTree.getItem(refs[0].getIndex()));					
					fdAttrTreeSelchange();
				}
				String attrName = refs[1].getName();
				// Focus moves only to an enabled control; a control disabled for a sort format or
				// a disallowed operation is left alone.
				if (attrName.equals("exclusive")) { //$NON-NLS-1$
					if (openExclusiveBtn.isEnabled()) {
						openExclusiveBtn.setFocus();
					}
				} else if (attrName.equals("openLockMode")) { //$NON-NLS-1$
					if (openLockModeCmb.isEnabled()) {
						openLockModeCmb.setFocus();
					}
				} else if (attrName.equals("openMode")) { //$NON-NLS-1$
					if (openModeCmb.isEnabled()) {
						openModeCmb.setFocus();
					}
				} else if (attrName.equals("writeClose")) { //$NON-NLS-1$
					if (wrCloseBtn.isEnabled()) {
						wrCloseBtn.setFocus();
					}
				} else if (attrName.equals("writeCommit")) { //$NON-NLS-1$
					if (wrCommitBtn.isEnabled()) {
						wrCommitBtn.setFocus();
					}
				} else if (attrName.equals("writeDeclaratives")) { //$NON-NLS-1$
					if (wrDeclarativesBtn.isEnabled()) {
						wrDeclarativesBtn.setFocus();
					}
				} else if (attrName.equals("writeDelete")) { //$NON-NLS-1$
					if (wrDeleteBtn.isEnabled()) {
						wrDeleteBtn.setFocus();
					}
				} else if (attrName.equals("writeDeleteRecord")) { //$NON-NLS-1$
					if (wrDeleteRecBtn.isEnabled()) {
						wrDeleteRecBtn.setFocus();
					}
				} else if (attrName.equals("writeOpen")) { //$NON-NLS-1$
					if (wrOpenBtn.isEnabled()) {
						wrOpenBtn.setFocus();
					}
				} else if (attrName.equals("ioCreates")) { //$NON-NLS-1$
					if (ioCreatesBtn.isEnabled()) {
						ioCreatesBtn.setFocus();
					}
				} else if (attrName.equals("writeReadNext")) { //$NON-NLS-1$
					if (wrReadNextBtn.isEnabled()) {
						wrReadNextBtn.setFocus();
					}
				} else if (attrName.equals("writeReadPrevious")) { //$NON-NLS-1$
					if (wrReadPrevBtn.isEnabled()) {
						wrReadPrevBtn.setFocus();
					}
				} else if (attrName.equals("writeRead")) { //$NON-NLS-1$
					if (wrReadBtn.isEnabled()) {
						wrReadBtn.setFocus();
					}
				} else if (attrName.equals("writeRewrite")) { //$NON-NLS-1$
					if (wrRewriteBtn.isEnabled()) {
						wrRewriteBtn.setFocus();
					}
				} else if (attrName.equals("writeRollback")) { //$NON-NLS-1$
					if (wrRollbackBtn.isEnabled()) {
						wrRollbackBtn.setFocus();
					}
				} else if (attrName.equals("writeWrite")) { //$NON-NLS-1$
					if (wrWriteBtn.isEnabled()) {
						wrWriteBtn.setFocus();
					}
				} else if (attrName.equals("afterClose")) { //$NON-NLS-1$
					referencedSec.setExpanded(true);
					referencedProcTable.setFocus();
					referencedProcTable.setSelection(0);
				} else if (attrName.equals("afterOpen")) { //$NON-NLS-1$
					referencedSec.setExpanded(true);
					referencedProcTable.setFocus();
					referencedProcTable.setSelection(1);
				} else if (attrName.equals("beforeClose")) { //$NON-NLS-1$
					referencedSec.setExpanded(true);
					referencedProcTable.setFocus();
					referencedProcTable.setSelection(2);
				} else if (attrName.equals("beforeOpen")) { //$NON-NLS-1$
					referencedSec.setExpanded(true);
					referencedProcTable.setFocus();
					referencedProcTable.setSelection(3);
				}
				break;
			default:
				break;
			}
		}
		programSelection = false;
	}
	
	/**
	 * Out-of-range indexes, including -1, append the item at the end; the new item is then
	 * selected and its details shown.
	 */
	void addDataSet(int index, DataSet set) {
		if (index < 0 || index > dsTree.getItemCount()) {
			index = dsTree.getItemCount();
		}
		TreeItem ti = addDataSetItem(set, index);
		dsTree.setSelection(ti);
		dsTreeSelchange();
	}
	
	/**
	 * Removes each tree item whose data set has the same name, not only the same object, and
	 * disables the detail widgets once the tree is empty.
	 */
	void removeDataSet(DataSet set) {
		TreeItem [] tis = dsTree.getItems();
		for (int i = 0; i < tis.length; i++) {
			if (((DataSet)tis[i].getData()).getName().equals(set.getName())) {
				tis[i].dispose();
				if (i == lastDsDataLayoutSelection) {
					lastDsDataLayoutSelection = -1;
				}
			}
		}
		if (dsTree.getItemCount() == 0) {
			setDataSetSectionEnabledState(false);
		}		
	}
	
	/**
	 * Matches by identity, so only items that hold this exact FDAttributes object are disposed; an
	 * empty tree then disables the whole referenced area.
	 */
	void removeFDAttrItem(FDAttributes attr) {
		TreeItem [] tis = fdAttrTree.getItems();
		for (int i = 0; i < tis.length; i++) {
			if (tis[i].getData() == attr) {
				tis[i].dispose();
			}
		}
		if (fdAttrTree.getItemCount() == 0) {
			setReferencedSectionEnabledState(false);
		}
	}
	
	/**
	 * Relabels the item in place, keeping its position and selection.
	 */
	void renameFDAttrItem(FDAttributes attr) {
		TreeItem [] tis = fdAttrTree.getItems();
		for (int i = 0; i < tis.length; i++) {
			if (tis[i].getData() == attr) {
				tis[i].setText(attr.getFDName());
			}
		}
	}
	
	/**
	 * Rebuilds the event rows for a data set. A sort layout gets two procedure rows; otherwise
	 * there are eight record event rows in a fixed alphabetical order, which
	 * selectFileSectionProperty relies on by index.
	 */
	private void fillDsTable(DataSet set, boolean isSort) {
		dsEvtTable.removeAll();
		if (isSort) {
			addDsTableItem("Input Procedure", set.getInputProcedure());
			addDsTableItem("Output Procedure", set.getOutputProcedure());
		} else {
			addDsTableItem("After Delete", set.getAfterDelete());
			addDsTableItem("After Read", set.getAfterRead());
			addDsTableItem("After Rewrite", set.getAfterRewrite());
			addDsTableItem("After Write", set.getAfterWrite());
			addDsTableItem("Before Delete", set.getBeforeDelete());
			addDsTableItem("Before Read", set.getBeforeRead());
			addDsTableItem("Before Rewrite", set.getBeforeRewrite());
			addDsTableItem("Before Write", set.getBeforeWrite());
		}
	}
	
	/**
	 * A null value leaves the value column blank.
	 */
	private void addDsTableItem(String name, String value) {
		TableItem ti = new TableItem(dsEvtTable, SWT.NONE);
		ti.setText(0, name);
		if (value != null) {
			ti.setText(1, value);
		}
	}
	
	/**
	 * Two entries match when both their file names and their replacing phrases are equal, the
	 * phrases being compared through PluginUtilities.equals; returns the row index or -1.
	 */
	private int findFileEntryItem(Table table, FileEntry entry) {
		TableItem [] tis = table.getItems();
		for (int i = 0; i < tis.length; i++) {
			FileEntry entry1 = (FileEntry)tis[i].getData();
			if (entry.getFilename().equals(entry1.getFilename()) && PluginUtilities.equals(entry.getReplacingPhrase(), entry1.getReplacingPhrase())) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * A matching row is removed and a new one is created at the same index, so re-adding an entry
	 * refreshes its row in place instead of adding a second row.
	 */
	private void addFileEntryItem(Table table, FileEntry entry) {
		TableItem ti;
		int index = findFileEntryItem(table, entry);		
		if (index >= 0) {
			table.remove(index);
			ti = new TableItem(table, SWT.NONE, index);
		} else {
			ti = new TableItem(table, SWT.NONE);
		}
		ti.setText(0, entry.getFilename());
		ti.setText(1, entry.isLinked() ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
		// Linked entries show in red, others in black.
		ti.setForeground(entry.isLinked() ? ColorConstants.red : ColorConstants.black);
		ti.setData(entry);
	}
	
	public CommandStack getCommandStack() {
		if (commandStack == null) {
			commandStack = new CommandStack();
		}
		return commandStack;
	}
	
	/**
	 * Fills the widgets from the program's FileSection. The copy-file tables are cleared and
	 * refilled, the data set tree gets the model's sets in order, and the layout combo is loaded
	 * from the project's data layout files; with no project it gets none. FDAttributes are then
	 * created for each data set whose FD name matches a loaded layout and listed in the referenced
	 * tree. Both detail areas end disabled until a tree item is selected.
	 */
	@Override
	void initData() {
		FileSection fsec = getScreenProgram().getFileSection();
		FileEntry[] fentr = fsec.getFDEntries();
		fdTable.removeAll();
		for (int i = 0; i < fentr.length; i++) {
			addFileEntryItem(fdTable, fentr[i]);
		}
		fentr = fsec.getSLEntries();
		slTable.removeAll();
		for (int i = 0; i < fentr.length; i++) {
			addFileEntryItem(slTable, fentr[i]);
		}
		fentr = fsec.getDeclarativeEntries();
		declTable.removeAll();
		for (int i = 0; i < fentr.length; i++) {
			addFileEntryItem(declTable, fentr[i]);
		}
		DataSet[] sets = getScreenProgram().getFileSection().getDataSets();
		for (int i = 0; i < sets.length; i++) {
			addDataSetItem(sets[i], i);
		}
		// slFiles stays index-aligned with files and with the combo entries added by
		// fillDataLayoutCmb, so an index from checkExist picks the matching layout below.
		IProject prj = editor.getScreenProgram().getProject();
		IFile[] files = prj != null ? PluginUtilities.getDataLayoutFiles(prj) : new IFile[0];
		ScreenFD_SL[] slFiles = new ScreenFD_SL[files.length];
		for (int i = 0; i < files.length; i++) {
			slFiles[i] = PluginUtilities.getDataLayout(files[i]);
		}
		fillDataLayoutCmb(slFiles);
		setDataSetSectionEnabledState(false);
		// Stores each open mode name's value as combo data. The handlers turn the displayed name
		// back into its mode value through this mapping, and it survives fillOpenModeCmb's
		// removeAll.
		String [] names = new OpenMode().getNames();
		for (int i = 0; i < names.length; i++) {
			openModeCmb.setData(names[i], i);
		}
		names = new OpenLockMode().getNames();
		for (int i = 0; i < names.length; i++) {
			openLockModeCmb.add(names[i]);
		}
		
		/* Referenced fd/sl */
		fdAttrTree.removeAll();
		for (int i = 0; i < sets.length; i++) {
			String fdName = sets[i].getFDName();
			// Data sets without an FD name, or whose FD matches no loaded layout, get no
			// attributes entry.
			if (fdName != null && fdName.length() > 0) {
				int exp;
				if ((exp = checkExist(fdName, slFiles)) >= 0) {
					FDAttributes fa = fsec.getFDAttributes(fdName);
					// Missing attributes are created and stored in the model, so loading the page
					// can add entries to the file section.
					if (fa == null) {
						fa = new FDAttributes(fdName);
						fsec.addFDAttributes(fa);
					}
					addFDAttrItem(fa, -1);
					// access mode 2 is sequential
					if (slFiles[exp].getFileDescriptor().getAccessMode().getValue() == 2) {
						// Read next and read previous are switched off for sequential-access files
						// each time the page loads, whatever was stored before.
						fa.setWriteReadNext(false);
						fa.setWriteReadPrevious(false);
					}
				}				
			} 
		}
		setReferencedSectionEnabledState(false);
	}

	/**
	 * Case-insensitive match of an FD name against the loaded layouts; returns the first matching
	 * index or -1.
	 */
	private int checkExist(String fdName, ScreenFD_SL[] files) {
		for (int i = 0; i < files.length; i++) {
			if (files[i].getFdName().equalsIgnoreCase(fdName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A negative or past-the-end index appends the item. The item carries the attributes object as
	 * its data, which removeFDAttrItem and renameFDAttrItem compare by identity.
	 */
	private TreeItem addFDAttrItem(FDAttributes attr, int index) {		
		TreeItem ti;
		if (index < 0 || index >= fdAttrTree.getItemCount()) {
			ti = new TreeItem(fdAttrTree, 0);
		} else {
			ti = new TreeItem(fdAttrTree, 0, index);
		}
		ti.setText(attr.getFDName());
		ti.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdsl.png")); //$NON-NLS-1$
		ti.setData(attr);
		return ti;
	}
	
	/**
	 * Unlike addFDAttrItem, the index is not checked here; addDataSet clamps it first, and
	 * initData passes consecutive positions starting at 0.
	 */
	private TreeItem addDataSetItem(DataSet set, int idx) {
		TreeItem ti = new TreeItem(dsTree, 0, idx);
		ti.setText(set.getName());
		ti.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/dataset.png")); //$NON-NLS-1$
		ti.setData(set);
		return ti;
	}

	/**
	 * Covers the name, key, layout and event widgets; the read-only referenced-data-sets field and
	 * its button are not switched here.
	 */
	private void setDataSetSectionEnabledState(boolean enabled) {
		dsNameTxt.setEnabled(enabled);
		dsKeyCmb.setEnabled(enabled);
		dsDataLayoutCmb.setEnabled(enabled);
		dsEvtTable.setEnabled(enabled);
	}
	
	/**
	 * Switches every open option and I-O checkbox together; callers that enable the area then call
	 * setIOOperationEnabledStates to narrow the operation checkboxes.
	 */
	private void setReferencedSectionEnabledState(boolean enabled) {
		openModeLbl.setEnabled(enabled);
		openModeCmb.setEnabled(enabled);
		openLockModeLbl.setEnabled(enabled);
		openLockModeCmb.setEnabled(enabled);
		openExclusiveBtn.setEnabled(enabled);
		wrOpenBtn.setEnabled(enabled);
		ioCreatesBtn.setEnabled(enabled);
		wrDeclarativesBtn.setEnabled(enabled);
		wrReadBtn.setEnabled(enabled);
		wrReadNextBtn.setEnabled(enabled);
		wrReadPrevBtn.setEnabled(enabled);
		wrDeleteBtn.setEnabled(enabled);
		wrCloseBtn.setEnabled(enabled);
		wrCommitBtn.setEnabled(enabled);
		wrRollbackBtn.setEnabled(enabled);
		wrDeleteRecBtn.setEnabled(enabled);
		wrWriteBtn.setEnabled(enabled);
		wrRewriteBtn.setEnabled(enabled);
	}
	
	/**
	 * Does nothing without a project. Otherwise it asks PluginUtilities for entries, passing true
	 * where the link handler passes false, and adds each returned entry to the model and to the
	 * table.
	 */
	private void fdImportBtnClicked() {
		IProject prj = editor.getScreenProgram().getProject();
		if (prj == null) {
			return;
		}
		FileEntry[] entr = PluginUtilities.getFileEntries(getEditor().getSite().getShell(), prj, null, true);
		for (int i = 0; i < entr.length; i++) {
			getScreenProgram().getFileSection().addFDEntry(entr[i]);
			addFileEntryItem(fdTable, entr[i]);
			makeDirty();
		}
	}
	
	/**
	 * Same flow as the import handler but passes false to getFileEntries; the chosen entries go
	 * into the same FD list and table.
	 */
	private void fdLinkBtnClicked() {
		IProject prj = editor.getScreenProgram().getProject();
		if (prj == null) {
			return;
		}
		FileEntry[] entr = PluginUtilities.getFileEntries(getEditor().getSite().getShell(), prj, null, false);
		for (int i = 0; i < entr.length; i++) {
			getScreenProgram().getFileSection().addFDEntry(entr[i]);
			addFileEntryItem(fdTable, entr[i]);
			makeDirty();
		}
	}

	/**
	 * Removes the selected row and the FileEntry stored as its data from the model; nothing
	 * happens without a selection.
	 */
	private void fdRemoveBtnClicked() {
		int index = fdTable.getSelectionIndex();
		if (index >= 0) {
			getScreenProgram().getFileSection().removeFDEntry((FileEntry)fdTable.getItem(index).getData());
			fdTable.remove(index);
			makeDirty();
		}		
	}

	/**
	 * Same flow as fdImportBtnClicked, with the entries going into the SL list and table.
	 */
	private void slImportBtnClicked() {
		IProject prj = editor.getScreenProgram().getProject();
		if (prj == null) {
			return;
		}
		FileEntry[] entr = PluginUtilities.getFileEntries(getEditor().getSite().getShell(), prj, null, true);
		for (int i = 0; i < entr.length; i++) {
			getScreenProgram().getFileSection().addSLEntry(entr[i]);
			addFileEntryItem(slTable, entr[i]);
			makeDirty();
		}
	}
	
	/**
	 * Same flow as fdLinkBtnClicked, with the entries going into the SL list and table.
	 */
	private void slLinkBtnClicked() {
		IProject prj = editor.getScreenProgram().getProject();
		if (prj == null) {
			return;
		}
		FileEntry[] entr = PluginUtilities.getFileEntries(getEditor().getSite().getShell(), prj, null, false);
		for (int i = 0; i < entr.length; i++) {
			getScreenProgram().getFileSection().addSLEntry(entr[i]);
			addFileEntryItem(slTable, entr[i]);
			makeDirty();
		}
	}

	/**
	 * Removes the selected SL row and its entry from the model; nothing happens without a
	 * selection.
	 */
	private void slRemoveBtnClicked() {
		int index = slTable.getSelectionIndex();
		if (index >= 0) {
			getScreenProgram().getFileSection().removeSLEntry((FileEntry)slTable.getItem(index).getData());
			slTable.remove(index);
			makeDirty();
		}		
	}
	
	/**
	 * Same flow as fdImportBtnClicked, with the entries going into the declarative list and table.
	 */
	private void declImportBtnClicked() {
		IProject prj = editor.getScreenProgram().getProject();
		if (prj == null) {
			return;
		}
		FileEntry[] entr = PluginUtilities.getFileEntries(getEditor().getSite().getShell(), prj, null, true);
		for (int i = 0; i < entr.length; i++) {
			getScreenProgram().getFileSection().addDeclarativeEntry(entr[i]);
			addFileEntryItem(declTable, entr[i]);
			makeDirty();
		}
	}
	
	/**
	 * Same flow as fdLinkBtnClicked, with the entries going into the declarative list and table.
	 */
	private void declLinkBtnClicked() {
		IProject prj = editor.getScreenProgram().getProject();
		if (prj == null) {
			return;
		}
		FileEntry[] entr = PluginUtilities.getFileEntries(getEditor().getSite().getShell(), prj, null, false);
		for (int i = 0; i < entr.length; i++) {
			getScreenProgram().getFileSection().addDeclarativeEntry(entr[i]);
			addFileEntryItem(declTable, entr[i]);
			makeDirty();
		}
	}

	/**
	 * Removes the selected declarative row and its entry from the model; nothing happens without a
	 * selection.
	 */
	private void declRemoveBtnClicked() {
		int index = declTable.getSelectionIndex();
		if (index >= 0) {
			getScreenProgram().getFileSection().removeDeclarativeEntry((FileEntry)declTable.getItem(index).getData());
			declTable.remove(index);
			makeDirty();
		}		
	}
	
	/**
	 * Shows the selected data set in the detail widgets. The name is written with the modify
	 * listener detached, so this display step neither renames the set nor marks the editor dirty.
	 * The FD name is matched case-insensitively against the layout combo. On a match, the layout
	 * is reloaded to fill the keys, detect a sort format and select the stored key; otherwise the
	 * layout selection and key list are cleared.
	 */
	private void dsTreeSelchange() {
		if (dsTree.getSelectionCount() == 0) {
			return;
		}
		DataSet sel = (DataSet)dsTree.getSelection()[0].getData();
		if (dsNameTxtModifyL != null) {
			dsNameTxt.removeModifyListener(dsNameTxtModifyL);
		}
		dsNameTxt.setText(sel.getName());
		if (dsNameTxtModifyL != null) {
			dsNameTxt.addModifyListener(dsNameTxtModifyL);
		}
		boolean isSort = false;
		if (sel.getFDName() != null) {
			int idx = -1;
			for (int i = 0; i < dsDataLayoutCmb.getItemCount(); i++) {
				if (dsDataLayoutCmb.getItem(i).equalsIgnoreCase(sel.getFDName())) {
					idx = i;
					break;
				}
			}
			if (idx >= 0) {
				dsDataLayoutCmb.select(idx);
				ScreenFD_SL scrFD = PluginUtilities.getDataLayout(getDataLayoutFile(sel.getFDName()));
				fillDsKeyCmb(scrFD);
				// isSort decides whether fillDsTable shows the two procedure rows or the eight
				// record event rows.
				isSort = scrFD.getFileDescriptor().getFileFormat().getValue() == FileFormat.SORT;
				if (sel.getKeyName() != null) {
					// A stored key name missing from the reloaded layout leaves the key combo with
					// no selection.
					int keyIdx = dsKeyCmb.indexOf(sel.getKeyName());
					if (keyIdx >= 0) {
						dsKeyCmb.select(keyIdx);
					}
				}
			} else {
				dsDataLayoutCmb.deselectAll();
				dsKeyCmb.removeAll();
			}
		} else {
			dsDataLayoutCmb.deselectAll();
			dsKeyCmb.removeAll();			
		}
		fillRefDataSetsTxt(sel);
		fillDsTable(sel, isSort);
		setDataSetSectionEnabledState(true);
	}
	
	/**
	 * Formats each reference as an angle-bracket pair of data set name and key name, using the
	 * field name when there is no key, with commas between pairs. Example: references (ORD, key
	 * ORDKEY) and (CUST, no key, field CUSTID) give <ORD,ORDKEY>,<CUST,CUSTID>. A null array gives
	 * an empty field.
	 */
	private void fillRefDataSetsTxt(DataSet sel) {
		RefDataSetInfo[] refSets = sel.getReferencedDataSets();
		if (refSets != null) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < refSets.length; i++) {
				builder.append("<"); //$NON-NLS-1$
				builder.append(refSets[i].getDataSetName());
				builder.append(","); //$NON-NLS-1$
				if (refSets[i].getKeyName() != null) {
					builder.append(refSets[i].getKeyName());
				} else {
					builder.append(refSets[i].getFieldName());
				}
				builder.append(">"); //$NON-NLS-1$
				if (i < refSets.length - 1) {
					builder.append(","); //$NON-NLS-1$
				}
			}
			refDataSetsTxt.setText(builder.toString());
		} else {
			refDataSetsTxt.setText(""); //$NON-NLS-1$
		}
	}
	
	/**
	 * Loads the selected FD's attributes into the open options, checkboxes and event rows. The
	 * file format comes from the FD's layout, or from a default FileFormat when no layout file is
	 * known. The format decides the open-mode list and whether the area is enabled.
	 */
	private void fdAttrTreeSelchange() {
		if (fdAttrTree.getSelectionCount() == 0) {
			return;
		}
		FDAttributes fa = (FDAttributes)fdAttrTree.getSelection()[0].getData();
		wrOpenBtn.setSelection(fa.isWriteOpen());
		ioCreatesBtn.setSelection(fa.isIoCreates());
		FileFormat fileFormat;
		ScreenFD_SL scrFD = null;
		IFile dataLayoutFile;
		if ((dataLayoutFile = getDataLayoutFile(fa.getFDName())) != null) {
			scrFD = PluginUtilities.getDataLayout(dataLayoutFile);
			fileFormat = scrFD.getFileDescriptor().getFileFormat(); 
		} else {
			fileFormat = new FileFormat();
		}
		fillOpenModeCmb(fileFormat);
		int index = fa.getOpenMode().getValue();
		// Without a layout, input is treated as allowed.
		boolean openInput = scrFD != null ? scrFD.getFileDescriptor().getAssignDevice().isOpenInputAllowed() : true;
		// open modes: 0 input, 1 output, 2 extend, 3 i-o
		if (index < openModeCmb.getItemCount()) {
			// A stored input or I-O mode becomes output when the device refuses input. Example:
			// stored 3, the format allows I-O (four items) and the device refuses input, so the
			// index becomes 1.
			if ((index == 3 || index == 0) && !openInput) {
				index = 1;
			}
		} else {
			// The stored mode lies past the list, as when I-O is stored but the format offers only
			// three modes. The fallback is I-O if allowed, else input if the device allows it,
			// else output. Example: stored 3, three items, input allowed, so the index becomes 0.
			if (fileFormat.isOpenIOAllowed()) {
				index = 3;
			} else if (openInput) {
				index = 0;
			} else {
				index = 1;
			}
		}
		// Only the combo shows the adjusted mode; the attributes keep their stored value until the
		// user picks a mode.
		openModeCmb.select(index);		
		openExclusiveBtn.setSelection(fa.isExclusive());
		openLockModeCmb.select(fa.getOpenLockMode().getValue());
		wrDeclarativesBtn.setSelection(fa.isWriteDeclaratives());
		wrReadBtn.setSelection(fa.isWriteRead());
		wrReadNextBtn.setSelection(fa.isWriteReadNext());
		wrReadPrevBtn.setSelection(fa.isWriteReadPrevious());
		wrWriteBtn.setSelection(fa.isWriteWrite());
		wrRewriteBtn.setSelection(fa.isWriteRewrite());
		wrDeleteRecBtn.setSelection(fa.isWriteDeleteRecord());
		wrDeleteBtn.setSelection(fa.isWriteDelete());
		wrCloseBtn.setSelection(fa.isWriteClose());
		wrCommitBtn.setSelection(fa.isWriteCommit());
		wrRollbackBtn.setSelection(fa.isWriteRollback());
		if (fileFormat.getValue() != FileFormat.SORT) {
			setReferencedSectionEnabledState(true);
			// The I-O checkboxes are computed from the stored Open flag and the adjusted mode
			// index.
			setIOOperationEnabledStates(fa.isWriteOpen(), index, fileFormat.getValue());
		} else {
			setReferencedSectionEnabledState(false);		
		}
		// Rows 0 to 3 show after close, after open, before close and before open; a null paragraph
		// writes an empty cell so the previous FD's text does not remain.
		if (fa.getAfterClose() != null) {
			referencedProcTable.getItem(0).setText(1, fa.getAfterClose());
		} else {
			referencedProcTable.getItem(0).setText(1, ""); //$NON-NLS-1$
		}
		if (fa.getAfterOpen() != null) {
			referencedProcTable.getItem(1).setText(1, fa.getAfterOpen());
		} else {
			referencedProcTable.getItem(1).setText(1, ""); //$NON-NLS-1$
		}
		if (fa.getBeforeClose() != null) {
			referencedProcTable.getItem(2).setText(1, fa.getBeforeClose());
		} else {
			referencedProcTable.getItem(2).setText(1, ""); //$NON-NLS-1$
		}
		if (fa.getBeforeOpen() != null) {
			referencedProcTable.getItem(3).setText(1, fa.getBeforeOpen());
		} else {
			referencedProcTable.getItem(3).setText(1, ""); //$NON-NLS-1$
		}
	}
	
	/**
	 * IOAllowedOperations decides, from the Open flag, the open mode index and the file format
	 * value, which of the eleven operation checkboxes are enabled; the Open, i-o creates and
	 * Exclusive controls are left as they are.
	 */
	private void setIOOperationEnabledStates(boolean writeOpen, int selIndex, int fileFmtVal) {
		IOAllowedOperations ioAllowOps = IOAllowedOperations.get(writeOpen, selIndex, fileFmtVal);
		wrDeclarativesBtn.setEnabled(ioAllowOps.isAllowDeclaratives());
		wrReadBtn.setEnabled(ioAllowOps.isAllowRead());
		wrReadNextBtn.setEnabled(ioAllowOps.isAllowReadNext());
		wrReadPrevBtn.setEnabled(ioAllowOps.isAllowReadPrevious());
		wrWriteBtn.setEnabled(ioAllowOps.isAllowWrite());
		wrRewriteBtn.setEnabled(ioAllowOps.isAllowRewrite());
		wrDeleteRecBtn.setEnabled(ioAllowOps.isAllowDeleteRecord());
		wrDeleteBtn.setEnabled(ioAllowOps.isAllowDelete());
		wrCloseBtn.setEnabled(ioAllowOps.isAllowClose());
		wrCommitBtn.setEnabled(ioAllowOps.isAllowCommit());
		wrRollbackBtn.setEnabled(ioAllowOps.isAllowRollback());
	}
	
	/**
	 * Lists the first three open modes and adds the fourth only when the format allows I-O,
	 * selecting it in that case; both callers then select their own index over this.
	 */
	private void fillOpenModeCmb(FileFormat ff) {
		openModeCmb.removeAll();
		OpenMode openMode = new OpenMode();
		openModeCmb.add(openMode.getName(0));
		openModeCmb.add(openMode.getName(1));
		openModeCmb.add(openMode.getName(2));
		if (ff.isOpenIOAllowed()) {
			openModeCmb.add(openMode.getName(3));
			openModeCmb.select(3);			
		}
	}
	
	/**
	 * Adds one entry per key setting of the layout, using the key's name or, when that is null or
	 * empty, its field name list; dsKeyCmbSelchange stores whichever text is shown.
	 */
	private void fillDsKeyCmb(ScreenFD_SL sFD) {
		KeyList kl = sFD.getFileDescriptor().getKeys();
		int ksetCnt = kl.getSettingCount();
		dsKeyCmb.removeAll();
		for (int i = 0; i < ksetCnt; i++) {
			Key sKey = (Key)kl.getSettingAt(i);
			String keyName = sKey.getName() != null && sKey.getName().length() > 0 
			? sKey.getName() : sKey.getFieldNameList();
			dsKeyCmb.add(keyName);
		}		
	}
	
	/**
	 * Copies the typed text into the selected data set's name and tree label on each modification;
	 * with nothing selected the edit is ignored.
	 */
	private void dsNameTxtModify() {
		if (dsTree.getSelectionCount() > 0) {
			((DataSet)dsTree.getSelection()[0].getData()).setName(dsNameTxt.getText());
			dsTree.getSelection()[0].setText(dsNameTxt.getText());
			makeDirty();
		}
	}

    /**
     * Skipped while programSelection is set, so find-result navigation leaves the editor clean.
     */
    @Override
    protected void makeDirty() {
        if (!programSelection) {
        	super.makeDirty();
        }
    }
    
	/**
	 * Applies a new data layout to the selected data set. The combo is enabled only after a data
	 * set has been selected, so a tree selection is assumed to exist. Keys and event rows are
	 * rebuilt from the new layout. The previous FD's attributes are dropped when no data set uses
	 * that FD any more. Attributes for the new FD are created with a default open mode when
	 * missing. A selection index below zero instead clears the keys and the data set's FD name.
	 */
	private void dsDataLayoutCmbSelchange() {
		int index;
		if ((index = dsDataLayoutCmb.getSelectionIndex()) >= 0) {
			ScreenFD_SL scrFD = PluginUtilities.getDataLayout(getDataLayoutFile(dsDataLayoutCmb.getItem(index)));
			fillDsKeyCmb(scrFD);
			DataSet dataSet = (DataSet)dsTree.getSelection()[0].getData();
			dataSet.setFDName(scrFD.getFdName());
			fillDsTable(dataSet, scrFD.getFileDescriptor().getFileFormat().getValue() == FileFormat.SORT);
			FileSection fileSection = getScreenProgram().getFileSection();
			if (lastDsDataLayoutSelection >= 0) {
				// The previous FD is found through the combo index remembered last time and its
				// layout file, not from the data set, which already holds the new name.
				String fdName = PluginUtilities.getFDName(getDataLayoutFile(dsDataLayoutCmb.getItem(lastDsDataLayoutSelection)));
				DataSet[] sets = fileSection.getDataSets();
				boolean isRemoved = false;
				// isRemoved turns true once any data set still refers to that FD, ignoring case,
				// and ends the scan; attributes are removed only when none does. Example: sets A
				// and B use CUSTFD and A switches to ORDFD; B still matches, so CUSTFD keeps its
				// attributes.
				for (int i = 0; i < sets.length && !isRemoved; i++) {
					isRemoved |= sets[i].getFDName() != null && sets[i].getFDName().equalsIgnoreCase(fdName);
				}
				if (!isRemoved) {
					FDAttributes fda = fileSection.getFDAttributes(fdName);
					if (fda != null) {
						fileSection.removeFDAttributes(fda);
						removeFDAttrItem(fda);
					}					
				}
			}
			// Default open mode: I-O when the format allows it and the device allows input, input
			// when the format lacks I-O but input is allowed, and output whenever the device
			// refuses input.
			if (fileSection.getFDAttributes(scrFD.getFdName()) == null) {
				FDAttributes fda = new FDAttributes(scrFD.getFdName());
				if (scrFD.getFileDescriptor().getFileFormat().isOpenIOAllowed()) {
					if (scrFD.getFileDescriptor().getAssignDevice().isOpenInputAllowed()) {
						fda.setOpenMode(new OpenMode(OpenMode.I_O));
					} else {
						fda.setOpenMode(new OpenMode(OpenMode.OUTPUT));
					}
				} else {
					if (scrFD.getFileDescriptor().getAssignDevice().isOpenInputAllowed()) {
						fda.setOpenMode(new OpenMode(OpenMode.INPUT));
					} else {
						fda.setOpenMode(new OpenMode(OpenMode.OUTPUT));
					}
				}
				// For sequential access, read next and previous are cleared and the checkbox
				// enabled states are refreshed from the new defaults.
				if (scrFD.getFileDescriptor().getAccessMode().getValue() == 2) {
					fda.setWriteReadNext(false);
					fda.setWriteReadPrevious(false);
					setIOOperationEnabledStates(fda.isWriteOpen(), 
							fda.getOpenMode().getValue(), 
							scrFD.getFileDescriptor().getFileFormat().getValue());
				}
				fileSection.addFDAttributes(fda);
				// Appended at the end of the referenced tree without being selected.
				addFDAttrItem(fda, fdAttrTree.getItemCount());
			}
		} else {
			dsKeyCmb.removeAll();
			((DataSet)dsTree.getSelection()[0].getData()).setFDName(null);
		}
		// Recorded after the work above, so the next change sees this layout as the previous one.
		lastDsDataLayoutSelection = dsDataLayoutCmb.getSelectionIndex();
		makeDirty();
	}
	
	/**
	 * Stores the chosen key text, which may be a field name list, as the data set's key name.
	 */
	private void dsKeyCmbSelchange() {
		((DataSet)dsTree.getSelection()[0].getData()).setKeyName(dsKeyCmb.getItem(dsKeyCmb.getSelectionIndex()));
		makeDirty();
	}
	
	/**
	 * Connects the widgets to their handlers. It runs after initData and the initial selections,
	 * so none of that setup reaches the handlers. Expanding or collapsing a section reflows the
	 * scrolled form so the layout follows the new size.
	 */
	@Override
	void addListeners(final ScrolledForm form0) {
		
		IExpansionListener el = IExpansionListener.expansionStateChangedAdapter(
			e -> form0.reflow(false));
		
		fdSec.addExpansionListener(el);
		slSec.addExpansionListener(el);

		fdImportBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> fdImportBtnClicked()));
		
		fdLinkBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> fdLinkBtnClicked()));
		
		fdRemoveBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> fdRemoveBtnClicked()));
		
		slImportBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> slImportBtnClicked()));
		
		slLinkBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> slLinkBtnClicked()));
		
		slRemoveBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> slRemoveBtnClicked()));
		
		declImportBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> declImportBtnClicked()));
		
		declLinkBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> declLinkBtnClicked()));
		
		declRemoveBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> declRemoveBtnClicked()));
			
		dsTree.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> dsTreeSelchange()));
						
		// The listener is also kept in a field so dsTreeSelchange can detach it while writing the
		// name.
		dsNameTxt.addModifyListener(dsNameTxtModifyL = 
			e -> dsNameTxtModify());
			
		dsDataLayoutCmb.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> dsDataLayoutCmbSelchange()));

		dsKeyCmb.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> dsKeyCmbSelchange()));
		
		// Both event tables share one edit handler; the tree passed in decides which owner object,
		// data set or FD attributes, receives the paragraph.
		dsEvtTable.addMouseListener(PropertyEditListener.mouseEdit(
		e -> handleEvtTableSelectionEvent(e, dsTree, dsEvtTable, dsEvtTableEditor)));
		
		referencedProcTable.addMouseListener(PropertyEditListener.mouseEdit(
		e -> handleEvtTableSelectionEvent(e, fdAttrTree, referencedProcTable, referencedProcTableEditor)));
			
		fdAttrTree.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> fdAttrTreeSelchange()));

		openModeCmb.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> openModeCmbSelchange()));

		openLockModeCmb.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> openLockModeCmbSelchange()));

		openExclusiveBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> openExclusiveBtnStatechange()));

		wrOpenBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrOpenBtnStatechange()));
		
		ioCreatesBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> ioCreatesBtnStatechange()));

		wrDeclarativesBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrDeclarativesBtnStatechange()));

		wrReadBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrReadBtnStatechange()));
		
		wrReadNextBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrReadNextBtnStatechange()));

		wrReadPrevBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrReadPrevBtnStatechange()));
	
		wrDeleteBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrDeleteBtnStatechange()));

		wrCloseBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrCloseBtnStatechange()));
		
		wrCommitBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrCommitBtnStatechange()));

		wrRollbackBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrRollbackBtnStatechange()));
		
		wrWriteBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrWriteBtnStatechange()));
		
		wrRewriteBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrRewriteBtnStatechange()));
		
		wrDeleteRecBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> wrDeleteRecBtnStatechange()));

		refDataSetsBtn.addSelectionListener(
			SelectionListener.widgetSelectedAdapter(
				e -> refDataSetsBtnPushed()));
	}
	
	/**
	 * Returns the first selected FD's attributes or null; the handlers below write to this object
	 * only when it is not null.
	 */
	private FDAttributes getSelectedFDAttrs() {
		return fdAttrTree.getSelectionCount() > 0 ? (FDAttributes)fdAttrTree.getSelection()[0].getData() : null;
	}
	
	private void wrRollbackBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteRollback(wrRollbackBtn.getSelection());
			makeDirty();
		}
	}

	private void wrWriteBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteWrite(wrWriteBtn.getSelection());
			makeDirty();
		}
	}

	private void wrRewriteBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteRewrite(wrRewriteBtn.getSelection());
			makeDirty();
		}
	}

	private void wrDeleteRecBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteDeleteRecord(wrDeleteRecBtn.getSelection());
			makeDirty();
		}
	}

	/**
	 * Opens the dialog for the selected data set, passing -1 instead of an entry index.
	 */
	private void refDataSetsBtnPushed() {
		if (dsTree.getSelectionCount() > 0) {
			openReferencedDataSetDialog((DataSet)
			dsTree.getSelection()[0].getData(), -1);
		}
	}
	
	/**
	 * Does nothing for a data set without an FD name. The dialog receives the data sets in tree
	 * order, the selected set's layout and the entry index. A null result changes nothing;
	 * otherwise the references are stored, shown again in the field and the editor is marked
	 * dirty.
	 */
	private void openReferencedDataSetDialog(DataSet sel, int selIndex) {
		if (sel.getFDName() == null) {
			return;
		}
		DataSet[] dataSets = new DataSet[dsTree.getItemCount()];
		ScreenFD_SL scrFD = PluginUtilities.getDataLayout(getDataLayoutFile(sel.getFDName()));
		TreeItem [] tis = dsTree.getItems();
		for (int i = 0; i < tis.length; i++) {
			dataSets[i] = (DataSet)tis[i].getData();
		}
		ReferencedDataSetsDialog refDsDialog = new ReferencedDataSetsDialog(editor.getEditorSite().getShell(), 
				dataSets, scrFD, sel, selIndex);
		RefDataSetInfo [] refDsInfo = refDsDialog.openDialog();
		if (refDsInfo != null) {
			sel.setReferencedDataSets(refDsInfo);
			fillRefDataSetsTxt(sel);
			makeDirty();
		}
	}

	protected void wrCommitBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteCommit(wrCommitBtn.getSelection());
			makeDirty();
		}
	}

	protected void wrCloseBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteClose(wrCloseBtn.getSelection());
			makeDirty();
		}
	}

	protected void wrDeleteBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteDelete(wrDeleteBtn.getSelection());
			makeDirty();
		}
	}

	protected void wrReadPrevBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteReadPrevious(wrReadPrevBtn.getSelection());
			makeDirty();
		}
	}

	protected void wrReadNextBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteReadNext(wrReadNextBtn.getSelection());
			makeDirty();
		}
	}

	protected void wrReadBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteRead(wrReadBtn.getSelection());
			makeDirty();
		}
	}

	protected void wrDeclarativesBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteDeclaratives(wrDeclarativesBtn.getSelection());
			makeDirty();
		}
	}

	/**
	 * Besides storing the flag, recomputes the allowed operations, which depend on it. The mode
	 * value comes from the combo's name-to-value data for the displayed text, and the format value
	 * is -1 when the FD has no known layout file.
	 */
	protected void wrOpenBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setWriteOpen(wrOpenBtn.getSelection());
			int fileFormatVal = -1;
			IFile dataLayoutFile = getDataLayoutFile(sel.getFDName());
			if (dataLayoutFile != null) {
				fileFormatVal = PluginUtilities.getDataLayout(dataLayoutFile).getFileDescriptor().getFileFormat().getValue();
			}
			setIOOperationEnabledStates(wrOpenBtn.getSelection(), 
					(Integer)openModeCmb.getData(openModeCmb.getText()), 
					fileFormatVal);
			makeDirty();
		}
	}
	
	protected void ioCreatesBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setIoCreates(ioCreatesBtn.getSelection());
		}
		makeDirty();
	}
	
	protected void openExclusiveBtnStatechange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setExclusive(openExclusiveBtn.getSelection());
			makeDirty();
		}
	}

	/**
	 * The combo index is used as the lock mode value, matching the value order used to fill the
	 * combo in initData.
	 */
	protected void openLockModeCmbSelchange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			sel.setOpenLockMode(new OpenLockMode(openLockModeCmb.getSelectionIndex()));
			makeDirty();
		}
	}

	/**
	 * Turns the displayed name back into its mode value through the combo data, stores it and
	 * recomputes which operations are enabled for the new mode.
	 */
	protected void openModeCmbSelchange() {
		FDAttributes sel = getSelectedFDAttrs();
		if (sel != null) {
			String text = openModeCmb.getItem(openModeCmb.getSelectionIndex());
			OpenMode openMode = new OpenMode(((Integer)openModeCmb.getData(text)).intValue());
			sel.setOpenMode(openMode);
			int fileFormatVal = -1;
			IFile dataLayoutFile = getDataLayoutFile(sel.getFDName());
			if (dataLayoutFile != null) {
				fileFormatVal = PluginUtilities.getDataLayout(dataLayoutFile).getFileDescriptor().getFileFormat().getValue();
			}
			setIOOperationEnabledStates(wrOpenBtn.getSelection(), openMode.getValue(), fileFormatVal);
			makeDirty();
		}		
	}

	/**
	 * Starts in-place paragraph editing when a value cell (column 1) of an event table is clicked.
	 * Clicks on the name column or outside any cell, or with no owner selected, do nothing. The
	 * owner is the selected data set or FD attributes. A data set uses the row label as its
	 * property id; FD attributes map rows 0 to 3 to afterClose, afterOpen, beforeClose and
	 * beforeOpen.
	 */
	private void handleEvtTableSelectionEvent(MouseEvent e, Tree tree, Table table, TableEditor editor) {
		if (tree.getSelectionCount() == 0) {
			return;
		}
		final Object sel = tree.getSelection()[0].getData();
		String str = ""; //$NON-NLS-1$
		String propName = ""; //$NON-NLS-1$
		int [] idxs = getItemForLocation(table, e.x, e.y);
		
		if (idxs == null) {
			return;
		}
		TableItem ti = table.getItem(idxs[0]);
		
		switch (idxs[1]) {
		case 0:
			break;
		case 1:
			final String ownerName;
			if (sel instanceof DataSet) {
				ownerName = ((DataSet)sel).getName();
				propName = ti.getText(0);
			} else {
				ownerName = ((FDAttributes)sel).getFDName();
				switch (idxs[0]) {
				case 0:
					propName = "afterClose"; //$NON-NLS-1$
					break;
				case 1:
					propName = "afterOpen"; //$NON-NLS-1$
					break;
				case 2:
					propName = "beforeClose"; //$NON-NLS-1$
					break;
				case 3:
					propName = "beforeOpen"; //$NON-NLS-1$
					break;
				default:
					propName = "afterClose"; //$NON-NLS-1$
					break;
				}
			}
			final String propertyId = propName;
			// Builds a suggested paragraph name from the owner name and the row label with spaces
			// turned into hyphens, then appends a counter from 0 while the registry already has
			// that name. Example: data set ORDERS and row After Read give ORDERS-After-Read, then
			// ORDERS-After-Read0, ORDERS-After-Read1 and so on.
			String baseName = ownerName + "-" + ti.getText(0).replace(' ', '-'); //$NON-NLS-1$
			String paragraphName = baseName;
			ResourceRegistry resReg = getScreenProgram().getResourceRegistry();
			int cnt = 0;
			while (resReg.getParagraph(paragraphName) != null) {
				paragraphName = baseName + cnt;
				cnt++;
			}
			final ParagraphEditor pe = new ParagraphEditor(null, paragraphName);
			pe.createEditor(table);
			// A reported value is stored on the owner and shown in the cell. When requested, the
			// event paragraphs editor is activated with that paragraph added and selected. A null
			// value clears both the property and the cell. Both branches end in makeDirty.
			pe.setListener(newValue -> {
					if (newValue != null) {
						setParagraphValue(sel, newValue.toString(), propertyId);
						ti.setText(1, newValue.toString());
						if (pe.shouldOpenEventEditor()) {
							final EventParagraphsEditor epe = this.editor.getEventParagraphsEditor();
							this.editor.activateEventParagraphsEditor();
							epe.setFocus();
							epe.addAndSelectParagraph(getScreenProgram().getEventParagraphs(), 
									newValue.toString(), 
									((ParagraphType)newValue).isUserParagraph());
						}
					} else {				
						setParagraphValue(sel, null, propertyId);
						ti.setText(1, ""); //$NON-NLS-1$
					}
					makeDirty();
				});
			// The editor parameter here is the table's TableEditor, which shadows the page's
			// editor field; the listener above uses this.editor to reach the page's editor.
			editor.setEditor(pe.getEditor(), ti, 1);
			// When the owner already has a paragraph, its name is loaded as the editor's value.
			if ((str = getParagraphValue(sel, propName)) != null) {
				pe.setValue(new ParagraphType(str));
			}
			pe.selectAll();
			pe.setFocus();		
			break;
		}
	}
	
	/**
	 * Hit-tests each cell of each row and returns {row, column} for the first cell that contains
	 * the point, or null when the click lies outside all cells.
	 */
	private int[] getItemForLocation(Table table, int x, int y) {
		TableItem [] tis = table.getItems();
		for (int i = 0; i < tis.length; i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (tis[i].getBounds(j).contains(x, y)) {
					return new int [] { 
						i, j
					};
				}
			}
		}
		return null;
	}
	
	/**
	 * Replaces a paragraph property by reflection. The old paragraph is unregistered from the
	 * resource registry for this owner and property. The new value is written through
	 * PropertyDescriptorRegistry.setProperty and through the descriptor's write method, and a
	 * non-null value is registered. Any exception stops the sequence at that step without being
	 * reported.
	 */
	private void setParagraphValue(Object obj, String paragraphValue, String propertyName) {
		try {
			PropertyDescriptor pd = PropertyDescriptorRegistry.getJPropertyDescriptor(obj.getClass(), propertyName);
			String oldObjName = (String)pd.getReadMethod().invoke(obj);
			if (oldObjName != null) {
				getScreenProgram().getResourceRegistry().unregisterParagraph(oldObjName, obj, propertyName);
			}
			PropertyDescriptorRegistry.setProperty(obj, propertyName, paragraphValue, null);
			pd.getWriteMethod().invoke(obj, paragraphValue);
			if (paragraphValue != null) {
				getScreenProgram().getResourceRegistry().registerParagraph(paragraphValue, obj, propertyName);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Reads the property through its descriptor's read method, returning null if the lookup or the
	 * call fails.
	 */
	private String getParagraphValue(Object obj, String propertyName) {
		try {
			PropertyDescriptor pd = PropertyDescriptorRegistry.getJPropertyDescriptor(obj.getClass(), propertyName);
			return (String)pd.getReadMethod().invoke(obj);
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * Each of these getters returns the data definition editor owned by the matching copy-file
	 * group.
	 */
	public DataDefinitionEditor getFDDefinitionEditor() {
		return fdGrp.getDataDefinitionEditor();
	}
	
	public DataDefinitionEditor getSLDefinitionEditor() {
		return slGrp.getDataDefinitionEditor();
	}

	public DataDefinitionEditor getDeclDefinitionEditor() {
		return declGrp.getDataDefinitionEditor();
	}
	
	/**
	 * Expands the section before activating the group's editor so the group is visible.
	 */
	public void activateFDDefinitionEditor() {
		fdSec.setExpanded(true);
		fdGrp.activateEditor();
	}
	
	public void activateSLDefinitionEditor() {
		slSec.setExpanded(true);
		slGrp.activateEditor();
	}
	
	public void activateDeclDefinitionEditor() {
		declSec.setExpanded(true);
		declGrp.activateEditor();
	}
}
