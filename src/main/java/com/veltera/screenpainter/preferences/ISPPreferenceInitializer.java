/*
 * Seeds default values in the plugin preference store and copies the bean properties of screen and
 * report control templates to and from that store. Each property lives under a key made of a
 * prefix, a dot and the property name, and report controls get the "Rpt-" prefix. A
 * SettingItemList property is kept as a ".count" key plus one sub-prefix per item, numbered from
 * 1. initializeDefaultPreferences must run first, because storePreferences and initialize compare
 * every value against the registered default and store or apply only the ones that differ.
 * restoreToDefaults clears those keys again. Per-type ".invisible" flags and snap-to-grid rounding
 * also read this store.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.plugins.editor.util.PreferenceConverter;
import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.UIFontManager;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.RGB;

public class ISPPreferenceInitializer extends AbstractPreferenceInitializer
{

	/**
	 * Appended to a SettingItemList key to hold its item count; the items themselves sit under key
	 * + "." + n, with n counted from 1.
	 */
	private static final String COUNT_SUFFIX = ".count";
	/**
	 * Prepended to report control names and to visibility keys so report designer keys stay apart
	 * from screen painter keys built from the same type or property names.
	 */
	public final static String REPORT_PREFIX = "Rpt-";

	public static final String VELTERA_RELEASE_KEY = "veltera.release";

	/**
	 * Holds one of the YES/NO/PROMPT codes below; initializeDefaultPreferences registers PROMPT as
	 * its default.
	 */
	public static final String DELETE_VARIABLES_WHEN_DELETE_REFERENCES = "veltera.deletevars_refs";

	public static final String DELETE_REFERENCES_WHEN_DELETE_VARIABLES = "veltera.deleterefs_vars";

	/**
	 * Also an int YES/NO/PROMPT code, with PROMPT as its default.
	 */
	public static final String APPLY_PROJECT_SCREEN_SECTION_SETTINGS_PROPERTY = "veltera.ApplyPrjScreenProps";

	public static final String ALLOW_DUPLICATED_ID_PROPERTY = "veltera.AllowDuplicatedID";

	public static final String ALLOW_RESIZE_COMBO_PROPERTY = "veltera.AllowResizeComboV";

	/**
	 * None of the last-directory keys gets a default here, so reading one before it is set returns
	 * the store's empty default.
	 */
	public static final String LAST_SCREEN_IMPORT_DIRECTORY = "veltera.screenImportDirectory";

	public static final String LAST_SCREEN_SECTION_IMPORT_DIRECTORY = "veltera.screenSectionImportDirectory";

	public static final String LAST_REPORT_IMPORT_DIRECTORY = "veltera.reportImportDirectory";

	public static final String LAST_FD_IMPORT_DIRECTORY = "veltera.fdImportDirectory";

	public static final String LAST_TAGGED_IMPORT_DIRECTORY = "veltera.TaggedImportDirectory";

	public static final String LAST_CELL_WIDTH_FACTOR = "veltera.cellWidthFactor";

	public static final String LAST_CHANGE_CELL_SIZE_ENABLED = "veltera.changeCellSizeEn";

	public static final String LAST_CHANGE_SOURCE_FORMAT = "veltera.changeSourceFormat";

	public static final String LAST_CELL_HEIGHT_FACTOR = "veltera.cellHeightFactor";

	public static final String LAST_PROMPT_WHEN_PROGRAM_EXITS = "veltera.promptWhenProgramExits";

	public static final String LAST_2013_R1_COMPATIBILITY = "veltera.2013r1comp";
	
	public static final String LAST_2016_R2_COMPATIBILITY = "veltera.2016r2comp";
	
	public static final String LAST_LEFT_TEXT_ADDITIONAL_WIDTH = "veltera.lefttextaddwidth";

	public static final String LAST_IMPORT_COBOL_SOURCE_ENABLED = "veltera.importcobolsource";

	/**
	 * Screen painter grid keys use the "iscobolsp" prefix and the report designer pairs below use
	 * "iscobolrd"; the snapToGrid helpers choose a pair.
	 */
	public static final String GRID_WIDTH_PROPERTY = "iscobolsp.grid.width";

	public static final String GRID_HEIGHT_PROPERTY = "iscobolsp.grid.height";

	public static final String SHOW_GRID_PROPERTY = "iscobolsp.grid.show";

	public static final String REPORT_GRID_WIDTH_PROPERTY = "iscobolrd.grid.width";

	public static final String REPORT_GRID_HEIGHT_PROPERTY = "iscobolrd.grid.height";

	public static final String REPORT_SHOW_GRID_PROPERTY = "iscobolrd.grid.show";

	public static final String SNAP_TO_GRID_PROPERTY = "iscobolsp.grid.snaptogrid";

	public static final String SNAP_TO_GUIDES_PROPERTY = "iscobolsp.guides.snaptoguides";

	/**
	 * Stored through PreferenceConverter as an RGB value; the default is set in
	 * initializeDefaultPreferences.
	 */
	public static final String SNAP_TO_GUIDES_COLOR_PROPERTY = "iscobolsp.guides.snaptoguides.color";

	public static final String REPORT_SNAP_TO_GRID_PROPERTY = "iscobolrd.grid.snaptogrid";

	public static final String REPORT_SNAP_TO_GUIDES_PROPERTY = "iscobolrd.guides.snaptoguides";

	public static final String REPORT_SNAP_TO_GUIDES_COLOR_PROPERTY = "iscobolrd.guides.snaptoguides.color";
	
	public static final String REPORT_AUTO_ALIGN_PROPERTY = "iscobolrd.autoalign";

	public static final String REPORT_COLLAPSE_SPACES_PROPERTY = "iscobolrd.collspaces";

	public static final String APPLY_XFD_NAMES_PROPERTY = "iscobolsp.applyxfdnames";

	public static final String AUTO_ALIGN_PROPERTY = "iscobolsp.autoalign";
	
	public static final String REPORT_APPLY_XFD_NAMES_PROPERTY = "iscobolrd.applyxfdnames";

	public static final String REPORT_MOVE_CONTROL_WITH_ARROW_KEYS_PROPERTY = "iscobolrd.keyhdl.movewitharrow";

	public static final String MOVE_CONTROL_WITH_ARROW_KEYS_PROPERTY = "iscobolsp.keyhdl.movewitharrow";

	/**
	 * Int YES/NO/PROMPT code rather than a boolean; the default is PROMPT.
	 */
	public static final String SAVE_BEF_GEN_PROPERTY = "iscobolsp.asksavebefgen";

	public static final String SELECT_AFT_GEN_PROPERTY = "iscobolsp.selectaftgen";

	public static final String GEN_QUOTES_FOR_ALPHA_PROP_PROPERTY = "iscobolsp.genquotesfap";
	
    //code generation

    public static final String GEN_PROG_FILE_KEY = "veltera.progfile.checked";		// checkbox status
    /**
     * Each ".checked" key (checkbox status) pairs with a ".suffix" key that holds the file
     * extension; this one defaults to ".cbl".
     */
    public static final String PROG_FILE_SUFFIX_KEY = "veltera.progfile.suffix";

    public static final String GEN_WORKING_KEY = "veltera.working.checked";			// checkbox status
    public static final String GEN_LOCAL_SEC_KEY = "veltera.local.checked";			// checkbox status
    public static final String GEN_TH_LOCAL_SEC_KEY = "veltera.thlocal.checked";		// checkbox status
    public static final String WORKING_SUFFIX_KEY = "veltera.working.suffix";
    public static final String LOCAL_SEC_SUFFIX_KEY = "veltera.local.suffix";
    public static final String TH_LOCAL_SEC_SUFFIX_KEY = "veltera.thlocal.suffix";

    public static final String GEN_EVENT_PAR_KEY = "veltera.eventpar.checked";		// checkbox status
    public static final String EVENT_PAR_SUFFIX_KEY = "veltera.eventpar.suffix";

    public static final String GEN_SCREEN_SEC_KEY = "veltera.screensec.checked";		// checkbox status
    public static final String SCREEN_SEC_SUFFIX_KEY = "veltera.screensec.suffix";

    public static final String GEN_REPORT_SEC_KEY = "veltera.reportsec.checked";		// checkbox status
    public static final String REPORT_SEC_SUFFIX_KEY = "veltera.reportsec.suffix";

    public static final String GEN_PROC_DIV_KEY = "veltera.procdiv.checked";			// checkbox status
    public static final String PROC_DIV_SUFFIX_KEY = "veltera.procdiv.suffix";

    public static final String GEN_LNK_SEC_KEY = "veltera.lnksec.checked";			// checkbox status
    /**
     * Shares the ".suffix" group below with link, file, sort and file-control sections; it
     * defaults to true.
     */
    public static final String GEN_FILE_PROC_KEY = "veltera.fileproc.checked";

    public static final String LNK_SEC_SUFFIX_KEY = "veltera.lnksec.suffix";
    public static final String FILE_SEC_SUFFIX_KEY = "veltera.filesec.suffix";
    public static final String SORT_SUFFIX_KEY = "veltera.sort.suffix";
    public static final String FILE_CONTROL_SUFFIX_KEY = "veltera.filectl.suffix";
    public static final String FILE_PROC_SUFFIX_KEY = "veltera.fileproc.suffix";

    public static final String GEN_MENU_PAR_KEY = "veltera.menupar.checked";		// checkbox status
    public static final String MENU_PAR_SUFFIX_KEY = "veltera.menupar.suffix";

    /**
     * The program file defaults to writable and copybooks to read-only.
     */
    public static final String PROG_FILE_RO_KEY = "veltera.progfile.readonly";
    public static final String COPY_BOOK_RO_KEY = "veltera.copybook.readonly";
    public static final String SPLIT_PROGRAM_KEY = "veltera.progfile.split";
    public static final String FOLLOW_DFLT_KEY = "veltera.progfile.followdflt";
    public static final String MAIN_SCREEN_KEY = "veltera.progfile.mainscreen";
    public static final String PROGRAM_ID_CLAUSE_KEY = "veltera.progfile.programid";
    public static final String PROMPT_WHEN_PROGRAM_EXIT_KEY = "veltera.progfile.promptwhenexit";
    public static final String REMARKS_KEY = "veltera.progfile.remarks";
    public static final String COMPILER_DIRECTIVE_KEY = "veltera.progfile.compdirective";

    public static final String ANSI_FORMAT_KEY = "veltera.progfile.ansi";
    public static final String CASE_KEY = "veltera.progfile.case";
    public static final String DEC_POINT_COMMA_KEY = "veltera.progfile.dpcomma";
    public static final String ACCEPT_CONTROL_KEY = "veltera.progfile.acceptcontrol";
    public static final String EXIT_VAR_PROPERTY = "iscobolsp.gobackvar";
    public static final String GEN_GOBACK_KEY = "veltera.progfile.gengoback";

    public static final String REG_TAGGED_AREA_ONLY_KEY = "veltera.progfile.regtao";

    /**
     * Key-status settings; the matching *_DFLT constants further down are public so callers can
     * fill these keys.
     */
    public static final String KEY_STATUS_NAME_KEY = "veltera.progfile.ks.name";
    public static final String KEY_STATUS_PIC_KEY = "veltera.progfile.ks.pic";
    public static final String KEY_STATUS_USAGE_KEY = "veltera.progfile.ks.usage";
    public static final String KEY_STATUS_CONDITIONS_KEY = "veltera.progfile.ks.conds";
    public static final String GEN_KEY_STATUS_KEY = "veltera.progfile.ks.generate";

    public static final String ACUBENCH_COMPATIBILITY_FLAG_KEY = "veltera.progfile.imported";
    public static final String TOTEM_COMPATIBILITY_FLAG_KEY = "veltera.progfile.imported_totem";
    public static final String EXTERNAL_PARAGRAPHS_KEY = "veltera.progfile.extparagraphs";
    public static final String EXTERNAL_VARIABLES_KEY = "veltera.progfile.extvariables";

    public static final String USE_EXT_WRK_COPY_FILES_KEY = "veltera.working.useextcopyfiles";
    public static final String EXT_WRK_COPY_FILES_KEY = "veltera.working.extcopyfiles";
    public static final String USE_EXT_PRD_COPY_FILES_KEY = "veltera.procdiv.useextcopyfiles";
    public static final String EXT_PRD_COPY_FILES_KEY = "veltera.procdiv.extcopyfiles";

    public static final String GEN_REF_DATA_LAYOUT_KEY = "veltera.progfile.genrefdl";

    public static final String EXCL_VARS_IN_PROG_KEY = "veltera.progfile.exclvarsinprog";
    public static final String EXCL_PARS_IN_PROG_KEY = "veltera.progfile.exclparsinprog";
    public static final String USING_VARLIST_KEY = "veltera.progfile.usingvarlist";
    public static final String CHAINING_VARLIST_KEY = "veltera.progfile.chainingvarlist";

    public static final String COPYFILE_COLORS_KEY = "veltera.copybook.colors";

    public static final String GEN_COLUMN_SETTINGS_IN_SCR_SEC_KEY = "veltera.codegen.colsettingss";
    public static final String EXIT_CONDITION_KEY = "veltera.codegen.exitcondition";

    public static final String SCREEN_CUSTOM_COLORS_KEY = "iscobolsp.customcolors";
    public static final String REPORT_CUSTOM_COLORS_KEY = "iscobolrd.customcolors";
    public static final String REPORT_UNIT_KEY = "veltera.repdes.unit";
    
    public static final String PROGRAM_NAMING_CONVENTION_KEY = "veltera.progfile.prg_n_conv";

    public static final String SHOW_VARIABLES_LIST_IN_EDITOR_KEY = "veltera.showvariableslistined";

    public static final String RELOAD_LINKED_COPIES_WHEN_OPEN = "iscoboldd.reloadlinkedcopies";

    public static final String SCREEN_DESIGNER_TEMPLATES = "iscobolsp.templates";

    public static final String REPORT_DESIGNER_TEMPLATES = "iscobolrd.templates";

    public static final String SHOW_ONLY_WD2_SUPPORTED = "iscobolsp.showonlywd2supported";
		
    public static final String KEY_STATUS_NAME_DFLT = "key-status";
    public static final String KEY_STATUS_PIC_DFLT = "9(4)";
    public static final int KEY_STATUS_USAGE_DFLT = 0;
    /**
     * Comma-separated list of name=value pairs, for example "exit-pushed=27".
     */
    public static final String KEY_STATUS_COND_DFLT = "exit-pushed=27,message-received=95,event-occurred=96,screen-no-input-field=97,screen-time-out=99";

    // file descriptions
    public static final String FD_NAME_KEY = "veltera.fd.name";
    public static final String FD_UNIQUE_PREFIX_KEY = "veltera.fd.uniquepfx";
    public static final String FD_FILE_FORMAT_PROPERTY = "veltera.fd.file.format";

    // customization 
    public static final String CUSTOMIZED_COLORS_KEY = "veltera.custcolors";
    
    /**
     * Int codes stored in the PROMPT-style preferences; PROMPT is the default wherever one of them
     * is registered.
     */
    public static final int YES = 0;
    public static final int NO = 1;
    public static final int PROMPT = 2;

    // program-id
    public static final int PROGRAM_ID_NORMAL = 0;
    /**
     * Int codes for the program-id clause choice.
     */
    public static final int PROGRAM_ID_INITIAL = 1;
    public static final int PROGRAM_ID_RESIDENT = 2;
    
    // exit
    public static final int EXIT_CONDITION_DEFAULT = 0;
    /**
     * Int codes for the exit condition choice stored under EXIT_CONDITION_KEY.
     */
    public static final int EXIT_CONDITION_EXIT_PUSHED = 1;
    public static final int EXIT_CONDITION_KEY_STATUS_27 = 2;
    
    // cell settings
    public static final String CELL_PROPERTY = "iscobolsp.cell";

    /**
     * Cell size in the screen painter; height and width both default to 10, with cell mode on.
     */
    public static final String CELL_HEIGHT_PROPERTY = "iscobolsp.cell.height";

    public static final String CELL_WIDTH_PROPERTY = "iscobolsp.cell.width";

    public static final String CELL_MEASURING_CONTROL_PROPERTY = "iscobolsp.cell.measuring.control";

    public static final String CELL_MEASURING_FONT_PROPERTY = "iscobolsp.cell.measuring.font";
    
    /**
     * Values allowed under REPORT_UNIT_KEY; inches is the registered default.
     */
    public static final String REPORT_UNIT_CENTIMETER = "cm";
    public static final String REPORT_UNIT_INCH = "inch";
    
	/**
	 * Overlay flags; the matching fg/bg keys hold RGB colours, which default to white text on blue
	 * for tab order and white on red for control IDs.
	 */
	public static final String SHOW_TAB_ORDER_PROPERTY = "iscobolsp.showtaborder";
	public static final String SHOW_CONTROL_ID_PROPERTY = "iscobolsp.showcontrolid";
	
	public static final String SHOW_TAB_ORDER_FG_PROPERTY = "iscobolsp.showtaborderfg";
	public static final String SHOW_CONTROL_ID_FG_PROPERTY = "iscobolsp.showcontrolidfg";

	public static final String SHOW_TAB_ORDER_BG_PROPERTY = "iscobolsp.showtaborderbg";
	public static final String SHOW_CONTROL_ID_BG_PROPERTY = "iscobolsp.showcontrolidbg";
	
	public static final String SHOW_LOCKED_ICON_PROPERTY = "iscobolsp.showlockedicon";
	
	/**
	 * Defaults to true in initializeDefaultPreferences.
	 */
	public static final String AUTO_ASSIGN_EXC_VALUE_PROPERTY = "iscobolsp.autoassignexcvalue";
	
	public static final String REPORT_SHOW_LOCKED_ICON_PROPERTY = "iscobolrd.showlockedicon";


	/**
	 * Called by the Eclipse preference framework to register defaults. setDefault only fills the
	 * default layer, so values the user has already stored keep overriding them. The scalar keys
	 * are registered first, then one key per visible property of every screen and report template.
	 */
	public void initializeDefaultPreferences() {
        // Every default goes into the plugin's own store, the same one the snapToGrid helpers
        // read.
        IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
        
        // code gen
        store.setDefault(GEN_QUOTES_FOR_ALPHA_PROP_PROPERTY, true);
        // Code generation defaults: quoting of alphanumeric properties and selecting after
        // generation are both on.
        store.setDefault(SELECT_AFT_GEN_PROPERTY, true);
        
        // grid and guides
        store.setDefault(GRID_WIDTH_PROPERTY, 10);
        // Grid cells default to 10 by 10 for both designers; snap-to-guides is on and snap-to-grid
        // stays unset (false).
        store.setDefault(GRID_HEIGHT_PROPERTY, 10);
        store.setDefault(SNAP_TO_GUIDES_PROPERTY, true);
        store.setDefault(REPORT_GRID_WIDTH_PROPERTY, 10);
        store.setDefault(REPORT_GRID_HEIGHT_PROPERTY, 10);
        store.setDefault(REPORT_SNAP_TO_GUIDES_PROPERTY, true);
        store.setDefault(REPORT_COLLAPSE_SPACES_PROPERTY, true);
        store.setDefault(REPORT_MOVE_CONTROL_WITH_ARROW_KEYS_PROPERTY, true);
        store.setDefault(MOVE_CONTROL_WITH_ARROW_KEYS_PROPERTY, true);
        
        // Each generated section defaults to enabled, paired with its default extension.
        store.setDefault(GEN_PROG_FILE_KEY, true);
        store.setDefault(PROG_FILE_SUFFIX_KEY, ".cbl");
        
        store.setDefault(GEN_WORKING_KEY, true);
        store.setDefault(GEN_LOCAL_SEC_KEY, true);
        store.setDefault(GEN_TH_LOCAL_SEC_KEY, true);
        store.setDefault(WORKING_SUFFIX_KEY, ".wrk");
        store.setDefault(LOCAL_SEC_SUFFIX_KEY, ".lcs");
        store.setDefault(TH_LOCAL_SEC_SUFFIX_KEY, ".tlcs");

        store.setDefault(GEN_EVENT_PAR_KEY, true);
        store.setDefault(EVENT_PAR_SUFFIX_KEY, ".evt");

        store.setDefault(GEN_SCREEN_SEC_KEY, true);
        store.setDefault(SCREEN_SEC_SUFFIX_KEY, ".scr");

        store.setDefault(GEN_REPORT_SEC_KEY, true);
        store.setDefault(REPORT_SEC_SUFFIX_KEY, ".rpt");

        store.setDefault(GEN_PROC_DIV_KEY, true);
        store.setDefault(PROC_DIV_SUFFIX_KEY, ".prd");

        store.setDefault(GEN_MENU_PAR_KEY, true);
        store.setDefault(MENU_PAR_SUFFIX_KEY, ".mnu");

        // file-section
        store.setDefault(GEN_LNK_SEC_KEY, true);
        store.setDefault(GEN_FILE_PROC_KEY, true);
        store.setDefault(LNK_SEC_SUFFIX_KEY, ".lks");
        store.setDefault(FILE_SEC_SUFFIX_KEY, ".fd");
        store.setDefault(SORT_SUFFIX_KEY, ".sd");
        store.setDefault(FILE_CONTROL_SUFFIX_KEY, ".sl");
        store.setDefault(FILE_PROC_SUFFIX_KEY, ".prc");

        store.setDefault(PROG_FILE_RO_KEY, false);
        store.setDefault(COPY_BOOK_RO_KEY, true);
        store.setDefault(SPLIT_PROGRAM_KEY, true);

        // CASE_KEY is an int code defaulting to 0; decimal-point-is-comma and GOBACK generation
        // default to off.
        store.setDefault(ANSI_FORMAT_KEY, true);
        store.setDefault(CASE_KEY, 0);
        store.setDefault(REG_TAGGED_AREA_ONLY_KEY, true);
        store.setDefault(DEC_POINT_COMMA_KEY, false);
        store.setDefault(GEN_GOBACK_KEY, false);
        
        store.setDefault(USE_EXT_WRK_COPY_FILES_KEY,false);
        store.setDefault(USE_EXT_PRD_COPY_FILES_KEY, false);
        // The external copy-file lists default to empty strings, with their use flags off.
        store.setDefault(EXT_WRK_COPY_FILES_KEY, "");
        store.setDefault(EXT_PRD_COPY_FILES_KEY, "");
        
        store.setDefault(GEN_REF_DATA_LAYOUT_KEY, true);
        
        // PROMPT (2) from the YES/NO/PROMPT codes.
        store.setDefault(SAVE_BEF_GEN_PROPERTY, PROMPT);

        store.setDefault(APPLY_PROJECT_SCREEN_SECTION_SETTINGS_PROPERTY, PROMPT);
        
        // Registered as floats, so they must be read back with getFloat.
        store.setDefault(LAST_CELL_WIDTH_FACTOR, 1.0f);
        store.setDefault(LAST_CELL_HEIGHT_FACTOR, 1.0f);
        
        // Int defaults of 0 for the last-used exit prompt and the extra width for left text.
        store.setDefault(LAST_PROMPT_WHEN_PROGRAM_EXITS, 0);

        store.setDefault(LAST_LEFT_TEXT_ADDITIONAL_WIDTH, 0);
      
        store.setDefault(ACCEPT_CONTROL_KEY, 1);
        
        // Seven "r,g,b" triplets separated by semicolons.
        store.setDefault(COPYFILE_COLORS_KEY, "255,0,0;"+
				"0,0,255;"+
				"0,128,0;"+
				"128,0,0;"+
				"255,0,255;"+
				"128,128,0;"+
				"128,0,128");
        
        store.setDefault(CELL_PROPERTY, true);
        store.setDefault(CELL_HEIGHT_PROPERTY, 10);
        store.setDefault(CELL_WIDTH_PROPERTY, 10);
        store.setDefault(CELL_MEASURING_FONT_PROPERTY, "Small-Font");
        // Stored as the string "1", so it must be read with getString and not getInt.
        store.setDefault(CELL_MEASURING_CONTROL_PROPERTY, "1");

        // Uses the "inch" constant instead of "cm".
        store.setDefault(REPORT_UNIT_KEY, REPORT_UNIT_INCH);
        
        // Both delete-cascade questions default to PROMPT.
        store.setDefault(DELETE_REFERENCES_WHEN_DELETE_VARIABLES, PROMPT);
        store.setDefault(DELETE_VARIABLES_WHEN_DELETE_REFERENCES, PROMPT);
        
        store.setDefault(SHOW_LOCKED_ICON_PROPERTY, true);
        store.setDefault(REPORT_SHOW_LOCKED_ICON_PROPERTY, true);
        
        store.setDefault(AUTO_ASSIGN_EXC_VALUE_PROPERTY, true);
        
        store.setDefault(SHOW_VARIABLES_LIST_IN_EDITOR_KEY, true);

        // PreferenceConverter turns each RGB into its string form in the default layer.
        PreferenceConverter.setDefault(store, SNAP_TO_GUIDES_COLOR_PROPERTY, new RGB(255, 0, 0));
		PreferenceConverter.setDefault(store, REPORT_SNAP_TO_GUIDES_COLOR_PROPERTY, new RGB(255, 0, 0));
		PreferenceConverter.setDefault(store, SHOW_TAB_ORDER_BG_PROPERTY, new RGB(0, 0, 255));
		PreferenceConverter.setDefault(store, SHOW_CONTROL_ID_BG_PROPERTY, new RGB(255, 0, 0));
		PreferenceConverter.setDefault(store, SHOW_TAB_ORDER_FG_PROPERTY, new RGB(255, 255, 255));
		PreferenceConverter.setDefault(store, SHOW_CONTROL_ID_FG_PROPERTY, new RGB(255, 255, 255));
        
        // screen
        initializeTargetDefaults(store, 
        		VelteraBeanConstants.getScreenTargets(), 
				VelteraBeanConstants.screenNames);
        
		// report 
        String reportNames[] = new String[ReportConstants.reportControlNames.length];
        // Builds "Rpt-" + control name for each report control; index i must match the target at
        // index i of getReportTargets.
        for (int i=0; i < reportNames.length; i++) {
        	reportNames[i] = REPORT_PREFIX + ReportConstants.reportControlNames[i];
        }
        // Report defaults come from the report targets' own current property values, in the same
        // way as the screen targets.
        initializeTargetDefaults(store, 
    			ReportConstants.getReportTargets(),
    			reportNames);
        
    }

    /**
     * Walks targets and names in parallel; names needs at least targets.length entries, or the
     * lookup goes past its end.
     */
    private void initializeTargetDefaults(IPreferenceStore store,
    		Object targets[], String names[]) {
    	for (int i=0; i < targets.length; i++) {
    		initializeTargetDefaults(store, targets[i],
    				names[i]);
    	}
    }
    
    /**
     * Uses reflection to read each property of a template bean and registers its current value as
     * the default under prfx + "." + property name. For example, prefix "P" and property "width"
     * give the key "P.width". Only primitive boolean, int, float, double and long are matched, so
     * boxed wrapper properties, and any type not listed, get no default.
     */
    private void initializeTargetDefaults(IPreferenceStore store,
    		Object target, String prfx) {
        PropertyDescriptor[] pds = PropertyDescriptorRegistry.getJPropertyDescriptors(
        		target.getClass());
        for (int i=0; i < pds.length; i++) {
        	String pname = pds[i].getName();
        	// Hidden properties get no key, and the load, store and restore walks below skip them
        	// in the same way.
        	if (VelteraBeanConstants.isHiddenDefaultProperty(pname))
        		continue;
        	Class propertyType = pds[i].getPropertyType();
        	// getValue returns null when the getter fails; each branch then falls back to false,
        	// 0, "" or "Default-Font".
        	Object value = getValue(pds[i], target);
        	String key = prfx + "." + pname;
        	if (propertyType == Boolean.TYPE) {
        		store.setDefault(key,
        				value != null ? ((Boolean)value).booleanValue() : false);
        	} else if (propertyType == Integer.TYPE) {
        		store.setDefault(key,
        				value != null ? ((Integer)value).intValue() : 0);
        	} else if (propertyType == Float.TYPE) {
        		store.setDefault(key,
        				value != null ? ((Float)value).floatValue() : 0f);
        	} else if (propertyType == Double.TYPE) {
        		store.setDefault(key,
        				value != null ? ((Double)value).doubleValue() : 0d);
        	} else if (propertyType == Long.TYPE) {
        		store.setDefault(key,
        				value != null ? ((Long)value).longValue() : 0l);
        	} else if (propertyType == String.class) {
        		store.setDefault(key, value != null ? (String)value : "");
        	} else if (propertyType == FontType.class) {
        		// Fonts are keyed by display name, which is also the text storePreferences writes
        		// and initialize looks up.
        		store.setDefault(key,
        				value != null ? ((FontType)value).getDisplayName() : "Default-Font");
        	} else if (ColorType.class.isAssignableFrom(propertyType)) {
        		// The colour default is registered as an int; getDefaultString later reads it back
        		// as its decimal text, and that text is what storePreferences compares against.
        		store.setDefault(key, value != null ? ((ColorType)value).getColor() :
        			0);
        	} else if (Choice.class.isAssignableFrom(propertyType)) {
        		// A Choice is stored by its int value.
        		store.setDefault(key, value != null ? ((Choice)value).getValue() : 0);
        	} else if (SettingItemList.class.isAssignableFrom(propertyType)) {
        		// Registers the item count, then recurses into each item with a 1-based
        		// sub-prefix. A list of two items under "P.items" gives "P.items.count" = 2 plus
        		// keys under "P.items.1." and "P.items.2.".
        		if (value != null) {
        		    SettingItemList sl = (SettingItemList)value;
        		    int n = sl.getSettingCount();
        		    store.setDefault(key + COUNT_SUFFIX, n);
        		    for (int p=0; p < n; p++) {
        		    	initializeTargetDefaults(store, sl.getSettingAt(p),
        						key + "." + (p+1));
        		    }
        		} else {
        		    // A null list still registers a count of 0, so contains() later finds the
        		    // count key.
        		    store.setDefault(key + COUNT_SUFFIX, 0);
        		}
        	}
        }
    }

    /**
     * Report variant: the visibility key starts with "Rpt-".
     */
    public static boolean reportDesignerIsPropertyVisible(IPreferenceStore store, 
    		int targetId, String pname) {
    	// Passes the report prefix through to the shared key builder.
    	return isPropertyVisible(store, targetId, pname, REPORT_PREFIX); 
    }
    public static boolean isPropertyVisible(IPreferenceStore store, int targetId, String pname) {
    	// Screen painter variant with an empty prefix.
    	return isPropertyVisible(store, targetId, pname, ""); 
    }
    /**
     * The key is prfx + type name + "." + pname + ".invisible", with no dot after the prefix; for
     * example "Rpt-" + type "T" + property "color" gives "Rpt-T.color.invisible". A key that is
     * absent reads as false, so a property is visible unless it has been hidden.
     */
    public static boolean isPropertyVisible(IPreferenceStore store, int targetId, String pname,
    		String prfx) {
    	String key = prfx + VelteraBeanConstants.getTypeName(targetId) +
    		"." + pname + ".invisible";
    	return !store.getBoolean(key);
    }
    
    /**
     * Report variant of setPropertyVisible with the "Rpt-" prefix.
     */
    public static void reportDesignerSetPropertyVisible(IPreferenceStore store, int targetId,
    		String pname, boolean visible) {
    	setPropertyVisible(store, targetId, pname, REPORT_PREFIX, visible);
    }
    /**
     * Screen painter variant with an empty prefix.
     */
    public static void setPropertyVisible(IPreferenceStore store, int targetId,
    		String pname, boolean visible) {
    	setPropertyVisible(store, targetId, pname, "", visible);
    }
    /**
     * Uses the same key format as isPropertyVisible. Showing a property resets the key to its
     * default, false, instead of storing false.
     */
    public static void setPropertyVisible(IPreferenceStore store, int targetId,
    		String pname, String prfx, boolean visible) {
    	String key = prfx + VelteraBeanConstants.getTypeName(targetId) +
			"." + pname + ".invisible";
    	// In the else branch visible is false, so the value written is true.
    	if (visible)
    	    store.setToDefault(key);
    	else
    		store.setValue(key, !visible);
    }

    /**
     * Calls the property getter through reflection. A missing read method or a throwing getter is
     * printed and turned into null, which every caller treats as the type's empty value.
     */
    private static Object getValue(PropertyDescriptor pd, Object target) {
    	try {
			return pd.getReadMethod().invoke(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

    /**
     * Calls the property setter through reflection; the value is boxed. Any failure is printed and
     * the target keeps its old value.
     */
    private static void setValue(PropertyDescriptor pd, Object target, Object value) {
    	try {
			pd.getWriteMethod().invoke(target, new Object[]{value});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Prepends "Rpt-" to the given prefix and delegates to initialize.
     */
    public static void reportDesignerInitialize(Object target, String prfx, 
    		IPreferenceStore store, ScreenProgram program) {
    	initialize(target, REPORT_PREFIX+ prfx, store, program);
    }
    /**
     * Applies the stored values that differ from their registered defaults onto a bean; properties
     * whose stored value equals the default keep the bean's own value. When program is non-null,
     * variable names and font handles are also created and registered in it. Without program, only
     * the bean is updated.
     */
    public static void initialize(Object target, String prfx, 
    		IPreferenceStore store, ScreenProgram program) {
        PropertyDescriptor[] pds = PropertyDescriptorRegistry.getJPropertyDescriptors(
        		target.getClass());
        for (int i=0; i < pds.length; i++) {
        	String pname = pds[i].getName();
        	Class propertyType = pds[i].getPropertyType();
        	if (VelteraBeanConstants.isHiddenDefaultProperty(pname))
        		continue;
        	String key = prfx + "." + pname;
        	if (propertyType == Boolean.TYPE) {
        		// contains() is true when either a stored value or a default exists; each scalar
        		// branch below follows the same pattern.
        		if (store.contains(key)) {
        			boolean dfltValue = store.getDefaultBoolean(key);
        			boolean value = store.getBoolean(key);
        			if (value != dfltValue) {
        				setValue(pds[i], target, value);
        			}
        		}
        	} else if (propertyType == Integer.TYPE) {
        		if (store.contains(key)) {
        			int dfltValue = store.getDefaultInt(key);
        			int value = store.getInt(key);
        			if (value != dfltValue) {
        				setValue(pds[i], target, value);
        			}
        		}
        	} else if (propertyType == Float.TYPE) {
        		if (store.contains(key)) {
        			float dfltValue = store.getDefaultFloat(key);
        			float value = store.getFloat(key);
        			if (value != dfltValue) {
        				setValue(pds[i], target, value);
        			}
        		}
        	} else if (propertyType == Double.TYPE) {
        		if (store.contains(key)) {
        			double dfltValue = store.getDefaultDouble(key);
        			double value = store.getDouble(key);
        			if (value != dfltValue) {
        				setValue(pds[i], target, value);
        			}
        		}
        	} else if (propertyType == Long.TYPE) {
        		if (store.contains(key)) {
        			long dfltValue = store.getDefaultLong(key);
        			long value = store.getLong(key);
        			if (value != dfltValue) {
        				setValue(pds[i], target, value);
        			}
        		}
        	} else if (propertyType == String.class) {
        		if (store.contains(key)) {
        			String dfltValue = store.getDefaultString(key);
        			String value = store.getString(key);
        			// getString never returns null from an Eclipse store, so equals is called on a
        			// real string.
        			if (!value.equals(dfltValue)) {
        				setValue(pds[i], target, value);
        			}
        			// Runs for every non-empty value, including one equal to the default, so each
        			// named variable property is registered with the program even when it was not
        			// changed.
        			if (value.length() > 0 && program != null &&
        					VelteraBeanConstants.isVariableProperty(pname)) {
        			    VariableType vt = program.createVariable(target, pname,
        			    		value);
        			    program.getResourceRegistry().registerVariable(vt,
        			    		target, pname);
	        			// When the variable the program returns has a different name from the
	        			// stored text, the bean takes the program's name so it matches the
	        			// registered variable.
	        			if (!vt.getName().equals(value)) {
	        				setValue(pds[i], target, vt.getName());
	        			}
        			}
        		}
        	} else if (propertyType == FontType.class) {
        		// Keeps the font set in this call, if any, so the handle step below can attach to
        		// the same object.
        		FontType ft = null;
        		if (store.contains(key)) {
        			String dfltValue = store.getDefaultString(key);
        			String value = store.getString(key);
        			if (!value.equals(dfltValue)) {
        				// Looks up the stored display name. A known font is registered with the
        				// program, added to the created fonts when it has a file name, and given a
        				// handle variable under its default handle name.
        				ft = UIFontManager.getInstance().getFont(value);
        				if (ft != null) {
	        				if (program != null) {
					            program.getResourceRegistry().registerFont(ft);
					            if (ft.getFileName() != null) {
					            	program.addCreatedFont(ft);
					            }
					            VariableType vt = program.createHandleVariable(
					            		ft.getDefaultHandleName(), VariableUsage.HANDLE_OF_FONT);
					            ft.setHandle(vt);
					            program.getResourceRegistry().registerVariable(vt,
					            		target, pname);
	        				}
        				} else {
        					// An unknown name becomes a standard font and is not registered with
        					// the program.
        					ft = FontType.getStandardFont(value);
        				}
        				setValue(pds[i], target, ft);
        			}
        		}
        		// storePreferences writes this key only when the font had a handle name. If ft is
        		// still null here, either the font equalled its default or no font key existed.
        		if (store.contains(key + ".handle")) {
        			String value = store.getString(key + ".handle");
        			if (value.length() > 0) {
        			    // In that case the property is replaced by the null font so the handle has
        			    // an object to attach to.
        			    if (ft == null) {
        			    	// weird condition: no font name but an handle:
        			    	// set the font to null font
        			    	ft = FontType.getNullFont();
        			    	setValue(pds[i], target, ft);
        			    }
	        			if (program != null) {
	        				program.getResourceRegistry().registerFont(ft);
				            // The handle variable is created under the stored handle name and then
				            // bound to the font and the property.
				            VariableType vt = program.createHandleVariable(
				            		value, 26);
				            ft.setHandle(vt);
				            program.getResourceRegistry().registerVariable(vt,
				            		target, pname);
	        			} else {
	        				// Without a program the handle is kept only by name on the font.
	        				ft.setHandleName(value);
	        			}
        			}
        		}
        	} else if (ColorType.class.isAssignableFrom(propertyType)) {
        		if (store.contains(key)) {
        			String dfltValue = store.getDefaultString(key);
	        		String value = store.getString(key);
        			if (!value.equals(dfltValue)) {
    	        		// The text is either a single int or "bg,fg"; see getColorType. If parsing
    	        		// fails it returns null, and null is then set on the property.
    	        		ColorType ct = getColorType(propertyType, value);
    	    			setValue(pds[i], target, ct);
        			}
        		}
        	} else if (Choice.class.isAssignableFrom(propertyType)) {
        		if (store.contains(key)) {
        			int dfltValue = store.getDefaultInt(key);
	        		int value = store.getInt(key);
        			if (value != dfltValue) {
	    	    		// Builds the Choice through its int constructor; null when reflection
	    	    		// fails.
	    	    		Choice c = getChoice(propertyType, value);
	    	    		setValue(pds[i], target, c);
	        		}
        		}
        	} else if (SettingItemList.class.isAssignableFrom(propertyType)) {
        		// The list is rebuilt only when its count key exists. The declared property type
        		// is instantiated, needing a public no-arg constructor, and each item comes from
        		// createNew, is filled recursively under key + "." + (p+1) and is appended. An
        		// exception before setValue leaves the bean's list unchanged.
        		String settingKey = key + COUNT_SUFFIX;
        		if (store.contains(settingKey)) {
        			int count = store.getInt(settingKey);
        			try {
        				SettingItemList sl = (SettingItemList)propertyType.newInstance();
	        			for (int p=0; p < count; p++) {
	        				SettingItem ts = sl.createNew();
							initialize(ts, key + "." + (p+1), store, program);
	        				sl.addSetting(ts);
	        			}
		    			setValue(pds[i], target, sl);
        			} catch (Exception ex) {
        			}
        		}
        	}
        }
    }
    
    /**
     * Resets every screen template key to its default.
     */
    public static void screenPainterRestoreToDefault(IPreferenceStore store) {
    	restoreToDefaults(store, 
    			VelteraBeanConstants.getScreenTargets(), 
				VelteraBeanConstants.screenNames);
    }
    
    /**
     * Rebuilds the "Rpt-" names the same way initializeDefaultPreferences does, so the keys line
     * up with the ones registered there.
     */
    public static void reportDesignerRestoreToDefault(IPreferenceStore store) {
    	String controlNames[] = new String[ReportConstants.reportControlNames.length];
    	for (int i=0; i < controlNames.length; i++) {
    		controlNames[i] = REPORT_PREFIX + ReportConstants.reportControlNames[i];
    	}
    	restoreToDefaults(store, 
    			ReportConstants.getReportTargets(), 
    			controlNames);
    }
    
    /**
     * Pairs targets and names by index; only each target's class is used, not its values.
     */
    private static void restoreToDefaults(IPreferenceStore store,
    		Object targets[], String names[]) {
    	for (int i=0; i < targets.length; i++) {
    		restoreToDefaults(store, targets[i].getClass(),
    				names[i]);
    	}
    }
    
    /**
     * Works from a class alone, so list items are reached through the list's declared item type
     * and not through instances.
     */
    private static void restoreToDefaults(IPreferenceStore store,
    		Class cls, String prfx) {
        PropertyDescriptor[] pds = PropertyDescriptorRegistry.getJPropertyDescriptors(cls);
        for (int i=0; i < pds.length; i++) {
        	String pname = pds[i].getName();
        	if (VelteraBeanConstants.isHiddenDefaultProperty(pname))
        		continue;
        	Class propertyType = pds[i].getPropertyType();
        	String key = prfx + "." + pname;
        	if (SettingItemList.class.isAssignableFrom(propertyType)) {
        		try {
					// The list is created only to ask it for its item type through getType.
					SettingItemList sl = (SettingItemList)propertyType.newInstance();
	        	   	// The count is reset before it is read, so the loop runs over the default item
	        	   	// count. With a default count of 2, items ".1" and ".2" are reset.
	        	   	store.setToDefault(key + COUNT_SUFFIX);
			        int count = store.getDefaultInt(key + COUNT_SUFFIX);
	        	   	for (int p=0; p < count; p++) {
	        	   		// recursively set the specific setting of the list
	        	   		restoreToDefaults(store, sl.getType(), key + "." + (p+1));	        	   		
	        	   	}
        		} catch (Exception ex) {
        		}
        	} else {
        		// just a simple Setting
        		store.setToDefault(key);
        	}
        }
    }

    /**
     * Builds the "Rpt-" name array and stores the given report targets under it; targets must be
     * in the order of reportControlNames.
     */
    public static void reportDesignerStorePreferences(IPreferenceStore store, 
    		Object targets[]) {
    	String controlNames[] = new String[ReportConstants.reportControlNames.length];
    	for (int i=0; i < controlNames.length; i++) {
    		controlNames[i] = REPORT_PREFIX + ReportConstants.reportControlNames[i];
    	}
    	storePreferences(store,
    			targets, controlNames);
    	
    } 
    /**
     * Pairs targets and names by index; names must be at least as long as targets.
     */
    public static void storePreferences(IPreferenceStore store, 
    		Object targets[], String names[]) {
    	for (int i=0; i < targets.length; i++) {
    		storePreferences(store, 
    	    		targets[i], names[i]);
    	}
    } 
    /**
     * Writes each property that differs from its default and resets the ones that match, so the
     * store holds only the differences and initialize can apply exactly those. Defaults must
     * already be registered, because each branch compares against getDefault*.
     */
    private static void storePreferences(IPreferenceStore store, 
    		Object target, String prfx) {
        PropertyDescriptor[] pds = PropertyDescriptorRegistry.getJPropertyDescriptors(
        		target.getClass());
        for (int i=0; i < pds.length; i++) {
        	String pname = pds[i].getName();
        	if (VelteraBeanConstants.isHiddenDefaultProperty(pname))
        		continue;
        	String key = prfx + "." + pname;
        	Class propertyType = pds[i].getPropertyType();
        	if (propertyType == Boolean.TYPE) {
        		boolean dfltValue = store.getDefaultBoolean(key);
        		// A null result from getValue counts as false; the other scalar branches use 0 in
        		// the same way.
        		Boolean ob = (Boolean)getValue(pds[i], target);
        		boolean value = ob != null ? ob.booleanValue() : false;
        		if (value != dfltValue) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}
        	} else if (propertyType == Integer.TYPE) {
        		int dfltValue = store.getDefaultInt(key);
        		Integer oi = (Integer)getValue(pds[i], target);
        		int value = oi != null ? oi.intValue() : 0;
        		if (value != dfltValue) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}
        	} else if (propertyType == Float.TYPE) {
        		float dfltValue = store.getDefaultFloat(key);
        		Float of = (Float)getValue(pds[i], target);
        		float value = of != null ? of.floatValue() : 0f;
        		if (value != dfltValue) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}
        	} else if (propertyType == Double.TYPE) {
        		double dfltValue = store.getDefaultDouble(key);
        		Double od = (Double)getValue(pds[i], target);
        		double value = od != null ? od.doubleValue() : 0d;
        		if (value != dfltValue) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}
        	} else if (propertyType == Long.TYPE) {
        		long dfltValue = store.getDefaultLong(key);
        		Long ol = (Long)getValue(pds[i], target);
        		long value = ol != null ? ol.longValue() : 0l;
        		if (value != dfltValue) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}
        	} else if (propertyType == String.class) {
        		String dfltValue = store.getDefaultString(key);
        		String value = (String)getValue(pds[i], target);
        		// A null string is stored as "", the same empty default initializeTargetDefaults
        		// registers.
        		value = value != null ? value : "";
        		if (!value.equals(dfltValue)) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}
        	} else if (propertyType == FontType.class) {
        		String dfltValue = store.getDefaultString(key);
        		FontType font = (FontType)getValue(pds[i], target);
        		// A null font is treated as "Default-Font", the same fallback
        		// initializeTargetDefaults registers.
        		String value = font != null ? font.getDisplayName() : "Default-Font";
        		if (!value.equals(dfltValue)) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}
        		// The handle is written only when one is present. Otherwise it is reset to
        		// default, so a handle saved earlier is dropped when the font loses its handle.
        		if (font != null && font.getHandleName() != null) {
        			store.setValue(key + ".handle", font.getHandleName());
        		} else {
        			store.setToDefault(key + ".handle");
        		}
        	} else if (ColorType.class.isAssignableFrom(propertyType)) {
        		String dfltValue = store.getDefaultString(key);
        		ColorType ct = (ColorType)getValue(pds[i], target);
	    		String s = null;
	    		if (ct != null) {
	    			if (ct.isRgb()) {
	    				// RGB colours are written as "background,foreground", other colours as
	    				// their int. For example, background 255 and foreground 0 give "255,0",
	    				// and colour 5 gives "5"; a null colour gives "0".
	    				s = ct.getRgbBackground() + "," + ct.getRgbForeground();
	    			} else {
	    				s = String.valueOf(ct.getColor());
	    			}
	    		} else {
	    			s = "0";
	    		}
        		if (!s.equals(dfltValue)) {
        			store.setValue(key, s);
        		} else {
        			store.setToDefault(key);
        		}        		
        	} else if (Choice.class.isAssignableFrom(propertyType)) {
        		int dfltValue = store.getDefaultInt(key);
        		Choice ch = (Choice)getValue(pds[i], target);
        		// A null Choice is stored as 0.
        		int value = ch != null ? ch.getValue() : 0;
        		if (value != dfltValue) {
        			store.setValue(key, value);
        		} else {
        			store.setToDefault(key);
        		}        		
        	} else if (SettingItemList.class.isAssignableFrom(propertyType)) {
        		SettingItemList sl = (SettingItemList)getValue(pds[i], target);
        		if (sl != null) {
		    	    // The count is always written with setValue, even when it matches the default;
		    	    // a null list writes nothing and leaves the old count in place.
		    	    int count = sl.getSettingCount();
		    	    store.setValue(key + COUNT_SUFFIX, count);
		    	    for (int p=0; p < count; p++) {
		    	    	// recursively store the preferences for each setting
		    	    	storePreferences(store, sl.getSettingAt(p), 
		    	    			key + "." + (p+1));
		    	    }
        		}
        	}
        }    	
    }

    /**
     * Turns stored colour text back into an instance of the given ColorType class, using its (int,
     * int, int) constructor. "255,0" gives c = -1, bg = 255, fg = 0; "5" gives c = 5 with bg and
     * fg 0. Only the first slot of each array is filled. Bad number text or a missing constructor
     * is printed and returns null.
     */
    private static ColorType getColorType(Class colorTypeClass, String s) {
    	try {
    		int bg[] = new int[3];
    		bg[0] = bg[1] = bg[2] = 0;
    		int fg[] = new int[3];
    		fg[0] = fg[1] = fg[2] = 0;
    	    int c = -1;
    		int ix = s.indexOf(',');
    		if (ix >= 0) {
    			c = -1;
    			bg[0] = Integer.valueOf(s.substring(0, ix)).intValue();
    			fg[0] = Integer.valueOf(s.substring(ix + 1)).intValue();
    		} else {
    			c = Integer.valueOf(s).intValue();
    		}
			Constructor constructor = colorTypeClass.getConstructor(new Class[] {
				    Integer.TYPE, Integer.TYPE, Integer.TYPE
			});
			Object colorType = constructor.newInstance(new Object[] {
					new Integer(c),
					new Integer(bg[0]),
					new Integer(fg[0])
			});
			return (ColorType)colorType;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Creates the Choice subclass through its single-int constructor; any reflection failure is
     * printed and returns null.
     */
    private static Choice getChoice(Class choiceClass, int value) {
    	try {
			Constructor constructor = choiceClass.getConstructor(new Class[] {
				    	Integer.TYPE
			});
			Object choiceValue = constructor.newInstance(new Object[] {
					new Integer(value)});
			return (Choice)choiceValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Rounds each coordinate to the nearest multiple of the grid size when snapping is on, or
     * copies the bounds unchanged when it is off. Width and height are rounded only when positive,
     * so zero or negative sizes pass through as they are. With a grid of 10, x = 14 becomes 10, x
     * = 15 becomes 20 (Math.round rounds half up) and width 26 becomes 30.
     */
    private static Rectangle snapToGrid(Rectangle bounds, 
    		String snapToGrid, String gridWidth, String gridHeight) {
		//Grid properties
		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		boolean onGrid = store.getBoolean(snapToGrid);
		int bwidth = 0;
		int hwidth = 0;
		// A new Rectangle is returned, so the caller's bounds are never changed.
		Rectangle location = new Rectangle();

        if (onGrid) {
			bwidth = store.getInt(gridWidth);
			hwidth = store.getInt(gridHeight);
			location.x = (int)(Math.round(bounds.x / ((double)bwidth))) * bwidth;
		    location.width = bounds.width > 0 ? (int)(Math.round(bounds.width / ((double)bwidth))) * bwidth : bounds.width;
			location.y = (int)(Math.round(bounds.y / ((double)hwidth))) * hwidth;
		    location.height = bounds.height > 0 ? (int)(Math.round(bounds.height / ((double)hwidth))) * hwidth : bounds.height;
        } else {
        	location.setBounds(bounds);
        }
        return location;
    }
    
    /**
     * Snaps using the screen painter snap flag and grid keys.
     */
    public static Rectangle screenPainterSnapToGrid(Rectangle bounds) {
    	return snapToGrid(bounds, SNAP_TO_GRID_PROPERTY, 
			    			  GRID_WIDTH_PROPERTY,	
			    			  GRID_HEIGHT_PROPERTY);
    }

    /**
     * Snaps a single x value using the screen painter grid width.
     */
    public static int screenPainterSnapToGridX(int bounds) {
    	return snapToGrid(bounds, SNAP_TO_GRID_PROPERTY, 
			    			  GRID_WIDTH_PROPERTY);
    }
    
    /**
     * Snaps a single y value using the screen painter grid height.
     */
    public static int screenPainterSnapToGridY(int bounds) {
    	return snapToGrid(bounds, SNAP_TO_GRID_PROPERTY, 
			    			  GRID_HEIGHT_PROPERTY);
    }

    /**
     * Snaps using the report designer snap flag and grid keys.
     */
    public static Rectangle reportDesignerSnapToGrid(Rectangle bounds) {
    	return snapToGrid(bounds, REPORT_SNAP_TO_GRID_PROPERTY, 
			    			  REPORT_GRID_WIDTH_PROPERTY,	
			    			  REPORT_GRID_HEIGHT_PROPERTY);
    }

    /**
     * Snaps a single x value using the report designer grid width.
     */
    public static int reportDesignerSnapToGridX(int bounds) {
    	return snapToGrid(bounds, REPORT_SNAP_TO_GRID_PROPERTY, 
			    			  REPORT_GRID_WIDTH_PROPERTY);
    }
    
    /**
     * Snaps a single y value using the report designer grid height.
     */
    public static int reportDesignerSnapToGridY(int bounds) {
    	return snapToGrid(bounds, REPORT_SNAP_TO_GRID_PROPERTY, 
			    			  REPORT_GRID_HEIGHT_PROPERTY);
    }

    /**
     * Single-coordinate form: with snapping on and a grid of 10, 14 gives 10, 15 gives 20 and -15
     * gives -10, since Math.round(-1.5) is -1; with snapping off the value is returned unchanged.
     */
    private static int snapToGrid(int bounds,
    		String snapToGrid, 
    		String gridWidth) {
		//Grid properties
		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		boolean onGrid = store.getBoolean(snapToGrid);
		int grid = bounds;
        if (onGrid) {
			int bgrid = store.getInt(gridWidth);
			grid = (int)(Math.round(bounds / ((double)bgrid))) * bgrid;
        }
        return grid;
    }
    
}
