/*
 * Gives every selected control both the width and the height of the last one selected, while its
 * location stays as it is. Requests are gathered into one command with the inherited helpers and
 * run together. If any control would overflow its parent figure on either side, nothing is
 * changed.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.policies.IXYLayoutEditPolicy;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class MakeSameSizeHandler extends ChangeBoundsHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		GraphicalEditPart[] selection = getSelection(event);
		Shell activeShell = HandlerUtil.getActiveShell(event);
		//last selection is master
		ScreenPainterModel parameterObj = (ScreenPainterModel) selection[selection.length - 1].getModel();
		// The width and height come from the last selected part, which is the reference and is
		// never resized itself.
		int sameWidth = parameterObj.getSize().width;
		int sameHeight = parameterObj.getSize().height;
		Command command = null;
		// Every request is built through the first part's layout policy.
		IXYLayoutEditPolicy policy = getLayoutEditPolicy(selection[0]);
		for (int i = 0; i < selection.length - 1; i++) {
			Rectangle bounds = selection[i].getFigure().getBounds();
			Rectangle parentBounds = ((GraphicalEditPart) selection[i].getParent()).getFigure().getBounds();
			// Both edges are tested. For example, x 50 with width 100 inside a parent at x 0 with
			// width 120 gives 150 > 120, so a message is shown and no change is made.
			if (bounds.x + sameWidth > parentBounds.x + parentBounds.width
					|| bounds.y + sameHeight > parentBounds.y + parentBounds.height) {
				logMessage(ISPBundle.getString("align_err_msg"), activeShell);
				return null;
			}
			ScreenPainterModel model = (ScreenPainterModel) selection[i].getModel();
			Point loc = model.getLocation();
			Dimension dim = model.getSize();
			// Only the size changes; the location comes unchanged from the model.
			dim.width = sameWidth;
			dim.height = sameHeight;
			Rectangle newBounds = new Rectangle(loc, dim);
			command = addChangeBoundsRequestCommand(policy, command, selection[i], newBounds);
		}
		// Every resize runs as a single combined command on the first part's viewer.
		executeCommands(selection[0].getViewer(), command);
		return null;
	}
}
