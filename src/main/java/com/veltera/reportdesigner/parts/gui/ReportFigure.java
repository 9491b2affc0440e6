/*
 * Freeform layer that paints the report's gray canvas, lets its child figures paint, and then
 * draws two red 2-pixel guide lines marking the printable width and height. The printable size is
 * the paper size minus its margins in inches, converted to pixels by UnitConverter. The layer lays
 * out its section figures with a FreeformLayout.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.types.PaperSize;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.util.Iterator;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Report designer Report figure.
 *
 */
public class ReportFigure extends FreeformLayer
{
    /**
     * Color of the two guide lines, taken from the plugin's color provider.
     */
    private final Color marginBkg = VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(
            new RGB( 255, 77, 77 ) );

    private ReportModel model;

    public ReportFigure( ReportModel model )
    {
        this.model = model;
        setOpaque( true );
        setBackgroundColor( VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(
                new RGB( 128, 128, 128 ) ) );
        setLayoutManager( new FreeformLayout() );
    }

    @Override
    protected void paintClientArea( Graphics g )
    {
        // Children paint first, so the guide lines are drawn over them.
        super.paintClientArea( g );
        Rectangle bounds = getClientArea();
        PaperSize paperSize = ( ( Report )model.getTarget() ).getPaperSize();
        g.setBackgroundColor( marginBkg );
        // Vertical line at x equal to the printable width, running from y 2 down the full client
        // height.
        g.fillRectangle(
                UnitConverter.inchToPixel( paperSize.getWidth() - paperSize.getMarginLeft() - paperSize.getMarginRight() ),
                2, 2, bounds.height );
        int height = UnitConverter
                .inchToPixel( paperSize.getHeight() - paperSize.getMarginTop() - paperSize.getMarginBottom() );
        // Each section figure's border insets are added to the height, because those borders take
        // vertical space that the paper measurements do not include; every ReportSectionFigure
        // child must have a border, or getBorder() returns null here.
        for( Iterator<?> it = getChildren().iterator(); it.hasNext(); )
        {
            Object child = it.next();
            if( child instanceof ReportSectionFigure )
            {
                IFigure figure = ( IFigure )child;
                Insets insets = figure.getBorder().getInsets( figure );
                height += insets.top + insets.bottom;
            }
        }
        g.fillRectangle( 2, height, bounds.width, 2 );
    }
}
