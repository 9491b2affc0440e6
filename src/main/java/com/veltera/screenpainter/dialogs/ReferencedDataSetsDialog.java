/*
 * Lets the user choose which other data sets a target data set references and, for each one, the
 * field or key of the target data layout it refers through. State lives in two tables: dsTable
 * lists data sets still available, refDsTable the chosen ones, each row carrying its DataSet and a
 * RefDataSetInfo. Moving a data set disposes its row in one table and creates a new row in the
 * other. referencedDataSets mirrors the chosen infos, and openDialog returns them as an array on
 * OK or null otherwise. Clicking column 1 of a chosen row opens a combo of layout fields followed
 * by keys, and MyValueListener writes the pick back into that row's info.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.RefDataSetInfo;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.ComboEditor;
import com.veltera.screenpainter.propertysheet.ValueListener;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ReferencedDataSetsDialog extends Dialog {

    /**
     * Rows of data sets not yet referenced; each row's data is its DataSet.
     */
    private Table dsTable;
    /**
     * One row per referenced data set, with data keys "dataset" and "info"; column 0 holds the
     * name, column 1 the field or key.
     */
    private Table refDsTable;
    private Button addBtn;
    private Button removeBtn;
    private Button addAllBtn;
    private Button removeAllBtn;
    /**
     * Places the combo editor over the clicked cell of refDsTable.
     */
    private TableEditor refDsTableEditor;
    /**
     * Infos in the order added; removal uses Vector.remove(Object), which drops the first equal
     * element.
     */
    private Vector referencedDataSets = new Vector();
    /**
     * May be null; then new rows get no default field or key and the combo has no items.
     */
    private ScreenFD_SL targetDataLayout;
    /**
     * Excluded from both tables; its existing references seed refDsTable.
     */
    private DataSet targetDataSet;
    private DataSet[] dataSets;
    /**
     * Row of refDsTable to select on opening; ignored when negative or past the last row.
     */
    private int initialSelection;
    
    public ReferencedDataSetsDialog(Shell parentShell, DataSet[] dataSets, 
		    ScreenFD_SL targetDataLayout, DataSet targetDataSet,
		    int initialSelection) {
		super(parentShell);
		this.dataSets = dataSets;
		this.targetDataLayout = targetDataLayout;
		this.targetDataSet = targetDataSet;
		this.initialSelection = initialSelection;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Set Reference Field");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		composite.setLayout(gridLayout);

		addBtn = new Button(composite, SWT.PUSH);
		addBtn.setText("Add");
		// Moves the first selected available data set to the right; its row is disposed only if
		// addRefDataSetInfo accepted it, that is, no referenced row has that name yet.
		addBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
		    if (dsTable.getSelectionCount() > 0) {
		    	TableItem item = dsTable.getSelection()[0];
		        if (addRefDataSetInfo((DataSet)item.getData(), null)) {
		            item.dispose();
		        }
		        updateButtonEnabledState();
		    } else {
		        MessageBox mb = new MessageBox(getShell(), SWT.ICON_ERROR
		                | SWT.OK);
		        mb.setText(getShell().getText());
		        mb.setMessage("Please, select a Data Set");
		        mb.open();
		    }
		}));

		addAllBtn = new Button(composite, SWT.PUSH);
		addAllBtn.setText("Add all");
		// The items array is taken once, so disposing rows inside the loop does not shift indices.
		addAllBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
		    TableItem[] items = dsTable.getItems();
		    for (int i = 0; i < items.length; i++) {
		        if (addRefDataSetInfo((DataSet)items[i].getData(), null)) {
		            items[i].dispose();
		        }
		    }
		    updateButtonEnabledState();
		}));

		removeBtn = new Button(composite, SWT.PUSH);
		removeBtn.setText("Remove");
		// The data set returns to the end of dsTable and its info is dropped, so adding it again
		// starts from fresh defaults.
		removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
		    if (refDsTable.getSelectionCount() > 0) {
		    	TableItem item = refDsTable.getSelection()[0];
		        removeDataSetInfo((DataSet)item.getData("dataset"),
		        		          (RefDataSetInfo)item.getData("info"));
		        item.dispose();
		        updateButtonEnabledState();
		    } else {
		        MessageBox mb = new MessageBox(getShell(), SWT.ICON_ERROR
		                | SWT.OK);
		        mb.setText(getShell().getText());
		        mb.setMessage("Please, select a Data Set");
		        mb.open();
		    }
		}));

		removeAllBtn = new Button(composite, SWT.PUSH);
		removeAllBtn.setText("Remove all");
		removeAllBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
		    TableItem[] items = refDsTable.getItems();
		    for (int i = 0; i < items.length; i++) {
		        removeDataSetInfo((DataSet)items[i].getData("dataset"), 
		        		          (RefDataSetInfo)items[i].getData("info"));
		        items[i].dispose();
		    }
		    updateButtonEnabledState();
		}));

		// Created after the buttons, so the four buttons fill the first row of the four-column
		// grid and the two-column-wide tables sit side by side below.
		dsTable = new Table(composite, SWT.BORDER | SWT.SINGLE 
				| SWT.FULL_SELECTION);
		dsTable.setLinesVisible(true);
		dsTable.setHeaderVisible(true);
		GridData gridData = new GridData();
		gridData.widthHint = 200;
		gridData.heightHint = 150;
		gridData.horizontalSpan = 2;
		dsTable.setLayoutData(gridData);
		
		TableColumn column = new TableColumn(dsTable, SWT.NONE);
		column.setText("Available Data Sets");
		column.setWidth(200);
		
		refDsTable = new Table(composite, SWT.BORDER | SWT.SINGLE 
				| SWT.FULL_SELECTION);
		refDsTable.setLinesVisible(true);
		refDsTable.setHeaderVisible(true);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 600;
		gridData.heightHint = 150;
		gridData.horizontalSpan = 2;
		refDsTable.setLayoutData(gridData);
		
		column = new TableColumn(refDsTable, SWT.NONE);
		column.setText("Data Sets");
		column.setWidth(150);
		column = new TableColumn(refDsTable, SWT.NONE);
		column.setText("Reference Field");
		column.setWidth(450);

		refDsTableEditor = new TableEditor(refDsTable);
		refDsTableEditor.grabHorizontal = true;

		//
		// compute the already set data sets
		//
		RefDataSetInfo[] rdsinfo = targetDataSet.getReferencedDataSets(); 
		// Existing references are matched to dataSets by name, skipping the target; a reference
		// with no matching data set is dropped, the first match wins on duplicate names, and a
		// second reference to an already listed name is rejected by addRefDataSetInfo.
		if(rdsinfo != null) {
			for (int i = 0; i < rdsinfo.length; i++) {
				DataSet dsToAdd = null;
				for(int j = 0; j < dataSets.length && dsToAdd == null; j++) {
					// search dataset
					if(dataSets[j] != targetDataSet) {
						if(dataSets[j].getName().equals(rdsinfo[i].getDataSetName())) {
							dsToAdd = dataSets[j];
						}
					}
				}
				if(dsToAdd != null) {
			        addRefDataSetInfo(dsToAdd, rdsinfo[i]);
				}
			}
		}
		// Only data sets not already referenced go on the left, so a name shown on the right is
		// not also offered on the left.
		for(int i = 0; i < dataSets.length; i++) {
			if(dataSets[i] != targetDataSet) {
				if (!searchItem(refDsTable, dataSets[i].getName())) {
			    	TableItem item = new TableItem(dsTable, SWT.NONE);
			        item.setText(dataSets[i].getName());
			        item.setData(dataSets[i]);
			    }
			}
		}

		// The handler works out which cell the click hit; only column 1 starts an edit.
		refDsTable
		        .addMouseListener(PropertyEditListener
		                .mouseEdit(e -> {
		                    handleRefDsTableSelectionEvent(e);
		                }));

		//
		// select initial selection
		//
	    if(initialSelection >= 0 && refDsTable.getItemCount() > initialSelection) {
        	refDsTable.select(initialSelection);
        }
	    //
		// refresh button status
		//
		updateButtonEnabledState();
		return composite;
	}

	/**
	 * Add buttons need available rows and remove buttons need referenced rows; called after every
	 * move.
	 */
	private void updateButtonEnabledState() {
	    addBtn.setEnabled(dsTable.getItemCount() > 0);
	    addAllBtn.setEnabled(dsTable.getItemCount() > 0);
	    removeBtn.setEnabled(refDsTable.getItemCount() > 0);
	    removeAllBtn.setEnabled(refDsTable.getItemCount() > 0);
	}

	/**
	 * Returns {row, column} of the first cell whose bounds contain the point, or null when the
	 * click hits no cell.
	 */
	private int[] getItemForLocation(Table table, int x, int y) {
		TableItem[] items = table.getItems();
		for(int i = 0; i < items.length; i++) {
			for(int col = 0; col < table.getColumnCount(); col++) {
				Rectangle bounds = items[i].getBounds(col);
				if(bounds.contains(x, y)) {
					return new int[] { i, col };
				}
			}
		}
		return null;
	}

	/**
	 * Builds a fresh ComboEditor on each click on column 1; with a null target layout its item
	 * list is empty.
	 */
	private void handleRefDsTableSelectionEvent(MouseEvent event) {
		int[] ret = getItemForLocation(refDsTable, event.x, event.y);
		if(ret == null)
			return;
		int iCol = ret[1];
	    if (iCol == 1) {
	        ComboEditor editor = new ComboEditor();
	        TableItem item = refDsTable.getItem(ret[0]);
	        RefDataSetInfo info = (RefDataSetInfo)item.getData("info");
	        // One-element array used as an out parameter: getComboItems stores the index where
	        // keys begin.
	        int[] firstKeyIdx = { 0 };
	        String[] items = new String[] { };
	        if(targetDataLayout != null) {
	        	items = getComboItems(targetDataLayout, firstKeyIdx);
	        	editor.setItems(items);
	        }
	        editor.createEditor(refDsTable);
	        editor.setListener(new MyValueListener(items, info, firstKeyIdx[0], item));
	        refDsTableEditor.setEditor(editor.getEditor(), item,
	                iCol);

	        // Preselects the current name, field before key as in addRefDataSetInfo; a name not
	        // among the items leaves no selection.
	        String value = null;
	        if (info.getFieldName() != null && info.getFieldName().length() > 0) {
	            value = info.getFieldName();
	        } else {
	            if (info.getKeyName() != null && info.getKeyName().length() > 0) {
	                value = info.getKeyName();
	            }
	        }
	        if (value != null) {
	            for (int i = 0; i < items.length; i++) {
	            	if (items[i].equals(value)) {
	                    editor.setValue(i);
	                    break;
	                }
	            }
	        }

	        editor.selectAll();
	        editor.setFocus();
	    }
	}

	/**
	 * Lists qualifying fields depth-first, then every key name. Example: top-level fields A and B,
	 * B with child C, and key K give [A, B, C, K] with firstKeyIdx 3.
	 */
	private String[] getComboItems(ScreenFD_SL targetDataLayout,
			int[] firstKeyIdx) {
		VariableTypeList fdItems = targetDataLayout.getFdItems();
        Vector vec = new Vector();
        int count = fdItems.getSettingCount();
        for(int j = 0; j < count ; j++) {
        	VariableType vt = (VariableType)fdItems.getSettingAt(j);
        	getComboItems(vec, vt);
        }
        // Recorded before keys are appended; MyValueListener uses it to tell a field index from a
        // key index.
        firstKeyIdx[0] = vec.size();
        KeyList keys = targetDataLayout.getFileDescriptor().getKeys();
        count = keys.getSettingCount();
        for(int j = 0; j < count ; j++) {
            Key key = (Key)keys.getSettingAt(j);
            vec.addElement(key.getName());
        }
        
        String[] items = new String[vec.size()];
        vec.toArray(items);
		return items;
	}

	/**
	 * Descends only into children of a qualifying item, so everything below an excluded item is
	 * skipped.
	 */
	private void getComboItems(Vector vec, VariableType vt1) {
		if(isRefField(vt1)) {
        	vec.addElement(vt1.getName());
        	int count = vt1.getChildCount();
        	for(int i = 0; i < count; i++) {
        		VariableType child = (VariableType)vt1.getChildAt(i);
        		getComboItems(vec, child);
        	}
        }
	}
	
	/**
	 * Qualifies non-filler items whose level is 77 or within 0 to 49; levels such as 66 or 88
	 * fail.
	 */
	private boolean isRefField(VariableType vt) {
		return (!vt.isFiller() && 
					(vt.getLevelAsInt() == 77 
						|| (vt.getLevelAsInt() >= 0 && vt.getLevelAsInt() <= 49)));
	}
	
	/**
	 * Keeps the same items array and boundary the combo was filled with, so a selected index maps
	 * back to the right name.
	 */
	private static class MyValueListener implements ValueListener {
		
		String[] items;
		RefDataSetInfo info;
		int firstKeyIdx;
		TableItem tItem;
		
		MyValueListener(String[] items, RefDataSetInfo info, int firstKeyIdx, TableItem tItem) {
			this.items = items;
			this.info = info;
			this.firstKeyIdx = firstKeyIdx;
			this.tItem = tItem;
		}
		
		public void valueChanged(Object value) {
			if (value != null) {
				// An index below firstKeyIdx sets the field name, otherwise the key name; picking
				// a key clears the field name, since display and use prefer the field name.
				int idx = ((Integer)value).intValue();
				if(idx < firstKeyIdx) {
					info.setFieldName(items[idx]);
				} else {
					info.setFieldName(null);
					info.setKeyName(items[idx]);
				}
				// Updates column 1 directly, so the choice appears without reloading the table.
				tItem.setText(1, items[idx]);
			}
		}
	}

	
	
    /**
     * Exact match on column 0 text; returns at the first hit.
     */
    private boolean searchItem(Table table, String name) {
        TableItem[] items = table.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getText(0).equals(name))
                return true;
        }
        return false;
    }

    /**
     * Adds a new row at the end of dsTable; disposing the referenced row is left to the caller.
     */
    private void removeDataSetInfo(DataSet dataSet, RefDataSetInfo rdsinfo) {
        referencedDataSets.remove(rdsinfo);
        TableItem item = new TableItem(dsTable, SWT.NONE);
        item.setText(dataSet.getName());
        item.setData(dataSet);
    }

    /**
     * Returns false and changes nothing if a referenced row with this name exists. With null info
     * it creates one that defaults to the first key or, with no keys, the first top-level item; a
     * given info keeps its names, shown field first.
     */
    private boolean addRefDataSetInfo(DataSet dataSet, RefDataSetInfo rdsinfo) {
        if (searchItem(refDsTable, dataSet.getName()))
            return false;
        TableItem item = new TableItem(refDsTable, SWT.NONE);
        item.setText(0, dataSet.getName());
        String value = null;
        if(rdsinfo == null) {
        	rdsinfo = new RefDataSetInfo();
        	rdsinfo.setDataSetName(dataSet.getName());
        	if(targetDataLayout != null) { // could be null
            	KeyList keys = targetDataLayout.getFileDescriptor().getKeys();
            	VariableTypeList items = targetDataLayout.getFdItems();
                if(keys.getSettingCount() > 0) {
                	Key key = (Key)keys.getSettingAt(0);
                	rdsinfo.setKeyName(key.getName());
                	value = rdsinfo.getKeyName();
                } else {
                	if(items.getSettingCount() > 0) {
                		// Takes the first top-level item as is; isRefField is not applied here.
                		VariableType varType = (VariableType)items.getSettingAt(0);
                		rdsinfo.setFieldName(varType.getName());
                		value = rdsinfo.getFieldName();
                	}
                }
        	}
        } else {
            if (rdsinfo.getFieldName() != null && rdsinfo.getFieldName().length() > 0) {
                value = rdsinfo.getFieldName();
            } else {
                if (rdsinfo.getKeyName() != null && rdsinfo.getKeyName().length() > 0) {
                    value = rdsinfo.getKeyName();
                }
            }
        }
        if (value != null) {
            item.setText(1, value);
        }
        
        // This row data is how the remove handlers and the cell editor find the DataSet and its
        // info.
        item.setData("info", rdsinfo);
        item.setData("dataset", dataSet);
        referencedDataSets.addElement(rdsinfo);
        return true;
    }

    /**
     * Blocks until closed; on OK returns the infos in add order, possibly empty, otherwise null.
     */
    public RefDataSetInfo[] openDialog() {
        if (open() == OK) {
        	RefDataSetInfo[] arr = new RefDataSetInfo[referencedDataSets.size()];
        	referencedDataSets.toArray(arr);
            return arr;
        }
        return null;
    }
}
