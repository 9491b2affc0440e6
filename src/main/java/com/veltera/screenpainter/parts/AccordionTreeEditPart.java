/*
 * Shows an accordion in the outline tree, with its pages as child nodes. Page-added and
 * page-removed events insert or remove a single child. A structure update rebuilds all children,
 * and any other event refreshes only the node's label and icon.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.model.TabControlModel;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Image;

/**
 * The tree editPart of an accordion.
 */
public class AccordionTreeEditPart extends ComponentTreeEditPart {
    
    AccordionTreeEditPart(TabControlModel model) {
        super(model);
    }
    
    protected void createEditPolicies() {
        super.createEditPolicies();
    }
    
    private TabControlModel getCastedModel() {
        return (TabControlModel) getModel();
    }
    
    protected Image getImage() {
        return getCastedModel().getIcon();
    }
    
    protected String getText() {
        return getCastedModel().toString();
    }
    
    protected List getModelChildren() {
        return getCastedModel().getPages();
    }
    
    /**
     * Looks up the edit part already created for a page model in the viewer's registry.
     */
    private EditPart getEditPartForChild(Object child) {
        return (EditPart) getViewer().getEditPartRegistry().get(child);
    }
    
    public void propertyChange(PropertyChangeEvent eve) {
        String propertyName = eve.getPropertyName();
        if ("TabPageAdded".equals(propertyName)) {
            TabControlModel tpFolder = getCastedModel();
            // The index is taken from the model's page list, so the tree node is inserted at the
            // same position as the page.
            int index = tpFolder.getPages().indexOf(eve.getNewValue());
            addChild(createChild(eve.getNewValue()), index);
        } else if ("TabPageRemoved".equals(propertyName)) {
            // The removed page is read from the event's new value and matched to its existing edit
            // part.
            removeChild(getEditPartForChild(eve.getNewValue()));
        } else if ("Element.UpdateStructure".equals(propertyName)) {
            refreshChildren();
        } else {
            refreshVisuals();
        }
    }
}
