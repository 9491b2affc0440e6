/*
 * One entry of a row color pattern: the color that every n-th row takes, where n is the number of
 * entries in the pattern list, or the name of a variable holding that color. The color starts at
 * the disabled constant, which means the row keeps the control's own colors.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class RowColorPatternSetting extends SettingItem {
	private ColorType color = ColorType.DISABLED_COLOR;
	private String colorVariable;

	public ColorType getColor() {
		return color;
	}

	public void setColor(ColorType color) {
		this.color = color;
	}

	public String getColorVariable() {
		return colorVariable;
	}

	public void setColorVariable(String colorVariable) {
		this.colorVariable = colorVariable;
	}

	/**
	 * Fixed type code of row color pattern settings.
	 */
	public int getType() {
		return VelteraBeanConstants.ROW_COLOR_PATTERN_SETTING_TYPE;
	}

	/**
	 * Shows the variable when one is set, otherwise the color, for example "Row color [{257}]".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder("Row color ["); //$NON-NLS-1$
		if (colorVariable != null && colorVariable.length() > 0) {
			sb.append(colorVariable);
		} else if (color != null) {
			sb.append(color);
		}
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
	}
}
