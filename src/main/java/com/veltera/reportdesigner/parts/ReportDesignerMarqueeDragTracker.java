/*
 * Rubber-band selection tracker for the report designer that overrides the inherited selectability
 * test so every graphical edit part inside the marquee can be picked.
 */
package com.veltera.reportdesigner.parts;

import com.veltera.screenpainter.parts.VelteraMarqueeDragTracker;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The drag tracker for rubber band drags.
 */
public class ReportDesignerMarqueeDragTracker extends VelteraMarqueeDragTracker {

  /**
   * Constructor
   * @param owner the edit part that owns the tracker
   */
  public ReportDesignerMarqueeDragTracker(AbstractGraphicalEditPart owner) {
    super(owner);
  }

  /** 
   * @see com.veltera.screenpainter.parts.VelteraMarqueeDragTracker#isSelectable(org.eclipse.gef.editparts.AbstractGraphicalEditPart)
   */
  protected boolean isSelectable(AbstractGraphicalEditPart wep ) {
    // No filtering by kind or state happens here, so sections and controls alike are selected.
    return true;
  }
}
