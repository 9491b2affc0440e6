/*
 * Adds a header push button to a ribbon when the command runs. execute turns the current selection
 * into the ribbon's graphical edit part through getSelectedRibbon. It asks that part's
 * component-role RibbonEditPolicy for the create-header-push-button command and runs it on the
 * viewer's command stack. A selection made in the tree outline is mapped back to the graphical
 * edit part that shares its model.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.BaseTreeViewer;
import com.veltera.screenpainter.parts.RibbonEditPart;
import com.veltera.screenpainter.parts.RibbonHeaderTreeEditPart;
import com.veltera.screenpainter.parts.RibbonTreeEditPart;
import com.veltera.screenpainter.policies.RibbonEditPolicy;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddRibbonHeaderPushButtonHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // A null result means nothing usable is selected, and the handler then does nothing.
        RibbonEditPart layout = getSelectedRibbon(HandlerUtil.getCurrentSelection(event));
        if (layout != null) {
            // The cast expects the ribbon part to carry a RibbonEditPolicy under COMPONENT_ROLE.
            RibbonEditPolicy layoutEP = (RibbonEditPolicy) layout
                    .getEditPolicy(EditPolicy.COMPONENT_ROLE);
            layout.getViewer().getEditDomain().getCommandStack()
                    .execute(layoutEP.getCreateHeaderPushButtonCommand());
        }
        return null;
    }

    private RibbonEditPart getSelectedRibbon(ISelection selection) {
        // Only the first selected element is looked at; any other selection type yields null.
        if (selection instanceof StructuredSelection) {
            Object sel = ((StructuredSelection) selection)
                    .getFirstElement();
            if (sel instanceof RibbonEditPart) {
                return (RibbonEditPart) sel;
            }
            RibbonTreeEditPart ribbon = null;
            // A header node in the tree stands for the ribbon node above it, so it is lifted to
            // its parent first.
            if (sel instanceof RibbonHeaderTreeEditPart) {
                ribbon = (RibbonTreeEditPart) ((RibbonHeaderTreeEditPart) sel)
                        .getParent();
            } else if (sel instanceof RibbonTreeEditPart) {
                ribbon = (RibbonTreeEditPart) sel;
            }
            if (ribbon != null) {
                // Tree and graphical viewers hold separate edit parts for one model, so looking up
                // the model in the graphical viewer's registry yields the RibbonEditPart that
                // carries the edit policy.
                BaseTreeViewer viewer = (BaseTreeViewer) ribbon.getViewer();
                return (RibbonEditPart) viewer.getEditor().getGraphicalViewer()
                        .getEditPartRegistry().get(ribbon.getModel());
            }
        }
        return null;
    }
}
