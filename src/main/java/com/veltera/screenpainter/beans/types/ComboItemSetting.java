/*
 * Holds one combo-box item for the screen painter: its label as literal text or as a variable
 * name, a bitmap number, hidden data, and three color settings, each with an alternative variable
 * name. Every property is a plain field with its own getter and setter, and
 * ComboItemSettingBeanInfo exposes them to the property sheet under display names. toString picks
 * the label shown for the item in lists.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class ComboItemSetting extends SettingItem {
	/**
	 * Starts as "item", so a new item has a visible label before anyone edits it.
	 */
	private String text = "item";
	private String textVariable;
	private int bitmapNumber;
	private String hiddenData;
	private String hiddenDataVariable;
	/**
	 * The three color fields start at the DISABLED constants of their own enum types, not at null.
	 */
	private ColorType color = ColorType.DISABLED_COLOR;
	private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private String colorVariable;
	private String foregroundColorVariable;
	private String backgroundColorVariable;
	
	/**
	 * @param bitmapNumber The bitmapNumber to set.
	 */
	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
	}
	
	/**
	 * @return Returns the bitmapNumber.
	 */
	public int getBitmapNumber() {
		return bitmapNumber;
	}
	
	/**
	 * @param text The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Uses literal text first, then the variable name, then an empty string, so it never returns
	 * null. Example: text "" and textVariable "WS-LABEL" gives "WS-LABEL". Text "Yes" wins even
	 * when a variable is set.
	 */
	public String toString() {
		if (text != null && text.length() > 0) {
			return text;
		}
		else if (textVariable != null) {
			return textVariable;
		}
		return "";
	}

	public int getType() {
		return VelteraBeanConstants.COMBO_ITEM_SETTING_TYPE;
	}

	public void setHiddenData(String hiddenData) {
		this.hiddenData = hiddenData;
	}
	/**
	 * @return the hiddenData
	 */
	public String getHiddenData() {
		return hiddenData;
	}

	/**
	 * @return the hiddenDataVariable
	 */
	public String getHiddenDataVariable() {
		return hiddenDataVariable;
	}

	/**
	 * @param hiddenDataVariable the hiddenDataVariable to set
	 */
	public void setHiddenDataVariable(String hiddenDataVariable) {
		this.hiddenDataVariable = hiddenDataVariable;
	}

	/**
	 * @return the textVariable
	 */
	public String getTextVariable() {
		return textVariable;
	}

	/**
	 * @param textVariable the textVariable to set
	 */
	public void setTextVariable(String textVariable) {
		this.textVariable = textVariable;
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

}
