/*
 * Outline node labelled "Component list" for a screen section. It lists components first, then
 * menus, then the status bar, which differs from the graphical part's order of menus first. While
 * active it listens to the model, inserts or removes single children on component events, and
 * rebuilds them on structure updates.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenSectionModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

public class ScreenSectionTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {
	ScreenSectionTreeEditPart(ScreenSectionModel model) {
		super(model);
	}
	
	@Override
	public void activate() {
		if (!isActive()) {
			super.activate();
			((ModelElement) getModel()).addPropertyChangeListener(this);
		}
	}

	@Override
	protected void createEditPolicies() {
	}
	
	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((ModelElement) getModel()).removePropertyChangeListener(this);
		}
	}
	
	@Override
	protected Image getImage() {
		return getCastedModel().getIcon();
	}
	
	@Override
	public String getText() {
		return toString();
	}
	
	private ScreenSectionModel getCastedModel(){
		return (ScreenSectionModel) getModel();
	}

	private EditPart getEditPartForChild(Object child) {
		return (EditPart) getViewer().getEditPartRegistry().get(child);
	}
	
	@Override
	protected List getModelChildren() {
		LinkedList<Object> list = new LinkedList<Object>();
		List menus = getCastedModel().getMenus();
		list.addAll(getCastedModel().getComponents());
		list.addAll(menus);
		if (getCastedModel().getStatusBar() != null) {
			list.add(getCastedModel().getStatusBar());
		}
		return list;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		String prop = event.getPropertyName();
		Object value = event.getNewValue();
		ScreenSectionModel model = getCastedModel();
		if ("ComponentAdded".equals(prop)){
			// menus are listed after the components
			if (value instanceof MenuModel) {
				int index = model.getMenus().indexOf(value);
				// Menus follow every component, so their index is offset by the number of
				// components. For example, 5 components and menu 1 give child index 6.
				addChild(createChild(value), model.getComponents().size()+index);
			} else {
				int index = model.getComponents().indexOf(value);
				// Components take their index in the component list, which keeps them ahead of the
				// menus and the status bar.
				addChild(createChild(value), index);
			}
		} else if ("ComponentRemoved".equals(prop)){
			// The child part is looked up in the viewer's registry by its model object, which is
			// carried as the event's new value.
			removeChild(getEditPartForChild(event.getNewValue()));
		} else if ("Element.UpdateStructure".equals(prop)){
			refreshChildren();
		} else {
			refreshVisuals();
		}
	}
	
	@Override
	public String toString() {
		return "Component list";
	}
	
}
