/*
 * Bean for one cell of a tree-table row. It holds the item handle and column x the cell belongs
 * to, its text or text variable, its bitmap and its hidden data. Most setters also raise the
 * changed flag, so isChanged reports whether any content property has been written since
 * construction. setIdentifierHandle and setX do not raise it, and nothing in this class clears it.
 * toString builds a short label that prefers the text variable over the literal text.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

public class TreeTableCellSetting extends SettingItem {
	private String identifierHandle;
	private int bitmapNumber;
	private int bitmapTrailing;
	private int bitmapWidth;
	private String text;
	private String textVariable;
	private String hiddenData;
	private String hiddenDataVariable;
	private int x;
	/**
	 * Set to true by the bitmap, text, textVariable, hiddenData and hiddenDataVariable setters. It
	 * stays false only until the first of those calls.
	 */
	private boolean	changed;

	/**
	 * The handle starts at "tv-cell-hdl", bitmap width at 16 and column x at 1. These are direct
	 * field writes rather than setter calls, so changed stays false.
	 */
	public TreeTableCellSetting()
	{
		identifierHandle = "tv-cell-hdl";
		bitmapWidth = 16;
		x = 1;
	}
	
	/**
	 * Always true for this setting kind.
	 */
	public  boolean allowsDefaultValues()
	{
	    return true;
	}

	
	public boolean isChanged()
	{
		return changed;
	}
	
	/**
	 * @param handle The identifierHandle to set.
	 */
	public void setIdentifierHandle(String handle) {
		this.identifierHandle = handle;
	}
	/**
	 * @return Returns the identifierHandle.
	 */
	public String getIdentifierHandle()
	{
		return identifierHandle;
	}
	/**
	 * @param bitmapNumber The bitmapNumber to set.
	 */
	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
		changed = true;
	}
	/**
	 * @return  Returns the bitmapNumber.
	 */
	public int getBitmapNumber() {
		return bitmapNumber;
	}
	/**
	 * @param bitmapTrailing The bitmapTrailing to set.
	 */
	public void setBitmapTrailing(int bitmapTrailing) {
		this.bitmapTrailing = bitmapTrailing;
		changed = true;
	}
	/**
	 * @return Returns the bitmapTrailing.
	 */
	public int getBitmapTrailing()
	{
		return bitmapTrailing;
	}
	/**
	 * @param watchCursor The bitmap width to set.
	 */
	public void setBitmapWidth(int watchCursor) {
		this.bitmapWidth = watchCursor;
		changed = true;
	}
	/**
	 * @return  Returns the bitmap width.
	 */
	public int getBitmapWidth() {
		return bitmapWidth;
	}
	/**
	 * @param text The text to set.
	 */
	public void setText(String text) {
		this.text = text;
		changed = true;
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
		changed = true;
	}
	
	/**
	 * @return  Returns the text.
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * @param value The hiddenData to set.
	 */
	public void setHiddenData(String value) {
		this.hiddenData = value;
		changed = true;
	}
	/**
	 * @return  hiddenData.
	 */
	public String getHiddenData() {
		return hiddenData;
	}
	
	/**
	 * Writes x without touching changed, so moving a cell to another column alone leaves isChanged
	 * false.
	 */
	public void setX(int value) {
		this.x = value;
	}
	public int getX() {
		return x;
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
		changed = true;
	}

	/**
	 * With handle "tv-cell-hdl", x 1 and textVariable "v" the result is "Cell setting
	 * [item=tv-cell-hdl,x=1, text variable=v]". With an empty variable and text "A" it is "Cell
	 * setting [item=tv-cell-hdl,x=1,text=A]". With neither set it ends at "x=1]".
	 */
	public String toString()
	{

		StringBuilder buff = new StringBuilder();	
		
		buff.append("Cell setting [");
		buff.append("item=");
		buff.append(identifierHandle);
		buff.append(",");
		buff.append("x=");
		buff.append(x);
		if (textVariable != null && textVariable.length() > 0)
		{
			buff.append(", text variable=");
			buff.append(textVariable);
		}
		else if (text != null && text.length() > 0)
		{
			buff.append(",");
			buff.append("text=");
			buff.append(text);
		}
		buff.append("]");
		return buff.toString();
	}
	
	/**
	 * Fixed type code for this setting kind.
	 */
	public int getType() {
		return VelteraBeanConstants.TREE_TABLE_CELL_SETTING_TYPE;
	}

}
