/*
 * Top node of the outline tree, showing the root model's children. The root component policy is
 * installed only when this part sits directly under the viewer's GEF root.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.RootModel;

import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

public class RootTreeEditPart extends AbstractTreeEditPart {
	RootTreeEditPart(RootModel model) {
		super(model);
	}
	
	@Override
	public void activate() {
		if (!isActive()) {
			super.activate();
		}
	}

	@Override
	protected void createEditPolicies() {
		// Checks the GEF RootEditPart interface, not this package's RootEditPart class, so the
		// policy applies only at the top of the tree.
		if (getParent() instanceof org.eclipse.gef.RootEditPart) {
			installEditPolicy(EditPolicy.COMPONENT_ROLE,     new RootComponentEditPolicy());
		}
	}
	
	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
		}
	}
	
	private RootModel getCastedModel(){
		return (RootModel) getModel();
	}

	@Override
	protected List getModelChildren() {
		return getCastedModel().getChildren();
	}
	
}
