/*
 * Supplies the delete command of a window's status bar: a StatusbarDeleteCommand when the status
 * bar sits in a screen section. In every other case the decision passes to the inherited
 * behaviour.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.commands.StatusbarDeleteCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class StatusbarDeletionEditPolicy extends ComponentEditPolicy
{
	@Override
	protected Command createDeleteCommand(GroupRequest request) {
		Object parent = getHost().getParent().getModel();
		Object child = getHost().getModel();
		if ((parent instanceof ScreenSectionModel) && (child instanceof StatusbarModel))
			return new StatusbarDeleteCommand((ScreenSectionModel)parent, (StatusbarModel)child);
		return super.createDeleteCommand(request);
	}
}
