/*
 * Holds the shared vocabulary of the screen and report designer beans: integer type codes and bit
 * flags, the string keys under which properties, events, exceptions and procedures are stored, and
 * lookup sets and maps that the static initializer fills once when the class loads. Predicates
 * classify a key either by its ending (" event", " variable", "handle", "font") or by membership
 * in those sets, and getGuiPropertyName turns a key into its uppercase GUI attribute name. The
 * get*Code methods turn values into lines, pass each through CobolFormatter.formatLine and append
 * it to the caller's StringBuilder. They return whether they wrote anything, so the
 * getVariable*Code methods can try a variable name first and fall back to the literal value unless
 * force is set. Further static helpers keep name-to-user registries, renumber tab orders, crop and
 * scale images, extract mnemonics and build HTML titles, and codes not handled here are passed to
 * ReportConstants.
 */
package com.veltera.screenpainter.beans;

import com.veltera.gui.IsguiUtility;
import com.veltera.gui.client.swing.GraphTextIcon;
import com.veltera.gui.client.swing.TextIcon;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.screenpainter.beans.swing.SwingAccordion;
import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingCheckListBox;
import com.veltera.screenpainter.beans.swing.SwingChipsBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingIWCPanel;
import com.veltera.screenpainter.beans.swing.SwingJavaBean;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingRibbon;
import com.veltera.screenpainter.beans.swing.SwingScrollbar;
import com.veltera.screenpainter.beans.swing.SwingSlider;
import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingToolbar;
import com.veltera.screenpainter.beans.swing.SwingTreeTable;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.swing.SwingWindow;
import com.veltera.screenpainter.beans.types.BackgroundColorType;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.ResourceWithHandleType;
import com.veltera.screenpainter.beans.types.TreeTableCellSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.core.resources.IProject;

/**
 * Abstract, with only a private constructor, so it is never instantiated and every member is
 * reached through the class name. The static initializer below fills all private lookup tables
 * once, when the class is first loaded, and no method in the class adds to or removes from them
 * afterwards; the methods only read them with contains or get.
 */
public abstract class VelteraBeanConstants {

	/**
	 * Rotation codes. ROTATE_DEFAULT is 0 and ROTATE_NONE is 1, while ROTATE_LEFT and ROTATE_RIGHT
	 * take the separate bit values 2 and 4, so all four values are distinct and the two directions
	 * never share a bit.
	 */
	public static final int ROTATE_DEFAULT = 0;
	public static final int ROTATE_NONE = 1;
	public static final int ROTATE_LEFT = 2;
	public static final int ROTATE_RIGHT = 4;

	/**
	 * Platform line separator, with "\n" as the fallback when the system property is missing.
	 * buildTitle compares it with "\n" and, when they differ (for example "\r\n"), rewrites every
	 * separator to "\n" first, so that its switch only has to turn the single '\n' character into
	 * a <br> tag.
	 */
	private static final String eol = System.getProperty("line.separator","\n");

	/**
	 * Image kind codes. These are plain distinct integers rather than bit flags, so one value
	 * stands for exactly one kind and values are compared with == rather than masked.
	 */
	public static final int IMG_TYPE_UNKNOWN = 0;
	public static final int IMG_TYPE_BMP = 1;
	public static final int IMG_TYPE_JAVA = 2;

	/**
	 * Mouse permission flags, each a distinct power of two from 2 up to 1024, so several can be
	 * ORed into one int and tested with &. For example ALLOW_LEFT_DOWN | ALLOW_LEFT_DOUBLE is 2 |
	 * 8 = 10, and 10 & ALLOW_LEFT_UP is 0, so left-up is not allowed in that mask.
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
	/**
	 * Sits in the same flag word as the ALLOW_ values at bit value 2048, just above
	 * ALLOW_MOUSE_MOVE, so it can be ORed into the same mask without clashing with any of them.
	 */
	public static final int ALWAYS_ARROW_CURSOR = 2048;

	/**
	 * Layout flags for the horizontal axis occupy the bit values 1, 2 and 4. The vertical flags
	 * below repeat the same pattern shifted left by four (16, 32, 64), so one int can describe
	 * both axes at once and either axis can be tested alone.
	 */
	public static final int RESIZE_X = 1;
	public static final int MOVE_X = 1 << 1;
	public static final int NO_MIN_X = 1 << 2;

	/**
	 * Vertical counterparts of RESIZE_X, MOVE_X and NO_MIN_X; each is its X flag shifted left by
	 * four, for example RESIZE_Y is 1 << 4 = 16 and NO_MIN_Y is 4 << 4 = 64.
	 */
	public static final int RESIZE_Y = 1 << 4;
	public static final int MOVE_Y = 1 << 5;
	public static final int NO_MIN_Y = 1 << 6;

	/**
	 * WRAP_X takes bit value 128, above every X and Y flag defined here, so it can be added to any
	 * of the combinations below without changing them.
	 */
	public static final int WRAP_X = 1 << 7;

	/**
	 * The _ANY forms add the matching NO_MIN flag to the plain flag: RESIZE_X_ANY is 1 | 4 = 5 and
	 * RESIZE_Y_ANY is 16 | 64 = 80.
	 */
	public static final int RESIZE_X_ANY = RESIZE_X | NO_MIN_X;
	public static final int RESIZE_Y_ANY = RESIZE_Y | NO_MIN_Y;

	/**
	 * MOVE_X_ANY is 2 | 4 = 6 and MOVE_Y_ANY is 32 | 64 = 96; the NO_MIN bit is shared with the
	 * resize forms, so a mask with both resize and move on one axis still carries that bit once.
	 */
	public static final int MOVE_X_ANY = MOVE_X | NO_MIN_X;
	public static final int MOVE_Y_ANY = MOVE_Y | NO_MIN_Y;

	/**
	 * Both-axis combinations: RESIZE_BOTH is 1 | 16 = 17, and RESIZE_BOTH_ANY is 5 | 80 = 85,
	 * which also carries both NO_MIN bits.
	 */
	public static final int RESIZE_BOTH = RESIZE_X | RESIZE_Y;
	public static final int RESIZE_BOTH_ANY = RESIZE_X_ANY | RESIZE_Y_ANY;

	/**
	 * MOVE_BOTH is 2 | 32 = 34 and MOVE_BOTH_ANY is 6 | 96 = 102.
	 */
	public static final int MOVE_BOTH = MOVE_X | MOVE_Y;
	public static final int MOVE_BOTH_ANY = MOVE_X_ANY | MOVE_Y_ANY;

	/**
	 * Vertical text placement codes 1 and 2. The ALIGN_ flags below start at 1 << 2, so their bits
	 * (4 through 64) never overlap these two values.
	 */
	public static final int VERTICAL_LEFT = 1;
	public static final int VERTICAL_RIGHT = 2;

	/**
	 * Alignment flags, distinct powers of two from 4 to 64. Because each has its own bit, several
	 * can be ORed, for example ALIGN_LEFT | ALIGN_TOP = 8 | 32 = 40, and each can be tested back
	 * out with &.
	 */
	public static final int ALIGN_CENTER = 1 << 2;
	public static final int ALIGN_LEFT = 1 << 3;
	public static final int ALIGN_RIGHT = 1 << 4;
	public static final int ALIGN_TOP = 1 << 5;
	public static final int ALIGN_BOTTOM = 1 << 6;

	/**
	 * Selection flags. SINGLE, SINGLE_INTERVAL and MULTIPLE_INTERVAL use the bits 1, 2 and 4, and
	 * the row, column and cell flags below use 8, 16 and 32, so one value can hold one flag from
	 * each group, for example MULTIPLE_INTERVAL_SELECTION | CELL_SELECTION = 4 | 32 = 36.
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
	 * Heading menu flags. Each feature has a right-click bit and a button bit, paired as 1 and 2
	 * for the column list, 4 and 8 for export, 16 and 32 for copy and 64 and 128 for find;
	 * HEADING_MENU_NONE is 0. For example HEADING_MENU_EXPORT_RIGHT_CLICK |
	 * HEADING_MENU_EXPORT_BUTTON = 12.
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
	 * 0xff is 255, the OR of all eight heading menu bits, so value & HEADING_MENU_MASK keeps only
	 * those bits; for example 0x1234 & 0xff gives 0x34.
	 */
	public static final int HEADING_MENU_MASK = 0xff;

	/**
	 * Names of the standard fonts, gathered in STANDARD_FONT_NAMES below. They are hyphenated
	 * words with capitals, unlike the lowercase property keys further down.
	 */
	public static final String FIXED_FONT = "Fixed-Font";
	public static final String DEFAULT_FONT = "Default-Font";
	public static final String SMALL_FONT = "Small-Font";
	public static final String LARGE_FONT = "Large-Font";
	public static final String TRADITIONAL_FONT = "Traditional-Font";
	public static final String MEDIUM_FONT = "Medium-Font";

	/**
	 * Lists the six standard font names in an order different from their declaration:
	 * TRADITIONAL_FONT first and DEFAULT_FONT last. Code that walks the array by index sees that
	 * order.
	 */
	public static final String[] STANDARD_FONT_NAMES = {TRADITIONAL_FONT, FIXED_FONT, LARGE_FONT, SMALL_FONT, MEDIUM_FONT, DEFAULT_FONT};

	public static final int ANSI_LIMIT = 73;

	/**
	 * Type codes fall into numeric bands: 1 to 33 for the screen section, tool bar, ribbon,
	 * accordion, group item and dockable layout parts; 101 to 125 for controls; 301 to 307 for
	 * menus and pages; 401 to 415 for setting objects; 501 to 557 for report elements.
	 * getTypeName, getShortTypeName, getDefaultProperty, getDefaultEventProperty, getImageName and
	 * getGuiControlType switch on these codes.
	 */
	public static final int SWING_SCREEN_SECTION = 1;
	public static final int SWING_TOOLBAR = 11;
	public static final int SWING_RIBBON = 12;
	public static final int SWING_ACCORDION = 14;
	public static final int GROUP_ITEM = 21;
	public static final int DOCKABLE_COLUMN_TYPE = 31;
	public static final int DOCKABLE_ROW_TYPE = 32;
	public static final int DOCKABLE_LEAF_TYPE = 33;
	/**
	 * Zero stands for no component. None of the switch methods in this class lists it, so it
	 * reaches their default branches: ReportConstants for the name lookups, null in getImageName
	 * and -1 in getGuiControlType.
	 */
	public static final int NULL_COMPONENT_TYPE = 0;
	/**
	 * Control codes 101 to 125. Each one is matched in getTypeName and most also in
	 * getShortTypeName, getImageName, getDefaultProperty and getGuiControlType, so a new control
	 * code has to be added to those switches and, where it has a designer class, to
	 * screenDesignerTypes.
	 */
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
	/**
	 * Codes 301 to 307 for menus and for the pages or components held by tab, ribbon, accordion,
	 * scroll pane and split pane containers. getShortTypeName gives every one except
	 * RIBBON_HEADER_TYPE its own prefix, for example TAB_PAGE_TYPE becomes "tp".
	 */
	public static final int MENU_TYPE = 301;
	public static final int TAB_PAGE_TYPE = 302;
	public static final int RIBBON_PAGE_TYPE = 303;
	public static final int RIBBON_HEADER_TYPE = 304;
	public static final int ACCORDION_PAGE_TYPE = 305;
	public static final int SCROLL_PANE_PANEL_TYPE = 306;
	public static final int SPLIT_PANE_COMPONENT_TYPE = 307;
	/**
	 * Setting object codes 401 to 415. Only MENU_ITEM_SETTING_TYPE, TREE_VIEW_ITEM_SETTING_TYPE
	 * and TREE_TABLE_CELL_SETTING_TYPE get names in getTypeName; the others are passed to
	 * ReportConstants.getTypeName.
	 */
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
	 * Report element codes 501 to 510 and report band codes 551 to 557. getImageName maps the
	 * elements to icons shared with screen controls, for example REPORT_LABEL to "/label.png", and
	 * maps every band code to "/componentlist.png".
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
	 * Key endings. isEventProperty, isExceptionProperty and isVariableProperty test the same text
	 * " event", " exception" and " variable", written there as literals, so keys such as
	 * "cmd-clicked event" or "title variable" are recognised only by that exact ending, leading
	 * space included.
	 */
	public static final String EVENT_SUFFIX = " event";
	public static final String EXCEPTION_SUFFIX = " exception";
	public static final String PROCEDURE_SUFFIX = " procedure";
	public static final String VARIABLE_SUFFIX = " variable";
	/**
	 * isPictureProperty tests the ending "picture" without this leading space, so the bare key
	 * "picture" matches as well as "column picture".
	 */
	public static final String PICTURE_SUFFIX = " picture";
	/**
	 * Unlike the other endings FONT_SUFFIX has no leading space; isFontProperty tests the same
	 * bare text, so both "font" and "heading font" count as font keys.
	 */
	public static final String FONT_SUFFIX = "font";
	/**
	 * Same text that the private isMenuProperty tests, so "pop up menu" and "main menu" count as
	 * menu keys while the bare "menu" key does not; "menu" is kept out of default lists through
	 * hiddenProps instead.
	 */
	private static final String MENU_SUFFIX = " menu";
	public static final String SETTINGS_SUFFIX = " settings";
	/**
	 * Ending shared by the pixel position and size keys such as "line pixels" and "size pixels".
	 * guiPropertyNames maps each of those to the same GUI name as its character form, for example
	 * "line pixels" and "line" both to LINE.
	 */
	private static final String PIXEL_SUFFIX = " pixels";

	/**
	 * Property keys start here. The static initializer and several predicates spell many of these
	 * values as string literals instead of using the constants, so changing a key's text also
	 * means changing every literal that repeats it.
	 */
	public static final String ACTION_PROPERTY_ID = "action";
	public static final String ACTIVE_TAB_BACKGROUND_COLOR_PROPERTY_ID = "active-tab-background-color";
	public static final String ACTIVE_TAB_BORDER_COLOR_PROPERTY_ID = "active-tab-border-color";
	public static final String ACTIVE_TAB_BORDER_WIDTH_PROPERTY_ID = "active-tab-border-width";
	public static final String ACTIVE_TAB_COLOR_PROPERTY_ID = "active-tab-color";
	public static final String ACTIVE_TAB_FOREGROUND_COLOR_PROPERTY_ID = "active-tab-foreground-color";
	/**
	 * Keys in this class mix spaces, hyphens, underscores and capitals, and nearly every lookup
	 * compares the exact text, so a key must be spelled character for character; only
	 * isBoundProperty and isBoundPixelsProperty ignore case.
	 */
	public static final String ADDITIONAL_PROPS_PROPERTY_ID = "additional properties";
	public static final String ADJUSTABLE_COLUMNS_PROPERTY_ID = "adjustable columns";
	public static final String ADJUSTABLE_ROWS_PROPERTY_ID = "adjustable rows";
	/**
	 * Lifecycle keys start with a capital letter. getDefaultParagraphName gives every After and
	 * Before key here an abbreviation, but only Create, InitData, Routine, the tab-change pair and
	 * After EndAccept are also listed in paragraphProps and procedureProps.
	 */
	public static final String AFTER_CLOSE_PROPERTY_ID = "After Close";
	public static final String AFTER_CREATE_PROPERTY_ID = "After Create";
	public static final String AFTER_END_ACCEPT_PROPERTY_ID = "After EndAccept";
	public static final String AFTER_INITDATA_PROPERTY_ID = "After InitData";
	public static final String AFTER_INIT_PROPERTY_ID = "After Init";
	public static final String AFTER_OPEN_PROPERTY_ID = "After Open";
	public static final String AFTER_PROGRAM_PROPERTY_ID = "After Program";
	public static final String AFTER_ROUTINE_PROPERTY_ID = "After Routine";
	/**
	 * The tab-change keys use hyphens where the other lifecycle keys use spaces;
	 * getDefaultParagraphName turns them into "bef-tabchg-dis" and "aft-tabchg-dis".
	 */
	public static final String AFTER_TABCHANGE_DISPLAY_PROPERTY_ID = "After-Tabchg-Display";
	/**
	 * ALIGNMENT_EXT_PROPERTY_ID and ALIGNMENT_PROPERTY_ID hold the same text "alignment", so every
	 * set and map keyed by that string treats them as a single property with the GUI name
	 * ALIGNMENT.
	 */
	public static final String ALIGNMENT_EXT_PROPERTY_ID = "alignment";
	public static final String ALIGNMENT_PROPERTY_ID = "alignment";
	public static final String ALLOWING_MESSAGES_PROPERTY_ID = "allowing messages";
	/**
	 * The thread form of this pair is one of the two keys isHandleProperty accepts without a
	 * "handle" ending, which also makes isVariableProperty true for it; the plain "allowing
	 * messages" key is neither.
	 */
	public static final String ALLOWING_MESSAGES_THREAD_PROPERTY_ID = "allowing messages thread";

	public static final String ALLOW_CONTAINER_PROPERTY_ID = "allow-container";

	public static final String ALLOW_EMPTY_PROPERTY_ID = "allow empty";

	public static final String ALTERNATE_PROPERTY_ID = "alternate";
	/**
	 * autodecimal is in notNegativeNumericProps and maps to the GUI name AUTO-DECIMAL, hyphenated
	 * although the key is one word; its " variable" form maps to the same name.
	 */
	public static final String AUTODECIMAL_PROPERTY_ID = "autodecimal";

	public static final String AUTO_FIT_PROPERTY_ID = "auto fit";
	public static final String AUTO_MINIMIZE_PROPERTY_ID = "auto minimize";
	public static final String AUTO_PROPERTY_ID = "auto";
	public static final String AUTO_RESIZE_PROPERTY_ID = "auto-resize";
	public static final String AUTO_SPIN_PROPERTY_ID = "auto-spin";
	public static final String BACKGROUND_BITMAP_CODE_GEN_PROPERTY_ID = "bb_code_gen";
	/**
	 * "background-bitmap" is one of the four keys isBitmapProperty accepts, together with
	 * "bitmap", "background image" and "icon", which in turn makes isHiddenDefaultProperty true
	 * for it.
	 */
	public static final String BACKGROUND_BITMAP_PROPERTY_ID = "background-bitmap";
	public static final String BACKGROUND_BITMAP_SCALE_PROPERTY_ID = "background-bitmap-scale";
	/**
	 * "background-color" is a composite color key and is also the value backgroundRgbColorTable
	 * gives for the key "color", so getRGBColorCode writes it when a "color" value has both an RGB
	 * background and foreground.
	 */
	public static final String BACKGROUND_COLOR_PROPERTY_ID = "background-color";
	/**
	 * Key text "background image" uses a space and is separate from "background-bitmap" above;
	 * both pass isBitmapProperty.
	 */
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
	/**
	 * "bitmap alignment" appears in none of the static sets and has no entry in guiPropertyNames,
	 * so getGuiPropertyName returns null for it.
	 */
	public static final String BITMAP_ALIGNMENT_PROPERTY_ID = "bitmap alignment";
	/**
	 * Most of the bitmap state keys that follow (disabled, pressed, rollover, selected, start,
	 * end, timer, the trailing forms and width) are in notNegativeNumericProps, and each maps to a
	 * hyphenated GUI name such as BITMAP-DISABLED, its " variable" form mapping to the same name.
	 */
	public static final String BITMAP_DISABLED_PROPERTY_ID = "bitmap-disabled";
	public static final String BITMAP_DISABLED_SELECTED_PROPERTY_ID = "bitmap-disabled-selected";
	/**
	 * "bitmap end" uses a space where "bitmap-disabled" uses a hyphen; the GUI name BITMAP-END is
	 * hyphenated either way, so the two spellings meet again only after getGuiPropertyName.
	 */
	public static final String BITMAP_END_PROPERTY_ID = "bitmap end";
	public static final String BITMAP_FRAME_PROPERTY_ID = "bitmap-frame";
	/**
	 * Ends with "handle", so isHandleProperty and, through it, isVariableProperty return true for
	 * "bitmap-handle" without any " variable" ending.
	 */
	public static final String BITMAP_HANDLE_PROPERTY_ID = "bitmap-handle";
	public static final String BITMAP_HINT_PROPERTY_ID = "bitmap-hint";
	public static final String BITMAP_NUMBER_PROPERTY_ID = "bitmap-number";
	public static final String BITMAP_PRESSED_PROPERTY_ID = "bitmap-pressed";
	/**
	 * The plain "bitmap" key is in excludedDefaultProps and is accepted by isBitmapProperty, so
	 * isHiddenDefaultProperty is true for it on two counts.
	 */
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
	/**
	 * The " variable" form of this key is one of the two keys isBordersVariableProperty accepts;
	 * getBordersCode writes literal widths in top, left, bottom, right order under whatever
	 * property name it receives.
	 */
	public static final String BORDER_WIDTHS_PROPERTY_ID = "border widths";
	public static final String BOTTOM_PROPERTY_ID = "bottom";
	public static final String BOXED_PROPERTY_ID = "boxed";
	public static final String BUTTONS_PROPERTY_ID = "buttons";
	public static final String CALENDAR_FONT_PROPERTY_ID = "calendar font";
	public static final String CANCEL_BUTTON_PROPERTY_ID = "cancel-button";
	public static final String CASE_PROPERTY_ID = "case";
	/**
	 * The cell span keys drop the "cell" prefix in their text ("columns span", "rows span") and
	 * both sit in positiveNumericProps rather than notNegativeNumericProps.
	 */
	public static final String CELL_COLUMNS_SPAN_PROPERTY_ID = "columns span";
	/**
	 * Of the cell-entry color keys, the background and foreground forms are composite color keys;
	 * the plain "cell-entry color" is not, though all three map to GUI names.
	 */
	public static final String CELL_ENTRY_BACKGROUND_COLOR_PROPERTY_ID = "cell-entry background color";
	public static final String CELL_ENTRY_COLOR_PROPERTY_ID = "cell-entry color";
	public static final String CELL_ENTRY_FOREGROUND_COLOR_PROPERTY_ID = "cell-entry foreground color";
	/**
	 * "cell-height" and "cell-width" are in positiveNumericProps, the stricter of the two numeric
	 * sets.
	 */
	public static final String CELL_HEIGHT_PROPERTY_ID = "cell-height";
	public static final String CELL_MEASURE_PROPERTY_ID = "cell measure";
	public static final String CELL_PROPERTY_ID = "cell";
	public static final String CELL_ROWS_SPAN_PROPERTY_ID = "rows span";
	/**
	 * Selected-cell color keys use short underscore text. The _b_ and _f_ forms are composite
	 * color keys, and guiPropertyNames expands all three to full names such as
	 * CELL-SELECTED-BACKGROUND-COLOR.
	 */
	public static final String CELL_SELECTED_BACKGROUND_COLOR_PROPERTY_ID = "cell_sel_b_col";
	public static final String CELL_SELECTED_COLOR_PROPERTY_ID = "cell_sel_col";
	public static final String CELL_SELECTED_FOREGROUND_COLOR_PROPERTY_ID = "cell_sel_f_col";
	/**
	 * Ends with " settings", so isSettingsProperty accepts it, and it is also in
	 * excludedDefaultProps.
	 */
	public static final String CELL_SETTINGS_PROPERTY_ID = "cell settings";
	public static final String CELL_WIDTH_PROPERTY_ID = "cell-width";
	public static final String CENTERED_HEADINGS_PROPERTY_ID = "centered headings";
	public static final String CENTER_PROPERTY_ID = "center";
	public static final String CENTURY_DATE_PROPERTY_ID = "century date";
	public static final String CHECKED_PROPERTY_ID = "checked";
	/**
	 * "ckl-selection-mode" maps to SELECTION-MODE, the same GUI name as "selection-mode", so both
	 * keys produce the same attribute.
	 */
	public static final String CHECKLIST_SELECTION_MODE_PROPERTY_ID = "ckl-selection-mode";
	public static final String CHECK_OFF_VALUE_PROPERTY_ID = "check-off-value";
	public static final String CHECK_ON_VALUE_PROPERTY_ID = "check-on-value";

	/**
	 * The chips border width keys use the short text "c-brd-w" and "c-roll-brd-w" and are both in
	 * notNegativeNumericProps, while "chips-radius" is a percentage key.
	 */
	public static final String CHIPS_BORDER_WIDTH_PROPERTY_ID = "c-brd-w";
	public static final String CHIPS_RADIUS_PROPERTY_ID = "chips-radius";
	public static final String CHIPS_ROLLOVER_BORDER_WIDTH_PROPERTY_ID = "c-roll-brd-w";
	public static final String CHIPS_TYPE_PROPERTY_ID = "chips-type";
	/**
	 * CLSID is the key getDefaultProperty returns for SWING_JAVA_BEAN, and it maps to the GUI name
	 * CLSID in both plain and " variable" form.
	 */
	public static final String CLSID_PROPERTY_ID = "CLSID";

	/**
	 * These two keys map to the GUI names EVENT-LIST and EXCLUDE-EVENT-LIST; "event list" further
	 * down is a separate key with no GUI name.
	 */
	public static final String COBOL_EVENT_LIST_PROPERTY_ID = "cb-ev-list";
	public static final String COBOL_EXCLUDE_EVENT_LIST_PROPERTY_ID = "cb-excl-ev-list";
	public static final String COLLAPSE_PROPERTY_ID = "collapse";
	public static final String COLOR_PROPERTY_ID = "color";

	/**
	 * The constant is named for column headings, but its text is "row heading line height", and
	 * that text is what positiveNumericProps and guiPropertyNames (ROW-HEADING-LINE-HEIGHT) use.
	 */
	public static final String COLUMN_HEADINGS_HEIGHT_PROPERTY_ID = "row heading line height";
	public static final String COLUMN_HEADINGS_PROPERTY_ID = "column headings";
	public static final String COLUMN_HEADING_LAYOUT_PROPERTY_ID = "column headings layout";
	public static final String COLUMN_NAME_PROPERTY_ID = "column name";
	/**
	 * "column picture" is in hiddenProps and, ending in "picture", also passes isPictureProperty.
	 */
	public static final String COLUMN_PICTURE_PROPERTY_ID = "column picture";

	/**
	 * "column" is one of the four keys isLocationProperty and isBoundProperty accept and is in
	 * excludedDefaultProps; "column pixels" and "column variable" map to the same GUI name COLUMN.
	 */
	public static final String COLUMN_PROPERTY_ID = "column";
	public static final String COLUMN_SELECTED_BACKGROUND_COLOR_PROPERTY_ID = "col_sel_b_col";
	public static final String COLUMN_SELECTED_COLOR_PROPERTY_ID = "col_sel_col";
	public static final String COLUMN_SELECTED_FOREGROUND_COLOR_PROPERTY_ID = "col_sel_f_col";

	public static final String COLUMN_SETTINGS_PROPERTY_ID = "column settings";

	/**
	 * "component" is in hiddenProps, as is "spcomponents" for split pane parts further down.
	 */
	public static final String COMPONENT_PROPERTY_ID = "component";

	public static final String CONTROLS_UNCROPPED_PROPERTY_ID = "controls uncropped";
	public static final String CONTROL_FONT_PROPERTY_ID = "control font";
	public static final String COPY_RESOURCE_PROPERTY_ID = "copy resource";
	public static final String CSS_BASE_STYLE_NAME_PROPERTY_ID = "css-base-style-name";

	public static final String CSS_FILE_PROPERTY_ID = "css-file";
	public static final String CSS_ICON_PROPERTY_ID = "css-icon";

	public static final String CSS_STYLE_NAME_PROPERTY_ID = "css-style-name";
	/**
	 * Of the cursor color keys, the background and foreground forms are composite color keys;
	 * "cursor color" and "cursor frame color" are not.
	 */
	public static final String CURSOR_BACKGROUND_COLOR_PROPERTY_ID = "cursor background color";
	public static final String CURSOR_COLOR_PROPERTY_ID = "cursor color";
	public static final String CURSOR_COL_PROPERTY_ID = "cursor-col";
	public static final String CURSOR_FOREGROUND_COLOR_PROPERTY_ID = "cursor foreground color";
	public static final String CURSOR_FRAME_COLOR_PROPERTY_ID = "cursor frame color";
	public static final String CURSOR_FRAME_WIDTH_PROPERTY_ID = "cursor frame width";
	public static final String CURSOR_PROPERTY_ID = "cursor";
	public static final String CURSOR_ROW_PROPERTY_ID = "cursor-row";
	/**
	 * "cursor X" and "cursor Y" keep an uppercase letter in their text, and both are in
	 * notNegativeNumericProps, as are "cursor-col" and "cursor-row".
	 */
	public static final String CURSOR_X_PROPERTY_ID = "cursor X";
	public static final String CURSOR_Y_PROPERTY_ID = "cursor Y";
	public static final String CUSTOM_DATA_PROPERTY_ID = "custom-data";
	public static final String DASHED_PROPERTY_ID = "dashed";
	/**
	 * "data column" is in notNegativeNumericProps and maps to the plural GUI name DATA-COLUMNS;
	 * "data type" likewise maps to DATA-TYPES.
	 */
	public static final String DATA_COLUMN_PROPERTY_ID = "data column";
	public static final String DATA_COLUMN_VAR_POS_PROPERTY_ID = "data column record-position of  variable";
	public static final String DATA_PROPERTY_ID = "data";
	public static final String DATA_TYPE_PROPERTY_ID = "data type";
	public static final String DECORATION_BACKGROUND_PROPERTY_ID = "decoration background";

	public static final String DECORATION_BACKGROUND_VISIBLE_PROPERTY_ID = "decoration background visible";
	public static final String DECORATION_BORDERS_VISIBLE_PROPERTY_ID = "decoration borders visible";
	public static final String DEFAULT_BUTTON_PROPERTY_ID = "default-button";
	public static final String DESTROY_TYPE_PROPERTY_ID = "destroy type";
	/**
	 * Of the disabled color keys, the background and foreground forms are composite;
	 * "disabled-color" is instead a key of both RGB tables, which expand it to
	 * "disabled-background-color" and "disabled-foreground-color".
	 */
	public static final String DISABLED_BACKGROUND_COLOR_PROPERTY_ID = "disabled-background-color";
	public static final String DISABLED_COLOR_PROPERTY_ID = "disabled-color";
	public static final String DISABLED_FOREGROUND_COLOR_PROPERTY_ID = "disabled-foreground-color";

	/**
	 * "display column" is in notNegativeNumericProps and maps to the plural GUI name
	 * DISPLAY-COLUMNS.
	 */
	public static final String DISPLAY_COLUMN_PROPERTY_ID = "display column";

	public static final String DISPLAY_FORMAT_PROPERTY_ID = "display format";

	public static final String DIVIDER_COLOR_PROPERTY_ID = "divider color";
	/**
	 * "divider location" and its min and max forms are percentage keys, while "divider size" is
	 * not negative numeric.
	 */
	public static final String DIVIDER_LOCATION_PROPERTY_ID = "divider location";
	/**
	 * "divider" is in notNegativeNumericProps and maps to the plural GUI name DIVIDERS.
	 */
	public static final String DIVIDER_PROPERTY_ID = "divider";
	public static final String DIVIDER_SIZE_PROPERTY_ID = "divider size";

	/**
	 * The dockable keys use underscores, and none of them has an entry in guiPropertyNames.
	 */
	public static final String DOCKABLE_LAYOUT_PROPERTY_ID = "dockable_layout";
	public static final String DOCKABLE_NAME_PROPERTY_ID = "dockable_name";
	public static final String DOCKABLE_ROW_PROPERTY_ID = "dockable_row";
	public static final String DOCKABLE_WEIGHT_PROPERTY_ID = "dockable_weight";

	public static final String DOTTED_PROPERTY_ID = "dotted";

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
	 * "Link To 2" is in paragraphProps and procedureProps like "Link To", and
	 * getDefaultParagraphName gives it the suffix "link-to-2".
	 */
	public static final String LINK_TO_2_PROPERTY_ID =
		"Link To 2"; //$NON-NLS-1$

	public static final String DROP_DOWN_PROPERTY_ID =
		"drop down"; //$NON-NLS-1$

	public static final String DROP_LIST_PROPERTY_ID =
		"drop list"; //$NON-NLS-1$

	// GESTIONE DELLA LISTA DELLE PROPOSAL
	public static final String PROPOSAL_PROPERTY_ID =
		"proposal"; //$NON-NLS-1$

	/**
	 * The key text "prop_aft_digits" differs from the constant name; positiveNumericProps and
	 * guiPropertyNames (PROPOSAL-MIN-TEXT) both use that text, as does its " variable" form.
	 */
	public static final String PROPOSAL_MIN_TEXT_PROPERTY_ID =
		"prop_aft_digits"; //$NON-NLS-1$

	/**
	 * "proposal delay" is in positiveNumericProps and maps to PROPOSAL-DELAY.
	 */
	public static final String PROPOSAL_DELAY_PROPERTY_ID =
		"proposal delay"; //$NON-NLS-1$

	public static final String PROPOSALS_UNSORTED_PROPERTY_ID =
		"proposals unsorted"; //$NON-NLS-1$

	/**
	 * "proposal filter type" has a " variable" form declared further down but no entry in
	 * guiPropertyNames, so getGuiPropertyName returns null for both.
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
	 * The _b_ and _f_ selected-row keys are composite color keys; the plain "row_sel_col" is not.
	 * All three map to ROW-SELECTED- GUI names.
	 */
	public static final String ROW_SELECTED_BACKGROUND_COLOR_PROPERTY_ID = "row_sel_b_col"; //$NON-NLS-1$

	/**
	 * Property IDs for the row cursor colors
	 */
	public static final String ROW_CURSOR_COLOR_PROPERTY_ID = "row cursor color"; //$NON-NLS-1$
	/**
	 * Row cursor foreground and background keys are composite color keys; "row cursor color" is
	 * not.
	 */
	public static final String ROW_CURSOR_FOREGROUND_COLOR_PROPERTY_ID = "row cursor foreground color"; //$NON-NLS-1$
	public static final String ROW_CURSOR_BACKGROUND_COLOR_PROPERTY_ID = "row cursor background color"; //$NON-NLS-1$

	/**
	 * Property IDs for the row rollover colors
	 */
	public static final String ROW_ROLLOVER_COLOR_PROPERTY_ID = "row rollover color"; //$NON-NLS-1$
	/**
	 * Row rollover foreground and background keys are composite color keys; "row rollover color"
	 * is not, and none of the three has a GUI name.
	 */
	public static final String ROW_ROLLOVER_FOREGROUND_COLOR_PROPERTY_ID = "row rollover foreground color"; //$NON-NLS-1$
	public static final String ROW_ROLLOVER_BACKGROUND_COLOR_PROPERTY_ID = "row rollover background color"; //$NON-NLS-1$

	/**
	 * Property IDs for the selection colors
	 */
	public static final String SELECTION_COLOR_PROPERTY_ID = "sel_color"; //$NON-NLS-1$
	/**
	 * "sel_f_color" and "sel_b_color" are composite color keys and "sel_color" is not; none of the
	 * three appears in guiPropertyNames.
	 */
	public static final String SELECTION_FOREGROUND_COLOR_PROPERTY_ID = "sel_f_color"; //$NON-NLS-1$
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
	 * Slider and line display keys. "show labels", "show ticks" and "show lines" map to hyphenated
	 * GUI names, while "labels increment" and both tick spacing keys are in
	 * notNegativeNumericProps.
	 */
	public static final String SHOW_LABELS_PROPERTY_ID = "show labels"; //$NON-NLS-1$
	public static final String LABELS_INCREMENT_PROPERTY_ID = "labels increment"; //$NON-NLS-1$
	public static final String MAJOR_TICK_SPACING_PROPERTY_ID = "major tick spacing"; //$NON-NLS-1$
	public static final String SHOW_TICKS_PROPERTY_ID = "show ticks"; //$NON-NLS-1$
	public static final String MINOR_TICK_SPACING_PROPERTY_ID = "minor tick spacing"; //$NON-NLS-1$
	public static final String SHOW_LINES_PROPERTY_ID = "show lines"; //$NON-NLS-1$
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
	 * "drag background color" and "drag foreground color" are composite color keys; the plain
	 * "drag color" is not, although both RGB tables hold the hyphenated "drag-color".
	 */
	public static final String DRAG_BACKGROUND_COLOR_PROPERTY_ID =
		"drag background color";
	public static final String DRAG_FOREGROUND_COLOR_PROPERTY_ID =
		"drag foreground color";

	/**
	 * "end color" maps to END-COLOR in both plain and " variable" form.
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
	 * "fixed-top-items" and "fixed-bottom-items" are both in notNegativeNumericProps.
	 */
	public static final String FIXED_BOTTOM_ITEMS_PROPERTY_ID = "fixed-bottom-items";

	public final static String NOTIFY_MOUSE_PROPERTY_ID = "notify-mouse";

	/**
	 * "max-text" is in notNegativeNumericProps; "max-val" and "min-val" are in none of the numeric
	 * sets.
	 */
	public final static String MAX_TEXT_PROPERTY_ID = "max-text";
	public final static String MAX_VAL_PROPERTY_ID = "max-val";

	public final static String MIN_VAL_PROPERTY_ID = "min-val";

    /**
     * "no F4" keeps an uppercase letter in its text and maps to NO-F4.
     */
    public final static String SYSTEM_MENU_PROPERTY_ID = "system-menu";
    public final static String NO_F4_PROPERTY_ID = "no F4";

	public final static String HAS_CHILDREN_PROPERTY_ID = "has children";
	public final static String FLAT_BUTTONS_PROPERTY_ID = "flat-buttons";

	/**
	 * "scrolling-interval" is not negative numeric, and "panel-index" is in hiddenProps while
	 * still mapping to PANEL-INDEX.
	 */
	public final static String SCROLLING_INTERVAL_PROPERTY_ID = "scrolling-interval";
	public final static String PANEL_INDEX_PROPERTY_ID = "panel-index";

	public final static String HORIZONTAL_ALIGNMENT_PROPERTY_ID = "halignment";

	public final static String SHORT_DATE_PROPERTY_ID = "short date";
	public final static String LONG_DATE_PROPERTY_ID = "long date";

    /**
     * "tab-background-color" and "tab-foreground-color" are composite color keys; "tab-color" is a
     * key of both RGB tables.
     */
    public static final String TAB_BACKGROUND_COLOR_PROPERTY_ID = "tab-background-color";
    public static final String TAB_COLOR_PROPERTY_ID = "tab-color";
    public static final String TAB_BORDER_COLOR_PROPERTY_ID = "tab-border-color";
    public static final String TAB_FOREGROUND_COLOR_PROPERTY_ID = "tab-foreground-color";
    public static final String TAB_BORDER_WIDTH_PROPERTY_ID = "tab-border-width";
    public static final String TAB_FLAT_PROPERTY_ID = "tab-flat";
    /**
     * "sortable columns" maps to SORTABLE-COLUMNS; "filterable columns" has no GUI name.
     */
    public static final String SORTABLE_COLUMNS_PROPERTY_ID = "sortable columns";
    public static final String FILTERABLE_COLUMNS_PROPERTY_ID = "filterable columns";

    /**
     * "spcomponents" is in hiddenProps.
     */
    public static final String SPLIT_PANE_COMPONENT_PROPERTY_ID = "spcomponents";

    /**
     * "tab-delay" is in notNegativeNumericProps.
     */
    public final static String TAB_DELAY_PROPERTY_ID = "tab-delay";

    /**
     * "panel settings" ends with " settings", so isSettingsProperty accepts it, and it is in
     * excludedDefaultProps.
     */
    public static final String PANEL_SETTINGS_PROPERTY_ID = "panel settings";
    public static final String MOUSE_FLAGS_PROPERTY_ID = "mouse flags";
    public final static String NO_MSG_BEFORE_NAVIGATE_PROPERTY_ID = "no-msg-before-navigate";
    /**
     * The export file name and format keys map to EXPORT-FILE-NAME and EXPORT-FILE-FORMAT; "export
     * file open" has no GUI name.
     */
    public static final String EXPORT_FILE_NAME_PROPERTY_ID =
            "export file name";
    public static final String EXPORT_FILE_FORMAT_PROPERTY_ID =
            "export file format";
    public static final String EXPORT_FILE_OPEN_PROPERTY_ID =
            "export file open";

    /**
     * "mouse-wheel-scroll" is in notNegativeNumericProps.
     */
    public static final String MOUSE_WHEEL_SCROLL_PROPERTY_ID = "mouse-wheel-scroll";
    public final static String REQUIRED_PROPERTY_ID = "required";
    public static final String SPINNER_PROPERTY_ID = "spinner";
    public final static String GRAPHICAL_PROPERTY_ID = "graphical";
    public final static String NO_WRAP_PROPERTY_ID = "no-wrap";
    public final static String HORIZONTAL_PROPERTY_ID = "horizontal";
    public final static String INVERTED_PROPERTY_ID = "inverted";

    public final static String NUMERIC_PROPERTY_ID = "numeric";
    public final static String LOWER_PROPERTY_ID = "lower";
    public final static String LEFT_TEXT_PROPERTY_ID = "left-text";
    public final static String LEFT_TEXT_ALIGNMENT_PROPERTY_ID = "left-text-alignment";
    public final static String FLAT_PROPERTY_ID = "flat";
    /**
     * "group" is in notNegativeNumericProps and maps to GROUP.
     */
    public final static String GROUP_PROPERTY_ID = "group";

    public final static String MULTILINE_PROPERTY_ID = "multiline";
    public static final String MARGIN_WIDTH_PROPERTY_ID = "margin width";
    public static final String PERMANENT_PROPERTY_ID = "permanent";
    /**
     * ORIENTATION_PROPERTY_ID and LABEL_ORIENTATION_PROPERTY_ID share the text "orientation", so
     * guiPropertyNames maps both to ORIENTATION through one entry.
     */
    public static final String ORIENTATION_PROPERTY_ID = "orientation";
    
    public static final String SHADING_PROPERTY_ID = "shading";

    public static final String EVENT_LIST_PROPERTY_ID = "event list";
    public static final String FILE_NAME_PROPERTY_ID = "file-name";
    public static final String FILTER_TYPE_PROPERTY_ID = "filter-type";
    public static final String FORMAT_STRING_PROPERTY_ID = "format-string";
    public static final String HEADER_ALIGN_PROPERTY_ID = "header-align";
    /**
     * "headerComponent" is camel case, unlike the other keys, and is in hiddenProps.
     */
    public static final String HEADER_COMPONENT_PROPERTY_ID = "headerComponent";
    public static final String HEAVY_PROPERTY_ID = "heavy";
    public static final String HIDDEN_DATA_PROPERTY_ID = "hidden data";
    public static final String ILLEGAL_DATE_VALUE_PROPERTY_ID = "illegal-date-value";
    /**
     * "item settings" ends with " settings" and is in excludedDefaultProps.
     */
    public static final String ITEM_SETTINGS_PROPERTY_ID = "item settings";
    public static final String JS_NAME_PROPERTY_ID = "js-name";
    public static final String LABEL_OFFSET_PROPERTY_ID = "label-offset";
    public static final String LAST_ROW_PROPERTY_ID = "last-row";
    public static final String LEFT_PROPERTY_ID = "left";
    public static final String LM_ON_COLUMNS_PROPERTY_ID = "lm-on-columns";
    public static final String LOCK_PROPERTY_ID = "lock";
    /**
     * "lod-threshold" is in notNegativeNumericProps.
     */
    public static final String LOD_THRESHOLD_PROPERTY_ID = "lod-threshold";
    /**
     * "main menu" ends with " menu", so the private isMenuProperty accepts it and
     * isHiddenDefaultProperty is true for it.
     */
    public static final String MAIN_MENU_PROPERTY_ID = "main menu";

    // cell measuring settings
    public static final String MEASURING_CONTROL_PROPERTY_ID = "cell measuring control";
    public static final String MEASURING_FONT_PROPERTY_ID = "cell measuring font";
    public static final String MEASURING_STYLE_PROPERTY_ID = "cell measuring style";

    public static final String MOVEABLE_PROPERTY_ID = "moveable";
    public static final String NO_AUTO_DEFAULT_PROPERTY_ID = "no-auto-default";
    public static final String NO_CELL_DRAG_PROPERTY_ID = "no-cell-drag";
    public static final String ON_HEADER_PROPERTY_ID = "on-header";
    /**
     * "pixel line settings" is in excludedDefaultProps and passes isSettingsProperty by its
     * ending.
     */
    public static final String PIXEL_LINE_SETTINGS_PROPERTY_ID = "pixel line settings";
    public static final String PROTECTION_PROPERTY_ID = "protection";
    public static final String READ_ONLY_PROPERTY_ID = "read-only";
    public static final String RELATIVE_OFFSET_PROPERTY_ID = "relative-offset";
    public static final String RIGHT_ALIGN_PROPERTY_ID = "right align";
    public static final String RIGHT_PROPERTY_ID = "right";
    /**
     * "row color patterns" passes isSettingsProperty by name, since it has no " settings" ending,
     * is in excludedDefaultProps and maps to the singular ROW-COLOR-PATTERN.
     */
    public static final String ROW_COLOR_PATTERNS_PROPERTY_ID = "row color patterns";
    /**
     * "row dividers" is in notNegativeNumericProps and "row index" is in positiveNumericProps.
     */
    public static final String ROW_DIVIDERS_PROPERTY_ID = "row dividers";
    public static final String ROW_HEADINGS_PROPERTY_ID = "row headings";
    public static final String ROW_INDEX_PROPERTY_ID = "row index";
    public static final String SECURE_PROPERTY_ID = "secure";
    public static final String SEPARATOR_PROPERTY_ID = "separator";
    public static final String SORT_ORDER_PROPERTY_ID = "sort order";
    /**
     * "sort-type" maps to the plural SORT-TYPES.
     */
    public static final String SORT_TYPE_PROPERTY_ID = "sort-type";
    /**
     * "statusbar" is in hiddenProps.
     */
    public static final String STATUSBAR_PROPERTY_ID = "statusbar";

	//---------------------------------------------
	// Property Ids
	//---------------------------------------------

	public static final String _3D_PROPERTY_ID                 = "3d";
	/**
	 * "3D Style" is mixed case, while "3d" above is lowercase.
	 */
	public static final String _3D_STYLE_PROPERTY_ID           = "3D Style";


	/**
	 * Pixel forms of the position and size keys. "column pixels", "line pixels", "lines pixels"
	 * and "size pixels" are what isBoundPixelsProperty accepts; "screen column pixels" and "screen
	 * line pixels" are only in excludedDefaultProps.
	 */
	public static final String COLUMN_PIX_PROPERTY_ID          = "column pixels";
	public static final String LINES_PIX_PROPERTY_ID           = "lines pixels";
	public static final String LINE_PIX_PROPERTY_ID            = "line pixels";
	public static final String SCREEN_COLUMN_PIX_PROPERTY_ID   = "screen column pixels";
	public static final String SCREEN_LINE_PIX_PROPERTY_ID     = "screen line pixels";
	public static final String SIZE_PIX_PROPERTY_ID            = "size pixels";
	/**
	 * "item-height pixels" is in notNegativeNumericProps, as is "item-height".
	 */
	public static final String ITEM_HEIGHT_PIX_PROPERTY_ID     = "item-height pixels";

	/**
	 * "page" is in hiddenProps and maps to PAGE.
	 */
	public static final String TAB_PAGE_PROPERTY_ID                 = "page";
	public static final String TAB_ROLLOVER_COLOR_PROPERTY_ID       = "tab-rollover-color";
	public static final String TAB_WIDTH_PROPERTY_ID                = "tab-width";
	
	public static final String TEMPORARY_PROPERTY_ID           = "temporary";
	/**
	 * "termination-value" is in notNegativeNumericProps.
	 */
	public static final String TERMINATION_VALUE_PROPERTY_ID   = "termination-value";
	public static final String TEXT_NOROTATE_PROPERTY_ID       = "text-norotate";
	public static final String TEXT_ORIENTATION_PROPERTY_ID    = "text-orientation";
	/**
	 * Ends with "picture", so isPictureProperty accepts "text picture".
	 */
	public static final String TEXT_PICTURE_PROPERTY_ID        = "text picture";
	public static final String TEXT_PROPERTY_ID                = "text";
	public static final String TEXT_WRAPPING_PROPERTY_ID       = "text-wrapping";
	/**
	 * The constant name says TILED but the text is "tiles headings", which maps to TILES-HEADINGS.
	 */
	public static final String TILED_HEADINGS_PROPERTY_ID      = "tiles headings";
	public static final String TIME_PROPERTY_ID                = "time";
	public static final String TITLE_BAR_PROPERTY_ID           = "title-bar";
	public static final String TITLE_POSITION_PROPERTY_ID      = "title-position";
	/**
	 * "title" is the key getDefaultProperty returns for the screen section, buttons, check boxes,
	 * labels, frames and pages.
	 */
	public static final String TITLE_PROPERTY_ID               = "title";
	/**
	 * "toolbar-handle" ends with "handle", so it is a handle and variable key, and it is the
	 * default property of SWING_TOOLBAR.
	 */
	public static final String TOOLBAR_HANDLE_PROPERTY_ID      = "toolbar-handle";
	/**
	 * "toolbar" is in hiddenProps.
	 */
	public static final String TOOLBAR_PROPERTY_ID             = "toolbar";
	public static final String TOOLTIP_TEXT_PICTURE_PROPERTY_ID = "tooltip-text picture";
	/**
	 * "title picture" maps to TITLE, the same GUI name as "title".
	 */
	public static final String TITLE_PICTURE_PROPERTY_ID       = "title picture";
	public static final String TOOLTIP_TEXT_PROPERTY_ID        = "tooltip-text";
	public static final String TOP_PROPERTY_ID                 = "top";
	public static final String TRACK_THUMB_PROPERTY_ID         = "track-thumb";
	public static final String TRAILING_SHIFT_PROPERTY_ID      = "trailing shift";
	public static final String TRANSPARENT_COLOR_PROPERTY_ID   = "transparent color";
	public static final String TRANSPARENT_PROPERTY_ID         = "transparent";
	/**
	 * "tree item settings" is in excludedDefaultProps and passes isSettingsProperty.
	 */
	public static final String TREE_ITEM_SETTINGS_PROPERTY_ID  = "tree item settings";
	public static final String TAB_ORIENTATION_PROPERTY_ID     = "tab orientation";
	public static final String UNDECORATED_PROPERTY_ID         = "undecorated";
	public static final String UNIT_PROPERTY_ID                = "unit";
	public static final String UNSORTED_PROPERTY_ID            = "unsorted";
	public static final String UPON_LEAF_PROPERTY_ID           = "upon-leaf";
	/**
	 * UPON_PROPERTY_ID holds "upon-mdi-parent", while its variable form further down is "upon
	 * variable", which isHandleProperty lists by name.
	 */
	public static final String UPON_PROPERTY_ID                = "upon-mdi-parent";
	public static final String UPPER_PROPERTY_ID               = "upper";
	public static final String USE_ALT_PROPERTY_ID             = "use ALT";
	public static final String USE_RETURN_PROPERTY_ID          = "use RETURN";
	public static final String USE_TAB_PROPERTY_ID             = "use TAB";
	public static final String USER_GRAY_PROPERTY_ID           = "user gray";
	public static final String USER_WHITE_PROPERTY_ID          = "user white";
	public static final String VALIDATION_ERRMSG_PROPERTY_ID   = "val_errmsg";
	public static final String VALIDATION_OPTS_PROPERTY_ID     = "val_opts";
	public static final String VALIDATION_REGEXP_PROPERTY_ID   = "val_regexp";
	/**
	 * "value multiple", "value picture", "value container" and "value container item" all map to
	 * VALUE, like "value".
	 */
	public static final String VALUE_MULTIPLE_PROPERTY_ID      = "value multiple";
	public static final String VALUE_PROPERTY_ID               = "value";
	/**
	 * "value container" is in excludedDefaultProps and isVariableProperty names it, while "value
	 * container item" is hidden.
	 */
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
	/**
	 * The "v-" keys are the hidden forms of the variable attributes, for example "v-redefines" is
	 * in hiddenProps while "redefines" is not.
	 */
	public static final String V_ALIAS_PROPERTY_ID             = "v-alias";
	public static final String V_BLANK_PROPERTY_ID             = "v-blank";
	public static final String V_BLANK_WHEN_ZERO_PROPERTY_ID   = "blank when zero";
	/**
	 * "children" is in hiddenProps.
	 */
	public static final String V_CHILDREN_PROPERTY_ID          = "children";
	/**
	 * The text is "className"; hiddenProps holds "class", a different key.
	 */
	public static final String V_CLASSNAME_PROPERTY_ID         = "className";
	/**
	 * The copy entry, file and path keys are in readOnlyProps, while "copy-file-options" is
	 * hidden.
	 */
	public static final String V_COPY_ENTRY_PROPERTY_ID        = "copy-entry";
	public static final String V_COPY_FILE_OPTIONS_PROPERTY_ID = "copy-file-options";
	public static final String V_COPY_FILE_PROPERTY_ID         = "copy-file";
	public static final String V_COPY_PATH_PROPERTY_ID         = "copy-path";
	public static final String V_DEFAULT_VALUE_PROPERTY_ID     = "v-default-value";
	/**
	 * V_EXTERNAL2 holds "v-external", which is hidden, and V_EXTERNAL holds "external", which is
	 * not.
	 */
	public static final String V_EXTERNAL2_PROPERTY_ID         = "v-external";
	public static final String V_EXTERNAL_PROPERTY_ID          = "external";
	public static final String V_FALSE_VALUE_PROPERTY_ID       = "false value";
	public static final String V_FIXED_PROPERTY_ID             = "v-fixed";
	public static final String V_IDENTIFIED_BY_PROPERTY_ID     = "identified by";
	public static final String V_INDEX_PROPERTY_ID             = "v-index";
	/**
	 * "inLocal", "inThreadLocal" and "inLinkage" are in hiddenProps.
	 */
	public static final String V_IN_LOCAL_PROPERTY_ID          = "inLocal";
	public static final String V_JUSTIFIED2_PROPERTY_ID        = "v-justified";
	public static final String V_JUSTIFIED_PROPERTY_ID         = "justified";
	public static final String V_LEVEL_PROPERTY_ID             = "level";
	public static final String V_LIST_INDEX_PROPERTY_ID        = "v-list-index";
	public static final String V_MAX_PROPERTY_ID               = "v-max";
	public static final String V_MIN_PROPERTY_ID               = "v-min";
	/**
	 * V_NAME_PROPERTY_ID has the same text "name" as NAME_PROPERTY_ID, so any lookup by string
	 * treats them as one key.
	 */
	public static final String V_NAME_PROPERTY_ID              = "name";
	public static final String V_OCCURS2_PROPERTY_ID           = "v-occurs";
	public static final String V_OCCURS_PROPERTY_ID            = "occurs";
	/**
	 * V_PICTURE_PROPERTY_ID has the same text "picture" as PICTURE_PROPERTY_ID.
	 */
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
	 * V_VALUE_PROPERTY_ID has the same text "value" as VALUE_PROPERTY_ID.
	 */
	public static final String V_VALUE_PROPERTY_ID             = "value";
	public static final String V_COMMENT_PROPERTY_ID              = "comment";
	public static final String WRAP_PROPERTY_ID                = "wrap";
	public static final String V_IN_TH_LOCAL_PROPERTY_ID            = "inThreadLocal";
	public static final String V_IN_LINKAGE_PROPERTY_ID             = "inLinkage";

	public static final String WEEKDAY_FOREGROUND_PROPERTY_ID  = "weekday foreground";

	public static final String WEEK_OF_YEAR_VISIBLE_PROPERTY_ID = "week of year visible";

	/**
	 * "width" is in notNegativeNumericProps and is the default property of SWING_BAR.
	 */
	public static final String WIDTH_IN_CELLS_PROPERTY_ID      = "width-in-cells";
	public static final String WIDTH_PROPERTY_ID               = "width";
	public static final String WINDOW_HANDLE_PROPERTY_ID       = "window-handle";
	public static final String WINDOW_TYPE_PROPERTY_ID         = "window type";
	public static final String XFD_ATTRIBUTES_PROPERTY_ID      = "xfdattrs";

	/**
	 * "x" and "y" are both in notNegativeNumericProps.
	 */
	public static final String X_PROPERTY_ID                   = "x";
	public static final String Y_PROPERTY_ID                   = "y";

	/**
	 * Variable forms of the keys above: each is its plain key followed by " variable", which is
	 * what makes isVariableProperty true, and where guiPropertyNames has the plain key it also
	 * maps the variable form to the same GUI name.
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
	public static final String CELL_COLUMNS_SPAN_VAR_PROPERTY_ID      =    "columns span variable";
	public static final String CELL_ENTRY_BACKGROUND_COLOR_VAR_PROPERTY_ID = "cell-entry background color variable";
	public static final String CELL_ENTRY_COLOR_VAR_PROPERTY_ID           =  "cell-entry color variable";
	public static final String CELL_ENTRY_FOREGROUND_COLOR_VAR_PROPERTY_ID= "cell-entry foreground color variable";
	public static final String CELL_HEIGHT_VAR_PROPERTY_ID                =   "cell-height variable";
	public static final String CELL_ROWS_SPAN_VAR_PROPERTY_ID             =   "rows span variable";
	public static final String CELL_SELECTED_BACKGROUND_COLOR_VAR_PROPERTY_ID = "cell_sel_b_col variable";
	public static final String CELL_SELECTED_COLOR_VAR_PROPERTY_ID          = "cell_sel_col variable";
	public static final String CELL_SELECTED_FOREGROUND_COLOR_VAR_PROPERTY_ID = "cell_sel_f_col variable";
	public static final String CELL_WIDTH_VAR_PROPERTY_ID                    = "cell-width variable";
	public static final String CHECKLIST_SELECTION_MODE_VAR_PROPERTY_ID   =		"ckl-selection-mode variable";      
	public static final String CHECK_OFF_VALUE_VAR_PROPERTY_ID           = 	    "check-off-value variable";
	public static final String CHECK_ON_VALUE_VAR_PROPERTY_ID             =             "check-on-value variable";
	/**
	 * CHIPS_BORDER_WIDTH_VAR_PROPERTY and CHIPS_BORDER_WIDTH_VAR_PROPERTY_ID further down hold the
	 * same text "c-brd-w variable".
	 */
	public static final String CHIPS_BORDER_WIDTH_VAR_PROPERTY           =           "c-brd-w variable";
	public static final String CHIPS_RADIUS_VAR_PROPERTY_ID               =          "chips-radius variable";
	public static final String CHIPS_ROLLOVER_BORDER_WIDTH_VAR_PROPERTY_ID   =    "c-roll-brd-w variable";
	public static final String CHIPS_BORDER_WIDTH_VAR_PROPERTY_ID            =    "c-brd-w variable";
	public static final String CLSID_VAR_PROPERTY_ID                          =   "CLSID variable";
	public static final String COLOR_VAR_PROPERTY_ID                           =  "color variable";
	/**
	 * The variable form follows the key text "row heading line height", not the constant name.
	 */
	public static final String COLUMN_HEADINGS_HEIGHT_VAR_PROPERTY_ID        =  "row heading line height variable";
	public static final String COLUMN_SELECTED_BACKGROUND_COLOR_VAR_PROPERTY_ID= "col_sel_b_col variable";
	public static final String COLUMN_SELECTED_COLOR_VAR_PROPERTY_ID         =  "col_sel_col variable";
	public static final String COLUMN_SELECTED_FOREGROUND_COLOR_VAR_PROPERTY_ID= "col_sel_f_col variable";
	public static final String COLUMN_VAR_PROPERTY_ID                         =     "column variable";
	public static final String CSS_BASE_STYLE_NAME_VAR_PROPERTY_ID            = "css-base-style-name variable";
	public static final String CSS_FILE_VAR_PROPERTY_ID                      =      "css-file variable";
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
	 * Variable forms of both exception-value keys; only the plain "exception-value" one has a GUI
	 * name among the two variable forms.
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
    /**
     * "hidden data variable" maps to HIDDEN-DATA like its plain form.
     */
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
     * Exception keys exist here for the cmd- events, the ntf- events and "other"; each ends with "
     * exception", and guiPropertyNames maps most of them to the same name as the matching event
     * key.
     */
    public static final String CMD_CLICKED_EXCEPTION_ID = "cmd-clicked exception"; //$NON-NLS-1$
    public static final String CMD_CLOSE_EXCEPTION_ID = "cmd-close exception"; //$NON-NLS-1$
    public static final String CMD_DBLCLICK_EXCEPTION_ID = "cmd-dblclick exception"; //$NON-NLS-1$
    public static final String CMD_GOTO_EXCEPTION_ID = "cmd-goto exception"; //$NON-NLS-1$
    public static final String CMD_HELP_EXCEPTION_ID = "cmd-help exception"; //$NON-NLS-1$
    public static final String CMD_TABCHANGED_EXCEPTION_ID = "cmd-tabchanged exception"; //$NON-NLS-1$
    public static final String NTF_CHANGED_EXCEPTION_ID = "ntf-changed exception"; //$NON-NLS-1$
    public static final String NTF_IWC_EVENT_EXCEPTION_ID = "ntf-iwc-event exception"; //$NON-NLS-1$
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
     * Exception counterpart of "other event"; getOtherEventCode writes the "when other" branch for
     * both.
     */
    public static final String OTHER_EXCEPTION_ID = "other exception"; //$NON-NLS-1$

    // PROCEDURES

    public static final String AFTER_PROCEDURE_ID = "After procedure"; //$NON-NLS-1$
    /**
     * Procedure keys start with a capital letter and are all in procedureProps; all but the Event
     * and Exception procedure keys are also in paragraphProps.
     */
    public static final String AFTER_PROCEDURE_THRU_ID = "After procedure thru"; //$NON-NLS-1$
    /**
     * The key text is "Initialization Routine"; getDefaultParagraphName gives it the suffix
     * "bean-init".
     */
    public static final String BEAN_INIT_PARAGRAPH_ID = "Initialization Routine"; //$NON-NLS-1$
    public static final String BEFORE_PROCEDURE_ID = "Before procedure"; //$NON-NLS-1$
    public static final String BEFORE_PROCEDURE_THRU_ID = "Before procedure thru"; //$NON-NLS-1$
    /**
     * "Event procedure" and "Exception procedure" are in procedureProps only; neither ends with "
     * event" or " exception", so isParagraphProperty is false for them.
     */
    public static final String EVENT_PROCEDURE_ID = "Event procedure"; //$NON-NLS-1$
    public static final String EXCEPTION_PROCEDURE_ID = "Exception procedure"; //$NON-NLS-1$

	
	/**
	 * Keys of the separate background and foreground color properties, answered by
	 * isPartOfColorProperty.
	 */
	private static final Set<String> compositeColorProps = new HashSet<String>();
	/**
	 * Maps a hyphenated color key to its foreground key; getRGBColorCode uses it, with the
	 * background table, only when one color value carries both an RGB background and an RGB
	 * foreground.
	 */
	private static final Map<String, String> foregroundRgbColorTable = new HashMap<String, String>();
	/**
	 * Background twin of the table above, keyed by the same hyphenated names.
	 */
	private static final Map<String, String> backgroundRgbColorTable = new HashMap<String, String>();
	/**
	 * Keys whose values belong above zero, answered by isPositiveNumericProperty; the report keys
	 * are added from ReportConstants.
	 */
	private static final Set<String> positiveNumericProps = new HashSet<String>();
	/**
	 * Keys whose values may be zero but not negative, answered by isNotNegativeNumericProperty.
	 */
	private static final Set<String> notNegativeNumericProps = new HashSet<String>();
	/**
	 * Keys holding percentages, answered by isPercentageProperty.
	 */
	private static final Set<String> percentageProps = new HashSet<String>();
	/**
	 * Keys kept out of view, answered by isHiddenProperty and also part of
	 * isHiddenDefaultProperty.
	 */
	private static final Set<String> hiddenProps = new HashSet<String>();
	/**
	 * Keys that isHiddenDefaultProperty skips although they are not hidden in general, such as
	 * "id", "name" and the settings lists.
	 */
	private static final Set<String> excludedDefaultProps = new HashSet<String>();
	/**
	 * Keys of paragraph properties other than the event and exception keys, which
	 * isParagraphProperty finds by suffix.
	 */
	private static final Set<String> paragraphProps = new HashSet<String>();
	/**
	 * Keys answered by isProcedureProperty; the report keys are added from ReportConstants.
	 */
	private static final Set<String> procedureProps = new HashSet<String>();
	/**
	 * Keys answered by isReadOnlyProperty.
	 */
	private static final Set<String> readOnlyProps = new HashSet<String>();

	/**
	 * Filled in the static initializer from the keys of screenDesignerTypes after all puts, so it
	 * lists the designer type names in insertion order, starting with "Screen".
	 */
	public static final String[] screenNames;
	/**
	 * Insertion-ordered map from designer type name to class: screenNames copies its keys, and
	 * getScreenTargets creates one instance of each value in this order.
	 */
	@SuppressWarnings("rawtypes")
	private static final LinkedHashMap<String, Class> screenDesignerTypes = new LinkedHashMap<String, Class>();
	
	/**
	 * Maps property, event and exception keys to uppercase GUI attribute names; read only by
	 * getGuiPropertyName.
	 */
	private static final Map<String, String> guiPropertyNames = new HashMap<String, String>();

	static {
		// Keys here are hyphenated names such as "cell-color", not the spaced or underscore keys
		// declared above, so a caller of getRGBColorCode has to pass names in this form to get a
		// match.
		foregroundRgbColorTable.put("color", "foreground-color");
		foregroundRgbColorTable.put("active-tab-color", "active-tab-foreground-color");
		foregroundRgbColorTable.put("cell-color", "cell-foreground-color");
		foregroundRgbColorTable.put("cell-selected-color", "cell-selected-foreground-color");
		foregroundRgbColorTable.put("chip-color", "chip-foreground-color");
		foregroundRgbColorTable.put("chip-rollover-color", "chip-rollover-foreground-color");
		foregroundRgbColorTable.put("column-color", "column-foreground-color");
		foregroundRgbColorTable.put("column-selected-color", "column-selected-foreground-color");
		foregroundRgbColorTable.put("cursor-color", "cursor-foreground-color");
		foregroundRgbColorTable.put("disabled-color", "disabled-foreground-color");
		foregroundRgbColorTable.put("drag-color", "drag-foreground-color");
		foregroundRgbColorTable.put("heading-color", "heading-foreground-color");
		foregroundRgbColorTable.put("heading-cursor-color", "heading-cursor-foreground-color");
		foregroundRgbColorTable.put("heading-rollover-color", "heading-rollover-foreground-color");
		foregroundRgbColorTable.put("item-color", "item-foreground-color");
		foregroundRgbColorTable.put("region-color", "region-foreground-color");
		foregroundRgbColorTable.put("rollover-color", "rollover-foreground-color");
		foregroundRgbColorTable.put("row-color", "row-foreground-color");
		foregroundRgbColorTable.put("row-color-pattern", "row-foreground-color-pattern");
		foregroundRgbColorTable.put("row-cursor-color", "row-cursor-foreground-color");
		foregroundRgbColorTable.put("row-rollover-color", "row-rollover-foreground-color");
		foregroundRgbColorTable.put("row-selected-color", "row-selected-foreground-color");
		foregroundRgbColorTable.put("selection-color", "selection-foreground-color");
		foregroundRgbColorTable.put("tab-color", "tab-foreground-color");
		// Same keys as the foreground table, so each hyphenated color key has both halves
		// available.
		backgroundRgbColorTable.put("color", "background-color");
		backgroundRgbColorTable.put("active-tab-color", "active-tab-background-color");
		backgroundRgbColorTable.put("cell-color", "cell-background-color");
		backgroundRgbColorTable.put("cell-selected-color", "cell-selected-background-color");
		backgroundRgbColorTable.put("chip-color", "chip-background-color");
		backgroundRgbColorTable.put("chip-rollover-color", "chip-rollover-background-color");
		backgroundRgbColorTable.put("column-color", "column-background-color");
		backgroundRgbColorTable.put("column-selected-color", "column-selected-background-color");
		backgroundRgbColorTable.put("cursor-color", "cursor-background-color");
		backgroundRgbColorTable.put("disabled-color", "disabled-background-color");
		backgroundRgbColorTable.put("drag-color", "drag-background-color");
		backgroundRgbColorTable.put("heading-color", "heading-background-color");
		backgroundRgbColorTable.put("heading-cursor-color", "heading-cursor-background-color");
		backgroundRgbColorTable.put("heading-rollover-color", "heading-rollover-background-color");
		backgroundRgbColorTable.put("item-color", "item-background-color");
		backgroundRgbColorTable.put("region-color", "region-background-color");
		backgroundRgbColorTable.put("rollover-color", "rollover-background-color");
		backgroundRgbColorTable.put("row-color", "row-background-color");
		backgroundRgbColorTable.put("row-color-pattern", "row-background-color-pattern");
		backgroundRgbColorTable.put("row-cursor-color", "row-cursor-background-color");
		backgroundRgbColorTable.put("row-rollover-color", "row-rollover-background-color");
		backgroundRgbColorTable.put("row-selected-color", "row-selected-background-color");
		backgroundRgbColorTable.put("selection-color", "selection-background-color");
		backgroundRgbColorTable.put("tab-color", "tab-background-color");
			
		// Thirty-six keys: each background and foreground pair of the color properties, in the
		// spelling used by the key constants.
		compositeColorProps.add("background-color");
		compositeColorProps.add("foreground-color");
		compositeColorProps.add("active-tab-background-color");
		compositeColorProps.add("active-tab-foreground-color");
		compositeColorProps.add("cell-entry background color");
		compositeColorProps.add("cell-entry foreground color"); 
		compositeColorProps.add("cell_sel_b_col");
		compositeColorProps.add("cell_sel_f_col");
		compositeColorProps.add("col_sel_b_col");
		compositeColorProps.add("col_sel_f_col");
		compositeColorProps.add("cursor background color");
		compositeColorProps.add("cursor foreground color");
		compositeColorProps.add("disabled-background-color");
		compositeColorProps.add("disabled-foreground-color");
		compositeColorProps.add("drag background color");
		compositeColorProps.add("drag foreground color");
		compositeColorProps.add("heading background color");
		compositeColorProps.add("heading foreground color");
		compositeColorProps.add("heading cursor background color");
		compositeColorProps.add("heading cursor foreground color");
		compositeColorProps.add("heading rollover-background-color");
		compositeColorProps.add("heading rollover-foreground-color");
		compositeColorProps.add("region background color");
		compositeColorProps.add("region foreground color");
		compositeColorProps.add("rollover-background-color");
		compositeColorProps.add("rollover-foreground-color");
		compositeColorProps.add("row cursor background color");
		compositeColorProps.add("row cursor foreground color");
		compositeColorProps.add("row rollover background color");
		compositeColorProps.add("row rollover foreground color");
		compositeColorProps.add("row_sel_b_col");
		compositeColorProps.add("row_sel_f_col");
		compositeColorProps.add("sel_b_color");
		compositeColorProps.add("sel_f_color");
		compositeColorProps.add("tab-background-color");
		compositeColorProps.add("tab-foreground-color");
		
		// Positive numeric keys, including the span, cell size, line, size and tab order keys.
		positiveNumericProps.add("columns span");
		positiveNumericProps.add("cell-height");
		positiveNumericProps.add("rows span");
		positiveNumericProps.add("cell-width");
		positiveNumericProps.add("row heading line height");
		positiveNumericProps.add("column pixels");
		positiveNumericProps.add("line pixels");
		positiveNumericProps.add("lines pixels");
		positiveNumericProps.add("lines");
		positiveNumericProps.add("proposal delay");
		positiveNumericProps.add("prop_aft_digits");
		positiveNumericProps.add("row index");
		positiveNumericProps.add("size pixels");
		positiveNumericProps.add("size");
		positiveNumericProps.add("tab order");
		positiveNumericProps.add("visible proposal count");
		// The report keys are added after the screen keys; being a set, a key listed in both
		// places appears once.
		positiveNumericProps.addAll(ReportConstants.getPositiveNumericProperties());
		
		// Not-negative numeric keys, including the bitmap index keys, cursor positions, sizes and
		// coordinates.
		notNegativeNumericProps.add("autodecimal");
		notNegativeNumericProps.add("bitmap-disabled");
		notNegativeNumericProps.add("bitmap-disabled-selected");
		notNegativeNumericProps.add("bitmap end");
		notNegativeNumericProps.add("bitmap-number");
		notNegativeNumericProps.add("bitmap-pressed");
		notNegativeNumericProps.add("bitmap-rollover");
		notNegativeNumericProps.add("bitmap-rollover-selected");
		notNegativeNumericProps.add("bitmap-selected");
		notNegativeNumericProps.add("bitmap start");
		notNegativeNumericProps.add("bitmap timer");
		notNegativeNumericProps.add("bitmap trailing disabled");
		notNegativeNumericProps.add("bitmap trailing number");
		notNegativeNumericProps.add("bitmap-trailing-rollover");
		notNegativeNumericProps.add("bitmap-width");
		notNegativeNumericProps.add("c-brd-w");
		notNegativeNumericProps.add("c-roll-brd-w");
		notNegativeNumericProps.add("cursor-col");
		notNegativeNumericProps.add("cursor-row");
		notNegativeNumericProps.add("cursor X");
		notNegativeNumericProps.add("cursor Y");
		notNegativeNumericProps.add("data column");
		notNegativeNumericProps.add("display column");
		notNegativeNumericProps.add("divider");
		notNegativeNumericProps.add("exception-value");
		notNegativeNumericProps.add("exception-value-2");
		notNegativeNumericProps.add("fixed-bottom-items");
		notNegativeNumericProps.add("fixed-top-items");
		notNegativeNumericProps.add("group");
		notNegativeNumericProps.add("help-id");
		notNegativeNumericProps.add("id");
		notNegativeNumericProps.add("item-height pixels");
		notNegativeNumericProps.add("item-height");
		notNegativeNumericProps.add("labels increment");
		notNegativeNumericProps.add("lod-threshold");
		notNegativeNumericProps.add("major tick spacing");
		notNegativeNumericProps.add("max-height");
		notNegativeNumericProps.add("max-lines");
		notNegativeNumericProps.add("max-text");
		notNegativeNumericProps.add("max-width");
		notNegativeNumericProps.add("maxday characters");
		notNegativeNumericProps.add("min-height");
		notNegativeNumericProps.add("min-width");
		notNegativeNumericProps.add("minor tick spacing");
		notNegativeNumericProps.add("mouse-wheel-scroll");
		notNegativeNumericProps.add("notify-change delay");
		notNegativeNumericProps.add("num col headings");
		notNegativeNumericProps.add("num columns");
		notNegativeNumericProps.add("page size");
		notNegativeNumericProps.add("row dividers");
		notNegativeNumericProps.add("screen index");
		notNegativeNumericProps.add("screen-occurs");
		notNegativeNumericProps.add("scroll-visible-items");
		notNegativeNumericProps.add("scrolling-interval");
		notNegativeNumericProps.add("selection-start-col");
		notNegativeNumericProps.add("selection-start");
		notNegativeNumericProps.add("selection-start-row");
		notNegativeNumericProps.add("separation");
		notNegativeNumericProps.add("tab-delay");
		notNegativeNumericProps.add("termination-value");
		notNegativeNumericProps.add("virtual width");
		notNegativeNumericProps.add("width");
		notNegativeNumericProps.add("x");
		notNegativeNumericProps.add("y");
		notNegativeNumericProps.add("divider size");
		
		// Percentage keys, including the divider locations, "fill percent", "chips-radius" and
		// "vpadding".
		percentageProps.add("vpadding");
		percentageProps.add("chips-radius");
		percentageProps.add("fill percent");
		percentageProps.add("divider location");
		percentageProps.add("min divider location");
		percentageProps.add("max divider location");
		
		// Hidden keys, including containment keys such as "component" and "page" and the "v-"
		// attribute forms.
		hiddenProps.add("component");
		hiddenProps.add("spcomponents");
		hiddenProps.add("toolbar");
		hiddenProps.add("page");
		hiddenProps.add("headerComponent");
		hiddenProps.add("statusbar");
		hiddenProps.add("menu");
		hiddenProps.add("column picture");
		hiddenProps.add("copy resource");
		hiddenProps.add("value container item");
		hiddenProps.add("panel-index");
		hiddenProps.add("screen-prefix");
		// "fonts", "images" and "class" have no key constants in this class; they are listed here
		// by text only.
		hiddenProps.add("fonts");
		hiddenProps.add("images");
		hiddenProps.add("class");
		hiddenProps.add("children");
		hiddenProps.add("inLinkage");
		hiddenProps.add("inLocal");
		hiddenProps.add("inThreadLocal");
		hiddenProps.add("v-raw-picture");
		hiddenProps.add("v-alias");
		hiddenProps.add("v-raw-min");
		hiddenProps.add("v-raw-max");
		hiddenProps.add("v-default-value");
		hiddenProps.add("v-blank");
		hiddenProps.add("v-type");
		hiddenProps.add("v-special");
		hiddenProps.add("v-external");
		hiddenProps.add("v-redefines");
		hiddenProps.add("v-occurs");
		hiddenProps.add("v-fixed");
		hiddenProps.add("v-list-index");
		hiddenProps.add("v-min");
		hiddenProps.add("v-max");
		hiddenProps.add("v-size");
		hiddenProps.add("v-synchronized");
		hiddenProps.add("v-justified");
		hiddenProps.add("v-index");
		hiddenProps.add("copy-file-options");
		// Report hidden keys are merged in after the screen keys.
		hiddenProps.addAll(ReportConstants.getHiddenProperties());
		
		// Keys excluded from defaults, such as the settings lists, identity keys and position
		// keys.
		excludedDefaultProps.add("cell settings");
		excludedDefaultProps.add("row settings");
		excludedDefaultProps.add("column settings");
		excludedDefaultProps.add("panel settings");
		excludedDefaultProps.add("pixel line settings");
		excludedDefaultProps.add("item settings");
		excludedDefaultProps.add("row color patterns");
		excludedDefaultProps.add("tree item settings");
		excludedDefaultProps.add("bitmap");
		excludedDefaultProps.add("id");
		excludedDefaultProps.add("key");
		excludedDefaultProps.add("window type");
		excludedDefaultProps.add("line");
		excludedDefaultProps.add("column");
		excludedDefaultProps.add("line pixels");
		excludedDefaultProps.add("column pixels");
		excludedDefaultProps.add("screen line pixels");
		excludedDefaultProps.add("screen column pixels");
		excludedDefaultProps.add("name");
		excludedDefaultProps.add("tab order");
		excludedDefaultProps.add("value container");
		excludedDefaultProps.add("init parameters");
		
		// Paragraph keys; "Event procedure" and "Exception procedure" are not among them.
		paragraphProps.add("Initialization Routine");
		paragraphProps.add("Before Create");
		paragraphProps.add("Before InitData");
		paragraphProps.add("Before procedure");
		paragraphProps.add("Before procedure thru");
		paragraphProps.add("Before Routine");
		paragraphProps.add("After Create");
		paragraphProps.add("After InitData");
		paragraphProps.add("After procedure");
		paragraphProps.add("After procedure thru");
		paragraphProps.add("After Routine");
		paragraphProps.add("Link To");
		paragraphProps.add("Link To 2");
		paragraphProps.add("Before-Tabchg-Display");
		paragraphProps.add("After-Tabchg-Display");
		paragraphProps.add("After EndAccept");
		// Report paragraph keys are merged in from ReportConstants.
		paragraphProps.addAll(ReportConstants.getParagraphProperties());
		
		// The three copy keys are the only screen keys marked read-only.
		readOnlyProps.add("copy-file");
		readOnlyProps.add("copy-entry");
		readOnlyProps.add("copy-path");
		
		// Procedure keys: the paragraph keys above plus "Event procedure" and "Exception
		// procedure".
		procedureProps.add("Before Create");
		procedureProps.add("Before InitData");
		procedureProps.add("Before procedure");
		procedureProps.add("Before procedure thru");
		procedureProps.add("Before Routine");
		procedureProps.add("After Create");
		procedureProps.add("After InitData");
		procedureProps.add("After procedure");
		procedureProps.add("After procedure thru");
		procedureProps.add("After Routine");
		procedureProps.add("Link To");
		procedureProps.add("Link To 2");
		procedureProps.add("Event procedure");
		procedureProps.add("Exception procedure");
      // "Initialization Routine" is listed in both paragraphProps and procedureProps.
      procedureProps.add("Initialization Routine");
		procedureProps.add("Before-Tabchg-Display");
		procedureProps.add("After-Tabchg-Display");
		procedureProps.add("After EndAccept");
		// Report procedure keys are merged in from ReportConstants.
		procedureProps.addAll(ReportConstants.getProcedureProperties());
		
		// getScreenTargets adds each instance that is an AbstractBeanControl to the most recent
		// AbstractBeanWindow instance created before it, so the order of these puts decides which
		// window receives the controls; "Screen" is put first.
		screenDesignerTypes.put("Screen", SwingWindow.class);
		screenDesignerTypes.put("Status-Bar", SwingStatusbar.class);
		screenDesignerTypes.put("Tool-Bar", SwingToolbar.class);
		screenDesignerTypes.put("Ribbon", SwingRibbon.class);
		screenDesignerTypes.put("Bar", SwingBar.class);
		screenDesignerTypes.put("Bitmap", SwingBitmap.class);
		screenDesignerTypes.put("Check-Box", SwingCheckBox.class);
		screenDesignerTypes.put("Chips-Box", SwingChipsBox.class);
		screenDesignerTypes.put("Combo-Box", SwingComboBox.class);
		screenDesignerTypes.put("Date-Entry", SwingDateEntry.class);
		screenDesignerTypes.put("Entry-Field", SwingEntryField.class);
		screenDesignerTypes.put("Frame", SwingFrame.class);
		screenDesignerTypes.put("Grid", SwingGrid.class);
		screenDesignerTypes.put("Iwc-Panel", SwingIWCPanel.class);
		screenDesignerTypes.put("Java-Bean", SwingJavaBean.class);
		screenDesignerTypes.put("Label", SwingLabel.class);
		screenDesignerTypes.put("List-Box", SwingListBox.class);
		screenDesignerTypes.put("List-Box-Checked", SwingCheckListBox.class);
		screenDesignerTypes.put("Push-Button", SwingPushButton.class);
		screenDesignerTypes.put("Radio-Button", SwingRadioButton.class);
		screenDesignerTypes.put("Scroll-Bar", SwingScrollbar.class);
		screenDesignerTypes.put("Slider", SwingSlider.class);
		screenDesignerTypes.put("Tab-Accordion", SwingAccordion.class);
		screenDesignerTypes.put("Tab-Control", SwingTab.class);
		screenDesignerTypes.put("Tree-Table", SwingTreeTable.class);
		screenDesignerTypes.put("Tree-View", SwingTreeView.class);
		screenDesignerTypes.put("Web-Browser", SwingWebBrowser.class);
		screenDesignerTypes.put("Tab-Page", TabPage.class);
		screenDesignerTypes.put("Tree-Item", TreeViewItemSetting.class);
		screenDesignerTypes.put("Menu-Item", MenuItemSetting.class);
		screenDesignerTypes.put("Tree-Table-Cell", TreeTableCellSetting.class);

		// Runs after the last put, so the array holds every designer name; it is not refreshed
		// later.
		screenNames = screenDesignerTypes.keySet().toArray(new String[screenDesignerTypes.size()]);
		
		// Several keys share one GUI name, for example the plain, " variable", " event" and "
		// exception" forms of a property, and the pixel and character forms of a position.
		guiPropertyNames.put("action", "ACTION");
		guiPropertyNames.put("adjustable columns", "ADJUSTABLE-COLUMNS");
		guiPropertyNames.put("adjustable rows", "ADJUSTABLE-ROWS");
		// Both "After procedure" and "After procedure thru" map to "AFTER PROCEDURE", with a space
		// rather than a hyphen.
		guiPropertyNames.put("After procedure", "AFTER PROCEDURE");
		guiPropertyNames.put("After procedure thru", "AFTER PROCEDURE");
		guiPropertyNames.put("alignment", "ALIGNMENT");
		guiPropertyNames.put("alignment", "ALIGNMENT");
		guiPropertyNames.put("allow-container", "ALLOW-CONTAINER");
		guiPropertyNames.put("allow empty", "ALLOW-EMPTY");
		guiPropertyNames.put("alternate", "ALTERNATE");
		// The key "autodecimal" becomes AUTO-DECIMAL, adding a hyphen the key does not have.
		guiPropertyNames.put("autodecimal", "AUTO-DECIMAL");
		guiPropertyNames.put("autodecimal variable", "AUTO-DECIMAL");
		guiPropertyNames.put("auto", "AUTO");
		guiPropertyNames.put("auto-resize", "AUTO-RESIZE");
		guiPropertyNames.put("background-color", "BACKGROUND-COLOR");
		guiPropertyNames.put("background-color variable", "BACKGROUND-COLOR");
		guiPropertyNames.put("Before procedure", "BEFORE PROCEDURE");
		guiPropertyNames.put("Before procedure thru", "BEFORE PROCEDURE");
		guiPropertyNames.put("bitmap-disabled", "BITMAP-DISABLED");
		guiPropertyNames.put("bitmap-disabled-selected", "BITMAP-DISABLED-SELECTED");
		guiPropertyNames.put("bitmap-disabled-selected variable", "BITMAP-DISABLED-SELECTED");
		guiPropertyNames.put("bitmap-disabled variable", "BITMAP-DISABLED");
		guiPropertyNames.put("bitmap end", "BITMAP-END");
		guiPropertyNames.put("bitmap end variable", "BITMAP-END");
		guiPropertyNames.put("bitmap-frame", "BITMAP-FRAME");
		guiPropertyNames.put("bitmap-hint", "BITMAP-HINT");
		guiPropertyNames.put("bitmap-hint variable", "BITMAP-HINT");
		guiPropertyNames.put("bitmap-number", "BITMAP-NUMBER");
		guiPropertyNames.put("bitmap-number variable", "BITMAP-NUMBER");
		guiPropertyNames.put("bitmap-pressed", "BITMAP-PRESSED");
		guiPropertyNames.put("bitmap-pressed variable", "BITMAP-PRESSED");
		guiPropertyNames.put("bitmap", "BITMAP");
		guiPropertyNames.put("bitmap-rollover", "BITMAP-ROLLOVER");
		guiPropertyNames.put("bitmap-rollover-selected", "BITMAP-ROLLOVER-SELECTED");
		guiPropertyNames.put("bitmap-rollover-selected variable", "BITMAP-ROLLOVER-SELECTED");
		guiPropertyNames.put("bitmap-rollover variable", "BITMAP-ROLLOVER");
		guiPropertyNames.put("bitmap-scale", "BITMAP-SCALE");
		guiPropertyNames.put("bitmap-scale variable", "BITMAP-SCALE");
		guiPropertyNames.put("bitmap-selected", "BITMAP-SELECTED");
		guiPropertyNames.put("bitmap-selected variable", "BITMAP-SELECTED");
		guiPropertyNames.put("bitmap-square", "BITMAP-SQUARE");
		guiPropertyNames.put("bitmap start", "BITMAP-START");
		guiPropertyNames.put("bitmap start variable", "BITMAP-START");
		guiPropertyNames.put("bitmap timer", "BITMAP-TIMER");
		guiPropertyNames.put("bitmap timer variable", "BITMAP-TIMER");
		guiPropertyNames.put("bitmap trailing disabled", "BITMAP-TRAILING-DISABLED");
		guiPropertyNames.put("bitmap trailing disabled variable", "BITMAP-TRAILING-DISABLED");
		guiPropertyNames.put("bitmap-trailing-hint", "BITMAP-TRAILING-HINT");
		guiPropertyNames.put("bitmap-trailing-hint variable", "BITMAP-TRAILING-HINT");
		guiPropertyNames.put("bitmap trailing number", "BITMAP-TRAILING-NUMBER");
		guiPropertyNames.put("bitmap trailing number variable", "BITMAP-TRAILING-NUMBER");
		guiPropertyNames.put("bitmap-trailing-rollover", "BITMAP-TRAILING-ROLLOVER");
		guiPropertyNames.put("bitmap-trailing-rollover variable", "BITMAP-TRAILING-ROLLOVER");
		guiPropertyNames.put("bitmap-width", "BITMAP-WIDTH");
		guiPropertyNames.put("bitmap-width variable", "BITMAP-WIDTH");		
		guiPropertyNames.put("border color", "BORDER-COLOR");
		guiPropertyNames.put("border color variable", "BORDER-COLOR");
		guiPropertyNames.put("border", "BORDER");
		guiPropertyNames.put("buttons", "BUTTONS");
		guiPropertyNames.put("calendar font", "CALENDAR-FONT");
		guiPropertyNames.put("cell-entry background color", "CELL-ENTRY-BACKGROUND-COLOR");
		guiPropertyNames.put("cell-entry background color variable", "CELL-ENTRY-BACKGROUND-COLOR");
		guiPropertyNames.put("cell-entry color", "CELL-ENTRY-COLOR");
		guiPropertyNames.put("cell-entry color variable", "CELL-ENTRY-COLOR");
		guiPropertyNames.put("cell-entry foreground color", "CELL-ENTRY-FOREGROUND-COLOR");
		guiPropertyNames.put("cell-entry foreground color variable", "CELL-ENTRY-FOREGROUND-COLOR");
		guiPropertyNames.put("cell_sel_b_col", "CELL-SELECTED-BACKGROUND-COLOR");
		guiPropertyNames.put("cell_sel_b_col variable", "CELL-SELECTED-BACKGROUND-COLOR");
		guiPropertyNames.put("cell_sel_col", "CELL-SELECTED-COLOR");
		guiPropertyNames.put("cell_sel_col variable", "CELL-SELECTED-COLOR");
		guiPropertyNames.put("cell_sel_f_col", "CELL-SELECTED-FOREGROUND-COLOR");
		guiPropertyNames.put("cell_sel_f_col variable", "CELL-SELECTED-FOREGROUND-COLOR");	
		guiPropertyNames.put("centered headings", "CENTERED-HEADINGS");
		// "checked" maps to CHECK-LIST; getWd2UnsupportedControls looks this name up to decide
		// whether the checked list box is supported.
		guiPropertyNames.put("checked", "CHECK-LIST");
		guiPropertyNames.put("ckl-selection-mode", "SELECTION-MODE");
		guiPropertyNames.put("ckl-selection-mode variable", "SELECTION-MODE");
		guiPropertyNames.put("CLSID", "CLSID");
		guiPropertyNames.put("CLSID variable", "CLSID");
		// Each cmd- event and its exception map to the same GUI name, for example "cmd-activate
		// event" and "cmd-activate exception" to CMD-ACTIVATE.
		guiPropertyNames.put("cmd-activate event", "CMD-ACTIVATE");
		guiPropertyNames.put("cmd-activate exception", "CMD-ACTIVATE");
		guiPropertyNames.put("cmd-clicked event", "CMD-CLICKED");
		guiPropertyNames.put("cmd-clicked exception", "CMD-CLICKED");
		guiPropertyNames.put("cmd-dblclick event", "CMD-DBLCLICK");
		guiPropertyNames.put("cmd-dblclick exception", "CMD-DBLCLICK");
		guiPropertyNames.put("cmd-goto event", "CMD-GOTO");
		guiPropertyNames.put("cmd-goto exception", "CMD-GOTO");
		guiPropertyNames.put("cmd-help event", "CMD-HELP");
		guiPropertyNames.put("cmd-help exception", "CMD-HELP");
		guiPropertyNames.put("cmd-tabchanged event", "CMD-TABCHANGED");
		guiPropertyNames.put("cmd-tabchanged exception", "CMD-TABCHANGED");
		// The short "cb-" keys expand to EVENT-LIST and EXCLUDE-EVENT-LIST.
		guiPropertyNames.put("cb-ev-list", "EVENT-LIST");
		guiPropertyNames.put("cb-excl-ev-list", "EXCLUDE-EVENT-LIST");
		guiPropertyNames.put("collapse", "COLLAPSE");
		guiPropertyNames.put("color", "COLOR");
		guiPropertyNames.put("color variable", "COLOR");
		guiPropertyNames.put("row heading line height", "ROW-HEADING-LINE-HEIGHT");
		guiPropertyNames.put("row heading line height variable", "ROW-HEADING-LINE-HEIGHT");
		guiPropertyNames.put("column headings", "COLUMN-HEADINGS");
		guiPropertyNames.put("column headings layout", "COLUMN-HEADINGS-LAYOUT");
		// "column pixels" maps to COLUMN, so the pixel and character forms of a column produce the
		// same attribute.
		guiPropertyNames.put("column pixels", "COLUMN");
		guiPropertyNames.put("column", "COLUMN");
		guiPropertyNames.put("col_sel_b_col", "COLUMN-SELECTED-BACKGROUND-COLOR");
		guiPropertyNames.put("col_sel_b_col variable", "COLUMN-SELECTED-BACKGROUND-COLOR");
		guiPropertyNames.put("col_sel_col", "COLUMN-SELECTED-COLOR");
		guiPropertyNames.put("col_sel_col variable", "COLUMN-SELECTED-COLOR");
		guiPropertyNames.put("col_sel_f_col", "COLUMN-SELECTED-FOREGROUND-COLOR");
		guiPropertyNames.put("col_sel_f_col variable", "COLUMN-SELECTED-FOREGROUND-COLOR");
		guiPropertyNames.put("column variable", "COLUMN");
		guiPropertyNames.put("controls uncropped", "CONTROLS-UNCROPPED");
		guiPropertyNames.put("css-base-style-name", "CSS-BASE-STYLE-NAME");
		guiPropertyNames.put("css-base-style-name variable", "CSS-BASE-STYLE-NAME");
		guiPropertyNames.put("css-icon variable", "CSS-ICON");
		guiPropertyNames.put("css-icon", "CSS-ICON");
		guiPropertyNames.put("css-icon variable", "CSS-ICON");
		guiPropertyNames.put("css-style-name", "CSS-STYLE-NAME");
		guiPropertyNames.put("css-style-name variable", "CSS-STYLE-NAME");
		guiPropertyNames.put("cursor background color", "CURSOR-BACKGROUND-COLOR");
		guiPropertyNames.put("cursor background color variable", "CURSOR-BACKGROUND-COLOR");
		guiPropertyNames.put("cursor color", "CURSOR-COLOR");
		guiPropertyNames.put("cursor color variable", "CURSOR-COLOR");
		guiPropertyNames.put("cursor-col", "CURSOR-COL");
		guiPropertyNames.put("cursor-col variable", "CURSOR-COL");
		guiPropertyNames.put("cursor foreground color", "CURSOR-FOREGROUND-COLOR");
		guiPropertyNames.put("cursor foreground color variable", "CURSOR-FOREGROUND-COLOR");
		guiPropertyNames.put("cursor frame width", "CURSOR-FRAME-WIDTH");
		guiPropertyNames.put("cursor frame width variable", "CURSOR-FRAME-WIDTH");
		guiPropertyNames.put("cursor", "CURSOR");
		guiPropertyNames.put("cursor-row", "CURSOR-ROW");
		guiPropertyNames.put("cursor-row variable", "CURSOR-ROW");
		guiPropertyNames.put("cursor variable", "CURSOR");
		guiPropertyNames.put("cursor X", "CURSOR-X");
		guiPropertyNames.put("cursor X variable", "CURSOR-X");
		guiPropertyNames.put("cursor Y", "CURSOR-Y");
		guiPropertyNames.put("cursor Y variable", "CURSOR-Y");
		guiPropertyNames.put("custom-data", "CUSTOM-DATA");
		guiPropertyNames.put("custom-data variable", "CUSTOM-DATA");
		guiPropertyNames.put("dashed", "DASHED");
		// "data column" maps to the plural DATA-COLUMNS and "data type" to DATA-TYPES.
		guiPropertyNames.put("data column", "DATA-COLUMNS");
		guiPropertyNames.put("data type", "DATA-TYPES");
		guiPropertyNames.put("decoration background", "DECORATION-BACKGROUND");
		guiPropertyNames.put("decoration background variable", "DECORATION-BACKGROUND");
		guiPropertyNames.put("decoration background visible", "DECORATION-BACKGROUND-VISIBLE");
		guiPropertyNames.put("decoration borders visible", "DECORATION-BORDERS-VISIBLE");
		guiPropertyNames.put("display column", "DISPLAY-COLUMNS");
		guiPropertyNames.put("display format", "DISPLAY-FORMAT");
		guiPropertyNames.put("display format variable", "DISPLAY-FORMAT");
		guiPropertyNames.put("divider color", "DIVIDER-COLOR");
		guiPropertyNames.put("divider color variable", "DIVIDER-COLOR");
		// "divider" maps to the plural DIVIDERS.
		guiPropertyNames.put("divider", "DIVIDERS");
		guiPropertyNames.put("dotted", "DOTTED");
		guiPropertyNames.put("dot-dash", "DOT-DASH");
		guiPropertyNames.put("drag background color", "DRAG-BACKGROUND-COLOR");
		guiPropertyNames.put("drag background color variable", "DRAG-BACKGROUND-COLOR");
		guiPropertyNames.put("drag color", "DRAG-COLOR");
		guiPropertyNames.put("drag color variable", "DRAG-COLOR");
		guiPropertyNames.put("drag foreground color", "DRAG-FOREGROUND-COLOR");
		guiPropertyNames.put("drag foreground color variable", "DRAG-FOREGROUND-COLOR");
		guiPropertyNames.put("editor show always", "EDITOR-SHOW-ALWAYS");
		guiPropertyNames.put("end color", "END-COLOR");
		guiPropertyNames.put("end color variable", "END-COLOR");
		guiPropertyNames.put("ensure visible", "ENSURE-VISIBLE");
		// The Event and Exception procedure keys map to names with a space, EVENT PROCEDURE and
		// EXCEPTION PROCEDURE.
		guiPropertyNames.put("Event procedure", "EVENT PROCEDURE");
		guiPropertyNames.put("Exception procedure", "EXCEPTION PROCEDURE");
		guiPropertyNames.put("exception-value", "EXCEPTION-VALUE");
		guiPropertyNames.put("exception-value variable", "EXCEPTION-VALUE");
		guiPropertyNames.put("expand", "EXPAND");		
		guiPropertyNames.put("export file format", "EXPORT-FILE-FORMAT");
		guiPropertyNames.put("export file format variable", "EXPORT-FILE-FORMAT");		
		guiPropertyNames.put("export file name", "EXPORT-FILE-NAME");
		guiPropertyNames.put("export file name variable", "EXPORT-FILE-NAME");		
		guiPropertyNames.put("file-name", "FILE-NAME");
		guiPropertyNames.put("file-name variable", "FILE-NAME");		
		guiPropertyNames.put("fill-char", "FILL-CHAR");		
		guiPropertyNames.put("fill color2", "FILL-COLOR2");
		guiPropertyNames.put("fill color2 variable", "FILL-COLOR2");				
		guiPropertyNames.put("fill color", "FILL-COLOR");
		guiPropertyNames.put("fill color variable", "FILL-COLOR");			
		guiPropertyNames.put("fill percent", "FILL-PERCENT");				
		guiPropertyNames.put("fill percent variable", "FILL-PERCENT");						
		guiPropertyNames.put("fixed-width", "FIXED-WIDTH");
		guiPropertyNames.put("flat-buttons", "FLAT-BUTTONS");		
		guiPropertyNames.put("flat", "FLAT");		
		guiPropertyNames.put("font", "FONT");
		guiPropertyNames.put("foreground-color", "FOREGROUND-COLOR");
		guiPropertyNames.put("foreground-color variable", "FOREGROUND-COLOR");
		guiPropertyNames.put("format-string", "FORMAT-STRING");
		guiPropertyNames.put("format-type", "FORMAT-TYPE");
		guiPropertyNames.put("full height", "FULL-HEIGHT");		
		guiPropertyNames.put("grip", "GRIP");		
		guiPropertyNames.put("group", "GROUP");		
		guiPropertyNames.put("group-value", "GROUP-VALUE");		
		guiPropertyNames.put("group-value variable", "GROUP-VALUE");				
		guiPropertyNames.put("group variable", "GROUP");		
		guiPropertyNames.put("has children", "HAS-CHILDREN");
		guiPropertyNames.put("header-align", "HEADER-ALIGN");		
		guiPropertyNames.put("header-align variable", "HEADER-ALIGN");				
		guiPropertyNames.put("heading background color", "HEADING-BACKGROUND-COLOR");		
		guiPropertyNames.put("heading background color variable", "HEADING-BACKGROUND-COLOR");		
		guiPropertyNames.put("heading color", "HEADING-COLOR");				
		guiPropertyNames.put("heading color variable", "HEADING-COLOR");				
		guiPropertyNames.put("heading divider color", "HEADING-DIVIDER-COLOR");
		guiPropertyNames.put("heading divider color variable", "HEADING-DIVIDER-COLOR");
		guiPropertyNames.put("heading font", "HEADING-FONT");				
		guiPropertyNames.put("heading foreground color", "HEADING-FOREGROUND-COLOR");				
		guiPropertyNames.put("heading foreground color variable", "HEADING-FOREGROUND-COLOR");
		guiPropertyNames.put("heading menu popup", "HEADING-MENU-POPUP");
		guiPropertyNames.put("heavy", "HEAVY");				
		guiPropertyNames.put("height-in-cells", "HEIGHT-IN-CELLS");						
		guiPropertyNames.put("help-id", "HELP-ID");								
		guiPropertyNames.put("help-id variable", "HELP-ID");								
		guiPropertyNames.put("hidden data", "HIDDEN-DATA");								
		guiPropertyNames.put("hidden data variable", "HIDDEN-DATA");
		guiPropertyNames.put("high color", "HIGH-COLOR");								
		guiPropertyNames.put("high color variable", "HIGH-COLOR");										
		guiPropertyNames.put("hint", "HINT");										
		guiPropertyNames.put("hint variable", "HINT");
		guiPropertyNames.put("horizontal", "HORIZONTAL");
		guiPropertyNames.put("hot-track", "HOT-TRACK");		
		guiPropertyNames.put("hscroll", "HSCROLL");		
		guiPropertyNames.put("id", "ID");		
		guiPropertyNames.put("id variable", "ID");
		guiPropertyNames.put("init parameters", "INIT-PARAMETERS");
		guiPropertyNames.put("init signature", "INIT-SIGNATURE");
		guiPropertyNames.put("inverted", "INVERTED");	
		guiPropertyNames.put("item-to-add", "ITEM-TO-ADD");	
		guiPropertyNames.put("item-to-add variable", "ITEM-TO-ADD");	
		guiPropertyNames.put("key", "KEY");	
		guiPropertyNames.put("key variable", "KEY");	
		guiPropertyNames.put("labels increment", "LABELS-INCREMENT");
		guiPropertyNames.put("labels increment variable", "LABELS-INCREMENT");
		guiPropertyNames.put("label-offset", "LABEL-OFFSET");
		guiPropertyNames.put("label-offset variable", "LABEL-OFFSET");
		// One entry serves both orientation constants because they share the text "orientation".
		guiPropertyNames.put("orientation", "ORIENTATION");
		guiPropertyNames.put("last-row", "LAST-ROW");
		guiPropertyNames.put("last-row variable", "LAST-ROW");
		guiPropertyNames.put("layout-data", "LAYOUT-DATA");
		guiPropertyNames.put("layout-data variable", "LAYOUT-DATA");
		guiPropertyNames.put("layout manager", "LAYOUT-MANAGER");
		guiPropertyNames.put("leading shift", "LEADING-SHIFT");
		guiPropertyNames.put("left-text-alignment", "LEFT-TEXT-ALIGNMENT");
		guiPropertyNames.put("left-text", "LEFT-TEXT");
		guiPropertyNames.put("lines at root", "LINES-AT-ROOT");
		// The four lines keys, including "lines unit", all map to LINES.
		guiPropertyNames.put("lines pixels", "LINES");
		guiPropertyNames.put("lines", "LINES");
		guiPropertyNames.put("lines unit", "LINES");
		guiPropertyNames.put("lines variable", "LINES");
		// Pixel, character and variable forms of the line key all map to LINE.
		guiPropertyNames.put("line pixels", "LINE");
		guiPropertyNames.put("line", "LINE");
		guiPropertyNames.put("line variable", "LINE");
		guiPropertyNames.put("lm-on-columns", "LM-ON-COLUMNS");
		guiPropertyNames.put("lock", "LOCK");		
		guiPropertyNames.put("low color", "LOW-COLOR");				
		guiPropertyNames.put("low color variable", "LOW-COLOR");
		guiPropertyNames.put("major tick spacing", "MAJOR-TICK-SPACING");
		guiPropertyNames.put("major tick spacing variable", "MAJOR-TICK-SPACING");
		guiPropertyNames.put("mass-update", "MASS-UPDATE");
		guiPropertyNames.put("mass-update variable", "MASS-UPDATE");
		guiPropertyNames.put("maxday characters", "MAXDAY-CHARACTERS");
		guiPropertyNames.put("maxday characters variable", "MAXDAY-CHARACTERS");
		guiPropertyNames.put("max-height", "MAX-HEIGHT");
		guiPropertyNames.put("max-height variable", "MAX-HEIGHT");
		guiPropertyNames.put("max-lines", "MAX-LINES");
		guiPropertyNames.put("max-lines variable", "MAX-LINES");
		guiPropertyNames.put("max size", "MAX-SIZE");
		guiPropertyNames.put("max size variable", "MAX-SIZE");
		guiPropertyNames.put("max-text", "MAX-TEXT");				
		guiPropertyNames.put("max-text variable", "MAX-TEXT");	
		guiPropertyNames.put("max-val", "MAX-VAL");				
		guiPropertyNames.put("max-val variable", "MAX-VAL");		
		guiPropertyNames.put("max-width", "MAX-WIDTH");				
		guiPropertyNames.put("max-width variable", "MAX-WIDTH");		
		guiPropertyNames.put("minor tick spacing", "MINOR-TICK-SPACING");
		guiPropertyNames.put("minor tick spacing variable", "MINOR-TICK-SPACING");
		guiPropertyNames.put("min-height", "MIN-HEIGHT");
		guiPropertyNames.put("min-height variable", "MIN-HEIGHT");
		guiPropertyNames.put("min lines", "MIN-LINES");
		guiPropertyNames.put("min lines variable", "MIN-LINES");
		guiPropertyNames.put("min size", "MIN-SIZE");
		guiPropertyNames.put("min size variable", "MIN-SIZE");
		guiPropertyNames.put("min-val", "MIN-VAL");				
		guiPropertyNames.put("min-val variable", "MIN-VAL");				
		guiPropertyNames.put("min-width", "MIN-WIDTH");				
		guiPropertyNames.put("min-width variable", "MIN-WIDTH");				
		guiPropertyNames.put("mouse-wheel-scroll", "MOUSE-WHEEL-SCROLL");										
		guiPropertyNames.put("mouse-wheel-scroll variable", "MOUSE-WHEEL-SCROLL");										
		guiPropertyNames.put("msg-begin-drag event", "MSG-BEGIN-DRAG");
		guiPropertyNames.put("msg-begin-entry event", "MSG-BEGIN-ENTRY");
		guiPropertyNames.put("msg-begin-heading-drag event", "MSG-BEGIN-HEADING-DRAG");
		guiPropertyNames.put("msg-begin-sort event", "MSG-BEGIN-SORT");
		guiPropertyNames.put("msg-bitmap-clicked event", "MSG-BITMAP-CLICKED");
		guiPropertyNames.put("msg-bitmap-dblclick event", "MSG-BITMAP-DBLCLICK");
		guiPropertyNames.put("msg-cancel-entry event", "MSG-CANCEL-ENTRY");
		guiPropertyNames.put("msg-col-width-changed event", "MSG-COL-WIDTH-CHANGED");
		guiPropertyNames.put("msg-end-drag event", "MSG-END-DRAG");
		guiPropertyNames.put("msg-end-heading-drag event", "MSG-END-HEADING-DRAG");
		guiPropertyNames.put("msg-end-menu event", "MSG-END-MENU");
		guiPropertyNames.put("msg-finish-entry event", "MSG-FINISH-ENTRY");
		guiPropertyNames.put("msg-finish-sort event", "MSG-FINISH-SORT");
		guiPropertyNames.put("msg-goto-cell-drag event", "MSG-GOTO-CELL-DRAG");
		guiPropertyNames.put("msg-goto-cell event", "MSG-GOTO-CELL");
		guiPropertyNames.put("msg-goto-cell-mouse event", "MSG-GOTO-CELL-MOUSE");
		guiPropertyNames.put("msg-goto-cell-out-next event", "MSG-GOTO-CELL-OUT-NEXT");
		guiPropertyNames.put("msg-goto-cell-out-prev event", "MSG-GOTO-CELL-OUT-PREV");
		guiPropertyNames.put("msg-grid-rbutton-down event", "MSG-GRID-RBUTTON-DOWN");
		guiPropertyNames.put("msg-grid-rbutton-up event", "MSG-GRID-RBUTTON-UP");
		guiPropertyNames.put("msg-heading-clicked event", "MSG-HEADING-CLICKED");
		guiPropertyNames.put("msg-heading-dblclick event", "MSG-HEADING-DBLCLICK");
		guiPropertyNames.put("msg-heading-dragged event", "MSG-HEADING-DRAGGED");
		guiPropertyNames.put("msg-init-menu event", "MSG-INIT-MENU");
		guiPropertyNames.put("msg-jb-event event", "MSG-JB-EVENT");
		guiPropertyNames.put("msg-menu-input event", "MSG-MENU-INPUT");
		guiPropertyNames.put("msg-mouse-clicked event", "MSG-MOUSE-CLICKED");
		guiPropertyNames.put("msg-mouse-dblclick event", "MSG-MOUSE-DBLCLICK");
		guiPropertyNames.put("msg-mouse-entered event", "MSG-MOUSE-ENTERED");
		guiPropertyNames.put("msg-mouse-exited event", "MSG-MOUSE-EXITED");
		guiPropertyNames.put("msg-drag event", "MSG-DRAG");
		guiPropertyNames.put("msg-drop event", "MSG-DROP");
		guiPropertyNames.put("msg-paged-first event", "MSG-PAGED-FIRST");
		guiPropertyNames.put("msg-paged-last event", "MSG-PAGED-LAST");
		guiPropertyNames.put("msg-paged-nextpage event", "MSG-PAGED-NEXTPAGE");
		guiPropertyNames.put("msg-paged-next event", "MSG-PAGED-NEXT");
		guiPropertyNames.put("msg-paged-prevpage event", "MSG-PAGED-PREVPAGE");
		guiPropertyNames.put("msg-paged-prev event", "MSG-PAGED-PREV");
		guiPropertyNames.put("msg-sb-thumb event", "MSG-SB-THUMB");
		guiPropertyNames.put("msg-sl-thumb event", "MSG-SL-THUMB");
		guiPropertyNames.put("msg-spin-down event", "MSG-SPIN-DOWN");
		guiPropertyNames.put("msg-spin-up event", "MSG-SPIN-UP");
		guiPropertyNames.put("msg-st-dblclick event", "MSG-ST-DBLCLICK");
		guiPropertyNames.put("msg-tv-dblclick event", "MSG-TV-DBLCLICK");
		guiPropertyNames.put("msg-tv-expanded event", "MSG-TV-EXPANDED");
		guiPropertyNames.put("msg-tv-expanding event", "MSG-TV-EXPANDING");
		// The key text "msg-tv-selchanged event" maps to MSG-TV-SELCHANGE, without the trailing D.
		guiPropertyNames.put("msg-tv-selchanged event", "MSG-TV-SELCHANGE");
		guiPropertyNames.put("msg-tv-selchange-out-next event", "MSG-TV-SELCHANGE-OUT-NEXT");
		guiPropertyNames.put("msg-tv-selchange-out-prev event", "MSG-TV-SELCHANGE-OUT-PREV");
		guiPropertyNames.put("msg-tv-selchanging event", "MSG-TV-SELCHANGING");
		guiPropertyNames.put("msg-validate event", "MSG-VALIDATE");
		guiPropertyNames.put("msg-wb-before-navigate event", "MSG-WB-BEFORE-NAVIGATE");
		guiPropertyNames.put("msg-wb-download-begin event", "MSG-WB-DOWNLOAD-BEGIN");
		guiPropertyNames.put("msg-wb-download-complete event", "MSG-WB-DOWNLOAD-COMPLETE");
		guiPropertyNames.put("msg-wb-navigate-complete event", "MSG-WB-NAVIGATE-COMPLETE");
		guiPropertyNames.put("msg-wb-progress-change event", "MSG-WB-PROGRESS-CHANGE");
		guiPropertyNames.put("msg-wb-status-text-change event", "MSG-WB-STATUS-TEXT-CHANGE");
		guiPropertyNames.put("msg-wb-title-change event", "MSG-WB-TITLE-CHANGE");
		guiPropertyNames.put("multiline", "MULTILINE");
		guiPropertyNames.put("name", "NAME");
		guiPropertyNames.put("notify-change delay", "NOTIFY-CHANGE-DELAY");
		guiPropertyNames.put("notify-change delay variable", "NOTIFY-CHANGE-DELAY");
		guiPropertyNames.put("notify change", "NOTIFY-CHANGE");
		guiPropertyNames.put("notify dblclick", "NOTIFY-DBLCLICK");		
		guiPropertyNames.put("notify", "NOTIFY");					
		guiPropertyNames.put("notify selchange", "NOTIFY-SELCHANGE");		
		guiPropertyNames.put("no-autosel", "NO-AUTOSEL");		
		guiPropertyNames.put("no-auto-default", "NO-AUTO-DEFAULT");		
		guiPropertyNames.put("no-cell-drag", "NO-CELL-DRAG");		
		guiPropertyNames.put("no-dividers", "NO-DIVIDERS");
		guiPropertyNames.put("no F4", "NO-F4");
		guiPropertyNames.put("no-group-tab", "NO-GROUP-TAB");
		guiPropertyNames.put("no-key-letter", "NO-KEY-LETTER");		
		guiPropertyNames.put("no-msg-before-navigate", "NO-MSG-BEFORE-NAVIGATE");
		guiPropertyNames.put("no search", "NO-SEARCH");		
		guiPropertyNames.put("no-tab", "NO-TAB");		
		// "no updown" maps to "NO UPDOWN" with a space, unlike the hyphenated names around it.
		guiPropertyNames.put("no updown", "NO UPDOWN");			
		guiPropertyNames.put("no-wrap", "NO-WRAP");
		// Each ntf- event and its exception map to the same GUI name.
		guiPropertyNames.put("ntf-changed event", "NTF-CHANGED");		
		guiPropertyNames.put("ntf-changed exception", "NTF-CHANGED");	
		guiPropertyNames.put("ntf-pl-first event", "NTF-PL-FIRST");		
		guiPropertyNames.put("ntf-pl-first exception", "NTF-PL-FIRST");	
		guiPropertyNames.put("ntf-pl-last event", "NTF-PL-LAST");		
		guiPropertyNames.put("ntf-pl-last exception", "NTF-PL-LAST");	
		guiPropertyNames.put("ntf-pl-nextpage event", "NTF-PL-NEXTPAGE");		
		guiPropertyNames.put("ntf-pl-nextpage exception", "NTF-PL-NEXTPAGE");	
		guiPropertyNames.put("ntf-pl-next event", "NTF-PL-NEXT");		
		guiPropertyNames.put("ntf-pl-next exception", "NTF-PL-NEXT");	
		guiPropertyNames.put("ntf-pl-prevpage event", "NTF-PL-PREVPAGE");		
		guiPropertyNames.put("ntf-pl-prevpage exception", "NTF-PL-PREVPAGE");	
		guiPropertyNames.put("ntf-pl-prev event", "NTF-PL-PREV");		
		guiPropertyNames.put("ntf-pl-prev exception", "NTF-PL-PREV");	
		guiPropertyNames.put("ntf-pl-search event", "NTF-PL-SEARCH");		
		guiPropertyNames.put("ntf-pl-search exception", "NTF-PL-SEARCH");	
		guiPropertyNames.put("ntf-resized event", "NTF-RESIZED");		
		guiPropertyNames.put("ntf-resized exception", "NTF-RESIZED");	
		guiPropertyNames.put("ntf-selchange event", "NTF-SELCHANGE");		
		guiPropertyNames.put("ntf-selchange exception", "NTF-SELCHANGE");	
		guiPropertyNames.put("numeric", "NUMERIC");					
		guiPropertyNames.put("num columns", "NUM-COLUMNS");										
		guiPropertyNames.put("num col headings", "NUM-COL-HEADINGS");															
		guiPropertyNames.put("num col headings variable", "NUM-COL-HEADINGS");																		
		guiPropertyNames.put("num rows", "NUM-ROWS");										
		guiPropertyNames.put("num rows variable", "NUM-ROWS");															
		guiPropertyNames.put("num row heading", "NUM-ROW-HEADING");														
		guiPropertyNames.put("num row heading variable", "NUM-ROW-HEADING");																		
		guiPropertyNames.put("on-header", "ON-HEADER");																				
		guiPropertyNames.put("paged", "PAGED");		
		guiPropertyNames.put("page size", "PAGE-SIZE");		
		guiPropertyNames.put("page size variable", "PAGE-SIZE");		
		guiPropertyNames.put("panel-index", "PANEL-INDEX");
		guiPropertyNames.put("placeholder", "PLACEHOLDER");		
		guiPropertyNames.put("placeholder variable", "PLACEHOLDER");		
		guiPropertyNames.put("placement", "PLACEMENT");					
		guiPropertyNames.put("position shift", "POSITION-SHIFT");					
		guiPropertyNames.put("position shift variable", "POSITION-SHIFT");
		guiPropertyNames.put("proposals unsorted", "PROPOSALS-UNSORTED");			
		guiPropertyNames.put("proposal delay", "PROPOSAL-DELAY");		
		guiPropertyNames.put("proposal delay variable", "PROPOSAL-DELAY");		
		// The "prop_aft_digits" key and its variable form map to PROPOSAL-MIN-TEXT.
		guiPropertyNames.put("prop_aft_digits", "PROPOSAL-MIN-TEXT");		
		guiPropertyNames.put("prop_aft_digits variable", "PROPOSAL-MIN-TEXT");		
		guiPropertyNames.put("proposal", "PROPOSAL");		
		guiPropertyNames.put("protection", "PROTECTION");
		guiPropertyNames.put("protection variable", "PROTECTION");		
		guiPropertyNames.put("read-only", "READ-ONLY");		
		guiPropertyNames.put("record data", "RECORD-DATA");						
		guiPropertyNames.put("record-to-add", "RECORD-TO-ADD");										
		guiPropertyNames.put("record-to-add variable", "RECORD-TO-ADD");										
		guiPropertyNames.put("region background color", "REGION-BACKGROUND-COLOR");										
		guiPropertyNames.put("region background color variable", "REGION-BACKGROUND-COLOR");								
		guiPropertyNames.put("region color", "REGION-COLOR");												
		guiPropertyNames.put("region color variable", "REGION-COLOR");												
		guiPropertyNames.put("region foreground color", "REGION-FOREGROUND-COLOR");												
		guiPropertyNames.put("region foreground color variable", "REGION-FOREGROUND-COLOR");
		guiPropertyNames.put("relative-offset", "RELATIVE-OFFSET");
		guiPropertyNames.put("reordering columns", "REORDERING-COLUMNS");
		guiPropertyNames.put("required", "REQUIRED");														
		guiPropertyNames.put("right align", "RIGHT-ALIGN");														
		guiPropertyNames.put("rows-per-page", "ROWS-PER-PAGE");														
		guiPropertyNames.put("rows-per-page variable", "ROWS-PER-PAGE");
		// "row color patterns" maps to the singular ROW-COLOR-PATTERN.
		guiPropertyNames.put("row color patterns", "ROW-COLOR-PATTERN");
		guiPropertyNames.put("row cursor background color", "ROW-CURSOR-BACKGROUND-COLOR");
		guiPropertyNames.put("row cursor background color variable", "ROW-CURSOR-BACKGROUND-COLOR");
		guiPropertyNames.put("row cursor color", "ROW-CURSOR-COLOR");
		guiPropertyNames.put("row cursor color variable", "ROW-CURSOR-COLOR");
		guiPropertyNames.put("row cursor foreground color", "ROW-CURSOR-FOREGROUND-COLOR");
		guiPropertyNames.put("row cursor foreground color variable", "ROW-CURSOR-FOREGROUND-COLOR");
		guiPropertyNames.put("row dividers", "ROW-DIVIDERS");
		guiPropertyNames.put("row headings", "ROW-HEADINGS");
		guiPropertyNames.put("row_sel_b_col", "ROW-SELECTED-BACKGROUND-COLOR");
		guiPropertyNames.put("row_sel_b_col variable", "ROW-SELECTED-BACKGROUND-COLOR");	
		guiPropertyNames.put("row_sel_col", "ROW-SELECTED-COLOR");
		guiPropertyNames.put("row_sel_col variable", "ROW-SELECTED-COLOR");	
		guiPropertyNames.put("row_sel_f_col", "ROW-SELECTED-FOREGROUND-COLOR");
		guiPropertyNames.put("row_sel_f_col variable", "ROW-SELECTED-FOREGROUND-COLOR");	
		guiPropertyNames.put("scroll", "SCROLL");														
		guiPropertyNames.put("secure", "SECURE");																		
		guiPropertyNames.put("selection-index", "SELECTION-INDEX");														
		guiPropertyNames.put("selection-mode", "SELECTION-MODE");																
		guiPropertyNames.put("selection-mode variable", "SELECTION-MODE");																
		guiPropertyNames.put("selection-start-col", "SELECTION-START-COL");																		
		guiPropertyNames.put("selection-start-col variable", "SELECTION-START-COL");																		
		guiPropertyNames.put("selection-start", "SELECTION-START");																		
		guiPropertyNames.put("selection-start-row", "SELECTION-START-ROW");																
		guiPropertyNames.put("selection-start-row variable", "SELECTION-START-ROW");																		
		guiPropertyNames.put("selection-start variable", "SELECTION-START");				
		guiPropertyNames.put("selection-text", "SELECTION-TEXT");																
		guiPropertyNames.put("selection-text variable", "SELECTION-TEXT");																
		guiPropertyNames.put("self-act", "SELF-ACT");																		
		guiPropertyNames.put("separation", "SEPARATION");																				
		guiPropertyNames.put("shading", "SHADING");																		
		guiPropertyNames.put("show labels", "SHOW-LABELS");																		
		guiPropertyNames.put("show lines", "SHOW-LINES");																		
		guiPropertyNames.put("show none", "SHOW-NONE");																		
		guiPropertyNames.put("show selection always", "SHOW-SEL-ALWAYS");																		
		guiPropertyNames.put("show ticks", "SHOW-TICKS");																		
		// Pixel, character, unit and variable forms of size all map to SIZE.
		guiPropertyNames.put("size pixels", "SIZE");																		
		guiPropertyNames.put("size", "SIZE");																		
		guiPropertyNames.put("size unit", "SIZE");										
		guiPropertyNames.put("size variable", "SIZE");										
		guiPropertyNames.put("sortable columns", "SORTABLE-COLUMNS");								
		guiPropertyNames.put("sort order", "SORT-ORDER");								
		// "sort-type" maps to the plural SORT-TYPES.
		guiPropertyNames.put("sort-type", "SORT-TYPES");
		guiPropertyNames.put("spell-checking", "SPELL-CHECKING");																		
		guiPropertyNames.put("spell-checking variable", "SPELL-CHECKING");																		
		guiPropertyNames.put("spinner", "SPINNER");																								
		guiPropertyNames.put("sunday foreground", "SUNDAY-FOREGROUND");																																		
		guiPropertyNames.put("sunday foreground variable", "SUNDAY-FOREGROUND");																																		
		// "page" maps to PAGE although it is in hiddenProps.
		guiPropertyNames.put("page", "PAGE");			
		guiPropertyNames.put("termination-value", "TERMINATION-VALUE");
		guiPropertyNames.put("termination-value variable", "TERMINATION-VALUE");
		guiPropertyNames.put("text-norotate", "TEXT-NOROTATE");
		guiPropertyNames.put("text-orientation", "TEXT-ORIENTATION");
		guiPropertyNames.put("tiles headings", "TILES-HEADINGS");	
		// "title picture" maps to TITLE, like "title" and "title variable".
		guiPropertyNames.put("title picture", "TITLE");			
		guiPropertyNames.put("title-position", "TITLE-POSITION");			
		guiPropertyNames.put("title-position variable", "TITLE-POSITION");			
		guiPropertyNames.put("title", "TITLE");			
		guiPropertyNames.put("title variable", "TITLE");			
		guiPropertyNames.put("track-thumb", "TRACK-THUMB");
		guiPropertyNames.put("trailing shift", "TRAILING-SHIFT");			
		guiPropertyNames.put("transparent color", "TRANSPARENT-COLOR");			
		guiPropertyNames.put("transparent color variable", "TRANSPARENT-COLOR");			
		guiPropertyNames.put("transparent", "TRANSPARENT");			
		guiPropertyNames.put("unsorted", "UNSORTED");			
		guiPropertyNames.put("use ALT", "USE-ALT");		
		guiPropertyNames.put("use RETURN", "USE-RETURN");			
		guiPropertyNames.put("use TAB", "USE-TAB");			
		guiPropertyNames.put("val_errmsg", "VALIDATION-ERRMSG");		
		guiPropertyNames.put("val_errmsg variable", "VALIDATION-ERRMSG");		
		guiPropertyNames.put("val_opts", "VALIDATION-OPTS");		
		guiPropertyNames.put("val_opts variable", "VALIDATION-OPTS");		
		guiPropertyNames.put("val_regexp", "VALIDATION-REGEXP");		
		guiPropertyNames.put("val_regexp variable", "VALIDATION-REGEXP");		
		// All value keys, including the container, multiple and picture forms, map to VALUE.
		guiPropertyNames.put("value container item", "VALUE");		
		guiPropertyNames.put("value container", "VALUE");		
		guiPropertyNames.put("value format", "VALUE-FORMAT");				
		guiPropertyNames.put("value format variable", "VALUE-FORMAT");				
		guiPropertyNames.put("value multiple", "VALUE");		
		guiPropertyNames.put("value picture", "VALUE");		
		guiPropertyNames.put("value", "VALUE");		
		guiPropertyNames.put("value variable", "VALUE");		
		guiPropertyNames.put("very heavy", "VERY-HEAVY");
		guiPropertyNames.put("virtual width", "VIRTUAL-WIDTH");
		guiPropertyNames.put("virtual width variable", "VIRTUAL-WIDTH");
		guiPropertyNames.put("visible", "VISIBLE");		

		// The visible proposal count keys map to VISIBLE-PROPOSAL-COUNT.
		guiPropertyNames.put("visible proposal count", "VISIBLE-PROPOSAL-COUNT");
		guiPropertyNames.put("visible proposal count variable", "VISIBLE-PROPOSAL-COUNT");
		guiPropertyNames.put("visible variable", "VISIBLE");		

		guiPropertyNames.put("vpadding", "VPADDING");		
		guiPropertyNames.put("vpadding variable", "VPADDING");
		guiPropertyNames.put("vscroll", "VSCROLL");		
		guiPropertyNames.put("vtop", "VTOP");		
		guiPropertyNames.put("weekday foreground", "WEEKDAY-FOREGROUND");		
		guiPropertyNames.put("weekday foreground variable", "WEEKDAY-FOREGROUND");		
		guiPropertyNames.put("week of year visible", "WEEK-OF-YEAR-VISIBLE");		
		guiPropertyNames.put("width-in-cells", "WIDTH-IN-CELLS");
		guiPropertyNames.put("width", "WIDTH");		
		guiPropertyNames.put("width variable", "WIDTH");		
		// "x" and "y" are the last entries; any key not put here makes getGuiPropertyName return
		// null.
		guiPropertyNames.put("x", "X");		
		guiPropertyNames.put("y", "Y");								
	}

	/**
	 * Private so that no instance is created; together with the abstract modifier it leaves the
	 * class usable only through its static members.
	 */
	private VelteraBeanConstants() {}
	
	/**
	 * Suffix test only: any key ending in " event" counts, including "other event" and every msg-,
	 * cmd- and ntf- key. The argument must not be null, since endsWith is called on it.
	 */
	public static boolean isEventProperty(String property) {
		return property.endsWith(" event");
	}
	/**
	 * Suffix test only: "cmd-clicked exception" returns true, while "Exception procedure" returns
	 * false because the word is at the start rather than after a space at the end.
	 */
	public static boolean isExceptionProperty(String property) {
		return property.endsWith(" exception");
	}
	/**
	 * Exact, case-sensitive membership in procedureProps, which unlike paragraphProps also holds
	 * "Event procedure" and "Exception procedure", plus whatever
	 * ReportConstants.getProcedureProperties added.
	 */
	public static boolean isProcedureProperty(String property) {
		return procedureProps.contains(property);
	}
	/**
	 * Returns the GUI attribute name for any key, or null when guiPropertyNames has no entry.
	 * Different forms of one property share a name, so "cmd-clicked event" and "cmd-clicked
	 * exception" both give "CMD-CLICKED".
	 */
	public static String getGuiPropertyName(String procedureProperty) {
		return guiPropertyNames.get(procedureProperty);
	}
	/**
	 * True for any " variable" key, for every handle key accepted by isHandleProperty (such as
	 * "menu-handle"), for "object in", and for the three keys named here; "record data" and "value
	 * container" have no " variable" ending, so they are listed by name. "using" is not listed, so
	 * it is not a variable key.
	 */
	public static boolean isVariableProperty(String property) {
		return property.endsWith(" variable")
		|| isHandleProperty(property)
		|| isObjectReferenceProperty(property)
		|| "record data".equals(property)
		|| "record-to-add variable".equals(property)
		|| "value container".equals(property);
	}
	/**
	 * Size keys in character and pixel form, compared case-sensitively; isBoundProperty also
	 * accepts "size" and "lines" but ignores case and includes the location keys.
	 */
	public static boolean isDimensionProperty(String property) {
		return property.equals("lines")
		|| property.equals("lines pixels")
		|| property.equals("size")
		|| property.equals("size pixels");
	}
	/**
	 * Location keys in character and pixel form, compared case-sensitively; "screen line" and
	 * "screen column" are not included.
	 */
	public static boolean isLocationProperty(String property) {
		return property.equals("line")
		|| property.equals("line pixels")
		|| property.equals("column")
		|| property.equals("column pixels");
	}
	/**
	 * Any key ending with "handle", such as "menu-handle", "status bar handle" or
	 * "identifier-handle", plus "allowing messages thread" and "upon variable", which have no such
	 * ending and are listed by name.
	 */
	public static boolean isHandleProperty(String property) {
		return property.endsWith("handle")
		|| property.equals("allowing messages thread")
		|| property.equals("upon variable")
		|| property.equals("identifier-handle");
	}
	/**
	 * Tests a usage string rather than a property key. A usage ending in "handle variable" does
	 * not end in "handle", so the second test is what accepts it.
	 */
	public static boolean isHandlePropertyUsage(String usage) {
		return usage.endsWith("handle")
		|| usage.endsWith("handle variable");
	}
	/**
	 * True only for "object in"; isVariableProperty uses it, so "object in" also counts as a
	 * variable key.
	 */
	public static boolean isObjectReferenceProperty(String property) {
		return property.equals("object in");
	}
	/**
	 * Same test as isObjectReferenceProperty: true only for "object in".
	 */
	public static boolean velteRaGUIJavaBeanProperty(String property) {
		return property.equals("object in");
	}
	/**
	 * The only two keys accepted are the variable forms of "border widths" and "margin width";
	 * plain forms return false.
	 */
	public static boolean isBordersVariableProperty(String property) {
		return property.equals("border widths variable")
		|| property.equals("margin width variable");
	}
	/**
	 * Ending test without the leading space of PICTURE_SUFFIX, so "picture", "column picture",
	 * "text picture", "title picture", "tooltip-text picture", "value picture" and "v-raw-picture"
	 * all pass.
	 */
	public static boolean isPictureProperty(String property) {
		return property.endsWith("picture");
	}
	/**
	 * Case-insensitive, so "SIZE" or "Line" also match; the pixel forms are handled by
	 * isBoundPixelsProperty instead.
	 */
	public static boolean isBoundProperty(String property) {
		return property.equalsIgnoreCase("size")
		|| property.equalsIgnoreCase("lines")
		|| property.equalsIgnoreCase("line")
		|| property.equalsIgnoreCase("column");
	}
	/**
	 * Case-insensitive pixel counterparts of isBoundProperty; "screen line pixels" and "screen
	 * column pixels" are not included.
	 */
	public static boolean isBoundPixelsProperty(String property) {
		return property.equalsIgnoreCase("size pixels")
		|| property.equalsIgnoreCase("lines pixels")
		|| property.equalsIgnoreCase("line pixels")
		|| property.equalsIgnoreCase("column pixels");
	}
	/**
	 * Events and exceptions are recognised by suffix and everything else by paragraphProps, which
	 * includes ReportConstants.getParagraphProperties; "Event procedure" and "Exception procedure"
	 * return false here and are covered by isProcedureProperty.
	 */
	public static boolean isParagraphProperty(String property) {
		return isEventProperty(property)
		|| isExceptionProperty(property)
		|| paragraphProps.contains(property);
	}
	/**
	 * Any key ending in "font", such as "font", "calendar font", "heading font", "control font" or
	 * "cell measuring font".
	 */
	public static boolean isFontProperty(String property) {
		return property.endsWith("font");
	}
	/**
	 * Usage form of isFontProperty; "font variable" does not end in "font", so the second test
	 * accepts variable usages.
	 */
	public static boolean isFontPropertyUsage(String usage) {
		return usage.endsWith("font")
		|| usage.endsWith("font variable");
	}
	/**
	 * Private; used only by isHiddenDefaultProperty. Needs the leading space, so the bare "menu"
	 * key does not match.
	 */
	private static boolean isMenuProperty(String property) {
		return property.endsWith(" menu");
	}
    /**
     * Accepts keys ending in " settings" plus "row color patterns" and "item-to-add", which lack
     * that ending, and anything ending in "font settings".
     */
    public static boolean isSettingsProperty(String property) {
        return property.endsWith(" settings")
        || property.equals("row color patterns")
        || property.endsWith("font settings")
        || property.equals("item-to-add");
    }
    /**
     * Exact matches only; "bitmap-handle" and the bitmap state keys such as "bitmap-pressed" are
     * not bitmap keys under this test.
     */
    public static boolean isBitmapProperty(String property) {
        return "bitmap".equals(property)
        	|| "background image".equals(property)
        	|| "background-bitmap".equals(property)
        	|| "icon".equals(property);
    }
	
	//----------------------------------------------------------
	// Basic functions to generate property code
	//----------------------------------------------------------

	public static boolean getBooleanCode(CobolFormatter fmt, boolean flag,
			String property, String blanks, StringBuilder buf) {
		// Writes the bare property keyword on its own line only when flag is set, and returns
		// whether it did, so callers can tell if the clause was emitted. Example: flag true,
		// property "no-tab", blanks of four spaces gives fmt.formatLine("    no-tab"); flag false
		// writes nothing.
		if (flag){
			buf.append(fmt.formatLine(blanks + property));
			return true;
		}
		return false;
	}
	/**
	 * roundToHundredths rounds to two decimals first, so 1.236 becomes 1.24. With iscomma, 2.5 is
	 * written as "2,5".
	 */
	public static String floatToString(float f, boolean iscomma, boolean roundToHundredths) {
		// Math.rint rounds an exact half to the even neighbour: 0.125 times 100 is 12.5, rint
		// gives 12.0, and dividing by 100 gives 0.12. The division is done in double and cast back
		// to float.
		if (roundToHundredths)
			f = (float)(Math.rint(f * 100.0F) / 100.0);
		// Float.toString may use exponent notation for small values: 1.0E-4f prints as "1.0E-4",
		// which iscomma turns into "1,0E-4". Whole numbers keep a trailing ".0", so 3 becomes
		// "3.0" or "3,0".
		return iscomma
			? Float.toString(f).replace('.', ',')
			: Float.toString(f);
	}
	public static boolean getNumericCode(CobolFormatter fmt, int code,
			int defaultCode, String property, String blanks, StringBuilder buf) {
		if (code != defaultCode) {
			buf.append(fmt.formatLine(blanks + property + " " + code));
			return true;
		}
		return false;
	}
	/**
	 * The keyword is fixed to "pic" rather than passed in; for code "x(10)" and blanks "  " the
	 * line is "  pic x(10)". A null or empty code writes nothing.
	 */
	public static boolean getPictureCode(CobolFormatter fmt, String code,
			String blanks, StringBuilder buf) {
		if (code != null && code.length() > 0) {
			buf.append(fmt.formatLine(blanks + "pic " + code));
			return true;
		}
		return false;
	}
    /**
     * Float form of getNumericCode. It compares with !=, so 1.5 against a default of 1.5 writes
     * nothing, and it formats without rounding through floatToString, so 2.5 with iscomma gives
     * "property 2,5".
     */
    public static boolean getNumericCode(CobolFormatter fmt, float code,
    		float defaultCode, boolean iscomma, String property, String blanks,
			StringBuilder buf) {
    	if (code != defaultCode) {
			buf.append(fmt.formatLine(blanks + property + " "
					+ floatToString(code, iscomma, false)));
			return true;
        }
        return false;
    }
	/**
	 * Case-sensitive match against the lowercase figurative constant words, singular and plural.
	 * Every listed word has four or more letters, so the length guard only returns false early for
	 * shorter names; "ZERO" in capitals also returns false.
	 */
	public static boolean isFigurativeConstant(String name) {
		if (name.length() > 3)
	        return name.equals("null") || name.equals("nulls")
	     		|| name.equals("zero") || name.equals("zeros") || name.equals("zeroes")
	    		|| name.equals("space") || name.equals("spaces")
	     		|| name.equals("low-value") || name.equals("low-values")
	     		|| name.equals("high-value") || name.equals("high-values")
	     		|| name.equals("quote") || name.equals("quotes");
		return false;
	}
	/**
	 * Prefix test only, case-sensitive: any name starting with "all" passes, and "ALL" in capitals
	 * does not.
	 */
	public static boolean isAll(String name) {
		return name.startsWith("all");
	}
	/**
	 * Recognises only lowercase h or x followed by a single or double quote; an uppercase prefix
	 * such as X' is not recognised.
	 */
	public static boolean isHexadecimal(String name) {
		return name.startsWith("h'") || name.startsWith("h\"")
			|| name.startsWith("x'") || name.startsWith("x\"");
	}
	/**
	 * Writes the value unquoted after the property, for names of program items; null or empty
	 * writes nothing. getEventCode uses it with "perform" as the property.
	 */
	public static boolean getUsernameCode(CobolFormatter fmt, String code,
			String property, String blanks, StringBuilder buf) {
		if (code != null && code.length() > 0) {
			buf.append(fmt.formatLine(blanks + property + " " + code));
			return true;
		}
		return false;
	}
	/**
	 * Null never writes anything. An empty string is skipped unless empty is true, in which case
	 * it still reaches the value writer below. Returns true whenever a line was appended.
	 */
	public static boolean getStringCode(CobolFormatter fmt, String code,
			String property,
			String blanks, StringBuilder buf, boolean addQuotes, boolean empty) {
		if (code == null)
			return false;
		if (!empty && code.length() == 0)
			return false;
		StringBuilder sb = new StringBuilder(blanks);
		sb.append(property).append(" ");
    	// The value is appended to sb before formatting, so formatLine sees the property and the
    	// value together as one line.
    	getStringCode(code, addQuotes, sb);
		buf.append(fmt.formatLine(sb.toString()));
		return true;
    }

    /**
     * Appends a value to buffer without formatting a line; null is treated as an empty string
     * first, so the special-string test and escaping never see null.
     */
    public static void getStringCode(String value, boolean addQuotes, StringBuilder buffer) {
    	if (value == null)
    		value = "";
    	// Values that PluginUtilities.isSpecialString accepts are appended exactly as given, with
    	// no quotes or escaping; every other value goes through PluginUtilities.escapeCobolString,
    	// which also receives addQuotes, and is wrapped in double quotes when addQuotes is set.
    	if (PluginUtilities.isSpecialString(value))
        	buffer.append(value);
    	else {
    		if (addQuotes)
    	    	buffer.append("\"");
    		PluginUtilities.escapeCobolString(value, addQuotes, buffer);
    		if (addQuotes)
    	    	buffer.append("\"");
    	}
    }
	/**
	 * Replaces each "\n" or "\r\n" with one space: "a\r\nb" becomes "a b". A lone "\r" is not
	 * matched and stays in the result.
	 */
	public static String removeLineDelimiters(String value) {
		return value.replaceAll("\\r?\\n", " ");
	}

    /**
     * Flattens groups to their leaf controls first, so tab orders are renumbered across every
     * control inside group objects and not only across the top-level array.
     */
    public static void updateTabOrders(AbstractBeanControl[] components,
			TabOrderable component, int oldTabOrder) {
		updateTabOrders((TabOrderable[]) getAllComponents(components), component, oldTabOrder);
	}
	/**
	 * Renumbers the other components after one component's tab order changed, keeping the orders a
	 * contiguous sequence without duplicates.
	 */
	public static void updateTabOrders(TabOrderable[] components,
			TabOrderable component, int oldTabOrder) {
		// The component already carries its new order; oldTabOrder is where it was, and the loops
		// below shift the components between the two positions by one to close the gap.
		int newTabOrder = component.getTabOrder();
		// A stored tab order past the end of the list is first clamped to the list length. If that
		// already equals oldTabOrder, nothing else needs to move.
		if (newTabOrder > components.length) {
			// Example: with 5 components, a new order of 9 is stored back as 5; if the old order
			// was also 5 the component has not really moved and nothing else changes.
			component.setTabOrder(newTabOrder = components.length, false);
			if (oldTabOrder == newTabOrder)
				return;
		}
		// Moving earlier: with orders 1 to 5 and the component going from 4 to 2, the components
		// at 2 and 3 move to 3 and 4, and 1 and 5 stay put.
		if (newTabOrder < oldTabOrder) {
			for (int i = 0; i < components.length; i++) {
				if ((components[i] != component)
						&& (components[i].getTabOrder() >= newTabOrder)
						&& (components[i].getTabOrder() < oldTabOrder)) {
					components[i].setTabOrder(components[i].getTabOrder() + 1,
							false);
				}
			}
		} else {
			// Moving later, or not at all: going from 2 to 4, the components at 3 and 4 move to 2
			// and 3. When new equals old the range is empty and nothing changes.
			for (int i = 0; i < components.length; i++) {
				if ((components[i] != component)
						&& (components[i].getTabOrder() > oldTabOrder)
						&& (components[i].getTabOrder() <= newTabOrder)) {
					components[i].setTabOrder(components[i].getTabOrder() - 1,
							false);
				}
			}
		}
    }

	/**
	 * Flattens groups to their leaf controls before closing the gap, matching the array used by
	 * updateTabOrders.
	 */
	public static void removeTabOrder(
			AbstractBeanControl[] components, int oldTO) {
		removeTabOrder((TabOrderable[]) getAllComponents(components), oldTO);
	}
	/**
	 * Closes the gap left by a removed order: with orders 1 to 5 and oldTO 3, the components at 4
	 * and 5 move to 3 and 4. Components at or below oldTO are untouched.
	 */
	public static void removeTabOrder(TabOrderable[] components, int oldTO) {
		for (int i = 0; i < components.length; i++)
			if (components[i].getTabOrder() > oldTO)
				components[i].setTabOrder(components[i].getTabOrder() - 1, false);
	}
    
    /**
     * Depth-first flattening: leaf controls appear in the order they are met, and the group
     * objects themselves are left out of the result.
     */
    public static AbstractBeanControl[] getAllComponents(AbstractBeanControl[] src) {
    	ArrayList<AbstractBeanControl> al = new ArrayList<>();
    	for (int i = 0; i < src.length; i++)
    		addTabOrderable(src[i], al);
    	return al.toArray(new AbstractBeanControl[al.size()]);
    }
    /**
     * Recurses through nested groups of any depth; a group with no children adds nothing.
     */
    private static void addTabOrderable(AbstractBeanControl obj, ArrayList<AbstractBeanControl> al) {
    	if (obj instanceof GroupBeanControl) {
    		AbstractBeanControl[] children = ((GroupBeanControl)obj).getComponents();
    		for (int i = 0; i < children.length; ++i)
    			addTabOrderable(children[i], al);
    	} else
    		al.add(obj);
    }
    
    /**
     * Parses a coordinate in which a leading + or - marks it as relative; the flag is reported
     * through the first slot of isRelativeCoord when one is given.
     */
    public static float parseCoordinate(String value, boolean[] isRelativeCoord) throws NumberFormatException {
    	// Null or empty text means 0 and counts as relative, so an unset coordinate behaves as an
    	// offset of zero.
    	if (value == null || value.length() == 0) {
        	if (isRelativeCoord != null && isRelativeCoord.length > 0)
        		isRelativeCoord[0] = true;
    		return 0;
    	}
    	boolean isRelative = false;
    	boolean isNegative;
    	// Examples: "+3" gives 3 relative, "-2,5" gives -2.5 relative, "- 4" gives -4 relative
    	// because the rest is trimmed, and "7" gives 7 absolute. " -4" starts with a space, so it
    	// is absolute, and parseFloat still yields -4.
    	if ((isNegative = value.charAt(0) == '-') || value.charAt(0) == '+') {
    		isRelative = true;
        	value = value.substring(1).trim();
    	}
    	if (isRelativeCoord != null && isRelativeCoord.length > 0)
    		isRelativeCoord[0] = isRelative;
    	// Commas are taken as decimal points, so both "2,5" and "2.5" give 2.5; text that still is
    	// not a number throws NumberFormatException to the caller.
    	float result = Float.parseFloat(value.replace(',', '.'));
    	if (isNegative)
    		result = -result;
    	return result;
    }

    /**
     * Writes only the first character in single quotes: "yes" becomes "property 'y'". Null or
     * empty writes nothing.
     */
    public static boolean getCharCode(CobolFormatter fmt, String code,
			String property, String blanks, StringBuilder buf) {
		if (code != null && code.length() > 0) {
			buf.append(fmt.formatLine(blanks + property
					+ " '" + code.charAt(0) + "'"));
			return true;
		}
		return false;
	}
	/**
	 * Writes "property variable" for a non-empty variable name. The getVariable*Code methods rely
	 * on its return value to decide whether to fall back to the literal value.
	 */
	public static boolean getVariableCode(CobolFormatter fmt, String variable,
			String property, String blanks, StringBuilder buf) {
		if (variable != null && variable.length() > 0) {
			buf.append(fmt.formatLine(blanks + property + " " + variable));
			return true;
		}
		return false;
	}

    /**
     * Moves a handle name from the old resource to the new one when a resource is replaced, so the
     * handle is not lost.
     */
    public static void setHandleName(ResourceWithHandleType oldRes,
    		ResourceWithHandleType newRes) {
    	// Equal resources are left untouched; without this return, the old one's handle would be
    	// cleared below and, both being equal, the handle would effectively be removed.
    	if (oldRes != null && newRes != null && oldRes.equals(newRes))
    		return;
    	String oldHandle = oldRes != null ? oldRes.getHandleName() : null;
    	String newHandle = newRes != null ? newRes.getHandleName() : null;
    	// The new resource inherits the old handle only when it has none of its own. Example: old
    	// "h-img", new without a handle: the new one gets "h-img" and the old one's handle is
    	// cleared.
    	if (newRes != null && oldHandle != null && oldHandle.length() > 0
    			&& (newHandle == null || newHandle.length() == 0))
    		newRes.setHandleName(oldHandle);
    	// The old resource always loses its handle, even when the new one is null or kept its own.
    	if (oldRes != null)
    		oldRes.setHandleName(null);
    }

    /**
     * Delegates with an empty string as defaultFontName.
     */
    public static boolean getFontCode(CobolFormatter fmt, FontType font,
    		String property, String blanks, StringBuilder buf) {
    	return getFontCode(fmt, font, property, "", blanks, buf);
    }
    /**
     * A font with a handle is written by handle; a standard font without a handle is written by
     * display name unless that name equals defaultFontName, ignoring case; a non-standard font
     * without a handle writes nothing.
     */
    public static boolean getFontCode(CobolFormatter fmt, FontType font, 
    		String property, String defaultFontName, String blanks, StringBuilder buf) {
		if (font != null) {
			String handle = font.getHandleName();
			// The handle test comes first, so a standard font that also has a handle is still
			// written by handle and the default name comparison does not apply to it.
			if ((handle != null && handle.length() > 0)
					|| (font.isStandardFont()
							&& !(font.getDisplayName().equalsIgnoreCase(defaultFontName)))) {
				StringBuilder sb = new StringBuilder(blanks);
				sb.append(property).append(" ");
				if (handle != null && handle.length() > 0)
			    	sb.append(handle);
			    else
			    	sb.append(font.getDisplayName());
				buf.append(fmt.formatLine(sb.toString()));
				return true;
			}
		}
		return false;
	}
    
	/**
	 * Images are written only by handle; an image without one writes nothing and returns false.
	 */
	public static boolean getBitmapCode(CobolFormatter fmt, ImageType image,
    		String property, String blanks, StringBuilder buf) {
		if (image != null) {
			String handle = image.getHandleName();
			if (handle != null && handle.length() > 0) {
				buf.append(fmt.formatLine(blanks + property + " " + handle));
				return true;
			}
		}
		return false;
	}

	/**
	 * Null writes nothing. RGB colors are written as rgb values and are never compared with
	 * defaultColor; other colors are written as numbers only when they differ from it.
	 */
	public static void getColorCode(CobolFormatter fmt, ColorType ct, int defaultColor,
			String property, String blanks, StringBuilder buf) {
		if (ct == null)
			return;
		if (ct.isRgb()) 
			getRGBColorCode(fmt, ct, property, blanks, buf);
		else	// standard color
			getStandardColorCode(fmt, ct, defaultColor, property, blanks, buf);
	}

	/**
	 * The comparison with defaultColor uses getColor, while the number written for the foreground
	 * and background types comes from getForeground or getBackground.
	 */
	public static void getStandardColorCode(CobolFormatter fmt, ColorType ct, int defaultColor,
			String property, String blanks, StringBuilder buf) {
		if (ct.getColor() != defaultColor) {
			StringBuilder sb = new StringBuilder(blanks);
			sb.append(property).append(" ");
			if (ct instanceof ForegroundColorType) {
				ForegroundColorType fct = (ForegroundColorType)ct;
				// When the color is one half of a composite color property the stored number is
				// written one lower: a foreground of 3 is written as 2.
				int foreground = fct.getForeground();
				if (fct.isPartOfColorProp())
					foreground--;
				sb.append(foreground);
			} else if (ct instanceof BackgroundColorType) {
				BackgroundColorType bct = (BackgroundColorType)ct;
				// Same adjustment for backgrounds: a stored 5 is written as 4 when
				// isPartOfColorProp is true.
				int background = bct.getBackground();
				if (bct.isPartOfColorProp())
					background--;
				sb.append(background);
			} else
				sb.append(ct.getColor());
			buf.append(fmt.formatLine(sb.toString()));
		}
	}

	/**
	 * Writes RGB colors. With both halves present, the hyphenated key is looked up in the two RGB
	 * tables and both are written on one line; with one half, the given property name is used.
	 */
	public static void getRGBColorCode(CobolFormatter fmt, ColorType colortype,
			String color_prop,
			String blanks, StringBuilder buf) {

		StringBuilder sb = new StringBuilder(blanks);
		// Example: color_prop "color", background 0xFFFFFF and foreground 0 give "background-color
		// rgb x#ffffff foreground-color rgb x#000000".
		if (colortype.hasBackground() && colortype.hasForeground()) {
			sb.append(backgroundRgbColorTable.get(color_prop));
			sb.append(" rgb x");
			sb.append(getRgbString(colortype.getRgbBackground()));
			sb.append(" " + foregroundRgbColorTable.get(color_prop));
			sb.append(" rgb x");
			sb.append(getRgbString(colortype.getRgbForeground()));
		} else {
			// Example with only a foreground of 0xFF0000 and color_prop "color": "color rgb
			// x#ff0000". The background wins when it is present.
			sb.append(color_prop);
			sb.append(" rgb x");
			if (colortype.hasBackground())
				sb.append(getRgbString(colortype.getRgbBackground()));
			else
				sb.append(getRgbString(colortype.getRgbForeground()));
		}
		buf.append(fmt.formatLine(sb.toString()));
	}

	/**
	 * force skips the variable entirely and writes the literal widths; without force the variable
	 * is written when present and the literal widths only when it is absent.
	 */
	public static void getVariableBordersCode(CobolFormatter fmt, String variable, 
			BorderWidths bw, BorderWidths defaultBorderWidths,
			String property, String blanks, StringBuilder buf, boolean force) {
    	// Because of ||, getVariableCode is not even called when force is true, so force never
    	// writes both forms.
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getBordersCode(fmt, bw, defaultBorderWidths, property, blanks, buf);
    }
	/**
	 * Writes nothing when bw is null or equals the default. Example: top 1, left 2, bottom 3,
	 * right 4 gives "property ( 1 2 3 4 )".
	 */
	public static void getBordersCode(CobolFormatter fmt, BorderWidths bw,
    		BorderWidths defaultBorderWidths, String property,
			String blanks, StringBuilder buf) {
		if (bw != null && !bw.equals(defaultBorderWidths)) {
			StringBuilder sb = new StringBuilder(blanks);
			sb.append(property).append(" ( ");
			sb.append(bw.getTop()).append(' ');
			sb.append(bw.getLeft()).append(' ');
			sb.append(bw.getBottom()).append(' ');
			sb.append(bw.getRight()).append(" )");
			buf.append(fmt.formatLine(sb.toString()));
		}
	}
	/**
	 * Exact match against the thirty-six composite color keys.
	 */
	public static boolean isPartOfColorProperty(String property) {
		return compositeColorProps.contains(property);
	}
	/**
	 * Same variable-first rule as the other getVariable*Code methods, with one addition: an RGB
	 * color is always written literally and its variable is ignored.
	 */
	public static void getVariableColorCode(CobolFormatter fmt, String variable, 
			ColorType color, int defaultColor,
    		String property, String blanks, StringBuilder buf, boolean force) {
    	// For an RGB color the second test is true, so getVariableCode is skipped and only the rgb
    	// line is written.
    	if (force
    		|| (color != null && color.isRgb())
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getColorCode(fmt, color, defaultColor, property, blanks, buf);
    }
	/**
	 * Background overload: no RGB exception, so a variable, when present, replaces the literal
	 * color.
	 */
	public static void getVariableColorCode(CobolFormatter fmt, String variable, 
			BackgroundColorType color, int defaultColor, String property,
    		String blanks, StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getColorCode(fmt, color, defaultColor, property, blanks, buf);
    }
	/**
	 * Foreground overload, with the same variable-first rule as the background one.
	 */
	public static void getVariableColorCode(CobolFormatter fmt, String variable, 
			ForegroundColorType color, int defaultColor, String property,
    		String blanks, StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf))
        	getColorCode(fmt, color, defaultColor, property, blanks, buf);
    }
    /**
     * Uses the layout manager's own handle name as the variable under the fixed key
     * "layout-manager"; lm must not be null here when force is false, since its handle is read
     * before any null test.
     */
    public static void getVariableLayoutManagerCode(CobolFormatter fmt,
    		LayoutManager lm, String blanks, StringBuilder buf, boolean force) {
    	if (force
        	|| !getVariableCode(fmt, lm.getHandleName(), "layout-manager", blanks, buf))
        	getLayoutManagerCode(fmt, lm, blanks, buf);
    }
    /**
     * Writes nothing for null or a NONE type; otherwise "layout-manager " followed by the keyword
     * chosen by type.
     */
    public static void getLayoutManagerCode(CobolFormatter fmt, LayoutManager lm, 
			String blanks, StringBuilder buf) {
		if (lm != null && lm.getType() != LayoutManager.NONE) {
			StringBuilder sb = new StringBuilder(blanks);
			sb.append("layout-manager").append(" ");
			// Example: LM_RESIZE with blanks "  " gives "  layout-manager lm-resize".
			switch (lm.getType()) {
			case LayoutManager.LM_WRAP:
				sb.append("lm-wrap");
				break;
			case LayoutManager.LM_SCALE:
				sb.append("lm-scale");
				break;
			case LayoutManager.LM_ZOOM:
				sb.append("lm-zoom");
				break;
			case LayoutManager.LM_RESIZE:
				sb.append("lm-resize");
				break;
			case LayoutManager.LM_RESPONSIVE:
				sb.append("lm-responsive");
				break;
			}
			buf.append(fmt.formatLine(sb.toString()));
		}
	}
	
    /**
     * Variable-first wrapper over the int getNumericCode; with force the variable is ignored and
     * the value is written only if it differs from defaultValue.
     */
    public static void getVariableNumericCode(CobolFormatter fmt, String variable,
    		int value, int defaultValue, String property, String blanks,
			StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
        	getNumericCode(fmt, value, defaultValue, property, blanks, buf);
        }
    }
    /**
     * Float form of the wrapper above, passing iscomma through to floatToString.
     */
    public static void getVariableNumericCode(CobolFormatter fmt, String variable,
			float value, float defaultValue, boolean iscomma, String property,
			String blanks, StringBuilder buf, boolean force) {
    	if (force
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
        	getNumericCode(fmt, value, defaultValue, iscomma, property, blanks, buf);
        }
    }

    /**
     * Variable-first wrapper over getStringCode with empty set to false, so an empty literal
     * string is never written.
     */
    public static void getVariableStringCode(CobolFormatter fmt, String variable,
    		String string, String property, String blanks, StringBuilder buf,
    		boolean addQuotes, boolean force) {
    	if (force 
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
	    	getStringCode(fmt, string, property, blanks, buf, addQuotes, false);
    	}
    }
	/**
	 * Writes a variable when present; otherwise tries the value as an int, then as a decimal, then
	 * as a string, so the same property can hold a number or text.
	 */
	public static void getVariableStringOrNumericCode(CobolFormatter fmt,
    		String variable, String value, int defaultValue, boolean isComma, String property,
			String blanks, StringBuilder buf, boolean addQuotes, boolean force) {
    	if (force 
    		|| !getVariableCode(fmt, variable, property, blanks, buf)) {
		    // Examples: "12" takes the int path and is written unless it equals defaultValue; "0"
		    // with defaultValue 0 writes nothing at all and the string path is not tried.
		    try {
		    	getNumericCode(fmt, Integer.parseInt(value),
		    			defaultValue, property, blanks, buf);
		    } catch (NumberFormatException | NullPointerException err) {
		    	// "2,5" fails parseInt, parses here as 2.5 and is written with a comma or a point
		    	// per isComma; defaultValue is widened to float for the comparison.
		    	try {
		    		float flt = Float.parseFloat(value.replace(',', '.'));
			       	getNumericCode(fmt, flt, defaultValue, isComma, property, blanks, buf);
		    	} catch (NumberFormatException | NullPointerException err1) {
		    		// "abc" fails both parses and is written as a string. A null value makes
		    		// replace throw NullPointerException, which lands here, and getStringCode then
		    		// writes nothing for null.
		    		getStringCode(fmt, value,
		    				property, blanks, buf, addQuotes, false);
		    	}
		    }
    	}
	}

    /**
     * A name is required: the exception procedure when forExceptions is set, otherwise the event
     * procedure.
     * The perform line is indented three spaces deeper than the when line.
     */
    public static boolean getEventCode(CobolFormatter fmt, String eventProcedure, String exceptionProcedure,
			String eventName, boolean forExceptions, String blanks, StringBuilder buf) {
		// Example: eventName "cmd-clicked", an event procedure "pb-1-evt-cmd-clicked", blanks "
		// ": the lines are "  when cmd-clicked" and "     perform pb-1-evt-cmd-clicked".
		if ((forExceptions && exceptionProcedure != null && exceptionProcedure.length() > 0)
				|| (!forExceptions && eventProcedure != null && eventProcedure.length() > 0)) {
			buf.append(fmt.formatLine(blanks + "when " + eventName));
            getUsernameCode(fmt, (forExceptions ? exceptionProcedure : eventProcedure),
    			"perform", blanks + "   ", buf);
            return true;
        }
        return false;
	}
    public static void getOtherEventCode(CobolFormatter fmt, String eventProcedure,
			String exceptionProcedure, boolean forExceptions, String blanks, StringBuilder buf) {
    	// Always produces exactly one "when other" line: through getEventCode with its perform
    	// line when a procedure is named, or on its own when none is.
    	if (!getEventCode(fmt, eventProcedure, exceptionProcedure, "other",
    			forExceptions, blanks, buf))
    		buf.append(fmt.formatLine(blanks + "when other"));
	}
    /**
     * Writes two statements only when autoFit is set and the image has a handle: a scale call
     * storing the result back into the same handle, then a modify that assigns that handle to the
     * control.
     */
    public static void getAutoFitCode(CobolFormatter fmt, boolean autoFit, 
    		ImageType image, String name, int width, int height, String space, StringBuilder buf) {
    	if (autoFit && image != null) {
    		String handlename = image.getHandleName();
    		if (handlename != null && handlename.length() > 0) {
    			StringBuilder sb = new StringBuilder(space);
    			// Example: handle "h1", width 32, height 16, name "pb-1" gives call "w$scale"
    			// using h1 32 16 giving h1. and then modify pb-1 bitmap-handle h1.
    			sb.append("call \"w$scale\" using ");
    			sb.append(handlename);
    			sb.append(" ").append(width);
    			sb.append(" ").append(height);
    			sb.append(" giving ");
    			sb.append(handlename);
    			sb.append(".");
    			buf.append(fmt.formatLine(sb.toString()));
        		
    			sb = new StringBuilder(space);
    			sb.append("modify ");
    			sb.append(name);
    			sb.append(" bitmap-handle ");
    			sb.append(handlename);
    			sb.append(".");
    			buf.append(fmt.formatLine(sb.toString()));
    		}
    	}
    }
    /**
     * Returns number spaces; zero or a negative number gives an empty string.
     */
    public static String getSpaces(int number) {
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < number; i++)
    		sb.append(' ');
    	return sb.toString();
    }
    /**
     * Adds the value only when it is non-null and non-empty; duplicates are added again.
     */
    public static void checkString(String value, List<String> checkList) {
    	if (value != null && value.length() > 0) 
    		checkList.add(value);
    }
    /**
     * Collects only non-standard fonts, since standard fonts are written by name and need no
     * handle.
     */
    public static void checkFont(FontType ft, List<FontType> fonts) {
    	if (ft != null && !ft.isStandardFont()) 
    		fonts.add(ft);
    }
    /**
     * Adds any non-null object, duplicates included.
     */
    public static void checkObject(Object obj, List<Object> checkList) {
    	if (obj != null) 
    		checkList.add(obj);
    }
	
	//----------------------------------------------------------
	// Procedures functions
	//----------------------------------------------------------
	
    public static void registerProcedure(String name, Object obj, Map<String, Vector<Object>> procedures) {
        // Maps a procedure name to the objects using it, creating the list on first use. Null or
        // empty names are ignored, and the same object may be added more than once.
        if (name != null && name.length() > 0) {
        	Vector<Object> v = procedures.get(name);
        	if (v == null) {
        		v = new Vector<>();
        		procedures.put(name, v);
        	}
        	v.add(obj);
        }
    }
    /**
     * Removes one use; returns true only when that was the last one and the name was removed from
     * the map.
     */
    public static boolean unregisterProcedure(String usageKey, Object obj,
    		Map<String, Vector<Object>> procedures) {
        if (usageKey != null && usageKey.length() > 0) {
        	Vector<Object> v = procedures.get(usageKey);
        	if (v != null) {
        		// removeElement drops only the first equal entry, so an object registered twice
        		// needs two calls before the name can disappear.
        		v.removeElement(obj);
        		if (v.size() == 0) {
            		procedures.remove(usageKey);
            		return true;
            	}
        	}
        }
        return false;
    }
    
    /**
     * Like registerProcedure, but each use is stored as an object and property pair, so one object
     * can use the same name through several properties.
     */
    public static void registerProperty(String name, Object obj, String property,
    		Map<String, Vector<ObjectPropertyCouple>> procedures) {
        if (name != null && name.length() > 0) {
        	Vector<ObjectPropertyCouple> v = procedures.get(name);
        	if (v == null) {
        		v = new Vector<>();
        		procedures.put(name, v);
        	}
        	v.add(new ObjectPropertyCouple(obj, property));
        }
	}

	/**
	 * Registers a variable.
	 * 
	 * @param beanName the name of the object holding the variable
	 * @param bean the object holding the variable
	 * @param propertyName the name of the property pointing to the variable
	 * @param varMap the map of the variable couples.
	 */
	public static void registerVariable(String beanName, Object bean, String propertyName,
			Map<String, Vector<ObjectPropertyCouple>> varMap) {
		// Variables use the same pair registry as paragraphs; only the map passed in differs.
		registerProperty(beanName, bean, propertyName, varMap);
	}		
	

	/**
	 * Unregisters the bean from the variable property
	 * 
	 * @param bean
	 * @param property
	 * @return true if the variable is no longer referenced by any property
	 */
	public static boolean unregisterVariable(String beanName, Object bean, String property,
			Map<String, Vector<ObjectPropertyCouple>> variables, Vector<String> variablesRemoved) {
		// Find the vector of couples with the key name
		if (beanName != null && beanName.length() > 0) {
			// A name with no entry, or a null or empty name, returns false without touching the
			// map.
			Vector<ObjectPropertyCouple> variableVector = variables.get(beanName);
			if (variableVector != null) {
				// remove the couple from the vector
				ObjectPropertyCouple opc = new ObjectPropertyCouple(bean, property);
				// The new couple finds the stored one only if ObjectPropertyCouple compares object
				// and property in equals; only the first match is removed.
				variableVector.removeElement(opc);
				if (variableVector.size() == 0) {
					variables.remove(beanName);
					if (variablesRemoved != null) {
						// variablesRemoved is optional and collects the names whose last use has
						// just gone, so the caller can act on them afterwards.
						variablesRemoved.addElement(beanName);
					}
					return true;
				}
			}
		}
		return false;
	}	

	/**
	 * Registers a paragraph bean. The parameters are the paragraph name, the bean, the property and
	 * the paragraphs map.
	 * 
	 * @param paragraphName
	 * @param bean
	 * @param property
	 * @param paragraphVariableMap
	 */
	public static void registerParagraph(String paragraphName, Object bean, String property,
			Map<String, Vector<ObjectPropertyCouple>> paragraphVariableMap) {
		// call the registerProperty method
		registerProperty(paragraphName, bean, property, paragraphVariableMap);
	}	

	/**
	 * Unregisters the bean from the paragraph property
	 * 
	 * @param bean
	 * @param property
	 * @return true if the paragraph is no longer referenced by any property
	 */
	public static boolean unregisterParagraph(String paragraphName, Object bean, String property,
			Map<String, Vector<ObjectPropertyCouple>> paragraphsVariableMap) {
		// Find the vector of couples for the name paragraph name 
		if (paragraphName != null && paragraphName.length() > 0) {
			// A name with no entry, or a null or empty name, returns false.
			Vector<ObjectPropertyCouple> paragraphVector = paragraphsVariableMap.get(paragraphName);
			if (paragraphVector != null) {
				// remove the couple from the vector
				ObjectPropertyCouple opc = new ObjectPropertyCouple(bean, property);
				// Only the first equal couple is removed, so a couple registered twice needs two
				// calls.
				paragraphVector.removeElement(opc);
				if (paragraphVector.size() == 0) {
					paragraphsVariableMap.remove(paragraphName);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the default paragraph name, based on the property name and on 
	 * the handle name
	 * 
     * @param handle the handle of the bean
     * @param propertyName the name of the property
     * @param maxLength the maximum length passed to the name formatter
     * @return the new the default paragraph name, according to the bean id and the property name
	 */
	public static String getDefaultParagraphName(String handle, String propertyName, int maxLength) {
		// Builds handle + "-" + an abbreviation of the property, then shortens or reformats the
		// whole with CobolFormatter.formatUsername to maxLength.
		StringBuilder paragraphName = new StringBuilder(handle);
		paragraphName.append("-");
		// Event and exception keys lose their suffix: handle "pb-1" and "cmd-clicked event" give
		// "pb-1-evt-cmd-clicked"; "cmd-clicked exception" gives "pb-1-exc-cmd-clicked".
		if (isEventProperty(propertyName)) {
			paragraphName.append("evt-").append(propertyName.substring(0, propertyName.length() - " event".length()));
		} else if (isExceptionProperty(propertyName)) {
			paragraphName.append("exc-").append(propertyName.substring(0, propertyName.length() - " exception".length()));
		} else if ("Initialization Routine".equals(propertyName)) {
			// The fixed keys get short fixed suffixes, for example "Before InitData" becomes
			// "bef-init-data".
			paragraphName.append("bean-init");
		} else if ("After procedure".equals(propertyName)) {
			paragraphName.append("aft-proc");
		} else if ("Before procedure".equals(propertyName)) {
			paragraphName.append("bef-proc");
		} else if ("After procedure thru".equals(propertyName)) {
			paragraphName.append("aft-proc-thru");
		} else if ("Before procedure thru".equals(propertyName)) {
			paragraphName.append("bef-proc-thru");
		} else if ("Event procedure".equals(propertyName)) {
			paragraphName.append("evt-proc");
		} else if ("Exception procedure".equals(propertyName)) {
			paragraphName.append("exc-proc");
		} else if ("Before Create".equals(propertyName)) {
			paragraphName.append("bef-create");
		} else if ("Before InitData".equals(propertyName)) {
			paragraphName.append("bef-init-data");
		} else if ("Before Routine".equals(propertyName)) {
			paragraphName.append("bef-routine");
		} else if ("Link To".equals(propertyName)) {
			paragraphName.append("link-to");
		} else if ("Link To 2".equals(propertyName)) {
			paragraphName.append("link-to-2");
		} else if ("After Create".equals(propertyName)) {
			paragraphName.append("aft-create");
		} else if ("After InitData".equals(propertyName)) {
			paragraphName.append("aft-init-data");
		} else if ("After Routine".equals(propertyName)) {
			paragraphName.append("aft-routine");
		} else if ("Before-Tabchg-Display".equals(propertyName)) {
			paragraphName.append("bef-tabchg-dis");
		} else if ("After-Tabchg-Display".equals(propertyName)) {
			paragraphName.append("aft-tabchg-dis");
        } else if ("After Program".equals(propertyName)) {
            paragraphName.append("aft-prog");
        } else if ("Before Program".equals(propertyName)) {
            paragraphName.append("bef-prog");
        } else if ("Before Init".equals(propertyName)) {
            paragraphName.append("bef-init");
        } else if ("After Init".equals(propertyName)) {
            paragraphName.append("aft-init");
        } else if ("Before Open".equals(propertyName)) {
            paragraphName.append("bef-open");
        } else if ("After Open".equals(propertyName)) {
            paragraphName.append("aft-open");
        } else if ("Before Close".equals(propertyName)) {
            paragraphName.append("bef-close");
        } else if ("After Close".equals(propertyName)) {
            paragraphName.append("aft-close");
        } else if ("After EndAccept".equals(propertyName)) {
            paragraphName.append("aft-end-acc");
		} else {
			// Unmatched keys are handed to ReportConstants, which builds the whole name, handle
			// included, so the "handle-" prefix built above is discarded.
			paragraphName = new StringBuilder(ReportConstants.getDefaultParagraphName(handle, propertyName));
		}	

		// Every branch ends here, so the report-built name is also passed through formatUsername.
		return CobolFormatter.formatUsername(paragraphName.toString(), maxLength);
	}
	
	/**
	 * Returns the Short Type Name according to the parameter
	 * 
	 * @param type the control type
	 * @return the Short Type Name
	 */
	public static String getShortTypeName(int type) {
		// Short prefixes per type, for example SWING_PUSH_BUTTON gives "pb" and SWING_CHIPS_BOX
		// gives "chip".
		switch (type) {
		case MENU_TYPE:
			return "mn";
		case TAB_PAGE_TYPE:
			return "tp";
		case RIBBON_PAGE_TYPE:
			return "rp";
		case ACCORDION_PAGE_TYPE:
			return "ap";
		case SCROLL_PANE_PANEL_TYPE:
			return "spgrp";
		case SPLIT_PANE_COMPONENT_TYPE:
			return "spc";
		case SWING_TOOLBAR:
			return "tb";
		case SWING_RIBBON:
			return "rbn";
		case SWING_ACCORDION:
			return "acc";
		case GROUP_ITEM:
			return "grp";
		case SWING_ENTRY_FIELD:
			return "ef";
		case SWING_PUSH_BUTTON:
			return "pb";
		case SWING_RADIO_BUTTON:
			return "rb";
		case SWING_CHECK_BOX:
			return "cb";
		case SWING_LABEL:
			return "la";
		case SWING_BITMAP:
			return "bi";
		case SWING_LIST_BOX:
			return "lb";
		case SWING_COMBO_BOX:
			return "co";
		case SWING_TAB:
			return "tc";
		case SWING_GRID:
			return "gr";
		case SWING_STATUS_BAR:
			return "st";
		case SWING_SCROLL_BAR:
			return "sb";
		case SWING_FRAME:
			return "fr";
		case SWING_BAR:
			return "br";
		case SWING_TREE_VIEW:
			return "tv";
		case SWING_WEB_BROWSER:
			return "wb";
		case SWING_SLIDER:
			return "sl";
		case SWING_JAVA_BEAN:
			return "jb";
		case SWING_DATE_ENTRY:
			return "de";
		case SWING_LIST_BOX_CHECKED:
			return "lbc";
		case SWING_TREE_TABLE:
			return "tt";
		case SWING_SCROLL_PANE:
			return "sp";
        case SWING_IWC_PANEL:
            return "ip";
        case SWING_CHIPS_BOX:
            return "chip";
        case SWING_SPLIT_PANE:
            return "spp";
		// Codes not listed here, including the report codes and RIBBON_HEADER_TYPE, are resolved
		// by ReportConstants.
		default:
			return ReportConstants.getShortTypeName(type);
		}
	}
    
	/** 
	 * Returns the default event Property key for the given control type.
	 * 
	 * @param subType the control type
	 * @return the default event Property key for the given control type.
	 */
	public static String getDefaultEventProperty(int subType) {
		// Buttons, check boxes and list or combo boxes default to the paragraph key "Link To"
		// rather than an event key; the other listed types default to an event key.
		switch (subType) {
		case SWING_PUSH_BUTTON:
		case SWING_RADIO_BUTTON:
		case SWING_CHECK_BOX:
		case SWING_LIST_BOX:
		case SWING_COMBO_BOX:
        case SWING_LIST_BOX_CHECKED:
			return "Link To";
		case SWING_GRID:
			return "msg-goto-cell event";
		case SWING_ENTRY_FIELD:
		case SWING_DATE_ENTRY:
			return "ntf-changed event";
        case SWING_ACCORDION:
        case SWING_TAB:
        	return "cmd-tabchanged event";
		case SWING_SCROLL_BAR:
			return "msg-sb-thumb event";
		case SWING_SLIDER:
			return "msg-sl-thumb event";
		case SWING_JAVA_BEAN:
			return "msg-jb-event event";
		case SWING_IWC_PANEL:
			return "ntf-iwc-event event";
		case SWING_CHIPS_BOX:
			return "cmd-clicked event";
		}
		// Unlisted screen types, such as labels and bitmaps, also reach ReportConstants here.
		return ReportConstants.getDefaultEventProperty(subType);
	}

	/**
	 * Returns <code>true</code> if the property is a hidden one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a hidden one
	 */
	public static boolean isHiddenProperty(String name) {
		// Exact membership in hiddenProps.
		return hiddenProps.contains(name);
	}
	/**
	 * Returns <code>true</code> if the property is a read only one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a read only one
	 */
	public static boolean isReadOnlyProperty(String name) {
		// Exact membership in readOnlyProps, which holds only the three copy keys and no report
		// keys.
		return readOnlyProps.contains(name);
	}
	
	/**
	 * Returns <code>true</code> if the property is a hidden one form a default
	 * parameter.
	 *  
	 * @param property
	 * @return <code>true</code> if the property is a hidden one form a default
	 */
	public static boolean isHiddenDefaultProperty(String property) {
		// Union of six tests, so every event, exception, paragraph, procedure, menu and bitmap key
		// is kept out of default lists along with the hidden and excluded keys.
		return hiddenProps.contains(property) || excludedDefaultProps.contains(property)
		|| isParagraphProperty(property) || isProcedureProperty(property) 
		|| isMenuProperty(property) || isBitmapProperty(property);
	}

	/**
	 * Returns <code>true</code> if the property is a positive numeric one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a positive numeric
	 */
	public static boolean isPositiveNumericProperty(String name) {
		// Exact membership, so a variable form such as "size variable" returns false.
		return positiveNumericProps.contains(name);
	}
	
	/**
	 * Returns <code>true</code> if the property is a not negative numeric one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a not negative numeric one
	 */
	public static boolean isNotNegativeNumericProperty(String name) {
		// Exact membership in notNegativeNumericProps.
		return notNegativeNumericProps.contains(name);
	}

	/**
	 * Returns <code>true</code> if the property is a percentage one
	 *  
	 * @param name
	 * @return <code>true</code> if the property is a percentage one
	 */
	public static boolean isPercentageProperty(String name) {
		// Exact membership in percentageProps.
		return percentageProps.contains(name);
	}

    /**
     * Returns all the targets of Screen Designer
     *  
     * @return the targets of Screen Designer.
     */
    public static Object[] getScreenTargets() {
		// Holds the most recent window created in the loop; controls are added to it as they are
		// created.
		AbstractBeanWindow awd = null;
		
		// allocates the array of types
		Object types[] = new Object[screenDesignerTypes.size()];
			
        // Create the types
		int index = 0;
		// Walks the classes in insertion order, creating one instance of each with its no-argument
		// constructor.
		for (Class clazz : screenDesignerTypes.values()) {
			try {
				types[index] = clazz.newInstance();
				if (types[index] instanceof AbstractBeanWindow) {
					awd = ((AbstractBeanWindow) types[index]);
				} else if (types[index] instanceof AbstractBeanControl) {
					awd.addComponent((AbstractBeanControl)types[index]);
				}
				// index only advances after a successful creation, so the created objects are
				// packed at the front of the array and any slots left at the end stay null.
				index++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return types;
    }

    /**
     * Returns the type name associated to the value given in input
     * 
     * @param type
     * @return the type name associated to the value given in input
     */
    public static String getTypeName(int type) {
        // The names match the keys of screenDesignerTypes for the shared types, for example
        // SWING_TAB gives "Tab-Control".
        switch (type) {
        case SWING_SCREEN_SECTION:
            return "Screen";
        case SWING_TOOLBAR:
            return "Tool-Bar";
		case SWING_RIBBON:
			return "Ribbon";
		case SWING_ACCORDION:
			return "Tab-Accordion";
		case GROUP_ITEM:
			return "Group-Item";
        case SWING_ENTRY_FIELD:
            return "Entry-Field";
        case SWING_PUSH_BUTTON:
            return "Push-Button";
        case SWING_RADIO_BUTTON:
            return "Radio-Button";
        case SWING_CHECK_BOX:
            return "Check-Box";
        case SWING_LABEL:
            return "Label";
        case SWING_BITMAP:
            return "Bitmap";
        case SWING_LIST_BOX:
            return "List-Box";
        case SWING_COMBO_BOX:
            return "Combo-Box";
        case SWING_TAB:
        	return "Tab-Control";
		case SWING_GRID:
			return "Grid";
        case SWING_STATUS_BAR:
            return "Status-Bar";
        case SWING_SCROLL_BAR:
            return "Scroll-Bar";
        case SWING_FRAME:
            return "Frame";
        case SWING_BAR:
            return "Bar";
		case SWING_TREE_VIEW:
			return "Tree-View";
		case MENU_TYPE:
			return "Menu";
		case MENU_ITEM_SETTING_TYPE:
			return "Menu-Item";
		case SWING_WEB_BROWSER:
			return "Web-Browser";
		case SWING_SLIDER:
			return "Slider";
		case SWING_JAVA_BEAN:
			return "Java-Bean";
		case TAB_PAGE_TYPE:
			return "Tab-Page";
		case SWING_DATE_ENTRY:
			return "Date-Entry";
		case SWING_LIST_BOX_CHECKED:
			return "List-Box-Checked";
		case SWING_TREE_TABLE:
			return "Tree-Table";
		case TREE_VIEW_ITEM_SETTING_TYPE:
			return "Tree-Item";
		case TREE_TABLE_CELL_SETTING_TYPE:
			return "Tree-Table-Cell";
		case SWING_SCROLL_PANE:
			return "Scroll-Pane";
		case RIBBON_PAGE_TYPE:
			return "Ribbon-Page";
        case ACCORDION_PAGE_TYPE:
            return "Accordion-Page";
        case SPLIT_PANE_COMPONENT_TYPE:
            return "Split-Pane Component";
        case SWING_IWC_PANEL:
            return "Iwc-Panel";
		case SWING_CHIPS_BOX:
			return "Chips-Box";
		case SWING_SPLIT_PANE:
			return "Split-Pane";
        default:
            return ReportConstants.getTypeName(type);
        }
    }

    /**
     * Returns the default property name associated to the value given in input
     * 
     * @param type
     * @return the default property name associated to the value given in input
     */
    public static String getDefaultProperty(int type) {
        // Default property key per type; handle keys are used for the tool bar, ribbon, menu and
        // status bar, and "name" for tree, scroll pane and split pane types.
        switch (type) {
        case SWING_SCREEN_SECTION:
            return "title";
        case SWING_PUSH_BUTTON:
        case SWING_RADIO_BUTTON:
        case SWING_CHECK_BOX:
        case SWING_LABEL:
        case SWING_FRAME:
            return "title";
        case SWING_ENTRY_FIELD:
        case SWING_SCROLL_BAR:
        case SWING_SLIDER:
        case SWING_DATE_ENTRY:
            return "value";
        case SWING_BITMAP:
            return "bitmap";
        case SWING_JAVA_BEAN:
            return "CLSID";
        case SWING_LIST_BOX:
        case SWING_COMBO_BOX:
        case SWING_LIST_BOX_CHECKED:
        case SWING_CHIPS_BOX:
            return "item-to-add";
		case SWING_GRID:
			return "column settings";
        case SWING_BAR:
			return "width";
		case SWING_TREE_VIEW:
		case SWING_TREE_TABLE:
		case SWING_SCROLL_PANE:
		case SWING_SPLIT_PANE:
			return "name";
        case SWING_WEB_BROWSER:
			return "value";				
        case SWING_TOOLBAR:
			return "toolbar-handle";				
        case SWING_RIBBON:
			return "ribbon-handle";				
        case SWING_ACCORDION:			
        case SWING_TAB:			
        	return "value";			
        case RIBBON_PAGE_TYPE:
			return "title";				
        case TAB_PAGE_TYPE:
        case ACCORDION_PAGE_TYPE:
			return "title";				
        case MENU_TYPE:
			return "menu-handle";				
        case SWING_STATUS_BAR:
			return "status bar handle";				
        case SWING_IWC_PANEL:
			return "js-name";
        default:
            return ReportConstants.getDefaultProperty(type);
        }
    }   
    
    /**
     * Returns the image name according to the type
     * 
     * @param type
     * @return the image name according to the type
     */
    public static String getImageName(int type) {
    	// Returns resource paths with a leading slash. Pages of every container share
    	// "/tabpage.png"; SWING_STATUS_BAR and any other unlisted code return null.
    	switch (type) {
		case SWING_SCREEN_SECTION:
			return "/screen.png";
		case SWING_TOOLBAR:
			return "/toolbar.png";
		case SWING_RIBBON:
			return "/ribbon.gif";
		case SWING_ACCORDION:
			return "/accordion.gif";
		case GROUP_ITEM:
			return "/componentlist.png";
		case SWING_ENTRY_FIELD:
			return "/entryfield.png";
		case SWING_PUSH_BUTTON:
			return "/pushbutton.png";
		case SWING_RADIO_BUTTON:
			return "/radiobutton.png";
		case SWING_CHECK_BOX:
			return "/checkbox.png";
		case SWING_LABEL:
			return "/label.png";
		case SWING_BITMAP:
			return "/bitmap.png";
		case SWING_LIST_BOX:
			return "/listbox.png";
		case SWING_COMBO_BOX:
			return "/combobox.png";
		case SWING_TAB:
			return "/tabcontrol.png";
		case SWING_GRID:
			return "/grid.png";
		case SWING_SCROLL_BAR:
			return "/scrollbar.png";
		case SWING_FRAME:
			return "/frame.png";
		case SWING_BAR:
			return "/bar.png";
		case SWING_TREE_VIEW:
			return "/treeview.png";
		case SWING_TREE_TABLE:
			return "/treetable.png";
		case SWING_WEB_BROWSER:
			return "/webbrowser.png";
		case SWING_SLIDER:
			return "/slider.png";
		case SWING_JAVA_BEAN:
			return "/javabeancontrol.png";
		case TAB_PAGE_TYPE:
			return "/tabpage.png";
		case SWING_DATE_ENTRY:
			return "/dateentry.png";
		case SWING_LIST_BOX_CHECKED:
			return "/checklistbox.png";
		case SWING_SCROLL_PANE:
			return "/scrollpane.gif";
		case RIBBON_PAGE_TYPE:
			return "/tabpage.png";
		case ACCORDION_PAGE_TYPE:
			return "/tabpage.png";
        case SPLIT_PANE_COMPONENT_TYPE:
            return "/tabpage.png";
        case SWING_IWC_PANEL:
            return "/iwcpanel.gif";
        case SWING_CHIPS_BOX:
            return "/chipsbox.png";
        case SWING_SPLIT_PANE:
            return "/splitpane.png";
		// Report elements reuse the screen icons where a matching control exists, for example
		// REPORT_ENTRY_FIELD shares "/entryfield.png".
		case REPORT:
			return "/report.png";
		case REPORT_BOX:
			return "/box.png";
		case REPORT_CHECK_BOX:
			return "/checkbox.png";
		case REPORT_DATE_TIME:
			return "/dateentry.png";
		case REPORT_ENTRY_FIELD:
			return "/entryfield.png";
		case REPORT_IMAGE:
			return "/bitmap.png";
		case REPORT_LABEL:
			return "/label.png";
		case REPORT_LINE:
			return "/bar.png";
		case REPORT_RADIO_BUTTON:
			return "/radiobutton.png";
		case REPORT_TABLE:
			return "/table.png";
		case REPORT_DETAIL:
		case REPORT_FOOTER:
		case REPORT_HEADER:
		case REPORT_PAGE_FOOTER:
		case REPORT_PAGE_HEADER:
		case REPORT_GROUP_FOOTER:
		case REPORT_GROUP_HEADER:
			return "/componentlist.png";
		default:
			return null;
		}
    }
	/**
	 * Loads an image from the filesystem.
	 * 
	 * @param fullPath	the path
	 */
	public static Image loadImage(String fullPath) {
		// Returns null when the file cannot be opened or read, since the IOException is caught and
		// image keeps its null value.
		Image image = null;
		try {
			InputStream in = new FileInputStream(fullPath);
			// The whole file is read into an array sized by available(), then decoded from offset
			// 0 with prepare set.
			byte data[] = new byte[in.available()];
			in.read(data, 0, data.length);
			in.close();
			image = createImage(data, new int[]{0}, true);
		} catch (IOException ioe) {
		}
		return image;
	}	
	
	/**
	 * Creates an image using data in an array of bytes.
	 * @param	data
	 * @param	offset
	 * @param	prepare
	 * @return image
	 * @see 	IsguiUtility#createImage(byte[], int[], boolean)
	 */
	public static Image createImage(byte data[], int[] offset, boolean prepare) {		
		// Thin wrapper over IsguiUtility.createImage with the same arguments.
		return IsguiUtility.createImage(data, offset, prepare);
	}
	
	/**
	 * Makes the given color of the image transparent.
	 * @param image	the image
	 * @param transpColor the transparent color
	 * @see 	IsguiUtility#makeColorTransparent(java.awt.Image, int)
	 */
	public static Image makeColorTransparent(Image image, int transpColor) {
		// Thin wrapper over IsguiUtility.makeColorTransparent.
		return IsguiUtility.makeColorTransparent(image, transpColor);
	}			
	
	/**
	 * Rotates an image.
	 *      
	 * @param image the image to be rotate
	 * @param numDegrees the degrees to rotate
	 * @return the rotated image
	 * @see 	IsguiUtility#rotate(java.awt.Image,double)
	 */
	public static BufferedImage rotateImage(Image image, double numDegrees) {		
		// Thin wrapper over IsguiUtility.rotate.
		return IsguiUtility.rotate(image, numDegrees);
	}	
	
	/**
     * Prepares an image.
	 * @param	image the image
     */
	public static boolean prepareImage(Image image) {		
		// Thin wrapper over IsguiUtility.prepareImage; getImage calls it on each cropped image.
		return IsguiUtility.prepareImage(image);
	}

	/**
	 * Returns the ImageIcon related to the input image and properties
	 * 
	 * @param image the original image
	 * @param type the index of the image part to use, starting from 1
	 * @param width the width of the icon. Values not greater than 0 mean 16
	 * @param height the height of the modified icon
     *            
	 * @return the ImageIcon of the control
	 */
	public static ImageIcon getIcon(Image image, int type, int width, int height) {
		// A null image or a type of zero or less returns null without cropping.
		if (image != null && type > 0) {
			if (width <= 0) {
				width = 16;
			}
			
			// Example: a strip 48 wide and 16 high, type 2, width 0: width becomes 16, and
			// getImage crops columns 16 to 31.
			Image modImage = getImage(width, height, image, type);

			if (modImage != null) {
				return new ImageIcon(modImage);			
			}
		}
		return null;
	}
	
	/**
	 * Returns the <code>TextIcon</code> related to the component
	 * 
	 * @param comp the component
	 * @param text the text to search for the font
	 * @param textPos the text alignment
	 * 
	 * @return the Text Icon of the component
	 */
	public static Icon getTextIcon(Component comp, String text, int textPos) {
		return new TextIcon(comp, text, textPos);
	}
	
	/**
	 * Returns the <code>GraphTextIcon</code> related to the component
	 * 
	 * @param icon the icon of the image
	 * @param textIcon the text icon
	 * @param textPos the position of the text
	 * 
	 * @return the <code>GraphTextIcon</code> related to the component
	 */
	public static Icon getGraphTextIcon(ImageIcon icon, Icon textIcon, int textPos) {
		// A null textIcon is allowed and is passed through as null; any other Icon that is not a
		// TextIcon is refused.
		if (textIcon != null && !(textIcon instanceof TextIcon)) {
			throw new IllegalArgumentException("Invalid TextIcon argument");
		}
		return new GraphTextIcon(icon, (TextIcon)textIcon, textPos);
	}
	
	/**
	 * Returns the image related to the input image and properties
	 * 
	 * @param preferredWidth this is the desired width of the image. It can be
	 * 							a negative or zero value. In this case the entire 
	 * 							width of the image is used.
	 * @param preferredHeight this is the desired height of the image. It can be
	 * 							a negative or zero value. In this case the entire 
	 * 							height of the image is used.
	 * @param image the Image object of the control that must be modified
	 * @param type the index of the image part to use, starting from 1
	 * 
	 * @return the image of the control modified to contain only the type-th part
	 */
	public static Image getImage(int preferredWidth, int preferredHeight, Image image, int type) {
		Image modImage;
		// builds the correct image object
		if (image != null) {
			int imgWidth = image.getWidth(null);
			int imgHeight = image.getHeight(null);
			
			// if the height or width are invalid sets a default value
			if (preferredWidth <= 0 || preferredWidth > imgWidth) {
				// Widths of zero or less, or larger than the image, fall back to the full width;
				// heights are handled the same way below.
				preferredWidth = imgWidth;
			}
			if (preferredHeight <= 0 || preferredHeight > imgHeight) {
				preferredHeight = imgHeight;
			}
			
			// checks if the image must be cropped or not
			if (preferredWidth != imgWidth || preferredHeight != imgHeight) {
				// crops the image depending on the type
				int startWidth = (type - 1) * preferredWidth;
				// Picks the type-th piece of a horizontal strip: with a 64-wide image and
				// preferredWidth 16, type 3 starts at 32, and type 5 starts at 64, which is past
				// the end, so null is returned.
				if (startWidth >= imgWidth) {
					return null;
				}
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				// Cropping always starts at the top row, so a smaller preferredHeight keeps the
				// upper part of the piece.
				CropImageFilter cropFilter = new CropImageFilter(startWidth, 0, preferredWidth, preferredHeight);

				modImage = toolkit.createImage(new FilteredImageSource(image.getSource(), cropFilter));

				// loads the image
				if (modImage != null && prepareImage(modImage)) {
					modImage = null;
				}
			} else {
				// When the requested size equals the image, the original is returned as is and
				// type plays no part.
				modImage = image;
			}
		} else {
			modImage = null;
		}
		
		return modImage;			
	}
	
	/**
	 * Returns the resized image that fits to the target rectangle
	 * 
	 * @param width the desired width of the image
	 * @param height the desired height of the image
	 * @param origImage the original image
	 * 
	 * @return the resized image that fits to the target rectangle
	 */
	public static Image getFitImage(double width, double height, Image origImage) {
		return getFitImage(width, height, false, origImage);
	}

	/**
	 * Returns the resized image that fits to the target rectangle
	 * 
	 * @param width the desired width of the image
	 * @param height the desired height of the image
	 * @param maxFit if true, it sets the maximum fit and keeps the width/height ratio 
	 * @param origImage the original image
	 * 
	 * @return the resized image that fits to the target rectangle
	 */
	public static Image getFitImage(double width, double height, boolean maxFit, Image origImage) {
		// A width or height of zero or less returns the original image unscaled.
		if (width <= 0 || height <= 0) {
			return origImage;
		}

		double origWidth = origImage.getWidth(null);
		double origHeight = origImage.getHeight(null);
		// Ratios of target to original size; without maxFit each axis scales independently, so the
		// image can be stretched.
		double widthRatio = width / origWidth;
		double heightRatio = height / origHeight;
		
		// set the maximum fit if necessary
		if (maxFit) {
			// maxFit keeps the aspect ratio by using the smaller ratio on both axes: 100 by 50
			// into 40 by 40 gives ratios 0.4 and 0.8, both become 0.4, and the result is 40 by 20.
			if (widthRatio < heightRatio) {
				heightRatio = widthRatio;
			} else {
				widthRatio = heightRatio;
			}
		}
		
		// Sizes are truncated to whole pixels; the ARGB type keeps any transparency of the
		// original.
		BufferedImage newImage = new BufferedImage((int)(widthRatio * origWidth), (int) (heightRatio * origHeight), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = newImage.createGraphics();
		// Scaling the graphics context and drawing at 0,0 fills the new image.
		g2.scale(widthRatio, heightRatio);
		g2.drawImage(origImage, 0, 0, null);
		g2.dispose();
		
		return newImage;
	}

	/**
	 * Trims on the right all the characters of the string that are spaces. This is different 
	 * from <code>String.trim</code> method, because completely trims the string even on the left.
	 * 
	 * @param str the string to trim
	 * @return the string right trimmed
	 */
	public static String rightTrim(String str) {
		// Null is returned as null.
		if (str == null) {
			return str;
		}
		char[] characters = str.toCharArray();
		int index = characters.length - 1;
		// Only the space character is removed; tabs and other whitespace stay. Example: "ab  "
		// gives "ab", and "   " gives an empty string as index ends at -1.
		while (index >= 0 && characters[index] == ' ') {
			index--;
		}
		// When nothing was trimmed the same string instance is returned.
		if (index == characters.length - 1) {
			return str;
		} else {
			return str.substring(0, index + 1);
		}
	}

	
	/**
	 * Extracts the mnemonic from the title. This applies to the &amp; character, 
	 * or the &lt;u&gt; html tag if present: it returns the index of the character.
	 * In a non html title the &amp; characters are removed from the title.
	 * 
	 * @param newTitle the title, that gets the &amp; characters removed.
	 * 
	 * @return the index of the mnemonic
	 */
	public static int getMnemonicIdx(StringBuilder newTitle) {
		// -1 means no mnemonic was found.
		int mnemIdx = -1;
		
		if (newTitle != null && newTitle.toString() != null) {
			// HTML titles are not modified: the result is the index just after the first "<u"
			// tag's closing bracket. Example: "<html><u>F</u>ile" finds "<u" at 6 and returns 9,
			// the position of F.
			if (newTitle.toString().toUpperCase().startsWith("<HTML")) {
				// tries to find the <u tag
				int chrIdx = newTitle.indexOf("<u");
				// Lowercase is tried first; "<U" is searched only when no lowercase tag exists.
				if (chrIdx == -1) {
					chrIdx = newTitle.indexOf("<U");
				}
				
				if (chrIdx >= 0) {
					// skips the spaces after the <u char
					int u2Idx = chrIdx + 2;
					// Spaces inside the tag are skipped, so "<u >" is accepted too.
					while (u2Idx < newTitle.length() && newTitle.charAt(u2Idx) == ' ') {
						u2Idx++;
					}
					// check for the char '>'
					if (u2Idx < newTitle.length() && u2Idx + 1 < newTitle.length() && newTitle.charAt(u2Idx) == '>') {
						// found mnemonic
						if (mnemIdx < 0) {
							// A '>' is accepted only if another character follows it, so a tag at
							// the very end gives no mnemonic.
							mnemIdx = u2Idx + 1;
						}
					}
				}
			} else {
				// tries to find the &amp; char
				int chrIdx = 0;
				// Plain titles: every '&' is deleted, and the first one followed by a character
				// other than '&' marks the mnemonic. Example: "&File" gives "File" and 0.
				while ((chrIdx = VelteraBeanConstants.indexOf(newTitle, '&', chrIdx)) >= 0) {
					// A doubled ampersand escapes itself: "a&&b" deletes the first '&', and the
					// increment below skips the second, giving "a&b" with no mnemonic. A trailing
					// '&' is deleted without becoming a mnemonic.
					if (chrIdx + 1 < newTitle.length() && (newTitle.charAt(chrIdx + 1) != '&')) {
						// keeps the mnemonic as the first one
						if (mnemIdx < 0) {
							mnemIdx = chrIdx;
						}
					}
					// After the deletion, chrIdx points at the character that followed the '&',
					// which is now at the mnemonic index.
					newTitle.deleteCharAt(chrIdx);
					// Skipping one position keeps the character just after a deleted '&' from
					// being treated as another '&'.
					chrIdx++;
				}
			}
		}
		return mnemIdx;		
	}
	
	/**
	 * Linear search from the position from; returns -1 when from is at or past the end.
	 */
	private static int indexOf(StringBuilder str, char c, int from) {
		int index = from;
		while (index < str.length()) {
			if (str.charAt(index) == c) {
				return index;
			}
			index++;
		}
		return -1;
	}	
	
	/**
	 * Builds the Html title from the given text.
	 * 
	 * @param title the title of the control
	 * @param mnemIdx the index of the mnemonic
	 * @param isCentered if the text of the label is centered
	 * @param isRight if the text of the label is right aligned
	 * @param font the font of the control, used to check the underline, 
	 * 			or <code>null</code>
	 * 
	 * @return the Html title.
	 */
	public static String buildTitle(String title, int mnemIdx, boolean isCentered, 
			boolean isRight, Font font) {
		// If the label is already an Html field, do not alter it
        if (title.toUpperCase().startsWith("<HTML")) {
        	// A title already starting with "<html", in any case, is returned untouched, so it
        	// gets no escaping, alignment or mnemonic underline.
        	return title;
        }

		// Example: "File" with mnemIdx 0 and isCentered gives "<html><body><div
		// align=center><u>F</u>ile</div></body></html>".
		StringBuilder htmlTitle = new StringBuilder();
		htmlTitle.append("<html><body>");
		if (isCentered) {
			htmlTitle.append("<div align=center>");
		} else if (isRight) {
			htmlTitle.append("<div align=right>");
		}
		boolean isUnderlined = false;
		if (font != null) {
        	// A font with UNDERLINE_ON wraps the whole text in one <u> pair; a mnemonic then gets
        	// its own nested <u> pair inside it.
        	Object underline = font.getAttributes().get(TextAttribute.UNDERLINE);
            if (underline == TextAttribute.UNDERLINE_ON) {
                isUnderlined = true;
            }
			if (isUnderlined) {
				htmlTitle.append("<u>");
			}
        }
		// Line breaks are normalised before the character loop, so only '\n' needs a case below.
		if (!eol.equals("\n")) {
			title = title.replaceAll(eol, "\n");
		}
		char string[] = title.toCharArray();
		for (int i = 0; i < string.length; i++) {
			// The mnemonic index counts characters of the title after line break normalisation;
			// the opening tag goes before the character and the closing tag after it.
			if (mnemIdx == i) {
				htmlTitle.append("<u>");
			}
			switch (string[i]) {
			case ' ':
				// A leading space, or a space after another space, becomes &nbsp; so that HTML
				// rendering keeps runs of spaces. For example "a  b" becomes "a &nbsp;b".
				if (i == 0 || string[i - 1] == ' ') {
					htmlTitle.append("&nbsp;");
				} else {
					htmlTitle.append(' ');
				}
				break;
			case '"':
				htmlTitle.append("&quot;");
				break;
			case '&':
				htmlTitle.append("&amp;");
				break;
			case '<':
				htmlTitle.append("&lt;");
				break;
			case '>':
				htmlTitle.append("&gt;");
				break;
			// Each '\n' becomes <br>, so "a\nb" renders on two lines.
			case '\n':
				htmlTitle.append("<br>");
				break;
			default:
				// Characters above 255 are written as numeric references. For example, char 960
				// becomes "&#960;".
				if (string[i] > 255) {
					htmlTitle.append("&#" + (int)string[i] + ";");
				} else {
					htmlTitle.append(string[i]);
				}
			}
			// Closes the mnemonic underline right after the single character it marks.
			if (mnemIdx == i) {
				htmlTitle.append("</u>");
			}
		}
		// Closing tags mirror the opening order: font underline, then the alignment div, then body
		// and html.
		if (isUnderlined) {
			htmlTitle.append("</u>");
		}
		if (isCentered || isRight) {
			htmlTitle.append("</div>");
		}
		htmlTitle.append("</body></html>");
		return htmlTitle.toString();
	}
	
	/**
	 * Removes the quotes from the border ("student" -> student). It handles
	 * only the single and double quotes and checks if the string starts AND
	 * ends with that particular quote.
	 *      
	 * @param value the string containing the data to format
	 * @return the string withoud the border quotes
	 */	
	public static String removeQuotes(String value) {
		// Strips one pair of matching outer quotes: "\"a\"" gives a, and "\"\"" gives an empty
		// string. Mixed quotes or a single quote character are left as is.
		if (value.length() > 1 && (
				(value.startsWith("\"") && value.endsWith("\""))
				|| (value.startsWith("'") && value.endsWith("'"))
			)) {
				value = value.substring(1, value.length() - 1);
		}
		return value;
	}			
	
	/**
	 * Returns the Html string representing a color in the <font color=... information..
	 * 
	 * @param colorVal the color value as RGB<br> 
	 * @return the Html string representing a color in the <font color... information..
	 */
	public static String getRgbString(int colorVal) {
		// The mask drops the alpha byte and Integer.toHexString gives lowercase digits without
		// leading zeros, which the loop below pads to six.
		String colorString = Integer.toHexString(colorVal & 0xFFFFFF);
		StringBuilder rgb = new StringBuilder("#");
		// Example: 0xFF gives "ff", padded to "#0000ff"; 0x12345678 masks to "#345678".
		for (int i = 6 - colorString.length(); i > 0; i--) {
			rgb.append('0');
		}
		rgb.append(colorString);
        
		return rgb.toString();
	}

    /**
     * Returns the GUI control type associated to the given control type.
     * 
     * @param control the control type.
     * @return the GUI control type associated to the given control type, or -1.
     */
    public static int getGuiControlType(int control) {
        // Maps control codes to GUI control numbers, returning -1 for codes it does not list.
        switch (control) {
        // SWING_ACCORDION and SWING_TAB share 10; the list box and checked list box share 7; tree
        // view and tree table share 14.
        case SWING_ACCORDION:
            return 10;
        case SWING_LABEL:
            return 1;
        case SWING_ENTRY_FIELD:
            return 2;
        case SWING_PUSH_BUTTON:
            return 3;
        case SWING_CHECK_BOX:
            return 4;
        case SWING_RADIO_BUTTON:
            return 5;
        case SWING_SCROLL_BAR:
            return 6;
        case SWING_LIST_BOX:
        case SWING_LIST_BOX_CHECKED:
            return 7;
        case SWING_COMBO_BOX:
            return 8;
        case SWING_FRAME:
            return 9;
        // Same number as SWING_ACCORDION above.
        case SWING_TAB:
            return 10;
        case SWING_BITMAP:
            return 13;
        case SWING_BAR:
            return 11;
        case SWING_SLIDER:
            return 18;
        case SWING_GRID:
            return 12;
        case SWING_TREE_VIEW:
        case SWING_TREE_TABLE:
            return 14;
        case SWING_WEB_BROWSER:
            return 15;
        case SWING_JAVA_BEAN:
            return 19;
        case SWING_DATE_ENTRY:
            return 20;
        case SWING_STATUS_BAR:
            return 17;
        case SWING_SCROLL_PANE:
            return 22;
        case SWING_IWC_PANEL:
            return 23;
        case SWING_RIBBON:
            return 21;
	    case SWING_CHIPS_BOX:
	        return 24;
        case SWING_SCREEN_SECTION:
            return 100;
        case SWING_SPLIT_PANE:
            return 25;
        default:
            return -1;
        }
    }
    
    /**
    * Returns the set of controls that are not supported by WD2.
    * @param project the current project
    * @return the set of controls that are not supported by WD2
    */
	public static Set<String> getWd2UnsupportedControls(IProject project) {
	   // Starts from a copy of the set Factory returns for the project, so additions below go only
	   // into this new set.
	   Set<String> unsupportedControls = new HashSet<String>(Factory.getWd2UnsupportedControls(project));
	   // controls depending on attributes
	   String controlName;

	   // CHECKED
	   controlName = getGuiPropertyName("checked");
	   // 7 is the number getGuiControlType gives list boxes; if the attribute for "checked"
	   // (CHECK-LIST) is listed as unsupported for it, "LIST-BOX-CHECKED" is added.
	   if (Factory.getWd2UnsupportedAttributes(project, 7).contains(controlName)) {
		   unsupportedControls.add(VelteraBeanConstants.getTypeName(SWING_LIST_BOX_CHECKED).toUpperCase());
	   }

	   // TABLE-VIEW
	   if (Factory.getWd2UnsupportedAttributes(project, 14).contains("TABLE-VIEW")) {
		   // 14 is the number getGuiControlType gives tree controls; if TABLE-VIEW is listed as
		   // unsupported for it, "TREE-TABLE" is added.
		   unsupportedControls.add(VelteraBeanConstants.getTypeName(SWING_TREE_TABLE).toUpperCase());
	   }
	   // The names added here are the getTypeName names in uppercase, for example "Tree-Table"
	   // becomes "TREE-TABLE".
	   return unsupportedControls;
	}
}
