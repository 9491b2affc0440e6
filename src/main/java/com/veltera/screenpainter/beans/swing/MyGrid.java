/*
 * Shows a grid as a JTable with no header inside a scroll pane, with rows, columns, cells and
 * styles set through package-level setters and read back by the table, renderer and UI classes it
 * creates, each given this grid. MyGridRow and MyGridCell use 1-based indices while the table is
 * 0-based, so getRow and getCell add one. Spanning cells mark the cells they cover as "col,row"
 * keys. Vertical scrolling and paging exclude each other: turning one on turns the other off. The
 * search panel and page buttons are built once and only added when switched on.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MyGrid extends JPanel {
	private static final long serialVersionUID = 1L;
	DefaultTableModel tableModel;
	JScrollPane scrollPane;
	boolean hasColumnHeader;
	boolean hasRowHeader;
	Color headingBackColor;
	Color headingForeColor;
	Color dividerColor;
	Color endColor;
	Color headingDividerColor;
	/**
	 * Kept at 1 or more by setNumColHeadings.
	 */
	int numColHeadings = 1;
	int numRowHeadings = 1;
	boolean centerHeadings;
	JTable table;
	Font headingFont;
	boolean paged;
	boolean vscroll;
	boolean hscroll;
	JPanel buttonPanel;
	Color background;
	Color foreground;
	int rowDividers = 1;
	/**
	 * Multiplier for heading row height; values of 1 or less are ignored.
	 */
	float rowHeadingLineHeight;
	MyGridColumn[] columns;
	MyGridRow[] rows;
	/**
	 * Holds "col,row" keys, 1-based, of cells hidden under a spanning cell; the spanning cell's
	 * own key is never added.
	 */
	HashSet coveredCells = new HashSet();
	MyGridCell[] cells;
	boolean hasRowColSpan;
	String[] items;
	Color[] rowColorPatternsBack;
	Color[] rowColorPatternsFore;
	boolean searchPanelVisible;
	JPanel searchPanel;
	TableCellRenderer tableRenderer;
	MyJTableUI msui;
	
	/**
	 * Grid lines and spacing are off, so the table draws no lines between cells; both scrollbars
	 * start off to match vscroll and hscroll.
	 */
	MyGrid() {
		super(new BorderLayout());
		tableModel = new DefaultTableModel();
		table = new MyJTable(tableModel, this);
		tableRenderer = new MyJTableCellRenderer(this);
		table.setTableHeader(null);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   		table.setShowGrid(false);
    	table.setShowHorizontalLines(false);
    	table.setShowVerticalLines(false);
    	table.setIntercellSpacing(new Dimension(0, 0));
		scrollPane = new JScrollPane(table, 
							  JScrollPane.VERTICAL_SCROLLBAR_NEVER, 
							  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		searchPanel = new JPanel(new BorderLayout(2,0));
		JComboBox comboBox = new JComboBox();
		comboBox.setEditable(true);
		searchPanel.add(comboBox, BorderLayout.CENTER);
		JPanel panel = new JPanel(new GridLayout(1,2,2,0));
		JButton button = new JButton(new ImageIcon(getClass().getResource("cleanfind.png")));
		button.setMargin(new Insets(1,1,1,1)); button.setIconTextGap(0);
		panel.add(button);
		button = new JButton(new ImageIcon(getClass().getResource("vV2.png")));
		button.setMargin(new Insets(1,1,1,1)); button.setIconTextGap(0);
		panel.add(button);
		searchPanel.add(panel, BorderLayout.EAST);
		// Made as wide as the vertical scrollbar would be.
		buttonPanel = new JPanel(new GridLayout(4,1)) {
			public Dimension getPreferredSize() {
				Dimension dim = super.getPreferredSize();
				dim.width = scrollPane.getVerticalScrollBar().getPreferredSize().width;
				return dim;
			}
		};
		String[] buttonIcons = new String[] {"prev.gif","prevpage.gif", 
											 "nextpage.gif", "next.gif"};
		for (int i = 0; i < buttonIcons.length; i++) {
			buttonPanel.add(new JButton(new ImageIcon(getClass().getResource(buttonIcons[i]))));
		}
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Example: a cell at column 2, row 3 with colSpan 2 covers "3,3", so column 3, row 3 is not
	 * visible.
	 */
	boolean isCellVisible(int rowIndex, int colIndex) {
		if (isOutOfBounds(rowIndex, colIndex)) {
			return false;
		}
		return !coveredCells.contains("" + colIndex + "," + rowIndex);
	}

	/**
	 * Indices are 1-based: with 5 rows, row 0 and row 6 are out of bounds and row 5 is in.
	 */
	boolean isOutOfBounds(int rowIndex, int colIndex) {
		if (rowIndex <= 0  || tableModel.getRowCount() < rowIndex
			|| colIndex <= 0 || tableModel.getColumnCount() < colIndex) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns {colSpan, rowSpan} of the first cell at that position, or {1, 1} when none matches.
	 */
	int[] getColRowSpan(int colIndex, int rowIndex) {
		if (cells != null) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i].colIndex == colIndex && cells[i].rowIndex == rowIndex) {
					return new int[] {cells[i].colSpan, cells[i].rowSpan};
				}
			}
		}
		return new int[] {1, 1};
	}

	void setSearchPanelVisible(boolean searchPanelVisible) {
		if (this.searchPanelVisible != searchPanelVisible) {
			if (searchPanelVisible) {
				showSearchPanel();
			} else {
				hideSearchPanel();
			}
			this.searchPanelVisible = searchPanelVisible;
		}
	}
	
	private void showSearchPanel() {
		add(searchPanel, BorderLayout.NORTH);
		doLayout();
	}

	private void hideSearchPanel() {
		remove(searchPanel);
		doLayout();
	}

	/**
	 * Example: rowHeadingLineHeight 1.5, height 20 and one heading gives row 0 a height of 30 and
	 * every other row 20.
	 */
	void updateColumnHeadingsRowHeight(int height) {
		for (int row = 0, size = table.getRowCount(); row < size; row++) {
			if (hasColumnHeader && !(rowHeadingLineHeight <= 1) && row < numColHeadings) {
				table.setRowHeight(row, Math.round(rowHeadingLineHeight * height));
			} else {
				table.setRowHeight(row, height);
			}
		}
	}
	
	void setRowHeadingLineHeight(float rowHeadingLineHeight) {
		this.rowHeadingLineHeight = rowHeadingLineHeight;
	}

	public Color getBackground() {
		return background != null ? background 
								  : super.getBackground();
	}

	public Color getForeground() {
		return foreground != null ? foreground 
								  : super.getForeground();
	}
	
	/**
	 * The JPanel constructor can call this before scrollPane and table exist, so the value then
	 * goes to the panel itself.
	 */
	public void setBackground(Color background) {
		this.background = background;
		if (scrollPane != null) {
			table.setBackground(background);
		} else {
			super.setBackground(background);
		}
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
		if (scrollPane != null) {
			table.setForeground(foreground);
		} else {
			super.setForeground(foreground);
		}
	}

	FontMetrics getMetrics() {
		return table.getFontMetrics(table.getFont());
	}

	/**
	 * 0-based: with one heading row, only rowIndex 0 counts as a row header.
	 */
	boolean isHeader(int colIndex, int rowIndex) {
		return hasRowHeader && rowIndex < numRowHeadings
			   || hasColumnHeader && colIndex < numColHeadings;
	}

	/**
	 * Colors repeat by row: three colors put row 4 on index 1. Heading rows keep the table
	 * background when a heading color is set.
	 */
	Color getRowColorPatternBackground(int row) {
		if (rowColorPatternsBack == null || rowColorPatternsBack.length == 0) {
			return table.getBackground();
		}
		if (hasColumnHeader && headingBackColor != null && row < numColHeadings) {
			return table.getBackground();
		}
		return rowColorPatternsBack[row % rowColorPatternsBack.length];
	}
	
	Color getRowColorPatternForeground(int row) {
		if (rowColorPatternsFore == null || rowColorPatternsFore.length == 0) {
			return table.getForeground();
		}
		if (hasColumnHeader && headingForeColor != null && row < numColHeadings) {
			return table.getForeground();
		}
		return rowColorPatternsFore[row % rowColorPatternsFore.length];
	}
	
	MyGridColumn getColumn(int index) {
		if (columns != null && index >= 0 && index < columns.length) {
			return columns[index];
		}
		return null;
	}
	
	/**
	 * Maps the 0-based row to the 1-based MyGridRow index; rows must have been set by setRows.
	 */
	MyGridRow getRow(int index) {
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].index == index + 1) {
				return rows[i];
			}
		}
		return null;
	}
	
	MyGridCell getCell(int row, int col) {
		if (cells != null) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i].rowIndex == row + 1 && cells[i].colIndex == col + 1) {
					return cells[i];
				}
			}
		}
		return null;
	}

	/**
	 * The field is set before calling setPaged, so that call does not turn scrolling back off.
	 */
	void setVScroll(boolean vscroll) {
		if (this.vscroll != vscroll) {
			this.vscroll = vscroll;
			if (this.vscroll) {
				if (paged) {
					setPaged(false);
				}
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			} else {
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			}
			doLayout();
		}
	}

	void setHScroll(boolean hscroll) {
		if (this.hscroll != hscroll) {
			this.hscroll = hscroll;
			scrollPane.setHorizontalScrollBarPolicy(this.hscroll ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS :
																   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			doLayout();
		}
	}

	void setColumnHeader(boolean hasColumnHeader) {
		if (this.hasColumnHeader != hasColumnHeader) {
			this.hasColumnHeader = hasColumnHeader;
			repaint();
		}
	}

	void setRowHeader(boolean hasRowHeader) {
		if (this.hasRowHeader != hasRowHeader) {
			this.hasRowHeader = hasRowHeader;
			repaint();
		}
	}

	void setDividerColor(Color dividerColor) {
		this.dividerColor = dividerColor;
		repaint();
	}

	void setHeadingColor(Color headingForeColor, Color headingBackColor) {
		this.headingBackColor = headingBackColor;
		this.headingForeColor = headingForeColor;
		repaint();
	}
	
	void setHeadingBackColor(Color headingBackColor) {
		this.headingBackColor = headingBackColor;
		repaint();
	}

	void setHeadingForeColor(Color headingForeColor) {
		this.headingForeColor = headingForeColor;
		repaint();
	}
	
	void setHeadingDividerColor(Color headingDividerColor) {
		this.headingDividerColor = headingDividerColor;
		repaint();
	}

	void setHeadingFont(Font headingFont) {
		this.headingFont = headingFont;
		repaint();
	}

	/**
	 * The field is set before calling setVScroll, so that call does not undo paging.
	 */
	void setPaged(boolean paged) {
		if (this.paged != paged) {
			this.paged = paged;
			if (this.paged) {
				if (vscroll) {
					setVScroll(false);
				}
				add(buttonPanel, BorderLayout.EAST);
			} else {
				remove(buttonPanel);
			}
			doLayout();
		}
	}

	void setNumColHeadings(int numColHeadings) {
		if (this.numColHeadings != numColHeadings && numColHeadings >= 1) {
			this.numColHeadings = numColHeadings;
			repaint();
		}
	}

	void setNumRowHeadings(int numRowHeadings) {
		if (this.numRowHeadings != numRowHeadings && numRowHeadings >= 1) {
			this.numRowHeadings = numRowHeadings;
			repaint();
		}
	}

	/**
	 * The viewport background fills the space the table does not cover.
	 */
	void setEndColor(Color endColor) {
		this.endColor = endColor;
		scrollPane.getViewport().setBackground(this.endColor);
	}

	/**
	 * table is still null when the JPanel constructor sets the font.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if (table != null) {
			table.setFont(font);
		}
	}

	void setCenterHeadings(boolean centerHeadings) {
		this.centerHeadings = centerHeadings;
		repaint();
	}
	
	/**
	 * The row count comes from numRows, not from the array's length.
	 */
	void setRows(MyGridRow[] rows, int numRows) {
		this.rows = rows;
		tableModel.setRowCount(numRows);
		repaint();
	}
	
	static boolean isWindowsLaf() {
		return "com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equals(
						UIManager.getLookAndFeel().getClass().getName());
	}

	/**
	 * Example: a cell at column 2, row 1 spanning 2x2 covers "3,1", "2,2" and "3,2". The table UI
	 * is refreshed only when the span flag changes under the Windows look and feel, making the UI
	 * delegate the first time.
	 */
	void setCells(MyGridCell[] cells, boolean hasRowColSpan) {
		this.cells = cells;
		coveredCells.clear();
		if (this.cells != null) {
			for (int i = 0; i < this.cells.length; i++) {
				MyGridCell cell = this.cells[i];
				int endc = cell.colIndex + cell.colSpan;
				int endr = cell.rowIndex + cell.rowSpan;
				for (int colIndex = cell.colIndex; colIndex < endc; colIndex++) {
					for (int rowIndex = cell.rowIndex; rowIndex < endr; rowIndex++) {
						if (colIndex != cell.colIndex || rowIndex != cell.rowIndex) {
							coveredCells.add("" + colIndex + "," + rowIndex);
						}
					}
				}
			}
		}
		if (this.hasRowColSpan != hasRowColSpan) {
			this.hasRowColSpan = hasRowColSpan;
			if (isWindowsLaf()) {
				if (msui == null) {
					msui = new MyJTableUI(this);
				}
				table.updateUI();
			}
		}
		repaint();
	}

	void setRowColorPatterns(Color[] rowColorPatternsBack, Color[] rowColorPatternsFore) {
		this.rowColorPatternsBack = rowColorPatternsBack;
		this.rowColorPatternsFore = rowColorPatternsFore;
		repaint();
	}

	/**
	 * Preferred, minimum and maximum widths are equal, so columns keep the width given.
	 */
	void setColumns(MyGridColumn[] columns) {
		this.columns = columns;
		tableModel.setColumnCount(this.columns.length);
		for (int i = 0; i < this.columns.length; i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			int w = this.columns[i].width;
			col.setPreferredWidth(w);
			col.setMinWidth(w);
			col.setMaxWidth(w);
		}
		repaint();
	}

	/**
	 * A single height for every row; JTable drops any heights set per row.
	 */
	void setRowHeight(int rH) {
		table.setRowHeight(rH);
	}

	void setRowDividers(int rowDividers) {
		this.rowDividers = rowDividers;
		repaint();
	}

	void setItems(String[] items) {
		this.items = items;
		repaint();
	}
}
