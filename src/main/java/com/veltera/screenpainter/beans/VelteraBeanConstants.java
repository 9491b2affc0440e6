package com.veltera.screenpainter.beans;

/**
 * Holds only static constants. Being abstract, the class cannot be instantiated directly.
 */
public abstract class VelteraBeanConstants {

	/**
	 * ROTATE_DEFAULT is 0 and carries no bit. NONE, LEFT and RIGHT each occupy their own bit: 1, 2
	 * and 4.
	 */
	public static final int ROTATE_DEFAULT = 0;
	public static final int ROTATE_NONE = 1;
	public static final int ROTATE_LEFT = 2;
	public static final int ROTATE_RIGHT = 4;

	private static final String eol = System.getProperty("line.separator","\n");

	/**
	 * These are plain sequential codes, not bit flags, and 0 stands for the unknown type.
	 */
	public static final int IMG_TYPE_UNKNOWN = 0;
	public static final int IMG_TYPE_BMP = 1;
	public static final int IMG_TYPE_JAVA = 2;

	/**
	 * Each value is a separate bit, so several can be OR-ed together. Bit value 1 is not assigned
	 * in this set, and the highest bit, 2048, still fits within 12 bits.
	 */
	public static final int ALLOW_LEFT_DOWN = 2;
	public static final int ALLOW_LEFT_UP = 4;
	public static final int ALLOW_LEFT_DOUBLE = 8;
	public static final int ALLOW_MIDDLE_DOWN = 16;
	public static final int ALLOW_MIDDLE_UP = 32;
	public static final int ALLOW_MIDDLE_DOUBLE = 64;
	public static final int ALLOW_RIGHT_DOWN = 128;
	public static final int ALLOW_RIGHT_UP = 256;
	public static final int ALLOW_RIGHT_DOUBLE = 512;
	public static final int ALLOW_MOUSE_MOVE = 1024;
	public static final int ALWAYS_ARROW_CURSOR = 2048;

	public static final int RESIZE_X = 1;
	public static final int MOVE_X = 1 << 1;
	public static final int NO_MIN_X = 1 << 2;

	/**
	 * Each Y flag is its X counterpart shifted left by four: RESIZE_Y = 1 << 4 = 16, MOVE_Y = 2 <<
	 * 4 = 32, NO_MIN_Y = 4 << 4 = 64. Bit 3 is left unassigned between the two groups, and WRAP_X
	 * sits above both, so all of these can be OR-ed into one int.
	 */
	public static final int RESIZE_Y = 1 << 4;
	public static final int MOVE_Y = 1 << 5;
	public static final int NO_MIN_Y = 1 << 6;

	public static final int WRAP_X = 1 << 7;

	/**
	 * Composite masks share bits: RESIZE_X_ANY is 1|4 = 5 and MOVE_X_ANY is 2|4 = 6, both
	 * containing NO_MIN_X. A test like (flags & MOVE_X_ANY) != 0 is therefore also true for
	 * RESIZE_X_ANY alone, so test a composite by comparing (flags & mask) == mask.
	 */
	public static final int RESIZE_X_ANY = RESIZE_X | NO_MIN_X;
	public static final int RESIZE_Y_ANY = RESIZE_Y | NO_MIN_Y;

	public static final int MOVE_X_ANY = MOVE_X | NO_MIN_X;
	public static final int MOVE_Y_ANY = MOVE_Y | NO_MIN_Y;

	public static final int RESIZE_BOTH = RESIZE_X | RESIZE_Y;
	/**
	 * Worked values: RESIZE_Y_ANY = 80, RESIZE_BOTH = 17, RESIZE_BOTH_ANY = 5 | 80 = 85.
	 */
	public static final int RESIZE_BOTH_ANY = RESIZE_X_ANY | RESIZE_Y_ANY;

	public static final int MOVE_BOTH = MOVE_X | MOVE_Y;
	/**
	 * Worked values: MOVE_Y_ANY = 96, MOVE_BOTH = 34, MOVE_BOTH_ANY = 6 | 96 = 102.
	 */
	public static final int MOVE_BOTH_ANY = MOVE_X_ANY | MOVE_Y_ANY;

	public static final int VERTICAL_LEFT = 1;
	public static final int VERTICAL_RIGHT = 2;

	/**
	 * The alignment bits start at 1 << 2, which is above VERTICAL_LEFT (1) and VERTICAL_RIGHT (2).
	 * A vertical value and any alignment bits can therefore be OR-ed without overlapping, for
	 * example VERTICAL_RIGHT | ALIGN_TOP = 2 + 32 = 34.
	 */
	public static final int ALIGN_CENTER = 1 << 2;
	public static final int ALIGN_LEFT = 1 << 3;
	public static final int ALIGN_RIGHT = 1 << 4;
	public static final int ALIGN_TOP = 1 << 5;
	public static final int ALIGN_BOTTOM = 1 << 6;

	/**
	 * The selection-mode values use bits 0 to 2 and the row, column and cell values use bits 3 to
	 * 5. Because the two sets do not overlap, one of each can be held in the same int.
	 */
	public static final int SINGLE_SELECTION = 1;
	public static final int SINGLE_INTERVAL_SELECTION = 1 << 1;
	public static final int MULTIPLE_INTERVAL_SELECTION = 1 << 2;

	/** selezione intere righe */
	public static final int ROW_SELECTION = 1 << 3;
	/** selezione intere colonne */
	public static final int COLUMN_SELECTION = 1 << 4;
	/** selezione celle isolate */
	public static final int CELL_SELECTION = 1 << 5;

	/**
	 * NONE is 0, so it carries no bit and is represented by the absence of every other flag.
	 */
	public static final int HEADING_MENU_NONE = 0;
	public static final int HEADING_MENU_COLUMN_LIST_RIGHT_CLICK = 1;
	public static final int HEADING_MENU_COLUMN_LIST_BUTTON = 1 << 1;
	public static final int HEADING_MENU_EXPORT_RIGHT_CLICK = 1 << 2;
	public static final int HEADING_MENU_EXPORT_BUTTON = 1 << 3;
	public static final int HEADING_MENU_COPY_RIGHT_CLICK = 1 << 4;
	public static final int HEADING_MENU_COPY_BUTTON = 1 << 5;
	public static final int HEADING_MENU_FIND_RIGHT_CLICK = 1 << 6;
	public static final int HEADING_MENU_FIND_BUTTON = 1 << 7;
	/**
	 * The mask covers exactly bits 0 to 7, one per menu flag above. A flag added at 1 << 8 or
	 * higher would fall outside it and be dropped by any value ANDed with this mask.
	 */
	public static final int HEADING_MENU_MASK = 0xff;

	public static final String FIXED_FONT = "Fixed-Font";
	public static final String DEFAULT_FONT = "Default-Font";
	public static final String SMALL_FONT = "Small-Font";
	public static final String LARGE_FONT = "Large-Font";
	public static final String TRADITIONAL_FONT = "Traditional-Font";
	public static final String MEDIUM_FONT = "Medium-Font";

	/**
	 * Lists each of the six font-name constants above, in this order. A new font constant must
	 * also be added here to appear in this list.
	 */
	public static final String[] STANDARD_FONT_NAMES = {TRADITIONAL_FONT, FIXED_FONT, LARGE_FONT, SMALL_FONT, MEDIUM_FONT, DEFAULT_FONT};

	public static final int ANSI_LIMIT = 73;

	/**
	 * Type codes share a single int space across every group below. Each value must stay distinct,
	 * and 0 is reserved for NULL_COMPONENT_TYPE. The groups sit in separate numeric ranges: 1 to
	 * 33, 101 to 125, 301 to 307, 401 to 415, 501 to 510 and 551 to 557.
	 */
	public static final int SWING_SCREEN_SECTION = 1;
	public static final int SWING_TOOLBAR = 11;
	public static final int SWING_RIBBON = 12;
	public static final int SWING_ACCORDION = 14;
	public static final int GROUP_ITEM = 21;
	public static final int DOCKABLE_COLUMN_TYPE = 31;
	public static final int DOCKABLE_ROW_TYPE = 32;
	public static final int DOCKABLE_LEAF_TYPE = 33;
	public static final int NULL_COMPONENT_TYPE = 0;
	public static final int SWING_ENTRY_FIELD = 101;
	public static final int SWING_PUSH_BUTTON = 102;
	public static final int SWING_RADIO_BUTTON = 103;
	public static final int SWING_CHECK_BOX = 104;
	public static final int SWING_LABEL = 105;
	public static final int SWING_BITMAP = 106;
	public static final int SWING_LIST_BOX = 107;
	public static final int SWING_COMBO_BOX = 108;
	public static final int SWING_TAB = 109;
	public static final int SWING_GRID = 110;
	public static final int SWING_STATUS_BAR = 111;
	public static final int SWING_SCROLL_BAR = 112;
	public static final int SWING_FRAME = 113;
	public static final int SWING_BAR = 114;
	public static final int SWING_TREE_VIEW = 115;
	public static final int SWING_WEB_BROWSER = 116;
	public static final int SWING_SLIDER = 117;
	public static final int SWING_JAVA_BEAN = 118;
	public static final int SWING_DATE_ENTRY = 119;
	public static final int SWING_LIST_BOX_CHECKED = 120;
	public static final int SWING_TREE_TABLE = 121;
	public static final int SWING_SCROLL_PANE = 122;
	public static final int SWING_IWC_PANEL = 123;
	public static final int SWING_CHIPS_BOX = 124;
	public static final int SWING_SPLIT_PANE = 125;
	public static final int MENU_TYPE = 301;
	public static final int TAB_PAGE_TYPE = 302;
	public static final int RIBBON_PAGE_TYPE = 303;
	public static final int RIBBON_HEADER_TYPE = 304;
	public static final int ACCORDION_PAGE_TYPE = 305;
	public static final int SCROLL_PANE_PANEL_TYPE = 306;
	public static final int SPLIT_PANE_COMPONENT_TYPE = 307;
	public static final int BAR_LINE_SETTING_TYPE = 401;
	public static final int COMBO_ITEM_SETTING_TYPE = 402;
	public static final int GRID_CELL_SETTING_TYPE = 403;
	public static final int GRID_ROW_SETTING_TYPE = 404;
	public static final int ITEM_TO_ADD_SETTING_TYPE = 405;
	public static final int LIST_COLUMN_SETTING_TYPE = 406;
	public static final int MENU_ITEM_SETTING_TYPE = 407;
	public static final int ROW_COLOR_PATTERN_SETTING_TYPE = 408;
	public static final int STATUS_PANEL_SETTING_TYPE = 409;
	public static final int TREE_VIEW_ITEM_SETTING_TYPE = 410;
	public static final int ITEM_SETTING_TYPE = 411;
	public static final int INIT_PARAM_SETTING_TYPE = 412;
	public static final int TREE_TABLE_COLUMN_SETTING_TYPE = 413;
	public static final int TREE_TABLE_CELL_SETTING_TYPE = 414;
	public static final int CHIP_ITEM_SETTING_TYPE = 415;
	/**
	 * Report elements use 501 to 510 and report sections use 551 to 557, so the two kinds can be
	 * told apart by range.
	 */
	public static final int REPORT = 501;
	public static final int REPORT_BOX = 502;
	public static final int REPORT_CHECK_BOX = 503;
	public static final int REPORT_DATE_TIME = 504;
	public static final int REPORT_ENTRY_FIELD = 505;
	public static final int REPORT_IMAGE = 506;
	public static final int REPORT_LABEL = 507;
	public static final int REPORT_LINE = 508;
	public static final int REPORT_RADIO_BUTTON = 509;
	public static final int REPORT_TABLE = 510;
	public static final int REPORT_DETAIL = 551;
	public static final int REPORT_FOOTER = 552;
	public static final int REPORT_HEADER = 553;
	public static final int REPORT_PAGE_FOOTER = 554;
	public static final int REPORT_PAGE_HEADER = 555;
	public static final int REPORT_GROUP_FOOTER = 556;
	public static final int REPORT_GROUP_HEADER = 557;

	/**
	 * These suffixes begin with a space so that appending one to a name yields two words, as in
	 * "x" + EVENT_SUFFIX giving "x event".
	 */
	public static final String EVENT_SUFFIX = " event";
	public static final String EXCEPTION_SUFFIX = " exception";
	public static final String PROCEDURE_SUFFIX = " procedure";
	public static final String VARIABLE_SUFFIX = " variable";
	public static final String PICTURE_SUFFIX = " picture";
	/**
	 * Unlike the other public suffixes, this one has no leading space, so it joins directly onto
	 * whatever text it is appended to.
	 */
	public static final String FONT_SUFFIX = "font";
	private static final String MENU_SUFFIX = " menu";
	public static final String SETTINGS_SUFFIX = " settings";
	private static final String PIXEL_SUFFIX = " pixels";

	/**
	 * The ids mix case, spaces, hyphens and underscores. Their exact text is the value, so
	 * renaming a constant is harmless but editing a string changes the id itself.
	 */
	public static final String ACTION_PROPERTY_ID = "action";
	public static final String ACTIVE_TAB_BACKGROUND_COLOR_PROPERTY_ID = "active-tab-background-color";
	public static final String ACTIVE_TAB_BORDER_COLOR_PROPERTY_ID = "active-tab-border-color";
	public static final String ACTIVE_TAB_BORDER_WIDTH_PROPERTY_ID = "active-tab-border-width";
	public static final String ACTIVE_TAB_COLOR_PROPERTY_ID = "active-tab-color";
	public static final String ACTIVE_TAB_FOREGROUND_COLOR_PROPERTY_ID = "active-tab-foreground-color";
	public static final String ADDITIONAL_PROPS_PROPERTY_ID = "additional properties";
	public static final String ADJUSTABLE_COLUMNS_PROPERTY_ID = "adjustable columns";
	public static final String ADJUSTABLE_ROWS_PROPERTY_ID = "adjustable rows";
	public static final String AFTER_CLOSE_PROPERTY_ID = "After Close";
	public static final String AFTER_CREATE_PROPERTY_ID = "After Create";
	public static final String AFTER_END_ACCEPT_PROPERTY_ID = "After EndAccept";
	public static final String AFTER_INITDATA_PROPERTY_ID = "After InitData";
	public static final String AFTER_INIT_PROPERTY_ID = "After Init";
	public static final String AFTER_OPEN_PROPERTY_ID = "After Open";
	public static final String AFTER_PROGRAM_PROPERTY_ID = "After Program";
	public static final String AFTER_ROUTINE_PROPERTY_ID = "After Routine";
	public static final String AFTER_TABCHANGE_DISPLAY_PROPERTY_ID = "After-Tabchg-Display";
	public static final String ALIGNMENT_EXT_PROPERTY_ID = "alignment";
	/**
	 * Both alignment ids hold the same text, so anything keyed by the id string cannot tell the
	 * two constants apart.
	 */
	public static final String ALIGNMENT_PROPERTY_ID = "alignment";
	public static final String ALLOWING_MESSAGES_PROPERTY_ID = "allowing messages";
	public static final String ALLOWING_MESSAGES_THREAD_PROPERTY_ID = "allowing messages thread";

	public static final String ALLOW_CONTAINER_PROPERTY_ID = "allow-container";

	public static final String ALLOW_EMPTY_PROPERTY_ID = "allow empty";

	public static final String ALTERNATE_PROPERTY_ID = "alternate";
	public static final String AUTODECIMAL_PROPERTY_ID = "autodecimal";

	public static final String AUTO_FIT_PROPERTY_ID = "auto fit";
	public static final String AUTO_MINIMIZE_PROPERTY_ID = "auto minimize";
	public static final String AUTO_PROPERTY_ID = "auto";
	public static final String AUTO_RESIZE_PROPERTY_ID = "auto-resize";
	public static final String AUTO_SPIN_PROPERTY_ID = "auto-spin";
	public static final String BACKGROUND_BITMAP_CODE_GEN_PROPERTY_ID = "bb_code_gen";
	public static final String BACKGROUND_BITMAP_PROPERTY_ID = "background-bitmap";
	public static final String BACKGROUND_BITMAP_SCALE_PROPERTY_ID = "background-bitmap-scale";
	public static final String BACKGROUND_COLOR_PROPERTY_ID = "background-color";
	public static final String BACKGROUND_IMAGE_PROPERTY_ID = "background image";
	public static final String BACKGROUND_INTENSITY_PROPERTY_ID = "background intensity";
	public static final String BEFORE_CLOSE_PROPERTY_ID = "Before Close";
	public static final String BEFORE_CREATE_PROPERTY_ID = "Before Create";
	public static final String BEFORE_INITDATA_PROPERTY_ID = "Before InitData";
	public static final String BEFORE_INIT_PROPERTY_ID = "Before Init";
	public static final String BEFORE_OPEN_PROPERTY_ID = "Before Open";
	public static final String BEFORE_PROGRAM_PROPERTY_ID = "Before Program";
	public static final String BEFORE_ROUTINE_PROPERTY_ID = "Before Routine";
	public static final String BEFORE_TABCHANGE_DISPLAY_PROPERTY_ID = "Before-Tabchg-Display";
	public static final String BEFORE_TIME_PROPERTY_ID = "before time";
	public static final String BIND_TO_THREAD_PROPERTY_ID = "bind to thread";
	public static final String BITMAP_ALIGNMENT_PROPERTY_ID = "bitmap alignment";
	public static final String BITMAP_DISABLED_PROPERTY_ID = "bitmap-disabled";
	public static final String BITMAP_DISABLED_SELECTED_PROPERTY_ID = "bitmap-disabled-selected";
	public static final String BITMAP_END_PROPERTY_ID = "bitmap end";
	public static final String BITMAP_FRAME_PROPERTY_ID = "bitmap-frame";
	public static final String BITMAP_HANDLE_PROPERTY_ID = "bitmap-handle";
	public static final String BITMAP_HINT_PROPERTY_ID = "bitmap-hint";
	public static final String BITMAP_NUMBER_PROPERTY_ID = "bitmap-number";
	public static final String BITMAP_PRESSED_PROPERTY_ID = "bitmap-pressed";
	public static final String BITMAP_PROPERTY_ID = "bitmap";
	public static final String BITMAP_ROLLOVER_PROPERTY_ID = "bitmap-rollover";
	public static final String BITMAP_ROLLOVER_SELECTED_PROPERTY_ID = "bitmap-rollover-selected";
	public static final String BITMAP_SCALE_PROPERTY_ID = "bitmap-scale";
	public static final String BITMAP_SELECTED_PROPERTY_ID = "bitmap-selected";
	public static final String BITMAP_SQUARE_PROPERTY_ID = "bitmap-square";
	public static final String BITMAP_START_PROPERTY_ID = "bitmap start";
	public static final String BITMAP_TIMER_PROPERTY_ID = "bitmap timer";
	public static final String BITMAP_TRAILING_DISABLED_PROPERTY_ID = "bitmap trailing disabled";
	public static final String BITMAP_TRAILING_HINT_PROPERTY_ID = "bitmap-trailing-hint";
	public static final String BITMAP_TRAILING_NUMBER_PROPERTY_ID = "bitmap trailing number";
	public static final String BITMAP_TRAILING_PROPERTY_ID = "bitmap trailing";
	public static final String BITMAP_TRAILING_ROLLOVER_PROPERTY_ID = "bitmap-trailing-rollover";
	public static final String BITMAP_WIDTH_PROPERTY_ID = "bitmap-width";
	public static final String BORDER_COLOR_PROPERTY_ID = "border color";
	public static final String BORDER_PROPERTY_ID = "border";
	public static final String BORDER_WIDTHS_PROPERTY_ID = "border widths";
	public static final String BOTTOM_PROPERTY_ID = "bottom";
	public static final String BOXED_PROPERTY_ID = "boxed";
	public static final String BUTTONS_PROPERTY_ID = "buttons";
	public static final String CALENDAR_FONT_PROPERTY_ID = "calendar font";
	public static final String CANCEL_BUTTON_PROPERTY_ID = "cancel-button";
	public static final String CASE_PROPERTY_ID = "case";
	public static final String CELL_COLUMNS_SPAN_PROPERTY_ID = "columns span";
	public static final String CELL_ENTRY_BACKGROUND_COLOR_PROPERTY_ID = "cell-entry background color";
	public static final String CELL_ENTRY_COLOR_PROPERTY_ID = "cell-entry color";
	public static final String CELL_ENTRY_FOREGROUND_COLOR_PROPERTY_ID = "cell-entry foreground color";
	public static final String CELL_HEIGHT_PROPERTY_ID = "cell-height";
	public static final String CELL_MEASURE_PROPERTY_ID = "cell measure";
	public static final String CELL_PROPERTY_ID = "cell";
	public static final String CELL_ROWS_SPAN_PROPERTY_ID = "rows span";
	public static final String CELL_SELECTED_BACKGROUND_COLOR_PROPERTY_ID = "cell_sel_b_col";
	public static final String CELL_SELECTED_COLOR_PROPERTY_ID = "cell_sel_col";
	public static final String CELL_SELECTED_FOREGROUND_COLOR_PROPERTY_ID = "cell_sel_f_col";
	public static final String CELL_SETTINGS_PROPERTY_ID = "cell settings";
	public static final String CELL_WIDTH_PROPERTY_ID = "cell-width";
	public static final String CENTERED_HEADINGS_PROPERTY_ID = "centered headings";
	public static final String CENTER_PROPERTY_ID = "center";
	public static final String CENTURY_DATE_PROPERTY_ID = "century date";
	public static final String CHECKED_PROPERTY_ID = "checked";
	public static final String CHECKLIST_SELECTION_MODE_PROPERTY_ID = "ckl-selection-mode";
	public static final String CHECK_OFF_VALUE_PROPERTY_ID = "check-off-value";
	public static final String CHECK_ON_VALUE_PROPERTY_ID = "check-on-value";

	public static final String CHIPS_BORDER_WIDTH_PROPERTY_ID = "c-brd-w";
	public static final String CHIPS_RADIUS_PROPERTY_ID = "chips-radius";
	public static final String CHIPS_ROLLOVER_BORDER_WIDTH_PROPERTY_ID = "c-roll-brd-w";
	public static final String CHIPS_TYPE_PROPERTY_ID = "chips-type";
	public static final String CLSID_PROPERTY_ID = "CLSID";

	public static final String COBOL_EVENT_LIST_PROPERTY_ID = "cb-ev-list";
	public static final String COBOL_EXCLUDE_EVENT_LIST_PROPERTY_ID = "cb-excl-ev-list";
	public static final String COLLAPSE_PROPERTY_ID = "collapse";
	public static final String COLOR_PROPERTY_ID = "color";

	/**
	 * The stored id is "row heading line height", not text derived from the constant name; code
	 * working with the raw string must use this value.
	 */
	public static final String COLUMN_HEADINGS_HEIGHT_PROPERTY_ID = "row heading line height";
	public static final String COLUMN_HEADINGS_PROPERTY_ID = "column headings";
	public static final String COLUMN_HEADING_LAYOUT_PROPERTY_ID = "column headings layout";
	public static final String COLUMN_NAME_PROPERTY_ID = "column name";
	public static final String COLUMN_PICTURE_PROPERTY_ID = "column picture";

	public static final String COLUMN_PROPERTY_ID = "column";
	public static final String COLUMN_SELECTED_BACKGROUND_COLOR_PROPERTY_ID = "col_sel_b_col";
	public static final String COLUMN_SELECTED_COLOR_PROPERTY_ID = "col_sel_col";
	public static final String COLUMN_SELECTED_FOREGROUND_COLOR_PROPERTY_ID = "col_sel_f_col";

	public static final String COLUMN_SETTINGS_PROPERTY_ID = "column settings";

	public static final String COMPONENT_PROPERTY_ID = "component";

	public static final String CONTROLS_UNCROPPED_PROPERTY_ID = "controls uncropped";
	public static final String CONTROL_FONT_PROPERTY_ID = "control font";
	public static final String COPY_RESOURCE_PROPERTY_ID = "copy resource";
	public static final String CSS_BASE_STYLE_NAME_PROPERTY_ID = "css-base-style-name";

	public static final String CSS_FILE_PROPERTY_ID = "css-file";
	public static final String CSS_ICON_PROPERTY_ID = "css-icon";

	public static final String CSS_STYLE_NAME_PROPERTY_ID = "css-style-name";
	public static final String CURSOR_BACKGROUND_COLOR_PROPERTY_ID = "cursor background color";
	public static final String CURSOR_COLOR_PROPERTY_ID = "cursor color";
	public static final String CURSOR_COL_PROPERTY_ID = "cursor-col";
	public static final String CURSOR_FOREGROUND_COLOR_PROPERTY_ID = "cursor foreground color";
	public static final String CURSOR_FRAME_COLOR_PROPERTY_ID = "cursor frame color";
	public static final String CURSOR_FRAME_WIDTH_PROPERTY_ID = "cursor frame width";
	public static final String CURSOR_PROPERTY_ID = "cursor";
	public static final String CURSOR_ROW_PROPERTY_ID = "cursor-row";
	public static final String CURSOR_X_PROPERTY_ID = "cursor X";
	public static final String CURSOR_Y_PROPERTY_ID = "cursor Y";
	public static final String CUSTOM_DATA_PROPERTY_ID = "custom-data";
	public static final String DASHED_PROPERTY_ID = "dashed";
	public static final String DATA_COLUMN_PROPERTY_ID = "data column";
	/**
	 * This id contains two spaces before "variable"; text that is matched against it must keep
	 * both.
	 */
	public static final String DATA_COLUMN_VAR_POS_PROPERTY_ID = "data column record-position of  variable";
	public static final String DATA_PROPERTY_ID = "data";
	public static final String DATA_TYPE_PROPERTY_ID = "data type";
	public static final String DECORATION_BACKGROUND_PROPERTY_ID = "decoration background";

	public static final String DECORATION_BACKGROUND_VISIBLE_PROPERTY_ID = "decoration background visible";
	public static final String DECORATION_BORDERS_VISIBLE_PROPERTY_ID = "decoration borders visible";
	public static final String DEFAULT_BUTTON_PROPERTY_ID = "default-button";
	public static final String DESTROY_TYPE_PROPERTY_ID = "destroy type";
	public static final String DISABLED_BACKGROUND_COLOR_PROPERTY_ID = "disabled-background-color";
	public static final String DISABLED_COLOR_PROPERTY_ID = "disabled-color";
	public static final String DISABLED_FOREGROUND_COLOR_PROPERTY_ID = "disabled-foreground-color";

	public static final String DISPLAY_COLUMN_PROPERTY_ID = "display column";

	public static final String DISPLAY_FORMAT_PROPERTY_ID = "display format";

	public static final String DIVIDER_COLOR_PROPERTY_ID = "divider color";
	public static final String DIVIDER_LOCATION_PROPERTY_ID = "divider location";
	public static final String DIVIDER_PROPERTY_ID = "divider";
	public static final String DIVIDER_SIZE_PROPERTY_ID = "divider size";

	public static final String DOCKABLE_LAYOUT_PROPERTY_ID = "dockable_layout";
	public static final String DOCKABLE_NAME_PROPERTY_ID = "dockable_name";
	public static final String DOCKABLE_ROW_PROPERTY_ID = "dockable_row";
	public static final String DOCKABLE_WEIGHT_PROPERTY_ID = "dockable_weight";

	public static final String DOTTED_PROPERTY_ID = "dotted";
}
