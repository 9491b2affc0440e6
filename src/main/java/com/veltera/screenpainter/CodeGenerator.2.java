package com.veltera.screenpainter;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.DataSetList;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.PluginUtilities;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class CodeGenerator {

    /**
     * Paragraph names forwarded from an "Acu-" label to an "is-" paragraph when ismsg.cpy is not
     * linked.
     */
    private final static String[] ISMSG_PARAGRAPHS = { "extended-file-status","show-msg","message-box" };

    private final String eol = PluginUtilities.getLineDelimiter();
    private ScreenProgram screenProgram;
    private String subpath;
    private ResourceRegistry resourceRegistry;

    private boolean hasDockables;
    private boolean hasMDIChildren;
    private AbstractBeanWindow[] screenSections;
    private Report[] reports;
    private AbstractBeanWindow mainScreen;
    private CobolFormatter formatter;
    private boolean generateForChecking;
    private boolean generateForScreenTest;
    private String testingScreen;
    private boolean singleSource;

    private String taggedSourceDir;

    private com.veltera.reportdesigner.CodeGenerator reportCodeGen;
    private Map<String, String> labels;
    private IContainer screenCopyFolder;
    private IContainer sourceFolder;

    private ScreenFD_SL[] generate(int codeGenType, boolean regenerate, StringBuilder out) {
        VariableTypeList varTypeList = null;
        PropertyDescriptorRegistry.ScreenTestVar[] screenTestVars = null;
        if(generateForScreenTest) {
            // With a single screen no selection is made. Otherwise the screen named testingScreen
            // becomes the main screen, and the last match wins. The main screen is placed last,
            // after the dockable (4) or MDI child (6) windows it references, so those are
            // generated first.
            if(screenSections.length>1) {
                for(int i=0; i<screenSections.length; i++) {
                    if(screenSections[i].getName().equals(testingScreen)) {
                        mainScreen = screenSections[i];
                    }
                }
                AbstractBeanWindow[] subScreens;
                switch(mainScreen.getWindowType().getValue()) {
                case 4:
                    subScreens = screenProgram.getReferencedDockableWindows(mainScreen);
                    screenSections = new AbstractBeanWindow[subScreens.length+1];
                    System.arraycopy(subScreens, 0, screenSections, 0, subScreens.length);
                    screenSections[screenSections.length-1] = mainScreen;
                    break;
                case 6:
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
        switch (codeGenType) {
            case 1:{
                // The old Acu source is read from taggedSourceDir, using the program name plus its
                // file suffix.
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
                // A missing program file forces a full regeneration, so the merge path below never
                // runs without a manager.
                if(!regenerate) {
                    // subpath is joined without a separator, so it must be empty or end with one.
                    IResource resource = PluginUtilities.findMember(sourceFolder, new Path(subpath+screenSourceName+screenProgram.getProgramFileSuffix()));
                    if(resource instanceof IFile) {
                        screenSourceFile = resource;
                        IFile screenSrcFile = (IFile) screenSourceFile;
                        taggedAreaManager = new IsTaggedAreaManager(screenSrcFile);
                    } else regenerate = true;
                }
        }
        // A screen test uses the test variables of the chosen screens, and varTypeList stays null.
        if(generateForScreenTest) {
            screenTestVars = PropertyDescriptorRegistry.getScreenTestVars(screenSections);
        } else varTypeList = resourceRegistry.getVariableTypeList();

        TreeMap images = getImages(screenSections);
        TreeMap fonts = getFonts(screenSections,images.keySet());
        Menu[] menus = getMenus(screenSections);
        Menu[] popups = getPopupMenus(menus);

        ScreenFD_SL[] usedLayouts = new ScreenFD_SL[0];
        FileEntry[] slEntries,fdEntries,declEntries;
        DataSetList dsList;
        DataSet[] dataSets;
        DataDefinition declDataDef, slDataDef, fdDataDef;
        // A screen test has no file section. Every file-related input is empty or null, and
        // usedLayouts stays empty.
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
            // Layouts are looked up only when data sets exist; otherwise the empty array is kept
            // and returned.
            if(dataSets.length>0) {
                usedLayouts = PluginUtilities.getUsedDataLayouts(screenProgram.getFile().getProject(),dataSets);
            }
            fdDataDef = fileSection.getFdDefinitions();
            slDataDef = fileSection.getSlDefinitions();
            declDataDef=fileSection.getDeclDefinitions();
        }
        int progNaming = screenProgram.getProgramNamingConvention();
        // Must run before writeForwardProcedures, which temporarily replaces labels and then
        // restores this set.
        createLabels(progNaming,dataSets,usedLayouts);

        StringBuilder menus_sb = new StringBuilder();
        if(menus.length>0) {
            getMenuCode(menus,menus_sb);
        }

        StringBuilder workingData_sb = new StringBuilder();
        StringBuilder localData_sb = new StringBuilder();
        StringBuilder threadLocalData_sb = new StringBuilder();
        StringBuilder linkageData_sb = new StringBuilder();
        HashSet usedControlTypes = new HashSet();

        // Program variables are passed only outside a screen test; the test variables replace
        // them.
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

        // Marker line placed before all event paragraphs when generating for checking.
        if(generateForChecking) {
            eventParagraphs_sb.append("      *> ##### EVENT PARAGRAPH HEADER #####").append(eol);
        }
        // Filled by getEventCode and read by writeReportMasterParagraph, so events must be
        // generated before any report paragraph.
        HashMap reportNameAndMasters = new HashMap();
        // One vector per screen, index-aligned with screenSections. It is filled while generating
        // the screen and its events, then consumed again by the procedure code for the same
        // screen.
        Vector[] setRadioEvent_v_array = new Vector[screenSections.length];
        // Area names are compared ignoring case.
        TreeMap printableAreas = new TreeMap(ScreenProgram.ignoreCaseComparatorNotNull); 
        TreeMap noPrintableAreas = new TreeMap(ScreenProgram.ignoreCaseComparatorNotNull);
        for(int i=0; i<screenSections.length; i++) {
            setRadioEvent_v_array[i] = new Vector();
            getScreenSectionCode(screenSections[i],setRadioEvent_v_array[i],beansData_sb);
            getEventCode(screenSections[i],setRadioEvent_v_array[i],eventParagraphs_sb,
                    reportNameAndMasters,printableAreas, noPrintableAreas);
        }
        appendEventCode(menus,printableAreas,noPrintableAreas,eventParagraphs_sb);
        appendEventCode(menus,noPrintableAreas,null,eventParagraphs_sb);

        // The same non-empty tests gate the init code appended just below, so each flag matches
        // code actually generated.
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
        // Dockables take precedence over MDI children. During a screen test they are accepted only
        // if the main screen is of the matching window type, or none was chosen.
        if(hasDockables && (!generateForScreenTest || 
                (mainScreen==null || mainScreen.getWindowType().getValue()==4))) {
            getAcceptDockablesCode(procedure_sb);
        } else if(hasMDIChildren && (!generateForScreenTest || 
                (mainScreen==null || mainScreen.getWindowType().getValue()==6))) {
            getAcceptMDIChildrenCode(procedure_sb);
        }

        // The manager can still force a full rewrite after reading the old source, overriding the
        // caller's flag.
        if(taggedAreaManager!=null) regenerate = taggedAreaManager.isRegenerateAll();
        StringBuilder forwardProcedures_sb = new StringBuilder();
        // Forward procedures exist only for naming conventions 1, 3 and 4. Area 21 emits an empty
        // string for the same values and otherwise keeps its old text out.
        if(!generateForScreenTest && !screenProgram.isImportedFromCobol()) {
            switch (progNaming) {
                case 1:
                case 3:
                case 4:
                    forwardProcedures_sb.append(writeForwardProcedures(progNaming,dataSets,usedLayouts,usedControlTypes));
                    break;
            }
        }
        // The merge path always has a tagged area manager. It is only reached with regenerate
        // false, and the default branch sets regenerate to true whenever no manager could be
        // built. The path is also skipped when split source is on without a program file.
        if(!regenerate && 
                !generateForScreenTest && 
                (!screenProgram.getSplitSource() || screenProgram.getGenerateProgramFile())) {
            TaggedArea[] areas = taggedAreaManager.getTaggedAreas();
            Map generatedTexts = new HashMap();
            Set reportsWritten = new HashSet(); 
            // Each tagged area is replaced by its generated text, followed by the untagged text
            // that followed it in the old source, so user code between tags survives in place.
            // generatedTexts caches text by area id, so a repeated id reuses the first result and
            // its copy file is written once. A null result is not cached and emits nothing for
            // that area.
            for(int i=0; i<areas.length; i++) {
                String s = (String) generatedTexts.get(areas[i].getId());
                if(s==null) {
                    switch (areas[i].getId()) {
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
                            // For Acu sources with reports, the repository lines are put in front
                            // of the area's untagged text. Since untagged text is written after
                            // the generated text, they land right after the decimal-point text.
                            // This happens only on the first occurrence of id 4, because later
                            // ones hit the cache.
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
                            // Programs imported from COBOL get no generated text for this area, so
                            // only their untagged text is kept. The same applies to the guarded
                            // cases below.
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
                            // Imported programs keep their original procedure text instead of a
                            // generated procedure-using header.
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
                            // Ids above 100 are report master paragraphs. An area named like a
                            // report, lowercased plus the manager's suffix, gets that report's
                            // paragraph. The area name is compared case-sensitively.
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
                if(s!=null) {
                    out.append(s);
                }
                out.append(areas[i].getUntaggedData());
            }
            // Reports that had no matching area in the old source are appended after all areas, in
            // report array order.
            if(!generateForScreenTest) {
                Report[] repo = reports;
                for (int i = 0; i < repo.length; i++) {
                    if(!reportsWritten.contains(repo[i])) {
                        out.append(writeReportMasterParagraph(repo[i],reportNameAndMasters));
                    }
                }
            }

            // Text for these areas is dropped because the existing source has no tag to hold it.
            // The calls still run, so that with split copybooks every copy file in
            // screenCopyFolder is rewritten even when its area is absent.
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
            // Full rewrite, emitting every area in division order. A screen test omits the ActiveX
            // definitions, the file section header, the external areas and the report paragraphs.
            out.append(writeCompilerDirectiveArea());

            out.append(writeProgCommentArea(screenSourceName));
            out.append(formatter.formatLine("identification division."));
            out.append(writeProgIdArea(screenSourceName));
            out.append(formatter.formatLine("environment division."));
            out.append(formatter.formatLine("configuration section."));
            out.append(formatter.formatLine("special-names."));
            if(!generateForScreenTest) out.append(writeActiveXDefArea());
            out.append(writeAlphabetArea());
            out.append(writeDecimalPointArea());
            out.append(formatter.formatLine("repository."));
            out.append(writeRepositoryArea(resourceRegistry.getRepository()));
            out.append(formatter.formatLine("input-output section."));
            out.append(formatter.formatLine("file-control."));
            out.append(writeFileControlArea(slEntries,slDataDef,usedLayouts,dsList));
            out.append(formatter.formatLine("data division."));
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

            out.append(writeCopyWorkingArea(singleSource,workingData_sb,screenSourceName,screenCopyFolder));
            if(!generateForScreenTest) out.append(writeExternalWorkingDefArea());
            out.append(writeCopyLocalArea(singleSource,localData_sb,screenSourceName,screenCopyFolder));
            out.append(writeCopyThreadLocalArea(singleSource,threadLocalData_sb,screenSourceName,screenCopyFolder));
            out.append(formatter.formatLine("linkage section."));
            out.append(writeCopyLinkageArea(singleSource,linkageData_sb,screenSourceName,screenCopyFolder));
            out.append(formatter.formatLine("screen section."));
            out.append(writeCopyScreenArea(singleSource,beansData_sb,screenSourceName,screenCopyFolder));

            // Outside a screen test, imported programs get their original procedure text instead
            // of the generated main logic.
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
        // Runs after either path, so the system copybooks are copied into the project on every
        // generation.
        copyCopyfiles(screenProgram.getProject());
        // Empty when generating for a screen test or when there are no data sets.
        return usedLayouts;
    }

    /**
     * Naming 1 writes no label paragraphs. Naming 3 and 4 build their own label set into the
     * labels field, which is swapped out and restored afterwards so the set from createLabels
     * stays intact. LinkedHashMap keeps paragraphs in creation order.
     */
    private String writeForwardProcedures(int progNaming, DataSet[] dataSets, ScreenFD_SL[] usedLayouts,
            Set<String> usedTypes) {
        StringBuilder forwardProcedures_sb = new StringBuilder();
        forwardProcedures_sb.append(formatter.formatLine("is-forward-procedures section."));
        if(progNaming!=1) {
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
            Iterator iter = labels.keySet().iterator();
            while (iter.hasNext()) {
                String id=(String)iter.next();
                writeForwardParagraph((String)labels.get(id),id,forwardProcedures_sb);
            }
            labels = oldLabels;
        }

        // The system message paragraphs are forwarded only when ismsg.cpy is linked neither by a
        // used control type nor by a tagged copy name. For example, "show-msg" yields a paragraph
        // "Acu-show-msg." that performs "is-show-msg".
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

    private void writeForwardParagraph(String name, String paragraph, StringBuilder forwardProcedures_sb) {
        forwardProcedures_sb.append(formatter.formatLine(name+"."));
        getPerformParagraphCode(paragraph,true,forwardProcedures_sb);
    }
    
    /**
     * Copies each system copybook from the libraries bundle into the project.
     */
    private void copyCopyfiles(IProject project) {
        Bundle bundle = Platform.getBundle("com.veltera.plugins.libraries");
        Set systemCopyBooks = VelteraEditorPlugin.SYSTEM_COPY_BOOKS;
        for(Iterator iter = systemCopyBooks.iterator(); iter.hasNext(); ) {
            copyFile(bundle, project, (String) iter.next());
        }
    }

}
