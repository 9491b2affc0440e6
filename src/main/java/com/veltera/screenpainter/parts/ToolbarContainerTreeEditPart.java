/*
 * Outline node labelled "Toolbar list" that groups the toolbars of a window, in the order of the
 * window's toolbar container. While active it listens to the container: toolbar events insert or
 * remove a single child and a structure update rebuilds the children. It installs no edit
 * policies.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.ToolbarContainerModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

public class ToolbarContainerTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	ToolbarContainerTreeEditPart(ToolbarContainerModel model) {
		super(model);
	}

	@Override
	public void activate() {
		if (!isActive()) {
			super.activate();
			getCastedModel().addPropertyChangeListener(this);
		}
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			getCastedModel().removePropertyChangeListener(this);
		}
	}

	@Override
	protected void createEditPolicies() {
		// No policy: the toolbar list itself cannot be deleted or edited.
	}

	private ToolbarContainerModel getCastedModel() {
		return (ToolbarContainerModel) getModel();
	}

	@Override
	protected Image getImage() {
		return getCastedModel().getIcon();
	}

	@Override
	public String getText() {
		return toString();
	}

	@Override
	protected List getModelChildren() {
		return getCastedModel().getToolbars();
	}

	private EditPart getEditPartForChild(Object child) {
		return (EditPart) getViewer().getEditPartRegistry().get(child);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if ("ToolbarAdded".equals(prop)) {
			// The node goes at the toolbar's position in the container's list.
			int index = getCastedModel().getToolbars().indexOf(evt.getNewValue());
			addChild(createChild(evt.getNewValue()), index);
		} else if ("ToolbarRemoved".equals(prop)) {
			removeChild(getEditPartForChild(evt.getNewValue()));
		} else if ("Element.UpdateStructure".equals(prop)) {
			refreshChildren();
		}
	}

	@Override
	public String toString() {
		return "Toolbar list";
	}
}
