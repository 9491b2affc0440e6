/*
 * Represents a frame in the outline tree, with the frame's components as its children and deletion
 * as its only edit policy. It updates those children one at a time on add and remove events.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.FrameModel;
import com.veltera.screenpainter.policies.ComponentDeletionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;

/**
 * EditPart for a COMPONENT FRAME.
 */
public class FrameTreeEditPart extends ComponentTreeEditPart {
	

	FrameTreeEditPart(FrameModel model) {
		super(model);
	}
	
	/**
	 * Creates EditPolicies.
	 */
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentDeletionEditPolicy());
	}
	
	private FrameModel getCastedModel() {
		return (FrameModel) getModel();
	}

	protected List getModelChildren() {
		return getCastedModel().getComponents();
	}

	/**
	 * @param child
	 *            the child
	 * @return the associated EditPart
	 */
	private EditPart getEditPartForChild(Object child) {
		return (EditPart) getViewer().getEditPartRegistry().get(child);
	}
	
	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if ("ComponentAdded".equals(prop)) {
			
			
			// The new child is inserted at the component's position in the model list, keeping the
			// tree order equal to the model order.
			int index = getCastedModel().getComponents().indexOf(
					evt.getNewValue());
			
			addChild(createChild(evt.getNewValue()), index);
		} else if ("ComponentRemoved".equals(prop)) {
			// The removed component is carried in the event's new value, and its part is found
			// through the viewer's edit part registry.
			EditPart editPart = getEditPartForChild(evt.getNewValue());
			removeChild(editPart);

		} else if ("Element.UpdateStructure".equals(prop)) {
			refreshChildren();
		} else {
			super.propertyChange(evt);
		}
	}

}
