/*
 * Centers the selection horizontally inside the parent of the first selected component. The group
 * moves as one block, so the spacing between parts is kept. execute first measures the group's
 * leftmost x and rightmost right edge from the models. It then works out the left x that centers
 * that span in the parent's width and shifts every part by the same offset. All moves become one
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

public class CenterHorizontalHandler extends ChangeBoundsHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        GraphicalEditPart[] selectedParts = getSelection(event);
        Shell shell = HandlerUtil.getActiveShell(event);
        // An empty selection gets a message instead of a move.
        if (selectedParts != null && selectedParts.length >= 1) {
            // minX starts at the largest int so the first part always replaces it; maxX starts at
            // 0 and only grows to right edges above that.
            int minX = Integer.MAX_VALUE;
            int maxX = 0;
            for (int i = 0; i < selectedParts.length; i++) {
                EditPart ep = selectedParts[i];
                ScreenPainterModel spModel = (ScreenPainterModel) ep
                        .getModel();
                Point startPoint = spModel.getLocation();
                int width = spModel.getSize().width;
                if (startPoint.x < minX) {
                    minX = startPoint.x;
                }
                if (startPoint.x + width > maxX) {
                    maxX = startPoint.x + width;
                }
            }
            final ScreenPainterModel compSPModel = (ScreenPainterModel) selectedParts[0]
                    .getModel();
            // The parent's width is read from the first part's model alone, so every part is
            // positioned against that one parent.
            Dimension size = compSPModel.getParent().getSize();
            
            // Example: a parent width of 100 with parts spanning x 10 to 40 gives a span of 30 and
            // newMin (100-30)/2 = 35. Integer division rounds an odd remainder down.
            int newMin = (size.width-(maxX-minX))/2;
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
                
                // Continuing the example, every part shifts by 35-10 = 25, so the block now spans
                // 35 to 65 and each part keeps its y and size.
                startPoint.x += newMin-minX;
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
