/*
 * Paints a label control: its border, a background inset by the border width, and then its title
 * through drawTitle, with wrapping and the control's justification, before the base figure adds
 * the lock icon and children.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.model.ReportComponentModel;

import org.eclipse.draw2d.Graphics;

/**
 * Report designer ReportLabel figure.
 *
 */
public class ReportLabelFigure extends ReportComponentFigure
{
    public ReportLabelFigure( ReportComponentModel model )
    {
        super( model );
    }

    protected void paintClientArea( Graphics g )
    {
        ReportLabel label = ( ReportLabel )model.getTarget();
        int borderWidth = 0;
        BorderStyle borderStyle = label.getBorderStyle();
        if( borderStyle.getValue() == BorderStyle.BOXED )
        {
            borderWidth = label.getBorderWidth();
        }
        drawBorder( g, borderStyle, label.getBorderColor(), borderWidth );
        // The inset here is borderWidth itself, which is 0 for border styles other than 0.
        drawBackground( g, borderWidth );
        drawTitle( g, label.getTitle(), label.getJustification(), borderWidth, true );
        super.paintClientArea( g );
    }
}
