/*
 * Paints a line control as a solid rectangle that fills the whole client area in the control's
 * foreground color, so the line's thickness and direction come entirely from the figure's bounds;
 * no border or text is drawn.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.reportdesigner.model.ReportComponentModel;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Report designer ReportLine figure.
 *
 */
public class ReportLineFigure extends ReportComponentFigure
{
    public ReportLineFigure( ReportComponentModel model )
    {
        super( model );
    }

    protected void paintClientArea( Graphics g )
    {
        ReportLine line = ( ReportLine )model.getTarget();
        g.setBackgroundColor( getColor( line.getAwtForegroundColor() ) );
        Rectangle bounds = getClientArea();
        g.fillRectangle( bounds.x, bounds.y, bounds.width, bounds.height );
        super.paintClientArea( g );
    }
}
