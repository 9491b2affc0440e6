/*
 * Settings pane for a table's SettingItemList that supplies a TableSettingsPropertySheetTable, so
 * font and bitmap settings get dedicated editors; all other pane behaviour comes from
 * SettingsContentPane.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class TableSettingsContentPane extends SettingsContentPane {
    /**
     * Constructor
     * 
     * @param parent
     * @param parentDialog
     * @param listBean
     */
    public TableSettingsContentPane(Composite parent, SettingsDialog parentDialog, SettingItemList listBean,
	    int propertyColWidth, int valueColWidth) {
	super(parent, parentDialog, listBean, 600, propertyColWidth, valueColWidth);
    }

    /**
     * @see com.veltera.screenpainter.propertysheet.SettingsContentPane#createPropertySheetTable(org.eclipse.swt.custom.SashForm)
     */
    protected PropertySheetTable createPropertySheetTable(SashForm parent) {
	// Without a screen program the project is left null, and the table gets a null program and a
	// null project.
	IProject project = null;
	if (screenProgram != null) {
	    project = screenProgram.getProject();
	}
	TableSettingsPropertySheetTable propSheetTable = new TableSettingsPropertySheetTable(parent, SWT.NONE, this,
		screenProgram, project, propertyColumnWidth, valueColumnWidth);
	// The table shares this pane's form toolkit before the base pane receives it.
	propSheetTable.setFormToolkit(getFormToolkit());
	return propSheetTable;
    }
}
