/*
 * Lets callers ask for a bounds-change command with grid snapping and alignment turned on or off.
 */
package com.veltera.screenpainter.policies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public interface IXYLayoutEditPolicy
{
	public Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint, boolean snap);
}
