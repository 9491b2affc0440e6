/*
 * Resizes each selected part to the width of the last part in the selection, keeping locations and
 * heights. It collects one change-bounds command per part and runs them together in the viewer.
 * Nothing changes if any resized part would reach past the right edge of its parent's figure.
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

/**
 * Action that make all its children the same width. The last 
 * selected child takes precedence (the others get its width).
 *
 */
public class MakeSameWidthHandler extends ChangeBoundsHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		GraphicalEditPart[] parts = getSelection(event);
		Shell activeShell = HandlerUtil.getActiveShell(event);
	    // The reference width comes from the model of the last selected part; the loop below stops
	    // before that part, so it keeps its size.
	    int width = ((ScreenPainterModel) parts[parts.length - 1].getModel()).getSize().width;
	    
	    IXYLayoutEditPolicy layoutEditPolicy = null;
	    Command c = null;
	    layoutEditPolicy = getLayoutEditPolicy(parts[0]);
	    for (int i = 0; i < parts.length - 1; i++) {
	    	Rectangle bounds = parts[i].getFigure().getBounds();
	    	Rectangle pbounds = ((GraphicalEditPart)parts[i].getParent()).getFigure().getBounds();
	        // Uses figure bounds, not the model: with the parent at x=0 and width 200 and a part
	        // at x=150, a width of 80 ends at 230, so a message is shown and the method returns
	        // before any command runs.
	        if (bounds.x + width > pbounds.x + pbounds.width) {
	        	logMessage(ISPBundle.getString("align_err_msg"), activeShell);
				return null;
			}
	    	ScreenPainterModel model = (ScreenPainterModel) parts[i].getModel();
	    	Point location = model.getLocation();
	    	Dimension size = model.getSize();
	    	size.width = width;
	    	Rectangle cbounds = new Rectangle(location, size);
	        c = addChangeBoundsRequestCommand(layoutEditPolicy, c, parts[i], cbounds);
	    }
	    executeCommands(parts[0].getViewer(), c);
		return null;
	}
}
