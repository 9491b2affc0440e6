/*
 * Holds a model's toolbars and ribbons as child parts stacked in a zero-margin draw2d grid, and
 * takes its height from the model. While active it listens to its model. Adding, removing or
 * restructuring toolbars rebuilds the child parts and reapplies the grid constraint, while a
 * height change only reapplies the constraint. The package-level refresh and update methods
 * forward each call to every child, and treat any child that is not a ToolbarEditPart as a
 * RibbonEditPart.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ToolbarContainerModel;
import com.veltera.screenpainter.policies.ToolbarLayoutEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ToolbarContainerEditPart extends AbstractGraphicalEditPart implements
	PropertyChangeListener {

    /**
     * Returning early when already active avoids registering the listener twice.
     */
    public void activate() {
	if (isActive()) return;
	super.activate();
	((ModelElement) getModel()).addPropertyChangeListener(this);
    }

    protected void createEditPolicies() {
	installEditPolicy(EditPolicy.LAYOUT_ROLE,
		new ToolbarLayoutEditPolicy());
    }

    protected void refreshVisuals() {

    	// The container fills its parent's width with a height hint taken from the model; GridData
    	// only takes effect if the parent figure uses a draw2d GridLayout.
    	GridData data = new GridData(GridData.FILL_HORIZONTAL);
    	data.heightHint = getCastedModel().getHeight();
    	((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), data);
    }

    public void deactivate() {
	if (!isActive()) return;
	super.deactivate();
	((ModelElement) getModel()).removePropertyChangeListener(this);
    }

    protected IFigure createFigure() {
	Panel panel = new Panel();
	// All margins and spacing are zero, so the toolbars sit flush against each other and the
	// container edges.
	panel.setBorder(new MarginBorder(new Insets(0, 0, 0, 0)));
	GridLayout layout = new GridLayout();
	layout.marginHeight = 0;
	layout.marginWidth = 0;
	layout.horizontalSpacing = 0;
	layout.verticalSpacing = 0;
	panel.setLayoutManager(layout);
	return panel;
    }

    ToolbarContainerModel getCastedModel() {
        return (ToolbarContainerModel) getModel();
    }

    protected List getModelChildren() {
	return getCastedModel().getToolbars();
    }

    public void propertyChange(PropertyChangeEvent evt) {
	String prop = evt.getPropertyName();

	// Structure changes reapply the height constraint after rebuilding the children, while a
	// height change alone only reapplies the constraint.
	if ("ToolbarAdded".equals(prop)
		|| "ToolbarRemoved".equals(prop)
		|| "Element.UpdateStructure".equals(prop)) {
	    refreshChildren();
	    refreshVisuals();
	}
	else if ("Toolbar.Height".equals(prop)) {
		refreshVisuals();
	}
    }

    /**
     * Before each child recomputes its bounds, the model's toolbar height is reset from the bean's
     * current pixel height, so the bounds use the up-to-date value.
     */
    void refreshBounds() {
	EditPart child;
	IToolbarModel toolbar;

	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
	    child = (EditPart) it.next();
	    toolbar = (IToolbarModel) child.getModel();
	    toolbar.setToolbarHeight(((IToolbar)toolbar.getTarget()).GetLinesPixels());
	    if (child instanceof ToolbarEditPart)
	    	((ToolbarEditPart) child).refreshBounds();
	    else
	    	((RibbonEditPart) child).refreshBounds();
	}
    }

    /**
     * Always passes true, so every toolbar or ribbon also refreshes its own bounds.
     */
    void refreshVarPixelProps(ScreenProgram sp, boolean isFontChanged) {
    	EditPart child;

    	ListIterator it = getChildren().listIterator();
    	while (it.hasNext()) {
    		child = (EditPart) it.next();
    		if (child instanceof ToolbarEditPart)
    			((ToolbarEditPart) child).refreshVarPixelProps(sp, isFontChanged, true);
    		else
    			((RibbonEditPart) child).refreshVarPixelProps(sp, isFontChanged, true);
    	}
    }

    /**
     * As in every relay below, any child that is not a ToolbarEditPart is cast to RibbonEditPart,
     * so only these two part types may appear as children.
     */
    void setColorConstraint(ColorType newColor) {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()){
		EditPart child = (EditPart)it.next();
		if (child instanceof ToolbarEditPart)
			((ToolbarEditPart) child).setColorConstraint(newColor);
		else
			((RibbonEditPart) child).setColorConstraint(newColor);
	}
    }

    void updateUI() {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
    	EditPart child = (EditPart)it.next();
    	if (child instanceof ToolbarEditPart)
    		((ToolbarEditPart) child).updateUI();
    	else
    		((RibbonEditPart) child).updateUI();
	}
    }

    void update() {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
		EditPart child = (EditPart)it.next();
		if (child instanceof ToolbarEditPart)
			((ToolbarEditPart) child).update();
		else
			((RibbonEditPart) child).update();
	}
    }

    void updateControlDecorations(String key) {
	ListIterator it = getChildren().listIterator();
	while (it.hasNext()) {
		EditPart child = (EditPart)it.next();
		if (child instanceof ToolbarEditPart)
			((ToolbarEditPart) child).updateControlDecorations(key);
		else
			((RibbonEditPart) child).updateControlDecorations(key);
	}
    }
}
