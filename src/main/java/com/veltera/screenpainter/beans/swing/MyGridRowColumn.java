/*
 * Shared index, colours and font for rows and columns. The renderer uses them as fallbacks when a
 * cell leaves its own font or colour null, and it tries the row before the column.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Font;

/**
 * Base class for a grid row or column
 */

public abstract class MyGridRowColumn
{
	int index;
	Color back,fore;
	Font font;
	/**
	 * @param index row or column index
	 * @param fore row or column foreground
	 * @param back row or column background
	 * @param font row or column font
	 */
	MyGridRowColumn(int index, Color fore, Color back, Font font)
	{
	    this.index=index;
		this.back=back;
		this.fore=fore;
		this.font=font;
	}
}
