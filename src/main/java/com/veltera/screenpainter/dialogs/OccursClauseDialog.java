/*
 * Builds a modal settings dialog that lets the user edit the occurs clause of one VariableType and
 * hands back a new OccursClause. createDialogArea lays out the widgets, loads them from the
 * variable's current clause and wires listeners. A set of set...Enabled helpers, called from those
 * listeners, keeps each group usable only when its controlling check box or radio button allows
 * it. When OK is pressed, makeOccursClause reads the widgets back and checks them; a failed check
 * shows an error box and keeps the dialog open. A nested OrderDialog reorders the comma-joined
 * field names of one key.
 */
package com.veltera.screenpainter.dialogs;

import static org.eclipse.swt.events.SelectionListener.widgetSelectedAdapter;

import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.ComboEditor;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Owns all of its widgets as fields, so the enabling helpers and listeners can reach any control
 * after createDialogArea has built them; none of those fields is set before that method runs.
 */
public class OccursClauseDialog extends Dialog {
    /**
     * Variable whose clause is edited; its name, level, children and current OccursClause feed the
     * initial widget contents.
     */
    private VariableType vt;
    /**
     * Result of the last successful makeOccursClause, read by openDialog; set to null when
     * validation fails.
     */
    private OccursClause Return;
    /**
     * When false the dialog is read-only: the whole mask starts disabled and openDialog returns
     * null even after OK.
     */
    private boolean enabled;

    private Text fieldNameTxt;

    private Button occursBtn;

    private Button occFixedBtn;
    private Button occVarBtn;

    private Button keysBtn;
    private Button indexBtn;
    private Button dynamicBtn;

    private Text occSizeTxt;
    private Text occMinTxt;
    private Text occMaxTxt;
    private Text occDepOnTxt;

    private Table fieldsTable;
    private Table keysTable;
    private Button orderBtn;
    private Button addKeyBtn;
    private Button removeKeyBtn;
    private Button removeAllKeysBtn;

    private Text indexTxt;
    private org.eclipse.swt.widgets.List indexList;
    private Text capacityTxt;
    private Button addIndexBtn;
    private Button removeIndexBtn;
    private Button removeAllIndexesBtn;

    /**
     * Created on first use by getTableFont and shared by both tables, so close can dispose it
     * exactly once.
     */
    private Font tableFont;

    private Label occSizeLbl;
    private Label occMaxLbl;
    private Label occMinLbl;
    private Label occDepOnLbl;
    
    private Label indexNameLbl;
    private Label indexListLbl;
    private Label fieldsLbl;
    private Label keysLbl;
    private Label capacityLbl;
    /**
     * Hosts the Asc/Desc combo that handleKeysTableMouseDown places over column 0 of a key row.
     */
    private TableEditor keysEditor;

    /**
     * Column 0 texts of the key table; makeOccursClause treats any text other than ASC as
     * descending.
     */
    private final static String ASC = "Asc";
    private final static String DESC = "Desc";
    

    public OccursClauseDialog(Shell parent, VariableType vt, boolean enabled) {
        super(parent);
        this.vt = vt;
        this.enabled = enabled;
    }

    /**
     * Blocks in open() until the dialog closes; returns null on Cancel, on close, or when the
     * dialog was read-only.
     */
    public OccursClause openDialog() {
        if (open() == OK && enabled)
            return Return;
        else
            return null;
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Occurs Clause settings");
    }

    /**
     * Reads the widgets into the clause returned by OccursClause.getOccurs() and throws an
     * Exception whose message is shown to the user on the first invalid field. Dynamic takes
     * precedence: when checked only the capacity text is stored, unvalidated, and fixed/variable
     * sizes, keys and indexes are ignored.
     */
    private OccursClause makeOccursClause() throws Exception {
        OccursClause occurs = OccursClause.getOccurs();
        // With Occurs unchecked the clause is returned without any of the flags below being set.
        if (!occursBtn.getSelection()) {
            return occurs;
        }
        occurs.setOccurs(true);
        if (dynamicBtn.getSelection()) {
            occurs.setDynamic(true);
            occurs.setCapacity(capacityTxt.getText());
        }
        else {
            // Fixed and Variable are radio buttons, so exactly one path below applies; Variable is
            // assumed whenever Fixed is not selected.
            if (occFixedBtn.getSelection()) {
                String s = occSizeTxt.getText();
                if (s.length() == 0)
                    throw new Exception("The 'Size' field cannot be empty");
                int value = 0;
                try {
                    value = Integer.parseInt(s);
                }
                catch (NumberFormatException nfe) {
                    throw new Exception(
                            "The 'Size' field must contain a numeric value");
                }
                // Zero and negatives are rejected; "0" fails here, "5" passes and becomes the
                // times value.
                if (value <= 0)
                    throw new Exception(
                            "The 'Size' field must contain a value > 0");
                occurs.setFixed(true);
                occurs.setTimes(value);
            }
            else {
                int min;
                int max;
                String minS = occMinTxt.getText();
                if (minS.length() == 0)
                    throw new Exception("The 'Min' field cannot be empty");
                try {
                    min = Integer.parseInt(minS);
                }
                catch (NumberFormatException nfe) {
                    throw new Exception(
                            "The 'Min' field must contain a numeric value");
                }
                if (min <= 0)
                    throw new Exception(
                            "The 'Min' field must contain a value > 0");
                String maxS = occMaxTxt.getText();
                if (maxS.length() == 0)
                    throw new Exception("The 'Max' field cannot be empty");
                try {
                    max = Integer.parseInt(maxS);
                }
                catch (NumberFormatException nfe) {
                    throw new Exception(
                            "The 'Max' field must contain a numeric value");
                }
                // Max must be strictly greater than Min: min 3 with max 3 fails with "must contain
                // a value > 3", max 4 passes.
                if (max <= min)
                    throw new Exception(
                            "The 'Max' field must contain a value > " + min);
                // Depending On is required only in the variable case and is stored as typed,
                // without checking that it names a field.
                String s = occDepOnTxt.getText();
                if (s.length() == 0)
                    throw new Exception(
                            "The 'Depending On' field cannot be empty");
                occurs.setFixed(false);
                occurs.setMin(min);
                occurs.setMax(max);
                occurs.setDepOn(s);
            }
            // Each key row becomes one entry: column 0 gives the direction and column 1 the
            // comma-joined field names, in table order. An empty table still sets the keys flag
            // with empty arrays.
            if (keysBtn.getSelection()) {
                TableItem[] keys = keysTable.getItems();
                boolean[] ascending = new boolean[keys.length];
                String[] fields = new String[keys.length];
                for (int i = 0; i < keys.length; i++) {
                    ascending[i] = (keys[i].getText(0).equals(ASC));
                    fields[i] = keys[i].getText(1);
                }
                occurs.setKeys(true);
                occurs.setKeyList(ascending, fields);
            }
            // Index names go over as the list's items in display order; an empty list is not
            // rejected.
            if (indexBtn.getSelection()) {
                occurs.setIndexed(true);
                occurs.setIndexList(indexList.getItems());
            }
        }
        return occurs;
    }

    /**
     * Calling super.okPressed only after makeOccursClause succeeds is what keeps the dialog open
     * on bad input, so the user can correct the field named in the error box.
     */
    protected void okPressed() {
        try {
            Return = makeOccursClause();
            super.okPressed();
        }
        catch (Exception e) {
            logError(e.getMessage());
            Return = null;
        }
    }

    /**
     * Builds five areas in a three-column grid: field name with the Occurs check box, the
     * Dynamic/capacity group, the fixed/variable size group, the key group and the index group. It
     * then loads the current clause, sets the initial enabled state and attaches listeners last,
     * so loading the values does not run any enabling logic.
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridData gridData;
        Composite subComposite;
        Label lbl;

        GridLayout gl = new GridLayout();
        gl.numColumns = 3;
        composite.setLayout(gl);

        // Field name
        lbl = new Label(composite, SWT.NONE);
        lbl.setText("Field name:");
        fieldNameTxt = new Text(composite, SWT.BORDER);
        fieldNameTxt.setEditable(false);
        gridData = new GridData();
        gridData.widthHint = 200;
        fieldNameTxt.setLayoutData(gridData);

        // Occurs
        occursBtn = new Button(composite, SWT.CHECK);
        occursBtn.setText("Occurs");
        gridData = new GridData();
        gridData.widthHint = 100;
        gridData.horizontalAlignment = GridData.END;
        occursBtn.setLayoutData(gridData);

        // Dynamic
        Group group = new Group(composite, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 2;
        gl.horizontalSpacing = 50;
        group.setLayout(gl);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 3;
        group.setLayoutData(gridData);
        dynamicBtn = new Button(group, SWT.CHECK);
        dynamicBtn.setText("Dynamic");
        gridData = new GridData();
        gridData.widthHint = 100;
        dynamicBtn.setLayoutData(gridData);
        // Toggling Dynamic swaps between the capacity field and every non-dynamic control via
        // setNotDynamicEnabled.
        dynamicBtn.addSelectionListener(widgetSelectedAdapter(
                (e) -> setNotDynamicEnabled(!dynamicBtn.getSelection())));
        subComposite = new Composite(group, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 2;
        subComposite.setLayout(gl);
        subComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        capacityLbl = new Label(subComposite, SWT.NONE);
        capacityLbl.setText("Capacity:");
        capacityTxt = new Text(subComposite, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        capacityTxt.setLayoutData(gridData);

        // Occurs
        group = new Group(composite, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 7;
        group.setLayout(gl);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 3;
        group.setLayoutData(gridData);
        group.setText("Occurs");
        // fixed
        occFixedBtn = new Button(group, SWT.RADIO);
        occFixedBtn.setText("Fixed");
        occSizeLbl = new Label(group, SWT.NONE);
        occSizeLbl.setText("Size:");
        occSizeTxt = new Text(group, SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalSpan = 5;
        gridData.widthHint = 30;
        occSizeTxt.setLayoutData(gridData);

        // Variable
        occVarBtn = new Button(group, SWT.RADIO);
        occVarBtn.setText("Variable");
        occMinLbl = new Label(group, SWT.NONE);
        occMinLbl.setText("Min:");
        occMinTxt = new Text(group, SWT.BORDER);
        gridData = new GridData();
        gridData.widthHint = 30;
        occMinTxt.setLayoutData(gridData);
        occMaxLbl = new Label(group, SWT.NONE);
        occMaxLbl.setText("Max:");
        occMaxTxt = new Text(group, SWT.BORDER);
        gridData = new GridData();
        gridData.widthHint = 30;
        occMaxTxt.setLayoutData(gridData);
        occDepOnLbl = new Label(group, SWT.NONE);
        occDepOnLbl.setText("Depending On:");
        occDepOnTxt = new Text(group, SWT.BORDER);
        gridData = new GridData(GridData.FILL_BOTH);
        occDepOnTxt.setLayoutData(gridData);

        // KEYS
        group = new Group(composite, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 3;
        group.setLayout(gl);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 3;
        group.setLayoutData(gridData);
        // fields
        keysBtn = new Button(group, SWT.CHECK);
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        keysBtn.setLayoutData(gridData);
        keysBtn.setText("Key");
        subComposite = new Composite(group, SWT.NONE);
        subComposite.setLayout(new GridLayout());
        subComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        fieldsLbl = new Label(subComposite, SWT.NONE);
        fieldsLbl.setText("Available fields:");
        fieldsTable = new Table(subComposite, SWT.MULTI | SWT.V_SCROLL
                | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        fieldsTable.setLinesVisible(true);
        fieldsTable.setHeaderVisible(true);
        fieldsTable.setFont(getTableFont());
        TableColumn tc = new TableColumn(fieldsTable, SWT.NONE);
        tc.setText("Level");
        tc.setWidth(70);
        tc = new TableColumn(fieldsTable, SWT.NONE);
        tc.setText("Field name");
        tc.setWidth(175);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.widthHint = 250;
        gridData.heightHint = 150;
        fieldsTable.setLayoutData(gridData);
        // Buttons
        subComposite = new Composite(group, SWT.NONE);
        subComposite.setLayout(new GridLayout());
        addKeyBtn = new Button(subComposite, SWT.PUSH);
        addKeyBtn.setText(">");
        gridData = new GridData();
        gridData.widthHint = 40;
        addKeyBtn.setLayoutData(gridData);
        removeKeyBtn = new Button(subComposite, SWT.PUSH);
        removeKeyBtn.setText("<");
        removeKeyBtn.setLayoutData(GridDataFactory.copyData(gridData));
        removeAllKeysBtn = new Button(subComposite, SWT.PUSH);
        removeAllKeysBtn.setText("<<");
        removeAllKeysBtn.setLayoutData(GridDataFactory.copyData(gridData));
        // Keys
        subComposite = new Composite(group, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 2;
        subComposite.setLayout(gl);
        subComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        keysLbl = new Label(subComposite, SWT.NONE);
        keysLbl.setText("Key List:");
        gridData = new GridData(GridData.FILL_BOTH);
        keysLbl.setLayoutData(gridData);
        orderBtn = new Button(subComposite, SWT.PUSH);
        orderBtn.setText("Order");
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.heightHint = 22;
        orderBtn.setLayoutData(gridData);
        keysTable = new Table(subComposite, SWT.MULTI | SWT.V_SCROLL
                | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        keysTable.setLinesVisible(true);
        keysTable.setHeaderVisible(true);
        keysTable.setFont(getTableFont());
        tc = new TableColumn(keysTable, SWT.NONE);
        tc.setText("Order");
        tc.setWidth(70);
        tc = new TableColumn(keysTable, SWT.NONE);
        tc.setText("Fields");
        tc.setWidth(175);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.widthHint = 250;
        gridData.heightHint = 150;
        gridData.horizontalSpan = 3;
        keysTable.setLayoutData(gridData);
        keysEditor = new TableEditor(keysTable);
        keysEditor.grabHorizontal = true;

        // Indexes
        group = new Group(composite, SWT.NONE);
        gl = new GridLayout();
        gl.numColumns = 3;
        group.setLayout(gl);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 3;
        group.setLayoutData(gridData);
        // Indexed by
        indexBtn = new Button(group, SWT.CHECK);
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        indexBtn.setLayoutData(gridData);
        indexBtn.setText("Indexed by");
        
        subComposite = new Composite(group, SWT.NONE);
        subComposite.setLayout(new GridLayout());
        subComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        indexNameLbl = new Label(subComposite, SWT.NONE);
        indexNameLbl.setText("Index name:");
        indexTxt = new Text(subComposite, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = 250;
        indexTxt.setLayoutData(gridData);
        // Buttons
        subComposite = new Composite(group, SWT.NONE);
        subComposite.setLayout(new GridLayout());
        addIndexBtn = new Button(subComposite, SWT.PUSH);
        addIndexBtn.setText(">");
        gridData = new GridData();
        gridData.widthHint = 40;
        addIndexBtn.setLayoutData(gridData);
        removeIndexBtn = new Button(subComposite, SWT.PUSH);
        removeIndexBtn.setText("<");
        removeIndexBtn.setLayoutData(GridDataFactory.copyData(gridData));
        removeAllIndexesBtn = new Button(subComposite, SWT.PUSH);
        removeAllIndexesBtn.setText("<<");
        removeAllIndexesBtn.setLayoutData(GridDataFactory.copyData(gridData));
        // Indexes
        subComposite = new Composite(group, SWT.NONE);
        subComposite.setLayout(new GridLayout());
        subComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        indexListLbl = new Label(subComposite, SWT.NONE);
        indexListLbl.setText("Index list:");
        indexList = new org.eclipse.swt.widgets.List(subComposite, SWT.MULTI
                | SWT.BORDER);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.widthHint = 250;
        gridData.heightHint = 150;
        indexList.setLayoutData(gridData);

        // ---------------------------- Data
        OccursClause occ = vt.getOccurs();
        fieldNameTxt.setText(vt.getName());
        occursBtn.setSelection(occ.isOccurs());
        dynamicBtn.setSelection(occ.isDynamic());
        if (occ.getCapacity() != null)
            capacityTxt.setText(occ.getCapacity());
        occFixedBtn.setSelection(occ.isFixed());
        // Variable is selected whenever the clause is not fixed, so one of the two radio buttons
        // always starts checked.
        occVarBtn.setSelection(!occ.isFixed());
        occSizeTxt.setText("" + occ.getTimes());
        occMinTxt.setText("" + occ.getMin());
        occMaxTxt.setText("" + occ.getMax());
        if (occ.getDepOn() != null)
            occDepOnTxt.setText(occ.getDepOn());
        keysBtn.setSelection(occ.isKeys());
        // Lists the variable itself and then its eligible descendants as candidates for keys.
        fillFieldsTable(vt);
        fillKeyTable(occ);
        indexBtn.setSelection(occ.isIndexed());
        fillIndexList(occ);

        // ----------------------- Initial enabled state
        if (enabled) {
            if (occ.isOccurs()) {
                if (occ.isDynamic())
                    setNotDynamicEnabled(false);
                else {
                    if (!occ.isKeys())
                        setKeyGrpEnabled(false);
                    if (!occ.isIndexed())
                        setIndexGrpEnabled(false);
                    if (occ.isFixed())
                        setOccVarEnabled(false);
                    else
                        setOccFixedEnabled(false);
                }
            }
            else
                setMaskEnabled(false);
        }
        else {
            // A read-only dialog also disables the Occurs check box, so nothing in the mask can be
            // turned back on.
            occursBtn.setEnabled(false);
            setMaskEnabled(false);
        }
        // Buttons that act on a selection start disabled because no table row, list item or index
        // name is selected or typed yet; the selection and modify listeners below enable them.
        addKeyBtn.setEnabled(false);
        removeKeyBtn.setEnabled(false);
        addIndexBtn.setEnabled(false);
        removeIndexBtn.setEnabled(false);
        orderBtn.setEnabled(false);

        // ------------------------------ listeners
        occursBtn.addSelectionListener(widgetSelectedAdapter(
                (e) -> setMaskEnabled(occursBtn.getSelection())));

        // Both radio listeners set both size rows, since selecting one radio also deselects the
        // other and either event alone must leave exactly one row enabled.
        occFixedBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            setOccFixedEnabled(occFixedBtn.getSelection());
            setOccVarEnabled(!occFixedBtn.getSelection());
        }));

        occVarBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            setOccFixedEnabled(!occVarBtn.getSelection());
            setOccVarEnabled(occVarBtn.getSelection());
            
        }));

        keysBtn.addSelectionListener(widgetSelectedAdapter(
                (e) -> setKeyGrpEnabled(keysBtn.getSelection())));

        indexBtn.addSelectionListener(widgetSelectedAdapter(
                (e) -> setIndexGrpEnabled(indexBtn.getSelection())));

        // Joins the selected fields' names with commas into a single key, so selecting A and B
        // adds one row "A,B" with direction Asc rather than two rows.
        addKeyBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            TableItem[] tis = fieldsTable.getSelection();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tis.length; i++) {
                sb.append(tis[i].getText(1));
                if (i < tis.length-1)
                    sb.append(",");
            }
            String key = sb.toString();
            // The duplicate check is case-insensitive on the whole joined text: "a,b" is refused
            // when "A,B" exists, but "B,A" is accepted.
            if (foundKey(key))
                logError("Key '" + key + "' already exists");
            else {
                TableItem newtit = new TableItem(keysTable, SWT.NONE);
                newtit.setText(0, ASC);
                newtit.setText(1, key);
            }
        }));

        // Disposes every selected key row; after that the table usually has no selection left, so
        // the buttons that need one are switched off.
        removeKeyBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            TableItem[] items = keysTable.getSelection();
            for (int i = 0; i < items.length; i++) {
                items[i].dispose();
            }
            if (keysTable.getSelectionCount() == 0) {
                removeKeyBtn.setEnabled(false);
                orderBtn.setEnabled(false);
            }
        }));

        // Clears every key regardless of selection and disables the selection-dependent buttons to
        // match.
        removeAllKeysBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            keysTable.removeAll();
            removeKeyBtn.setEnabled(false);
            orderBtn.setEnabled(false);
        }));

        // Adding a key needs at least one available field selected.
        fieldsTable.addSelectionListener(widgetSelectedAdapter((e) -> {
            addKeyBtn.setEnabled(fieldsTable.getSelectionCount() > 0);
        }));

        // Order works on the first selected row only, but it is enabled whenever one or more rows
        // are selected.
        keysTable.addSelectionListener(widgetSelectedAdapter((e) -> {
            removeKeyBtn.setEnabled(keysTable.getSelectionCount() > 0);
            orderBtn.setEnabled(keysTable.getSelectionCount() > 0);
        }));
        
        // Mouse input on the key table goes to handleKeysTableMouseDown, which opens the direction
        // combo on column 0.
        keysTable.addMouseListener(PropertyEditListener.mouseEdit(
                e -> handleKeysTableMouseDown(e)));

        // Adding an index needs a non-empty name in the text field.
        indexTxt.addModifyListener((e) -> {
            addIndexBtn.setEnabled(indexTxt.getText().length() > 0);
        });

        // Appends the typed name as is; no duplicate or format check is made.
        addIndexBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            indexList.add(indexTxt.getText());
        }));

        // Removes selected entries by their text rather than by position.
        removeIndexBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            String[] items = indexList.getSelection();
            for (int i = 0; i < items.length; i++)
                indexList.remove(items[i]);
            if (indexList.getSelectionCount() == 0)
                removeIndexBtn.setEnabled(false);
        }));

        removeAllIndexesBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            indexList.removeAll();
            removeIndexBtn.setEnabled(false);
        }));

        // Opens OrderDialog on the first selected row's field list and writes the reordered list
        // back only when the user confirms with OK.
        orderBtn.addSelectionListener(widgetSelectedAdapter((e) -> {
            OrderDialog orderDialog = new OrderDialog(getShell(),
                    keysTable.getSelection()[0].getText(1));
            if (orderDialog.open() == Window.OK)
                keysTable.getSelection()[0].setText(1, orderDialog.key);
        }));

        indexList.addSelectionListener(widgetSelectedAdapter((e) -> {
            removeIndexBtn.setEnabled(indexList.getSelectionCount() > 0);
        }));

        return composite;
    }
    
    /**
     * Finds the cell under the mouse and, for column 0 only, overlays a combo offering Asc and
     * Desc. Choosing index 0 writes ASC and any other value writes DESC; a null value leaves the
     * row unchanged. The combo starts on the row's current direction.
     */
    private void handleKeysTableMouseDown(MouseEvent e) {
        int [] idx = getItemForLocation(keysTable, e.x, e.y);
        // Clicks outside any cell, or on the Fields column, do nothing.
        if (idx == null || idx[1] != 0)
            return;
        // Identify the selected row for column 0 only.
        TableItem item = keysTable.getItem(idx[0]);
        ComboEditor combo = new ComboEditor();
        combo.setItems(new String[] { ASC, DESC });
        combo.createEditor(keysTable);
        // The item is captured by the lambda, so the choice is written to the row that was clicked
        // even if the selection changes afterwards.
        combo.setListener((value) -> {
            if (value != null)
                item.setText(0, (int)value == 0 ? ASC : DESC);
        });

        keysEditor.setEditor(combo.getEditor(), item, 0);
        combo.setValue(item.getText().equals(ASC) ? 0 : 1);
        combo.setFocus();
    }
    
    /**
     * Scans rows then columns and returns {row, column} for the first cell whose bounds contain
     * the point, or null when none does; a click in the second column of the third row gives {2,
     * 1}.
     */
    private int [] getItemForLocation(Table table, int x, int y) {
        TableItem[] items = table.getItems();
        for (int i = 0; i < items.length; i++) {
            for (int iCol = 0; iCol < table.getColumnCount(); iCol++) {
                if (items[i].getBounds(iCol).contains(x, y))
                    return new int [] { i, iCol };
            }
        }
        return null;
    }


    /**
     * Shows msg in a modal error box titled like the dialog and returns when the user closes it.
     */
    private void logError(String msg) {
        MessageBox mb = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
        mb.setMessage(msg);
        mb.setText(getShell().getText());
        mb.open();
    }

    /**
     * Compares column 1 of every key row with key, ignoring case; returns false on an empty table.
     */
    private boolean foundKey(String key) {
        TableItem[] items = keysTable.getItems();
        for (int i = 0; i < items.length; i++)
            if (items[i].getText(1).equalsIgnoreCase(key))
                return true;
        return false;
    }

    /**
     * Adds a row for parent, then recurses depth first into its children, so each group is
     * followed directly by its subordinate fields. Filler children are skipped, as are children
     * whose level is outside 1 to 49 and not 77, together with all of their descendants.
     */
    private void fillFieldsTable(VariableType parent) {
        TableItem ti = new TableItem(fieldsTable, SWT.NONE);
        ti.setText(0, parent.getLevel());
        ti.setText(1, parent.getName());
        for (int i = 0; i < parent.getChildCount(); i++) {
            VariableType child = (VariableType) parent.getChildAt(i);
            if (!child.isFiller() && (child.getLevelAsInt() == 77 || 
                    (child.getLevelAsInt() >= 01 && child.getLevelAsInt() <= 49)))
                fillFieldsTable(child);
        }
    }

    /**
     * Dynamic must be enabled before setNotDynamicEnabled runs, because the capacity controls read
     * dynamicBtn.isEnabled(); with enabled false that makes both the capacity field and all
     * non-dynamic controls go off.
     */
    private void setMaskEnabled(boolean enabled) {
        dynamicBtn.setEnabled(enabled);
        setNotDynamicEnabled(enabled && !dynamicBtn.getSelection());
    }
    
    /**
     * Passing true enables the size, key and index check boxes and the sub-groups they select, and
     * disables capacity. Passing false disables all of those and enables capacity only while the
     * Dynamic box itself is enabled. Example: Occurs checked, Dynamic checked gives capacity on
     * and everything else off.
     */
    private void setNotDynamicEnabled(boolean enabled) {
        capacityLbl.setEnabled(!enabled && dynamicBtn.isEnabled());
        capacityTxt.setEnabled(!enabled && dynamicBtn.isEnabled());
        occFixedBtn.setEnabled(enabled);
        setOccFixedEnabled(enabled && occFixedBtn.getSelection());
        occVarBtn.setEnabled(enabled);
        setOccVarEnabled(enabled && occVarBtn.getSelection());
        keysBtn.setEnabled(enabled);
        setKeyGrpEnabled(enabled && keysBtn.getSelection());
        indexBtn.setEnabled(enabled);
        setIndexGrpEnabled(enabled && indexBtn.getSelection());
    }

    /**
     * Switches the Size row only; the Fixed radio itself is handled by setNotDynamicEnabled.
     */
    private void setOccFixedEnabled(boolean enabled) {
        occSizeLbl.setEnabled(enabled);
        occSizeTxt.setEnabled(enabled);
    }

    /**
     * Switches the Min, Max and Depending On row together.
     */
    private void setOccVarEnabled(boolean enabled) {
        occMinLbl.setEnabled(enabled);
        occMinTxt.setEnabled(enabled);
        occMaxLbl.setEnabled(enabled);
        occMaxTxt.setEnabled(enabled);
        occDepOnLbl.setEnabled(enabled);
        occDepOnTxt.setEnabled(enabled);
    }

    /**
     * Switches the whole key group, but the add, remove and order buttons come on only if the
     * matching selection already exists, matching the selection listeners.
     */
    private void setKeyGrpEnabled(boolean enabled) {
        keysLbl.setEnabled(enabled);
        keysTable.setEnabled(enabled);
        fieldsLbl.setEnabled(enabled);
        fieldsTable.setEnabled(enabled);
        keysTable.setEnabled(enabled);
        addKeyBtn.setEnabled(enabled && fieldsTable.getSelectionCount() > 0);
        removeKeyBtn.setEnabled(enabled && keysTable.getSelectionCount() > 0);
        removeAllKeysBtn.setEnabled(enabled);
        orderBtn.setEnabled(enabled && keysTable.getSelectionCount() > 0);
    }

    /**
     * Switches the whole index group; add needs typed text and remove needs a selected entry, as
     * in the listeners.
     */
    private void setIndexGrpEnabled(boolean enabled) {
        indexNameLbl.setEnabled(enabled);
        indexListLbl.setEnabled(enabled);
        indexTxt.setEnabled(enabled);
        indexList.setEnabled(enabled);
        addIndexBtn.setEnabled(enabled && indexTxt.getText().length() > 0);
        removeIndexBtn.setEnabled(enabled && indexList.getSelectionCount() > 0);
        removeAllIndexesBtn.setEnabled(enabled);
    }

    /**
     * KeyList is filled by the clause; keys and ascending are read as parallel arrays of equal
     * length, one table row per key.
     */
    private void fillKeyTable(OccursClause occ) {
        OccursClause.KeyList kl = new OccursClause.KeyList();
        occ.getKeyList(kl);
        for (int i = 0; i < kl.keys.length; i++) {
            TableItem ti = new TableItem(keysTable, SWT.NONE);
            ti.setText(0, kl.ascending[i] ? ASC : DESC);
            ti.setText(1, kl.keys[i]);
        }
    }

    /**
     * Expects a comma-separated index string; a null string leaves the list empty.
     */
    private void fillIndexList(OccursClause occ) {
        String s = occ.getIndexes();
        if (s == null)
            return;
        // StringTokenizer skips empty tokens, so "IX1,,IX2" yields two entries.
        StringTokenizer snt = new StringTokenizer(s, ",");
        while (snt.hasMoreTokens())
            indexList.add(snt.nextToken());
    }
    
    /**
     * Disposes the shared table font before the shell goes; SWT fonts hold native resources and
     * are not released with the widgets that use them.
     */
    public boolean close() {
        if (tableFont != null)
            tableFont.dispose();
        return super.close();
    }
    
    /**
     * Creates the fixed-width font on first call, after the shell exists, so it can take the
     * shell's display.
     */
    private Font getTableFont () {
        if (tableFont == null)
            tableFont = new Font(getShell().getDisplay(), 
                    new FontData("Courier New", 8 , SWT.NORMAL));
        return tableFont;
    }

    /**
     * Small modal dialog listing the parts of one comma-joined key, one per row, with up and down
     * buttons that swap a row with its neighbour.
     */
    private class OrderDialog extends Dialog {

        Table table;
        Button up;
        Button down;
        /**
         * Holds the joined key passed in; okPressed replaces it with the reordered text, which the
         * caller reads after OK.
         */
        String key;

        OrderDialog(Shell shell, String key) {
            super(shell);
            this.key = key;
        }

        protected void configureShell(Shell newShell) {
            super.configureShell(newShell);
            newShell.setText("Order");
        }

        protected Control createDialogArea(Composite parent) {
            Composite composite = (Composite) super.createDialogArea(parent);
            // Layout
            GridLayout gl;
            GridData gridData;

            gl = new GridLayout();
            gl.numColumns = 2;
            composite.setLayout(gl);
            Label lbl = new Label(composite, SWT.NONE);
            lbl.setText("Field List");
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            lbl.setLayoutData(gridData);
            Composite comp = new Composite(composite, SWT.NONE);
            gl = new GridLayout();
            gl.numColumns = 2;
            comp.setLayout(gl);
            gridData = new GridData();
            gridData.horizontalAlignment = GridData.END;
            comp.setLayoutData(gridData);
            up = new Button(comp, SWT.PUSH);
            up.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider()
                    .getImage("/move_up.png"));
            down = new Button(comp, SWT.PUSH);
            down.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider()
                    .getImage("/move_down.png"));

            table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION
                    | SWT.H_SCROLL | SWT.V_SCROLL);
            table.setLinesVisible(true);
            TableColumn tc = new TableColumn(table, SWT.NONE);
            tc.setWidth(400);
            // Splits the key on commas into rows, so "A,B,C" gives three rows in that order.
            StringTokenizer snt = new StringTokenizer(key, ",");
            while (snt.hasMoreTokens()) {
                TableItem ti = new TableItem(table, SWT.NONE);
                ti.setText(snt.nextToken());
            }
            gridData = new GridData(GridData.FILL_BOTH);
            gridData.heightHint = 200;
            gridData.horizontalSpan = 2;
            table.setLayoutData(gridData);

            // Events
            up.addSelectionListener(new SelectionAdapter() {
                // Swaps the texts of the selected row and the row above, then moves the selection
                // with the text. Selecting B in A,B,C and pressing up gives B,A,C with B still
                // selected; the first row or no selection does nothing.
                public void widgetSelected(SelectionEvent event) {
                    if (table.getSelectionCount() == 0
                            || table.getSelectionIndex() == 0)
                        return;
                    TableItem selected = table.getSelection()[0];
                    TableItem neighbour = table.getItem(table.getSelectionIndex() - 1);
                    String s = selected.getText();
                    selected.setText(neighbour.getText());
                    neighbour.setText(s);
                    table.setSelection(neighbour);
                }
            });

            down.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    // Mirror of up: the last row or no selection does nothing, otherwise the text
                    // swaps with the row below.
                    if (table.getSelectionCount() == 0
                            || table.getSelectionIndex() == table
                                    .getItemCount() - 1)
                        return;
                    TableItem selected = table.getSelection()[0];
                    TableItem neighbour = table.getItem(table.getSelectionIndex() + 1);
                    String s = selected.getText();
                    selected.setText(neighbour.getText());
                    neighbour.setText(s);
                    table.setSelection(neighbour);
                }
            });

            return composite;
        }

        /**
         * Joins the rows back with commas in their current order, so a moved row changes key
         * before the dialog closes with OK.
         */
        protected void okPressed() {
            StringBuilder sb = new StringBuilder();
            TableItem[] items = table.getItems();
            for (int i = 0; i < items.length; i++) {
                sb.append(items[i].getText());
                if (i < items.length-1)
                    sb.append(",");
            }
            key = sb.toString();
            super.okPressed();
        }

    }

}
