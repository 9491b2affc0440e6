/*
 * Shows the window's status bar as a snapshot image of its Swing component, placed by bounds.
 * refreshBounds derives those bounds from the parent window: full screen width, status bar height,
 * pinned to the bottom. Requests, colors, fonts and pixel-property updates are ignored, and it has
 * no place in the tab order.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.gui.ComponentImageFigure;
import com.veltera.screenpainter.policies.StatusbarDeletionEditPolicy;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;

public class StatusbarEditPart extends ComponentEditPart {
	/**
	 * Holds the last bounds applied, so refreshVisuals skips relayout, resizing and a new snapshot
	 * when the bounds have not changed.
	 */
	private Rectangle oldBounds;
	
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new StatusbarDeletionEditPolicy());
	}
	
	@Override
	protected IFigure createFigure() {
		AbstractBeanStatusbar statusbar = (AbstractBeanStatusbar)getControl();
		// The Swing component is refreshed before the first snapshot so the image shows its
		// current state.
		statusbar.refreshComponent();
		ImageFigure fig = new ComponentImageFigure(null,getCastedModel().isWd2Unsupported());
		XYLayout layout = new XYLayout();
		fig.setLayoutManager(layout);
		setImage(fig,getAwtComponent());
		return fig;
	}
	
	@Override
	protected Component getAwtComponent() {
		return ((AbstractBeanStatusbar)getControl()).getComponent();
	}
	
	@Override
	void refreshVarPixelProps(ScreenProgram sp, boolean tmp, boolean immediate) {
		//Nothing to do
	}
	
	@Override
	void updateUI() {
		// The look and feel is reapplied to the whole Swing tree, then the image is taken again.
		SwingUtilities.updateComponentTreeUI(((AbstractBeanStatusbar)getCastedModel().getTarget()).getComponent());
		IFigure fig = getFigure();
		if (fig instanceof ImageFigure) {
			setImage((ImageFigure)fig,getAwtComponent());
		}
	}

	@Override
	void update() {
		IFigure fig = getFigure();
		if (fig instanceof ImageFigure) {
			setImage((ImageFigure)fig,getAwtComponent());
		}
	}

	@Override
	public void performRequest(Request req) {
		// Requests are ignored on the statusbar
	}
	
	private StatusbarModel getCastedModel() {
		return (StatusbarModel)getModel();
	}
	
	@Override
	public void refreshVisuals(){
	    Point location = getCastedModel().getLocation();
		Dimension dim = getCastedModel().getSize();
		Rectangle newBounds = new Rectangle(location,dim);
		// A null value on the first call forces the initial placement.
		if (oldBounds == null || !oldBounds.equals(newBounds)) {
			((GraphicalEditPart)getParent()).setLayoutConstraint(this,getFigure(), newBounds);
			oldBounds = newBounds;
			Component component = getAwtComponent();
			// The component is resized to the new bounds before the snapshot so the image matches
			// the figure size.
			component.setSize(newBounds.width, newBounds.height);
			ImageFigure fig = (ImageFigure)getFigure();
			setImage(fig, component);
		}
	}
	
	@Override
	void refreshBounds() {
		StatusbarModel sb = getCastedModel();
		WindowModel wm = getCastedModel().getParentWindow();
		// Example: a screen of 800x600 with a status bar height of 24 gives size 800x24 at
		// location (0, 576).
		Dimension dim = new Dimension(wm.getScreenSize().width, sb.getStatusBarHeight());
		Component component = getAwtComponent();
		component.setSize(dim.width, dim.height);
		// The computed size and location are written back to the model before the snapshot is
		// retaken.
		sb.intSetSize(dim);
		sb.intSetLocation(new Point(0, wm.getScreenSize().height - sb.getStatusBarHeight()));
		ImageFigure fig = (ImageFigure)getFigure();
		setImage(fig, component);
	}
	
	@Override
	void setColorConstraint(ColorType ct) {
		//Nothing to do
	}
	
	@Override
	void setFontConstraint(FontType ft) { 
		//Nothing to do
	}	
	
	@Override
	public TabOrderable getTabOrderable() {
		// Returning null keeps the status bar out of tab ordering.
		return null;
	}
	
}
