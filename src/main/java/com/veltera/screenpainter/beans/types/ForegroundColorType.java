/*
 * Holds a foreground-only color, either an index into the color palette or a direct RGB value
 * marked by color code -1. The setters for background, protection, intensity, blink, underline and
 * reverse attributes inherited from ColorType are overridden as empty, so those attributes are
 * never recorded. When partOfColorProp is set, the stored foreground index is one higher than the
 * value shown, and toString and getForegroundColorValue subtract that one.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;

/**
 * Foreground color type.
 *
 */
public class ForegroundColorType extends ColorType {
    private static final long serialVersionUID = 1L;

    /**
     * Index 0 with no contrast flags; getColor returns null for it because 0 - 1 is negative.
     */
    public static final ForegroundColorType DISABLED_COLOR = new ForegroundColorType(0, false, false);

    /**
     * Same as DISABLED_COLOR but with partOfColorProp set, so toString gives "" instead of "{0}".
     */
    public static final ForegroundColorType DISABLED_COLOR2 = new ForegroundColorType(0, false, false, true);
    
    /**
     * When true, the stored foreground index is one higher than the value shown; e.g. a stored 5
     * is reported as 4.
     */
    private boolean partOfColorProp;
    
    public ForegroundColorType(int color) {
        super(0, color, false, false, false, false, false, false, false,
                false);
    }
    
    public ForegroundColorType(int color, boolean highTextContrast,
            boolean lowTextContrast) {
        super(0, color, highTextContrast, lowTextContrast, false, false,
                false, false, false, false);
    }

    public ForegroundColorType(int red, int green, int blue) {
    	super(red, green, blue);
    }

    public ForegroundColorType(int color, boolean highTextContrast,
            boolean lowTextContrast, boolean partOfColorProp) {
        this(color, highTextContrast, lowTextContrast);
        setPartOfColorProp(partOfColorProp);
    }
    
	public boolean isPartOfColorProp() {
		return partOfColorProp;
	}



	public void setPartOfColorProp(boolean partOfColorProp) {
		this.partOfColorProp = partOfColorProp;
	}



	protected ForegroundColorType() {
        super();
    }
    
    /**
     * Setting color to -1 is what toString and getForegroundColorValue test for to choose the RGB
     * form.
     */
    public static ForegroundColorType getRgbForegroundColorType(int rgb) {
        ForegroundColorType colorType = new ForegroundColorType();
        colorType.rgbForeground = rgb;
        colorType.color = -1;
        return colorType;
    }
    
    /**
     * Left empty so that a foreground-only color never carries background or other screen
     * attributes.
     */
    public void setBackHigh(boolean backHigh) {
    }

    public void setBackLow(boolean backLow) {
    }

    public void setProtected(boolean pprotected) {
    }

    public void setForeHigh(boolean foreHigh) {
    }
    
    public void setForeLow(boolean foreLow) {
    }
    
    public void setBlink(boolean blink) {
    }
    
    public void setUnderline(boolean underline) {
    }
    
    public void setReverse(boolean reverse) {
    }
    
    /**
     * RGB colors print as their RGB string in braces. Indexed colors print as "{n}", and a
     * negative index after the partOfColorProp adjustment prints as an empty string.
     */
    public String toString() {
        if (getColor() < 0) {
            return "{" + VelteraBeanConstants.getRgbString(getRgbForeground()) + "}";
        }
        int foreground = getForeground();
        if (partOfColorProp) {
        	foreground--;
        }
        return (foreground >= 0) ? ("{" + foreground + "}") : "";
    }
    
    public int getForegroundColorValue() {
        if (getColor() < 0) {
            return getRgbForeground();
        }
        int colorIndex = getForeground();
        if (partOfColorProp) {
        	colorIndex--;
        }
        return colorIndex;
    }
    
    /**
     * Palette lookups are 0-based while foreground indexes are 1-based; e.g. foreground 3 reads
     * palette entry 2. Index 0 means no color and returns null. ignorePriority always yields null
     * here.
     */
    protected Color getColor(ColorPalette colorPalette, boolean ignorePriority) {
        if (ignorePriority)
            return null;

        Color color;
        if (isRgb()) {
            color = new Color(rgbForeground);
        } else {
            int iColor = getForeground() - 1;
            if (iColor < 0)
                return null; 
            if (colorPalette != null) {
                color = colorPalette.getColor(iColor);
            } else {
                color = defaultColors[iColor];
            }
        }
        return color;
    }
    
    public boolean hasBackground() {
        return false;
    }
    
	/**
	 * Matches any ColorType, not only foreground ones; RGB colors compare their RGB foreground,
	 * and indexed colors compare their color code, so an RGB value never equals an indexed one.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ColorType)) {
			return false;
		}
		ColorType other = (ColorType) obj;
		if (isRgb()) {
			return other.isRgb() && getRgbForeground() == other.getRgbForeground(); 
		} else {
			return !other.isRgb() && getColor() == other.getColor();
		}
	}
}
