package com.veltera.screenpainter.beans;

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
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.TreeTableCellSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/*
 * Static lookup tables: sets of property names grouped by how they are validated or shown,
 * the foreground and background colour name mappings, the screen designer type registry,
 * and the map from property names to GUI property names, all filled in a static initializer.
 */
public abstract class VelteraBeanConstants {
	
	/**
	 * Java runs static field initializers and static blocks in textual order, top to bottom. These
	 * collections are declared above the static block so each one already exists when the block
	 * fills it. A declaration moved below the block would still be null when the block ran, and
	 * the first add or put on it would throw NullPointerException during class initialization.
	 */
	private static final Set<String> compositeColorProps = new HashSet<String>();
	/**
	 * Maps a plain colour property name to its foreground form. Each value is the key with
	 * "foreground" placed just before "color", so "cell-color" gives "cell-foreground-color".
	 */
	private static final Map<String, String> foregroundRgbColorTable = new HashMap<String, String>();
	/**
	 * Holds the background counterpart of the foreground table, keyed by the same names, so a key
	 * added to one table needs its pair in the other.
	 */
	private static final Map<String, String> backgroundRgbColorTable = new HashMap<String, String>();
	/**
	 * Lookups in this set and in every set below use String.equals, so matching is exact,
	 * case-sensitive and sensitive to spacing. "line pixels" and "line-pixels" are different
	 * entries.
	 */
	private static final Set<String> positiveNumericProps = new HashSet<String>();
	/**
	 * None of the names added to the positive set in this block are added here, so each listed
	 * numeric name falls in only one of the two numeric groups. That split holds for the literal
	 * entries only; names merged from ReportConstants are not covered by it.
	 */
	private static final Set<String> notNegativeNumericProps = new HashSet<String>();
	/**
	 * These six names are the ones grouped as percentages. They include the divider location and
	 * its min and max bounds, while "divider size" sits in the non-negative set instead.
	 */
	private static final Set<String> percentageProps = new HashSet<String>();
	private static final Set<String> hiddenProps = new HashSet<String>();
	/**
	 * Membership here does not keep a name out of the other sets: "id" is also non-negative
	 * numeric, and "line pixels", "column pixels" and "tab order" are also positive numeric.
	 */
	private static final Set<String> excludedDefaultProps = new HashSet<String>();
	private static final Set<String> paragraphProps = new HashSet<String>();
	/**
	 * A superset of the paragraph set. It has every paragraph name plus "Event procedure" and
	 * "Exception procedure", so a hook added to the paragraph set usually needs adding here too.
	 */
	private static final Set<String> procedureProps = new HashSet<String>();
	private static final Set<String> readOnlyProps = new HashSet<String>();

	/**
	 * Filled once at the end of the static block from the designer type registry, in the
	 * registry's insertion order. As a blank final it must be assigned exactly once in the static
	 * block, or the class does not compile.
	 */
	public static final String[] screenNames;
	/**
	 * The registry mixes Swing bean classes with TabPage and the setting types from the types
	 * package. Its values are plain Class objects, so the raw-type warning on the declaration is
	 * suppressed.
	 */
	@SuppressWarnings("rawtypes")
	private static final LinkedHashMap<String, Class> screenDesignerTypes = new LinkedHashMap<String, Class>();
	
	/**
	 * Many-to-one map from a designer property name to the GUI property keyword. The plain name,
	 * its " variable" form and any " pixels" or " unit" variant all share one keyword, so the map
	 * cannot be inverted to recover a single designer name.
	 */
	private static final Map<String, String> guiPropertyNames = new HashMap<String, String>();

	static {
		// The key/value pairs follow one rule that tooling may rely on. "color" becomes
		// "foreground-color", and a name ending in "-color" gets "foreground-" inserted before
		// "color", so "tab-color" gives "tab-foreground-color".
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
		// The inserted word does not always go at the end. "row-color-pattern" gives
		// "row-foreground-color-pattern", so the value cannot be built by appending a suffix.
		foregroundRgbColorTable.put("row-color-pattern", "row-foreground-color-pattern");
		foregroundRgbColorTable.put("row-cursor-color", "row-cursor-foreground-color");
		foregroundRgbColorTable.put("row-rollover-color", "row-rollover-foreground-color");
		foregroundRgbColorTable.put("row-selected-color", "row-selected-foreground-color");
		foregroundRgbColorTable.put("selection-color", "selection-foreground-color");
		foregroundRgbColorTable.put("tab-color", "tab-foreground-color");
		// The 24 keys below match the 24 foreground keys one for one; only the inserted word
		// differs.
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
			
		// Entries come in background/foreground pairs written in several spellings: hyphenated,
		// space separated and underscore abbreviations. Each must match the property name exactly
		// as used elsewhere, so "cell_sel_b_col" here pairs with the "cell_sel_b_col" key in the
		// GUI name map.
		compositeColorProps.add("background-color");
		compositeColorProps.add("foreground-color");
		compositeColorProps.add("active-tab-background-color");
		compositeColorProps.add("active-tab-foreground-color");
		// The spaced spelling is kept as is. The GUI name map uses the same key, "cell-entry
		// background color", to reach CELL-ENTRY-BACKGROUND-COLOR.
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
		// This pair mixes a space after "heading" with hyphens after it. The string must stay
		// exactly as written for lookups to match.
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
		
		// Names here appear in no other numeric set in this block. "cell-width" is listed here
		// while plain "width" is in the non-negative set, so related names can sit in different
		// groups.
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
		// ReportConstants must return a non-null collection. HashSet.addAll throws
		// NullPointerException on null, and any exception in this static block fails class
		// initialization. The first use then throws ExceptionInInitializerError and every later
		// use NoClassDefFoundError, which disables the whole class and not just this set.
		positiveNumericProps.addAll(ReportConstants.getPositiveNumericProperties());
		
		// Membership is by name only. The same name can also appear in other sets: "id" is in the
		// excluded-default set as well.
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
		// These short names are taken as they stand; the set simply holds them alongside the
		// spelled-out names.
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
		// Plain "width", "x" and "y" are the unqualified position and size names; "cell-width" is
		// kept in the positive set instead.
		notNegativeNumericProps.add("width");
		notNegativeNumericProps.add("x");
		notNegativeNumericProps.add("y");
		notNegativeNumericProps.add("divider size");
		
		// Six names only; a new percentage-valued property is treated as one only after it is
		// added here.
		percentageProps.add("vpadding");
		percentageProps.add("chips-radius");
		percentageProps.add("fill percent");
		percentageProps.add("divider location");
		percentageProps.add("min divider location");
		percentageProps.add("max divider location");
		
		// Besides user-facing names, this set holds structural names such as "children", "class"
		// and "component", and flags such as "inLinkage", "inLocal" and "inThreadLocal". Their
		// camel-case spelling must match exactly.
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
		hiddenProps.add("fonts");
		hiddenProps.add("images");
		hiddenProps.add("class");
		hiddenProps.add("children");
		hiddenProps.add("inLinkage");
		hiddenProps.add("inLocal");
		hiddenProps.add("inThreadLocal");
		// All "v-" entries are listed one by one. The set does no prefix matching, so a new "v-"
		// name is not covered until it is added here.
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
		// Report designer names are merged into the same set, so a hidden screen name and a hidden
		// report name can collide on equal strings. A HashSet keeps one copy.
		hiddenProps.addAll(ReportConstants.getHiddenProperties());
		
		// Holds the settings collections ("cell settings", "item settings" and so on) together
		// with identity and placement names such as "id", "key", "name", "line", "column" and "tab
		// order". Both the unit and the " pixels" forms of line and column are listed.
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
		
		// Names are mixed case with spaces or hyphens ("Before-Tabchg-Display"). Lookups must use
		// the exact casing shown here.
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
		// The same non-null requirement as the other ReportConstants merges applies: a null here
		// aborts class initialization.
		paragraphProps.addAll(ReportConstants.getParagraphProperties());
		
		// Only these three copy names are grouped here. "copy resource" and "copy-file-options"
		// are in the hidden set instead.
		readOnlyProps.add("copy-file");
		readOnlyProps.add("copy-entry");
		readOnlyProps.add("copy-path");
		
		// Repeats the sixteen paragraph names and adds the event and exception procedures. Keep
		// both lists in step when renaming a hook.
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
		// These two are procedure names but not paragraph names; they are the only difference
		// between the two sets.
		procedureProps.add("Event procedure");
		procedureProps.add("Exception procedure");
      procedureProps.add("Initialization Routine");
		procedureProps.add("Before-Tabchg-Display");
		procedureProps.add("After-Tabchg-Display");
		procedureProps.add("After EndAccept");
		procedureProps.addAll(ReportConstants.getProcedureProperties());
		
		// LinkedHashMap keeps insertion order, so the order of these puts is the order of the
		// public name array: "Screen" first and "Tree-Table-Cell" last, 31 names in all.
		// Reordering these lines reorders the array. Putting an existing key again replaces its
		// class but keeps its original position.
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
		// The checked list box is registered under its own key, separate from "List-Box", so each
		// key resolves to exactly one class.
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
		// From here on the values are not Swing bean classes but TabPage and setting types from
		// the types package. Code that instantiates or casts registry values cannot assume a
		// common Swing supertype.
		screenDesignerTypes.put("Tab-Page", TabPage.class);
		screenDesignerTypes.put("Tree-Item", TreeViewItemSetting.class);
		screenDesignerTypes.put("Menu-Item", MenuItemSetting.class);
		screenDesignerTypes.put("Tree-Table-Cell", TreeTableCellSetting.class);

		// Must run after the last put. keySet().toArray copies the keys at this moment, so a type
		// registered after this line would be missing from the array. The array is sized exactly,
		// for example 31 slots for the 31 types above.
		screenNames = screenDesignerTypes.keySet().toArray(new String[screenDesignerTypes.size()]);
		
		// HashMap.put replaces any earlier value for the same key, so a key written twice keeps
		// only its last value. Keys are matched exactly and case-sensitively, so "CLSID", "cursor
		// X", "use ALT" and "no F4" must be looked up with that casing.
		guiPropertyNames.put("action", "ACTION");
		guiPropertyNames.put("adjustable columns", "ADJUSTABLE-COLUMNS");
		guiPropertyNames.put("adjustable rows", "ADJUSTABLE-ROWS");
		// Both the plain and the "thru" form map to the same keyword. The procedure hooks use a
		// space, not a hyphen, in their keyword ("AFTER PROCEDURE", "EVENT PROCEDURE").
		guiPropertyNames.put("After procedure", "AFTER PROCEDURE");
		guiPropertyNames.put("After procedure thru", "AFTER PROCEDURE");
		// This key is put twice with the same value; the map holds one ALIGNMENT entry, so
		// removing either line has no effect on lookups.
		guiPropertyNames.put("alignment", "ALIGNMENT");
		guiPropertyNames.put("alignment", "ALIGNMENT");
		guiPropertyNames.put("allow-container", "ALLOW-CONTAINER");
		guiPropertyNames.put("allow empty", "ALLOW-EMPTY");
		guiPropertyNames.put("alternate", "ALTERNATE");
		guiPropertyNames.put("autodecimal", "AUTO-DECIMAL");
		// A " variable" key always maps to the same keyword as its plain name here: "autodecimal"
		// and "autodecimal variable" both give AUTO-DECIMAL.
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
		// Underscore abbreviations expand to the full keyword: "cell_sel_b_col" gives
		// CELL-SELECTED-BACKGROUND-COLOR, "cell_sel_f_col" the foreground form and "cell_sel_col"
		// the plain colour.
		guiPropertyNames.put("cell_sel_b_col", "CELL-SELECTED-BACKGROUND-COLOR");
		guiPropertyNames.put("cell_sel_b_col variable", "CELL-SELECTED-BACKGROUND-COLOR");
		guiPropertyNames.put("cell_sel_col", "CELL-SELECTED-COLOR");
		guiPropertyNames.put("cell_sel_col variable", "CELL-SELECTED-COLOR");
		guiPropertyNames.put("cell_sel_f_col", "CELL-SELECTED-FOREGROUND-COLOR");
		guiPropertyNames.put("cell_sel_f_col variable", "CELL-SELECTED-FOREGROUND-COLOR");	
		guiPropertyNames.put("centered headings", "CENTERED-HEADINGS");
		// The keyword is not derived from the key here: "checked" gives CHECK-LIST, and
		// "ckl-selection-mode" shares SELECTION-MODE with "selection-mode".
		guiPropertyNames.put("checked", "CHECK-LIST");
		guiPropertyNames.put("ckl-selection-mode", "SELECTION-MODE");
		guiPropertyNames.put("ckl-selection-mode variable", "SELECTION-MODE");
		guiPropertyNames.put("CLSID", "CLSID");
		guiPropertyNames.put("CLSID variable", "CLSID");
		// Each command has an " event" key and an " exception" key mapping to the same keyword, so
		// "cmd-activate event" and "cmd-activate exception" both give CMD-ACTIVATE.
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
		// The short "cb-" names give the longer keywords EVENT-LIST and EXCLUDE-EVENT-LIST.
		guiPropertyNames.put("cb-ev-list", "EVENT-LIST");
		guiPropertyNames.put("cb-excl-ev-list", "EXCLUDE-EVENT-LIST");
		guiPropertyNames.put("collapse", "COLLAPSE");
		guiPropertyNames.put("color", "COLOR");
		guiPropertyNames.put("color variable", "COLOR");
		guiPropertyNames.put("row heading line height", "ROW-HEADING-LINE-HEIGHT");
		guiPropertyNames.put("row heading line height variable", "ROW-HEADING-LINE-HEIGHT");
		guiPropertyNames.put("column headings", "COLUMN-HEADINGS");
		guiPropertyNames.put("column headings layout", "COLUMN-HEADINGS-LAYOUT");
		// The pixel and unit forms of a position collapse to one keyword. "column pixels",
		// "column" and "column variable" all give COLUMN, and "line pixels", "line" and "line
		// variable" all give LINE.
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
		// This key is put again two lines below with the same value, so the map holds one CSS-ICON
		// entry for it.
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
		// Several singular keys give plural keywords: "data column" gives DATA-COLUMNS, "data
		// type" gives DATA-TYPES, "divider" gives DIVIDERS and "sort-type" gives SORT-TYPES.
		guiPropertyNames.put("data column", "DATA-COLUMNS");
		guiPropertyNames.put("data type", "DATA-TYPES");
		guiPropertyNames.put("decoration background", "DECORATION-BACKGROUND");
		guiPropertyNames.put("decoration background variable", "DECORATION-BACKGROUND");
		guiPropertyNames.put("decoration background visible", "DECORATION-BACKGROUND-VISIBLE");
		guiPropertyNames.put("decoration borders visible", "DECORATION-BORDERS-VISIBLE");
		guiPropertyNames.put("display column", "DISPLAY.COLUMNS");
		guiPropertyNames.put("display format", "DISPLAY-FORMAT");
		guiPropertyNames.put("display format variable", "DISPLAY-FORMAT");
		guiPropertyNames.put("divider color", "DIVIDER-COLOR");
		guiPropertyNames.put("divider color variable", "DIVIDER-COLOR");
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
		// Unlike the command pairs, the event and exception procedure keys give different
		// keywords.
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
		// Four keys share LINES: the pixel, unit, plain and variable forms.
		guiPropertyNames.put("lines pixels", "LINES");
		guiPropertyNames.put("lines", "LINES");
		guiPropertyNames.put("lines unit", "LINES");
		guiPropertyNames.put("lines variable", "LINES");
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
		// The message names exist only in " event" form; there is no " exception" key for these,
		// unlike the cmd- and ntf- names.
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
		// This keyword keeps a space, "NO UPDOWN", where the neighbouring keywords use hyphens.
		guiPropertyNames.put("no updown", "NO UPDOWN");			
		guiPropertyNames.put("no-wrap", "NO-WRAP");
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
		// The abbreviated key gives an unrelated-looking keyword: "prop_aft_digits" gives
		// PROPOSAL-MIN-TEXT.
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
		// The plural designer name "row color patterns" gives the singular keyword
		// ROW-COLOR-PATTERN.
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
		// Four keys share SIZE: the pixel, plain, unit and variable forms.
		guiPropertyNames.put("size pixels", "SIZE");																		
		guiPropertyNames.put("size", "SIZE");																		
		guiPropertyNames.put("size unit", "SIZE");										
		guiPropertyNames.put("size variable", "SIZE");										
		guiPropertyNames.put("sortable columns", "SORTABLE-COLUMNS");								
		guiPropertyNames.put("sort order", "SORT-ORDER");								
		guiPropertyNames.put("sort-type", "SORT-TYPES");
		guiPropertyNames.put("spell-checking", "SPELL-CHECKING");																		
		guiPropertyNames.put("spell-checking variable", "SPELL-CHECKING");																		
		guiPropertyNames.put("spinner", "SPINNER");																								
		guiPropertyNames.put("sunday foreground", "SUNDAY-FOREGROUND");																																		
		guiPropertyNames.put("sunday foreground variable", "SUNDAY-FOREGROUND");																																		
		guiPropertyNames.put("page", "PAGE");			
		guiPropertyNames.put("termination-value", "TERMINATION-VALUE");
		guiPropertyNames.put("termination-value variable", "TERMINATION-VALUE");
		guiPropertyNames.put("text-norotate", "TEXT-NOROTATE");
		guiPropertyNames.put("text-orientation", "TEXT-ORIENTATION");
		guiPropertyNames.put("tiles headings", "TILES-HEADINGS");	
		// "title picture" and "title" both give TITLE.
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
		// The "val_" abbreviations give VALIDATION- keywords: "val_errmsg" gives
		// VALIDATION-ERRMSG.
		guiPropertyNames.put("val_errmsg", "VALIDATION-ERRMSG");		
		guiPropertyNames.put("val_errmsg variable", "VALIDATION-ERRMSG");		
		guiPropertyNames.put("val_opts", "VALIDATION-OPTS");		
		guiPropertyNames.put("val_opts variable", "VALIDATION-OPTS");		
		guiPropertyNames.put("val_regexp", "VALIDATION-REGEXP");		
		guiPropertyNames.put("val_regexp variable", "VALIDATION-REGEXP");		
		// Six keys collapse onto VALUE: the container, container item, multiple, picture, plain
		// and variable forms.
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
		guiPropertyNames.put("x", "X");		
		guiPropertyNames.put("y", "Y");								
	}
	


}
