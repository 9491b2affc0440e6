/*
 * Outline tree node of a screen component, and the base of the nodes of the container components.
 * While active it listens to its model and refreshes its label and icon on every change. The label
 * is the model's toString, preceded by the tab order while one is displayed (during the tab order
 * dialog), and the icon is the model's icon. A plain component has no children; deletion goes
 * through the component deletion policy.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.policies.ComponentDeletionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

public class ComponentTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener, TabOrderableEditPart {

	/** The tab order shown in the label, 0 for none. */
	private int displayedTabOrder;

	ComponentTreeEditPart(ComponentModel model) {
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
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentDeletionEditPolicy());
	}

	private ComponentModel getCastedModel() {
		return (ComponentModel) getModel();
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

	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}

	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}

	/**
	 * Targets that take no part in the tab order, such as the status bar, give null.
	 */
	public TabOrderable getTabOrderable() {
		Object target = getCastedModel().getTarget();
		return target instanceof TabOrderable ? (TabOrderable) target : null;
	}

	public void setDisplayedTabOrder(int tabOrder) {
		displayedTabOrder = tabOrder;
		refreshVisuals();
	}
}
