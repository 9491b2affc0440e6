/*
 * Root graphical edit part of the report design view, showing the report figure with its section
 * children. It listens to the report model and reacts to named property events. A structure change
 * rebuilds the child parts, while an update request and the locked-icon preference are pushed down
 * to each ReportSectionEditPart child. Every event ends with a visual refresh and repaint. The
 * root component policy and the section layout policy are installed here, and a double-click opens
 * the event paragraphs editor.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.parts.gui.ReportFigure;
import com.veltera.reportdesigner.policies.ReportSectionLayoutEditPolicy;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * This class is the implementation of the root edit part view for report design views.
 */
public class ReportEditPart extends AbstractGraphicalEditPart
    implements PropertyChangeListener, ReportDesignerEditPart {

  /**
   * Upon activation, this method attach the edit part as a listener for property changes on the
   * model.
   */
  public void activate() {
    if (isActive()) return;
    super.activate();
    ((ReportModelElement) getModel()).addPropertyChangeListener(this);
  }

  /**
   * Install custom policies for editing and deleting the edit part.
   */
  protected void createEditPolicies() {
    // GEF's RootComponentEditPolicy keeps the root from being deleted, and the layout role is
    // handled by ReportSectionLayoutEditPolicy.
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
    installEditPolicy(EditPolicy.LAYOUT_ROLE, new ReportSectionLayoutEditPolicy());
  }

  /** Return a new figure for the model type. */
  protected IFigure createFigure() {
    return new ReportFigure(getCastedModel());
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

  /**
   * Convenience method to return the model element as a {@link ReportModel}.
   * 
   * @return the casted model
   */
  private ReportModel getCastedModel() {
    return (ReportModel) getModel();
  }

  /** Return the children that need to be visually represented. */
  protected List getModelChildren() {
    // The report model's children list decides which child edit parts exist, and refreshChildren
    // reconciles the parts against it.
    return getCastedModel().getChildren();
  }

  /**
   * Upon receipt of a property change notification, refresh the visuals of the object.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    String property = evt.getPropertyName();
    // Only "Element.UpdateStructure" rebuilds child edit parts. The other two names forward work
    // to the sections, and an unknown name just refreshes this part's own visuals.
    if ("Element.UpdateStructure".equals(property))
      refreshChildren();
    else if ("iscobolrd.update".equals(property)) {
      update();
    } else if ("iscobolrd.showlockedicon".equals(property)) {
      updateControlDecorations(property);
    }
    refreshVisuals();
    getFigure().repaint();
  }

  /** @see com.veltera.reportdesigner.parts.ReportDesignerEditPart#getScreenPainterModel() */
  public ScreenPainterModel getScreenPainterModel() {
    return getCastedModel();
  }

  /**
   * Processes the request when received from the EditPolicy.
   * 
   * @param request The Request that is being processed.
   */
  public void performRequest(Request request) {
    // Open request has unusual use: an easier way to edit the
    // component parameters
    if (request.getType() == RequestConstants.REQ_OPEN) {
      // The report always opens the event paragraphs editor on double-click, then lets the
      // superclass handle the request too.
      PropertyDescriptorRegistry.openEventParagraphsEditor(this);
    }
    super.performRequest(request);
  }

  void update() {
    // Children that are not ReportSectionEditPart instances are skipped.
    for (Iterator it = getChildren().iterator(); it.hasNext();) {
      Object o = it.next();
      if (o instanceof ReportSectionEditPart) {
        ((ReportSectionEditPart) o).update();
      }
    }
  }

  void updateControlDecorations(String property) {
      // The property name is forwarded unchanged, so each section can decide what it affects.
      for (Iterator<?> it = getChildren().iterator(); it.hasNext();) {
          Object o = it.next();
          if (o instanceof ReportSectionEditPart) {
              ((ReportSectionEditPart) o).updateControlDecorations(property);
          }
      }
  }

}
