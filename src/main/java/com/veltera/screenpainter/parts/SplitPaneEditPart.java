/*
 * Edits a split pane in the designer as a SplitPaneFigure with an XY layout whose children are, in
 * order, the first panel, the divider and the second panel. Model property changes refresh the
 * figure, push the on-header flag to every enclosing ribbon, update the border and gradient, and
 * re-place the children when the geometry changes. Color, font, UI, bounds and pixel-property
 * updates are forwarded only to the first SplitPaneComponentEditPart child. The layout policy
 * produces no command for creation requests.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.parts.gui.SplitPaneFigure;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.SimpleLoweredBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.graphics.RGB;

public class SplitPaneEditPart extends ComponentEditPart {

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		// Layout policy that refuses the creation of children
		installEditPolicy(EditPolicy.LAYOUT_ROLE,new XYLayoutEditPolicy() {
			@Override
			protected Command getCreateCommand(CreateRequest request) {
				return null;
			}

			@Override
			protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
				return null;
			}
		});
	}

	/**
	 * Overrides the <code>setImage</code> method to bypass image generation.
	 */
	@Override
	protected void setImage(ImageFigure fig, Component awtComp) {
		//nothing to do here
	}
	
	SplitPaneModel getCastedModel() {
		return (SplitPaneModel)getModel();
	}
	
	public void setDisplayedTabOrder(int tabOrder) {
		((SplitPaneFigure)getFigure()).setDisplayedTabOrder(tabOrder);
	}
	
	@Override
	protected IFigure createFigure() {
		SplitPaneModel model = getCastedModel();
		SplitPaneFigure fig = new SplitPaneFigure((AbstractSplitPane)model.getTarget(),
				model.isWd2Unsupported());
		XYLayout layout = new XYLayout();
		fig.setLayoutManager(layout);
		// The border is set before decorations, using the same value mapping as later property
		// changes.
		updateBorder(fig);
		updateControlDecorations(fig, model.getTarget());
		return fig;
	}
	
	@Override
	protected List getModelChildren() {
		// The order fixes the child edit part order: first panel, divider, second panel. getPanels
		// must hold at least two entries.
		List children = new ArrayList();
		SplitPaneModel model = getCastedModel();
		children.add(model.getPanels()[0]);
		children.add(model.getDivider());
		children.add(model.getPanels()[1]);
		return children;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Visuals are refreshed first for every property, before any property-specific handling.
		refreshVisuals();
		String prop = evt.getPropertyName();
		AbstractSplitPane asp = (AbstractSplitPane)getCastedModel().getTarget();
		// A location change returns early, so the control decorations at the end are not updated
		// for it.
		if ("Component.Location".equals(prop)){
			checkScrollPane(evt);
			return;
		} else if ("on-header".equals(prop)) {
			// The new value is an Integer, and 1 means on. The loop walks all ancestors, so every
			// enclosing RibbonModel is updated, not only the nearest.
			boolean on = ((Integer)evt.getNewValue()).intValue() == 1;
			ModelElement model = getCastedModel().getParent();
			while (model != null) {
				if (model instanceof RibbonModel) {
					RibbonModel parent = (RibbonModel)model;
					AbstractRibbon c = (AbstractRibbon)parent.getTarget();
					if (on) {
						c.setHeader(true);
						parent.addOnHeaderButton(getCastedModel());
					} else {
						// The ribbon header is hidden only when the ribbon has no popup menu text
						// and no other on-header components remain.
						if ((c.getPopUpMenu() == null || c.getPopUpMenu().length() == 0) &&
								!parent.hasOnHeaderComponents()) {
							c.setHeader(false);
						}
						parent.removeOnHeaderButton(getCastedModel().getTarget());
					}
				}
				model = model.getParent();
			}
		} else if ("Component.Size".equals(prop)){
			checkScrollPane(evt);
			// On a ribbon header the parent edit part is cast to RibbonEditPart so it can resize
			// the header buttons.
			if (getCastedModel().isOnRibbonHeader()) {
				//Resize the ribbon header on all arranged children change
				RibbonEditPart rep = (RibbonEditPart)getParent();
				rep.refreshOnHeaderButtons();
			}
		} else if ("border".equals(prop) ||
				"border color".equals(prop)){
			updateBorder(getFigure());
		}
		// This chain is separate from the one above, so "Component.Size" both triggers the
		// scroll-pane and ribbon handling and re-lays out the children below.
		if ("gradient-orientation".equals(prop) || 
				"gradient-color-1".equals(prop) || 
				"gradient-color-2".equals(prop) || 
				"background-bitmap".equals(prop) || 
				"background-bitmap-scale".equals(prop)){
			((SplitPaneFigure)getFigure()).setGradientManager(asp.getGradientManager(), asp.getPalette());
		} else if ("divider location".equals(prop) ||
				"divider size".equals(prop) ||
				"orientation".equals(prop) ||
				"Component.Size".equals(prop)){
			// Both panels and the divider are refreshed because all their rectangles derive from
			// divider location, divider size, orientation and pane size.
			List children = getChildren();
			ListIterator i = children.listIterator();
			while (i.hasNext()) {
				Object part = i.next();
				if (part instanceof SplitPaneComponentEditPart) {
					SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)part;
					spcep.refreshVisuals();
				} else if (part instanceof SplitPaneDividerEditPart) {
					SplitPaneDividerEditPart spdep = (SplitPaneDividerEditPart)part;
					spdep.refreshVisuals();
				}
			}
		}
		updateControlDecorations((Figure)getFigure(), getCastedModel().getTarget());

	}
	
	private void updateBorder(IFigure figure) {
		AbstractSplitPane asp = (AbstractSplitPane)getCastedModel().getTarget();
		// Border value 0 gives a lowered border and 2 gives none. Any other value gives a line
		// border in the border color, or black when that color is disabled.
		switch (asp.getBorder().getValue()) {
		case BorderStyle._3_D: {
			figure.setBorder(new SimpleLoweredBorder());
			break;
		}
		case BorderStyle.NO_BOX: {
			figure.setBorder(null);
			break;
		}
		default: {
			Color color;
			ForegroundColorType plc = asp.getBorderColor();
			if (!plc.isDisabled()) {
				color = plc.getForegroundColor(asp.getPalette());
			} else {
				color = java.awt.Color.black;
			}
			figure.setBorder(new LineBorder(VelteraScreenPainterPlugin.getDefault().getColorProvider()
					.getColor(new RGB(color.getRed(), color.getGreen(), color.getBlue()))));
			break;
		}
		}
	}
	
	@Override
	void setColorConstraint(ColorType ct) {
		// The loop stops at the first SplitPaneComponentEditPart, so only the first panel in child
		// order receives the color.
		List children = getChildren();
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			Object child = i.next();
			if (child instanceof SplitPaneComponentEditPart) {
				SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)child;
				spcep.setColorConstraint(ct);
				break;
			} 
		}
	}

	@Override
	void updateUI() {
		List children = getChildren();
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			Object child = i.next();
			if (child instanceof SplitPaneComponentEditPart) {
				SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)child;
				spcep.updateUI();
				break;
			} 
		}
	}

	@Override
	void update() {
		List children = getChildren();
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			Object child = i.next();
			if (child instanceof SplitPaneComponentEditPart) {
				SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)child;
				spcep.update();
				break;
			} 
		}
	}
	
	@Override
	void updateControlDecorations(String tooltiptext) {
		super.updateControlDecorations(tooltiptext);
		List children = getChildren();
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			Object child = i.next();
			if (child instanceof SplitPaneComponentEditPart) {
				SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)child;
				spcep.updateControlDecorations(tooltiptext);
				break;
			} 
		}
	}

	@Override
	void setFontConstraint(FontType ft) {
		List children = getChildren();
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			Object child = i.next();
			if (child instanceof SplitPaneComponentEditPart) {
				SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)child;
				spcep.setFontConstraint(ft);
				break;
			} 
		}
	}

	@Override
	void refreshBounds() {
		super.refreshBounds();
		List children = getChildren();
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			Object child = i.next();
			if (child instanceof SplitPaneComponentEditPart) {
				SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)child;
				spcep.refreshBounds();
				break;
			} 
		}
	}

	@Override
	void refreshVarPixelProps(ScreenProgram sp, boolean tmp, boolean immediate) {
		super.refreshVarPixelProps(sp, tmp, immediate);
		// Children are updated only when immediate is true, and then only the first panel, through
		// the two-argument form.
		if (immediate) {
			List children = getChildren();
			ListIterator i = children.listIterator();
			while (i.hasNext()) {
				Object child = i.next();
				if (child instanceof SplitPaneComponentEditPart) {
					SplitPaneComponentEditPart spcep = (SplitPaneComponentEditPart)child;
					spcep.refreshVarPixelProps(sp, tmp);
					break;
				} 
			}
		}
	}
}
