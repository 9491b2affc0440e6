/*
 * Outline tree node of a model that holds components (a tab page, a toolbar), with the components as
 * children. While active it listens to the model: component events insert or remove a single child,
 * a structure update rebuilds the children and any other event refreshes the label and icon. The
 * label is the model's toString, preceded by the tab order while one is displayed. Subclasses
 * install the deletion policy of their kind.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

abstract class ContainerTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener, TabOrderableEditPart {

	/** The tab order shown in the label, 0 for none. */
	private int displayedTabOrder;

	ContainerTreeEditPart(ModelElement model) {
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

	private ModelElement getCastedModel() {
		return (ModelElement) getModel();
	}

	@Override
	protected Image getImage() {
		return getCastedModel().getIcon();
	}

	@Override
	protected String getText() {
		String text = getCastedModel().toString();
		return displayedTabOrder > 0 ? displayedTabOrder + " - " + text : text;
	}

	@Override
	protected List getModelChildren() {
		return ((ContainerModel) getModel()).getComponents();
	}

	private EditPart getEditPartForChild(Object child) {
		return (EditPart) getViewer().getEditPartRegistry().get(child);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if ("ComponentAdded".equals(prop)) {
			// The node goes at the component's position in the container's list.
			int index = ((ContainerModel) getModel()).getComponents().indexOf(evt.getNewValue());
			addChild(createChild(evt.getNewValue()), index);
		} else if ("ComponentRemoved".equals(prop)) {
			removeChild(getEditPartForChild(evt.getNewValue()));
		} else if ("Element.UpdateStructure".equals(prop)) {
			refreshChildren();
		} else {
			refreshVisuals();
		}
	}

	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}

	public TabOrderable getTabOrderable() {
		return (TabOrderable) getCastedModel().getTarget();
	}

	public void setDisplayedTabOrder(int tabOrder) {
		displayedTabOrder = tabOrder;
		refreshVisuals();
	}
}
