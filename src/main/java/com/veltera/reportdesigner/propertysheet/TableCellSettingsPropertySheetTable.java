/*
 * Property table for a single TableCellSetting that picks the editor for the cell data property
 * from the setting's data type. For that property, createCellEditor fills the cell text and
 * editors[column][0] before the base runs. setPropertyValue turns whatever the chosen editor
 * returns into a String, so non-null data is always stored as text. Font and bitmap rows are
 * handled by the inherited TableSettingsPropertySheetTable.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.reportdesigner.beans.types.TableCellDataType;
import com.veltera.reportdesigner.beans.types.TableCellSetting;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.ImageEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.PropertySheetContainer;
import com.veltera.screenpainter.propertysheet.TextEditor;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class TableCellSettingsPropertySheetTable extends TableSettingsPropertySheetTable {

    /**
     * Constructor
     */
    public TableCellSettingsPropertySheetTable(Composite parent, int style, PropertySheetContainer mainEditor,
	    ScreenProgram screenPro, IProject project, int propertyColumnWidth, int valueColumnWidth) {
	super(parent, style, mainEditor, screenPro, project, propertyColumnWidth, valueColumnWidth);
    }

    /**
     * @see com.veltera.screenpainter.propertysheet.PropertySheetTable#createCellEditor(org.eclipse.swt.widgets.TreeItem,
     *      int, int, java.lang.Object)
     */
    protected void createCellEditor(TreeItem item, int column, int row, Object object) {
	String propertyName = descriptors[column].getName();
	if ("1tbl-cell-data".equals(propertyName)) {
	    // Only the first target is read, so the table is expected to show one TableCellSetting at
	    // a time.
	    TableCellSetting cellSettings = (TableCellSetting) targets[0];
	    TableCellDataType dataType = cellSettings.getDataType();
	    String data = cellSettings.getData();
	    switch (dataType.getValue()) {
	    case TableCellDataType.TEXT:
		// Type 0 edits the raw data string as plain text.
		object = data;
		TextEditor textEditor = new TextEditor();
		item.setText(1, textEditor.valueToString(object));
		editors[column][0] = textEditor;
		break;
	    case TableCellDataType.IMAGE:
	    	ImageType imageType = null;
	    	// Null or empty data leaves the image null instead of building an ImageType from an
	    	// empty string.
	    	if (data != null && data.length() > 0) {
	    		imageType = new ImageType(data, null);
	    	}
		object = imageType;
		ImageEditor imageEditor = new ImageEditor(false);
		item.setText(1, imageEditor.valueToString(object));
		editors[column][0] = imageEditor;
		break;
	    case TableCellDataType.VARIABLE:
	    case TableCellDataType.DATA_IMAGE:
		// data types 1 and 3 are edited as program variables
		int varType = (dataType.getValue() == TableCellDataType.DATA_IMAGE) ? VariableType.HANDLE_TYPE : VariableType.ALPHANUMERIC_TYPE;
		CellEditor cellEditor = PropertyDescriptorRegistry.getVariableEditor(varType, -1, propertyName, null, null);
		VariableName varName = null;
		// The variable is looked up only when data is non-empty and a screen program exists;
		// otherwise the editor shows a null VariableName.
		if (data != null && data.length() > 0 && screenProgram != null) {
		    VariableType varValue = screenProgram.getProgramVariable(VariableName.getVarName(data));
		    varName = new VariableName(varValue, data);
		}
		object = varName;
		item.setText(1, cellEditor.valueToString(varName));
		editors[column][0] = cellEditor;
		break;
	    }
	}
	// Runs for every property. For any type without a case, object is passed on as it was
	// received.
	super.createCellEditor(item, column, row, object);
    }

    /**
     * @see com.veltera.screenpainter.propertysheet.PropertySheetTable#setPropertyValue(java.lang.Object,
     *      java.lang.String, java.lang.Object)
     */
    protected void setPropertyValue(Object item, String name, Object value) {
	if ("1tbl-cell-data".equals(name)) {
	    if (value != null) {
		// ImageType and VariableName values from the non-text editors are flattened with toString;
		// null passes through unchanged.
		value = value.toString();
	    }
	}
	super.setPropertyValue(item, name, value);
    }
}
