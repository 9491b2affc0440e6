/*
 * Outline tree node of a toolbar, with the toolbar's components as children. Deletion goes through the
 * toolbar deletion policy.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.policies.ToolbarDeletionEditPolicy;

import org.eclipse.gef.EditPolicy;

public class ToolbarTreeEditPart extends ContainerTreeEditPart {

	ToolbarTreeEditPart(ToolbarModel model) {
		super(model);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ToolbarDeletionEditPolicy());
	}
}
