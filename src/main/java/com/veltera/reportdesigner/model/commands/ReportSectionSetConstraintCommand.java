/*
 * Resizes a report section as an undoable command. The requested size includes the section's
 * insets, which the constructor subtracts so that newSize is the value passed to setSize. execute
 * records the current width and height as oldSize and then calls redo, and undo sets oldSize back.
 * Only resize requests on unlocked sections whose adjusted size is non-negative can run.
 */
package com.veltera.reportdesigner.model.commands;

import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.reportdesigner.model.ReportSectionModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * The command to resize a report section.
 */
public class ReportSectionSetConstraintCommand extends Command {

  /** The section to be resized */
  private final ReportSectionModel section;

  /** The request that initiated the command */
  private final ChangeBoundsRequest request;

  /** The new size for the section */
  private final Dimension newSize;

  /** The original size */
  private Dimension oldSize;

  /**
   * Constructor
   * 
   * @param section The section that is being resized
   * @param request The request that initiated the command
   * @param newSize The new size
   * 
   * @throws IllegalArgumentException if any parameter is null
   */
  public ReportSectionSetConstraintCommand(ReportSectionModel section,
      ChangeBoundsRequest request, Dimension newSize) {
    if (section == null || request == null || newSize == null)
      throw new IllegalArgumentException();
    this.section = section;
    this.request = request;
    this.newSize = newSize.getCopy();
    // For example, a request of 300x100 with width insets 10 and height insets 20 is stored as
    // 290x80. A request smaller than the insets gives a negative dimension, which canExecute
    // rejects.
    this.newSize.width -= ReportSectionModel.getWidthInsets();
    this.newSize.height -= ReportSectionModel.getHeightInsets();
    // the label appears in the undo menu
    setLabel("Resize " + (section != null ? section.getName() : "")); // $NON-NLS-1$
  }

  private boolean isLock() {
    ReportSection sect = (ReportSection) section.getTarget();
    return sect.isLock();
  }

  /** @see org.eclipse.gef.commands.Command#canExecute() */
  public boolean canExecute() {
    Object type = request.getType();
    // Move requests are not accepted, so a section can only change size, never position.
    return !isLock() && ((RequestConstants.REQ_RESIZE.equals(type)
        || RequestConstants.REQ_RESIZE_CHILDREN.equals(type)) && (newSize.width >= 0 && newSize.height >= 0));
  }

  /** @see org.eclipse.gef.commands.Command#execute() */
  public void execute() {
    // The old size is taken when execute runs, so undo returns to the size the section had just
    // before this command.
    oldSize = new Dimension(section.getWidth(), section.getHeight());
    redo();
  }

  /** @see org.eclipse.gef.commands.Command#redo() */
  public void redo() {
    section.setSize(newSize.width, newSize.height);
  }

  /** @see org.eclipse.gef.commands.Command#undo() */
  public void undo() {
    section.setSize(oldSize.width, oldSize.height);
  }
}
