/*
 * Centers the selection vertically inside the parent of the first selected component. The group
 * moves as one block, so the spacing between parts is kept. execute first measures the group's
 * topmost y and lowest bottom edge from the models. It then works out the top y that centers that
 * span in the parent's height and shifts every part by the same offset. All moves become one
 * composite command through the first part's layout policy, run on its viewer.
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
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class CenterVerticalHandler extends ChangeBoundsHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        GraphicalEditPart[] selectedParts = getSelection(event);
        Shell shell = HandlerUtil.getActiveShell(event);
        // An empty selection gets a message instead of a move.
        if (selectedParts != null && selectedParts.length >= 1) {
            // minY starts at the largest int so the first part always replaces it; maxY starts at
            // 0 and only grows to bottom edges above that.
            int minY = Integer.MAX_VALUE;
            int maxY = 0;
            for (int i = 0; i < selectedParts.length; i++) {
                EditPart ep = selectedParts[i];
                ScreenPainterModel spModel = (ScreenPainterModel) ep
                        .getModel();
                Point startPoint = spModel.getLocation();
                int height = spModel.getSize().height;
                if (startPoint.y < minY) {
                    minY = startPoint.y;
                }
                if (startPoint.y + height > maxY) {
                    maxY = startPoint.y + height;
                }
            }
            final ScreenPainterModel compSPModel = (ScreenPainterModel) selectedParts[0]
                    .getModel();
            // The parent's height is read from the first part's model alone, so every part is
            // positioned against that one parent.
            Dimension size = compSPModel.getParent().getSize();
            
            // Example: a parent height of 60 with parts spanning y 4 to 24 gives a span of 20 and
            // newMin (60-20)/2 = 20. Integer division rounds an odd remainder down.
            int newMin = (size.height-(maxY-minY))/2;
            Command compositeCmd = null;
            int count = 0;
            IXYLayoutEditPolicy layoutPolicy = getLayoutEditPolicy(
                    selectedParts[count]);
            for (int i = 0; i < selectedParts.length; i++) {
                EditPart ep = selectedParts[i];
                ScreenPainterModel spModel = (ScreenPainterModel) ep
                        .getModel();
                Point startPoint = spModel.getLocation();
                int width = spModel.getSize().width;
                int height = spModel.getSize().height;
                
                // Continuing the example, every part shifts by 20-4 = 16, so the block now spans
                // 20 to 40 and each part keeps its x and size.
                startPoint.y += newMin-minY;
                Rectangle r = new Rectangle(startPoint, new Dimension(width,
                        height));
                // Each call returns the accumulated command with this part's bounds change added,
                // starting from null.
                compositeCmd = addChangeBoundsRequestCommand(layoutPolicy,
                        compositeCmd,
                        selectedParts[i],
                        r);
            }
            executeCommands(selectedParts[count].getViewer(),
                    compositeCmd);
        } else {
            logMessage(ISPBundle.getString("must_be_same_parent_msg"),
                    shell);
        }
        return null;
    }

}
