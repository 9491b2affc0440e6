package com.veltera.screenpainter.beans;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Property, event, exception and procedure identifier constants, and the
 * static collections used for bean property handling.
 */
public abstract class VelteraBeanConstants {

	// layout data variable
	public static final String LAYOUT_DATA_VAR_PROPERTY_ID  = "layout-data variable"; //$NON-NLS-1$

    // lines variable
    public static final String LINES_VAR_PROPERTY_ID = "lines variable"; //$NON-NLS-1$

    // line variable
    public static final String LINE_VAR_PROPERTY_ID = "line variable"; //$NON-NLS-1$

    // lod-threshold
    public static final String LOD_THRESHOLD_VAR_PROPERTY_ID = "lod-threshold variable"; //$NON-NLS-1$

	// low color variable
	public static final String LOW_COLOR_VAR_PROPERTY_ID  = "low color variable"; //$NON-NLS-1$

	// major tick spacing variable
	public static final String MAJOR_TICK_SPACING_VAR_PROPERTY_ID  = "major tick spacing variable"; //$NON-NLS-1$

	// margin width variable
	public static final String MARGIN_WIDTH_VAR_PROPERTY_ID  = "margin width variable"; //$NON-NLS-1$

	// mass-update variable
	public static final String MASS_UPDATE_VAR_PROPERTY_ID  = "mass-update variable"; //$NON-NLS-1$

	// maxday characters variable
	public static final String MAXDAY_CHARACTERS_VAR_PROPERTY_ID  = "maxday characters variable"; //$NON-NLS-1$

	// max divider location
	public static final String MAX_DIVIDER_LOCATION_VAR_PROPERTY_ID  = "max divider location variable"; //$NON-NLS-1$

    // max-height variable
    public static final String MAX_HEIGHT_VAR_PROPERTY_ID = "max-height variable"; //$NON-NLS-1$

	// max-lines variable
	public static final String MAX_LINES_VAR_PROPERTY_ID  = "max-lines variable"; //$NON-NLS-1$

 	// max size variable
	public static final String MAX_SIZE_VAR_PROPERTY_ID  = "max size variable"; //$NON-NLS-1$

	// max-text variable
	public static final String MAX_TEXT_VAR_PROPERTY_ID  = "max-text variable"; //$NON-NLS-1$

	// max-val variable
	public static final String MAX_VAL_VAR_PROPERTY_ID  = "max-val variable"; //$NON-NLS-1$

    // max-width variable
    public static final String MAX_WIDTH_VAR_PROPERTY_ID = "max-width variable"; //$NON-NLS-1$

    // min divider location
    public static final String MIN_DIVIDER_LOCATION_VAR_PROPERTY_ID = "min divider location variable"; //$NON-NLS-1$

    // min-height variable
    public static final String MIN_HEIGHT_VAR_PROPERTY_ID = "min-height variable"; //$NON-NLS-1$

	// min lines variable
	public static final String MIN_LINES_VAR_PROPERTY_ID  = "min lines variable"; //$NON-NLS-1$

 	// min size variable
	public static final String MIN_SIZE_VAR_PROPERTY_ID  = "min size variable"; //$NON-NLS-1$

	// min-val variable
	public static final String MIN_VAL_VAR_PROPERTY_ID  = "min-val variable"; //$NON-NLS-1$

	// min-width variable
	public static final String MIN_WIDTH_VAR_PROPERTY_ID  = "min-width variable"; //$NON-NLS-1$

   // minor tick spacing variable
    public static final String MINOR_TICK_SPACING_VAR_PROPERTY_ID  = "minor tick spacing variable"; //$NON-NLS-1$

	// mouse flags variable
	public static final String MOUSE_FLAGS_VAR_PROPERTY_ID  = "mouse flags variable"; //$NON-NLS-1$

	// mouse-wheel-scroll variable
	public static final String MOUSE_WHEEL_SCROLL_VAR_PROPERTY_ID  = "mouse-wheel-scroll variable"; //$NON-NLS-1$

	// notify-change delay variable
	public static final String NOTIFY_CHANGE_DELAY_VAR_PROPERTY_ID  = "notify-change delay variable"; //$NON-NLS-1$

	// num col headings variable
	public static final String NUM_COL_HEADINGS_VAR_PROPERTY_ID  = "num col headings variable"; //$NON-NLS-1$

	// num rows variable
	public static final String NUM_ROWS_VAR_PROPERTY_ID  = "num rows variable"; //$NON-NLS-1$

	// num row heading variable
	public static final String NUM_ROW_HEADINGS_VAR_PROPERTY_ID  = "num row heading variable"; //$NON-NLS-1$

	// page size variable
	public static final String PAGE_SIZE_VAR_PROPERTY_ID  = "page size variable"; //$NON-NLS-1$

	// placeholder variable
	public static final String PLACEHOLDER_VAR_PROPERTY_ID  = "placeholder variable"; //$NON-NLS-1$

	// position shift variable
	public static final String POSITION_SHIFT_VAR_PROPERTY_ID  = "position shift variable"; //$NON-NLS-1$

	// proposal delay variable
	public static final String PROPOSAL_DELAY_VAR_PROPERTY_ID  = "proposal delay variable"; //$NON-NLS-1$

	// proposal filter type  variable
	public static final String PROPOSAL_FILTER_TYPE_VAR_PROPERTY_ID  = "proposal filter type variable"; //$NON-NLS-1$

	// proposal-min-text variable
	public static final String PROPOSAL_MIN_TEXT_VAR_PROPERTY_ID = "prop_aft_digits variable"; //$NON-NLS-1$

	// protection variable
	public static final String PROTECTION_VAR_PROPERTY_ID  = "protection variable"; //$NON-NLS-1$

	// record-to-add variable
	public static final String RECORD_TO_ADD_VAR_PROPERTY_ID  = "record-to-add variable"; //$NON-NLS-1$

	// region background color variable
	public static final String REGION_BACKGROUND_COLOR_VAR_PROPERTY_ID  = "region background color variable"; //$NON-NLS-1$

	// region color variable
	public static final String REGION_COLOR_VAR_PROPERTY_ID  = "region color variable"; //$NON-NLS-1$

	// region foreground color variable
	public static final String REGION_FOREGROUND_COLOR_VAR_PROPERTY_ID  = "region foreground color variable"; //$NON-NLS-1$

	// rollover-background-color variable
	public static final String ROLLOVER_BACKGROUND_COLOR_VAR_PROPERTY_ID  = "rollover-background-color variable"; //$NON-NLS-1$

	// rollover-border-color variable
	public static final String ROLLOVER_BORDER_COLOR_VAR_PROPERTY_ID  = "rollover-border-color variable"; //$NON-NLS-1$

	// rollover-color variable
	public static final String ROLLOVER_COLOR_VAR_PROPERTY_ID  = "rollover-color variable"; //$NON-NLS-1$

	// rollover-foreground-color variable
	public static final String ROLLOVER_FOREGROUND_COLOR_VAR_PROPERTY_ID  = "rollover-foreground-color variable"; //$NON-NLS-1$

    // rows-per-page variable
    public static final String ROWS_PER_PAGE_VAR_PROPERTY_ID  = "rows-per-page variable"; //$NON-NLS-1$

	// row cursor background color variable
	public static final String ROW_CURSOR_BACKGROUND_COLOR_VAR_PROPERTY_ID  = "row cursor background color variable"; //$NON-NLS-1$

	// row cursor color variable
	public static final String ROW_CURSOR_COLOR_VAR_PROPERTY_ID  = "row cursor color variable"; //$NON-NLS-1$

	// row cursor foreground color variable
	public static final String ROW_CURSOR_FOREGROUND_COLOR_VAR_PROPERTY_ID  = "row cursor foreground color variable"; //$NON-NLS-1$

	// row rollover background color variable
	public static final String ROW_ROLLOVER_BACKGROUND_COLOR_VAR_PROPERTY_ID  = "row rollover background color variable"; //$NON-NLS-1$

	// row rollover color variable
	public static final String ROW_ROLLOVER_COLOR_VAR_PROPERTY_ID  = "row rollover color variable"; //$NON-NLS-1$

	// row rollover foreground color variable
	public static final String ROW_ROLLOVER_FOREGROUND_COLOR_VAR_PROPERTY_ID  = "row rollover foreground color variable"; //$NON-NLS-1$

	// row_sel_b_col
	public static final String ROW_SELECTED_BACKGROUND_COLOR_VAR_PROPERTY_ID  = "row_sel_b_col variable"; //$NON-NLS-1$

	// row_sel_col variable
	public static final String ROW_SELECTED_COLOR_VAR_PROPERTY_ID  = "row_sel_col variable"; //$NON-NLS-1$

	// row_sel_f_col
	public static final String ROW_SELECTED_FOREGROUND_COLOR_VAR_PROPERTY_ID  = "row_sel_f_col variable"; //$NON-NLS-1$

	// screen column variable
	public static final String SCREEN_COLUMN_VAR_PROPERTY_ID  = "screen column variable"; //$NON-NLS-1$

	// screen index variable
	public static final String SCREEN_INDEX_VAR_PROPERTY_ID  = "screen index variable"; //$NON-NLS-1$

	// screen line variable
	public static final String SCREEN_LINE_VAR_PROPERTY_ID  = "screen line variable"; //$NON-NLS-1$

	// search panel variable
	public static final String SEARCH_PANEL_VAR_PROPERTY_ID  = "search panel variable"; //$NON-NLS-1$

	// sel_b_color variable
	public static final String SELECTION_BACKGROUND_COLOR_VAR_PROPERTY_ID  = "sel_b_color variable"; //$NON-NLS-1$

	// sel_color variable
	public static final String SELECTION_COLOR_VAR_PROPERTY_ID  = "sel_color variable"; //$NON-NLS-1$

	// sel_f_color variable
	public static final String SELECTION_FOREGROUND_COLOR_VAR_PROPERTY_ID  = "sel_f_color variable"; //$NON-NLS-1$

	// selection mode variable
	public static final String SELECTION_MODE_VAR_PROPERTY_ID  = "selection-mode variable"; //$NON-NLS-1$

	// selection-start-col variable
	public static final String SELECTION_START_COL_VAR_PROPERTY_ID  = "selection-start-col variable"; //$NON-NLS-1$

	// selection-start-row variable
	public static final String SELECTION_START_ROW_VAR_PROPERTY_ID  = "selection-start-row variable"; //$NON-NLS-1$

	// selection-start variable
	public static final String SELECTION_START_VAR_PROPERTY_ID  = "selection-start variable"; //$NON-NLS-1$

	// selection-text variable
	public static final String SELECTION_TEXT_VAR_PROPERTY_ID  = "selection-text variable"; //$NON-NLS-1$

	// size variable
	public static final String SIZE_VAR_PROPERTY_ID  = "size variable"; //$NON-NLS-1$

	// spell-checking variable
	public static final String SPELL_CHECKING_VAR_PROPERTY_ID  = "spell-checking variable"; //$NON-NLS-1$

	// style variable
	public static final String STYLE_VAR_PROPERTY_ID  = "style variable"; //$NON-NLS-1$

	// sunday foreground variable
	public static final String SUNDAY_FOREGROUND_VAR_PROPERTY_ID  = "sunday foreground variable"; //$NON-NLS-1$

	// tab-background-color variable
	public static final String TAB_BACKGROUND_COLOR_VAR_PROPERTY_ID  = "tab-background-color variable"; //$NON-NLS-1$

	// tab border color variable
	public static final String TAB_BORDER_COLOR_VAR_PROPERTY_ID  = "tab-border-color variable"; //$NON-NLS-1$

	// tab-color variable
	public static final String TAB_COLOR_VAR_PROPERTY_ID  = "tab-color variable"; //$NON-NLS-1$

	// tab-delay variable
	public static final String TAB_DELAY_VAR_PROPERTY_ID  = "tab-delay variable"; //$NON-NLS-1$

	// tab-foreground-color variable
	public static final String TAB_FOREGROUND_COLOR_VAR_PROPERTY_ID  = "tab-foreground-color variable"; //$NON-NLS-1$

	// tab-rollover-color variable
	public static final String TAB_ROLLOVER_COLOR_VAR_PROPERTY_ID  = "tab-rollover-color variable"; //$NON-NLS-1$

    // tab-width variable
    public static final String TAB_WIDTH_VAR_PROPERTY_ID = "tab-width variable"; //$NON-NLS-1$

	// termination-value variable
	public static final String TERMINATION_VALUE_VAR_PROPERTY_ID  = "termination-value variable"; //$NON-NLS-1$

    // text variable
    public static final String TEXT_VAR_PROPERTY_ID = "text variable"; //$NON-NLS-1$

	// text-wrapping variable
	public static final String TEXT_WRAPPING_VAR_PROPERTY_ID  = "text-wrapping variable"; //$NON-NLS-1$

	// title-position variable
	public static final String TITLE_POSITION_VAR_PROPERTY_ID  = "title-position variable"; //$NON-NLS-1$

	// title variable
	public static final String TITLE_VAR_PROPERTY_ID  = "title variable"; //$NON-NLS-1$

	// tooltip-text variable
	public static final String TOOLTIP_TEXT_VAR_PROPERTY_ID  = "tooltip-text variable"; //$NON-NLS-1$

	// transparent color variable
	public static final String TRANSPARENT_COLOR_VAR_PROPERTY_ID  = "transparent color variable"; //$NON-NLS-1$

	// upon-leaf variable
	public static final String UPON_LEAF_VAR_PROPERTY_ID  = "upon-leaf variable"; //$NON-NLS-1$

	// upon variable
	public static final String UPON_VAR_PROPERTY_ID  = "upon variable"; //$NON-NLS-1$

	// using
	public static final String USING_VAR_PROPERTY_ID  = "using"; //$NON-NLS-1$

	// val_errmsg variable
	public static final String VALIDATION_ERRMSG_VAR_PROPERTY_ID  = "val_errmsg variable"; //$NON-NLS-1$

	// val_opts variable
	public static final String VALIDATION_OPTS_VAR_PROPERTY_ID  = "val_opts variable"; //$NON-NLS-1$

	// val_regexp variable
	public static final String VALIDATION_REGEXP_VAR_PROPERTY_ID  = "val_regexp variable"; //$NON-NLS-1$

    // value format variable
	public static final String VALUE_FORMAT_VAR_PROPERTY_ID  = "value format variable"; //$NON-NLS-1$

	// value variable
	public static final String VALUE_VAR_PROPERTY_ID  = "value variable"; //$NON-NLS-1$

    // virtual width variable
    public static final String VIRTUAL_WIDTH_VAR_PROPERTY_ID = "virtual width variable"; //$NON-NLS-1$

	// visible proposal count variable
	public static final String VISIBLE_PROPOSAL_COUNT_VAR_PROPERTY_ID  = "visible proposal count variable"; //$NON-NLS-1$

	// visible variable
	public static final String VISIBLE_VAR_PROPERTY_ID  = "visible variable"; //$NON-NLS-1$

	// vpadding variable
	public static final String VPADDING_VAR_PROPERTY_ID  = "vpadding variable"; //$NON-NLS-1$

	// weekday foreground variable
	public static final String WEEKDAY_FOREGROUND_VAR_PROPERTY_ID  = "weekday foreground variable"; //$NON-NLS-1$

    // width variable
	public static final String WIDTH_VAR_PROPERTY_ID  = "width variable"; //$NON-NLS-1$

	// CMD EVENTS

    // ACTIVATE
    public static final String CMD_ACTIVATE_EVENT_ID = "cmd-activate event"; //$NON-NLS-1$

    // CLICKED
    public static final String CMD_CLICKED_EVENT_ID = "cmd-clicked event"; //$NON-NLS-1$

    // CLOSE
    public static final String CMD_CLOSE_EVENT_ID = "cmd-close event"; //$NON-NLS-1$

    // DBLCLICK
    public static final String CMD_DBLCLICK_EVENT_ID = "cmd-dblclick event"; //$NON-NLS-1$

    // GOTO
    public static final String CMD_GOTO_EVENT_ID = "cmd-goto event"; //$NON-NLS-1$

    // HELP
    public static final String CMD_HELP_EVENT_ID = "cmd-help event"; //$NON-NLS-1$

    // TAB CHANGED
    public static final String CMD_TABCHANGED_EVENT_ID = "cmd-tabchanged event"; //$NON-NLS-1$

    // MSG EVENTS

    // BEGIN_DRAG
    public static final String MSG_BEGIN_DRAG_EVENT_ID = "msg-begin-drag event"; //$NON-NLS-1$

     // BEGIN_ENTRY
    public static final String MSG_BEGIN_ENTRY_EVENT_ID = "msg-begin-entry event"; //$NON-NLS-1$

    // BEGIN_HEADING_DRAG
    public static final String MSG_BEGIN_HEADING_DRAG_EVENT_ID = "msg-begin-heading-drag event"; //$NON-NLS-1$

    // BEGIN_SORT
    public static final String MSG_BEGIN_SORT_EVENT_ID = "msg-begin-sort event"; //$NON-NLS-1$

    // BITMAP CLICKED
    public static final String MSG_BITMAP_CLICKED_EVENT_ID = "msg-bitmap-clicked event"; //$NON-NLS-1$

    // BITMAP DBLCLICK
    public static final String MSG_BITMAP_DBLCLICK_EVENT_ID = "msg-bitmap-dblclick event"; //$NON-NLS-1$

    // CANCEL_ENTRY
    public static final String MSG_CANCEL_ENTRY_EVENT_ID = "msg-cancel-entry event"; //$NON-NLS-1$

    // CLOSE
    public static final String MSG_CLOSE_EVENT_ID = "msg-close event"; //$NON-NLS-1$

    // COL_WIDTH_CHANGED
    public static final String MSG_COL_WIDTH_CHANGED_EVENT_ID = "msg-col-width-changed event"; //$NON-NLS-1$

    //DEICONIFIED
    public static final String MSG_DEICONIFIED_EVENT_ID = "msg-deiconified event"; //$NON-NLS-1$

    // DRAG
    public static final String MSG_DRAG_EVENT_ID = "msg-drag event"; //$NON-NLS-1$

    // DROP
    public static final String MSG_DROP_EVENT_ID = "msg-drop event"; //$NON-NLS-1$

    // END_DRAG
    public static final String MSG_END_DRAG_EVENT_ID = "msg-end-drag event"; //$NON-NLS-1$

    // END_HEADING_DRAG
    public static final String MSG_END_HEADING_DRAG_EVENT_ID = "msg-end-heading-drag event"; //$NON-NLS-1$

    // END_MENU
    public static final String MSG_END_MENU_EVENT_ID = "msg-end-menu event"; //$NON-NLS-1$

    // FINISH_ENTRY
    public static final String MSG_FINISH_ENTRY_EVENT_ID = "msg-finish-entry event"; //$NON-NLS-1$

    // FINISH_FILTER
    public static final String MSG_FINISH_FILTER_EVENT_ID = "msg-finish-filter event"; //$NON-NLS-1$

    // FINISH_SORT
    public static final String MSG_FINISH_SORT_EVENT_ID = "msg-finish-sort event"; //$NON-NLS-1$

    // MSG_GD_DBLCLICK
    public static final String MSG_GD_DBLCLICK_EVENT_ID = "msg-gd-dblclick event"; //$NON-NLS-1$

    // GOTO_CELL_DRAG
    public static final String MSG_GOTO_CELL_DRAG_EVENT_ID = "msg-goto-cell-drag event"; //$NON-NLS-1$

    // MSG_GOTO_CELL
    public static final String MSG_GOTO_CELL_EVENT_ID = "msg-goto-cell event"; //$NON-NLS-1$

    // GOTO_CELL_MOUSE
    public static final String MSG_GOTO_CELL_MOUSE_EVENT_ID = "msg-goto-cell-mouse event"; //$NON-NLS-1$

    // GOTO_CELL_OUT_NEXT
    public static final String MSG_GOTO_CELL_OUT_NEXT_EVENT_ID = "msg-goto-cell-out-next event"; //$NON-NLS-1$

    // GOTO_CELL_OUT_PREV
    public static final String MSG_GOTO_CELL_OUT_PREV_EVENT_ID = "msg-goto-cell-out-prev event"; //$NON-NLS-1$

    // GRID_RBUTTON_DOWN
    public static final String MSG_GRID_RBUTTON_DOWN_EVENT_ID = "msg-grid-rbutton-down event"; //$NON-NLS-1$

    // GRID_RBUTTON_UP
    public static final String MSG_GRID_RBUTTON_UP_EVENT_ID = "msg-grid-rbutton-up event"; //$NON-NLS-1$

    // HEADING_CLICKED
    public static final String MSG_HEADING_CLICKED_EVENT_ID = "msg-heading-clicked event"; //$NON-NLS-1$

    // HEADING_DBLCLICK
    public static final String MSG_HEADING_DBLCLICK_EVENT_ID = "msg-heading-dblclick event"; //$NON-NLS-1$

    // HEADING_DRAGGED
    public static final String MSG_HEADING_DRAGGED_EVENT_ID = "msg-heading-dragged event"; //$NON-NLS-1$

    // ICONIFIED
    public static final String MSG_ICONIFIED_EVENT_ID = "msg-iconified event"; //$NON-NLS-1$

    // INIT_MENU
    public static final String MSG_INIT_MENU_EVENT_ID = "msg-init-menu event"; //$NON-NLS-1$

    // JB_EVENT
    public static final String MSG_JB_EVENT_EVENT_ID = "msg-jb-event event"; //$NON-NLS-1$

    // LOAD_ON_DEMAND
    public static final String MSG_LOAD_ON_DEMAND_EVENT_ID = "msg-load-on-demand event"; //$NON-NLS-1$

    // MENU_INPUT
    public static final String MSG_MENU_INPUT_EVENT_ID = "msg-menu-input event"; //$NON-NLS-1$

    // MOUSE_CLICKED
    public static final String MSG_MOUSE_CLICKED_EVENT_ID = "msg-mouse-clicked event"; //$NON-NLS-1$

    // MOUSE_DBLCLICK
    public static final String MSG_MOUSE_DBLCLICK_EVENT_ID = "msg-mouse-dblclick event"; //$NON-NLS-1$

    // MOUSE_ENTERED
    public static final String MSG_MOUSE_ENTERED_EVENT_ID = "msg-mouse-entered event"; //$NON-NLS-1$

    // MOUSE_EXITED
    public static final String MSG_MOUSE_EXITED_EVENT_ID = "msg-mouse-exited event"; //$NON-NLS-1$

    // PAGED_FIRST
    public static final String MSG_PAGED_FIRST_EVENT_ID = "msg-paged-first event"; //$NON-NLS-1$

    // PAGED_LAST
    public static final String MSG_PAGED_LAST_EVENT_ID = "msg-paged-last event"; //$NON-NLS-1$

    // PAGED_NEXTPAGE
    public static final String MSG_PAGED_NEXTPAGE_EVENT_ID = "msg-paged-nextpage event"; //$NON-NLS-1$

    // PAGED_NEXT
    public static final String MSG_PAGED_NEXT_EVENT_ID = "msg-paged-next event"; //$NON-NLS-1$

     // PAGED_PREVPAGE
    public static final String MSG_PAGED_PREVPAGE_EVENT_ID = "msg-paged-prevpage event"; //$NON-NLS-1$

    // PAGED_PREV
    public static final String MSG_PAGED_PREV_EVENT_ID = "msg-paged-prev event"; //$NON-NLS-1$

     // SB_THUMB
    public static final String MSG_SB_THUMB_EVENT_ID = "msg-sb-thumb event"; //$NON-NLS-1$

    // SL_THUMB
    public static final String MSG_SL_THUMB_EVENT_ID = "msg-sl-thumb event"; //$NON-NLS-1$

    // SPIN_DOWN
    public static final String MSG_SPIN_DOWN_EVENT_ID = "msg-spin-down event"; //$NON-NLS-1$

    // SPIN_UP
    public static final String MSG_SPIN_UP_EVENT_ID = "msg-spin-up event"; //$NON-NLS-1$

     // ST_DBLCLICK
    public static final String MSG_ST_DBLCLICK_EVENT_ID = "msg-st-dblclick event"; //$NON-NLS-1$

   // TV_DBLCLICK
    public static final String MSG_TV_DBLCLICK_EVENT_ID = "msg-tv-dblclick event"; //$NON-NLS-1$

  // TV_EXPANDED
    public static final String MSG_TV_EXPANDED_EVENT_ID = "msg-tv-expanded event"; //$NON-NLS-1$

    // TV_EXPANDING
    public static final String MSG_TV_EXPANDING_EVENT_ID = "msg-tv-expanding event"; //$NON-NLS-1$

     // TV_SELCHANGE
    public static final String MSG_TV_SELCHANGE_EVENT_ID = "msg-tv-selchanged event"; //$NON-NLS-1$

    // TV_SELCHANGE_OUT_NEXT
    public static final String MSG_TV_SELCHANGE_OUT_NEXT_EVENT_ID = "msg-tv-selchange-out-next event"; //$NON-NLS-1$

     // TV_SELCHANGE_OUT_PREV
    public static final String MSG_TV_SELCHANGE_OUT_PREV_EVENT_ID = "msg-tv-selchange-out-prev event"; //$NON-NLS-1$

    // TV_SELCHANGING
    public static final String MSG_TV_SELCHANGING_EVENT_ID = "msg-tv-selchanging event"; //$NON-NLS-1$

    // VALIDATE
    public static final String MSG_VALIDATE_EVENT_ID = "msg-validate event"; //$NON-NLS-1$

    // MSG_WB_BEFORE_NAVIGATE_EVENT
    public static final String MSG_WB_BEFORE_NAVIGATE_EVENT_ID = "msg-wb-before-navigate event"; //$NON-NLS-1$

    // WB_DOWNLOAD_BEGIN
    public static final String MSG_WB_DOWNLOAD_BEGIN_EVENT_ID = "msg-wb-download-begin event"; //$NON-NLS-1$

    // WB_DOWNLOAD_COMPLETE
    public static final String MSG_WB_DOWNLOAD_COMPLETE_EVENT_ID = "msg-wb-download-complete event"; //$NON-NLS-1$

    // WB_NAVIGATE_COMPLETE
    public static final String MSG_WB_NAVIGATE_COMPLETE_EVENT_ID = "msg-wb-navigate-complete event"; //$NON-NLS-1$

    // WB_PROGRESS_CHANGE
    public static final String MSG_WB_PROGRESS_CHANGE_EVENT_ID = "msg-wb-progress-change event"; //$NON-NLS-1$

    // WB_STATUS_TEXT_CHANGE
    public static final String MSG_WB_STATUS_TEXT_CHANGE_EVENT_ID = "msg-wb-status-text-change event"; //$NON-NLS-1$

    // WB_TITLE_CHANGE
    public static final String MSG_WB_TITLE_CHANGE_EVENT_ID = "msg-wb-title-change event"; //$NON-NLS-1$

    // NOTIFY EVENTS

     // CHANGED
    public static final String NTF_CHANGED_EVENT_ID = "ntf-changed event"; //$NON-NLS-1$

    // IWC_EVENT
    public static final String NTF_IWC_EVENT_EVENT_ID = "ntf-iwc-event event"; //$NON-NLS-1$

    // PL_FIRST
    public static final String NTF_PL_FIRST_EVENT_ID = "ntf-pl-first event"; //$NON-NLS-1$

    // PL_LAST
    public static final String NTF_PL_LAST_EVENT_ID = "ntf-pl-last event"; //$NON-NLS-1$

     // PL_NEXTPAGE
    public static final String NTF_PL_NEXTPAGE_EVENT_ID = "ntf-pl-nextpage event"; //$NON-NLS-1$

    // PL_NEXT
    public static final String NTF_PL_NEXT_EVENT_ID = "ntf-pl-next event"; //$NON-NLS-1$

    // PL_PREVPAGE
    public static final String NTF_PL_PREVPAGE_EVENT_ID = "ntf-pl-prevpage event"; //$NON-NLS-1$

     // PL_PREV
    public static final String NTF_PL_PREV_EVENT_ID = "ntf-pl-prev event"; //$NON-NLS-1$

     // PL_SEARCH
    public static final String NTF_PL_SEARCH_EVENT_ID = "ntf-pl-search event"; //$NON-NLS-1$

     // RESIZED
    public static final String NTF_RESIZED_EVENT_ID = "ntf-resized event"; //$NON-NLS-1$

    // SELCHANGE
    public static final String NTF_SELCHANGE_EVENT_ID = "ntf-selchange event"; //$NON-NLS-1$

    // SP_RESIZED
    public static final String NTF_SP_RESIZED_EVENT_ID = "ntf-sp-resized event"; //$NON-NLS-1$

    // OTHER EVENTS

    public static final String OTHER_EVENT_ID = "other event"; //$NON-NLS-1$

    // EXCEPTIONS

    public static final String CMD_ACTIVATE_EXCEPTION_ID = "cmd-activate exception"; //$NON-NLS-1$
    /**
     * Each exception id is the matching event id with the last word "event" replaced by
     * "exception". For example, "cmd-clicked event" pairs with "cmd-clicked exception". That last
     * word is the only difference between the two, so a new pair needs both suffixes or the ids
     * collide.
     */
    public static final String CMD_CLICKED_EXCEPTION_ID = "cmd-clicked exception"; //$NON-NLS-1$
    public static final String CMD_CLOSE_EXCEPTION_ID = "cmd-close exception"; //$NON-NLS-1$
    public static final String CMD_DBLCLICK_EXCEPTION_ID = "cmd-dblclick exception"; //$NON-NLS-1$
    public static final String CMD_GOTO_EXCEPTION_ID = "cmd-goto exception"; //$NON-NLS-1$
    public static final String CMD_HELP_EXCEPTION_ID = "cmd-help exception"; //$NON-NLS-1$
    /**
     * The cmd exception ids have the same seven names as the cmd event ids, from activate through
     * tabchanged, in the same order.
     */
    public static final String CMD_TABCHANGED_EXCEPTION_ID = "cmd-tabchanged exception"; //$NON-NLS-1$
    /**
     * The ntf names follow the cmd names. No msg-prefixed exception id is declared, so none of the
     * msg events has an exception counterpart among these constants.
     */
    public static final String NTF_CHANGED_EXCEPTION_ID = "ntf-changed exception"; //$NON-NLS-1$
    /**
     * "iwc-event" is a name in its own right. The pair is therefore "ntf-iwc-event event" and
     * "ntf-iwc-event exception", with the word "event" appearing inside the name as well.
     */
    public static final String NTF_IWC_EVENT_EXCEPTION_ID = "ntf-iwc-event exception"; //$NON-NLS-1$
    /**
     * The pl group mirrors the twelve ntf event names one for one, keeping "nextpage" before
     * "next" and "prevpage" before "prev" as the event list does.
     */
    public static final String NTF_PL_FIRST_EXCEPTION_ID = "ntf-pl-first exception"; //$NON-NLS-1$
    public static final String NTF_PL_LAST_EXCEPTION_ID = "ntf-pl-last exception"; //$NON-NLS-1$
    public static final String NTF_PL_NEXTPAGE_EXCEPTION_ID = "ntf-pl-nextpage exception"; //$NON-NLS-1$
    public static final String NTF_PL_NEXT_EXCEPTION_ID = "ntf-pl-next exception"; //$NON-NLS-1$
    public static final String NTF_PL_PREVPAGE_EXCEPTION_ID = "ntf-pl-prevpage exception"; //$NON-NLS-1$
    public static final String NTF_PL_PREV_EXCEPTION_ID = "ntf-pl-prev exception"; //$NON-NLS-1$
    public static final String NTF_PL_SEARCH_EXCEPTION_ID = "ntf-pl-search exception"; //$NON-NLS-1$
    public static final String NTF_RESIZED_EXCEPTION_ID = "ntf-resized exception"; //$NON-NLS-1$
    public static final String NTF_SELCHANGE_EXCEPTION_ID = "ntf-selchange exception"; //$NON-NLS-1$
    public static final String NTF_SP_RESIZED_EXCEPTION_ID = "ntf-sp-resized exception"; //$NON-NLS-1$
    /**
     * This is the catch-all pair for "other event". Like the rest, it differs from its event id
     * only in the final word.
     */
    public static final String OTHER_EXCEPTION_ID = "other exception"; //$NON-NLS-1$

    // PROCEDURES

    public static final String AFTER_PROCEDURE_ID = "After procedure"; //$NON-NLS-1$
    /**
     * Unlike the lower-case, hyphenated event and exception ids, the procedure ids start with a
     * capital letter and separate words with spaces. Java string equality is case-sensitive, so
     * each value must be written exactly as it stands here.
     */
    public static final String AFTER_PROCEDURE_THRU_ID = "After procedure thru"; //$NON-NLS-1$
    /**
     * The constant name mentions a paragraph, but the value is "Initialization Routine" and
     * contains neither "paragraph" nor "procedure". Go by the value whenever it is compared or
     * displayed.
     */
    public static final String BEAN_INIT_PARAGRAPH_ID = "Initialization Routine"; //$NON-NLS-1$
    /**
     * The Before ids use the same wording as the After pair, differing only in the first word.
     */
    public static final String BEFORE_PROCEDURE_ID = "Before procedure"; //$NON-NLS-1$
    public static final String BEFORE_PROCEDURE_THRU_ID = "Before procedure thru"; //$NON-NLS-1$
    /**
     * The event and exception procedure ids have no "thru" form, unlike the before and after ids.
     */
    public static final String EVENT_PROCEDURE_ID = "Event procedure"; //$NON-NLS-1$
    public static final String EXCEPTION_PROCEDURE_ID = "Exception procedure"; //$NON-NLS-1$

    // INTERNAL PROPERTIES

    /**
     * properties holding composite color values
     */
    private static final Set<String> compositeColorProps = new HashSet<String>();

    /**
     * map holding foreground color names and their RGB definitions
     */
    private static final Map<String, String> foregroundRgbColorTable = new HashMap<String, String>();

    /**
     * map holding background color names and their RGB definitions
     */
    private static final Map<String, String> backgroundRgbColorTable = new HashMap<String, String>();

    /**
     * properties requiring positive numbers
     */
    private static final Set<String> positiveNumericProps = new HashSet<String>();

    /**
     * properties requiring numbers, 0 included
     */
    private static final Set<String> notNegativeNumericProps = new HashSet<String>();

    /**
     * properties requiring values between 0 and 100
     */
    private static final Set<String> percentageProps = new HashSet<String>();

   /**
    * This set holds those properties that must be hidden
    */
   private static final Set<String> hiddenProps = new HashSet<String>();

   /**
    * This set holds those properties that are excluded from the defaults
    */
   private static final Set<String> excludedDefaultProps = new HashSet<String>();

   /**
    * This set holds property identifiers for paragraph properties
    */
   private static final Set<String> paragraphProps = new HashSet<String>();

   /**
    * This set holds property identifiers for procedure properties
    */
   private static final Set<String> procedureProps = new HashSet<String>();

   /**
    * This set holds those properties that must be visible as read-only
    */
   private static final Set<String> readOnlyProps = new HashSet<String>();

   /**
    * This variable holds the screen types for the screen designer
    */
   private static final LinkedHashMap<String, Class> screenDesignerTypes = new LinkedHashMap<String, Class>();

   // predefined screen names
   public static final String[] screenNames;

   /**
    * A HashMap has no defined iteration order, unlike screenDesignerTypes, which is a
    * LinkedHashMap and keeps insertion order. The final modifier fixes only the reference, so
    * entries can still be added or removed. Keys and values are both plain strings.
    */
   private static final Map<String, String> guiPropertyNames = new HashMap<String, String>();

}
