package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.ScrollPaneModel;
import com.veltera.screenpainter.policies.ComponentDeletionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPart;

/**
 * This edit part is associated to the scroll pane model and it is visualized
 * as an item in the Outline View tree.
 */

public class ScrollPaneTreeEditPart extends ComponentTreeEditPart {

    ScrollPaneTreeEditPart(ScrollPaneModel model) {
        super(model);
    }

    /**
     * Also listens to the view model, because component add and remove events fire on the view,
     * not on the scroll pane model.
     */
    public void activate() {
        if (!isActive()) {
            super.activate();
            getCastedModel().getView().addPropertyChangeListener(this);
        }
    }

    /**
     * Removes the listener from the view model so that a deactivated part gets no more events from
     * it.
     */
    public void deactivate() {
        if (isActive()) {
            super.deactivate();
            getCastedModel().getView().removePropertyChangeListener(this);
        }
    }

    protected void createEditPolicies() {
        // Installs the component deletion policy  
        installEditPolicy("ComponentEditPolicy", //$NON-NLS-1$
                new ComponentDeletionEditPolicy());
    }


    private ScrollPaneModel getCastedModel() {
        return (ScrollPaneModel) getModel();
    }

    /**
     * In the outline the view is skipped and its components appear directly under the scroll pane.
     */
    protected List getModelChildren() {
        // The model children are the components of the scroll pane view
        ScrollPaneModel model = getCastedModel();
        return model.getView().getComponents();
    }
    
    private EditPart getEditPartForChild(Object child) {
        return (EditPart) getViewer().getEditPartRegistry().get(child);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        if ("ComponentAdded".equals(property)) { //$NON-NLS-1$
            // The new child goes in at the same position the component has in the view's list,
            // keeping the tree order matched to the model.
            int i = getCastedModel().getView().getComponents().indexOf(evt.getNewValue());
            addChild(createChild(evt.getNewValue()), i);
        } else if ("ComponentRemoved".equals(property)) { //$NON-NLS-1$
            // The removed component arrives as the event's new value and is looked up through the
            // viewer's edit part registry.
            removeChild(getEditPartForChild(evt.getNewValue()));
        } else if ("Element.UpdateStructure".equals(property)) { //$NON-NLS-1$
            refreshChildren();
        } else {
            super.propertyChange(evt);
        }
    }
}
