/*
 * Outline tree item for one split pane panel. Its label is the model's toString, its icon is the
 * model's icon, and its children are the panel's components. While active it listens to the model
 * and updates the tree one child at a time on add and remove events. It rebuilds all children on a
 * structure event and refreshes its own label and image for any other property.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.SplitPaneComponentModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

/**
 * This edit part is associated to a split pane component model and it is visualized
 * as an item in the Outline View tree.
 */

public class SplitPaneComponentTreeEditPart extends AbstractTreeEditPart 
    implements PropertyChangeListener, ScreenDesignerEditPart {

    SplitPaneComponentTreeEditPart(SplitPaneComponentModel model) {
        super(model);
    }

    public void activate() {
        // The isActive guard keeps the listener from being registered twice.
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

    protected String getText() {
        return getCastedModel().toString();
    }

    private SplitPaneComponentModel getCastedModel() {
        return (SplitPaneComponentModel) getModel();
    }

    protected List getModelChildren() {
        return getCastedModel().getComponents();
    }

    protected Image getImage() {
        return getCastedModel().getIcon();
    }

    private EditPart getEditPartForChild(Object child) {
        // Finds the child's edit part through the viewer's registry, keyed by model object. The
        // lookup returns null if no edit part was registered for that model.
        return (EditPart) getViewer().getEditPartRegistry().get(child);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        if ("ComponentAdded".equals(property)) { //$NON-NLS-1$
            SplitPaneComponentModel model = (SplitPaneComponentModel)getModel();
            // The new component's position in the model list is used as the tree index, so tree
            // order matches model order. If the component is not in the list, indexOf returns -1,
            // which GEF's addChild treats as appending.
            int i = model.getComponents().indexOf(evt.getNewValue());
            addChild(createChild(evt.getNewValue()), i);
        } else if ("ComponentRemoved".equals(property)) { //$NON-NLS-1$
            removeChild(getEditPartForChild(evt.getNewValue()));
        } else if ("Element.UpdateStructure".equals(property)) { //$NON-NLS-1$
            refreshChildren();
        } else {
            // In a tree edit part, refreshVisuals updates the item's text and image from getText
            // and getImage.
            refreshVisuals();
        }
    }

    public ScreenPainterModel getScreenPainterModel() {
        return getCastedModel();
    }
}
