/*
 * Builds the GEF commands that create and move or resize report components inside a section that
 * uses XY layout. New and changed bounds are snapped to the report-designer grid, then optionally
 * auto-aligned on x to a sibling, and finally wrapped in create or set-constraint commands.
 * Cloning and the two-argument constraint variant return null, so those operations produce no
 * command from this policy.
 */
package com.veltera.reportdesigner.policies;

import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.model.commands.ReportComponentCreateCommand;
import com.veltera.reportdesigner.model.commands.ReportComponentSetConstraintCommand;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.policies.IXYLayoutEditPolicy;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * {@link EditPolicy} responsible for constraint change, creation and reparenting of
 * components added to an {@link XYLayout}. This is installed on the container (the parent of
 * the resizable). The container must have an XYLayout layout manager. In order to work properly, this
 * {@link EditPolicy} needs to retrieve information about the current constraint of the
 * {@link GraphicalEditPart} that is the child of the layout container. This implementation
 * will retrieve this information, if the Constraint-Model happens to be an instance of
 * <code>Rectangle</code>.
 */
public class ReportComponentXYLayoutEditPolicy extends XYLayoutEditPolicy implements IXYLayoutEditPolicy {

    /**
     * @see IXYLayoutEditPolicy#createChangeConstraintCommand(ChangeBoundsRequest,
     *      EditPart, Object)
     */
    public Command createChangeConstraintCommand(ChangeBoundsRequest request,
            EditPart child, Object constraint) {
        // Requests coming through the standard path always snap and auto-align.
        return createChangeConstraintCommand(request, child, constraint, true);
    }

    /**
     * @see IXYLayoutEditPolicy#createChangeConstraintCommand(ChangeBoundsRequest,
     *      EditPart, Object, boolean)
     */
    public Command createChangeConstraintCommand(ChangeBoundsRequest request,
            EditPart child, Object constraint, boolean snapToGuides) {
        if (constraint instanceof Rectangle && child instanceof ReportComponentEditPart) {
            Rectangle newT = (Rectangle) constraint;
            // When snapToGuides is false, the rectangle is used exactly as given, with no grid
            // snap and no alignment. The child model's parent must be a ReportSectionModel, or the
            // cast fails.
            if (snapToGuides) {
                newT = ISPPreferenceInitializer.reportDesignerSnapToGrid(newT);
                ReportComponentModel childModel = (ReportComponentModel) child.getModel();
                newT = autoAlign(newT, childModel,
                        (com.veltera.reportdesigner.model.ReportSectionModel) childModel
                                .getParent());
            }
            return new ReportComponentSetConstraintCommand(
                    (ReportComponentModel) child.getModel(), request, newT);
        }
        // Constraints that are not Rectangles, or children that are not report components, are
        // left to the inherited handling.
        return super.createChangeConstraintCommand(request, child, constraint);
    }

    /**
     * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createChangeConstraintCommand(EditPart,
     *      Object)
     */
    protected Command createChangeConstraintCommand(EditPart child,
            Object constraint) {
        // Returning null means GEF builds no command through this overload.
        return null;
    }

    /**
     * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getCloneCommand(ChangeBoundsRequest)
     */
    protected Command getCloneCommand(ChangeBoundsRequest request) {
        // Returning null disables copy-by-drag for components in this container.
        return null;
    }

    /**
     * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCreateCommand(CreateRequest)
     */
    protected Command getCreateCommand(CreateRequest request) {
        // The cast assumes the inherited constraint for a create request is a Rectangle, which
        // holds for XY layout.
        Rectangle r = (Rectangle) getConstraintFor(request);
        Object newObj = request.getNewObject();
        if (newObj instanceof ReportComponentModel) {
            r = ISPPreferenceInitializer.reportDesignerSnapToGrid(r);
            ReportComponentModel childModel = (ReportComponentModel) newObj;
            // The host must be a section, because new components are always added directly to the
            // section being edited.
            com.veltera.reportdesigner.model.ReportSectionModel parent = (com.veltera.reportdesigner.model.ReportSectionModel) getHost()
                    .getModel();
            r = autoAlign(r, childModel, parent);
            return new ReportComponentCreateCommand(childModel, parent, r);
        }
        // Creating anything other than a report component yields no command.
        return null;
    }

    /**
     * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getCurrentConstraintFor(GraphicalEditPart)
     */
    protected Rectangle getCurrentConstraintFor(GraphicalEditPart child) {
        IFigure adapter = child.getFigure();
        // The constraint is read from the layout manager of the figure's parent, so the child's
        // figure must already be in a layout-managed container.
        Object constraint = adapter.getParent().getLayoutManager().getConstraint(adapter);
        return (constraint instanceof Rectangle) ? (Rectangle) constraint : null;
    }

    /**
     * If auto-align is enabled and another component of the section has an x coordinate
     * within a fixed tolerance of the new x, moves the new x onto it.
     * @param newT new bounds of the component that is moving
     * @param movingModel model of the component that is moving
     * @param parentSection model containing the component that is moving
     * @return the (possibly aligned) bounds
     */
    private static Rectangle autoAlign(Rectangle newT, ReportComponentModel movingModel,
            com.veltera.reportdesigner.model.ReportSectionModel parentSection) {
        // Alignment only happens when the "iscobolrd.autoalign" preference is true; otherwise the
        // rectangle is returned unchanged.
        if (VelteraScreenPainterPlugin.getBooleanFromStore("iscobolrd.autoalign")) {
            for (ReportComponentModel currComp : (List<ReportComponentModel>) parentSection.getComponents()) {
                // The moving component is skipped by identity, so it never aligns to its own old
                // x.
                if (currComp != movingModel) {
                    int x = currComp.getX();
                    // The first sibling in list order within 5 pixels wins, even if a closer one
                    // comes later. For example, a new x of 103 next to a sibling at x 100 gives
                    // |100 - 103| = 3, so newT.x becomes 100. The rectangle passed in is modified
                    // in place and also returned.
                    if (Math.abs(x - newT.x) <= 5) {
                        newT.x = x;
                        break;
                    }
                }
            }
        }
        return newT;
    }

}
