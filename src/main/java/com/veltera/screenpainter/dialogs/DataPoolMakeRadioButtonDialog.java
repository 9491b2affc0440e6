/*
 * Runs a modal dialog in which the user builds a list of radio button prompts for each variable in
 * the supplied array. The combo picks the variable, and the one-column table shows that variable's
 * prompts. Every add, remove or cell edit rewrites that variable's comma-joined entry in labels
 * through updateLabels. Choosing another variable reloads the table from its stored entry. OK is
 * refused until every variable has a non-empty entry, and openDialog then returns labels, which is
 * parallel to the variables array.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.CellEditorValidators;
import com.veltera.screenpainter.propertysheet.TextEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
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

public class DataPoolMakeRadioButtonDialog extends Dialog {

    private CCombo varCmb;
    private Table radioButtonTable;
    private TableEditor tableEditor;
    private VariableType [] variables;
    /**
     * Index of the variable whose prompts the table currently shows; updateLabels writes into this
     * slot of labels, so it must only change after the table has been reloaded for the new
     * variable.
     */
    private int previousSelection;
    /**
     * One comma-joined prompt string per variable, at the same index as in variables; an entry
     * stays null until that variable's list is first edited, and okPressed treats null like empty.
     */
    private String [] labels;
    
    public DataPoolMakeRadioButtonDialog(Shell parentShell,VariableType [] variables) {
        super(parentShell);
        this.variables = variables;
        // Sized to the variable count so that combo index i maps directly to labels[i].
        this.labels = new String[variables.length];
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Make Radio Button");
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        composite.setLayout(gl);
        // Combo and label
        Label lab = new Label(composite,SWT.NONE);
        lab.setText("Variable:");
        varCmb = new CCombo(composite,SWT.BORDER | 
                            SWT.READ_ONLY);
        // Nothing is saved on a switch because labels is already updated after every edit, so the
        // old table rows can simply be discarded.
        varCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> comboSelchanged(varCmb.getSelectionIndex())));
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        varCmb.setLayoutData(gridData);
        // Table group and label
        Group tableGroup = new Group(composite,SWT.NONE);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 2;
        tableGroup.setLayoutData(gridData);
        tableGroup.setLayout(new GridLayout());
        // Table buttons
        Composite compo2 = new Composite(tableGroup,SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        compo2.setLayout(layout);
        compo2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label label = new Label(compo2,SWT.NONE);
        label.setText("Group Label");
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button button = new Button(compo2,SWT.PUSH);
        button.setImage(VelteraScreenPainterPlugin.getDefault()
                .getImageProvider().getImage("/add_item.gif"));
        button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                    // Picks the lowest free default name: with Radio1 and Radio3 present the loop
                    // stops at i = 2; because findItem ignores case, an existing "radio2" would
                    // push it on to 3.
                    int i = 1;
                    while (findItem("Radio" + i))
                        i++;
                    TableItem item = new TableItem(radioButtonTable,SWT.NONE);
                    item.setText("Radio" + i);
                    // Saved at once, since switching variables clears the table without saving it.
                    updateLabels();
                }));
        button = new Button(compo2,SWT.PUSH);
        button.setImage(VelteraScreenPainterPlugin
                .getDefault().getImageProvider().getImage("/remove_item.gif"));
        button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                    // The table is SWT.SINGLE, so there is at most one selected row to remove.
                    if (radioButtonTable.getSelectionCount() > 0) {
                        radioButtonTable.getSelection()[0]
                                .dispose();
                        updateLabels();
                    }
                }));
        // Table
        radioButtonTable = new Table(tableGroup, SWT.SINGLE | SWT.BORDER);
        radioButtonTable.setHeaderVisible(true);
        radioButtonTable.setLinesVisible(true);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.heightHint = 200;
        radioButtonTable.setLayoutData(gridData);
        tableEditor = new TableEditor(radioButtonTable);
        tableEditor.grabHorizontal = true;
        TableColumn column = new TableColumn(radioButtonTable, SWT.NONE);
        column.setWidth(250);
        column.setText("Prompt");
        radioButtonTable.addMouseListener(PropertyEditListener.mouseEdit(e ->
                                                           handleMouseDownEvent(e)));
        // Initialize
        for (int i = 0; i < variables.length; i++) 
            varCmb.add(variables[i].getName());
        // previousSelection is set to match so that the first edit is stored under variable 0.
        varCmb.select(0);
        previousSelection = 0;
        return composite;
    }

    private boolean findItem(String text) {
        TableItem [] items = radioButtonTable.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getText().equalsIgnoreCase(text))
                return true;
        }
        return false;
    }
    
    /**
     * Joins the row texts with commas and no trailing separator, so rows Radio1 and Radio2 give
     * "Radio1,Radio2"; an empty table gives "", which okPressed rejects.
     */
    private void updateLabels() {
        StringBuilder sb = new StringBuilder();
        TableItem [] items = radioButtonTable.getItems();
        for (int i = 0; i < items.length; i++) {
            sb.append(items[i].getText());
            if (i < items.length - 1)
                sb.append(",");
        }
        labels[previousSelection] = sb.toString();
    }
    
    /**
     * A new TextEditor is built for each click. It is placed over column 0 of the clicked row and
     * preloaded with that row's text. On commit, a value that passes the variable-name validator
     * replaces the row text and is saved into labels. A failing value is only logged, and the row
     * keeps its old text.
     */
    private void handleMouseDownEvent(MouseEvent event) {
        int []  cell = getItemForLocation(radioButtonTable, event.x, event.y);
        if (cell == null)
            return;
        TextEditor textEditor = new TextEditor();
        final TableItem tableItem = radioButtonTable.getItem(cell[0]);
        textEditor.setValidator(CellEditorValidators.varnameValidator);
        textEditor.createEditor(radioButtonTable);
        textEditor.setListener(obj -> {
                    String value = (String)obj;
                    if (textEditor.isValueValid()) {
                        // Update the table and the model
                        tableItem.setText(0,value);
                        updateLabels();
                    } else {
                        PluginUtilities.logError(textEditor.getErrorMessage());
                    }
                });
        tableEditor.setEditor(textEditor.getEditor(),tableItem,0);
        textEditor.setValue(tableItem.getText(0));
        textEditor.selectAll();
        textEditor.setFocus();
    }
    
    /**
     * Scans every cell's bounds in order and returns {row, column} for the first one that contains
     * the point, or null for a click outside all cells, such as the empty area below the last row.
     */
    private int [] getItemForLocation(Table table,int x,int y) {
        TableItem [] items = table.getItems();
        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                Rectangle rectangle = items[i].getBounds(j);
                if (rectangle.contains(x,y))
                    return new int []{i,j};   
            }
         }
        return null;
    }
    
    /**
     * Rebuilds the table from the stored string; StringTokenizer drops empty tokens, so "a,,b"
     * gives two rows, and a null entry gives an empty table.
     */
    private void comboSelchanged(int sel) {
        radioButtonTable.removeAll();
        if (labels[sel] != null) {
            StringTokenizer st = new StringTokenizer(labels[sel], ",");
            while (st.hasMoreTokens()) 
                (new TableItem(radioButtonTable,SWT.NONE)).setText(st.nextToken());
        }
        previousSelection = sel;
    }

    /**
     * Checks variables in order and stops at the first one with no prompts, leaving the dialog
     * open.
     */
    public void okPressed() {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] == null || labels[i].length() == 0) {
                MessageBox mb = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
                mb.setText("Error");
                mb.setMessage("Must have at least one prompt");
                mb.open();
                // comboSelchanged is called directly so that the table contents and
                // previousSelection follow the variable just selected.
                varCmb.select(i);
                comboSelchanged(i);
                return;
            }
        }
        super.okPressed();
    }
    
    /**
     * Returns the live labels array itself, one comma-joined string per variable, or null when the
     * dialog ends any way other than OK.
     */
    public String [] openDialog() {
       return open() == IDialogConstants.OK_ID ? labels : null;
    }
}
