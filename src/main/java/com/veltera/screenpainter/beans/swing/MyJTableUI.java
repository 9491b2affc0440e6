/*
 * Paints the table cell by cell, so that a spanned cell, sized by the table's span-aware
 * getCellRect, is drawn over its whole area. paint walks the rows starting from the row at the
 * clip's top. paintRow skips positions the grid reports as not visible, and paintCell outlines
 * each cell and stamps its renderer through the renderer pane.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

public class MyJTableUI extends BasicTableUI
{
	MyGrid grid;

	MyJTableUI(MyGrid grid)
	{
		super();
		this.grid=grid;
	}

	public void paint(Graphics g, JComponent c)
	{
		Rectangle clip = g.getClipBounds();
        Rectangle bounds = new Rectangle(clip);
        int tableWidth = table.getColumnModel().getTotalColumnWidth();
        // Clipping to the total column width keeps painting out of the area to the right of the
        // last column.
        bounds.width = Math.min(bounds.width, tableWidth); 
        g.setClip(bounds);
		int firstIndex = table.rowAtPoint(new Point(0, bounds.y));
		int lastIndex  = table.getRowCount() - 1;

		Rectangle rowRect = new Rectangle(0, 0,
                tableWidth,
                table.getRowHeight());
		// Rows are assumed to share one height, which already includes the margin, so the first
		// row's y is its index times that pitch.
		rowRect.y = firstIndex*rowRect.height;

		// Every remaining row is visited, but only rows whose strip meets the clip are painted.
		for (int index = firstIndex; index <= lastIndex; index++)
        {
            if (rowRect.intersects(bounds)) 
				paintRow(g, index);
            rowRect.y += rowRect.height;
        }
		g.setClip(clip);
	}

	private void paintRow(Graphics g, int rowIndex)
	{
		Rectangle rect = g.getClipBounds();
		boolean drawn = false;

		int numColumns = table.getColumnCount();
        
		for (int column = 0; column < numColumns; column++) 
		{
            Rectangle cellRect = table.getCellRect(rowIndex, column, true);
			
            // Positions the grid reports as not visible are never painted; the grid is asked with
            // 1-based positions.
            if (grid.isCellVisible(rowIndex+1,column+1))
            {
			    int realRowIndex = rowIndex;
			    int realColumn = column;
			
			    if (cellRect.intersects(rect)) 
			    {
				    drawn = true;
				    paintCell(g,cellRect,realRowIndex,realColumn);
			    } 
			    else 
			    { 
				    // Once a cell has been painted, the first visible cell outside the clip ends
				    // the row, since later columns lie further right.
				    if (drawn) break;
			    }
            }
		}
	}

	private void paintCell(Graphics g, Rectangle cellRect, 
						   int rowIndex, int columnIndex) 
	{
		int spacingHeight = table.getRowMargin();
		int spacingWidth = table.getColumnModel().getColumnMargin();
        Color c = g.getColor();
        g.setColor(table.getGridColor());
		// The outline uses the full rectangle including spacing. The renderer then gets the
		// rectangle shrunk by half the margins on each side.
		g.drawRect(cellRect.x, cellRect.y, cellRect.width-1, cellRect.height-1);
        g.setColor(c);

		cellRect.setBounds(cellRect.x + spacingWidth/2, cellRect.y + spacingHeight/2, cellRect.width - spacingWidth, cellRect.height - spacingHeight);

		TableCellRenderer renderer = table.getCellRenderer(rowIndex, columnIndex);
		Component component = table.prepareRenderer(renderer, rowIndex, columnIndex);
        
		// The renderer must be parented in rendererPane before it can be painted there, and adding
		// it once is enough.
		if (component.getParent() == null)
            rendererPane.add(component);

        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
	}
}
