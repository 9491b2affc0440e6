/*
 * Tree outline node labelled "Header" that groups a ribbon's header components. Its children come
 * straight from the ribbon model's header component list. It listens to the model while active and
 * rebuilds its children when a "RibbonHeader.UpdateStructure" event arrives. It installs no edit
 * policies.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.model.RibbonModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

public class RibbonHeaderTreeEditPart extends AbstractTreeEditPart implements
		PropertyChangeListener {

	public RibbonHeaderTreeEditPart(RibbonModel model) {
		super(model);
	}
	
	public void activate() {
		// The isActive guard keeps repeated activate calls from adding the listener twice;
		// deactivate has the matching guard on removal.
		if (!isActive()) {
			super.activate();
			getCastedModel().addPropertyChangeListener(this);
		}
	}

	protected void createEditPolicies() {
		// No Policy
	}

	public void deactivate() {
		if (isActive()) {
			getCastedModel().removePropertyChangeListener(this);
			super.deactivate();
		}
	}

	private RibbonModel getCastedModel() {
		return (RibbonModel) getModel();
	}

	protected List getModelChildren() {
		// The model's list decides the child order in the outline.
		return getCastedModel().getHeaderComponents();
	}

	public String toString() {
		return "Header";
	}

	protected Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider()
				.getImage("/componentlist.png");
	}

	public String getText() {
		return toString();
	}
	
	/**
	 * @param child
	 *            The child to add
	 * @see org.eclipse.gef.EditPart#addChild(org.eclipse.gef.EditPart, int)
	 */
	public void addChild(EditPart child, int loc) {
		super.addChild(child, loc);
	}

	/**
	 * @param child
	 *            The child to remove
	 * @see org.eclipse.gef.EditPart#removeChild(org.eclipse.gef.EditPart)
	 */
	public void removeChild(EditPart child) {
		super.removeChild(child);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// All other property events are ignored, so label and image never change after creation.
		if ("RibbonHeader.UpdateStructure".equals(evt.getPropertyName())) {
			refreshChildren();
		}
	}

}
