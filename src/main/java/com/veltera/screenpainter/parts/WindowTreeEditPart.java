/*
 * Outline tree node of a window, with the window's toolbar list and component list as children,
 * in the order of the graphical window part. While active it listens to the window model: a
 * structure update rebuilds the children and any other event refreshes the label (the window's
 * name) and icon. The window cannot be deleted, so no edit policy is installed.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.WindowModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

public class WindowTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener, ScreenDesignerEditPart {

	WindowTreeEditPart(WindowModel model) {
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
		// No policy: the window cannot be deleted from the outline.
	}

	private WindowModel getCastedModel() {
		return (WindowModel) getModel();
	}

	@Override
	protected Image getImage() {
		return getCastedModel().getIcon();
	}

	@Override
	protected String getText() {
		return getCastedModel().toString();
	}

	@Override
	protected List getModelChildren() {
		return getCastedModel().getChildren();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("Element.UpdateStructure".equals(evt.getPropertyName())) {
			refreshChildren();
		} else {
			refreshVisuals();
		}
	}

	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}
}
