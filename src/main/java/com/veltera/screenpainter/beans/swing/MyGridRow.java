/*
 * Row-level font and colours, which the renderer checks after the cell's own values and before the
 * column's.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Font;

public class MyGridRow extends MyGridRowColumn
{
	MyGridRow(int index, Color fore, Color back, Font font)
	{
		super(index,fore,back,font);
	}
}
