/*
 * Graphical edit part for one report control on the design canvas. On every model property change
 * it recomputes the bounds and repaints, and it updates the parent's layout constraint only when
 * the bounds really changed. The model type picks the figure subclass and decides whether in-place
 * title editing is installed. A double-click edits the title in place for the type drawn as a
 * label and opens the event paragraphs editor for every other type. The lock decoration depends on
 * both the control's lock flag and a plugin preference.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModelElement;
import com.veltera.reportdesigner.parts.gui.ReportBoxFigure;
import com.veltera.reportdesigner.parts.gui.ReportCheckBoxFigure;
import com.veltera.reportdesigner.parts.gui.ReportComponentFigure;
import com.veltera.reportdesigner.parts.gui.ReportDateTimeFigure;
import com.veltera.reportdesigner.parts.gui.ReportEntryFieldFigure;
import com.veltera.reportdesigner.parts.gui.ReportImageFigure;
import com.veltera.reportdesigner.parts.gui.ReportLabelFigure;
import com.veltera.reportdesigner.parts.gui.ReportLineFigure;
import com.veltera.reportdesigner.parts.gui.ReportRadioButtonFigure;
import com.veltera.reportdesigner.parts.gui.ReportTableFigure;
import com.veltera.reportdesigner.policies.ReportComponentDeletionEditPolicy;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.ScreenPainterModelWithTitle;
import com.veltera.screenpainter.parts.ChangeTitleCellEditorLocator;
import com.veltera.screenpainter.parts.ChangeTitleDirectEditManager;
import com.veltera.screenpainter.parts.DirectEditable;
import com.veltera.screenpainter.policies.ChangeTitleDirectEditPolicy;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * This class is the implementation of the edit part view for report children.
 */
public class ReportComponentEditPart extends AbstractGraphicalEditPart
    implements PropertyChangeListener, ReportDesignerEditPart, DirectEditable {

  /**
   * Upon activation, this method attach the edit part as a listener for property changes on the
   * model.
   */
  public void activate() {
    // Returning early on a second call keeps this part from being added as a listener again.
    if (isActive()) return;
    super.activate();
    ((ReportModelElement) getModel()).addPropertyChangeListener(this);
  }

  /**
   * Install custom policies for editing and deleting the edit part.
   */
  protected void createEditPolicies() {
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new ReportComponentDeletionEditPolicy());
    // The direct-edit role is installed only for types accepted by isDirectEditSupported, so other
    // controls have no in-place editing.
    if (isDirectEditSupported()) {
      installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new ChangeTitleDirectEditPolicy());
    }
  }

  /**
   * Upon deactivation, this method detaches the edit part as a listener for property changes on the
   * model and disposes the figure.
   */
  public void deactivate() {
    // Deactivating an inactive part does nothing. The figure is disposed only when it is a
    // ReportComponentFigure.
    if (isActive()) {
      super.deactivate();
      ((ReportModelElement) getModel()).removePropertyChangeListener(this);
      if (figure instanceof ReportComponentFigure)
        ((ReportComponentFigure) figure).dispose();
    }
  }

  /** Return a new figure for the model type. */
  protected IFigure createFigure() {
    // Each recognised type gets its own figure subclass, and any other type gets the plain
    // ReportComponentFigure. Every branch therefore yields a ReportComponentFigure, which
    // updateLock and deactivate rely on when they cast or dispose it.
    ReportComponentFigure f;
    ReportComponentModel rcm = getCastedModel();
    switch (rcm.getType()) {
      case ReportConstants.REPORT_BOX:
        f = new ReportBoxFigure(rcm);
        break;
      case ReportConstants.REPORT_CHECK_BOX:
        f = new ReportCheckBoxFigure(rcm);
        break;
      case ReportConstants.REPORT_DATE_TIME:
        f = new ReportDateTimeFigure(rcm);
        break;
      case ReportConstants.REPORT_ENTRY_FIELD:
        f = new ReportEntryFieldFigure(rcm);
        break;
      case ReportConstants.REPORT_IMAGE:
        f = new ReportImageFigure(rcm);
        break;
      case ReportConstants.REPORT_LABEL:
        f = new ReportLabelFigure(rcm);
        break;
      case ReportConstants.REPORT_LINE:
        f = new ReportLineFigure(rcm);
        break;
      case ReportConstants.REPORT_RADIO_BUTTON:
        f = new ReportRadioButtonFigure(rcm);
        break;
      case ReportConstants.REPORT_TABLE:
        f = new ReportTableFigure(rcm);
        break;
      default:
        f = new ReportComponentFigure(rcm);
        break;
    }
    figure = f;
    return figure;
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
    // Report controls never have child edit parts.
    return Collections.EMPTY_LIST;
  }

  /**
   * Upon receipt of a property change notification, refresh the visuals of the object.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Every property change, whatever its name, triggers the full refresh and repaint.
    refreshVisuals();
    getFigure().repaint();
  }

  /**
   * Refresh the visual aspect of this edit part.
   */
  protected void refreshVisuals() {
    // The lock icon is updated on every refresh, whether or not the bounds changed.
    updateLock();
    ReportComponentModel rcm = getCastedModel();
    Point p = new Point(rcm.getX(), rcm.getY());
    Dimension d = new Dimension(rcm.getWidth(), rcm.getHeight());
    Rectangle newBounds = new Rectangle(p, d);
    // Update the layout constraint only when the bounds have changed
    if (oldBounds == null || !oldBounds.equals(newBounds)) {
      ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), newBounds);
      // Remembering the bounds lets the next refresh skip setLayoutConstraint when no geometry
      // changed. A title change, for example, leaves the bounds equal, so the parent layout is not
      // touched.
      oldBounds = newBounds;
    }
  }

  /** Rectangle to hold the size and location of this component */
  private Rectangle oldBounds;

  /** @see com.veltera.reportdesigner.parts.ReportDesignerEditPart#getScreenPainterModel() */
  public ScreenPainterModel getScreenPainterModel() {
    return getCastedModel();
  }
  
  /**
   * The direct edit manager is created on the first direct edit and reused afterwards.
   */
  protected ChangeTitleDirectEditManager manager;
  /**
   * Perform the direct edit that allows the user to modify the label.
   */
  public void performDirectEdit(String origValue, boolean origValueSet) {
    if (manager == null) {
      manager = new ChangeTitleDirectEditManager(this, TextCellEditor.class,
        new ChangeTitleCellEditorLocator(this));
    }
    // The starting value and its flag are handed to the manager before it is shown.
    manager.setOrigValue(origValue, origValueSet);
    manager.show();
  }

  /**
   * @see com.veltera.screenpainter.parts.DirectEditable#isDirectEditSupported()
   */
  public boolean isDirectEditSupported() {
    // Only the types that createFigure draws as check box, label and radio button support in-place
    // title editing.
    switch(getCastedModel().getType()) {
    case ReportConstants.REPORT_CHECK_BOX:
    case ReportConstants.REPORT_LABEL:
    case ReportConstants.REPORT_RADIO_BUTTON:
      return true;
    }
    return false;
  }
  
  /**
   * Processes the request when received from the EditPolicy.
   * 
   * @param request The Request that is being processed.
   */
  @Override
  public void performRequest(Request request) {
    // Open request has unusual use: an easier way to edit the
    // component parameters
    if (request.getType() == RequestConstants.REQ_OPEN) {
      // For the type drawn as a label, a double-click starts in-place editing from the current
      // title. Every other type, including check boxes and radio buttons that do support direct
      // edit, opens the event paragraphs editor. The request is still passed to the superclass
      // afterwards.
      if (getCastedModel().getType() == ReportConstants.REPORT_LABEL) {
        performDirectEdit(
            ((ScreenPainterModelWithTitle) getModel()).getTitle(), true);
      } else {
        PropertyDescriptorRegistry.openEventParagraphsEditor(this);
      }
    }
    super.performRequest(request);
  }
  
  /**
   * Package-visible entry that forces the same refresh and repaint a property change performs.
   */
  public void update() {
    refreshVisuals();
    getFigure().repaint();
  }

  /**
   * Only the locked-icon preference name affects decorations; any other name is ignored.
   */
  void updateControlDecorations(String propName) {
    if ("iscobolrd.showlockedicon".equals(propName)) {
        updateLock();
    }
  }

  /**
   * The lock icon appears only when the control is locked and the "iscobolrd.showlockedicon"
   * preference is true. Turning the preference off hides the icon even for locked controls.
   */
  private void updateLock() {
    ReportControl rc = (ReportControl)getCastedModel().getTarget();
    ((ReportComponentFigure) getFigure()).setShowLock(rc.isLock() && VelteraScreenPainterPlugin.getBooleanFromStore("iscobolrd.showlockedicon"));
  }
}
