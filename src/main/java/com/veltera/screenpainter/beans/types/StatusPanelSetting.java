/*
 * Holds the editable properties of one status-bar panel as a bean: hint, bitmap, text, width,
 * alignment, style and three colours. StatusPanelSettingBeanInfo exposes the accessors to editors.
 * StatusPanelSettingList sets the parent link whenever it adds or replaces an item, and
 * getPanelIndex and toString build the panel's label from that link. The setters store values as
 * given, with no checks, and the constructor fills in defaults so that a new panel already shows
 * something.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class StatusPanelSetting extends SettingItem {
	private String hint;
	private String hintVariable;
	private ImageType bitmap;
	private	int bitmapNumber;
	private SPAlignment bitmapAlignment;
	private int	bitmapWidth;
	private SPStyle style;
	private	int width;
	private SPAlignment alignment;
	private	String text;
	private	String textPicture;
	private String textVariable;
	private ColorType color;
	private ForegroundColorType foregroundColor;
	private BackgroundColorType backgroundColor;
	/**
	 * Back-reference to the list that holds this panel. It stays null until StatusPanelSettingList
	 * stores the item, and getPanelIndex reads nothing else.
	 */
	private StatusPanelSettingList parent;
	

	/**
	 * Colours start at their DISABLED constants, width at 10, both alignments and the style at
	 * choice value 0, and text at "Panel". Hint, bitmap, picture and the variables stay null, and
	 * bitmapNumber and bitmapWidth stay 0.
	 */
	public StatusPanelSetting() {
		color = ColorType.DISABLED_COLOR;
		foregroundColor = ForegroundColorType.DISABLED_COLOR2;
		backgroundColor = BackgroundColorType.DISABLED_COLOR2;
		style = new SPStyle(0);
		width = 10;
		alignment = new SPAlignment(0);
		bitmapAlignment = new SPAlignment(0);
		text = "Panel";
	}
	/**
	 * @return Returns the hint.
	 */
	public String getHint() {
		return hint;
	}
	/**
	 * @param hint The hint to set.
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}
	/**
	 * @return Returns the hintVariable.
	 */
	public String getHintVariable() {
		return hintVariable;
	}
	/**
	 * @param hintVariable The hintVariable to set.
	 */
	public void setHintVariable(String hintVariable) {
		this.hintVariable = hintVariable;
	}
	/**
	 * @param bitmap The bitmap to set.
	 */
	public void setBitmap(ImageType bitmap)
	{
		this.bitmap = bitmap;
	}
	/**
	 * @return Returns the bitmap.
	 */
	public ImageType getBitmap()
	{
		return bitmap;
	}
	/**
	 * @param bitmapNumber The bitmapNumber to set.
	 */
	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
	}
	/**
	 * @return  Returns the bitmapNumber.
	 */
	public int getBitmapNumber() {
		return bitmapNumber;
	}
	

	
	/**
	 * @param bitmapAlignment The bitmapAlignment to set.
	 */
	public void setBitmapAlignment(SPAlignment bitmapAlignment) {
		this.bitmapAlignment = bitmapAlignment;
	}
	/**
	 * @return Returns the bitmapAlignment.
	 */
	public SPAlignment getBitmapAlignment()
	{
		return bitmapAlignment;
	}
	/**
	 * @param alignment The alignment to set.
	 */
	public void setAlignment(SPAlignment alignment) {
		this.alignment = alignment;
	}
	/**
	 * @return Returns the alignment.
	 */
	public SPAlignment getAlignment()
	{
		return alignment;
	}
	/**
	 * @param watchCursor The bitmap width to set.
	 */
	public void setBitmapWidth(int watchCursor) {
		// The argument is stored as bitmapWidth whatever its name, with no range check.
		this.bitmapWidth = watchCursor;
	}
	/**
	 * @return  Returns the bitmap width.
	 */
	public int getBitmapWidth() {
		return bitmapWidth;
	}
	/**
	 * @param style The style to set.
	 */
	public void setStyle(SPStyle style) {
		this.style = style;
	}
	/**
	 * @return Returns the style.
	 */
	public SPStyle getStyle() {
		return style;
	}
	
	 /**
	  * The label is the 1-based index, a colon, then a space and the text when text is not null.
	  * For example, the second panel with text "Panel" gives "2: Panel", and a detached panel with
	  * null text gives "0:".
	  */
	 public String toString()
	 {
		 StringBuilder	buff = new StringBuilder();
		 buff.append(getPanelIndex());
		 buff.append(":");
		 if (text != null)
		 {
			 buff.append(" ");
			 buff.append(text);
		 }
		 return buff.toString();
	 }
	/**
	 * @param text The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @return  Returns the text.
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * @return  Returns the width.
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * @return Returns the textPicture.
	 */
	public String getTextPicture() {
		return textPicture;
	}
	/**
	 * @param textPicture The textPicture to set.
	 */
	public void setTextPicture(String textPicture) {
		this.textPicture = textPicture;
	}
	/**
	 * @return Returns the color.
	 */
	public ColorType getColor() {
		return color;
	}
	/**
	 * @param color The color to set.
	 */
	public void setColor(ColorType color) {
		this.color = color;
	}
	/**
	 * @return Returns the backgroundColor.
	 */
	public BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}
	/**
	 * @param backgroundColor The backgroundColor to set.
	 */
	public void setBackgroundColor(BackgroundColorType backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	/**
	 * @return Returns the foregroundColor.
	 */
	public ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}
	/**
	 * @param foregroundColor The foregroundColor to set.
	 */
	public void setForegroundColor(ForegroundColorType foregroundColor) {
		this.foregroundColor = foregroundColor;
	}
	/**
	 * @return Returns the textVariable.
	 */
	public String getTextVariable() {
		return textVariable;
	}
	/**
	 * @param textVariable The textVariable to set.
	 */
	public void setTextVariable(String textVariable) {
		this.textVariable = textVariable;
	}
	
	/**
	 * Fixed type code for this setting kind, returned whatever the fields hold.
	 */
	public int getType() {
		return VelteraBeanConstants.STATUS_PANEL_SETTING_TYPE;
	}
	/**
	 * @return Returns the parent.
	 */
	public StatusPanelSettingList getParent() {
		return parent;
	}
	/**
	 * @param parent The parent to set.
	 */
	public void setParent(StatusPanelSettingList parent) {
		// StatusPanelSettingList calls this after every add or replace. Setting it by hand changes
		// the index that toString reports.
		this.parent = parent;
	}
	
	// 1-based position in the parent list, 0 when detached
	public int getPanelIndex() {
		// The index is computed from the list on each call rather than stored, so it follows any
		// reordering. For the third item indexOf gives 2 and the result is 3. An indexOf result of
		// -1 would also map to 0.
		return parent != null ? parent.indexOf(this) + 1 : 0;
	}
}
