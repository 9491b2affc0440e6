/*
 * Builds the form page for editing the file descriptor's I/O paragraph settings. Three radio
 * buttons store a code-generation mode of 0, 1 or 2, and a two-column table lists the IOParagraph
 * entries of the descriptor's IOParagraphList. createFormContent builds the widgets, initData then
 * fills them from the model, and addListeners wires up the buttons and the table. Table rows must
 * stay in the same order as the list, because a click looks up the entry by row index; every edit
 * writes the model at once and marks the editor dirty.
 */
package com.veltera.filedesigner;

import com.veltera.filedesigner.propertysheet.IOParagraphEditor;
import com.veltera.filedesigner.types.IOParagraph;
import com.veltera.filedesigner.types.IOParagraphList;
import com.veltera.filedesigner.types.IOParagraphsCodeGeneration;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.TextEditor;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class IOHandlingPage extends DataLayoutPage {
    private Button useDfltBtn;
    private Button useUserGenBtn;
    private Button doNotGenBtn;
    private Button addBtn;
    private Button removeBtn;
    private Table ioParTable;
    private TableEditor ioParTableEditor;
    private Label errorLbl;
    /**
     * Rows whose index is below this count keep their name: clicking their name cell opens no
     * editor, and clicking any of their cells leaves Remove as it was.
     */
    private static final int FIXED_LINES = 12;


    IOHandlingPage(DataLayoutEditor editor) {
        super(editor, "iscobolscreenpainter.DataLayoutEditor.Page4",
                "IO Handling");
    }

    /**
     * Creates the pages content
     */
    protected void createFormContent(IManagedForm managedForm) {
    	ScrolledForm form = managedForm.getForm();
        form.setText("IO Handling");
        form.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/fdiohdlsec.png")); //$NON-NLS-1$
        FormToolkit toolkit = managedForm.getToolkit();

        Composite parent = form.getBody();
        parent.setLayout(new GridLayout());

        Section section = toolkit.createSection(parent, Section.TITLE_BAR);
        section.setText("IO Paragraphs");
        section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Composite composite = toolkit.createComposite(section);
        section.setClient(composite);
        composite.setLayout(new GridLayout());

        useDfltBtn = toolkit.createButton(composite, "Use Default Code Generation", SWT.RADIO);
        useUserGenBtn = toolkit.createButton(composite, "Use User-defined IO Paragraphs", SWT.RADIO);
        doNotGenBtn = toolkit.createButton(composite, "Do not generate any IO Paragraphs", SWT.RADIO);

        section = toolkit.createSection(parent, Section.TITLE_BAR);
        section.setText("User Defined IO Paragraphs");
        section.setLayoutData(new GridData(GridData.FILL_BOTH));

        composite = toolkit.createComposite(section);
        section.setClient(composite);
        // In this three-column grid the add button, remove button and error label share the first
        // row, and the table below spans two columns.
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);

        addBtn = toolkit.createButton(composite, "", SWT.PUSH);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.BEGINNING;

        addBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/add_item.gif"));
        addBtn.setLayoutData(gridData);
        removeBtn = toolkit.createButton(composite, "", SWT.PUSH);
        removeBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/remove_item.gif"));

        gridData = new GridData();
        gridData.horizontalAlignment = GridData.BEGINNING;
        removeBtn.setLayoutData(gridData);

        errorLbl = toolkit.createLabel(composite, "", SWT.RIGHT);
        errorLbl.setForeground(ColorConstants.red);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        errorLbl.setLayoutData(gridData);

        ioParTable = toolkit.createTable(composite, SWT.MULTI
                | SWT.FULL_SELECTION | SWT.BORDER);
        ioParTable.setLinesVisible(true);
        ioParTable.setHeaderVisible(true);
        ioParTableEditor = new TableEditor(ioParTable);
        // Makes an in-place cell editor stretch to the full width of its cell.
        ioParTableEditor.grabHorizontal = true;
        TableColumn col = new TableColumn(ioParTable, SWT.NONE);
        col.setWidth(150);
        col.setText("Item");
        col = new TableColumn(ioParTable, SWT.NONE);
        col.setWidth(350);
        col.setText("Value");
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 2;
        ioParTable.setLayoutData(gridData);

        // Every widget must exist before initData fills them and before addListeners attaches to
        // them.
        initData();
        addListeners(form);
        setContentPane(parent);

    }


	/* (non-Javadoc)
	 * @see com.veltera.filedesigner.DataLayoutPage#addListeners(org.eclipse.ui.forms.widgets.ScrolledForm)
	 */
	void addListeners(ScrolledForm sf) {
        // One listener serves all three radio buttons; SWT sends a selection event to the button
        // being deselected as well as to the one being selected, and each call recomputes the mode
        // from the current selections.
        SelectionListener  listener = SelectionListener.widgetSelectedAdapter(event-> ioParBtnStatechanged());

        useDfltBtn.addSelectionListener(listener);
        useUserGenBtn.addSelectionListener(listener);
        doNotGenBtn.addSelectionListener(listener);
        // Clicks on the table go through PropertyEditListener.mouseEdit, which leads to an
        // in-place editor for the clicked cell.
        ioParTable.addMouseListener(PropertyEditListener.mouseEdit(event -> handleIOParTableSelectionEvent(event)));
        addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event-> addIOPar()));
        removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event-> removeIOPar()));

    }

    private void addIOPar() {
        IOParagraphList ioPars = getFileDescriptor().getIOParagraphs();
        IOParagraph ioPar = (IOParagraph) ioPars.createNew();
        // The row is appended to the table and tagged with its IOParagraph, which removeIOPar
        // later uses to find the entry in the list.
        TableItem ti = new TableItem(ioParTable, SWT.NONE);
        // The base name is the FD name plus -Start with its spaces turned into hyphens, and only
        // then goes through getNewName, so for an FD named CUST FILE the base is CUST-FILE-Start.
        String name = ioPars.getNewName((getDataLayout().getFdName()
                + "-Start").replace(' ', '-'));
        ti.setText(0, name);
        ioPar.setName(name);
        ioPars.addSetting(ioPar);
        ti.setData(ioPar);
        this.makeDirty();
    }

    private void removeIOPar() {
        TableItem[] tis = ioParTable.getSelection();
        IOParagraphList ioPars = getFileDescriptor().getIOParagraphs();

        // Each selected row's IOParagraph, stored as the row's data, is removed from the list
        // before the row is disposed, so the table and the list shrink together.
        if (tis != null && tis.length > 0) {
            for (int i = 0; i < tis.length; i++) {
                ioPars.removeSetting((IOParagraph) tis[i].getData());
                tis[i].dispose();
            }
        }
        // Remove stays disabled until a row at or beyond FIXED_LINES is clicked again; the page is
        // marked dirty even when nothing was selected.
        removeBtn.setEnabled(false);
        this.makeDirty();
    }

    /**
     * Finds the cell under a point by testing each row's bounds column by column; returns {row,
     * column}, or null when the point hits no cell, for example below the last row.
     */
    private int[] getItemForLocation(Table theTable, int x, int y) {
        TableItem[] tis = theTable.getItems();
        for (int rowIndex = 0; rowIndex < tis.length; rowIndex++) {
            for (int i = 0; i < theTable.getColumnCount(); i++) {
                final Rectangle bounds = tis[rowIndex].getBounds(i);
                if (bounds.contains(x, y))
                    return new int[] { rowIndex, i };
            }
        }
        return null;
    }

    private void handleIOParTableSelectionEvent(MouseEvent event) {
    	final int[] itemForLocation = getItemForLocation(ioParTable, event.x, event.y);
        // Clicks that hit no cell do nothing.
        if(itemForLocation == null)
        	return;
        final int theRow = itemForLocation[0];
        final int theCol = itemForLocation[1];
        if(theRow >= FIXED_LINES) {
            removeBtn.setEnabled(true);
        }
        final TableItem ti = ioParTable.getItem(theRow);
        IOParagraphList ioPars = getFileDescriptor().getIOParagraphs();
        // The row index doubles as the list index, which holds because initData and addIOPar build
        // rows in list order and removeIOPar removes from both.
        final IOParagraph ioPar = (IOParagraph) ioPars.getSettingAt(theRow);
        final String originalName = ioPar.getName();
        switch (theCol) {
        case 0:
        	if(theRow < FIXED_LINES) {
        		return;
        	}
            final CellEditor editor = new TextEditor();
            // An empty or null name is refused; a name equal to the original, ignoring case, or
            // not used by any paragraph is accepted; anything else is a duplicate. Renaming
            // X-Start to x-start is accepted because of the case-insensitive match with the
            // original.
            editor.setValidator(value -> {
				String v = (String) value;
				if (v == null
						|| v.length() == 0) {
					return ISPBundle.getString("null_not_allowed_msg"); //$NON-NLS-1$
				} else if ((originalName != null && originalName
						.equalsIgnoreCase(v))
						|| ioPars.getParagraphByName(v) == null) {
					return null;
				} else {
					return ISPBundle.getString("dupl_name_msg");
				}
			});
            editor.createEditor(ioParTable);
            // On each value change, a valid name updates the model and the cell and clears the
            // error label; an invalid non-null value shows the validator's message instead.
            editor.setListener(value -> {
				String v = (String) value;
				if (editor.isValueValid()) {
					ioPar.setName(v);
					ti.setText(0, v);
					errorLbl.setText("");
					makeDirty();
				} else {
					if (v != null) {
						errorLbl.setText(editor
								.getErrorMessage());
					} else {
						errorLbl.setText("");
					}
				}
			});
            // The editor control, already created in the table, is placed over the name cell,
            // filled with the current name and fully selected so that typing replaces it.
            ioParTableEditor.setEditor(editor.getEditor(), ti, 0);
            editor.setValue(originalName);
            editor.selectAll();
            editor.setFocus();
            break;
        case 1:
        	// Builds the suggested paragraph name from the FD name and the entry name, with spaces
        	// turned into hyphens; FD CUST and entry Open File give CUST-Open-File, which then
        	// goes through getNewParName.
        	final String parName = getDataLayout().getFdName() + "-"
                    + ioPar.getName().replace(' ', '-');
			
            IOParagraphEditor pEditor = new IOParagraphEditor(ioPars.getNewParName(parName), getFileDescriptor());
            pEditor.createEditor(ioParTable);
            // A chosen paragraph is stored and shown; if the editor asks for it, the event
            // paragraphs editor is activated and the paragraph is added and selected there. A null
            // value clears both the paragraph name and the cell, and either way the page becomes
            // dirty.
            pEditor.setListener(value -> {
				if (value != null) {
					ioPar.setParagraphName(value.toString());
					ti.setText(1, value.toString());					
					if(pEditor.shouldOpenEventEditor()) {
						EventParagraphsEditor evEditor = this.editor.getEventParagraphsEditor();
						this.editor.activateEventParagraphsEditor();
						evEditor.setFocus();
						evEditor.addAndSelectParagraph(getDataLayout().getEventParagraphs(),
								(value).toString(), true);
					}
				} else {
					ioPar.setParagraphName(null);
					ti.setText(1, "");
				}
				makeDirty();
			});
            ioParTableEditor.setEditor(pEditor.getEditor(), ti, 1);
            // Preselects the current paragraph only when one is set.
            if (ioPar.getParagraphName() != null) {
                pEditor.setValue(new ParagraphType(ioPar.getParagraphName()));
            }
            pEditor.selectAll();
            pEditor.setFocus();
        }
    }

    private void ioParBtnStatechanged() {
        FileDescriptor fd = getFileDescriptor();
        // The mode is 0 for default generation, 1 for user-defined paragraphs, and 2 whenever
        // neither of those two buttons is selected.
        int codeGen = IOParagraphsCodeGeneration.USE_DEFAULTS;
        if (useDfltBtn.getSelection()) {
            codeGen = IOParagraphsCodeGeneration.USE_DEFAULTS;
        } else if (useUserGenBtn.getSelection()) {
            codeGen = IOParagraphsCodeGeneration.USE_USER_DEFINED;
        } else {
            codeGen = IOParagraphsCodeGeneration.DO_NOT_GENERATE;
        }
        fd.setIOParagraphsCodeGen(new IOParagraphsCodeGeneration(codeGen));
        this.makeDirty();
    }

  /**
   * Initializes the page field data from the file descriptor
   */

    void initData() {
        FileDescriptor fd = getFileDescriptor();
        IOParagraphsCodeGeneration ioParGen = fd.getIOParagraphsCodeGen();
        // A stored value outside 0 to 2 leaves no radio button selected.
        useDfltBtn.setSelection(ioParGen.getValue() == IOParagraphsCodeGeneration.USE_DEFAULTS);
        useUserGenBtn.setSelection(ioParGen.getValue() == IOParagraphsCodeGeneration.USE_USER_DEFINED);
        doNotGenBtn.setSelection(ioParGen.getValue() == IOParagraphsCodeGeneration.DO_NOT_GENERATE);

        IOParagraphList ioPars = fd.getIOParagraphs();
        int nioPars = ioPars.getSettingCount();
        // The table is rebuilt from scratch in list order, with each row tagged with its
        // IOParagraph; a paragraph with no paragraph name leaves the second cell blank.
        ioParTable.removeAll();
        for (int i = 0; i < nioPars; i++) {
            IOParagraph ioPar = (IOParagraph) ioPars.getSettingAt(i);
            TableItem ti = new TableItem(ioParTable, SWT.NONE);
            ti.setText(0, ioPar.getName());
            if (ioPar.getParagraphName() != null) {
                ti.setText(1, ioPar.getParagraphName());
            }
            ti.setData(ioPar);
        }
        // Nothing is selected after rebuilding, so Remove starts disabled.
        removeBtn.setEnabled(false);
    }

   
	/**
	 * Sets the focus to a specific property for this page.
	 * 
	 * @param reference the match references to set the focus to
	 */
	public boolean selectProperty(FindInObjectMatchReference[] reference) {
		boolean selected = true;
		
		// An empty reference array selects nothing and returns false.
		if (reference.length == 0) {
			return false;
		}
		String name = reference[0].getName();
		
		// Property names are matched exactly.
		if (name.equals("IO Paragraph Code Gen.")) {
			getDLEditor().activateIOHandlingPage();
			useDfltBtn.setFocus();
		} else if (name.equals("IO Paragraphs")) {
			getDLEditor().activateIOHandlingPage();
			// The second reference gives the row to select and is used only when it exists and
			// lies within the table; the method still returns true when no row could be selected.
			if (reference.length > 1 && ioParTable.getItemCount() > reference[1].getIndex()) {
				ioParTable.setFocus();
				ioParTable.select(reference[1].getIndex());
			}
		} else {
			selected = false;
		}
		
		return selected;
	}
}
