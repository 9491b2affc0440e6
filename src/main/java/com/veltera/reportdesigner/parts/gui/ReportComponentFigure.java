/*
 * Base draw2d figure for report controls. It reads colors, fonts and border settings from the
 * ReportControl behind its ReportComponentModel, and it offers drawing helpers that subclasses
 * call from their own paintClientArea, usually drawBorder, then drawBackground, then drawTitle,
 * then super.paintClientArea. drawTitle measures and wraps text with AWT font metrics but draws it
 * with SWT fonts, and it records the area it covered in preferredBounds, which getPrefSize
 * reports. The static helpers turn AWT colors, fonts and images into SWT ones: colors and fonts
 * come from plugin providers, while images built by convertAWTImageToSWT belong to the caller. A
 * lock icon is painted on top when showLock is set.
 */
package com.veltera.reportdesigner.parts.gui;

import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.Justification;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Report designer ReportControl figure.
 *
 */
public class ReportComponentFigure extends Figure
{
    /**
     * Shared label that is never displayed; it only supplies AWT FontMetrics, so text is measured
     * with the AWT font the model describes.
     */
    private static final JLabel TARGET_COMPONENT = new JLabel();

    /**
     * Source of all drawing data; its target must be a ReportControl, because the constructor and
     * the helpers cast it to one.
     */
    protected ReportComponentModel model;
    /**
     * Union of the text lines placed by the last drawTitle call; it is all-zero until a title is
     * drawn, and any zero field is treated as unset.
     */
    protected Rectangle preferredBounds = new Rectangle();
    /**
     * When true, paintClientArea draws the plugin's locked image at the bottom-left of the figure.
     */
    private boolean showLock;

    public ReportComponentFigure( ReportComponentModel model )
    {
        this.model = model;
        // These are only the initial colors: drawBackground and drawTitle read the target's colors
        // again on every paint, so later changes still show.
        ReportControl target = ( ReportControl )model.getTarget();
        setBackgroundColor( getColor( target.getAwtBackgroundColor() ) );
        setForegroundColor( getColor( target.getAwtForegroundColor() ) );
    }

    /**
     * Get the swt color corresponding to the AWT color.
     *
     * @param awtColor AWT color
     * @return swt color
     */
    static Color getColor( java.awt.Color awtColor )
    {
        // Only the red, green and blue channels are used, so alpha is dropped; the SWT color comes
        // from the plugin's color provider, and nothing here disposes it.
        return VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(
                new RGB( awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue() ) );
    }

    /**
     * Get the swt font corresponding to the font type.
     *
     * @param fontType font type
     * @return swt font
     */
    static Font getFont( FontType fontType )
    {
        // Bold and italic flags are OR-ed onto SWT.NORMAL, so a bold italic font gets SWT.BOLD |
        // SWT.ITALIC; the size is rounded to a whole number, e.g. 10.5 becomes 11.
        int style = SWT.NORMAL;
        if( fontType.isBold() )
        {
            style |= SWT.BOLD;
        }
        if( fontType.isItalic() )
        {
            style |= SWT.ITALIC;
        }
        return VelteraScreenPainterPlugin.getDefault().getFontProvider().getFont(
                new FontData( fontType.getName(), Math.round( fontType.getSize() ), style ) );
    }

    /**
     * Measures with the shared label, so widths follow the AWT version of the font rather than the
     * SWT font used for drawing.
     */
    static FontMetrics getFontMetrics( java.awt.Font font )
    {
        return TARGET_COMPONENT.getFontMetrics( font );
    }

    /**
     * Fills the client area, inset by width on every side, with the target's current background
     * color; with bounds 0,0,100,40 and width 2 it fills 2,2,96,36, which leaves the border strips
     * drawn before it untouched.
     */
    protected void drawBackground( Graphics g, int width )
    {
        java.awt.Color background = ( ( ReportControl )model.getTarget() ).getAwtBackgroundColor();
        g.setBackgroundColor( getColor( background ) );
        Rectangle bounds = getClientArea();
        g.fillRectangle( bounds.x + width, bounds.y + width, bounds.width - 2 * width, bounds.height - 2 * width );
    }

    /**
     * Paints the border as four filled strips in the graphics background color. With border style
     * value 0 the color is the enabled borderColor resolved through the target's palette,
     * otherwise palette entry 0, otherwise black. Any other style forces a 1-pixel border in
     * 223,223,223 gray and ignores the borderWidth argument.
     */
    protected void drawBorder( Graphics g, BorderStyle borderStyle, ForegroundColorType borderColor, int borderWidth )
    {
        java.awt.Color border;
        ReportControl target = ( ReportControl )model.getTarget();
        if( borderStyle.getValue() == BorderStyle.BOXED )
        {
            if( borderColor != null && !borderColor.isDisabled() )
            {
                border = borderColor.getForegroundColor( target.getPalette() );
            }
            else if( target.getPalette() != null )
            {
                border = target.getPalette().getColor( 0 );
            }
            else
            {
                border = java.awt.Color.black;
            }
        }
        else
        {
            border = new java.awt.Color( 223, 223, 223 );
            borderWidth = 1;
        }
        g.setBackgroundColor( getColor( border ) );
        Rectangle bounds = getClientArea();
        // The top strip spans the full width; the left strip starts below it, the bottom strip
        // starts right of the left one, and the right strip fills the gap between top and bottom.
        // For bounds 0,0,100,40 and width 2 this gives top 0,0,100,2, left 0,2,2,38, bottom
        // 2,38,98,2 and right 98,2,2,36.
        g.fillRectangle( bounds.x, bounds.y, bounds.width, borderWidth );
        g.fillRectangle( bounds.x, bounds.y + borderWidth, borderWidth, bounds.height - borderWidth );
        g.fillRectangle( bounds.x + borderWidth, bounds.y + bounds.height - borderWidth, bounds.width - borderWidth,
                borderWidth );
        g.fillRectangle( bounds.x + bounds.width - borderWidth, bounds.y + borderWidth, borderWidth,
                bounds.height - borderWidth * 2 );
    }

    /**
     * Draws title in the target's foreground color and font inside the client area inset by width,
     * wrapping it to several lines when multiline is set, and rebuilds preferredBounds from the
     * lines it draws.
     */
    protected void drawTitle( Graphics g, String title, Justification justification, int width, boolean multiline )
    {
        // Reset first so that preferredBounds describes only the text drawn by this call.
        preferredBounds.setBounds( new Rectangle( 0, 0, 0, 0 ) );
        ReportControl target = ( ReportControl )model.getTarget();
        g.setForegroundColor( getColor( target.getAwtForegroundColor() ) );
        // The same FontType drives both the SWT font used to draw and the AWT metrics used to
        // measure.
        FontType font = target.getFont( true );
        g.setFont( getFont( font ) );
        FontMetrics metrics = getFontMetrics( font.getFont() );

        Rectangle bounds = getClientArea();
        // Usable line width is the client width minus the border on both sides and one pixel of
        // padding on each side; e.g. a client width of 100 with width 2 gives 94.
        int maxWidth = bounds.width - 2 - width * 2;
        List<String> lines = new ArrayList<>();
        if( multiline )
        {
            String line = title;
            int lineWidth = metrics.stringWidth( line );
            // lastPos is the length of the text without trailing whitespace, so it is below the
            // length only when the text ends in whitespace.
            int lastPos = line.replaceAll( "\\s+$", "" ).length(); //$NON-NLS-1$ //$NON-NLS-2$
            // This loop runs only while the text ends in whitespace and is wider than maxWidth;
            // each pass adds a prefix as a line and continues with the text after the cut.
            while( lastPos < line.length() && lineWidth > maxWidth )
            {
                int lineSize = line.length() - 1;
                // The cut moves left from one short of the end until the prefix fits, but never
                // past lastPos; the character at the cut is dropped.
                while( lineSize > lastPos && metrics.stringWidth( line.substring( 0, lineSize ) ) > maxWidth )
                {
                    lineSize--;
                }
                lines.add( line.substring( 0, lineSize ) );
                line = line.substring( lineSize + 1 );
                lineWidth = metrics.stringWidth( line );
                lastPos = line.replaceAll( "\\s+$", "" ).length(); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Next the remainder is split at spaces. Each pass puts the text before the last space
            // on its own line and keeps only the last word, so "aaa bbb ccc" gives "aaa bbb" and
            // then "ccc". The earlier part is not measured again, and a single word with no space
            // is left wider than maxWidth.
            while( lineWidth > maxWidth )
            {
                int pos = line.lastIndexOf( ' ' );
                if( pos < 0 )
                {
                    break;
                }
                lines.add( line.substring( 0, pos ) );
                line = line.substring( pos + 1 );
                lineWidth = metrics.stringWidth( line );
            }
            // The remaining text is always the last line; without multiline the whole title is one
            // unwrapped line.
            lines.add( line );
        }
        else
        {
            lines.add( title );
        }
        // Line pitch is the font's full height plus 2 pixels, and line i is drawn at bounds.y +
        // width + 1 + i * height.
        int height = metrics.getAscent() + metrics.getDescent() + metrics.getLeading() + 2;
        for( int i = 0; i < lines.size(); i++ )
        {
            String line = lines.get( i );
            int lineWidth = metrics.stringWidth( line );
            int y = bounds.y + width + 1 + i * height;
            int x;
            // Justification value 0 centers the line, 2 aligns it to the right edge, and any other
            // value starts it one pixel inside the border. Math.max keeps a line from starting
            // left of the inset; e.g. client width 100, width 2 and a 40-pixel line give an x
            // offset of 29 when centered and 59 when right-aligned.
            switch( justification.getValue() )
            {
            case Justification.CENTER:
                x = bounds.x + Math.max( width, ( bounds.width - 1 - lineWidth ) / 2 );
                break;
            case Justification.RIGHT:
                x = bounds.x + Math.max( width, bounds.width - 1 - lineWidth );
                break;
            default:
                x = bounds.x + width + 1;
                break;
            }
            g.drawText( line, x, y );

            if( preferredBounds.x == 0 )
            {
                preferredBounds.x = x;
            }
            else
            {
                preferredBounds.x = Math.min( x, preferredBounds.x );
            }
            if( preferredBounds.y == 0 )
            {
                preferredBounds.y = y;
            }
            else
            {
                preferredBounds.y = Math.min( y, preferredBounds.y );
            }
            if( preferredBounds.width == 0 )
            {
                preferredBounds.width = lineWidth;
            }
            else
            {
                int dif = x + lineWidth - preferredBounds.x - preferredBounds.width;
                if( dif > 0 )
                {
                    preferredBounds.width += dif;
                }
            }
            if( preferredBounds.height == 0 )
            {
                preferredBounds.height = height;
            }
            else
            {
                int dif = y + height - preferredBounds.y - preferredBounds.height;
                if( dif > 0 )
                {
                    preferredBounds.height += dif;
                }
            }
        }
    }

    /**
     * Returns null when the AWT image's size is still unknown (-1) or when conversion gives no
     * data. Otherwise it paints the image over a solid backgroundColor, so transparent pixels take
     * that color, and wraps the result in a new SWT Image on the default display, which the caller
     * must dispose.
     */
    static Image convertAWTImageToSWT( java.awt.Image image, java.awt.Color backgroundColor )
    {
        int width = image.getWidth( null );
        int height = image.getHeight( null );
        if( width != -1 && height != -1 )
        {
            // TYPE_INT_RGB uses a DirectColorModel, so convertToSWT takes its direct-color branch
            // for this buffer.
            BufferedImage bi = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
            java.awt.Graphics g = bi.getGraphics();
            g.setColor( backgroundColor );
            g.fillRect( 0, 0, width, height );
            g.drawImage( image, 0, 0, null );
            g.dispose();
            ImageData imageData = convertToSWT( bi );
            if( imageData != null )
            {
                return new Image( Display.getDefault(), imageData );
            }
        }
        return null;
    }

    /**
     * Builds ImageData pixel by pixel for direct and indexed color models, and returns null for
     * any other color model.
     */
    static ImageData convertToSWT( BufferedImage bufferedImage )
    {
        if( bufferedImage.getColorModel() instanceof DirectColorModel )
        {
            DirectColorModel colorModel = ( DirectColorModel )bufferedImage.getColorModel();
            // The SWT palette reuses the AWT channel masks, and each pixel's RGB is encoded again
            // through palette.getPixel, so the channel layout matches the source.
            PaletteData palette = new PaletteData( colorModel.getRedMask(), colorModel.getGreenMask(),
                    colorModel.getBlueMask() );
            ImageData data = new ImageData( bufferedImage.getWidth(), bufferedImage.getHeight(),
                    colorModel.getPixelSize(), palette );
            WritableRaster raster = bufferedImage.getRaster();
            int[] pixelArray = new int[3];
            for( int y = 0; y < data.height; y++ )
            {
                for( int x = 0; x < data.width; x++ )
                {
                    raster.getPixel( x, y, pixelArray );
                    int pixel = palette.getPixel( new RGB( pixelArray[0], pixelArray[1], pixelArray[2] ) );
                    data.setPixel( x, y, pixel );
                }
            }
            return data;
        }
        else if( bufferedImage.getColorModel() instanceof IndexColorModel )
        {
            IndexColorModel colorModel = ( IndexColorModel )bufferedImage.getColorModel();
            int size = colorModel.getMapSize();
            byte[] reds = new byte[size];
            byte[] greens = new byte[size];
            byte[] blues = new byte[size];
            colorModel.getReds( reds );
            colorModel.getGreens( greens );
            colorModel.getBlues( blues );
            RGB[] rgbs = new RGB[size];
            for( int i = 0; i < rgbs.length; i++ )
            {
                // Java bytes are signed, so & 0xFF restores the 0 to 255 channel value; e.g. the
                // byte -1 becomes 255.
                rgbs[i] = new RGB( reds[i] & 0xFF, greens[i] & 0xFF, blues[i] & 0xFF );
            }
            PaletteData palette = new PaletteData( rgbs );
            ImageData data = new ImageData( bufferedImage.getWidth(), bufferedImage.getHeight(),
                    colorModel.getPixelSize(), palette );
            // The transparent index carries over, and raw indices are copied because both palettes
            // list their entries in the same order.
            data.transparentPixel = colorModel.getTransparentPixel();
            WritableRaster raster = bufferedImage.getRaster();
            int[] pixelArray = new int[1];
            for( int y = 0; y < data.height; y++ )
            {
                for( int x = 0; x < data.width; x++ )
                {
                    raster.getPixel( x, y, pixelArray );
                    data.setPixel( x, y, pixelArray[0] );
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Empty hook for subclasses that own native resources; ReportImageFigure overrides it.
     */
    public void dispose()
    {
    }

    /**
     * Size of the text area from the last drawTitle call plus one pixel each way; a figure that
     * never draws a title reports 1 by 1.
     */
    public Dimension getPrefSize()
    {
        return new Dimension( preferredBounds.width + 1, preferredBounds.height + 1 );
    }

    public boolean isShowLock()
    {
        return showLock;
    }

    /**
     * Repaints at once so that the lock icon appears or disappears.
     */
    public void setShowLock( boolean showLock )
    {
        this.showLock = showLock;
        repaint();
    }

    /**
     * The icon is placed at the figure's location with its bottom edge on the figure's bottom
     * edge. Subclasses draw their content before calling this method, so the icon and then the
     * children painted by super end up on top.
     */
    protected void paintClientArea( Graphics g )
    {
        if( showLock )
        {
            Point loc = getLocation();
            Dimension dim = getSize();
            Image img = VelteraScreenPainterPlugin.getDefault().getImageProvider().lockedImage;
            g.drawImage( img, loc.x, loc.y + dim.height - img.getBounds().height );
        }
        super.paintClientArea( g );
    }
}
