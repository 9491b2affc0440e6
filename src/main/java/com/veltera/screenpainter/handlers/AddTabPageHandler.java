/*
 * Adds a new page to the selected tab control, accordion or ribbon. getSelectedTab turns the first
 * selected element into its container part, using a selected page's parent when a page is chosen.
 * execute then picks the edit policy type from the container's class and runs that policy's
 * create-new-page command on the viewer's command stack.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.parts.AccordionEditPart;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.RibbonEditPart;
import com.veltera.screenpainter.parts.TabControlEditPart;
import com.veltera.screenpainter.parts.TabPageEditPart;
import com.veltera.screenpainter.policies.RibbonEditPolicy;
import com.veltera.screenpainter.policies.TabControlEditPolicy;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddTabPageHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ComponentEditPart tabControl = getSelectedTab(HandlerUtil
                .getCurrentSelection(event));
        if (tabControl != null) {
            // Ribbon parts keep their page command on a RibbonEditPolicy. Every other container,
            // accordions included, is cast to TabControlEditPolicy, so each part must install the
            // matching policy under COMPONENT_ROLE.
            if (tabControl instanceof RibbonEditPart) {
                RibbonEditPolicy scrollPaneEP = (RibbonEditPolicy) tabControl
                        .getEditPolicy(EditPolicy.COMPONENT_ROLE);
                tabControl.getViewer().getEditDomain().getCommandStack()
                        .execute(scrollPaneEP.getCreateNewPageCommand());
            } else {
                TabControlEditPolicy scrollPaneEP = (TabControlEditPolicy) tabControl
                        .getEditPolicy(EditPolicy.COMPONENT_ROLE);
                tabControl.getViewer().getEditDomain().getCommandStack()
                        .execute(scrollPaneEP.getCreateNewPageCommand());
            }
        }
        return null;
    }

    private ComponentEditPart getSelectedTab(ISelection selection) {
        if (selection instanceof StructuredSelection) {
            Object sel = ((StructuredSelection) selection)
                    .getFirstElement();
            // Any other element, or an empty or non-structured selection, yields null and execute
            // does nothing.
            if (sel instanceof TabControlEditPart
                    || sel instanceof AccordionEditPart) {
                return (ComponentEditPart) sel;
            }
            if (sel instanceof TabPageEditPart) {
                // A selected page stands for its container, so the new page goes into the same
                // control. The cast expects the page's parent to be a ComponentEditPart.
                return (ComponentEditPart) ((TabPageEditPart)sel).getParent();
            }
        }
        return null;
    }
}
