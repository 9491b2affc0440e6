/*
 * Shows a ribbon as a node in the outline tree, with an optional header node first and then one
 * child per ribbon page. While active it listens to the ribbon model and updates its children one
 * at a time on page and header-component events. Any other structure event rebuilds the children,
 * and all remaining events only refresh the label and icon. The header node wraps the ribbon in a
 * new RibbonHeaderModel and is always assumed to sit at child index 0.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonHeaderModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.policies.ToolbarDeletionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

public class RibbonTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener, ScreenDesignerEditPart, TabOrderableEditPart {
	/**
	 * Package-private, so instances are created only from within this package.
	 */
	RibbonTreeEditPart(RibbonModel model) {
		super(model);
	}

	@Override
	public void activate() {
		// The isActive guard keeps the model listener from being added twice when activate is
		// called again.
		if (!isActive()) {
			super.activate();
			((ModelElement) getModel()).addPropertyChangeListener(this);
		}
	}

	@Override
	protected void createEditPolicies() {
		// The only policy installed is the component role, which handles deletion of the ribbon
		// through the toolbar deletion policy.
		installEditPolicy(EditPolicy.COMPONENT_ROLE,     new ToolbarDeletionEditPolicy());
	}
	
	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((ModelElement) getModel()).removePropertyChangeListener(this);
		}
	}
	
	@Override
	protected List getModelChildren() {
		// The header node comes first and only when the ribbon has header components; the pages
		// follow in model order. For example, 2 header components and 3 pages give 4 children,
		// with the pages at indexes 1 to 3.
		List list = new ArrayList();
		if (getCastedModel().getHeaderComponentCount() > 0) {
			list.add(new RibbonHeaderModel(getCastedModel()));
		}
		list.addAll(getCastedModel().getPages());
		return list;
	}

	private RibbonModel getCastedModel() {
		return (RibbonModel) getModel();
	}
	
	@Override
	protected Image getImage() {
		return getCastedModel().getIcon();
	}
	

	private EditPart getEditPartForChild(Object child) {
		return (EditPart) getViewer().getEditPartRegistry().get(child);
	}
	
	@Override
	protected String getText() {
		return getCastedModel().toString();
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		String prop = event.getPropertyName();
		if ("TabPageAdded".equals(prop)){
			RibbonModel m = getCastedModel();
			// The page's tree index is its position in the page list, shifted by one when the
			// header node is present. For example, page 1 with a header becomes child 2.
			int index = m.getPages().indexOf(event.getNewValue());
			// the header node, when present, is the first child
			if (m.getHeaderComponentCount()>0) {
				index++;
			}
			addChild(createChild(event.getNewValue()), index);
		} else if ("TabPageRemoved".equals(prop)){
			removeChild(getEditPartForChild(event.getNewValue()));
		} else if ("HComponentAdded".equals(prop)){			
			ComponentModel m = (ComponentModel)event.getNewValue();
			if (m.isOnRibbonHeader()) {
				// Components that carry an on-page button are not shown under the header node and
				// are ignored here.
				if (m.getOnPageButton()==null) {
					RibbonModel ribbon = getCastedModel();
					// The count already includes the new component, so a count of 1 means this is
					// the first one and the header node must be created at index 0.
					if (ribbon.getHeaderComponentCount()==1) {
						addChild(createChild(new RibbonHeaderModel(ribbon)), 0);
					} else {
						RibbonHeaderTreeEditPart part = (RibbonHeaderTreeEditPart)getChildren().get(0);
						int index = ribbon.getHeaderComponents().indexOf(event.getNewValue());
						part.addChild(createChild(event.getNewValue()), index);
					}
				}
			} 
		} else if ("HComponentRemoved".equals(prop)){
			ComponentModel m = (ComponentModel)event.getNewValue();
			if (m.isOnRibbonHeader()) {
				if (m.getOnPageButton()==null) {
					// The count already excludes the removed component, so zero means the whole
					// header node at index 0 is removed.
					if (getCastedModel().getHeaderComponentCount()==0) {
						removeChild((AbstractEditPart)getChildren().get(0));
					} else {
						RibbonHeaderTreeEditPart part = (RibbonHeaderTreeEditPart)getChildren().get(0);
						part.removeChild(getEditPartForChild(event.getNewValue()));
					}
				}
			}
		} else if ("Element.UpdateStructure".equals(prop)){
			refreshChildren();
		} else {
			refreshVisuals();
		}
	}
	
	@Override
	public String toString() {
		return getCastedModel().toString();
	}
	
	@Override
	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}
	
	@Override
	public TabOrderable getTabOrderable() {
		return (TabOrderable) getCastedModel().getTarget();
	}
	
	/**
	 * Intentionally empty: the ribbon node displays no tab order.
	 */
	@Override
	public void setDisplayedTabOrder(int displayedTabOrder) {
	}

}
