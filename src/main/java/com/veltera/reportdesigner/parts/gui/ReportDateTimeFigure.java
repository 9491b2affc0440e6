/*
 * Paints a date-time control: its border and background, then the current date and time formatted
 * with the control's pattern, laid out by drawTitle with wrapping and the control's justification.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportDateTime;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.model.ReportComponentModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.draw2d.Graphics;

/**
 * Report designer ReportDateTime figure.
 *
 */
public class ReportDateTimeFigure extends ReportComponentFigure
{
    public ReportDateTimeFigure( ReportComponentModel model )
    {
        super( model );
    }

    protected void paintClientArea( Graphics g )
    {
        ReportDateTime dateTime = ( ReportDateTime )model.getTarget();
        int borderWidth = 0;
        BorderStyle borderStyle = dateTime.getBorderStyle();
        if( borderStyle.getValue() == BorderStyle.BOXED )
        {
            borderWidth = dateTime.getBorderWidth();
        }
        drawBorder( g, borderStyle, dateTime.getBorderColor(), borderWidth );
        drawBackground( g, borderStyle.getValue() == BorderStyle.BOXED ? borderWidth : 1 );

        // The time is read on every paint, so the preview changes with each repaint; an invalid
        // pattern makes the SimpleDateFormat constructor throw an IllegalArgumentException.
        Date date = Calendar.getInstance().getTime();
        drawTitle( g, new SimpleDateFormat( dateTime.getDateFormatString() ).format( date ), dateTime
                .getJustification(), borderWidth, true );
        super.paintClientArea( g );
    }
}
