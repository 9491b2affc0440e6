/*
 * Holds the design-time properties of a list box control and converts them to COBOL source and
 * back. getScreenSectionCode writes screen section clauses, getProcedureDivisionCode writes modify
 * statements, and getParagraphCode writes the event paragraphs. loadFromCbl reads a parsed
 * control's styles and properties and rebuilds the column settings, row color patterns and
 * selection mode. The inherited importedFromCobol flag is set by getScreenSectionCode and
 * loadFromCbl and read by getProcedureDivisionCode to decide where column settings and item lists
 * are written. Column widths are stored per column and written as cumulative positions; loading
 * turns positions back into widths.
 */
package com.veltera.screenpainter.beans;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IGUIControl;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPropElementList;
import com.veltera.interfaces.compiler.IVariableDeclarationScreen;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BooleanChoice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.ColumnItem;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.HAlignment;
import com.veltera.screenpainter.beans.types.HAlignmentExt;
import com.veltera.screenpainter.beans.types.ListColumnSetting;
import com.veltera.screenpainter.beans.types.ListColumnSettingList;
import com.veltera.screenpainter.beans.types.ListSelectionMode;
import com.veltera.screenpainter.beans.types.RowColorPatternSetting;
import com.veltera.screenpainter.beans.types.RowColorPatternSettingList;
import com.veltera.screenpainter.beans.types.SearchPanel;
import com.veltera.screenpainter.beans.types.SortOrder;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.awt.Component;
import java.util.Vector;

/**
 * Abstract; the concrete component comes from subclasses through the constructor, and
 * ColumnSettingsProvider is met by getColumnItems, setColumnItems and getColumnCount.
 */
public abstract class AbstractListBox extends AbstractList implements ColumnSettingsProvider { 

	private static final long serialVersionUID = 1L;
	/**
	 * Written as the notify-dblclick boolean clause and set to true when the NOTIFY-DBLCLICK style
	 * is loaded.
	 */
	private boolean notifyDblclick;
	/**
	 * Written as the paged boolean clause and set to true when the PAGED style is loaded.
	 */
	private boolean paged;
	/**
	 * One entry per column, in display order; initializeComponent seeds a single column, and
	 * getColumnSettingsCode and getColumnCount call methods on it, so it must not be null.
	 */
	private ListColumnSettingList columnSettings;
	
	/**
	 * Passed to getVariableCode as the item-to-add table variable in getProcedureDivisionCode.
	 */
	private String valueContainer;
	private String valueContainerItem;
	
	/**
	 * Each ntfPl...Ev field pairs with the ntfPl...Ex field of the same name below, and
	 * getParagraphCode passes each pair to getEventCode.
	 */
	private String ntfPlPrevEv;
	private String ntfPlPrevPageEv;
	private String ntfPlNextEv;
	private String ntfPlNextPageEv;
	private String ntfPlFirstEv;
	private String ntfPlLastEv;
	private String ntfPlSearchEv;

	private String ntfPlPrevEx;
	private String ntfPlPrevPageEx;
	private String ntfPlNextEx;
	private String ntfPlNextPageEx;
	private String ntfPlFirstEx;
	private String ntfPlLastEx;
	private String ntfPlSearchEx;

	/**
	 * Reachable through both the getCmdDblclickEv and getCmdDblClickEv spellings; cmdDblclickEx
	 * only through the DblClickEx spelling.
	 */
	private String cmdDblclickEv;
	private String cmdDblclickEx;
	
	/**
	 * Written as sort-order with a default of 0 passed to getNumericCode.
	 */
	private SortOrder sortOrder;	
	/**
	 * The literal value and its variable name are both passed to getVariableNumericCode with
	 * default 0; loadFromCbl fills only one of them per property.
	 */
	private int mouseWheelScroll;
	private String mouseWheelScrollVar;
	private RowColorPatternSettingList rowColorPatterns;
	/**
	 * Its value minus one is written as lm-on-columns.
	 */
	private BooleanChoice lmOnColumns;
	/**
	 * Its value 0, 1 or 2 maps to the selection-mode style 1, 2 or 4 in getScreenSectionCode, and
	 * back in loadFromCbl.
	 */
	private ListSelectionMode selectionMode;
	
	/**
	 * Each selection color has a matching variable name below; both go to getVariableColorCode
	 * with default 0.
	 */
	private ColorType selectionColor;
	private BackgroundColorType selectionBackgroundColor;
	private ForegroundColorType selectionForegroundColor;
	
	private String selectionColorVar;
	private String selectionBackgroundColorVar;
	private String selectionForegroundColorVar;
	

	
	public AbstractListBox(Component comp) {
		super(comp);
		// Gives the selection mode a starting object, since getScreenSectionCode calls getValue on
		// it without a null check.
		setSelectionMode(new ListSelectionMode());		
	}
	
	public RowColorPatternSettingList getRowColorPatterns() {
		return rowColorPatterns;
	}

	public void setRowColorPatterns(RowColorPatternSettingList rowColorPatterns) {
		this.rowColorPatterns = rowColorPatterns;
	}
	
	/**
	 * Builds the default property objects after the superclass has initialized its own, so a new
	 * bean already has one column, empty row patterns and the disabled selection colors.
	 */
	protected void initializeComponent() {
		super.initializeComponent();
		setSortOrder(new SortOrder());
		setColumnSettings(new ListColumnSettingList());
		setRowColorPatterns(new RowColorPatternSettingList());
		setLmOnColumns(new BooleanChoice());
		// Must follow setColumnSettings, because it adds to the list that call just stored.
		columnSettings.addSetting(new ListColumnSetting());
  		setSelectionColor(ColorType.DISABLED_COLOR);
  		setSelectionBackgroundColor(BackgroundColorType.DISABLED_COLOR2);
  		setSelectionForegroundColor(ForegroundColorType.DISABLED_COLOR2);
	}
	

	public BooleanChoice getLmOnColumns() {
		return lmOnColumns;
	}

	public void setLmOnColumns(BooleanChoice lmOnColumns) {
		this.lmOnColumns = lmOnColumns;
	}

	public String getValueContainer() {
		return valueContainer;
	}

	public void setValueContainer(String valueContainer) {
		this.valueContainer = valueContainer;
	}
	
	public String getValueContainerItem() {
		return valueContainerItem;
	}

	/**
	 * The parameter is named valueContainerMember but is stored in valueContainerItem.
	 */
	public void setValueContainerItem(String valueContainerMember) {
		this.valueContainerItem = valueContainerMember;
	}

	/**
	 * Replaces the inherited search panel: true gives panel value 0 and false gives 1, which
	 * isNoSearch reads back.
	 */
	public void setNoSearch(boolean noSearch) {
		setSearchPanel(new SearchPanel(noSearch ? 0 : 1));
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

	public boolean isNoSearch() {
		// Any panel value other than 0 counts as search enabled.
		return getSearchPanel().getValue() == SearchPanel.NEVER;
	}

	public void setNotifyDblclick(boolean notifyDblclick) {
		this.notifyDblclick = notifyDblclick;
	}

	public boolean isNotifyDblclick() {
		return notifyDblclick;
	}

	public void setPaged(boolean paged) {
		this.paged = paged;
	}

	public boolean isPaged() {
		return paged;
	}	
	
	/**
	 * Replaces the whole list, with no copy; the parameter name treeColumnSetting is kept as it
	 * stands.
	 */
	public void setColumnSettings(ListColumnSettingList treeColumnSetting) {
		this.columnSettings = treeColumnSetting;
	}

	public ListColumnSettingList getColumnSettings() {
		return columnSettings;
	}

	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}	
	
	public String getNtfPlPrevEv() {
		return ntfPlPrevEv;
	}

	public void setNtfPlPrevEv(String ntfPlPrevEv) {
		this.ntfPlPrevEv = ntfPlPrevEv;
	}
	
	public String getNtfPlPrevPageEv() {
		return ntfPlPrevPageEv;
	}

	public void setNtfPlPrevPageEv(String ntfPlPrevPageEv) {
		this.ntfPlPrevPageEv = ntfPlPrevPageEv;
	}
	
	public String getNtfPlNextEv() {
		return ntfPlNextEv;
	}

	public void setNtfPlNextEv(String ntfPlNextEv) {
		this.ntfPlNextEv = ntfPlNextEv;
	}
	
	public String getNtfPlNextPageEv() {
		return ntfPlNextPageEv;
	}

	public void setNtfPlNextPageEv(String ntfPlNextPageEv) {
		this.ntfPlNextPageEv = ntfPlNextPageEv;
	}
	
	public String getNtfPlFirstEv() {
		return ntfPlFirstEv;
	}

	public void setNtfPlFirstEv(String ntfPlFirstEv) {
		this.ntfPlFirstEv = ntfPlFirstEv;
	}
	
	public String getNtfPlLastEv() {
		return ntfPlLastEv;
	}

	public void setNtfPlLastEv(String ntfPlLastEv) {
		this.ntfPlLastEv = ntfPlLastEv;
	}

	
	public String getNtfPlSearchEv() {
		return ntfPlSearchEv;
	}

	public void setNtfPlSearchEv(String ntfPlSearchEv) {
		this.ntfPlSearchEv = ntfPlSearchEv;
	}

	public String getNtfPlPrevEx() {
		return ntfPlPrevEx;
	}

	public void setNtfPlPrevEx(String ntfPlPrevEx) {
		this.ntfPlPrevEx = ntfPlPrevEx;
	}
	
	public String getNtfPlPrevPageEx() {
		return ntfPlPrevPageEx;
	}

	public void setNtfPlPrevPageEx(String ntfPlPrevPageEx) {
		this.ntfPlPrevPageEx = ntfPlPrevPageEx;
	}
	
	public String getNtfPlNextEx() {
		return ntfPlNextEx;
	}

	public void setNtfPlNextEx(String ntfPlNextEx) {
		this.ntfPlNextEx = ntfPlNextEx;
	}
	
	public String getNtfPlNextPageEx() {
		return ntfPlNextPageEx;
	}

	public void setNtfPlNextPageEx(String ntfPlNextPageEx) {
		this.ntfPlNextPageEx = ntfPlNextPageEx;
	}
	
	public String getNtfPlFirstEx() {
		return ntfPlFirstEx;
	}

	public void setNtfPlFirstEx(String ntfPlFirstEx) {
		this.ntfPlFirstEx = ntfPlFirstEx;
	}
	
	public String getNtfPlLastEx() {
		return ntfPlLastEx;
	}

	public void setNtfPlLastEx(String ntfPlLastEx) {
		this.ntfPlLastEx = ntfPlLastEx;
	}

	
	public String getNtfPlSearchEx() {
		return ntfPlSearchEx;
	}

	public void setNtfPlSearchEx(String ntfPlSearchEx) {
		this.ntfPlSearchEx = ntfPlSearchEx;
	}

	public String getCmdDblclickEv() {
		return cmdDblclickEv;
	}
	
	public void setCmdDblclickEv(String cmdDblclickEv) {
		this.cmdDblclickEv = cmdDblclickEv;
	}
	
	/**
	 * Second spelling of setCmdDblclickEv; both write the same field.
	 */
	public void setCmdDblClickEv(String cmdDblclickEv) {
		this.cmdDblclickEv = cmdDblclickEv;
	}

	public String getCmdDblClickEv() {
		return cmdDblclickEv;
	}

	public void setCmdDblClickEx(String cmdDblclickEx) {
		this.cmdDblclickEx = cmdDblclickEx;
	}

	public String getCmdDblClickEx() {
		return cmdDblclickEx;
	}

	public ListSelectionMode getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(ListSelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	public ColorType getSelectionColor() {
		return selectionColor;
	}

	public BackgroundColorType getSelectionBackgroundColor() {
		return selectionBackgroundColor;
	}

	public ForegroundColorType getSelectionForegroundColor() {
		return selectionForegroundColor;
	}

	public String getSelectionColorVariable() {
		return selectionColorVar;
	}

	public String getSelectionBackgroundColorVariable() {
		return selectionBackgroundColorVar;
	}

	public String getSelectionForegroundColorVariable() {
		return selectionForegroundColorVar;
	}

	public void setSelectionColor(ColorType selectionColor) {
		this.selectionColor = selectionColor;
	}

	public void setSelectionBackgroundColor(
			BackgroundColorType selectionBackgroundColor) {
		this.selectionBackgroundColor = selectionBackgroundColor;
	}

	public void setSelectionForegroundColor(
			ForegroundColorType selectionForegroundColor) {
		this.selectionForegroundColor = selectionForegroundColor;
	}

	public void setSelectionColorVariable(String selectionColorVar) {
		this.selectionColorVar = selectionColorVar;
	}

	public void setSelectionBackgroundColorVariable(
			String selectionBackgroundColorVar) {
		this.selectionBackgroundColorVar = selectionBackgroundColorVar;
	}

	public void setSelectionForegroundColorVariable(
			String selectionForegroundColorVar) {
		this.selectionForegroundColorVar = selectionForegroundColorVar;
	}

	/**
	 * Builds the column clauses for a list with N settings: dividers and separation with N values,
	 * alignment with N letters, and data-columns and display-columns only when N is above 1. With
	 * no settings it returns an empty string, so callers may append it unconditionally. Each
	 * clause is a single formatted line indented by tab.
	 */
	private String getColumnSettingsCode(CobolFormatter formatter, String tab) {
		StringBuilder sb = new StringBuilder();
		int columnsNumber = columnSettings.getSettingCount();
		if (columnsNumber > 0) {
			//dividers
			StringBuilder dividers = new StringBuilder(tab);
			dividers.append("dividers (");
			// Every column's divider is written in order, including the last one.
			for (int i = 0; i < columnsNumber; i++) {
				ListColumnSetting cset = (ListColumnSetting) columnSettings.getSettingAt(i);
				dividers.append(" ");
				dividers.append(cset.getDivider());
			}
			dividers.append(" )");
			sb.append(formatter.formatLine(dividers.toString()));
			
			//data-columns and display-columns are not needed on one column listbox
			if (columnsNumber > 1) {
				
				//data columns
				StringBuilder dataColumns = new StringBuilder(tab);
				// Positions are cumulative and start at 1; each column's width moves the start of
				// the next column.
				int count = 1;
				dataColumns.append("data-columns ( 1");
				// Only the first N-1 widths are summed, because the last column needs no end
				// position; with data widths 5 and 10 on three columns the clause reads
				// data-columns ( 1 6 16 ), and the third width is unused.
				for (int i = 0; i < columnsNumber-1; i++) {
					ListColumnSetting cset = (ListColumnSetting) columnSettings.getSettingAt(i);
					dataColumns.append(" ");
					count += cset.getDataColumn();
					dataColumns.append(count);
				}
				dataColumns.append(" )");
				sb.append(formatter.formatLine(dataColumns.toString()));
				
				//display columns
				StringBuilder displayColumns = new StringBuilder(tab);
				// The counter is reset so display positions are summed separately from data
				// positions.
				count = 1;
				displayColumns.append("display-columns ( 1");
				for (int i = 0; i < columnsNumber-1; i++) {
					ListColumnSetting cset = (ListColumnSetting) columnSettings.getSettingAt(i);
					displayColumns.append(" ");
					count += cset.getDisplayColumn();
					displayColumns.append(count);
				}
				displayColumns.append(" )");
				sb.append(formatter.formatLine(displayColumns.toString()));
				
			}
			
			//separations
			StringBuilder separations = new StringBuilder(tab);
			separations.append("separation (");
			for (int i = 0; i < columnsNumber; i++) {
				ListColumnSetting cset = (ListColumnSetting) columnSettings.getSettingAt(i);
				separations.append(" ");
				separations.append(cset.getSeparation());
			}
			separations.append(" )");
			sb.append(formatter.formatLine(separations.toString()));
			
			//alignments
			StringBuilder alignments = new StringBuilder(tab);
			alignments.append("alignment (");
			for (int i = 0; i < columnsNumber; i++) {
				ListColumnSetting cset = (ListColumnSetting) columnSettings.getSettingAt(i);
				alignments.append(" ");
				// Alignment values 1, 2 and 3 become "L", "C" and "R"; any other value, including
				// the 0 and 4 that loadFromCbl can set, is written as "U".
				switch (cset.getAlignment().getValue()) {
				case HAlignment.LEFT:
					alignments.append("\"L\"");
					break;
				case HAlignment.CENTER:
					alignments.append("\"C\"");
					break;
				case HAlignment.RIGHT:
					alignments.append("\"R\"");
					break;
				default:
					alignments.append("\"U\"");
					break;
				}
			}
			alignments.append(" )");
			sb.append(formatter.formatLine(alignments.toString()));
		}
		return sb.toString();
	}
	
	/**
	 * Writes the runtime modify statements for the list: column settings, row color patterns and
	 * the initial items with the selection index. columnSettingsInScreenSection states whether column settings went
	 * into the screen section instead.
	 */
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String tab, boolean addQuotes, boolean forScreenTest, boolean columnSettingsInScreenSection) {
		
		// Calls the superclass's five-argument version; this class's own override of that
		// signature throws, so only the super call works.
		StringBuilder sb = new StringBuilder(super.getProcedureDivisionCode(formatter, prefix, tab, addQuotes, forScreenTest));

		// A given prefix takes precedence over the bean's own name as the target of every
		// modify written below.
		String controlName;
		if (prefix != null){
			controlName = prefix;
		} else {
			controlName = getName();
		}
		
		// Complements the test in getScreenSectionCode: when callers pass the same flag as
		// columnSettingsInScreenSection to both, exactly one of the two methods writes the
		// column settings. Nothing is written here once the control was imported from COBOL.
		if ((isCellEditor() || !columnSettingsInScreenSection) && !importedFromCobol ) {
			// column setting table
			sb.append(formatter.formatLine(tab + "modify " + controlName));
			sb.append(getColumnSettingsCode(formatter, tab + "   "));
			sb.append(formatter.formatLine(tab + "."));
		}
		
		// row-color-pattern / row-background-color-pattern / row-foreground-color-pattern
		int numItems;
		// Every pattern is written as one line inside a single modify statement, terminated by a
		// period line.
		if ((numItems = rowColorPatterns.getSettingCount()) > 0) {
			StringBuilder code = new StringBuilder(tab);
			code.append("modify ");
			code.append(controlName);
			sb.append(formatter.formatLine(code.toString()));
			// If any pattern in the list uses RGB, every line uses the rgb form, so the list is
			// written in one consistent style.
			boolean enhancedColors = rowColorPatterns.hasRgbColors();
			for (int i = 0; i < numItems; i++) {
		        code = new StringBuilder(tab);
		        RowColorPatternSetting rowColorPatternSetting = (RowColorPatternSetting) rowColorPatterns.getSettingAt(i);
		        ColorType colorType = rowColorPatternSetting.getColor();
		        if (enhancedColors) {
					code.append("   row-background-color-pattern rgb ");
		        	if (colorType.isRgb()) {
		        		code.append(colorType.getRgbBackground());
		        	} else {
		        		// A palette color is resolved to an AWT color and masked to its low 24
		        		// bits to drop the alpha byte; for example getRGB 0xFF336699 is written as
		        		// 3368601.
		        		code.append(colorType.getBackgroundColor(palette).getRGB() & 0xFFFFFF);
		        	}
					code.append(" row-foreground-color-pattern rgb ");
		        	if (colorType.isRgb()) {
		        		code.append(colorType.getRgbForeground());
		        	} else {
		        		code.append(colorType.getForegroundColor(palette).getRGB() & 0xFFFFFF);
		        	}
		        } else {
					code.append("   row-color-pattern ");
					// Without RGB colors each pattern is written by its plain color value.
					code.append(rowColorPatternSetting.getColor().getColor());
		        }
				sb.append(formatter.formatLine(code.toString()));
			}
			sb.append(formatter.formatLine(tab + "."));
		}
		
		// Only when there are items to add; the selection-index clause is written inside the same
		// modify statement.
		if ((numItems = getItemToAdd().getSettingCount()) > 0) {
			sb.append(formatter.formatLine(tab + "modify " + controlName));
			String itemIndent = tab + "   ";
			// For a control imported from COBOL no item code is written. When forScreenTest is true
			// getVariableCode is never called and the literal items are written; otherwise the
			// literal items are written only if getVariableCode returns false for valueContainer.
			if (!importedFromCobol && (forScreenTest || !VelteraBeanConstants.getVariableCode(formatter, valueContainer, "item-to-add table", itemIndent, sb))) {
				sb.append(getItemToAddCode(formatter, itemIndent, addQuotes, forScreenTest));
			}
			// Selection index is written with a default of 0.
			VelteraBeanConstants.getNumericCode(formatter, this.getSelectionIndex(), 0, "selection-index", itemIndent, sb);
			sb.append(formatter.formatLine(tab + "."));
		}
		return sb.toString();
	}	
	
	/**
	 * This signature is blocked; callers must use the six-argument version with columnSettingsInScreenSection.
	 */
	@Override
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix, String tab, boolean addQuotes, boolean forScreenTest) {
		throw new RuntimeException("Wrong method invocation");
	}

	/**
	 * This signature is blocked; callers must use the version with columnSettingsInScreenSection.
	 */
	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int startLevel, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest, boolean fromCobol) {
		throw new RuntimeException("Wrong method invocation");
	}
	
	/**
	 * Writes the list's screen section clauses after the superclass's clauses, ending with a
	 * period unless the control is a cell editor.
	 */
	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int startLevel, boolean decimalPointComma, boolean addQuotes, boolean forScreenTest, boolean fromCobol, boolean columnSettingsInScreenSection) {
		// Runs before anything else so the superclass call and the column test below, and later
		// getProcedureDivisionCode, see the updated importedFromCobol flag.
		setImportedFromCobol(fromCobol);
		StringBuilder result = new StringBuilder(super.getScreenSectionCode(formatter, startLevel, decimalPointComma, addQuotes, forScreenTest, fromCobol));
		// Indentation width is taken from the start level.
		String tab = VelteraBeanConstants.getSpaces(startLevel);

		// "column settings"
		if ((!isCellEditor() && columnSettingsInScreenSection) || importedFromCobol) {
			result.append(getColumnSettingsCode(formatter, tab));
		}
		
		//paged
		VelteraBeanConstants.getBooleanCode(formatter, paged, "paged", tab, result);
		
		//selection-color, selection-background-color, selection-foreground-color
		VelteraBeanConstants.getVariableColorCode(formatter, selectionColorVar, selectionColor, 0, "selection-color", tab, result, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, selectionBackgroundColorVar, selectionBackgroundColor, 0, "selection-background-color", tab, result, forScreenTest);
		VelteraBeanConstants.getVariableColorCode(formatter, selectionForegroundColorVar, selectionForegroundColor, 0, "selection-foreground-color", tab, result, forScreenTest);

		//notify-dblclick
		VelteraBeanConstants.getBooleanCode(formatter, notifyDblclick, "notify-dblclick", tab, result);
		
		//mouse-wheel-scroll
		VelteraBeanConstants.getVariableNumericCode(formatter, mouseWheelScrollVar, mouseWheelScroll, 0, "mouse-wheel-scroll", tab, result, forScreenTest);

		//sort-order
		VelteraBeanConstants.getNumericCode(formatter, sortOrder.getValue(), 0, "sort-order", tab, result);
		
		//lm-on-columns
		VelteraBeanConstants.getNumericCode(formatter, lmOnColumns.getValue()-1, -1, "lm-on-columns", tab, result);

		// Any other selection mode value leaves style 0, which equals the default passed below.
		int style = 0;
		switch(getSelectionMode().getValue()) {
			case ListSelectionMode.SINGLE_SELECTION:
				style = 1;
				break;
			case ListSelectionMode.SINGLE_INTERVAL_SELECTION:
				style = 2;
				break;
			case ListSelectionMode.MULTIPLE_INTERVAL_SELECTION:
				style = 4;
				break;
		}
		// selectionModeVar is the inherited variable set by loadFromCbl through
		// setSelectionModeVariable.
		VelteraBeanConstants.getVariableNumericCode(
			formatter, 
			this.selectionModeVar , 
			style, 
			0, 
			"selection-mode", 
			tab, 
			result, 
			forScreenTest
		);

		// A cell editor's clauses are left without the closing period.
		if (!isCellEditor()) {
			result.append(formatter.formatLine(tab + "."));
		}
		
		return result.toString(); 
	}

	/**
	 * Appends one event entry per event after the superclass's entries, always in the same fixed
	 * order, each built from its Ev and Ex pair.
	 */
	public String getParagraphCode(CobolFormatter formatter, boolean forExceptions, String indent) {
		StringBuilder result = new StringBuilder(super.getParagraphCode(formatter, forExceptions, indent));
		//events
		VelteraBeanConstants.getEventCode(formatter, cmdDblclickEv, cmdDblclickEx, "cmd-dblclick", forExceptions, indent, result);	
		VelteraBeanConstants.getEventCode(formatter, ntfPlPrevEv, ntfPlPrevEx, "ntf-pl-prev", forExceptions, indent, result);
		VelteraBeanConstants.getEventCode(formatter, ntfPlPrevPageEv, ntfPlPrevPageEx, "ntf-pl-prevpage", forExceptions, indent, result);
		VelteraBeanConstants.getEventCode(formatter, ntfPlNextEv, ntfPlNextEx, "ntf-pl-next", forExceptions, indent, result);
		VelteraBeanConstants.getEventCode(formatter, ntfPlNextPageEv, ntfPlNextPageEx, "ntf-pl-nextpage", forExceptions, indent, result);
		VelteraBeanConstants.getEventCode(formatter, ntfPlFirstEv, ntfPlFirstEx, "ntf-pl-first", forExceptions, indent, result);
		VelteraBeanConstants.getEventCode(formatter, ntfPlLastEv, ntfPlLastEx, "ntf-pl-last", forExceptions, indent, result);
		VelteraBeanConstants.getEventCode(formatter, ntfPlSearchEv, ntfPlSearchEx, "ntf-pl-search", forExceptions, indent, result);
		return result.toString();
	}

	/**
	 * Rebuilds the bean from a parsed control. Raw property words are first gathered into vectors,
	 * one per clause, and are turned into column and row color settings only after every property
	 * has been read. Marks the bean as imported from COBOL, which changes where later generation
	 * writes column settings.
	 */
	public void loadFromCbl(ICompiler compiler, IVariableDeclarationScreen vds,
			IPcc pcc) {
		super.loadFromCbl(compiler, vds, pcc);
		
		Vector alignments = new Vector();
		Vector dividers = new Vector();
		Vector displayColumns = new Vector();
		Vector dataColumns = new Vector();
		Vector separations = new Vector();
		Vector rowColorPatternsEC = new Vector();
		Vector rowForegroundColorPatternsEC = new Vector();
		Vector rowBackgroundColorPatternsEC = new Vector();
		int style = 0;
		String valueString = "";

		IGUIControl guiControl = vds.getGuiControl();
		IPropElementList propList = guiControl.getControlProperties();
		Vector styleList = guiControl.getControlStyles();
		importedFromCobol = true;

		// Styles only switch options on; absent styles leave the current values untouched.
		if (styleList.contains("PAGED")) {
			setPaged(true);
		}
		if (styleList.contains("NOTIFY-DBLCLICK")) {
			setNotifyDblclick(true);
		}
		if (styleList.contains("NO-SEARCH")) {
			setNoSearch(true);
		}
		
		for (int j = 0; j<propList.size(); j++) {
			if (propList.getKey(j).equals("MOUSE-WHEEL-SCROLL")) {
				// A literal token is parsed as a number; otherwise the operand is a variable and
				// its name is stored instead.
				if (propList.getValue(j)[0].getToken() != null) {
			 		setMouseWheelScroll((int)PropertyDescriptorRegistry.parseFloat(propList.getValue(j)[0].getToken().getAsInt()));
				} else {
					setMouseWheelScrollVariable(propList.getValue(j)[0].getVariableName().getNameIde());
				}
			}else if (propList.getKey(j).equals("ROW-COLOR-PATTERN")) {
				for (int w = 0; w< propList.getValue(j).length; w++) {
					rowColorPatternsEC.add(propList.getValue(j)[w].getToken().getWord());
				}
			}else if (propList.getKey(j).equals("ROW-BACKGROUND-COLOR-PATTERN")) {
				for (int w = 0; w< propList.getValue(j).length; w++) {
					rowBackgroundColorPatternsEC.add(propList.getValue(j)[w].getToken().getWord());
				}
			}else if (propList.getKey(j).equals("ROW-FOREGROUND-COLOR-PATTERN")) {
				for (int w = 0; w< propList.getValue(j).length; w++) {
					rowForegroundColorPatternsEC.add(propList.getValue(j)[w].getToken().getWord());
				}
			}else if (propList.getKey(j).equals("DATA-COLUMNS")) {
				for (int w = 0; w < propList.getValue(j).length; w++) {
					String value;
					if (propList.getValue(j)[w].getToken() != null) {
						value = propList.getValue(j)[w].getToken().getWord();
					} else {
						// Variable operands keep their names as position strings.
						value = propList.getValue(j)[w].getVariableName().getNameIde();
					}
					// Positions must start at 1 like those written by getColumnSettingsCode, so a
					// list such as 6 16 is stored as 1 6 16.
					if (dataColumns.size() == 0 && !value.equals("1")) {
						dataColumns.add("1");
					}
					dataColumns.add(value);
				}
			}else if (propList.getKey(j).equals("DISPLAY-COLUMNS")) {
				for (int w = 0; w < propList.getValue(j).length; w++) {
					String value;
					if (propList.getValue(j)[w].getToken() != null) {
						value = propList.getValue(j)[w].getToken().getWord();
					} else {
						value = propList.getValue(j)[w].getVariableName().getNameIde();
					}
					if (displayColumns.size() == 0 && !value.equals("1")) {
						displayColumns.add("1");
					}
					displayColumns.add(value);
				}
			} else if (propList.getKey(j).equals("SEPARATION")) {
				for (int w = 0; w < propList.getValue(j).length; w++) {
					separations.add(propList.getValue(j)[w].getToken().getWord());
				}
			}				
			 else if (propList.getKey(j).equals("DIVIDERS")) {
				for (int w = 0; w < propList.getValue(j).length; w++) {
					dividers.add(propList.getValue(j)[w].getToken().getWord());
				}
			}				
			else if(propList.getKey(j).equals("ALIGNMENT")){
				 for(int y=0; y<propList.getValue(j).length; y++){
					 // Upper-cased so the letter tests below match either case.
					 valueString = propList.getValue(j)[y].getToken().getWord().toUpperCase();
					 alignments.add(valueString);
				 }
		 	} else if (propList.getKey(j).equals("SELECTION-MODE")) {
				for (int y=0; y<propList.getValue(j).length; y++) { 
					if (propList.getValue(j)[y].getToken() != null) {
						// Styles 1, 2 and 4 map to modes 0, 1 and 2; any other style gives -1.
						style = (int)PropertyDescriptorRegistry.parseFloat(propList.getValue(j)[y].getToken().getWord());
				 
						int value = -1;
						switch(style) {
							case 1:
								value = ListSelectionMode.SINGLE_SELECTION;
								break;
							case 2:
								value = ListSelectionMode.SINGLE_INTERVAL_SELECTION;
								break;
							case 4:
								value = ListSelectionMode.MULTIPLE_INTERVAL_SELECTION;
								break;
						}
				 	 
						setSelectionMode(new ListSelectionMode(value));
					} else {
						// A variable operand sets the selection mode variable instead of a mode.
						setSelectionModeVariable(propList.getValue(j)[y].getVariableName().getNameIde());
					}
				 }

		 	}
		}
		
		ListColumnSetting prevListColumnSettings = null;
		ListColumnSettingList listColumnSettingList = null;
		// The column count is the longest of the five lists, so a column exists for every index
		// any clause reaches.
		int howMany = displayColumns.size();
		if (howMany < dataColumns.size())
			howMany = dataColumns.size();
		if (howMany < alignments.size())
			howMany = alignments.size();
		if (howMany < separations.size())
			howMany = separations.size();
		if (howMany < dividers.size())
			howMany = dividers.size();
		
		for (int y=0; y < howMany; y++) {
			if (listColumnSettingList == null)
				listColumnSettingList = new ListColumnSettingList();
			ListColumnSetting listColumnSetting = new ListColumnSetting();	
			
			// display columns
			if (displayColumns.size() > y && y > 0) {
				prevListColumnSettings.setDisplayColumn((int) PropertyDescriptorRegistry.parseFloat((String)displayColumns.elementAt(y)) - (int) PropertyDescriptorRegistry.parseFloat((String)displayColumns.elementAt(y - 1)));
			}

			// data columns
			if (dataColumns.size() > y && y > 0) {
				prevListColumnSettings.setDataColumn((int) PropertyDescriptorRegistry.parseFloat((String)dataColumns.elementAt(y)) - (int) PropertyDescriptorRegistry.parseFloat((String)dataColumns.elementAt(y - 1)));
			}

			//Alignment
			if (alignments.size() > y) {
			    
				// Letters are tested in the order U, L, C, R, H, so a word containing several of
				// them takes the first match; a word with none leaves the default alignment.
				if (((String)alignments.elementAt(y)).contains("U")) 
					listColumnSetting.setAlignment(new HAlignmentExt(HAlignment.NONE));
				else if (((String)alignments.elementAt(y)).contains("L")) 
					listColumnSetting.setAlignment(new HAlignmentExt(HAlignment.LEFT));
				else if (((String)alignments.elementAt(y)).contains("C")) 
					listColumnSetting.setAlignment(new HAlignmentExt(HAlignment.CENTER));
				else if (((String)alignments.elementAt(y)).contains("R")) 
					listColumnSetting.setAlignment(new HAlignmentExt(HAlignment.RIGHT));
				else if (((String)alignments.elementAt(y)).contains("H")) 
					listColumnSetting.setAlignment(new HAlignmentExt(HAlignmentExt.HTML));
			}
			if (dividers.size() > y) {
				listColumnSetting.setDivider((int) PropertyDescriptorRegistry.parseFloat((String)dividers.elementAt(y)));
			}
			if (separations.size() > y) {			
				listColumnSetting.setSeparation((int) PropertyDescriptorRegistry.parseFloat((String)separations.elementAt(y)));
			}
				// A column is added at every index, even when only some clauses reach it, so later
				// columns keep defaults for missing values.
				listColumnSettingList.addSetting(listColumnSetting);
				prevListColumnSettings = listColumnSetting;
		}
		
		// The default column list from initializeComponent is replaced only if some column clause
		// was present.
		if (listColumnSettingList != null)
			setColumnSettings(listColumnSettingList); 
		
		RowColorPatternSettingList rowColorPatternSettingList = null;
		// The pattern count is the longest of the three pattern lists.
		int howmany = rowColorPatternsEC.size();
		if (howmany < rowColorPatternsEC.size())
			howmany = rowColorPatternsEC.size();
		if (howmany < rowBackgroundColorPatternsEC.size())
			howmany = rowBackgroundColorPatternsEC.size();
		if (howmany < rowForegroundColorPatternsEC.size())
			howmany = rowForegroundColorPatternsEC.size();
		for (int y=0; y < howmany; y++) {
			if (rowColorPatternSettingList == null) {
				rowColorPatternSettingList = new RowColorPatternSettingList();
			}
				RowColorPatternSetting rowColorPatternSetting = new RowColorPatternSetting();
				
				// Missing entries stay 0, so each row gets a ColorType built from the values
				// present at its index.
				int backgroundColor = 0;
				int foregroungColor = 0;
				int color = 0;
				
					if (rowColorPatternsEC.size() > y) {
						color = (int) PropertyDescriptorRegistry.parseFloat((String)rowColorPatternsEC.elementAt(y));
					} 
					if (rowBackgroundColorPatternsEC.size() > y) {
						backgroundColor = (int) PropertyDescriptorRegistry.parseFloat((String)rowBackgroundColorPatternsEC.elementAt(y));
					} 
					if (rowForegroundColorPatternsEC.size() > y) {
						foregroungColor = (int) PropertyDescriptorRegistry.parseFloat((String)rowForegroundColorPatternsEC.elementAt(y));
					} 
				rowColorPatternSetting.setColor(new ColorType(color, backgroundColor, foregroungColor));
				rowColorPatternSettingList.addSetting(rowColorPatternSetting); 
		}
		
		// The existing patterns are replaced only when at least one pattern clause was present.
		if (rowColorPatternSettingList != null) {
			setRowColorPatterns(rowColorPatternSettingList);
		}
	}

	/**
	 * Copies the settings into an array sized to the current column count.
	 */
	public ColumnItem[] getColumnItems() {
		ListColumnSetting[] setting = new ListColumnSetting[columnSettings.getSettingCount()];
		columnSettings.toArray(setting);
		return setting;
	}
	
	/**
	 * The argument must be a ListColumnSettingList, or the cast throws ClassCastException.
	 */
	public void setColumnItems(Object columnSettings) {
		this.columnSettings = (ListColumnSettingList)columnSettings;
	}

	public int getColumnCount() {
		return columnSettings.getSettingCount();
	}

	@Override
	public String getRecordData() {
		// This class always returns null here.
		return null;
	}

}
