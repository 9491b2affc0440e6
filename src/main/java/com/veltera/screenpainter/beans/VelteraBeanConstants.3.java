package com.veltera.screenpainter.beans;

/**
 * Property identifier constants used by the screen painter beans.
 */
public abstract class VelteraBeanConstants {

	//---------------------------------------------
	// Property Ids
	//---------------------------------------------

	public static final String _3D_PROPERTY_ID                 = "3d";
	/**
	 * Java identifiers cannot start with a digit, so the 3D constants carry a leading underscore
	 * while their key text keeps the digit. These are compile-time constants, so Java copies the
	 * text into every class that reads them. Changing a value only takes effect in those classes
	 * once they are recompiled; until then they keep using the old key.
	 */
	public static final String _3D_STYLE_PROPERTY_ID           = "3D Style";


	/**
	 * Each key in this group is the measure name followed by a space and "pixels". Matching is on
	 * the exact text, so the space, the word order and the case all count.
	 */
	public static final String COLUMN_PIX_PROPERTY_ID          = "column pixels";
	public static final String LINES_PIX_PROPERTY_ID           = "lines pixels";
	public static final String LINE_PIX_PROPERTY_ID            = "line pixels";
	public static final String SCREEN_COLUMN_PIX_PROPERTY_ID   = "screen column pixels";
	public static final String SCREEN_LINE_PIX_PROPERTY_ID     = "screen line pixels";
	public static final String SIZE_PIX_PROPERTY_ID            = "size pixels";
	public static final String ITEM_HEIGHT_PIX_PROPERTY_ID     = "item-height pixels";

	public static final String TAB_PAGE_PROPERTY_ID                 = "page";
	public static final String TAB_ROLLOVER_COLOR_PROPERTY_ID       = "tab-rollover-color";
	public static final String TAB_WIDTH_PROPERTY_ID                = "tab-width";
	
	public static final String TEMPORARY_PROPERTY_ID           = "temporary";
	public static final String TERMINATION_VALUE_PROPERTY_ID   = "termination-value";
	public static final String TEXT_NOROTATE_PROPERTY_ID       = "text-norotate";
	public static final String TEXT_ORIENTATION_PROPERTY_ID    = "text-orientation";
	public static final String TEXT_PICTURE_PROPERTY_ID        = "text picture";
	public static final String TEXT_PROPERTY_ID                = "text";
	public static final String TEXT_WRAPPING_PROPERTY_ID       = "text-wrapping";
	/**
	 * The key text is "tiles headings", which does not follow the constant name. Anything that
	 * reads or writes the stored key directly must use this exact string.
	 */
	public static final String TILED_HEADINGS_PROPERTY_ID      = "tiles headings";
	public static final String TIME_PROPERTY_ID                = "time";
	public static final String TITLE_BAR_PROPERTY_ID           = "title-bar";
	public static final String TITLE_POSITION_PROPERTY_ID      = "title-position";
	public static final String TITLE_PROPERTY_ID               = "title";
	public static final String TOOLBAR_HANDLE_PROPERTY_ID      = "toolbar-handle";
	public static final String TOOLBAR_PROPERTY_ID             = "toolbar";
	public static final String TOOLTIP_TEXT_PICTURE_PROPERTY_ID = "tooltip-text picture";
	public static final String TITLE_PICTURE_PROPERTY_ID       = "title picture";
	public static final String TOOLTIP_TEXT_PROPERTY_ID        = "tooltip-text";
	public static final String TOP_PROPERTY_ID                 = "top";
	public static final String TRACK_THUMB_PROPERTY_ID         = "track-thumb";
	public static final String TRAILING_SHIFT_PROPERTY_ID      = "trailing shift";
	public static final String TRANSPARENT_COLOR_PROPERTY_ID   = "transparent color";
	public static final String TRANSPARENT_PROPERTY_ID         = "transparent";
	public static final String TREE_ITEM_SETTINGS_PROPERTY_ID  = "tree item settings";
	public static final String TAB_ORIENTATION_PROPERTY_ID     = "tab orientation";
	public static final String UNDECORATED_PROPERTY_ID         = "undecorated";
	public static final String UNIT_PROPERTY_ID                = "unit";
	public static final String UNSORTED_PROPERTY_ID            = "unsorted";
	public static final String UPON_LEAF_PROPERTY_ID           = "upon-leaf";
	/**
	 * The key is "upon-mdi-parent" although the constant is UPON_PROPERTY_ID. A search by key text
	 * has to use the longer form.
	 */
	public static final String UPON_PROPERTY_ID                = "upon-mdi-parent";
	public static final String UPPER_PROPERTY_ID               = "upper";
	/**
	 * These three keys mix lower and upper case. String equality is case sensitive, so "use alt"
	 * would not match this entry.
	 */
	public static final String USE_ALT_PROPERTY_ID             = "use ALT";
	public static final String USE_RETURN_PROPERTY_ID          = "use RETURN";
	public static final String USE_TAB_PROPERTY_ID             = "use TAB";
	public static final String USER_GRAY_PROPERTY_ID           = "user gray";
	public static final String USER_WHITE_PROPERTY_ID          = "user white";
	/**
	 * The validation keys use underscores and the short "val" prefix, unlike most keys here, which
	 * use hyphens or spaces.
	 */
	public static final String VALIDATION_ERRMSG_PROPERTY_ID   = "val_errmsg";
	public static final String VALIDATION_OPTS_PROPERTY_ID     = "val_opts";
	public static final String VALIDATION_REGEXP_PROPERTY_ID   = "val_regexp";
	public static final String VALUE_MULTIPLE_PROPERTY_ID      = "value multiple";
	/**
	 * The text "value" is also assigned to V_VALUE_PROPERTY_ID. equals() cannot tell the two
	 * apart, and in a map keyed by this text they occupy one entry.
	 */
	public static final String VALUE_PROPERTY_ID               = "value";
	public static final String VALUE_CONTAINER_PROPERTY_ID     = "value container";
	public static final String VALUE_CONTAINER_ITEM_PROPERTY_ID= "value container item";
	public static final String VALUE_FORMAT_PROPERTY_ID        = "value format";
	public static final String VALUE_PICTURE_PROPERTY_ID       = "value picture";
	public static final String VERTICAL_ALIGNMENT_PROPERTY_ID  = "valignment";
	public static final String VERY_HEAVY_PROPERTY_ID          = "very heavy";
	public static final String VIRTUAL_WIDTH_PROPERTY_ID       = "virtual width";
	public static final String VISIBLE_PROPERTY_ID             = "visible";
	public static final String VISIBLE_PROPOSAL_COUNT_PROPERTY_ID = "visible proposal count";
	public static final String VPADDING_PROPERTY_ID            = "vpadding";
	public static final String VSCROLL_PROPERTY_ID             = "vscroll";
	public static final String VTOP_PROPERTY_ID                = "vtop";
	public static final String V_ALIAS_PROPERTY_ID             = "v-alias";
	public static final String V_BLANK_PROPERTY_ID             = "v-blank";
	/**
	 * The key "blank when zero" has no "v-" prefix even though the constant has one.
	 */
	public static final String V_BLANK_WHEN_ZERO_PROPERTY_ID   = "blank when zero";
	public static final String V_CHILDREN_PROPERTY_ID          = "children";
	/**
	 * The key is written in camel case, so it must be matched with the capital N.
	 */
	public static final String V_CLASSNAME_PROPERTY_ID         = "className";
	public static final String V_COPY_ENTRY_PROPERTY_ID        = "copy-entry";
	public static final String V_COPY_FILE_OPTIONS_PROPERTY_ID = "copy-file-options";
	public static final String V_COPY_FILE_PROPERTY_ID         = "copy-file";
	public static final String V_COPY_PATH_PROPERTY_ID         = "copy-path";
	public static final String V_DEFAULT_VALUE_PROPERTY_ID     = "v-default-value";
	/**
	 * V_EXTERNAL2 ("v-external") and V_EXTERNAL ("external") are two different keys. The same
	 * split holds for JUSTIFIED2, OCCURS2, REDEFINES2, SYNCHRONIZED2 and VALUE2 against their
	 * unnumbered partners. Merging a pair would make both constants address one entry.
	 */
	public static final String V_EXTERNAL2_PROPERTY_ID         = "v-external";
	public static final String V_EXTERNAL_PROPERTY_ID          = "external";
	public static final String V_FALSE_VALUE_PROPERTY_ID       = "false value";
	public static final String V_FIXED_PROPERTY_ID             = "v-fixed";
	public static final String V_IDENTIFIED_BY_PROPERTY_ID     = "identified by";
	public static final String V_INDEX_PROPERTY_ID             = "v-index";
	/**
	 * This camel case key has no separator, like "inThreadLocal" and "inLinkage" further down.
	 */
	public static final String V_IN_LOCAL_PROPERTY_ID          = "inLocal";
	public static final String V_JUSTIFIED2_PROPERTY_ID        = "v-justified";
	public static final String V_JUSTIFIED_PROPERTY_ID         = "justified";
	public static final String V_LEVEL_PROPERTY_ID             = "level";
	public static final String V_LIST_INDEX_PROPERTY_ID        = "v-list-index";
	public static final String V_MAX_PROPERTY_ID               = "v-max";
	public static final String V_MIN_PROPERTY_ID               = "v-min";
	/**
	 * The plain key "name" is the text behind V_NAME_PROPERTY_ID. Code that looks properties up by
	 * this string reaches this constant's entry.
	 */
	public static final String V_NAME_PROPERTY_ID              = "name";
	public static final String V_OCCURS2_PROPERTY_ID           = "v-occurs";
	public static final String V_OCCURS_PROPERTY_ID            = "occurs";
	public static final String V_PICTURE_PROPERTY_ID           = "picture";
	public static final String V_RAW_MAX_PROPERTY_ID           = "v-raw-max";
	public static final String V_RAW_MIN_PROPERTY_ID           = "v-raw-min";
	public static final String V_RAW_PICTURE_PROPERTY_ID       = "v-raw-picture";
	public static final String V_REDEFINES2_PROPERTY_ID        = "v-redefines";
	public static final String V_REDEFINES_PROPERTY_ID         = "redefines";
	public static final String V_RENAMES_PROPERTY_ID           = "renames";
	public static final String V_RENAMES_THRU_PROPERTY_ID      = "renames thru";
	public static final String V_SAME_AS_PROPERTY_ID           = "same as";
	public static final String V_SIGN_PROPERTY_ID              = "sign is";
	public static final String V_SIZE_PROPERTY_ID              = "v-size";
	public static final String V_SPECIAL_NAMES_PROPERTY_ID     = "is special names";
	public static final String V_SPECIAL_PROPERTY_ID           = "v-special";
	public static final String V_SYNCHRONIZED2_PROPERTY_ID     = "v-synchronized";
	public static final String V_SYNCHRONIZED_PROPERTY_ID      = "synchronized";
	public static final String V_THREAD_LOCAL_PROPERTY_ID      = "thread-local";
	public static final String V_TYPEDEF_PROPERTY_ID           = "is typedef";
	public static final String V_TYPE_PROPERTY_ID              = "v-type";
	public static final String V_USAGE_PROPERTY_ID             = "usage";
	public static final String V_GROUP_USAGE_PROPERTY_ID       = "group-usage";
	public static final String V_USAGE_TYPEDEF_PROPERTY_ID     = "usage typedef";
	public static final String V_VALUE2_PROPERTY_ID            = "v-value";
	/**
	 * The same text "value" is already held by VALUE_PROPERTY_ID. Both constants name one key, so
	 * a value stored under one is read back under the other.
	 */
	public static final String V_VALUE_PROPERTY_ID             = "value";
	public static final String V_COMMENT_PROPERTY_ID              = "comment";
	public static final String WRAP_PROPERTY_ID                = "wrap";
	/**
	 * The key is camel case and is distinct from "thread-local" (V_THREAD_LOCAL_PROPERTY_ID),
	 * which uses a hyphen and lower case.
	 */
	public static final String V_IN_TH_LOCAL_PROPERTY_ID            = "inThreadLocal";
	public static final String V_IN_LINKAGE_PROPERTY_ID             = "inLinkage";

	public static final String WEEKDAY_FOREGROUND_PROPERTY_ID  = "weekday foreground";

	public static final String WEEK_OF_YEAR_VISIBLE_PROPERTY_ID = "week of year visible";

	public static final String WIDTH_IN_CELLS_PROPERTY_ID      = "width-in-cells";
	public static final String WIDTH_PROPERTY_ID               = "width";
	public static final String WINDOW_HANDLE_PROPERTY_ID       = "window-handle";
	public static final String WINDOW_TYPE_PROPERTY_ID         = "window type";
	public static final String XFD_ATTRIBUTES_PROPERTY_ID      = "xfdattrs";

	public static final String X_PROPERTY_ID                   = "x";
	public static final String Y_PROPERTY_ID                   = "y";

	/**
	 * Every key from here on ends in a space and "variable", which keeps it distinct from any key
	 * without that suffix. For example, "background-color variable" is a different key from
	 * "background-color".
	 */
	public static final String ACTIVE_TAB_BACKGROUND_COLOR_VAR_PROPERTY_ID =  "active-tab-background-color variable";
	public static final String ACTIVE_TAB_BORDER_COLOR_VAR_PROPERTY_ID    =   "active-tab-border-color variable";
	public static final String ACTIVE_TAB_COLOR_VAR_PROPERTY_ID           =   "active-tab-color variable";
	public static final String ACTIVE_TAB_FOREGROUND_COLOR_VAR_PROPERTY_ID = "active-tab-foreground-color variable";
	public static final String AUTODECIMAL_VAR_PROPERTY_ID                 = "autodecimal variable";
	public static final String BACKGROUND_BITMAP_SCALE_VAR_PROPERTY_ID   =   "background-bitmap-scale variable";
	public static final String BACKGROUND_COLOR_VAR_PROPERTY_ID         =     "background-color variable"; 
	public static final String BEFORE_TIME_VAR_PROPERTY_ID                   = "before time variable";
	public static final String BITMAP_DISABLED_SELECTED_VAR_PROPERTY_ID   =   "bitmap-disabled-selected variable";
	public static final String BITMAP_DISABLED_VAR_PROPERTY_ID            =   "bitmap-disabled variable";
	public static final String BITMAP_END_VAR_PROPERTY_ID                   =   "bitmap end variable";
	public static final String BITMAP_HINT_VAR_PROPERTY_ID                  =   "bitmap-hint variable";
	public static final String BITMAP_NUMBER_VAR_PROPERTY_ID                =   "bitmap-number variable";
	public static final String BITMAP_PRESSED_VAR_PROPERTY_ID              =    "bitmap-pressed variable";
	public static final String BITMAP_ROLLOVER_SELECTED_VAR_PROPERTY_ID    =    "bitmap-rollover-selected variable";
	public static final String BITMAP_ROLLOVER_VAR_PROPERTY_ID             =    "bitmap-rollover variable";
	public static final String BITMAP_SCALE_VAR_PROPERTY_ID                =    "bitmap-scale variable";
	public static final String BITMAP_SELECTED_VAR_PROPERTY_ID             =    "bitmap-selected variable";
	public static final String BITMAP_START_VAR_PROPERTY_ID                 =   "bitmap start variable";
	public static final String BITMAP_TIMER_VAR_PROPERTY_ID                 =   "bitmap timer variable";
	public static final String BITMAP_TRAILING_DISABLED_VAR_PROPERTY_ID  =        "bitmap trailing disabled variable";
	public static final String BITMAP_TRAILING_HINT_VAR_PROPERTY_ID       =  "bitmap-trailing-hint variable";
	public static final String BITMAP_TRAILING_NUMBER_VAR_PROPERTY_ID     =      "bitmap trailing number variable";
	public static final String BITMAP_TRAILING_ROLLOVER_VAR_PROPERTY_ID  =  "bitmap-trailing-rollover variable";
	public static final String BITMAP_WIDTH_VAR_PROPERTY_ID          =        "bitmap-width variable";
	public static final String BORDER_COLOR_VAR_PROPERTY_ID        =     "border color variable";
	public static final String BORDER_WIDTHS_VAR_PROPERTY_ID      =        "border widths variable";
	/**
	 * The key leaves out the word "cell", so its text is "columns span variable" rather than
	 * something built from the constant name. The rows span key below follows the same pattern.
	 */
	public static final String CELL_COLUMNS_SPAN_VAR_PROPERTY_ID      =    "columns span variable";
	public static final String CELL_ENTRY_BACKGROUND_COLOR_VAR_PROPERTY_ID = "cell-entry background color variable";
	public static final String CELL_ENTRY_COLOR_VAR_PROPERTY_ID           =  "cell-entry color variable";
	public static final String CELL_ENTRY_FOREGROUND_COLOR_VAR_PROPERTY_ID= "cell-entry foreground color variable";
	public static final String CELL_HEIGHT_VAR_PROPERTY_ID                =   "cell-height variable";
	public static final String CELL_ROWS_SPAN_VAR_PROPERTY_ID             =   "rows span variable";
	/**
	 * The key is an abbreviated form that does not spell out the constant name. Lookups must use
	 * the short text exactly as written; the two sibling constants below follow the same rule.
	 */
	public static final String CELL_SELECTED_BACKGROUND_COLOR_VAR_PROPERTY_ID = "cell_sel_b_col variable";
	public static final String CELL_SELECTED_COLOR_VAR_PROPERTY_ID          = "cell_sel_col variable";
	public static final String CELL_SELECTED_FOREGROUND_COLOR_VAR_PROPERTY_ID = "cell_sel_f_col variable";
	public static final String CELL_WIDTH_VAR_PROPERTY_ID                    = "cell-width variable";
	public static final String CHECKLIST_SELECTION_MODE_VAR_PROPERTY_ID   =		"ckl-selection-mode variable";      
	public static final String CHECK_OFF_VALUE_VAR_PROPERTY_ID           = 	    "check-off-value variable";
	public static final String CHECK_ON_VALUE_VAR_PROPERTY_ID             =             "check-on-value variable";
	/**
	 * This constant has no _ID suffix, yet it holds the same text as
	 * CHIPS_BORDER_WIDTH_VAR_PROPERTY_ID. Either name reaches the same key.
	 */
	public static final String CHIPS_BORDER_WIDTH_VAR_PROPERTY           =           "c-brd-w variable";
	public static final String CHIPS_RADIUS_VAR_PROPERTY_ID               =          "chips-radius variable";
	public static final String CHIPS_ROLLOVER_BORDER_WIDTH_VAR_PROPERTY_ID   =    "c-roll-brd-w variable";
	/**
	 * The text is identical to CHIPS_BORDER_WIDTH_VAR_PROPERTY, so changing only one of the two
	 * would split what is currently a single key.
	 */
	public static final String CHIPS_BORDER_WIDTH_VAR_PROPERTY_ID            =    "c-brd-w variable";
	public static final String CLSID_VAR_PROPERTY_ID                          =   "CLSID variable";
	public static final String COLOR_VAR_PROPERTY_ID                           =  "color variable";
	/**
	 * The key reads "row heading line height variable" although the constant speaks of column
	 * headings. Stored keys must use this exact text.
	 */
	public static final String COLUMN_HEADINGS_HEIGHT_VAR_PROPERTY_ID        =  "row heading line height variable";
	/**
	 * The column selection keys use the same abbreviated scheme as the cell selection keys, with a
	 * "col_sel" stem in place of "cell_sel".
	 */
	public static final String COLUMN_SELECTED_BACKGROUND_COLOR_VAR_PROPERTY_ID= "col_sel_b_col variable";
	public static final String COLUMN_SELECTED_COLOR_VAR_PROPERTY_ID         =  "col_sel_col variable";
	public static final String COLUMN_SELECTED_FOREGROUND_COLOR_VAR_PROPERTY_ID= "col_sel_f_col variable";
	public static final String COLUMN_VAR_PROPERTY_ID                         =     "column variable";
	public static final String CSS_BASE_STYLE_NAME_VAR_PROPERTY_ID            = "css-base-style-name variable";
	public static final String CSS_FILE_VAR_PROPERTY_ID                      =      "css-icon variable";
	public static final String CSS_ICON_VAR_PROPERTY_ID                     =       "css-icon variable";
	public static final String CSS_STYLE_NAME_VAR_PROPERTY_ID                  =       "css-style-name variable";
	public static final String CURSOR_BACKGROUND_COLOR_VAR_PROPERTY_ID           =   "cursor background color variable";
	public static final String CURSOR_COLOR_VAR_PROPERTY_ID                      =    "cursor color variable";  
	public static final String CURSOR_COL_VAR_PROPERTY_ID                        =   "cursor-col variable";
	public static final String CURSOR_FOREGROUND_COLOR_VAR_PROPERTY_ID            =  "cursor foreground color variable";
	public static final String CURSOR_FRAME_COLOR_VAR_PROPERTY_ID                 = "cursor frame color variable";
	public static final String CURSOR_FRAME_WIDTH_VAR_PROPERTY_ID                =  "cursor frame width variable";
	public static final String CURSOR_ROW_VAR_PROPERTY_ID                         =  "cursor-row variable";
	public static final String CURSOR_VAR_PROPERTY_ID                             = "cursor variable";
	public static final String CURSOR_X_VAR_PROPERTY_ID                           = "cursor X variable";
	public static final String CURSOR_Y_VAR_PROPERTY_ID                           = "cursor Y variable";
	public static final String CUSTOM_DATA_VAR_PROPERTY_ID                        = "custom-data variable";
	public static final String DATA_VAR_PROPERTY_ID                              =  "data variable";
	public static final String DECORATION_BACKGROUND_VAR_PROPERTY_ID =      "decoration background variable";
	public static final String DISABLED_BACKGROUND_COLOR_VAR_PROPERTY_ID   =      "disabled-background-color variable";
	public static final String DISABLED_COLOR_VAR_PROPERTY_ID             =        "disabled-color variable";
	public static final String DISABLED_FOREGROUND_COLOR_VAR_PROPERTY_ID  =             "disabled-foreground-color variable";
	public static final String DISPLAY_FORMAT_VAR_PROPERTY_ID              =     "display format variable";
	public static final String DIVIDER_COLOR_VAR_PROPERTY_ID                =   "divider color variable";
	public static final String DIVIDER_LOCATION_VAR_PROPERTY_ID             =   "divider location variable";
	public static final String DIVIDER_SIZE_VAR_PROPERTY_ID                 =   "divider size variable";
	public static final String DOCKABLE_LAYOUT_VAR_PROPERTY_ID               =  "dockable_layout variable";
	public static final String DRAG_BACKGROUND_COLOR_VAR_PROPERTY_ID =              "drag background color variable";
	public static final String DRAG_COLOR_VAR_PROPERTY_ID           =                "drag color variable";           
	public static final String DRAG_FOREGROUND_COLOR_VAR_PROPERTY_ID  =             "drag foreground color variable";  
	public static final String DRAG_MODE_VAR_PROPERTY_ID               =            "drag-mode variable";
	public static final String ENABLED_VAR_PROPERTY_ID                   =          "enabled variable";
	public static final String END_COLOR_VAR_PROPERTY_ID                  =         "end color variable";       
	/**
	 * The doubled space after String is only spacing and does not affect the declaration; the key
	 * text itself has no extra spaces.
	 */
	public static final String  EXCEPTION_VALUE_2_VAR_PROPERTY_ID           =     "exception-value-2 variable";
	public static final String  EXCEPTION_VALUE_VAR_PROPERTY_ID                  =    "exception-value variable";
	public static final String EXPORT_FILE_FORMAT_VAR_PROPERTY_ID      =  "export file format variable";
	public static final String EXPORT_FILE_NAME_VAR_PROPERTY_ID   =       "export file name variable";
	public static final String EXPORT_FILE_OPEN_VAR_PROPERTY_ID   =       "export file open variable";
	public static final String FILE_NAME_VAR_PROPERTY_ID           =        "file-name variable";      
	public static final String FILL_COLOR2_VAR_PROPERTY_ID          =         "fill color2 variable";           
	public static final String FILL_COLOR_VAR_PROPERTY_ID            =        "fill color variable";
	public static final String FILL_PERCENT_VAR_PROPERTY_ID          =        "fill percent variable";
	public static final String FILTER_TYPE_VAR_PROPERTY_ID            =       "filter-type variable";
	public static final String FOREGROUND_COLOR_VAR_PROPERTY_ID      =         "foreground-color variable";   
	public static final String GRADIENT_COLOR_1_VAR_PROPERTY_ID       =        "gradient-color-1 variable";
	public static final String GRADIENT_COLOR_2_VAR_PROPERTY_ID       =        "gradient-color-2 variable";
	public static final String GRADIENT_ORIENTATION_VAR_PROPERTY_ID    =        "gradient-orientation variable";
	public static final String GROUP_VALUE_VAR_PROPERTY_ID             =        "group-value variable";
	public static final String GROUP_VAR_PROPERTY_ID                    =         "group variable";        
	public static final String HEADER_ALIGN_VAR_PROPERTY_ID             =        "header-align variable";
	public static final String HEADING_BACKGROUND_COLOR_VAR_PROPERTY_ID = "heading background color variable";
	public static final String HEADING_COLOR_VAR_PROPERTY_ID              =    "heading color variable";
	public static final String HEADING_CURSOR_BACKGROUND_COLOR_VAR_PROPERTY_ID = "heading cursor background color variable";
	public static final String HEADING_CURSOR_COLOR_VAR_PROPERTY_ID      =      "heading cursor color variable";
	public static final String HEADING_CURSOR_FOREGROUND_COLOR_VAR_PROPERTY_ID= "heading cursor foreground color variable";
	public static final String HEADING_DIVIDER_COLOR_VAR_PROPERTY_ID             ="heading divider color variable";
	public static final String HEADING_FOREGROUND_COLOR_VAR_PROPERTY_ID        =  "heading foreground color variable";
	public static final String HEADING_ROLLOVER_BACKGROUND_COLOR_VAR_PROPERTY_ID="heading rollover-background-color variable";
	public static final String HEADING_ROLLOVER_COLOR_VAR_PROPERTY_ID           = "heading rollover-color variable";
	public static final String HEADING_ROLLOVER_FOREGROUND_COLOR_VAR_PROPERTY_ID="heading rollover-foreground-color variable";
	public static final String HELP_ID_VAR_PROPERTY_ID                           = "help-id variable";
    public static final String HIDDEN_DATA_VAR_PROPERTY_ID                         = "hidden data variable"; 
	public static final String HIGH_COLOR_VAR_PROPERTY_ID                          = "high color variable";
	public static final String HINT_VAR_PROPERTY_ID                                = "hint variable";    
	public static final String ID_VAR_PROPERTY_ID                                  = "id variable";   
	public static final String ILLEGAL_DATE_VALUE_VAR_PROPERTY_ID                 = "illegal-date-value variable";  
	public static final String INPUT_FILTER_VAR_PROPERTY_ID                       = "input-filter variable";                   
	public static final String ITEM_HEIGHT_VAR_PROPERTY_ID          =               "item-height variable";
	public static final String ITEM_TO_ADD_VAR_PROPERTY_ID               =          "item-to-add variable";
	public static final String JS_NAME_VAR_PROPERTY_ID                    =         "js-name variable";
	public static final String KEY_VAR_PROPERTY_ID                         =        "key variable";
	public static final String LABELS_INCREMENT_VAR_PROPERTY_ID           =        "labels increment variable";
	public static final String LABEL_OFFSET_VAR_PROPERTY_ID                =       "label-offset variable";
	public static final String LAST_ROW_VAR_PROPERTY_ID                    =       "last-row variable";

}
