/*
 * Turns a ScreenProgram model into COBOL source. Each part is rendered into its own buffer:
 * storage sections, screen section, procedure, event, menu and report code. The buffers are then
 * either written as a whole program in a fixed division order, or used to fill the tagged areas of
 * an existing source while the user text between those areas is kept. In split-source mode the
 * write*Area methods emit copy statements and hand each buffer to a copy file. Every paragraph
 * name comes from a getter that reads the labels table, so createLabels runs first. The key-status
 * names used by the event and accept code are set while the data division is generated, so that
 * step precedes the screen, event and procedure passes.
 */
package com.veltera.screenpainter;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.IOAllowedOperations;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.fileimport.Fd;
import com.veltera.filedesigner.fileimport.Select;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractBitmap;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.AbstractList;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.ColumnSettingsProvider;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.ExceptionTerminationValueProvider;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.Alphabet;
import com.veltera.screenpainter.beans.types.AlphabetList;
import com.veltera.screenpainter.beans.types.BackgroundBitmapCodeGeneration;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.DataSetList;
import com.veltera.screenpainter.beans.types.EditableItem;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.MenuStyle;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.OpenMode;
import com.veltera.screenpainter.beans.types.RefDataSetInfo;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This class generates all the needed declarations and routines for a 
 * specified program.
 * <p>
 * Builds the COBOL paragraph and variable names for a screen program. Each name has a default
 * "is-" form, which the label table can replace. Names must be collected only after the table is
 * filled, because every getter looks its name up there.
 */
public class CodeGenerator {
    /**
     * Marker lines written verbatim, bypassing the formatter, when generating for the checker, so
     * it can find the user-edited blocks. The generation code writes these same texts as inline
     * literals rather than through the constants, so these constants do not control what is
     * emitted.
     */
    public static final String EVENT_PARAGRAPH_HEADER_STRING = "      *> ##### EVENT PARAGRAPH HEADER #####";
    public static final String EVENT_PARAGRAPH_START_STRING = "      *> ##### EVENT PARAGRAPH START #####";
    public static final String EVENT_PARAGRAPH_END_STRING = "      *> ##### EVENT PARAGRAPH END #####";
    public static final String WORKING_STORAGE_START_STRING = "      *> ##### WORKING-STORAGE START #####";
    public static final String WORKING_STORAGE_END_STRING = "      *> ##### WORKING-STORAGE END #####";
    public static final String LOCAL_STORAGE_START_STRING = "      *> ##### LOCAL-STORAGE START #####";
    public static final String LOCAL_STORAGE_END_STRING = "      *> ##### LOCAL-STORAGE END #####";
    public static final String THREAD_LOCAL_STORAGE_START_STRING = "      *> ##### THREAD-LOCAL-STORAGE START #####";
    public static final String THREAD_LOCAL_STORAGE_END_STRING = "      *> ##### THREAD-LOCAL-STORAGE END #####";
    public static final String LINKAGE_START_STRING = "      *> ##### LINKAGE START #####";
    public static final String LINKAGE_END_STRING = "      *> ##### LINKAGE END #####";
    public static final String FILE_SECTION_START_STRING = "      *> ##### FILE SECTION START #####";
    public static final String FILE_SECTION_END_STRING = "      *> ##### FILE SECTION END #####";
    public static final String FILE_CONTROL_START_STRING = "      *> ##### FILE CONTROL START #####";
    public static final String FILE_CONTROL_END_STRING = "      *> ##### FILE CONTROL END #####";
    public static final String DECLARATIVES_START_STRING = "      *> ##### DECLARATIVES START #####";
    public static final String DECLARATIVES_END_STRING = "      *> ##### DECLARATIVES END #####";

    /**
     * Comment texts placed around the user-edited blocks in normal generation through
     * writeComment. As with the markers above, the generation code repeats them as literals
     * instead of reading these constants.
     */
    public static final String EVENT_PARAGRAPH_START_COMMENT = "start event editor code";
    public static final String EVENT_PARAGRAPH_END_COMMENT = "end event editor code";
    public static final String WORKING_STORAGE_START_COMMENT = "start working-storage editor code";
    public static final String WORKING_STORAGE_END_COMMENT = "end working-storage editor code";
    public static final String LOCAL_STORAGE_START_COMMENT = "start local-storage editor code";
    public static final String LOCAL_STORAGE_END_COMMENT = "end local-storage editor code";
    public static final String THREAD_LOCAL_STORAGE_START_COMMENT = "start thread-local-storage editor code";
    public static final String THREAD_LOCAL_STORAGE_END_COMMENT = "end thread-local-storage editor code";
    public static final String LINKAGE_START_COMMENT = "start linkage editor code";
    public static final String LINKAGE_END_COMMENT = "end linkage editor code";
    public static final String FILE_SECTION_START_COMMENT = "start file section editor code";
    public static final String FILE_SECTION_END_COMMENT = "end file section editor code";
    public static final String FILE_CONTROL_START_COMMENT = "start file-control editor code";
    public static final String FILE_CONTROL_END_COMMENT = "end file-control editor code";
    public static final String DECLARATIVES_START_COMMENT = "start declaratives editor code";
    public static final String DECLARATIVES_END_COMMENT = "end declaratives editor code";

    /**
     * Prefix of every default paragraph and variable name. The name getters below concatenate the
     * literal "is-" themselves instead of using this constant.
     */
    public static final String VELTERA_PREFIX = "is-";
    /**
     * Cap on the indentation added for nested variables in ANSI format. In the private
     * getVarDeclCode each child level adds three spaces until the indent reaches 24 characters;
     * from there, deeper levels keep the same indent. For example, the ninth nested level is
     * written at the same column as the eighth.
     */
    public final static int MAX_ANSI_INDENT = 24;
    private static final String FIX = "    ";

    /**
     * Paragraphs of the message support copy that get forward stubs when no ismsg.cpy is linked.
     * Each entry becomes a paragraph "Acu-<name>" that performs "is-<name>", for example
     * "Acu-show-msg" performing "is-show-msg".
     */
    private static final String[] ISMSG_PARAGRAPHS = {
        "extended-file-status",
        "show-msg",
        "message-box",
    };

    /**
     * Line delimiter appended after every raw, unformatted line; the formatter is built with the
     * same delimiter.
     */
    private final String eol = PluginUtilities.getLineDelimiter();

    // ScreenProgram variables
    private ScreenProgram screenProgram;
    /**
     * Relative folder prefix put before every generated file name. In generate(int, boolean) its
     * last character is cut off to get a folder name, so a non-empty value is expected to end with
     * a separator, for example "forms/".
     */
    private String subpath;
    private String screenProgramFilePath;
    /**
     * Variable and repository registry of the program; it supplies the declarations and the
     * key-status definition.
     */
    private ResourceRegistry resourceRegistry;
    private boolean hasDockables;
    /**
     * True only when the program has both MDI child windows and MDI parent windows; either kind
     * alone does not enable the shared MDI accept routine.
     */
    private boolean hasMDIChildren;
    /**
     * Windows to generate. In screen-test mode generate(int, boolean, StringBuilder) narrows this
     * to the tested window plus the windows it references.
     */
    private AbstractBeanWindow []screenSections;
    private Report []reports;
    /**
     * The next three fields are set by writeKeyStatusCode: the 88-level names matching key codes
     * 27 and 96, and the crt-status variable itself. A null condition name makes the generated
     * code compare the key-status variable to the number instead.
     */
    private String exitPushedVar;
    private String eventOccurredVar;
    private String keyStatusVar;
    private IFile programFile;
    /**
     * Window whose routine is performed from main-logic. In screen test it is replaced by the
     * tested window when more than one window exists.
     */
    private AbstractBeanWindow mainScreen;

    private boolean ansiFormat = true;
    private CobolFormatter formatter;
    /**
     * When false, the key-status declaration is written commented out and a user-defined
     * crt-status variable, if any, is used instead.
     */
    private boolean generateKeyStatus = true;
    private boolean addQuotesToString;
    /**
     * Numeric literals in value clauses are written with a comma as decimal point when this is
     * set.
     */
    private boolean decPointComma;
    private boolean promptWhenProgramExits;
    // generateForChecking is true when generating the COBOL program for
    // checking it with the COBOL Checker
    private boolean generateForChecking;
    // generateForScreenTest is true when generating the COBOL program for
    // testing the specified screen.
    private boolean generateForScreenTest;
    /**
     * Name of the window under screen test; non-null exactly when generateForScreenTest is true.
     */
    private String testingScreen;
    /**
     * True when all buffers are inlined into one program file rather than split into copy files.
     */
    private boolean singleSource;
    /**
     * True when the main program file is written at all.
     */
    private boolean genProgram;
    /**
     * Target folders for the generated copy files. The constructor gives each one a fallback: the
     * copy folder falls back to the source folder, and the other two fall back to the copy folder.
     */
    private IContainer screenCopyFolder;
    private IContainer copyFolder;
    private IContainer sourceFolder;
    private IContainer fileCopyFolder;
    /**
     * Folder holding the existing source that tagged-area managers 1 and 2 read; it must be set
     * through setTaggedSourceDir before those modes are used.
     */
    private String taggedSourceDir;
    private ColorPalette palette;
    private com.veltera.reportdesigner.CodeGenerator reportCodeGen;
    /**
     * Maps a default "is-" name to the name a naming convention puts in its place. When the field
     * is null, or a key is missing, getLabel returns the default name.
     */
    private Map<String, String> labels;
    /**
     * When set, variables and paragraphs already defined in the program text are not generated
     * again.
     */
    private boolean excludeVarsInProgram;
    private boolean excludeParsInProgram;

    /**
     * Orders tab pages, toolbars and ribbon pages by ascending tab order, so their positions match
     * the 1-based values used in tab-changed paragraphs and ribbon display indexes.
     */
    private static final Comparator<TabOrderable> tabOrderComparator = new Comparator<TabOrderable>() {
        public int compare(TabOrderable o1, TabOrderable o2) {
            return o1.getTabOrder() - o2.getTabOrder();
        }
    };

	/**
	 * Collects every screen element that shares one event or exception paragraph name. The
	 * TreeMaps keep the when-branches sorted by control id or handle. otherEx holds the fallback
	 * exception paragraph and takes the value of the last element registered.
	 */
	private static class EventProcBuffers {
		Map<Integer, ScreenElement> controlIdBuffers = new TreeMap<Integer, ScreenElement>();
		Map<String, ScreenElement> controlHandleBuffers = new TreeMap<String, ScreenElement>();
		List<AbstractBeanWindow> screenSectionBuffers = new ArrayList<AbstractBeanWindow>();
		String otherEx;
	}

	/**
	 * A grid together with the editors it displays, grouped by column. In each array, index 0
	 * holds cell settings and index 1 holds column settings, as getProcedureDivisionCode reads
	 * them.
	 */
	private static class GridWithEditors {
		AbstractGrid grid;
		LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors;

		GridWithEditors(AbstractGrid grid,
				LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors) {
			this.grid = grid;
			this.editors = editors;
		}
	}

    /**
     * Initializes the CodeGenerator.
     * 
     * @param screenProgram the ScreenProgram for which the COBOL code will be generated
     */
    public CodeGenerator(ScreenProgram screenProgram) {
        // Normal generation using the program's own ANSI-format preference; not for the checker
        // and not a screen test.
        this(screenProgram, false, null, screenProgram.getAnsiFormat());
    }
    
    /**
     * Initializes the CodeGenerator.
     * 
     * @param screenProgram the ScreenProgram for which the COBOL code will be generated
     * @param generateForChecking true when generating the COBOL program for 
     * 						checking it with the COBOL Checker
     */
    public CodeGenerator(ScreenProgram screenProgram, boolean generateForChecking) {
        // Same as above, but the checker flag adds verbatim marker lines around user-edited code
        // and forces case mode 0.
        this(screenProgram, generateForChecking, null, screenProgram.getAnsiFormat());
    }

    /**
     * Initializes the CodeGenerator.
     * 
     * @param screenProgram the ScreenProgram for which the COBOL code will be generated
     * @param screen the name of the screen used for the screen test
     */
    public CodeGenerator(ScreenProgram screenProgram, String screen) {
        // A non-null screen name switches to screen-test mode. No files, reports or user
        // paragraphs are generated, and the tested window becomes the main screen.
        this(screenProgram, false, screen, screenProgram.getAnsiFormat());
    }

    /**
     * Writes only the working-storage declarations into src, using a throwaway generator forced to
     * ANSI format. Variables placed in the linkage, local or thread-local sections are skipped.
     * preDeclVars records the last copy entry and its replacing phrase, so consecutive variables
     * from the same copy produce one copy statement.
     */
    public static void generateWorkingStorage(ScreenProgram screenProgram, StringBuilder src) {
        CodeGenerator codeGenerator = new CodeGenerator(screenProgram, false, null, true);
        // generate the working storage area
        VariableType[] variables = codeGenerator.resourceRegistry.getVariables(false);
        String []preDeclVars = {"", null};
        for (VariableType v : variables) {
            if (!v.isInLinkage() && !v.isInLocal() && !v.isInThreadLocal()) {
                codeGenerator.getVarDeclCode(v, src, "", preDeclVars, null);
            }
        }
    }

    /**
     * Takes a snapshot of all program settings needed for one generation run and builds the
     * formatter and the report generator. Folder lookups that fail with a CoreException leave the
     * remaining folders and the subpath unset.
     */
    private CodeGenerator(ScreenProgram screenProgram, boolean generateForChecking, String screenName, boolean ansiFormat) {
        this.screenProgram = screenProgram;
        // Absolute filesystem path of the screen program, quoted in the header comment of every
        // generated copy file.
        screenProgramFilePath = this.screenProgram.getFile().getLocation().toFile().getAbsolutePath();
        // initialize support objects
        palette = screenProgram.getScreenPalette();
        resourceRegistry = screenProgram.getResourceRegistry();
        hasDockables = screenProgram.hasDockableWindows();
        screenSections = screenProgram.getScreenSections();
        reports = screenProgram.getReports();
        programFile = screenProgram.getFile();
        mainScreen = this.screenProgram.getMainWindow();
        hasMDIChildren = screenProgram.hasMDIChildWindows() && screenProgram.hasMDIParentWindows();
        this.ansiFormat = ansiFormat;
        decPointComma = this.screenProgram.getDecimalPointComma();
        excludeVarsInProgram = this.screenProgram.getExcludeVariablesInProgram();
        excludeParsInProgram = this.screenProgram.getExcludeParagraphsInProgram();
        
        this.generateForChecking = generateForChecking;
        this.testingScreen = screenName;
        this.generateForScreenTest = (this.testingScreen != null);
        // checking and screen test always use case mode 0
        int caseMode = this.screenProgram.getCase();
        if (generateForChecking || generateForScreenTest) {
            caseMode = 0;
        }
        // All formatLine and formatComment output of this class goes through this formatter, so
        // the ANSI flag and the case mode chosen above apply to every generated line.
        formatter = new CobolFormatter(ansiFormat, caseMode, PluginUtilities.getLineDelimiter());
        addQuotesToString = this.screenProgram.getAddQuotesToString();
        generateKeyStatus = this.screenProgram.getGenerateKeyStatus();
        promptWhenProgramExits = this.screenProgram.getPromptWhenProgramExits();
        // do not ask when exiting if screen-test
        if (generateForScreenTest) {
            promptWhenProgramExits = false;
        }
        // Checking and screen test always produce one inlined source; otherwise the split-source
        // setting decides. For example, split source on and not checking gives false, so the
        // buffers become copy files.
        singleSource = this.generateForChecking || generateForScreenTest || !this.screenProgram.getSplitSource();
        // A split program still writes its main file when getGenerateProgramFile is set.
        genProgram = singleSource || this.screenProgram.getGenerateProgramFile();
        // The report code shares the formatter's generation mode, so report lines match the screen
        // program's format.
        reportCodeGen = new com.veltera.reportdesigner.CodeGenerator(this.screenProgram, formatter.getGenerationMode());
        try {
            IProject project = programFile.getProject();
            sourceFolder = PluginUtilities.getSourceFolder(project);
            copyFolder = PluginUtilities.getFirstLocalCopyFolder(project);
            // Fallback chain: the copy folder falls back to the source folder, and the screen and
            // file-layout copy folders fall back to the copy folder, so each file kind always has
            // a target once the source folder is found.
            if (copyFolder == null) {
                copyFolder = sourceFolder;
            }
            screenCopyFolder = PluginUtilities.getScreenProgramCopyFolder(project);
            if (screenCopyFolder == null) {
                screenCopyFolder = copyFolder;
            }
            fileCopyFolder = PluginUtilities.getFileLayoutCopyFolder(project);
            if (fileCopyFolder == null) {
                fileCopyFolder = copyFolder;
            }
            subpath = this.screenProgram.getSubpath();
        } catch (CoreException e) {
            // ignore: simply do not generate the source
        }
    }
    
    /**
     * Refresh all the folders used in synchronization.
     */
    public void refreshFolders() {
        // Refreshes each folder once. A folder is skipped when it is the same object as the folder
        // refreshed before it, which happens when the fallbacks resolved to a shared folder.
        try {
            sourceFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
            if (copyFolder != null && copyFolder != sourceFolder) {
                copyFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
            }
            if (screenCopyFolder != null && screenCopyFolder != copyFolder) {
                screenCopyFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
            }
        } catch (CoreException e) {
            // ignore
        }        
    }

    /**
     * Prepends the "<name> is generated from <path>" header comment to the content, then hands the
     * result to PluginUtilities.getFile under subpath + baseName, with the program's read-only
     * flag for copy books.
     */
    private IFile getFile(IContainer container, String baseName, String content) {
        StringBuilder header = new StringBuilder();
        writeHeaderComment(baseName, header);
        header.append(content);
        return PluginUtilities.getFile(container, 
                subpath + baseName, screenProgram.getCopyBookReadOnly(), header.toString());
    }

    /**
     * Each of these helpers appends the file-name suffix configured on the program for one kind of
     * copy file, for example the working-storage suffix, and then delegates to getFile.
     */
    private IFile getWorkingFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getWorkingFileSuffix(), content);
    }

    private IFile getLocalFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getLocalFileSuffix(), content);
    }

    private IFile getThreadLocalFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getThreadLocalFileSuffix(), content);
    }

    private IFile getLinkageFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getLinkageFileSuffix(), content);
    }

    private IFile getScreenFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getScreenFileSuffix(), content);
    }

    private IFile getReportFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getReportFileSuffix(), content);
    }

    private IFile getMenuFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getMenuFileSuffix(), content);
    }

    private IFile getEventFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getEventFileSuffix(), content);
    }

    private IFile getProcedureFile(IContainer container, String baseName, String content) {
        return getFile(container, baseName + screenProgram.getProcedureFileSuffix(), content);
    }

    /**
     * The main program file gets no generated header comment, and it uses the program-file suffix
     * and program-file read-only flag instead of the copy-book ones.
     */
    private IFile getProgramFile(IContainer container, String baseName, String content) {
        return PluginUtilities.getFile(container, 
                subpath + baseName + screenProgram.getProgramFileSuffix(), 
                screenProgram.getProgramFileReadOnly(), content);
    }

    /**
     * Groups font properties of all windows, plus the fonts used by symbol images, by FontType.
     * The inner map links each lower-cased handle name to its original spelling, so handles that
     * differ only in case appear once. A font without a handle still gets an empty entry, so it
     * counts toward size() and triggers the load-fonts paragraph.
     */
    @SuppressWarnings("unchecked")
    private static TreeMap<FontType, TreeMap<String, String>> getFonts(AbstractBeanWindow []screenSections, Set<ImageType>imageTypes) {
        TreeMap<FontType, TreeMap<String, String>> fontRegistry = new TreeMap<FontType, TreeMap<String, String>>();
        for (AbstractBeanWindow screenSection : screenSections) {
            PropertyDescriptorRegistry.Property []properties = PropertyDescriptorRegistry.getFonts(screenSection);
            for (PropertyDescriptorRegistry.Property p : properties) {
                // beans with same font are grouped together
                TreeMap<String, String> fontsOfScreen = fontRegistry.get(p.value);
                if (fontsOfScreen == null) {
                    fontsOfScreen = new TreeMap<String, String>();
                    fontRegistry.put((FontType)p.value, fontsOfScreen);
                }
                // add font handle names to global font registry if defined
                String fontHandle = ((FontType)p.value).getHandleName();
                if (fontHandle != null && fontHandle.length() > 0) {
                    fontsOfScreen.put(fontHandle.toLowerCase(), fontHandle);
                }
            }
        }
        // add the fonts used by the images
        for (ImageType image : imageTypes) {
            FontType type = image.getFont();
            if (type == null) {
                continue;
            }
            // beans with same font are grouped together
            TreeMap<String, String> fontsOfScreen = fontRegistry.get(type);
            if (fontsOfScreen == null) {
                fontsOfScreen = new TreeMap<String, String>();
                fontRegistry.put(type, fontsOfScreen);
            }
            // add font handle names to global font registry if defined
            String fontHandle = type.getHandleName();
            if (fontHandle != null && fontHandle.length() > 0) {
                fontsOfScreen.put(fontHandle.toLowerCase(), fontHandle);
            }
        }
        return fontRegistry;
    }

    /**
     * Same grouping for image properties: each distinct ImageType maps its lower-cased handle
     * names to their original spelling. The keys later drive the load-bitmaps and destroy-bitmaps
     * paragraphs and supply the fonts of symbol images to getFonts.
     */
    @SuppressWarnings("unchecked")
    private static TreeMap<ImageType, TreeMap<String, String>> getImages(AbstractBeanWindow []screenSections) {
        TreeMap<ImageType, TreeMap<String, String>> imageRegistry = new TreeMap<ImageType, TreeMap<String, String>>();
        for (int i = 0; i < screenSections.length; i++) {
            PropertyDescriptorRegistry.Property []imageProperties = PropertyDescriptorRegistry.getImages(screenSections[i]);
            for (int j = 0; j < imageProperties.length; j++) {
                ImageType curImg = (ImageType)imageProperties[j].value; 
                TreeMap<String, String> imagesOfScreen = imageRegistry.get(curImg);
                if(imagesOfScreen == null) {
                    imagesOfScreen = new TreeMap<String, String>();
                    imageRegistry.put(curImg, imagesOfScreen);
                }
                String imageHandle = curImg.getHandleName();
                if(imageHandle != null && imageHandle.length() > 0) {
                    imagesOfScreen.put(imageHandle.toLowerCase(), imageHandle);
                }
            }
        }
        return imageRegistry;
    }

    /**
     * Generates the COBOL source code.
     * 
     * @return the generated file resource or <code>null</code> if the program file is not generated
     */
    public IFile generate() {
        // Shorthand for generation type 0, which uses the tagged-area manager on the existing
        // source when only tagged areas are to be regenerated.
        return generate(0);
    }

    /**
     * Generates the code for this screen.
     * 
     * @return the generated file resource or <code>null</code> if the program file is not generated
     */
    public IFile generate(int spacesNo) {
        // The int is forwarded as the generation type: 1 and 2 pick the other tagged-area
        // managers, anything else the default. Full regeneration is chosen unless only tagged
        // areas should be refreshed. It is also forced when the source is split without a program
        // file, since there is then no existing program to merge into.
        return generate(spacesNo, !screenProgram.getRegenerateTaggedAreaOnly()
                || (!screenProgram.getGenerateProgramFile() && 
                 screenProgram.getSplitSource()));
    }

    /**
     * Generates the code for this screen.
     * 
     * @param full defines what has to be generated
     * @return the generated file resource or <code>null</code> if the program file is not generated
     */
    public IFile generate(boolean full) {
        // Uses generation type 0 with the given regeneration choice.
        return generate(0, full);       
    }

    /**
     * Builds the source, writes the program file when genProgram is set, and then extends the
     * "-sp=" copy search path option of every setting mode. The screen copy subfolder and each
     * used layout's subfolder are added when those folders exist. Project options are saved only
     * if some mode changed.
     */
    private IFile generate(int spacesNo, boolean full) {
        StringBuilder src = new StringBuilder();
        
        // Clears the tagged-area data the program holds, so values collected by an earlier run do
        // not leak into this one.
        screenProgram.resetTaggedAreaData();
        ScreenFD_SL []fds = generate(spacesNo, full, src);
        
        IFile pf = null;
        if (genProgram) {
            pf = getProgramFile(sourceFolder, screenProgram.getProgramName(), src.toString());
            // save copy folder in global configuration only if anything changed
            IProject p = screenProgram.getProject();
            boolean dirty = false;
            for (String confName : PluginUtilities.getSettingModes(p, false)) {
                boolean changed = false;
                // Starts from the current "-sp=" value; the additions below are appended to it.
                String sp = PluginUtilities.getPersistentProperty(p, confName, "-sp=");
                // screen program
                String pth = subpath;
                // Worked example: a subpath of "forms/" becomes "forms". If that folder exists
                // under the screen copy folder, the platform path separator and "<copy folder
                // name><separator>forms" are appended.
                if (pth.length() > 0) {
                    pth = pth.substring(0, pth.length() - 1);
                    if (screenCopyFolder.getFolder(new Path(pth)).exists()) {
                        sp += File.pathSeparator + screenCopyFolder.getName() + File.separator + pth;
                        changed = true;
                    }
                }
                // file descriptors
                for (ScreenFD_SL f : fds) {
                    pth = f.getSubpath();
                    if (pth.length() > 0) {
                        pth = pth.substring(0, pth.length() - 1);
                        if (fileCopyFolder.getFolder(new Path(pth)).exists()) {
                            sp += File.pathSeparator + fileCopyFolder.getName() + File.separator + pth;
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    // The updated option is stored on the generated program file resource for this
                    // setting mode.
                    PluginUtilities.setPersistentProperty(pf, confName, "-sp=", sp);
                    dirty = true;
                }
            }
            if (dirty) {
                PluginUtilities.saveProjectOptions(p);
            }
        }
        
        // Returns the program file only when one was written; callers get null for split sources
        // without a program file.
        if (genProgram && pf != null) {
            return pf;
        }
        return null;
    }

    /**
     * Generates the code for this screen and stores it in the specified StringBuilder.
     * 
     * @param full defines what has to be generated
     * @param src the StringBuilder where the source code will be stored
     */
    public void generate(boolean full, StringBuilder src) {
        generate(0, full, src);
    }

    /**
     * Core generation. It narrows the windows for screen test, picks a tagged-area manager,
     * collects resources and labels, renders all buffers, and then either merges them into the
     * tagged areas of the existing source or writes a complete program. The data layouts it used
     * are returned so the caller can extend the copy search path.
     */
    private ScreenFD_SL[] generate(int codeGenType, boolean regenerate, StringBuilder out) {
        VariableTypeList varTypeList = null;
        PropertyDescriptorRegistry.ScreenTestVar[] screenTestVars = null;
        // In a screen test with several windows, the window named testingScreen becomes the main
        // screen; if none matches, the program's main window stays. A docking window or MDI parent
        // keeps its referenced windows, listed first and followed by itself; any other type is
        // generated alone. With a single window nothing changes.
        if(generateForScreenTest) {
            if(screenSections.length>1) {
                for(int i=0; i<screenSections.length; i++) {
                    if(screenSections[i].getName().equals(testingScreen)) {
                        mainScreen = screenSections[i];
                    }
                }
                AbstractBeanWindow[] subScreens;
                switch(mainScreen.getWindowType().getValue()) {
                case WindowType.DOCKING_TYPE:
                    subScreens = screenProgram.getReferencedDockableWindows(mainScreen);
                    screenSections = new AbstractBeanWindow[subScreens.length+1];
                    System.arraycopy(subScreens, 0, screenSections, 0, subScreens.length);
                    screenSections[screenSections.length-1] = mainScreen;
                    break;
                case WindowType.MDI_PARENT_TYPE:
                    subScreens = screenProgram.getReferencedMDIChildWindows(mainScreen);
                    screenSections = new AbstractBeanWindow[subScreens.length+1];
                    System.arraycopy(subScreens, 0, screenSections, 0, subScreens.length);
                    screenSections[screenSections.length-1] = mainScreen;
                    break;
                default:
                    screenSections = new AbstractBeanWindow[] {mainScreen};
                }
            } 
        }
        AbstractTaggedAreaManager taggedAreaManager = null;
        IResource screenSourceFile = null;

        String screenSourceName = screenProgram.getProgramName();
        // Types 1 and 2 read the existing source from taggedSourceDir through their own managers
        // and let the program pick up variables from it. The default type uses the program file in
        // the source folder only when tagged areas are to be refreshed, and falls back to full
        // regeneration when that file does not exist.
        switch (codeGenType) {
            case 1:{
                File acuSourceFile = new File(taggedSourceDir+"/"+screenSourceName+screenProgram.getProgramFileSuffix());
                taggedAreaManager = new AcuTaggedAreaManager(acuSourceFile);
                screenProgram.getExtProgramVars(taggedAreaManager);
            } break;
            case 2:{
                File totemSourceFile = new File(taggedSourceDir+"/"+screenSourceName+screenProgram.getProgramFileSuffix());
                taggedAreaManager = new TotemTaggedAreaManager(totemSourceFile);
                screenProgram.getExtProgramVars(taggedAreaManager);
            } break;
            default: 
                if(!regenerate) {
                    IResource resource = PluginUtilities.findMember(sourceFolder, new Path(subpath+screenSourceName+screenProgram.getProgramFileSuffix()));
                    if(resource instanceof IFile) {
                        screenSourceFile = resource;
                        IFile screenSrcFile = (IFile) screenSourceFile;
                        taggedAreaManager = new IsTaggedAreaManager(screenSrcFile);
                    } else regenerate = true;
                }
        }
        // A screen test declares only the handle and visibility variables the windows need; normal
        // generation uses the full variable list, which is later needed for the procedure division
        // using clause.
        if(generateForScreenTest) {
            screenTestVars = PropertyDescriptorRegistry.getScreenTestVars(screenSections);
        } else varTypeList = resourceRegistry.getVariableTypeList();

        // Fonts depend on the image keys because symbol images carry a font that must also be
        // loaded.
        TreeMap images = getImages(screenSections);
        TreeMap fonts = getFonts(screenSections,images.keySet());
        Menu[] menus = getMenus(screenSections);
        Menu[] popups = getPopupMenus(menus);

        // Defaults to an empty array so the length checks below stay valid when no data sets exist
        // or in screen test.
        ScreenFD_SL[] usedLayouts = new ScreenFD_SL[0];
        FileEntry[] slEntries,fdEntries,declEntries;
        DataSetList dsList;
        DataSet[] dataSets;
        DataDefinition declDataDef, slDataDef, fdDataDef;
        // A screen test generates no file control, file section or declaratives, so every
        // file-related input is emptied here.
        if(generateForScreenTest) {
            slEntries = new FileEntry[0];
            fdEntries=  new FileEntry[0];
            declEntries= new FileEntry[0];
            dsList = null;
            dataSets = new DataSet[0];
            declDataDef=slDataDef=fdDataDef=null;
        } else {
            FileSection fileSection = screenProgram.getFileSection();
            slEntries = fileSection.getSLEntries();
            fdEntries = fileSection.getFDEntries();
            declEntries = fileSection.getDeclarativeEntries();
            dsList = fileSection.getDataSetList();
            dataSets = fileSection.getDataSets();
            if(dataSets.length>0) {
                usedLayouts = PluginUtilities.getUsedDataLayouts(screenProgram.getFile().getProject(),dataSets);
            }
            fdDataDef = fileSection.getFdDefinitions();
            slDataDef = fileSection.getSlDefinitions();
            declDataDef=fileSection.getDeclDefinitions();
        }
        int progNaming = screenProgram.getProgramNamingConvention();
        // Must run before any name getter is called below, because every paragraph and variable
        // name is looked up in the table built here.
        createLabels(progNaming,dataSets,usedLayouts);

        StringBuilder menus_sb = new StringBuilder();
        if(menus.length>0) {
            getMenuCode(menus,menus_sb);
        }

        StringBuilder workingData_sb = new StringBuilder();
        StringBuilder localData_sb = new StringBuilder();
        StringBuilder threadLocalData_sb = new StringBuilder();
        StringBuilder linkageData_sb = new StringBuilder();
        // Filled by getVarDeclCode with the lower-cased names of copy entries and copy files used
        // by variable declarations. writeVelteraDefArea and writeForwardProcedures later read it
        // to skip system copies that a variable copy already brings in.
        HashSet usedControlTypes = new HashSet();

        // Also runs writeKeyStatusCode, which sets the key-status names that the event, accept and
        // exit code generated below depend on.
        getDataDivisionCode(generateForScreenTest ? null : resourceRegistry.getVariables(false),
                screenTestVars,usedLayouts,
                workingData_sb, localData_sb, threadLocalData_sb, 
                linkageData_sb, usedControlTypes);

        StringBuilder beansData_sb = new StringBuilder();
        StringBuilder procedure_sb = new StringBuilder();
        StringBuilder eventParagraphs_sb = new StringBuilder();
        StringBuilder report_sb = new StringBuilder();

        // report
        if(!generateForScreenTest && reports.length>0) {
            reportCodeGen.generateProcedureCode(report_sb);
        }

        if(generateForChecking) {
            eventParagraphs_sb.append("      *> ##### EVENT PARAGRAPH HEADER #####").append(eol);
        }
        // Cache of paragraph lookups, keyed by upper-cased paragraph name. getEventCode and
        // writeReportMasterParagraph share it, so each name is searched in the user code only
        // once.
        HashMap reportNameAndMasters = new HashMap();
        // One vector of tabbed panes per window. getScreenSectionCode fills it, and getEventCode
        // and getProcedureDivisionCode read it, so the screen section must be generated first.
        Vector[] setRadioEvent_v_array = new Vector[screenSections.length];
        // The first map collects event procedures and the second exception procedures, both keyed
        // case-insensitively so "Main-Ev" and "MAIN-EV" share one paragraph.
        TreeMap printableAreas = new TreeMap(ScreenProgram.ignoreCaseComparatorNotNull); 
        TreeMap noPrintableAreas = new TreeMap(ScreenProgram.ignoreCaseComparatorNotNull);
        for(int i=0; i<screenSections.length; i++) {
            setRadioEvent_v_array[i] = new Vector();
            getScreenSectionCode(screenSections[i],setRadioEvent_v_array[i],beansData_sb);
            getEventCode(screenSections[i],setRadioEvent_v_array[i],eventParagraphs_sb,
                    reportNameAndMasters,printableAreas, noPrintableAreas);
        }
        // The first pass writes the event paragraphs and drops same-named entries from the
        // exception map. The second pass, given no second map, writes the remaining exception
        // paragraphs wrapped in an event-occurred test.
        appendEventCode(menus,printableAreas,noPrintableAreas,eventParagraphs_sb);
        appendEventCode(menus,noPrintableAreas,null,eventParagraphs_sb);

        // The flags decide which load and open performs the initial routine writes; the load
        // paragraphs themselves follow right after it.
        getInitialRoutineCode(procedure_sb,
                fonts.size()>0,
                images.size()>0,
                popups.length>0,
                usedLayouts.length>0);

        if(fonts.size()>0) getInitFontCode(fonts,procedure_sb); 
        if(images.size()>0) getInitBitmapCode(images,procedure_sb); 
        if(popups.length>0) getInitPopupCode(popups,procedure_sb); 

        // exit routine
        if(!generateForScreenTest) {
            getExitRoutineCode(procedure_sb,usedLayouts.length>0,fonts,images,menus);
            // FD FILE -> perform
            getFileDescriptorsCode(dataSets,usedLayouts,procedure_sb);
        }

        for(int i=0; i<screenSections.length; i++) {
            getProcedureDivisionCode(screenSections[i],procedure_sb,setRadioEvent_v_array[i]);
        }
        // A single shared accept routine is generated for dockable windows, or otherwise for MDI
        // children. In a screen test this happens only when the tested window is the docking
        // window or MDI parent itself.
        if(hasDockables && (!generateForScreenTest || 
                (mainScreen==null || mainScreen.getWindowType().getValue()==WindowType.DOCKING_TYPE))) {
            getAcceptDockablesCode(procedure_sb);
        } else if(hasMDIChildren && (!generateForScreenTest || 
                (mainScreen==null || mainScreen.getWindowType().getValue()==WindowType.MDI_PARENT_TYPE))) {
            getAcceptMDIChildrenCode(procedure_sb);
        }

        // The tagged-area manager may decide that the existing source cannot be merged, and then
        // the full-regeneration branch runs instead.
        if(taggedAreaManager!=null) regenerate = taggedAreaManager.isRegenerateAll();
        StringBuilder forwardProcedures_sb = new StringBuilder();
        // Forward paragraphs exist only for naming conventions 1, 3 and 4; imported programs and
        // screen tests get none.
        if(!generateForScreenTest && !screenProgram.isImportedFromCobol()) {
            switch (progNaming) {
                case 1:
                case 3:
                case 4:
                    forwardProcedures_sb.append(writeForwardProcedures(progNaming,dataSets,usedLayouts,usedControlTypes));
                    break;
            }
        }
        // Merge path: each tagged area of the existing source is replaced by freshly generated
        // text and followed by the untagged user text stored with it. It runs only when tagged
        // areas are refreshed and the main program file is produced.
        if(!regenerate && 
                !generateForScreenTest && 
                (!screenProgram.getSplitSource() || screenProgram.getGenerateProgramFile())) {
            TaggedArea[] areas = taggedAreaManager.getTaggedAreas();
            // Texts are cached by area id, so an area id that appears more than once gets the same
            // text and its copy-file writes run only once.
            Map generatedTexts = new HashMap();
            Set reportsWritten = new HashSet(); 
            for(int i=0; i<areas.length; i++) {
                String s = (String) generatedTexts.get(areas[i].getId());
                if(s==null) {
                    switch (areas[i].getId()) {
                        // Area 0 carries no generated text; only the untagged text that follows it
                        // is written.
                        case 0 : {
                            s = "";
                        } break;
                        case 1: {
                            s = writeProgCommentArea(screenSourceName);
                        } break;
                        case 2 : {
                            s = writeProgIdArea(screenSourceName);
                        } break;
                        case 3: {
                            s = writeActiveXDefArea();
                        } break;
                        case 4: {
                            // For manager type 1 with reports, a repository paragraph naming the
                            // renderer class is put in front of the untagged text that follows
                            // this area, so it lands after the decimal-point text.
                            if(taggedAreaManager instanceof AcuTaggedAreaManager && reports.length>0) {
                                StringBuilder addRepo_sb = new StringBuilder();
                                addRepo_sb.append(formatter.formatLine("repository."));
                                addRepo_sb.append(formatter.formatLine("    class veltera-html-renderer as \"com.veltera.htmlexporter.ExtendedHTMLRenderer\"."));
                                if(areas[i].getUntaggedData()!=null) {
                                    areas[i].setUntaggedData(addRepo_sb.toString()+areas[i].getUntaggedData());
                                } else {
                                    areas[i].setUntaggedData(addRepo_sb.toString());
                                }
                            }
                            s = writeDecimalPointArea();
                        } break;
                        case 5: {
                            s = writeRepositoryArea(resourceRegistry.getRepository());
                        } break;
                        case 6: {
                            s = writeFileControlArea(slEntries,slDataDef,usedLayouts,dsList);
                        } break;
                        case 7: {
                            s = writeFileSectionArea(fdEntries,fdDataDef,usedLayouts,dsList);
                        } break;
                        case 8: {
                            // Several areas below leave s null for programs imported from COBOL.
                            // Such an area then contributes only its untagged text, and because
                            // nothing is cached it is recomputed if it appears again.
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeVelteraDefArea(usedControlTypes);
                            }
                        } break;
                        case 9 : {
                            s = writeCopyWorkingArea(singleSource,workingData_sb,screenSourceName,screenCopyFolder);
                        } break;
                        case 10 : {
                            s = writeCopyLocalArea(singleSource,localData_sb,screenSourceName,screenCopyFolder);
                        } break;
                        case 11 : {
                            s = writeCopyThreadLocalArea(singleSource,threadLocalData_sb,screenSourceName,screenCopyFolder);
                        } break;
                        case 12 : {
                            s = writeCopyLinkageArea(singleSource,linkageData_sb,screenSourceName,screenCopyFolder);
                        } break;
                        case 13 : {
                            s = writeCopyScreenArea(singleSource,beansData_sb,screenSourceName,screenCopyFolder);
                        } break;
                        case 14: {
                            // An imported program keeps its own procedure text in area 14 instead
                            // of a generated procedure division header.
                            if(screenProgram.isImportedFromCobol()) { 
                                s = screenProgram.getEventParagraphs().getProcedure();
                            } else s = writeProcedureUsingArea(varTypeList);
                        } break;
                        case 15: {
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeDeclarativeArea(dataSets,usedLayouts,declEntries,declDataDef);
                            }
                        } break;
                        case 16: {
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeEntryBefProgArea();
                            }
                        } break;
                        case 17: {
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeInitialRoutinesArea(usedLayouts.length>0,
                                        images.size()>0,
                                        fonts.size()>0,
                                        menus.length>0);
                            }
                        } break;
                        case 18: {
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeRunMainScreenArea();
                            }
                        } break;
                        case 19: {
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeExitRoutinesArea();
                            }
                        } break;
                        case 20 : {
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeCopyProcedure(singleSource,
                                        usedLayouts,
                                        procedure_sb,
                                        eventParagraphs_sb,
                                        menus.length>0 ? menus_sb : null,
                                        reports.length>0 ? report_sb : null,
                                        forwardProcedures_sb,
                                        screenSourceName,screenCopyFolder);
                            }
                        } break;
                        case 21: {
                            if(!screenProgram.isImportedFromCobol()) {
                                // Area 21 is emptied for conventions 1, 3 and 4, whose forward
                                // paragraphs are appended through the procedure area instead; for
                                // other conventions s stays null.
                                switch (progNaming) {
                                case 1:
                                case 3:
                                case 4:
                                    s = "";
                                    break;
                                }
                            }
                        } break;
                        case 22:
                            s = writeExternalWorkingDefArea();
                            break;
                        case 23:
                            if(!screenProgram.isImportedFromCobol()) {
                                s = writeExternalProcedureCpyArea();
                            }
                            break;
                        case 24:
                            s = writeAlphabetArea(); 
                            break;
                        case 25:
                            if(screenProgram.isImportedFromCobol()) { 
                                s = writeOriginalProcedure(screenProgram.getEventParagraphs().getProcedure());
                            }
                            break;
                        case 26:
                            s = writeCompilerDirectiveArea();
                            break;
                        default:{
                            // Area ids above 100 are report master paragraphs, matched by the
                            // lower-cased report name followed by the manager's master-paragraph
                            // suffix.
                            if(areas[i].getId()>100 && !generateForScreenTest) {
                                for(int j=0; j<reports.length; j++) {
                                    if(areas[i].getName().equals(reports[j].getName().toLowerCase()+taggedAreaManager.getReportMasterParaSuffix())) {
                                        s = writeReportMasterParagraph(reports[j],reportNameAndMasters);
                                        reportsWritten.add(reports[j]);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(s!=null) generatedTexts.put(areas[i].getId(),s);
                }
                // Untagged text is written even when the area produced nothing, so user code
                // around areas is never dropped.
                if(s!=null) {
                    out.append(s);
                }
                out.append(areas[i].getUntaggedData());
            }
            // Reports that had no tagged area in the existing source get their master paragraph
            // appended at the end.
            if(!generateForScreenTest) {
                Report[] repo = reports;
                for (int i = 0; i < repo.length; i++) {
                    if(!reportsWritten.contains(repo[i])) {
                        out.append(writeReportMasterParagraph(repo[i],reportNameAndMasters));
                    }
                }
            }

            // With split sources, copy files whose areas were missing from the existing source are
            // still written; the returned text is discarded and only the file output matters.
            if(!singleSource) {
                if(!generatedTexts.containsKey(9)) writeCopyWorkingArea(singleSource,workingData_sb,screenSourceName,screenCopyFolder);
                if(!generatedTexts.containsKey(10)) writeCopyLocalArea(singleSource,localData_sb,screenSourceName,screenCopyFolder);
                if(!generatedTexts.containsKey(11)) writeCopyThreadLocalArea(singleSource,threadLocalData_sb,screenSourceName,screenCopyFolder);
                if(!generatedTexts.containsKey(12)) writeCopyLinkageArea(singleSource,linkageData_sb,screenSourceName,screenCopyFolder);
                if(!generatedTexts.containsKey(13)) writeCopyScreenArea(singleSource,beansData_sb,screenSourceName,screenCopyFolder);
                if(!generatedTexts.containsKey(20)) writeCopyProcedure(singleSource,
                        usedLayouts,
                        procedure_sb,
                        eventParagraphs_sb,
                        menus.length>0 ? menus_sb : null,
                        reports.length>0 ? report_sb : null,
                        forwardProcedures_sb,
                        screenSourceName, screenCopyFolder);
            }
        } else {
            // Full regeneration in division order. Compiler directives come first, above the
            // identification division, and the program comment block follows.
            out.append(writeCompilerDirectiveArea());

            out.append(writeProgCommentArea(screenSourceName));
            out.append(formatter.formatLine("identification division."));
            out.append(writeProgIdArea(screenSourceName));
            out.append(formatter.formatLine("environment division."));
            out.append(formatter.formatLine("configuration section."));
            out.append(formatter.formatLine("special-names."));
            // Screen tests get no ActiveX area, but the alphabet and decimal-point areas are still
            // written under special-names.
            if(!generateForScreenTest) out.append(writeActiveXDefArea());
            out.append(writeAlphabetArea());
            out.append(writeDecimalPointArea());
            out.append(formatter.formatLine("repository."));
            out.append(writeRepositoryArea(resourceRegistry.getRepository()));
            out.append(formatter.formatLine("input-output section."));
            out.append(formatter.formatLine("file-control."));
            out.append(writeFileControlArea(slEntries,slDataDef,usedLayouts,dsList));
            out.append(formatter.formatLine("data division."));
            // The "file section." header is left out in screen test, where the file section area
            // is also empty.
            if(!generateForScreenTest) {
                out.append(formatter.formatLine("file section."));
            }
            out.append(writeFileSectionArea(fdEntries,fdDataDef,usedLayouts,dsList));
            out.append(formatter.formatLine("working-storage section."));
            // The veltera definitions are always written in a screen test, even for imported
            // programs.
            if(generateForScreenTest  || !screenProgram.isImportedFromCobol()) {
                out.append(writeVelteraDefArea(usedControlTypes));
            }

            // External working copies come right after the generated working storage and are not
            // included in a screen test.
            out.append(writeCopyWorkingArea(singleSource,workingData_sb,screenSourceName,screenCopyFolder));
            if(!generateForScreenTest) out.append(writeExternalWorkingDefArea());
            out.append(writeCopyLocalArea(singleSource,localData_sb,screenSourceName,screenCopyFolder));
            out.append(writeCopyThreadLocalArea(singleSource,threadLocalData_sb,screenSourceName,screenCopyFolder));
            out.append(formatter.formatLine("linkage section."));
            out.append(writeCopyLinkageArea(singleSource,linkageData_sb,screenSourceName,screenCopyFolder));
            out.append(formatter.formatLine("screen section."));
            out.append(writeCopyScreenArea(singleSource,beansData_sb,screenSourceName,screenCopyFolder));

            // Screen tests and non-imported programs get the generated procedure division; an
            // imported program outside screen test keeps its own procedure text instead.
            if(generateForScreenTest || (!screenProgram.isImportedFromCobol())) {
                out.append(writeProcedureUsingArea(varTypeList));
                out.append(writeDeclarativeArea(dataSets,usedLayouts,declEntries,declDataDef));
                out.append(formatter.formatLine("main-logic."));
                out.append(writeEntryBefProgArea());
                out.append(writeInitialRoutinesArea(
                        usedLayouts.length>0,
                        images.size()>0,
                        fonts.size()>0,
                        menus.length>0));
                out.append(writeRunMainScreenArea());
                out.append(writeExitRoutinesArea());
                out.append(writeCopyProcedure(singleSource,
                        usedLayouts,
                        procedure_sb,
                        eventParagraphs_sb,
                        menus.length>0 ? menus_sb : null,
                        reports.length>0 ? report_sb : null,
                        forwardProcedures_sb,
                        screenSourceName,screenCopyFolder));

                // report
                out.append(formatter.formatLine("report-composer section."));
                if(!generateForScreenTest) {
                    Report[] repo = reports;
                    for (int i = 0; i < repo.length; i++) {
                        out.append(writeReportMasterParagraph(repo[i],reportNameAndMasters));
                    }
                }
            } else {
                out.append(writeOriginalProcedure(screenProgram.getEventParagraphs().getProcedure()));
            }
            if(!generateForScreenTest) out.append(writeExternalProcedureCpyArea());
        }
        // Makes sure the system copy books are present in the project after every generation,
        // whichever path was taken.
        copyCopyfiles(screenProgram.getProject());
        return usedLayouts;
    }

    /**
     * Builds the forward-procedures section. For conventions 3 and 4, every renamed paragraph gets
     * a stub named with the other convention's label that performs the default name. For example,
     * "is-initial-routine" yields a paragraph "Acu-Initial-Routine." containing "perform
     * is-initial-routine.". Convention 1 gets only the header and the message stubs.
     */
    private String writeForwardProcedures(int progNaming, DataSet[] dataSets, ScreenFD_SL[] usedLayouts,
            Set<String> usedTypes) {
        StringBuilder forwardProcedures_sb = new StringBuilder();
        forwardProcedures_sb.append(formatter.formatLine("is-forward-procedures section."));
        if(progNaming!=1) {
            // The label table is swapped for a fresh one while the other convention's names are
            // collected, then restored, so the names used by the rest of generation stay
            // unchanged.
            Map oldLabels = labels;
            labels = new LinkedHashMap();
            switch (progNaming) {
                case 3:
                    createAcubenchLabels(dataSets,usedLayouts);
                    break;
                case 4:
                    createTotemLabels(dataSets,usedLayouts);
                    break;
            }
            // The LinkedHashMap keeps insertion order, so the stubs follow the order in which the
            // labels were created.
            Iterator iter = labels.keySet().iterator();
            while (iter.hasNext()) {
                String id=(String)iter.next();
                writeForwardParagraph(labels.get(id),id,forwardProcedures_sb);
            }
            labels = oldLabels;
        }

        // The message stubs are written only when ismsg.cpy, or its convention-specific name, is
        // brought in neither by a variable copy nor by a tagged-area copy.
        if(getLinkedCopyName("ismsg.cpy",usedTypes)==null) {
            String copyName = getLinkedCopyName("ismsg.cpy",screenProgram.getTaggedAreaCopyNames());
            if(copyName==null) {
                List systemMsgParagraphs = Arrays.asList(ISMSG_PARAGRAPHS);
                String name;
                for(Iterator iter = systemMsgParagraphs.iterator(); iter.hasNext();) {
                    name = (String)iter.next();
                    writeForwardParagraph("Acu-"+name,"is-"+name,forwardProcedures_sb);
                }
            }
        }
        return forwardProcedures_sb.toString();
    }

    /**
     * Writes a paragraph header followed by an indented "perform <paragraph>." sentence.
     */
    private void writeForwardParagraph(String name, String paragraph, StringBuilder forwardProcedures_sb) {
        forwardProcedures_sb.append(formatter.formatLine(name+"."));
        getPerformParagraphCode(paragraph,true,forwardProcedures_sb);
    }
    
    /**
     * Each system copy book listed by the editor plugin is copied from the libraries bundle unless
     * the project already has it on its source path.
     */
    private void copyCopyfiles(IProject project) {
        Bundle bundle = Platform.getBundle("com.veltera.plugins.libraries");
        Set systemCopyBooks = VelteraEditorPlugin.SYSTEM_COPY_BOOKS;
        for(Iterator iter = systemCopyBooks.iterator(); iter.hasNext(); ) {
            copyFile(bundle, project, (String) iter.next());
        }
    }

	/**
	 * Reads the file from the bundle's "copy/" folder and writes it into the copy folder. A
	 * missing bundle entry or copy folder skips the file, and any exception is printed and
	 * ignored, so a missing copy book never stops generation.
	 */
	private void copyFile(Bundle bundle, IProject iProject, String fileName) {
		Path path = new Path(fileName);
		// Copy the file from the plugin bundle only when it is not found in the project source paths
		if (!findFile(fileName, iProject)) {
			try {
				URL url = bundle.getEntry("copy" + "/" + fileName);
				if (url != null && copyFolder != null) {
					IFile copyFile = copyFolder.getFile(path);
					InputStream is = url.openStream();
					try {
						PluginUtilities.createFile(copyFile, is, true);
					} finally {
						is.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks for the file in the source folder and then in every directory of the absolute source
	 * path of the current setting mode; the two parts are joined with ';' before being split into
	 * directories. Returns at the first directory that contains the file.
	 */
	private boolean findFile(String fileName, IProject iProject) {
		String settingMode = PluginUtilities.getCurrentSettingMode(iProject);
		String searchPath = sourceFolder.getLocation().toOSString() + ";" + PluginUtilities.getAbsoluteSourcePath(iProject, settingMode);
		boolean found = false;
		for (String dir : (Iterable<String>) (Iterable) PluginUtilities.getPathIterable(searchPath)) {
			if (new File(dir + "/" + fileName).exists()) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * The begin and end markers are always written so the area exists in the source; the
	 * before-program perform is added only outside screen test.
	 */
	private String writeEntryBefProgArea(){
		StringBuilder content = new StringBuilder();

		writeComment(content, IsTaggedAreaManager.getEntryBefProgBegin());
		if (!generateForScreenTest) {
			getPerformParagraphCode(screenProgram.getBeforeProgramProcedure(), false, content);
		}
		writeComment(content, IsTaggedAreaManager.getEntryBefProgEnd());

		return content.toString();
	}

	/**
	 * Writes only the begin and end markers, leaving an empty tagged area for user text.
	 */
	private String writeActiveXDefArea(){
		StringBuilder content = new StringBuilder();

		writeComment(content, IsTaggedAreaManager.getActiveXDefBegin());
		writeComment(content, IsTaggedAreaManager.getActiveXDefEnd());
		return content.toString();
	}

	private void writeHeaderComment(String editorName, StringBuilder content) {
		String line = editorName + " is generated from " + screenProgramFilePath;
		writeComment(content, line);
	}

	/**
	 * Nothing is written in screen test; otherwise the program file name and the generated-from
	 * header sit between the markers.
	 */
	private String writeProgCommentArea(String programName){
		StringBuilder content = new StringBuilder();
		if (!generateForScreenTest) {
			writeComment(content, IsTaggedAreaManager.getProgCommentBegin());
			writeComment(content, programName + screenProgram.getProgramFileSuffix());
			writeHeaderComment(programName + screenProgram.getProgramFileSuffix(), content);
			writeComment(content, IsTaggedAreaManager.getProgCommentEnd());
		}
		return content.toString();
	}

	/**
	 * Copies the program's compiler directives line by line between markers. In ANSI format each
	 * line gets seven leading spaces so it starts after the sequence and indicator columns. Screen
	 * tests write nothing.
	 */
	private String writeCompilerDirectiveArea(){
		StringBuilder buf = new StringBuilder();
		if (!generateForScreenTest) {
			writeComment(buf, IsTaggedAreaManager.getCompilerDirectivesBegin());
			String val = screenProgram.getCompilerDirectives();
			if (val != null && val.length() > 0) {
				BufferedReader bufferedReader = new BufferedReader(
						new StringReader(val));
				try {
					String line = bufferedReader.readLine();
					while (line != null) {
						if (ansiFormat)
							buf.append("       ");
						buf.append(line);
						buf.append(eol);
						line = bufferedReader.readLine();
					}
					bufferedReader.close();
				} catch (IOException ioex) {
					// do nothing
				}
			}
			writeComment(buf, IsTaggedAreaManager.getCompilerDirectivesEnd());
		}
		return buf.toString();
	}

	/**
	 * Builds "program-id. <name>" with an optional "is initial program" or "is resident program"
	 * clause, for example "program-id. orders is initial program.". Outside screen test the author
	 * and remarks paragraphs follow.
	 */
	private String writeProgIdArea(String programName){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getProgIdBegin());

		String tmp = "program-id. " + programName;
		if (!generateForScreenTest) {
			switch (screenProgram.getProgramIdClause()) {
			case ISPPreferenceInitializer.PROGRAM_ID_INITIAL:
				tmp += " is initial program";
				break;
			case ISPPreferenceInitializer.PROGRAM_ID_RESIDENT:
				tmp += " is resident program";
				break;
			}
		}
		tmp += ".";
		content.append(formatter.formatLine(tmp));

		if (!generateForScreenTest) {
			// The author is the operating-system user name, or an empty string when the property
			// is unset.
			tmp = "author. " + System.getProperty("user.name", "") + ".";
			content.append(formatter.formatLine(tmp));

			tmp = "remarks.";
			content.append(formatter.formatLine(tmp));
			String val = screenProgram.getRemarks();
			if (val != null && val.length() > 0) {
				// Write each remark line as a comment line
				BufferedReader bufferedReader = new BufferedReader(
						new StringReader(val));
				try {
					String line = bufferedReader.readLine();
					while (line != null) {
						// Each remark line becomes a comment: in ANSI format the asterisk lands in
						// the indicator column, otherwise a floating "*>" comment is used.
						if (ansiFormat) {
							content.append("      * ");
						} else {
							content.append("*> ");
						}
						content.append(line);
						content.append(eol);
						line = bufferedReader.readLine();
					}
					bufferedReader.close();
				} catch (IOException ioex) {
					// do nothing
				}
			}
			writeComment(content, IsTaggedAreaManager.getProgIdEnd());
		}
		return content.toString();
	}

	/**
	 * Writes one copy statement per repository file and one class line per entry. When reports
	 * exist, the renderer and file classes are added unless already registered under some name.
	 * The closing period line is written only if at least one line was produced, since an empty
	 * repository paragraph needs no terminator.
	 */
	private String writeRepositoryArea(Repository repositorySetting) {
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getRepositoryBegin());

		FileEntry[] fileEntries = repositorySetting.getFileEntries();
		for (int j = 0; j < fileEntries.length; j++) {
			content.append(formatter.formatLine("copy \"" + fileEntries[j].getFilename() + "\"."));
		}

		Repository.Entry[] entries = repositorySetting.getEntries();
		for (int j = 0; j < entries.length; j++) {
			content.append(formatter.formatLine("    class "
					+ entries[j].getCobolClassName() + " as \""
					+ entries[j].getClassName() + "\""));
		}
		boolean repositoryDot = entries.length > 0 || fileEntries.length > 0;
		if (!generateForScreenTest) {
			if (reports.length > 0) {
				String[] classes = { "com.veltera.htmlexporter.ExtendedHTMLRenderer",
						"java.io.File" };
				String[] cobClasses = { "veltera-html-renderer", "io-file" };
				for(int j = 0; j < classes.length; j++){
					// A null COBOL class name means the Java class is not registered yet, so the
					// default COBOL name is declared here.
					if (resourceRegistry.getRepository().getCobolClassName(classes[j], true,
							screenProgram.getProject()) == null) {
						content.append(formatter.formatLine("    class "
								+ cobClasses[j] + " as \"" + classes[j] + "\""));
						repositoryDot = true;
					}
				}
			}
		}
		if (repositoryDot) {
			content.append(formatter.formatLine("    ."));
		}
		writeComment(content, IsTaggedAreaManager.getRepositoryEnd());

		return content.toString();
	}

	/**
	 * Writes the file-control area: SELECT entries from the program, one SELECT per referenced
	 * data-set file, the user's file-control code, and the report selects. Each FD name is handled
	 * once even when several data sets use the same file.
	 */
	private String writeFileControlArea(FileEntry[] entrysFC, DataDefinition ddFC,
			ScreenFD_SL[] fileLayouts, DataSetList datasets){
		StringBuilder content = new StringBuilder();

		if (!generateForScreenTest) {
			Map<String, Integer> fileDescrs = new HashMap<String,Integer>();

			writeComment(content, IsTaggedAreaManager.getFileControlBegin());
			// SELECT
			if (entrysFC != null && entrysFC.length > 0) {
				getFileEntriesCode(entrysFC, content, FileEntry.Type.SELECT);
			}

			// Copies for linked tables / queries
			if (datasets != null && datasets.getSettingCount() > 0) {
				for (int i = 0; i < datasets.getSettingCount(); i++) {
					DataSet datasetObj = (DataSet) datasets.getSettingAt(i);
					if (datasetObj.getFDName() != null
							&& fileDescrs.get(datasetObj.getFDName()) == null) {
						fileDescrs.put(((DataSet) datasets.getSettingAt(i)).getFDName(), 1);
						// When checking, the SELECT of the matching layout is inlined, matching FD
						// names case-insensitively. Otherwise a copy statement naming the FD plus
						// the file-control suffix is written, and the copy file is generated if
						// the program asks for referenced layouts and the file is not found on the
						// source path.
						if (generateForChecking) {
							// Inline the SELECT of the file layout matching the FD name
							if (fileLayouts != null) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equalsIgnoreCase(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateSL(content);
										break;
									}
								}
							}
						} else {
							String copyDirectiveStart = "copy \"";
							String tableCpy = ((DataSet) datasets.getSettingAt(i)).getFDName()
									+ VelteraScreenPainterPlugin.getStringFromStore("veltera.filectl.suffix");
							String copyDirectiveEnd = "\".";
							String copyDirective = copyDirectiveStart + tableCpy
									+ copyDirectiveEnd;

							if (fileLayouts != null && screenProgram.getGenerateReferencedDataLayouts() &&
									!findFile(tableCpy, programFile.getProject())) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equals(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateSL();
										break;
									}
								}
							}
							content.append(formatter.formatLine(copyDirective));
						}
					}
				}
			}

			// File control's data definition
			if (ddFC != null && ddFC.getBody().length() > 0) {
				if (generateForChecking) {
					content.append("      *> ##### FILE CONTROL START #####");
					content.append(eol);
				} else {
					writeComment(content, "start file-control editor code");
				}
				String code = ddFC.getBody();
				content.append(code + eol);
				if (generateForChecking) {
					content.append("      *> ##### FILE CONTROL END #####");
					content.append(eol);
				} else {
					writeComment(content, "end file-control editor code");
				}
			}

			// Reports
			if (reports.length > 0) {
				reportCodeGen.generateFileControlCode(content);
			}

			writeComment(content, IsTaggedAreaManager.getFileControlEnd());
		}

		return content.toString();
	}

	/**
	 * Same structure as the file-control area, for FD entries, data-set layouts, the user's
	 * file-section code and the report file sections.
	 */
	private String writeFileSectionArea(FileEntry[] entriesFS, DataDefinition ddFS,
			ScreenFD_SL[] fileLayouts, DataSetList datasets){
		StringBuilder content = new StringBuilder();

		if (!generateForScreenTest) {
			Map<String, Integer> fileDescrs = new HashMap<String,Integer>();

			writeComment(content, IsTaggedAreaManager.getFileSectionBegin());

			// FD
			if (entriesFS != null && entriesFS.length > 0) {
				getFileEntriesCode(entriesFS, content, FileEntry.Type.FD);
			}

			// Copies for linked tables / queries
			if (datasets != null && datasets.getSettingCount() > 0) {
				for (int i = 0; i < datasets.getSettingCount(); i++) {
					DataSet datasetObj = (DataSet) datasets.getSettingAt(i);
					if (datasetObj.getFDName() != null
							&& fileDescrs.get(datasetObj.getFDName()) == null) {
						fileDescrs.put(datasetObj.getFDName(), 1);
						if (generateForChecking) {
							// Inline the FD of the file layout matching the FD name
							if (fileLayouts != null) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equalsIgnoreCase(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateFD(content);
										break;
									}
								}
							}
						} else {
							String copyDirectiveStart = "copy \"";
							String tableCpy = ((DataSet) datasets.getSettingAt(i)).getFDName();
							boolean useFilesec = true;
							// File format 5 uses the sort copy suffix instead of the file section one
							for (int jdx = 0; useFilesec && fileLayouts != null && jdx < fileLayouts.length; jdx++) {
								if (datasetObj.getFDName().equals(
										fileLayouts[jdx].getFdName())
										&& fileLayouts[jdx].getFileDescriptor().getFileFormat().getValue() == FileFormat.SORT) {
									useFilesec = false;
								}
							}
							if (useFilesec) {
								tableCpy += VelteraScreenPainterPlugin
									.getStringFromStore("veltera.filesec.suffix");
							} else {
								tableCpy += VelteraScreenPainterPlugin
								.getStringFromStore("veltera.sort.suffix");
							}
							String copyDirectiveEnd = "\".";
							String copyDirective = copyDirectiveStart + tableCpy
									+ copyDirectiveEnd;
							content.append(formatter.formatLine(copyDirective));

							if (fileLayouts != null && screenProgram.getGenerateReferencedDataLayouts() &&
									!findFile(tableCpy, programFile.getProject())) {
								for (int jdx = 0; jdx < fileLayouts.length; jdx++) {
									if (datasetObj.getFDName().equals(
											fileLayouts[jdx].getFdName())) {
										com.veltera.filedesigner.CodeGenerator c = new com.veltera.filedesigner.CodeGenerator(
												fileLayouts[jdx], formatter
														.getGenerationMode());
										c.generateFD();
										break;
									}
								}
							}
						}
					}
				}
			}

			// File section's data definition
			if (ddFS != null && ddFS.getBody().length() > 0) {
				if (generateForChecking) {
					content.append("      *> ##### FILE SECTION START #####");
					content.append(eol);
				} else {
					writeComment(content, "start file section editor code");
				}
				String code = ddFS.getBody();
				content.append(code + eol);
				if (generateForChecking) {
					content.append("      *> ##### FILE SECTION END #####");
					content.append(eol);
				} else {
					writeComment(content, "end file section editor code");
				}
			}

			// Reports
			if (reports.length > 0) {
				reportCodeGen.generateFileSectionCode(content);
			}

			writeComment(content, IsTaggedAreaManager.getFileSectionEnd());
		}

		return content.toString();
	}

	/**
	 * Performs the routine paragraph of the main screen, which in screen test is the tested
	 * window; with no main screen only the markers are written.
	 */
	private String writeRunMainScreenArea(){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getRunMainScreenBegin());
		if (mainScreen != null) {
			String paragraphName = this
					.getScreenRoutineParName(mainScreen.getName());
			getPerformParagraphCode(paragraphName, false, content);
		}
		writeComment(content, IsTaggedAreaManager.getRunMainScreenEnd());

		return content.toString();
	}

	/**
	 * Writes one perform of the initial routine paragraph between markers; the boolean arguments
	 * do not change the output.
	 */
	private String writeInitialRoutinesArea(boolean addInitialRoutinesOpenFile, boolean addRelFileStatus,
			boolean addIdxFileStatus, boolean addSeqFileStatus){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getInitialRoutinesBegin());
		getPerformParagraphCode(this.getInitialRoutineParName(), false, content);
		writeComment(content, IsTaggedAreaManager.getInitialRoutinesEnd());
		return content.toString();
	}

	/**
	 * A screen test ends with "goback"; normal programs perform the exit routine, which ends the
	 * run.
	 */
	private String writeExitRoutinesArea(){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getExitRoutinesBegin());
		String tmp;
		if (generateForScreenTest) {
			tmp = "goback";
		} else {
			tmp = "perform " + this.getExitRoutineParName();
		}
		content.append(formatter.formatLine("    "
				+ tmp + "."));
		writeComment(content, IsTaggedAreaManager.getExitRoutinesEnd());
		return content.toString();
	}

	/**
	 * The master paragraph body is generated only when the user has not already defined the
	 * report's print-loop paragraph; otherwise the area holds just the markers.
	 */
	private String writeReportMasterParagraph(Report report, Map<String, Boolean> paraNames){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getReportMasterParaBegin(report.getName()));
		if (! searchParagraph(reportCodeGen.getReportMasterPrintLoopParName(report.getName()), paraNames)) {
			reportCodeGen.generateProcedureMasterParagraphCode(content, report);
		}
		writeComment(content, IsTaggedAreaManager.getReportMasterParaEnd(report.getName()));

		return content.toString();
	}

	/**
	 * Returns the name of an already-linked copy when a variable copy or a tagged-area copy
	 * provides copyPath, and writes nothing then. Otherwise it writes the copy statement and
	 * returns null.
	 */
	private String writeSystemCopyStatement(StringBuilder content, String copyPath, Set<String> paraNames) {
		String matchingCopy = getLinkedCopyName(copyPath, paraNames);
		if (matchingCopy != null)
			return matchingCopy;

		matchingCopy = getLinkedCopyName(copyPath, this.screenProgram.getTaggedAreaCopyNames());
		if (matchingCopy != null)
			return matchingCopy;

		content.append(formatter.formatLine("copy \""+ copyPath+ "\"."));
		return null;
	}

	/**
	 * Matches copyPath directly, and for naming conventions 1 and 2 also its convention-specific
	 * copy name. Returns the matching name, or null when the set is empty or nothing matches.
	 */
	private String getLinkedCopyName(String copyPath, Set<String> paraNames) {
		if (paraNames.isEmpty())
			return null;

		if (paraNames.contains(copyPath))
			return copyPath;

		int namingConvention = screenProgram.getProgramNamingConvention();
		if (namingConvention == 1
				|| namingConvention == 2) {
			String acuCopyPath = VelteraScreenPainterPlugin.getAcuCopyName(copyPath);
			if (paraNames.contains(acuCopyPath))
				return acuCopyPath;
		}
		return null;
	}

	/**
	 * Writes the system definition copies unless they are already linked. The palette copy is
	 * added only when the palette differs from the default, and the report copy only when reports
	 * exist. Outside screen test, forward variables are declared here too.
	 */
	private String writeVelteraDefArea(Set<String> paraNames){
		boolean paletteChanged = palette.isPaletteChanged();
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getVelteraDefBegin());
		writeSystemCopyStatement(content, "isgui.def", paraNames);
		writeSystemCopyStatement(content, "veltera.def", paraNames);
		writeSystemCopyStatement(content, "iscrt.def", paraNames);

		// When isfonts.def is already linked under the name "fonts.def", stdfonts.def is also
		// included.
		if ("fonts.def".equals(writeSystemCopyStatement(content, "isfonts.def", paraNames))) {
			writeSystemCopyStatement(content, "stdfonts.def", paraNames);
		}
		writeSystemCopyStatement(content, "isresize.def", paraNames);
		if (paletteChanged) {
			writeSystemCopyStatement(content, "ispalette.def", paraNames);
		}
		if (reports.length > 0) {
			writeSystemCopyStatement(content, "isreport.def", paraNames);
		}
		writeSystemCopyStatement(content, "ismsg.def", paraNames);
		if (!generateForScreenTest){
			VariableTypeList forwardsSetting = screenProgram.getAcuForwardVariables();
			if (forwardsSetting.getSettingCount()>0){
				VariableType[] vars = forwardsSetting.getVariables();
				for (VariableType var: vars){
					getVarDeclCode(var, content, "", null, null);
				}
			}
		}

		writeComment(content, IsTaggedAreaManager.getVelteraDefEnd());

		return content.toString();
	}

	/**
	 * Inlines the working storage when everything goes in one file. Otherwise it writes a copy
	 * statement and, if enabled, the copy file itself. The folder parameter shadows the
	 * sourceFolder field; callers pass the screen copy folder.
	 */
	private String writeCopyWorkingArea(boolean isAll,
			StringBuilder workingStorage, String copyPath, IContainer sourceFolder){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getCopyWorkingBegin());
		if (isAll) {
			content.append(workingStorage);
		} else {
			content.append(formatter.formatLine("copy \"" + copyPath
					+ this.screenProgram.getWorkingFileSuffix() + "\"."));
			if (this.screenProgram.getGenerateWorkingFile()) {
				getWorkingFile(sourceFolder, copyPath, workingStorage.toString());
			}
		}
		writeComment(content, IsTaggedAreaManager.getCopyWorkingEnd());
		return content.toString();
	}

	/**
	 * The local-storage section header and its content are written only when there is local
	 * storage; otherwise just the markers remain.
	 */
	private String writeCopyLocalArea(boolean isAll,
			StringBuilder localStorage, String copyPath, IContainer sourceFolder){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getCopyLocalBegin());
		if (localStorage.length() > 0) {
			content.append(formatter.formatLine("local-storage section."));
			if (isAll) {
				content.append(localStorage);
			} else {
				content.append(formatter.formatLine("copy \"" + copyPath
						+ this.screenProgram.getLocalFileSuffix() + "\"."));
				if (this.screenProgram.getGenerateLocalFile()) {
					getLocalFile(sourceFolder, copyPath, localStorage.toString());
				}
			}
		}
		writeComment(content, IsTaggedAreaManager.getCopyLocalEnd());
		return content.toString();
	}

	/**
	 * Same rule as local storage, for the thread-local-storage section.
	 */
	private String writeCopyThreadLocalArea(boolean isAll,
			StringBuilder threadLocalStorage, String copyPath,
			IContainer sourceFolder){
		StringBuilder content = new StringBuilder();
		writeComment(content, IsTaggedAreaManager.getCopyThreadLocalBegin());
		if (threadLocalStorage.length() > 0) {
			content.append(formatter.formatLine("thread-local-storage section."));
			if (isAll) {
				content.append(threadLocalStorage);
			} else {
				content.append(formatter.formatLine("copy \"" + copyPath
						+ this.screenProgram.getThreadLocalFileSuffix() + "\"."));
				if (this.screenProgram.getGenerateThreadLocalFile()) {
					getThreadLocalFile(sourceFolder, copyPath, threadLocalStorage
							.toString());
				}
			}
		}
		writeComment(content, IsTaggedAreaManager.getCopyThreadLocalEnd());
		return content.toString();
	}

	/**
	 * The declaratives block is opened only when there are declarative entries, referenced data
	 * sets or user declarative code. With data sets it writes fixed input, i-o and output error
	 * sections. Then, per layout, it writes an error section unless IO paragraphs are not
	 * generated or the FD attributes turn declaratives off.
	 */
	private String writeDeclarativeArea(DataSet[] referencedDataSets,
			ScreenFD_SL[] slFiles, FileEntry[] fileEntries,
			DataDefinition dataDefinition) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getDeclarativeBegin());
		if (fileEntries.length > 0 || referencedDataSets.length > 0
				|| (dataDefinition != null && dataDefinition.getBody()
						.length() > 0)) {
			sb.append(formatter.formatLine("declarative" + "s."));
			if (fileEntries.length > 0) {
				getFileEntriesCode(fileEntries, sb, FileEntry.Type.DECLARATIVES);
			}
			if (referencedDataSets.length > 0) {
				sb.append(formatter.formatLine("input-error section."));
				sb.append(formatter
						.formatLine("    use after standard error procedure on input."));
				sb.append(formatter.formatLine("0100-decl."));
				sb.append(formatter.formatLine("    exit."));
				sb.append(formatter.formatLine("i-o-error section."));
				sb.append(formatter
						.formatLine("    use after standard error procedure on i-o."));
				sb.append(formatter.formatLine("0200-decl."));
				sb.append(formatter.formatLine("    exit."));
				sb.append(formatter.formatLine("output-error section."));
				sb.append(formatter
						.formatLine("    use after standard error procedure on output."));
				sb.append(formatter.formatLine("0300-decl."));
				sb.append(formatter.formatLine("    exit."));
				for (int i = 0; i < slFiles.length; i++) {
					if (!mustGenerateIOParagraphs(slFiles[i])) {
						continue;
					}
					FDAttributes fdAttributes = screenProgram.getFileSection()
							.getFDAttributes(slFiles[i].getFdName());
					if (fdAttributes != null
							&& !fdAttributes.isWriteDeclaratives()) {
						continue;
					}
					sb.append(formatter.formatLine(slFiles[i].getFdName()
							.toLowerCase() + "-error section."));
					sb.append(formatter
							.formatLine("    use after standard error procedure on "
									+ slFiles[i].getFdName().toLowerCase()
									+ "."));
					// With code-generation mode 1, the user's "Declaratives" paragraph, when
					// named, is performed inside the file's error section.
					if (slFiles[i].getFileDescriptor().getIOParagraphsCodeGen()
							.getValue() == 1) {
						String declParagraphName = slFiles[i]
								.getFileDescriptor().getIOParagraphs()
								.getParagraphByName("Declaratives")
								.getParagraphName();
						if (declParagraphName != null
								&& declParagraphName.length() > 0) {
							sb.append(formatter.formatLine("    perform "
									+ declParagraphName + "."));
						}
					}
				}
			}
			if (dataDefinition != null
					&& dataDefinition.getBody().length() > 0) {
				if (generateForChecking) {
					sb.append("      *> ##### DECLARATIVES START #####");
					sb.append(eol);
				} else {
				    writeComment(sb, "start declaratives editor code");
				}
				sb.append(dataDefinition.getBody() + eol);
				if (generateForChecking) {
					sb.append("      *> ##### DECLARATIVES END #####");
					sb.append(eol);
				} else {
                    writeComment(sb, "end declaratives editor code");
				}
			}
			sb.append(formatter.formatLine("end declarative" + "s."));
		}
		writeComment(sb, IsTaggedAreaManager.getDeclarativeEnd());
		return sb.toString();
	}

	/**
	 * Builds the procedure division header. "{ALL}" selects every level-01 or level-77 linkage
	 * item from the program variables and data definitions; otherwise the comma list names them.
	 * Chaining is used only when no using item was found and takes non-linkage 01/77 items.
	 * Example: "a,b", with a a linkage 01 and b in working storage, gives "procedure division
	 * using a.".
	 */
	private String writeProcedureUsingArea(
			VariableTypeList procedureVariableList) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getProcedureUsingBegin());
		StringBuilder isProcedure = new StringBuilder("procedure division");
		if (!generateForScreenTest) {
			String usingList = screenProgram.getUsingVariables();
			if (usingList == null) {
				usingList = "";
			}

			VariableTypeList[] refDataDefVarLists = screenProgram
					.getDataDefinitionVariables();
			VariableTypeList refDataDefLnkList = refDataDefVarLists[1];
			if (refDataDefLnkList == null) {
				refDataDefLnkList = new VariableTypeList();
			}

			int pos = 0;
			boolean usingAll = "{ALL}".equals(usingList);
			String[] usingArray = null;
			if (!usingAll) {
				usingArray = usingList.split("\\,");
			}
			StringBuilder usingLine = new StringBuilder();
			for (VariableTypeList vl : new VariableTypeList[] {
					procedureVariableList, refDataDefLnkList }) {
				if (usingAll) {
					VariableType[] procVarList = vl.get01or77Variables(true);
					for (VariableType vt : procVarList) {
						if (vt.isInLinkage()) {
							if (vt.getLevelAsInt() == 01
									|| vt.getLevelAsInt() == 77) {
								usingLine.append(" ");
								usingLine.append(vt.getName());
							}
						}
					}
				} else {
					for (String usingVarName : usingArray) {
						VariableType vt = vl.findVariable(usingVarName);
						if (vt != null) {
							if (vt.isInLinkage()) {
								if (vt.getLevelAsInt() == 01
										|| vt.getLevelAsInt() == 77) {
									usingLine.append(" ");
									usingLine.append(vt.getName());
								}
							}
						}
					}
				}
			}

			if (usingLine.length() > 0) {
				isProcedure.append(" using");
				isProcedure.append(usingLine);
				pos = isProcedure.length();
			}

			// pos stays 0 when no using item was found, which is the only case where the chaining
			// clause is considered.
			if (pos <= 0) {
				// Level 01/77 items outside the Linkage Section are coded
				// as "chaining"

				String chainingList = screenProgram.getChainingVariables();
				if (chainingList == null) {
					chainingList = "";
				}
				String[] chainingArray = chainingList.split("\\,");
				VariableTypeList vtl = refDataDefVarLists[0];
				if (vtl == null) {
					vtl = new VariableTypeList();
				}
				StringBuilder param = new StringBuilder();
				for (VariableTypeList vl : new VariableTypeList[] {
						procedureVariableList, vtl }) {
					for (String chainingVarName : chainingArray) {
						VariableType vt = vl.findVariable(chainingVarName);
						if (vt != null && !vt.isInLinkage()) {
							if (vt.getLevelAsInt() == 01
									|| vt.getLevelAsInt() == 77) {
								param.append(" ");
								param.append(vt.getName());
							}
						}
					}
				}
				if (param.length() > 0) {
					isProcedure.append(" chaining");
					isProcedure.append(param);
				}
			}
		}
		isProcedure.append(".");
		sb.append(formatter.formatLine(isProcedure.toString()));
		writeComment(sb, IsTaggedAreaManager.getProcedureUsingEnd());
		return sb.toString();
	}

	/**
	 * Copies the imported program's procedure text unchanged between markers, adding the verbatim
	 * header and start/end markers when checking.
	 */
	private String writeOriginalProcedure(String originalProcedure) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getOriginalProcedureBegin());
		if (generateForChecking) {
			sb.append("      *> ##### EVENT PARAGRAPH HEADER #####");
			sb.append(eol);
			sb.append("      *> ##### EVENT PARAGRAPH START #####");
			sb.append(eol);
		}
		sb.append(originalProcedure);
		if (generateForChecking) {
			sb.append("      *> ##### EVENT PARAGRAPH END #####");
			sb.append(eol);
		}
		writeComment(sb, IsTaggedAreaManager.getOriginalProcedureEnd());
		return sb.toString();
	}

	/**
	 * Assembles the procedure area in a fixed order: the message copy, the procedure code, the
	 * menu code, the report code, then the event code, which by then has the user paragraphs and
	 * file procedure copies appended, then the forward paragraphs. Each part is inlined or
	 * replaced by a copy statement of its own file. eventCode is modified here, so one generation
	 * calls this once.
	 */
	private String writeCopyProcedure(boolean mergeFiles,
			ScreenFD_SL[] slFiles, StringBuilder procedureCode,
			StringBuilder eventCode, StringBuilder menuCode,
			StringBuilder reportCode, StringBuilder addCode, String filename,
			IContainer container) {
		StringBuilder sb = new StringBuilder();
		String fileEx, fileName;
		writeComment(sb, IsTaggedAreaManager.getCopyProcedureBegin());
		if (!generateForScreenTest) {
			sb.append(formatter.formatLine("copy \"ismsg.cpy\"."));
		}

		if (mergeFiles) {
			sb.append(procedureCode);
		} else {
			fileEx = screenProgram.getProcedureFileSuffix();
			fileName = filename + fileEx;
			sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
			if (screenProgram.getGenerateProcedureFile()) {
				getProcedureFile(container, filename, procedureCode.toString());
			}
		}

		if (menuCode != null) {
			if (mergeFiles) {
				sb.append(menuCode);
			} else {
				fileEx = screenProgram.getMenuFileSuffix();
				fileName = filename + fileEx;
				sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
				if (screenProgram.getGenerateMenuFile()) {
					getMenuFile(container, filename, menuCode.toString());
				}
			}
		}

		// The user's event paragraphs and the file procedures are appended to the event buffer, so
		// with split sources they end up in the event copy file.
		if (!generateForScreenTest) {

			// Here we get all the content defined using editor

			if (generateForChecking) {
				eventCode.append("      *> ##### EVENT PARAGRAPH START #####");
				eventCode.append(eol);
			} else {
			    writeComment(eventCode, "start event editor code");
			}
			eventCode.append(screenProgram.getEventParagraphs().getBody());
			eventCode.append(eol);
			if (generateForChecking) {
				eventCode.append("      *> ##### EVENT PARAGRAPH END #####");
				eventCode.append(eol);
			} else {
                writeComment(eventCode, "end event editor code");
			}

			// File procedures are added only when the preference is checked, and only for layouts
			// in code-generation mode 1. When checking they are inlined; otherwise a copy
			// statement is written and the copy file is generated if it is missing.
			if (VelteraScreenPainterPlugin
					.getBooleanFromStore("veltera.fileproc.checked")) {
				for (int i = 0; i < slFiles.length; i++) {
					if (slFiles[i].getFileDescriptor().getIOParagraphsCodeGen()
							.getValue() == 1) {

						if (generateForChecking) {
							com.veltera.filedesigner.CodeGenerator cg = new com.veltera.filedesigner.CodeGenerator(
									slFiles[i], formatter.getGenerationMode());
							cg.generatePRC(eventCode);
						} else {
							fileEx = VelteraScreenPainterPlugin
									.getStringFromStore("veltera.fileproc.suffix");
							fileName = slFiles[i].getFdName() + fileEx;

							eventCode.append(formatter.formatLine("copy \""
									+ fileName + "\"."));
							if (screenProgram.getGenerateReferencedDataLayouts()
									&& !findFile(fileName, programFile.getProject())) {
								// this is the standard veltera file procedure
								com.veltera.filedesigner.CodeGenerator cg = new com.veltera.filedesigner.CodeGenerator(
										slFiles[i], formatter.getGenerationMode());
								cg.generatePRC();
							}
						}
					}
				}
			}

			if (reportCode != null) {
				if (mergeFiles) {
					sb.append(reportCode);
				} else {
					fileEx = screenProgram.getReportFileSuffix();
					fileName = filename + fileEx;
					sb.append(formatter.formatLine("copy \"" + fileName
							+ "\"."));
					if (screenProgram.getGenerateReportFile()) {
						getReportFile(container, filename, reportCode.toString());
					}
				}
			}
		}
		if (mergeFiles) {
			sb.append(eventCode);
		} else {
			fileEx = screenProgram.getEventFileSuffix();
			fileName = filename + fileEx;
			sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
			if (screenProgram.getGenerateEventFile()) {
				getEventFile(container, filename, eventCode.toString());
			}
		}

		sb.append(addCode);
		writeComment(sb, IsTaggedAreaManager.getCopyProcedureEnd());
		return sb.toString();
	}

	/**
	 * Screen tests get no linkage area at all, not even markers; otherwise the linkage code is
	 * inlined or copied only when non-empty.
	 */
	private String writeCopyLinkageArea(boolean mergeFiles,
			StringBuilder linkageCode, String filename, IContainer container) {
		StringBuilder sb = new StringBuilder();
		if (!generateForScreenTest) {

			writeComment(sb, IsTaggedAreaManager.getCopyLinkageBegin());
			if (linkageCode.length() > 0) {
				if (mergeFiles) {
					sb.append(linkageCode);
				} else {
					String fileEx = screenProgram.getLinkageFileSuffix();
					String fileName = filename + fileEx;
					sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
					if (screenProgram.getGenerateLinkageFile()) {
						getLinkageFile(container, filename,
								linkageCode.toString());
					}
				}
			}
			writeComment(sb, IsTaggedAreaManager.getCopyLinkageEnd());
		}
		return sb.toString();
	}

	/**
	 * The screen section is always written, inlined or as a copy statement plus an optional copy
	 * file.
	 */
	private String writeCopyScreenArea(boolean mergeFiles,
			StringBuilder screenCode, String filename, IContainer container) {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getCopyScreenBegin());
		if (mergeFiles) {
			sb.append(screenCode);
		} else {
			String fileEx = screenProgram.getScreenFileSuffix();
			String fileName = filename + fileEx;
			sb.append(formatter.formatLine("copy \"" + fileName + "\"."));
			if (screenProgram.getGenerateScreenFile()) {
				getScreenFile(container, filename, screenCode.toString());
			}
		}
		writeComment(sb, IsTaggedAreaManager.getCopyScreenEnd());
		return sb.toString();
	}

	/**
	 * "decimal-point is comma." is added between the markers only when the program uses a comma
	 * decimal point.
	 */
	private String writeDecimalPointArea() {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getDecimalPointBegin());
		if (decPointComma) {
			sb.append(formatter.formatLine("decimal-point is comma."));
		}
		writeComment(sb, IsTaggedAreaManager.getDecimalPointEnd());
		return sb.toString();
	}

	/**
	 * Writes a copy per alphabet file, then each alphabet. A predefined type gives a single line;
	 * otherwise the entries follow one per line, separated by commas except after the last.
	 * Example: three entries give lines ending ",", "," and nothing.
	 */
	private String writeAlphabetArea() {
		StringBuilder sb = new StringBuilder();
		writeComment(sb, IsTaggedAreaManager.getAlphabetBegin());
		AlphabetList alphabetList = screenProgram.getAlphabets();
		FileEntry[] alphabetFiles = alphabetList.getFileEntries();
		for (FileEntry f : alphabetFiles) {
			sb.append(formatter.formatLine("copy \"" + f.getFilename() + "\"."));
		}
		Alphabet[] alphabets = alphabetList.getAlphabets();
		for (Alphabet a : alphabets) {
			if (a.getPredefinedType() != null && a.getPredefinedType().length() > 0) {
				sb.append(formatter.formatLine("alphabet " + a.getName() + " is " + a.getPredefinedType()));
			} else {
				sb.append(formatter.formatLine("alphabet " + a.getName() + " is"));
				Alphabet.Entry[] alphabetEntries = a.getEntries();
				for (int j = 0; j < alphabetEntries.length; j++) {
					String code = "    " + alphabetEntries[j];
					if (j < alphabetEntries.length - 1) {
						code += ",";
					}
					sb.append(formatter.formatLine(code));
				}
			}
		}
		writeComment(sb, IsTaggedAreaManager.getAlphabetEnd());
		return sb.toString();
	}

	/**
	 * IO paragraphs are generated for any layout that is not a SORT file and whose code-generation
	 * mode is not 2.
	 */
	private static boolean mustGenerateIOParagraphs(ScreenFD_SL sl) {
		return (sl.getFileDescriptor().getFileFormat().getValue() != FileFormat.SORT && sl
				.getFileDescriptor().getIOParagraphsCodeGen().getValue() != 2);
	}

	/**
	 * Writes the tab-changed paragraphs of the window's tabbed panes and registers the event and
	 * exception procedures of the window, its components, ribbons and status bar. The registered
	 * procedures are written later by appendEventCode.
	 */
	private void getEventCode(AbstractBeanWindow dialog,
			Vector<AbstractTabbedPane> tabs, StringBuilder eventCode,
			Map<String, Boolean> usedParagraphNames,
			Map<String, EventProcBuffers> eventBuffers,
			Map<String, EventProcBuffers> otherEventBuffers) {
		String tabOwner;
		int tSize;

		if ((tSize = tabs.size()) > 0) {
			for (int i = 0; i < tSize; i++) {
				AbstractTabbedPane tab = tabs.get(i);

				// Tab-group panes get no tab-changed paragraph: their pages are switched by
				// tab-group-value in the screen section.
				if (tab.isAllowContainer()) {
					continue;
				}
				eventCode.append(formatter.formatLine(getTabchangedParName(tab
						.getName()) + "."));
				// First hides every page of this pane and of panes nested inside it at any depth,
				// so that only the branch selected below becomes visible again.
				TabPage[] nestedPages = getNestedPages(tab);
				if (nestedPages.length > 0) {
					StringBuilder lines = new StringBuilder();
					lines.append("    move 0 to");
					for (int j = 0; j < nestedPages.length; j++) {
						lines.append(" ").append(nestedPages[j].getVisibleVariable());
					}
					eventCode.append(formatter.formatLine(lines.toString()));
				}
				TabPage[] tabPages = tab.getPages();
				// Pages are sorted by tab order so their 1-based positions match event-data-1. For
				// example, pages A (tab order 2) and B (tab order 1) give "when 1" for B and "when
				// 2" for A.
				Arrays.sort(tabPages, tabOrderComparator);
				if (tabPages.length > 0) {
					eventCode.append(formatter
							.formatLine("    evaluate event-data-1"));
					for (int j = 0; j < tabPages.length; j++) {
						eventCode.append(formatter.formatLine("    when "
								+ (j + 1)));
						eventCode
								.append(formatter.formatLine("       move 1 to "
										+ tabPages[j].getVisibleVariable()));
					}
					eventCode.append(formatter.formatLine("    end-evaluate."));

					if (!generateForScreenTest
							&& tab.getBeforeTabchangeDisplay() != null
							&& tab.getBeforeTabchangeDisplay().length() > 0) {
						eventCode.append(formatter.formatLine("    perform "
								+ tab.getBeforeTabchangeDisplay() + "."));
					}

					// The display target is the nearest enclosing tab page, toolbar or window. A
					// toolbar is displayed upon its handle, and with no such ancestor the dialog
					// itself is displayed.
					ScreenElement tabContainer = getTabControlParent(tab);
					if (tabContainer == null) {
						tabOwner = dialog.getName();
					} else if (tabContainer instanceof AbstractBeanToolbar) {
						tabOwner = tabContainer.getName()
								+ " upon "
								+ ((AbstractBeanToolbar) tabContainer)
										.getToolbarHandle();
					} else {
						tabOwner = tabContainer.getName();
					}
					eventCode.append(formatter.formatLine("    display "
							+ tabOwner + "."));

					if (!generateForScreenTest
							&& tab.getAfterTabchangeDisplay() != null
							&& tab.getAfterTabchangeDisplay().length() > 0) {
						eventCode.append(formatter.formatLine("    perform "
								+ tab.getAfterTabchangeDisplay() + "."));
					}
				}

				int k, l;
				boolean evaluateBlock = false;

				// For each page that holds tabbed panes directly, selecting that page re-reads
				// each inner pane's value into event-data-1 and performs its tab-changed
				// paragraph, so the inner pane's current page is shown again after the hide above.
				if (tabPages.length > 0) {
					for (k = 0; k < tabPages.length; k++) {
						AbstractTabbedPane[] innerTabs = getNestedTabs(tabPages[k]);
						if (innerTabs.length > 0) {
							if (!evaluateBlock) {
								evaluateBlock = true;
								eventCode
										.append(formatter
												.formatLine("    evaluate event-data-1"));
							}
							eventCode.append(formatter
									.formatLine("       when " + (k + 1)));
							for (l = 0; l < innerTabs.length; l++) {
								eventCode.append(formatter
										.formatLine("       inquire "
												+ innerTabs[l].getName()
												+ " value in event-data-1"));
								eventCode.append(formatter
										.formatLine("       perform "
												+ getTabchangedParName(innerTabs[l]
														.getName())));
							}
						}
					}
					if (evaluateBlock) {
						eventCode.append(formatter
								.formatLine("    end-evaluate."));
					}
				}
			}
		}

		// Window-level procedures and their msg-close paragraphs are not produced in screen test.
		if (!generateForScreenTest) {
			getScreenEventProcedures(dialog, eventCode, usedParagraphNames,
					eventBuffers, otherEventBuffers);
		}
		getComponentsEventCode(dialog.getComponents(), usedParagraphNames,
				eventBuffers, otherEventBuffers, eventCode);

		IToolbar[] toolList = dialog.getToolbars();
		for (IToolbar toolbar : toolList) {
			// A ribbon registers its own event and exception procedures by id, like a control,
			// before its components are scanned.
			if (toolbar instanceof AbstractRibbon) {
				getComponentEventProcedures((AbstractRibbon) toolbar, null,
						usedParagraphNames, eventBuffers, false);
				getComponentEventProcedures((AbstractRibbon) toolbar, null,
						usedParagraphNames, otherEventBuffers, true);
			}
			getComponentsEventCode(toolbar.getToolbarComponents(),
					usedParagraphNames, eventBuffers, otherEventBuffers,
					eventCode);
		}

		if (dialog.getStatusbar() != null) {
			getStatusbarEventProcedures(dialog.getStatusbar(), usedParagraphNames,
					eventBuffers, false);
			getStatusbarEventProcedures(dialog.getStatusbar(), usedParagraphNames,
					otherEventBuffers, true);
		}

	}

	
	/**
	 * Writes the event-type evaluation for one element registered on a shared paragraph. Controls
	 * may first perform their toolbar goto paragraph, and grids write their own branches. Status
	 * bars and windows use their own paragraph code. In screen test only grids produce branches
	 * besides "when other continue".
	 */
	private void appendEventCode(ScreenElement el, Menu[] menus, String deltaIndent, boolean ex,
			StringBuilder code) {
		if (hasEvents(el)) {
			AbstractBeanControl c = (AbstractBeanControl)el;
			if (!ex && c.mustManageGotoEventOnToolbar() && c.isOnToolbar()) {
				getPerformParagraphCode(getControlCmdGotoParName(c.getName()), "    " + deltaIndent,
						formatter, false, code);
			}
			code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));
			if (c instanceof AbstractGrid) {
				code.append(((AbstractGrid)c).getParagraphCode(formatter, ex, decPointComma, menus, screenProgram,
						"    " + deltaIndent, addQuotesToString, generateForScreenTest));
			} else {
				if (!generateForScreenTest) {
					code.append(c.getParagraphCode(formatter, ex, "    " + deltaIndent));
				}
			}
			if (generateForScreenTest) {
				code.append(formatter.formatLine("    " + deltaIndent + "when other continue"));
			} else {
				String exceptionProcedure = null;
				if (c instanceof AbstractInputField) {
					exceptionProcedure = ((AbstractInputField)c).getOtherEx();
				}
				VelteraBeanConstants.getOtherEventCode(formatter, c.getOtherEv(), exceptionProcedure, ex,
						"    " + deltaIndent, code);
			}
			code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
		} else if (el instanceof AbstractBeanStatusbar) {
			AbstractBeanStatusbar b = (AbstractBeanStatusbar)el;
			code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));
			if (!generateForScreenTest) {
				code.append(b.getParagraphCode(formatter, ex, "    " + deltaIndent));
			}
			if (generateForScreenTest) {
				code.append(formatter.formatLine("    " + deltaIndent + "when other continue"));
			} else {
				VelteraBeanConstants.getOtherEventCode(formatter, b.getOtherEv(), b.getOtherEx(), ex,
						"    " + deltaIndent, code);
			}
			code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
		} else {
			AbstractBeanWindow w = (AbstractBeanWindow)el;
			if (ex) {
				code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));
				code.append(w.getParagraphCode(formatter, true, "    " + deltaIndent));
				VelteraBeanConstants.getOtherEventCode(formatter, w.getOtherEv(), w.getOtherEx(), true,
						"    " + deltaIndent, code);
				code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
			} else {
				// In the event pass, standard and initial windows first perform their event-extra
				// paragraph, which routes msg-close to the window's msg-close paragraph.
				if (w.getWindowType().getValue() == WindowType.STANDARD_TYPE ||
						w.getWindowType().getValue() == WindowType.INITIAL_TYPE) {
					code.append(formatter.formatLine("    " + deltaIndent + "perform " +
							getScreenEventExtraParName(w.getName()) + "."));
				}
				code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));	
				code.append(w.getParagraphCode(formatter, false, "    " + deltaIndent));
				VelteraBeanConstants.getOtherEventCode(formatter, w.getOtherEv(), w.getOtherEx(), false,
						"    " + deltaIndent, code);
				code.append(eol);
			}
		}
	}
	/**
	 * Writes one paragraph per registered procedure name, in the map's case-insensitive order.
	 * When the map describes exception procedures (no second map given), the body is wrapped in
	 * "if <event occurred>" and indented three more spaces.
	 */
	private void appendEventCode(Menu[] menus, Map<String, EventProcBuffers> eventProcBuffersM,
			Map<String, EventProcBuffers> exProcBuffersM, StringBuilder code) {
		for (Iterator<String> it = eventProcBuffersM.keySet().iterator(); it.hasNext();) {
			String proc = it.next();
			EventProcBuffers buffers = eventProcBuffersM.get(proc);
			code.append(formatter.formatLine(proc + "."));
			String deltaIndent = "";
			boolean ex = exProcBuffersM == null;
			if (ex) {
				code.append(formatter.formatLine("    if " + getEventOccurredCode()));
				deltaIndent = "   ";
			}
			int totSize = buffers.controlIdBuffers.size() +
					buffers.controlHandleBuffers.size() +
					buffers.screenSectionBuffers.size();
			// With a single element the paragraph holds just that element's code, without any
			// control-id or handle evaluation.
			if (totSize == 1) {
				if (!buffers.controlIdBuffers.isEmpty()) {
					appendEventCode(buffers.controlIdBuffers.values().iterator().next(),
							menus, deltaIndent, ex, code);
				} else if (!buffers.controlHandleBuffers.isEmpty()) {
					appendEventCode(buffers.controlHandleBuffers.values().iterator().next(),
							menus, deltaIndent, ex, code);					
				} else {
					AbstractBeanWindow w = buffers.screenSectionBuffers.get(0);
					appendEventCode(w, menus, deltaIndent, ex, code);
				}				
			} else {
				// Several elements are split by control id first, then by editor handle, then
				// windows in registration order. For example, a button with id 5 and a window
				// sharing "MAIN-EV" give "when 5 ... exit paragraph" and then the window code.
				if (!buffers.controlIdBuffers.isEmpty()) {
					code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-control-id"));
					for (Iterator<Integer> it2 = buffers.controlIdBuffers.keySet().iterator(); it2.hasNext();) {
						Integer id = it2.next();
						code.append(formatter.formatLine("    " + deltaIndent + "when " + id));
						appendEventCode(buffers.controlIdBuffers.get(id), menus, deltaIndent + "   ", ex, code);
						// The exit-paragraph line is added only when handle or window groups
						// follow, so a matched control does not fall through into their code.
						if (!buffers.controlHandleBuffers.isEmpty() || !buffers.screenSectionBuffers.isEmpty()) {
							code.append(formatter.formatLine("    " + deltaIndent + "   exit paragraph"));
						}
					}
					code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
				}
				if (!buffers.controlHandleBuffers.isEmpty()) {
					code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-control-handle"));
					for (Iterator<String> it2 = buffers.controlHandleBuffers.keySet().iterator(); it2.hasNext();) {
						String handle = it2.next();
						code.append(formatter.formatLine("    " + deltaIndent + "when " + handle));
						appendEventCode(buffers.controlHandleBuffers.get(handle), menus, deltaIndent + "   ", ex, code);
						if (!buffers.screenSectionBuffers.isEmpty()) {
							code.append(formatter.formatLine("    " + deltaIndent + "   exit paragraph"));
						}
					}
					code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));					
				}
				if (!buffers.screenSectionBuffers.isEmpty()) {
					for (Iterator<AbstractBeanWindow> it2 = buffers.screenSectionBuffers.iterator(); it2.hasNext();) {
						AbstractBeanWindow w = it2.next();
						appendEventCode(w, menus, deltaIndent, ex, code);	
					}
				}
			}
			// The else branch performs the fallback exception paragraph; for shared paragraphs
			// that is the otherEx of the last element registered.
			if (ex) {
				if (!generateForScreenTest &&
						buffers.otherEx != null && buffers.otherEx.length() > 0) {
					code.append(formatter.formatLine("    else"));
					getPerformParagraphCode(buffers.otherEx, "    " + deltaIndent, formatter, false, code);
				}			
				code.append(formatter.formatLine("    end-if."));
			} else {
				// After an event paragraph is written, the same-named exception entry is removed,
				// so the exception pass does not emit a second paragraph with that name.
				code.append(formatter.formatLine("    ."));
				exProcBuffersM.remove(proc);
			}
		}
	}
	/**
	 * Tells whether a paragraph already exists, so it is not generated again. A paragraph counts
	 * as existing if it is external, if it is a tagged-area paragraph while program paragraphs are
	 * excluded, or if it is found in the user's event code. The answer, true or false, is cached
	 * under the upper-cased name.
	 */
	private boolean searchParagraph(String procedure, Map<String, Boolean> procedures) {
		procedure = procedure.toUpperCase();
		Boolean found = procedures.get(procedure);
		if (found != null) {
			return found.booleanValue();
		} else {
			found = new Boolean(screenProgram.isExternalParagraph(procedure) || 
					(excludeParsInProgram && screenProgram.isTaggedAreaParagraph(procedure)));
			if (!found.booleanValue()) {
				found = new Boolean(PluginUtilities.rawSearchParagraph(procedure,
						new StringBuilder(screenProgram.getEventParagraphs().getBody()).toString(),
						Factory.getCompiler(screenProgram.getProject())) >= 0);
			}
			procedures.put(procedure, found);
			return found.booleanValue();
		}		
	}	
	/**
	 * Walks up through enclosing group controls until a non-empty event procedure is found. For
	 * example, a field with none inside a group whose procedure is "G-EV" returns "G-EV". Returns
	 * the last value seen when no group defines one.
	 */
	private String getEventProcedure(AbstractBeanControl c) {
		String proc = c.getEventProcedure();
		AbstractBeanControl p = c;
		while ((proc == null || proc.length() == 0) &&
				p.getParent() instanceof GroupBeanControl) {
			p = (GroupBeanControl)p.getParent();
			proc = p.getEventProcedure();
		}
		return proc;
	}
	/**
	 * Same upward walk through groups, for the exception procedure of an input field.
	 */
	private String getExceptionProcedure(AbstractInputField c) {
		String proc = c.getExceptionProcedure();
		AbstractBeanControl p = c;
		while ((proc == null || proc.length() == 0) &&
				p.getParent() instanceof GroupBeanControl) {
			GroupBeanControl g = (GroupBeanControl)p.getParent();
			proc = g.getExceptionProcedure();
			p = g;
		}
		return proc;
	}	
	/**
	 * Paragraph that accepts the field when a cmd-goto event arrives; it is used by input fields
	 * placed on toolbars.
	 */
	private void getComponentCmdGotoEventCode(AbstractInputField field, StringBuilder code) {
		code.append(formatter.formatLine(getControlCmdGotoParName(field.getName()) + "."));
		code.append(formatter.formatLine("    evaluate event-type"));
        code.append(formatter.formatLine("    when cmd-goto"));
        code.append(formatter.formatLine("       accept " + field.getName()));
        code.append(formatter.formatLine("    end-evaluate."));
	}	
	/**
	 * Registers the status bar under its procedure, keyed by its id like a control. It is skipped
	 * when the name is empty or, outside screen test, when the user already wrote that paragraph.
	 */
	private void getStatusbarEventProcedures(AbstractBeanStatusbar sb, Map<String, Boolean> procedures,
			Map<String, EventProcBuffers> proceduresGroupedM, boolean ex) {
		String procedure = ex ? sb.getExceptionProcedure() : sb.getEventProcedure();
		if (procedure == null || procedure.length() == 0 ||
				(!generateForScreenTest && searchParagraph(procedure, procedures))) {
			return;
		}
		EventProcBuffers buffers = proceduresGroupedM.get(procedure);
		if (buffers == null) {
			buffers = new EventProcBuffers();
			proceduresGroupedM.put(procedure, buffers);
		}
		buffers.controlIdBuffers.put(new Integer(sb.getId()), sb);
		if (ex) {
			buffers.otherEx = sb.getOtherEx();
		}		
	}	
	/**
	 * Registers a control under its event or exception procedure. Only input fields have exception
	 * procedures. A non-null handle files grid editors by handle instead of by id, and a later
	 * registration with the same id or handle replaces the earlier one.
	 */
	private void getComponentEventProcedures(AbstractBeanControl c, String handle, Map<String, Boolean> procedures,
			Map<String, EventProcBuffers> proceduresGroupedM, boolean ex) {
		String procedure = null;
		if (ex) {
			if (c instanceof AbstractInputField) {
				procedure = getExceptionProcedure((AbstractInputField)c);
			}
		} else {
			procedure = getEventProcedure(c);
		}		
		if (procedure == null || procedure.length() == 0 ||
				(!generateForScreenTest && searchParagraph(procedure, procedures))) {
			return;
		}
		EventProcBuffers buffers = proceduresGroupedM.get(procedure);
		if (buffers == null) {
			buffers = new EventProcBuffers();
			proceduresGroupedM.put(procedure, buffers);
		}
		if (handle != null) {
			buffers.controlHandleBuffers.put(handle, c);
		} else {
			buffers.controlIdBuffers.put(new Integer(c.getId()), c);
		}		
		if (ex) {
			buffers.otherEx = ((AbstractInputField)c).getOtherEx();
		}
	}
	/**
	 * Walks the component tree, registering procedures of every control with events and writing
	 * cmd-goto paragraphs for toolbar input fields. It descends into tab pages, split panels and
	 * containers. Grid column and cell editors with a handle are registered by that handle.
	 */
	private void getComponentsEventCode(AbstractBeanControl components[], Map<String, Boolean> procedures,
			Map<String, EventProcBuffers> eventProcedures, Map<String, EventProcBuffers> exceptionProcedures,
			StringBuilder code) {
		for (int i = 0; i < components.length; i++) {
			if (hasEvents(components[i])) {
				AbstractBeanControl c = components[i];
				getComponentEventProcedures(c, null, procedures, eventProcedures, false);
				getComponentEventProcedures(c, null, procedures, exceptionProcedures, true);
				if (c instanceof AbstractInputField &&
					c.mustManageGotoEventOnToolbar() &&
					c.isOnToolbar()) {
					getComponentCmdGotoEventCode((AbstractInputField)c, code);
				}
				if (components[i] instanceof AbstractGrid) {
					AbstractGrid g = (AbstractGrid)components[i];
					GridColumnSettingList csl = g.getColumnSettings();
					if (csl.hasEditors()) {
						int nCol = csl.getSettingCount();
						for (int j = 0; j < nCol; j++) {
							GridColumnSetting setting = (GridColumnSetting)csl.getSettingAt(j);
							if (setting.getEditor() != null && hasEvents(setting.getEditor()) &&
									setting.getEditorHandle() != null && setting.getEditorHandle().length() > 0) {
								getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, eventProcedures, false);
								if (setting.getEditor() instanceof AbstractInputField) {
									getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, exceptionProcedures, true);
								}
							}
						}
					}
					GridCellSettingList cel = g.getCellSettings();
					if (cel.hasEditors()) {
						int nCell = cel.getSettingCount();
						for (int j = 0; j < nCell; j++) {
							GridCellSetting setting = (GridCellSetting)cel.getSettingAt(j);
							if (setting.getEditor() != null && hasEvents(setting.getEditor()) &&
									setting.getEditorHandle() != null && setting.getEditorHandle().length() > 0) {
								getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, eventProcedures, false);
								if (setting.getEditor() instanceof AbstractInputField) {
									getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, exceptionProcedures, true);
								}
							}
						}						
					}
				}				
			}
			if (components[i] instanceof AbstractTabbedPane) {
				AbstractTabbedPane tabbedPane = (AbstractTabbedPane)components[i];
				TabPage[] pages = tabbedPane.getPages();
				for (int j = 0; j < pages.length; j++) {
					getComponentsEventCode(pages[j].getComponents(), procedures,
							eventProcedures, exceptionProcedures, code);
				}				
			} else if (components[i] instanceof AbstractSplitPane) {
				AbstractSplitPane splitPane = (AbstractSplitPane)components[i];
				SplitPaneComponent[] panels = splitPane.getPanels();
				for (SplitPaneComponent panel : panels) {
					getComponentsEventCode(panel.getComponents(), procedures,
							eventProcedures, exceptionProcedures, code);
				}
			} else if (components[i] instanceof ComponentsContainer) {
				getComponentsEventCode(((ComponentsContainer)components[i]).getComponents(),
						procedures, eventProcedures, exceptionProcedures, code);
			}
		}		
	}	
	/**
	 * Shows the initial page of each outermost, non-tab-group tabbed pane. The page is chosen from
	 * the pane's 1-based value, falling back to the first page when out of range. Example: value 3
	 * with two pages selects page 1.
	 */
	private void getTabInitializationCode(Vector<AbstractTabbedPane> tabbedPanes,
			StringBuilder code) {
		for (Iterator<AbstractTabbedPane> it = tabbedPanes.iterator(); it.hasNext();) {
			AbstractTabbedPane tabbedPane = it.next();
			if (!tabbedPane.isAllowContainer() && getParentTab(tabbedPane) == null) {
				TabPage[] pages = tabbedPane.getPages();
				Arrays.sort(pages, tabOrderComparator);
				if (pages.length > 0) {
					int n = tabbedPane.getValue() - 1;
					if (n < 0 || n >= pages.length) {
						n = 0;
					}
					String visibleVar = pages[n].getVisibleVariable();
					if (visibleVar != null && visibleVar.length() > 0) {
						code.append(formatter.formatLine("    move 1 to " + visibleVar + "."));
					}
				}
			}
		}
	}	
	/**
	 * Lists grids that have column or cell editors, scanning toolbar components before window
	 * components and descending into pages, panels and containers.
	 */
	private List<GridWithEditors> getGridEditors(AbstractBeanWindow w) {
		ArrayList<GridWithEditors> l = new ArrayList<GridWithEditors>();
		IToolbar[] toolbars = w.getToolbars();
		for (IToolbar toolbar : toolbars) {
			AbstractBeanControl[] tcc = toolbar.getToolbarComponents();
			for (AbstractBeanControl c : tcc) {
				getGridEditors(c, l);
			}
		}
		AbstractBeanControl[] components = w.getComponents();
		for (AbstractBeanControl c : components) {
			getGridEditors(c, l);
		}
		return l;
	}	
	private void getGridEditors(AbstractBeanControl c, List<GridWithEditors> grids) {
		if (c instanceof AbstractGrid) {
			AbstractGrid g = (AbstractGrid)c;
			LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors = g.getEditorsForColumns(true);
			if (editors != null && !editors.isEmpty()) {
				grids.add(new GridWithEditors(g, editors));
			}
		} else if (c instanceof AbstractTabbedPane) {
			AbstractTabbedPane tabbedPane = (AbstractTabbedPane)c;
			TabPage[] pages = tabbedPane.getPages();
			for (TabPage page : pages) {
				AbstractBeanControl[] tc = page.getComponents();
				for (AbstractBeanControl ct : tc) {
					getGridEditors(ct, grids);
				}
			}
		} else if (c instanceof AbstractSplitPane) {
			SplitPaneComponent[] panels = ((AbstractSplitPane)c).getPanels();
			for (SplitPaneComponent panel : panels) {
				AbstractBeanControl[] tc = panel.getComponents();
				for (AbstractBeanControl ct : tc) {
					getGridEditors(ct, grids);
				}
			}
		} else if (c instanceof ComponentsContainer) {
			AbstractBeanControl[] tc = ((ComponentsContainer)c).getComponents();
			for (AbstractBeanControl ct : tc) {
				getGridEditors(ct, grids);
			}
		}
	}	
	/**
	 * Generates init-data code for each top-level component; content paragraphs are collected in
	 * addedProcedures rather than written inline.
	 */
	private void getComponentsProcedureCode(AbstractBeanControl components[],
			Vector<StringBuilder> addedProcedures, StringBuilder code) {
		for (int i = 0; i < components.length; i++) {
			getComponentProcedureCode(components[i], null, null, null, addedProcedures, code);
		}
	}	

	
	/**
	 * List, combo, tree and grid controls get their own content paragraph, buffered in
	 * editorInitData so it is written after the init-data paragraph. Only top-level ones (null
	 * prefix) are performed from it. Grid editors recurse with their handle as prefix and get
	 * names such as "is-g-column-2-editor-content", performed from the editor display code. Other
	 * controls write directly and recurse into containers.
	 */
	private void getComponentProcedureCode(AbstractBeanControl control, String prefix, 
			EditableItem item, AbstractGrid grid,
			Vector<StringBuilder> editorInitData, StringBuilder builder)
	{
		if (control instanceof AbstractList || 
			control instanceof AbstractComboBox ||
			control instanceof AbstractTreeView ||
			control instanceof AbstractGrid)
		{
			StringBuilder b = new StringBuilder();
			String idName = null;
			if (item != null && grid != null) {
				if (item instanceof GridCellSetting) {
					idName = getControlEditorInitDataParName(grid.getName(), 
						(GridCellSetting) item);
				} else {
					// Column editors are numbered from 1 by their position in the grid's column
					// list.
					int gridcolIndex = grid.getColumnSettings().indexOf((GridColumnSetting) item);
					idName = getControlEditorInitDataParName(grid.getName(), 
						gridcolIndex + 1);
				}
			} else {
				idName = getControlInitDataParName(control.getName());
			}		
			b.append(formatter.formatLine(idName + "."));
			
			if (control instanceof ColumnSettingsProvider) {
				b.append(((ColumnSettingsProvider) control).getProcedureDivisionCode(
						formatter, prefix, "    ", 
						addQuotesToString, 
						generateForScreenTest,
						screenProgram.getGenerateColumnSettingsInScreenSection()));
			} else {
				b.append(control.getProcedureDivisionCode(
						formatter, prefix, "    ", 
						addQuotesToString, 
					    generateForScreenTest));
			}
			
			if (prefix == null) {
				getPerformParagraphCode(getControlInitDataParName(control.getName()),
						true, builder);
			}
			
			editorInitData.addElement(b);
			
			if (control instanceof AbstractGrid) {
				AbstractGrid gridcontrol = (AbstractGrid) control;
				GridColumnSettingList stl = gridcontrol.getColumnSettings();
				if (stl.hasEditors()) {
					int size = stl.getSettingCount();
					for (int i = 0; i < size; i++) {
						GridColumnSetting s = (GridColumnSetting) stl.getSettingAt(i);
						if (s.getEditor() != null && s.getEditorHandle() != null 
							&& s.getEditorHandle().length() > 0) {
							getComponentProcedureCode(s.getEditor(), 
									s.getEditorHandle(), s, gridcontrol, editorInitData, builder);
						}
					}
				}

				GridCellSettingList cl = gridcontrol.getCellSettings();
				
				if (cl.hasEditors()) {
					int count = cl.getSettingCount();
					
					for (int i = 0; i < count; i++) {
						GridCellSetting s = (GridCellSetting) cl.getSettingAt(i);
						if (s.getEditor() != null && s.getEditorHandle() != null
								&& s.getEditorHandle().length() > 0) {
							getComponentProcedureCode(s.getEditor(), 
									s.getEditorHandle(), s, gridcontrol, editorInitData, builder);
						}
					}
				}
			}
		} else {
			builder.append(control.getProcedureDivisionCode(
					formatter, prefix, "    ",
					addQuotesToString, generateForScreenTest));
			
			if (control instanceof AbstractTabbedPane) {
				AbstractTabbedPane tabpane = (AbstractTabbedPane) control;
				TabPage[] pages = tabpane.getPages();
				for (TabPage page: pages) {
					getComponentsProcedureCode(page.getComponents(), editorInitData, builder);		
				}
			} else if (control instanceof AbstractSplitPane) {
				AbstractSplitPane splitpane = (AbstractSplitPane) control;
				SplitPaneComponent[] sp = splitpane.getPanels();
				for (SplitPaneComponent s : sp) {
					getComponentsProcedureCode(s.getComponents(), editorInitData, builder);	
				}
			} else if (control instanceof ComponentsContainer) {
				getComponentsProcedureCode(((ComponentsContainer) control).getComponents(), editorInitData, builder);
			}
		}
	}
	
	/**
	 * Registers the window's event and exception procedures in the given maps
	 * and writes the related msg-close paragraphs.
	 */
	private void getScreenEventProcedures(
			AbstractBeanWindow window,
			StringBuilder builder,
			Map<String, Boolean> paragraphs,
			Map<String, EventProcBuffers> events,
			Map<String, EventProcBuffers> excetpions)
	{
		String s;
		
		// The window event procedure is registered only if the user has not written it, except in
		// screen test. Non-standard windows get a msg-close paragraph directly; standard and
		// initial windows get an event-extra paragraph that routes msg-close to it.
		if ((s = window.getEventProcedure()) != null && 
			s.length() > 0 &&
			(generateForScreenTest || !searchParagraph(s, paragraphs))) {
			EventProcBuffers bufs = events.get(s);
			if (bufs == null) {
				bufs = new EventProcBuffers();
				events.put(s, bufs);
			}
			bufs.screenSectionBuffers.add(window);
		  
			if (window.getWindowType().getValue() != WindowType.STANDARD_TYPE &&
                window.getWindowType().getValue() != WindowType.INITIAL_TYPE) {
			  
				getScreenMsgCloseCode(window, builder);
			} else {
				getScreenEventExtraCode(window, builder);
			}
		}

		// The exception procedure is registered the same way; the window's fallback exception
		// paragraph replaces any earlier otherEx for that name.
		if ((s = window.getExceptionProcedure()) != null && 
			s.length() > 0 &&
			(generateForScreenTest || !searchParagraph(s, paragraphs))) {
			EventProcBuffers bufs = excetpions.get(s);
			if (bufs == null) {
				bufs = new EventProcBuffers();
				excetpions.put(s, bufs);
			}
			bufs.otherEx = window.getOtherEx();			
			bufs.screenSectionBuffers.add(window);
		}
	}

	/**
	 * Writes the event-extra paragraph, which performs the msg-close paragraph on msg-close
	 * events, followed by the msg-close paragraph itself.
	 */
	private void getScreenEventExtraCode(AbstractBeanWindow window, StringBuilder builder)
	{
		builder.append(formatter.formatLine(getScreenEventExtraParName(
				window.getName()) + "."));
		builder.append(formatter.formatLine("    evaluate event-type"));
		builder.append(formatter.formatLine("    when msg-close"));
		builder.append(formatter.formatLine("       perform " + getScreenMsgCloseParName(
				window.getName())));		
		
		builder.append(formatter.formatLine("    end-evaluate."));
		
		getScreenMsgCloseCode(window, builder);
	}
	
	/**
	 * In screen test the fixed condition name is used; otherwise the 88-level found by
	 * writeKeyStatusCode, or a comparison such as "key-status = 96". keyStatusVar must already be
	 * set by writeKeyStatusCode.
	 */
	private String getEventOccurredCode()
	{
		if (generateForScreenTest) {
			return "event-occurred";
		} else {
			// default used if the property isn't set.
			return eventOccurredVar != null ? eventOccurredVar : 
					keyStatusVar + " = 96";
		}
	}

	/**
	 * Same rule for the exit condition, falling back to a comparison with 27, for example
	 * "key-status = 27".
	 */
	private String getExitPushedCode()
	{
		if (generateForScreenTest) {
			return "exit-pushed";
		} else {
			// default used if the property isn't set.
			return exitPushedVar != null ? exitPushedVar : 
					keyStatusVar + " = 27";
		}
	}
	
	/**
	 * The msg-close paragraph reads the quit_mode environment value and closes only when it is 0.
	 * With the exit prompt, the exit routine runs when the exit condition holds; otherwise the
	 * close is failed. Without the prompt the exit routine runs, except in screen test.
	 */
	private void getScreenMsgCloseCode(AbstractBeanWindow window, StringBuilder builder)
	{
		builder.append(formatter.formatLine(getScreenMsgCloseParName(
				window.getName()) + "."));
		builder.append(formatter.formatLine(
				"    accept quit-mode-flag from environment \"quit_mode\"."));
		builder.append(formatter.formatLine("    if quit-mode-flag = 0"));
		builder.append(formatter.formatLine("       perform " + getScreenExitParName(
				window.getName())));
		if (promptWhenProgramExits) {
			builder.append(formatter.formatLine(
					"       if " + getExitPushedCode()));
			builder.append(formatter.formatLine("          perform " + getExitRoutineParName()));
			builder.append(formatter.formatLine("       else"));
			builder.append(formatter.formatLine("          move event-action-fail to event-action"));
			builder.append(formatter.formatLine("       end-if"));
		} else if (!generateForScreenTest) {
			builder.append(formatter.formatLine("       perform " + getExitRoutineParName()));
		}
		builder.append(formatter.formatLine("    end-if."));
	}
	
	/**
	 * Writes a read paragraph between the data set's before and after read hooks. A null key gives
	 * "read <fd> with no lock.", and "next" gives "read <fd> next with no lock.".
	 */
	private void getDataSetReadCode(
			DataSet set, String key, String proc, StringBuilder builder)
	{
		builder.append(formatter.formatLine(proc + "."));
		getPerformParagraphCode(set.getBeforeRead(), true, builder);
		StringBuilder b = new StringBuilder("    ");
		b.append("read ");
		b.append(set.getFDName());
		if (key != null) {
			b.append(" " + key);
		}
		b.append(" with no lock");
		b.append(".");
		builder.append(formatter.formatLine(b.toString()));
		getPerformParagraphCode(set.getAfterRead(), true, builder);
	}
	
	/**
	 * Returns the first layout whose FD name matches ignoring case, or null.
	 */
	private static ScreenFD_SL findDataLayout(ScreenFD_SL[] layouts, String fdName)
	{
		ScreenFD_SL l = null;
		for (int i = 0; i < layouts.length && l == null; i++) {
			if (layouts[i].getFdName().equalsIgnoreCase(fdName)) {
				l = layouts[i];
			}
		}
		return l;
	}
	
	/**
	 * Blank status names are reported as null, so callers test only for null.
	 */
	private String getFileStatusName(ScreenFD_SL l)
	{
		String fileStatus = l.getFileDescriptor().getFileStatusName();
		if (fileStatus != null && fileStatus.length() > 0) {
			return fileStatus;
		}
		return null;
	}
	
	/**
	 * A fresh generator has no label table, so the names returned are always the default "is-"
	 * names.
	 */
	public static String[] getFileParNames(ScreenProgram program, DataSet[] sets, ScreenFD_SL[] layouts)
	{
		Vector<String> v = new Vector<String>();
		new CodeGenerator(program).getFileParNames(program, sets, layouts, v);
		return v.toArray(new String[v.size()]);
	}
	
	/**
	 * Adds names in generation order: open files, each layout's open paragraph, close files, then
	 * the allowed data-set operations. In mode 1 the user's IO paragraph names are added, plus the
	 * generated open name when no "Open File" paragraph is named. With no layouts nothing is
	 * added.
	 */
	void getFileParNames(ScreenProgram program, DataSet[] sets, 
			ScreenFD_SL[] layouts, Vector<String> v)
	{
		if (layouts.length == 0) {
			return;
		}
		
		v.addElement(getOpenFilesParName());
		for (int i = 0; i < layouts.length; i++) {
			if (mustGenerateIOParagraphs(layouts[i])) {
				switch (layouts[i].getFileDescriptor().getIOParagraphsCodeGen().getValue())
				{
				case 1:
					layouts[i].getFileDescriptor().getIOParagraphs().getParagraphNames(v);	
					String pname = layouts[i].getFileDescriptor().getIOParagraphs().getParagraphByName(
							"Open File").getParagraphName();
					if (pname == null || pname.length() == 0) {
						v.addElement(getOpenFDParName(layouts[i].getFdName()));
					}
					break;
					
				case 0:
					v.addElement(getOpenFDParName(layouts[i].getFdName()));
					break;	
				}
			}
		}
		v.addElement(getCloseFilesParName());
		// Data sets on SORT files, on layouts in mode 2, or with no layout get no operation
		// paragraphs.
		for (int i = 0; i < sets.length; i++) {
			ScreenFD_SL l = findDataLayout(layouts, sets[i].getFDName());
			int codeGen;
			if (l != null && (codeGen = 
				l.getFileDescriptor().getIOParagraphsCodeGen().getValue()) != 2) {
				FDAttributes fda = program.
						getFileSection().getFDAttributes(l.getFdName());
				if (l.getFileDescriptor().getFileFormat().getValue() != FileFormat.SORT) {

					IOAllowedOperations ioAllowedOps =
						IOAllowedOperations.get(fda, getOpenMode(l, fda), 
								l.getFileDescriptor().getFileFormat().getValue());
					if (mustGenReadCode(l, ioAllowedOps.isAllowRead(), codeGen)) {
						v.addElement(getDataSetReadParName(sets[i].getName()));
					}
					if (mustGenReadNextCode(l, ioAllowedOps.isAllowReadNext(), codeGen)) {
						v.addElement(getDataSetReadNextParName(sets[i].getName()));
					}
					if (mustGenReadPreviousCode(l, ioAllowedOps.isAllowReadPrevious(), codeGen)) {
						v.addElement(getDataSetReadPreviousParName(sets[i].getName()));
					}
					if (mustGenDeleteCode(l, ioAllowedOps.isAllowDelete(), codeGen)) {
						v.addElement(getDataSetDeleteParName(sets[i].getName()));
					}
					if (mustGenWriteCode(l, ioAllowedOps.isAllowWrite(), codeGen)) {
						v.addElement(getDataSetWriteParName(sets[i].getName()));
					}
					if (mustGenRewriteCode(l, ioAllowedOps.isAllowRewrite(), codeGen)) {
						v.addElement(getDataSetRewriteParName(sets[i].getName()));
					}
					if (mustGenCommitCode(l, ioAllowedOps.isAllowCommit(), codeGen)) {
						v.addElement(getDataSetCommitParName(sets[i].getName()));
					}
					if (mustGenRollbackCode(l, ioAllowedOps.isAllowRollback(), codeGen)) {
						v.addElement(getDataSetRollbackParName(sets[i].getName()));
					}
				}
			}
		}
	}
	
	/**
	 * Outside the markers nothing changes; inside, each external working copy file gets a copy
	 * statement when the program uses them.
	 */
	private String writeExternalWorkingDefArea()
	{
		StringBuilder b = new StringBuilder();
		writeComment(b, IsTaggedAreaManager.getExtWorkingDefBegin());
		if (screenProgram.getUseExternalWorkingCopyFiles()) {
			String[] exts = screenProgram.getExternalWorkingCopyFiles();
			for (int i = 0; i < exts.length; i++) {
				b.append(formatter.formatLine("copy \"" + exts[i] + "\"."));
			}
		}
		writeComment(b, IsTaggedAreaManager.getExtWorkingDefEnd());
		return b.toString();
	}
	
	/**
	 * Same for external procedure copy files, which the full-regeneration path appends after the
	 * procedure division.
	 */
	private String writeExternalProcedureCpyArea()
	{
		StringBuilder b = new StringBuilder();
		writeComment(b, IsTaggedAreaManager.getExtProcedureCpyBegin());
		if (screenProgram.getUseExternalProcedureCopyFiles()) {
			String[] exts = screenProgram.getExternalProcedureCopyFiles();
			for (int i = 0; i < exts.length; i++) {
				b.append(formatter.formatLine("copy \"" + exts[i] + "\"."));
			}
		}
		writeComment(b, IsTaggedAreaManager.getExtProcedureCpyEnd());
		return b.toString();
	}
	
	/**
	 * Mode 0 follows the allowed-operation flag. In mode 1 the flag applies only when no user
	 * paragraph is named for "Read File Key Is", since a named user paragraph replaces the
	 * generated one. Example: mode 1 with a named paragraph returns false even when reading is
	 * allowed.
	 */
	private static boolean mustGenReadCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Read File Key Is").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	/**
	 * Same rule, keyed on the user "Read File Next" paragraph name.
	 */
	private static boolean mustGenReadNextCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Read File Next").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	/**
	 * Read previous is never generated for formats that do not allow opening in i-o mode, whatever
	 * the mode or flag.
	 */
	private static boolean mustGenReadPreviousCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (!l.getFileDescriptor().getFileFormat().isOpenIOAllowed()) {
    		return false;
    	}
	
		if (codeGen == 0) {
			return btnState;
		}
		
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
			"Read File Previous").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	/**
	 * Same rule, keyed on the user "Delete File" paragraph name.
	 */
	private static boolean mustGenDeleteCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Delete File").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	/**
	 * Same rule, keyed on the user "Delete File Record" paragraph name.
	 */
	private static boolean mustGenDeleteRecordCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Delete File Record").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	/**
	 * Same rule, keyed on the user "Commit" paragraph name.
	 */
	private static boolean mustGenCommitCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Commit").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	/**
	 * Same rule, keyed on the user "Rollback" paragraph name.
	 */
	private static boolean mustGenRollbackCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
				"Rollback").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}
	
	/**
	 * Same rule, keyed on the user "Write" paragraph name.
	 */
	private static boolean mustGenWriteCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
			"Write").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}

	/**
	 * Same rule, keyed on the user "Rewrite" paragraph name.
	 */
	private static boolean mustGenRewriteCode(ScreenFD_SL l, boolean btnState, int codeGen)
	{
		if (codeGen == 0) {
			return btnState;
		}
		String s = l.getFileDescriptor().getIOParagraphs().getParagraphByName(
			"Rewrite").getParagraphName();
		if (s == null || s.length() == 0) {
			return btnState;
		}
		return false;
	}

	/**
	 * Writes the open paragraph of one layout. Without FD attributes the mode is inferred: input
	 * when the format forbids i-o but the device allows input, i-o when the device allows input,
	 * otherwise output. With a status variable, any status not starting with "0" performs the
	 * extended-status and exit routines.
	 */
	private void getOpenFDCode(ScreenFD_SL l, 
			FDAttributes fda, StringBuilder builder)
	{
		builder.append(formatter.formatLine(getOpenFDParName(l.getFdName()) + "."));
	
		if (fda != null) {
			getPerformParagraphCode(fda.getBeforeOpen(), true, builder);
		}
		StringBuilder b = new StringBuilder("    ");
		b.append("open ");
		
		if (fda != null) { 
			if (fda.isExclusive()) {
				b.append("exclusive ");
			}
			b.append(new OpenMode(getOpenMode(l, fda)));
			b.append(" ");
		} else if (!l.getFileDescriptor().getFileFormat().
					isOpenIOAllowed() && l.getFileDescriptor().
									getAssignDevice().isOpenInputAllowed()) {
			b.append("input ");
		} else if (l.getFileDescriptor().getAssignDevice().isOpenInputAllowed()) {
			b.append("i-o ");
		} else {
			b.append("output ");
		}
		b.append(l.getFdName());
		if (fda != null && fda.getOpenLockMode().getValue() > 0) {
			b.append(" " + fda.getOpenLockMode());
		}
		// The period is left out when status checks follow; the closing "end-if." ends the
		// sentence instead.
		String fileStatus = getFileStatusName(l);
		if (fileStatus == null) {
			b.append(".");	
		}
				
		builder.append(formatter.formatLine(b.toString()));
		if (fileStatus != null) {
			// status 35: the file is missing, so create it and reopen it in i-o mode
			if (fda == null || (fda.isIoCreates() && getOpenMode(l, fda) == OpenMode.I_O)) { 
				// Example for file "cust" with status "cust-st": "if cust-st = "35"", "open output
				// cust", then close and reopen with "open i-o cust" when the create succeeded.
				if (l.getFileDescriptor().getAssignDevice().isOpenInputAllowed()) {
					builder.append(formatter.formatLine("    if " + fileStatus + " = \"35\""));
					builder.append(formatter.formatLine("       open output " + l.getFdName()));
					builder.append(formatter.formatLine("       if " + fileStatus + "(1:1) = \"0\""));
					builder.append(formatter.formatLine("          close " + l.getFdName()));
					b = new StringBuilder("    ");
					b.append("      open i-o " + l.getFdName());
					if (fda != null && fda.getOpenLockMode().getValue() > 0) {
						b.append(" ");
						b.append(fda.getOpenLockMode());
					}
					builder.append(formatter.formatLine(b.toString()));
					builder.append(formatter.formatLine("       end-if"));
					builder.append(formatter.formatLine("    end-if"));
				}
			}
			builder.append(formatter.formatLine("    if not " + fileStatus + "(1:1) = \"0\""));
			builder.append(formatter.formatLine("       perform " + getExtFileStatusParName()));
			builder.append(formatter.formatLine("       perform " + getExitRoutineParName()));
			builder.append(formatter.formatLine("    end-if."));
		}
		if (fda != null) {
			getPerformParagraphCode(fda.getAfterOpen(), true, builder);
		}
	}	

	/*
	 * Generates the open files and close files paragraphs and the
	 * I/O paragraphs of the data sets
	 */
	private void getFileDescriptorsCode(DataSet[] dataSets, ScreenFD_SL[] dataLayouts,
			StringBuilder code) {
		// Without used layouts no open, close or data-set paragraphs are written, which matches
		// the names listed by getFileParNames.
		if (dataLayouts.length == 0)
			return;
	    FDAttributes fdAttributes;
		// The open-files paragraph performs each layout's open paragraph between the program's
		// before and after open hooks. Layouts without IO paragraphs, or whose attributes turn
		// open off, are skipped.
		code.append(formatter.formatLine(getOpenFilesParName() + "."));
		
		getPerformParagraphCode(screenProgram.getBeforeOpenProcedure(), true, code);
		for (int i = 0; i < dataLayouts.length; i++) {			
			if (!mustGenerateIOParagraphs(dataLayouts[i]))
				continue;
			fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayouts[i].getFdName());
			if (fdAttributes!=null && !fdAttributes.isWriteOpen()) {
				continue;
			}

			// I/O paragraphs code generation: 0 = generated, 1 = user paragraph names allowed, 2 = none
			switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen()
					.getValue()) {
			case 2:
				break;
			case 1: {
				String statement = "    perform ";
				String paraName = dataLayouts[i]
						.getFileDescriptor().getIOParagraphs()
						.getParagraphByName("Open File").getParagraphName();
				if (paraName == null || paraName.length() <= 0)
					statement += getOpenFDParName(dataLayouts[i].getFdName());
				else
					statement += paraName;
				statement += ".";
				code.append(formatter.formatLine(statement));
				break;
			}
			case 0:
				code.append(formatter
						.formatLine("    perform "
								+ getOpenFDParName(dataLayouts[i]
										.getFdName()) + "."));

				break;
			}

			
		}
		getPerformParagraphCode(screenProgram.getAfterOpenProcedure(), true, code);
		// The open paragraphs themselves are written after the open-files body. In mode 1 they are
		// written only when the user named no "Open File" paragraph.
		for (int i = 0; i < dataLayouts.length; i++) {	
			if (!mustGenerateIOParagraphs(dataLayouts[i]))
				continue;
			fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayouts[i].getFdName());
			if (fdAttributes!=null && !fdAttributes.isWriteOpen()) {
				continue;
			}
			switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen()
					.getValue()) {
			case 2:
				break;
			case 1: {
				String paraName = dataLayouts[i]
						.getFileDescriptor().getIOParagraphs()
						.getParagraphByName("Open File").getParagraphName();
				if (paraName == null || paraName.length() == 0)
					getOpenFDCode(dataLayouts[i], fdAttributes, code);
				break;
			}
			case 0:
				getOpenFDCode(dataLayouts[i], fdAttributes, code);
				break;
			}
		}
		// Close-files closes each layout between its before and after close hooks. In mode 1 a
		// named user "Close File" paragraph is performed instead of a plain close.
		code.append(formatter.formatLine(getCloseFilesParName() + "."));
		getPerformParagraphCode(screenProgram.getBeforeCloseProcedure(), true, code);
		for (int i = 0; i < dataLayouts.length; i++) {
		    if (!mustGenerateIOParagraphs(dataLayouts[i]))
				continue;
		    fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayouts[i].getFdName());
		    if (fdAttributes!=null && !fdAttributes.isWriteClose())
		    	continue;
		    
		    if (fdAttributes!=null)
		    	getPerformParagraphCode(fdAttributes.getBeforeClose(), true, code);
		    
			switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen()
					.getValue()) {
			case 2:
				break;
			case 1: {
				String statement = "    ";
				String paraName = dataLayouts[i]
						.getFileDescriptor().getIOParagraphs()
						.getParagraphByName("Close File").getParagraphName();
				if (paraName == null || paraName.length() <= 0)
					statement += "close " + dataLayouts[i].getFdName();
				else
					statement += "perform " + paraName;
				statement += ".";
				code.append(formatter.formatLine(statement));
				break;
			}
			case 0:
				code.append(formatter.formatLine("    close "
						+ dataLayouts[i].getFdName() + "."));
				break;
			}
		    if (fdAttributes!=null)
		    	getPerformParagraphCode(fdAttributes.getAfterClose(), true, code);
		}
		getPerformParagraphCode(screenProgram.getAfterCloseProcedure(), true, code);

		// Per data set, writes each allowed and not user-replaced operation paragraph, then the
		// paragraphs that load referenced data sets.
		for (int i = 0; i < dataSets.length; i++) {
			
			ScreenFD_SL dataLayout = findDataLayout(dataLayouts, dataSets[i].getFDName());
			// file format 5 gets no data set paragraphs
			if (dataLayout == null || dataLayout.getFileDescriptor().getFileFormat().getValue() == FileFormat.SORT)
				continue;
			int codeGenValue = dataLayout.getFileDescriptor().getIOParagraphsCodeGen().getValue();
			if (codeGenValue == 2)
				continue;
			fdAttributes = screenProgram.getFileSection()
					.getFDAttributes(dataLayout.getFdName());
			IOAllowedOperations allowedOps = IOAllowedOperations.get(fdAttributes, getOpenMode(dataLayout, fdAttributes), dataLayout.getFileDescriptor().getFileFormat().getValue());
			if (mustGenReadCode(dataLayout, allowedOps.isAllowRead(), codeGenValue))
				getDataSetReadCode(dataSets[i], null, getDataSetReadParName(dataSets[i].getName()), code);
			if (mustGenReadNextCode(dataLayout, allowedOps.isAllowReadNext(), codeGenValue))				
				getDataSetReadCode(dataSets[i], "next", getDataSetReadNextParName(dataSets[i].getName()), code);
			if (mustGenReadPreviousCode(dataLayout, allowedOps.isAllowReadPrevious(), codeGenValue))				
				getDataSetReadCode(dataSets[i], "previous", getDataSetReadPreviousParName(dataSets[i].getName()), code);
			if (mustGenDeleteCode(dataLayout, allowedOps.isAllowDelete(), codeGenValue))									
			{
				code.append(formatter.formatLine(getDataSetDeleteParName(dataSets[i].getName()) + "."));
				// The delete paragraph deletes the whole file; record deletion has its own
				// paragraph with before and after hooks.
				code.append(formatter.formatLine("    delete file " + dataSets[i].getFDName() + "."));
			}
		    if (mustGenDeleteRecordCode(dataLayout, allowedOps.isAllowDeleteRecord(), codeGenValue))												
		    {
				code.append(formatter.formatLine(getDataSetDeleteRecordParName(dataSets[i].getName()) + "."));
				getPerformParagraphCode(dataSets[i].getBeforeDelete(), true, code);
				code.append(formatter.formatLine("    delete " + dataSets[i].getFDName() + "."));
				getPerformParagraphCode(dataSets[i].getAfterDelete(), true, code);
		    }

		    if (mustGenCommitCode(dataLayout, allowedOps.isAllowCommit(), codeGenValue))
		    {
				code.append(formatter.formatLine(getDataSetCommitParName(dataSets[i].getName()) + "."));
				code.append(formatter.formatLine("    commit transaction."));
		    }
		    if (mustGenRollbackCode(dataLayout, allowedOps.isAllowRollback(), codeGenValue))
		    {
				code.append(formatter.formatLine(getDataSetRollbackParName(dataSets[i].getName()) + "."));
				code.append(formatter.formatLine("    rollback transaction."));
		    }
			if (mustGenWriteCode(dataLayout, allowedOps.isAllowWrite(), codeGenValue))
			{
				code.append(formatter.formatLine(getDataSetWriteParName(dataSets[i].getName()) + "."));
				// Write and rewrite use the first record of the layout; a layout without records
				// gets only the paragraph header.
				if (dataLayout.getFdItems().getSettingCount() > 0)
				{
					getPerformParagraphCode(dataSets[i].getBeforeWrite(), true, code);
					code.append(formatter.formatLine("    write " + ((VariableType)dataLayout.getFdItems().getSettingAt(0)).getName() + "."));
					getPerformParagraphCode(dataSets[i].getAfterWrite(), true, code);
				}
			}
			if (mustGenRewriteCode(dataLayout, allowedOps.isAllowRewrite(), codeGenValue))
			{
				code.append(formatter.formatLine(getDataSetRewriteParName(dataSets[i].getName()) + "."));
				if (dataLayout.getFdItems().getSettingCount() > 0)
				{
					getPerformParagraphCode(dataSets[i].getBeforeRewrite(), true, code);
					code.append(formatter.formatLine("    rewrite " + ((VariableType)dataLayout.getFdItems().getSettingAt(0)).getName() + "."));
					getPerformParagraphCode(dataSets[i].getAfterRewrite(), true, code);
				}
			}
			getReferencedDataSetsCode(dataSets[i], dataSets, dataLayout, dataLayouts, codeGenValue, code);
		}
	}
	
	/**
	 * For each reference to a known data set, writes a paragraph that initializes the referenced
	 * record. For INDEXED files it then moves the current key fields into the referenced key
	 * fields, pair by pair, and performs the referenced read. If the referenced key is not found,
	 * the paragraph keeps only its initialize line.
	 */
	private void getReferencedDataSetsCode(DataSet dataSet, DataSet[] dataSets, ScreenFD_SL layout, ScreenFD_SL[] layouts, int codeGenValue, StringBuilder code)
	{
		if (codeGenValue == 2)
			return;
		RefDataSetInfo[] refDataSetInfos = dataSet.getReferencedDataSets();
		if (refDataSetInfos == null)
			return;
		DataSet refDataSet;
		ScreenFD_SL refLayout;
		String currentKeyField;
		String refKeyField;
		Key currentKey;
		Key refKey;
		String[] currentFields;
		String[] refFields;
		VariableTypeList settings;
		StringTokenizer tokenizer;
		for (int i = 0; i < refDataSetInfos.length; i++)
		{
			if ((refDataSet = findDataSet(dataSets, refDataSetInfos[i].getDataSetName())) == null)
				continue;
			code.append(formatter.formatLine(getDataSetRefParName(dataSet.getName(), refDataSet.getName()) + "."));
			currentFields = new String[] {};
			refFields = new String[] {};
			if ((refLayout = findDataLayout(layouts, refDataSet.getFDName())) != null)
			{
				settings = refLayout.getFdItems();
				if (settings.getSettingCount() > 0)
					code.append(formatter.formatLine("    initialize " + ((VariableType)settings.getSettingAt(0)).getName() + " of " + refLayout.getFdName() + "."));
				// key fields are moved only for file format 4
				if (refLayout.getFileDescriptor().getFileFormat().getValue() == FileFormat.INDEXED)
				{
					if ((refKey = findKey(refLayout, refDataSet.getKeyName())) == null)
						continue;	
					if ((currentKey = findKey(layout, refDataSetInfos[i].getKeyName())) != null)
					{
						currentKeyField = currentKey.getFieldNameList();
						if (currentKeyField != null && currentKeyField.length() > 0)
						{
							tokenizer = new StringTokenizer(currentKeyField, ",");
							currentFields = new String[tokenizer.countTokens()];
							for (int j = 0; j < currentFields.length; j++)
								currentFields[j] = tokenizer.nextToken();
						}
					}
					// Without a named current key, the single field stored in the reference info
					// stands in for the current key.
					if (currentFields.length == 0)
					{
						currentKeyField = refDataSetInfos[i].getFieldName();
						if (currentKeyField != null && currentKeyField.length() > 0)
							currentFields = new String[] { currentKeyField };						
					}
					refKeyField = refKey.getFieldNameList();
					if (refKeyField != null && refKeyField.length() > 0)
					{
						tokenizer = new StringTokenizer(refKeyField, ",");
						refFields = new String[tokenizer.countTokens()];
						for (int j = 0; j < refFields.length; j++)
							refFields[j] = tokenizer.nextToken();
					}
					// Fields are paired up to the shorter list. Example: current "a,b" and
					// referenced "x,y,z" give "move a of cur to x of ref" and "move b of cur to y
					// of ref", then the read.
					int nfields = Math.min(currentFields.length, refFields.length);
					if (nfields > 0)
					{
						StringBuilder buff;
						for (int j = 0; j < nfields; j++)
						{
							buff = new StringBuilder();
							buff.append("    ").append("move ");
							buff.append(currentFields[j]).append(" of ");
							buff.append(layout.getFdName()).append(" to ");
							buff.append(refFields[j]).append(" of ");
							buff.append(refLayout.getFdName()).append(".");
							code.append(formatter.formatLine(buff.toString()));
						}
						code.append(formatter.formatLine("    perform " + getDataSetReadParName(refDataSet.getName()) + "."));
					}
				}			
			}
		}
	}

	/**
	 * Finds a key by name. A key without a name is matched by the first field of its field list,
	 * so an unnamed key on "id,date" is found as "id".
	 */
	private Key findKey(ScreenFD_SL layout, String keyName)
	{
		if (keyName == null || keyName.length() == 0)
			return null;
		KeyList keys = layout.getFileDescriptor().getKeys();
		int count = keys.getSettingCount();
		Key key;
		String name;
		String fieldList;
		for (int i = 0; i < count; i++)
		{
			key = (Key) keys.getSettingAt(i);
			name = key.getName();
			// an unnamed key is identified by its first field
			if (name == null || name.length() == 0)
			{
				fieldList = key.getFieldNameList();
				if (fieldList != null && fieldList.length() > 0)
					name = new StringTokenizer(fieldList, ",").nextToken();
			}
			if (name != null && name.equals(keyName))
				return key;
		}
		return null;
	}
	
	/**
	 * Exact, case-sensitive match on the data-set name.
	 */
	private DataSet findDataSet(DataSet[] dataSets, String name)
	{
		for (int i = 0; i < dataSets.length; i++)
			if (dataSets[i].getName().equals(name))
				return dataSets[i];
		return null;
	}
	
	public void getPerformParagraphCode(String paragraph, boolean period, StringBuilder code)
	{
		getPerformParagraphCode(paragraph, "    ", formatter, period, code);
	}

	/**
	 * Writes nothing for a null or empty paragraph, so callers pass optional hooks without
	 * checking. Callers pass period=false inside if or evaluate blocks so the sentence continues.
	 */
	public static void getPerformParagraphCode(String paragraph, String prefix, CobolFormatter formatter, boolean period, StringBuilder code)
	{
		if (paragraph != null && paragraph.length() > 0)
			code.append(formatter.formatLine(prefix +
				"perform " + paragraph + (period ? "." : "")));
	}
	
	/**
	 * Adjusts the configured open mode to what the device and format allow. Input or i-o on a
	 * device without input becomes output. I-o on a format without i-o becomes input, or output if
	 * the device forbids input. Without attributes the result is input or output. Example:
	 * configured i-o on a sequential-only format with an input device gives input.
	 */
	private static int getOpenMode(ScreenFD_SL layout, FDAttributes fdAttributes)
	{
		if (fdAttributes != null)
		{
			OpenMode openMode = fdAttributes.getOpenMode();
		    // checks if open mode is valid
		    if (isInput(openMode.getValue()) && 
		    			!layout.getFileDescriptor().getAssignDevice().isOpenInputAllowed())
		    	return OpenMode.OUTPUT;
		    if (isIO(openMode.getValue()) && 
    					!layout.getFileDescriptor().getFileFormat().isOpenIOAllowed())
		    	return !layout.getFileDescriptor().getAssignDevice().isOpenInputAllowed() ? 
		    		OpenMode.OUTPUT : OpenMode.INPUT;
			return openMode.getValue();
		}
		else
			return !layout.getFileDescriptor().getAssignDevice().isOpenInputAllowed() ? 
				OpenMode.OUTPUT : OpenMode.INPUT;
	}
	
	/**
	 * I-o counts as input because it also reads, so the input-device check applies to it too.
	 */
	private static boolean isInput(int openMode)
	{
		return openMode == OpenMode.INPUT || openMode == OpenMode.I_O;
	}
	
	private static boolean isIO(int openMode)
	{
		return openMode == OpenMode.I_O;
	}
	
	
	
	/*
	 * Generates the initialize popup procedure (if needed)
	 */
	private void getInitPopupCode(Menu[] menus,
			StringBuilder code) {
		code.append(
				formatter.formatLine(getInitPopupsParName() + "."));
				  
		for (int i = 0; i < menus.length; i++) {
			if (menus[i].getItemSettings().getSettingCount() !=0 ) {
				code.append(formatter.formatLine("    perform "
						+ getCreateMenuParName(menus[i].getName()) + "."));
				code.append(formatter.formatLine("move menu-handle to "	+ menus[i].getMenuHandle() + "."));		
			} 
		}
	}
	
	
    /**
     * The initial routine reads system and terminal information, sets every non-default palette
     * color, performs the load paragraphs, and outside screen test opens the files between the
     * before and after init hooks.
     */
    private void getInitialRoutineCode(StringBuilder code, boolean fontWihoutVar, boolean bitmapWithoutVar, boolean generateInitPopupProc, boolean writeOpen){
			code.append(
				formatter.formatLine(getInitialRoutineParName() + "."));
			if (!generateForScreenTest)
				getPerformParagraphCode(screenProgram.getBeforeInitProcedure(), true, code);
			code.append(formatter.formatLine(
				"    accept system-information from system-info."));
			code.append(formatter.formatLine(
				"    accept terminal-abilities from terminal-info."));
            int i;
			// the palette holds 16 colors
			for (i = 0; i < 16; i++) {
				// Palette ids are 1-based. Example: entry 0 set to red gives "move 1 to
				// wpal-color-id" and the red, green and blue values 255, 0 and 0 before the call.
				if (!palette.isDefault(i)) {
					code.append(formatter  
							.formatLine("    move " + String.valueOf(i + 1)
									+ " to wpal-color-id."));
					Color c = palette.getColor(i);
					code.append(formatter  
							.formatLine("    move " + c.getRed() + " to wpal-red."));
					code.append(formatter  
							.formatLine("    move " + c.getGreen() + " to wpal-green."));
					code.append(formatter  
							.formatLine("    move " + c.getBlue() + " to wpal-blue."));
					code.append(formatter  
							.formatLine("    call \"w$palette\" using wpalette-set-color wpalette-data."));
				}
			}
			if (fontWihoutVar)
				code.append(formatter .formatLine(
					"    perform " + getLoadFontsParName() + "."));
			if (bitmapWithoutVar)
				code.append(formatter .formatLine("    perform " + getLoadBitmapsParName() + "."));
			if (generateInitPopupProc){
				code.append(formatter
						.formatLine("    perform " + getInitPopupsParName() + "."));
	            code.append(eol);
			}
			if (!generateForScreenTest)
			{
				if (writeOpen)
					code.append(formatter .formatLine("    perform " + getOpenFilesParName() + "."));
				getPerformParagraphCode(screenProgram.getAfterInitProcedure(), true, code);
			}
	}
	
    
    /**
     * The exit routine performs close-files and the destroy paragraphs, then the after-program
     * hook, then ends the program; the destroy paragraph bodies follow.
     */
    private void getExitRoutineCode(StringBuilder code, boolean writeClose, TreeMap<FontType, TreeMap<String, String>> thisFontMap, TreeMap<ImageType, TreeMap<String, String>> thisTreeMap, Menu[] menus){
		code.append(formatter.formatLine(getExitRoutineParName() + "."));
		if (writeClose) 
			getPerformParagraphCode(getCloseFilesParName(), true, code);
		if (thisFontMap.size() > 0)
			getPerformParagraphCode(getDestroyFontsParName(), true, code);
		if (thisTreeMap.size() > 0)
			getPerformParagraphCode(getDestroyBitmapsParName(), true, code);
		if (menus.length > 0)
			getPerformParagraphCode(getDestroyMenusParName(), true, code);
		if (!generateForScreenTest)
			getPerformParagraphCode(screenProgram.getAfterProgramProcedure(), true, code);
		String exitRoutine = screenProgram.getExitVariable();
       String exitCode;
       // With goback enabled only "goback" is written. Otherwise "exit program" comes first and
       // "stop run" follows. Both get the exit variable: for "ret" they are "exit program ret."
       // and "stop run ret.".
       if (screenProgram.getGenerateGoback())
          exitCode = "    goback";
       else
       {
          exitCode = "    exit program";
          if (exitRoutine.length() > 0)
             exitCode += " " + exitRoutine;
          code.append(formatter.formatLine(exitCode + "."));
          exitCode = "    stop run";
       }
       if (exitRoutine.length() > 0)
          exitCode += " " + exitRoutine;
       code.append(formatter.formatLine(exitCode + "."));
       
		if (!generateForScreenTest)
		{
			Iterator<FontType> it;
			Iterator<String> it2;
			// Every handle of every font group is destroyed, including handles of fonts shared by
			// several controls.
			if (thisFontMap.size()>0){
				code.append(formatter.formatLine(getDestroyFontsParName() + "."));
				it = thisFontMap.keySet().iterator();
				while (it.hasNext())
					for (it2 = thisFontMap.get(it.next()).keySet().iterator(); it2.hasNext();)
						code.append(formatter.formatLine("    destroy " + it2.next() + "."));
			}
			if (thisTreeMap.size()>0){  
				code.append(formatter.formatLine(getDestroyBitmapsParName() + "."));
				ImageType image;
				Iterator<ImageType> imageIt;
				// Only images that are not null and are loaded by the program are destroyed,
				// matching what getInitBitmapCode loaded.
				for (imageIt = thisTreeMap.keySet().iterator(); imageIt.hasNext();)
					if (!(image = imageIt.next()).isNullImage() && (image.isGenerateLoadDestroy()))
						for (it2 = thisTreeMap.get(image).keySet().iterator(); it2.hasNext();)
							code.append(
		            		formatter.formatLine("    call \"w$bitmap\" using wbitmap-destroy " + it2.next() + "."));
			}
			if (menus.length>0){
				code.append(formatter.formatLine(getDestroyMenusParName() + "."));
				for (int i = 0; i < menus.length; i++){
					if (menus[i].getItemSettings().getSettingCount() > 0) {
						code.append(formatter.formatLine("    call \"w$menu\" using wmenu-destroy " + menus[i].getMenuHandle() +  "."));
						code.append(eol);
					}
				}
			}
		}
	}
    

	/**
	 * Returns the handle of the first menu with items whose name matches exactly; menus without
	 * items never match.
	 */
	public static String findMenuHandle(Menu[] menus,
			String name) {
		String handle = null;
		for (int i = 0; i < menus.length && handle == null; i++) {
			if (menus[i].getItemSettings().getSettingCount() > 0
					&& menus[i].getName().equals(name))
				handle = menus[i].getMenuHandle();
		}

		return handle;
	}
	
	/**
	 * Returns true if the ScreenElement has any events
	 * associated with it.
	 * @return true if the ScreenElement has any events
	 * associated with it.
	 */
	private static boolean hasEvents(ScreenElement se) {
		return (se instanceof AbstractBeanControl) && 
				((AbstractBeanControl) se).hasEvents();
	}		
	
    /**
	 * Determines if there is any Input Field in this
	 * component or it's sub-component. An input field
	 * is every control that responds to some event.
	 * @return true if there is any Input Field in this
	 * component or it's sub-component, false otherwise.
	 */
	private static boolean hasInputFields(ComponentsContainer ch) {
		boolean val = false;
		int count = ch.getComponentCount();
		for (int i = 0; i < count && !val; i++) {
			AbstractBeanControl se = ch.getComponentAt(i);
			val |= se.hasEvents()
					|| se instanceof ComponentsContainer && hasInputFields((ComponentsContainer) se);
		}
		return val;
	}	

    /**
     * Writes the paragraph chain of one window. The routine performs scrn and then proc. Scrn
     * performs create and then init-data. Create displays the window, menus, toolbars and status
     * bar. Init-data fills the controls, and proc runs the accept loop. The evaluate-func and exit
     * paragraphs close the chain.
     */
    private void getProcedureDivisionCode(AbstractBeanWindow window, StringBuilder builder,
                                          Vector<AbstractTabbedPane> tabbedPanes) {
        builder.append(formatter.formatLine(getScreenRoutineParName(window.getName()) + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getBeforeRoutine(), true, builder);
        }
        AbstractBeanWindow referencedWindow = null;
        // In screen test the tested main window is displayed on its own, not upon its docking
        // window or MDI parent.
        if (!generateForScreenTest || window != mainScreen) {
            if (window.getWindowType().getValue() == WindowType.DOCKABLE_TYPE) {
                referencedWindow = screenProgram.getReferencedDockingWindow(window);
            } else if (hasMDIChildren && window.getWindowType().getValue() == WindowType.MDI_CHILD_TYPE) {
                referencedWindow = screenProgram.getReferencedMDIParentWindow(window);
            }
        }
        // A dockable or MDI child performs the scrn paragraph of its container, which in turn
        // performs the scrn paragraphs of all its referenced windows.
        getPerformParagraphCode(getScreenScrnParName((referencedWindow != null ? referencedWindow : window).getName()), false, builder);
        getPerformParagraphCode(getScreenProcParName(window.getName()), true, builder);
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getAfterRoutine(), true, builder);
        }
        builder.append(formatter.formatLine(getScreenScrnParName(window.getName()) + "."));
        getPerformParagraphCode(getScreenCreateParName(window.getName()), false, builder);
        getPerformParagraphCode(getScreenInitDataParName(window.getName()), true, builder);
        builder.append(formatter.formatLine(getScreenCreateParName(window.getName()) + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getBeforeCreate(), true, builder);
        }
        if (window.getGenerateDisplayStatement()) {
            builder.append(window.getProcedureDivisionCode(formatter, "    ", decPointComma, addQuotesToString,
                    generateForScreenTest, window == mainScreen));
            if (window.getPopUpMenu() != null && window.getPopUpMenu().length() > 0) {
                String popUpMenuHandle = findMenuHandle(window.getMenus(), window.getPopUpMenu());
                if (popUpMenuHandle != null) {
                    builder.append(formatter.formatLine("       pop-up menu " + popUpMenuHandle));
                }
            }
            // A container's window handle takes precedence over the window's own upon variable.
            if (referencedWindow != null && referencedWindow.getWindowHandle() != null && referencedWindow.getWindowHandle().length() > 0) {
                builder.append(formatter.formatLine("       upon " + referencedWindow.getWindowHandle()));
            } else if (window.getUponVariable() != null && window.getUponVariable().length() > 0) {
                builder.append(formatter.formatLine("       upon " + window.getUponVariable()));
            }
            builder.append(formatter.formatLine("    ."));
        } else {
            // A comment takes the place of the display statement when the window has none.
            builder.append(formatter.formatComment("display window statement"));
        }
        Menu[] menus = window.getMenus();
        String mainMenu;
        // The main menu is created, its handle stored and shown only when a menu with that name
        // and items exists.
        if ((mainMenu = window.getMainMenu()) != null && mainMenu.length() > 0) {
            String mainMenuHandle = findMenuHandle(menus, mainMenu);
            if (mainMenuHandle != null) {
                getPerformParagraphCode(getCreateMenuParName(mainMenu), true, builder);
                builder.append(formatter.formatLine("    move menu-handle to " + mainMenuHandle + "."));
                builder.append(formatter.formatLine("    call \"w$menu\" using wmenu-show " + mainMenuHandle + "."));
            }
        }
        IToolbar[] toolbars = window.getToolbars();
        if (toolbars != null && toolbars.length > 0) {
            Arrays.sort(toolbars, tabOrderComparator);
            for (IToolbar toolbar : toolbars) {
                builder.append(toolbar.getProcedureDivisionCode(formatter, "    ", decPointComma, addQuotesToString,
                        generateForScreenTest));
                if (toolbar.getPopUpMenu() != null && toolbar.getPopUpMenu().length() > 0) {
                    String toolbarMenuHandle = findMenuHandle(window.getMenus(), toolbar.getPopUpMenu());
                    if (toolbarMenuHandle != null) {
                        builder.append(formatter.formatLine("       pop-up menu " + toolbarMenuHandle));
                    }
                }
                builder.append(formatter.formatLine("    ."));
                // A bar toolbar is displayed upon its handle. A ribbon displays its header at
                // index 0 and its pages, sorted by tab order, at 1, 2 and so on. Example: ribbon
                // "rb" with two pages gives upon rb-handle(1) and (2).
                if (toolbar instanceof AbstractBeanToolbar) {
                    AbstractBeanToolbar beanToolbar = (AbstractBeanToolbar) toolbar;
                    builder.append(formatter.formatLine("    display " + beanToolbar.getName() + " upon "
                            + beanToolbar.getToolbarHandle() + "."));
                } else {
                    AbstractRibbon ribbon = (AbstractRibbon) toolbar;
                    if (ribbon.getHeaderComponentCount() > 0) {
                        builder.append(formatter.formatLine("    display " + ribbon.getName() + "-header upon "
                                + ribbon.getRibbonHandle() + "(0)."));
                    }
                    TabPage[] pages = ribbon.getPages();
                    Arrays.sort(pages, tabOrderComparator);
                    for (int i = 0; i < pages.length; i++) {
                        builder.append(formatter.formatLine("    display " + pages[i].getName() + " upon "
                                + ribbon.getRibbonHandle() + "(" + String.valueOf(i + 1) + ")."));
                    }
                }
            }
        }
        if (window.getStatusbar() != null) {
            builder.append(window.getStatusbar()
                    .getProcedureDivisionCode(formatter, "    ", decPointComma, false, addQuotesToString,
                            generateForScreenTest));
            builder.append(eol);
        }
        getTabInitializationCode(tabbedPanes, builder);
        builder.append(formatter.formatLine("    display " + window.getName() + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getAfterCreate(), true, builder);
        }
        // After its own display, a docking window or MDI parent performs the scrn paragraphs of
        // its referenced windows, so they are created with it.
        AbstractBeanWindow[] windows = null;
        if (window.getWindowType().getValue() == WindowType.DOCKING_TYPE) {
            windows = screenProgram.getReferencedDockableWindows(window);
        } else if (window.getWindowType().getValue() == WindowType.MDI_PARENT_TYPE) {
            windows = screenProgram.getReferencedMDIChildWindows(window);
        }
        if (windows != null) {
            for (AbstractBeanWindow dockedWindow : windows) {
                builder.append(formatter.formatLine("    perform " + getScreenScrnParName(dockedWindow.getName()) + "."));
            }
        }
        builder.append(formatter.formatLine(getScreenInitDataParName(window.getName()) + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getBeforeInitData(), true, builder);
        }
        // Collects the content paragraphs of list-like controls, which are appended after the
        // init-data body so each starts as a separate paragraph.
        Vector componentsCode = new Vector<>();
        getComponentsProcedureCode(window.getComponents(), componentsCode, builder);
        if (window.getToolbarCount() > 0) {
            for (int i = 0; i < window.getToolbarCount(); i++) {
                getComponentsProcedureCode(window.getToolbarAt(i).getToolbarComponents(), componentsCode, builder);
            }
        }
        List gridEditors = getGridEditors(window);
        for (GridWithEditors editors : (List<GridWithEditors>) gridEditors) {
            // Cell editors are displayed at their row and column; column editors use row -1 and
            // the column number, with the content paragraph named for that column.
            for (Integer column : editors.editors.keySet()) {
                for (SettingItem item : editors.editors.get(column)[0]) {
                    GridCellSetting setting = (GridCellSetting) item;
                    editors.grid.getDisplayEditorCode(formatter, builder, setting.getEditor(),
                            setting.getEditorHandle(), getControlEditorInitDataParName(editors.grid.getName(), setting),
                            String.valueOf(setting.getY()), String.valueOf(setting.getX()), decPointComma,
                            addQuotesToString, menus, screenProgram, "    ", generateForScreenTest);
                    builder.append(formatter.formatLine("       ."));
                }
                for (SettingItem item : editors.editors.get(column)[1]) {
                    GridColumnSetting setting = (GridColumnSetting) item;
                    editors.grid.getDisplayEditorCode(formatter, builder, setting.getEditor(),
                            setting.getEditorHandle(),
                            getControlEditorInitDataParName(editors.grid.getName(), column.intValue()), "-1",
                            String.valueOf(column.intValue()), decPointComma, addQuotesToString, menus, screenProgram,
                            "    ", generateForScreenTest);
                    builder.append(formatter.formatLine("       ."));
                }
            }
        }
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getAfterInitData(), true, builder);
        }
        for (int i = 0; i < componentsCode.size(); i++) {
            builder.append((CharSequence) componentsCode.elementAt(i));
        }
        // The clear-status-msg paragraph performs the display-status-msg paragraph rather than
        // writing its own code.
        if (window.getStatusbar() != null) {
            builder.append(formatter.formatLine(getScreenDisplayStatusMsgParName(window.getName()) + "."));
            builder.append(window.getStatusbar()
                    .getProcedureDivisionCode(formatter, "    ", decPointComma, true, addQuotesToString,
                            generateForScreenTest));
            builder.append(formatter.formatLine(getScreenClearStatusMsgParName(window.getName()) + "."));
            getPerformParagraphCode(getScreenDisplayStatusMsgParName(window.getName()), true, builder);
        }
        // Notification windows get no accept loop; in screen test they only accept omitted. A
        // dockable or MDI child with a handle sets curr-window-handle and performs the shared
        // accept routine. Any other window runs its own accept loop until the exit condition
        // holds.
        builder.append(formatter.formatLine(getScreenProcParName(window.getName()) + "."));
        if ((window.getWindowType().getValue() == WindowType.NOTIFICATION_TYPE ? 1 : 0) != 0) {
            if (generateForScreenTest) {
                builder.append(formatter.formatLine("    accept omitted."));
            }
        } else {
            int i = 0;
            if (window.getWindowHandle() != null && window.getWindowHandle().length() > 0
                    && (!generateForScreenTest || window != mainScreen) && (window.getWindowType().getValue() == WindowType.DOCKABLE_TYPE
                    || hasMDIChildren && window.getWindowType().getValue() == WindowType.MDI_CHILD_TYPE)) {
                builder.append(formatter.formatLine("    move " + window.getWindowHandle() + " to curr-window-handle"));
                if (window.getWindowType().getValue() == WindowType.DOCKABLE_TYPE) {
                    builder.append(formatter.formatLine("    perform " + getAcceptDockablesRoutineParName() + "."));
                } else {
                    builder.append(formatter.formatLine("    perform " + getAcceptMDIChildrenRoutineParName() + "."));
                }
                i = 1;
            }
            if (i == 0) {
                getStartPerformAcceptCode(builder);
                getAcceptCode(builder, window, toolbars);
                if (window.getAfterEndAccept() != null && window.getAfterEndAccept().length() > 0) {
                    getPerformParagraphCode(window.getAfterEndAccept(), false, builder);
                }
                builder.append(formatter.formatLine("    end-perform."));
                // After the loop, editors and the window are destroyed and the key status is
                // reset. This cleanup happens only outside screen test and when the program has no
                // dockable windows.
                if (!generateForScreenTest && !hasDockables) {
                    for (GridWithEditors editors : (List<GridWithEditors>) gridEditors) {
                        for (Integer column : editors.editors.keySet()) {
                            for (SettingItem item : editors.editors.get(column)[0]) {
                                GridCellSetting setting = (GridCellSetting) item;
                                editors.grid.getDestroyEditorCode(formatter, setting.getEditorHandle(), builder, "    ");
                                builder.append(formatter.formatLine("       ."));
                            }
                            for (SettingItem item : editors.editors.get(column)[1]) {
                                GridColumnSetting setting = (GridColumnSetting) item;
                                editors.grid.getDestroyEditorCode(formatter, setting.getEditorHandle(), builder, "    ");
                                builder.append(formatter.formatLine("       ."));
                            }
                        }
                    }
                    String windowHandle;
                    if ((windowHandle = window.getWindowHandle()) != null && windowHandle.length() > 0) {
                        builder.append(formatter.formatLine("    destroy " + window.getWindowHandle() + "."));
                    }
                    builder.append(formatter.formatLine("    initialize " + keyStatusVar + "."));
                }
            }
        }
        getScreenEvaluateFuncCode(window, toolbars, tabbedPanes, builder);
        getScreenExitCode(window, builder);
    }

    /**
     * Accepts the window when it has controls that respond to events, otherwise omitted. Outside
     * screen test it adds allowing-messages, before-time and mouse-flags options. Exceptions
     * perform the evaluate-func paragraph, and link-to branches use termination values.
     */
    private void getAcceptCode(StringBuilder builder, AbstractBeanWindow window, IToolbar[] toolbars) {
        StringBuilder acceptBuilder = new StringBuilder("    ");
        acceptBuilder.append("   accept ");
        if (hasInputFields(window)) {
            acceptBuilder.append(window.getName());
        } else {
            acceptBuilder.append("omitted");
        }
        if (!generateForScreenTest) {
            String allowingMessagesThread = window.getAllowingMessagesThread();
            String allowingMessagesText;
            if (allowingMessagesThread != null && allowingMessagesThread.length() != 0) {
                allowingMessagesText = "thread " + allowingMessagesThread;
            } else {
                // A thread variable wins. Value 1 gives "any thread", 2 gives "last thread", and
                // other values give no clause. Example: variable "t1" gives "allowing messages
                // from thread t1".
                switch (window.getAllowingMessages().getValue()) {
                    case 1:
                        allowingMessagesText = "any thread";
                        break;
                    case 2:
                        allowingMessagesText = "last thread";
                        break;
                    default:
                        allowingMessagesText = null;
                        break;
                }
            }
            if (allowingMessagesText != null) {
                acceptBuilder.append(" allowing messages from ");
                acceptBuilder.append(allowingMessagesText);
            }
            String beforeTimeText = null;
            // A before-time variable wins; otherwise any non-negative number is written, so 0
            // still gives "before time 0" while -1 omits the clause.
            if (window.getBeforeTimeVariable() != null && window.getBeforeTimeVariable().length() > 0) {
                beforeTimeText = window.getBeforeTimeVariable();
            } else {
                int beforeTimeAsInt = window.getBeforeTimeAsInt();
                if (beforeTimeAsInt >= 0) {
                    beforeTimeText = "" + beforeTimeAsInt;
                }
            }
            if (beforeTimeText != null) {
                acceptBuilder.append(" before time ");
                acceptBuilder.append(beforeTimeText);
            }
            String mouseFlagsText = null;
            if (window.getMouseFlagsVariable() != null && window.getMouseFlagsVariable().length() > 0) {
                mouseFlagsText = window.getMouseFlagsVariable();
            } else if (window.getMouseFlags() > 0) {
                mouseFlagsText = Integer.toString(window.getMouseFlags());
            }
            if (mouseFlagsText != null) {
                acceptBuilder.append(" mouse flags ");
                acceptBuilder.append(mouseFlagsText);
            }
        }
        acceptBuilder.append(" on exception ");
        builder.append(formatter.formatLine(acceptBuilder.toString()));
        builder.append(formatter.formatLine("          perform " + getScreenEvaluateFuncParName(window.getName())));
        builder.append(formatter.formatLine("       end-accept"));
        if (!generateForScreenTest) {
            // Under naming convention 1 each key value gets only one link-to branch; the set
            // records values already used.
            HashSet set = screenProgram.getProgramNamingConvention() == 1 ? new HashSet<>() : null;
            StringBuilder linkToBuilder = new StringBuilder();
            for (int i = 0; i < toolbars.length; i++) {
                getComponentsLinkToCode(toolbars[i].getToolbarComponents(), linkToBuilder, false, set);
            }
            getComponentsLinkToCode(window.getComponents(), linkToBuilder, false, set);
            if (linkToBuilder.length() > 0) {
                builder.append(formatter.formatLine("    evaluate true"));
                builder.append(linkToBuilder);
                builder.append(formatter.formatLine("    end-evaluate"));
            }
        }
    }

    /**
     * Opens the accept loop with "perform until <exit condition>", for example "perform until
     * key-status = 27".
     */
    private void getStartPerformAcceptCode(StringBuilder builder) {
        StringBuilder performBuilder = new StringBuilder("    ");
        performBuilder.append("perform until ");
        performBuilder.append(getExitPushedCode());
        builder.append(formatter.formatLine(performBuilder.toString()));
    }

    /**
     * Writes the shared accept routine for all dockable windows that have a window handle; without
     * any, only the paragraph header is written.
     */
    private void getAcceptDockablesCode(StringBuilder builder) {
        builder.append(formatter.formatLine(getAcceptDockablesRoutineParName() + "."));
        List list = new ArrayList<>();
        for (AbstractBeanWindow window : screenSections) {
            if (window.getWindowType().getValue() == WindowType.DOCKABLE_TYPE && window.getWindowHandle() != null
                    && window.getWindowHandle().length() > 0) {
                list.add(window);
            }
        }
        if (list.size() > 0) {
            getAcceptMultiWindowsCode(list, builder);
        }
    }

    /**
     * Same for MDI child windows that have a window handle.
     */
    private void getAcceptMDIChildrenCode(StringBuilder builder) {
        builder.append(formatter.formatLine(getAcceptMDIChildrenRoutineParName() + "."));
        List list = new ArrayList<>();
        for (AbstractBeanWindow window : screenSections) {
            if (window.getWindowType().getValue() == WindowType.MDI_CHILD_TYPE && window.getWindowHandle() != null
                    && window.getWindowHandle().length() > 0) {
                list.add(window);
            }
        }
        if (list.size() > 0) {
            getAcceptMultiWindowsCode(list, builder);
        }
    }

    // Generates one accept loop shared by several windows, switching on curr-window-handle
    private void getAcceptMultiWindowsCode(List<AbstractBeanWindow> list, StringBuilder builder) {
        // Falls back to "key-status" when no key-status name has been set.
        String keyStatus = keyStatusVar != null ? keyStatusVar : "key-status";
        getStartPerformAcceptCode(builder);
        builder.append(formatter.formatLine("       evaluate curr-window-handle"));
        for (AbstractBeanWindow window : list) {
            builder.append(formatter.formatLine("       when " + window.getWindowHandle()));
            getAcceptCode(builder, window, window.getToolbars());
        }
        builder.append(formatter.formatLine("       end-evaluate"));
        // After each accept, key 27 ends the loop. Key 96 handles activation, by switching the
        // input window, and closing.
        builder.append(formatter.formatLine("       evaluate " + keyStatus));
        builder.append(formatter.formatLine("       when 27 continue"));
        builder.append(formatter.formatLine("       when 96"));
        builder.append(formatter.formatLine("          evaluate event-type"));
        builder.append(formatter.formatLine("          when cmd-activate"));
        StringBuilder activateBuilder = new StringBuilder("    ");
        activateBuilder.append("         if ");
        int first = 1;
        for (AbstractBeanWindow window : list) {
            if (first != 0) {
                first = 0;
            } else {
                activateBuilder.append(" or ");
            }
            activateBuilder.append("event-window-handle = " + window.getWindowHandle());
        }
        builder.append(formatter.formatLine(activateBuilder.toString()));
        builder.append(formatter.formatLine("                set input window to event-window-handle"));
        builder.append(formatter.formatLine("                move event-window-handle to curr-window-handle"));
        builder.append(formatter.formatLine("             end-if"));
        builder.append(formatter.formatLine("          when cmd-close"));
        builder.append(formatter.formatLine("             evaluate event-window-handle"));
        // Closing one window ends the loop when every other listed window handle is 0; otherwise
        // that window is destroyed, its handle zeroed and another window made current. Example
        // with h1 and h2: closing h1 tests "if h2 = 0".
        for (int index = 0; index < list.size(); index++) {
            builder.append(formatter.formatLine("             when " + list.get(index).getWindowHandle()));
            if (list.size() > 1) {
                StringBuilder closeBuilder = new StringBuilder("    ");
                closeBuilder.append("            if ");
                int firstOther = 1;
                for (int other = 0; other < list.size(); other++) {
                    if (list.get(other) != list.get(index)) {
                        if (firstOther != 0) {
                            firstOther = 0;
                        } else {
                            closeBuilder.append(" and ");
                        }
                        closeBuilder.append(list.get(other).getWindowHandle() + " = 0");
                    }
                }
                builder.append(formatter.formatLine(closeBuilder.toString()));
            }
            builder.append(formatter.formatLine("                   move 27 to " + keyStatus));
            if (list.size() > 1) {
                builder.append(formatter.formatLine("                else"));
                builder.append(formatter.formatLine("                   destroy " + list.get(index).getWindowHandle()));
                builder.append(formatter.formatLine("                   move 0 to " + list.get(index).getWindowHandle()));
                for (int other = 0; other < list.size(); other++) {
                    if (list.get(other) != list.get(index)) {
                        builder.append(formatter.formatLine("                   move " + list.get(other).getWindowHandle()
                                + " to curr-window-handle"));
                        break;
                    }
                }
                builder.append(formatter.formatLine("                end-if"));
            }
        }
        builder.append(formatter.formatLine("             end-evaluate"));
        builder.append(formatter.formatLine("          end-evaluate"));
        builder.append(formatter.formatLine("       when other continue"));
        builder.append(formatter.formatLine("       end-evaluate"));
        builder.append(formatter.formatLine("    end-perform."));
        builder.append(formatter.formatLine("    initialize " + keyStatus + "."));
    }

	/**
	 * Writes the evaluate-func paragraph performed on accept exceptions. It covers exit, close,
	 * resize of the background image, tab changes and link-to keys. Notification windows get an
	 * empty paragraph.
	 */
	private void getScreenEvaluateFuncCode(AbstractBeanWindow window,
			IToolbar[] toolbars, Vector<AbstractTabbedPane> tabs, StringBuilder code) 
	{
		final int type = window.getWindowType().getValue();
		// For window type 8 generate a paragraph which does nothing
		code.append(formatter.formatLine(getScreenEvaluateFuncParName(window.getName()) + "."));
		if (type == WindowType.NOTIFICATION_TYPE)
			return;

		// Handle the exit pushbutton
		code.append(formatter.formatLine("    evaluate true"));
		StringBuilder sb = new StringBuilder("    ");
		sb.append("when ");
		sb.append(getExitPushedCode());
		code.append(formatter.formatLine(sb.toString()));
		code.append(formatter.formatLine("       perform " +
				getScreenExitParName(window.getName())));
		
		sb = new StringBuilder("    ");
		sb.append("when ");
		sb.append(getEventOccurredCode());
		code.append(formatter.formatLine(sb.toString()));
		
		String cmdClose;
		// With dockables or MDI children the shared accept routine handles closing, so
		// event-occurred only continues here.
		if (hasDockables || hasMDIChildren) {
			code.append(formatter.formatLine("       continue"));
		} else {
			// Standard and initial windows close on msg-close; other types close on cmd-close.
			if (type == WindowType.INITIAL_TYPE || type == WindowType.STANDARD_TYPE) {
				cmdClose = "msg-close";
			} else {
				cmdClose = "cmd-close";
			}
			code.append(formatter.formatLine("       if event-type = " + cmdClose));
			code.append(formatter.formatLine("          perform " +
					getScreenExitParName(window.getName())));
			code.append(formatter.formatLine("       end-if"));
			// On resize, the window's size and lines are read into the background image variables
			// and the image is displayed again, so it keeps filling the window.
			String backgroundImageName = getBackgroundImageHandleName(window);
			String winHandle = window.getWindowHandle();
			if (backgroundImageName != null && winHandle != null 
					&& winHandle.length() > 0) {
				code.append(formatter.formatLine("       if event-type = ntf-resized"));
				code.append(formatter.formatLine("          inquire " + winHandle + 
						" size in " + getScreenBackgroundImageSizeVarName(window.getName())));
				code.append(formatter.formatLine("          inquire " + winHandle + 
						" lines in " + getScreenBackgroundImageLinesVarName(window.getName())));
				code.append(formatter.formatLine("          display " + 
						getScreenBackgroundImageName(window.getName())));
				code.append(formatter.formatLine("       end-if"));
			}
		}
		int size = tabs.size();
		AbstractTabbedPane tp;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				tp = tabs.get(i);
				if (!tp.isAllowContainer()) {
					code.append(formatter.formatLine("       if event-type = cmd-tabchanged"));
					code.append(formatter.formatLine("          and event-control-id = " + tp.getId()));
					code.append(formatter.formatLine("          perform " + getTabchangedParName(tp.getName())));
					code.append(formatter.formatLine("       end-if"));
				}
			}
		}
		// Link-to branches here use exception values of toolbar components, window components and
		// menus.
		if (!generateForScreenTest) {
			HashSet<String> keysInUse = null;
			if (screenProgram.getProgramNamingConvention() == 1)
				keysInUse = new HashSet<String>();
			// Handles Link To from Components and Toolbars placed on the program.
			for (int i = 0; i < toolbars.length; i++) {
				// Link To from Toolbar level
				getComponentsLinkToCode(toolbars[i].getToolbarComponents(), code, true, keysInUse);
			}
			// Link To from components level
			getComponentsLinkToCode(window.getComponents(), code, true, keysInUse);
			getMenusLinkToCode(window.getMenus(), code, keysInUse);
		}
		// End Evaluate 
		code.append(formatter.formatLine("    end-evaluate."));
		// Generate Link To from Window
		if (!generateForScreenTest && window.getLinkTo() != null && window.getLinkTo().length() > 0)
			code.append(formatter.formatLine("    perform " + window.getLinkTo() + "."));
		// A negative value leaves accept-control untouched.
		int acceptControl = screenProgram.getAcceptControl();
		if (acceptControl >= 0) 
			code.append(formatter.formatLine("    move " + acceptControl + " to accept-control."));
	}

	/**
	 * Generate Screen Exit Code
	 */
	private void getScreenExitCode(AbstractBeanWindow window, StringBuilder code) {
		code.append(formatter.formatLine(getScreenExitParName(window.getName()) + "."));
		if (window.getWindowType().getValue() == WindowType.NOTIFICATION_TYPE)
			return;

		// A screen test ends the run directly.
		if (generateForScreenTest) {
			code.append(formatter.formatLine("    stop run."));
		} else if (promptWhenProgramExits) {
			code.append(formatter.formatLine("    move 101 to is-msg-id"));
			code.append(formatter.formatLine("    perform is-show-msg"));
			code.append(formatter.formatLine("    if is-return-value = 1"));
			StringBuilder sb = new StringBuilder("    ");
			sb.append("  set ");
			if (exitPushedVar != null) {
				sb.append(exitPushedVar);
				sb.append(" to true");
			} else {
				sb.append(keyStatusVar);
				sb.append(" to 27");
			}
			code.append(formatter.formatLine(sb.toString()));
			code.append(formatter.formatLine("    else"));
			code.append(formatter.formatLine("       initialize " + keyStatusVar));
			code.append(formatter.formatLine("    end-if."));
		} else {
			StringBuilder sb = new StringBuilder("    ");
			sb.append("set ");
			if (exitPushedVar != null) {
				sb.append(exitPushedVar);
				sb.append(" to true");
			} else {
				sb.append(keyStatusVar);
				sb.append(" to 27");
			}
			sb.append(".");
			code.append(formatter.formatLine(sb.toString()));
		}
	}
	
	/**
	 * The exception value as written in the screen section: a variable name, its 88-level value,
	 * or a positive number.
	 */
	public static String getExceptionValue(ExceptionTerminationValueProvider tv, ScreenProgram program) {
		return getValue(program, tv.getExceptionValueVariable(), tv.getExceptionValue());
	}
	
	/**
	 * Same for the termination value.
	 */
	public static String getTerminationValue(ExceptionTerminationValueProvider tv, ScreenProgram program) {
		return getValue(program, tv.getTerminationValueVariable(), tv.getTerminationValue());
	}
	
	/**
	 * return the exception-value or the termination-value of the object
	 */
	private String getLinkToValue(ExceptionTerminationValueProvider tv, boolean isAcceptLevel) {
		String value = null; 
		if (isAcceptLevel) {
			value = getExceptionValue(tv, screenProgram);
		} else {
			if ((tv.getExceptionValueVariable() == null || tv.getExceptionValueVariable().length() == 0)
					&& tv.getExceptionValue() == 0) {
				value = getTerminationValue(tv, screenProgram);
			}
		}
		return value;
	}
	
	/**
	 * A variable wins over the number. When the variable is an 88-level condition, its value is
	 * used instead, so "f-key" with value 3 gives "3". A number is used only when positive;
	 * otherwise null, and no clause or branch is written.
	 */
	private static String getValue(ScreenProgram screenProgram, String variable, int value) {
		String ret = null;
		if (variable != null && variable.length() > 0) {
			ret = variable;
			VariableType vt = screenProgram.getProgramVariable(ret);
			if (vt != null && vt.getLevelAsInt() == 88) {
				ret = vt.getValue();
			}
		} else if (value > 0) {
			ret = Integer.toString(value);
		}
		return ret;
	}

	/**
	 * Writes "when <key-status> = <value>" followed by the link-to perform for every component
	 * with a link-to paragraph, descending into pages, panels and containers.
	 */
	private void getComponentsLinkToCode(AbstractBeanControl[] comps,
			StringBuilder code, boolean isAcceptLevel, Set<String> keysInUse) 
	{
		Object obj = null;
		ExceptionTerminationValueProvider exTrVa;
		String value;
		String linkTo;
		AbstractBeanControl comp;
		for (int i = 0; i < comps.length; i++) {
			comp = comps[i];
			if (comp instanceof ExceptionTerminationValueProvider) {
				// Generate link To Code
				exTrVa = (ExceptionTerminationValueProvider) comp;
				linkTo = exTrVa.getLinkTo();
				if (linkTo != null && linkTo.length() > 0) {
					value = getLinkToValue(exTrVa, isAcceptLevel);
					// When keysInUse is given, a value already used by an earlier component gets
					// no second branch. Example: two buttons with value 5 yield one branch.
					if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
						code.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
						code.append(formatter.formatLine("       perform " + linkTo));
						if (keysInUse != null)
							keysInUse.add(value);
					}
				}
			}
			if (comp instanceof AbstractTabbedPane) {
				TabPage[] tabPages = ((AbstractTabbedPane) comp).getPages();
				for (int k = 0; k < tabPages.length; k++) {
					getComponentsLinkToCode(tabPages[k].getComponents(), code, isAcceptLevel, keysInUse);
				}
			} else if (comp instanceof AbstractSplitPane) {
				SplitPaneComponent[] panels = ((AbstractSplitPane) comp).getPanels();
				for (int k = 0; k < panels.length; k++) {
					getComponentsLinkToCode(panels[k].getComponents(), code, isAcceptLevel, keysInUse);
				}
			} else if (comp instanceof ComponentsContainer) {
				ComponentsContainer container = (ComponentsContainer) comp;
				getComponentsLinkToCode(container.getComponents(), code, isAcceptLevel,
						keysInUse);
			}
		}
	}

	/**
	 * generate the link to code for the menu elements
	 */
	private void getMenusLinkToCode(MenuItemSetting[] mbs, StringBuilder code,
			Set<String> keysInUse) 
	{
		String value;
		String linkTo;
		for (int i = 0; i < mbs.length; i++) {
			// Generate Link To code
			linkTo = mbs[i].getLinkTo();
			if (linkTo != null && linkTo.length() > 0) {
				value = getValue(screenProgram, mbs[i].getExceptionValueVariable(),
						mbs[i].getExceptionValue());
				if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
					code.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
					code.append(formatter.formatLine("       perform " + linkTo));
					if (keysInUse != null)
						keysInUse.add(value);
				}
			}
			if (mbs[i].getChildCount() > 0) {
				MenuItemSetting[] children = mbs[i].getSubItems();
				getMenusLinkToCode(children, code, keysInUse);
			}
		}
	}

	/**
	 * Generate the link to code for Menu and Popup Menu Elements
	 */
	private void getMenusLinkToCode(Menu[] menus, StringBuilder code,
			Set<String> keysInUse) 
	{
		String value;
		String linkTo;
		String linkTo2;
		for (int i = 0; i < menus.length; i++) {
			// Only system-tray menus carry their own two link-to pairs; the items of every menu
			// are walked below.
			if (menus[i].getMenuStyle().getValue() == MenuStyle.SYSTEM_TRAY) {
				// get linkTo code
				linkTo = menus[i].getLinkTo();
				if (linkTo != null && linkTo.length() > 0) {
					value = getValue(screenProgram, menus[i].getExceptionValueVariable(), 
							menus[i].getExceptionValue());
					if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
						code.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
						code.append(formatter.formatLine("       perform " + linkTo));
						if (keysInUse != null)
							keysInUse.add(value);
					}
				}
				// get LinkTo 2 code
				linkTo2 = menus[i].getLinkTo2();
				if (linkTo2 != null && linkTo2.length() > 0) {
					value = getValue(screenProgram, menus[i].getExceptionValue2Variable(), 
							menus[i].getExceptionValue2());
					if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
						code.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
						code.append(formatter.formatLine("       perform " + linkTo2));
						if (keysInUse != null)
							keysInUse.add(value);
					}
				}
			}
			// get sub menus 
			if (menus[i].getItemSettings().getSettingCount() > 0) {
				MenuItemSetting[] menuSettings = menus[i].getItemSettings().getItems();
				getMenusLinkToCode(menuSettings, code, keysInUse);
			}
		}
	}

	/**
	 * Generate Screen Section code from An array of Components
	 */
	private void getComponentsScreenCode(AbstractBeanControl[] comps,
			Menu[] menus, StringBuilder code, int pad,
			Vector<AbstractTabbedPane> tabs) 
	{
		String pd = VelteraBeanConstants.getSpaces(pad);
		int level = 0;
		String value;
		StringBuilder sb;
		boolean group;
		ExceptionTerminationValueProvider tv;
		AbstractBeanControl comp;
		ColumnSettingsProvider columnSettingsProvider;
		String popUp = null;
		for (int i = 0; i < comps.length; i++) {
			comp = comps[i];
			level = comp.getLevel();
			group = (comp instanceof GroupBeanControl);
			sb = new StringBuilder(pd);
			// Levels below 10 get a leading zero, so level 5 becomes "05".
			if (level < 10) {
				sb.append("0");
			}
			sb.append(level);
			sb.append(" " + comp.getName());
			if (!group) {
				// Some control types are written with the type name of another one
				switch(comp.getType()) {
				case VelteraBeanConstants.SWING_ACCORDION:
					sb.append(" " + VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_TAB));
					break;
				case VelteraBeanConstants.SWING_LIST_BOX_CHECKED:
					sb.append(" " + VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_LIST_BOX));
					break;
				case VelteraBeanConstants.SWING_TREE_TABLE:
					sb.append(" " + VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_TREE_VIEW));
					break;
				default:
					sb.append(" " + VelteraBeanConstants.getTypeName(comp.getType()));
					break;
				}
			}
			
			code.append(formatter.formatLine(sb.toString()));
			// Write Pop-up menu
			popUp = null;
			if (comp instanceof AbstractInputField) {
				popUp = ((AbstractInputField) comp).getPopUpMenu();
			} else if (comp instanceof AbstractBitmap) {
				popUp = ((AbstractBitmap) comp).getPopUpMenu();
			} else if (comp instanceof AbstractScrollPane) {
				popUp = ((AbstractScrollPane) comp).getPopUpMenu();
			}
			if (popUp != null && popUp.length() > 0) {
				popUp = findMenuHandle(menus, popUp);
				if (popUp != null)
					code.append(formatter.formatLine(pd + "   pop-up menu " + popUp));
			}
			// Exception and termination values are left out in screen test.
			if (!generateForScreenTest) {
				if (comp instanceof ExceptionTerminationValueProvider) {
					tv = (ExceptionTerminationValueProvider) comp;
					// Exception Value
					value = getExceptionValue(tv, screenProgram);
					if (value != null && value.length() > 0) {
						code.append(formatter.formatLine(pd + "   exception-value " + value));
					}
					// Termination value
					value = getTerminationValue(tv, screenProgram);
					if (value != null && value.length() > 0) {
						code.append(formatter.formatLine(pd + "   termination-value " + value));
					}
				}
			}
			if (comp instanceof ColumnSettingsProvider) {
				columnSettingsProvider = (ColumnSettingsProvider) comp;
				code.append(columnSettingsProvider.getScreenSectionCode(formatter, pad + 3, decPointComma,
						addQuotesToString, generateForScreenTest, screenProgram.isImported(), screenProgram.getGenerateColumnSettingsInScreenSection()));
			} else {
				code.append(comp.getScreenSectionCode(formatter, pad + 3, decPointComma,
						addQuotesToString, generateForScreenTest, screenProgram.isImported()));
			}
			
			// Each page is recorded in the tab vector for the tab-changed code. Tab-group panes
			// switch pages with tab-group-value and the 1-based page position; the others show a
			// page through its visible variable.
			if (comp instanceof AbstractTabbedPane) {
				AbstractTabbedPane tabbedPane = (AbstractTabbedPane) comp;
				tabs.add(tabbedPane);
				TabPage[] tabPages = tabbedPane.getPages();

				java.util.Arrays.sort(tabPages, tabOrderComparator);
				for (int k = 0; k < tabPages.length; k++) {
					sb = new StringBuilder(pd);
					if (level < 10) {
						sb.append("0");
					}
					sb.append(level);
					sb.append(" ");
					sb.append(tabPages[k].getName());
					if (tabbedPane.isAllowContainer()) {
						sb.append(" tab-group ");
						sb.append(tabbedPane.getName());
						sb.append(" tab-group-value ");
						sb.append(k + 1);
					} else {
						sb.append(" visible ");
						sb.append(tabPages[k].getVisibleVariable());
					}
					sb.append(".");
					code.append(formatter.formatLine(sb.toString()));
					getComponentsScreenCode(tabPages[k].getComponents(), menus,
							code, pad + 3, tabs);
				}
			} else if (comp instanceof AbstractScrollPane) {
				AbstractScrollPane scrollPane = (AbstractScrollPane) comp;
				sb = new StringBuilder(pd);
				if (level < 10) {
					sb.append("0");
				}
				sb.append(level);
				sb.append(" ");
				sb.append(scrollPane.getPageName());
				sb.append(" scroll-group ");
				sb.append(scrollPane.getName());
				sb.append(".");
				code.append(formatter.formatLine(sb.toString()));
				getComponentsScreenCode(scrollPane.getComponents(), menus,
						code, pad + 3, tabs);
			} else if (comp instanceof AbstractSplitPane) {
				AbstractSplitPane splitPane = (AbstractSplitPane) comp;
				SplitPaneComponent[] panels = splitPane.getPanels();
				int k = 1;
				for (SplitPaneComponent panel : panels) {
					sb = new StringBuilder(pd);
					if (level < 10) {
						sb.append("0");
					}
					sb.append(level);
					sb.append(" ");
					sb.append(panel.getName());
					sb.append(" split-group ");
					sb.append(splitPane.getName());
					sb.append(" split-group-area ");
					sb.append(k++);
					sb.append(".");
					code.append(formatter.formatLine(sb.toString()));
					getComponentsScreenCode(panel.getComponents(), menus, code,
							pad + 3, tabs);
				}
			} else if (comp instanceof ComponentsContainer) {
				ComponentsContainer containerComp = (ComponentsContainer) comp;
				getComponentsScreenCode(containerComp.getComponents(), menus, code, group ? pad + 3 : pad, tabs);
			}
		}
	}
	
	/**
	 * A file name starting with the separator is replaced by its canonical path. With a replacing
	 * phrase, each phrase line is written indented under "copy ... replacing" and closed by a
	 * period line; for example, two phrase lines give four output lines.
	 */
	private static void getCopyStatement(String filename, String replacingPhrase,
			CobolFormatter formatter, StringBuilder sb) {
		if (filename.indexOf(File.separatorChar) == 0) {
			// The filename starts with a separator
			try {
				filename = new File(filename).getCanonicalPath();
			} catch (IOException e) {
			}
		}
		if (replacingPhrase != null) {
			sb.append(formatter.formatLine("copy \""+filename+"\" replacing"));
			BufferedReader reader = null;
			String line;
			try {
				reader = new BufferedReader(new StringReader(replacingPhrase));
				for (line = reader.readLine(); line != null; line = reader.readLine()) {
					sb.append(formatter.formatLine("      " + line));
				}
				reader.close();
			}
			catch(IOException e) {
			}
			sb.append(formatter.formatLine("      ."));
		} else {
			sb.append(formatter.formatLine("copy \""+filename+"\"."));
		}
	}
		
	/**
	 * Linked entries become copy statements. FD and SELECT bodies are parsed and regenerated
	 * through the file designer; a parse failure is printed and that entry is skipped. Declarative
	 * entries are copied verbatim.
	 */
	private void getFileEntriesCode(FileEntry[] entries, StringBuilder code, FileEntry.Type type) {
		for (FileEntry entry : entries) {
			if (entry.isLinked()) {
				getCopyStatement(entry.getFilename(), entry.getReplacingPhrase(), formatter, code);
			} else if (type == FileEntry.Type.FD || type == FileEntry.Type.SELECT) {
				FileDescriptor fileDescriptor = null;
				VariableTypeList variableTypeList = null;
				String purpose;
				try {
					if (type == FileEntry.Type.FD) {
						Fd fd = PluginUtilities.analyzeFD(entry.getBody());
						fileDescriptor = fd.getFileDescriptor();
						variableTypeList = fd.getVariableTypeList();
						purpose = fd.getName();
					} else {
						Select sl = PluginUtilities.analyzeSelect(entry.getBody());
						fileDescriptor = sl.getFileDescriptor();
						purpose = sl.getFdName(); 
					}
					com.veltera.filedesigner.CodeGenerator cg = 
						new com.veltera.filedesigner.CodeGenerator(
								purpose, 
								screenProgram.getProject(), 
								fileDescriptor, 
								variableTypeList, 
								ansiFormat, 
								formatter.getGenerationMode());
					if (type == FileEntry.Type.FD) {
						cg.generateFD(code);
					} else {
						cg.generateSL(code);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				code.append(entry.getBody());
				code.append(eol);
			}
		}
	}

	/**
	 * Declares the crt-status variable and its 88 levels and records the names for the exit and
	 * event conditions. A screen test uses a fixed declaration. Otherwise the declaration is
	 * written commented out when key-status generation is off, when a tagged area defines it, or
	 * when a variable with that name exists.
	 */
	private void writeKeyStatusCode(StringBuilder dataDivBuf) {
		if (generateForScreenTest) {
			// Screen Test always uses a fixed key-status declaration
			dataDivBuf.append(formatter
					.formatLine("77 key-status is special-names crt status pic 9(4) value 0."));
			dataDivBuf.append(formatter.formatLine("   88 exit-pushed value 27 13."));
			dataDivBuf.append(formatter.formatLine("   88 event-occurred value 96."));
			dataDivBuf.append(formatter.formatLine("   88 screen-no-input-field value 97."));
			dataDivBuf.append(formatter.formatLine("   88 screen-time-out value 99."));
			return;
		}
		VariableType keyStatusType = resourceRegistry.getKeyStatus();
		if (keyStatusType == null) {
			screenProgram.loadKeyStatusVar();
			keyStatusType = resourceRegistry.getKeyStatus();
		}
		eventOccurredVar = null;
		exitPushedVar = null;
		keyStatusVar = null;
		String kstatName = keyStatusType.getName();

		String exitPushedTmp = null;
		String eventOccurredTmp = null;

		StringBuilder buf = new StringBuilder();
		boolean formatted = generateKeyStatus
				&& (screenProgram.getTaggedAreaKeyStatus() == null)
				&& canGenerate(keyStatusType.getName());
		if (!formatted) {
			if (ansiFormat)
				dataDivBuf.append("      * ");
			else
				dataDivBuf.append("*> ");
		}
		buf.append("77 ");
		buf.append(kstatName);
		buf.append(" is special-names crt status pic ");
		buf.append(keyStatusType.getPicture());

		VariableUsage usage = keyStatusType.getUsage();
		if (usage.getValue() > 0) {
			buf.append(" ");
			buf.append(usage);
		}
		buf.append(" value 0.");
		if (formatted)
			dataDivBuf.append(formatter.formatLine(buf.toString()));
		else {
			dataDivBuf.append(buf);
			dataDivBuf.append(eol);
		}
		VariableType condTypes[] = keyStatusType.getConditions();
		for (int i = 0; i < condTypes.length; i++) {
			buf = new StringBuilder();
			if (!formatted) {
				if (ansiFormat)
					buf.append("      * ");
				else
					buf.append("*> ");
			}
			buf.append("   88 ");
			buf.append(condTypes[i].getName());
			buf.append(" value ");
			String value = condTypes[i].getValue();
			if (value != null) {
				// Condition values are split on commas and spaces. The first condition containing
				// 27 becomes the exit name and the first containing 96 the event name. For
				// example, "exit-pushed value 27, 13" gives the exit name "exit-pushed".
				StringTokenizer st = new StringTokenizer(value, ", ");
				while (st.hasMoreTokens()) {
					try {
						int keyCode = Integer.parseInt(st.nextToken().trim());
						if (keyCode == 27 && exitPushedTmp == null) {
							exitPushedTmp = condTypes[i].getName();
						} else if (keyCode == 96 && eventOccurredTmp == null) {
							eventOccurredTmp = condTypes[i].getName();
						}
					} catch (NumberFormatException ex) {
						// do nothing
					}
				}
				buf.append(value);
			} else {
				buf.append("0");
			}
			buf.append(".");
			if (formatted)
				dataDivBuf.append(formatter.formatLine(buf.toString()));
			else {
				dataDivBuf.append(buf);
				dataDivBuf.append(eol);
			}
		}

		// When key-status generation is off and the program has its own crt-status variable, that
		// variable and its conditions are used instead of the generated one.
		VariableType userCrtStatus;
		if (generateKeyStatus
				|| (userCrtStatus = screenProgram.getCrtStatusVariable()) == null) {
			keyStatusVar = kstatName;
			exitPushedVar = exitPushedTmp;
			eventOccurredVar = eventOccurredTmp;
		} else {
			keyStatusVar = userCrtStatus.getName();
			VariableType userCondTypes[] = userCrtStatus.getConditions();
			for (int i = 0; i < userCondTypes.length
					&& (exitPushedVar == null || eventOccurredVar == null); i++) {
				String value = userCondTypes[i].getValue();
				if (value != null) {
					StringTokenizer st = new StringTokenizer(value, ", ");
					while (st.hasMoreTokens()) {
						try {
							int keyCode = Integer.parseInt(st.nextToken().trim());
							if (keyCode == 27 && exitPushedVar == null) {
								exitPushedVar = userCondTypes[i].getName();
							} else if (keyCode == 96 && eventOccurredVar == null) {
								eventOccurredVar = userCondTypes[i].getName();
							}
						} catch (NumberFormatException ex) {
							// do nothing
						}
					}
				}
			}
		}

		// Setting 1 forces the "exit-pushed" name; setting 2 clears it, so exit tests compare the
		// key status to 27.
		switch (screenProgram.getGenerateExitCondition()) {
		case 1:
			exitPushedVar = "exit-pushed";
			break;
		case 2:
			exitPushedVar = null;
			break;
		}
	}

	/**
	 * Writes the data division buffers. Outside screen test it adds helper variables, file status
	 * and class variables, the program variables sorted into their sections, and the user's
	 * definitions. Background image variables and report storage follow.
	 */
	private void getDataDivisionCode(VariableType[] varTypes,
			PropertyDescriptorRegistry.ScreenTestVar[] screenTestVars, ScreenFD_SL[] slFds,
			StringBuilder dataDivBuf, StringBuilder localStorageSectionCode,
			StringBuilder threadLocalStorageSectionCode, StringBuilder linkageSectionCode,
			Set<String> allVarNamesToExclude) {
		String[] arr = new String[] { "", null };
		writeKeyStatusCode(dataDivBuf);
		if (generateForScreenTest) {
			StringBuilder tpl;
			if (hasDockables || hasMDIChildren) {
				dataDivBuf.append(formatter
						.formatLine("77 curr-window-handle handle of window."));
			}
			for (int i = 0; i < screenTestVars.length; i++) {
				tpl = new StringBuilder();
				tpl.append("77 ");
				tpl.append(screenTestVars[i].varname);
				tpl.append(" ");
				if (screenTestVars[i].visibleVar)
					tpl.append("pic 9");
				else
					tpl.append(new VariableUsage(screenTestVars[i].handleUsage));
				tpl.append(".");
				dataDivBuf.append(formatter.formatLine(tpl.toString()));
			}
		} else {
			StringBuilder tpl;
			// quit-mode-flag is read by every msg-close paragraph.
			String varname = "quit-mode-flag";
			if (canGenerate(varname)) {
				tpl = new StringBuilder();
				tpl.append("77 ");
				tpl.append(varname);
				tpl.append(" pic s9(5) comp-4 value 0.");
				dataDivBuf.append(formatter.formatLine(tpl.toString()));
			}
			// A configured exit variable that is not declared is registered as a default 77 item
			// with picture s9(10), so the exit statements compile.
			String exitVarName = screenProgram.getExitVariable();
			VariableType exitVar;
			if (exitVarName.length() > 0
					&& (exitVar = screenProgram.findVariable(exitVarName)) == null) {
				exitVar = VariableType.getDefault77Variable(exitVarName, "s9(10)");
				resourceRegistry.registerVariable(exitVar, screenProgram, "goback variable");
			}
			if (hasDockables || hasMDIChildren) {
				varname = "curr-window-handle";
				if (canGenerate(varname)) {
					tpl = new StringBuilder();
					tpl.append("77 ");
					tpl.append(varname);
					tpl.append(" handle of window.");
					dataDivBuf.append(formatter.formatLine(tpl.toString()));
				}
			}

			Map allFdNames = new HashMap();
			for (int i = 0; i < slFds.length; i++) {
				// indentation of the 88 level, null when no condition is written
				String statusIndent = null;
				// Example: status "cust-st" on file "cust" gives "77 cust-st pic x(2)." and "88
				// valid-cust value is "00" thru "09".".
				varname = getFileStatusName(slFds[i]);
				if (varname != null) {
					if (canGenerate(varname) && allFdNames.get(varname) == null) {
						allFdNames.put(varname, varname);

						tpl = new StringBuilder();
						tpl.append("77 ");
						tpl.append(varname);
						tpl.append(" pic x(2).");
						dataDivBuf.append(formatter.formatLine(tpl.toString()));

						statusIndent = "   ";
					}
				} else {
					dataDivBuf.append(formatter.formatLine("01."));
					dataDivBuf.append(formatter.formatLine("   03 pic x(2)."));
					statusIndent = "      ";
				}
				if (statusIndent != null) {
					tpl = new StringBuilder(statusIndent);
					tpl.append("88 valid-");
					tpl.append(slFds[i].getFdName());
					tpl.append(" value is \"00\" thru \"09\".");
					dataDivBuf.append(formatter.formatLine(tpl.toString()));
				}
				varname = slFds[i].getFileDescriptor().getClassVariable();
				if (varname != null && varname.length() > 0) {
					if (canGenerate(varname) && allFdNames.get(varname) == null) {
						allFdNames.put(varname, varname);
						tpl = new StringBuilder();
						tpl.append("77 ");
						tpl.append(varname);
						tpl.append(" pic x(50)");
						String className = slFds[i].getFileDescriptor().getClassName();
						if (className != null && className.length() > 0) {
							tpl.append(" value \"");
							tpl.append(className);
							tpl.append("\"");
						}
						tpl.append(".");
						dataDivBuf.append(formatter.formatLine(tpl.toString()));
					}
				}
			}

			// Each variable goes to the linkage, local, thread-local or working-storage buffer
			// according to its section flags.
			for (int i = 0; i < varTypes.length; i++) {
				StringBuilder varDeclBuf = dataDivBuf;
				if (varTypes[i].isInLinkage())
					varDeclBuf = linkageSectionCode;
				else if (varTypes[i].isInLocal())
					varDeclBuf = localStorageSectionCode;
				else if (varTypes[i].isInThreadLocal())
					varDeclBuf = threadLocalStorageSectionCode;
				getVarDeclCode(varTypes[i], varDeclBuf, "", arr, allVarNamesToExclude);
			}

			if (screenProgram.getWorkingStorageDefinitions().getBody().length() > 0) {
				if (generateForChecking) {
					dataDivBuf.append("      *> ##### WORKING-STORAGE START #####");
					dataDivBuf.append(eol);
				} else
					writeComment(dataDivBuf, "start working-storage editor code");
				dataDivBuf.append(screenProgram.getWorkingStorageDefinitions().getBody()
						+ eol);
				if (generateForChecking) {
					dataDivBuf.append("      *> ##### WORKING-STORAGE END #####");
					dataDivBuf.append(eol);
				} else
					writeComment(dataDivBuf, "end working-storage editor code");
			}

			if (screenProgram.getLocalStorageDefinitions().getBody().length() > 0) {
				if (generateForChecking) {
					localStorageSectionCode
							.append("      *> ##### LOCAL-STORAGE START #####");
					localStorageSectionCode.append(eol);
				} else
					writeComment(localStorageSectionCode, "start local-storage editor code");
				localStorageSectionCode.append(screenProgram.getLocalStorageDefinitions()
						.getBody() + eol);
				if (generateForChecking) {
					localStorageSectionCode.append("      *> ##### LOCAL-STORAGE END #####");
					localStorageSectionCode.append(eol);
				} else
					writeComment(localStorageSectionCode, "end local-storage editor code");
			}
			if (screenProgram.getThreadLocalStorageDefinitions().getBody().length() > 0) {
				if (generateForChecking) {
					threadLocalStorageSectionCode
							.append("      *> ##### THREAD-LOCAL-STORAGE START #####");
					threadLocalStorageSectionCode.append(eol);
				} else
					writeComment(threadLocalStorageSectionCode,
							"start thread-local-storage editor code");
				threadLocalStorageSectionCode.append(screenProgram
						.getThreadLocalStorageDefinitions().getBody() + eol);
				if (generateForChecking) {
					threadLocalStorageSectionCode
							.append("      *> ##### THREAD-LOCAL-STORAGE END #####");
					threadLocalStorageSectionCode.append(eol);
				} else
					writeComment(threadLocalStorageSectionCode,
							"end thread-local-storage editor code");
			}
			if (screenProgram.getLinkageDefinitions().getBody().length() > 0) {
				if (generateForChecking) {
					linkageSectionCode.append("      *> ##### LINKAGE START #####");
					linkageSectionCode.append(eol);
				} else
					writeComment(linkageSectionCode, "start linkage editor code");
				linkageSectionCode.append(screenProgram.getLinkageDefinitions().getBody()
						+ eol);
				if (generateForChecking) {
					linkageSectionCode.append("      *> ##### LINKAGE END #####");
					linkageSectionCode.append(eol);
				} else
					writeComment(linkageSectionCode, "end linkage editor code");
			}
		}

		// Windows with a handle-based background image get size and lines variables, starting from
		// the window's size, which the resize code updates.
		for (AbstractBeanWindow screenSection : screenSections) {
			String imgHandleName = getBackgroundImageHandleName(screenSection);
			if (imgHandleName != null) {
				dataDivBuf.append(formatter.formatLine("77 "
						+ getScreenBackgroundImageLinesVarName(screenSection.getName())
						+ " pic 999V999 comp-4 value "
						+ VelteraBeanConstants.floatToString(screenSection.getLines(),
								decPointComma, true) + "."));
				dataDivBuf.append(formatter.formatLine("77 "
						+ getScreenBackgroundImageSizeVarName(screenSection.getName())
						+ " pic 999V999 comp-4 value "
						+ VelteraBeanConstants.floatToString(screenSection.getSize(),
								decPointComma, true) + "."));
			}
		}
		if (!generateForScreenTest && reports.length > 0) {
			reportCodeGen.generateWorkingStorageCode(dataDivBuf);
		}
	}

	private String getBackgroundImageHandleName(AbstractBeanWindow w) {
		if (w.getBackgroundImage() != null
				&& w.getBackgroundBitmapCodeGeneration().getValue() == BackgroundBitmapCodeGeneration.USING_BITMAP_CONTROL
				&& w.getBackgroundImage().getHandleName() != null
				&& w.getBackgroundImage().getHandleName().length() > 0) {
			return w.getBackgroundImage().getHandleName();
		}
		return null;
	}

	/**
	 * Get variable declaration.
	 */
	public static String getVarDeclCode(VariableType vartype, boolean withCrConv,
			String prefixLine, String[] copyFileUsed, CobolFormatter formatter) {
		return getVarDeclCode(vartype, null, withCrConv, prefixLine, copyFileUsed, null,
				formatter);
	}

	/**
	 * Get variable declaration.
	 * 
	 * @param vartype
	 *            the variable
	 * @param toAppend
	 *            text appended after the value clauses
	 * @param withCrConv
	 *            write numeric values with a comma as decimal point
	 * @param prefixLine
	 *            prefix to append to the line
	 * @param copyUsed
	 *            a string array of 2 elements, indicating the copy entry already used and the related
	 *            replacing phrase
	 * @param allVarsToExclude
	 *            set where the lower-case names of the copy entry and copy file are added
	 * @param formatter
	 *            formatter of the generated lines
	 */
	public static String getVarDeclCode(VariableType vartype, String toAppend,
			boolean withCrConv, String prefixLine, String[] copyUsed,
			Set<String> allVarsToExclude, CobolFormatter formatter) {
		StringBuilder buf = new StringBuilder();
		StringBuilder declLine = null;
		String newCopyEntry = null;
		String copyReplacing = null;
		// A non-null copyUsed enables copy grouping. A variable without a copy entry resets the
		// tracker, so a later variable from the same copy writes its copy statement again.
		if (copyUsed != null) {
			newCopyEntry = vartype.getCopyEntry();
			if (newCopyEntry != null && newCopyEntry.length() != 0) {
				copyReplacing = vartype.getCopyFileReplacingPhrase();
			} else {
				copyUsed[0] = "";
				copyUsed[1] = null;
			}
		}
		if (newCopyEntry != null && newCopyEntry.length() > 0) {
			// It is a copy
			if (allVarsToExclude != null) {
				// Lower-cased file names of the copy entry and the copy file are recorded, so the
				// system copy checks can tell whether a variable copy already provides them.
				allVarsToExclude.add(new File(newCopyEntry).getName().toLowerCase());
				allVarsToExclude.add(new File(vartype.getCopyFile()).getName().toLowerCase());
			}
			if (!(copyUsed[0].equals(newCopyEntry) && PluginUtilities
					.equals(copyUsed[1], copyReplacing))) {
				// Different copy than last: write the copy statement
				getCopyStatement(newCopyEntry, copyReplacing, formatter, buf);
				copyUsed[0] = newCopyEntry;
				copyUsed[1] = copyReplacing;
			}
		} else {
			// The key-status type is written by writeKeyStatusCode and is skipped here.
			if (vartype.getNType() != VariableType.KEY_STATUS_TYPE) {
				if (vartype.getComment() != null && vartype.getComment().length() > 0) {
					BufferedReader comBr = null;
					try {
						comBr = new BufferedReader(new StringReader(vartype.getComment()));
						String line = comBr.readLine();
						while (line != null) {
							buf.append(formatter.formatComment(line));
							line = comBr.readLine();
						}
					} catch (IOException ex) {
					} finally {
						try {
							if (comBr != null)
								comBr.close();
						} catch (IOException ex2) {
						}
					}
				}
				declLine = new StringBuilder();
				declLine.append(prefixLine);
				declLine.append(vartype.getLevel());
				declLine.append(" ");
				declLine.append(vartype.getName());
				String redefines = vartype.getRedefines();
				if (redefines != null && redefines.length() > 0) {
					declLine.append(" redefines ");
					declLine.append(redefines);
				}
				String renamesFrom = vartype.getRenames();
				if (renamesFrom != null && renamesFrom.length() > 0) {
					declLine.append(" renames ");
					declLine.append(renamesFrom);
					String renamesTo = vartype.getRenamesThru();
					if (renamesTo != null && renamesTo.length() > 0) {
						declLine.append(" thru ");
						declLine.append(renamesTo);
					}
				}
				if (vartype.isExternal()) {
					declLine.append(" external");
				}
				// The thread-local clause is added only for items declared outside the linkage,
				// local and thread-local sections.
				if (vartype.isThreadLocal() && !vartype.isInLinkage()
						&& !vartype.isInLocal() && !vartype.isInThreadLocal()) {
					declLine.append(" thread-local");
				}
				OccursClause occurs = vartype.getOccurs();
				if (occurs.isOccurs()) {
					declLine.append(" occurs ");
					if (occurs.isDynamic()) {
						declLine.append("dynamic");
						if (occurs.getCapacity() != null
								&& occurs.getCapacity().length() > 0) {
							declLine.append(" capacity ");
							declLine.append(occurs.getCapacity());
						}
					} else {
						if (occurs.isFixed()) {
							declLine.append(occurs.getTimes());
						} else {
							// A variable-size table never has a minimum below 1 or a maximum below
							// the minimum. Example: min 0 and max 0 give "occurs 1 to 1 depending
							// on n".
							int min = occurs.getMin();
							if (min < 1)
								min = 1;
							int max = occurs.getMax();
							if (max < min)
								max = min;
							declLine.append(min);
							declLine.append(" to ");
							declLine.append(max);
							declLine.append(" depending on ");
							declLine.append(occurs.getDepOn());
						}
						if (occurs.isKeys()) {
							OccursClause.KeyList keys = new OccursClause.KeyList();
							occurs.getKeyList(keys);
							if (!keys.isEmpty()) {
								for (int i = 0; i < keys.keys.length; i++) {
									if (keys.ascending[i])
										declLine.append(" ascending key is ");
									else
										declLine.append(" descending key is ");
									declLine.append(keys.keys[i]);
								}
							}
						}
						if (occurs.isIndexed()) {
							declLine.append(" indexed ");
							declLine.append(occurs.getIndexes());
						}
					}
				}

				String sameAs = vartype.getSameAs();
				String usageTypedef = vartype.getUsageTypedef();
				// A same-as or usage-typedef item gets that clause instead of picture, usage, sign
				// and value clauses.
				if ((sameAs != null && sameAs.length() != 0)
						|| (usageTypedef != null && usageTypedef.length() != 0)) {
					if (sameAs != null && sameAs.length() > 0) {
						declLine.append(" same as ");
						declLine.append(sameAs);
					} else {
						declLine.append(" usage ");
						declLine.append(usageTypedef);
					}
				} else {
					String identifiedBy = vartype.getIdentifiedBy();
					if (identifiedBy != null && identifiedBy.length() > 0) {
						declLine.append(" identified by ");
						declLine.append(identifiedBy);
					}
					if (vartype.getSpecialNames().getValue() != 0) {
						declLine.append(" is special-names ");
						declLine.append(vartype.getSpecialNames().toString().toLowerCase());
					}
					String pic = vartype.getPicture();
					if (pic != null && pic.length() > 0) {
						declLine.append(" pic ");
						declLine.append(pic);
					}
					if (vartype.isJustified()) {
						declLine.append(" justified right");
					}
					if (vartype.isBlankWhenZero()) {
						declLine.append(" blank when zero");
					}
					if (vartype.getUsage().getValue() > 0) {
						declLine.append(" " + vartype.getUsage());
						if (vartype.isObjectReference()
								&& vartype.getClassName() != null
								&& vartype.getClassName().length() > 0) {
							declLine.append(" ");
							declLine.append(vartype.getClassName());
						}
					}
					if (vartype.getGroupUsage().getValue() > 0) {
						declLine.append(" group-usage "
								+ vartype.getGroupUsage());
					}
					if (vartype.getSign().getValue() != 0) {
						declLine.append(" sign is ");
						declLine.append(vartype.getSign().toString().toLowerCase());
					}
					String value = vartype.getValue();
					if (value != null && value.length() > 0) {
						declLine.append(" value ");
						// Numeric, non-edited values switch "." to "," under comma decimal point,
						// so "1.5" becomes "1,5". Other values fully enclosed in matching quotes,
						// longer than two characters and not special strings or 88 levels, are
						// escaped as COBOL strings.
						if (vartype.isNumeric() && !vartype.isEdited() && withCrConv) {
							declLine.append(value.replace('.', ','));
						} else {
							int c;
							if (vartype.getLevelAsInt() != 88
									&& !PluginUtilities.isSpecialString(value)
									&& value.length() > 2
									&& ((c = value.charAt(0)) == value.charAt(value.length() - 1))
									&& (c == '\'' || c == '"')) {
								PluginUtilities.escapeCobolString(value, false, declLine);
							} else {
								declLine.append(value);
							}
						}
					} else if (vartype.getLevelAsInt() == 78
							|| vartype.getLevelAsInt() == 88) {
						declLine.append(" value \"\"");
					}
					String value2 = vartype.getValue2();
					if (value2 != null && value2.length() > 0) {
						declLine.append(" ");
						declLine.append(value2);
					}
					if (toAppend != null) {
						declLine.append(" " + toAppend);
					}
					if (vartype.getLevelAsInt() == 88) {
						String falseValue = vartype.getFalseValue();
						if (falseValue != null && falseValue.length() > 0) {
							declLine.append(" false ");
							declLine.append(falseValue);
						}
					}
				}
				if (vartype.isTypedef()) {
					declLine.append(" is typedef");
				}
				declLine.append(".");
				buf.append(formatter.formatLine(declLine.toString()));
			}
		}
		return buf.toString();
	}

	/**
	 * A helper variable is generated only if the user did not declare one with that name and, when
	 * program data items are excluded, the program does not define it.
	 */
	private boolean canGenerate(String varName) {
		return (resourceRegistry.getVariableTypeList().findVariable(varName) == null)
				&& !(excludeVarsInProgram && screenProgram.isProgramDataItem(varName));
	}

	
		
	/**
	 * Declares a variable and its children recursively. A top-level item is skipped when it is
	 * external, or when it is defined in the program while program items are excluded; fillers and
	 * children are always written. A font-handle variable bound to exactly one standard font gets
	 * the font's display name appended.
	 */
	private void getVarDeclCode(VariableType vt, StringBuilder sb, String indent, String[] usedPicNames, Set<String> copyResources) {
		String font=null;
		if (vt.isFiller() || vt.getParent()!=null 
			|| (!screenProgram.isExternalVariable(vt.getName()) && (!excludeVarsInProgram || !screenProgram.isProgramDataItem(vt.getQName())))) {
			if (vt.getUsage().getValue()==VariableUsage.HANDLE_OF_FONT) {
				Vector<ObjectPropertyCouple> couples = resourceRegistry.getVariableAssociations(vt);
				if (couples!=null && couples.size()==1) {
					ObjectPropertyCouple couple=couples.elementAt(0);
					Object value=PropertyDescriptorRegistry.getProperty(couple.object,couple.propName);
					if (value instanceof FontType && !((FontType)value).isNullFont() && ((FontType)value).isStandardFont()) {
						font=((FontType)value).getDisplayName();
					}
				}
			}
			sb.append(getVarDeclCode(vt, font, decPointComma, indent, usedPicNames, copyResources, formatter));
			SettingTreeItem[] children = vt.getChildren();
			for (SettingTreeItem stti:children) {
				// Children get three more spaces, except in ANSI format once the indent has
				// reached MAX_ANSI_INDENT.
				getVarDeclCode(((VariableType)stti), sb, ansiFormat && indent.length()>=MAX_ANSI_INDENT ? indent : indent+"   ", usedPicNames, copyResources);
			}
		}
	}

	/*
	 * Returns the scroll arguments to be added to wmenu-new and 
	 * wmenu-new-popup, without the trailing non-positive values
	 */
	private static String getMenuScrollArguments(int[] values) {
		// Example: values 5,0,0,0 give " 5" and 0,2,0,0 give " 0 2"; all zero or negative gives an
		// empty string.
		StringBuilder sb=new StringBuilder();
		int max=values.length;
		while (max>0 && values[max-1]<=0) {
			max--;
		}
		for (int i=0; i < max; i++) {
			sb.append(" "+values[i]);
		}
		return sb.toString();
	}
	
	/**
	 * For each menu with items, writes a create paragraph that performs an init paragraph through
	 * an exit paragraph. The init paragraph creates the menu with its style and jumps to the exit
	 * when the handle is zero, then adds the items. Tray menus with a handle also get a show
	 * paragraph.
	 */
	private void getMenuCode(Menu[] menus, StringBuilder sb) {
		for (Menu menu : menus) {
			if (menu.getItemSettings().getSettingCount() != 0) {
				sb.append(formatter.formatLine(getCreateMenuParName(menu.getName()) + "."));
				sb.append(formatter.formatLine("    perform "
						+ getCreateMenuInitParName(menu.getName())
						+ " thru " + getCreateMenuExitParName(menu.getName())
						+ "."));
				sb.append(formatter
						.formatLine(getCreateMenuInitParName(menu.getName())
								+ "."));
				StringBuilder aux=new StringBuilder("    ");
				aux.append("call \"w$menu\" using ");
				switch (menu.getMenuStyle().getValue()) {
				case MenuStyle.POP_UP:
					aux.append("wmenu-new-popup");
					break;
				case MenuStyle.SYSTEM_TRAY:
					// A tray menu passes its tooltip, both exception values and an optional
					// bitmap, with the bitmap width given only when it is not 16.
					aux.append("wmenu-new-tray ");
					if (!generateForScreenTest && menu.getTooltipTextVariable() != null && menu.getTooltipTextVariable().length() > 0) {
						aux.append(menu.getTooltipTextVariable());
					} else {
						VelteraBeanConstants.getStringCode(menu.getTooltipText(), addQuotesToString, aux);
					}
					if (!generateForScreenTest && menu.getExceptionValueVariable() != null && menu.getExceptionValueVariable().length() > 0) {
						aux.append(" "+menu.getExceptionValueVariable());
					} else {
						aux.append(" "+menu.getExceptionValue());
					}
					if (!generateForScreenTest && menu.getExceptionValue2Variable() != null && menu.getExceptionValue2Variable().length() > 0) {
						aux.append(" "+menu.getExceptionValue2Variable());
					} else {
						aux.append(" "+menu.getExceptionValue2());
					}
					if (menu.getBitmap() != null) {
						aux.append(" " + menu.getBitmap().getHandleName());
						aux.append(" " + menu.getBitmapNumber());
						if (menu.getBitmapWidth() != 16) {
							aux.append(" " + menu.getBitmapWidth());
						}
					}
					break;
				case MenuStyle.HAMBURGER:
					aux.append("wmenu-new-hamburger");
					break;
				default:
					aux.append("wmenu-new");
					break;
				}
				if (menu.getMenuStyle().getValue()==MenuStyle.POP_UP) {
					aux.append(getMenuScrollArguments(new int[] { menu.getScrollVisibleItems(), menu.getFixedTopItems(), 
						menu.getFixedBottomItems(), menu.getScrollingInterval() }));
				}
				aux.append(" giving menu-handle.");
				sb.append(formatter.formatLine(aux.toString()));
				sb.append(formatter.formatLine("    if menu-handle = zero"));
				sb.append(formatter.formatLine("       go to "
						+ getCreateMenuExitParName(menu.getName())));
				sb.append(formatter.formatLine("    end-if "));
				// Menu item settings
				getMenuCode(menu, menu.getItemSettings().getSettings(), 0, sb);
				sb.append(formatter.formatLine(getCreateMenuExitParName(menu
						.getName())
						+ "."));
				// always leave return-code at zero
				sb.append(formatter
						.formatLine("    move zero to return-code."));
			}
		}
		for (Menu menu : menus) {
			if (menu.getItemSettings().getSettingCount()>0 && menu.getMenuStyle().getValue()==MenuStyle.SYSTEM_TRAY && menu.getMenuHandle()!=null) {
				// Notification Area
				sb.append(formatter.formatLine(getShowMenuParName(menu.getName())+"."));
				sb.append(formatter.formatLine("    perform "+getCreateMenuParName(menu.getName())+"."));
				sb.append(formatter.formatLine("    move menu-handle to "+menu.getMenuHandle()+"."));
				sb.append(formatter.formatLine("    call \"w$menu\" using wmenu-show "+menu.getMenuHandle()+"."));
			}
		}
	}

	/**
	 * Adds items to menu-handle at depth 0, or to sub-handle-<depth> deeper. An item with children
	 * first creates sub-handle-<depth+1> and fails the whole menu if that handle is zero. Flags
	 * are 256 for a separator, plus 1 when checked and 16 when disabled; for example, checked and
	 * disabled give 17.
	 */
	private void getMenuCode(Menu menu, SettingItem[] items, int i, StringBuilder sb) {
		for (SettingItem item : items) {
			MenuItemSetting d = (MenuItemSetting)item;
			if (d.getChildCount() > 0) {
				String sub_handle = "sub-handle-" + (i + 1);
				StringBuilder aux=new StringBuilder("    ");
				aux.append("call \"w$menu\" using wmenu-new");
				aux.append(getMenuScrollArguments(new int[] { d.getScrollVisibleItems(), d.getFixedTopItems(), 
					d.getFixedBottomItems(), d.getScrollingInterval() }));
				aux.append(" giving "+sub_handle+".");
				sb.append(formatter.formatLine(aux.toString()));
				sb.append(formatter.formatLine("    if "+sub_handle+" = zero"));
				sb.append(formatter.formatLine("       move zero to menu-handle"));
				sb.append(formatter.formatLine("       go to "+getCreateMenuExitParName(menu.getName())));
				sb.append(formatter.formatLine("    end-if "));
			}
			StringBuilder aux=new StringBuilder("    ");
			aux.append("call \"w$menu\" using wmenu-add ");
			if (i == 0) {
				aux.append("menu-handle ");
			} else {
				aux.append("sub-handle-" + i + " ");
			}
			aux.append("0 ");
			int flags = 0;
			if (d.isSeparator()) {
				flags = 256;
			} else {
				if (d.isChecked()) {
					flags++;
				}
				if (!d.isEnabled()) {
					flags += 0x10;
				}
			}
			aux.append(flags);
			if (!d.isSeparator()) {
				if (!generateForScreenTest && d.getTextVariable() != null && d.getTextVariable().length() > 0) {
					aux.append(" " + d.getTextVariable());
				} else {
					aux.append(" ");
					VelteraBeanConstants.getStringCode(d.getText(), addQuotesToString, aux);
				}
				if (!generateForScreenTest && d.getExceptionValueVariable() != null && d.getExceptionValueVariable().length() > 0) {
					aux.append(" "+d.getExceptionValueVariable());
				} else {
					aux.append(" "+d.getExceptionValue());
				}
				if (d.getChildCount() > 0) {
					aux.append(" sub-handle-");
					aux.append(i + 1);
				}
				aux.append(".");
				sb.append(formatter.formatLine(aux.toString()));
				if (d.getBitmap() != null) {
					StringBuilder aux2=new StringBuilder("    ");
					aux2.append("call \"w$menu\" using wmenu-add-bitmap ");
					if (i == 0) {
						aux2.append("menu-handle");
					} else {
						aux2.append("sub-handle-" + i);
					}
					if (!generateForScreenTest && d.getExceptionValueVariable() != null && d.getExceptionValueVariable().length() > 0) {
						aux2.append(" "+d.getExceptionValueVariable());
					} else {
						aux2.append(" "+d.getExceptionValue());
					}
					aux2.append(" " + d.getBitmap().getHandleName());
					aux2.append(" " + d.getBitmapNumber());
					if (d.getBitmapWidth() != 16) {
						aux2.append(" " + d.getBitmapWidth());
					}
					aux2.append(".");
					sb.append(formatter.formatLine(aux2.toString()));
				}
				if (d.getChildCount() > 0) {
					getMenuCode(menu, d.getChildren(), i + 1, sb);
				}
			} else {
				aux.append(".");
				sb.append(formatter.formatLine(aux.toString()));
			}
		}
	}
	
	/**
	 * Loads each image once into its first handle in sorted, lower-cased order, then moves that
	 * handle to the others. A file listed as a copy resource is embedded once and then loaded by
	 * its base name. Symbol images are loaded from their font instead.
	 */
	private void getInitBitmapCode(TreeMap<ImageType, TreeMap<String, String>> hb2bv, StringBuilder sb) {
		sb.append(formatter.formatLine(getLoadBitmapsParName()+"."));
		TreeSet<String> copySet=new TreeSet<String>(screenProgram.getImagesCopyResource());
		for (ImageType imt : hb2bv.keySet()) {
			if (imt.isNullImage() || !imt.isGenerateLoadDestroy()) {
				// nothing to load
				continue;
			}
			boolean done=false;
			TreeMap<String, String> handle2basicvariable = hb2bv.get(imt);
			Iterator<String> basicVars = handle2basicvariable.keySet().iterator();
			String fileName=imt.getFileName();
			String destHandleName=basicVars.hasNext()?basicVars.next():imt.getHandleName();
			if (fileName!=null) {
				if (!fileName.equals("") && (!generateForScreenTest || destHandleName!=null)) {
					if (copySet.contains(fileName)) {
						sb.append(formatter.formatLine("    copy resource \""+fileName+"\"."));
						copySet.remove(fileName);
						fileName=new File(fileName).getName();
					}
					StringBuilder aux=new StringBuilder("    ");
					aux.append("call \"w$bitmap\" using wbitmap-load \"");
					aux.append(fileName);
					aux.append("\" giving ");
					aux.append(destHandleName);
					aux.append(".");
					sb.append(formatter.formatLine(aux.toString()));
				}
				done=true;
			} else {
				FontType ft = imt.getFont();
				if (ft!=null && (!generateForScreenTest || destHandleName!=null)) {
					String handleName=null;
					if (ft.getHandleName()!=null) {
						handleName=ft.getHandleName();
					} else if (ft.isStandardFont()) {
						handleName=ft.getDisplayName();
					}
					if (handleName != null) {
						StringBuilder aux=new StringBuilder("    ");
						aux.append("call \"w$bitmap\" using wbitmap-load-symbol-font ");
						aux.append(handleName+" ");
						VelteraBeanConstants.getStringCode(imt.getChars(), addQuotesToString, aux);
						aux.append(" "+imt.getSize());
						// An RGB color is passed negated; an indexed color is passed as foreground
						// minus 1.
						if (imt.getColor()!=null && !imt.getColor().isDisabled()) {
							if (imt.getColor().isRgb()) {
								aux.append(" -"+imt.getColor().getRgbForeground());
							} else {
								aux.append(" "+(imt.getColor().getForeground()-1));
							}
						}
						aux.append(" giving "+destHandleName+".");
						sb.append(formatter.formatLine(aux.toString()));
						done=true;
					}
				}
			}
			if (done) {
				while (basicVars.hasNext()) {
					StringBuilder aux=new StringBuilder("    ");
					aux.append("move ");
					aux.append(destHandleName);
					aux.append(" to ");
					aux.append(basicVars.next());
					aux.append(".");
					sb.append(formatter.formatLine(aux.toString()));
				}
			}
		}
	}

	/**
	 * Looks up the program file by name and suffix directly in the source folder; returns null
	 * when it is not a file there.
	 */
	public IFile getProgramFile() throws CoreException {
		IContainer cc=PluginUtilities.getSourceFolder(programFile.getProject());
		String programName=screenProgram.getProgramName();
		IResource ir=PluginUtilities.findMember(cc, new Path(programName+screenProgram.getProgramFileSuffix()));
		if (ir instanceof IFile) {
			return (IFile)ir;
		}
		return null;
	}

	/**
	 * Creates each font with its attributes into its first handle and moves it to the other
	 * handles. A font created from a file is registered once per file, with the file embedded when
	 * it is a copy resource. The size is truncated, so 10.5 becomes 10.
	 */
	private void getInitFontCode(TreeMap<FontType, TreeMap<String, String>> hf2bv, StringBuilder sb) {
		// handle, nome font e var di base
		sb.append(formatter.formatLine(getLoadFontsParName()+"."));
		Map<String, FontType> wc2ft=new HashMap<String, FontType>();
		for (FontType ft : screenProgram.getCreatedFonts()) {
			wc2ft.put(ft.getFileName(), ft);
		}
		for (FontType ft : hf2bv.keySet()) {
			// Introduce nuovo handle per font
			TreeMap<String, String> basicVars=hf2bv.get(ft);
			Iterator<String> iter = basicVars.keySet().iterator();
			String destHandleName=iter.hasNext()?iter.next():ft.getHandleName();
			// In screen test a font without any handle is skipped.
			if (generateForScreenTest && destHandleName==null) {
				continue;
			}
			FontType cft;
			if (ft.getFileName()!=null && (cft=wc2ft.get(ft.getFileName()))!=null) {
				// tecnica diversa se bisogna creare un font!
				String fileName=cft.getFileName();
				if (cft.isCopyResource()) {
					sb.append(formatter.formatLine("    copy resource \""+fileName+"\"."));
					fileName=new File(fileName).getName();
				}
				sb.append(formatter.formatLine("    call \"w$createfont\" using \""+fileName+"\" \""+cft.getName()+"\"."));
				wc2ft.remove(ft.getFileName());
			}
			StringBuilder aux=new StringBuilder("    ");
			aux.append("initialize wfont-data ");
			if (destHandleName!=null) {
				aux.append(destHandleName);
			}
			aux.append(".");
			sb.append(formatter.formatLine(aux.toString()));
			sb.append(formatter.formatLine("    move "+(int)ft.getSize()+" to wfont-size."));
			sb.append(formatter.formatLine("    move \""+ft.getName()+"\" to wfont-name."));
			sb.append(formatter.formatLine("    set wfont-bold to "+ft.isBold()+"."));
			sb.append(formatter.formatLine("    set wfont-italic to "+ft.isItalic()+"."));
			sb.append(formatter.formatLine("    set wfont-underline to "+ft.isUnderline()+"."));
			sb.append(formatter.formatLine("    set wfont-strikeout to "+ft.isStrikethrough()+"."));
			sb.append(formatter.formatLine("    set wfont-fixed-pitch to false."));
			sb.append(formatter.formatLine("    call \"w$font\" using wfont-get-font "+destHandleName+" wfont-data."));
			// aggiunge variabili basic
			while (iter.hasNext()) {
				sb.append(formatter.formatLine("    move "+destHandleName+" to "+iter.next()+"."));
			}
		}
	}

	/**
	 * Writes the 01 entry of the window with its clauses, an optional background bitmap item, the
	 * components, and separate 01 entries for each toolbar, ribbon page and ribbon header. A
	 * status bar is added here only for programs imported from COBOL.
	 */
	private void getScreenSectionCode(AbstractBeanWindow window, Vector<AbstractTabbedPane> tabControls, StringBuilder sb) {
		final int level=0;
		sb.append(formatter.formatLine("01 "+window.getName()));
		if (!generateForScreenTest) {
			sb.append(window.getScreenSectionCode(formatter, level, screenProgram.isImported()));
		}
		sb.append(formatter.formatLine("."));
		String bitmapHandle=getBackgroundImageHandleName(window);
		if (bitmapHandle!=null) {
			StringBuilder aux=new StringBuilder();
			aux.append("   03 ");
			aux.append(getScreenBackgroundImageName(window.getName()));
			aux.append(" bitmap height-in-cells width-in-cells line 1 col 1 size ");
			aux.append(getScreenBackgroundImageSizeVarName(window.getName()));
			aux.append(" lines ");
			aux.append(getScreenBackgroundImageLinesVarName(window.getName()));
			aux.append(" bitmap-scale ");
			aux.append(window.getBackgroundBitmapScale().getValue());
			aux.append(" bitmap-handle ");
			aux.append(bitmapHandle);
			aux.append(".");
			sb.append(formatter.formatLine(aux.toString()));
		}
		AbstractBeanControl[] controls=window.getComponents();
		Menu[] menu=window.getMenus();
		getComponentsScreenCode(controls, menu, sb, level+3, tabControls);
		IToolbar[] toolbars = window.getToolbars();
		if (toolbars!=null && toolbars.length>0) {
			for (int i = 0; i < toolbars.length; i++) {
				if (toolbars[i] instanceof AbstractBeanToolbar) {
					sb.append(formatter.formatLine("01 "+toolbars[i].getName()+"."));
					getComponentsScreenCode(toolbars[i].getToolbarComponents(), menu, sb, level+3, tabControls);
				} else {
					AbstractRibbon ribbon=(AbstractRibbon)toolbars[i];
					// tab pages
					TabPage[] tbps = ribbon.getPages();
					Arrays.sort(tbps, tabOrderComparator);
					for (TabPage tbp : tbps) {
						sb.append(formatter.formatLine("01 "+tbp.getName()+"."));
						getComponentsScreenCode(tbp.getComponents(), menu, sb, level+3, tabControls);
					}
					// header components
					if (ribbon.getHeaderComponentCount()>0) {
						sb.append(formatter.formatLine("01 "+ribbon.getName()+"-header."));
						getComponentsScreenCode(ribbon.getHeaderComponents(), menu, sb, level+3, tabControls);
					}
				}
			}
		}
		if (window.getStatusbar()!=null && screenProgram.isImportedFromCobol()) {
			sb.append(formatter.formatLine(window.getStatusbar().getScreenSectionCode(formatter, level+3, screenProgram.getDecimalPointComma(), screenProgram.getAddQuotesToString(), false)));
		}
	}

	/**
	 * Keeps only pop-up style menus, in their original order.
	 */
	private static Menu[] getPopupMenus(Menu[] menu) {
		Vector<Menu> pm=new Vector<Menu>();
		for (int i = 0; i < menu.length; i++) {
			if (menu[i].getMenuStyle().getValue()==MenuStyle.POP_UP) {
				pm.addElement(menu[i]);
			}
		}
		return pm.toArray(new Menu[pm.size()]);
	}

	/**
	 * All menus of all windows, in window order.
	 */
	private static Menu[] getMenus(AbstractBeanWindow[] subWindows) {
		Vector<Menu> v=new Vector<Menu>();
		for (AbstractBeanWindow abw : subWindows) {
			v.addAll(Arrays.asList(abw.getMenus()));
		}
		return v.toArray(new Menu[v.size()]);
	}

	/**
	 * Every name getter builds the default "is-" name and passes it through getLabel, so the
	 * active naming convention may rename it. For example, "is-main-routine" becomes
	 * "Acu-main-Routine" under convention 1.
	 */
	public String getScreenRoutineParName(String scName) {
		return getLabel("is-"+scName+"-routine");
	}

	public String getScreenScrnParName(String scName) {
		return getLabel("is-"+scName+"-scrn");
	}

	public String getScreenProcParName(String scName) {
		return getLabel("is-"+scName+"-proc");
	}

	public String getScreenCreateParName(String scName) {
		return getLabel("is-"+scName+"-create");
	}

	public String getScreenInitDataParName(String scName) {
		return getLabel("is-"+scName+"-init-data");
	}

	public String getControlInitDataParName(String ctName) {
		return getLabel("is-"+ctName+"-content");
	}

	public String getControlCmdGotoParName(String ctName) {
		return getLabel("is-"+ctName+"-cmd-goto");
	}

	/**
	 * Built without the label table, so no naming convention renames editor content paragraphs.
	 * Example: "is-grid1-column-2-editor-content".
	 */
	public static String getControlEditorInitDataParName(String ctName, int colNum) {
		return "is-"+ctName+"-column-"+colNum+"-editor-content";
	}

	/**
	 * The table is keyed by the default name and stores the convention's name as the value.
	 */
	private void putLabel(String acubenchName, String parName) {
		labels.put(parName, acubenchName);
	}

	/**
	 * Falls back to the default name when there is no table or no entry for it.
	 */
	private String getLabel(String parName) {
		String nameParXref = parName;
		if (labels!=null) {
			nameParXref=labels.get(parName);
			if (nameParXref==null) {
				nameParXref=parName;
			}
		}
		return nameParXref;
	}

	/**
	 * Only conventions 1 and 2 rename paragraphs globally; any other value leaves an empty table
	 * and the default names. Conventions 3 and 4 use their labels only for forward paragraphs.
	 */
	private void createLabels(int namingConvention,DataSet[] dataSets,ScreenFD_SL[] dataLayouts) {
		labels= new HashMap<String, String>();
		switch(namingConvention) {
			case 1:
				createAcubenchLabels(dataSets, dataLayouts);
				break;
			case 2:
				createTotemLabels(dataSets, dataLayouts);
				break;
		}
	}

	// *************************************************************
	// * AcuBench original labels
	// *************************************************************
	private void createAcubenchLabels(DataSet[] dataSets,ScreenFD_SL[] dataLayouts) {
		// Each getter is called before its own entry is added, so it returns the default name used
		// as the key.
		putLabel("Acu-Initial-Routine",getInitialRoutineParName());
		putLabel("Acu-Exit-Rtn",getExitRoutineParName());
		// Images, fonts and menus are taken from all the program's windows, while the screen
		// labels follow the possibly narrowed screenSections.
		TreeMap images = getImages(screenProgram.getScreenSections());
		if (images.size()>0)
		{
			putLabel("Acu-Init-Bmp", getLoadBitmapsParName());
		}
		TreeMap fonts = getFonts(screenProgram.getScreenSections(), images.keySet());
		if (fonts.size()>0)
		{
			putLabel("Acu-Init-Font", getLoadFontsParName());
		}
		Menu[] menus = getMenus(screenProgram.getScreenSections());
		Menu[] popupMenus = getPopupMenus(menus);
		if (popupMenus.length > 0) {
			putLabel("Acu-Init-Popup", getInitPopupsParName());
		}
		for (int i = 0; i < menus.length; i++) {
			if (menus[i].getItemSettings().getSettingCount()>0)
			{
				putLabel("Acu-" + menus[i].getName()+"-Menu", getCreateMenuParName(menus[i].getName()));
				putLabel("Acu-" + menus[i].getName(), getCreateMenuInitParName(menus[i].getName()));
				putLabel("Acu-" + menus[i].getName()+"-Exit", getCreateMenuExitParName(menus[i].getName()));
			}
		}
		createAcubenchScreenLabels();
		// File labels follow the same skips as the generated open and data-set paragraphs, so only
		// paragraphs that exist are renamed.
		if (dataLayouts.length>0)
		{
			putLabel("Acu-Open-Files",getOpenFilesParName());
			for (int i = 0; i < dataLayouts.length; i++) {
				if (mustGenerateIOParagraphs(dataLayouts[i]))
				{
					FDAttributes fdAttrs = screenProgram.getFileSection().getFDAttributes(dataLayouts[i].getFdName());
					if (fdAttrs==null || fdAttrs.isWriteOpen())
					{
						switch (dataLayouts[i].getFileDescriptor().getIOParagraphsCodeGen().getValue()) {
							case 0:
								putLabel("Acu-Open-" + dataLayouts[i].getFdName(), getOpenFDParName(dataLayouts[i].getFdName()));
								break;
							case 1:
								String openParagName = dataLayouts[i].getFileDescriptor().getIOParagraphs().getParagraphByName("Open File").getParagraphName();
								if (openParagName==null || openParagName.length()==0)
								{
									putLabel("Acu-Open-" + dataLayouts[i].getFdName(), getOpenFDParName(dataLayouts[i].getFdName()));
								}
								break;
	
							default:
								break;
						}
					}
				}
			}
			putLabel("Acu-Close-Files",getCloseFilesParName());
			for (DataSet dataSet : dataSets) {
				ScreenFD_SL dataLayout = findDataLayout(dataLayouts, dataSet.getFDName());
				if (dataLayout!=null) {
					int namingConv = dataLayout.getFileDescriptor().getIOParagraphsCodeGen().getValue();
					boolean genParag = namingConv != 2;
					if (!genParag) continue;
					FDAttributes fdAttrs = screenProgram.getFileSection().getFDAttributes(dataLayout.getFdName());
					if (dataLayout.getFileDescriptor().getFileFormat().getValue() != FileFormat.SORT)
					{
						IOAllowedOperations allowedOperations = IOAllowedOperations.get(fdAttrs, getOpenMode(dataLayout, fdAttrs),dataLayout.getFileDescriptor().getFileFormat().getValue());
						if (mustGenReadCode(dataLayout, allowedOperations.isAllowRead(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Read", getDataSetReadParName(dataSet.getName()));
						}
						if (mustGenReadNextCode(dataLayout, allowedOperations.isAllowReadNext(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Read-Next", getDataSetReadNextParName(dataSet.getName()));
						}
						if (mustGenReadPreviousCode(dataLayout, allowedOperations.isAllowReadPrevious(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Read-Prev", getDataSetReadPreviousParName(dataSet.getName()));
						}
						if (mustGenDeleteCode(dataLayout, allowedOperations.isAllowDelete(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Delete", getDataSetDeleteParName(dataSet.getName()));
						}
						if (mustGenDeleteRecordCode(dataLayout, allowedOperations.isAllowDeleteRecord(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rec-Delete", getDataSetDeleteRecordParName(dataSet.getName()));
						}
						if (mustGenWriteCode(dataLayout, allowedOperations.isAllowWrite(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rec-Write", getDataSetWriteParName(dataSet.getName()));
						}
						if (mustGenRewriteCode(dataLayout, allowedOperations.isAllowRewrite(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rec-Rewrite", getDataSetRewriteParName(dataSet.getName()));
						}
						if (mustGenCommitCode(dataLayout, allowedOperations.isAllowCommit(), namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Commit", getDataSetCommitParName(dataSet.getName()));
						}
						if (mustGenRollbackCode(dataLayout, allowedOperations.isAllowRollback(),namingConv)) {
							putLabel("Acu-" + dataSet.getName() + "-Rollback", getDataSetRollbackParName(dataSet.getName()));
						}
						RefDataSetInfo[] refsTo = dataSet.getReferencedDataSets();
						if (refsTo!=null)
						{
							for (int i=0; i<refsTo.length; i++)
							{
								DataSet refDs;
								if ((refDs = findDataSet(dataSets, refsTo[i].getDataSetName())) != null)
								{
									putLabel("Acu-" + dataSet.getName() + "-ref-" + refDs.getName(), getDataSetRefParName(dataSet.getName(),refDs.getName()));
								}
							}
						}
					}
				}
			}
		}
		// The report generator adds its own labels to the same table.
		if (reports.length>0) {
			reportCodeGen.createAcubenchLabels(labels);
		}
	}


	// ***********************************************************
	// * Entry Points
	// ***********************************************************
	/**
	 * Get the accept_dockables procedure-name
	 * @return The procedure name
	 */
	public String getAcceptDockablesRoutineParName() {
		// No convention renames this name unless the caller supplies a table that contains it.
		return getLabel("is-accept-dockables");
	}

	/**
	 * Get the accept_mdi_children procedure-name
	 * @return The procedure name
	 */
	public String getAcceptMDIChildrenRoutineParName() {
		return getLabel("is-accept-mdi-children");
	}

	/**
	 * Get the background image name
	 * @return The image name
	 */
	public String getScreenBackgroundImageName(String screenName) {
		return getLabel("is-"+screenName+"-bkg-img");
	}

	/**
	 * Get the background image size variable name
	 * @return The variable name
	 */
	public String getScreenBackgroundImageSizeVarName(String screenName) {
		return getLabel("is-"+screenName+"-bkg-img-size");
	}

	/**
	 * Get the background image lines variable name
	 * @return The variable name
	 */
	public String getScreenBackgroundImageLinesVarName(String screenName) {
		return getLabel("is-"+screenName+"-bkg-img-lines");
	}

	/**
	 * Get the GUI evaluate function name
	 * @return The paragraph name
	 */
	public String getScreenEvaluateFuncParName(String screenName) {
		return getLabel("is-"+screenName+"-evaluate-func");
	}

	/**
	 * Get the GUI exit procedure name
	 * @return The procedure name
	 */
	public String getScreenExitParName(String screenName) {
		return getLabel("is-"+screenName+"-exit");
	}

	/**
	 * Get the GUI msg-close procedure name
	 * @return The procedure name
	 */
	public String getScreenMsgCloseParName(String screenName) {
		return getLabel("is-"+screenName+"-msg-close");
	}

	/**
	 * Get the GUI event-extra procedure name
	 * @return The procedure name
	 */
	public String getScreenEventExtraParName(String screenName) {
		return getLabel("is-"+screenName+"-event-extra");
	}

	/**
	 * Get the GUI status bar display message paragraph
	 * @return The paragraph name
	 */
	public String getScreenDisplayStatusMsgParName(String screenName) {
		return getLabel("is-"+screenName+"-display-status-msg");
	}

	/**
	 * Get the GUI status bar clear message paragraph
	 * @return The paragraph name
	 */
	public String getScreenClearStatusMsgParName(String screenName) {
		return getLabel("is-"+screenName+"-clear-status-msg");
	}

	/**
	 * Get the control editor initdata procedure name
	 * @return The name
	 */
	public static String getControlEditorInitDataParName(String controlName,GridCellSetting cell) {
		// Named by column first and row second, for example "is-g-cell-3-2-editor-content" for x
		// 3, y 2.
		return "is-"+controlName+"-cell-"+cell.getX()+"-"+cell.getY()+"-editor-content";
	}

	/**
	 * Get the tab-changed paragraph name
	 * @return The paragraph name
	 */
	public String getTabchangedParName(String controlName) {
		return getLabel("is-"+controlName+"-tabchanged");
	}

	/**
	 * Get the create menu paragraph name
	 * @return The paragraph name
	 */
	public String getCreateMenuParName(String menuName) {
		return getLabel("is-create-"+menuName);
	}

	/**
	 * Get the create menu paragraph name
	 * @return The paragraph name
	 */
	public String getCreateMenuInitParName(String menuName) {
		return getLabel("is-"+menuName);
	}

	/**
	 * Get the create menu exit paragraph name
	 * @return The paragraph name
	 */
	public String getCreateMenuExitParName(String menuName) {
		return getLabel("is-"+menuName+"-exit");
	}

	/**
	 * Get the show menu paragraph name
	 * @return The paragraph name
	 */
	public String getShowMenuParName(String menuName) {
		return getLabel("is-show-"+menuName);
	}

	/**
	 * Get the initial popups paragraph name
	 * @return The paragraph name
	 */
	public String getInitPopupsParName() {
		return getLabel("is-init-popup");
	}

	/**
	 * Get the destroy menus paragraph name
	 * @return The paragraph name
	 */
	public String getDestroyMenusParName() {
		return getLabel("is-destroy-menus");
	}

	/**
	 * Get the destroy bitmaps paragraph name
	 * @return The paragraph name
	 */
	public String getDestroyBitmapsParName() {
		return getLabel("is-destroy-bitmaps");
	}

	/**
	 * Get the load bitmaps paragraph name
	 * @return The paragraph name
	 */
	public String getLoadBitmapsParName() {
		return getLabel("is-load-bitmaps");
	}

	/**
	 * Get the destroy fonts paragraph name
	 * @return The paragraph name
	 */
	public String getDestroyFontsParName() {
		return getLabel("is-destroy-fonts");
	}

	/**
	 * Get the load fonts paragraph name
	 * @return The paragraph name
	 */
	public String getLoadFontsParName() {
		return getLabel("is-load-fonts");
	}

	/**
	 * Get the initial routine paragraph name
	 * @return The paragraph name
	 */
	public String getInitialRoutineParName() {
		return getLabel("is-initial-routine");
	}

	/**
	 * Get the extended file status paragraph name
	 * @return The paragraph name
	 */
	public String getExtFileStatusParName() {
		return getLabel("is-extended-file-status");
	}

	/**
	 * Get the exit routine paragraph name
	 * @return The paragraph name
	 */
	public String getExitRoutineParName() {
		return getLabel("is-exit-rtn");
	}

	/**
	 * Get the open files paragraph name
	 * @return The paragraph name
	 */
	public String getOpenFilesParName() {
		return getLabel("is-open-files");
	}

	/**
	 * Get the close files paragraph name
	 * @return The paragraph name
	 */
	public String getCloseFilesParName() {
		return getLabel("is-close-files");
	}

	/**
	 * Get the open file paragraph name of a file descriptor
	 * @return The paragraph name
	 */
	public String getOpenFDParName(String fdName) {
		return getLabel("is-"+fdName+"-open");
	}

	/**
	 * Get the read routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetReadParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-read");
	}

	/**
	 * Get the write routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetWriteParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-write");
	}

	/**
	 * Get the rewrite routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetRewriteParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-rewrite");
	}

	/**
	 * Get the reference routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetRefParName(String dataSetName,String refDSname) {
		return getLabel("is-"+dataSetName+"-ref-"+refDSname);
	}

	/**
	 * Get the delete record routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetDeleteRecordParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-rec-delete");
	}

	/**
	 * Get the read next routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetReadNextParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-read-next");
	}

	/**
	 * Get the read previous routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetReadPreviousParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-read-previous");
	}

	/**
	 * Get the commit routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetCommitParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-commit");
	}

	/**
	 * Get the rollback routine paragraph name
	 * @return The paragraph name
	 */
	public String getDataSetRollbackParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-rollback");
	}

	public String getDataSetDeleteParName(String dataSetName) {
		return getLabel("is-"+dataSetName+"-delete");
	}

	/**
	 * Get the paragraph names of a screen, using the given label table
	 * @return The paragraph names
	 */
	public String[] getScreenParNames(AbstractBeanWindow screen,Map<String, String> labels) {
		// The caller's table replaces the generator's label table and keeps being used by later
		// calls.
		this.labels = labels;
		switch (screenProgram.getProgramNamingConvention()) {
			case 1:
				createAcubenchScreenLabels(screen);
				break;
			case 2:
				createTotemScreenLabels(screen);
				break;
		}
		Vector<String> paragraphNames = new Vector<String>();
		getScreenParNames(screen, paragraphNames);
		return paragraphNames.toArray(new String[paragraphNames.size()]);
	}

	private void getScreenParNames(AbstractBeanWindow[] screens,Vector<String> paragraphNames) {
		for (int i = 0; i < screens.length; i++) {
			getScreenParNames(screens[i], paragraphNames);
		}
	}

	/**
	 * Lists the window paragraph names in the order the labels are created; status-bar, msg-close
	 * and event-extra names are added only when the window generates them.
	 */
	private void getScreenParNames(AbstractBeanWindow screen,Vector<String> paragraphNames) {
		paragraphNames.addElement(getScreenRoutineParName(screen.getName()));
		paragraphNames.addElement(getScreenScrnParName(screen.getName()));
		paragraphNames.addElement(getScreenProcParName(screen.getName()));
		paragraphNames.addElement(getScreenCreateParName(screen.getName()));
		paragraphNames.addElement(getScreenInitDataParName(screen.getName()));
		paragraphNames.addElement(getScreenEvaluateFuncParName(screen.getName()));
		paragraphNames.addElement(getScreenExitParName(screen.getName()));
		if (screen.getStatusbar()!=null)
		{
			paragraphNames.addElement(getScreenDisplayStatusMsgParName(screen.getName()));
			paragraphNames.addElement(getScreenClearStatusMsgParName(screen.getName()));
		}
		if (screen.getEventProcedure()!=null && screen.getEventProcedure().length()>0)
		{
			paragraphNames.addElement(getScreenMsgCloseParName(screen.getName()));
			if (screen.getWindowType().getValue()==WindowType.STANDARD_TYPE || screen.getWindowType().getValue()==WindowType.INITIAL_TYPE)
			{
				paragraphNames.addElement(getScreenEventExtraParName(screen.getName()));
			}
		}
		IToolbar[] toolbars = screen.getToolbars();
		for (int i = 0; i < toolbars.length; i++) {
			AbstractBeanControl[] toolbarComponents = toolbars[i].getToolbarComponents();
			for (int j = 0; j < toolbarComponents.length; j++) {
				getControlParNames(toolbarComponents[j], paragraphNames);
			}
		}
		AbstractBeanControl[] components = screen.getComponents();
		for (int i = 0; i < components.length; i++) {
			getControlParNames(components[i], paragraphNames);
		}
	}

	/**
	 * Adds names of controls at any depth: cmd-goto for toolbar-managed controls, content for
	 * list-like controls, and tab-changed for tabbed panes that are not tab groups.
	 */
	private void getControlParNames(AbstractBeanControl control,Vector<String> paragraphNames) {
		if (control.mustManageGotoEventOnToolbar() && control.isOnToolbar())
		{
			paragraphNames.addElement(getControlCmdGotoParName(control.getName()));
		}
		if (control instanceof AbstractList || control instanceof AbstractComboBox
				|| control instanceof AbstractGrid || control instanceof AbstractTreeView)
		{
			paragraphNames.addElement(getControlInitDataParName(control.getName()));
		} else if (control instanceof AbstractTabbedPane) {
			AbstractTabbedPane tab = (AbstractTabbedPane) control;
			if (!tab.isAllowContainer())
			{
				paragraphNames.addElement(getTabchangedParName(control.getName()));
			}
			for (TabPage page : tab.getPages()) {
				for (AbstractBeanControl child : page.getComponents()) {
					getControlParNames(child, paragraphNames);
				}
			}
		} else if (control instanceof AbstractSplitPane) {
			for (SplitPaneComponent panel : ((AbstractSplitPane) control).getPanels()) {
				for (AbstractBeanControl child : panel.getComponents()) {
					getControlParNames(child, paragraphNames);
				}
			}
		} else if (control instanceof ComponentsContainer) {
			AbstractBeanControl[] components = ((ComponentsContainer) control).getComponents();
			for (int i = 0; i < components.length; i++) {
				getControlParNames(components[i], paragraphNames);
			}
		}
	}

	/**
	 * Collect all the paragraph names of the program, using the given label table
	 */
	public void getProgramParNames(DataSet[] dataSets,ScreenFD_SL[] dataLayouts,Vector<String> paragraphNames,Map<String, String> labels) {
		// The caller's table becomes the generator's label table and is filled for conventions 1
		// and 2 before the names are collected.
		this.labels = labels;
		switch (screenProgram.getProgramNamingConvention()) {
			case 1:
				createAcubenchLabels(dataSets, dataLayouts);
				break;
			case 2:
				createTotemLabels(dataSets, dataLayouts);
				break;
		}
		paragraphNames.addElement(getInitialRoutineParName());
		paragraphNames.addElement(getExitRoutineParName());
		if (screenProgram.hasDockableWindows())
		{
			paragraphNames.addElement(getAcceptDockablesRoutineParName());
		}
		if (screenProgram.hasMDIChildWindows())
		{
			paragraphNames.addElement(getAcceptMDIChildrenRoutineParName());
		}
		getFileParNames(screenProgram, dataSets, dataLayouts, paragraphNames);
		getScreenParNames(screenSections, paragraphNames);
		TreeMap images = getImages(screenProgram.getScreenSections());
		if (images.size()>0)
		{
			paragraphNames.addElement(getLoadBitmapsParName());
			paragraphNames.addElement(getDestroyBitmapsParName());
		}
		if (getFonts(screenProgram.getScreenSections(), images.keySet()).size()>0)
		{
			paragraphNames.addElement(getLoadFontsParName());
			paragraphNames.addElement(getDestroyFontsParName());
		}
		Menu[] menus = getMenus(screenProgram.getScreenSections());
		Menu[] popupMenus = getPopupMenus(menus);
		if (popupMenus.length > 0) {
			paragraphNames.addElement(getInitPopupsParName());
		}
		for (Menu menu : menus) {
			if (menu.getItemSettings().getSettingCount()>0)
			{
				paragraphNames.addElement(getCreateMenuParName(menu.getName()));
				paragraphNames.addElement(getCreateMenuInitParName(menu.getName()));
				paragraphNames.addElement(getCreateMenuExitParName(menu.getName()));
				if (menu.getMenuStyle().getValue()==MenuStyle.SYSTEM_TRAY)
				{
					paragraphNames.addElement(getShowMenuParName(menu.getName()));
				}
			}
		}
		// The destroy-menus name is added whenever any menu exists, as the exit routine performs
		// it.
		if (popupMenus.length > 0 || menus.length > 0) {
			paragraphNames.addElement(getDestroyMenusParName());
		}
		if (reports.length>0) {
			reportCodeGen.getProgramParNames(paragraphNames, labels);
		}
	}

	/**
	 * Every comment line goes through the formatter so it follows the ANSI or free-format comment
	 * style.
	 */
	private void writeComment(StringBuilder sb,String comment) {
		sb.append(formatter.formatComment(comment));
	}

	/**
	 * Must be set before generation types 1 and 2 are used, since they read the existing source
	 * from this folder.
	 */
	public void setTaggedSourceDir(String taggedSourceDir) {
		this.taggedSourceDir = taggedSourceDir;
	}

	public String getTaggedSourceDir() {
		return taggedSourceDir;
	}

	/**
	 * Get the nearest enclosing tabbed pane; a ribbon does not count
	 * @return The parent tab, or null
	 */
	private static AbstractTabbedPane getParentTab(AbstractTabbedPane tab) {
		ScreenElement parent;
		// Climbs to the nearest tabbed-pane ancestor; a ribbon found there yields null rather than
		// continuing further up.
		for (parent = tab.getParent(); parent != null && !(parent instanceof AbstractTabbedPane); parent = parent.getParent()) {}
		if (parent instanceof AbstractTabbedPane && !(parent instanceof AbstractRibbon))
		{
			return (AbstractTabbedPane) parent;
		}
		return null;
	}

	/**
	 * Get the nearest enclosing tab page, toolbar or window
	 * @return The parent element, or null
	 */
	private static ScreenElement getTabControlParent(AbstractTabbedPane tab) {
		ScreenElement parent;
		for (parent = tab.getParent(); parent != null && !(parent instanceof TabPage) && !(parent instanceof IToolbar)
				&& !(parent instanceof AbstractBeanWindow); parent = parent.getParent()) {}
		return parent;
	}

	/**
	 * Only panes reachable without passing through another tabbed pane are returned; split panels
	 * and containers are searched.
	 */
	private static AbstractTabbedPane[] getNestedTabs(TabPage page) {
		Vector<AbstractTabbedPane> tabs = new Vector<AbstractTabbedPane>();
		getNestedTabs(page, tabs);
		return tabs.toArray(new AbstractTabbedPane[tabs.size()]);
	}

	// Collects the tabbed panes of a container without descending into them
	private static void getNestedTabs(ComponentsContainer container,Vector<AbstractTabbedPane> tabs) {
		AbstractBeanControl[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractTabbedPane) {
				tabs.addElement((AbstractTabbedPane) components[i]);
			} else if (components[i] instanceof AbstractSplitPane) {
				for (SplitPaneComponent panel : ((AbstractSplitPane) components[i]).getPanels()) {
					getNestedTabs(panel, tabs);
				}
			} else if (components[i] instanceof ComponentsContainer) {
				getNestedTabs((ComponentsContainer) components[i], tabs);
			}
		}
	}

	/**
	 * Returns the pane's pages plus the pages of every tabbed pane nested inside them at any
	 * depth. Example: a two-page pane whose first page holds a three-page pane gives five pages.
	 */
	private static TabPage[] getNestedPages(AbstractTabbedPane tab) {
		Vector<TabPage> pages = new Vector<TabPage>();
		TabPage[] tabPages = tab.getPages();
		for (int i = 0; i < tabPages.length; i++) {
			pages.addElement(tabPages[i]);
			getNestedPages(tabPages[i], pages);
		}
		return pages.toArray(new TabPage[pages.size()]);
	}

	// Collects the pages of all the tabbed panes inside a container, at any depth
	private static void getNestedPages(ComponentsContainer container,Vector<TabPage> pages) {
		AbstractBeanControl[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractTabbedPane) {
				TabPage[] tabPages = ((AbstractTabbedPane) components[i]).getPages();
				for (int j = 0; j < tabPages.length; j++) {
					pages.addElement(tabPages[j]);
					getNestedPages(tabPages[j], pages);
				}
			} else if (components[i] instanceof AbstractSplitPane) {
				for (SplitPaneComponent panel : ((AbstractSplitPane) components[i]).getPanels()) {
					getNestedPages(panel, pages);
				}
			} else if (components[i] instanceof ComponentsContainer) {
				getNestedPages((ComponentsContainer) components[i], pages);
			}
		}
	}

	/**
	 * Adds the convention 1 names of one window and of all its toolbar and window controls, with
	 * the same conditions that decide which window paragraphs are generated.
	 */
	private void createAcubenchScreenLabels(AbstractBeanWindow window) {
		putLabel("Acu-" + window.getName() + "-Routine", getScreenRoutineParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Scrn", getScreenScrnParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Proc", getScreenProcParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Create-Win", getScreenCreateParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Init-Data", getScreenInitDataParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Evaluate-Func", getScreenEvaluateFuncParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Exit", getScreenExitParName(window.getName()));
		if (window.getStatusbar() != null) {
			putLabel("Acu-" + window.getName() + "-Display-Status-Msg",
					getScreenDisplayStatusMsgParName(window.getName()));
			putLabel("Acu-" + window.getName() + "-Clear-Status-Msg", getScreenClearStatusMsgParName(window.getName()));
		}
		if (window.getEventProcedure() != null && window.getEventProcedure().length() > 0) {
			putLabel("Acu-" + window.getName() + "-Msg-Close", getScreenMsgCloseParName(window.getName()));
			if (window.getWindowType().getValue() == WindowType.STANDARD_TYPE || window.getWindowType().getValue() == WindowType.INITIAL_TYPE) {
				putLabel("Acu-" + window.getName() + "-Event-Extra", getScreenEventExtraParName(window.getName()));
			}
		}
		IToolbar[] toolbars = window.getToolbars();
		for (IToolbar toolbar : toolbars) {
			AbstractBeanControl[] toolbarComponents = toolbar.getToolbarComponents();
			for (AbstractBeanControl control : toolbarComponents) {
				createAcubenchControlLabels(control);
			}
		}
		AbstractBeanControl[] components = window.getComponents();
		for (AbstractBeanControl control : components) {
			createAcubenchControlLabels(control);
		}
	}

	private void createAcubenchScreenLabels() {
		for (AbstractBeanWindow window : screenSections) {
			createAcubenchScreenLabels(window);
		}
	}

	/**
	 * Lists, combos and grids get a "-Content" name; tabbed panes get "-Cmd-Tabchanged", and their
	 * pages, panels and container children are labelled recursively.
	 */
	private void createAcubenchControlLabels(AbstractBeanControl control) {
		if (control.mustManageGotoEventOnToolbar() && control.isOnToolbar()) {
			putLabel("Acu-" + control.getName() + "-Cmd-Goto", getControlCmdGotoParName(control.getName()));
		}
		if (!(control instanceof AbstractList) && !(control instanceof AbstractComboBox)
				&& !(control instanceof AbstractGrid)) {
			if (control instanceof AbstractTabbedPane) {
				putLabel("Acu-" + control.getName() + "-Cmd-Tabchanged", getTabchangedParName(control.getName()));
				TabPage[] pages = ((AbstractTabbedPane) control).getPages();
				for (TabPage page : pages) {
					AbstractBeanControl[] components = page.getComponents();
					for (AbstractBeanControl child : components) {
						createAcubenchControlLabels(child);
					}
				}
			} else if (control instanceof AbstractSplitPane) {
				SplitPaneComponent[] panels = ((AbstractSplitPane) control).getPanels();
				for (SplitPaneComponent component : panels) {
					AbstractBeanControl[] components = component.getComponents();
					for (AbstractBeanControl child : components) {
						createAcubenchControlLabels(child);
					}
				}
			} else if (control instanceof ComponentsContainer) {
				AbstractBeanControl[] components = ((ComponentsContainer) control).getComponents();
				for (int i = 0; i < components.length; i++) {
					createAcubenchControlLabels(components[i]);
				}
			}
		} else {
			putLabel("Acu-" + control.getName() + "-Content", getControlInitDataParName(control.getName()));
		}
	}

	/**
	 * Convention 2 labels: the same coverage as createAcubenchLabels, with names that carry no
	 * prefix, such as "Open-File-Rtn". Referenced data-set paragraphs get no entry.
	 */
	private void createTotemLabels(DataSet[] sets, ScreenFD_SL[] sls) {
		putLabel("Initialize-Routine", getInitialRoutineParName());
		putLabel("Exit-Stop-Routine", getExitRoutineParName());
		TreeMap images = getImages(screenProgram.getScreenSections());
		if (images.size() > 0) {
			putLabel("Init-Bmp", getLoadBitmapsParName());
		}
		if (getFonts(screenProgram.getScreenSections(), images.keySet()).size() > 0) {
			putLabel("Init-Font", getLoadFontsParName());
		}
		Menu[] menus = getMenus(screenProgram.getScreenSections());
		if (getPopupMenus(menus).length > 0) {
			putLabel("Init-Popup", getInitPopupsParName());
		}
		for (int i = 0; i < menus.length; i++) {
			if (menus[i].getItemSettings().getSettingCount() > 0) {
				putLabel(menus[i].getName() + "-Menu", getCreateMenuParName(menus[i].getName()));
				putLabel(menus[i].getName(), getCreateMenuInitParName(menus[i].getName()));
				putLabel(menus[i].getName() + "-Exit", getCreateMenuExitParName(menus[i].getName()));
			}
		}
		createTotemScreenLabels();
		if (sls.length > 0) {
			putLabel("Open-File-Rtn", getOpenFilesParName());
			for (int i = 0; i < sls.length; i++) {
				if (mustGenerateIOParagraphs(sls[i])) {
					FDAttributes fdAttributes = screenProgram.getFileSection().getFDAttributes(sls[i].getFdName());
					if (fdAttributes == null || fdAttributes.isWriteOpen()) {
						switch (sls[i].getFileDescriptor().getIOParagraphsCodeGen().getValue()) {
							case 0:
								putLabel("Open-" + sls[i].getFdName(), getOpenFDParName(sls[i].getFdName()));
								break;
							case 1: {
								// a user-defined "Open File" paragraph replaces the generated one
								String paragraphName = sls[i].getFileDescriptor().getIOParagraphs()
										.getParagraphByName("Open File").getParagraphName();
								if (paragraphName != null && paragraphName.length() != 0) {
									break;
								}
								putLabel("Open-" + sls[i].getFdName(), getOpenFDParName(sls[i].getFdName()));
								break;
							}
							default:
								break;
						}
					}
				}
			}
			putLabel("Close-File-Rtn", getCloseFilesParName());
			for (int i = 0; i < sets.length; i++) {
				ScreenFD_SL sl = findDataLayout(sls, sets[i].getFDName());
				int value;
				if (sl != null && (value = sl.getFileDescriptor().getIOParagraphsCodeGen().getValue()) != 2) {
					FDAttributes fdAttributes = screenProgram.getFileSection().getFDAttributes(sl.getFdName());
					if (sl.getFileDescriptor().getFileFormat().getValue() != FileFormat.SORT) {
						IOAllowedOperations operations = IOAllowedOperations.get(fdAttributes,
								getOpenMode(sl, fdAttributes), sl.getFileDescriptor().getFileFormat().getValue());
						if (mustGenReadCode(sl, operations.isAllowRead(), value)) {
							putLabel(sets[i].getName() + "-Read", getDataSetReadParName(sets[i].getName()));
						}
						if (mustGenReadNextCode(sl, operations.isAllowReadNext(), value)) {
							putLabel(sets[i].getName() + "-Read-Next", getDataSetReadNextParName(sets[i].getName()));
						}
						if (mustGenReadPreviousCode(sl, operations.isAllowReadPrevious(), value)) {
							putLabel(sets[i].getName() + "-Read-Previous",
									getDataSetReadPreviousParName(sets[i].getName()));
						}
						if (mustGenDeleteCode(sl, operations.isAllowDelete(), value)) {
							putLabel(sets[i].getName() + "-Delete", getDataSetDeleteParName(sets[i].getName()));
						}
						if (mustGenDeleteRecordCode(sl, operations.isAllowDeleteRecord(), value)) {
							putLabel(sets[i].getName() + "-Rec-Delete",
									getDataSetDeleteRecordParName(sets[i].getName()));
						}
						if (mustGenWriteCode(sl, operations.isAllowWrite(), value)) {
							putLabel(sets[i].getName() + "-Rec-Write", getDataSetWriteParName(sets[i].getName()));
						}
						if (mustGenRewriteCode(sl, operations.isAllowRewrite(), value)) {
							putLabel(sets[i].getName() + "-Rec-Rewrite", getDataSetRewriteParName(sets[i].getName()));
						}
						if (mustGenCommitCode(sl, operations.isAllowCommit(), value)) {
							putLabel(sets[i].getName() + "-Commit", getDataSetCommitParName(sets[i].getName()));
						}
						if (mustGenRollbackCode(sl, operations.isAllowRollback(), value)) {
							putLabel(sets[i].getName() + "-Rollback", getDataSetRollbackParName(sets[i].getName()));
						}
					}
				}
			}
		}
	}

	/**
	 * Convention 2 names for one window and its controls, added under the same conditions as the
	 * window paragraphs themselves.
	 */
	private void createTotemScreenLabels(AbstractBeanWindow window) {
		putLabel(window.getName() + "-Open-Routine", getScreenRoutineParName(window.getName()));
		putLabel(window.getName() + "-Scrn", getScreenScrnParName(window.getName()));
		putLabel(window.getName() + "-Proc", getScreenProcParName(window.getName()));
		putLabel(window.getName() + "-Create-Win", getScreenCreateParName(window.getName()));
		putLabel(window.getName() + "-Init-Data", getScreenInitDataParName(window.getName()));
		putLabel(window.getName() + "-Evaluate-Func", getScreenEvaluateFuncParName(window.getName()));
		putLabel(window.getName() + "-Exit", getScreenExitParName(window.getName()));
		if (window.getStatusbar() != null) {
			putLabel(window.getName() + "-Display-Status-Msg", getScreenDisplayStatusMsgParName(window.getName()));
			putLabel(window.getName() + "-Clear-Status-Msg", getScreenClearStatusMsgParName(window.getName()));
		}
		if (window.getEventProcedure() != null && window.getEventProcedure().length() > 0) {
			putLabel(window.getName() + "-Msg-Close", getScreenMsgCloseParName(window.getName()));
			if (window.getWindowType().getValue() == WindowType.STANDARD_TYPE || window.getWindowType().getValue() == WindowType.INITIAL_TYPE) {
				putLabel(window.getName() + "-Event-Extra", getScreenEventExtraParName(window.getName()));
			}
		}
		IToolbar[] toolbars = window.getToolbars();
		for (IToolbar toolbar : toolbars) {
			AbstractBeanControl[] toolbarComponents = toolbar.getToolbarComponents();
			for (AbstractBeanControl control : toolbarComponents) {
				createTotemControlLabels(control);
			}
		}
		AbstractBeanControl[] components = window.getComponents();
		for (AbstractBeanControl control : components) {
			createTotemControlLabels(control);
		}
	}

	private void createTotemScreenLabels() {
		for (AbstractBeanWindow window : screenSections) {
			createTotemScreenLabels(window);
		}
	}

	/**
	 * Convention 2 control names: "-INTOOLBAR-GOTO" for toolbar goto paragraphs, "-Content" for
	 * lists, combos and grids, and "Tabchange" appended directly to tabbed-pane names.
	 */
	private void createTotemControlLabels(AbstractBeanControl control) {
		if (control.mustManageGotoEventOnToolbar() && control.isOnToolbar()) {
			putLabel(control.getName() + "-INTOOLBAR-GOTO", getControlCmdGotoParName(control.getName()));
		}
		if (!(control instanceof AbstractList) && !(control instanceof AbstractComboBox)
				&& !(control instanceof AbstractGrid)) {
			if (control instanceof AbstractTabbedPane) {
				putLabel(control.getName() + "Tabchange", getTabchangedParName(control.getName()));
				TabPage[] pages = ((AbstractTabbedPane) control).getPages();
				for (TabPage page : pages) {
					AbstractBeanControl[] components = page.getComponents();
					for (AbstractBeanControl child : components) {
						createTotemControlLabels(child);
					}
				}
			} else if (control instanceof AbstractSplitPane) {
				SplitPaneComponent[] panels = ((AbstractSplitPane) control).getPanels();
				for (SplitPaneComponent component : panels) {
					AbstractBeanControl[] components = component.getComponents();
					for (AbstractBeanControl child : components) {
						createTotemControlLabels(child);
					}
				}
			} else if (control instanceof ComponentsContainer) {
				AbstractBeanControl[] components = ((ComponentsContainer) control).getComponents();
				for (int i = 0; i < components.length; i++) {
					createTotemControlLabels(components[i]);
				}
			}
		} else {
			putLabel(control.getName() + "-Content", getControlInitDataParName(control.getName()));
		}
	}

}
