/*
 * Shows a tab control in the outline tree, with its pages as child nodes in tab order. Page-added
 * and page-removed events insert or remove a single child, a structure update rebuilds all
 * children, and any other event refreshes the node's label and icon.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.TabControlModel;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPart;

public class TabControlTreeEditPart extends ComponentTreeEditPart {

	TabControlTreeEditPart(TabControlModel model) {
		super(model);
	}

	private TabControlModel getCastedModel() {
		return (TabControlModel) getModel();
	}

	@Override
	protected List getModelChildren() {
		return getCastedModel().getPages();
	}

	/**
	 * Looks up the edit part already created for a page model in the viewer's registry.
	 */
	private EditPart getEditPartForChild(Object child) {
		return (EditPart) getViewer().getEditPartRegistry().get(child);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if ("TabPageAdded".equals(prop)) {
			// The node goes at the page's position in the model's page list.
			int index = getCastedModel().getPages().indexOf(evt.getNewValue());
			addChild(createChild(evt.getNewValue()), index);
		} else if ("TabPageRemoved".equals(prop)) {
			// The removed page is carried in the event's new value.
			removeChild(getEditPartForChild(evt.getNewValue()));
		} else if ("Element.UpdateStructure".equals(prop)) {
			refreshChildren();
		} else {
			super.propertyChange(evt);
		}
	}
}
