package com.veltera.screenpainter;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.PluginUtilities;
import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

public class CodeGenerator {
    /**
     * The six leading spaces put the *> comment indicator past the sequence-number area when the
     * source is in fixed format.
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

    public static final String VELTERA_PREFIX = "is-";
    public final static int MAX_ANSI_INDENT = 24;
    private static final String FIX = "    ";

    private static final String[] ISMSG_PARAGRAPHS = {
        "extended-file-status",
        "show-msg",
        "message-box",
    };

    /**
     * The line delimiter is read once, when the generator is constructed.
     */
    private final String eol = PluginUtilities.getLineDelimiter();

    // ScreenProgram variables
    private ScreenProgram screenProgram;
    private String subpath;
    private String screenProgramFilePath;
    private ResourceRegistry resourceRegistry;
    private boolean hasDockables;
    private boolean hasMDIChildren;
    private AbstractBeanWindow []screenSections;
    private Report []reports;
    private String exitPushedVar;
    private String eventOccurredVar;
    private String keyStatusVar;
    private IFile programFile;
    private AbstractBeanWindow mainScreen;

    private boolean ansiFormat = true;
    private CobolFormatter formatter;
    private boolean generateKeyStatus = true;
    private boolean addQuotesToString;
    private boolean decPointComma;
    private boolean promptWhenProgramExits;
    // generateForChecking is true when generating the COBOL program for
    // checking it with the COBOL Checker
    private boolean generateForChecking;
    // generateForScreenTest is true when generating the COBOL program for
    // testing the specified screen.
    private boolean generateForScreenTest;
    private String testingScreen;
    private boolean singleSource;
    private boolean genProgram;
    private IContainer screenCopyFolder;
    private IContainer copyFolder;
    private IContainer sourceFolder;
    private IContainer fileCopyFolder;
    private String taggedSourceDir;
    private ColorPalette palette;
    private com.veltera.reportdesigner.CodeGenerator reportCodeGen;
    private Map<String, String> labels;
    private boolean excludeVarsInProgram;
    private boolean excludeParsInProgram;

    private static final Comparator<TabOrderable> tabOrderComparator = new Comparator<TabOrderable>() {
        public int compare(TabOrderable o1, TabOrderable o2) {
            // Orders beans by ascending tab order: a negative result puts o1 first.
            return o1.getTabOrder() - o2.getTabOrder();
        }
    };

    /**
     * Initializes the CodeGenerator.
     * 
     * @param screenProgram the ScreenProgram for which the COBOL code will be generated
     */
    public CodeGenerator(ScreenProgram screenProgram) {
        // The ANSI format comes from the program's own setting.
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
        this(screenProgram, generateForChecking, null, screenProgram.getAnsiFormat());
    }

    /**
     * Initializes the CodeGenerator.
     * 
     * @param screenProgram the ScreenProgram for which the COBOL code will be generated
     * @param screen the name of the screen used for the screen test
     */
    public CodeGenerator(ScreenProgram screenProgram, String screen) {
        this(screenProgram, false, screen, screenProgram.getAnsiFormat());
    }

    public static void generateWorkingStorage(ScreenProgram screenProgram, StringBuilder src) {
        // The working storage is always generated in ANSI format, with no checking or screen-test
        // mode.
        CodeGenerator codeGenerator = new CodeGenerator(screenProgram, false, null, true);
        // generate the working storage area
        VariableType[] variables = codeGenerator.resourceRegistry.getVariables(false);
        // This single array is passed to every getVarDeclCode call, so anything written into it
        // carries over from one variable to the next.
        String []preDeclVars = {"", null};
        for (VariableType v : variables) {
            // Only working-storage variables are emitted. Linkage, local and thread-local
            // variables are skipped.
            if (!v.isInLinkage() && !v.isInLocal() && !v.isInThreadLocal()) {
                codeGenerator.getVarDeclCode(v, src, "", preDeclVars, null);
            }
        }
    }

    private CodeGenerator(ScreenProgram screenProgram, boolean generateForChecking, String screenName, boolean ansiFormat) {
        this.screenProgram = screenProgram;
        screenProgramFilePath = this.screenProgram.getFile().getLocation().toFile().getAbsolutePath();
        // initialize support objects
        palette = screenProgram.getScreenPalette();
        resourceRegistry = screenProgram.getResourceRegistry();
        hasDockables = screenProgram.hasDockableWindows();
        screenSections = screenProgram.getScreenSections();
        reports = screenProgram.getReports();
        programFile = screenProgram.getFile();
        mainScreen = this.screenProgram.getMainWindow();
        // MDI handling needs both child and parent windows. Either kind alone leaves it off.
        hasMDIChildren = screenProgram.hasMDIChildWindows() && screenProgram.hasMDIParentWindows();
        this.ansiFormat = ansiFormat;
        decPointComma = this.screenProgram.getDecimalPointComma();
        excludeVarsInProgram = this.screenProgram.getExcludeVariablesInProgram();
        excludeParsInProgram = this.screenProgram.getExcludeParagraphsInProgram();
        
        this.generateForChecking = generateForChecking;
        this.testingScreen = screenName;
        // Screen-test mode is implied by a non-null screen name.
        this.generateForScreenTest = (this.testingScreen != null);
        // checking and screen test always use case mode 0
        int caseMode = this.screenProgram.getCase();
        if (generateForChecking || generateForScreenTest) {
            caseMode = 0;
        }
        // Uses the case mode adjusted above, not the program's own setting, when checking or
        // testing.
        formatter = new CobolFormatter(ansiFormat, caseMode, PluginUtilities.getLineDelimiter());
        addQuotesToString = this.screenProgram.getAddQuotesToString();
        generateKeyStatus = this.screenProgram.getGenerateKeyStatus();
        promptWhenProgramExits = this.screenProgram.getPromptWhenProgramExits();
        // do not ask when exiting if screen-test
        if (generateForScreenTest) {
            promptWhenProgramExits = false;
        }
        // Checking and screen test always produce a single source, whatever the split-source
        // setting.
        singleSource = this.generateForChecking || generateForScreenTest || !this.screenProgram.getSplitSource();
        // A program file is always produced for a single source. With split source it is produced
        // only when the program asks for one.
        genProgram = singleSource || this.screenProgram.getGenerateProgramFile();
        // The report generator shares this formatter's generation mode, so report code matches the
        // case and format of the rest of the output.
        reportCodeGen = new com.veltera.reportdesigner.CodeGenerator(this.screenProgram, formatter.getGenerationMode());
        // If a CoreException is thrown, every folder not yet assigned and subpath stay null.
        try {
            IProject project = programFile.getProject();
            sourceFolder = PluginUtilities.getSourceFolder(project);
            copyFolder = PluginUtilities.getFirstLocalCopyFolder(project);
            // The folder fallbacks depend on order. copyFolder must be settled before
            // screenCopyFolder and fileCopyFolder, because both fall back to it.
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
        try {
            sourceFolder.refreshLocal(IResource.DEPTH_INFINITE, null);
            // A container shared with one already refreshed is skipped, so it is not refreshed
            // twice.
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
     * Every copy file starts with the header comment and lives under subpath + baseName. Its
     * read-only flag follows the copybook setting.
     */
    private IFile getFile(IContainer container, String baseName, String content) {
        StringBuilder header = new StringBuilder();
        writeHeaderComment(baseName, header);
        header.append(content);
        return PluginUtilities.getFile(container, 
                subpath + baseName, screenProgram.getCopyBookReadOnly(), header.toString());
    }

    /**
     * Each copy kind differs only by the suffix configured in the screen program.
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
     * Unlike the copy files, the program file gets no header comment here, and it uses the program
     * file's own read-only setting.
     */
    private IFile getProgramFile(IContainer container, String baseName, String content) {
        return PluginUtilities.getFile(container, 
                subpath + baseName + screenProgram.getProgramFileSuffix(), 
                screenProgram.getProgramFileReadOnly(), content);
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<FontType, TreeMap<String, String>> getFonts(AbstractBeanWindow []screenSections, Set<ImageType>imageTypes) {
        TreeMap<FontType, TreeMap<String, String>> fontRegistry = new TreeMap<FontType, TreeMap<String, String>>();
        for (AbstractBeanWindow u : screenSections) {
            PropertyDescriptorRegistry.Property []properties = PropertyDescriptorRegistry.getFonts(u);
            for (PropertyDescriptorRegistry.Property p : properties) {
                // beans with same font are grouped together
                TreeMap<String, String> fontsOfScreen = (TreeMap<String, String>)fontRegistry.get(p.value);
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
        for (ImageType it : imageTypes) {
            FontType type = it.getFont();
            // Images without a font add nothing to the registry.
            if (type == null) {
                continue;
            }
            // beans with same font are grouped together
            TreeMap<String, String> fontsOfScreen = (TreeMap<String, String>)fontRegistry.get(type);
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

    @SuppressWarnings("unchecked")
    private static TreeMap<ImageType, TreeMap<String, String>> getImages(AbstractBeanWindow []screenSections) {
        TreeMap<ImageType, TreeMap<String, String>> imageRegistry = new TreeMap<ImageType, TreeMap<String, String>>();
        for (int i = 0; i < screenSections.length; i++) {
            PropertyDescriptorRegistry.Property []imageProperties = PropertyDescriptorRegistry.getImages(screenSections[i]);
            for (int j = 0; j < imageProperties.length; j++) {
                ImageType curImg = (ImageType)imageProperties[j].value; 
                TreeMap<String, String> imagesOfScreen = (TreeMap<String, String>)imageRegistry.get(curImg);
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
        return generate(0);
    }

    /**
     * Generates the code for this screen.
     * 
     * @return the generated file resource or <code>null</code> if the program file is not generated
     */
    public IFile generate(int spacesNo) {
        // Full generation is used unless only tagged areas are to be regenerated. A split source
        // with no program file always gets full generation.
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
        return generate(0, full);       
    }

    private IFile generate(int spacesNo, boolean full) {
        StringBuilder src = new StringBuilder();
        
        // Tagged area data is cleared before each run so that areas from an earlier generation are
        // not carried over.
        screenProgram.resetTaggedAreaData();
        // The file descriptors returned here drive the per-file copy paths added below.
        ScreenFD_SL []fds = generate(spacesNo, full, src);
        
        IFile pf = null;
        if (genProgram) {
            pf = getProgramFile(sourceFolder, screenProgram.getProgramName(), src.toString());
            // save copy folder in global configuration only if anything changed
            IProject p = screenProgram.getProject();
            boolean dirty = false;
            for (String confName : PluginUtilities.getSettingModes(p, false)) {
                // Set when at least one existing folder is appended for this configuration. It
                // does not compare the new value with the stored one.
                boolean changed = false;
                String sp = PluginUtilities.getPersistentProperty(p, confName, "-sp=");
                // screen program
                String pth = subpath;
                if (pth.length() > 0) {
                    // A non-empty subpath ends with one separator character, which is dropped to
                    // form a folder path. For example, "scr/" becomes "scr", and the value
                    // appended is File.pathSeparator + the container name + File.separator +
                    // "scr".
                    pth = pth.substring(0, pth.length() - 1);
                    // The entry goes into the -sp= value only when that folder exists in the
                    // screen copy folder. A missing folder leaves this configuration untouched.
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
                    // The updated value is written through the generated program file, while the
                    // starting value was read from the project.
                    PluginUtilities.setPersistentProperty(pf, confName, "-sp=", sp);
                    dirty = true;
                }
            }
            // Project options are saved once, after every setting mode has been handled, and only
            // if some mode was updated.
            if (dirty) {
                PluginUtilities.saveProjectOptions(p);
            }
        }
        
        // Returns null whenever no program file is generated.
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

}
