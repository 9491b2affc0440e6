/*
 * Bean for one tree-view node, extending SettingTreeItem. It holds the node's text, handle,
 * bitmap, placement, expansion flags, hidden data, hint and three colours. Text, hidden data, hint
 * and each colour pair with a companion Variable string, and the two are stored independently
 * without one overriding the other here. The accessors read and write fields with no checks or
 * change tracking, and TreeViewItemSettingBeanInfo exposes them to editors. toString yields the
 * node's label.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class TreeViewItemSetting extends SettingTreeItem 
{
	private int bitmapNumber;
	private String identifierHandle;
	private String textVariable;
	private TreeViewItemPlacement placement;
	private boolean hasChildren;
	private boolean expand;
	private boolean ensureVisible;
	private String hiddenData;
	private String hiddenDataVariable;
	private String text;
	private String hint;
	private String hintVariable;
	private	ColorType color;
	private	ForegroundColorType foregroundColor;
	private	BackgroundColorType backgroundColor;
	/**
	 * Stored alongside color, and setting either one never clears the other. The same holds for
	 * the foreground and background pairs.
	 */
	private String colorVariable;
	private String foregroundColorVariable;
	private	String backgroundColorVariable;
	

	/**
	 * Text starts at "...", the handle at "tv-item-hdl" and the colours at their DISABLED
	 * constants. Each item gets its own TreeViewItemPlacement from the no-argument constructor.
	 * The flags stay false, bitmapNumber stays 0 and the variables stay null.
	 */
	public TreeViewItemSetting()
	{
		text = "...";
		identifierHandle = "tv-item-hdl";
		color = ColorType.DISABLED_COLOR;
		foregroundColor = ForegroundColorType.DISABLED_COLOR2;
		backgroundColor = BackgroundColorType.DISABLED_COLOR2;	
		placement = new TreeViewItemPlacement();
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
	 * @param handle The identifierHandle to set.
	 */
	public void setIdentifierHandle(String handle) {
		this.identifierHandle = handle;
	}
	/**
	 * Always true, as in TreeTableCellSetting.
	 */
	public  boolean allowsDefaultValues()
    {
        return true;
    }
	public String getIdentifierHandle()
	{
		return identifierHandle;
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
	 * @return Returns the placement.
	 */
	public TreeViewItemPlacement getPlacement() {
		return placement;
	}
	/**
	 * @param placement The placement to set.
	 */
	public void setPlacement(TreeViewItemPlacement placement) {
		// Stores the reference passed in, with no null check. toString and the other accessors do
		// not depend on placement.
		this.placement = placement;
	}
	
	/**
	 * @param value The hiddenData to set.
	 */
	public void setHiddenData(String value) {
		this.hiddenData = value;
	}
	/**
	 * @return Returns the hiddenData.
	 */
	public String getHiddenData() {
		return hiddenData;
	}

	/**
	 * @param self The hasChildren to set.
	 */
	public void setHasChildren(boolean self) {
		this.hasChildren = self;
	}
	/**
	 * @return  Returns the hasChildren.
	 */
	public boolean getHasChildren() {
		return hasChildren;
	}

	/**
	 * @param self The expand to set.
	 */
	public void setExpand(boolean self) {
		this.expand = self;
	}
	/**
	 * @return  Returns the expand.
	 */
	public boolean getExpand() {
		return expand;
	}

	/**
	 * @param self The ensureVisible to set.
	 */
	public void setEnsureVisible(boolean self) {
		this.ensureVisible = self;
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
	 * @return  Returns the ensureVisible.
	 */
	public boolean getEnsureVisible() {
		return ensureVisible;
	}

	/**
	 * @param text The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * @param hint The hint-value to set.
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}
	/**
	 * @return Returns the hint-value.
	 */
	public String getHint() {
		return hint;
	}
	/**
	 * @param hintVariable The hintVariable to set.
	 */
	public void setHintVariable(String hintVariable) {
		this.hintVariable = hintVariable;
	}
	/**
	 * @return Returns the hintVariable.
	 */
	public String getHintVariable() {
		return hintVariable;
	}
	
	/**
	 * @return  Returns the text.
	 */
	public String getText() {
		return text;
	}
	
	public	ColorType getColor() {
		return color;
	}
	
	public	ForegroundColorType getForegroundColor() {
		return foregroundColor;
	}
	public	BackgroundColorType getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * @return Returns the color identifier.
	 */
	public String getColorVariable() {
		return colorVariable;
	}
	/**
	 * @return Returns the foregroundColor identifier.
	 */
	public String getForegroundColorVariable() {
		return foregroundColorVariable;
	}
	/**
	 * @return Returns the backgroundColor identifier.
	 */
	public String getBackgroundColorVariable() {
		return backgroundColorVariable;
	}

	/**
	 * @param color The color to set.
	 */
	public void setColor(ColorType color) {
		this.color = color;
	}
	/**
	 * @param foregroundColor to set.
	 */
	public void setForegroundColor(ForegroundColorType foregroundColor) {
		this.foregroundColor = foregroundColor;
	}
	/**
	 * @param backgroundColor to set.
	 */
	public void setBackgroundColor(BackgroundColorType backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	/**
	 * @param identifier The color identifier to set.
	 */
	public void setColorVariable(String identifier) {
		this.colorVariable = identifier;
	}
	/**
	 * @param identifier The foregroundColor identifier to set.
	 */
	public void setForegroundColorVariable(String identifier) {
		this.foregroundColorVariable = identifier;
	}
	/**
	 * @param identifier The backgroundColor identifier to set.
	 */
	public void setBackgroundColorVariable(String identifier) {
		this.backgroundColorVariable = identifier;
	}
	
	/**
	 * A null text yields "" rather than "null", and the default text gives the label "...".
	 */
	public  String toString() {
		return (text != null) ? text : "";
    }

	/**
	 * Fixed type code for this setting kind.
	 */
	public int getType() {
		return VelteraBeanConstants.TREE_VIEW_ITEM_SETTING_TYPE;
	}

}
