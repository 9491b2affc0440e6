/*
 * Color type that carries only a background, given either as a palette index or as an RGB value.
 * It turns off every foreground and attribute setter of ColorType and answers getColor only for
 * background requests. With partOfColorProp set, toString and getBackgroundColorValue report the
 * background one lower. getRgbBackgroundColorType builds the RGB form, which the negative-color
 * checks below detect.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.io.Serializable;

public class BackgroundColorType extends ColorType
	implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both constants are built with zero colors and no foreground or background; DISABLED_COLOR2
	 * differs only in having partOfColorProp set.
	 */
	public static final BackgroundColorType
		DISABLED_COLOR = new BackgroundColorType(0, false, false);

	public static final BackgroundColorType
        DISABLED_COLOR2 = new BackgroundColorType(0, false, false, true);
	/**
	 * When true, the reported background is one less than the stored one, so stored 1 is reported
	 * as 0.
	 */
	private boolean partOfColorProp;
	
	public BackgroundColorType(int ncolors) {
		// Create this type directly calling the super() method
		// in order to avoid side effects due to the fact that 
		// this class overrides the setters, but they are called
		// by the parameterised constructors.
		super(ncolors, 0, false, false, false,
			false, false, false, false, false);
	}
	public BackgroundColorType(int ncolors, boolean hfore, boolean hback) {
		// Idem as previous constructor
		super(ncolors, 0, hfore, hback, false,
			false, false, false, false, false);
	}
	public BackgroundColorType(int color,int foreground,int background) {
		super(color,foreground,background);
	}
	public BackgroundColorType(int ncolors, boolean hfore, boolean hback,boolean partOfColorProp) {
		this(ncolors,hfore,hback);
		setPartOfColorProp(partOfColorProp);
	}
	/**
	 * @return the partOfColorProp
	 */
	public boolean isPartOfColorProp() {
		return partOfColorProp;
	}
	/**
	 * @param partOfColorProp the partOfColorProp to set
	 */
	public void setPartOfColorProp(boolean partOfColorProp) {
		this.partOfColorProp = partOfColorProp;
	}
	/**
	 * Empty constructor used by getRgbBackgroundColorType, which sets the fields itself.
	 */
	protected BackgroundColorType() {
	}

	public static BackgroundColorType
		getRgbBackgroundColorType(int rgbbackground) {
		BackgroundColorType bct = new BackgroundColorType();
		// A color of -1 together with the RGB value marks this instance as RGB; toString and
		// getBackgroundColorValue check for a negative color to choose the RGB branch.
		bct.rgbBackground = rgbbackground;
		bct.color = -1;
		return bct;
	}
	/**
	 * Overrides these setters so nothing can be set
	 * since this is a simple color.
	 */
	public boolean hasForeground() { return false; }
	public void setBackHigh(boolean high) { }
	public void setBackLow(boolean low) { }
	public void setProtected(boolean val) { }
	public void setForeHigh(boolean high) { }
	public void setForeLow(boolean low) { }
	public void setBlink(boolean blink) { }
	public void setUnderline(boolean underline) { }
	public void setReverse(boolean reverse) { }

	// This overrides just the return value depending on if we want the
	// foreground or the background color, we don't need to differentiate
	// the behaviour since we have only one color
	protected Color getColor(ColorPalette cPalet, boolean back) {
		// Foreground requests always get null. In palette mode the background number is one-based:
		// background 3 reads index 2 from the palette, or from defaultColors when the palette is
		// null, and background 0 gives null.
		if (!back)
			return null;
		
		if(isRgb())
			return new Color(rgbBackground);
		
		int n = getBackground() -1;
		if (n < 0)
			return null;
		if (cPalet != null)
			return cPalet.getColor(n);
		else
			return defaultColors[n];
	}
	
	public String toString() {
		// For example background 4 with partOfColorProp gives "{3}", background 0 without it gives
		// "{0}", and background 0 with it gives -1 and so the empty string.
		if((getColor() < 0)) {
			return "{"+VelteraBeanConstants.getRgbString(getRgbBackground())+"}"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		int bg = getBackground();
		if(partOfColorProp)
			--bg;
		if (bg >= 0) {
			return "{" + bg +"}"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
			return ""; //$NON-NLS-1$
	}
	
	public int getBackgroundColorValue() {
		if(getColor() < 0) {
			return getRgbBackground();
		}
		int bg = getBackground();		
		if(partOfColorProp)
			--bg;
		return bg;
	}

	/**
	 * The argument is cast without a check, so a non-ColorType argument throws. RGB instances
	 * match only RGB instances with the same RGB background; the others compare only the color
	 * value and ignore partOfColorProp.
	 */
	public boolean equals(Object obj) {
		ColorType ct = (ColorType) obj;
		if(isRgb()) {
			return ct.isRgb() && (getRgbBackground() == ct.getRgbBackground());
		} else {
			return !ct.isRgb() && (getColor() == ct.getColor());
		}
	}
}
