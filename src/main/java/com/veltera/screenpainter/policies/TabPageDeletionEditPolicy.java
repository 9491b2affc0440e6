/*
 * Supplies the delete command of a page of a tab control: a TabPageDeleteCommand when the page
 * sits in a tab control. In every other case the decision passes to the inherited behaviour.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.model.commands.TabPageDeleteCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class TabPageDeletionEditPolicy extends ComponentEditPolicy
{
	@Override
	protected Command createDeleteCommand(GroupRequest request) {
		Object parent = getHost().getParent().getModel();
		Object child = getHost().getModel();
		if ((parent instanceof TabControlModel) && (child instanceof TabPageModel))
			return new TabPageDeleteCommand((TabControlModel)parent, (TabPageModel)child);
		return super.createDeleteCommand(request);
	}
}
