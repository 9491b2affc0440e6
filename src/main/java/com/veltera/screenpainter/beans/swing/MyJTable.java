/*
 * Makes a JTable aware of MyGrid cell spans. getCellRect widens and heightens a cell by the spans
 * the grid reports, point lookups consult the grid's visibility, and every cell shares the grid's
 * renderer. MyGrid takes 1-based positions, so each call adds one to the table's row and column.
 * Selection changes repaint row rectangles that follow the widened cell shapes.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.TableUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MyJTable extends JTable
{
    private static final long serialVersionUID = 1L;
    
    MyGrid grid;
	
	MyJTable(
		TableModel model,
		MyGrid grid 
	)
	{
		super(model); this.grid=grid;		
	}

	/**
	 * When a grid is attached, every cell uses its single tableRenderer, heading rows included and
	 * whatever the column.
	 */
	public TableCellRenderer getCellRenderer(
			int row, int column) 
	{
		if (grid != null)
			return grid.tableRenderer;
		return super.getCellRenderer(row, column);						
	}	
	
	
	/**
	 * JTable's constructor installs the UI before grid is assigned, so the null check sends that
	 * first call to the default UI. After that, msui is used only when the grid has spans, an msui
	 * exists and the Windows look and feel is active.
	 */
	public void setUI(TableUI ui)
	{	  		
		if (grid!=null && grid.hasRowColSpan &&					    		     
		    grid.msui!=null && MyGrid.isWindowsLaf())  
		    super.setUI(grid.msui);
		else
			super.setUI(ui);
    }
    
	public Rectangle getCellRect(
		final int row, final int column, boolean includeSpacing) 
	{
        Rectangle r = super.getCellRect(row,column,includeSpacing);
        
        // Out-of-range positions keep the plain JTable rectangle, and no span is applied.
        if (row<0 || column<0 ||
			getRowCount()<=row || getColumnCount()<=column)
		    return r;
		
		// getColRowSpan returns {column span, row span}. Without a grid, every cell spans one
		// column and one row.
		int colRowSpan[] = new int[] {1,1}; 
		if (grid!=null)
			colRowSpan = grid.getColRowSpan(column+1,row+1);
		int index = 0;        
        int margin = getColumnModel().getColumnMargin();

        Rectangle cellFrame = new Rectangle();
        // Every row is taken to be rowHeight plus rowMargin high, so y and height come from
        // multiplication rather than from per-row heights.
        int rowHeight = this.rowHeight + rowMargin;
        cellFrame.y = row * rowHeight;
        cellFrame.height = colRowSpan[1]*rowHeight;
		Enumeration enumeration = 
			getColumnModel().getColumns();
        
        // Summing the widths of the columns before the target gives x. The loop stops with width
        // set to the target column's own width and the enumeration positioned just after it.
        while (enumeration.hasMoreElements()) 
        {
            TableColumn aColumn = (TableColumn)enumeration.nextElement();
            cellFrame.width = aColumn.getWidth() + margin;
            if (index == column)  
            	break;
            cellFrame.x += cellFrame.width;
            index++;
        }                
		
		// widen the cell over the spanned columns
		for (int i = 0; i <= colRowSpan[0]-2 && 
			 	 enumeration.hasMoreElements(); i++) 
		{ 
			// With a column span of 3, this adds the next two columns' widths. It stops early if
			// the table runs out of columns.
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
			cellFrame.width += aColumn.getWidth() + margin;
		}
        
        // Without spacing, the frame is inset by half the intercell spacing on each side; for
        // example, a spacing of 2 moves x by 1 and shrinks the width by 2.
        if (!includeSpacing) 
        {
            Dimension spacing = getIntercellSpacing();
			cellFrame.setBounds(cellFrame.x + spacing.width / 2, 
				  				cellFrame.y + spacing.height / 2,
				  				cellFrame.width - spacing.width,
								cellFrame.height - spacing.height);
        }
		return cellFrame;
	}
	
	/**
	 * Returns {row, column} for a point, or {-1,-1} when y falls outside the rows. When the grid
	 * reports the cell at the point as not visible, both indices are offset by the spans the grid
	 * reports for that position.
	 */
	private int[] rowColumnAtPoint(Point point)
	{
		int row = -1,col = -1;				
		int rowHeight = this.rowHeight + rowMargin;
		// The row comes from integer division by the uniform row pitch; for example, y 45 with a
		// pitch of 20 gives row 2.
		row = point.y/rowHeight;
		if (row>=0 && getRowCount()>row)
		{
			col = getColumnModel().getColumnIndexAtX(point.x);
			
			if (grid!=null && grid.isCellVisible(row+1,col+1))
				return new int[]{row,col};							

			int colRowSpan[] = null;
			if (grid!=null)
				colRowSpan = grid.getColRowSpan(col+1,row+1);
			else
				colRowSpan = new int[] {1,1};												
			
			return new int[]{row+colRowSpan[1],col+colRowSpan[0]};	
		}
		return new int[] {-1,-1};
	}
	
	public int rowAtPoint(Point point) 
	{
		return rowColumnAtPoint(point)[0];
	}

	public int columnAtPoint(Point point) 
	{
		return rowColumnAtPoint(point)[1];
	}
	
    /**
     * Any change to the column selection repaints the whole table rather than a region.
     */
    public void columnSelectionChanged(ListSelectionEvent e) 
    {
        repaint();
    }
    
    /**
     * Repaints the union of the rectangles of the first and last changed rows across every column.
     * It uses the span-aware getCellRect so widened cells are fully covered, and the bounding box
     * also covers every row in between.
     */
    public void valueChanged(ListSelectionEvent e) 
    {
        int firstIndex = e.getFirstIndex();
        int lastIndex = e.getLastIndex();
        
        if (firstIndex == -1 && lastIndex == -1)
        {
            repaint();
        }

        Rectangle dirtyRegion = getCellRect(firstIndex, 0, false);
        int numCols = getColumnCount();
        int index=firstIndex;
        for (int i=0; i < numCols; i++) 
        {
            dirtyRegion.add(getCellRect(index, i, false));
        }
        
        index=lastIndex;
        for (int i=0; i < numCols; i++) 
        {
            dirtyRegion.add(getCellRect(index, i, false));
        }
                        
        repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
    }
			    	
}
