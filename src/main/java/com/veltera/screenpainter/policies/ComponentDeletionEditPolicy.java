/*
 * Builds delete commands for components. A component whose bean is not locked is removed from its
 * container, and a status bar inside a screen section gets its own command. Anything else falls
 * back to the inherited behavior.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.commands.ComponentDeleteCommand;
import com.veltera.screenpainter.model.commands.StatusbarDeleteCommand;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ComponentDeletionEditPolicy extends ComponentEditPolicy
{
	/**
	 * Only AbstractBeanControl targets can be locked; any other target counts as unlocked.
	 */
	private static boolean isLock(ComponentModel component) {
		Object obj = component.getTarget();
		if (obj instanceof AbstractBeanControl)
			return ((AbstractBeanControl)obj).isLock();
		return false;
	}

	@Override
	protected Command createDeleteCommand(GroupRequest request) {
		Object parent = getHost().getParent().getModel();
		Object child = getHost().getModel();
		// Inside a scroll pane the real container is the pane's view, so the child is removed from
		// that view.
		if (parent instanceof ScrollPaneModel)
			parent = ((ScrollPaneModel)parent).getView();

		// Locked components and parents that are not containers skip both commands and reach the
		// inherited branch.
		if ((parent instanceof ContainerModel) && (child instanceof ComponentModel) && !isLock((ComponentModel)child)) {
			if ((parent instanceof ScreenSectionModel) && (child instanceof StatusbarModel))
				return new StatusbarDeleteCommand((ScreenSectionModel)parent, (StatusbarModel)child);
			else
				return new ComponentDeleteCommand((ContainerModel)parent,(ComponentModel)child);
		}

		return super.createDeleteCommand(request);
	}

	@Override
	public void showTargetFeedback(Request request) {
		super.showTargetFeedback(request);
	}
}
