/*
 * Aligns selected parts on their bottom edges, taking each figure's bottom as y plus height for
 * AlignVerticalHandler to match.
 */
package com.veltera.screenpainter.handlers;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

public class AlignBottomHandler extends AlignVerticalHandler {

    @Override
    protected int getAbsoluteVMargin(GraphicalEditPart part) {
        Rectangle bounds = part.getFigure().getBounds();
        return bounds.y + bounds.height;
    }
}
