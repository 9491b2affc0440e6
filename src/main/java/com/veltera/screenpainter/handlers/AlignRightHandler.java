/*
 * Aligns selected parts on their right edges, computing each figure's right edge as x plus width
 * for AlignHorizontalHandler.
 */
package com.veltera.screenpainter.handlers;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

public class AlignRightHandler extends AlignHorizontalHandler {

    @Override
    protected int getAbsoluteHMargin(GraphicalEditPart part) {
        Rectangle bounds = part.getFigure().getBounds();
        return bounds.x + bounds.width;
    }
}
