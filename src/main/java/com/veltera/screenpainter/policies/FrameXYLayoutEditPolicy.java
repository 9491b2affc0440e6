/*
 * Frame variant of the component XY policy that sends move and resize requests to the parent of
 * the first moved edit part, so the enclosing container builds those commands. The request must
 * name at least one edit part.
 */
package com.veltera.screenpainter.policies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class FrameXYLayoutEditPolicy extends ComponentXYLayoutEditPolicy
{
	@Override
	public EditPart getTargetEditPart(Request request) {
		if (request instanceof ChangeBoundsRequest) {
			EditPart editPart = (EditPart) ((ChangeBoundsRequest)request).getEditParts().get(0);
			return editPart.getParent();
		}
		return super.getTargetEditPart(request);
	}
}
