/*
 * Paints a box control: a border whose width is taken from the control only when its border style
 * value is 0, then the background fill, then the base figure's lock icon and children.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportBox;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.model.ReportComponentModel;

import org.eclipse.draw2d.Graphics;

/**
 * Report designer ReportBox figure.
 *
 */
public class ReportBoxFigure extends ReportComponentFigure
{
    public ReportBoxFigure( ReportComponentModel model )
    {
        super( model );
    }

    protected void paintClientArea( Graphics g )
    {
        ReportBox box = ( ReportBox )model.getTarget();
        int borderWidth = 0;
        BorderStyle borderStyle = box.getBorderStyle();
        if( borderStyle.getValue() == BorderStyle.BOXED )
        {
            borderWidth = box.getBorderWidth();
        }
        drawBorder( g, borderStyle, box.getBorderColor(), borderWidth );
        // For other border styles the fill is inset by 1, matching the single-pixel border that
        // drawBorder paints in that case.
        drawBackground( g, borderStyle.getValue() == BorderStyle.BOXED ? borderWidth : 1 );
        super.paintClientArea( g );
    }
}
