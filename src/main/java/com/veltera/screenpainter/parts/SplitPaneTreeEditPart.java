/*
 * Shows a split pane in the outline tree with its two panels as children; the divider does not
 * appear. A structure-update event rebuilds the children and every other event goes to the
 * superclass.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.policies.ComponentDeletionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.EditPolicy;

public class SplitPaneTreeEditPart extends ComponentTreeEditPart {

	SplitPaneTreeEditPart(SplitPaneModel m) {
		super(m);
	}
	
	@Override
	protected void createEditPolicies() {
		// Only the deletion policy is installed; the superclass policies are not added.
		installEditPolicy(EditPolicy.COMPONENT_ROLE,new ComponentDeletionEditPolicy());
	}	
	
	private SplitPaneModel getCastedModel() {
		return (SplitPaneModel)getModel();
	}

	@Override
	protected List getModelChildren() {
		return Arrays.asList(getCastedModel().getPanels());
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("Element.UpdateStructure".equals(evt.getPropertyName())) {
			refreshChildren();
		} else {
			super.propertyChange(evt);
		}
	}

}
