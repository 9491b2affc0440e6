/*
 * Holds the editable settings of one chip item: border, general, foreground and background colors,
 * a parallel set used on rollover, a bitmap with its width and number, display text and hidden
 * data. Each value has a String companion whose field name ends in Var, and the two are stored
 * separately and never checked against each other. The constructor fills in the color defaults and
 * the text. ChipItemSettingBeanInfo exposes every getter and setter pair as an editable property,
 * ChipItemSettingList creates instances through createNew, and toString picks the label shown for
 * the item.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class ChipItemSetting extends SettingItem {
	/**
	 * Each typed value below is paired with a String field ending in Var; the setters store either
	 * side on its own, so both can be set at the same time.
	 */
	private ForegroundColorType borderColor;
	private String borderColorVar;
	private ColorType color;
	private ForegroundColorType foregroundColor;
	private BackgroundColorType backgroundColor;
	private String colorVar;
	private String foregroundColorVar;
	private String backgroundColorVar;
	/**
	 * The rollover fields mirror the normal ones one for one and get the same defaults in the
	 * constructor.
	 */
	private ForegroundColorType rolloverBorderColor;
	private String rolloverBorderColorVar;
	private ColorType rolloverColor;
	private ForegroundColorType rolloverForegroundColor;
	private BackgroundColorType rolloverBackgroundColor;
	private String rolloverColorVar;
	private String rolloverForegroundColorVar;
	private String rolloverBackgroundColorVar;
	/**
	 * The constructor leaves these unset, so bitmap starts null and the two ints start at 0.
	 */
	private ImageType bitmap;
	private int bitmapWidth;
	private int bitmapNumber;
	private String bitmapWidthVar;
	private String bitmapNumberVar;
	private String text;
	private String textVar;
	private String hiddenData;
	private String hiddenDataVar;

	/**
	 * Only the colors and the text get defaults; every Var field, the bitmap and the hidden data
	 * start null. ColorType.DISABLED_COLOR wraps code 0, which ColorType.isDisabled reports as
	 * disabled.
	 */
	public ChipItemSetting() {
		borderColor = ForegroundColorType.DISABLED_COLOR;
		color = ColorType.DISABLED_COLOR;
		foregroundColor = ForegroundColorType.DISABLED_COLOR2;
		backgroundColor = BackgroundColorType.DISABLED_COLOR2;
		rolloverBorderColor = ForegroundColorType.DISABLED_COLOR;
		rolloverColor = ColorType.DISABLED_COLOR;
		rolloverForegroundColor = ForegroundColorType.DISABLED_COLOR2;
		rolloverBackgroundColor = BackgroundColorType.DISABLED_COLOR2;
		// This goes through the setter, so a subclass overriding setText sees the initial value,
		// and a new item shows "item" through toString.
		setText("item");
	}

	@Override
	public int getType() {
		// type code of chip item settings
		return VelteraBeanConstants.CHIP_ITEM_SETTING_TYPE;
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
		return colorVar;
	}

	public String getForegroundColorVariable() {
		return foregroundColorVar;
	}

	public String getBackgroundColorVariable() {
		return backgroundColorVar;
	}

	public void setColor(ColorType newValue) {
		color = newValue;
	}

	public void setForegroundColor(ForegroundColorType newValue) {
		foregroundColor = newValue;
	}

	public void setBackgroundColor(BackgroundColorType newValue) {
		backgroundColor = newValue;
	}

	public void setColorVariable(String color_var) {
		colorVar = color_var;
	}

	public void setForegroundColorVariable(String color_var) {
		foregroundColorVar = color_var;
	}

	public void setBackgroundColorVariable(String color_var) {
		backgroundColorVar = color_var;
	}

	public ForegroundColorType getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(ForegroundColorType newValue) {
		borderColor = newValue;
	}

	public String getBorderColorVariable() {
		return borderColorVar;
	}

	public void setBorderColorVariable(String var) {
		borderColorVar = var;
	}

	public ImageType getBitmap() {
		return bitmap;
	}

	public void setBitmap(ImageType newValue) {
		bitmap = newValue;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int newValue) {
		bitmapWidth = newValue;
	}

	public int getBitmapNumber() {
		return bitmapNumber;
	}

	public void setBitmapNumber(int newValue) {
		bitmapNumber = newValue;
	}

	public String getBitmapWidthVariable() {
		return bitmapWidthVar;
	}

	public void setBitmapWidthVariable(String var) {
		bitmapWidthVar = var;
	}

	public String getBitmapNumberVariable() {
		return bitmapNumberVar;
	}

	public void setBitmapNumberVariable(String var) {
		bitmapNumberVar = var;
	}

	public String getText() {
		return text;
	}

	/**
	 * Null and empty strings are stored as given; toString treats both as absent.
	 */
	public void setText(String newText) {
		text = newText;
	}

	public String getTextVariable() {
		return textVar;
	}

	public void setTextVariable(String newText) {
		textVar = newText;
	}

	public String getHiddenDataVariable() {
		return hiddenDataVar;
	}

	public void setHiddenDataVariable(String newText) {
		hiddenDataVar = newText;
	}

	public String getHiddenData() {
		return hiddenData;
	}

	public void setHiddenData(String newText) {
		hiddenData = newText;
	}

	public ForegroundColorType getRolloverBorderColor() {
		return rolloverBorderColor;
	}

	public void setRolloverBorderColor(ForegroundColorType newValue) {
		rolloverBorderColor = newValue;
	}

	public String getRolloverBorderColorVariable() {
		return rolloverBorderColorVar;
	}

	public void setRolloverBorderColorVariable(String var) {
		rolloverBorderColorVar = var;
	}

	public ColorType getRolloverColor() {
		return rolloverColor;
	}

	public void setRolloverColor(ColorType newValue) {
		rolloverColor = newValue;
	}

	public ForegroundColorType getRolloverForegroundColor() {
		return rolloverForegroundColor;
	}

	public void setRolloverForegroundColor(ForegroundColorType newValue) {
		rolloverForegroundColor = newValue;
	}

	public BackgroundColorType getRolloverBackgroundColor() {
		return rolloverBackgroundColor;
	}

	public void setRolloverBackgroundColor(BackgroundColorType newValue) {
		rolloverBackgroundColor = newValue;
	}

	public String getRolloverColorVariable() {
		return rolloverColorVar;
	}

	public void setRolloverColorVariable(String color_var) {
		rolloverColorVar = color_var;
	}

	public String getRolloverForegroundColorVariable() {
		return rolloverForegroundColorVar;
	}

	public void setRolloverForegroundColorVariable(String color_var) {
		rolloverForegroundColorVar = color_var;
	}

	public String getRolloverBackgroundColorVariable() {
		return rolloverBackgroundColorVar;
	}

	public void setRolloverBackgroundColorVariable(String color_var) {
		rolloverBackgroundColorVar = color_var;
	}

	@Override
	public String toString() {
		// An empty text counts as absent, so with text "" and textVar "TITLE" the label is
		// "TITLE", and with both null it is the empty string.
		if (text != null && text.length() > 0) {
			return text;
		}
		if (textVar != null) {
			return textVar;
		}
		return "";
	}
}
