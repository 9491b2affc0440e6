/*
 * Paints an entry-field control: its border, a background inset to match the border style, and
 * then its value text through drawTitle, with wrapping and the control's justification.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportEntryField;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.model.ReportComponentModel;

import org.eclipse.draw2d.Graphics;

/**
 * Report designer ReportEntryField figure.
 *
 */
public class ReportEntryFieldFigure extends ReportComponentFigure
{
    public ReportEntryFieldFigure( ReportComponentModel model )
    {
        super( model );
    }

    protected void paintClientArea( Graphics g )
    {
        ReportEntryField entryField = ( ReportEntryField )model.getTarget();
        int borderWidth = 0;
        BorderStyle borderStyle = entryField.getBorderStyle();
        if( borderStyle.getValue() == BorderStyle.BOXED )
        {
            borderWidth = entryField.getBorderWidth();
        }
        drawBorder( g, borderStyle, entryField.getBorderColor(), borderWidth );
        drawBackground( g, borderStyle.getValue() == BorderStyle.BOXED ? borderWidth : 1 );
        // A null or empty value draws no text; drawTitle is then not called, so preferredBounds
        // keeps whatever an earlier paint left in it.
        if( entryField.getValue() != null && entryField.getValue().length() > 0 )
        {
            drawTitle( g, entryField.getValue(), entryField.getJustification(), borderWidth, true );
        }
        super.paintClientArea( g );
    }
}
