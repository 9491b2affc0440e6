/*
 * Models a grid control as a bean of display properties, then turns that state into COBOL text and
 * reads it back again. Three generators share the same fields. getScreenSectionCode writes the
 * grid's clauses. getProcedureDivisionCode writes modify statements for column, row, cell, pattern
 * and record settings. getParagraphCode writes event branches that display or destroy embedded
 * cell editors. loadFromCbl works the other way, filling fields and rebuilding the setting lists
 * from a parsed screen entry. The column setting list is the hub: it sets numColumns and feeds the
 * pixel sizing, the column clauses and the editor map. initializeComponent must run before any
 * generation, because the generators read the lists, border, action, protection and similar
 * objects without null checks.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ColumnItem;
import com.veltera.screenpainter.beans.types.EditableItem;
import com.veltera.screenpainter.beans.types.ExportFileOpen;
import com.veltera.screenpainter.beans.types.FilterType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GridAction;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.GridEditorCodeGeneration;
import com.veltera.screenpainter.beans.types.GridItemEditorCodeGeneration;
import com.veltera.screenpainter.beans.types.GridRowSetting;
import com.veltera.screenpainter.beans.types.GridRowSettingList;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.HAlignmentExt;
import com.veltera.screenpainter.beans.types.HeadingMenuPopup;
import com.veltera.screenpainter.beans.types.ItemSetting;
import com.veltera.screenpainter.beans.types.ItemSettingList;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.MassUpdate;
import com.veltera.screenpainter.beans.types.Percentage;
import com.veltera.screenpainter.beans.types.Protection;
import com.veltera.screenpainter.beans.types.RowColorPatternSetting;
import com.veltera.screenpainter.beans.types.RowColorPatternSettingList;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Abstract class for Grid control
 */
public abstract class AbstractGrid extends AbstractTextInputField
		implements ColumnSettingsProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixels reserved for a scrollbar. getControlHeight(float) and getControlWidth(float) add it
	 * when hScroll or vScroll is on, and the int overloads subtract it again, so both directions
	 * of the conversion must use this same value.
	 */
	private static final int DEFAULT_SCROLLBAR_INSETS = 17;

	/**
	 * Starts at 3, while the other int properties start at 0. getScreenSectionCode passes
	 * Integer.MIN_VALUE as the default for this property rather than 0. loadFromCbl either
	 * replaces it with a CURSOR-FRAME-WIDTH literal or binds a variable name instead.
	 */
	private int cursorFrameWidth = 3;
	private int cursorX;
	private int cursorY;
	private int numColHeadings;
	private int numRows;
	/**
	 * Column count mirrored from the column setting list. setColumnSettings recomputes it from the
	 * list size, and setNumColumns clamps it to 0..99 and resizes the list to match. The two stay
	 * equal as long as they change through those setters.
	 */
	private int numColumns;
	private int lastRow;
	private int virtualWidth;
	/**
	 * Pixels added per row setting in getControlHeight. The value 1 is also the default passed
	 * when row-dividers is written, matching this initial value.
	 */
	private int rowDividers = 1;
	/**
	 * Height of the heading area, kept as a float. It is read and written through the
	 * RowHeadingLineHeight accessors, emitted as column-headings-height with default 1.0 and the
	 * decimalPointComma flag, and filled by loadFromCbl from ROW-HEADING-LINE-HEIGHT.
	 */
	private float columnHeadingsHeight = 1;
	private int numRowHeadings;
	/**
	 * Extra row height as a percentage of the font height. initializeComponent sets 50, which is
	 * also the default passed for vpadding. Both getControlHeight overloads scale the font height
	 * by 1 + vPadding / 100, so 50 means one and a half font heights per line.
	 */
	private int vPadding;
	private boolean filterableColumns;
	private boolean noAutosel;
	/**
	 * Page action for the grid. getScreenSectionCode writes an action clause only when its value
	 * is above 0, choosing first-page, last-page or current-page by the value.
	 */
	private GridAction action;
	private Protection protection;
	private boolean useTab;
	private boolean vScroll;
	private boolean adjustableRows;
	private boolean adjustableColumns;
	private boolean centeredHeadings;
	private boolean columnHeadings;
	private boolean hScroll;
	private boolean paged;
	private boolean reorderingColumns;
	private boolean rowHeadings;
	private boolean sortableColumns;
	private boolean tiledHeadings;
	private boolean noCellDrag;
	private ExportFileOpen exportFileOpen;
	/**
	 * Written as mass-update with default 0. setMassUpdate(boolean) maps true to 1 and false to 0.
	 * loadFromCbl sets INHIBITED_REPAINTING when the MASS-UPDATE style is present.
	 */
	private MassUpdate massUpdate;
	
	/**
	 * Literal rows to add. getProcedureDivisionCode writes one record-to-add line per item whose
	 * data is non-null, all inside a single modify statement. Both setters rename a non-null list
	 * to a fixed display name.
	 */
	private ItemSettingList recordToAdd;

	/**
	 * These ColorType fields start null. initializeComponent gives the cursor, cell entry, drag,
	 * heading and region colors DISABLED_COLOR. The rollover, row cursor, heading cursor and
	 * selected colors stay null until a setter assigns them. getScreenSectionCode passes each one,
	 * with its variable name, to the color helper.
	 */
	private ColorType cursorColor;
	private ColorType cellEntryColor;
	private ColorType rowRolloverColor;
	private ColorType headingRolloverColor;
	private ColorType rowCursorColor;	
	private ColorType dragColor;
	private ColorType headingColor;
	private ColorType headingCursorColor;
	private ColorType regionColor;
	private ColorType rowSelectedColor;
	private ColorType columnSelectedColor;
	private ColorType cellSelectedColor;

	/**
	 * Background and foreground variants start at DISABLED_COLOR2, while borderColor and
	 * cursorFrameColor start at DISABLED_COLOR. loadFromCbl can replace the cursor, row cursor and
	 * row selected backgrounds through its RGB-aware parsing.
	 */
	private BackgroundColorType cursorBackgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType cellEntryBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType rowRolloverBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType headingRolloverBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType rowCursorBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType dragBackgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType headingBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType headingCursorBackgroundColor = BackgroundColorType.DISABLED_COLOR2;
	private BackgroundColorType regionBackgroundColor = BackgroundColorType.DISABLED_COLOR2;
	
	private ForegroundColorType cursorForegroundColor = ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType cellEntryForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType rowRolloverForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType headingRolloverForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType rowCursorForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType dragForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType headingForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType headingCursorForegroundColor = ForegroundColorType.DISABLED_COLOR2;
	private ForegroundColorType regionForegroundColor = ForegroundColorType.DISABLED_COLOR2;
	/**
	 * The selection colors pair a foreground with a background for each target: row, column and
	 * cell. All start disabled. getScreenSectionCode writes the plain color first, then the
	 * background, then the foreground for each target.
	 */
	private ForegroundColorType rowSelectedForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType rowSelectedBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	private ForegroundColorType columnSelectedForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType columnSelectedBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	private ForegroundColorType cellSelectedForegroundColor =  ForegroundColorType.DISABLED_COLOR2;
	private BackgroundColorType cellSelectedBackgroundColor =  BackgroundColorType.DISABLED_COLOR2;
	
	/**
	 * The divider colors and endColor start null and are set to DISABLED_COLOR in
	 * initializeComponent. headingFont starts null, and setHeadingFont turns a null argument into
	 * the null font object.
	 */
	private ForegroundColorType headingDividerColor;
	private ForegroundColorType dividerColor;
	private BackgroundColorType endColor;
	private FontType headingFont;

	/**
	 * Per-column, per-row and per-cell setting lists, plus the row color patterns.
	 * initializeComponent installs empty lists. The sizing methods and code generators read all
	 * four without null checks. loadFromCbl replaces a list only when it parsed at least one entry
	 * for that list.
	 */
	private GridColumnSettingList columnSettings;
	private GridRowSettingList rowSettings;
	private GridCellSettingList cellSettings;
	private RowColorPatternSettingList rowColorPatterns;

	// names of the variables bound to the properties
	private String cursorColorVar;
	/**
	 * Each *Var field is passed to a variable-aware helper next to the literal field of the same
	 * name. loadFromCbl fills the *Var field when the parsed property holds a variable name rather
	 * than a literal token.
	 */
	private String cursorBackgroundColorVar;
	private String cursorForegroundColorVar;
	private String cellEntryColorVar;
	private String cellEntryBackgroundColorVar;
	private String cellEntryForegroundColorVar;
	private String rowRolloverColorVar;
	private String rowRolloverBackgroundColorVar;
	private String rowRolloverForegroundColorVar;
	private String headingRolloverColorVar;
	private String headingRolloverBackgroundColorVar;
	private String headingRolloverForegroundColorVar;
	private String rowCursorColorVar;
	private String rowCursorBackgroundColorVar;
	private String rowCursorForegroundColorVar;
	private String dragBackgroundColorVar;
	private String dragForegroundColorVar;
	private String headingBackgroundColorVar;
	private String headingForegroundColorVar;
	private String headingCursorBackgroundColorVar;
	private String headingCursorForegroundColorVar;
	private String regionBackgroundColorVar;
	private String regionForegroundColorVar;
	private String columnHeadingsHeightVar;	
	private String numRowHeadingsVar;
	private String cursorXVar;
	private String cursorYVar;
	private String cursorFrameWidthVar;
	private String dragColorVar;
	private String endColorVar;
	private String protectionVar;
	private String headingColorVar;
	private String headingCursorColorVar;
	private String headingDividerColorVar;
	private String numColHeadingsVar;
	private String numRowsVar;
	private String lastRowVar;
	private String dividerColorVar;
	private String regionColorVar;
	private String recordToAddVar;
	private String vPaddingVar;
	private String virtualWidthVar;
	/**
	 * Written as record-data, and only outside screen tests. loadFromCbl stores whatever
	 * RECORD-DATA holds here, either a token word or a variable name.
	 */
	private String recordData;
	private String massUpdateVar;
	private String exportFileOpenVar;

	//events
	private String msgBeginDragEv;
	/**
	 * Handler names for grid events. getParagraphCode passes each to the event helper with its
	 * message name, in a fixed order. The begin-entry, cancel-entry and finish-entry handlers are
	 * treated differently: when editors exist and the pass is not for exceptions, they are
	 * performed after the embedded-editor code.
	 */
	private String msgBeginEntryEv;
	private String msgBeginHeadingDragEv;
	private String msgBitmapClickedEv;
	private String msgBitmapDblclickEv;
	private String msgCancelEntryEv;
	private String msgColWidthChangedEv;
	private String msgEndDragEv;
	private String msgEndHeadingDragEv;
	private String msgFinishEntryEv;
	private String msgGotoCellEv;
	private String msgGotoCellMouseEv;
	private String msgGotoCellDragEv;
	private String msgGotoCellOutNextEv;
	private String msgGotoCellOutPrevEv;
	private String msgGridRButtonDownEv;
	private String msgGridRButtonUpEv;
	private String msgHeadingClickedEv;
	private String msgHeadingDblclickEv;
	private String msgHeadingDraggedEv;
	private String msgPagedFirstEv;
	private String msgPagedLastEv;
	private String msgPagedPrevEv;
	private String msgPagedNextEv;
	private String msgPagedNextPageEv;
	private String msgPagedPrevPageEv;
	private String msgBeginSortEv;
	private String msgFinishSortEv;
	private String msgGdDblclickEv;
	/**
	 * Variable binding for mouseWheelScroll. It is paired with that value in the
	 * mouse-wheel-scroll clause, which uses default 0.
	 */
	private String mouseWheelScrollVar;

	private String msgFinishFilterEv;

	/**
	 * Last event handler written by getParagraphCode, under msg-load-on-demand. lodThreshold and
	 * its variable are written separately, as lod-threshold in the screen section.
	 */
	private String msgLoadOnDemandEv;

	private int mouseWheelScroll;
	
	private BorderStyle border;

	/**
	 * Stored as a plain int. The boolean overload maps true to 1 and false to 0 through
	 * HeadingMenuPopup. The value is written as heading-menu-popup with default 0.
	 */
	private int headingMenuPopup;

	/**
	 * Written as its value minus 1, with -1 as the default, so a choice whose value is 0 matches
	 * the default.
	 */
	private BooleanChoice lmOnColumns;

	/**
	 * Both start at DISABLED_COLOR and are written as border-color and cursor-frame-color, each
	 * beside its variable name.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	private ForegroundColorType cursorFrameColor = ForegroundColorType.DISABLED_COLOR;
	private String borderColorVar;
	private String cursorFrameColorVar;

	/**
	 * Written as selection-mode with default 0. loadFromCbl walks every SELECTION-MODE value and
	 * keeps the last one, whether literal or variable.
	 */
	private int selectionMode;
	private String selectionModeVar;
	private String rowSelectedColorVar;
	private String rowSelectedForegroundColorVar;
	private String rowSelectedBackgroundColorVar;
	private String columnSelectedColorVar;
	private String columnSelectedForegroundColorVar;
	private String columnSelectedBackgroundColorVar;
	private String cellSelectedColorVar;
	private String cellSelectedForegroundColorVar;
	private String cellSelectedBackgroundColorVar;

	/**
	 * Grid-wide editor policy. getEditorsForColumns treats ON_DISPLAY as modifyOnly, which changes
	 * which item-level policies accept admits.
	 */
	private GridEditorCodeGeneration editorCodeGeneration;

	/**
	 * Export target and format. loadFromCbl drops the first and last character of a literal, which
	 * are its quotes. getScreenSectionCode writes these values through the string helper, with
	 * addQuotes deciding the quoting.
	 */
	private String exportFileName;
	private String exportFileFormat;
	private String exportFileNameVar;
	private String exportFileFormatVar;

	/**
	 * Written as rows-per-page with default 0. initializeComponent also sets 0.
	 */
	private int rowsPerPage;
	private String rowsPerPageVar;
	/**
	 * BorderWidths.DEFAULT is both the initial value and the default passed when border-width is
	 * written.
	 */
	private BorderWidths borderWidths;
	private String borderWidthsVar;
	/**
	 * Written as search-panel using its value minus 1, so a panel whose value is 1 produces 0, the
	 * default passed. initializeComponent chooses ON_DEMAND. setNoSearch picks 0 or 1, and
	 * isNoSearch tests for NEVER.
	 */
	private SearchPanel searchPanel;
	private String searchPanelVar;
	private int lodThreshold;
	private String lodThresholdVar;
	
	/**
	 * Hands the painter component to the superclass. Grid defaults are set in initializeComponent,
	 * not here.
	 */
	public AbstractGrid(Component painterTopic) {
		super(painterTopic);
	}

	protected void initializeComponent() {
		super.initializeComponent();
		setSize(20f);
		setLines(10f);
		setLmOnColumns(new BooleanChoice());
		setExportFileOpen(new ExportFileOpen());
	    setEditorCodeGeneration(new GridEditorCodeGeneration());
	    setHeadingMenuPopup(0);
		setRowHeadingLineHeight(1f);
		setBorder(new BorderStyle(BorderStyle.NO_BOX));
		setVPadding(50);
		setRecordToAdd(new ItemSettingList());
		setColumnSettings(new GridColumnSettingList());
		setRowSettings(new GridRowSettingList());
		setCellSettings(new GridCellSettingList());
		setRowColorPatterns(new RowColorPatternSettingList());	
		setCursorColor(ColorType.DISABLED_COLOR);
		setCellEntryColor(ColorType.DISABLED_COLOR);
	    setDragColor(ColorType.DISABLED_COLOR);	
	    setEndColor(BackgroundColorType.DISABLED_COLOR);
	    setHeadingColor(ColorType.DISABLED_COLOR);
	    setRegionColor(ColorType.DISABLED_COLOR);
	    setHeadingDividerColor(ForegroundColorType.DISABLED_COLOR);
	    setDividerColor(ForegroundColorType.DISABLED_COLOR);
	    setNumRows(5);
		setNumColumns(5);
		setColumnHeadings(true);
		setAction(new GridAction());
		setProtection(new Protection());
		setMassUpdate(new MassUpdate());
		setRowsPerPage(0);
		setBorderWidths(BorderWidths.DEFAULT);
		setSearchPanel(new SearchPanel(SearchPanel.ON_DEMAND));
	}

	public boolean mustManageGotoEventOnToolbar() {
		return true;
	}

	public ColorType getCellEntryColor() {
		return cellEntryColor;
	}

	public void setCellEntryColor(ColorType cellEntryColor) {
		this.cellEntryColor = cellEntryColor;
	}

	public ForegroundColorType getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderColorVariable() {
		return borderColorVar;
	}

	public void setBorderColorVariable(String borderColorVar) {
		this.borderColorVar = borderColorVar;
	}

	public BackgroundColorType getCellEntryBackgroundColor() {
		return cellEntryBackgroundColor;
	}

	public void setCellEntryBackgroundColor(
			BackgroundColorType cellEntryBackgroundColor) {
		this.cellEntryBackgroundColor = cellEntryBackgroundColor;
	}

	public ForegroundColorType getCellEntryForegroundColor() {
		return cellEntryForegroundColor;
	}

	public void setCellEntryForegroundColor(
			ForegroundColorType cellEntryForegroundColor) {
		this.cellEntryForegroundColor = cellEntryForegroundColor;
	}

	public String getCellEntryColorVariable() {
		return cellEntryColorVar;
	}

	public void setCellEntryColorVariable(String cellEntryColorVar) {
		this.cellEntryColorVar = cellEntryColorVar;
	}

	public String getCellEntryBackgroundColorVariable() {
		return cellEntryBackgroundColorVar;
	}

	public void setCellEntryBackgroundColorVariable(
			String cellEntryBackgroundColorVar) {
		this.cellEntryBackgroundColorVar = cellEntryBackgroundColorVar;
	}

	public String getCellEntryForegroundColorVariable() {
		return cellEntryForegroundColorVar;
	}

	public void setCellEntryForegroundColorVariable(
			String cellEntryForegroundColorVar) {
		this.cellEntryForegroundColorVar = cellEntryForegroundColorVar;
	}

	public void setAction(GridAction action) {
		this.action = action;
	}

	public int getNumColumns() {
		return numColumns;
	}

	/**
	 * Clamps the count into 0..99, so -3 becomes 0 and 150 becomes 99, and then resizes the column
	 * list to that count.
	 */
	public void setNumColumns(int numColumns) {
		if (numColumns < 0) {
			numColumns = 0;
		}
		if (numColumns >= 100) {
			numColumns = 99;
		}
    	this.numColumns = numColumns;
		int newSize = getNumColumns();
		GridColumnSettingList columnSettings = getColumnSettings();
		// The difference compares the wanted count with the list size. Growing appends default
		// GridColumnSetting objects at the end, and shrinking removes from the end, so earlier
		// columns keep their settings. Example: with 5 settings, setNumColumns(3) gives a
		// difference of -2 and removes index 4, then index 3.
		int difference = (newSize - columnSettings.getSettingCount());
		if (difference > 0) {
			for (int i = 0; i < difference; i++) {
				columnSettings.addSetting(new GridColumnSetting());
			}
		} else if (difference < 0) {
			for (int i = 0; i < -difference; i++) {
				// Each pass removes the current last index, because the count drops by one per
				// removal.
				columnSettings.removeSetting(columnSettings.getSettingCount() - 1);
			}
		}
		// Reinstalling the same list makes setColumnSettings re-derive numColumns from its size.
		// When the size already matched, nothing is changed.
		if (difference != 0) {
			setColumnSettings(columnSettings);
		}
	}

	public GridAction getAction() {
		return action;
	}

	public boolean isUserWhite() {
		return true;
	}

	public void setCursorColor(ColorType cursorColor) {
		this.cursorColor = cursorColor;
	}

	public ColorType getCursorColor() {
		return cursorColor;
	}

	/**
	 * Carries the choice's int value straight into a SearchPanel, so both overloads end up storing
	 * a SearchPanel object.
	 */
	public void setSearchPanel(BooleanChoice searchPanel) {
		setSearchPanel(new SearchPanel(searchPanel.getValue()));
	}

	public SearchPanel getSearchPanel() {
		return searchPanel;
	}

	public void setSearchPanel(SearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}

	public String getSearchPanelVariable() {
        return searchPanelVar;
    }

	public void setSearchPanelVariable(String searchPanelVar) {
        this.searchPanelVar = searchPanelVar;
    }

	public int getCursorFrameWidth() {
		return cursorFrameWidth;
	}

	public void setCursorFrameWidth(int cursorFrameWidth) {
		this.cursorFrameWidth = cursorFrameWidth;
	}

	// Record to add
	public String getRecordToAddVariable() {
		return recordToAddVar;
	}

	public void setRecordToAddVariable(String recordToAddVar) {
		this.recordToAddVar = recordToAddVar;
	}

	public void setBorder(BorderStyle border) {
		this.border = border;
	}

	public BorderStyle getBorder() {
		return border;
	}

	/**
	 * true becomes 1 and false becomes 0 before wrapping.
	 */
	public void setMassUpdate(boolean massUpdate) {
		setMassUpdate(new MassUpdate(massUpdate ? 1 : 0));
	}

	public void setMassUpdate(MassUpdate massUpdate) {
		this.massUpdate = massUpdate;
	}

	/**
	 * Returns the MassUpdate object, not a boolean, even though the name starts with is.
	 */
	public MassUpdate isMassUpdate() {
		return massUpdate;
	}

	public String getExportFileName() {
		return exportFileName;
	}

	public void setExportFileName(String exportFileName) {
		this.exportFileName = exportFileName;
	}

	public String getExportFileFormat() {
		return exportFileFormat;
	}

	public void setExportFileFormat(String exportFileFormat) {
		this.exportFileFormat = exportFileFormat;
	}

	public String getExportFileNameVariable() {
		return exportFileNameVar;
	}

	public void setExportFileNameVariable(String exportFileNameVar) {
		this.exportFileNameVar = exportFileNameVar;
	}

	public String getExportFileFormatVariable() {
		return exportFileFormatVar;
	}

	public void setExportFileFormatVariable(String exportFileFormatVar) {
		this.exportFileFormatVar = exportFileFormatVar;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public String getRowsPerPageVariable() {
		return rowsPerPageVar;
	}

	public void setRowsPerPageVariable(String rowsPerPageVar) {
		this.rowsPerPageVar = rowsPerPageVar;
	}

	public int getCursorX() {
		return cursorX;
	}

	public void setCursorX(int cursorX) {
		this.cursorX = cursorX;
	}

	public int getCursorY() {
		return cursorY;
	}

	public void setCursorY(int cursorY) {
		this.cursorY = cursorY;
	}

	public int getVirtualWidth() {
		return virtualWidth;
	}

	public void setVirtualWidth(int virtualWidth) {
		this.virtualWidth = virtualWidth;
	}

	public BooleanChoice getLmOnColumns() {
		return lmOnColumns;
	}

	public void setLmOnColumns(BooleanChoice lmOnColumns) {
		this.lmOnColumns = lmOnColumns;
	}

	public String getVirtualWidthVariable() {
        return virtualWidthVar;
    }

	public void setVirtualWidthVariable(String virtualWidthVar) {
        this.virtualWidthVar = virtualWidthVar;
    }

	public Protection getProtection() {
		return protection;
	}

	/**
	 * Wraps the int in a new Protection. getScreenSectionCode reads protection.getValue() with
	 * default 0, so this field must not be left null.
	 */
	public void setProtection(int protection) {
		this.protection = new Protection(protection);
	}

	public void setNoAutosel(boolean noAutosel) {
		this.noAutosel = noAutosel;
	}

	public boolean isNoAutosel() {
		return noAutosel;
	}

	/**
	 * Returns the stored int, which is 0 after initializeComponent.
	 */
	public int isHeadingMenuPopup() {
		return headingMenuPopup;
	}

	/**
	 * Goes through HeadingMenuPopup, so the boolean, object and int setters all end in the same
	 * int field.
	 */
	public void setHeadingMenuPopup(boolean headingMenuPopup) {
		setHeadingMenuPopup(new HeadingMenuPopup(headingMenuPopup ? 1 : 0));
	}

	public void setHeadingMenuPopup(HeadingMenuPopup headingMenuPopup) {
		this.headingMenuPopup = headingMenuPopup.getValue();
	}

	public void setHeadingMenuPopup(int headingMenuPopup) {
		this.headingMenuPopup = headingMenuPopup;
	}

	public void setProtection(Protection protection) {
		this.protection = protection;
	}

	public int getLastRow() {
		return lastRow;
	}

	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public ForegroundColorType getDividerColor() {
		return dividerColor;
	}

	public void setDividerColor(ForegroundColorType dividerColor) {
		this.dividerColor = dividerColor;
	}

	public String getLastRowVariable() {
        return lastRowVar;
    }

	public void setLastRowVariable(String lastRowVar) {
        this.lastRowVar = lastRowVar;
    }

	public String getDividerColorVariable() {
        return dividerColorVar;
    }

	public void setDividerColorVariable(String dividerColorVar) {
        this.dividerColorVar = dividerColorVar;
    }

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public int getNumColHeadings() {
		return numColHeadings;
	}

	public void setNumColHeadings(int numColHeadings) {
		this.numColHeadings = numColHeadings;
	}

	public boolean isNoCellDrag() {
		return noCellDrag;
	}

	public void setNoCellDrag(boolean noCellDrag) {
		this.noCellDrag = noCellDrag;
	}

    public GridEditorCodeGeneration getEditorCodeGeneration() {
        return editorCodeGeneration;
    }

    public void setEditorCodeGeneration(GridEditorCodeGeneration editorCodeGeneration) {
        this.editorCodeGeneration = editorCodeGeneration;
    }
	
	/**
	 * Backed by columnHeadingsHeight, the same value written as column-headings-height. The int
	 * overload below widens to float.
	 */
	public float getRowHeadingLineHeight() {
		return columnHeadingsHeight;
	}

	public void setRowHeadingLineHeight(int columnHeadingsHeight) {
		this.columnHeadingsHeight = columnHeadingsHeight;
	}

	public void setRowHeadingLineHeight(float columnHeadingsHeight) {
		this.columnHeadingsHeight = columnHeadingsHeight;
	}

	public String getRowHeadingLineHeightVariable() {
		return columnHeadingsHeightVar;
	}

	public void setRowHeadingLineHeightVariable(String columnHeadingsHeightVar) {
		this.columnHeadingsHeightVar = columnHeadingsHeightVar;
	}

	public int getNumRowHeadings() {
		return numRowHeadings;
	}

	public void setNumRowHeadings(int numRowHeadings) {
		this.numRowHeadings = numRowHeadings;
	}

	public String getNumRowHeadingsVariable() {
		return numRowHeadingsVar;
	}

	public void setNumRowHeadingsVariable(String numRowHeadingsVar) {
		this.numRowHeadingsVar = numRowHeadingsVar;
	}

	public int getType() {
		return VelteraBeanConstants.SWING_GRID;
	}

	/**
	 * Only true changes the border; false leaves it as it was. The border holds one style, so
	 * choosing 3-d, boxed or no-box replaces the other two. setBoxed and setNoBox follow the same
	 * rule.
	 */
	public void set3D(boolean value3D) {
		if(value3D) {
			setBorder(new BorderStyle(BorderStyle._3_D));
		}
	}

	/**
	 * Reads the border's value, so border must not be null. is3D, isBoxed and isNoBox are never
	 * true at the same time.
	 */
	public boolean is3D() {
		return getBorder().getValue() == BorderStyle._3_D;
	}

	public void setBoxed(boolean boxed) {
		if(boxed) {
			setBorder(new BorderStyle(BorderStyle.BOXED));
		}
	}

	public boolean isBoxed() {
		return getBorder().getValue() == BorderStyle.BOXED;
	}

	public void setPaged(boolean paged) {
		this.paged = paged;
	}

	public boolean isPaged() {
		return paged;
	}

    public void setNoBox(boolean noBox) {
    	if(noBox) {
    		setBorder(new BorderStyle(BorderStyle.NO_BOX));
    	}
    }

	public boolean isNoBox() {
		return getBorder().getValue() == BorderStyle.NO_BOX;
	}

	/**
	 * Replaces the list and resets numColumns from its size without clamping. A null list fails on
	 * the size call.
	 */
	public void setColumnSettings(GridColumnSettingList newColumnSettings) {
		this.columnSettings = newColumnSettings;
		this.numColumns = columnSettings.getSettingCount();
	}

	public GridColumnSettingList getColumnSettings() {
		return columnSettings;
	}

	/**
	 * Copies the settings into a new ItemSettingList and routes it through the other overload, so
	 * the rename happens there as well.
	 */
	public void setRecordToAdd(ItemToAddSettingList settings) {
		ItemSettingList list = new ItemSettingList();
		list.setSettings(settings.getSettings());
		setRecordToAdd(list);
	}

	/**
	 * Accepts null. However, getProcedureDivisionCode reads the count of this list without a
	 * check.
	 */
	public void setRecordToAdd(ItemSettingList recordToAdd) {
	    this.recordToAdd = recordToAdd;
	    if (this.recordToAdd!=null) {
	    	this.recordToAdd.setName("Record to Add");
	    }
	}

	public ItemSettingList getRecordToAdd() {
		return recordToAdd;
	}

	public boolean isUseTab() {
		return useTab;
	}

	public void setUseTab(boolean useTab) {
		this.useTab = useTab;
	}

	public boolean isVScroll() {
		return vScroll;
	}

	public void setVScroll(boolean vScroll) {
		this.vScroll = vScroll;
	}

	public boolean isAdjustableRows() {
		return adjustableRows;
	}

	public void setAdjustableRows(boolean adjustableRows) {
		this.adjustableRows = adjustableRows;
	}

	public int getRowDividers() {
		return rowDividers;
	}

	/**
	 * Calls updateLines after storing the value, as setHScroll, setVPadding and setRowSettings do.
	 * All four of these values feed getControlHeight.
	 */
	public void setRowDividers(int rowDividers) {
		this.rowDividers = rowDividers;
		updateLines();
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

	public boolean isHScroll() {
		return hScroll;
	}

	public void setHScroll(boolean hScroll) {
		this.hScroll = hScroll;
		updateLines();
	}

	public boolean isReorderingColumns() {
		return reorderingColumns;
	}

	public void setReorderingColumns(boolean reorderingColumns) {
		this.reorderingColumns = reorderingColumns;
	}

	/**
	 * True only when the panel value equals SearchPanel.NEVER. Any other value, including
	 * ON_DEMAND, returns false.
	 */
	public boolean isNoSearch() {
		return this.getSearchPanel().getValue()==SearchPanel.NEVER;
	}
	
	public boolean isFilterableColumns() {
		return this.filterableColumns;
	}

	/**
	 * true stores a SearchPanel of 0, and false stores one of 1.
	 */
	public void setNoSearch(boolean noSearch) {
		this.setSearchPanel(new SearchPanel(noSearch?0:1));
	}
	
	public void setFilterableColumns(boolean filterable) {
		this.filterableColumns = filterable;
	}

	public boolean isRowHeadings() {
		return rowHeadings;
	}

	public void setRowHeadings(boolean rowHeadings) {
		this.rowHeadings = rowHeadings;
	}

	public boolean isSortableColumns() {
		return sortableColumns;
	}

	public void setSortableColumns(boolean sortableColumns) {
		this.sortableColumns = sortableColumns;
	}

	public boolean isTiledHeadings() {
		return tiledHeadings;
	}

	public void setTiledHeadings(boolean tiledHeadings) {
		this.tiledHeadings = tiledHeadings;
	}

	public ColorType getDragColor() {
		return dragColor;
	}

	public void setDragColor(ColorType dragColor) {
		this.dragColor = dragColor;
	}

	/**
	 * Pixel height: the font height grows by the vPadding percentage and is scaled by height, then
	 * each row setting adds its divider width, plus the horizontal scrollbar.
	 */
	public int getControlHeight(float height) {
		// Example: font height 16 with vPadding 50 gives 16 * 1.5 = 24, and 24 at height 1.
		int ret = (int) (((metrics.getHeight()) * (1 + getVPadding() / 100.0f)) * height);
		// Each row setting adds rowDividers pixels. Continuing the example with 3 row settings and
		// rowDividers 1 gives 24 + 3 = 27, then 27 + 17 = 44 when hScroll is on.
		ret += rowSettings.getSettingCount() * getRowDividers();
		if (isHScroll()) {
			ret += DEFAULT_SCROLLBAR_INSETS;
		}
		return ret;
	}

	/**
	 * Pixel width: the font width scaled by width, plus every column divider, plus the vertical
	 * scrollbar allowance.
	 */
	public int getControlWidth(float width) {
		// fontWidth comes from the superclass. Example: fontWidth 8 at width 20 gives 160, five
		// columns with divider 1 add 5 for 165, and vScroll adds 17 for 182. The cast truncates,
		// so fontWidth 8 at width 2.9 gives 23.
		int ret = (int) (fontWidth * width);
		int columnCount = columnSettings.getSettingCount();
		for (int i = 0; i < columnCount; i++) {
			ret += ((GridColumnSetting) columnSettings.getSettingAt(i)).getDivider();
		}
		if (isVScroll()) {
			ret += DEFAULT_SCROLLBAR_INSETS;
		}
		return ret;
	}

	/**
	 * Inverse of the float overload, turning pixels back into lines. It removes the scrollbar and
	 * the dividers first, then divides by the padded font height. With the same numbers, 44 - 17 -
	 * 3 = 24, and 24 / 24 = 1.0. Java picks the overload from the argument type: int for pixels,
	 * float for lines.
	 */
	public float getControlHeight(int height) {
		if (isHScroll()) {
			height -= DEFAULT_SCROLLBAR_INSETS;
		}
		height -= rowSettings.getSettingCount() * getRowDividers();
		return (float) height
				/ ((float) metrics.getHeight() * (1f + getVPadding() / 100.0f));
	}

	/**
	 * Inverse of getControlWidth(float). Using the earlier numbers, 182 minus 5 for dividers minus
	 * 17 for the scrollbar leaves 160, and 160 / 8 = 20.0. The division is done in float, so a
	 * fractional width is kept.
	 */
	public float getControlWidth(int width) {
		int sum = 0;
		int columnCount = columnSettings.getSettingCount();
		for (int i = 0; i < columnCount; i++) {
			sum += ((GridColumnSetting) columnSettings.getSettingAt(i)).getDivider();
		}
		width -= sum;
		if (isVScroll()) {
			width -= DEFAULT_SCROLLBAR_INSETS;
		}
		return width / (float) fontWidth;
	}

	public BackgroundColorType getEndColor() {
		return endColor;
	}

	public void setEndColor(BackgroundColorType endColor) {
		this.endColor = endColor;
	}

	public ColorType getHeadingColor() {
		return headingColor;
	}

	public void setHeadingColor(ColorType headingColor) {
		this.headingColor = headingColor;
	}

	public ColorType getRegionColor() {
		return regionColor;
	}

	public void setRegionColor(ColorType regionColor) {
		this.regionColor = regionColor;
	}

	public ForegroundColorType getHeadingDividerColor() {
		return headingDividerColor;
	}

	public void setHeadingDividerColor(ForegroundColorType headingDividerColor) {
		this.headingDividerColor = headingDividerColor;
	}

	public FontType getHeadingFont() {
		return headingFont;
	}

	/**
	 * A null argument is replaced by the null font object, so this setter never leaves the field
	 * null. The helper receives the previous font and the new one before the field is overwritten,
	 * so it still sees the old value.
	 */
	public void setHeadingFont(FontType headingFont) {
		if (headingFont == null) {
			headingFont = FontType.getNullFont();
		}
		VelteraBeanConstants.setHandleName(this.headingFont, headingFont);
		this.headingFont = headingFont;
	}

	/**
	 * The variable name lives on the font object as its handle name, not in a separate field. A
	 * null font yields null.
	 */
	public String getHeadingFontVariable() {
		return headingFont != null ? headingFont.getHandleName() : null;
	}

	/**
	 * A non-empty name creates the null font if needed and stores the name on it. A null or empty
	 * name is set on an existing font and is ignored when no font exists.
	 */
	public void setHeadingFontVariable(String headingFontVar) {
		if (headingFontVar != null && headingFontVar.length() > 0) {
			if (headingFont == null) {
				headingFont = FontType.getNullFont();
			}
			headingFont.setHandleName(headingFontVar);
		} else if (headingFont != null) {
			headingFont.setHandleName(headingFontVar);
		}
	}

	public GridRowSettingList getRowSettings() {
		return rowSettings;
	}

	/**
	 * updateLines follows because the number of row settings changes getControlHeight.
	 */
	public void setRowSettings(GridRowSettingList rowSettings) {
		this.rowSettings = rowSettings;
		updateLines();
	}

	public GridCellSettingList getCellSettings() {
		return cellSettings;
	}

	public void setCellSettings(GridCellSettingList cellSettings) {
		this.cellSettings = cellSettings;
	}
	
	public String getCursorColorVariable() {
		return cursorColorVar;
	}

	public int getVPadding() {
		return vPadding;
	}

	/**
	 * Unwraps the percentage and goes through the int setter, so updateLines runs there too.
	 */
	public void setVPadding(Percentage vPadding) {
		setVPadding(vPadding.getValue());
	}
	
	public void setVPadding(int vPadding) {
		this.vPadding = vPadding;
		updateLines();
	}

	public String getVPaddingVariable() {
		return vPaddingVar;
	}

	public void setVPaddingVariable(String vPaddingVar) {
		this.vPaddingVar = vPaddingVar;
	}

	public void setCursorColorVariable(String cursorColorVar) {
		this.cursorColorVar = cursorColorVar;
	}

	public int getMouseWheelScroll() {
		return mouseWheelScroll;
	}

	public void setMouseWheelScroll(int mouseWheelScroll) {
		this.mouseWheelScroll = mouseWheelScroll;
	}

	public String getMouseWheelScrollVariable() {
		return mouseWheelScrollVar;
	}

	public void setMouseWheelScrollVariable(String mouseWheelScrollVar) {
		this.mouseWheelScrollVar = mouseWheelScrollVar;
	}

	public String getCursorXVariable() {
		return cursorXVar;
	}

	public void setCursorXVariable(String cursorXVar) {
		this.cursorXVar = cursorXVar;
	}

	public String getCursorYVariable() {
		return cursorYVar;
	}

	public void setCursorYVariable(String cursorYVar) {
		this.cursorYVar = cursorYVar;
	}

	public String getRecordData() {
		return recordData;
	}

	public void setRecordData(String recordData) {
		this.recordData = recordData;
	}

	public String getCursorFrameWidthVariable() {
		return cursorFrameWidthVar;
	}

	public void setCursorFrameWidthVariable(String cursorFrameWidthVar) {
		this.cursorFrameWidthVar = cursorFrameWidthVar;
	}

	public String getDragColorVariable() {
		return dragColorVar;
	}

	public void setDragColorVariable(String dragColorVar) {
		this.dragColorVar = dragColorVar;
	}

	public String getEndColorVariable() {
		return endColorVar;
	}

	public void setEndColorVariable(String endColorVar) {
		this.endColorVar = endColorVar;
	}

	public String getProtectionVariable() {
		return protectionVar;
	}

	public RowColorPatternSettingList getRowColorPatterns() {
		return rowColorPatterns;
	}

	public void setRowColorPatterns(RowColorPatternSettingList rowColorPatterns) {
		this.rowColorPatterns = rowColorPatterns;
	}

	public void setProtectionVariable(String protectionVar) {
		this.protectionVar = protectionVar;
	}

	public String getHeadingColorVariable() {
		return headingColorVar;
	}

	public void setHeadingColorVariable(String headingColorVar) {
		this.headingColorVar = headingColorVar;
	}

	public String getHeadingDividerColorVariable() {
		return headingDividerColorVar;
	}

	public void setHeadingDividerColorVariable(String headingDividerColorVar) {
		this.headingDividerColorVar = headingDividerColorVar;
	}

	public ColorType getRowCursorColor() {
		return rowCursorColor;
	}

	public void setRowCursorColor(ColorType rowCursorColor) {
		this.rowCursorColor = rowCursorColor;
	}

	public BackgroundColorType getRowCursorBackgroundColor() {
		return rowCursorBackgroundColor;
	}

	public void setRowCursorBackgroundColor(
			BackgroundColorType rowCursorBackgroundColor) {
		this.rowCursorBackgroundColor = rowCursorBackgroundColor;
	}

	public ForegroundColorType getRowCursorForegroundColor() {
		return rowCursorForegroundColor;
	}

	public void setRowCursorForegroundColor(
			ForegroundColorType rowCursorForegroundColor) {
		this.rowCursorForegroundColor = rowCursorForegroundColor;
	}

	public String getRowCursorColorVariable() {
		return rowCursorColorVar;
	}

	public void setRowCursorColorVariable(String rowCursorColorVar) {
		this.rowCursorColorVar = rowCursorColorVar;
	}

	public String getRowCursorBackgroundColorVariable() {
		return rowCursorBackgroundColorVar;
	}

	public void setRowCursorBackgroundColorVariable(
			String rowCursorBackgroundColorVar) {
		this.rowCursorBackgroundColorVar = rowCursorBackgroundColorVar;
	}

	public String getRowCursorForegroundColorVariable() {
		return rowCursorForegroundColorVar;
	}

	public void setRowCursorForegroundColorVariable(
			String rowCursorForegroundColorVar) {
		this.rowCursorForegroundColorVar = rowCursorForegroundColorVar;
	}

	public String getNumColHeadingsVariable() {
		return numColHeadingsVar;
	}

	public void setNumColHeadingsVariable(String numColHeadingsVar) {
		this.numColHeadingsVar = numColHeadingsVar;
	}

	public String getNumRowsVariable() {
		return numRowsVar;
	}

	public void setNumRowsVariable(String numRowsVar) {
		this.numRowsVar = numRowsVar;
	}

	public String getMassUpdateVariable() {
		return massUpdateVar;
	}

	public void setMassUpdateVariable(String massUpdateVar) {
		this.massUpdateVar = massUpdateVar;
	}

	public String getRegionColorVariable() {
		return regionColorVar;
	}

	public void setRegionColorVariable(String regionColorVar) {
		this.regionColorVar = regionColorVar;
	}

	public BackgroundColorType getCursorBackgroundColor() {
		return cursorBackgroundColor;
	}

	public void setCursorBackgroundColor(
			BackgroundColorType cursorBackgroundColor) {
		this.cursorBackgroundColor = cursorBackgroundColor;
	}

	public BackgroundColorType getDragBackgroundColor() {
		return dragBackgroundColor;
	}

	public void setDragBackgroundColor(BackgroundColorType dragBackgroundColor) {
		this.dragBackgroundColor = dragBackgroundColor;
	}

	public BackgroundColorType getHeadingBackgroundColor() {
		return headingBackgroundColor;
	}

	public void setHeadingBackgroundColor(
			BackgroundColorType headingBackgroundColor) {
		this.headingBackgroundColor = headingBackgroundColor;
	}

	public BackgroundColorType getRegionBackgroundColor() {
		return regionBackgroundColor;
	}

	public void setRegionBackgroundColor(
			BackgroundColorType regionBackgroundColor) {
		this.regionBackgroundColor = regionBackgroundColor;
	}

	public ForegroundColorType getCursorForegroundColor() {
		return cursorForegroundColor;
	}

	public void setCursorForegroundColor(
			ForegroundColorType cursorForegroundColor) {
		this.cursorForegroundColor = cursorForegroundColor;
	}

	public ForegroundColorType getDragForegroundColor() {
		return dragForegroundColor;
	}

	public void setDragForegroundColor(ForegroundColorType dragForegroundColor) {
		this.dragForegroundColor = dragForegroundColor;
	}

	public ForegroundColorType getHeadingForegroundColor() {
		return headingForegroundColor;
	}

	public void setHeadingForegroundColor(
			ForegroundColorType headingForegroundColor) {
		this.headingForegroundColor = headingForegroundColor;
	}

	public ForegroundColorType getRegionForegroundColor() {
		return regionForegroundColor;
	}

	public void setRegionForegroundColor(
			ForegroundColorType regionForegroundColor) {
		this.regionForegroundColor = regionForegroundColor;
	}

	public String getCursorBackgroundColorVariable() {
		return cursorBackgroundColorVar;
	}

	public void setCursorBackgroundColorVariable(
			String cursorBackgroundColorVar) {
		this.cursorBackgroundColorVar = cursorBackgroundColorVar;
	}

	public String getCursorForegroundColorVariable() {
		return cursorForegroundColorVar;
	}

	public void setCursorForegroundColorVariable(
			String cursorForegroundColorVar) {
		this.cursorForegroundColorVar = cursorForegroundColorVar;
	}

	public String getDragBackgroundColorVariable() {
		return dragBackgroundColorVar;
	}

	public void setDragBackgroundColorVariable(String dragBackgroundColorVar) {
		this.dragBackgroundColorVar = dragBackgroundColorVar;
	}

	public String getDragForegroundColorVariable() {
		return dragForegroundColorVar;
	}

	public void setDragForegroundColorVariable(String dragForegroundColorVar) {
		this.dragForegroundColorVar = dragForegroundColorVar;
	}

	public String getHeadingBackgroundColorVariable() {
		return headingBackgroundColorVar;
	}

	public void setHeadingBackgroundColorVariable(
			String headingBackgroundColorVar) {
		this.headingBackgroundColorVar = headingBackgroundColorVar;
	}

	public String getHeadingForegroundColorVariable() {
		return headingForegroundColorVar;
	}

	public void setHeadingForegroundColorVariable(
			String headingForegroundColorVar) {
		this.headingForegroundColorVar = headingForegroundColorVar;
	}

	public String getRegionBackgroundColorVariable() {
		return regionBackgroundColorVar;
	}

	public void setRegionBackgroundColorVariable(
			String regionBackgroundColorVar) {
		this.regionBackgroundColorVar = regionBackgroundColorVar;
	}

	public String getRegionForegroundColorVariable() {
		return regionForegroundColorVar;
	}

	public void setRegionForegroundColorVariable(
			String regionForegroundColorVar) {
		this.regionForegroundColorVar = regionForegroundColorVar;
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

	public String getSelectionModeVariable() {
		return selectionModeVar;
	}

	public void setSelectionModeVariable(String selectionModeVar) {
		this.selectionModeVar = selectionModeVar;
	}

	public ForegroundColorType getRowSelectedForegroundColor() {
		return rowSelectedForegroundColor;
	}

	public void setRowSelectedForegroundColor(
			ForegroundColorType rowSelectedForegroundColor) {
		this.rowSelectedForegroundColor = rowSelectedForegroundColor;
	}

	public ForegroundColorType getColumnSelectedForegroundColor() {
		return columnSelectedForegroundColor;
	}

	public void setColumnSelectedForegroundColor(
			ForegroundColorType columnSelectedForegroundColor) {
		this.columnSelectedForegroundColor = columnSelectedForegroundColor;
	}

	public BackgroundColorType getRowSelectedBackgroundColor() {
		return rowSelectedBackgroundColor;
	}

	public void setRowSelectedBackgroundColor(
			BackgroundColorType rowSelectedBackgroundColor) {
		this.rowSelectedBackgroundColor = rowSelectedBackgroundColor;
	}

	public BackgroundColorType getColumnSelectedBackgroundColor() {
		return columnSelectedBackgroundColor;
	}

	public void setColumnSelectedBackgroundColor(
			BackgroundColorType columnSelectedBackgroundColor) {
		this.columnSelectedBackgroundColor = columnSelectedBackgroundColor;
	}

	public String getRowSelectedForegroundColorVariable() {
		return rowSelectedForegroundColorVar;
	}

	public void setRowSelectedForegroundColorVariable(
			String rowSelectedForegroundColorVar) {
		this.rowSelectedForegroundColorVar = rowSelectedForegroundColorVar;
	}

	public String getColumnSelectedForegroundColorVariable() {
		return columnSelectedForegroundColorVar;
	}

	public void setColumnSelectedForegroundColorVariable(
			String columnSelectedForegroundColorVar) {
		this.columnSelectedForegroundColorVar = columnSelectedForegroundColorVar;
	}

	public String getRowSelectedBackgroundColorVariable() {
		return rowSelectedBackgroundColorVar;
	}

	public void setRowSelectedBackgroundColorVariable(
			String rowSelectedBackgroundColorVar) {
		this.rowSelectedBackgroundColorVar = rowSelectedBackgroundColorVar;
	}

	public String getColumnSelectedBackgroundColorVariable() {
		return columnSelectedBackgroundColorVar;
	}

	public void setColumnSelectedBackgroundColorVariable(
			String columnSelectedBackgroundColorVar) {
		this.columnSelectedBackgroundColorVar = columnSelectedBackgroundColorVar;
	}

	public ColorType getRowSelectedColor() {
		return rowSelectedColor;
	}

	public void setRowSelectedColor(ColorType rowSelectedColor) {
		this.rowSelectedColor = rowSelectedColor;
	}

	public ColorType getColumnSelectedColor() {
		return columnSelectedColor;
	}

	public void setColumnSelectedColor(ColorType columnSelectedColor) {
		this.columnSelectedColor = columnSelectedColor;
	}
	
	public ColorType getCellSelectedColor() {
		return cellSelectedColor;
	}

	public void setCellSelectedColor(ColorType cellSelectedColor) {
		this.cellSelectedColor = cellSelectedColor;
	}
	
	
	public ForegroundColorType getCellSelectedForegroundColor() {
		return cellSelectedForegroundColor;
	}
	
	public void setCellSelectedForegroundColor(ForegroundColorType cellSelectedForegroundColor) {
		this.cellSelectedForegroundColor = cellSelectedForegroundColor;
	}
	
	public BackgroundColorType getCellSelectedBackgroundColor() {
		return cellSelectedBackgroundColor;
	}
	
	public void setCellSelectedBackgroundColor(BackgroundColorType cellSelectedBackgroundColor) {
		this.cellSelectedBackgroundColor = cellSelectedBackgroundColor;
	}

	

	public String getRowSelectedColorVariable() {
		return rowSelectedColorVar;
	}

	public void setRowSelectedColorVariable(String rowSelectedColorVar) {
		this.rowSelectedColorVar = rowSelectedColorVar;
	}

	public String getColumnSelectedColorVariable() {
		return columnSelectedColorVar;
	}

	public void setColumnSelectedColorVariable(String columnSelectedColorVar) {
		this.columnSelectedColorVar = columnSelectedColorVar;
	}

	public String getCellSelectedColorVariable() {
		return cellSelectedColorVar;
	}
	
	public void setCellSelectedColorVariable(String cellSelectedColorVar) {
		this.cellSelectedColorVar = cellSelectedColorVar;
	}
	
	public String getCellSelectedForegroundColorVariable() {
		return cellSelectedForegroundColorVar;
	}
	
	public void setCellSelectedForegroundColorVariable(String cellSelectedForegroundColorVar) {
		this.cellSelectedForegroundColorVar = cellSelectedForegroundColorVar;
	}
	
	public String getCellSelectedBackgroundColorVariable() {
		return cellSelectedBackgroundColorVar;
	}
	
	public void setCellSelectedBackgroundColorVariable(String cellSelectedBackgroundColorVar) {
		this.cellSelectedBackgroundColorVar = cellSelectedBackgroundColorVar;
	}
	

	public String getMsgBeginDragEv() {
		return msgBeginDragEv;
	}

	public void setMsgBeginDragEv(String msgBeginDragEv) {
		this.msgBeginDragEv = msgBeginDragEv;
	}

	public String getMsgBeginEntryEv() {
		return msgBeginEntryEv;
	}

	public void setMsgBeginEntryEv(String msgBeginEntryEv) {
		this.msgBeginEntryEv = msgBeginEntryEv;
	}

	public String getMsgBeginHeadingDragEv() {
		return msgBeginHeadingDragEv;
	}

	public void setMsgBeginHeadingDragEv(String msgBeginHeadingDragEv) {
		this.msgBeginHeadingDragEv = msgBeginHeadingDragEv;
	}

	public String getMsgBitmapClickedEv() {
		return msgBitmapClickedEv;
	}

	public void setMsgBitmapClickedEv(String msgBitmapClickedEv) {
		this.msgBitmapClickedEv = msgBitmapClickedEv;
	}

	public String getMsgBitmapDblclickEv() {
		return msgBitmapDblclickEv;
	}

	public void setMsgBitmapDblclickEv(String msgBitmapDblclickEv) {
		this.msgBitmapDblclickEv = msgBitmapDblclickEv;
	}

	public String getMsgCancelEntryEv() {
		return msgCancelEntryEv;
	}

	public void setMsgCancelEntryEv(String msgCancelEntryEv) {
		this.msgCancelEntryEv = msgCancelEntryEv;
	}

	public String getMsgColWidthChangedEv() {
		return msgColWidthChangedEv;
	}

	public void setMsgColWidthChangedEv(String msgColWidthChangedEv) {
		this.msgColWidthChangedEv = msgColWidthChangedEv;
	}

	public String getMsgGdDblclickEv() {
		return msgGdDblclickEv;
	}

	public void setMsgGdDblclickEv(String msgGdDblclickEv) {
		this.msgGdDblclickEv = msgGdDblclickEv;
	}

	public String getMsgEndDragEv() {
		return msgEndDragEv;
	}

	public void setMsgEndDragEv(String msgEndDragEv) {
		this.msgEndDragEv = msgEndDragEv;
	}

	public String getMsgEndHeadingDragEv() {
		return msgEndHeadingDragEv;
	}

	public void setMsgEndHeadingDragEv(String msgEndHeadingDragEv) {
		this.msgEndHeadingDragEv = msgEndHeadingDragEv;
	}

	public String getMsgFinishEntryEv() {
		return msgFinishEntryEv;
	}

	public void setMsgFinishEntryEv(String msgFinishEntryEv) {
		this.msgFinishEntryEv = msgFinishEntryEv;
	}

	public String getMsgGotoCellEv() {
		return msgGotoCellEv;
	}

	public void setMsgGotoCellEv(String msgGotoCellEv) {
		this.msgGotoCellEv = msgGotoCellEv;
	}

	public String getMsgGotoCellMouseEv() {
		return msgGotoCellMouseEv;
	}

	public void setMsgGotoCellMouseEv(String msgGotoCellMouseEv) {
		this.msgGotoCellMouseEv = msgGotoCellMouseEv;
	}

	public String getMsgGotoCellDragEv() {
		return msgGotoCellDragEv;
	}

	public void setMsgGotoCellDragEv(String msgGotoCellDragEv) {
		this.msgGotoCellDragEv = msgGotoCellDragEv;
	}

	public String getMsgGridRButtonDownEv() {
		return msgGridRButtonDownEv;
	}

	public void setMsgGotoCellOutNextEv(String msgGotoCellOutNextEv) {
        this.msgGotoCellOutNextEv = msgGotoCellOutNextEv;
    }

    public String getMsgGotoCellOutNextEv() {
		return msgGotoCellOutNextEv;
	}

    public void setMsgGotoCellOutPrevEv(String msgGotoCellOutPrevEv) {
        this.msgGotoCellOutPrevEv = msgGotoCellOutPrevEv;
    }

    public String getMsgGotoCellOutPrevEv() {
        return msgGotoCellOutPrevEv;
    }
    
    public void setMsgGridRButtonDownEv(String msgGridRButtonDownEv) {
		this.msgGridRButtonDownEv = msgGridRButtonDownEv;
	}

	public String getMsgGridRButtonUpEv() {
		return msgGridRButtonUpEv;
	}

	public void setMsgGridRButtonUpEv(String msgGridRButtonUpEv) {
		this.msgGridRButtonUpEv = msgGridRButtonUpEv;
	}

	public String getMsgHeadingClickedEv() {
		return msgHeadingClickedEv;
	}

	public void setMsgHeadingClickedEv(String msgHeadingClickedEv) {
		this.msgHeadingClickedEv = msgHeadingClickedEv;
	}

	public String getMsgHeadingDblclickEv() {
		return msgHeadingDblclickEv;
	}

	public void setMsgHeadingDblclickEv(String msgHeadingDblclickEv) {
		this.msgHeadingDblclickEv = msgHeadingDblclickEv;
	}
	
	public String getMsgBeginSortEv() {
		return msgBeginSortEv;
	}

	public void setMsgBeginSortEv(String msgBeginSortEv) {
		this.msgBeginSortEv = msgBeginSortEv;
	}

	public String getMsgFinishSortEv() {
		return msgFinishSortEv;
	}

	public void setMsgFinishSortEv(String msgFinishSortEv) {
		this.msgFinishSortEv = msgFinishSortEv;
	}

	public String getMsgHeadingDraggedEv() {
		return msgHeadingDraggedEv;
	}

	public void setMsgHeadingDraggedEv(String msgHeadingDraggedEv) {
		this.msgHeadingDraggedEv = msgHeadingDraggedEv;
	}

	public String getMsgPagedFirstEv() {
		return msgPagedFirstEv;
	}

	public void setMsgPagedFirstEv(String msgPagedFirstEv) {
		this.msgPagedFirstEv = msgPagedFirstEv;
	}

	public String getMsgPagedLastEv() {
		return msgPagedLastEv;
	}

	public void setMsgPagedLastEv(String msgPagedLastEv) {
		this.msgPagedLastEv = msgPagedLastEv;
	}

	public String getMsgPagedPrevEv() {
		return msgPagedPrevEv;
	}

	public void setMsgPagedPrevEv(String msgPagedPrevEv) {
		this.msgPagedPrevEv = msgPagedPrevEv;
	}

	public String getMsgPagedNextEv() {
		return msgPagedNextEv;
	}

	public void setMsgPagedNextEv(String msgPagedNextEv) {
		this.msgPagedNextEv = msgPagedNextEv;
	}

	public String getMsgPagedNextPageEv() {
		return msgPagedNextPageEv;
	}

	public void setMsgPagedNextPageEv(String msgPagedNextPageEv) {
		this.msgPagedNextPageEv = msgPagedNextPageEv;
	}

	public String getMsgPagedPrevPageEv() {
		return msgPagedPrevPageEv;
	}

	public void setMsgPagedPrevPageEv(String msgPagedPrevPageEv) {
		this.msgPagedPrevPageEv = msgPagedPrevPageEv;
	}

    public String getMsgFinishFilterEv() {
        return msgFinishFilterEv;
    }

    public void setMsgFinishFilterEv(String msgFinishFilterEv) {
        this.msgFinishFilterEv = msgFinishFilterEv;
    }

    /**
     * Builds the column-wise clauses from columnSettings, one formatted line per clause. Each
     * clause lists one value per column, in list order. Returns an empty string when there are no
     * columns. Some clauses are written whenever a column exists; others only when at least one
     * column departs from its neutral value.
     */
    private String getColumnSettingsCode(CobolFormatter cobolFormatter, boolean forScreenTest, String indentation) {
		StringBuilder sb = new StringBuilder();
        int columnCount = columnSettings.getSettingCount();
		if (columnCount > 0) {
			// Do a pass for the column dividers
			StringBuilder line = new StringBuilder(indentation);
			// Written whenever a column exists. For example, three columns with divider 1 give
			// column-dividers ( 1 1 1 ).
			line.append("column-dividers").append(" (");
			for (int i = 0; i < columnCount; i++) {
				GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
				line.append(" ").append(gridColumnSetting.getDivider());
			}
			line.append(" )");
			sb.append(cobolFormatter.formatLine(line.toString()));
			// Data and display positions are written only for two or more columns. With a single
			// column, these two clauses are left out.
			if (columnCount > 1) {
				// Do a pass for the data columns
				line.setLength(0);
				line.append(indentation).append("data-columns").append(" ( ");
				GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(0);
				String dataColumnVarPos = gridColumnSetting.getDataColumnVarPos();
				// The first data position is 1, or record-position of the first column's variable
				// when one is set and this is not a screen test.
				if (!forScreenTest
						&& dataColumnVarPos != null && dataColumnVarPos.length() > 0) {
					line.append("record-position of ").append(dataColumnVarPos);
				} else {
					line.append("1");
				}
				// Each further position adds the previous column's data width to a running sum.
				// Widths 10, 5 and 8 give data-columns ( 1 11 16 ), and the last width never
				// appears. A column with a position variable writes record-position of that name
				// instead, but the sum still grows, so later literal positions count every width.
				int currentDataPos = 1;
				for (int i = 0; i < columnCount - 1; i++) {
					gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
					GridColumnSetting nextColumn = (GridColumnSetting) columnSettings.getSettingAt(i + 1);
					currentDataPos += gridColumnSetting.getDataColumn();
					line.append(" ");
					String nColDataColumnVarPos = nextColumn.getDataColumnVarPos();
					if (!forScreenTest
							&& nColDataColumnVarPos != null && nColDataColumnVarPos.length() > 0) {
						line.append("record-position of ").append(nColDataColumnVarPos);
					} else {
						line.append(currentDataPos);
					}
				}
				line.append(" )");
				sb.append(cobolFormatter.formatLine(line.toString()));
				line.setLength(0);
				// Display positions start at 1 and add each display width. Widths 12 and 6 over
				// three columns give display-columns ( 1 13 19 ). Unlike data-columns, there is no
				// variable form here.
				line.append(indentation).append("display-columns").append(" ( 1");
				currentDataPos = 1;
				for (int i = 0; i < columnCount - 1; i++) {
					gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
					line.append(" ");
					currentDataPos += gridColumnSetting.getDisplayColumn();
					line.append(currentDataPos);
				}
				line.append(" )");
				sb.append(cobolFormatter.formatLine(line.toString()));

			}
			// Do a pass for the separation
			line.setLength(0);
			// One separation value per column, written whenever a column exists.
			line.append(indentation).append("separation").append(" (");
			for (int i = 0; i < columnCount; i++) {
				GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
				line.append(" ").append(gridColumnSetting.getSeparation());
			}
			line.append(" )");
			sb.append(cobolFormatter.formatLine(line.toString()));
			// Do a pass for the alignment
            line.setLength(0);
            line.append(indentation).append("alignment").append(" (");
            for (int i = 0; i < columnCount; i++) {
                GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
                line.append(" ");
                // Alignments are quoted single letters: U, L, C, R and H stand for NONE, LEFT,
                // CENTER, RIGHT and HTML. A value matching none of these cases writes only the
                // separating space.
                switch (gridColumnSetting.getAlignmentExt().getValue()) {
                case HAlignment.NONE: line.append("\"U\""); break;
                case HAlignment.LEFT: line.append("\"L\""); break;
                case HAlignment.CENTER: line.append("\"C\""); break;
                case HAlignment.RIGHT: line.append("\"R\""); break;
                case HAlignmentExt.HTML: line.append("\"H\""); break;
                default: break; // No code
                }
            }
            line.append(" )");
            sb.append(cobolFormatter.formatLine(line.toString()));
            // Do a pass for the column-headings-layout
            boolean emitLayoutCode = false;
            line.setLength(0);
            line.append(indentation).append("column-headings-layout").append(" (");
            for (int i = 0; i < columnCount; i++) {
            	GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
            	line.append(" ").append(gridColumnSetting.getHeadingLayout());
            	emitLayoutCode |= gridColumnSetting.getHeadingLayout() > 0;
            }
            line.append(" )");
            if (emitLayoutCode) sb.append(cobolFormatter.formatLine(line.toString()));
			// Do a pass for the data-types
			line.setLength(0);
			// Data types are quoted and written whenever a column exists. loadFromCbl strips these
			// quotes when reading them back.
			line.append(indentation).append("data-types").append(" (");
			for (int i = 0; i < columnCount; i++) {
				GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
				line.append(" \"").append(gridColumnSetting.getDataType()).append("\"");
			}
			line.append(" )");
			sb.append(cobolFormatter.formatLine(line.toString()));
			// Do a pass for the sort-types
			boolean emitSortTypes = false;
			line.setLength(0);
			line.append(indentation).append("sort-types").append(" (");
			for (int i = 0; i < columnCount; i++) {
				GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
				line.append(" \"");
				String sortType = gridColumnSetting.getSortType();
				// A null or empty sort type is written as "-". The clause is kept only if some
				// column has a different sort type.
				if(sortType == null || sortType.length() == 0) {
					sortType = "-";
				}
				emitSortTypes |= !sortType.equals("-");
				line.append(sortType).append("\"");
			}
			line.append(" )");
			if (emitSortTypes) sb.append(cobolFormatter.formatLine(line.toString()));

			line.setLength(0);
			line.append(indentation).append("filter-types").append(" (");
			boolean emitFilterTypes = false;
			for (int i = 0; i < columnCount; i++) {
				GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
				line.append(" ");
				// A filter variable name takes precedence over the literal value and forces the
				// clause to be written. Otherwise the literal value is written, and the clause is
				// kept only if some value differs from FilterType.NONE.
				if(gridColumnSetting.getFilterTypeVariable() != null && gridColumnSetting.getFilterTypeVariable().length() > 0) {
					line.append(gridColumnSetting.getFilterTypeVariable());
					emitFilterTypes = true;
				} else {
					line.append(gridColumnSetting.getFilterType().getValue());
					emitFilterTypes |= gridColumnSetting.getFilterType().getValue() != FilterType.NONE;
				}
			}
			line.append(" )");
			if (emitFilterTypes) sb.append(cobolFormatter.formatLine(line.toString()));

            line.setLength(0);
            line.append(indentation).append("input-filter").append(" (");
			boolean emitInputFilter = false;
            for (int i = 0; i < columnCount; i++) {
                GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
                line.append(" ");
                // Uses the variable name first, then the filter text through the string helper
                // with quoting on, and otherwise an empty quoted string. The placeholder keeps
                // each value in its column's position. The clause is kept only if some column had
                // a variable or text.
                if(gridColumnSetting.getInputFilterVariable() != null && gridColumnSetting.getInputFilterVariable().length() > 0) {
                    line.append(gridColumnSetting.getInputFilterVariable());
					emitInputFilter = true;
                } else if (gridColumnSetting.getInputFilter()!=null && gridColumnSetting.getInputFilter().length()>0) {
                	VelteraBeanConstants.getStringCode(gridColumnSetting.getInputFilter(), true, line);
					emitInputFilter = true;
				} else {
				    line.append("\"\"");
                }
            }
            line.append(" )");
			if (emitInputFilter) sb.append(cobolFormatter.formatLine(line.toString()));

            line.setLength(0);
            line.append(indentation).append("editor-show-always").append(" (");
			boolean emitEditorShowAlways = false;
            for (int i = 0; i < columnCount; i++) {
                GridColumnSetting gridColumnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
				// Writes 1 or 0 per column. The clause is kept only if at least one column has 1.
				line.append(gridColumnSetting.getEditorShowAlways()?" 1":" 0");
				emitEditorShowAlways |= gridColumnSetting.getEditorShowAlways();
            }
            line.append(" )");
			if (emitEditorShowAlways) sb.append(cobolFormatter.formatLine(line.toString()));
        }
		return sb.toString();
	}

	/**
	 * Only the overload with the columnSettingsInScreenSection flag may be called for grids. This one always throws.
	 */
	public String getProcedureDivisionCode(CobolFormatter cobolFormatter,
			String prefix, String indentation, boolean addQuotes,
			boolean forScreenTest) {
		throw new RuntimeException("Wrong method invocation");
	}

	/**
	 * Builds procedure-division statements. It starts with the superclass code, then adds modify
	 * blocks in order: column clauses, row color patterns, records to add, changed cells, changed
	 * rows, changed columns. Each block opens with modify and the target, writes its clauses three
	 * spaces deeper, and closes with a line holding a period. The target is the prefix, or the
	 * control name when the prefix is null.
	 */
	public String getProcedureDivisionCode(CobolFormatter cobolFormatter,
			String prefix, String indentation, boolean addQuotes, boolean forScreenTest,
			boolean columnSettingsInScreenSection) {
        StringBuilder ret = new StringBuilder(
                super.getProcedureDivisionCode(cobolFormatter, prefix, indentation, addQuotes, forScreenTest));
        // A null prefix falls back to the control name.
        String target = prefix != null ? prefix : getName();
        // Column clauses go here when the grid is a cell editor or when the caller keeps them out
        // of the screen section. getScreenSectionCode uses the opposite test, plus an extra case
        // for importedFromCobol.
        if (isCellEditor() || !columnSettingsInScreenSection) {
            StringBuilder line = new StringBuilder();
            line.append(indentation).append("modify ");
            line.append(target);
            ret.append(cobolFormatter.formatLine(line.toString()));
        	ret.append(getColumnSettingsCode(cobolFormatter, forScreenTest, indentation + "   "));
            line.setLength(0);
            line.append(indentation).append(".");
            ret.append(cobolFormatter.formatLine(line.toString()));
        }
        {
        	// A single modify covers all patterns. Each pattern adds a row-color-pattern clause
        	// from its color or variable, in list order, and forScreenTest is passed through to
        	// the helper.
        	int cntRowColorPattern = rowColorPatterns.getSettingCount();
        	if(cntRowColorPattern > 0) {
	            StringBuilder line = new StringBuilder();
        		line.append(indentation).append("modify ");
        		line.append(target);
        		ret.append(cobolFormatter.formatLine(line.toString()));
        		for (int i = 0; i < cntRowColorPattern; i++) {
        			RowColorPatternSetting rowColorPatternSetting = (RowColorPatternSetting) rowColorPatterns.getSettingAt(i);
                	VelteraBeanConstants.getVariableColorCode(
                			cobolFormatter, 
                			rowColorPatternSetting.getColorVariable(),
                			rowColorPatternSetting.getColor(), 0,
                			"row-color-pattern", 
                			"   " + indentation, 
                			ret, 
                			forScreenTest);
                }
    			line.setLength(0);
    			line.append(indentation).append(".");
    			ret.append(cobolFormatter.formatLine(line.toString()));
        	}
        }
        {
        	// A single modify covers the record list. Items with null data are skipped, but the
        	// modify line and its period are still written whenever the list has entries. Quoting
        	// of the data follows addQuotes.
        	int cntRecordToAdd = recordToAdd.getSettingCount();
        	if (cntRecordToAdd > 0) {
                StringBuilder line = new StringBuilder();
                line.append(indentation).append("modify ");
                line.append(target);
                ret.append(cobolFormatter.formatLine(line.toString()));
        		for (int i = 0; i < cntRecordToAdd; i++) {
        			ItemSetting itemSetting = (ItemSetting) recordToAdd.getSettingAt(i);
        			String data = itemSetting.getData();
        			if (data != null) {
        				line.setLength(0);
            			line.append(indentation);
            			line.append("   record-to-add ");
            			VelteraBeanConstants.getStringCode(data, addQuotes, line);
            			ret.append(cobolFormatter.formatLine(line.toString()));
        			}
        		}
                line.setLength(0);
                line.append(indentation).append(".");
                ret.append(cobolFormatter.formatLine(line.toString()));
        	}
        }
        {
        	// Only cells marked as changed get a statement. The subscript lists Y and then X, so a
        	// cell with X 3 and Y 2 on a target named grid1 gives modify grid1 (2 3).
        	int cntCellStgs = cellSettings.getSettingCount();
        	if(cntCellStgs > 0) {
        		for (int i = 0; i < cntCellStgs; i++) {
        			GridCellSetting cellSetting = (GridCellSetting) cellSettings.getSettingAt(i);
        			if (cellSetting.isChanged()) {
        	            StringBuilder line = new StringBuilder();
	            		line.append(indentation).append("modify ");
	            		line.append(target).append(" (").append(cellSetting.getY()).append(" ").append(cellSetting.getX()).append(")");
	            		ret.append(cobolFormatter.formatLine(line.toString()));
	            		// Protection and the three color clauses pass false as the last helper
	            		// argument. Data, hidden-data, hint and the span clauses pass
	            		// forScreenTest instead. The spans use 1 as their default; the other
	            		// numbers use 0.
	            		String innerIndentation = indentation + "   ";
                    	VelteraBeanConstants.getVariableNumericCode(
                    			cobolFormatter, 
                    			cellSetting.getProtectionVariable(), 
                    			cellSetting.isProtection().getValue(), 
                    			0, 
                                "cell-protection", 
                                innerIndentation, 
                                ret, 
                                false);
                    	VelteraBeanConstants.getBitmapCode(
                    			cobolFormatter, 
                    			cellSetting.getBitmap(),
                    			"bitmap", 
                    			innerIndentation, 
                    			ret);
                        VelteraBeanConstants.getNumericCode(
                                cobolFormatter, 
                                cellSetting.getBitmapNumber(),
                                0, 
                                "bitmap-number", 
                                innerIndentation, 
                                ret); 
                        VelteraBeanConstants.getNumericCode(
                                cobolFormatter, 
                                cellSetting.getBitmapTrailing(),
                                0, 
                                "bitmap-trailing", 
                                innerIndentation,
                                ret); 
                        VelteraBeanConstants.getNumericCode(
                                cobolFormatter, 
                                cellSetting.getBitmapWidth(),
                                0, 
                                "bitmap-width", 
                                innerIndentation,
                                ret); 
                		VelteraBeanConstants.getVariableColorCode(
                				cobolFormatter, 
                				cellSetting.getColorVariable(), 
                				cellSetting.getColor(), 
                				0, 
                				"cell-color",
                				innerIndentation, 
                				ret, 
                				false);
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter,
                                cellSetting.getBackgroundColorVariable(),
                                cellSetting.getBackgroundColor(),
                                0,
                                "cell-background-color",
                                innerIndentation, 
                                ret, 
                                false); 
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter,
                                cellSetting.getForegroundColorVariable(),
                                cellSetting.getForegroundColor(), 
                                0, 
                                "cell-foreground-color",
                                innerIndentation, 
                                ret, 
                                false); 
                        VelteraBeanConstants.getFontCode(
                        		cobolFormatter, 
                        		cellSetting.getFont(), 
                        		"cell-font",
                        		innerIndentation, 
                        		ret); 
                    	VelteraBeanConstants.getVariableStringCode(
                    			cobolFormatter, 
                    			cellSetting.getDataVariable(),
                    			cellSetting.getData(), 
                    			"cell-data", 
                    			innerIndentation, 
                    			ret, 
                    			addQuotes,
                    			forScreenTest);
        				// NONE and any unmatched alignment keep the initial U. The letter goes
        				// through the string helper with addQuotes and a true final argument.
        				String cellAlignment = "U";
        				switch (cellSetting.getAlignmentExt().getValue()) {
        				case HAlignment.LEFT: cellAlignment = "L"; break;
        				case HAlignment.CENTER: cellAlignment = "C"; break;
        				case HAlignment.RIGHT: cellAlignment = "R"; break;
        				case HAlignmentExt.HTML: cellAlignment = "H"; break;
        				default: break;
        				}
                        VelteraBeanConstants.getStringCode(cobolFormatter, cellAlignment, "cell-alignment", innerIndentation, ret, addQuotes, true);
                    	VelteraBeanConstants.getVariableStringCode(
                    			cobolFormatter, 
                    			cellSetting.getHiddenDataVariable(),
                    			cellSetting.getHiddenData(), 
                    			"hidden-data", 
                    			innerIndentation, 
                    			ret, 
                    			addQuotes,
                    			forScreenTest);
    		            VelteraBeanConstants.getVariableStringCode(
    		            		cobolFormatter, 
    		            		cellSetting.getHintVariable(),
    		            		cellSetting.getHint(), 
                        		"cell-hint", 
                        		innerIndentation, 
                        		ret, 
                        		addQuotes,
                        		forScreenTest);
    		            VelteraBeanConstants.getVariableNumericCode(
    		            		cobolFormatter, 
    		            		cellSetting.getColumnsSpanVariable(),
    		            		cellSetting.getColumnsSpan(), 
                        		1, 
                        		"cell-columns-span", 
                        		innerIndentation, 
                        		ret, 
                        		forScreenTest);
    		            VelteraBeanConstants.getVariableNumericCode(
    		            		cobolFormatter, 
    		            		cellSetting.getRowsSpanVariable(),
    		            		cellSetting.getRowsSpan(), 
                        		1, 
                        		"cell-rows-span", 
                        		innerIndentation, 
                        		ret, 
                        		forScreenTest);
    					line.setLength(0);
    					line.append(indentation).append(".");
    					ret.append(cobolFormatter.formatLine(line.toString()));
                    }
        		}
        	}
        }
        {
        	// A changed row is addressed as y = rowIndex, using the index stored on the row
        	// setting rather than its position in the list.
        	int cntRowSetting = rowSettings.getSettingCount();
        	if(cntRowSetting > 0) {
        		for (int i = 0; i < cntRowSetting; i++) {
        			GridRowSetting rowSetting = (GridRowSetting) rowSettings.getSettingAt(i);
        			
        			if (rowSetting.isChanged()) {
        				
        				StringBuilder line = new StringBuilder();
	            		line.append(indentation).append("modify ").
	            			append(target).append(" ").
	            			append("y").
	            			append(" = ").
	            			append(rowSetting.getRowIndex());
	            		ret.append(cobolFormatter.formatLine(line.toString()));
	        			String innerIndentation = indentation + "   ";
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter, 
                                rowSetting.getColorVariable(), 
                                rowSetting.getColor(), 
                                0, 
                                "row-color",
                                innerIndentation, 
                                ret, 
                                false);
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter, 
                                rowSetting.getBackgroundColorVariable(),
                                rowSetting.getBackgroundColor(), 
                                0, 
                                "row-background-color",
                                innerIndentation, 
                                ret, 
                                false); 
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter,
                                rowSetting.getForegroundColorVariable(),
                                rowSetting.getForegroundColor(), 
                                0, 
                                "row-foreground-color",
                                innerIndentation, 
                                ret, 
                                false); 
                        VelteraBeanConstants.getFontCode(
                        		cobolFormatter, 
                        		rowSetting.getFont(), 
                        		"row-font",
                        		innerIndentation, 
                        		ret); 
                    	VelteraBeanConstants.getVariableNumericCode(
                    			cobolFormatter, 
                    			rowSetting.getProtectionVariable(),
                    			rowSetting.getProtection().getValue(), 
                        		0, 
                        		"row-protection", 
                        		innerIndentation, 
                        		ret, 
                        		false);
    					line.setLength(0);
    					line.append(indentation).append(".");
    					ret.append(cobolFormatter.formatLine(line.toString()));
                    }
        		}
        	}
        }
        {
        	// A changed column is addressed by its list position plus one, so the first setting
        	// becomes x = 1. This is the same numbering getEditorsForColumns uses for column
        	// editors.
        	int cntColumnSetting = columnSettings.getSettingCount();
        	if(cntColumnSetting > 0) {
        		for (int i = 0; i < cntColumnSetting; i++) {
        			GridColumnSetting columnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
        			if (columnSetting.isChanged()) {
        				StringBuilder line = new StringBuilder();
	            		line.append(indentation).append("modify ").
	            			append(target).append(" ").
	            			append("x").
	            			append(" = ").
	            			append(i+1);
	            		ret.append(cobolFormatter.formatLine(line.toString()));
	        			String innerIndentation = indentation + "   ";
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter, 
                                columnSetting.getColorVariable(), 
                                columnSetting.getColor(), 
                                0, 
                                "column-color",
                                innerIndentation, 
                                ret, 
                                false);
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter, 
                                columnSetting.getBackgroundColorVariable(),
                                columnSetting.getBackgroundColor(), 
                                0, 
                                "column-background-color",
                                innerIndentation, 
                                ret, 
                                false); 
                        VelteraBeanConstants.getVariableColorCode(
                                cobolFormatter,
                                columnSetting.getForegroundColorVariable(),
                                columnSetting.getForegroundColor(), 
                                0, 
                                "column-foreground-color",
                                innerIndentation, 
                                ret, 
                                false); 
                        VelteraBeanConstants.getFontCode(
                        		cobolFormatter, 
                        		columnSetting.getFont(), 
                        		"column-font",
                        		innerIndentation, 
                        		ret); 
                    	VelteraBeanConstants.getVariableNumericCode(
                    			cobolFormatter, 
                    			columnSetting.getProtectionVariable(),
                    			columnSetting.getProtection().getValue(), 
                        		0, 
                        		"column-protection", 
                        		innerIndentation, 
                        		ret, 
                        		false);
    					line.setLength(0);
    					line.append(indentation).append(".");
    					ret.append(cobolFormatter.formatLine(line.toString()));
                    }
        		}
        	}
        }
		return ret.toString();
	}

	/**
	 * Only the overload with columnSettingsInScreenSection may be called for grids. This one always throws.
	 */
	public String getScreenSectionCode(CobolFormatter cobolFormatter,
			int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest, boolean importedFromCobol) {
		throw new RuntimeException("Wrong method invocation");
	}

	/**
	 * Builds the screen-section clauses for the grid. It records importedFromCobol on the bean
	 * before the superclass builds the common clauses at this level, then appends the grid clauses
	 * at the indentation for that level. It ends with a period unless the grid is a cell editor.
	 */
	public String getScreenSectionCode(CobolFormatter cobolFormatter,
			int level, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest, boolean importedFromCobol,
			boolean columnSettingsInScreenSection) {
		setImportedFromCobol(importedFromCobol);
        StringBuilder ret = new StringBuilder(
                super.getScreenSectionCode(cobolFormatter, level, decimalPointComma, addQuotes, forScreenTest));
		String indentation = VelteraBeanConstants.getSpaces(level);
		// Event-procedure
		if (forScreenTest && (getColumnSettings().hasEditors() || getCellSettings().hasEditors())) {
            VelteraBeanConstants.getUsernameCode(
                    cobolFormatter, 
                    getEventProcedure(),
                    "event procedure", 
                    indentation, 
                    ret);
		}

        // Column clauses go in the screen section when the grid is not a cell editor and the
        // caller wants them here. They are also written here whenever the screen was imported from
        // COBOL.
        if ((!isCellEditor() && columnSettingsInScreenSection) || importedFromCobol) {
            ret.append(getColumnSettingsCode(cobolFormatter, forScreenTest, indentation));
        }

		// The border clauses are chained with &&. The boxed call runs only when the 3-d call
		// returns false, and the no-box call only when both earlier calls return false. Since
		// border holds a single style, at most one of the three flags is true.
		if (!VelteraBeanConstants.getBooleanCode(cobolFormatter, is3D(), "3-d", 
				indentation, ret)
		&& !VelteraBeanConstants.getBooleanCode(cobolFormatter, isBoxed(), "boxed", 
		        indentation, ret)) {
			VelteraBeanConstants.getBooleanCode(cobolFormatter, isNoBox(), "no-box", 
			        indentation, ret);
		}
		VelteraBeanConstants.getNumericCode(cobolFormatter, headingMenuPopup, 0, "heading-menu-popup", 
                indentation, ret);
		// Each boolean flag passes its own keyword. The order of these calls fixes the order of
		// the clauses in the output.
		VelteraBeanConstants.getBooleanCode(cobolFormatter, noAutosel, "no-autosel", indentation, 
		        ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, centeredHeadings, "centered-headings",
				indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, columnHeadings, "column-headings",
				indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, useTab, "use-tab", indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, vScroll, "vscroll", indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, noCellDrag, "no-cell-drag", indentation, 
		        ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, adjustableRows, "adjustable-rows", 
                indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, adjustableColumns, "adjustable-columns", 
                indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, hScroll, "hscroll", indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, paged, "paged", indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, reorderingColumns, "reordering-columns",
				indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, filterableColumns, "filterable-columns",
				indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, rowHeadings, "row-headings", indentation, 
                ret);
		// The float height passes decimalPointComma and a default of 1.0, matching the initial
		// value set by initializeComponent.
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, columnHeadingsHeightVar,
				columnHeadingsHeight, 1.0f, decimalPointComma, "column-headings-height",
				indentation, ret, forScreenTest);
		// The panel value minus 1 is compared with default 0, so a panel value of 1 gives 0.
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, searchPanelVar,
	          searchPanel.getValue() - 1, 0, "search-panel",
	          indentation, ret, forScreenTest);
		// The choice value minus 1 is compared with -1, so a choice value of 0 gives -1, the
		// default.
		VelteraBeanConstants.getNumericCode(cobolFormatter, lmOnColumns.getValue()-1, -1, 
                "lm-on-columns",indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, sortableColumns, "sortable-columns", 
                indentation, ret);
		VelteraBeanConstants.getBooleanCode(cobolFormatter, tiledHeadings, "tiled-headings", 
                indentation, ret);
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                massUpdateVar, 
                massUpdate.getValue(), 
                0,
				"mass-update", 
				indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
				cobolFormatter, 
				lodThresholdVar, 
				lodThreshold, 
				0,
				"lod-threshold", 
				indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
				cobolFormatter, 
				exportFileOpenVar, 
				exportFileOpen.getValue(), 
				0,
				"export-file-open", 
				indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
			cobolFormatter, 
			mouseWheelScrollVar, 
			mouseWheelScroll, 
			0,
			"mouse-wheel-scroll", 
			indentation, 
			ret, 
			forScreenTest);
        // The record-data and record-to-add variable names are written only outside screen tests.
        // Literal records are written by getProcedureDivisionCode instead.
        if (!forScreenTest) {
            VelteraBeanConstants.getVariableCode(
                    cobolFormatter, 
                    recordData, 
                    "record-data", 
                    indentation, 
                    ret);
            VelteraBeanConstants.getVariableCode(
                    cobolFormatter, 
                    recordToAddVar, 
                    "record-to-add", 
                    indentation, 
                    ret);            
        }
		// Default 1 matches the initial rowDividers.
		VelteraBeanConstants.getNumericCode(cobolFormatter, rowDividers, 1, "row-dividers", 
                indentation, ret);
		// A positive action becomes a line such as action action-first-page for FIRST_PAGE.
		if (action.getValue() > 0) {
			StringBuilder line = new StringBuilder(indentation);
			line.append("action").append(" ");
			line.append("action-");
			switch (action.getValue()) {
			case GridAction.FIRST_PAGE:
				line.append("first-page");
				break;
			case GridAction.LAST_PAGE:
				line.append("last-page");
				break;
			case GridAction.CURRENT_PAGE:
				line.append("current-page");
				break;
			default:
				break;
			}
			ret.append(cobolFormatter.formatLine(line.toString()));
		}

		// The default 50 matches the value set by initializeComponent.
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, vPaddingVar, vPadding, 50,
                "vpadding", indentation, ret, forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(cobolFormatter, virtualWidthVar, virtualWidth, 0,
                "virtual-width", indentation, ret, forScreenTest);
		// From here on, the color clauses each pass a variable name, a value and a default of 0.
		// Within each group, the order is the plain color, then the background, then the
		// foreground.
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                cursorColorVar, 
                cursorColor, 
                0, 
                "cursor-color",
				indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                cursorBackgroundColorVar, 
                cursorBackgroundColor, 
                0,
				"cursor-background-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                cursorForegroundColorVar, 
                cursorForegroundColor, 
                0,
				"cursor-foreground-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                rowCursorColorVar,
                rowCursorColor, 
                0, 
                "row-cursor-color", 
                indentation,
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                rowCursorBackgroundColorVar, 
                rowCursorBackgroundColor, 
                0,
                "row-cursor-background-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                rowCursorForegroundColorVar,
                rowCursorForegroundColor, 
                0,
                "row-cursor-foreground-color", 
                indentation,
                ret, 
                forScreenTest);

        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                rowRolloverColorVar,
                rowRolloverColor, 
                0, 
                "row-rollover-color", 
                indentation,
                ret, 
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                rowRolloverBackgroundColorVar, 
                rowRolloverBackgroundColor, 
                0,
                "row-rollover-background-color", 
                indentation, 
                ret, 
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                rowRolloverForegroundColorVar,
                rowRolloverForegroundColor, 
                0,
                "row-rollover-foreground-color", 
                indentation, 
                ret, 
                forScreenTest);

        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingRolloverColorVar,
                headingRolloverColor, 
                0, 
                "heading-rollover-color", 
                indentation,
                ret, 
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                headingRolloverBackgroundColorVar, 
                headingRolloverBackgroundColor, 
                0,
                "heading-rollover-background-color", 
                indentation, 
                ret, 
                forScreenTest);
        VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingRolloverForegroundColorVar,
                headingRolloverForegroundColor, 
                0,
                "heading-rollover-foreground-color", 
                indentation, 
                ret, 
                forScreenTest);

		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                cellEntryColorVar,
				cellEntryColor, 
				0, 
                "cell-entry-color", 
                indentation,
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter,
                cellEntryBackgroundColorVar, 
                cellEntryBackgroundColor, 
                0,
				"cell-entry-background-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                cellEntryForegroundColorVar,
				cellEntryForegroundColor, 
				0,
				"cell-entry-foreground-color", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                dragColorVar, 
                dragColor, 
                0,
                "drag-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                dragBackgroundColorVar,
                dragBackgroundColor, 
                0, 
                "drag-background-color",
				indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                dragForegroundColorVar,
                dragForegroundColor, 
                0, 
                "drag-foreground-color",
				indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                endColorVar, 
                endColor, 
                0,
				"end-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingColorVar,
				headingColor, 
				0, 
                "heading-color", 
                indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingBackgroundColorVar,
				headingBackgroundColor, 
				0,
				"heading-background-color", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingForegroundColorVar,
				headingForegroundColor, 
				0,
				"heading-foreground-color", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingCursorColorVar,
				headingCursorColor, 
				0, 
                "heading-cursor-color", 
                indentation,
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingCursorBackgroundColorVar,
				headingCursorBackgroundColor, 
				0,
				"heading-cursor-background-color",
				indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingCursorForegroundColorVar,
				headingCursorForegroundColor, 
				0,
				"heading-cursor-foreground-color",
				indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                regionColorVar, 
                regionColor, 
                0,
				"region-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                regionBackgroundColorVar, 
                regionBackgroundColor, 
                0,
				"region-background-color", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                regionForegroundColorVar,
				regionForegroundColor, 
				0,
				"region-foreground-color", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                headingDividerColorVar,
				headingDividerColor, 
				0,
				"heading-divider-color", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                dividerColorVar, 
                dividerColor, 
                0,
				"divider-color", 
                indentation, 
                ret, 
                forScreenTest);

		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                cursorFrameColorVar, 
                cursorFrameColor, 
                0,
				"cursor-frame-color", 
                indentation, 
                ret, 
                forScreenTest);

		// The font helper receives the font object, whose handle name carries any bound variable
		// (see getHeadingFontVariable).
		VelteraBeanConstants.getFontCode(
                cobolFormatter, 
                headingFont, 
                "heading-font", 
                indentation, 
                ret);
		// cursorX and cursorY are written under the plain keywords x and y.
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                cursorXVar, 
                cursorX, 
                0, 
                "x",
				indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                cursorYVar, 
                cursorY, 
                0, 
                "y",
				indentation, 
                ret, 
                forScreenTest);
		// This is the only numeric clause here that passes Integer.MIN_VALUE as its default.
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                cursorFrameWidthVar, 
                cursorFrameWidth, Integer.MIN_VALUE,
				"cursor-frame-width", 
                indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                protectionVar, 
                protection.getValue(), 
                0, 
                "protection",
				indentation, 
                ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                numColHeadingsVar,
				numColHeadings, 
				0, 
                "num-col-headings",
                indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                numRowHeadingsVar,
				numRowHeadings, 
				0,
				"num-row-headings", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                numRowsVar, 
                numRows,
				0, 
				"num-rows", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                borderColorVar,
                borderColor, 
                0, 
                "border-color", 
                indentation,
                ret, 
                forScreenTest);
        // BorderWidths.DEFAULT is passed as the default, the same value the field starts with.
        VelteraBeanConstants.getVariableBordersCode(
                cobolFormatter, 
                borderWidthsVar, 
                borderWidths, 
                BorderWidths.DEFAULT, 
                "border-width", 
                indentation, 
                ret, 
                forScreenTest);

		VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                selectionModeVar, 
                selectionMode,
				0, 
				"selection-mode", 
                indentation, 
				ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                rowSelectedColorVar,
				rowSelectedColor, 
				0, 
				"row-selected-color",
		        indentation, 
		        ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                rowSelectedBackgroundColorVar,
				rowSelectedBackgroundColor, 
				0,
				"row-selected-background-color",
		        indentation, 
		        ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                rowSelectedForegroundColorVar,
				rowSelectedForegroundColor, 
				0,
				"row-selected-foreground-color",
		        indentation, 
		        ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                columnSelectedColorVar,
				columnSelectedColor, 
				0, 
				"column-selected-color",
		        indentation, 
		        ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                columnSelectedBackgroundColorVar,
				columnSelectedBackgroundColor, 
				0,
				"column-selected-background-color",
		        indentation, 
		        ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                columnSelectedForegroundColorVar,
				columnSelectedForegroundColor, 
				0,
				"column-selected-foreground-color",
		        indentation, 
		        ret, 
                forScreenTest);

		VelteraBeanConstants.getVariableColorCode(
                cobolFormatter, 
                cellSelectedColorVar,
				cellSelectedColor, 
				0, 
				"cell-selected-color",
		        indentation, 
		        ret, 
                forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
				cobolFormatter, 
				cellSelectedBackgroundColorVar,
				cellSelectedBackgroundColor, 
				0,
				"cell-selected-background-color",
				indentation, 
				ret, 
				forScreenTest);
		VelteraBeanConstants.getVariableColorCode(
				cobolFormatter, 
				cellSelectedForegroundColorVar,
				cellSelectedForegroundColor, 
				0,
				"cell-selected-foreground-color",
				indentation, 
				ret, 
				forScreenTest);
		
        VelteraBeanConstants.getVariableStringCode(
                cobolFormatter, 
                exportFileNameVar, 
                exportFileName, 
                "export-file-name",
                indentation, 
                ret, 
                addQuotes,
                forScreenTest);
        VelteraBeanConstants.getVariableStringCode(
                cobolFormatter, 
                exportFileFormatVar, 
                exportFileFormat, 
                "export-file-format",
                indentation, 
                ret, 
                addQuotes,
                forScreenTest);
        
        VelteraBeanConstants.getVariableNumericCode(
                cobolFormatter, 
                rowsPerPageVar, 
                rowsPerPage, 
                0, 
                "rows-per-page",
                indentation, 
                ret, 
                forScreenTest);
        
        // A cell editor's clauses continue a display statement, so no period is written here.
        // getDisplayEditorCode then appends the handle, upon and other lines after them.
        if (!isCellEditor()) {
            StringBuilder line = new StringBuilder(indentation);
            line.append(".");
    		ret.append(cobolFormatter.formatLine(line.toString()));
        }

		return ret.toString();
	}

	/**
	 * Returns the handle of the first menu whose name equals menuName exactly, or null when none
	 * matches. The loop condition stops after the first match. menus and each menu name must be
	 * non-null.
	 */
	private String findMenuHandle(Menu[] menus, String menuName) {
		String menuHandle = null;
		for (int i = 0; i < menus.length && menuHandle == null; i++) {
			if (menus[i].getName().equals(menuName)) {
				menuHandle = menus[i].getMenuHandle();
			}
		}
		return menuHandle;
	}

	public String getParagraphCode(CobolFormatter cobolFormatter, boolean forExceptions, String indentation) {
		throw new RuntimeException("Wrong method invocation");
	}

	/**
	 * Writes a display statement for an embedded editor. It emits display with the type name, then
	 * the editor's screen-section clauses at the indentation length plus 3. Then come the optional
	 * pop-up menu, exception and termination values, the handle, and an upon clause naming this
	 * grid with the row and column expressions. Lists and combo boxes then perform their init-data
	 * paragraph.
	 */
	public void getDisplayEditorCode(CobolFormatter cobolFormatter, StringBuilder ret, AbstractBeanControl editor,
			String editorHandle, String initDataParagraph, String row, String column, boolean decimalPointComma,
			boolean addQuotes, Menu[] menus, ScreenProgram program, String indentation, boolean forScreenTest) {
		StringBuilder line = new StringBuilder(indentation);
		line.append("display ");
		line.append(VelteraBeanConstants.getTypeName(editor.getType()));
		ret.append(cobolFormatter.formatLine(line.toString()));
		// Must run before the editor's getScreenSectionCode, because that code reads isCellEditor;
		// in this class, that flag decides whether the closing period is written.
		editor.setCellEditor(true);
		ret.append(editor.getScreenSectionCode(cobolFormatter, indentation.length() + 3, decimalPointComma, addQuotes,
				forScreenTest));
		if (editor instanceof AbstractInputField) {
			AbstractInputField field = (AbstractInputField) editor;
			if (field.getPopUpMenu() != null && field.getPopUpMenu().length() > 0) {
				// A pop-up menu line is written only when the field names a menu and a matching
				// handle is found. An unmatched name writes nothing.
				String menuHandle = findMenuHandle(menus, field.getPopUpMenu());
				if (menuHandle != null) {
					ret.append(cobolFormatter.formatLine(indentation + "   pop-up menu " + menuHandle));
				}
			}
		}
		if (editor instanceof ExceptionTerminationValueProvider) {
			ExceptionTerminationValueProvider provider = (ExceptionTerminationValueProvider) editor;
			// Exception and termination values come from CodeGenerator for this provider and
			// program. A null or empty value skips its line.
			String exceptionValue = CodeGenerator.getExceptionValue(provider, program);
			if (exceptionValue != null && exceptionValue.length() > 0) {
				ret.append(cobolFormatter.formatLine(indentation + "   exception-value " + exceptionValue));
			}
			String terminationValue = CodeGenerator.getTerminationValue(provider, program);
			if (terminationValue != null && terminationValue.length() > 0) {
				ret.append(cobolFormatter.formatLine(indentation + "   termination-value " + terminationValue));
			}
		}
		ret.append(cobolFormatter.formatLine(indentation + "   handle " + editorHandle));
		// Callers pass event-data-2 as the row and event-data-1 as the column.
		ret.append(cobolFormatter.formatLine(indentation + "   upon " + getName() + " (" + row + " " + column + ")"));
		if (editor instanceof AbstractList || editor instanceof AbstractComboBox) {
			CodeGenerator.getPerformParagraphCode(initDataParagraph, indentation, cobolFormatter, false, ret);
		}
	}

	// Tells whether the editor of the item belongs to the requested kind of code generation
	private boolean accept(EditableItem item, boolean forEditor, boolean modifyOnly) {
		// An item without an editor, or with a null or empty editor handle, is never accepted.
		if (item.getEditor() == null) {
			return false;
		}
		if (item.getEditorHandle() == null) {
			return false;
		}
		if (item.getEditorHandle().length() == 0) {
			return false;
		}
		// The result depends on the two flags. If forEditor and modifyOnly are both true, any
		// policy but ON_MSG_BEGIN_ENTRY is accepted. With forEditor alone, only ON_DISPLAY is
		// accepted. With modifyOnly alone, only ON_MSG_BEGIN_ENTRY is accepted. With neither flag,
		// any policy but ON_DISPLAY is accepted.
		if (forEditor) {
			if (modifyOnly) {
				if (item.getEditorCodeGeneration().getValue() == GridItemEditorCodeGeneration.ON_MSG_BEGIN_ENTRY) {
					return false;
				}
			} else if (item.getEditorCodeGeneration().getValue() != GridItemEditorCodeGeneration.ON_DISPLAY) {
				return false;
			}
		} else if (modifyOnly) {
			if (item.getEditorCodeGeneration().getValue() != GridItemEditorCodeGeneration.ON_MSG_BEGIN_ENTRY) {
				return false;
			}
		} else if (item.getEditorCodeGeneration().getValue() == GridItemEditorCodeGeneration.ON_DISPLAY) {
			return false;
		}
		return true;
	}

	// Maps each column to its cell editors (index 0) and column editors (index 1)
	public LinkedHashMap<Integer, ArrayList<SettingItem>[]> getEditorsForColumns(boolean forEditor) {
		// Returns null when neither the column list nor the cell list has editors. Otherwise it
		// returns a map, which can still be empty when accept rejects every item.
		boolean columnEditors = getColumnSettings().hasEditors();
		boolean cellEditors = getCellSettings().hasEditors();
		if (!columnEditors && !cellEditors) {
			return null;
		}
		LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors = new LinkedHashMap<>();
		// modifyOnly is true when the grid-wide policy is ON_DISPLAY.
		boolean modifyOnly = getEditorCodeGeneration().getValue() == GridEditorCodeGeneration.ON_DISPLAY;
		if (cellEditors) {
			int cellCount = cellSettings.getSettingCount();
			for (int i = 0; i < cellCount; i++) {
				GridCellSetting cellSetting = (GridCellSetting) cellSettings.getSettingAt(i);
				if (accept(cellSetting, forEditor, modifyOnly)) {
					// Cell editors are keyed by the cell's X and are added first. Because the map
					// keeps insertion order, columns holding cell editors come first in iteration,
					// in cell-list order.
					Integer column = cellSetting.getX();
					ArrayList[] lists = editors.get(column);
					if (lists == null) {
						lists = new ArrayList[] { new ArrayList<SettingItem>(), new ArrayList<SettingItem>() };
						editors.put(column, lists);
					}
					lists[0].add(cellSetting);
				}
			}
		}
		if (columnEditors) {
			int columnCount = columnSettings.getSettingCount();
			for (int i = 0; i < columnCount; i++) {
				GridColumnSetting columnSetting = (GridColumnSetting) columnSettings.getSettingAt(i);
				if (accept(columnSetting, forEditor, modifyOnly)) {
					// Column editors are keyed by list position plus one. Example: a cell editor
					// at X 3 plus column editors on columns 1 and 3 give keys 3 then 1. Key 3 maps
					// to [[cell], [column 3]] and key 1 maps to [[], [column 1]].
					Integer column = i + 1;
					ArrayList[] lists = editors.get(column);
					if (lists == null) {
						lists = new ArrayList[] { new ArrayList<SettingItem>(), new ArrayList<SettingItem>() };
						editors.put(column, lists);
					}
					lists[1].add(columnSetting);
				}
			}
		}
		return editors;
	}

	public void getDestroyEditorCode(CobolFormatter cobolFormatter, String editorHandle, StringBuilder ret,
			String indentation) {
		ret.append(cobolFormatter.formatLine(indentation + "destroy " + editorHandle));
	}

	private void getEmbeddedEditorsCode(CobolFormatter cobolFormatter, boolean decimalPointComma, Menu[] menus,
			ScreenProgram program, LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors, boolean display,
			boolean addQuotes, boolean forScreenTest, String indentation, StringBuilder ret) {
		// Writes an evaluate on event-data-1 with one when per column key. Columns with cell
		// editors get a nested evaluate on event-data-2 with one when per cell row Y. The column
		// editor, if any, goes under when other. With display true, each editor gets display code;
		// with display false, it gets a destroy statement.
		ret.append(cobolFormatter.formatLine(indentation + "   evaluate event-data-1"));
		for (Integer column : editors.keySet()) {
			ret.append(cobolFormatter.formatLine(indentation + "   when " + column));
			ArrayList[] lists = editors.get(column);
			int cellCount = lists[0].size();
			if (cellCount > 0) {
				ret.append(cobolFormatter.formatLine(indentation + "      evaluate event-data-2"));
				for (int i = 0; i < cellCount; i++) {
					GridCellSetting cellSetting = (GridCellSetting) lists[0].get(i);
					ret.append(cobolFormatter.formatLine(indentation + "         when " + cellSetting.getY()));
					String initDataParagraph = CodeGenerator.getControlEditorInitDataParName(getName(),
							cellSetting);
					if (display) {
						getDisplayEditorCode(cobolFormatter, ret, cellSetting.getEditor(),
								cellSetting.getEditorHandle(), initDataParagraph, "event-data-2", "event-data-1",
								decimalPointComma, addQuotes, menus, program, indentation + "         ", forScreenTest);
					} else {
						getDestroyEditorCode(cobolFormatter, cellSetting.getEditorHandle(), ret,
								indentation + "      ");
					}
				}
				// lists[1] holds at most one setting, because each column index is a distinct key.
				// That one column editor covers every row not named by a cell when.
				if (lists[1].size() > 0) {
					ret.append(cobolFormatter.formatLine(indentation + "      when other"));
					GridColumnSetting columnSetting = (GridColumnSetting) lists[1].get(0);
					if (display) {
						String initDataParagraph = CodeGenerator.getControlEditorInitDataParName(getName(),
								column.intValue());
						getDisplayEditorCode(cobolFormatter, ret, columnSetting.getEditor(),
								columnSetting.getEditorHandle(), initDataParagraph, "event-data-2", "event-data-1",
								decimalPointComma, addQuotes, menus, program, indentation + "         ", forScreenTest);
					} else {
						getDestroyEditorCode(cobolFormatter, columnSetting.getEditorHandle(), ret,
								indentation + "      ");
					}
				}
				ret.append(cobolFormatter.formatLine(indentation + "      end-evaluate"));
				continue;
			}
			// Reached only when the column has no cell editors. A key is created only when
			// something is added to it, so lists[1] is non-empty here.
			GridColumnSetting columnSetting = (GridColumnSetting) lists[1].get(0);
			if (display) {
				String initDataParagraph = CodeGenerator.getControlEditorInitDataParName(getName(),
						column.intValue());
				getDisplayEditorCode(cobolFormatter, ret, columnSetting.getEditor(), columnSetting.getEditorHandle(),
						initDataParagraph, "event-data-2", "event-data-1", decimalPointComma, addQuotes, menus, program,
						indentation + "      ", forScreenTest);
				continue;
			}
			getDestroyEditorCode(cobolFormatter, columnSetting.getEditorHandle(), ret, indentation + "      ");
		}
		ret.append(cobolFormatter.formatLine(indentation + "   end-evaluate"));
	}

	/**
	 * With forScreenTest set, only the embedded editor code is produced and the user event handlers
	 * are left out.
	 */
	public String getParagraphCode(CobolFormatter cobolFormatter, boolean forExceptions, boolean decimalPointComma,
			Menu[] menus, ScreenProgram program, String indentation, boolean addQuotes, boolean forScreenTest) {
		// Builds the event branches in a fixed order. The superclass paragraph code comes first,
		// unless this is a screen test. The begin-entry, cancel-entry and finish-entry positions
		// carry the embedded-editor code; the other events go through the event helper only
		// outside screen tests.
		StringBuilder ret = new StringBuilder();
		if (!forScreenTest) {
			ret.append(super.getParagraphCode(cobolFormatter, forExceptions, indentation));
			VelteraBeanConstants.getEventCode(cobolFormatter, msgBeginDragEv, null, "msg-begin-drag", forExceptions,
					indentation, ret);
		}
		LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors = null;
		// Embedded editors are collected only outside the exception pass, so forExceptions output
		// never contains them.
		if (!forExceptions) {
			editors = getEditorsForColumns(false);
		}
		if (forExceptions) {
			if (!forScreenTest) {
				VelteraBeanConstants.getEventCode(cobolFormatter, msgBeginEntryEv, null, "msg-begin-entry",
						forExceptions, indentation, ret);
			}
		} else if (editors != null && editors.size() > 0) {
			// On begin entry, the editors are displayed first, then the user's handler is
			// performed when one is named and this is not a screen test.
			ret.append(cobolFormatter.formatLine(indentation + "when msg-begin-entry"));
			getEmbeddedEditorsCode(cobolFormatter, decimalPointComma, menus, program, editors, true, addQuotes, forScreenTest,
					indentation, ret);
			if (!forScreenTest && msgBeginEntryEv != null && msgBeginEntryEv.length() > 0) {
				VelteraBeanConstants.getUsernameCode(cobolFormatter, msgBeginEntryEv, "perform", indentation, ret);
			}
		} else if (!forScreenTest) {
			VelteraBeanConstants.getEventCode(cobolFormatter, msgBeginEntryEv, null, "msg-begin-entry", forExceptions,
					indentation, ret);
		}
		if (!forScreenTest) {
			VelteraBeanConstants.getEventCode(cobolFormatter, msgBeginHeadingDragEv, null, "msg-begin-heading-drag",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgBitmapClickedEv, null, "msg-bitmap-clicked",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgBitmapDblclickEv, null, "msg-bitmap-dblclick",
					forExceptions, indentation, ret);
		}
		if (forExceptions) {
			if (!forScreenTest) {
				VelteraBeanConstants.getEventCode(cobolFormatter, msgCancelEntryEv, null, "msg-cancel-entry",
						forExceptions, indentation, ret);
			}
		} else if (editors != null && editors.size() > 0) {
			// Cancel entry passes display false, so each editor gets a destroy statement before
			// the user's handler is performed.
			ret.append(cobolFormatter.formatLine(indentation + "when msg-cancel-entry"));
			getEmbeddedEditorsCode(cobolFormatter, decimalPointComma, menus, program, editors, false, addQuotes, forScreenTest,
					indentation, ret);
			if (!forScreenTest && msgCancelEntryEv != null && msgCancelEntryEv.length() > 0) {
				VelteraBeanConstants.getUsernameCode(cobolFormatter, msgCancelEntryEv, "perform", indentation, ret);
			}
		} else if (!forScreenTest) {
			VelteraBeanConstants.getEventCode(cobolFormatter, msgCancelEntryEv, null, "msg-cancel-entry", forExceptions,
					indentation, ret);
		}
		if (!forScreenTest) {
			VelteraBeanConstants.getEventCode(cobolFormatter, msgColWidthChangedEv, null, "msg-col-width-changed",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgEndDragEv, null, "msg-end-drag", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgEndHeadingDragEv, null, "msg-end-heading-drag",
					forExceptions, indentation, ret);
		}
		if (forExceptions) {
			if (!forScreenTest) {
				VelteraBeanConstants.getEventCode(cobolFormatter, msgFinishEntryEv, null, "msg-finish-entry",
						forExceptions, indentation, ret);
			}
		} else if (editors != null && editors.size() > 0) {
			// Finish entry also destroys the editors, with the same order as cancel entry.
			ret.append(cobolFormatter.formatLine(indentation + "when msg-finish-entry"));
			getEmbeddedEditorsCode(cobolFormatter, decimalPointComma, menus, program, editors, false, addQuotes, forScreenTest,
					indentation, ret);
			if (!forScreenTest && msgFinishEntryEv != null && msgFinishEntryEv.length() > 0) {
				VelteraBeanConstants.getUsernameCode(cobolFormatter, msgFinishEntryEv, "perform", indentation, ret);
			}
		} else if (!forScreenTest) {
			VelteraBeanConstants.getEventCode(cobolFormatter, msgFinishEntryEv, null, "msg-finish-entry", forExceptions,
					indentation, ret);
		}
		// The remaining events follow in a fixed order, each written by the event helper under its
		// message name.
		if (!forScreenTest) {
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGotoCellEv, null, "msg-goto-cell", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGotoCellMouseEv, null, "msg-goto-cell-mouse",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGotoCellDragEv, null, "msg-goto-cell-drag",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGotoCellOutNextEv, null, "msg-goto-cell-out-next",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGotoCellOutPrevEv, null, "msg-goto-cell-out-prev",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGridRButtonDownEv, null, "msg-grid-rbutton-down",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGridRButtonUpEv, null, "msg-grid-rbutton-up",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgHeadingClickedEv, null, "msg-heading-clicked",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgHeadingDblclickEv, null, "msg-heading-dblclick",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgHeadingDraggedEv, null, "msg-heading-dragged",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgBeginSortEv, null, "msg-begin-sort", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgFinishSortEv, null, "msg-finish-sort", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgPagedFirstEv, null, "msg-paged-first", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgPagedLastEv, null, "msg-paged-last", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgPagedPrevEv, null, "msg-paged-prev", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgPagedNextEv, null, "msg-paged-next", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgPagedNextPageEv, null, "msg-paged-nextpage",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgPagedPrevPageEv, null, "msg-paged-prevpage",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgGdDblclickEv, null, "msg-gd-dblclick", forExceptions,
					indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgFinishFilterEv, null, "msg-finish-filter",
					forExceptions, indentation, ret);
			VelteraBeanConstants.getEventCode(cobolFormatter, msgLoadOnDemandEv, null, "msg-load-on-demand",
					forExceptions, indentation, ret);
		}
		return ret.toString();
	}

	/**
	 * Fills the bean from a parsed screen entry. Styles switch flags on, and each property key
	 * either sets a value or collects list values into vectors. Afterwards, the column, record,
	 * pattern, row and cell lists are rebuilt from those vectors. The superclass loads the common
	 * properties first.
	 */
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen screen, IPcc pcc) {
		super.loadFromCbl(compiler, screen, pcc);
		Vector<String> dataColumns = new Vector<>();
		Vector<String> displayColumns = new Vector<>();
		Vector<String> recordsToAdd = new Vector<>();
		Vector<String> separations = new Vector<>();
		Vector<String> alignments = new Vector<>();
		Vector<String> dataTypes = new Vector<>();
		Vector<String> rowColorPatternValues = new Vector<>();
		Vector<String> rowSettingValues = new Vector<>();
		Vector<String> cellSettingValues = new Vector<>();
		IGUIControl guiControl = screen.getGuiControl();
		IPropElementList controlProperties = guiControl.getControlProperties();
		Vector controlStyles = guiControl.getControlStyles();
		// Setting the column count to 0 empties the column list through setNumColumns. Columns
		// then come only from NUM-COLUMNS or from the parsed column properties.
		setNumRows(0);
		setNumColumns(0);
		if (controlStyles.contains("ADJUSTABLE-COLUMNS")) {
			setAdjustableColumns(true);
		}
		if (controlStyles.contains("ADJUSTABLE-ROWS")) {
			setAdjustableRows(true);
		}
		// The border starts at NONE and is replaced by the first matching style, checked in the
		// order BOXED, 3-D, NO-BOX.
		setBorder(new BorderStyle(BorderStyle.NONE));
		if (controlStyles.contains("BOXED")) {
			setBorder(new BorderStyle(BorderStyle.BOXED));
		} else if (controlStyles.contains("3-D")) {
			setBorder(new BorderStyle(BorderStyle._3_D));
		} else if (controlStyles.contains("NO-BOX")) {
			setBorder(new BorderStyle(BorderStyle.NO_BOX));
		}
		// Styles only switch flags on. An absent style leaves the current value untouched.
		if (controlStyles.contains("COLUMN-HEADINGS")) {
			setColumnHeadings(true);
		}
		if (controlStyles.contains("ROW-HEADINGS")) {
			setRowHeadings(true);
		}
		if (controlStyles.contains("VSCROLL")) {
			setVScroll(true);
		}
		if (controlStyles.contains("HSCROLL")) {
			setHScroll(true);
		}
		if (controlStyles.contains("CENTERED-HEADINGS")) {
			setCenteredHeadings(true);
		}
		if (controlStyles.contains("PAGED")) {
			setPaged(true);
		}
		if (controlStyles.contains("REORDERING-COLUMNS")) {
			setReorderingColumns(true);
		}
		if (controlStyles.contains("SORTABLE-COLUMNS")) {
			setSortableColumns(true);
		}
		if (controlStyles.contains("TILED-HEADINGS")) {
			setTiledHeadings(true);
		}
		if (controlStyles.contains("MASS-UPDATE")) {
			setMassUpdate(new MassUpdate(MassUpdate.INHIBITED_REPAINTING));
		}
		if (controlStyles.contains("USE-TAB")) {
			setUseTab(true);
		}
		if (controlStyles.contains("NO-AUTOSEL")) {
			setNoAutosel(true);
		}
		// Each value is either a literal token, whose word is used, or a variable name from
		// getNameIde. Single-value keys read only the first value.
		for (int i = 0; i < controlProperties.size(); i++) {
			if (controlProperties.getKey(i).equals("DATA-COLUMNS")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					String word;
					if (controlProperties.getValue(i)[j].getToken() != null) {
						word = controlProperties.getValue(i)[j].getToken().getWord();
					} else {
						word = controlProperties.getValue(i)[j].getVariableName().getNameIde();
					}
					// A leading 1 is inserted when the first position is not 1, so the first
					// column always starts at 1. DATA-COLUMNS of 11 and 16 becomes 1, 11, 16.
					if (dataColumns.size() == 0 && !word.equals("1")) {
						dataColumns.add("1");
					}
					dataColumns.add(word);
				}
			} else if (controlProperties.getKey(i).equals("ALIGNMENT")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						alignments.add(controlProperties.getValue(i)[j].getToken().getWord());
					} else {
						alignments.add(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("DATA-TYPES")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						// The first and last characters are dropped, removing the quotes that
						// getColumnSettingsCode writes around each data type.
						dataTypes.add(controlProperties.getValue(i)[j].getToken().getWord()
								.substring(1, controlProperties.getValue(i)[j].getToken().getWord().length() - 1));
					} else {
						dataTypes.add(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("SEPARATION")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						separations.add(controlProperties.getValue(i)[j].getToken().getWord());
					} else {
						separations.add(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("NUM-COL-HEADINGS")) {
				setNumColHeadings((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
						.getToken().getWord()));
			} else if (controlProperties.getKey(i).equals("DIVIDER-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setDividerColor(new ForegroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setDividerColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("HEADING-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setHeadingColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setHeadingColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("HEADING-DIVIDER-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setHeadingDividerColor(new ForegroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setHeadingDividerColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("CURSOR-FRAME-WIDTH")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setCursorFrameWidth((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setCursorFrameWidthVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("RECORD-DATA")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setRecordData(controlProperties.getValue(i)[0].getToken().getWord());
				} else {
					setRecordData(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("VPADDING")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setVPadding((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setVPaddingVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("CURSOR-X")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setCursorX((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setCursorXVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("CURSOR-Y")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setCursorY((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setCursorYVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("NUM-ROWS")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setNumRows((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setNumRowsVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("NUM-COLUMNS")) {
				// Only a literal resizes the column list here. The column vectors can replace that
				// list after the loop.
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setNumColumns((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				}
			} else if (controlProperties.getKey(i).equals("LAST-ROW")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setLastRow((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setLastRowVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("VIRTUAL-WIDTH")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setVirtualWidth((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setVirtualWidthVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("ROW-DIVIDERS")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setRowDividers((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				}
			} else if (controlProperties.getKey(i).equals("NUM-ROW-HEADINGS")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setNumRowHeadings((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setNumRowHeadingsVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("ROW-HEADING-LINE-HEIGHT")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					// Commas become dots before parsing, so 1,5 reads as 1.5.
					setRowHeadingLineHeight(Float.parseFloat(controlProperties.getValue(i)[0].getToken().getWord()
							.replace(',', '.')));
				} else {
					setRowHeadingLineHeightVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("ACTION")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setAction(new GridAction((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				}
			} else if (controlProperties.getKey(i).equals("PROTECTION")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setProtection(new Protection((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setProtectionVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("RECORD-TO-ADD")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						recordsToAdd.add(controlProperties.getValue(i)[j].getToken().getWord());
					} else {
						recordsToAdd.add(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("CURSOR-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setCursorColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setCursorColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("ROW-CURSOR-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setRowCursorColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setRowCursorColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("DRAG-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setDragColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setDragColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("REGION-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setRegionColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setRegionColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("DIVIDER-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setDividerColor(new ForegroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setDividerColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("CURSOR-BACKGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					int color = (int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord());
					// An RGB-flagged token builds an RGB color from its number. A negative number
					// builds an RGB color from its absolute value, so -300 uses 300. Any other
					// number becomes an indexed color. The other RGB-aware color keys below follow
					// the same three steps.
					if (controlProperties.getValue(i)[0].isRgb()) {
						setCursorBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(color));
					} else if (color < 0) {
						setCursorBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(-color));
					} else {
						setCursorBackgroundColor(new BackgroundColorType(color));
					}
				} else {
					setCursorBackgroundColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("ROW-CURSOR-BACKGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					int color = (int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord());
					if (controlProperties.getValue(i)[0].isRgb()) {
						setRowCursorBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(color));
					} else if (color < 0) {
						setRowCursorBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(-color));
					} else {
						setRowCursorBackgroundColor(new BackgroundColorType(color));
					}
				} else {
					setRowCursorBackgroundColorVariable(controlProperties.getValue(i)[0].getVariableName()
							.getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("DRAG-BACKGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setDragBackgroundColor(new BackgroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setDragBackgroundColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("HEADING-BACKGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setHeadingBackgroundColor(new BackgroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setHeadingBackgroundColorVariable(controlProperties.getValue(i)[0].getVariableName()
							.getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("REGION-BACKGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setRegionBackgroundColor(new BackgroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setRegionBackgroundColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("CURSOR-FOREGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					int color = (int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord());
					if (controlProperties.getValue(i)[0].isRgb()) {
						setCursorForegroundColor(ForegroundColorType.getRgbForegroundColorType(color));
					} else if (color < 0) {
						setCursorForegroundColor(ForegroundColorType.getRgbForegroundColorType(-color));
					} else {
						setCursorForegroundColor(new ForegroundColorType(color));
					}
				} else {
					setCursorForegroundColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("ROW-CURSOR-FOREGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					int color = (int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord());
					if (controlProperties.getValue(i)[0].isRgb()) {
						setRowCursorForegroundColor(ForegroundColorType.getRgbForegroundColorType(color));
					} else if (color < 0) {
						setRowCursorForegroundColor(ForegroundColorType.getRgbForegroundColorType(-color));
					} else {
						setRowCursorForegroundColor(new ForegroundColorType(color));
					}
				} else {
					setRowCursorForegroundColorVariable(controlProperties.getValue(i)[0].getVariableName()
							.getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("DRAG-FOREGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setDragForegroundColor(new ForegroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setDragForegroundColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("HEADING-FOREGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setHeadingForegroundColor(new ForegroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setHeadingForegroundColorVariable(controlProperties.getValue(i)[0].getVariableName()
							.getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("REGION-FOREGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setRegionForegroundColor(new ForegroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setRegionForegroundColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("HEADING-DIVIDER-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setHeadingDividerColor(new ForegroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setHeadingDividerColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("END-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setEndColor(new BackgroundColorType((int) PropertyDescriptorRegistry.parseFloat(
							controlProperties.getValue(i)[0].getToken().getWord())));
				} else {
					setEndColorVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("HEADING-FONT")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					// Only a literal font name is read; a variable form is ignored here.
					setHeadingFont(new FontType(controlProperties.getValue(i)[0].getToken().getWord()));
				}
			} else if (controlProperties.getKey(i).equals("ROW-COLOR-PATTERN")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						rowColorPatternValues.add(controlProperties.getValue(i)[j].getToken().getWord());
					} else {
						rowColorPatternValues.add(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("ROW-SETTING")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						rowSettingValues.add(controlProperties.getValue(i)[j].getToken().getWord());
					} else {
						rowSettingValues.add(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("CELL-SETTING")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						cellSettingValues.add(controlProperties.getValue(i)[j].getToken().getWord());
					} else {
						cellSettingValues.add(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("MOUSE-WHEEL-SCROLL")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					setMouseWheelScroll((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord()));
				} else {
					setMouseWheelScrollVariable(controlProperties.getValue(i)[0].getVariableName().getNameIde());
				}
			} else if (controlProperties.getKey(i).equals("DISPLAY-COLUMNS")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					String word;
					if (controlProperties.getValue(i)[j].getToken() != null) {
						word = controlProperties.getValue(i)[j].getToken().getWord();
					} else {
						word = controlProperties.getValue(i)[j].getVariableName().getNameIde();
					}
					if (displayColumns.size() == 0 && !word.equals("1")) {
						displayColumns.add("1");
					}
					displayColumns.add(word);
				}
			} else if (controlProperties.getKey(i).equals("SELECTION-MODE")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						// Every value is visited, so the last SELECTION-MODE value wins.
						setSelectionMode((int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[j]
								.getToken().getWord()));
					} else {
						setSelectionModeVariable(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("EXPORT-FILE-NAME")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						// The first and last characters of the literal are dropped, removing its
						// quotes. EXPORT-FILE-FORMAT below does the same.
						setExportFileName(controlProperties.getValue(i)[j].getToken().getWord()
								.substring(1, controlProperties.getValue(i)[0].getToken().getWord().length() - 1));
					} else {
						setExportFileNameVariable(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("EXPORT-FILE-FORMAT")) {
				for (int j = 0; j < controlProperties.getValue(i).length; j++) {
					if (controlProperties.getValue(i)[j].getToken() != null) {
						setExportFileFormat(controlProperties.getValue(i)[j].getToken().getWord()
								.substring(1, controlProperties.getValue(i)[0].getToken().getWord().length() - 1));
					} else {
						setExportFileFormatVariable(controlProperties.getValue(i)[j].getVariableName().getNameIde());
					}
				}
			} else if (controlProperties.getKey(i).equals("ROW-SELECTED-BACKGROUND-COLOR")) {
				if (controlProperties.getValue(i)[0].getToken() != null) {
					int color = (int) PropertyDescriptorRegistry.parseFloat(controlProperties.getValue(i)[0]
							.getToken().getWord());
					if (controlProperties.getValue(i)[0].isRgb()) {
						setRowSelectedBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(color));
					} else if (color < 0) {
						setRowSelectedBackgroundColor(BackgroundColorType.getRgbBackgroundColorType(-color));
					} else {
						setRowSelectedBackgroundColor(new BackgroundColorType(color));
					}
				} else {
					setRowSelectedBackgroundColorVariable(controlProperties.getValue(i)[0].getVariableName()
							.getNameIde());
				}
			}
		}
		GridColumnSetting previousSetting = null;
		GridColumnSettingList columnList = null;
		// The column count is the longest of the five column vectors. Data positions 1, 11, 16
		// together with two alignments give 3 columns.
		int columnCount = dataColumns.size();
		if (columnCount < displayColumns.size()) {
			columnCount = displayColumns.size();
		}
		if (columnCount < separations.size()) {
			columnCount = separations.size();
		}
		if (columnCount < dataTypes.size()) {
			columnCount = dataTypes.size();
		}
		if (columnCount < alignments.size()) {
			columnCount = alignments.size();
		}
		for (int i = 0; i < columnCount; i++) {
			if (columnList == null) {
				columnList = new GridColumnSettingList();
			}
			GridColumnSetting columnSetting = new GridColumnSetting();
			// The previous column's data width is the difference between two positions. For 1, 11,
			// 16, column 1 gets 10 and column 2 gets 5, and column 3 keeps its default. If a
			// position does not parse, the current column stores the word as its data position
			// variable, which getColumnSettingsCode writes back as record-position of.
			if (dataColumns.size() > i && i > 0) {
				try {
					// the width of the previous column is the distance between the two positions
					previousSetting.setDataColumn((int) PropertyDescriptorRegistry.parseFloat(dataColumns.elementAt(i))
							- (int) PropertyDescriptorRegistry.parseFloat(dataColumns.elementAt(i - 1)));
				} catch (Exception e) {
					columnSetting.setDataColumnVarPos(dataColumns.elementAt(i));
				}
			}
			if (dataTypes.size() > i) {
				columnSetting.setDataType(dataTypes.elementAt(i));
			}
			if (alignments.size() > i) {
				// Matching uses contains, because the words still carry quotes. The letters are
				// tested in the order U, L, C, R, H, and the first one found wins.
				if (alignments.elementAt(i).contains("U")) {
					columnSetting.setAlignmentExt(new HAlignmentExt(HAlignment.NONE));
				} else if (alignments.elementAt(i).contains("L")) {
					columnSetting.setAlignmentExt(new HAlignmentExt(HAlignment.LEFT));
				} else if (alignments.elementAt(i).contains("C")) {
					columnSetting.setAlignmentExt(new HAlignmentExt(HAlignment.CENTER));
				} else if (alignments.elementAt(i).contains("R")) {
					columnSetting.setAlignmentExt(new HAlignmentExt(HAlignment.RIGHT));
				} else if (alignments.elementAt(i).contains("H")) {
					columnSetting.setAlignmentExt(new HAlignmentExt(HAlignmentExt.HTML));
				}
			}
			// The display width is derived the same way; positions that fail to parse are skipped.
			if (displayColumns.size() >= i && i > 0) {
				try {
					previousSetting.setDisplayColumn(
							(int) PropertyDescriptorRegistry.parseFloat(displayColumns.elementAt(i))
							- (int) PropertyDescriptorRegistry.parseFloat(displayColumns.elementAt(i - 1)));
				} catch (Exception e) {}
			}
			if (separations.size() > i) {
				columnSetting.setSeparation((int) PropertyDescriptorRegistry.parseFloat(separations.elementAt(i)));
			}
			columnList.addSetting(columnSetting);
			previousSetting = columnSetting;
		}
		// The parsed list replaces the current one only if at least one column was built.
		// setColumnSettings then resets numColumns to the list size, overriding an earlier
		// NUM-COLUMNS.
		if (columnList != null) {
			setColumnSettings(columnList);
		}
		ItemSettingList recordList = null;
		// Each RECORD-TO-ADD value becomes one item holding that word as its data.
		for (int i = 0; i < recordsToAdd.size(); i++) {
			if (recordList == null) {
				recordList = new ItemSettingList();
			}
			ItemSetting itemSetting = new ItemSetting();
			itemSetting.setData(recordsToAdd.elementAt(i));
			recordList.addSetting(itemSetting);
		}
		if (recordList != null) {
			setRecordToAdd(recordList);
		}
		RowColorPatternSettingList patternList = null;
		// Each pattern value is parsed as a color index. Only the color is set on each pattern.
		for (int i = 0; i < rowColorPatternValues.size(); i++) {
			if (patternList == null) {
				patternList = new RowColorPatternSettingList();
			}
			RowColorPatternSetting patternSetting = new RowColorPatternSetting();
			patternSetting.setColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
					rowColorPatternValues.elementAt(i))));
			patternList.addSetting(patternSetting);
		}
		if (patternList != null) {
			setRowColorPatterns(patternList);
		}
		GridRowSettingList rowList = null;
		// One row setting per value, with only its color set from the parsed number.
		for (int i = 0; i < rowSettingValues.size(); i++) {
			if (rowList == null) {
				rowList = new GridRowSettingList();
			}
			GridRowSetting rowSetting = new GridRowSetting();
			rowSetting.setColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
					rowSettingValues.elementAt(i))));
			rowList.addSetting(rowSetting);
		}
		if (rowList != null) {
			setRowSettings(rowList);
		}
		GridCellSettingList cellList = null;
		// One cell setting per value, with only its color set from the parsed number.
		for (int i = 0; i < cellSettingValues.size(); i++) {
			if (cellList == null) {
				cellList = new GridCellSettingList();
			}
			GridCellSetting cellSetting = new GridCellSetting();
			cellSetting.setColor(new ColorType((int) PropertyDescriptorRegistry.parseFloat(
					cellSettingValues.elementAt(i))));
			cellList.addSetting(cellSetting);
		}
		if (cellList != null) {
			setCellSettings(cellList);
		}
	}

	/**
	 * Fills an array sized to the current setting count and returns it as column items.
	 */
	public ColumnItem[] getColumnItems() {
		GridColumnSetting[] settings = new GridColumnSetting[columnSettings.getSettingCount()];
		columnSettings.toArray(settings);
		return settings;
	}

	/**
	 * Casts the argument to the column list and assigns the field directly. numColumns is not
	 * recomputed here, unlike in setColumnSettings. A different object type raises a
	 * ClassCastException.
	 */
	public void setColumnItems(Object columnItems) {
		columnSettings = (GridColumnSettingList) columnItems;
	}

	/**
	 * Reads the count from the list rather than from numColumns.
	 */
	public int getColumnCount() {
		return columnSettings.getSettingCount();
	}

    public ExportFileOpen getExportFileOpen() {
        return exportFileOpen;
    }

    public void setExportFileOpen(ExportFileOpen exportFileOpen) {
        this.exportFileOpen = exportFileOpen;
    }

    public String getExportFileOpenVariable() {
        return exportFileOpenVar;
    }

    public void setExportFileOpenVariable(String exportFileOpenVar) {
        this.exportFileOpenVar = exportFileOpenVar;
    }

    public String getMsgLoadOnDemandEv() {
		return msgLoadOnDemandEv;
	}

	public void setMsgLoadOnDemandEv(String msgLoadOnDemandEv) {
		this.msgLoadOnDemandEv = msgLoadOnDemandEv;
	}

	/**
	 * Written as lod-threshold with default 0, beside its variable name.
	 */
	public int getLodThreshold() {
		return lodThreshold;
	}

	public void setLodThreshold(int lodThreshold) {
		this.lodThreshold = lodThreshold;
	}

	public String getLodThresholdVariable() {
		return lodThresholdVar;
	}

	public void setLodThresholdVariable(String lodThresholdVar) {
		this.lodThresholdVar = lodThresholdVar;
	}

	/**
	 * The rollover colors start null or disabled and are written as row-rollover and
	 * heading-rollover clauses, plain color first.
	 */
	public ColorType getRowRolloverColor() {
		return rowRolloverColor;
	}

	public void setRowRolloverColor(ColorType rowRolloverColor) {
		this.rowRolloverColor = rowRolloverColor;
	}

	public ColorType getHeadingRolloverColor() {
		return headingRolloverColor;
	}

	public void setHeadingRolloverColor(ColorType headingRolloverColor) {
		this.headingRolloverColor = headingRolloverColor;
	}

	public BackgroundColorType getRowRolloverBackgroundColor() {
		return rowRolloverBackgroundColor;
	}

	public void setRowRolloverBackgroundColor(
			BackgroundColorType rowRolloverBackgroundColor) {
		this.rowRolloverBackgroundColor = rowRolloverBackgroundColor;
	}

	public BackgroundColorType getHeadingRolloverBackgroundColor() {
		return headingRolloverBackgroundColor;
	}

	public void setHeadingRolloverBackgroundColor(
			BackgroundColorType headingRolloverBackgroundColor) {
		this.headingRolloverBackgroundColor = headingRolloverBackgroundColor;
	}

	public ForegroundColorType getRowRolloverForegroundColor() {
		return rowRolloverForegroundColor;
	}

	public void setRowRolloverForegroundColor(
			ForegroundColorType rowRolloverForegroundColor) {
		this.rowRolloverForegroundColor = rowRolloverForegroundColor;
	}

	public ForegroundColorType getHeadingRolloverForegroundColor() {
		return headingRolloverForegroundColor;
	}

	public void setHeadingRolloverForegroundColor(
			ForegroundColorType headingRolloverForegroundColor) {
		this.headingRolloverForegroundColor = headingRolloverForegroundColor;
	}

	public String getRowRolloverColorVariable() {
		return rowRolloverColorVar;
	}

	public void setRowRolloverColorVariable(String rowRolloverColorVar) {
		this.rowRolloverColorVar = rowRolloverColorVar;
	}

	public String getRowRolloverBackgroundColorVariable() {
		return rowRolloverBackgroundColorVar;
	}

	public void setRowRolloverBackgroundColorVariable(
			String rowRolloverBackgroundColorVar) {
		this.rowRolloverBackgroundColorVar = rowRolloverBackgroundColorVar;
	}

	public String getRowRolloverForegroundColorVariable() {
		return rowRolloverForegroundColorVar;
	}

	public void setRowRolloverForegroundColorVariable(
			String rowRolloverForegroundColorVar) {
		this.rowRolloverForegroundColorVar = rowRolloverForegroundColorVar;
	}

	public String getHeadingRolloverColorVariable() {
		return headingRolloverColorVar;
	}

	public void setHeadingRolloverColorVariable(
			String headingRolloverColorVar) {
		this.headingRolloverColorVar = headingRolloverColorVar;
	}

	public String getHeadingRolloverBackgroundColorVariable() {
		return headingRolloverBackgroundColorVar;
	}

	public void setHeadingRolloverBackgroundColorVariable(
			String headingRolloverBackgroundColorVar) {
		this.headingRolloverBackgroundColorVar = headingRolloverBackgroundColorVar;
	}

	public String getHeadingRolloverForegroundColorVariable() {
		return headingRolloverForegroundColorVar;
	}

	public void setHeadingRolloverForegroundColorVariable(
			String headingRolloverForegroundColorVar) {
		this.headingRolloverForegroundColorVar = headingRolloverForegroundColorVar;
	}

	/**
	 * Starts at DISABLED_COLOR and is written as cursor-frame-color.
	 */
	public ForegroundColorType getCursorFrameColor() {
		return this.cursorFrameColor;
	}

	public String getCursorFrameColorVariable() {
		return this.cursorFrameColorVar;
	}

	public void setCursorFrameColor(ForegroundColorType foregroundColor) {
		this.cursorFrameColor = foregroundColor;
	}

	public void setCursorFrameColorVariable(String frameColor) {
		this.cursorFrameColorVar = frameColor;
	}

    /**
     * Read by getScreenSectionCode for border-width, together with borderWidthsVar.
     */
    public void setBorderWidths(BorderWidths borderWidths) {
        this.borderWidths = borderWidths;
    }

    public BorderWidths getBorderWidths() {
        return this.borderWidths;
    }

    /**
     * The heading cursor colors are written as a group of three: plain, background, then
     * foreground.
     */
    public void setHeadingCursorColor(ColorType headingCursorColor) {
        this.headingCursorColor = headingCursorColor;
    }

    public ColorType getHeadingCursorColor() {
        return headingCursorColor;
    }

    public void setHeadingCursorBackgroundColor(BackgroundColorType headingCursorBackgroundColor) {
        this.headingCursorBackgroundColor = headingCursorBackgroundColor;
    }

    public BackgroundColorType getHeadingCursorBackgroundColor() {
        return headingCursorBackgroundColor;
    }

    public void setHeadingCursorForegroundColor(ForegroundColorType headingCursorForegroundColor) {
        this.headingCursorForegroundColor = headingCursorForegroundColor;
    }

    public ForegroundColorType getHeadingCursorForegroundColor() {
        return headingCursorForegroundColor;
    }

    public void setHeadingCursorBackgroundColorVariable(String headingCursorBackgroundColorVar) {
        this.headingCursorBackgroundColorVar = headingCursorBackgroundColorVar;
    }

    public String getHeadingCursorBackgroundColorVariable() {
        return headingCursorBackgroundColorVar;
    }

    public void setHeadingCursorForegroundColorVariable(String headingCursorForegroundColorVar) {
        this.headingCursorForegroundColorVar = headingCursorForegroundColorVar;
    }

    public String getHeadingCursorForegroundColorVariable() {
        return headingCursorForegroundColorVar;
    }

    public void setHeadingCursorColorVariable(String headingCursorColorVar) {
        this.headingCursorColorVar = headingCursorColorVar;
    }

    public String getHeadingCursorColorVariable() {
        return headingCursorColorVar;
    }

    public void setBorderWidthsVariable(String borderWidthsVar) {
        this.borderWidthsVar = borderWidthsVar;
    }

    public String getBorderWidthsVariable() {
        return borderWidthsVar;
    }
    
}
