/*
 * Edit part for one panel of a split pane, holding that panel's components in a transparent
 * XY-layout figure. Its bounds are not read from its own model. refreshVisuals computes them from
 * the parent split pane's size, orientation, divider size and divider location, and hands them to
 * the parent SplitPaneEditPart as a layout constraint. Structural events from its model rebuild
 * its children, and any other property recomputes the bounds. Color, font, bounds, decoration and
 * pixel updates from the parent are forwarded to every child ComponentEditPart.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SplitOrientation;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.SplitPaneComponentModel;
import com.veltera.screenpainter.model.SplitPaneModel;
import com.veltera.screenpainter.policies.ComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.policies.GuideEditPolicy;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.SWT;

/**
 * This edit part is associated to a GUI split pane component editable in the Screen Painter. 
 * The associated model element is a SplitPaneComponentModel.
 */

public class SplitPaneComponentEditPart extends AbstractGraphicalEditPart 
    implements PropertyChangeListener, ScreenDesignerEditPart {

    public void activate() {
        if (!isActive()) {
            super.activate();
            ((ModelElement) getModel()).addPropertyChangeListener(this);
        }
    }

    public void deactivate() {
        if (isActive()) {
            super.deactivate();
            ((ModelElement) getModel()).removePropertyChangeListener(this);
        }
    }

    /**
     * Recomputes this panel's bounds instead of the usual visuals. The model must be a
     * SplitPaneComponentModel whose parent is a SplitPaneModel, and getParent must be a
     * SplitPaneEditPart, or the casts fail.
     */
    public void refreshVisuals() {
        SplitPaneComponentModel model = getCastedModel();
        int index = model.getIndex();
        SplitPaneModel splitModel = (SplitPaneModel)model.getParent();
        AbstractSplitPane splitPane = (AbstractSplitPane)splitModel.getTarget();
        SplitPaneEditPart editPart = (SplitPaneEditPart)getParent();
        Dimension dim = splitModel.getSize();
        int dividerSize = splitPane.getComponentDividerSize();
        // The divider location is used as a percentage (divided by 100) of the space left after
        // the one-pixel inset on each side and the divider.
        float loc = splitPane.getDividerLocation();
        // orientation value 1 stacks the components vertically
        boolean horizontal = splitPane.getOrientation()
        .getValue() != SplitOrientation.VERTICAL;
        // Index 0 is the leading panel, placed at (1,1). Any other index is placed after the
        // divider.
        if (index == 0) {
            if (horizontal) {
                // Example with a 202x102 pane, divider size 4 and location 30: effW = 200, 200 - 4
                // = 196, round(1.96 * 30) = 59, giving bounds (1, 1, 59, 100).
                int effW = dim.width - 2;
                int r = Math.round((effW - dividerSize) / 100f * loc);                         
                Rectangle bounds = new Rectangle(1, 1, r, dim.height - 2);
                // The constraint is stored on the parent edit part, whose layout then positions
                // this figure.
                editPart.setLayoutConstraint(this, getFigure(), bounds);
            } else {    
                // Applies the same rule along the height. With height 102, divider 4 and location
                // 30, the top panel is round(1.96 * 30) = 59 px tall and spans the width minus 2.
                int effH = dim.height - 2;
                int r = Math.round((effH - dividerSize) / 100f * loc);
                Rectangle bounds = new Rectangle(1, 1, dim.width - 2, r);
                editPart.setLayoutConstraint(this, getFigure(), bounds);
            }
        } else {
            if (horizontal) {
                int effW = dim.width - 2;
                // The trailing panel starts at the leading panel's rounded size plus the divider
                // and takes the remaining (100 - loc) percent. In the example, x = 59 + 4 = 63 and
                // width = round(1.96 * 70) = 137.
                int divSize = effW - dividerSize;
                int r = Math.round(divSize / 100f * (100f - loc));
                int xpos = Math.round(divSize / 100f * loc);
                Rectangle bounds = new Rectangle(xpos + dividerSize, 1, 
                        r, dim.height - 2);
                editPart.setLayoutConstraint(this, getFigure(), bounds);
            } else {
                // Vertical counterpart: y is the leading height plus the divider, the height comes
                // from the remaining percentage, and the width is inset by 1 on each side.
                int effH = dim.height - 2;
                int divSize = effH - dividerSize;
                int r = Math.round(divSize / 100f * (100f - loc));
                int ypos = Math.round(divSize / 100f * loc);
                Rectangle bounds = new Rectangle(1, ypos + dividerSize, 
                        dim.width - 2, r);
                editPart.setLayoutConstraint(this, getFigure(), bounds);
            }
        }
    }

    protected void createEditPolicies() {
        // Installs the layout policy and the snap feedback policy
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new ComponentXYLayoutEditPolicy());
        installEditPolicy("Snap Helper Feedback", //$NON-NLS-1$
                new GuideEditPolicy(
                                    "iscobolsp.guides.snaptoguides.color")); //$NON-NLS-1$
    }

    /**
     * @see org.eclipse.gef.EditPart#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class key) {
        // A snap helper from the plugin utilities takes priority. Other adapter keys fall through
        // to GEF's default lookup.
        SnapToHelper adapter = PluginUtilities.getScreenDesignerSnapToHelper(key, this);
        if(adapter != null){
            return adapter;
        }
        return super.getAdapter(key);
    }
    
    private SplitPaneComponentModel getCastedModel() {
        return (SplitPaneComponentModel) getModel();
    }

    protected IFigure createFigure() {
        Figure figure = new Figure();
        // The panel figure is not opaque, so it does not fill its own background, and it uses an
        // XY layout for its components.
        figure.setOpaque(false);
        setFigure(figure);
        figure.setLayoutManager(new XYLayout());
        return figure;
    }

    protected void updatePreferredSize() {
    }

    /**
     * Returns the Drag Tracker for the edit part: a marquee drag tracker
     * when the edit part is not selected.
     * 
     * @return the drag tracker for the split pane panel
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getDragTracker(org.eclipse.gef.Request)
     */
    public DragTracker getDragTracker(Request req) {
        // SWT.NONE equals EditPart.SELECTED_NONE (0), so a panel that is not selected gets the
        // marquee tracker.
        if (getSelected() != SWT.NONE) {
            return super.getDragTracker(req);
        } else {
            return new ScreenPainterMarqueeDragTracker(this);
        }
    }

    protected List getModelChildren() {
        return getCastedModel().getComponents();
    }

    public void propertyChange(PropertyChangeEvent ev) {
        String prop = ev.getPropertyName();
        // Structural events rebuild the children. Every other property goes to refreshVisuals,
        // which recomputes this panel's bounds.
        if ("ComponentAdded".equals(prop) //$NON-NLS-1$
                || "ComponentRemoved".equals(prop) //$NON-NLS-1$
                || "Element.UpdateStructure".equals(prop)) { //$NON-NLS-1$
            refreshChildren();
        } else {
            refreshVisuals();
        }
    }

    void setColorConstraint(ColorType fg) {
        // Every child must be a ComponentEditPart for the cast here and in the loops below.
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            ComponentEditPart child = (ComponentEditPart) iterator.next();
            child.setColorConstraint(fg);
        }
    }
    
    void updateUI() {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            ComponentEditPart component = (ComponentEditPart) iterator.next();
            component.updateUI();
        }
    }

    void update() {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            ComponentEditPart component = (ComponentEditPart) iterator.next();
            component.update();
        }
    }

    void setFontConstraint(FontType font) {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            ComponentEditPart child = (ComponentEditPart) iterator.next();
            child.setFontConstraint(font);
        }
    }

    void updateControlDecorations(String property) {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            ComponentEditPart child = (ComponentEditPart) iterator.next();
            child.updateControlDecorations(property);
        }
    }

    void refreshBounds() {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            ComponentEditPart component = (ComponentEditPart) iterator.next();
            component.refreshBounds();
        }
    }

    /**
     * Calls each component with force set to true, since the parent forwards here only when
     * forcing.
     */
    void refreshVarPixelProps(ScreenProgram program, boolean pixels) {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            ComponentEditPart component = (ComponentEditPart) iterator.next();
            component.refreshVarPixelProps(program, pixels, true);
        }
    }

    /**
     * Returns the panel model itself, which must be a SplitPaneComponentModel.
     */
    public ScreenPainterModel getScreenPainterModel() {
        return getCastedModel();
    }
}
