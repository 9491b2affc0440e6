/*
 * Holds a control's background settings and paints them in the painter: either a bitmap with a
 * scale mode, or a two-color gradient with an orientation. paint gives the bitmap priority, and
 * keeps a scaled copy of the image tied to the size of the bounds it was made for. Every literal
 * setting has a companion variable-name string. Only the literal setters for orientation, colors,
 * bitmap and scale call the optional Notifier, so a listener hears about visual changes but not
 * about variable-name edits. getCode writes the same settings as COBOL property clauses through
 * VelteraBeanConstants, in a fixed order.
 */
package com.veltera.screenpainter.beans;

import com.veltera.gui.IsguiUtility;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BaseBitmapScale;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;

public class GradientManager {
	private GradientOrientation orientation = new GradientOrientation();
	/**
	 * Both colors start as DISABLED_COLOR, so a new instance reports no gradient in
	 * isPaintGradient until both colors are set.
	 */
	private ForegroundColorType color1 = ForegroundColorType.DISABLED_COLOR;
	private ForegroundColorType color2 = ForegroundColorType.DISABLED_COLOR;
	private String orientationVar;
	private String color1Var;
	private String color2Var;
	/**
	 * scaledImage and scaledImageSize act as a cache for paint: the image is reused for as long as
	 * the painted bounds size equals scaledImageSize.
	 */
	private Image scaledImage;
	private Dimension scaledImageSize;
	private ImageType bitmap;
	/**
	 * Starts at scale value 1, which paint maps to an actual IsguiUtility.scale call rather than
	 * drawing the image at its own size.
	 */
	private BitmapScale bitmapScale = new BitmapScale(BaseBitmapScale.SCALE);
	private String bitmapScaleVar;
	/**
	 * Optional. Each notifying setter checks for null, so the manager works without a listener.
	 */
	private Notifier notifier;
	
	
	/**
     * @return the variable that specify the orientation of the gradient.
     */
    public String getOrientationVariable() {
		return orientationVar;
	}

    /**
     * @param orientationVariable the variable that specify the orientation of the gradient.
     */
	public void setOrientationVariable(String orientationVariable) {
		this.orientationVar = orientationVariable;
	}
	
	/**
     * @return the variable that specify the first color of the gradient.
     */
    public String getColor1Variable() {
		return color1Var;
	}

    /**
     * @param color1Variable the variable that specify the first color  of the gradient.
     */
	public void setColor1Variable(String color1Variable) {
		this.color1Var = color1Variable;
	}
	
	/**
	 * @return the variable that specify the second color of the gradient.
	 */
	public String getColor2Variable() {
		return color2Var;
	}

	/**
	 * @param color2Variable the variable that specify the second color of the gradient.
	 */
	public void setColor2Variable(String color2Variable) {
		this.color2Var = color2Variable;
	}

	/**
     * @return the orientation of the gradient.
     */
    public GradientOrientation getOrientation() {
        return orientation;
    }

    /**
     * @param orientation the orientation of the gradient.
     */
    public void setOrientation(GradientOrientation orientation) {
        this.orientation = orientation;
        if (notifier != null) {
            notifier.stateChanged();
        }
    }

    /**
     * @return the first color of the gradient.
     */
    public ForegroundColorType getColor1() {
        return color1;
    }

    /**
     * @param color the first color of the gradient.
     */
    public void setColor1(ForegroundColorType color) {
        this.color1 = color;
        if (notifier != null) {
            notifier.stateChanged();
        }
    }

    /**
     * @return the second color of the gradient.
     */
    public ForegroundColorType getColor2() {
        return color2;
    }

    /**
     * @param color the second color of the gradient.
     */
    public void setColor2(ForegroundColorType color) {
        this.color2 = color;
        if (notifier != null) {
            notifier.stateChanged();
        }
    }

    /**
     * @return the image used as background
     */
    public ImageType getBitmap() {
		return bitmap;
	}

    /**
     * @param bitmap the image used as background
     */
	public void setBitmap(ImageType bitmap) {
		this.bitmap = bitmap;
		this.scaledImage = null;
		this.scaledImageSize = null;
		if (notifier != null) {
            notifier.stateChanged();
        }
	}
	
	/**
	 * @return the scale type
	 */
	public BitmapScale getBitmapScale() {
		return bitmapScale;
	}

	/**
	 * @param bitmapScale the scale type
	 */
	public void setBitmapScale(BitmapScale bitmapScale) {
		this.bitmapScale = bitmapScale;
		// Dropping the cache forces the next paint to rescale with the new mode, even when the
		// bounds have not changed size.
		this.scaledImage = null;
		this.scaledImageSize = null;
		if (notifier != null) {
            notifier.stateChanged();
        }
	}

	/**
     * @return the variable that specify the scale type
     */
    public String getBitmapScaleVariable() {
        return bitmapScaleVar;
    }

    /**
     * @param scaleVar the variable that specify the scale type
     */
    public void setBitmapScaleVariable(String scaleVar) {
        this.bitmapScaleVar = scaleVar;
    }

    /**
	 * @return the notifier
	 */
	public Notifier getNotifier() {
		return notifier;
	}

	/**
	 * @param notifier the notifier to set
	 */
	public void setNotifier(Notifier notifier) {
		this.notifier = notifier;
	}

	/*
	 * There is a gradient to paint when:
	 * - have a background bitmap
	 * OR
	 * - an orientation is set
	 * - AND
	 *   both colors are not disabled
	 */
	public boolean isPaintGradient() {
	    // && binds tighter than ||, so a bitmap alone is enough. Without a bitmap, the orientation
	    // must be above 0 and both colors must be enabled. Example: no bitmap, orientation 3,
	    // color2 disabled gives false.
	    return bitmap != null
	            || orientation.getValue() > 0
	                && !color1.isDisabled()
	                && !color2.isDisabled();
	}
	
	/**
	 * Paints the gradient on the specified graphics context, using the given Cobol color palette
	 * @param g the graphics context on which to paint
	 * @param bounds the rectangle to fill
	 * @param palette the Cobol color palette
	 */
	public void paint(Graphics2D g, Rectangle bounds, ColorPalette palette) {
	    
		// The bitmap branch wins outright: while a bitmap is set, the gradient orientation and
		// colors are never used for painting.
		if (bitmap != null) {
			// Rescales only on a cache miss. Example: bounds growing from 100x50 to 120x50 make
			// the sizes unequal, so the image is rebuilt once and then reused for every later
			// paint at 120x50.
			if (scaledImage == null || 
					!bounds.getSize().equals(scaledImageSize)) {
			    
			    // horizontal and vertical modes passed to IsguiUtility.scale; -1 means no scaling
			    int horMode;
			    int verMode;
			    // Only scale values 1 and 2 produce mode pairs. Any other value reaches default,
			    // and the original image is drawn unscaled.
			    switch (bitmapScale.getValue()) {
			    case BaseBitmapScale.SCALE:
			        horMode = 0;
			        verMode = 5;
			        break;
			    case BitmapScale.SCALE_PRESERVING_RATIO:
			        horMode = 1;
			        verMode = 7;
			        break;
			    default:
			        horMode = -1;
			        verMode = -1;
			        break;
			    }
			    
			    if (horMode >= 0) {
			        scaledImage = IsguiUtility.scale(bitmap.getImage(),
	                        bounds.width, bounds.height, horMode, verMode, false);
			    }
			    else {
			        scaledImage = bitmap.getImage();
			    }
				// The size is recorded even in the unscaled case, so an unscaled image is also not
				// re-fetched until the bounds size changes.
				scaledImageSize = bounds.getSize();
			}
			g.drawImage(scaledImage, bounds.x, bounds.y, null);
		}
		else {
			// This local shadows the orientation field, so it can be clamped below without
			// changing the stored setting.
			int orientation = this.orientation.getValue();

			boolean paint = false;
			Color c1 = color1.getForegroundColor(palette);
			Color c2 = color2.getForegroundColor(palette);
			// Painting needs only one color to resolve. The missing one becomes black, and a
			// negative orientation becomes 0, which falls to the default case. Example: c1 red and
			// c2 null paints red at the top fading to black at the bottom.
			if (c1 != null || c2 != null) {
				paint = true;
				if (orientation < 0) {
					orientation = 0;
				}
				if (c1 == null) {
					c1 = Color.black;
				}
				if (c2 == null) {
					c2 = Color.black;
				}
			}

			if (paint) {
				GradientPaint gp;
				// Each case picks the point where c1 sits and the point where c2 sits, using
				// offsets width-1 and height-1. Example: for a 100x50 area, case 7 runs from (0,0)
				// to (99,0). Value 0 and any unlisted value behave like case 1.
				switch (orientation) {
				case GradientOrientation.NORTH_SOUTH:
				default:
					gp = new GradientPaint(0, 0, c1, 0, bounds.height-1, c2);
					break;
				case GradientOrientation.NORTHEAST_SOUTHWEST:
					gp = new GradientPaint(bounds.width-1, 0, c1, 0, bounds.height-1, c2);
					break;
				case GradientOrientation.EAST_WEST:
					gp = new GradientPaint(bounds.width-1, 0, c1, 0, 0, c2);
					break;
				case GradientOrientation.SOUTHEAST_NORTHWEST:
					gp = new GradientPaint(bounds.width-1, bounds.height-1, c1, 0, 0, c2);
					break;
				case GradientOrientation.SOUTH_NORTH:
					gp = new GradientPaint(0, bounds.height-1, c1, 0, 0, c2);
					break;
				case GradientOrientation.SOUTHWEST_NORTHEAST:
					gp = new GradientPaint(0, bounds.height-1, c1, bounds.width-1, 0, c2);
					break;
				case GradientOrientation.WEST_EAST:
					gp = new GradientPaint(0, 0, c1, bounds.width-1, 0, c2);
					break;
				case GradientOrientation.NORTHWEST_SOUTHEAST:
					gp = new GradientPaint(0, 0, c1, bounds.width-1, bounds.height-1, c2);
					break;
				}

				// The caller's Paint is restored after the fill, so later drawing on the same
				// Graphics2D does not inherit the gradient.
				Paint inipaint = g.getPaint();
				g.setPaint(gp);
				g.fill(bounds);
				g.setPaint(inipaint);
			}
		}
	}
	
	/**
	 * Delegates with printbitmap true, so the bitmap and scale clauses are emitted as well.
	 */
	public void getCode(CobolFormatter formatter, String space, StringBuilder code, boolean forScreenTest) {
		getCode(formatter, space, code, true, forScreenTest);
	}
	
	public void getCode(CobolFormatter formatter, String space, StringBuilder code, boolean printbitmap, boolean forScreenTest) {
	    
	    // The orientation is emitted one lower than it is stored. Example: stored 1 is written as
	    // 0.
	    int value = orientation.getValue() - 1;
        VelteraBeanConstants.getVariableNumericCode(formatter, orientationVar, value, -1, "gradient-orientation", 
                space, code, forScreenTest);

        VelteraBeanConstants.getVariableColorCode(formatter, color1Var, color1, 0, "gradient-color-1", 
                space, code, forScreenTest);

        VelteraBeanConstants.getVariableColorCode(formatter, color2Var, color2, 0, "gradient-color-2", 
                space, code, forScreenTest);

	    // With printbitmap false, only the three gradient clauses are produced, and the
	    // background-bitmap-handle and scale lines are left out.
	    if (printbitmap) {
	        VelteraBeanConstants.getBitmapCode(formatter, bitmap, "background-bitmap-handle", space, code);
	        
            // Unlike the orientation, the scale value is emitted exactly as stored.
            value = bitmapScale.getValue();

	        VelteraBeanConstants.getVariableNumericCode(formatter, bitmapScaleVar, value, 1, "background-bitmap-scale", 
	                space, code, forScreenTest);
	    }

	}
	
	
	/**
	 * Callback with no arguments: the listener must read the new values back from the manager
	 * through its getters.
	 */
	public interface Notifier {
	    void stateChanged();
	}
}
