/*
 * Stacks two or more selected components top to bottom, one unit apart. execute sorts the
 * selection by bottom edge and leaves the part with the smallest bottom edge in place. Every other
 * part gets a new y just below the previous one and keeps its x, width and height. All moves are
 * gathered into one composite command through the first part's layout policy and run together on
 * its viewer.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.policies.IXYLayoutEditPolicy;

import java.util.Arrays;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class AdjacentVerticalHandler extends ChangeBoundsHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        GraphicalEditPart[] selectedParts = getSelection(event);
        Shell shell = HandlerUtil.getActiveShell(event);
        // With fewer than two parts there is nothing to stack, so only a message is shown.
        if (selectedParts != null && selectedParts.length >= 2) {
            Arrays.sort(selectedParts, (e1, e2) -> {
                return getBottomMargin(e1) - getBottomMargin(e2);
            });
            // Example: an anchor at y 5 with height 10 has its bottom at 15, so the next part
            // starts at 16.
            int topMargin = getBottomMargin(selectedParts[0]) + 1;
            Command compositeCmd = null;
            int count = 0;
            IXYLayoutEditPolicy layoutPolicy = getLayoutEditPolicy(
                    selectedParts[count]);
            // Index 0 is the anchor and is never moved. Continuing the example, a part of height 8
            // placed at 16 pushes the margin to 16+8+1 = 25.
            for (int i = 1; i < selectedParts.length; i++) {
                EditPart ep = selectedParts[i];
                ScreenPainterModel spModel = (ScreenPainterModel) ep
                        .getModel();
                Point startPoint = spModel.getLocation();
                int width = spModel.getSize().width;
                int height = spModel.getSize().height;
                // Only y is replaced; x is taken unchanged from the model's location.
                startPoint.y = topMargin;
                Rectangle r = new Rectangle(startPoint, new Dimension(width,
                        height));
                // Each call returns the accumulated command with this part's bounds change added,
                // starting from null.
                compositeCmd = addChangeBoundsRequestCommand(layoutPolicy,
                        compositeCmd,
                        selectedParts[i],
                        r);
                topMargin += height + 1;
            }
            executeCommands(selectedParts[count].getViewer(),
                    compositeCmd);
        } else {
            logMessage(ISPBundle.getString("must_be_same_parent_msg"),
                    shell);
        }
        return null;
    }

    /**
     * Bottom edge in model coordinates, y plus height. It serves both as the sort key and as the
     * base for the first free row.
     */
    private int getBottomMargin(EditPart ep) {
        ScreenPainterModel spModel = (ScreenPainterModel) ep
                .getModel();
        Point startPoint = spModel.getLocation();
        int height = spModel.getSize().height;
        return (startPoint.y + height);
    }
}
