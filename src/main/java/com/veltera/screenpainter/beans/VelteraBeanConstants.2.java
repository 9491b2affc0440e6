package com.veltera.screenpainter.beans;

/**
 * Property identifiers used by the screen painter beans.
 */
public abstract class VelteraBeanConstants {
	/**
	 * Property ID for the <code>ID</code> attribute of a {@link VisualObject}
	 */
	public final static String ID_PROPERTY_ID = "id"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>help-id</code> attribute of a {@link VisualObject}
	 */
	public final static String HELP_ID_PROPERTY_ID = "help-id"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>GROUP-VALUE</code> attribute of a {@link VisualObject}
	 */
	public final static String GROUP_VALUE_PROPERTY_ID = "group-value"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MIN-SIZE</code> attribute of a {@link VisualObject}
	 */
	public final static String MIN_SIZE_PROPERTY_ID = "min size"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MAX-SIZE</code> attribute of a {@link VisualObject}
	 */
	public final static String MAX_SIZE_PROPERTY_ID = "max size"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NAME</code> attribute of a {@link VisualObject}
	 */
	public final static String NAME_PROPERTY_ID = "name"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-TAB</code> attribute of a {@link VisualObject}
	 */
	public final static String NO_TAB_PROPERTY_ID = "no-tab"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-GROUP-TAB</code> attribute of a {@link VisualObject}
	 */
	public final static String NO_GROUP_TAB_PROPERTY_ID= "no-group-tab"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ENABLED</code> attribute of a {@link VisualObject}
	 */
	public final static String ENABLED_PROPERTY_ID = "enabled"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FONT</code> attribute of a {@link VisualObject}
	 */
	public final static String FONT_PROPERTY_ID = "font"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FONT-HANDLE</code> attribute of a {@link VisualObject}
	 */
	public final static String FONT_HANDLE_PROPERTY_ID = "font-handle"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FOREGROUND-COLOR</code> attribute of a {@link VisualObject}
	 */
	public final static String FOREGROUND_COLOR_PROPERTY_ID = "foreground-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>KEY</code> attribute of a {@link VisualObject}
	 */
	public final static String KEY_PROPERTY_ID = "key"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>STYLE</code> attribute of a {@link VisualObject}
	 */
	public final static String STYLE_PROPERTY_ID = "style"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SIZE</code> attribute of a {@link VisualObject}
	 */
	public final static String SIZE_PROPERTY_ID = "size"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SIZE-UNIT</code> attribute of a {@link VisualObject}
	 */
	public final static String SIZE_UNIT_PROPERTY_ID = "size unit"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SCREEN-INDEX</code> attribute of a {@link VisualObject}
	 */
	public final static String SCREEN_INDEX_PROPERTY_ID = "screen index"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>OBJECT-IN</code> attribute of a {@link VisualObject}
	 */
	public final static String OBJECT_IN_PROPERTY_ID = "object in"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SCREEN-LINE</code> attribute of a {@link VisualObject}
	 */
	public final static String SCREEN_LINE_PROPERTY_ID = "screen line"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SCREEN-COLUMN</code> attribute of a {@link VisualObject}
	 */
	public final static String SCREEN_COLUMN_PROPERTY_ID = "screen column"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LINE</code> attribute of a {@link VisualObject}
	 */
	public final static String LINE_PROPERTY_ID = "line"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>TAB-ORDER</code> attribute of a {@link VisualObject}
	 */
	public final static String TAB_ORDER_PROPERTY_ID = "tab order"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-KEY-LETTER</code> attribute of a {@link VisualObject}
	 */
	public final static String NO_KEY_LETTER_PROPERTY_ID = "no-key-letter"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FORMAT-TYPE</code> attribute of a {@link VisualObject}
	 */
	public final static String FORMAT_TYPE_PROPERTY_ID = "format-type"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FORMAT-PICTURE</code> attribute of a {@link VisualObject}
	 */
	public final static String FORMAT_PICTURE_PROPERTY_ID = "format-picture"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>INPUT-FILTER</code> attribute of a {@link VisualObject}
	 */
	public final static String INPUT_FILTER_PROPERTY_ID = "input-filter"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>EXCEPTION-VALUE</code> attribute of a {@link VisualObject}
	 */
	public final static String EXCEPTION_VALUE_PROPERTY_ID = "exception-value"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FILL-CHAR</code> attribute of a {@link VisualObject}
	 */
	public final static String FILL_CHAR_PROPERTY_ID = "fill-char"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LEADING-SHIFT</code> attribute of a {@link VisualObject}
	 */
	public final static String LEADING_SHIFT_PROPERTY_ID = "leading shift"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SELF-ACT</code> attribute of a {@link VisualObject}
	 */
	public final static String SELF_ACT_PROPERTY_ID = "self-act"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MODELESS</code> attribute of a {@link VisualObject}
	 */
	public final static String MODELESS_PROPERTY_ID = "modeless"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>OK-BUTTON</code> attribute of a {@link VisualObject}
	 */
	public final static String OK_BUTTON_PROPERTY_ID = "ok-button"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ESCAPE-BUTTON</code> attribute of a {@link VisualObject}
	 */
	public final static String ESCAPE_BUTTON_PROPERTY_ID = "escape-button"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ROWS-PER-PAGE</code> attribute of a {@link VisualObject}
	 */
	public final static String ROWS_PER_PAGE_PROPERTY_ID = "rows-per-page"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>IDENTIFIER-HANDLE</code> attribute of a {@link VisualObject}
	 */
	public final static String IDENTIFIER_HANDLE_PROPERTY_ID = "identifier-handle"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SCREEN-PREFIX</code> attribute of a 
	 * {@link VisualObject}
	 */
	public final static String SCREEN_PREFIX_PROPERTY_ID = "screen-prefix"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SCREEN-LEVEL</code> attribute of a 
	 * {@link VisualObject}
	 */
	public final static String SCREEN_LEVEL_PROPERTY_ID = "screen-level"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SCREEN-OCCURS</code> attribute of a 
	 * {@link VisualObject}
	 */
	public final static String SCREEN_OCCURS_PROPERTY_ID = "screen-occurs"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>INIT-PARAMS</code> attribute of a 
	 * {@link VisualObject}
	 */
	public final static String INIT_PARAMS_PROPERTY_ID = "init parameters"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>INIT-SIGNATURE</code> attribute of a 
	 * {@link VisualObject}
	 */
	public final static String INIT_SIGNATURE_PROPERTY_ID = "init signature"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>EMPTY-CHECK</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String EMPTY_CHECK_PROPERTY_ID = "empty-check"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-DIVIDERS</code> attribute of the
	 * table
	 */
	public static final String NO_DIVIDERS_PROPERTY_ID = "no-dividers"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LINES-UNIT</code> attribute of the
	 * table
	 */
	public static final String LINES_UNIT_PROPERTY_ID = "lines unit"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MASS-UPDATE</code> attribute of the
	 * table
	 */
	public static final String MASS_UPDATE_PROPERTY_ID = "mass-update"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LAYOUT-MANAGER</code> attribute of a 
	 * container
	 */
	public static final String LAYOUT_MANAGER_PROPERTY_ID = "layout manager"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LAYOUT-DATA</code> attribute of a 
	 * container
	 */
	public static final String LAYOUT_DATA_PROPERTY_ID = "layout-data"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MENU</code> attribute of a frame or dialog
	 */
	public static final String MENU_PROPERTY_ID = "menu"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MENU-HANDLE</code> attribute of a
	 * frame or dialog
	 */
	public static final String MENU_HANDLE_PROPERTY_ID = "menu-handle"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ID</code> attribute of a {@link PageObject}
	 */
	public static final String PAGE_NAME_PROPERTY_ID = "page name"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-BOX</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String NO_BOX_PROPERTY_ID = "no-box"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>GRADIENT-ORIENTATION</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String GRADIENT_ORIENTATION_PROPERTY_ID =
			"gradient-orientation"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>GRADIENT-COLOR-1</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String GRADIENT_COLOR_1_PROPERTY_ID =
			"gradient-color-1"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>GRADIENT-COLOR-2</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String GRADIENT_COLOR_2_PROPERTY_ID =
			"gradient-color-2"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-UPDOWN</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String NO_UPDOWN_PROPERTY_ID = "no updown"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>RIBBON-HANDLE</code> attribute of an {@link EntryField}
	 */
	public final static String RIBBON_HANDLE_PROPERTY_ID = "ribbon-handle";
	
	/**
	 * Property ID for the <code>STATUS-BAR HANDLE</code> attribute of a {@link Frame}
	 */
	public final static String STATUSBAR_HANDLE_PROPERTY_ID = "status bar handle";

	/**
	 * Property ID for the Java model button
	 */
	public static final String GENERATE_EDITOR_CODE_PROPERTY_ID =
		"generate_editor_code"; //$NON-NLS-1$

	/**
	 * Property ID for the Java Editor
	 */
	public static final String EDITOR_PROPERTY_ID =
		"editor"; //$NON-NLS-1$

	/**
	 * Property ID for the Java Editor handle
	 */
	public static final String EDITOR_HANDLE_PROPERTY_ID =
		"editor handle"; //$NON-NLS-1$

	/**
	 * Property ID for the Java Editor showing always
	 */
	public static final String EDITOR_SHOW_ALWAYS_PROPERTY_ID =
		"editor show always"; //$NON-NLS-1$

	/**
	 * Property ID for the SEPARATION attribute of a MESSAGE BOX
	 */
	public static final String SEPARATION_PROPERTY_ID =
		"separation"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FIXED-WIDTH</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String FIXED_WIDTH_PROPERTY_ID =
		"fixed-width"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LINK-TO</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String LINK_TO_PROPERTY_ID =
		"Link To"; //$NON-NLS-1$

	/**
	 * Every constant in this class is a compile-time constant string, so Java copies its value
	 * into each class that reads it. A changed value reaches those classes only after they are
	 * recompiled. This one keeps the capitals and the space of LINK_TO_PROPERTY_ID ("Link To"),
	 * and String.equals is case-sensitive, so "link to 2" would be a different key.
	 */
	public static final String LINK_TO_2_PROPERTY_ID =
		"Link To 2"; //$NON-NLS-1$

	/**
	 * Differs from DROP_LIST_PROPERTY_ID only in its second word. Both use a space, so "drop-down"
	 * with a hyphen would be a separate key.
	 */
	public static final String DROP_DOWN_PROPERTY_ID =
		"drop down"; //$NON-NLS-1$

	/**
	 * Kept separate from DROP_DOWN_PROPERTY_ID. The two strings share the word "drop" and a space
	 * separator.
	 */
	public static final String DROP_LIST_PROPERTY_ID =
		"drop list"; //$NON-NLS-1$

	// GESTIONE DELLA LISTA DELLE PROPOSAL
	public static final String PROPOSAL_PROPERTY_ID =
		"proposal"; //$NON-NLS-1$

	/**
	 * The value "prop_aft_digits" neither echoes the constant name nor uses the space or hyphen
	 * style of the other proposal keys. A text search for "min text" will not find where the bare
	 * string is used.
	 */
	public static final String PROPOSAL_MIN_TEXT_PROPERTY_ID =
		"prop_aft_digits"; //$NON-NLS-1$

	/**
	 * The proposal keys after PROPOSAL_PROPERTY_ID use spaces between words, not the hyphens of
	 * the COBOL-style attribute keys.
	 */
	public static final String PROPOSAL_DELAY_PROPERTY_ID =
		"proposal delay"; //$NON-NLS-1$

	/**
	 * Plural "proposals", while the other proposal keys use the singular "proposal". A key built
	 * from a shared prefix would miss this one.
	 */
	public static final String PROPOSALS_UNSORTED_PROPERTY_ID =
		"proposals unsorted"; //$NON-NLS-1$

	/**
	 * Differs from FILTER_TYPE_PROPERTY_ID ("filter-type") in its "proposal " prefix and its
	 * spaces, so the two never collide.
	 */
	public static final String PROPOSAL_FILTER_TYPE_PROPERTY_ID =
		"proposal filter type"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>RECORD-DATA/ListOfRecord</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String RECORD_DATA_PROPERTY_ID =
		"record data"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LINES</code> attribute of a 
	 * {@link VisualObject}
	 */
	public static final String LINES_PROPERTY_ID =
		"lines"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LINES_AT_ROOT</code> attribute of 
	 * the tree
	 */
	public static final String LINES_AT_ROOT_PROPERTY_ID = "lines at root"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FULL-HEIGHT</code> attribute of 
	 * the tree
	 */
	public static final String FULL_HEIGHT_PROPERTY_ID = "full height"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NUM-COL-HEADINGS</code> attribute of 
	 * a grid
	 */
	public static final String NUM_COL_HEADINGS_PROPERTY_ID = "num col headings"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NUM-ROW-HEADINGS</code> attribute of 
	 * a grid
	 */
	public static final String NUM_ROW_HEADINGS_PROPERTY_ID = "num row heading"; //$NON-NLS-1$
	
	/**
	 * Property ID for the <code>NUM-COLUMNS</code> attribute of 
	 * a grid
	 */
	public static final String NUM_COLUMNS_PROPERTY_ID = "num columns"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NUM-ROWS</code> attribute of 
	 * a grid
	 */
	public static final String NUM_ROWS_PROPERTY_ID = "num rows"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ROW-SETTINGS</code> attribute of 
	 * a grid
	 */
	public static final String ROW_SETTINGS_PROPERTY_ID = "row settings"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>PAGED</code> attribute of
	 * a GRID
	 */
	public static final String PAGED_PROPERTY_ID = "paged"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>PAGE-SIZE</code> attribute of
	 * a GRID
	 */
	public static final String PAGE_SIZE_PROPERTY_ID = "page size"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SUNDAY-FOREGROUND</code> attribute of
	 * a GRID
	 */
	public static final String SUNDAY_FOREGROUND_PROPERTY_ID = "sunday foreground"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MAXDAY-CHARACTERS</code> attribute of
	 * a GRID
	 */
	public static final String MAXDAY_CHARACTERS_PROPERTY_ID = "maxday characters"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LINK-TO-THREAD</code> attribute of
	 * a progress bar
	 */
	public static final String LINK_TO_THREAD_PROPERTY_ID = "link to thread"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HINT</code> attribute of
	 * a progress bar
	 */
	public static final String HINT_PROPERTY_ID = "hint"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HOT-TRACK</code> attribute of
	 * a IDE controls
	 */
	public static final String HOT_TRACK_PROPERTY_ID = "hot-track"; //$NON-NLS-1$

	/**
	 * Uses a space ("static list"), unlike the hyphenated attribute keys around it.
	 */
	public static final String STATIC_LIST_PROPERTY_ID = "static list"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>DRAG-MODE</code> attribute of a 
	 * progress bar
	 */
	public static final String DRAG_MODE_PROPERTY_ID = "drag-mode"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>GRIP</code> attribute of a 
	 * scrollbar
	 */
	public static final String GRIP_PROPERTY_ID = "grip"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>LOW-COLOR</code> attribute of a 
	 * scrollbar
	 */
	public static final String LOW_COLOR_PROPERTY_ID = "low color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HIGH-COLOR</code> attribute of a 
	 * scrollbar
	 */
	public static final String HIGH_COLOR_PROPERTY_ID = "high color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>PICTURE</code> attribute of a 
	 * check box / radio button
	 */
	public static final String PICTURE_PROPERTY_ID = "picture"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_COLOR_PROPERTY_ID = "heading color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-DIVIDER-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_DIVIDER_COLOR_PROPERTY_ID = "heading divider color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-FOREGROUND-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_FOREGROUND_COLOR_PROPERTY_ID = "heading foreground color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-BACKGROUND-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_BACKGROUND_COLOR_PROPERTY_ID = "heading background color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-CURSOR-FOREGROUND-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_CURSOR_FOREGROUND_COLOR_PROPERTY_ID = "heading cursor foreground color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-CURSOR-BACKGROUND-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_CURSOR_BACKGROUND_COLOR_PROPERTY_ID = "heading cursor background color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-CURSOR-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_CURSOR_COLOR_PROPERTY_ID = "heading cursor color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ROLLOVER-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String ROLLOVER_COLOR_PROPERTY_ID = "rollover-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ROLLOVER-FOREGROUND-COLOR</code> attribute
	 */
	public static final String ROLLOVER_FOREGROUND_COLOR_PROPERTY_ID = "rollover-foreground-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ROLLOVER-BACKGROUND-COLOR</code> attribute
	 */
	public static final String ROLLOVER_BACKGROUND_COLOR_PROPERTY_ID = "rollover-background-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ROLLOVER-BORDER-COLOR</code> attribute
	 */
	public static final String ROLLOVER_BORDER_COLOR_PROPERTY_ID = "rollover-border-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-ROLLOVER-FOREGROUND-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_ROLLOVER_FOREGROUND_COLOR_PROPERTY_ID = "heading rollover-foreground-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-ROLLOVER-BACKGROUND-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_ROLLOVER_BACKGROUND_COLOR_PROPERTY_ID = "heading rollover-background-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-ROLLOVER-COLOR</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_ROLLOVER_COLOR_PROPERTY_ID = "heading rollover-color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEADING-FONT</code> attribute of a 
	 * grid / list box
	 */
	public static final String HEADING_FONT_PROPERTY_ID = "heading font"; //$NON-NLS-1$

	/**
	 * Property ID for the heading menu popup
	 */
	public static final String HEADING_MENU_POPUP_PROPERTY_ID = "heading menu popup"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>REGION-COLOR</code> attribute of a 
	 * grid / list box /tree
	 */
	public static final String REGION_COLOR_PROPERTY_ID = "region color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>REGION-BACKGROUND-COLOR</code> attribute of a 
	 * grid / list box /tree
	 */
	public static final String REGION_BACKGROUND_COLOR_PROPERTY_ID =
		"region background color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>REGION-FOREGROUND-COLOR</code> attribute of a 
	 * grid / list box /tree
	 */
	public static final String REGION_FOREGROUND_COLOR_PROPERTY_ID =
		"region foreground color"; //$NON-NLS-1$

	/**
	 * Property ID for the selected row color of a 
	 * grid / list box /tree / tab folders
	 */
	public static final String ROW_SELECTED_COLOR_PROPERTY_ID = "row_sel_col"; //$NON-NLS-1$

	/**
	 * Property IDs for the selected row foreground and background colors
	 */
	public static final String ROW_SELECTED_FOREGROUND_COLOR_PROPERTY_ID = "row_sel_f_col"; //$NON-NLS-1$
	/**
	 * Follows the short underscore form of ROW_SELECTED_COLOR_PROPERTY_ID ("row_sel_col"), with
	 * "b" marking background. The row cursor and rollover keys below spell their words out, so one
	 * naming pattern cannot produce all the row color keys.
	 */
	public static final String ROW_SELECTED_BACKGROUND_COLOR_PROPERTY_ID = "row_sel_b_col"; //$NON-NLS-1$

	/**
	 * Property IDs for the row cursor colors
	 */
	public static final String ROW_CURSOR_COLOR_PROPERTY_ID = "row cursor color"; //$NON-NLS-1$
	/**
	 * Spelled-out form "row cursor <part> color" with spaces, unlike the abbreviated selected-row
	 * keys above.
	 */
	public static final String ROW_CURSOR_FOREGROUND_COLOR_PROPERTY_ID = "row cursor foreground color"; //$NON-NLS-1$
	/**
	 * Differs from the foreground key above only in "background". Both must keep the same word
	 * order to stay a matching pair.
	 */
	public static final String ROW_CURSOR_BACKGROUND_COLOR_PROPERTY_ID = "row cursor background color"; //$NON-NLS-1$

	/**
	 * Property IDs for the row rollover colors
	 */
	public static final String ROW_ROLLOVER_COLOR_PROPERTY_ID = "row rollover color"; //$NON-NLS-1$
	/**
	 * Same "row <kind> foreground color" layout as the cursor keys, with "rollover" as the kind.
	 */
	public static final String ROW_ROLLOVER_FOREGROUND_COLOR_PROPERTY_ID = "row rollover foreground color"; //$NON-NLS-1$
	/**
	 * Background partner of the rollover foreground key above, with the same word order.
	 */
	public static final String ROW_ROLLOVER_BACKGROUND_COLOR_PROPERTY_ID = "row rollover background color"; //$NON-NLS-1$

	/**
	 * Property IDs for the selection colors
	 */
	public static final String SELECTION_COLOR_PROPERTY_ID = "sel_color"; //$NON-NLS-1$
	/**
	 * Uses "sel_f_color", not the "row_sel_f_col" of the selected-row key. The two selection color
	 * families are separate strings.
	 */
	public static final String SELECTION_FOREGROUND_COLOR_PROPERTY_ID = "sel_f_color"; //$NON-NLS-1$
	/**
	 * Background partner of SELECTION_FOREGROUND_COLOR_PROPERTY_ID, with "b" where that key has
	 * "f".
	 */
	public static final String SELECTION_BACKGROUND_COLOR_PROPERTY_ID = "sel_b_color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SHOW-SEL-ALWAYS</code> attribute of a 
	 * grid / list box /tree
	 */
	public static final String SHOW_SEL_ALWAYS_PROPERTY_ID = "show selection always"; //$NON-NLS-1$

	/**
	 * Property ID for the gen display stmt
	 */
	public static final String GENERATE_DISPLAY_STMT_PROPERTY_ID = "generate-display-stmt"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>PLACEMENT</code> attribute of a popup
	 * menu item
	 */
	public static final String PLACEMENT_PROPERTY_ID = "placement"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>PLACEHOLDER</code> attribute of an entry field
	 */
	public static final String PLACEHOLDER_PROPERTY_ID = "placeholder"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>POP-UP-MENU</code> attribute of a 
	 * container
	 */
	public static final String POP_UP_MENU_PROPERTY_ID = "pop up menu"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>POSITION</code> attribute of a 
	 * control
	 */
	public static final String POSITION_PROPERTY_ID = "position"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>POSITION-SHIFT</code> attribute of a 
	 * control
	 */
	public static final String POSITION_SHIFT_PROPERTY_ID = "position shift"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>ERASE-SCREEN</code> attribute of a 
	 * control
	 */
	public static final String ERASE_SCREEN_PROPERTY_ID = "erase screen"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-CLOSE</code> attribute of a 
	 * control
	 */
	public static final String NO_CLOSE_PROPERTY_ID = "no close"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NO-SEARCH</code> attribute of a 
	 * control
	 */
	public static final String NO_SEARCH_PROPERTY_ID = "no search"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>HEIGHT-IN-CELLS</code> attribute of a 
	 * control
	 */
	public static final String HEIGHT_IN_CELLS_PROPERTY_ID = "height-in-cells"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SELECTION-INDEX</code> attribute of a 
	 * control
	 */
	public static final String SELECTION_INDEX_PROPERTY_ID = "selection-index"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NOTIFY-CHANGE</code> attribute of a 
	 * control
	 */
	public static final String NOTIFY_CHANGE_PROPERTY_ID = "notify change"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NOTIFY-DBLCLICK</code> attribute of a 
	 * control
	 */
	public static final String NOTIFY_DBLCLICK_PROPERTY_ID = "notify dblclick"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NOTIFY-SELCHANGE</code> attribute of a 
	 * control
	 */
	public static final String NOTIFY_SELCHANGE_PROPERTY_ID = "notify selchange"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MAX-DIVIDER-LOCATION</code> attribute of a 
	 * control
	 */
	public static final String MAX_DIVIDER_LOCATION_PROPERTY_ID = "max divider location"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MIN-DIVIDER-LOCATION</code> attribute of a 
	 * control
	 */
	public static final String MIN_DIVIDER_LOCATION_PROPERTY_ID = "min divider location"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MIN-LINES</code> attribute of a 
	 * control
	 */
	public static final String MIN_LINES_PROPERTY_ID = "min lines"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>MAX-LINES</code> attribute of a 
	 * control
	 */
	public static final String MAX_LINES_PROPERTY_ID = "max-lines"; //$NON-NLS-1$

	/**
	 * Property ID for the notify-change delay of a 
	 * control
	 */
	public static final String NOTIFY_CHANGE_DELAY_PROPERTY_ID = "notify-change delay"; //$NON-NLS-1$

	/**
	 * Property ID for the label orientation of a 
	 * control
	 */
	public static final String LABEL_ORIENTATION_PROPERTY_ID = "orientation"; //$NON-NLS-1$

	/**
	 * Property ID for the column reordering of a 
	 * control
	 */
	public static final String REORDERING_COLUMNS_PROPERTY_ID = "reordering columns"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SEARCH-TEXT</code> attribute of a 
	 * control
	 */
	public static final String SEARCH_TEXT_PROPERTY_ID = "search text"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SELECTION-TEXT</code> attribute of a 
	 * control
	 */
	public static final String SELECTION_TEXT_PROPERTY_ID = "selection-text"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SELECTION-START</code> attribute of a 
	 * control
	 */
	public static final String SELECTION_START_PROPERTY_ID = "selection-start"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SELECTION-START-COL</code> attribute of a 
	 * control
	 */
	public static final String SELECTION_START_COL_PROPERTY_ID = "selection-start-col"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SELECTION-START-ROW</code> attribute of a 
	 * control
	 */
	public static final String SELECTION_START_ROW_PROPERTY_ID = "selection-start-row"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SHOW-NONE</code> attribute of a 
	 * control
	 */
	public static final String SHOW_NONE_PROPERTY_ID = "show none"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>NOTIFY</code> attribute of a 
	 * control
	 */
	public static final String NOTIFY_PROPERTY_ID = "notify"; //$NON-NLS-1$

	/**
	 * The keys from here to LINE_STYLE_PROPERTY_ID use spaces between words. "show labels" is
	 * separate from LABELS_INCREMENT_PROPERTY_ID ("labels increment").
	 */
	public static final String SHOW_LABELS_PROPERTY_ID = "show labels"; //$NON-NLS-1$
	/**
	 * Space-separated, so "labels-increment" would not match.
	 */
	public static final String LABELS_INCREMENT_PROPERTY_ID = "labels increment"; //$NON-NLS-1$
	/**
	 * Pairs with MINOR_TICK_SPACING_PROPERTY_ID. The two differ only in their first word.
	 */
	public static final String MAJOR_TICK_SPACING_PROPERTY_ID = "major tick spacing"; //$NON-NLS-1$
	/**
	 * Separate from the tick spacing keys. It shares the word "ticks" but not the "spacing"
	 * suffix.
	 */
	public static final String SHOW_TICKS_PROPERTY_ID = "show ticks"; //$NON-NLS-1$
	/**
	 * Minor counterpart of MAJOR_TICK_SPACING_PROPERTY_ID, in the same word order.
	 */
	public static final String MINOR_TICK_SPACING_PROPERTY_ID = "minor tick spacing"; //$NON-NLS-1$
	/**
	 * Distinct from LINES_PROPERTY_ID ("lines") and LINES_AT_ROOT_PROPERTY_ID ("lines at root").
	 * Only the full string identifies it.
	 */
	public static final String SHOW_LINES_PROPERTY_ID = "show lines"; //$NON-NLS-1$
	/**
	 * The value is plural ("line styles") while the constant name is singular, so "line style"
	 * would not match.
	 */
	public static final String LINE_STYLE_PROPERTY_ID = "line styles"; //$NON-NLS-1$

	// -----------

	/**
	 * Property ID for the <code>DOT-DASH</code> attribute of a 
	 * line
	 */
	public static final String DOT_DASH_PROPERTY_ID = "dot-dash"; //$NON-NLS-1$

	//-----------------------------------------------------------
	//-----------------------------------------------------------

	/**
	 * Property ID for the <code>FILL-PERCENT</code> attribute of a rectangle 
	 * 
	 */
	public static final String FILL_PERCENT_PROPERTY_ID = "fill percent"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FILL-COLOR</code> attribute of a rectangle 
	 */
	public static final String FILL_COLOR_PROPERTY_ID = "fill color"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>FILL-COLOR2</code> attribute of a rectangle 
	 */
	public static final String FILL_COLOR2_PROPERTY_ID = "fill color2"; //$NON-NLS-1$

	//-----------------------------------------------------------
	//-----------------------------------------------------------	

	/**
	 * Derived properties
	 */
	public static final String DRAG_COLOR_PROPERTY_ID = 
		"drag color";
	/**
	 * Unlike most entries here, this and the neighbouring drag and end color keys lack the NON-NLS
	 * marker. Eclipse's string-externalization check will report these literals even though they
	 * are keys, not display text.
	 */
	public static final String DRAG_BACKGROUND_COLOR_PROPERTY_ID =
		"drag background color";
	/**
	 * Differs from DRAG_BACKGROUND_COLOR_PROPERTY_ID only in its third word. Both keep the "drag
	 * <part> color" order.
	 */
	public static final String DRAG_FOREGROUND_COLOR_PROPERTY_ID =
		"drag foreground color";

	/**
	 * "end color" is its own key. It shares no prefix with the drag or fill color keys.
	 */
	public static final String END_COLOR_PROPERTY_ID = 
		"end color";

	/**
	 * Property ID for <code>ICON</code>
	 */
	public static final String ICON_PROPERTY_ID = "icon"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>no-autosel</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String NO_AUTOSEL_PROPERTY_ID = "no-autosel"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>SPELL-CHECKING</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String SPELL_CHECKING_PROPERTY_ID = "spell-checking"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>scroll</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String SCROLL_PROPERTY_ID = "scroll"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>hscroll</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String HSCROLL_PROPERTY_ID = "hscroll"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>scroll-visible-items</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String SCROLL_VISIBLE_ITEMS_PROPERTY_ID = "scroll-visible-items"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>item-to-add</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String ITEM_TO_ADD_PROPERTY_ID = "item-to-add"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>exception-value-2</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String EXCEPTION_VALUE_2_PROPERTY_ID = "exception-value-2"; //$NON-NLS-1$

	/**
	 * Property ID for the <code>record-to-add</code> attribute of a
	 * {@link VisualObject}
	 */
	public static final String RECORD_TO_ADD_PROPERTY_ID = "record-to-add"; //$NON-NLS-1$

	/**
	 * Property ID for the search options of a
	 * {@link VisualObject}
	 */
	public static final String SEARCH_OPTIONS_PROPERTY_ID = "search options"; //$NON-NLS-1$

	/**
	 * Property ID for the search panel of a
	 * {@link VisualObject}
	 */
	public static final String SEARCH_PANEL_PROPERTY_ID = "search panel"; //$NON-NLS-1$

	/**
	 * property id for expand key
	 */
	public static final String EXPAND_PROPERTY_ID = "expand";

	/**
	 * property id for max width
	 */
	public static final String MAX_WIDTH_PROPERTY_ID = "max-width";

	/**
	 * property id for min width
	 */
	public static final String MIN_WIDTH_PROPERTY_ID = "min-width";

	/**
	 * property id for max height
	 */
	public static final String MAX_HEIGHT_PROPERTY_ID = "max-height";

	/**
	 * property id for min height
	 */
	public static final String MIN_HEIGHT_PROPERTY_ID = "min-height";

	/**
	 * property id for ensure visible
	 */
	public static final String ENSURE_VISIBLE_PROPERTY_ID = "ensure visible";

	/**
	 * property id for resizable
	 */
	public static final String RESIZABLE_PROPERTY_ID = "resizable";

	/**
	 * property id for selection mode
	 */
	public static final String SELECTION_MODE_PROPERTY_ID = "selection-mode";

	/**
	 * property id for item height
	 */
	public static final String ITEM_HEIGHT_PROPERTY_ID = "item-height";

	/**
	 * property id for fixed top/bottom count
	 */
	public static final String FIXED_TOP_ITEMS_PROPERTY_ID = "fixed-top-items";
	/**
	 * Pairs with FIXED_TOP_ITEMS_PROPERTY_ID in the same hyphenated form, differing only in
	 * "bottom".
	 */
	public static final String FIXED_BOTTOM_ITEMS_PROPERTY_ID = "fixed-bottom-items";

	/**
	 * Hyphenated, unlike the space-separated notify keys ("notify change", "notify dblclick"), so
	 * the notify keys cannot be built from one pattern.
	 */
	public final static String NOTIFY_MOUSE_PROPERTY_ID = "notify-mouse";

	/**
	 * "max-text" is separate from MAX_VAL_PROPERTY_ID and MAX_LINES_PROPERTY_ID, even though all
	 * three share the "max-" prefix.
	 */
	public final static String MAX_TEXT_PROPERTY_ID = "max-text";
	/**
	 * Hyphenated, like its partner MIN_VAL_PROPERTY_ID below.
	 */
	public final static String MAX_VAL_PROPERTY_ID = "max-val";

	/**
	 * Lower-bound partner of MAX_VAL_PROPERTY_ID, in the same hyphenated form.
	 */
	public final static String MIN_VAL_PROPERTY_ID = "min-val";

    /**
     * Hyphenated, while MENU_PROPERTY_ID, MAIN_MENU_PROPERTY_ID and POP_UP_MENU_PROPERTY_ID are
     * plain or space-separated words.
     */
    public final static String SYSTEM_MENU_PROPERTY_ID = "system-menu";
    /**
     * Keeps an upper-case F. Since String.equals is case-sensitive, "no f4" is a different key.
     */
    public final static String NO_F4_PROPERTY_ID = "no F4";

	/**
	 * Space-separated, unlike FLAT_BUTTONS_PROPERTY_ID on the next line.
	 */
	public final static String HAS_CHILDREN_PROPERTY_ID = "has children";
	/**
	 * Separate from FLAT_PROPERTY_ID ("flat") and TAB_FLAT_PROPERTY_ID ("tab-flat"). A prefix
	 * match on "flat" would hit all three.
	 */
	public final static String FLAT_BUTTONS_PROPERTY_ID = "flat-buttons";

	/**
	 * Hyphenated. It is distinct from MOUSE_WHEEL_SCROLL_PROPERTY_ID and SCROLL_PROPERTY_ID.
	 */
	public final static String SCROLLING_INTERVAL_PROPERTY_ID = "scrolling-interval";
	/**
	 * Distinct from SCREEN_INDEX_PROPERTY_ID and ROW_INDEX_PROPERTY_ID, which use spaces.
	 */
	public final static String PANEL_INDEX_PROPERTY_ID = "panel-index";

	/**
	 * The value is the abbreviation "halignment", not the spelled-out constant name, and it
	 * differs from HORIZONTAL_PROPERTY_ID ("horizontal").
	 */
	public final static String HORIZONTAL_ALIGNMENT_PROPERTY_ID = "halignment";

	/**
	 * Pairs with LONG_DATE_PROPERTY_ID. Both use a space, not a hyphen.
	 */
	public final static String SHORT_DATE_PROPERTY_ID = "short date";
	/**
	 * Long counterpart of SHORT_DATE_PROPERTY_ID, in the same form.
	 */
	public final static String LONG_DATE_PROPERTY_ID = "long date";

    /**
     * The tab-* keys are hyphenated, while TAB_ORDER_PROPERTY_ID uses a space ("tab order"). The
     * two forms never overlap.
     */
    public static final String TAB_BACKGROUND_COLOR_PROPERTY_ID = "tab-background-color";
    /**
     * "tab-color" sits beside separate background, border and foreground keys. Each of the four is
     * its own string.
     */
    public static final String TAB_COLOR_PROPERTY_ID = "tab-color";
    /**
     * Separate from TAB_BORDER_WIDTH_PROPERTY_ID, even though both share the "tab-border-" prefix.
     */
    public static final String TAB_BORDER_COLOR_PROPERTY_ID = "tab-border-color";
    public static final String TAB_FOREGROUND_COLOR_PROPERTY_ID = "tab-foreground-color";
    /**
     * Shares the "tab-border-" prefix with TAB_BORDER_COLOR_PROPERTY_ID but is a separate key.
     */
    public static final String TAB_BORDER_WIDTH_PROPERTY_ID = "tab-border-width";
    /**
     * Distinct from FLAT_PROPERTY_ID and FLAT_BUTTONS_PROPERTY_ID.
     */
    public static final String TAB_FLAT_PROPERTY_ID = "tab-flat";
    /**
     * Space-separated, like FILTERABLE_COLUMNS_PROPERTY_ID and REORDERING_COLUMNS_PROPERTY_ID.
     */
    public static final String SORTABLE_COLUMNS_PROPERTY_ID = "sortable columns";
    /**
     * Same layout as SORTABLE_COLUMNS_PROPERTY_ID, differing only in the first word.
     */
    public static final String FILTERABLE_COLUMNS_PROPERTY_ID = "filterable columns";

    /**
     * The value "spcomponents" is a short form with no separator. It must be used as it stands.
     */
    public static final String SPLIT_PANE_COMPONENT_PROPERTY_ID = "spcomponents";

    /**
     * Hyphenated, unlike NOTIFY_CHANGE_DELAY_PROPERTY_ID and PROPOSAL_DELAY_PROPERTY_ID, which use
     * spaces.
     */
    public final static String TAB_DELAY_PROPERTY_ID = "tab-delay";

    /**
     * Space-separated, like ITEM_SETTINGS_PROPERTY_ID and ROW_SETTINGS_PROPERTY_ID.
     */
    public static final String PANEL_SETTINGS_PROPERTY_ID = "panel settings";
    public static final String MOUSE_FLAGS_PROPERTY_ID = "mouse flags";
    /**
     * Fully hyphenated, unlike the other multi-word keys in this group.
     */
    public final static String NO_MSG_BEFORE_NAVIGATE_PROPERTY_ID = "no-msg-before-navigate";
    /**
     * The three export keys share the "export file " prefix with spaces and differ only in their
     * last word.
     */
    public static final String EXPORT_FILE_NAME_PROPERTY_ID =
            "export file name";
    public static final String EXPORT_FILE_FORMAT_PROPERTY_ID =
            "export file format";
    public static final String EXPORT_FILE_OPEN_PROPERTY_ID =
            "export file open";

    /**
     * Separate from SCROLL_PROPERTY_ID, HSCROLL_PROPERTY_ID and SCROLLING_INTERVAL_PROPERTY_ID.
     */
    public static final String MOUSE_WHEEL_SCROLL_PROPERTY_ID = "mouse-wheel-scroll";
    public final static String REQUIRED_PROPERTY_ID = "required";
    public static final String SPINNER_PROPERTY_ID = "spinner";
    public final static String GRAPHICAL_PROPERTY_ID = "graphical";
    public final static String NO_WRAP_PROPERTY_ID = "no-wrap";
    /**
     * Distinct from HORIZONTAL_ALIGNMENT_PROPERTY_ID, whose value is "halignment".
     */
    public final static String HORIZONTAL_PROPERTY_ID = "horizontal";
    public final static String INVERTED_PROPERTY_ID = "inverted";

    public final static String NUMERIC_PROPERTY_ID = "numeric";
    public final static String LOWER_PROPERTY_ID = "lower";
    /**
     * A prefix match on "left-text" also hits LEFT_TEXT_ALIGNMENT_PROPERTY_ID on the next line, so
     * compare whole strings.
     */
    public final static String LEFT_TEXT_PROPERTY_ID = "left-text";
    public final static String LEFT_TEXT_ALIGNMENT_PROPERTY_ID = "left-text-alignment";
    public final static String FLAT_PROPERTY_ID = "flat";
    public final static String GROUP_PROPERTY_ID = "group";

    public final static String MULTILINE_PROPERTY_ID = "multiline";
    /**
     * Space-separated, unlike the hyphenated width keys ("max-width", "min-width").
     */
    public static final String MARGIN_WIDTH_PROPERTY_ID = "margin width";
    public static final String PERMANENT_PROPERTY_ID = "permanent";
    /**
     * Holds the same string as LABEL_ORIENTATION_PROPERTY_ID ("orientation"). Any map, switch or
     * equals test on the value sees the two as one key, so changing either value also separates
     * them.
     */
    public static final String ORIENTATION_PROPERTY_ID = "orientation";
    
    public static final String SHADING_PROPERTY_ID = "shading";

    public static final String EVENT_LIST_PROPERTY_ID = "event list";
    public static final String FILE_NAME_PROPERTY_ID = "file-name";
    public static final String FILTER_TYPE_PROPERTY_ID = "filter-type";
    public static final String FORMAT_STRING_PROPERTY_ID = "format-string";
    public static final String HEADER_ALIGN_PROPERTY_ID = "header-align";
    /**
     * "headerComponent" is camel case, unlike the lowercase keys around it. A lowercase or
     * hyphenated spelling would not match it.
     */
    public static final String HEADER_COMPONENT_PROPERTY_ID = "headerComponent";
    public static final String HEAVY_PROPERTY_ID = "heavy";
    /**
     * Space-separated, unlike the hyphenated keys around it.
     */
    public static final String HIDDEN_DATA_PROPERTY_ID = "hidden data";
    public static final String ILLEGAL_DATE_VALUE_PROPERTY_ID = "illegal-date-value";
    public static final String ITEM_SETTINGS_PROPERTY_ID = "item settings";
    public static final String JS_NAME_PROPERTY_ID = "js-name";
    public static final String LABEL_OFFSET_PROPERTY_ID = "label-offset";
    public static final String LAST_ROW_PROPERTY_ID = "last-row";
    /**
     * "left" is a prefix of "left-text" and "left-text-alignment", so only a whole-string match
     * tells them apart.
     */
    public static final String LEFT_PROPERTY_ID = "left";
    public static final String LM_ON_COLUMNS_PROPERTY_ID = "lm-on-columns";
    public static final String LOCK_PROPERTY_ID = "lock";
    public static final String LOD_THRESHOLD_PROPERTY_ID = "lod-threshold";
    /**
     * Separate from MENU_PROPERTY_ID ("menu") and MENU_HANDLE_PROPERTY_ID ("menu-handle").
     */
    public static final String MAIN_MENU_PROPERTY_ID = "main menu";

    // cell measuring settings
    public static final String MEASURING_CONTROL_PROPERTY_ID = "cell measuring control";
    /**
     * The measuring keys share the "cell measuring " prefix and differ only in their last word.
     * This one is distinct from FONT_PROPERTY_ID and HEADING_FONT_PROPERTY_ID.
     */
    public static final String MEASURING_FONT_PROPERTY_ID = "cell measuring font";
    /**
     * Distinct from STYLE_PROPERTY_ID ("style"), even though both end in "style".
     */
    public static final String MEASURING_STYLE_PROPERTY_ID = "cell measuring style";

    public static final String MOVEABLE_PROPERTY_ID = "moveable";
    public static final String NO_AUTO_DEFAULT_PROPERTY_ID = "no-auto-default";
    public static final String NO_CELL_DRAG_PROPERTY_ID = "no-cell-drag";
    public static final String ON_HEADER_PROPERTY_ID = "on-header";
    public static final String PIXEL_LINE_SETTINGS_PROPERTY_ID = "pixel line settings";
    public static final String PROTECTION_PROPERTY_ID = "protection";
    public static final String READ_ONLY_PROPERTY_ID = "read-only";
    public static final String RELATIVE_OFFSET_PROPERTY_ID = "relative-offset";
    /**
     * "right align" is a separate string from RIGHT_PROPERTY_ID ("right") and
     * HORIZONTAL_ALIGNMENT_PROPERTY_ID.
     */
    public static final String RIGHT_ALIGN_PROPERTY_ID = "right align";
    /**
     * A whole-string match is needed, since "right" is a prefix of RIGHT_ALIGN_PROPERTY_ID's
     * value.
     */
    public static final String RIGHT_PROPERTY_ID = "right";
    public static final String ROW_COLOR_PATTERNS_PROPERTY_ID = "row color patterns";
    public static final String ROW_DIVIDERS_PROPERTY_ID = "row dividers";
    public static final String ROW_HEADINGS_PROPERTY_ID = "row headings";
    public static final String ROW_INDEX_PROPERTY_ID = "row index";
    public static final String SECURE_PROPERTY_ID = "secure";
    /**
     * Distinct from SEPARATION_PROPERTY_ID ("separation").
     */
    public static final String SEPARATOR_PROPERTY_ID = "separator";
    public static final String SORT_ORDER_PROPERTY_ID = "sort order";
    /**
     * Hyphenated, while SORT_ORDER_PROPERTY_ID above uses a space ("sort order").
     */
    public static final String SORT_TYPE_PROPERTY_ID = "sort-type";
    /**
     * "statusbar" has no space and is separate from STATUSBAR_HANDLE_PROPERTY_ID ("status bar
     * handle").
     */
    public static final String STATUSBAR_PROPERTY_ID = "statusbar";
}
