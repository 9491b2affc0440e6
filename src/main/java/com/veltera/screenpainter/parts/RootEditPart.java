/*
 * Top-level graphical edit part whose figure is a freeform layer with a freeform layout, holding
 * one child part per child of the root model. It installs the root component policy and an XY
 * layout policy for placing windows. getWindowEditPart treats the first child as the window.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.RootModel;
import com.veltera.screenpainter.policies.WindowXYLayoutEditPolicy;

import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

public class RootEditPart extends AbstractGraphicalEditPart {

	@Override
	public void activate() {
		if (!isActive()) {
			super.activate();
		}
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE,     new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE,     new WindowXYLayoutEditPolicy());
	}
	
	@Override
	protected IFigure createFigure() {
		IFigure f = new FreeformLayer();
		f.setLayoutManager(new FreeformLayout());
		return f;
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

	/**
	 * @return WindowEditPart
	 */
	public WindowEditPart getWindowEditPart(){
		List children = getChildren();
		// Casts the first child to WindowEditPart, which fails if another part type is first;
		// returns null when there are no children yet.
		if(!children.isEmpty())
			return (WindowEditPart) children.get(0);
		else
			return null;
	}

	
}
