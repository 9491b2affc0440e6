/*
 * Moves or resizes a report control as an undoable command. The constructor keeps a copy of the
 * requested bounds. execute records the component's current position and size in oldBounds, then
 * calls redo to apply the new ones, and undo puts oldBounds back. canExecute refuses locked
 * controls and any request type other than move or resize. execute must run before undo, since
 * oldBounds is set only there.
 */
package com.veltera.reportdesigner.model.commands;

import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.model.ReportComponentModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * The command to move or resize a report component.
 */
public class ReportComponentSetConstraintCommand extends Command {

  /** The component to be moved or resized */
  private final ReportComponentModel component;

  /** The request that initiated the command */
  private final ChangeBoundsRequest request;

  /** The new bounds for the component */
  private final Rectangle newBounds;

  /** The original bounds */
  private Rectangle oldBounds;

  /**
   * Constructor
   * 
   * @param component The component to be moved or resized
   * @param request The request that initiated the command
   * @param newBounds The new bounds
   * 
   * @throws IllegalArgumentException if any parameter is null
   */
  public ReportComponentSetConstraintCommand(ReportComponentModel component,
      ChangeBoundsRequest request, Rectangle newBounds) {
    if (component == null || request == null || newBounds == null)
      throw new IllegalArgumentException();
    this.component = component;
    this.request = request;
    // Storing a copy means later changes to the caller's rectangle cannot alter what redo applies.
    this.newBounds = newBounds.getCopy();
    // the label appears in the undo menu
    setLabel("Change bounds " + (component != null ? component.getName() : "")); // $NON-NLS-1$
  }

  /**
   * The lock flag is read from the ReportControl behind the model on every call, so locking or
   * unlocking a control takes effect at the next canExecute.
   */
  private boolean isLock() {
    ReportControl rc = (ReportControl) component.getTarget();
    return rc.isLock();
  }
  
  /**
   * Returns false if the component is locked or the request is not a MOVE or RESIZE.
   * 
   * @see org.eclipse.gef.commands.Command#canExecute()
   */
  public boolean canExecute() {
    Object type = request.getType();
    return !isLock() &&(RequestConstants.REQ_MOVE.equals(type)
        || RequestConstants.REQ_MOVE_CHILDREN.equals(type)
        || RequestConstants.REQ_RESIZE.equals(type) || RequestConstants.REQ_RESIZE_CHILDREN
        .equals(type));
  }

  /** @see org.eclipse.gef.commands.Command#execute() */
  public void execute() {
    // Old bounds are captured when execute runs rather than in the constructor, so undo restores
    // exactly what the component had just before this command.
    Point p = new Point(component.getX(), component.getY());
    Dimension d = new Dimension(component.getWidth(), component.getHeight());
    oldBounds = new Rectangle(p, d);
    redo();
  }

  /** @see org.eclipse.gef.commands.Command#redo() */
  public void redo() {
    // redo applies the same stored rectangle every time, so repeated undo/redo cycles always land
    // on identical bounds.
    Rectangle r = newBounds;
    component.setSize(r.width, r.height);
    component.setLocation(r.x, r.y);
  }

  /** @see org.eclipse.gef.commands.Command#undo() */
  public void undo() {
    component.setSize(oldBounds.width, oldBounds.height);
    component.setLocation(oldBounds.x, oldBounds.y);
  }
}
