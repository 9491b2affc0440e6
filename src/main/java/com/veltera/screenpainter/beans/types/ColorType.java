/*
 * Encodes a screen color either as a packed int code or, when the code is negative, as a pair of
 * RGB ints. The packed code keeps background times 32 plus foreground in its low ten bits, with
 * attribute flags above them. The flag getters and setters read and change single bits, and
 * getColor turns the code into a java.awt Color from a ColorPalette or the built-in sixteen-entry
 * table. The setters leave RGB values untouched, and equals compares RGB colors by their pair and
 * packed colors by their code.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 * This class provides a way to define COBOL color
 *
 */
public class ColorType implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	/* Color decoding definitions */
	public static final int REVERSE         = 0x00000400;
	public static final int LOW_INTENSITY   = 0x00000800;
	public static final int HIGH_INTENSITY  = 0x00001000;
	public static final int UNDERLINE       = 0x00002000;
	public static final int BLINK           = 0x00004000;
	public static final int PROTECTED       = 0x00008000;
	public static final int BKG_LOW_INTENSITY         = 0x00010000;
	public static final int BKG_HIGH_INTENSITY        = 0x00020000;

	public static final int BLACK           = 0x00000001;
	public static final int DARK_BLUE      = 0x00000002;
	public static final int DARK_GREEN     = 0x00000003;
	public static final int DARK_CYAN      = 0x00000004;
	public static final int DARK_RED       = 0x00000005;
	public static final int DARK_MAGENTA   = 0x00000006;
	public static final int DARK_BROWN     = 0x00000007;
	public static final int GRAY           = 0x00000008;
	public static final int DARK_GRAY      = 0x00000009;
	public static final int BLUE           = 0x0000000A;
	public static final int GREEN          = 0x0000000B;
	public static final int CYAN           = 0x0000000C;
	public static final int RED            = 0x0000000D;
	public static final int MAGENTA        = 0x0000000E;
	public static final int YELLOW         = 0x0000000F;
	public static final int WHITE          = 0x00000010;

	/**
	 * For 257, getForeground gives 257 % 32 = 1 and getBackground gives 257 / 32 = 8, so
	 * getColor(null, true) picks defaultColors[7]; 513 gives background 16, which is index 15.
	 */
	public static final ColorType STANDARD_COLOR = new ColorType(257 /*0x0101*/);
	public static final ColorType INPUT_FIELD_COLOR = new ColorType(513 /*0x0201*/);
	/**
	 * Code 0 has no foreground or background, so isDisabled is true and getColor returns null for
	 * both sides.
	 */
	public static final ColorType DISABLED_COLOR = new ColorType(0);
   /**
    * The table is indexed by the 1-based color number minus one; entry 7 is the system control
    * color, which getDefaultColor can swap for RPT_LIGHT_GRAY.
    */
   protected static final Color defaultColors[] = {
	      new Color(0x00,0x00,0x00), new Color(0x00,0x00,0x80),
	      new Color(0x00,0x80,0x00), new Color(0x00,0x80,0x80),
	      new Color(0x80,0x00,0x00), new Color(0x80,0x00,0x80),
	      new Color(0x80,0x80,0x00), SystemColor.control,
	      new Color(0x80,0x80,0x80), new Color(0x00,0x00,0xFF),
	      new Color(0x00,0xFF,0x00), new Color(0x00,0xFF,0xFF),
	      new Color(0xFF,0x00,0x00), new Color(0xFF,0x00,0xFF),
	      new Color(0xFF,0xFF,0x00), new Color(0xFF,0xFF,0xFF)
   };

	private static final Color RPT_LIGHT_GRAY = new Color(0xC0,0xC0,0xC0);

	/** Color */
	protected int color = 0;
	/** Foreground color */
	protected int rgbForeground;
	/** Background color */
	protected int rgbBackground;

	protected ColorType() {
	}

	public ColorType(
			int background, int foreground, 
			boolean high_background, boolean low_background, 
			boolean high_foreground, boolean low_foreground,
			boolean _reverse, boolean _protected,
			boolean _blink, boolean _underline) {
		// For example, background 2 and foreground 15 give 2 * 32 + 15 = 79, and a high background
		// then adds 0x20000; when both high and low are requested for the same side, high wins.
		color = background * 32 + foreground;
		/* shift intensity */
		if (high_background)
			color += 0x00020000;
		else if (low_background)
			color += 0x00010000;
		if (high_foreground)
			color += 0x00001000;
		else if (low_foreground)
			color += 0x00000800;

		if (_reverse)
			color += 0x00000400;
		if (_protected)
			color += 0x00008000;
		if (_blink)
			color += 0x00004000;
		if (_underline)
			color += 0x00002000;
	}

	public ColorType(int colorSet, boolean high_background, boolean low_background, boolean high_foreground,
			boolean low_foreground, boolean _reverse, boolean _protected,
			boolean _blink, boolean _underline) {
		// A negative set is clamped to 0, so the flags added below never turn the value into an
		// RGB color.
		if(colorSet<0){
			colorSet=0;
		}
		this.color = colorSet;
		/* shift intensity */
		if (high_background)
			this.color += 0x00020000;
		else 
			if (low_background)
				this.color += 0x00010000;
			// Despite the indentation, only the low-background test belongs to the else, and the
			// foreground and attribute tests below always run.
			if (high_foreground)
				this.color += 0x00001000;
			else if (low_foreground)
				this.color += 0x00000800;

			if (_reverse)
				this.color += 0x00000400;
			if (_protected)
				this.color += 0x00008000;
			if (_blink)
				this.color += 0x00004000;
			if (_underline)
				this.color += 0x00002000;
	}

	public ColorType(int background, int foreground) {
		// Color -1 marks RGB mode, so the two arguments are taken as RGB ints rather than palette
		// numbers.
		this(-1, background, foreground);
	}

	public ColorType(int color) {
		this(color, 0, 0);
	}

	public ColorType(int color, int background, int foreground) {
		this.rgbBackground = background;
		this.rgbForeground = foreground;
		this.color = color;
	}

	public static ColorType getColor(
			int background, int foreground) {
		return new ColorType(background, foreground, false, false, false, false, false, false, false, false);
	}
	
	public static ColorType getColor(int color) {
		return new ColorType(color);
	}

	public int getColor() { return color; }

	/**
	 * @return foreground color as Integer in the format RGB
	 */
	public int getRgbForeground() { return rgbForeground; }

	/**
	 * @return background color as Integer in the format RGB
	 */
	public int getRgbBackground() { return rgbBackground; }

	/**
	 * Modulo 1024 drops every flag bit, since the flags all start at 0x400, before the code is
	 * split into two five-bit parts.
	 */
	public int getForeground(){ return (color%1024)%32; }

	public int getBackground(){ return (color%1024)/32; }

	/**
	 * The color >= 0 test is needed because a negative RGB marker such as -1 has every bit set and
	 * would otherwise report every flag.
	 */
	public boolean isBackHigh() { return (color >= 0 && (color & 0x20000) == 0x20000); }

	/**
	 * As in every flag setter below, the bit is added or subtracted only when the state changes,
	 * because adding a bit that is already set would carry into the next flag; turning reverse on
	 * twice would turn 0x400 into 0x800, which reads as low foreground. RGB colors are left
	 * unchanged.
	 */
	public void setBackHigh(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isBackHigh())
					color += 0x00020000; 
			}
			else {
				if (isBackHigh())
					color -= 0x00020000; 
			}
	}

	public boolean isBackLow() { return (color >= 0 && (color & 0x10000) == 0x10000); }

	public void setBackLow(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isBackLow())
					color += 0x00010000; 
			}
			else {
				if (isBackLow())
					color -= 0x00010000; 
			}
	}

	public boolean isProtected() { return (color >= 0 && (color & 0x8000) == 0x8000); }
	public boolean isBlink() { return (color >= 0 && (color & 0x4000) == 0x4000); }
	public boolean isUnderline() { return (color >= 0 && (color & 0x2000) == 0x2000); }
	public boolean isForeHigh() { return (color >= 0 && (color & 0x1000) == 0x1000); }
	public boolean isForeLow() { return (color >= 0 && (color & 0x800) == 0x800); }
	public boolean isReverse() { return (color >= 0 && (color & 0x400) == 0x400); }

	public void setProtected(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isProtected())
					color += 0x00008000; 
			}
			else {
				if (isProtected())
					color -= 0x00008000; 
			}
	}
	public void setBlink(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isBlink())
					color += 0x00004000; 
			}
			else {
				if (isBlink())
					color -= 0x00004000; 
			}
	}
	public void setUnderline(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isUnderline())
					color += 0x00002000; 
			}
			else {
				if (isUnderline())
					color -= 0x00002000; 
			}
	}
	public void setForeHigh(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isForeHigh())
					color += 0x00001000; 
			}
			else {
				if (isForeHigh())
					color -= 0x00001000; 
			}
	}
	public void setForeLow(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isForeLow())
					color += 0x00000800; 
			}
			else {
				if (isForeLow())
					color -= 0x00000800; 
			}
	}
	public void setReverse(boolean in) 
	{ 
		if (!isRgb()) 
			if (in) { 
				if (!isReverse())
					color += 0x00000400; 
			}
			else {
				if (isReverse())
					color -= 0x00000400; 
			}
	}

	public boolean isRgb() { return color < 0; }

	/**
	 * Code 0 with no flags is the only disabled value, and an RGB color is never disabled.
	 */
	public boolean isDisabled() { return !isRgb() && color == 0; }


	public String toString() {
		// RGB colors print as the bracketed pair from VelteraBeanConstants.getRgbString, and
		// packed codes print as the decimal code in braces.
		if (color < 0) {
			/* Superset colors */
			return "["+ VelteraBeanConstants.getRgbString(rgbBackground)+","+VelteraBeanConstants.getRgbString(rgbForeground)+"]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		/* Standard colors */
		return "{"+color+"}"; //$NON-NLS-1$ //$NON-NLS-2$
	}

 public boolean equals(Object value) 
	{
		if (!(value instanceof ColorType))
			return false;
		ColorType c = (ColorType)value;
		// An RGB color ignores its code and a packed one ignores its RGB fields, so two RGB colors
		// with different negative codes still match.
		if (isRgb()) {
			return c.isRgb() && rgbForeground == c.rgbForeground
					&& rgbBackground == c.rgbBackground;
		}
		else {
			return !c.isRgb() && color == c.color;
		}
	}

	/**
	 * All RGB colors share one hash, since the foreground and background subclasses compare only
	 * one of the two RGB fields.
	 */
	public int hashCode() {
		return isRgb() ? -1 : color;
	}

	public Object clone() {
		ColorType c;
		try {
			c = (ColorType)super.clone();
		} catch (CloneNotSupportedException ex) {
			// This is not reached in practice, since the class implements Cloneable and
			// Object.clone throws only otherwise.
			return null;
		}
		c.color = color;
		c.rgbBackground = rgbBackground;
		c.rgbForeground = rgbForeground;
		return c;
	}

	/**
	 *	Get resource color
	 */
	protected Color getColor(ColorPalette palette, boolean forBackground) {
		if (isRgb()) {
			/* Non standard colors */
			if(forBackground){
				return new Color(rgbBackground);
			} else {
				return new Color(rgbForeground);
			} 
		} else if(forBackground) {
			// Color numbers are 1-based, so 0 becomes -1 and returns null below. High intensity
			// moves a dark entry to its bright counterpart: background 2 with the high flag uses
			// index 1 + 8 = 9.
			int index = getBackground()-1;
			if (isBackHigh() && index < 8) {
				index += 8;
			}
			if (index < 0)
				return null;
			// A palette, when given, replaces the built-in table and is read with the same index.
			if(palette!=null){
				return palette.getColor(index);
			}
			return defaultColors[index];
		} else {
			int index = getForeground()-1;
			if (isForeHigh() && index < 8) {
				index += 8;
			}
			if (index < 0)
				return null;
			if(palette!=null){
				return palette.getColor(index);
			}
			return defaultColors[index];
		}
	}

	/**
	 * Returns the Color which represents background color.
	 */
	public Color getBackgroundColor(ColorPalette palette) {
		// Reverse swaps which half of the code is used, so with the flag set the background comes
		// from the foreground number.
		return getColor(palette, !isReverse());
	}

	/**
	 * Returns the Color which represents foreground color.
	 */
	public Color getForegroundColor(ColorPalette palette) {
		return getColor(palette, isReverse());
	}

	/**
	 * Returns true if the associated component has a background
	 */
	public boolean hasBackground() {
		return true;
	}

	/**
	 * Returns true if the associated component has a foreground
	 */
	public boolean hasForeground() {
		return true;
	}

	/**
	 * Returns the index-th default color
	 */
	public static Color getDefaultColor(int index, boolean lightGray) {
		// The index must lie between 0 and 15, the size of defaultColors, and lightGray only
		// affects index 7.
		return lightGray && index == 7 ? RPT_LIGHT_GRAY : defaultColors[index]; 
	}
}
