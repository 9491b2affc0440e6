/*
 * Outline tree entry for one report control. While active it listens to its model and refreshes
 * its tree item on every change. The item text is the model's toString and the icon is the model's
 * icon. It has no children and installs only the deletion policy, so no direct editing is offered
 * from the outline.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.policies.ReportComponentDeletionEditPolicy;
import com.veltera.screenpainter.model.ScreenPainterModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

/**
 * This class is the implementation of the edit part view for report children.
 */
public class ReportComponentTreeEditPart extends AbstractTreeEditPart
    implements PropertyChangeListener, ReportDesignerEditPart {

  /**
   * Constructor for the edit part.
   * 
   * @param model the model of this component
   */
  public ReportComponentTreeEditPart(ReportComponentModel model) {
    super(model);
  }

  /**
   * Upon activation, this method attach the edit part as a listener for property changes on the
   * model.
   */
  public void activate() {
    // Returning early on a repeated activation keeps the listener from being added twice.
    if (isActive()) return;
    super.activate();
    ((ReportModelElement) getModel()).addPropertyChangeListener(this);
  }

  /**
   * Install custom policies for editing and deleting the edit part.
   */
  protected void createEditPolicies() {
    // Deleting from the outline uses the same deletion policy as the canvas edit part.
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new ReportComponentDeletionEditPolicy());
  }

  /**
   * Upon deactivation, this method detaches the edit part as a listener for property changes on the
   * model.
   */
  public void deactivate() {
    if (isActive()) {
      super.deactivate();
      ((ReportModelElement) getModel()).removePropertyChangeListener(this);
    }
  }

  /** Return the model element's associated icon. */
  protected Image getImage() {
    return getCastedModel().getIcon();
  }

  /** Return the model element's associated label. */
  public String getText() {
    // The label goes through this part's toString, which forwards to the model's toString, so the
    // tree text always matches what the model prints.
    return this.toString();
  }

  /**
   * Convenience method to return the model element as a {@link ReportComponentModel}.
   * 
   * @return the casted model
   */
  private ReportComponentModel getCastedModel() {
    return (ReportComponentModel) getModel();
  }

  /** Returns an empty list */
  protected List getModelChildren() {
    // Controls are always leaves in the outline.
    return Collections.EMPTY_LIST;
  }

  /**
   * Upon receipt of a property change notification, refresh the visuals of the object.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Any property change refreshes the item, and both text and icon are read from the model at
    // refresh time.
    refreshVisuals();
  }

  /** @see java.lang.Object#toString() */
  public String toString() {
    return getCastedModel().toString();
  }

  /** @see com.veltera.reportdesigner.parts.ReportDesignerEditPart#getScreenPainterModel() */
  public ScreenPainterModel getScreenPainterModel() {
    return getCastedModel();
  }
}
