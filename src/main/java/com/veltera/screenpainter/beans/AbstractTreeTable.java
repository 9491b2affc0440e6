/*
 * Holds the design-time settings of a tree control shown as a table and turns them into COBOL
 * source text: attribute lines for a screen-section entry and modify statements for the procedure
 * division. Both generators build their column output through getColumnSettingsCode, so the
 * columnSettings list is shared by the screen and procedure output. The
 * columnSettingsInScreenSection flag and the inherited importedFromCobol field decide which of the
 * two carries the column layout. getScreenSectionCode sets importedFromCobol before reading it,
 * and getProcedureDivisionCode reads it later. The overloads without the extra flag throw, so
 * every caller has to go through the seven- and six-argument forms.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ColumnItem;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.TreeTableCellSetting;
import com.veltera.screenpainter.beans.types.TreeTableCellSettingList;
import com.veltera.screenpainter.beans.types.TreeTableColumnSetting;
import com.veltera.screenpainter.beans.types.TreeTableColumnSettingList;

import java.awt.Component;

public abstract class AbstractTreeTable extends AbstractTreeView implements
		ColumnSettingsProvider {

	private FontType headingFont;
	/**
	 * Heading background and foreground colours start at DISABLED_COLOR2, not null, so a freshly
	 * built bean still passes a colour value to the heading colour calls in getScreenSectionCode.
	 */
	private BackgroundColorType headingBackgroundColor = BackgroundColorType.DISABLED_COLOR2;
	/**
	 * Each ...Var string is passed next to its fixed value to the VelteraBeanConstants helpers,
	 * which pick between the named COBOL variable and the literal.
	 */
	private String headingBackgroundColorVar;
	private ForegroundColorType headingForegroundColor = ForegroundColorType.DISABLED_COLOR2;
	private String headingForegroundColorVar;
	private ColorType headingColor;
	private String headingColorVar;
	/**
	 * Width is passed with 0 as the comparison value to getVariableNumericCode.
	 */
	private int virtualWidth;
	private String virtualWidthVar;
	private boolean adjustableColumns;
	private boolean centeredHeadings;
	private boolean columnHeadings;
	private boolean tiledHeadings;
	private boolean reorderingColumns;
	/**
	 * Emitted as its value minus one. For example, a BooleanChoice value of 2 is written with 1
	 * for lm-on-columns, and -1 is passed alongside as the comparison value.
	 */
	private BooleanChoice lmOnColumns;
	private BackgroundColorType endColor;
	private String endColorVar;
	private boolean sortableColumns;
	/**
	 * Written through getNumericCode with 0 as the comparison value.
	 */
	private int headingMenuPopup;
	/**
	 * Only written when decimalPointComma is false; see getScreenSectionCode.
	 */
	private String recordData;
	/**
	 * Ordered list of column settings, one entry per table column. The index in this list becomes
	 * the one-based column number in the generated modify statements.
	 */
	private TreeTableColumnSettingList columnSettings;
	/**
	 * Per-cell overrides. Only entries reporting isChanged() produce procedure-division output.
	 */
	private TreeTableCellSettingList cellSettings;
	

	public AbstractTreeTable(Component component) {
		super(component);
	}

	/**
	 * Calls the superclass first, then installs defaults: end colour DISABLED_COLOR, a new
	 * BooleanChoice, one default column and an empty cell list. The column and cell lists are set
	 * here so the generators can use them without null checks.
	 */
	protected void initializeComponent()
	{
		super.initializeComponent();
		setEndColor(BackgroundColorType.DISABLED_COLOR);
		setLmOnColumns(new BooleanChoice());
		// Starting with exactly one column means getColumnSettingsCode skips the data-columns and
		// display-columns lines until a second column is added.
		TreeTableColumnSettingList tcsl = new TreeTableColumnSettingList();
		tcsl.addSetting(new TreeTableColumnSetting());
		setColumnSettings(tcsl);
		setCellSettings(new TreeTableCellSettingList());
	}

	public void refreshComponent()
	{
		super.refreshComponent();
		// Passes the current list back through the public setter, so a subclass that overrides
		// setColumnSettings sees it again on every refresh.
		setColumnSettings(getColumnSettings());
	}

	public FontType getHeadingFont() {
		return headingFont;
	}

	public void setHeadingFont(FontType headingFont) {
		this.headingFont = headingFont;
	}

	public BackgroundColorType getHeadingBackgroundColor() {
		return headingBackgroundColor;
	}

	public void setHeadingBackgroundColor(BackgroundColorType headingBackgroundColor) {
		this.headingBackgroundColor = headingBackgroundColor;
	}

	public String getHeadingBackgroundColorVariable() {
		return headingBackgroundColorVar;
	}

	public void setHeadingBackgroundColorVariable(String headingBackgroundColorVariable) {
		this.headingBackgroundColorVar = headingBackgroundColorVariable;
	}

	public ForegroundColorType getHeadingForegroundColor() {
		return headingForegroundColor;
	}

	public void setHeadingForegroundColor(ForegroundColorType headingForegroundColor) {
		this.headingForegroundColor = headingForegroundColor;
	}

	public String getHeadingForegroundColorVariable() {
		return headingForegroundColorVar;
	}

	public void setHeadingForegroundColorVariable(String headingForegroundColorVariable) {
		this.headingForegroundColorVar = headingForegroundColorVariable;
	}

	public ColorType getHeadingColor() {
		return headingColor;
	}

	public void setHeadingColor(ColorType headingColor) {
		this.headingColor = headingColor;
	}

	public String getHeadingColorVariable() {
		return headingColorVar;
	}

	public void setHeadingColorVariable(String headingColorVariable) {
		this.headingColorVar = headingColorVariable;
	}

	public int getVirtualWidth() {
		return virtualWidth;
	}

	public void setVirtualWidth(int virtualWidth) {
		this.virtualWidth = virtualWidth;
	}

	public String getVirtualWidthVariable() {
		return virtualWidthVar;
	}

	public void setVirtualWidthVariable(String virtualWidthVariable) {
		this.virtualWidthVar = virtualWidthVariable;
	}

	public boolean isAdjustableColumns() {
		return adjustableColumns;
	}

	public void setAdjustableColumns(boolean adjustableColumns) {
		this.adjustableColumns = adjustableColumns;
	}

	public boolean isCenteredHeadings() {
		return centeredHeadings;
	}

	public void setCenteredHeadings(boolean centeredHeadings) {
		this.centeredHeadings = centeredHeadings;
	}

	public boolean isColumnHeadings() {
		return columnHeadings;
	}

	public void setColumnHeadings(boolean columnHeadings) {
		this.columnHeadings = columnHeadings;
	}

	public String getRecordData() {
		return recordData;
	}

	public void setRecordData(String recordData) {
		this.recordData = recordData;
	}

	public boolean isTiledHeadings() {
		return tiledHeadings;
	}

	public void setTiledHeadings(boolean tiledHeadings) {
		this.tiledHeadings = tiledHeadings;
	}

	public boolean isReorderingColumns() {
		return reorderingColumns;
	}

	public void setReorderingColumns(boolean reorderingColumns) {
		this.reorderingColumns = reorderingColumns;
	}

	public BooleanChoice getLmOnColumns() {
		return lmOnColumns;
	}

	public void setLmOnColumns(BooleanChoice lmOnColumns) {
		this.lmOnColumns = lmOnColumns;
	}

	public BackgroundColorType getEndColor() {
		return endColor;
	}

	public void setEndColor(BackgroundColorType endColor) {
		this.endColor = endColor;
	}

	public String getEndColorVariable() {
		return endColorVar;
	}

	public void setEndColorVariable(String endColorVariable) {
		this.endColorVar = endColorVariable;
	}

	public boolean isSortableColumns() {
		return sortableColumns;
	}

	public void setSortableColumns(boolean sortableColumns) {
		this.sortableColumns = sortableColumns;
	}

	public int getHeadingMenuPopup() {
		return headingMenuPopup;
	}

	public void setHeadingMenuPopup(int headerMenuPopup) {
		this.headingMenuPopup = headerMenuPopup;
	}

	public TreeTableColumnSettingList getColumnSettings() {
		return columnSettings;
	}

	public void setColumnSettings(TreeTableColumnSettingList colSettings) {
		this.columnSettings = colSettings;
	}

	public TreeTableCellSettingList getCellSettings() {
		return cellSettings;
	}

	public void setCellSettings(TreeTableCellSettingList cellsSettings) {
		this.cellSettings = cellsSettings;
	}

	/**
	 * Builds the column layout lines, each prefixed with the given spaces and passed through
	 * formatLine. Nothing is produced when the list is empty.
	 */
	private String getColumnSettingsCode(CobolFormatter cobolFormatter, String spaces){
		StringBuilder builder = new StringBuilder();
		int innerColumns = columnSettings.getSettingCount();
		if ( innerColumns > 0	){
			StringBuilder dslBuff;
			TreeTableColumnSetting curItem;

			// Column offsets only make sense with two or more columns. With one column, neither
			// data-columns nor display-columns is written.
			if ( innerColumns > 1 ){
				dslBuff = new StringBuilder(spaces);
				// Offsets are cumulative and start at 1, and only the first n-1 widths are used,
				// because the last column needs no end position. For example, data widths 5, 10
				// and 3 give "data-columns ( 1 6 16 )".
				int j = 1;
				dslBuff.append("data-columns").append(" ( 1");
				for (int i = 0; i < (innerColumns - 1); i++) {
					curItem = (TreeTableColumnSetting)columnSettings.getSettingAt(i);
					dslBuff.append(" ");
					j += curItem.getDataColumn();
					dslBuff.append(j);
				}
				dslBuff.append(" )");
				builder.append(cobolFormatter.formatLine(dslBuff.toString()));

				// Same running-sum scheme as above, but adding each column's display width instead
				// of its data width. j is reset to 1 first.
				dslBuff = new StringBuilder(spaces);
				dslBuff.append("display-columns").append(" ( 1");
				j = 1;
				for (int i = 0; i < (innerColumns - 1); i++) {
					curItem = (TreeTableColumnSetting)columnSettings.getSettingAt(i);
					dslBuff.append(" ");
					j += curItem.getDisplayColumn();
					dslBuff.append(j);
				}
				dslBuff.append(" )");
				builder.append(cobolFormatter.formatLine(dslBuff.toString()));
			}
			/* sort-types */
			dslBuff = new StringBuilder(spaces);
			dslBuff.append("sort-types").append(" (");
			boolean isNecessary = false;
			for (int i = 0; i < innerColumns; i++) {
				curItem = (TreeTableColumnSetting)columnSettings.getSettingAt(i);
				dslBuff.append(" \"");
				String s = curItem.getSortType();
				// A null or empty sort type is written as "-", so every column keeps its place in
				// the list.
				if( s == null || s.length() == 0){
					s = "-";
				}
				// Tracks whether any column has a real sort type. The line is only written if so.
				// For example, three unset columns give no sort-types line at all.
				isNecessary |= !s.equals("-");
				dslBuff.append(s);
				dslBuff.append("\"");
			}
			dslBuff.append(" )");
			if(isNecessary){
				builder.append(cobolFormatter.formatLine(dslBuff.toString()));	
			}
			/* alignment */
			isNecessary = false;
			dslBuff = new StringBuilder(spaces);
			dslBuff.append("alignment").append(" (");
			for (int i = 0; i < innerColumns; i++) {
				curItem = (TreeTableColumnSetting)columnSettings.getSettingAt(i);
				// NONE becomes "U" and does not count as needing the line. L, C and R each force
				// the alignment line to be written.
				int k = curItem.getAlignment().getValue();
				switch(k) {
				case HAlignment.NONE: dslBuff.append(" \"U\""); break;
				case HAlignment.LEFT: dslBuff.append(" \"L\""); isNecessary = true; break;
				case HAlignment.CENTER: dslBuff.append(" \"C\""); isNecessary = true; break;
				case HAlignment.RIGHT: dslBuff.append(" \"R\""); isNecessary = true; break;
				}
			}
			dslBuff.append(" )");
			if(isNecessary){
				builder.append(cobolFormatter.formatLine(dslBuff.toString()));	
			}
		}
		return builder.toString();
	}
	
	/**
	 * Returns false; getScreenSectionCode writes its own closing period line instead.
	 */
	boolean needsDot()
	{
		return false;
	}

	/**
	 * This is the only screen-section overload that works. The inherited six-argument form throws,
	 * so callers have to pass columnSettingsInScreenSection.
	 */
	public String getScreenSectionCode(CobolFormatter cobolFormatter, int level, boolean decimalPointComma,
			boolean addQuotes, boolean forScreenTest, boolean importedFromCobol,
			boolean columnSettingsInScreenSection)
	{
		// Stores the flag before anything reads this.importedFromCobol below.
		// getProcedureDivisionCode reads the same field later.
		this.setImportedFromCobol(importedFromCobol);
		// Starts from the superclass five-argument output, then appends the table attributes at
		// the same indentation.
		StringBuilder builder = new StringBuilder(super.getScreenSectionCode(cobolFormatter, level, decimalPointComma, addQuotes, forScreenTest));

		String spaces= VelteraBeanConstants.getSpaces(level);
		
		/* table-view */
		VelteraBeanConstants.getBooleanCode(cobolFormatter, true, "table-view", spaces, builder);

		// Column layout goes here when the caller asks for it or when the control was imported
		// from COBOL. Otherwise getProcedureDivisionCode emits it in a modify block.
		if(columnSettingsInScreenSection || this.importedFromCobol){
			builder.append(getColumnSettingsCode(cobolFormatter, spaces));
		}
		
		/* centered-headings */
		VelteraBeanConstants.getBooleanCode(cobolFormatter, centeredHeadings, "centered-headings", spaces, builder);

		/* column-headings */
		VelteraBeanConstants.getBooleanCode(cobolFormatter, columnHeadings, "column-headings", spaces, builder);

		/* adjustable-columns */
		VelteraBeanConstants.getBooleanCode(cobolFormatter, adjustableColumns, "adjustable-columns", spaces, builder);

		/* reordering-columns */
		VelteraBeanConstants.getBooleanCode(cobolFormatter, reorderingColumns, "reordering-columns", spaces, builder);

		/* lm-on-columns */
		VelteraBeanConstants.getNumericCode(cobolFormatter, lmOnColumns.getValue() - 1, -1,"lm-on-columns", spaces, builder);

		/* tiled-headings */
		VelteraBeanConstants.getBooleanCode(cobolFormatter, tiledHeadings, "tiled-headings", spaces, builder);

		/* virtual-width */
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, virtualWidthVar, virtualWidth, 0, "virtual-width", spaces, builder, decimalPointComma);

		/* heading-color */
		VelteraBeanConstants.getVariableColorCode(cobolFormatter, headingColorVar, headingColor, 0, "heading-color", spaces, builder, decimalPointComma);

		/* heading-background-color */
		VelteraBeanConstants.getVariableColorCode(cobolFormatter, headingBackgroundColorVar, headingBackgroundColor, 0, "heading-background-color", spaces, builder, decimalPointComma);

		/* heading-foreground-color */
		VelteraBeanConstants.getVariableColorCode(cobolFormatter, headingForegroundColorVar, headingForegroundColor, 0, "heading-foreground-color", spaces, builder, decimalPointComma);

		/* heading-font */
		VelteraBeanConstants.getFontCode(cobolFormatter, headingFont, "heading-font", spaces, builder);

		/* end-color */
		VelteraBeanConstants.getVariableColorCode(cobolFormatter, endColorVar, endColor, 0, "end-color", spaces, builder, decimalPointComma);

		/* sortable-columns */
		VelteraBeanConstants.getBooleanCode(cobolFormatter, sortableColumns, "sortable-columns", spaces, builder);

		/* heading-menu-popup */
		VelteraBeanConstants.getNumericCode(cobolFormatter, headingMenuPopup, 0,"heading-menu-popup", spaces, builder);
		
		/* record-data */
		if(!decimalPointComma)
		{
			// With decimalPointComma set, no record-data clause is written at all.
			VelteraBeanConstants.getVariableCode(cobolFormatter, recordData, "record-data", spaces, builder);
		}

		// Closes the screen-section entry with a lone period at the current indentation.
		builder.append(cobolFormatter.formatLine(spaces+"."));
				
		return builder.toString();
	}

	public String getScreenSectionCode(CobolFormatter cobolFormatter,
			int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest,
			boolean importedFromCobol)
	{
		// Blocks the inherited overload so callers cannot skip the columnSettingsInScreenSection argument.
		throw new RuntimeException("Wrong method invocation");
	}

	/**
	 * Emits procedure-division statements in a fixed order: column layout, column headings,
	 * superclass output, then cell overrides. Each statement is formatted as its own line.
	 */
	public String getProcedureDivisionCode(CobolFormatter cobolFormatter,
			String prefix, String indent,
			boolean addQuotes, boolean forScreenTest, boolean columnSettingsInScreenSection)
	{
		StringBuilder builder = new StringBuilder();

		// Layout goes here only when it was kept out of the screen section and the control was not
		// imported. When columnSettingsInScreenSection is true, this block is skipped.
		if(!columnSettingsInScreenSection)
		{
			if(!importedFromCobol){
				builder.append(cobolFormatter.formatLine(indent + "modify " + getName()));
				/* my column settings */
				builder.append(getColumnSettingsCode(cobolFormatter, indent+"   "));
				builder.append(cobolFormatter.formatLine(indent+"."));
			}
		}
		// Reads the inherited importedFromCobol field, not a parameter. Imported controls get
		// neither layout nor heading statements.
		if(!importedFromCobol){
			/* column headings for columns with a non-empty name */
			int columns=columnSettings.getSettingCount();
			for (int i = 0; i < columns; i++) {
				TreeTableColumnSetting curItem = (TreeTableColumnSetting)columnSettings.getSettingAt(i);
				if(!(curItem.getColumnName() == null || curItem.getColumnName().length() == 0)){
					StringBuilder dslBuff=new StringBuilder();
					// The -1 row with a one-based column number targets the heading cell. For
					// example, the second setting named "Qty" gives modify NAME(-1 2) item-text
					// followed by the string from getStringCode.
					dslBuff.append(indent+"modify " + getName() + "(-1 " + (i+1) +") item-text ");
					VelteraBeanConstants.getStringCode(curItem.getColumnName(), addQuotes, dslBuff);
					dslBuff.append(".");
					builder.append(cobolFormatter.formatLine(dslBuff.toString()));
				}
			}
		}
		// Calls the superclass five-argument form directly. This class's own five-argument
		// override throws.
		builder.append(super.getProcedureDivisionCode(cobolFormatter, prefix, indent, addQuotes, forScreenTest));

		/* my cell content settings */
		int cells=cellSettings.getSettingCount();
		for (int i = 0; i < cells; i++) {
			TreeTableCellSetting ccs = (TreeTableCellSetting)cellSettings.getSettingAt(i);
			// Unchanged cells are skipped entirely, so defaults produce no statements.
			if(ccs.isChanged()){
				/* text or text-variable*/
				if(!(ccs.getTextVariable() == null || ccs.getTextVariable().length() == 0)){
					StringBuilder dslBuff=new StringBuilder();
					// A variable name takes precedence. It is appended bare, unquoted, after
					// item-text, and the literal text is then ignored.
					dslBuff.append(indent+"modify " + getName() + "(" + ccs.getIdentifierHandle() + " " + ccs.getX() + ") item-text "+ccs.getTextVariable());
					dslBuff.append(".");
					builder.append(cobolFormatter.formatLine(dslBuff.toString()));
				}else{
					// Literal text is used only when no variable is set, and is passed to
					// getStringCode with addQuotes.
					if(!(ccs.getText() == null || ccs.getText().length() == 0)){
						StringBuilder dslBuff=new StringBuilder();
						dslBuff.append(indent+"modify " + getName() + "(" + ccs.getIdentifierHandle() + " " + ccs.getX() + ") item-text ");
						VelteraBeanConstants.getStringCode(ccs.getText(), addQuotes, dslBuff);
						dslBuff.append(".");
						builder.append(cobolFormatter.formatLine(dslBuff.toString()));
					}
				}
				/* hidden-data or hidden-data-variable */
				if(!(ccs.getHiddenDataVariable() == null || ccs.getHiddenDataVariable().length() == 0)){
					StringBuilder dslBuff=new StringBuilder();
					// Hidden data follows the same rule: a variable wins over the literal value.
					dslBuff.append(indent+"modify " + getName() + "(" + ccs.getIdentifierHandle() + " " + ccs.getX() + ") hidden-data "+ccs.getHiddenDataVariable());
					dslBuff.append(".");
					builder.append(cobolFormatter.formatLine(dslBuff.toString()));
				}else{
					if(!(ccs.getHiddenData() == null || ccs.getHiddenData().length() == 0)){
						StringBuilder dslBuff=new StringBuilder();
						dslBuff.append(indent+"modify " + getName() + "(" + ccs.getIdentifierHandle() + " " + ccs.getX() + ") hidden-data ");
						VelteraBeanConstants.getStringCode(ccs.getHiddenData(), addQuotes, dslBuff);
						dslBuff.append(".");
						builder.append(cobolFormatter.formatLine(dslBuff.toString()));
					}
				}
				/* bitmap-number*/
				if (ccs.getBitmapNumber() > 0)
				{
					StringBuilder dslBuff=new StringBuilder();
					// Written only for positive bitmap numbers, so 0 and negatives produce
					// nothing.
					dslBuff.append(indent+"modify " + getName() + "(" + ccs.getIdentifierHandle() + " " + ccs.getX() + ") bitmap-number "+ccs.getBitmapNumber());
					dslBuff.append(".");
					builder.append(cobolFormatter.formatLine(dslBuff.toString()));
				}
				/* bitmap-trailing */
				if ( ccs.getBitmapTrailing() > 0 )
				{
					StringBuilder dslBuff=new StringBuilder();
					// Also written only when greater than zero.
					dslBuff.append(indent+"modify " + getName() + "(" + ccs.getIdentifierHandle() + " " + ccs.getX() + ") bitmap-trailing "+ccs.getBitmapTrailing());
					dslBuff.append(".");
					builder.append(cobolFormatter.formatLine(dslBuff.toString()));
				}
				/* bitmap-width*/
				if ( ccs.getBitmapWidth() != 16 )
				{
					// 16 is treated as the default width. Any other value, including 0, produces a
					// bitmap-width statement.
					StringBuilder dslBuff=new StringBuilder();
					dslBuff.append(indent+"modify " + getName() + "(" + ccs.getIdentifierHandle() + " " + ccs.getX() + ") bitmap-width "+ccs.getBitmapWidth());
					dslBuff.append(".");
					builder.append(cobolFormatter.formatLine(dslBuff.toString()));
				}
			}
		}		
		return builder.toString();
	}

	public String getProcedureDivisionCode(CobolFormatter cobolFormatter,
			String prefix, String indent,
			boolean addQuotes, boolean forScreenTest)
	{
		// Blocks the inherited overload. Callers have to use the form that takes columnSettingsInScreenSection.
		throw new RuntimeException("Wrong method invocation");
	}

	public ColumnItem[] getColumnItems() {
		// Copies into a new array sized by the current count. Because the array's runtime type is
		// TreeTableColumnSetting[], storing any other ColumnItem into the returned array throws
		// ArrayStoreException.
		TreeTableColumnSetting[] tcsa = new TreeTableColumnSetting[columnSettings.getSettingCount()];
		columnSettings.toArray(tcsa);
		return tcsa;
	}

	/**
	 * Casts and assigns directly, without going through setColumnSettings. Any argument that is
	 * not a TreeTableColumnSettingList throws ClassCastException.
	 */
	public void setColumnItems(Object objectList) {
		columnSettings = (TreeTableColumnSettingList)objectList;
	}


	/**
	 * Counts entries in the current list, including the default column added by
	 * initializeComponent.
	 */
	public int getColumnCount() {
		return columnSettings.getSettingCount();
	}


}
