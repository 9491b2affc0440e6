/*
 * Models a report table control whose rows, columns and cells are held as three setting lists, and
 * generates COBOL statements that write the table's HTML markup and CSS rules. Cells form one flat
 * list in row-major order; the row and column setters add or drop cells at its end so its length
 * follows rows times columns. getNestedHTMLCode walks every cell, chooses colors, font and
 * alignment from the cell, then the row, then the column, and delegates each cell's inner content
 * to a private helper. writeNestedCSSAttributes walks the same cells and emits absolute-position
 * rules under the class names that getNestedCSSClassName gives the HTML, while
 * getCSSBoundsAttributes sizes the whole table with the same padding, spacing and border
 * arithmetic.
 */
package com.veltera.reportdesigner.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.ReportCobolFormatter;
import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.types.BitmapPath;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.reportdesigner.beans.types.TableCellAlignment;
import com.veltera.reportdesigner.beans.types.TableCellDataType;
import com.veltera.reportdesigner.beans.types.TableCellSetting;
import com.veltera.reportdesigner.beans.types.TableCellSettingList;
import com.veltera.reportdesigner.beans.types.TableColumnAlignment;
import com.veltera.reportdesigner.beans.types.TableColumnSetting;
import com.veltera.reportdesigner.beans.types.TableColumnSettingList;
import com.veltera.reportdesigner.beans.types.TableRowAlignment;
import com.veltera.reportdesigner.beans.types.TableRowSetting;
import com.veltera.reportdesigner.beans.types.TableRowSettingList;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.HashSet;
import java.util.Set;

/**
 * Defines a Table control.
 */

public class ReportTable extends ReportControl {
	/**
	 * When true, writeNestedCSSAttributes gives every cell a 1px solid border in the border color.
	 */
	private boolean showGridLine;
	/**
	 * The number of entries here is the column count; each entry's width is converted to pixels
	 * for the layout rules.
	 */
	private TableColumnSettingList columnSettings;
	/**
	 * Flat row-major list: the cell at row i and column j sits at index i * numColumns + j, so
	 * with 2 columns row 2, column 1 (i=1, j=0) is index 2.
	 */
	private TableCellSettingList cellSettings;
	private TableRowSettingList rowSettings;
	/**
	 * Also colors the per-cell grid lines; when disabled, the grid falls back to palette color 0
	 * or the default color.
	 */
	private ForegroundColorType borderColor;
	/**
	 * Only the BOXED value matters to the layout code: it shifts every cell by borderWidth and
	 * adds twice borderWidth to the table size.
	 */
	private BorderStyle borderStyle;
	private int borderWidth;
	private BitmapPath bitmapPath;
	/**
	 * Used as pixels: added to both sides of each cell's content, so a cell box is its content
	 * size plus twice this value.
	 */
	private int cellPadding;
	/**
	 * Used as pixels: a gap before the first row or column and after each one.
	 */
	private int cellSpacing;

	/**
	 * When false, the row and column setters replace their lists without adding or removing cell
	 * settings.
	 */
	private boolean rearrangeCellsEnabled = true;

	/**
	 * Construct this object.
	 */
	public ReportTable() {
		super();
		// A new table starts with a disabled border color, so grid lines use the palette fallback,
		// and 1px border, padding and spacing.
		this.borderColor = ForegroundColorType.DISABLED_COLOR;
		this.borderStyle = new BorderStyle();
		this.borderWidth = 1;
		this.bitmapPath = new BitmapPath();
		this.cellPadding = 1;
		this.cellSpacing = 1;

		this.setShowGridLine(true);
		// The cell list must exist before the row and column lists are set, because setRowSettings
		// calls rearrangeCells, which adds to it. Trace: setting 2 columns goes from 0*0 to 0*2
		// cells (rows are still null, so 0) and changes nothing; setting 2 rows then goes from 0
		// to 2*2 and appends 4 cells.
		this.setCellSettings(new TableCellSettingList());
		TableColumnSettingList t1 = new TableColumnSettingList();
		t1.addSetting(new TableColumnSetting());
		t1.addSetting(new TableColumnSetting());
		this.setColumnSettings(t1);
		TableRowSettingList t2 = new TableRowSettingList();
		t2.addSetting(new TableRowSetting());
		t2.addSetting(new TableRowSetting());
		this.setRowSettings(t2);
		this.setSize(1.0f);
		this.setLines(0.7f);
	}

	/**
	 * Get the column setting list.
	 * 
	 * @return the column setting list.
	 */
	public TableColumnSettingList getColumnSettings() {
		return this.columnSettings;
	}

	/**
	 * Set the column setting list.
	 * 
	 * @param columnSettings
	 *            the column setting list.
	 */
	public void setColumnSettings(TableColumnSettingList columnSettings) {
		// The old count is read before the field changes; a null list counts as 0 columns, which
		// is what lets the constructor call this first.
		int oldNumColumns = getNumColumns();
		this.columnSettings = columnSettings;
		int newNumColumns = getNumColumns();
		if (oldNumColumns != newNumColumns) {
			// Both totals use the current row count, since only the column count changed.
			int oldNumCells = getNumRows() * oldNumColumns;
			int newNumCells = getNumRows() * newNumColumns;
			// Cells are appended or dropped at the end of the list, not per row, so existing cells
			// keep their indices; going from 2 to 3 columns in 2 rows appends 2 cells, and the
			// cell at index 2 (formerly row 2, column 1) is then read as row 1, column 3.
			rearrangeCells(oldNumCells, newNumCells);
		}

	}

	/**
	 * Get the cell setting list.
	 * 
	 * @return the cell setting list.
	 */
	public TableCellSettingList getCellSettings() {
		return this.cellSettings;
	}

	/**
	 * Set the cell setting list.
	 * 
	 * @param cellSettings
	 *            the cell setting list.
	 */
	public void setCellSettings(TableCellSettingList cellSettings) {
		// A null list is stored as is; only a non-null list is given this table as its parent.
		this.cellSettings = cellSettings;
		if (cellSettings != null) {
			this.cellSettings.setParentTable(this);
		}
	}

	/**
	 * Get row setting list.
	 * 
	 * @return the row setting list.
	 */
	public TableRowSettingList getRowSettings() {
		return this.rowSettings;
	}

	/**
	 * Set row setting list.
	 * 
	 * @param rowSettings
	 *            the row setting list.
	 */
	public void setRowSettings(TableRowSettingList rowSettings) {
		// A null list counts as 0 rows; adding or removing rows changes the total by whole rows of
		// getNumColumns cells, appended or dropped at the end.
		int oldNumRows = getNumRows();
		this.rowSettings = rowSettings;
		int newNumRows = getNumRows();
		if (oldNumRows != newNumRows) {
			int oldNumCells = oldNumRows * getNumColumns();
			int newNumCells = newNumRows * getNumColumns();
			rearrangeCells(oldNumCells, newNumCells);
		}
	}

	/**
	 * Adds or removes cell settings when the number of cells changes.
	 * 
	 * @param oldNumCells
	 *            the old number of cells.
	 * @param newNumCells
	 *            the new number of cells.
	 */
	private void rearrangeCells(int oldNumCells, int newNumCells) {
		// Skipped entirely while the flag is off, leaving the cell list as the caller set it.
		if (!rearrangeCellsEnabled)
			return;
		// Example: 2x2 to 2x3 gives 6 - 4 = 2 new cells; 2x3 to 2x2 gives -2, so index 4 is
		// removed twice and the last two entries go.
		int delta = newNumCells - oldNumCells;
		if (delta > 0) {
			// Add some more cells
			for (int i = 0; i < delta; i++) {
				// Each added cell starts with a fresh default setting.
				cellSettings.addSetting(new TableCellSetting());
			}
		} else if (delta < 0) {
			// Remove some cells
			int numcells = -delta;
			for (int i = 0; i < numcells; i++) {
				// Each pass removes the entry at the same index newNumCells, so the list
				// shrinks by one per iteration for numcells iterations.
				cellSettings.removeSetting(newNumCells);
			}
		}
	}

	/**
	 * Rearrange the table by changing the number of rows and columns.
	 * 
	 * @param numRows
	 *            the number of rows.
	 * @param numColumns
	 *            the number of columns.
	 * @param keepOldCells
	 *            true to keep the old cells in their order, false to
	 *            transpose them.
	 */
	public void rearrangeTable(int numRows, int numColumns, boolean keepOldCells) {
		// First deal with column settings
		int oldColsNumber = columnSettings.getSettingCount();
		// A positive difference means the table shrinks; the trailing columns are removed by
		// repeatedly deleting at index numColumns, as the list closes up after each removal.
		int deltaCol = oldColsNumber - numColumns;
		if (deltaCol > 0) {
			int index = oldColsNumber - deltaCol;
			for (int i = 0; i < deltaCol; i++) {
				columnSettings.removeSetting(index);
			}
		} else if (deltaCol < 0) {
			int numCols = -deltaCol;
			for (int i = 0; i < numCols; i++) {
				// Growing appends default column settings at the end.
				columnSettings.addSetting(new TableColumnSetting());
			}
		}
		// Now deal with row settings
		int oldRowsNumber = rowSettings.getSettingCount();
		// Rows are resized the same way, dropping or appending trailing row settings.
		int deltaRow = oldRowsNumber - numRows;
		if (deltaRow > 0) {
			int index = oldRowsNumber - deltaRow;
			for (int i = 0; i < deltaRow; i++) {
				rowSettings.removeSetting(index);
			}
		} else if (deltaRow < 0) {
			int numRow = -deltaRow;
			for (int i = 0; i < numRow; i++) {
				rowSettings.addSetting(new TableRowSetting());
			}
		}

		// Rebuild the cell list from the old cells
		TableCellSetting[] cellSet = new TableCellSetting[cellSettings
				.getSettingCount()];
		// The current cells are copied into an array sized to the list's count before the list is
		// emptied, so none of them is lost.
		cellSettings.toArray(cellSet);
		// The row and column lists were edited directly above rather than through their setters,
		// so rearrangeCells has not run and the cell list still has its old layout at this point.
		cellSettings.removeAllSettings();

		// Both branches read the old grid as oldRows x oldCols and add exactly oldRowsNumber *
		// oldColsNumber entries, whatever the new dimensions are.
		if (keepOldCells) {
			// Copy the old cells in their original order
			for (int i = 0; i < oldRowsNumber; i++) {
				for (int j = 0; j < oldColsNumber; j++) {
					cellSettings.addSetting(cellSet[i * oldColsNumber + j]);
				}
			}
		} else {
			// Copy the old cells transposed
			for (int i = 0; i < oldColsNumber; i++) {
				for (int j = 0; j < oldRowsNumber; j++) {
					// Reads the old grid column by column: a 2x3 grid stored as a b c / d e f is
					// re-added as a d b e c f.
					cellSettings.addSetting(cellSet[j * oldColsNumber + i]);
				}
			}
		}
	}

	/**
	 * Get the bitmap path.
	 * 
	 * @return the bitmap path.
	 */
	public BitmapPath getBitmapPath() {
		return this.bitmapPath;
	}

	/**
	 * Set the bitmap path.
	 * 
	 * @param bitmapPath
	 *            the bitmap path.
	 */
	public void setBitmapPath(BitmapPath bitmapPath) {
		this.bitmapPath = bitmapPath;
	}

	/**
	 * Get the border color.
	 * 
	 * @return the border color.
	 */
	public ForegroundColorType getBorderColor() {
		return this.borderColor;
	}

	/**
	 * Set the border color.
	 * 
	 * @param borderColor
	 *            the border color.
	 */
	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * Get the border style.
	 * 
	 * @return the border style.
	 */
	public BorderStyle getBorderStyle() {
		return this.borderStyle;
	}

	/**
	 * Set the border style.
	 * 
	 * @param borderStyle
	 *            the border style.
	 */
	public void setBorderStyle(BorderStyle borderStyle) {
		this.borderStyle = borderStyle;
	}

	/**
	 * Get the border width.
	 * 
	 * @return the border width.
	 */
	public int getBorderWidth() {
		return this.borderWidth;
	}

	/**
	 * Set the border width.
	 * 
	 * @param borderWidth
	 *            the border width.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * Get the cell padding.
	 * 
	 * @return the cell padding.
	 */
	public int getCellPadding() {
		return this.cellPadding;
	}

	/**
	 * Set the cell padding.
	 * 
	 * @param cellPadding
	 *            the cell padding.
	 */
	public void setCellPadding(int cellPadding) {
		this.cellPadding = cellPadding;
	}

	/**
	 * Get the cell spacing.
	 * 
	 * @return the cell spacing.
	 */
	public int getCellSpacing() {
		return this.cellSpacing;
	}

	/**
	 * Set the cell spacing.
	 * 
	 * @param cellSpacing
	 *            the cell spacing.
	 */
	public void setCellSpacing(int cellSpacing) {
		this.cellSpacing = cellSpacing;
	}

	/**
	 * Get the "show the grid lines" flag.
	 * 
	 * @return true or false.
	 */
	public boolean getShowGridLine() {
		return this.showGridLine;
	}

	/**
	 * Set the "show grid lines" flag.
	 * 
	 * @param showGridLine
	 *            true or false.
	 */
	public void setShowGridLine(boolean showGridLine) {
		this.showGridLine = showGridLine;
	}

	@Override
	public int getType() {
		return ReportConstants.REPORT_TABLE;
	}

	/**
	 * Get the number of rows for this table.
	 * 
	 * @return the number of rows.
	 */
	public int getNumRows() {
		// Returns 0 while the row list is null, which the setters rely on during construction.
		return getRowSettings() != null ? getRowSettings().getSettingCount()
				: 0;
	}

	/**
	 * Get the number of columns for this table.
	 * 
	 * @return the number of columns.
	 */
	public int getNumColumns() {
		return getColumnSettings() != null ? getColumnSettings()
				.getSettingCount() : 0;
	}

	/**
	 * Emits, for each cell in row-major order, an HTML comment, an outer "tc" div carrying the
	 * colors, an inner "tcc" content div carrying alignment and font, the cell content from the
	 * private helper, and the two closing divs.
	 */
	@Override
	protected void getNestedHTMLCode(CobolFormatter cobolFormatter,
			StringBuilder buf, String indent, String prefix) {
		TableCellSettingList cellSetList = getCellSettings();
		TableRowSettingList rowSetList = getRowSettings();
		TableColumnSettingList colSetList = getColumnSettings();

		// Row and column settings already given a runtime color lookup; they keep getRGBValues
		// from being emitted again for later cells of the same row or column.
		Set rowSetSet = new HashSet();
		Set colSetSet = new HashSet();

		// Running cell index in row-major order; it must match i * numColumns + j, and the cell
		// list must hold at least rows times columns entries.
		int cell = 0;
		// For each row..
		for (int i = 0; i < rowSetList.getSettingCount(); i++) {
			// For each column..
			for (int j = 0; j < colSetList.getSettingCount(); j++) {

				// Labels the markup with the control name and 1-based row and column, e.g. name(2
				// 3).
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent, false,
						"'            <!-- "
								+ getName()
								+ "("
								+ Integer.toString(i + 1)
								+ " "
								+ Integer.toString(j + 1)
								+ ") -->'");

				// Get the column, row and cell setting
				TableRowSetting rowSet = (TableRowSetting) rowSetList
						.getSettingAt(i);
				TableColumnSetting colSet = (TableColumnSetting) colSetList
						.getSettingAt(j);
				TableCellSetting cellSet = (TableCellSetting) cellSetList
						.getSettingAt(cell);

				String cbgfgColorVar = null;
				String bgColorVar = null;
				String fgColorVar = null;
				String bgColorStr = null;
				String fgColorStr = null;
				ColorType color = null;
				BackgroundColorType bgColor = null;
				ForegroundColorType fgColor = null;

				// Colors come from the first source that qualifies, in this order: cell variables,
				// cell static colors, row variables, row static colors, column variables, column
				// static colors. If none qualifies, every color stays null.
				boolean getRgbColorCode = false;
				// Variables qualify when the combined color variable is non-empty and isRgb is
				// false for the static color, or when either the background or foreground variable
				// is non-empty.
				if ((cellSet.getColorVariable() != null && cellSet
						.getColorVariable().length() > 0 && !isRgb(cellSet
						.getColor()))
						|| (cellSet.getBackgroundColorVariable() != null && cellSet
								.getBackgroundColorVariable().length() > 0)
						|| (cellSet.getForegroundColorVariable() != null && cellSet
								.getForegroundColorVariable().length() > 0)) {
					cbgfgColorVar = cellSet.getColorVariable();
					bgColorVar = cellSet.getBackgroundColorVariable();
					fgColorVar = cellSet.getForegroundColorVariable();
					// Cell-level variables use the generic HTML color variable names and request a
					// lookup for every such cell.
					bgColorStr = CodeGenerator.getHtmlBackgroundVarName();
					fgColorStr = CodeGenerator.getHtmlForegroundVarName();
					getRgbColorCode = true;
				} else if ((cellSet.getColor() != null && !cellSet.getColor()
						.isDisabled())
						|| (cellSet.getBackgroundColor() != null && !cellSet
								.getBackgroundColor().isDisabled())
						|| (cellSet.getForegroundColor() != null && !cellSet
								.getForegroundColor().isDisabled())) {
					// A static source qualifies when any of its three colors is present and not
					// disabled; all three are copied, including disabled ones.
					color = cellSet.getColor();
					bgColor = cellSet.getBackgroundColor();
					fgColor = cellSet.getForegroundColor();
				} else if ((rowSet.getColorVariable() != null
						&& rowSet.getColorVariable().length() > 0 && !isRgb(rowSet
						.getColor()))
						|| (rowSet.getBackgroundColorVariable() != null && rowSet
								.getBackgroundColorVariable().length() > 0)
						|| (rowSet.getForegroundColorVariable() != null && rowSet
								.getForegroundColorVariable().length() > 0)) {
					cbgfgColorVar = rowSet.getColorVariable();
					bgColorVar = rowSet.getBackgroundColorVariable();
					fgColorVar = rowSet.getForegroundColorVariable();
					// Row-level variables get per-row names built from the control name and the
					// 1-based row number.
					bgColorStr = CodeGenerator.getHtmlTableRowBackgroundVarName(getName(), i+1);
					fgColorStr = CodeGenerator.getHtmlTableRowForegroundVarName(getName(), i+1);
					// The lookup is emitted only for the first cell of the row; the cell after it
					// reuses the variables already filled at runtime.
					if (!rowSetSet.contains(rowSet)) {
						getRgbColorCode = true;
						rowSetSet.add(rowSet);
					}
				} else if ((rowSet.getColor() != null && !rowSet.getColor()
						.isDisabled())
						|| (rowSet.getBackgroundColor() != null && !rowSet
								.getBackgroundColor().isDisabled())
						|| (rowSet.getForegroundColor() != null && !rowSet
								.getForegroundColor().isDisabled())) {
					color = rowSet.getColor();
					bgColor = rowSet.getBackgroundColor();
					fgColor = rowSet.getForegroundColor();
				} else if ((colSet.getColorVariable() != null && colSet
						.getColorVariable().length() > 0 && !isRgb(colSet
						.getColor()))
						|| (colSet.getBackgroundColorVariable() != null && colSet
								.getBackgroundColorVariable().length() > 0)
						|| (colSet.getForegroundColorVariable() != null && colSet
								.getForegroundColorVariable().length() > 0)) {
					cbgfgColorVar = colSet.getColorVariable();
					bgColorVar = colSet.getBackgroundColorVariable();
					fgColorVar = colSet.getForegroundColorVariable();
					// Column-level names use the 1-based column number.
					bgColorStr = CodeGenerator.getHtmlTableColumnBackgroundVarName(getName(), j+1);
					fgColorStr = CodeGenerator.getHtmlTableColumnForegroundVarName(getName(), j+1);
					Set colSetSetItem = colSetSet;
					// A column's lookup is emitted on the first row that reaches it; in later rows
					// the set already holds the column.
					if (!colSetSetItem.contains(colSet)) {
						getRgbColorCode = true;
						colSetSetItem.add(colSet);
					}
				} else if ((colSet.getColor() != null && !colSet.getColor()
						.isDisabled())
						|| (colSet.getBackgroundColor() != null && !colSet
								.getBackgroundColor().isDisabled())
						|| (colSet.getForegroundColor() != null && !colSet
								.getForegroundColor().isDisabled())) {
					color = colSet.getColor();
					bgColor = colSet.getBackgroundColor();
					fgColor = colSet.getForegroundColor();
				}

				// The runtime call receives the combined color variable, the optional background
				// and foreground variables, and the foreground then background output names.
				if (getRgbColorCode) {
					String rgbVarList = "";
					// The separate background and foreground variables are passed only when at
					// least one is non-empty; otherwise only the combined variable goes in.
					if ((bgColorVar != null && bgColorVar.length() > 0)
							|| (fgColorVar != null && fgColorVar.length() > 0))
						rgbVarList = " " + getVarName(bgColorVar) + " " + getVarName(fgColorVar);
					buf.append(cobolFormatter.formatLine(indent + prefix
							+ ":>getRGBValues ( " + getVarName(cbgfgColorVar)
							+ rgbVarList + " " + fgColorStr + " " + bgColorStr 
							+ " )"));
				}

				// Cell div
				StringBuilder cellDivTag = new StringBuilder();
				cellDivTag.append("'            <div class=\"");
				cellDivTag.append(getNestedCSSClassName(cell + 1, "tc"));
				cellDivTag.append('\"');
				String[] tagTokens;
				// With runtime variables the style is built from the output variable names;
				// otherwise from the static colors, which may yield no tokens.
				if (bgColorStr != null) {
					tagTokens = new String[] { "'background-color:'", bgColorStr, "'; color:'", fgColorStr, "';'" }; 
				} else {
					tagTokens = getHTMLStyleTokens(null, color, null, 
						bgColor, null, 
						fgColor, getPalette());
				}
				String[] cellDivTokens;
				// The opening token ends inside the style attribute and the last token closes it,
				// so the written line is the class attribute, style=", the style tokens, then ">;
				// with no tokens the div gets no style attribute.
				if (tagTokens != null) {
					cellDivTokens = new String[tagTokens.length + 2];
					cellDivTokens[0] = cellDivTag.toString() + " style=\"'";
					System.arraycopy(tagTokens, 0, cellDivTokens, 1, tagTokens.length);
					cellDivTokens[cellDivTokens.length - 1] = "'\">'";
				} else {
					cellDivTokens = new String[] { cellDivTag.toString() + ">'" };				
				}
				CodeGenerator
						.getWriteCode(cobolFormatter, buf, indent,
								false, cellDivTokens);
				
				// Font

				FontType fontType = null;
				// The font comes from the cell, then the row, then the column, skipping null
				// fonts; it may stay null.
				if (cellSet.getFont() != null && !cellSet.getFont().isNullFont())
					fontType = cellSet.getFont();
				else if (rowSet.getFont() != null && !rowSet.getFont().isNullFont())
					fontType = rowSet.getFont();
				else if (colSet.getFont() != null && !colSet.getFont().isNullFont())
					fontType = colSet.getFont();
				
				// Cell content div
				StringBuilder cellContentAttrsLine = new StringBuilder();
				// The "-1" suffix matches the rule writeNestedCSSAttributes emits for the content
				// div.
				cellContentAttrsLine.append("'               <div class=\"");
				cellContentAttrsLine.append(getNestedCSSClassName(cell + 1, "tcc"));
				cellContentAttrsLine.append("-1\"");
				cellContentAttrsLine.append(" style=\"");

				// Text data (string or data field)
				if (cellSet.getDataType().getValue() == TableCellDataType.TEXT
						|| cellSet.getDataType().getValue() == TableCellDataType.VARIABLE) {
					// Text alignment; the cell default is resolved from the
					// row and column alignments
					
					int alignment = cellSet.getAlignment().getValue();
					// An unaligned cell takes its vertical part from the row and its horizontal
					// part from the column; an unaligned row counts as TOP and an unaligned column
					// as LEFT, so unaligned row and column give TOP_LEFT. A row value outside
					// these cases leaves the cell UNALIGNED.
					if (alignment == TableCellAlignment.UNALIGNED) {
					
						switch (rowSet.getAlignment().getValue()) {
						case TableRowAlignment.MIDDLE:
							switch (colSet.getAlignment().getValue()) {
							case TableColumnAlignment.CENTER:
								alignment = TableCellAlignment.MIDDLE_CENTER;
								break;
							case TableColumnAlignment.LEFT:
							case TableColumnAlignment.UNALIGNED:
								alignment = TableCellAlignment.MIDDLE_LEFT;
								break;
							case TableColumnAlignment.RIGHT:
								alignment = TableCellAlignment.MIDDLE_RIGHT;
								break;
							}
							break;
						case TableRowAlignment.TOP:
						case TableRowAlignment.UNALIGNED:
							switch (colSet.getAlignment().getValue()) {
							case TableColumnAlignment.CENTER:
								alignment = TableCellAlignment.TOP_CENTER;
								break;
							case TableColumnAlignment.LEFT:
							case TableColumnAlignment.UNALIGNED:
								alignment = TableCellAlignment.TOP_LEFT;
								break;
							case TableColumnAlignment.RIGHT:
								alignment = TableCellAlignment.TOP_RIGHT;
								break;
							}
							break;
						case TableRowAlignment.BOTTOM:
							switch (colSet.getAlignment().getValue()) {
							case TableColumnAlignment.CENTER:
								alignment = TableCellAlignment.BOTTOM_CENTER;
								break;
							case TableColumnAlignment.LEFT:
							case TableColumnAlignment.UNALIGNED:
								alignment = TableCellAlignment.BOTTOM_LEFT;
								break;
							case TableColumnAlignment.RIGHT:
								alignment = TableCellAlignment.BOTTOM_RIGHT;
								break;
							}
							break;
						}
					}

					// Only center and right alignments emit text-align; left alignments and
					// UNALIGNED emit nothing here, and the vertical part is handled by the CSS
					// rule's top offset.
					switch (alignment) {
					case TableCellAlignment.TOP_CENTER:
					case TableCellAlignment.MIDDLE_CENTER:
					case TableCellAlignment.BOTTOM_CENTER:
						cellContentAttrsLine.append("text-align:center; ");
						break;

					case TableCellAlignment.TOP_RIGHT:
					case TableCellAlignment.MIDDLE_RIGHT:
					case TableCellAlignment.BOTTOM_RIGHT:
						cellContentAttrsLine.append("text-align:right; ");
						break;
					}
				}
				
				// Alignment and overflow apply to every data type; images get no text-align
				// because the block above only runs for text types.
				cellContentAttrsLine.append("overflow:hidden;");

				// A standard font is resolved at runtime: getFontValue fills the font variable,
				// which is written into the style between the literal parts.
				if (fontType != null && fontType.isStandardFont()) {
					buf.append(cobolFormatter.formatLine(indent + prefix
							+ ":>getFontValue(\"" + fontType.getDisplayName()
							+ "\" as string " + CodeGenerator.getHtmlFontVarName() + ")"));
					cellContentAttrsLine.append('\'');
					CodeGenerator.getWriteCode(cobolFormatter, buf, indent,
							false, cellContentAttrsLine.toString(), 
							CodeGenerator.getHtmlFontVarName(), "'\">'");
				} else {
					// Any other non-null font is written out as literal CSS font attributes.
					if (fontType != null && !fontType.isNullFont()) {
						getCSSFontAttributes(cellContentAttrsLine, fontType);
					}
					cellContentAttrsLine.append("\">'");
					CodeGenerator.getWriteCode(cobolFormatter, buf, indent,
							false, cellContentAttrsLine.toString());
				}
 
				String hyperlinkVariable = cellSet
						.getHyperlinkVariable();
				// A non-empty hyperlink variable produces a runtime branch: when it is zeros or
				// spaces the content is written without a link; otherwise with one.
				if (hyperlinkVariable != null
						&& hyperlinkVariable.length() > 0) {
					buf.append(cobolFormatter.formatLine(indent + "if "
							+ hyperlinkVariable + " = zeros or spaces"));
					getNestedHTMLCode(cobolFormatter, buf, indent + "   ",
							prefix, null, null, fontType, cellSet
									.getDataType(), cellSet.getData(), cell);
					buf.append(cobolFormatter.formatLine(indent + "else"));
					getNestedHTMLCode(cobolFormatter, buf, indent + "   ",
							prefix, cellSet.getHyperlink(), cellSet
									.getHyperlinkVariable(), fontType,
							cellSet.getDataType(), cellSet.getData(), cell);
					buf.append(cobolFormatter.formatLine(indent + "end-if"));
				} else {
					// Without a cell link variable, the control's own hyperlink applies; an empty
					// string becomes null so no anchor is written.
					String hyperlink = getHyperlink();
					if (hyperlink != null && hyperlink.length() == 0) {
						hyperlink = null;
					}
					getNestedHTMLCode(cobolFormatter, buf, indent, prefix,
							hyperlink, null, fontType, cellSet
									.getDataType(), cellSet.getData(), cell);
				}
				
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent, false,
					"'               </div>'");

				CodeGenerator.getWriteCode(cobolFormatter, buf, indent, false,
					"'            </div>'");
				// The index advances only after all output for the cell, keeping the class numbers
				// and the cell lookup in step with the next cell.
				cell++;
			}
		}
	}

	/**
	 * Writes the inside of one cell: bold and italic openers for text types, an optional anchor,
	 * the text, escaped variable or image, then the closers in reverse order.
	 */
	private void getNestedHTMLCode(CobolFormatter cobolFormatter,
			StringBuilder buf, String indent, String prefix, String hyperlink,
			String hyperlinkVariable, FontType font, TableCellDataType dataType, String data, int cellIndex) {

		// Text data (string or data field)
		if (dataType.getValue() == TableCellDataType.TEXT
				|| dataType.getValue() == TableCellDataType.VARIABLE) {
			
			// Text without a usable font falls back to the control's font; the closing block reads
			// this same reassigned value, so openers and closers match.
			if (font == null || font.isNullFont()) font = getFont(true);

			// With a standard font, bold and italic are decided at runtime from font flags filled
			// by getFontFlags, each tag wrapped in its own if.
			if (font != null && font.isStandardFont()) {
				buf.append(cobolFormatter.formatLine(indent + prefix
						+ ":>getFontFlags(\"" + font.getDisplayName()
						+ "\" as string " + CodeGenerator.getHtmlFontFlagsVarName() + ")"));
				
				buf.append(cobolFormatter.formatLine(indent + "if " 
						+ CodeGenerator.getHtmlFontBoldVarName()));
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent + "   ", false,
					"'            <strong>'");
				buf.append(cobolFormatter.formatLine(indent + "end-if"));
				
				buf.append(cobolFormatter.formatLine(indent + "if " 
						+ CodeGenerator.getHtmlFontItalicVarName()));
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent + "   ", false,
					"'            <em>'");
				buf.append(cobolFormatter.formatLine(indent + "end-if"));

			} else {
				// Otherwise the tags are fixed now: strong before em, closed later as em then
				// strong to keep them nested.
				String boldItalicStart = "";
				if (font != null) {
					if (font.isBold()) boldItalicStart += "<strong>";
					if (font.isItalic()) boldItalicStart += "<em>";
				}
								
				if (boldItalicStart.length() > 0) {
					CodeGenerator.getWriteCode(cobolFormatter, buf, indent, false,
						"'               " + boldItalicStart + "'");
				}
			}
		}

		// Hyper link overwrites variable hyper link
		if (hyperlink != null) {
			CodeGenerator
					.getWriteCode(cobolFormatter, buf, indent, false,
							"'                  <a href=\""
									+ hyperlink + "\">'");
		} else if (hyperlinkVariable != null) {
			// The href is split into three tokens so the variable's runtime value is written
			// between the quotes.
			CodeGenerator.getWriteCode(cobolFormatter,
					buf, indent, false, "'                  <a href=\"'", hyperlinkVariable, "'\">'");
		}

		// Empty data writes no content, but any anchor opened above is still closed below.
		if (data != null && data.length() > 0) {
			switch (dataType.getValue()) {
			case TableCellDataType.TEXT:
				CodeGenerator.getWriteCode(cobolFormatter, buf,
						indent, false, "'                  " + CodeGenerator.escapeText(data) + "'");
				break;
			case TableCellDataType.VARIABLE:
				// A data field is escaped at runtime into the escaped-text variable, which is then
				// written; literal text is escaped now, during generation.
				buf.append(cobolFormatter.formatLine(indent + prefix
						+ ":>escapeText(" + data + " " + CodeGenerator.getEscapedTextVarName() + ")"));
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent, false,
						"'                  '", CodeGenerator.getEscapedTextVarName());
				break;
			case TableCellDataType.IMAGE:
			case TableCellDataType.DATA_IMAGE:
				// Image (2: literal path, 3: data field)
				String imageClassAttr = "class=\"" + getNestedCSSClassName(cellIndex + 1, "tccc") + "-1-1\""; 
				// The image class ends in "-1-1" to match the image rule writeNestedCSSAttributes
				// emits. A path mode outside the three cases writes no image.
				switch (getBitmapPath().getValue()) {
				case BitmapPath.FULL_PATH:
					if (dataType.getValue() == TableCellDataType.IMAGE) {
						// A literal image path is made absolute against the formatter's project
						// and written as a URL during generation; this cast needs the formatter to
						// be a ReportCobolFormatter.
						String filePath = ImageType.getAbsoluteFilePath(data, ((ReportCobolFormatter) cobolFormatter).getProject());
						CodeGenerator.getWriteCode(cobolFormatter, buf, indent,
								false, "'                  <img src=\"" + toUrl(filePath) + "\" "+imageClassAttr+"></img>'");
						
					} else {
					
						// A data-field image writes "file:" followed by the field's runtime value.
						CodeGenerator.getWriteCode(cobolFormatter, buf, indent,
							false, "'                  <img src=\"file:'", data, "'\" "+imageClassAttr+"></img>'");
					}
					break;
				case BitmapPath.DYNAMIC_FULL_PATH:
					// Resolves the path at runtime: c$fullname puts the full name in
					// is-image-fullname, which is then turned into a URL string.
					ReportCobolFormatter rcobolFormatter = (ReportCobolFormatter) cobolFormatter;
					StringBuilder fullNameStr = new StringBuilder();
					fullNameStr.append(indent);
					fullNameStr.append("call \"c$fullname\" using ");
					// A literal path is quoted as a COBOL string; a data field is passed as the
					// field name.
					if (dataType.getValue() == TableCellDataType.IMAGE) fullNameStr.append("\"");
					fullNameStr.append(data);
					if (dataType.getValue() == TableCellDataType.IMAGE) fullNameStr.append("\"");
					fullNameStr.append(" is-image-fullname");
					buf.append(cobolFormatter.formatLine(fullNameStr.toString()));
					buf.append(cobolFormatter.formatLine(indent + "try"));
					buf.append(cobolFormatter.formatLine(indent + "   set is-image-fullname to "
							+ rcobolFormatter.getIoFileClassName() 
							+ ":>new(is-image-fullname):>toURI:>toURL:>toString"));
					// The catch is empty, so on an exception is-image-fullname keeps the full name
					// returned by c$fullname.
					buf.append(cobolFormatter.formatLine(indent + "catch exception"));
					buf.append(cobolFormatter.formatLine(indent + "end-try"));
					CodeGenerator.getWriteCode(cobolFormatter, buf, indent, false,
						"'                  <img src=\"'", "is-image-fullname", "'\" "+imageClassAttr+"></img>'");
					break;
				case BitmapPath.USER_DEFINED:
					// User-defined paths are written unchanged, as a literal or as the field's
					// runtime value.
					if (dataType.getValue() == TableCellDataType.IMAGE) {
						CodeGenerator.getWriteCode(cobolFormatter, buf, indent,
								false, "'                  <img src=\"" + data + "\" "+imageClassAttr+"></img>'");

					} else {
						CodeGenerator.getWriteCode(cobolFormatter, buf, indent,
							false, "'                  <img src=\"'", data, "'\" "+imageClassAttr+"></img>'");
					}
					break;
				}
			}
		}

		// Closes the anchor opened above whenever either link source was set, even with empty
		// data.
		if (hyperlink != null || hyperlinkVariable != null) {
			CodeGenerator.getWriteCode(cobolFormatter, buf, indent,
					false, "'                  </a>'");
		}
	
		// Closers mirror the openers: em before strong, with the same runtime checks for standard
		// fonts.
		if (dataType.getValue() == TableCellDataType.TEXT
				|| dataType.getValue() == TableCellDataType.VARIABLE) {
			if (font != null && font.isStandardFont()) {
				buf.append(cobolFormatter.formatLine(indent + "if " 
						+ CodeGenerator.getHtmlFontItalicVarName()));
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent + "   ", false,
					"'            </em>'");
				buf.append(cobolFormatter.formatLine(indent + "end-if"));
				
				buf.append(cobolFormatter.formatLine(indent + "if " 
						+ CodeGenerator.getHtmlFontBoldVarName()));
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent + "   ", false,
					"'            </strong>'");
				buf.append(cobolFormatter.formatLine(indent + "end-if"));
			} else {
				String boldItalicEnd = "";
				if (font != null) {
					if (font.isItalic()) boldItalicEnd += "</em>";
					if (font.isBold()) boldItalicEnd += "</strong>";
				}
				if (boldItalicEnd.length() > 0) {
					CodeGenerator.getWriteCode(cobolFormatter, buf, indent, false,
							"'               " + boldItalicEnd + "'");
				}
			}
		}
	}

	@Override
	protected void getCSSBoundsAttributes(StringBuilder buf) {
		// Table size in pixels, built from the same parts as the per-cell rules.
		buf.append(" top:");
		buf.append(getYPx());
		buf.append("; left:");
		buf.append(getXPx());
		buf.append("; width:");
		// Width = spacing + sum over columns of (width px + 2 * padding + spacing). Example: two
		// 50px columns, padding 1, spacing 1: 1 + 2 * (50 + 2 + 1) = 107, then 109 when BOXED with
		// border 1.
		int width = cellSpacing;
		TableColumnSettingList cols = getColumnSettings();
		for (int i = 0; i < cols.getSettingCount(); i++) {
			width += UnitConverter.toPixel(((TableColumnSetting) cols
					.getSettingAt(i)).getWidth())
					+ cellPadding * 2 + cellSpacing;
		}

		// A BOXED border adds its width on both sides.
		if (getBorderStyle().getValue() == BorderStyle.BOXED)
			width += getBorderWidth() * 2;

		TableRowSettingList rows = getRowSettings();
		// Height follows the same formula over row heights.
		int height = cellSpacing;
		for (int i = 0; i < rows.getSettingCount(); i++) {
			height += UnitConverter.toPixel(((TableRowSetting) rows
					.getSettingAt(i)).getHeight())
					+ cellPadding * 2 + cellSpacing;
		}
		if (getBorderStyle().getValue() == BorderStyle.BOXED)
			height += getBorderWidth() * 2;

		buf.append(width);
		buf.append("; height:");
		buf.append(height);
		buf.append(";");
	}

	/**
	 * The table's font is not wrapped around the whole control, because each cell writes its own
	 * font markup.
	 */
	@Override
	protected void getFontCloseTagCode(CobolFormatter cobolFormatter,
			StringBuilder buf, String indent) {
		// Nothing to do, each single cell has its styles.
	}

	@Override
	protected void getFontOpenTagCode(CobolFormatter cobolFormatter,
			StringBuilder buf, String indent, String prefix) {
		// Nothing to do, each single cell has its styles.
	}

	@Override
	public String getCSSAttributes() {
		// Adds the table's border style, width and color to the inherited CSS attributes.
		StringBuilder cssBorderAttrs = new StringBuilder(super.getCSSAttributes());
		getCSSBorderAttributes(cssBorderAttrs, borderStyle, borderWidth, borderColor);
		return cssBorderAttrs.toString();
	}

	/**
	 * Check whether to rearrange cells automatically when cell settings change.
	 * 
	 * @return true or false.
	 */
	public boolean isRearrangeCellsEnabled() {
		return rearrangeCellsEnabled;
	}

	/**
	 * Set the "rearrange cells enabled" flag.
	 * 
	 * @param rearrangeCellsEnabled
	 *            true or false.
	 */
	public void setRearrangeCellsEnabled(boolean rearrangeCellsEnabled) {
		this.rearrangeCellsEnabled = rearrangeCellsEnabled;
	}

	/**
	 * Get the nested cell CSS class name.
	 * 
	 * @param cell
	 *            the cell number.
	 * @param tag
	 *            the class name tag.
	 */
	private String getNestedCSSClassName(int cell, String tag) {
		// Builds sectionId-tag-name-cell; e.g. tag "tc", cell 3 gives <sectionId>-tc-<name>-3.
		// Cell numbers are 1-based here.
		StringBuilder nestedClassName = new StringBuilder();
		// The parent must be a ReportSection, or the cast throws ClassCastException.
		nestedClassName.append(ReportConstants
				.getSectionId((ReportSection) getParent()));
		nestedClassName.append('-');
		nestedClassName.append(tag);
		nestedClassName.append('-');
		nestedClassName.append(getName());
		nestedClassName.append('-');
		nestedClassName.append(cell);
		return nestedClassName.toString();
	}
	
	@Override
	public void writeNestedCSSAttributes(CobolFormatter cobolFormatter, 
			StringBuilder buf, String indent) {
		// Emits, per cell in the same row-major order as the HTML, an absolute-position rule for
		// the cell box, one for its content and, for non-empty images, one for the image.
		TableCellSettingList cellSetList = getCellSettings();
		TableRowSettingList rowSetList = getRowSettings();
		TableColumnSettingList colSetList = getColumnSettings();
		
		int cellIndex = 0;
		// For each row..
		for (int i = 0; i < rowSetList.getSettingCount(); i++) {
			// For each column..
			for (int j = 0; j < colSetList.getSettingCount(); j++) {
				TableRowSetting rowSet = (TableRowSetting) rowSetList
						.getSettingAt(i);
				TableColumnSetting colSet = (TableColumnSetting) colSetList
						.getSettingAt(j);
				TableCellSetting cellSet = (TableCellSetting) cellSetList
						.getSettingAt(cellIndex);
				
				// cell
				
				StringBuilder cellCSSAttrsLine = new StringBuilder();
				cellCSSAttrsLine.append("position:absolute; top:"); 
				// Top = spacing, plus border when BOXED, plus each earlier row's height + spacing
				// + 2 * padding. Example: third row, 20px rows, padding 1, spacing 1, not BOXED: 1
				// + 2 * (20 + 1 + 2) = 47.
				int topPx = cellSpacing;
				if (getBorderStyle().getValue() == BorderStyle.BOXED)
					topPx += getBorderWidth();
				for (int k = 0; k < i; k++) {
					int cellHeightPx = UnitConverter.toPixel(((TableRowSetting) rowSetList
										.getSettingAt(k)).getHeight());
					topPx += cellHeightPx + cellSpacing + cellPadding * 2;
				}
				cellCSSAttrsLine.append(topPx);
				cellCSSAttrsLine.append("; left:"); 
				// Left is computed the same way from the earlier columns' widths.
				int leftPx = cellSpacing;
				if (getBorderStyle().getValue() == BorderStyle.BOXED)
					leftPx += getBorderWidth();
				for (int k = 0; k < j; k++) {
					int colWidthPx = UnitConverter.toPixel(((TableColumnSetting) colSetList
										.getSettingAt(k)).getWidth());
					leftPx += colWidthPx + cellSpacing + cellPadding * 2;
				}
				cellCSSAttrsLine.append(leftPx);
				cellCSSAttrsLine.append("; width:"); 
				// The content width is reused below for the text and image rules.
				int cellWidthPx = UnitConverter.toPixel(colSet.getWidth());
				// The box size adds padding on both sides of the content size.
				cellCSSAttrsLine.append(cellWidthPx + cellPadding * 2);
				cellCSSAttrsLine.append("; height:");
				int cellHeightPx = UnitConverter.toPixel(rowSet.getHeight());
				// Box height = row height px + 2 * padding; the text offsets below are measured
				// inside this box.
				int cellBoxHeightPx = cellHeightPx + cellPadding * 2;
				cellCSSAttrsLine.append(cellBoxHeightPx);
				cellCSSAttrsLine.append(";");
				// Grid lines are a 1px border on each cell, not on the table.
				if (getShowGridLine()) {
					cellCSSAttrsLine.append(" border-style:solid; border-width:1px; border-color:");
					Color cellBorderColor;
					ForegroundColorType borderColor = getBorderColor();
					if (borderColor != null && !borderColor.isDisabled()) {
						cellBorderColor = borderColor.getForegroundColor(palette);
					} else {
						// A disabled or null border color falls back to palette color 0, or to the
						// default color when there is no palette.
						cellBorderColor = palette != null ? palette.getColor(0) : ColorType.getDefaultColor(0, true);
					}
					cellCSSAttrsLine.append(VelteraBeanConstants.getRgbString(cellBorderColor.getRGB()));
					cellCSSAttrsLine.append(";");
				}
				
				// text attributes
				
				FontType fontType = null;
				// Same cell, row, column font precedence as the HTML code, so the metrics match
				// the font actually written.
				if (cellSet.getFont() != null && !cellSet.getFont().isNullFont())
					fontType = cellSet.getFont();
				else if (rowSet.getFont() != null && !rowSet.getFont().isNullFont())
					fontType = rowSet.getFont();
				else if (colSet.getFont() != null && !colSet.getFont().isNullFont())
					fontType = colSet.getFont();
				
				// Uses the control's font when no cell, row or column font applies; its height
				// drives the vertical offsets.
				FontMetrics cellFontMetrics = UnitConverter.getMetrics((fontType == null || fontType.isNullFont()) ? getFont(true) : fontType);
				boolean lineHeightSet = false;
				StringBuilder cellTextAttrsLine = new StringBuilder();
				cellTextAttrsLine.append("position:absolute;");

				// Non-text content is placed at padding - 1 from the top with no height.
				if (cellSet.getDataType().getValue() != TableCellDataType.TEXT
					&& cellSet.getDataType().getValue() != TableCellDataType.VARIABLE) {
					cellTextAttrsLine.append(" top:");
					cellTextAttrsLine.append(cellPadding - 1);
				} else {

					// Text alignment; the cell default is resolved from the
					// row and column alignments
					
					int alignment = cellSet.getAlignment().getValue();
					// Same alignment resolution as in getNestedHTMLCode, so the HTML and CSS agree
					// on each cell's alignment.
					if (alignment == TableCellAlignment.UNALIGNED) {
					
						switch (rowSet.getAlignment().getValue()) {
						case TableRowAlignment.MIDDLE:
							switch (colSet.getAlignment().getValue()) {
							case TableColumnAlignment.CENTER:
								alignment = TableCellAlignment.MIDDLE_CENTER;
								break;
							case TableColumnAlignment.LEFT:
							case TableColumnAlignment.UNALIGNED:
								alignment = TableCellAlignment.MIDDLE_LEFT;
								break;
							case TableColumnAlignment.RIGHT:
								alignment = TableCellAlignment.MIDDLE_RIGHT;
								break;
							}
							break;
						case TableRowAlignment.TOP:
						case TableRowAlignment.UNALIGNED:
							switch (colSet.getAlignment().getValue()) {
							case TableColumnAlignment.CENTER:
								alignment = TableCellAlignment.TOP_CENTER;
								break;
							case TableColumnAlignment.LEFT:
							case TableColumnAlignment.UNALIGNED:
								alignment = TableCellAlignment.TOP_LEFT;
								break;
							case TableColumnAlignment.RIGHT:
								alignment = TableCellAlignment.TOP_RIGHT;
								break;
							}
							break;
						case TableRowAlignment.BOTTOM:
							switch (colSet.getAlignment().getValue()) {
							case TableColumnAlignment.CENTER:
								alignment = TableCellAlignment.BOTTOM_CENTER;
								break;
							case TableColumnAlignment.LEFT:
							case TableColumnAlignment.UNALIGNED:
								alignment = TableCellAlignment.BOTTOM_LEFT;
								break;
							case TableColumnAlignment.RIGHT:
								alignment = TableCellAlignment.BOTTOM_RIGHT;
								break;
							}
							break;
						}
					}

					cellTextAttrsLine.append(" top:");

					// UNALIGNED can still reach here when the row alignment matched no case; it is
					// placed like top alignment.
					switch (alignment) {
					case TableCellAlignment.TOP_LEFT:
					case TableCellAlignment.UNALIGNED:
					case TableCellAlignment.TOP_CENTER:
					case TableCellAlignment.TOP_RIGHT:
						cellTextAttrsLine.append(cellPadding - 1);
						break;

					// Middle: round((box - font height) / 2) - 1. Example: box 22, font height 14:
					// round(4.0) - 1 = 3.
					case TableCellAlignment.MIDDLE_LEFT:
					case TableCellAlignment.MIDDLE_CENTER:
					case TableCellAlignment.MIDDLE_RIGHT:
						// vertically centered
						cellTextAttrsLine.append(Math.round((cellBoxHeightPx - cellFontMetrics.getHeight()) / 2f) - 1);
						lineHeightSet = true;
						break;

					// Bottom: box - font height - padding - 1. Example: box 22, font height 14,
					// padding 1: 22 - 14 - 1 - 1 = 6.
					case TableCellAlignment.BOTTOM_LEFT:
					case TableCellAlignment.BOTTOM_CENTER:
					case TableCellAlignment.BOTTOM_RIGHT:
						// bottom
						cellTextAttrsLine.append(cellBoxHeightPx - cellFontMetrics.getHeight() - cellPadding - 1);
						lineHeightSet = true;
						break;
					}
				}

				cellTextAttrsLine.append("; left:");
				cellTextAttrsLine.append(cellPadding - 1);
				cellTextAttrsLine.append("; width:");
				cellTextAttrsLine.append(cellWidthPx);
				// A height equal to the font height is set only for middle and bottom alignment,
				// where the top offset assumes one line.
				if (lineHeightSet) {
					cellTextAttrsLine.append("; height:");
					cellTextAttrsLine.append(cellFontMetrics.getHeight());
				}

				// image attributes
				StringBuilder cellImageAttrsLine = null;
				// An image rule is made only for image types with non-empty data; it fills the
				// content area (column width by row height, without padding) from the content
				// div's origin.
				if (cellSet.getData() != null && cellSet.getData().length() > 0) {
					switch (cellSet.getDataType().getValue()) {
					case TableCellDataType.IMAGE:
					case TableCellDataType.DATA_IMAGE:
						cellImageAttrsLine = new StringBuilder("position:absolute; ");
						cellImageAttrsLine.append("top:0; ");
						cellImageAttrsLine.append("left:0; ");
						cellImageAttrsLine.append("width:" + cellWidthPx + "; ");
						cellImageAttrsLine.append("height:" + cellHeightPx);
						break;
					}
				}
				
				// write css attributes
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent, true,
						"'   ." + getNestedCSSClassName(cellIndex + 1, "tc") + " {" + cellCSSAttrsLine + "}'");
				// Class names use the same 1-based index and tags as getNestedHTMLCode, so each
				// rule attaches to its div.
				CodeGenerator.getWriteCode(cobolFormatter, buf, indent, true,
						"'   ." + getNestedCSSClassName(cellIndex + 1, "tcc") + "-1 {" + cellTextAttrsLine + "}'");
				// The image rule is written only when one was built above, matching the helper,
				// which writes no img for empty data.
				if (cellImageAttrsLine != null) {
					CodeGenerator.getWriteCode(cobolFormatter, buf, indent, true,
							"'   ." + getNestedCSSClassName(cellIndex + 1, "tccc") + "-1-1 {" + cellImageAttrsLine + "}'");
				}
				
				// Advances after every cell, so the list lookup and class numbers stay row-major.
				cellIndex++;
			}
		}
	}
}
