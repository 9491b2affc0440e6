/*
 * Renders every MyGrid cell with one reused label. It takes the text from the cell's own data or
 * from the column's slice of the row's item string. Alignment comes from heading layout flags or
 * align codes. Heading cells are styled from the grid's heading settings, other cells through a
 * cell, row, column, default chain. Dividers are drawn as matte borders, and the cell icon is
 * placed last. Because the same component serves every cell, each call resets text, icon,
 * alignment and border so nothing carries over from the previous cell.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.VelteraBeanConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MyJTableCellRenderer extends DefaultTableCellRenderer
{
	
    private static final long serialVersionUID = 1L;
    
    MyGrid grid;
	
	MyJTableCellRenderer(MyGrid grid)
	{
		this.grid=grid;
		// Opaque so that the chosen background is painted under the text.
		setOpaque(true);		
	}
		
	/**
	 * Zero insets let the text and icon use the whole cell area, including the strip covered by
	 * the divider border.
	 */
	public Insets getInsets() 
	{
		return new Insets(0,0,0,0); 
	}
	
	public Component getTableCellRendererComponent(
		JTable table, Object value,
		boolean isSelected, boolean hasFocus,
		int row, int col)
	{				    		
		MyGridCell cell = grid.getCell(row,col);			
		MyGridColumn gridColumn = grid.getColumn(col);
		MyGridRow gridRow = grid.getRow(row);
		String text = "";
		boolean writeTextVert = false;
		
		int alignment = 0;
		int vertAlignment = 0;
		
		boolean textAsIcon = false;
		
		// A cell's own non-empty data wins. Otherwise the text comes from the row's entry in
		// grid.items, and a row past the end of items stays empty.
		if (cell != null && cell.data!=null && cell.data.length()>0)
		{
			text = cell.data;
		}
		else if (grid.items!=null && row<grid.items.length)
		{
		    text = grid.items[row];
		    
		    if (gridColumn != null)
		    {
		    	// offset of this column inside the item string
		    	int tmpIdx = 0;
		        // The column's slice starts after the len of all earlier columns. For example,
		        // lens of 5 and 3 put column 2 at offset 8, a 10-character item with len 4 then
		        // yields its last 2 characters, and an offset past the end yields empty text.
		        for (int ii=0;ii<col;ii++)
				{
		            tmpIdx+=grid.getColumn(ii).len;
				}
				
				if (tmpIdx<text.length())
				{			            
					if (tmpIdx+gridColumn.len<text.length()) 
						text = text.substring(tmpIdx,tmpIdx + gridColumn.len);
					else
						text = text.substring(tmpIdx);
				}
				else
					text = "";

		    }
		}
		
		{
			if (gridColumn != null)
			{										
				// Heading layout flags apply only to the first numColHeadings rows, and only when
				// headLayout is non-zero.
				if (grid.hasColumnHeader &&
	                row<grid.numColHeadings &&
	                gridColumn.headLayout>0)
	            {
				    // Bit 1 draws the text as an icon. Bit 2 without bit 1 draws it vertically,
				    // also as an icon; for example, 0x12 gives vertical text aligned right.
				    writeTextVert = (gridColumn.headLayout&1)!=1 && 
				  	    (gridColumn.headLayout&2)==2;
	                textAsIcon = (gridColumn.headLayout&1)==1 || writeTextVert; 
				  	
				  	
					// The horizontal flags are tested in the order 0x10 right, 4 centre, 8 left,
					// so the first one set wins. With none set, icon text is centred and plain
					// text is left-aligned.
					if ((gridColumn.headLayout&0x10)==0x10)
						alignment = SwingConstants.RIGHT;												
					else if ((gridColumn.headLayout&4)==4)
						alignment = SwingConstants.CENTER;
					else if ((gridColumn.headLayout&8)==8)
				  	    alignment = SwingConstants.LEFT;
				  	else
				  	{
				  	    if (textAsIcon)
				  	        alignment = SwingConstants.CENTER;
				  	    else	
				  	        alignment = SwingConstants.LEFT;
				  	}
				  	
				  	
				  	// 0x20 puts the content at the top and 0x40 at the bottom. Otherwise
				  	// vertAlignment stays 0, which is SwingConstants.CENTER.
				  	if ((gridColumn.headLayout&0x20)==0x20)		    
			  			vertAlignment = SwingConstants.TOP;
		  			else if ((gridColumn.headLayout&0x40)==0x40)
		  			    vertAlignment = SwingConstants.BOTTOM;							
				  }
				  else
				  {
					  // Heading cells are centred when centerHeadings is set. Other cells use the
					  // cell's align, or the column's when the cell is missing or its align is 0:
					  // 3 is right, 2 is centre and anything else is left.
					  if (grid.isHeader(row,col) && grid.centerHeadings)				    
						  alignment = SwingConstants.CENTER;
					  else							   	
					  {
						int align = 0;
						
						if (cell == null || 
							(align = cell.align)==0)
							align = gridColumn.align;
							
						if (align == 3)
							alignment = SwingConstants.RIGHT;		
						else if (align == 2)
							alignment = SwingConstants.CENTER;				
						else
							alignment = SwingConstants.LEFT;				
					  }
				  }
			} 
			else 
			{
				int align = 0;
				
				// Without a column object, only a positive cell align counts, and the default is
				// left.
				if (cell != null && (align = cell.align) > 0)
				{
					if (align == 3)
						alignment = SwingConstants.RIGHT;					
					else if (align == 2)
						alignment =  SwingConstants.CENTER;
					else
						alignment = SwingConstants.LEFT;					
				} 
				else
					alignment = SwingConstants.LEFT;
				
			}
		}		    
				
		// Heading cells take the heading font, falling back to the SwingGrid.targetHeader font.
		// Their colours fall back to the row colour pattern, and their divider colour falls back
		// from the heading colour to the grid colour to the default.
		if (grid.isHeader(row,col))
		{					        			
			setFont(grid.headingFont != null ? 
					grid.headingFont : SwingGrid.targetHeader.getFont());
	        
	        setForeground(grid.headingForeColor != null ? 
	        	grid.headingForeColor : 
				grid.getRowColorPatternForeground(row));
	
	        setBackground(grid.headingBackColor != null ? 
	        	grid.headingBackColor : 
				grid.getRowColorPatternBackground(row));
			
			Color dividerColor = grid.headingDividerColor!=null ? 
					grid.headingDividerColor :
					grid.dividerColor;	
					
			if (dividerColor==null)
	        	dividerColor = SwingGrid.defaultDividerColor;												
	        			
			// The right border width is the column's divider, or 1 without a column object, and
			// the last column gets none. Likewise, the bottom border is rowDividers except on the
			// last row.
			int divider = 0;
			if (col<grid.tableModel.getColumnCount()-1)
			{
				if (gridColumn!=null)
					divider = gridColumn.divider;
				else
					divider = 1;
			}
			
			setBorder(BorderFactory.createMatteBorder(0, 0,
                row<grid.tableModel.getRowCount()-1 ? 
                grid.rowDividers : 0, divider, dividerColor));
			
		}			    
		else
		{				
			// Each attribute is looked up on the cell first, then the row, then the column. It
			// ends with the table font or the row colour pattern.
			Font font = null;
			if (cell!=null) 
				font = cell.font; 
			if (font==null && gridRow != null)		    		
				font = gridRow.font;		    			    	    				    			
			if (font==null && gridColumn != null) 
			    font=gridColumn.font;
			if (font==null)
				font = table.getFont();
					    			
			setFont(font);
	        
	        Color back = null;
	        if (cell!=null) 
				back=cell.back; 
	        if (back==null && gridRow != null)		    		
				back=gridRow.back;		    			    	    				    			
			if (back==null && gridColumn != null) 
				back=gridColumn.back;
			if (back==null)
				back=grid.getRowColorPatternBackground(row);
					    			
			setBackground(back);
	        
	        Color fore = null;		    
	        if (cell!=null) 
	        	fore=cell.fore; 
	        if (fore==null && gridRow != null)		    		
				fore=gridRow.fore;		    			    	    				    			
			if (fore==null && gridColumn != null) 
			    fore=gridColumn.fore;
	        if (fore==null)
				fore=grid.getRowColorPatternForeground(row);		    			    					    					    			
			
			setForeground(fore);
			
			int divider = 0;
			if (col<grid.tableModel.getColumnCount()-1)
			{
				if (gridColumn!=null)
					divider = gridColumn.divider;
				else
					divider = 1;
			}
			
			// Same divider widths as heading cells, but the colour is the grid's divider colour or
			// the default.
			setBorder(BorderFactory.createMatteBorder(0, 0,
				row<grid.tableModel.getRowCount()-1 ? 
            	grid.rowDividers : 0, divider, grid.dividerColor != null ? 
					grid.dividerColor : SwingGrid.defaultDividerColor));			                                    												        		    
		}						    			
		
		ImageIcon icon = null;
		boolean bitmapTrailing = false;
		if (cell != null)
		{
			icon = cell.icon;
			bitmapTrailing = cell.bitmapTrailing;
		}
		
		setHorizontalAlignment(alignment);
		setVerticalAlignment(vertAlignment);
				
		// Text drawn as an icon is cleared from the label and rendered by getTextIcon, with mode 4
		// for vertical text and 2 otherwise.
		if (textAsIcon)
		{
			setText("");
			Icon textIcon = VelteraBeanConstants.getTextIcon(this,text,
			        writeTextVert ? 4 : 2);
			if (icon!=null)
			{
				// bitmapTrailing flips the position code passed to getGraphTextIcon, and vertical
				// text swaps the codes used for horizontal text.
				int textPos;
				if (bitmapTrailing)
					textPos = writeTextVert ? 3 : 1;
				else
					textPos = writeTextVert ? 1 : 3;								   
									   
				setIcon(VelteraBeanConstants.getGraphTextIcon(icon,textIcon,textPos));
			}
			else								
				setIcon(textIcon);
		}
		else
		{
			// The icon sits before the text unless bitmapTrailing is set. Clearing the icon when
			// the cell has none keeps a previous cell's icon from showing.
			setText(text);
			if (icon != null)
			{
				setIcon(icon);	    
				if (bitmapTrailing)
					setHorizontalTextPosition(LEADING);
				else
					setHorizontalTextPosition(TRAILING);				
			}
			else
			{
				setIcon(null);					
				setHorizontalTextPosition(TRAILING);
			}    
		}
				
		return this;				
	}			
	
}
