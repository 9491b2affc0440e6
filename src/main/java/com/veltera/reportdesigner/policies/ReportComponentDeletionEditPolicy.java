/*
 * Supplies the delete command for a report component that sits in a report section. It returns a
 * ReportComponentDeleteCommand only when the parent model is a section, the child is a component,
 * and the component is not a locked control. In every other case the decision passes to the
 * inherited behaviour.
 */
package com.veltera.reportdesigner.policies;

import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.model.commands.ReportComponentDeleteCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy handling the deletion of report components.<br>
 * Note that the primary responsibility of this EditPolicy is to supply
 * the primary {@link Command} for deleting the controller-Model.
 */
public class ReportComponentDeletionEditPolicy extends ComponentEditPolicy {

    /**
     * Verifica se e' un componente locked, quindi da non cancellare.
     * @param model modello del componente
     * @return true se e' bloccato.
     */
    private static boolean isLock(ReportComponentModel model) {
        ReportElement element = model.getTarget();
        // Only ReportControl targets can be locked; any other kind of element always counts as
        // unlocked.
        return (element instanceof ReportControl && ((ReportControl) element).isLock());
    }

    /**
     * Creates a Command to delete the controller-Model.
     * @see ComponentEditPolicy#createDeleteCommand(GroupRequest)
     * @param deleteRequest request to delete
     */
    protected Command createDeleteCommand(GroupRequest deleteRequest) {
        Object parent = getHost().getParent().getModel();
        Object child = getHost().getModel();
        // Both type checks are needed before the casts in the command's constructor. A locked
        // child also falls through to the inherited command, not to a custom one.
        if (parent instanceof ReportSectionModel && child instanceof ReportComponentModel) {
            if (!isLock((ReportComponentModel) child)) {
                return new ReportComponentDeleteCommand((ReportSectionModel) parent,
                        (ReportComponentModel) child);
            }
        }
        return super.createDeleteCommand(deleteRequest);
    }

}
