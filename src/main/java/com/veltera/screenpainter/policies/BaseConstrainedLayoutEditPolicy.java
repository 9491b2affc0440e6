/*
 * Base constrained-layout policy whose four hooks all return null. On its own it offers no command
 * for create, move or resize and produces no constraint, so subclasses override the hooks they
 * need.
 */
package com.veltera.screenpainter.policies;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

public class BaseConstrainedLayoutEditPolicy extends ConstrainedLayoutEditPolicy
{
	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return null;
	}

	@Override
	protected Object getConstraintFor(Point point) {
		return null;
	}

	@Override
	protected Object getConstraintFor(Rectangle rect) {
		return null;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}
}
