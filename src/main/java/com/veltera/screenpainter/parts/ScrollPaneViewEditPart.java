/*
 * Edit part for the panel inside a scroll pane that holds the scroll pane's components. Its figure
 * is a ScrollPaneViewFigure with an XY layout, and its children are the view model's components.
 * While active it listens to its model, rebuilding children on structural events and refreshing
 * visuals otherwise. The parent ScrollPaneEditPart forwards color, font, bounds, decoration and
 * pixel updates here, and each of these methods passes the call on to every child
 * ComponentEditPart in list order.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.ScrollPaneViewModel;
import com.veltera.screenpainter.parts.gui.ScrollPaneViewFigure;
import com.veltera.screenpainter.policies.ComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.policies.GuideEditPolicy;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.SWT;

/**
 * This edit part is associated to a GUI scroll pane view component editable in the Screen Painter. 
 * The associated model element is a ScrollPaneViewModel.
 */

public class ScrollPaneViewEditPart extends AbstractGraphicalEditPart 
    implements PropertyChangeListener, ScreenDesignerEditPart {

    public void activate() {
        // The isActive guard keeps a repeated activate from registering this listener twice.
        // Deactivate mirrors it, so the listener is removed only once.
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

    protected void createEditPolicies() {
        // Installs the layout policy and the snap feedback policy
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new ComponentXYLayoutEditPolicy());
        // The XY layout policy handles components inside the view with absolute rectangles as
        // constraints. The guide policy draws snap feedback using the color identified by the
        // given key.
        installEditPolicy("Snap Helper Feedback", //$NON-NLS-1$
                new GuideEditPolicy(
                                    "iscobolsp.guides.snaptoguides.color")); //$NON-NLS-1$
    }

    /**
     * @see org.eclipse.gef.EditPart#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class key) {
        // A snap helper from the plugin utilities takes priority. Any other adapter request falls
        // through to GEF's default lookup.
        SnapToHelper adapter = PluginUtilities.getScreenDesignerSnapToHelper(key, this);
        if(adapter != null){
            return adapter;
        }
        return super.getAdapter(key);
    }
    
    private ScrollPaneViewModel getCastedModel() {
        return (ScrollPaneViewModel) getModel();
    }

    protected IFigure createFigure() {
        ScrollPaneViewFigure fig = new ScrollPaneViewFigure();
        // setFigure runs before the parent lookup, so getFigure already returns this figure. The
        // gradient is copied from the parent's scroll pane bean only when a parent exists;
        // otherwise the figure keeps its default until the parent pushes one in propertyChange.
        setFigure(fig);
        ScrollPaneEditPart p = (ScrollPaneEditPart)getParent();
        if (p != null) {
            AbstractScrollPane scrollPane = (AbstractScrollPane)p.getCastedModel().getTarget();
            fig.setGradientManager(scrollPane.getGradientManager(), scrollPane.getPalette());
        }

        // XYLayout places each child at the rectangle given as its layout constraint.
        fig.setLayoutManager(new XYLayout());
        return fig;
    }

    protected void updatePreferredSize() {
    }

    /**
     * Returns the Drag Tracker for the edit part: a marquee drag tracker
     * when the edit part is not selected.
     * 
     * @return the drag tracker for the scroll pane view
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getDragTracker(org.eclipse.gef.Request)
     */
    public DragTracker getDragTracker(Request req) {
        // SWT.NONE is 0, the same value as EditPart.SELECTED_NONE, so a view that is not selected
        // gets the marquee tracker instead of the default one.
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
        // Added, removed and structure events rebuild the child edit parts from getModelChildren.
        // Any other property only refreshes this part's visuals.
        if ("ComponentAdded".equals(prop) //$NON-NLS-1$
                || "ComponentRemoved".equals(prop) //$NON-NLS-1$
                || "Element.UpdateStructure".equals(prop)) { //$NON-NLS-1$
            refreshChildren();
        } else {
            refreshVisuals();
        }
    }

    void setColorConstraint(ColorType fg) {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            // Each child is cast to ComponentEditPart, so every child of the view must be one. A
            // child of another type would throw ClassCastException here and in the loops below.
            ComponentEditPart component = (ComponentEditPart) iterator.next();
            component.setColorConstraint(fg);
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
            ComponentEditPart component = (ComponentEditPart) iterator.next();
            component.setFontConstraint(font);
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
     * Returns the view model itself, which must be a ScrollPaneViewModel for the cast to hold.
     */
    public ScreenPainterModel getScreenPainterModel() {
        return getCastedModel();
    }
}
