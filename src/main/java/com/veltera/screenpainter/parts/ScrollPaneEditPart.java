/*
 * Edit part for a scroll pane on the design canvas. It builds a ScrollPaneFigure whose border
 * follows the scroll pane bean, and its only model child is the view model, whose edit part's
 * figure becomes the scroll pane's contents. Property changes from the bean become figure updates
 * here, and gradient and background-bitmap changes are pushed down to the view figure. The
 * package-private update methods look for the first ScrollPaneViewEditPart among the children and
 * forward the call, so color, font, bounds, decoration and pixel changes reach the components laid
 * out inside the view.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.parts.gui.ScrollPaneFigure;
import com.veltera.screenpainter.parts.gui.ScrollPaneViewFigure;
import com.veltera.screenpainter.policies.ComponentDeletionEditPolicy;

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
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.draw2d.SimpleLoweredBorder;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.RGB;

/**
 * This edit part is associated to a GUI scroll pane component editable in the Screen Painter. 
 * The associated model element is a ScrollPaneModel.
 */

public class ScrollPaneEditPart extends ComponentEditPart {

    protected void createEditPolicies() {
        // Installs the component deletion policy  
        installEditPolicy("ComponentEditPolicy", //$NON-NLS-1$
                new ComponentDeletionEditPolicy());
    }

    protected void setImage(ImageFigure fig, Component bean) {
    }

    /**
     * Casts without a check, so the model must be a ScrollPaneModel. The view edit part also calls
     * this to reach the scroll pane bean through its parent.
     */
    ScrollPaneModel getCastedModel() {
        return (ScrollPaneModel) getModel();
    }
    
    public void setDisplayedTabOrder(int tabOrder) {
        ((ScrollPaneFigure)getFigure()).setDisplayedTabOrder(tabOrder);
    }

    /**
     * GEF calls this when a child edit part is added.
     */
    protected void addChildVisual(EditPart childEditPart, int index) {
        IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
        
        // We add the ScrollPaneViewFigure as the content of the scroll pane
        // (first children), the others are simply added
        ScrollPane figure = (ScrollPane)getFigure();
        // A ScrollPaneViewEditPart at index 0 becomes the scroll pane's contents and is placed in
        // its viewport. Any other child, or a view at a later index, is added directly to the
        // ScrollPane figure at the given index.
        if (childEditPart instanceof ScrollPaneViewEditPart && index == 0) {
            figure.setContents(child);
        } else {
            figure.add(child, index);
        }
    }

    protected IFigure createFigure() {
        final ScrollPaneModel model = getCastedModel();
        // The figure is built around the bean and the model's isWd2Unsupported flag. The border
        // and control decorations are applied here as well as in propertyChange, so the figure
        // shows the bean's current state before any property event arrives.
        ScrollPaneFigure fig = new ScrollPaneFigure((AbstractScrollPane)(model.getTarget()), model.isWd2Unsupported());
        updateBorder(fig);
        updateControlDecorations(fig, model.getTarget());
        return fig;
    }

    protected List getModelChildren() {
        // A new list is built on each call. GEF compares it with the current child edit parts, so
        // the single view model yields one ScrollPaneViewEditPart.
        List children = new ArrayList();

        // The model children contains only the panel which contains all the
        // other children        
        children.add(getCastedModel().getView());
        return children;
    }
    
    public void propertyChange(PropertyChangeEvent ev) {
        String prop = ev.getPropertyName();  
        // Gradient and background-bitmap settings are painted by the view figure, not by the
        // scroll pane figure. For these properties the bean's gradient manager and palette are
        // handed to the child view's figure.
        if ("gradient-orientation".equals(prop) //$NON-NLS-1$ 
                || "gradient-color-1".equals(prop) //$NON-NLS-1$
                || "gradient-color-2".equals(prop) //$NON-NLS-1$
                || "background-bitmap".equals(prop) //$NON-NLS-1$
                || "background-bitmap-scale".equals(prop)) { //$NON-NLS-1$
            ListIterator iterator = getChildren().listIterator();
            while (iterator.hasNext()) {
                EditPart child = (EditPart)iterator.next();
                if (child instanceof ScrollPaneViewEditPart) {
                    ScrollPaneViewFigure fig = (ScrollPaneViewFigure)
                    ((ScrollPaneViewEditPart)child).getFigure();
                    if (fig != null) {
                        AbstractScrollPane scrollPane = (AbstractScrollPane) getCastedModel().getTarget();
                        fig.setGradientManager(scrollPane.getGradientManager(), scrollPane.getPalette());
                    }
                    // Only the first view child is updated; the loop stops there.
                    break;
                }
            }
        } else if ("border".equals(prop) || "border color".equals(prop)){ //$NON-NLS-1$ //$NON-NLS-2$
            // Border properties rebuild the border from the bean's current style and color.
            updateBorder(getFigure());
        }
        // This is reached for every property, including the ones handled above, so visuals and
        // control decorations are refreshed after each change.
        refreshVisuals();
        updateControlDecorations((Figure) getFigure(), getCastedModel().getTarget());
    }

    /**
     * Updates the border of the editpart figure.
     * 
     * @param fig
     *            the edit part figure
     */
    private void updateBorder(IFigure fig) {
        AbstractScrollPane sp = (AbstractScrollPane) getCastedModel().getTarget();
        // Maps the bean's border style to a draw2d border. The 3-D style gets a lowered bevel,
        // NO_BOX removes the border, and every other style draws a one-pixel line border.
        switch (sp.getBorder().getValue()) {
        case BorderStyle._3_D:
            fig.setBorder(new SimpleLoweredBorder());
            break;
        case BorderStyle.NO_BOX:
            fig.setBorder(null);
            break;
        default:
            ForegroundColorType bColor = sp.getBorderColor();
            Color c;
            // When the border color is disabled, the line falls back to black. Otherwise the color
            // is resolved through the bean's palette.
            if (!bColor.isDisabled()) {
                c = bColor.getForegroundColor(sp.getPalette());
            } else {
                c = Color.black;
            }
            // The AWT color is converted to an SWT RGB, and the SWT Color is obtained from the
            // plugin's color provider, so no SWT Color is allocated or disposed in this class.
            fig.setBorder(new LineBorder(VelteraScreenPainterPlugin
                    .getDefault().getColorProvider().getColor(new RGB(c.getRed(), 
                            c.getGreen(), c.getBlue()))));
        }
    }

    /**
     * Forwards the color constraint to the view edit part, which passes it to each component
     * inside. If there is no ScrollPaneViewEditPart child, nothing happens.
     */
    void setColorConstraint(ColorType type) {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            EditPart child = (EditPart) iterator.next();
            if (child instanceof ScrollPaneViewEditPart) {
                ((ScrollPaneViewEditPart) child).setColorConstraint(type);
                break;
            }
        }
    }
    
    /**
     * Uses the same forwarding pattern as setColorConstraint, so only the first view child
     * receives the call.
     */
    void updateUI() {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            EditPart child = (EditPart) iterator.next();
            if (child instanceof ScrollPaneViewEditPart) {
                ((ScrollPaneViewEditPart) child).updateUI();
                break;
            }
        }
    }

    void update() {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            EditPart child = (EditPart) iterator.next();
            if (child instanceof ScrollPaneViewEditPart) {
                ((ScrollPaneViewEditPart) child).update();
                break;
            }
        }
    }

    void updateControlDecorations(String property) {
        // The scroll pane's own decorations are updated first, then the same property is forwarded
        // to the components inside the view.
        super.updateControlDecorations(property);
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            EditPart child = (EditPart) iterator.next();
            if (child instanceof ScrollPaneViewEditPart) {
                ((ScrollPaneViewEditPart) child).updateControlDecorations(property);
                break;
            }
        }
    }


    void setFontConstraint(FontType font) {
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            EditPart child = (EditPart) iterator.next();
            if (child instanceof ScrollPaneViewEditPart) {
                ((ScrollPaneViewEditPart) child).setFontConstraint(font);
                break;
            }
        }
    }

    void refreshBounds() {
        // The scroll pane's own bounds are refreshed before those of the components in the view.
        super.refreshBounds();
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            EditPart child = (EditPart) iterator.next();
            if (child instanceof ScrollPaneViewEditPart) {
                ((ScrollPaneViewEditPart) child).refreshBounds();
                break;
            }
        }
    }

    void refreshVarPixelProps(ScreenProgram program, boolean pixels, 
            boolean force) {
        // The scroll pane's own pixel properties are always refreshed. The components inside the
        // view are refreshed only when force is true, and the view then calls each component with
        // force set to true.
        super.refreshVarPixelProps(program, pixels, force);
        if(!force) {
            return;
        }
        ListIterator iterator = getChildren().listIterator();
        while (iterator.hasNext()) {
            EditPart child = (EditPart) iterator.next();
            if (child instanceof ScrollPaneViewEditPart) {
                ((ScrollPaneViewEditPart) child).refreshVarPixelProps(program, pixels);
                break;
            }
        }
    }
}
