/*
 * Aligns selected parts on their top edges, using each figure's y as the margin
 * AlignVerticalHandler matches.
 */
package com.veltera.screenpainter.handlers;

import org.eclipse.gef.GraphicalEditPart;

public class AlignTopHandler extends AlignVerticalHandler {

    @Override
    protected int getAbsoluteVMargin(GraphicalEditPart part) {
        return part.getFigure().getBounds().y;
    }
}
