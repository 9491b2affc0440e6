/*
 * Adapts the grid bean's design properties to a Swing MyGrid, which is held as the wrapped
 * component. Each public setter stores the value through AbstractGrid, then converts it (palette
 * colors, fonts, character counts) and pushes it to the grid. Pixel sizes come from
 * computeFontSize, which fills myfontWidth and myfontHeight from the grid's font metrics. Column
 * widths, row height, heading height and cell icons all depend on those sizes, so font, padding
 * and size changes recompute them before rebuilding. refreshComponent reapplies every stored list
 * in one pass.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.GridRowSetting;
import com.veltera.screenpainter.beans.types.GridRowSettingList;
import com.veltera.screenpainter.beans.types.ItemSetting;
import com.veltera.screenpainter.beans.types.ItemSettingList;
import com.veltera.screenpainter.beans.types.RowColorPatternSetting;
import com.veltera.screenpainter.beans.types.RowColorPatternSettingList;
import com.veltera.screenpainter.beans.types.SearchPanel;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

public class SwingGrid extends AbstractGrid {

	private static final long serialVersionUID = 1L;

	static JTableHeader targetHeader = new JTableHeader();
	/**
	 * Both are created once at class load and shared by every instance; the divider default is
	 * whatever background a new JPanel gets from the current look and feel.
	 */
	static Color defaultDividerColor = new JPanel().getBackground();
	
	private MyGrid grid;
	
	public SwingGrid() {
		super(new MyGrid());
	}

	protected void initializeComponent() {
		// grid is assigned before super.initializeComponent so that the overridden setters, which
		// all dereference grid, find it set if they are invoked from there.
		grid = (MyGrid) getComponent();
		super.initializeComponent();
	}

	public void setBorder(BorderStyle brdr) {
		super.setBorder(brdr);
		// Value 0 draws only a 1-pixel black top and left edge, 2 removes the border, and every
		// other value gets the line border built from the color and widths properties.
		switch (brdr.getValue()) {
		case BorderStyle._3_D:
			grid.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, Color.black));
			break;
		case BorderStyle.NO_BOX:
			grid.setBorder(null);
			break;
		default:
			setLineBorder();
			break;
		}
	}
	
	public void setBorderColor(ForegroundColorType borderColor) {
		super.setBorderColor(borderColor);
		// Only the line-border styles 1 and 3 use the border color, so other styles keep their
		// border untouched.
		int val = getBorder().getValue();
		if (val == BorderStyle.BOXED || val == BorderStyle.NONE) {
			setLineBorder();
		}
	}

	public void setBorderWidths(BorderWidths borderWidths) {
		super.setBorderWidths(borderWidths);
		int val = getBorder().getValue();
		if (val == BorderStyle.BOXED || val == BorderStyle.NONE) {
			setLineBorder();
		}
	}
	/**
	 * Falls back to black when no border color is set or the palette yields none. Non-default
	 * widths give a matte border with per-side pixel widths in top, left, bottom, right order;
	 * otherwise a uniform 1-pixel line border is used.
	 */
	private void setLineBorder() {
		Color color = null;
		if (getBorderColor() != null) {
			color = getBorderColor().getForegroundColor(getPalette());
		}
		if (color == null) {
			color = Color.black;
		}
		BorderWidths widths = getBorderWidths();
		Border border = null;
		if (widths != null && !widths.isDefault()) {
			border = BorderFactory.createMatteBorder(widths.getTop(), widths.getLeft(), widths.getBottom(), widths.getRight(), color);
		} else {
			border = BorderFactory.createLineBorder(color);
		}
		grid.setBorder(border);
	}
	
	public void refreshComponent() {
		super.refreshComponent();
		// Cell settings go first because they measure the font if it was never measured; a
		// negative row count is passed as 1, as in setRowSettings.
		intSetCellSettings(getCellSettings());
		intSetColumnSettings(getColumnSettings());
		intSetRowSettings(getRowSettings(), getNumRows() >= 0 ? getNumRows() : 1);
		setRecordToAdd(getRecordToAdd());
		
		updateColumnHeadingsRowHeight();
		setRowColorPatterns(getRowColorPatterns());
	}
	
	private void updateColumnHeadingsRowHeight() {
		grid.updateColumnHeadingsRowHeight(myfontHeight);
	}
	
	public void setVScroll(boolean scroll) {
		super.setVScroll(scroll);
		grid.setVScroll(scroll);
	}
	
	public void setCenteredHeadings(boolean centeredHeadings) {
		super.setCenteredHeadings(centeredHeadings);
		grid.setCenterHeadings(centeredHeadings);
	}
	
	public void setVPadding(int vPadding) {
		super.setVPadding(vPadding);
		computeFontSize();
		// Row height is the padded font height plus the divider line thickness, e.g. 20 + 1 = 21
		// pixels.
		grid.setRowHeight(myfontHeight + getRowDividers());
		updateColumnHeadingsRowHeight();
	}
	
	public void setVirtualWidth(int virtualwidth) {
		super.setVirtualWidth(virtualwidth);
		// Column widths are bounded by the virtual width, so the columns are rebuilt.
		intSetColumnSettings(getColumnSettings());
	}
	
	public void setColumnHeadings(boolean columnHeadings) {
		super.setColumnHeadings(columnHeadings);
		grid.setColumnHeader(columnHeadings);
		updateColumnHeadingsRowHeight();
	}
	
	public void setHScroll(boolean hScroll) {
		super.setHScroll(hScroll);
		grid.setHScroll(hScroll);
		// The last column's width depends on horizontal scrolling when no virtual width is set.
		intSetColumnSettings(getColumnSettings());
	}
	
	public void setPaged(boolean paged) {
		super.setPaged(paged);
		grid.setPaged(paged);
	}
	
	public void setRowHeadings(boolean rowHeadings) {
		super.setRowHeadings(rowHeadings);
		grid.setRowHeader(rowHeadings);
	}
	
	public void setTiledHeadings(boolean tiledHeadings) {
		super.setTiledHeadings(tiledHeadings);
	}


	public void setDividerColor(ForegroundColorType color) {
		super.setDividerColor(color);
		grid.setDividerColor(color.getForegroundColor(palette));
	}

	public void setEndColor(BackgroundColorType color) {
		super.setEndColor(color);
		grid.setEndColor(color.getBackgroundColor(palette));
	}

	public void setRowDividers(int lineSize) {
		super.setRowDividers(lineSize);
		grid.setRowDividers(lineSize);
		computeFontSize();
		// The divider thickness is part of each row's height, so the height is recomputed with the
		// new value.
		grid.setRowHeight(myfontHeight + getRowDividers());
		updateColumnHeadingsRowHeight();
	}

	public void setRowColorPatterns(RowColorPatternSettingList rowColorPatterns) {
		super.setRowColorPatterns(rowColorPatterns);
		// Builds parallel arrays, one background and one foreground per pattern entry in list
		// order, both taken from the same ColorType.
		Color[] colors = new Color[rowColorPatterns.getSettingCount()];
		Color[] fColors = new Color[rowColorPatterns.getSettingCount()];
		for (int i = 0; i < colors.length; i++) {
			ColorType ct = ((RowColorPatternSetting) rowColorPatterns.getSettingAt(i)).getColor();
			colors[i] = ct.getBackgroundColor(palette);
			fColors[i] = ct.getForegroundColor(palette);
		}
		grid.setRowColorPatterns(colors, fColors);
	}


	public void setRecordToAdd(ItemSettingList recordToAdd) {
		super.setRecordToAdd(recordToAdd);
		// The items passed to the grid are the entries' data strings in list order.
		String[] items = new String[recordToAdd.getSettingCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = ((ItemSetting)recordToAdd.getSettingAt(i)).getData();
		}
		grid.setItems(items);
	}

	public void setHeadingColor(ColorType headingColor) {
		super.setHeadingColor(headingColor);
		grid.setHeadingColor(headingColor.getForegroundColor(palette), headingColor.getBackgroundColor(palette));
	}

	public void setHeadingBackgroundColor(BackgroundColorType headingBackgroundColor) {
		super.setHeadingBackgroundColor(headingBackgroundColor);
		grid.setHeadingBackColor(headingBackgroundColor.getBackgroundColor(palette));
	}

	public void setHeadingForegroundColor(ForegroundColorType headingForegroundColor) {
		super.setHeadingForegroundColor(headingForegroundColor);
		grid.setHeadingForeColor(headingForegroundColor.getForegroundColor(palette));
	}
	public void setHeadingDividerColor(ForegroundColorType headingDividerColor) {
		super.setHeadingDividerColor(headingDividerColor);
		grid.setHeadingDividerColor(headingDividerColor.getForegroundColor(palette));
	}

	public void setHeadingFont(FontType headingFont) {
		super.setHeadingFont(headingFont);
		grid.setHeadingFont(headingFont.getFont());
	}

	public void setNumRows(int numRows) {
		// The old count is read before super.setNumRows replaces it, and negatives count as 1 on
		// both sides. A change from -1 to 1 therefore leaves the rows untouched, while 1 to 5
		// rebuilds them with 5 as the rolling limit.
		int oldNumRows = getNumRows();
		if (oldNumRows < 0) {
			oldNumRows = 1;
		}
		super.setNumRows(numRows);
		if (numRows < 0) {
			// a negative row count is shown as a single row
			numRows = 1;
		}
		GridRowSettingList rs = getRowSettings();
		if (numRows - oldNumRows != 0) {
			intSetRowSettings(rs, numRows);
		}
	}

	public void setNumColHeadings(int numColHeadings) {
		super.setNumColHeadings(numColHeadings);
		grid.setNumColHeadings(numColHeadings);
		updateColumnHeadingsRowHeight();
	}

	public void setNumRowHeadings(int numRowHeadings) {
		super.setNumRowHeadings(numRowHeadings);
		grid.setNumRowHeadings(numRowHeadings);
	}

	public void setRowHeadingLineHeight(float lines) {
		super.setRowHeadingLineHeight(lines);
		grid.setRowHeadingLineHeight(lines);
		updateColumnHeadingsRowHeight();
	}

	public void setCellSettings(GridCellSettingList cellSettings) {
		super.setCellSettings(cellSettings);
		intSetCellSettings(cellSettings);
	}

	/**
	 * Per-character width and padded text height in pixels, filled by computeFontSize; 0 means not
	 * yet measured, which intSetColumnSettings and intSetCellSettings check.
	 */
	private int myfontWidth, myfontHeight;

	public void setLines(float lines) {
		super.setLines(lines);
		updateColumnHeadingsRowHeight();
	}
	public void setLinesPixels(float pixels) {
		super.setLinesPixels(pixels);
		updateColumnHeadingsRowHeight();
	}
	public void setSize(float lines) {
		super.setSize(lines);
		// Without a virtual width the last column fills the component size, so the columns are
		// rebuilt.
		intSetColumnSettings(getColumnSettings());
		updateColumnHeadingsRowHeight();
	}
	public void setSizePixels(int pixels) {
		super.setSizePixels(pixels);
		intSetColumnSettings(getColumnSettings());
		updateColumnHeadingsRowHeight();
	}
	public void setFont(FontType font) {
		super.setFont(font);
		computeFontSize();
		// Width and height are measured again before the columns and the row height use them.
		intSetColumnSettings(getColumnSettings());
		grid.setRowHeight(myfontHeight + getRowDividers());
		updateColumnHeadingsRowHeight();
	}

	private void computeFontSize() {
		FontMetrics fm = grid.getMetrics();
		  // Character width is the pixel width of this digit string divided by 10. The height adds
		  // getVPadding percent of the font height: with a height of 16 and padding of 25, 16 * 25
		  // / 100 = 4, giving myfontHeight 20.
		  String name = "01234567890";
		  int stringLen = fm.stringWidth(name);
		  myfontWidth = stringLen / 10;
		float vPad = (fm.getHeight() * getVPadding()) / 100;
		myfontHeight = (int) (fm.getHeight() + vPad);
	}

	public void setColumnSettings(GridColumnSettingList columnSettings) {
		super.setColumnSettings(columnSettings);
		intSetColumnSettings(columnSettings);
	}

	/**
	 * Converts each column's width in characters to pixels with myfontWidth, measuring the font
	 * first if that was never done; a null list leaves the grid's columns unchanged.
	 */
	protected void intSetColumnSettings(GridColumnSettingList columnSettings) {
		if (columnSettings == null) {
			return;
		}
		int ncols = columnSettings.getSettingCount();
		MyGridColumn[] cols = new MyGridColumn[ncols];
		if (myfontWidth == 0) {
			computeFontSize();
		}
		int totWidth = 0;
		int vw = getVirtualWidth();
		// The fit test runs before a column is added, so the column that crosses the limit is
		// still taken. With a virtual width of 20 and four columns of 8, the first three are taken
		// (total 24) and the fourth is dropped; a virtual width of 0 takes them all.
		int j = 0;
		// only the columns that fit in the virtual width are taken
		for (; j < ncols && ((vw == 0) || ((vw  - totWidth) >= 0)); j++) {
			GridColumnSetting columnSetting = (GridColumnSetting) columnSettings.getSettingAt(j);
			totWidth += columnSetting.getDisplayColumn();
			Color backColor = null;
			Color foreColor = null;
			// A column's own background or foreground setting wins over its combined color;
			// disabled settings are skipped, and null is passed when neither applies.
			if (columnSetting.getBackgroundColor() != null && !columnSetting.getBackgroundColor().isDisabled()) {
				backColor = columnSetting.getBackgroundColor().getBackgroundColor(palette);
			} else if (columnSetting.getColor() != null && !columnSetting.getColor().isDisabled()) {
				backColor = columnSetting.getColor().getBackgroundColor(palette);
			}
			if (columnSetting.getForegroundColor() != null && !columnSetting.getForegroundColor().isDisabled()) {
				foreColor = columnSetting.getForegroundColor().getForegroundColor(palette);
			} else if (columnSetting.getColor() != null && !columnSetting.getColor().isDisabled()) {
				foreColor = columnSetting.getColor().getForegroundColor(palette);
			}
				cols[j] = new MyGridColumn(j + 1, columnSetting.getDisplayColumn() * myfontWidth, columnSetting.getDivider(), 
						foreColor,
						backColor, 
						columnSetting.getFont() != null ? columnSetting.getFont().getFont() : null, 
								columnSetting.getDataColumn(), columnSetting.getAlignmentExt().getValue(), columnSetting.getHeadingLayout());
		}
		
		if (j > 0) {
			int last = j - 1;
			GridColumnSetting columnSetting =(GridColumnSetting) columnSettings.getSettingAt(last);
			MyGridColumn col = cols[last];

			col.len = 10000;

			boolean hsc = isHScroll();

			// the last column fills the space left by the preceding ones
			int prevWidth = totWidth - columnSetting.getDisplayColumn();
			// prevWidth never exceeds a nonzero virtual width, because a column is only added
			// while the total fits, so the difference is never negative then. In the example
			// above, 24 - 8 = 16, and the last column gets 20 - 16 = 4 characters.
			int diff4lastcol = vw - prevWidth;
			int lastcolw = col.width;
			if (diff4lastcol > 0) {
				lastcolw = diff4lastcol * myfontWidth;
			} else if (vw == 0) {
				if (hsc) {
					lastcolw = 10 * myfontWidth;
				} else {
					lastcolw = (int) getSizePixels() - (prevWidth * myfontWidth) - 
							columnSetting.getDivider();
				}
			}

			col.width = lastcolw;

			// cols was sized for every setting, so when columns were dropped it is cut to the j
			// filled entries and no null slots reach the grid.
			if (j < ncols) {
				MyGridColumn[] ncols2 = new MyGridColumn[j];
				System.arraycopy(cols, 0, ncols2, 0, ncols2.length);
				cols = ncols2;
			}
		}
		
		grid.setColumns(cols);
		updateColumnHeadingsRowHeight();
	}

	public void setRowSettings(GridRowSettingList rowSettings) {
		super.setRowSettings(rowSettings);
		intSetRowSettings(rowSettings, getNumRows() >= 0 ? getNumRows() : 1);
	}

	/**
	 * maxRolling is handed to the grid with the row list; each row keeps its own row index rather
	 * than its list position.
	 */
	protected void intSetRowSettings(GridRowSettingList rowSettings, int maxRolling) {
		int nRows = rowSettings.getSettingCount();
		MyGridRow[] rows = new MyGridRow[nRows];
		GridRowSetting[] gridRows = new GridRowSetting[nRows];
		rowSettings.toArray(gridRows);
		for (int i = 0; i < nRows; i++) {
			Color backColor = null;
			Color foreColor = null;
			// Same color precedence as for columns.
			if (gridRows[i].getBackgroundColor() != null && !gridRows[i].getBackgroundColor().isDisabled()) {
				backColor = gridRows[i].getBackgroundColor().getBackgroundColor(palette);
			} else if (gridRows[i].getColor() != null && !gridRows[i].getColor().isDisabled()) {
				backColor = gridRows[i].getColor().getBackgroundColor(palette);
			}
			if (gridRows[i].getForegroundColor() != null && !gridRows[i].getForegroundColor().isDisabled()) {
				foreColor = gridRows[i].getForegroundColor().getForegroundColor(palette);
			} else if (gridRows[i].getColor() != null && !gridRows[i].getColor().isDisabled()) {
				foreColor = gridRows[i].getColor().getForegroundColor(palette);
			}
			rows[i] = new MyGridRow(gridRows[i].getRowIndex(),
					foreColor,
					backColor, 
					gridRows[i].getFont() != null ? gridRows[i].getFont().getFont() : null);
		}
		grid.setRows(rows, maxRolling);
	}

	protected void intSetCellSettings(GridCellSettingList cellSettings) {
		// Cell icons are scaled to myfontHeight, so the metrics must be measured first.
		if (myfontHeight == 0) {
			computeFontSize();
		}
		int nCells = cellSettings.getSettingCount();
		MyGridCell[] cells = new MyGridCell[nCells];
		GridCellSetting[] gridCells = new GridCellSetting[nCells];
		cellSettings.toArray(gridCells);
		int i = 0;
		boolean rsOrCs = false;
		for (GridCellSetting cellSetting : gridCells) {
			ImageIcon bmap = null;
			if (cellSetting.getBitmap() != null) {
				int toIcon = cellSetting.getBitmapNumber();
				// Bitmap numbers below 1 are raised to 1.
				if (toIcon < 1) toIcon = 1;
				bmap = VelteraBeanConstants.getIcon(cellSetting.getBitmap().getImage(), toIcon, cellSetting.getBitmapWidth(), myfontHeight);
			}
			Color backColor = null;
			Color foreColor = null;
			// Same color precedence as for columns and rows.
			if (cellSetting.getBackgroundColor() != null && !cellSetting.getBackgroundColor().isDisabled()) {
				backColor = cellSetting.getBackgroundColor().getBackgroundColor(palette);
			} else if (cellSetting.getColor() != null && !cellSetting.getColor().isDisabled()) {
				backColor = cellSetting.getColor().getBackgroundColor(palette);
			}
			if (cellSetting.getForegroundColor() != null && !cellSetting.getForegroundColor().isDisabled()) {
				foreColor = cellSetting.getForegroundColor().getForegroundColor(palette);
			} else if (cellSetting.getColor() != null && !cellSetting.getColor().isDisabled()) {
				foreColor = cellSetting.getColor().getForegroundColor(palette);
			}
				cells[i++] = new MyGridCell(cellSetting.getY(), cellSetting.getX(), cellSetting.getRowsSpan(), cellSetting.getColumnsSpan(),
						foreColor,
						backColor,
						cellSetting.getFont() != null ? cellSetting.getFont().getFont() : null, bmap, cellSetting.getBitmapTrailing() != 0, cellSetting.getAlignmentExt().getValue(), cellSetting.getData());
			// rsOrCs records whether any cell spans more than one row or column, and it is passed
			// to the grid with the cells.
			rsOrCs |= cellSetting.getRowsSpan() > 1 || cellSetting.getColumnsSpan() > 1;
		}
		grid.setCells(cells, rsOrCs);
	}

	public void setSearchPanel(SearchPanel searchPanel) {
		super.setSearchPanel(searchPanel);
		// The search panel is shown only when the setting's value is 2.
		grid.setSearchPanelVisible(searchPanel.getValue() == SearchPanel.ALWAYS);
	}
}
