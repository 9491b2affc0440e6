/*
 * Supplies GEF commands for moving and resizing the children of an XY layout container. When a
 * window edit part's bounds change, the requested rectangle is passed through the screen painter
 * grid helper, and the result is wrapped in a window constraint command. Every other child falls
 * back to the GEF default. Creation requests and the request-less constraint path both return
 * null, which GEF treats as not executable.
 */
package com.veltera.screenpainter.policies;

import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.model.commands.WindowSetConstraintCommand;
import com.veltera.screenpainter.parts.WindowEditPart;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class WindowXYLayoutEditPolicy
    extends XYLayoutEditPolicy {

  @Override
  protected Command createChangeConstraintCommand(ChangeBoundsRequest request,
                                                  EditPart child,
                                                  Object constraint) {
    // Both checks guard the casts below. The rectangle returned by screenPainterSnapToGrid, not
    // the raw constraint, becomes the window's new bounds.
    if (constraint instanceof Rectangle && child instanceof WindowEditPart) {
      Rectangle r = ISPPreferenceInitializer
          .screenPainterSnapToGrid((Rectangle) constraint);
      return new WindowSetConstraintCommand((WindowModel) child.getModel(),
                                            request, r);
    }
    return super.createChangeConstraintCommand(request, child, constraint);
  }

  @Override
  protected Command getCreateCommand(CreateRequest request) {
    return null;
  }

  @Override
  protected Command createChangeConstraintCommand(EditPart child,
                                                  Object constraint) {
    return null;
  }

}
