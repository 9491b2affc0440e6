/*
 * Abstract base for row and column table settings, holding a color, a background color, a
 * foreground color and a font, with a free string variable beside each color. The color fields and
 * their variables are stored independently, and nothing in this class links a variable to its
 * color. getAwtFont turns the font setting into an AWT font, falling back to the table default.
 */
package com.veltera.reportdesigner.beans.types;

import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.SettingItem;

import java.awt.Font;

public abstract class TableSetting extends SettingItem {

	private ColorType color;
	private String colorVar;
	private BackgroundColorType backgroundColor;
	private String backgroundColorVar;
	private ForegroundColorType foregroundColor;
	private String foregroundColorVar;
	private FontType font;

	{
		color = ColorType.DISABLED_COLOR;
		backgroundColor = BackgroundColorType.DISABLED_COLOR2;
		foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	}

	public ColorType getColor() {

		return color;
	}

	public void setColor(ColorType color) {

		this.color = color;
	}

	public String getColorVariable() {

		return colorVar;
	}

	public void setColorVariable(String colorVar) {

		this.colorVar = colorVar;
	}

	public BackgroundColorType getBackgroundColor() {

		return backgroundColor;
	}

	public void setBackgroundColor(BackgroundColorType backgroundColor) {

		this.backgroundColor = backgroundColor;
	}

	public String getBackgroundColorVariable() {

		return backgroundColorVar;
	}

	public void setBackgroundColorVariable(String backgroundColorVar) {

		this.backgroundColorVar = backgroundColorVar;
	}

	public ForegroundColorType getForegroundColor() {

		return foregroundColor;
	}

	public void setForegroundColor(ForegroundColorType foregroundColor) {

		this.foregroundColor = foregroundColor;
	}

	public String getForegroundColorVariable() {

		return foregroundColorVar;
	}

	public void setForegroundColorVariable(String foregroundColorVar) {

		this.foregroundColorVar = foregroundColorVar;
	}

	public FontType getFont() {

		return font;
	}

	public void setFont(FontType font) {

		this.font = font;
	}

	/**
	 * Returns the wrapped font only when a FontType is set and isNullFont is false. Both a null
	 * field and a null-font marker fall back to ReportTable.defaultFont, so callers always get
	 * that default instead of null when no font is chosen.
	 */
	public Font getAwtFont() {

		if (font != null) {

			if (font.isNullFont() == false)

				return font.getFont();
		}

		return ReportTable.defaultFont;
	}

}
