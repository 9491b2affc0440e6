/*
 * Outline tree node of a page of a tab control, with the page's components as children. Deletion
 * goes through the tab page deletion policy.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.policies.TabPageDeletionEditPolicy;

import org.eclipse.gef.EditPolicy;

public class TabPageTreeEditPart extends ContainerTreeEditPart {

	TabPageTreeEditPart(TabPageModel model) {
		super(model);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new TabPageDeletionEditPolicy());
	}
}
