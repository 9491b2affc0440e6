/*
 * Outline tree node of a window's status bar. It behaves like a component node, is deleted through
 * the status bar deletion policy and has no place in the tab order.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.policies.StatusbarDeletionEditPolicy;

import org.eclipse.gef.EditPolicy;

public class StatusbarTreeEditPart extends ComponentTreeEditPart {

	StatusbarTreeEditPart(StatusbarModel model) {
		super(model);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new StatusbarDeletionEditPolicy());
	}

	@Override
	public TabOrderable getTabOrderable() {
		// Returning null keeps the status bar out of tab ordering.
		return null;
	}
}
