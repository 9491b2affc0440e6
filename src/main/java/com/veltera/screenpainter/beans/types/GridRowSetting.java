/*
 * Holds display settings for one grid row, identified by a 1-based row index: colors, font and
 * protection, each with a matching "variable" name. Setters for the color, font and protection
 * values raise a one-way changed flag. The variable-name setters and setRowIndex do not raise it.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class GridRowSetting extends SettingItem {
	private ColorType color = ColorType.DISABLED_COLOR;
	private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private String colorVariable;
	private String foregroundColorVariable;
	private String backgroundColorVariable;
	private FontType font;
	/**
	 * Starts at 1; GridRowSettingList.createNew overwrites it with a position-based value.
	 */
	private int rowIndex = 1;
	private Protection protection = new Protection();
	private String protectionVariable;
	/**
	 * Only ever set to true in this class. It is raised by setColor, setForegroundColor,
	 * setBackgroundColor, setFont and both setProtection overloads.
	 */
	private boolean changed;

	public GridRowSetting() {
	}

	public boolean isChanged() {
		return changed;
	}
	
	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int newRowIndex) {
		rowIndex = newRowIndex;
	}
	
	public void setColor(ColorType newValue) {
		color = newValue;
		changed = true;
	}
	
	public ColorType getColor() {
		return color;
	}
	
	/**
	 * Unlike setColor, this does not mark the row as changed.
	 */
	public void setColorVariable(String newColorVariable) {
		colorVariable = newColorVariable;
	}

	public String getColorVariable() {
		return colorVariable;
	}

	public ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}

	public String getForegroundColorVariable() {
		return foregroundColorVariable;
	}

	public void setForegroundColor(ForegroundColorType color) {
		this.foregroundColor = color;
		changed = true;
	}

	public void setForegroundColorVariable(String colorVariable) {
		this.foregroundColorVariable = colorVariable;
	}

	public BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}

	public String getBackgroundColorVariable() {
		return backgroundColorVariable;
	}

	public void setBackgroundColor(BackgroundColorType color) {
		this.backgroundColor = color;
		changed = true;
	}

	public void setBackgroundColorVariable(String colorVariable) {
		this.backgroundColorVariable = colorVariable;
	}

	public void setFont(FontType font) {
		// A null argument is replaced with the shared null font before anything else uses it.
		if (font == null) font = FontType.getNullFont();
		// Passes the previous font, which is null on the first call, together with the new one
		// before the field is replaced.
		VelteraBeanConstants.setHandleName(this.font, font);
		this.font = font;
		changed = true;
	}
	
	public FontType getFont() {
		return font;
	}
	
	public Protection getProtection() {
		return protection;
	}

	public void setProtection(boolean v) {
		// true becomes new Protection(1) and false becomes new Protection(0).
		protection = new Protection(v ? 1 : 0);
		changed = true;
	}

	public void setProtection(Protection v) {
		protection = v;
		changed = true;
	}

	public void setProtectionVariable(String newVariable) {
		protectionVariable = newVariable;
	}

	public String getProtectionVariable() {
		return protectionVariable;
	}
	
	/**
	 * Produces a label from the row index only, for example "Row setting [index=3]", so two rows
	 * with the same index print the same.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Row setting [index=");
		sb.append(rowIndex);
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Returns a fixed type code that is the same for every row setting.
	 */
	public int getType() {
		return VelteraBeanConstants.GRID_ROW_SETTING_TYPE;
	}
}
