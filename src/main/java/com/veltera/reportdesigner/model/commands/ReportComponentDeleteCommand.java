/*
 * Removes a report control from its section as an undoable command. It keeps the index the section
 * returns for the removal, so undo can put the control back at the same position. execute simply
 * calls redo. undo re-inserts the control, re-links its parent and restores the report resources
 * pruned on removal.
 */
package com.veltera.reportdesigner.model.commands;

import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportSectionModel;

import org.eclipse.gef.commands.Command;

/**
 * The command to delete a report component.
 */
public class ReportComponentDeleteCommand extends Command {

  /** The component to be deleted and to be undeleted */
  private final ReportComponentModel child;

  /** The parent container component */
  private final ReportSectionModel parent;

  /** The index of the removed component within the parent container */
  private int removedComponentIdx;

  public ReportComponentDeleteCommand(ReportSectionModel parent, ReportComponentModel child) {
    if (parent == null || child == null)
      throw new IllegalArgumentException();
    this.parent = parent;
    this.child = child;
    setLabel("Delete " + child.getName()); // $NON-NLS-1$
  }

  /** @see org.eclipse.gef.commands.Command#canUndo() */
  public boolean canUndo() {
    // Undo is allowed only while the stored removal index is non-negative.
    return removedComponentIdx >= 0;
  }

  /** @see org.eclipse.gef.commands.Command#execute() */
  public void execute() {
    redo();
  }

  /** @see org.eclipse.gef.commands.Command#redo() */
  public void redo() {
    ReportControl beanInst = (ReportControl) child.getTarget();
    parent.getScreenProgram().pruneReportResources(beanInst);
    // Resources are pruned before the control leaves the section, and the returned index is kept
    // for undo.
    removedComponentIdx = parent.removeComponent(child);
    child.setParent(null);
  }

  /** @see org.eclipse.gef.commands.Command#undo() */
  public void undo() {
    // Re-inserting at the saved index keeps the control's order among its siblings; a control
    // removed at index 2 comes back at index 2.
    parent.addComponent(removedComponentIdx, child);
    child.setParent(parent);
    ReportControl beanInst = (ReportControl) child.getTarget();
    parent.getScreenProgram().restoreReportResources(beanInst);
  }
}
