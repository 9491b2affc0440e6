/*
 * Aligns selected parts on their left edges, using each figure's x as the margin
 * AlignHorizontalHandler matches.
 */
package com.veltera.screenpainter.handlers;

import org.eclipse.gef.GraphicalEditPart;

public class AlignLeftHandler extends AlignHorizontalHandler {

    @Override
    protected int getAbsoluteHMargin(GraphicalEditPart part) {
        return part.getFigure().getBounds().x;
    }
}
