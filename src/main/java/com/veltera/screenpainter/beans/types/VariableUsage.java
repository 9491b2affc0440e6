/*
 * Models a variable's usage as a Choice value, one of the int constants 0 to 68, and converts it
 * to and from three other forms. The names array holds the labels in display order, and
 * selection2value and value2selection translate between a position in names and a constant. The
 * String constructor finds a label by case-insensitive match and stores its constant, while
 * acuUsage2IsUsage maps a separate numbering onto the constants through acu2is. Every lookup
 * treats an out-of-range index as NONE or selection 0 rather than throwing.
 */
package com.veltera.screenpainter.beans.types;

public class VariableUsage extends Choice {
	/**
	 * Constant values do not follow the order shown to the user. A new constant needs an entry at
	 * its own index in value2selection, and its name and value inserted at the same position in
	 * names and selection2value.
	 */
	public static final int NONE = 0;
	public static final int COMP = 1;
	public static final int COMP_1 = 2;
	public static final int COMP_2 = 3;
	public static final int COMP_3 = 4;
	public static final int COMP_4 = 5;
	public static final int COMP_5 = 6;
	public static final int COMP_6 = 7;
	public static final int COMP_9 = 8;
	public static final int COMP_X = 9;
	public static final int COMP_N = 10;
	public static final int BINARY = 11;
	public static final int PACKED_DECIMAL = 12;
	public static final int DISPLAY = 13;
	public static final int INDEX = 14;
	public static final int POINTER = 15;
	public static final int FLOAT = 16;
	public static final int DOUBLE = 17;
	public static final int SIGNED_SHORT = 18;
	public static final int UNSIGNED_SHORT = 19;
	public static final int SIGNED_INT = 20;
	public static final int UNSIGNED_INT = 21;
	public static final int SIGNED_LONG = 22;
	public static final int UNSIGNED_LONG = 23;
	public static final int HANDLE = 24;
	public static final int HANDLE_OF_WINDOW = 25;
	public static final int HANDLE_OF_FONT = 26;
	public static final int HANDLE_OF_MENU = 27;
	public static final int HANDLE_OF_STATUS_BAR = 28;
	public static final int HANDLE_OF_LAYOUT_MANAGER = 29;
	public static final int HANDLE_OF_THREAD = 30;
	public static final int OBJECT_REFERENCE = 31;
	public static final int HANDLE_OF_LABEL = 32;
	public static final int HANDLE_OF_ENTRY_FIELD = 33;
	public static final int HANDLE_OF_PUSH_BUTTON = 34;
	public static final int HANDLE_OF_CHECK_BOX = 35;
	public static final int HANDLE_OF_RADIO_BUTTON = 36;
	public static final int HANDLE_OF_LIST_BOX = 37;
	public static final int HANDLE_OF_COMBO_BOX = 38;
	public static final int HANDLE_OF_FRAME = 39;
	public static final int HANDLE_OF_SCROLL_BAR = 40;
	public static final int HANDLE_OF_TAB_CONTROL = 41;
	public static final int HANDLE_OF_BAR = 42;
	public static final int HANDLE_OF_GRID = 43;
	public static final int HANDLE_OF_BITMAP = 44;
	public static final int HANDLE_OF_TREE_VIEW = 45;
	public static final int HANDLE_OF_WEB_BROWSER = 46;
	public static final int HANDLE_OF_DATE_ENTRY = 47;
	public static final int HANDLE_OF_SLIDER = 48;
	public static final int HANDLE_OF_JAVA_BEAN = 49;
	public static final int SHORT = 50;
	public static final int INT = 51;
	public static final int LONG = 52;
	public static final int HANDLE_OF_SUBWINDOW = 53;
	public static final int HANDLE_OF_LARGE_FONT = 54;
	public static final int HANDLE_OF_MEDIUM_FONT = 55;
	public static final int HANDLE_OF_SMALL_FONT = 56;
	public static final int HANDLE_OF_DEFAULT_FONT = 57;
	public static final int HANDLE_OF_FIXED_FONT = 58;
	public static final int HANDLE_OF_TRADITIONAL_FONT = 59;
	public static final int HANDLE_OF_RESOURCE = 60;
	public static final int HANDLE_OF_RIBBON = 61;
	public static final int HANDLE_OF_LM_RESIZE = 62;
	public static final int HANDLE_OF_LM_SCALE = 63;
	public static final int HANDLE_OF_LM_RESPONSIVE = 64;
	public static final int HANDLE_OF_LM_WRAP = 65;
	public static final int HANDLE_OF_LM_ZOOM = 66;
	public static final int BIT = 67;
	public static final int NATIONAL = 68;
	
	/**
	 * Indexed by a usage number in another numbering, holding the matching constant here, with 55
	 * entries (0 to 54). Several inputs collapse onto one constant: seven give HANDLE_OF_FONT and
	 * three give HANDLE. COMP_9 is absent, so index 8 yields COMP_X (9) and index 9 yields COMP_N.
	 */
	private static final int[] acu2is = {
		NONE,
		COMP,
		COMP_1,
		COMP_2,
		COMP_3,
		COMP_4,
		COMP_5,
		COMP_6,
		COMP_X,
		COMP_N,
		BINARY,
		PACKED_DECIMAL,
		DISPLAY,
		INDEX,
		POINTER,
		FLOAT,
		DOUBLE,
		SIGNED_SHORT,
		UNSIGNED_SHORT,
		SIGNED_INT,
		UNSIGNED_INT,
		SIGNED_LONG,
		UNSIGNED_LONG,
		HANDLE,
		HANDLE_OF_WINDOW,
		HANDLE_OF_WINDOW,
		HANDLE_OF_FONT,
		HANDLE_OF_LABEL,
		HANDLE_OF_ENTRY_FIELD,
		HANDLE_OF_PUSH_BUTTON,
		HANDLE_OF_CHECK_BOX,
		HANDLE_OF_RADIO_BUTTON,
		HANDLE_OF_LIST_BOX,
		HANDLE_OF_COMBO_BOX,
		HANDLE_OF_FRAME,
		HANDLE_OF_FONT,
		HANDLE_OF_FONT,
		HANDLE_OF_FONT,
		HANDLE_OF_FONT,
		HANDLE_OF_FONT,
		HANDLE_OF_FONT,
		HANDLE_OF_SCROLL_BAR,
		HANDLE_OF_TAB_CONTROL,
		HANDLE_OF_BAR,
		HANDLE_OF_GRID,
		HANDLE_OF_BITMAP,
		HANDLE_OF_TREE_VIEW,
		HANDLE_OF_THREAD,
		HANDLE_OF_MENU,
		HANDLE,
		HANDLE_OF_WEB_BROWSER,
		HANDLE_OF_STATUS_BAR,
		HANDLE,
		HANDLE_OF_DATE_ENTRY,
		HANDLE_OF_LAYOUT_MANAGER
	};
	
	/**
	 * Labels in selection order, not constant order; names[i] always pairs with
	 * selection2value[i], and both arrays have 69 entries. Entry 0 is the empty label for NONE.
	 */
	private static final String[] names = {"", "bit", "comp", "comp-1", "comp-2", "comp-3", "comp-4", "comp-5", "comp-6","comp-9", "comp-x",
		"comp-n", "binary", "packed-decimal", "display",
		"national", "index", "pointer", "float", "double", "short", "signed-short", "unsigned-short",
		"int", "signed-int", "unsigned-int", "long", "signed-long", "unsigned-long", 
		"object reference", "handle", "handle of window", "handle of subwindow", "handle of font", "handle of font small-font",
		"handle of font medium-font", "handle of font large-font", "handle of font default-font", "handle of font fixed-font", "handle of font traditional-font", 
		"handle of menu", "handle of status-bar", 
		"handle of layout-manager", "handle of layout-manager, lm-resize", "handle of layout-manager, lm-scale",
		"handle of layout-manager, lm-responsive", "handle of layout-manager, lm-wrap", "handle of layout-manager, lm-zoom",
		"handle of thread", "handle of label", "handle of entry-field", "handle of push-button", "handle of check-box", "handle of radio-button",
		"handle of list-box", "handle of combo-box", "handle of frame", "handle of scroll-bar", "handle of tab-control", "handle of bar",
		"handle of grid", "handle of bitmap",
		"handle of tree-view", "handle of web-browser", "handle of date-entry", "handle of slider",
		"handle of java-bean", "handle of resource", "handle of ribbon"};
	
	// index is the usage value, element is its position in names
	static final int[] value2selection = {0, 2, 3, 4, 5, 6, 7, 8, 9, 10,
										  11, 12, 13, 14, 16, 17,
										  18, 19, 21, 22,
										  24, 25, 27, 28,
										  30, 31, 33,
										  40, 41, 42,
										  48, 29, 49,
										  50, 51, 52, 53, 54,
										  55, 56, 57,
										  58, 59, 60,
										  61, 62, 63,
										  64, 65, 66,
										  20, 23, 26,
										  32, 36, 35,
										  34, 37, 38,
										  39, 67, 68,
										  43, 44,
										  45, 46, 47, 1, 15};
	
	
	/**
	 * Inverse of value2selection, so the two arrays must stay permutations of each other for a
	 * value to survive a round trip. For example, HANDLE_OF_LARGE_FONT (54) maps to selection 36,
	 * names[36] is "handle of font large-font", and selection2value[36] gives 54 back.
	 */
	private static final int[] selection2value = {NONE, BIT, COMP, COMP_1, COMP_2, COMP_3, COMP_4, COMP_5, COMP_6, COMP_9,COMP_X,
												  COMP_N, BINARY, PACKED_DECIMAL, DISPLAY, NATIONAL,
												  INDEX, POINTER, FLOAT, DOUBLE, SHORT, SIGNED_SHORT,
												  UNSIGNED_SHORT, INT, SIGNED_INT, UNSIGNED_INT, 
												  LONG, SIGNED_LONG, UNSIGNED_LONG, OBJECT_REFERENCE, 
												  HANDLE, HANDLE_OF_WINDOW, HANDLE_OF_SUBWINDOW,
												  HANDLE_OF_FONT, HANDLE_OF_SMALL_FONT, 
												  HANDLE_OF_MEDIUM_FONT, HANDLE_OF_LARGE_FONT,
												  HANDLE_OF_DEFAULT_FONT, HANDLE_OF_FIXED_FONT,
												  HANDLE_OF_TRADITIONAL_FONT, HANDLE_OF_MENU, 
												  HANDLE_OF_STATUS_BAR, HANDLE_OF_LAYOUT_MANAGER,
												  HANDLE_OF_LM_RESIZE, HANDLE_OF_LM_SCALE, HANDLE_OF_LM_RESPONSIVE,
												  HANDLE_OF_LM_WRAP, HANDLE_OF_LM_ZOOM,
												  HANDLE_OF_THREAD,
												  HANDLE_OF_LABEL, HANDLE_OF_ENTRY_FIELD, HANDLE_OF_PUSH_BUTTON, HANDLE_OF_CHECK_BOX,
												  HANDLE_OF_RADIO_BUTTON, HANDLE_OF_LIST_BOX, HANDLE_OF_COMBO_BOX, HANDLE_OF_FRAME, HANDLE_OF_SCROLL_BAR,
												  HANDLE_OF_TAB_CONTROL, HANDLE_OF_BAR, HANDLE_OF_GRID, HANDLE_OF_BITMAP, HANDLE_OF_TREE_VIEW,
												  HANDLE_OF_WEB_BROWSER, HANDLE_OF_DATE_ENTRY, HANDLE_OF_SLIDER,
												  HANDLE_OF_JAVA_BEAN, HANDLE_OF_RESOURCE, HANDLE_OF_RIBBON}; 
	
	public VariableUsage() {
		super();
	}
	
	/**
	 * No range check is made here; a value outside 0 to 68 later reads back as selection 0 through
	 * getSelection.
	 */
	public VariableUsage(int value) {
		super(value);
	}
	
	/**
	 * Keeps the first name that matches ignoring case. Null, empty or unmatched text calls no
	 * setValue, so the value stays as the implicit no-argument Choice constructor left it. For
	 * example, "COMP-3" matches names[5] and sets COMP_3 (4).
	 */
	public VariableUsage(String usage) {
		
		// The length check stops an empty string from matching names[0].
		if (usage != null && usage.length() > 0) {
			for (int i = 0; i < names.length; i++) {
				if (usage.equalsIgnoreCase(names[i])) {
					setValue(selection2value[i]);
					return;
				}
			}
		}
		
	}
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the labels
	 * for every instance.
	 */
	public String[] getNames() {
		return names;
	}
	
	/**
	 * Relies on the array bounds exception for any value below 0 or above 54, which gives NONE;
	 * for example, 8 gives COMP_X (9) and 55 gives NONE.
	 */
	public static int acuUsage2IsUsage(int value) {
		try {
			return acu2is[value];
		} catch(ArrayIndexOutOfBoundsException e) {
			return NONE;
		}
	}
	
	/**
	 * Any selection outside 0 to 68 stores NONE instead of throwing.
	 */
	public void setSelection(int selection) {
		
		try {
			setValue(selection2value[selection]);
		} catch(ArrayIndexOutOfBoundsException e) {
			setValue(NONE);
		}
	
	}

	/**
	 * Returns 0, the empty label, for a value outside 0 to 68; for example, COMP_X (9) gives 10,
	 * "comp-x".
	 */
	public int getSelection() {
		
		try {
			return value2selection[getValue()];
		} catch(ArrayIndexOutOfBoundsException e) {
			return 0;
		}
	
	}

}
