/*
 * Root of the outline tree for a report, with one child: a ReportSectionListModel wrapping the
 * report. That child is rebuilt from scratch each time getModelChildren runs, which happens on a
 * structure update event. A rename only refreshes the existing child's label. The part listens to
 * the report model only between activate and deactivate.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportSectionListModel;
import com.veltera.screenpainter.model.ScreenPainterModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * This class represents the TreeEditPart for the report model.
 */
public class ReportTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener, ReportDesignerEditPart{

	ReportTreeEditPart(ReportModel model) {
		super(model);
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#activate()
	 */
	public void activate() {
		if (!isActive()) {
			super.activate();
			getCastedModel().addPropertyChangeListener(this);
		}
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		// The root component policy, which refuses deletion, is installed only when this part sits
		// directly under a ReportEditPart.
		if (getParent() instanceof ReportEditPart)
			installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#deactivate()
	 */
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			getCastedModel().removePropertyChangeListener(this);
		}
	}

	/**
	 * Returns the model of this EditPart suitably casted.
	 */
	private ReportModel getCastedModel() {
		return (ReportModel) getModel();
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	protected List getModelChildren() {
		List children = new ArrayList();
		// A new wrapper is made on every call, so nothing is cached between refreshes.
		children.add(new ReportSectionListModel(getCastedModel()));
		return children;
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Any other property change is ignored.
		if ("Element.UpdateStructure".equals(evt.getPropertyName())) {
			refreshChildren();
		} else if ("name".equals(evt.getPropertyName())) {
			((ReportSectionListTreeEditPart)getChildren().get(0)).refreshVisuals();
		}
	}

	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}

}
