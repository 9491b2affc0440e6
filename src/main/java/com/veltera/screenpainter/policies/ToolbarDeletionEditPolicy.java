/*
 * Deletes an unlocked toolbar-like model from the toolbar container that holds it. Locked ones and
 * other models use the inherited behavior.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.model.commands.ToolbarDeleteCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ToolbarDeletionEditPolicy extends ComponentEditPolicy
{
	@Override
	protected Command createDeleteCommand(GroupRequest request) {
		Object parent = getHost().getParent().getModel();
		Object child = getHost().getModel();
		if ((child instanceof IToolbarModel) && !((IToolbarModel)child).isLock()) {
			ToolbarContainerModel p = null;
			
			// A toolbar under a screen section is removed from its window's toolbar container. Any
			// other parent must itself be a ToolbarContainerModel, or the cast fails.
			if (parent instanceof ScreenSectionModel)
				p = ((ScreenSectionModel)parent).getParentWindow().getToolbarContainer();				
			else
				p = (ToolbarContainerModel)parent;
			
			return new ToolbarDeleteCommand(p,(IToolbarModel)child);
		}
		return super.createDeleteCommand(request);
	}
}
