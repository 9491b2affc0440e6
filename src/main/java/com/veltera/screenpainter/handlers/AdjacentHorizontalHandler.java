/*
 * Lines up two or more selected components side by side from left to right, one unit apart.
 * execute sorts the selection by right edge and leaves the part with the smallest right edge in
 * place. Every other part gets a new x just past the previous one and keeps its y, width and
 * height. All moves are gathered into one composite command through the first part's layout policy
 * and run together on its viewer.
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

public class AdjacentHorizontalHandler extends ChangeBoundsHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        GraphicalEditPart[] selectedParts = getSelection(event);
        Shell shell = HandlerUtil.getActiveShell(event);
        // With fewer than two parts there is nothing to arrange, so only a message is shown.
        if (selectedParts != null && selectedParts.length >= 2) {
            Arrays.sort(selectedParts, (e1, e2) -> {
                return getRightMargin(e1) - getRightMargin(e2);
            });
            // Example: an anchor at x 10 with width 20 has its right edge at 30, so the next part
            // starts at 31.
            int leftMargin = getRightMargin(selectedParts[0]) + 1;
            Command compositeCmd = null;
            int count = 0;
            IXYLayoutEditPolicy layoutPolicy = getLayoutEditPolicy(
                    selectedParts[count]);
            // Index 0 is the anchor and is never moved. Continuing the example, a part of width 15
            // placed at 31 pushes the margin to 31+15+1 = 47 for the next part.
            for (int i = 1; i < selectedParts.length; i++) {
                EditPart ep = selectedParts[i];
                ScreenPainterModel spModel = (ScreenPainterModel) ep
                        .getModel();
                Point startPoint = spModel.getLocation();
                int width = spModel.getSize().width;
                int height = spModel.getSize().height;
                // Only x is replaced; y is taken unchanged from the model's location.
                startPoint.x = leftMargin;
                Rectangle r = new Rectangle(startPoint, new Dimension(width,
                        height));
                // Each call returns the command built so far with this part's bounds change added,
                // starting from null.
                compositeCmd = addChangeBoundsRequestCommand(
                        layoutPolicy,
                        compositeCmd,
                        selectedParts[i],
                        r);
                leftMargin += width + 1;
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
     * Right edge in model coordinates, x plus width. It serves both as the sort key and as the
     * base for the first free column.
     */
    private int getRightMargin(EditPart ep) {
        ScreenPainterModel spModel = (ScreenPainterModel) ep
                .getModel();
        Point startPoint = spModel.getLocation();
        int width = spModel.getSize().width;
        return (startPoint.x + width);
    }
}
