/*
 * Lets the user change the row and column count of the selected report table and redraws the table
 * on confirmation. The dialog starts from the table's current row and column setting counts. The
 * counts the user chooses and the row-rearrange flag go to rearrangeTable, and a property change
 * then tells the view to refresh.
 */
package com.veltera.reportdesigner.handlers;

import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.dialogs.TableRearrangeDialog;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class TableRearrangeHandler extends AbstractHandler {

    /**
     * The constructor.
     */
    public TableRearrangeHandler() {
    }

    /**
     * the command has been executed, so extract the needed information
     * from the application context.
     */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The selection comes from the property-sheet registry, not from the event, and is cast to
		// a ReportComponentModel whose target must be a ReportTable.
		ReportComponentModel model=(ReportComponentModel) PropertyDescriptorRegistry.getCurrentSelectedEditPart().getModel();

		ReportTable table = (ReportTable)model.getTarget();

		TableRearrangeDialog dialog = new TableRearrangeDialog(HandlerUtil.getActiveShell(event),table.getRowSettings().getSettingCount(),table.getColumnSettings().getSettingCount());
		if (dialog.openDialog() == true){
			table.rearrangeTable(dialog.getNumRows(), dialog.getNumColumns(), dialog.isRowRearrange());

			//Lancio l'evento per la visualizzazione della tabella
			model.firePropertyChange("rearrangeTable","old","new");

		}
		return null;

	}

}
