/*
 * Paints an image control: its border and background, then the control's bitmap, either scaled to
 * the inner area or drawn at natural size in one of five positions. On every paint the AWT bitmap
 * is flattened onto a background color and converted to a new SWT Image. That image is kept in
 * lastImage so that the next paint or dispose can release it, which keeps at most one such native
 * image alive per figure.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportImage;
import com.veltera.reportdesigner.beans.types.BitmapPosition;
import com.veltera.reportdesigner.beans.types.BitmapStyle;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Color;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Report designer ReportImage figure.
 *
 */
public class ReportImageFigure extends ReportComponentFigure
{
    /**
     * SWT image drawn by the previous paint; this figure owns it, and the field is null when
     * nothing is held.
     */
    private Image lastImage;

    public ReportImageFigure( ReportComponentModel model )
    {
        super( model );
    }

    protected void paintClientArea( Graphics g )
    {
        ReportImage image = ( ReportImage )model.getTarget();
        int borderWidth = 0;
        BorderStyle borderStyle = image.getBorderStyle();
        if( borderStyle.getValue() == BorderStyle.BOXED )
        {
            borderWidth = image.getBorderWidth();
        }
        drawBorder( g, borderStyle, image.getBorderColor(), borderWidth );
        drawBackground( g, borderWidth );

        // Draw image
        if( lastImage != null )
        {
            lastImage.dispose();
            lastImage = null;
        }
        Rectangle bounds = getClientArea();
        // Color that transparent bitmap pixels are flattened onto: white, unless an enabled
        // background color or, failing that, an enabled control color gives another one through
        // the palette.
        Color background = Color.white;
        if( image.getBackgroundColor() != null && !image.getBackgroundColor().isDisabled() )
        {
            background = image.getBackgroundColor().getBackgroundColor( image.getPalette() );
        }
        else if( !image.getColor().isDisabled() )
        {
            background = image.getColor().getBackgroundColor( image.getPalette() );
        }
        java.awt.Image awtImage;
        if( image.getBitmap() != null && ( awtImage = image.getBitmap().getImage() ) != null )
        {
            // Bitmap style value 0 scales the bitmap with getFitImage to the area inside the
            // border and draws it at that area's top-left corner; any other value draws it
            // unscaled.
            if( image.getBitmapStyle().getValue() == BitmapStyle.STRETCH )
            {
                awtImage = VelteraBeanConstants.getFitImage( bounds.width - borderWidth * 2,
                        bounds.height - borderWidth * 2, awtImage );
                lastImage = convertAWTImageToSWT( awtImage, background );
                if( lastImage != null )
                {
                    g.drawImage( lastImage, bounds.x + borderWidth, bounds.y + borderWidth );
                }
            }
            else
            {
                lastImage = convertAWTImageToSWT( awtImage, background );
                if( lastImage != null )
                {
                    int width = bounds.width - borderWidth * 2;
                    int height = bounds.height - borderWidth * 2;
                    org.eclipse.swt.graphics.Rectangle imageBounds = lastImage.getBounds();
                    int imageWidth = imageBounds.width;
                    int imageHeight = imageBounds.height;
                    int x;
                    int y;
                    // Position value 1 is top-left, 2 bottom-left, 3 top-right, 4 bottom-right,
                    // and any other value centers the image. Offsets are taken from bounds.x and
                    // bounds.y, with width and height being the inner size, and Math.max keeps the
                    // image from starting inside the border. E.g. width 96, borderWidth 2 and a
                    // 40-pixel image give an x offset of max(2, 56) = 56 on the right and max(2,
                    // 28) = 28 when centered.
                    switch( image.getBitmapPosition().getValue() )
                    {
                    case BitmapPosition.LEFT_TOP:
                        x = bounds.x + borderWidth;
                        y = bounds.y + borderWidth;
                        break;
                    case BitmapPosition.LEFT_BOTTOM:
                        x = bounds.x + borderWidth;
                        y = bounds.y + Math.max( borderWidth, height - imageHeight );
                        break;
                    case BitmapPosition.RIGHT_TOP:
                        x = bounds.x + Math.max( borderWidth, width - imageWidth );
                        y = bounds.y + borderWidth;
                        break;
                    case BitmapPosition.RIGHT_BOTTOM:
                        x = bounds.x + Math.max( borderWidth, width - imageWidth );
                        y = bounds.y + Math.max( borderWidth, height - imageHeight );
                        break;
                    default:
                        x = bounds.x + Math.max( borderWidth, ( width - imageWidth ) / 2 );
                        y = bounds.y + Math.max( borderWidth, ( height - imageHeight ) / 2 );
                        break;
                    }
                    g.drawImage( lastImage, x, y );
                }
            }
        }
        super.paintClientArea( g );
    }

    /**
     * Also releases the image kept from the last paint.
     */
    public void dispose()
    {
        super.dispose();
        if( lastImage != null )
        {
            lastImage.dispose();
            lastImage = null;
        }
    }
}
