/*
 * Registers the JavaBeans property descriptors that expose a grid bean's editable settings to
 * introspection. The single method lets the superclass fill the shared list first. It then reads
 * the bean class from the bean descriptor and appends one descriptor per grid setting, naming each
 * getter and setter explicitly. Most settings come as a fixed value plus a matching "variable"
 * property, booleans use "is" getters, and the closing "msg-... event" entries bind accessors
 * ending in Ev. The caller passes in the list and it is changed in place, so the list order
 * follows the order of the calls below.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.util.PropertyDescriptorExt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Abstract, so it is used only through a subclass. getBeanDescriptor() must yield a bean class
 * that has every accessor named below, or introspection fails at the first missing one.
 */
public abstract class GridBeanInfo extends CommonInputFieldBeanInfo implements BeanInfo {

	/**
	 * Appends to the caller's list rather than returning a new one, so a subclass that overrides
	 * this and calls super first gets the grid properties ahead of its own. A failed accessor
	 * lookup throws IntrospectionException out of the method, and the entries added before it stay
	 * in the list.
	 */
	@Override
	protected void getPropertyDescriptors(List<PropertyDescriptor> properties) throws IntrospectionException {
		// Calling the superclass first keeps the common input-field properties at the front of the
		// list. Moving this call below the adds would reorder the list for anything that reads
		// properties by position, and removing it would drop those properties entirely.
		super.getPropertyDescriptors(properties);

		// The class is read once and reused. Each descriptor below looks up its getter and setter
		// on this class by the exact method name given, so a renamed or missing accessor raises
		// IntrospectionException at that entry.
		Class<?> c = getBeanDescriptor().getBeanClass();

		// PropertyDescriptorExt takes a fifth string in addition to the four standard arguments;
		// here it is "generate editor code", a spaced wording of the "generate_editor_code" name.
		// The same pattern recurs where the name is short, odd or abbreviated, as in the
		// row_sel_col group further down.
		properties.add(new PropertyDescriptorExt("generate_editor_code", c, "getEditorCodeGeneration", "setEditorCodeGeneration", "generate editor code"));
		// Accessor names are passed explicitly because names like this one or "no-autosel" could
		// not be turned into method names by the standard capitalise-and-prefix rule. The
		// descriptor name and its methods are linked only by these strings: renaming getAction in
		// the bean class without changing "getAction" here makes this constructor throw.
		properties.add(new PropertyDescriptor("action", c, "getAction", "setAction"));
		// Boolean settings name an "is" getter. With explicit names, the descriptor accepts any
		// no-argument read method, but the getter's return type must match the setter's parameter
		// type or construction fails.
		properties.add(new PropertyDescriptor("no-autosel", c, "isNoAutosel", "setNoAutosel"));
		properties.add(new PropertyDescriptor("lm-on-columns", c, "getLmOnColumns", "setLmOnColumns"));
		// This entry shows the naming used throughout. The descriptor name keeps spaces or hyphens
		// exactly as written, so code that fetches a property by name must match the string
		// exactly, e.g. "border color", not "borderColor".
		properties.add(new PropertyDescriptor("border", c, "getBorder", "setBorder"));
		// The name is plural ("border widths") while the extra string is singular ("border
		// width"). The two strings are independent, so changing one leaves the other as it is.
		properties.add(new PropertyDescriptorExt("border widths", c, "getBorderWidths", "setBorderWidths", "border width"));
		// Most settings are paired with a "... variable" entry backed by its own
		// getXVariable/setXVariable accessors, so each pair is two separate properties. Removing
		// one half of a pair leaves the other registered on its own.
		properties.add(new PropertyDescriptorExt("border widths variable", c, "getBorderWidthsVariable", "setBorderWidthsVariable", "border width variable"));
		properties.add(new PropertyDescriptor("border color", c, "getBorderColor", "setBorderColor"));
		properties.add(new PropertyDescriptor("border color variable", c, "getBorderColorVariable", "setBorderColorVariable"));
		properties.add(new PropertyDescriptor("use TAB", c, "isUseTab", "setUseTab"));
		properties.add(new PropertyDescriptor("vscroll", c, "isVScroll", "setVScroll"));
		properties.add(new PropertyDescriptor("search panel", c, "getSearchPanel", "setSearchPanel"));
		properties.add(new PropertyDescriptor("search panel variable", c, "getSearchPanelVariable", "setSearchPanelVariable"));
		properties.add(new PropertyDescriptor("adjustable columns", c, "isAdjustableColumns", "setAdjustableColumns"));
		properties.add(new PropertyDescriptor("adjustable rows", c, "isAdjustableRows", "setAdjustableRows"));
		properties.add(new PropertyDescriptor("centered headings", c, "isCenteredHeadings", "setCenteredHeadings"));
		properties.add(new PropertyDescriptor("column headings", c, "isColumnHeadings", "setColumnHeadings"));
		properties.add(new PropertyDescriptor("hscroll", c, "isHScroll", "setHScroll"));
		properties.add(new PropertyDescriptor("paged", c, "isPaged", "setPaged"));
		properties.add(new PropertyDescriptor("reordering columns", c, "isReorderingColumns", "setReorderingColumns"));
		properties.add(new PropertyDescriptor("filterable columns", c, "isFilterableColumns", "setFilterableColumns"));
		properties.add(new PropertyDescriptor("row headings", c, "isRowHeadings", "setRowHeadings"));
		properties.add(new PropertyDescriptor("sortable columns", c, "isSortableColumns", "setSortableColumns"));
		properties.add(new PropertyDescriptorExt("tiles headings", c, "isTiledHeadings", "setTiledHeadings", "tiled headings"));
		properties.add(new PropertyDescriptor("mass-update", c, "isMassUpdate", "setMassUpdate"));
		properties.add(new PropertyDescriptor("mass-update variable", c, "getMassUpdateVariable", "setMassUpdateVariable"));
		// This setting uses a get accessor rather than an is accessor, so its value need not be
		// boolean. The property type comes from the getter's return type, not from the name.
		properties.add(new PropertyDescriptor("mouse-wheel-scroll", c, "getMouseWheelScroll", "setMouseWheelScroll"));
		properties.add(new PropertyDescriptor("mouse-wheel-scroll variable", c, "getMouseWheelScrollVariable", "setMouseWheelScrollVariable"));
		// The three export settings (file name, format, open) are each followed directly by their
		// variable twin, so this block runs value, variable, value, variable.
		properties.add(new PropertyDescriptor("export file name", c, "getExportFileName", "setExportFileName"));
		properties.add(new PropertyDescriptor("export file name variable", c, "getExportFileNameVariable", "setExportFileNameVariable"));
		properties.add(new PropertyDescriptor("export file format", c, "getExportFileFormat", "setExportFileFormat"));
		properties.add(new PropertyDescriptor("export file format variable", c, "getExportFileFormatVariable", "setExportFileFormatVariable"));
		properties.add(new PropertyDescriptor("export file open", c, "getExportFileOpen", "setExportFileOpen"));
		properties.add(new PropertyDescriptor("export file open variable", c, "getExportFileOpenVariable", "setExportFileOpenVariable"));
		properties.add(new PropertyDescriptor("divider color", c, "getDividerColor", "setDividerColor"));
		properties.add(new PropertyDescriptor("row dividers", c, "getRowDividers", "setRowDividers"));
		properties.add(new PropertyDescriptor("last-row", c, "getLastRow", "setLastRow"));
		properties.add(new PropertyDescriptor("vpadding", c, "getVPadding", "setVPadding"));
		properties.add(new PropertyDescriptor("vpadding variable", c, "getVPaddingVariable", "setVPaddingVariable"));
		properties.add(new PropertyDescriptor("virtual width", c, "getVirtualWidth", "setVirtualWidth"));
		properties.add(new PropertyDescriptor("virtual width variable", c, "getVirtualWidthVariable", "setVirtualWidthVariable"));
		properties.add(new PropertyDescriptor("record data", c, "getRecordData", "setRecordData"));
		properties.add(new PropertyDescriptor("cursor color", c, "getCursorColor", "setCursorColor"));
		properties.add(new PropertyDescriptor("cursor color variable", c, "getCursorColorVariable", "setCursorColorVariable"));
		properties.add(new PropertyDescriptor("cursor background color", c, "getCursorBackgroundColor", "setCursorBackgroundColor"));
		properties.add(new PropertyDescriptor("cursor background color variable", c, "getCursorBackgroundColorVariable", "setCursorBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("cursor foreground color", c, "getCursorForegroundColor", "setCursorForegroundColor"));
		properties.add(new PropertyDescriptor("cursor foreground color variable", c, "getCursorForegroundColorVariable", "setCursorForegroundColorVariable"));
		properties.add(new PropertyDescriptor("row cursor color", c, "getRowCursorColor", "setRowCursorColor"));
		properties.add(new PropertyDescriptor("row cursor color variable", c, "getRowCursorColorVariable", "setRowCursorColorVariable"));
		properties.add(new PropertyDescriptor("row cursor background color", c, "getRowCursorBackgroundColor", "setRowCursorBackgroundColor"));
		properties.add(new PropertyDescriptor("row cursor background color variable", c, "getRowCursorBackgroundColorVariable", "setRowCursorBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("row cursor foreground color", c, "getRowCursorForegroundColor", "setRowCursorForegroundColor"));
		properties.add(new PropertyDescriptor("row cursor foreground color variable", c, "getRowCursorForegroundColorVariable", "setRowCursorForegroundColorVariable"));
		properties.add(new PropertyDescriptor("no-cell-drag", c, "isNoCellDrag", "setNoCellDrag"));
		properties.add(new PropertyDescriptor("cursor frame color", c, "getCursorFrameColor", "setCursorFrameColor"));
		properties.add(new PropertyDescriptor("cursor frame color variable", c, "getCursorFrameColorVariable", "setCursorFrameColorVariable"));
		properties.add(new PropertyDescriptor("cursor frame width", c, "getCursorFrameWidth", "setCursorFrameWidth"));
		properties.add(new PropertyDescriptor("cursor frame width variable", c, "getCursorFrameWidthVariable", "setCursorFrameWidthVariable"));
		// Cursor X and Y are registered here without their variable twins. Those entries are
		// appended much later, so list position does not keep every pair together.
		properties.add(new PropertyDescriptor("cursor X", c, "getCursorX", "setCursorX"));
		properties.add(new PropertyDescriptor("cursor Y", c, "getCursorY", "setCursorY"));
		properties.add(new PropertyDescriptor("cell-entry color", c, "getCellEntryColor", "setCellEntryColor"));
		properties.add(new PropertyDescriptor("cell-entry color variable", c, "getCellEntryColorVariable", "setCellEntryColorVariable"));
		properties.add(new PropertyDescriptor("cell-entry background color", c, "getCellEntryBackgroundColor", "setCellEntryBackgroundColor"));
		properties.add(new PropertyDescriptor("cell-entry background color variable", c, "getCellEntryBackgroundColorVariable", "setCellEntryBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("cell-entry foreground color", c, "getCellEntryForegroundColor", "setCellEntryForegroundColor"));
		properties.add(new PropertyDescriptor("cell-entry foreground color variable", c, "getCellEntryForegroundColorVariable", "setCellEntryForegroundColorVariable"));
		properties.add(new PropertyDescriptor("drag color", c, "getDragColor", "setDragColor"));
		properties.add(new PropertyDescriptor("drag color variable", c, "getDragColorVariable", "setDragColorVariable"));
		properties.add(new PropertyDescriptor("drag background color", c, "getDragBackgroundColor", "setDragBackgroundColor"));
		properties.add(new PropertyDescriptor("drag background color variable", c, "getDragBackgroundColorVariable", "setDragBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("drag foreground color", c, "getDragForegroundColor", "setDragForegroundColor"));
		properties.add(new PropertyDescriptor("drag foreground color variable", c, "getDragForegroundColorVariable", "setDragForegroundColorVariable"));
		properties.add(new PropertyDescriptor("end color", c, "getEndColor", "setEndColor"));
		properties.add(new PropertyDescriptor("end color variable", c, "getEndColorVariable", "setEndColorVariable"));
		// "protection" likewise gets its variable entry only later in the list, after the row
		// color patterns.
		properties.add(new PropertyDescriptor("protection", c, "getProtection", "setProtection"));
		properties.add(new PropertyDescriptor("heading color", c, "getHeadingColor", "setHeadingColor"));
		properties.add(new PropertyDescriptor("heading color variable", c, "getHeadingColorVariable", "setHeadingColorVariable"));
		properties.add(new PropertyDescriptor("heading background color", c, "getHeadingBackgroundColor", "setHeadingBackgroundColor"));
		properties.add(new PropertyDescriptor("heading background color variable", c, "getHeadingBackgroundColorVariable", "setHeadingBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("heading foreground color", c, "getHeadingForegroundColor", "setHeadingForegroundColor"));
		properties.add(new PropertyDescriptor("heading foreground color variable", c, "getHeadingForegroundColorVariable", "setHeadingForegroundColorVariable"));
		properties.add(new PropertyDescriptor("heading cursor color", c, "getHeadingCursorColor", "setHeadingCursorColor"));
		properties.add(new PropertyDescriptor("heading cursor color variable", c, "getHeadingCursorColorVariable", "setHeadingCursorColorVariable"));
		properties.add(new PropertyDescriptor("heading cursor background color", c, "getHeadingCursorBackgroundColor", "setHeadingCursorBackgroundColor"));
		properties.add(new PropertyDescriptor("heading cursor background color variable", c, "getHeadingCursorBackgroundColorVariable", "setHeadingCursorBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("heading cursor foreground color", c, "getHeadingCursorForegroundColor", "setHeadingCursorForegroundColor"));
		properties.add(new PropertyDescriptor("heading cursor foreground color variable", c, "getHeadingCursorForegroundColorVariable", "setHeadingCursorForegroundColorVariable"));
		properties.add(new PropertyDescriptor("heading divider color", c, "getHeadingDividerColor", "setHeadingDividerColor"));
		properties.add(new PropertyDescriptor("heading font", c, "getHeadingFont", "setHeadingFont"));
		properties.add(new PropertyDescriptor("heading menu popup", c, "isHeadingMenuPopup", "setHeadingMenuPopup"));
		// The extra string "column headings height" shares little wording with the name "row
		// heading line height", and the accessors match neither string. Search for all three when
		// changing this property.
		properties.add(new PropertyDescriptorExt("row heading line height", c, "getRowHeadingLineHeight", "setRowHeadingLineHeight", "column headings height"));
		properties.add(new PropertyDescriptorExt("row heading line height variable", c, "getRowHeadingLineHeightVariable", "setRowHeadingLineHeightVariable", "column headings height variable"));
		// The name is singular ("num row heading") while the accessors are plural
		// (getNumRowHeadings). Only the accessor strings are checked against the bean class; the
		// name is free text.
		properties.add(new PropertyDescriptorExt("num row heading", c, "getNumRowHeadings", "setNumRowHeadings", "num row headings"));
		properties.add(new PropertyDescriptorExt("num row heading variable", c, "getNumRowHeadingsVariable", "setNumRowHeadingsVariable", "num row headings variable"));
		properties.add(new PropertyDescriptor("lod-threshold", c, "getLodThreshold", "setLodThreshold"));
		properties.add(new PropertyDescriptor("lod-threshold variable", c, "getLodThresholdVariable", "setLodThresholdVariable"));
		// The numeric counts are plain descriptors. "num col headings" and "num rows" get variable
		// twins further down, while "num columns" has none in this list.
		properties.add(new PropertyDescriptor("num col headings", c, "getNumColHeadings", "setNumColHeadings"));
		properties.add(new PropertyDescriptor("num rows", c, "getNumRows", "setNumRows"));
		properties.add(new PropertyDescriptor("num columns", c, "getNumColumns", "setNumColumns"));
		properties.add(new PropertyDescriptor("record-to-add", c, "getRecordToAdd", "setRecordToAdd"));
		properties.add(new PropertyDescriptor("record-to-add variable", c, "getRecordToAddVariable", "setRecordToAddVariable"));
		properties.add(new PropertyDescriptor("region color", c, "getRegionColor", "setRegionColor"));
		properties.add(new PropertyDescriptor("region color variable", c, "getRegionColorVariable", "setRegionColorVariable"));
		properties.add(new PropertyDescriptor("region background color", c, "getRegionBackgroundColor", "setRegionBackgroundColor"));
		properties.add(new PropertyDescriptor("region background color variable", c, "getRegionBackgroundColorVariable", "setRegionBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("region foreground color", c, "getRegionForegroundColor", "setRegionForegroundColor"));
		properties.add(new PropertyDescriptor("region foreground color variable", c, "getRegionForegroundColorVariable", "setRegionForegroundColorVariable"));
		// The cell, row and column settings, like row color patterns, use ordinary get/set pairs.
		// Whatever structure they hold is fixed by the bean class's accessor types, which this
		// method never inspects.
		properties.add(new PropertyDescriptor("cell settings", c, "getCellSettings", "setCellSettings"));
		properties.add(new PropertyDescriptor("row settings", c, "getRowSettings", "setRowSettings"));
		properties.add(new PropertyDescriptor("column settings", c, "getColumnSettings", "setColumnSettings"));
		properties.add(new PropertyDescriptor("row color patterns", c, "getRowColorPatterns", "setRowColorPatterns"));
		// From here to "num rows variable", the list adds variable twins of settings registered
		// earlier. For example, "divider color" sits in the first block, while "divider color
		// variable" appears only now.
		properties.add(new PropertyDescriptor("divider color variable", c, "getDividerColorVariable", "setDividerColorVariable"));
		properties.add(new PropertyDescriptor("last-row variable", c, "getLastRowVariable", "setLastRowVariable"));
		properties.add(new PropertyDescriptor("cursor X variable", c, "getCursorXVariable", "setCursorXVariable"));
		properties.add(new PropertyDescriptor("cursor Y variable", c, "getCursorYVariable", "setCursorYVariable"));
		properties.add(new PropertyDescriptor("protection variable", c, "getProtectionVariable", "setProtectionVariable"));
		properties.add(new PropertyDescriptor("heading divider color variable", c, "getHeadingDividerColorVariable", "setHeadingDividerColorVariable"));
		properties.add(new PropertyDescriptor("num col headings variable", c, "getNumColHeadingsVariable", "setNumColHeadingsVariable"));
		properties.add(new PropertyDescriptor("num rows variable", c, "getNumRowsVariable", "setNumRowsVariable"));
		// Selection mode and rows per page go back to the value-then-variable order used in most
		// of the list.
		properties.add(new PropertyDescriptor("selection-mode", c, "getSelectionMode", "setSelectionMode"));
		properties.add(new PropertyDescriptor("selection-mode variable", c, "getSelectionModeVariable", "setSelectionModeVariable"));
		properties.add(new PropertyDescriptor("rows-per-page", c, "getRowsPerPage", "setRowsPerPage"));
		properties.add(new PropertyDescriptor("rows-per-page variable", c, "getRowsPerPageVariable", "setRowsPerPageVariable"));
		// Row selection colours use short underscored names, with the long wording as the extra
		// string. The b_ and f_ variants map to ...BackgroundColor and ...ForegroundColor
		// accessors, so the accessor names, not the short names, show which is which.
		properties.add(new PropertyDescriptorExt("row_sel_col", c, "getRowSelectedColor", "setRowSelectedColor", "row selected color"));
		properties.add(new PropertyDescriptorExt("row_sel_col variable", c, "getRowSelectedColorVariable", "setRowSelectedColorVariable", "row selected color variable"));
		properties.add(new PropertyDescriptorExt("row_sel_b_col", c, "getRowSelectedBackgroundColor", "setRowSelectedBackgroundColor", "row selected background color"));
		properties.add(new PropertyDescriptorExt("row_sel_b_col variable", c, "getRowSelectedBackgroundColorVariable", "setRowSelectedBackgroundColorVariable", "row selected background color variable"));
		properties.add(new PropertyDescriptorExt("row_sel_f_col", c, "getRowSelectedForegroundColor", "setRowSelectedForegroundColor", "row selected foreground color"));
		properties.add(new PropertyDescriptorExt("row_sel_f_col variable", c, "getRowSelectedForegroundColorVariable", "setRowSelectedForegroundColorVariable", "row selected foreground color variable"));
		properties.add(new PropertyDescriptor("row rollover color", c, "getRowRolloverColor", "setRowRolloverColor"));
		properties.add(new PropertyDescriptor("row rollover color variable", c, "getRowRolloverColorVariable", "setRowRolloverColorVariable"));
		properties.add(new PropertyDescriptor("row rollover background color", c, "getRowRolloverBackgroundColor", "setRowRolloverBackgroundColor"));
		properties.add(new PropertyDescriptor("row rollover background color variable", c, "getRowRolloverBackgroundColorVariable", "setRowRolloverBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("row rollover foreground color", c, "getRowRolloverForegroundColor", "setRowRolloverForegroundColor"));
		properties.add(new PropertyDescriptor("row rollover foreground color variable", c, "getRowRolloverForegroundColorVariable", "setRowRolloverForegroundColorVariable"));
		// Heading rollover names mix spaces and hyphens ("heading rollover-color"), unlike the
		// fully spaced row rollover names above. The exact string, hyphens included, is the
		// property name.
		properties.add(new PropertyDescriptor("heading rollover-color", c, "getHeadingRolloverColor", "setHeadingRolloverColor"));
		properties.add(new PropertyDescriptor("heading rollover-color variable", c, "getHeadingRolloverColorVariable", "setHeadingRolloverColorVariable"));
		properties.add(new PropertyDescriptor("heading rollover-background-color", c, "getHeadingRolloverBackgroundColor", "setHeadingRolloverBackgroundColor"));
		properties.add(new PropertyDescriptor("heading rollover-background-color variable", c, "getHeadingRolloverBackgroundColorVariable", "setHeadingRolloverBackgroundColorVariable"));
		properties.add(new PropertyDescriptor("heading rollover-foreground-color", c, "getHeadingRolloverForegroundColor", "setHeadingRolloverForegroundColor"));
		properties.add(new PropertyDescriptor("heading rollover-foreground-color variable", c, "getHeadingRolloverForegroundColorVariable", "setHeadingRolloverForegroundColorVariable"));
		// Column selection colours mirror the row block one for one, with col_ in place of row_ in
		// the name and Column in place of Row in the accessors.
		properties.add(new PropertyDescriptorExt("col_sel_col", c, "getColumnSelectedColor", "setColumnSelectedColor", "column selected color"));
		properties.add(new PropertyDescriptorExt("col_sel_col variable", c, "getColumnSelectedColorVariable", "setColumnSelectedColorVariable", "column selected color variable"));
		properties.add(new PropertyDescriptorExt("col_sel_b_col", c, "getColumnSelectedBackgroundColor", "setColumnSelectedBackgroundColor", "column selected background color"));
		properties.add(new PropertyDescriptorExt("col_sel_b_col variable", c, "getColumnSelectedBackgroundColorVariable", "setColumnSelectedBackgroundColorVariable", "column selected background color variable"));
		properties.add(new PropertyDescriptorExt("col_sel_f_col", c, "getColumnSelectedForegroundColor", "setColumnSelectedForegroundColor", "column selected foreground color"));
		properties.add(new PropertyDescriptorExt("col_sel_f_col variable", c, "getColumnSelectedForegroundColorVariable", "setColumnSelectedForegroundColorVariable", "column selected foreground color variable"));
		// Cell selection colours complete the same six-entry pattern: color, background and
		// foreground, each with a variable twin.
		properties.add(new PropertyDescriptorExt("cell_sel_col", c, "getCellSelectedColor", "setCellSelectedColor", "cell selected color"));
		properties.add(new PropertyDescriptorExt("cell_sel_col variable", c, "getCellSelectedColorVariable", "setCellSelectedColorVariable", "cell selected color variable"));
		properties.add(new PropertyDescriptorExt("cell_sel_b_col", c, "getCellSelectedBackgroundColor", "setCellSelectedBackgroundColor", "cell selected background color"));
		properties.add(new PropertyDescriptorExt("cell_sel_b_col variable", c, "getCellSelectedBackgroundColorVariable", "setCellSelectedBackgroundColorVariable", "cell selected background color variable"));
		properties.add(new PropertyDescriptorExt("cell_sel_f_col", c, "getCellSelectedForegroundColor", "setCellSelectedForegroundColor", "cell selected foreground color"));
		properties.add(new PropertyDescriptorExt("cell_sel_f_col variable", c, "getCellSelectedForegroundColorVariable", "setCellSelectedForegroundColorVariable", "cell selected foreground color variable"));
		// From here on, each entry is named "msg-... event" and bound to a get/set pair ending in
		// Ev, with no variable twins. The name keeps the hyphenated form while the accessor is
		// camel case, e.g. "msg-begin-drag event" maps to getMsgBeginDragEv.
		properties.add(new PropertyDescriptor("msg-begin-drag event", c, "getMsgBeginDragEv", "setMsgBeginDragEv"));
		properties.add(new PropertyDescriptor("msg-begin-entry event", c, "getMsgBeginEntryEv", "setMsgBeginEntryEv"));
		properties.add(new PropertyDescriptor("msg-begin-heading-drag event", c, "getMsgBeginHeadingDragEv", "setMsgBeginHeadingDragEv"));
		properties.add(new PropertyDescriptor("msg-begin-sort event", c, "getMsgBeginSortEv", "setMsgBeginSortEv"));
		properties.add(new PropertyDescriptor("msg-finish-sort event", c, "getMsgFinishSortEv", "setMsgFinishSortEv"));
		properties.add(new PropertyDescriptor("msg-bitmap-clicked event", c, "getMsgBitmapClickedEv", "setMsgBitmapClickedEv"));
		properties.add(new PropertyDescriptor("msg-bitmap-dblclick event", c, "getMsgBitmapDblclickEv", "setMsgBitmapDblclickEv"));
		properties.add(new PropertyDescriptor("msg-cancel-entry event", c, "getMsgCancelEntryEv", "setMsgCancelEntryEv"));
		properties.add(new PropertyDescriptor("msg-col-width-changed event", c, "getMsgColWidthChangedEv", "setMsgColWidthChangedEv"));
		properties.add(new PropertyDescriptor("msg-end-drag event", c, "getMsgEndDragEv", "setMsgEndDragEv"));
		properties.add(new PropertyDescriptor("msg-end-heading-drag event", c, "getMsgEndHeadingDragEv", "setMsgEndHeadingDragEv"));
		properties.add(new PropertyDescriptor("msg-finish-entry event", c, "getMsgFinishEntryEv", "setMsgFinishEntryEv"));
		properties.add(new PropertyDescriptor("msg-goto-cell-drag event", c, "getMsgGotoCellDragEv", "setMsgGotoCellDragEv"));
		properties.add(new PropertyDescriptor("msg-goto-cell event", c, "getMsgGotoCellEv", "setMsgGotoCellEv"));
		properties.add(new PropertyDescriptor("msg-goto-cell-mouse event", c, "getMsgGotoCellMouseEv", "setMsgGotoCellMouseEv"));
		properties.add(new PropertyDescriptor("msg-goto-cell-out-next event", c, "getMsgGotoCellOutNextEv", "setMsgGotoCellOutNextEv"));
		properties.add(new PropertyDescriptor("msg-goto-cell-out-prev event", c, "getMsgGotoCellOutPrevEv", "setMsgGotoCellOutPrevEv"));
		properties.add(new PropertyDescriptor("msg-goto-cell event", c, "getMsgGotoCellEv", "setMsgGotoCellEv"));
		properties.add(new PropertyDescriptor("msg-grid-rbutton-down event", c, "getMsgGridRButtonDownEv", "setMsgGridRButtonDownEv"));
		properties.add(new PropertyDescriptor("msg-grid-rbutton-up event", c, "getMsgGridRButtonUpEv", "setMsgGridRButtonUpEv"));
		properties.add(new PropertyDescriptor("msg-heading-clicked event", c, "getMsgHeadingClickedEv", "setMsgHeadingClickedEv"));
		properties.add(new PropertyDescriptor("msg-heading-dblclick event", c, "getMsgHeadingDblclickEv", "setMsgHeadingDblclickEv"));
		properties.add(new PropertyDescriptor("msg-heading-dragged event", c, "getMsgHeadingDraggedEv", "setMsgHeadingDraggedEv"));
		properties.add(new PropertyDescriptor("msg-paged-first event", c, "getMsgPagedFirstEv", "setMsgPagedFirstEv"));
		properties.add(new PropertyDescriptor("msg-paged-last event", c, "getMsgPagedLastEv", "setMsgPagedLastEv"));
		properties.add(new PropertyDescriptor("msg-paged-next event", c, "getMsgPagedNextEv", "setMsgPagedNextEv"));
		properties.add(new PropertyDescriptor("msg-paged-prev event", c, "getMsgPagedPrevEv", "setMsgPagedPrevEv"));
		// "nextpage" in the name maps to NextPage in the accessor, so the name's word breaks need
		// not match the method's capitals. Only the accessor strings must match the class.
		properties.add(new PropertyDescriptor("msg-paged-nextpage event", c, "getMsgPagedNextPageEv", "setMsgPagedNextPageEv"));
		properties.add(new PropertyDescriptor("msg-paged-prevpage event", c, "getMsgPagedPrevPageEv", "setMsgPagedPrevPageEv"));
		properties.add(new PropertyDescriptor("msg-gd-dblclick event", c, "getMsgGdDblclickEv", "setMsgGdDblclickEv"));
		properties.add(new PropertyDescriptor("msg-finish-filter event", c, "getMsgFinishFilterEv", "setMsgFinishFilterEv"));
		// Last entry appended. A subclass that calls super and then adds its own descriptors
		// places them after this one.
		properties.add(new PropertyDescriptor("msg-load-on-demand event", c, "getMsgLoadOnDemandEv", "setMsgLoadOnDemandEv"));
	}

}
