/*
 * An item setting that holds extra values for adding an entry: hidden data, and colors for the
 * whole item and for its foreground and background. Each value has a companion field holding a
 * variable name. New instances start with data "item" and with the disabled color constants.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class ItemToAddSetting extends ItemSetting {
	private String hiddenData;
	private String dataVariable;
	private String hiddenDataVariable;
	/**
	 * The defaults mark each color as not set, rather than leaving it null.
	 */
	private ColorType color = ColorType.DISABLED_COLOR;
	private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private String colorVariable;
	private String foregroundColorVariable;
	private String backgroundColorVariable;

	public ItemToAddSetting() {
		super();
		setData("item");
	}

	/**
	 * Fixed type code that sets this kind apart from other settings.
	 */
	public int getType() {
		return VelteraBeanConstants.ITEM_TO_ADD_SETTING_TYPE;
	}

	public void setHiddenData(String itemsHiddenData) {
		this.hiddenData = itemsHiddenData;
	}

	public String getHiddenData() {
		return hiddenData;
	}

	/**
	 * @return Returns the hiddenDataVariable.
	 */
	public String getHiddenDataVariable() {
		return hiddenDataVariable;
	}

	/**
	 * @param hiddenDataVariable The hiddenDataVariable to set.
	 */
	public void setHiddenDataVariable(String hiddenDataVariable) {
		this.hiddenDataVariable = hiddenDataVariable;
	}

	/**
	 * @return Returns the dataVariable.
	 */
	public String getDataVariable() {
		return dataVariable;
	}

	/**
	 * @param dataVariable The dataVariable to set.
	 */
	public void setDataVariable(String dataVariable) {
		this.dataVariable = dataVariable;
	}

	public ColorType getColor() {
		return color;
	}

	public ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}

	public BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}

	public String getColorVariable() {
		return colorVariable;
	}

	public String getForegroundColorVariable() {
		return foregroundColorVariable;
	}

	public String getBackgroundColorVariable() {
		return backgroundColorVariable;
	}

	public void setColor(ColorType color) {
		this.color = color;
	}

	public void setForegroundColor(ForegroundColorType foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setBackgroundColor(BackgroundColorType backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setColorVariable(String colorVariable) {
		this.colorVariable = colorVariable;
	}

	public void setForegroundColorVariable(String foregroundColorVariable) {
		this.foregroundColorVariable = foregroundColorVariable;
	}

	public void setBackgroundColorVariable(String backgroundColorVariable) {
		this.backgroundColorVariable = backgroundColorVariable;
	}

	/**
	 * The text shown for the item is its literal data when that is non-empty, otherwise the data
	 * variable name, otherwise "".
	 */
	public String toString() {
		if (getData() != null && getData().length() > 0) {
			return getData();
		}
		if (dataVariable != null) {
			return dataVariable;
		}
		return "";
	}
}
