/*
 * Gives every selected control the height of the last one selected, keeping each control's
 * position and width. All changes are gathered into one command through the inherited helpers and
 * run together. If any control would extend below its parent figure, nothing is changed and a
 * message is shown.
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

public class MakeSameHeightHandler extends ChangeBoundsHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		GraphicalEditPart[] selection = getSelection(event);
		Shell activeShell = HandlerUtil.getActiveShell(event);
		//last selection is master
		ScreenPainterModel parameterObj = (ScreenPainterModel) selection[selection.length - 1].getModel();
		// The last selected part is the reference and is itself never resized.
		int sameHeight = parameterObj.getSize().height;
		Command command = null;
		// The layout policy of the first part is used for every part.
		IXYLayoutEditPolicy policy = getLayoutEditPolicy(selection[0]);
		for (int i = 0; i < selection.length - 1; i++) {
			Rectangle bounds = selection[i].getFigure().getBounds();
			Rectangle parentBounds = ((GraphicalEditPart) selection[i].getParent()).getFigure().getBounds();
			// The figure's current y plus the new height is tested against the parent's bottom.
			// For example, y 10 with height 30 against a parent at y 0 with height 35 gives 40 >
			// 35, so the command aborts before anything is applied.
			if (bounds.y + sameHeight > parentBounds.y + parentBounds.height) {
				logMessage(ISPBundle.getString("align_err_msg"), activeShell);
				return null;
			}
			ScreenPainterModel model = (ScreenPainterModel) selection[i].getModel();
			Point loc = model.getLocation();
			Dimension dim = model.getSize();
			dim.height = sameHeight;
			Rectangle newBounds = new Rectangle(loc, dim);
			// Each request is chained onto the command built so far, so the resizes form one step.
			command = addChangeBoundsRequestCommand(policy, command, selection[i], newBounds);
		}
		// Runs the combined command on the first part's viewer.
		executeCommands(selection[0].getViewer(), command);
		return null;
	}
}
