/*
 * Holds the per-cell overrides that MyJTableCellRenderer reads. Non-empty data replaces the item
 * text. A null font or colour falls back to the row, then the column. An align of 0 falls back to
 * the column's align (3 right, 2 centre, otherwise left).
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

public class MyGridCell
{
	boolean bitmapTrailing;
	ImageIcon icon;
	Color back,fore; 
	Font font;
	int rowIndex, colIndex;
	int colSpan,rowSpan;
	int align;
	String data;

	MyGridCell(
		int rowIndex, int colIndex,
		int rowSpan, int colSpan,
		Color fore, Color back, Font font,
		ImageIcon icon, boolean bitmapTrailing,
		int align,String data
	)
	{
	    this.bitmapTrailing=bitmapTrailing;
		this.icon=icon;
		this.back=back; this.fore=fore; 		
		this.rowIndex=rowIndex; this.colIndex=colIndex;
		this.font=font;
		this.colSpan=colSpan; this.rowSpan=rowSpan;
		this.align=align;
		this.data=data;
	}
}
