/*
 * Settings pane for a TableCellSettingList that limits the generic settings pane to editing
 * properties. It builds a TableCellSettingsPropertySheetTable so the cell data property gets an
 * editor chosen by data type. It turns off every structural action: no add or remove buttons, no
 * copy, cut or delete commands, and an empty context menu.
 */
package com.veltera.reportdesigner.propertysheet;

import com.veltera.reportdesigner.beans.types.TableCellSettingList;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.model.commands.CutBeanCommand;
import com.veltera.screenpainter.propertysheet.PropertySheetTable;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;

public class TableCellSettingsContentPane extends SettingsContentPane {

    /**
     * Constructor
     * 
     * @param parent
     * @param parentDialog
     * @param tcsl
     */
    public TableCellSettingsContentPane(Composite parent, SettingsDialog parentDialog, TableCellSettingList tcsl,
	    int propertyColWidth, int valueColWidth) {
	super(parent, parentDialog, tcsl, 600, propertyColWidth, valueColWidth);
    }

    protected void createAddButton() {
	// Not shown in this dialog
    }

    protected void createRemoveButton() {
	// Not shown in this dialog
    }

    /**
     * @see com.veltera.screenpainter.propertysheet.SettingsContentPane#createPropertySheetTable(org.eclipse.swt.custom.SashForm)
     */
    protected PropertySheetTable createPropertySheetTable(SashForm parent) {
	// With no screen program the project stays null, and the table is built with a null program
	// and a null project.
	IProject project = null;
	if (screenProgram != null) {
	    project = screenProgram.getProject();
	}
	TableCellSettingsPropertySheetTable propSheetTable = new TableCellSettingsPropertySheetTable(parent, SWT.NONE,
		this, screenProgram, project, propertyColumnWidth, valueColumnWidth);
	// The table shares this pane's form toolkit, which is set before the table is returned to the
	// base pane.
	propSheetTable.setFormToolkit(getFormToolkit());
	return propSheetTable;
    }

    /**
     * Returning null from these command factories means the selection never produces a copy, cut
     * or delete command.
     */
    protected Command createCopyCommand(List selectedItems) {
	// Do nothing
	return null;
    }

    protected Command createCutCommand(List selectedItems) {
	// Do nothing
	return null;
    }

    protected Command createDeleteCommand(List selectedItems) {
	// Do nothing
	return null;
    }

    protected void fillContextMenu(Menu menu, TreeItem curItem) {
	// Do nothing
    }

    /**
     * @see com.veltera.screenpainter.propertysheet.SettingsContentPane#createCutCommand(org.eclipse.swt.widgets.TreeItem[],
     *      com.veltera.screenpainter.model.commands.CutBeanCommand)
     */
    protected Command createCutCommand(TreeItem[] selectedItems, CutBeanCommand cutCommand) {
	// Do nothing
	return null;
    }
}
