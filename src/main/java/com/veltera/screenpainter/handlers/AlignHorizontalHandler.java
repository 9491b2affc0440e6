/*
 * Aligns selected parts horizontally on an edge that subclasses choose through getAbsoluteHMargin.
 * execute takes the last selected part as the reference and shifts every other part by the gap
 * between the reference's edge and its own. The moves are collected into one composite command
 * through the first part's layout policy. If any shifted part would leave its parent figure's
 * bounds, a message is shown and nothing moves.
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

public abstract class AlignHorizontalHandler extends ChangeBoundsHandler {

    /**
     * Returns, in figure coordinates, the x of the edge that parts are lined up on.
     */
    protected abstract int getAbsoluteHMargin(GraphicalEditPart part);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        GraphicalEditPart[] selectedParts = getSelection(event);
        Shell shell = HandlerUtil.getActiveShell(event);
        // The last element is the reference and is never moved; the loop stops just before it.
        int leftMostIndex = selectedParts.length - 1;
        int leftMostPos = getAbsoluteHMargin(selectedParts[leftMostIndex]);
        Command compositeCmd = null;
        IXYLayoutEditPolicy layoutPolicy = getLayoutEditPolicy(selectedParts[0]);
        for (int i = 0; i < selectedParts.length - 1; i++) {
            int partLeftpos = getAbsoluteHMargin(selectedParts[i]);
            Rectangle rectangle = selectedParts[i].getFigure().getBounds();
            GraphicalEditPart parent = (GraphicalEditPart) selectedParts[i]
                    .getParent();
            Rectangle parentRectangle = parent.getFigure().getBounds();
            // Example: a reference edge at 50 and a part edge at 30 give count 20, so the part's
            // figure x moves 20 to the right.
            int count = leftMostPos - partLeftpos;
            int position = rectangle.x + count;
            // This check runs before the part's command is added, so returning here drops every
            // command built so far and leaves the layout as it was.
            if (position < parentRectangle.x
                    || (position + rectangle.width) > parentRectangle.x
                            + parentRectangle.width) {
                logMessage(ISPBundle.getString("align_err_msg"),
                        shell);
                return null;
            }
            ScreenPainterModel spModel = (ScreenPainterModel) selectedParts[i]
                    .getModel();
            Point startPoint = spModel.getLocation();
            int width = spModel.getSize().width;
            int height = spModel.getSize().height;
            // The offset measured on figures is applied to the model location, and the size is
            // kept.
            startPoint.x += count;
            Rectangle r = new Rectangle(startPoint, new Dimension(width,
                    height));
            compositeCmd = addChangeBoundsRequestCommand(
                    layoutPolicy,
                    compositeCmd,
                    selectedParts[i],
                    r);
        }
        executeCommands(selectedParts[0].getViewer(),
                compositeCmd);
        return null;
    }
}
