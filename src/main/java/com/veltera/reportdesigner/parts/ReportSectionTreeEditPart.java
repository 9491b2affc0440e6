/*
 * Outline tree node for one section that lists its components in model order, with no sorting.
 * Model events are applied step by step: an added component becomes a child at its index in the
 * model list, a removed component's part is found in the viewer registry and removed, and other
 * changes only refresh the label and icon. The listener is registered only between activate and
 * deactivate.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.screenpainter.model.ScreenPainterModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

/**
 * This class represents the tree EditPart for a section.
 */
public class ReportSectionTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener, ReportDesignerEditPart{

	public ReportSectionTreeEditPart(ReportSectionModel model) {
		super(model);
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#activate()
	 */
	public void activate() {
		if (!isActive()) {
			super.activate();
			((ReportModelElement) getModel()).addPropertyChangeListener(this);
		}
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {


	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#deactivate()
	 */
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((ReportModelElement) getModel()).removePropertyChangeListener(this);
		}
	}

	protected Image getImage() {
		return getCastedModel().getIcon();
	}

	public String getText() {
		return toString();
	}

	private ReportSectionModel getCastedModel() {
		return (ReportSectionModel) getModel();
	}

	/**
	 * Finds the part the viewer registered for a model object.
	 */
	private EditPart getEditPartForChild(Object obj) {
		return (EditPart) getViewer().getEditPartRegistry().get(obj);
	}
	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	protected List getModelChildren() {
		return getCastedModel().getComponents();
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		ReportSectionModel model = getCastedModel();
		if ("ComponentAdded".equals(prop)) {
			// Using the model's index keeps the tree in the same order as the component list.
			int index = model.getComponents().indexOf(newValue);
			addChild(createChild(newValue), index);
		} else if ("ComponentRemoved".equals(prop)){
			// The removed component travels in the event's new value, not its old value.
			removeChild(getEditPartForChild(evt.getNewValue()));
		} else {
			refreshVisuals();
		}
	}

	/**
	 * The label comes from the section model's toString.
	 */
	public String toString() {
		return getCastedModel().toString();
	}
	
	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}

}
