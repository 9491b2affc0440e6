/*
 * Column attributes read by the renderer: len is the column's width in characters of a grid item
 * string, divider is its right border width, and headLayout holds the flag bits for heading cells.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Font;

public class MyGridColumn extends MyGridRowColumn
{
	int width;
	int divider, len, align, headLayout;
	
	MyGridColumn(
		int index, int width, int divider,
		Color fore, Color back, Font font,
		int len, int align, int headLayout
	)
	{
		super(index,fore,back,font);
		this.width=width; this.divider=divider;
		this.len=len;
		this.align=align;
		this.headLayout=headLayout;
	}
}
