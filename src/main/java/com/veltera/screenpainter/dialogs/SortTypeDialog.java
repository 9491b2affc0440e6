/*
 * Edits a column sort-type code. createDialogArea parses the incoming string into a type, an order
 * and, for dates, a data mask, each shown in a combo, and okPressed writes those choices back as a
 * new code. A code starts with a type letter, adds "^" for descending order and, for dates, adds a
 * mask in parentheses. Tree tables hide the integer and positive integer types, which moves Date
 * from combo index 6 to 4, so both directions translate between combo and row indices.
 */
package com.veltera.screenpainter.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Dialog used to set the sorting options for a column.
 *
 */
public class SortTypeDialog extends Dialog {

	/**
	 * Each row pairs a combo label with the code written on OK; the row index equals the combo
	 * index except in tree tables, where rows 4 and 5 are left out.
	 */
	private final String[][] typesAndValues = {
		{"None","",},
		{"Alphanumeric sorting, case-insensitive","X",},
		{"Alphanumeric sorting, case-sensitive","U",},
		{"Numeric sorting","9",},
		{"Integer sorting", "I", },
		{"Positive integer sorting", "P", },
		{"Date sorting","D",},
	};
	private static final String[] dataMasks = { "MDY", "DMY", "YMD" };

	private CCombo orderCmb;
	private CCombo typeCmb;
	private CCombo dataMaskCmb;
	
    private String value;
    
    private Label dataMaskLbl;
    
    private final boolean treeTable;

    /**
     * Constructor.
     * 
     * @param parentShell
     * @param value
     * @param treeTable Indicates whether the table is a treeTable or not.
     */
    public SortTypeDialog(Shell parentShell, String value, boolean treeTable) {
        super(parentShell);
        this.value = value;
        this.treeTable = treeTable;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Sort-Type settings");

    }

    /*
     * (non-Javadoc)
     * 
     * @seeorg.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
    	final Composite cmpDialogArea = (Composite) super.createDialogArea(parent);
        GridLayout glDialogArea = new GridLayout();
        // Four columns: the type combo spans three after its label, and the second row holds the
        // mask and order label-combo pairs.
        glDialogArea.numColumns = 4;
        cmpDialogArea.setLayout(glDialogArea);

        final Label typeLbl = new Label(cmpDialogArea, SWT.NONE);
        typeLbl.setText("Type:");

        typeCmb = new CCombo(cmpDialogArea, SWT.READ_ONLY | SWT.BORDER);
        for(int i = 0; i < typesAndValues.length; i++) {
        	if (!treeTable || (i != 4 && i != 5)) {
        		typeCmb.add(typesAndValues[i][0]);
        	}
        }
        GridData gdTypeCmb = new GridData(GridData.FILL_HORIZONTAL);
        gdTypeCmb.horizontalSpan = 3;
        typeCmb.setLayoutData(gdTypeCmb);

        dataMaskLbl = new Label(cmpDialogArea, SWT.NONE);
        dataMaskLbl.setText("Data mask:");

        dataMaskCmb = new CCombo(cmpDialogArea, SWT.READ_ONLY | SWT.BORDER);
        dataMaskCmb.setItems(dataMasks);
        dataMaskCmb.setEnabled(false);

        final Label orderLbl = new Label(cmpDialogArea, SWT.NONE);
        orderLbl.setText("Order:");

        orderCmb = new CCombo(cmpDialogArea, SWT.READ_ONLY | SWT.BORDER);
        orderCmb.setItems(new String[]{"Ascending", "Descending"});
        GridData gdOrderCmb = new GridData(GridData.FILL_HORIZONTAL);
        orderCmb.setLayoutData(gdOrderCmb);

        boolean dateSelected = false;
        int dataMaskIdx = 0;
        String v = value != null ? value.toUpperCase() : "";
        // An empty or null value, or one starting with A, Z or '-', shows as None in ascending
        // order.
        if (v.length() == 0 || v.charAt(0) == 'A' || v.charAt(0) == 'Z' || v.charAt(0) == '-') {
            typeCmb.select(0);
     	    dataMaskCmb.select(0);
			orderCmb.select(0);
        } else {
			switch(v.charAt(0)) {
			case 'D':
			case 'E':
				if (treeTable) {
					typeCmb.select(4);
				} else {
					typeCmb.select(6);
				}
				dateSelected = true;
				int start = v.indexOf('(');
				// Needs '(' after the type letter and a later ')'; a mask not found in dataMasks
				// keeps index 0, so "D(XYZ)" shows MDY.
				if (start > 0) {
					int end = v.indexOf(')', start + 1);
					if (end > start) {
						String mask = v.substring(start + 1, end);
						for (int i = 0; i < dataMasks.length; i++) {
							if (dataMasks[i].equals(mask)) {
								dataMaskIdx = i;
								break;
							}
						}
					}
				}
				break;
			case 'I':
				if (treeTable) {
					typeCmb.select(3);
				} else {
					typeCmb.select(4);
				}
				break;
			case 'X':
				typeCmb.select(1);
				break;
			case 'N':
			case '9':
				typeCmb.select(3);
				break;
			case 'P':
				if (treeTable) {
					typeCmb.select(3);
				} else {
					typeCmb.select(5);
				}
				break;
			case 'U':
			case 'L':
				typeCmb.select(2);
				break;
			default:
				typeCmb.select(0);
				break;
			}
			// '^' is matched anywhere in the code, so both "X^" and "D(DMY)^" read as descending.
			if (v.indexOf('^') >= 0) {
				orderCmb.select(1);
			} else {
				orderCmb.select(0);
			}
        }
     	setDataMaskEnabled(dateSelected);
     	dataMaskCmb.select(dataMaskIdx);

     	// The mask controls are enabled only while Date is selected, and Date's index depends on
     	// treeTable.
     	typeCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(
			event -> setDataMaskEnabled(typeCmb.getSelectionIndex() == (treeTable ? 4 : 6))
		));
        
        return cmpDialogArea;
    }

    private void setDataMaskEnabled(boolean en) {
    	dataMaskLbl.setEnabled(en);
    	dataMaskCmb.setEnabled(en);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    public void okPressed() {
    	int sti = typeCmb.getSelectionIndex();
    	// Maps the tree table's Date position back to its row in typesAndValues; indices 0 to 3
    	// already match.
    	if (treeTable && sti == 4) sti = 6;
    	if (sti > 0) {
    		value = typesAndValues[sti][1];
    		if (orderCmb.getSelectionIndex() == 1) {
                value += "^";
            }
    		// The descending marker comes before the mask, so Date, Descending and YMD give
    		// "D^(YMD)".
    		if ( sti == 6 ) {
    			value += "(" + dataMaskCmb.getText() + ")";
    		}
    	} else {
    		// None is written as "-", which the parser reads back as None.
    		value = "-";
    	}

        super.okPressed();
    }

    public String openDialog() {
        int status = open();

        if (status != OK) {
            return null;
        }

        return value;
    }

}
