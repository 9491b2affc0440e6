/*
 * Aligns selected parts vertically on an edge that subclasses choose through getAbsoluteVMargin.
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

public abstract class AlignVerticalHandler extends ChangeBoundsHandler {

    /**
     * Returns, in figure coordinates, the y of the edge that parts are lined up on.
     */
    protected abstract int getAbsoluteVMargin(GraphicalEditPart part);

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        GraphicalEditPart[] selectedParts = getSelection(event);
        Shell shell = HandlerUtil.getActiveShell(event);
        // The last element is the reference and is never moved; the loop stops just before it.
        int lastMostIndex = selectedParts.length - 1;
        int lastMostPos = getAbsoluteVMargin(selectedParts[lastMostIndex]);
        Command compositeCmd = null;
        IXYLayoutEditPolicy layoutPolicy = getLayoutEditPolicy(selectedParts[0]);
        for (int i = 0; i < selectedParts.length - 1; i++) {
            int partLastpos = getAbsoluteVMargin(selectedParts[i]);
            Rectangle rectangle = selectedParts[i].getFigure().getBounds();
            GraphicalEditPart parent = (GraphicalEditPart) selectedParts[i]
                    .getParent();
            Rectangle parentRectangle = parent.getFigure().getBounds();
            // Example: a reference edge at 80 and a part edge at 95 give count -15, so the part's
            // figure y moves 15 up.
            int count = lastMostPos - partLastpos;
            int position = rectangle.y + count;
            // This check runs before the part's command is added, so returning here drops every
            // command built so far and leaves the layout as it was.
            if (position < parentRectangle.y
                    || (position + rectangle.height) > parentRectangle.y
                            + parentRectangle.height) {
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
            startPoint.y += count;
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
