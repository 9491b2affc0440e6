/*
 * Handles resizing of report sections as a constrained layout policy. A resize of a section edit
 * part is snapped to the report-designer grid and turned into a ReportSectionSetConstraintCommand
 * that carries only the new size. Creation, point constraints and the two-argument constraint
 * variant all return null, so sections cannot be created or placed through this policy.
 */
package com.veltera.reportdesigner.policies;

import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.model.commands.ReportSectionSetConstraintCommand;
import com.veltera.reportdesigner.parts.ReportSectionEditPart;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Questa classe serve per aggiornare le dimensioni 
 * delle sezioni del modello.
 * 
 */
public class ReportSectionLayoutEditPolicy extends ConstrainedLayoutEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.requests.ChangeBoundsRequest,
	 *      org.eclipse.gef.EditPart, java.lang.Object)
	 */
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request,
			EditPart child, Object constraint) {
		// Both checks guard the cast to ReportSectionModel. Any other request falls back to the
		// inherited command.
		if (constraint instanceof Rectangle && child instanceof ReportSectionEditPart) {
			Rectangle newT = (Rectangle) constraint;
			// The snapped rectangle's location is dropped and only its size is passed on, so this
			// command changes a section's dimensions, not where it sits.
			newT = ISPPreferenceInitializer.reportDesignerSnapToGrid(newT);
			return new ReportSectionSetConstraintCommand((ReportSectionModel) child.getModel(),
					request, newT.getSize());
		}
		return super.createChangeConstraintCommand(request, child, constraint);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.EditPart,
	 *      java.lang.Object)
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		// Returning null means this overload never produces a command.
		return null;
	}

	/**
	 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#getConstraintFor(org.eclipse.draw2d.geometry.Point)
	 */
	protected Object getConstraintFor(Point point) {
		// Returning null means a point-only request gets no constraint, so such requests cannot be
		// expressed as a section constraint.
		return null;
	}

	/**
	 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#getConstraintFor(org.eclipse.draw2d.geometry.Rectangle)
	 */
	protected Object getConstraintFor(Rectangle rect) {
		// The rectangle is passed through unchanged, so grid snapping happens later in
		// createChangeConstraintCommand.
		return rect;
	}

	/**
	 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		// Returning null means nothing can be created directly in this container through this
		// policy.
		return null;
	}

}
