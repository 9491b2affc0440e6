/*
 * Edit part for a ribbon tab control that also shows buttons placed on its header. Model children
 * are the header buttons followed by the superclass's children. It listens to its own model and
 * also to the enclosing window's model. Window resizes stretch the ribbon to the window width.
 * Header add/remove and popup-menu events switch the header flag, notify a toolbar height change
 * and refresh the children. refreshVisuals turns the model's toolbar height into a grid layout
 * height hint.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.policies.BaseConstrainedLayoutEditPolicy;
import com.veltera.screenpainter.policies.RibbonEditPolicy;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.RGB;

public class RibbonEditPart extends TabControlEditPart {

	/**
	 * Last height put into the layout constraint. It starts at 0, so a zero height set before the
	 * first refresh never installs a constraint.
	 */
	private int oldHeight;
	
	/**
	 * Header buttons come first, so they take the lowest child indices before the tab pages.
	 */
	protected List getModelChildren() {
		List list = new ArrayList();
		list.addAll(getCastedModel().getOnHeaderButtons());
		list.addAll(super.getModelChildren());
		return list;
	}

	/**
	 * The WindowModel is taken from the grandparent part; activate and deactivate must use the
	 * same lookup so the listener is removed from the same model.
	 */
	public void activate() {
		super.activate();
		if (getParent() != null)
			((WindowModel) getParent().getParent()
					.getModel()).addPropertyChangeListener(this);
	}

	public void deactivate() {
		if (getParent() != null)
			((WindowModel) getParent().getParent()
					.getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RibbonEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE,
				new BaseConstrainedLayoutEditPolicy());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Runs for every event, before the event is checked for its source.
		checkGradient(evt.getPropertyName());
		final String propertyName = evt.getPropertyName();
		AbstractRibbon abstractRibbon = (AbstractRibbon) getCastedModel()
				.getTarget();
		// Window events other than a size change are ignored and not passed to the superclass.
		if (evt.getSource() instanceof WindowModel) {
			if (propertyName.equals("Component.Size")) {
				// The ribbon is pinned at 0,0 across the full window width and keeps its own
				// height from GetLinesPixels.
				abstractRibbon.setConstraints(0, 0, ((WindowModel) evt
						.getSource()).getScreenSize().width, abstractRibbon
						.GetLinesPixels());
				refreshOnHeaderButtons();
				super.propertyChange(evt);
			}
		} else if ("pop up menu".equals(propertyName)) {
			if (evt.getNewValue() != null) {
				abstractRibbon.setHeader(true);
			} else {
				// The header flag is cleared only when nothing else remains on the header, so
				// removing a popup menu never hides header buttons.
				if (!getCastedModel().hasOnHeaderComponents()) {
					abstractRibbon.setHeader(false);
				}
			}
			getCastedModel().fireToolbarHeightPropertyChange();
		} else if ("HComponentAdded".equals(propertyName)) {
			abstractRibbon.setHeader(true);
			getCastedModel().fireToolbarHeightPropertyChange();
			refreshChildren();
			refreshOnHeaderButtons();
		} else if ("HComponentRemoved".equals(propertyName)) {
			if (!getCastedModel().hasOnHeaderComponents()) {
				abstractRibbon.setHeader(false);
			}
			getCastedModel().fireToolbarHeightPropertyChange();
			refreshChildren();
			refreshOnHeaderButtons();
		} else if ("RibbonHeader.UpdateStructure".equals(propertyName)) {
			refreshChildren();
			refreshOnHeaderButtons();
		} else {
			super.propertyChange(evt);
			// After structural changes handled by the superclass, header buttons are refreshed
			// again so they stay in place.
			if (propertyName.equals("Element.UpdateStructure")
					|| propertyName.equals("TabPageAdded")
					|| propertyName.equals("TabPageRemoved")) {
				refreshOnHeaderButtons();
			}
		}
	}

	protected IFigure createFigure() {
		IFigure figure = super.createFigure();
		// The figure background copies the AWT component's colour through the plugin colour
		// provider, which supplies the SWT colour.
		Color background = getAwtComponent().getBackground();
		figure.setBackgroundColor(VelteraScreenPainterPlugin.getDefault()
				.getColorProvider().getColor(
						new RGB(background.getRed(), background.getGreen(),
								background.getBlue())));
		return figure;
	}

	void refreshOnHeaderButtons() {
		Iterator children = getChildren().iterator();
		while (children.hasNext()) {
			Object child = children.next();
			if (child instanceof ComponentEditPart)
				((ComponentEditPart) child).refreshVisuals();
		}
	}
	
	public void refreshVisuals() {

		if (tcLayout != null)
			tcLayout.setMargin(getMargin());
		int toolbarHeight = getCastedModel().getToolbarHeight();
		// The parent constraint is replaced only when the height changes, so repeated refreshes do
		// not relayout the parent.
		if (oldHeight != toolbarHeight) {
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.FILL_HORIZONTAL);
			data.heightHint = toolbarHeight;
			((GraphicalEditPart) getParent()).setLayoutConstraint(this,
					getFigure(), data);
			oldHeight = toolbarHeight;
		}
	}

	RibbonModel getCastedModel() {
		return (RibbonModel) getModel();
	}
	
	protected int getMargin() {
		return getCastedModel().getMargin();
	}
}
