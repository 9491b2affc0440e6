/*
 * Runs as an Eclipse background job that walks one selected workbench element and collects
 * consistency problems as FindInObjectMatch entries. The element can be a project, a program or
 * list of programs, a data layout or list of them, or a single screen, report, storage section,
 * file section or event-paragraph block. The run method clears the shared matches vector,
 * dispatches on the target's runtime type, and descends through screens, reports, components,
 * variables and file entries. Each level appends to an array of FindInObjectMatchReference values
 * that records the path to the offending property. Bean properties are read by reflection and
 * checked against the program's variables, paragraphs and procedures, while event paragraph source
 * is handed to the compiler's analyzer. A one-entry cache of the last visited program or data
 * layout serves the lookups, and cancelling the progress monitor ends the walk with a cancel
 * status but keeps the matches found so far.
 */
package com.veltera.screenpainter;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IError;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportGroup;
import com.veltera.reportdesigner.beans.ReportSection;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.beans.types.XFDAttributes;
import com.veltera.screenpainter.findinobject.FindInObjectMatch;
import com.veltera.screenpainter.findinobject.FindInObjectMatch.ReferenceType;
import com.veltera.screenpainter.findinobject.FindInObjectUtilities;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.DataSetAdapter;
import com.veltera.screenpainter.util.adapters.EventParagraphsAdapter;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FDEventParagraphsAdapter;
import com.veltera.screenpainter.util.adapters.FDListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.FileSectionAdapter;
import com.veltera.screenpainter.util.adapters.IFDAdapter;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.LinkageSectionAdapter;
import com.veltera.screenpainter.util.adapters.LocalStorageAdapter;
import com.veltera.screenpainter.util.adapters.ProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ReportAdapter;
import com.veltera.screenpainter.util.adapters.ReportListAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenSectionAdapter;
import com.veltera.screenpainter.util.adapters.ScreenSectionListAdapter;
import com.veltera.screenpainter.util.adapters.ThreadLocalStorageAdapter;
import com.veltera.screenpainter.util.adapters.WorkingStorageAdapter;
import com.veltera.screenpainter.views.FDList;
import com.veltera.screenpainter.views.ProgramList;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * One instance checks one target per run; the matches vector, the lookup cache and the lazily
 * loaded data layouts are instance fields, so concurrent runs of the same instance would share
 * them.
 */
public class ConsistencyChecker extends Job {

    /**
     * Keys are stored in upper case and only containsKey is ever used, so the value check
     * upper-cases a candidate first; a value of "zeros" or "Low-Values" is therefore accepted for
     * a numeric item.
     */
    private static final HashMap FIGURATIVE_CONSTANTS = new HashMap();
    static {
        FIGURATIVE_CONSTANTS.put("NULL", "NULL");
        FIGURATIVE_CONSTANTS.put("NULLS", "NULLS");
        FIGURATIVE_CONSTANTS.put("ZERO", "ZERO");
        FIGURATIVE_CONSTANTS.put("ZEROS", "ZEROS");
        FIGURATIVE_CONSTANTS.put("ZEROES", "ZEROES");
        FIGURATIVE_CONSTANTS.put("SPACE", "SPACE");
        FIGURATIVE_CONSTANTS.put("SPACES", "SPACES");
        FIGURATIVE_CONSTANTS.put("QUOTE", "QUOTE");
        FIGURATIVE_CONSTANTS.put("QUOTES", "QUOTES");
        FIGURATIVE_CONSTANTS.put("LOW-VALUE", "LOW-VALUE");
        FIGURATIVE_CONSTANTS.put("LOW-VALUES", "LOW-VALUES");
        FIGURATIVE_CONSTANTS.put("HIGH-VALUE", "HIGH-VALUE");
        FIGURATIVE_CONSTANTS.put("HIGH-VALUES", "HIGH-VALUES");
    }

    /**
     * The element being checked; its runtime type alone decides which branch of consistencyCheck
     * runs, and it is also what the job name and the result object were built from.
     */
    private Object target;
    /**
     * Every problem found is appended here; run empties it at the start and passes it to the
     * result object at the end, whether the walk completed or was cancelled.
     */
    private Vector matches = new Vector();
    /**
     * Created once in the constructor for the constructor's target and returned by
     * getConsistencyCheckResult; run only refreshes its matches.
     */
    private ConsistencyCheckResult result;
    /**
     * Loaded on the first findDataLayout call from the data layout files of the project field,
     * then reused for every later lookup by this instance, including later runs, because nothing
     * resets it.
     */
    private ScreenFD_SL[] dataLayouts;
    /**
     * Assigned only when the target is an IProject or a VelteraProjectAdapter; checkFileEntry and
     * findDataLayout read it to locate copy folders and data layout files.
     */
    private IProject project;

    /**
     * The job name shown by Eclipse embeds the target's label; the result object is bound to this
     * same target and is not rebuilt by setTarget.
     */
    public ConsistencyChecker(Object target) {
        super("Consistency Check of '"
                + FindInObjectUtilities.getLabelFor(target)
                + "'");
        this.target = target;
        result = new ConsistencyCheckResult(target);
    }

    /**
     * Uses the same "Parse " prefix as the sub-task messages reported while the job runs.
     */
    public String getLabel() {
        StringBuilder name = new StringBuilder();
        name.append("Parse ");
        name.append(FindInObjectUtilities.getLabelFor(target));
        return name.toString();
    }
    
    //cache
    //we keep the last visited program cached
    private ScreenRootData cachedData = new ScreenRootData();
    /**
     * Holds the variables and probable paragraphs of the single program or data layout visited
     * last; whenever root changes, the set belonging to the previous root is dropped so lookups
     * never mix two programs.
     */
    private static class ScreenRootData {
        ScreenRoot root;
        Set<String> paragraphs;
        TreeMap<String,VariableType> variables;
    }
    
    /**
     * Answers from the cached map when the same program was seen last and its variables are built;
     * otherwise rebuilds the map from all program variables, clearing the paragraphs first if the
     * program changed. A miss returns null without recording a match, so callers decide what to
     * report.
     */
    private VariableType findVariable(String varName, ScreenProgram program) {
        if (cachedData.root==program && cachedData.variables!=null) {
            return cachedData.variables.get(varName);
        }
        if (cachedData.root != program) {
            cachedData.paragraphs = null;
        }
        cachedData.root = program;
        // Keys compare only up to the first space and ignore case, so "CUST-ID OF REC" and
        // "cust-id" are equal: the first words are "CUST-ID" and "cust-id", and
        // compareToIgnoreCase gives 0.
        cachedData.variables = new TreeMap<String,VariableType>(new Comparator<String>() {
        	
        	@Override
			public int compare(String arg0, String arg1) {
				int index = arg0.indexOf(' ');
				if (index>=0) {
					arg0 = arg0.substring(0, index);
				}
				index = arg1.indexOf(' ');
				if (index>=0) {
					arg1 = arg1.substring(0, index);
				}
				return arg0.compareToIgnoreCase(arg1);
			}
        });
        // Because of that comparator, two variables whose qualified names share the same first
        // word collapse into one entry; put keeps the first key but the later variable replaces
        // the value.
        VariableType[] variables = program.getProgramVariables();
        for (int i = 0; i < variables.length; i++) {
            cachedData.variables.put(variables[i].getQName(),variables[i]);
        }
        return cachedData.variables.get(varName);
    }
    
    /**
     * Same caching pattern as findVariable: a hit needs the same program and a non-null set;
     * switching program drops the cached variables before the set is fetched from the registry.
     */
    private Set<String> getProbableParagraphList(ScreenProgram program) {
        if (cachedData.root==program && cachedData.paragraphs!=null) {
            return cachedData.paragraphs;
        }
        if (cachedData.root != program) {
            cachedData.variables = null;
        }
        cachedData.root = program;
        cachedData.paragraphs = PropertyDescriptorRegistry.getProbableParagraphList(program);
        return cachedData.paragraphs;
    }
    
    /**
     * For a data layout a matching root alone counts as a hit, and any switch clears the variables
     * unconditionally before the registry is asked for the layout's paragraphs.
     */
    private Set<String> getProbableParagraphList(ScreenFD_SL dataLayout) {
        if (cachedData.root==dataLayout) {
            return cachedData.paragraphs;
        }
        cachedData.variables = null;
        cachedData.root = dataLayout;
        cachedData.paragraphs = PropertyDescriptorRegistry.getProbableParagraphList(dataLayout);
        return cachedData.paragraphs;
    }
    
    /**
     * Holds the matches of the most recent run once run has returned.
     */
    public ConsistencyCheckResult getConsistencyCheckResult() {
        return result;
    }

    /**
     * Clearing matches first keeps a rerun of the same job from adding to the previous list. Only
     * OperationCanceledException, thrown by checkMonitor or a split of a cancelled SubMonitor, is
     * mapped to CANCEL_STATUS; any other exception leaves run unhandled.
     */
    @Override
    public IStatus run(IProgressMonitor monitor) {
        matches.removeAllElements();
        boolean interrupted = false;
        try {
            consistencyCheck(monitor);
        } catch (OperationCanceledException oce) {
            interrupted = true;
        }
        result.setMatches(matches);
        return interrupted ? Status.CANCEL_STATUS : Status.OK_STATUS;
    }

    /**
     * The project field is filled before dispatching so later file and data layout lookups can see
     * it. The whole 100-unit budget goes to the single branch that matches; the first instanceof
     * that holds wins, and a target of any other type produces no matches at all.
     */
    private void consistencyCheck(IProgressMonitor monitor) {
        SubMonitor progress = beginTask(monitor, "", 100);
        // A plain IProject target is its own project.
        if (target instanceof IProject) {
            project = (IProject) target;
        }
        // A project node from the product's views exposes its project through the adapter.
        if (target instanceof VelteraProjectAdapter) {
            project = ((VelteraProjectAdapter) target).getProject();
        }
        // A program list, possibly containing nested lists, is walked program by program.
        if (target instanceof ProgramListWorkbenchAdapter) {
            ProgramListWorkbenchAdapter adapter = (ProgramListWorkbenchAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfProgramList(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof ScreenProgramAdapter) {
            ScreenProgramAdapter adapter = (ScreenProgramAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfScreenProgram(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof FDListWorkbenchAdapter) {
            FDListWorkbenchAdapter adapter = (FDListWorkbenchAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfFDList(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof IProject || target instanceof ProjectWorkbenchAdapter) {
            // a project, or the project node of the velteRa views
            IProject prj = project;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(prj));
            consistencyCheckOfProject(prj, getSubMonitor(progress, 100));
        } else if (target instanceof FDAdapter) {
            FDAdapter adapter = (FDAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfFD(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof DataSetAdapter) {
            DataSetAdapter adapter = (DataSetAdapter) target;
            // A lone data set is located by name in its program's file section so the reference
            // points at that data set rather than at a list position; the walk then starts from
            // this one-element path.
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_DATASET, adapter.getScreenProgram()
                            .getFileSection().findDataSet(
                                    adapter.getDataSet().getName()), "");
            FindInObjectMatchReference[] refs = new FindInObjectMatchReference[] { ref };
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfDataSet(adapter, refs, getSubMonitor(progress, 100));
        } else if (target instanceof ScreenSectionAdapter) {
            ScreenSectionAdapter adapter = (ScreenSectionAdapter) target;
            // As for data sets, the screen is found by its window's name so matches locate the
            // screen section directly.
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_SCREEN, adapter.getScreenProgram()
                            .findScreenSection(
                                    adapter.getWindow().getName()), "");
            FindInObjectMatchReference[] refs = new FindInObjectMatchReference[] { ref };
            subTask(progress, "Parse " +
					FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfScreenSection(adapter, refs, getSubMonitor(progress, 100));
        } else if (target instanceof ScreenSectionListAdapter) {
            ScreenSectionListAdapter adapter = (ScreenSectionListAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfScreenSectionList(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof ReportAdapter) {
            ReportAdapter adapter = (ReportAdapter) target;
            // The report is found by name in its program so the match path starts at that report.
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_REPORT, adapter.getScreenProgram()
                            .findReport(adapter.getReport().getName()), "");
            FindInObjectMatchReference[] refs = new FindInObjectMatchReference[] { ref };
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfReport(adapter, refs, getSubMonitor(progress, 100));
        } else if (target instanceof ReportListAdapter) {
            ReportListAdapter adapter = (ReportListAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfReportList(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof LinkageSectionAdapter) {
            LinkageSectionAdapter adapter = (LinkageSectionAdapter) target;
            subTask(progress, "Parse " +
					FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfLinkageSection(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof LocalStorageAdapter) {
            LocalStorageAdapter adapter = (LocalStorageAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfLocalStorage(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof ThreadLocalStorageAdapter) {
            ThreadLocalStorageAdapter adapter = (ThreadLocalStorageAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfThreadLocalStorage(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof WorkingStorageAdapter) {
            WorkingStorageAdapter adapter = (WorkingStorageAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfWorkingStorage(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof FileSectionAdapter) {
            FileSectionAdapter adapter = (FileSectionAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfFileSection(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof EventParagraphsAdapter) {
            EventParagraphsAdapter adapter = (EventParagraphsAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfEventParagraphs(adapter, getSubMonitor(progress, 100));
        } else if (target instanceof FDEventParagraphsAdapter) {
            FDEventParagraphsAdapter adapter = (FDEventParagraphsAdapter) target;
            subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter));
            consistencyCheckOfFDEventParagraphs(adapter, getSubMonitor(progress, 100));
        }
        // progress is null when the job was started without a monitor, so it is only closed when
        // it exists.
        if (progress!=null) {
      	  progress.done();
        }
    }

    /**
     * Gives one unit of progress to each child and checks for cancellation before each. Program
     * children get the full program walk; nested program lists recurse with the monitor passed to
     * this method rather than a split of progress; children of any other type are skipped.
     */
    private void consistencyCheckOfProgramList(ProgramListWorkbenchAdapter adapter,
            IProgressMonitor monitor) {

        Object[] children = adapter.getChildren();

        SubMonitor progress = beginTask(monitor, "", children.length);
        for (int i = 0; i < children.length; i++) {
            checkMonitor(progress);
            if (children[i] instanceof ScreenProgramAdapter) {
                ScreenProgramAdapter obj = (ScreenProgramAdapter) children[i];
                
                subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(obj));
                consistencyCheckOfScreenProgram(obj,
                		getSubMonitor(progress, 1));
            } else if (children[i] instanceof ProgramListWorkbenchAdapter) {
                consistencyCheckOfProgramList((ProgramListWorkbenchAdapter) children[i],
                        monitor);
            }
        }
        done(progress);
    }

    /**
     * Splits the project into two halves, the program list and the data layout list, each built
     * fresh from the project and given one of two units; cancellation is checked before each half.
     */
    private void consistencyCheckOfProject(IProject prj, IProgressMonitor monitor) {
        checkMonitor(monitor);
        SubMonitor progress = beginTask(monitor, "", 2);
        ProgramList pl = new ProgramList(prj);
        subTask(progress, "Parse " + pl.getProgramList().getLabel());
        consistencyCheckOfProgramList(pl.getProgramList(), 
        			getSubMonitor(progress, 1));
        checkMonitor(progress);
        FDList fdl = new FDList(prj);
        subTask(progress, "Parse " + fdl.getFdList().getLabel());
        consistencyCheckOfFDList(fdl.getFdList(), getSubMonitor(progress, 1));
        done(progress);
    }

    /**
     * Turns a cancelled monitor into OperationCanceledException, which unwinds the whole walk up
     * to run; a null monitor never cancels.
     */
    private void checkMonitor(IProgressMonitor monitor) {
        if ((monitor != null) && monitor.isCanceled()) 
        	throw new OperationCanceledException();
    }
    
    /**
     * SubMonitor.split also throws OperationCanceledException when the parent is cancelled, so
     * every split is a further cancellation point; without a monitor it returns null.
     */
    private SubMonitor getSubMonitor(SubMonitor progress, int total) {
        return (progress!= null) ? progress.split(total) : null ;
    }

    /**
     * Every progress helper accepts null, so a job run with no monitor walks the same path and
     * simply reports nothing.
     */
    private SubMonitor beginTask(IProgressMonitor monitor, String name,
                                 int total) {
    	return (monitor != null) ? SubMonitor.convert(monitor, name, total) : null;
    }
    
    /**
     * Null-safe progress step used by the storage section walks.
     */
    private void worked(IProgressMonitor monitor, int work) {
        if (monitor != null) 
        	monitor.worked(work);
    }
    
    /**
     * Null-safe close of a progress monitor.
     */
    private void done(IProgressMonitor monitor) {
        if (monitor != null) 
        	monitor.done();
    }
    
    /**
     * Null-safe sub-task label update, used to show which element is being parsed.
     */
    private void subTask(IProgressMonitor monitor, String name) {
        if (monitor != null) 
        	monitor.subTask(name);
    }

    /**
     * Checks a program's sections in a fixed order: screens, reports, working storage, local
     * storage, thread-local storage, linkage, file section and event paragraphs. Each gets a
     * one-unit split; cancellation is tested explicitly only before reports and working storage,
     * and otherwise through the splits.
     */
    private void consistencyCheckOfScreenProgram(ScreenProgramAdapter adapter,
            IProgressMonitor monitor) {
        checkMonitor(monitor);

		SubMonitor progress = beginTask(monitor, "", 5);
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getScreenList()));
        consistencyCheckOfScreenSectionList(adapter.getScreenList(), getSubMonitor(progress, 1));
        
        checkMonitor(progress);
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getReportList()));
        consistencyCheckOfReportList(adapter.getReportList(), getSubMonitor(progress, 1));
        
        checkMonitor(progress);
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getWorking()));
        consistencyCheckOfWorkingStorage(adapter.getWorking(), getSubMonitor(progress, 1));
        
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getLocal()));
        consistencyCheckOfLocalStorage(adapter.getLocal(), getSubMonitor(progress, 1));
        
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getThreadLocal()));
        consistencyCheckOfThreadLocalStorage(adapter.getThreadLocal(), getSubMonitor(progress, 1));
        
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getLinkage()));
        consistencyCheckOfLinkageSection(adapter.getLinkage(), getSubMonitor(progress, 1));
        
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getFileSection()));
        consistencyCheckOfFileSection(adapter.getFileSection(), getSubMonitor(progress, 1));
        
        subTask(progress, "Parse " + FindInObjectUtilities.getLabelFor(adapter.getEventPar()));
        consistencyCheckOfEventParagraphs(adapter.getEventPar(), getSubMonitor(progress, 1));
        
        done(progress);
    }

    /**
     * Returns a new array one longer than refs with ref at the end, leaving refs untouched so
     * sibling elements can reuse the same prefix; for example refs [screen 0] plus component 2
     * gives [screen 0, component 2].
     */
    private FindInObjectMatchReference[] addRef(
            FindInObjectMatchReference[] refs, FindInObjectMatchReference ref) {
        FindInObjectMatchReference[] refs_r = new FindInObjectMatchReference[refs.length + 1];
        System.arraycopy(refs, 0, refs_r, 0, refs.length);
        refs_r[refs.length] = ref;
        return refs_r;
    }

    /**
     * Checks the window bean's own properties first, then the window-handle rule, then components,
     * toolbars, menus and the status bar. Each child's path is the screen path plus its type and
     * index, so a match can be traced back to the exact control.
     */
    private void consistencyCheckOfScreenSection(ScreenSectionAdapter adapter,
            FindInObjectMatchReference[] refs, IProgressMonitor monitor) {

        beginTask(monitor, "", 1);

        AbstractBeanWindow window = adapter.getWindow();

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, window,
        		refs, null, monitor);

        // window types 4 (docking) and 6 (mdi-parent) need a window handle
        boolean frameType;
        // frameType holds whether the window is docking; when it is, the || short-circuits and the
        // handle test follows directly. frameType only selects the message wording: an MDI parent
        // with an empty handle gives frameType false and the text "mdi-parent".
        if (((frameType = window.getWindowType().getValue()
				== WindowType.DOCKING_TYPE) ||
				window.getWindowType().getValue()
				== WindowType.MDI_PARENT_TYPE) &&
				(window.getWindowHandle() == null ||
				window.getWindowHandle().length() == 0)) {
            // The reference names the window-handle property so the match points at that property.
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_PROPERTY, 0, "window-handle");
            String message = "missing window-handle in "
					+ (frameType? "docking" : "mdi-parent")
					+ " window";
            matches.addElement(new FindInObjectMatch(adapter.getProgramFile(),
                            adapter, addRef(refs, ref), message));
        }

        // Top-level controls are recorded as REF_COMPONENT with their index in the window's
        // component array.
        AbstractBeanControl[] controls = window.getComponents();
        FindInObjectMatchReference ref;
        for (int i = 0; i < controls.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_COMPONENT, i, "");
            consistencyCheckOfComponent(adapter, controls[i], addRef(refs,
                    ref), monitor);
        }

        // Every toolbar that is not an AbstractBeanToolbar is cast to AbstractRibbon, so the
        // window's toolbars are expected to be one of these two kinds.
        IToolbar[] toolbars = window.getToolbars();
        for (int i = 0; i < toolbars.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_TOOLBAR, i, "");
            if (toolbars[i] instanceof AbstractBeanToolbar)
          	  consistencyCheckOfToolbar(adapter, (AbstractBeanToolbar) toolbars[i],
                        addRef(refs, ref), monitor);
            else
          	  consistencyCheckOfRibbon(adapter, (AbstractRibbon) toolbars[i],
                        addRef(refs, ref), monitor);
        }

        // Menus only have their bean properties checked; they have no children walked here.
        Menu[] menus = window.getMenus();
        for (int i = 0; i < menus.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_MENU, i, "");
            consistencyCheckOfMenu(adapter, menus[i], addRef(refs, ref), 
						monitor);
        }
       
        // A status bar is optional; when present it is checked as a plain bean at index 0.
        AbstractBeanStatusbar statusbar = window.getStatusbar();
        if (statusbar != null) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_STATUSBAR, 0, "");
            consistencyCheckOfJavaBean(adapter.getProgramFile(),
                    adapter, statusbar, addRef(refs, ref), null, monitor);
        }

        done(monitor);
	}

    /**
     * Checks the report bean's properties, then each section from getAllSections with its index in
     * that array appended to the path.
     */
    private void consistencyCheckOfReport(ReportAdapter adapter,
            FindInObjectMatchReference[] refs, IProgressMonitor monitor) {

        beginTask(monitor,"",1);

        Report report = adapter.getReport();

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, report,
				refs, null, monitor);

        ReportSection[] sections = report.getAllSections();
        FindInObjectMatchReference ref;
        for (int i = 0; i < sections.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_REPORT_SECTION, i, "");
            consistencyCheckOfReportSection(adapter, sections[i],
                    addRef(refs, ref), monitor);
        }

        done(monitor);
	}

    /**
     * Checks the toolbar's bean properties, then each contained control through the full component
     * walk.
     */
    private void consistencyCheckOfToolbar(ScreenSectionAdapter adapter,
            AbstractBeanToolbar bean, FindInObjectMatchReference[] refs,
            IProgressMonitor monitor) {

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
                refs, null, monitor);

        AbstractBeanControl[] children = bean.getComponents();
        FindInObjectMatchReference ref;
        for (int i = 0; i < children.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_COMPONENT, i, "");
            consistencyCheckOfComponent(adapter, children[i], addRef(refs, ref),
                    monitor);
        }
    }

    /**
     * A ribbon's children are tab pages, recorded as REF_PAGE, and each page in turn walks its own
     * controls.
     */
    private void consistencyCheckOfRibbon(ScreenSectionAdapter adapter,
            AbstractRibbon bean, FindInObjectMatchReference[] refs,
            IProgressMonitor monitor) {

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
                refs, null, monitor);

        TabPage[] children = bean.getPages();
        FindInObjectMatchReference ref;
        for (int i = 0; i < children.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_PAGE, i, "");
            consistencyCheckOfTabPage(adapter, children[i], addRef(refs, ref),
                    monitor);
        }
    }

    /**
     * Group sections must name an existing variable in Grouped By; an empty or null value and an
     * unknown name give two different messages. The lookup goes through the program variable cache
     * directly, so only this section's own message is recorded, not the generic "does not exist"
     * one.
     */
    private void consistencyCheckOfReportSection(ReportAdapter adapter,
            ReportSection bean, FindInObjectMatchReference[] refs,
            IProgressMonitor monitor) {

        if (bean instanceof ReportGroup) {
            String vname = ((ReportGroup) bean).getGroupedBy();
            if (vname != null && vname.length() != 0) {
                VariableType var = findVariable(vname, adapter
                        .getScreenProgram());
                if (var == null) {
                    FindInObjectMatchReference ref = new FindInObjectMatchReference(
                            ReferenceType.REF_PROPERTY, 0, "Grouped By");
                    String message = "'Grouped By' variable '" + vname
							+ "' does not exist";
                    matches.addElement(new FindInObjectMatch(adapter
                            .getProgramFile(), adapter, addRef(refs, ref),
                            message));
                }
            } else {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY, 0, "Grouped By");
                String message = "'Grouped By' property is not set";
                matches.addElement(new FindInObjectMatch(adapter
                        .getProgramFile(), adapter, addRef(refs, ref), message));
            }
        }

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
				refs, null, monitor);

        // After the section's own properties, each report control in the section is checked as a
        // bean with its index appended.
        ReportControl[] children = bean.getComponents();
        FindInObjectMatchReference ref;
        for (int i = 0; i < children.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_REPORT_COMPONENT, i, "");
            consistencyCheckOfReportComponent(adapter, children[i], addRef(refs,
                    ref), monitor);
        }
    }

    /**
     * Menus are checked only for their bean properties.
     */
    private void consistencyCheckOfMenu(ScreenSectionAdapter adapter,
            Menu bean, FindInObjectMatchReference[] refs, IProgressMonitor monitor) {

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
                refs, null, monitor);
    }

    /**
     * Tab pages are checked for their own properties, then each contained control through the
     * component walk.
     */
    private void consistencyCheckOfTabPage(ScreenSectionAdapter adapter,
            TabPage bean, FindInObjectMatchReference[] refs,
            IProgressMonitor monitor) {

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
                refs, null, monitor);

        AbstractBeanControl[] children = bean.getComponents();
        FindInObjectMatchReference ref;
        for (int i = 0; i < children.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_COMPONENT, i, "");
            consistencyCheckOfComponent(adapter, children[i], addRef(refs, ref),
                    monitor);
        }
    }

    /**
     * Split pane panels are handled like tab pages: own properties first, then each contained
     * control.
     */
    private void consistencyCheckOfSplitPaneComponent(ScreenSectionAdapter adapter,
            SplitPaneComponent bean, FindInObjectMatchReference[] refs,
            IProgressMonitor monitor) {

        // Visit bean to locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
                refs, null, monitor);

        AbstractBeanControl[] children = bean.getComponents();
        FindInObjectMatchReference ref;
        for (int i = 0; i < children.length; i++) {
            ref = new FindInObjectMatchReference(
                    ReferenceType.REF_COMPONENT, i, "");
            consistencyCheckOfComponent(adapter, children[i], addRef(refs, ref),
                    monitor);
        }
    }

    /**
     * Recurses through nested controls. The instanceof order matters: a tabbed pane walks only its
     * pages and a split pane only its panels, even if either is also a ComponentsContainer. Split
     * pane panels are recorded as REF_PAGE, like tab pages.
     */
    private void consistencyCheckOfComponent(ScreenSectionAdapter adapter,
            AbstractBeanControl bean, FindInObjectMatchReference[] refs,
            IProgressMonitor monitor) {

        // Visit the bean and locate undefined variable and paragraph references
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
                refs, null, monitor);

        FindInObjectMatchReference ref;
        // Control specific processing
        if (bean instanceof AbstractTabbedPane) {
            TabPage[] pages = ((AbstractTabbedPane) bean).getPages();
            for (int i = 0; i < pages.length; i++) {
                ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PAGE, i, "");
                consistencyCheckOfTabPage(adapter, pages[i], addRef(refs, ref),
                        monitor);
            }
        } else if (bean instanceof AbstractSplitPane) {
            SplitPaneComponent[] comps = ((AbstractSplitPane) bean).getPanels();
            for (int i = 0; i < comps.length; i++) {
                ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PAGE, i, "");
                consistencyCheckOfSplitPaneComponent(adapter, comps[i], addRef(
                        refs, ref), monitor);
            }
        } else if (bean instanceof ComponentsContainer) {
            AbstractBeanControl[] children = ((ComponentsContainer) bean)
                    .getComponents();
            for (int i = 0; i < children.length; i++) {
                ref = new FindInObjectMatchReference(
                        ReferenceType.REF_COMPONENT, i, "");
                consistencyCheckOfComponent(adapter, children[i], addRef(
                        refs, ref), monitor);
            }
        }
    }

    /**
     * Report controls have no children, so only their bean properties are checked.
     */
    private void consistencyCheckOfReportComponent(ReportAdapter adapter,
            ReportControl bean, FindInObjectMatchReference[] refs,
            IProgressMonitor monitor) {
        consistencyCheckOfJavaBean(adapter.getProgramFile(), adapter, bean,
                refs, null, monitor);
    }

    /**
     * Copies the list into an array sized from getSettingCount and checks each item with its index
     * appended. The item label joins the outer label and the item text, so an outer label
     * "[Grid1]" and an item "Col A" give "[Grid1]:Col A".
     */
    private void consistencyCheckOfSettingList(IFile file,
            VelteraWorkbenchAdapter adapter,
            SettingItemList list,
            FindInObjectMatchReference[] refs,
            String oname,
            IProgressMonitor monitor) {
        SettingItem[] items = new SettingItem[list.getSettingCount()];
        list.toArray(items);
        FindInObjectMatchReference ref;

        for (int i = 0; i < items.length; i++) {
            ref = new FindInObjectMatchReference(ReferenceType.REF_INDEX, i, "");
            String iname = (oname == null ? items[i].toString() :
					oname + ":"
					+ items[i].toString());
            consistencyCheckOfSettingItem(file, adapter, items[i],
            		addRef(refs, ref), iname, monitor);
        }
    }

    /**
     * Each array element is checked as a bean with its index appended; the label is built the same
     * way as for setting lists, and elements must be non-null because toString is called on them.
     */
    private void consistencyCheckOfArray(IFile file,
            VelteraWorkbenchAdapter adapter,
            Object[] objects,
            FindInObjectMatchReference[] refs,
            String oname,
            IProgressMonitor monitor) {
        FindInObjectMatchReference ref;

        for (int i = 0; i < objects.length; i++) {
            ref = new FindInObjectMatchReference(ReferenceType.REF_INDEX, i, "");
            String iname = (oname == null ? objects[i].toString() :
					oname + ":"
					+ objects[i].toString());
            consistencyCheckOfJavaBean(file, adapter, objects[i],
                    addRef(refs, ref), iname, monitor);
        }
    }

    /**
     * Runs the value and level checks first, then the usage rule for the variable's category, then
     * existence checks for every variable it refers to, and finally recurses into the children
     * that canAdd accepts with section code 1.
     */
    private void consistencyCheckOfVariable(IFile file,
            VelteraWorkbenchAdapter adapter, 
            VariableType var,
            FindInObjectMatchReference[] refs, 
            String oname,
            IProgressMonitor monitor) {

    	consistencyCheckOfVariableValue(file, adapter, var, refs, oname);
        consistencyCheckOfVariableLevel(file, adapter, var, refs, oname);
        
         // isAlphanumericG is tested first, so a variable that also satisfies isAlphanumeric gets
         // this stricter rule, which allows only NONE. Categories outside the three branches have
         // no usage check.
         if (var.isAlphanumericG()) {
            VariableUsage usage = var.getUsage();
            if (usage.getValue() != VariableUsage.NONE) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY,
                        0, 
                        "usage");
                String message = "invalid usage of '" + var.getName()
                        + "' variable: '" + usage + "'";
                matches.addElement(new FindInObjectMatch(file, adapter,
                        addRef(refs, ref), message));
            }
        } else if (var.isAlphanumeric()) {
            // Plain alphanumeric items may have no usage, COMP_X or DISPLAY; any other usage is
            // reported.
            VariableUsage usage = var.getUsage();
            
            if (usage.getValue() != VariableUsage.NONE && 
                    usage.getValue() != VariableUsage.COMP_X && 
                    usage.getValue() != VariableUsage.DISPLAY) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY,
                        0, 
                        "usage");
                String message = "invalid usage of '" + var.getName()
                        + "' variable: '" + usage + "'";
                matches.addElement(new FindInObjectMatch(file, adapter,
                        addRef(refs, ref), message));
            }
        } else if (var.isBit()) {
            // Bit items may have no usage or BIT only.
            VariableUsage usage = var.getUsage();
            if (usage.getValue() != VariableUsage.NONE && 
                    usage.getValue() != VariableUsage.BIT){
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY,
                        0, 
                        "usage");
                String message = "invalid usage of '" + var.getName()
                        + "' variable: '" + usage + "'";
                matches.addElement(new FindInObjectMatch(file, adapter,
                        addRef(refs, ref), message));
            }
        }

        // Each of these references is skipped when empty; a name that cannot be found records
        // "variable ... does not exist" under the matching label.
        findVariable(file, adapter, refs, "redefines", var.getRedefines());
        findVariable(file, adapter, refs, "same as", var.getSameAs());
        findVariable(file, adapter, refs, "renames", var.getRenames());
        findVariable(file, adapter, refs, "renames thru", 
        		var.getRenamesThru());

        // A usage typedef can fail in two separate ways: the name is unknown, reported by
        // findVariable, or it names a variable that is not a typedef, reported here.
        VariableType usageTypedef = findVariable(file, adapter, refs, "usage typedef",
                var.getUsageTypedef());
        if (usageTypedef != null && !usageTypedef.isTypedef()) {
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_PROPERTY, 0, "usage typedef");
            String message = "invalid usage typedef name: '"
					+ var.getUsageTypedef() + "'";
            matches.addElement(new FindInObjectMatch(file, adapter, addRef(
                    refs, ref), message));
        }
        
        // The depending-on variable is only looked up when the item actually has an occurs clause.
        if (var.getOccurs().isOccurs()) {
            findVariable(file, adapter, refs, "occurs", 
            		var.getOccurs().getDepOn());
        }
        
        // sub-items
        Object[] children = var.getChildren();
        // The index in each child's path is its position among all children, including children
        // that canAdd skips, so paths keep matching getChildren positions.
        for (int i = 0; i < children.length; i++) 
			if (VariableSettingsContentPane.canAdd(
					(VariableType)children[i], 
					1)) {
            consistencyCheckOfVariable(file, adapter, 
            		(VariableType)children[i], addRef(refs,
                    new FindInObjectMatchReference(ReferenceType.REF_INDEX, i, 
                        "")), 
                    		children[i].toString(), monitor);
        }
    }

    /**
     * Checks the item as a bean, then recurses into tree items; a child's label is its own
     * toString, not prefixed with the parent's label.
     */
    private void consistencyCheckOfSettingItem(IFile file,
            VelteraWorkbenchAdapter adapter,
            SettingItem item,
            FindInObjectMatchReference[] refs, 
            String oname, 
            IProgressMonitor monitor) {
        consistencyCheckOfJavaBean(file, adapter, item, refs, oname, monitor);
        if (item instanceof SettingTreeItem) 
        {
            SettingTreeItem obj = (SettingTreeItem) item;
            Object[] children = obj.getChildren();
            for (int i = 0; i < children.length; i++) 
            {
                consistencyCheckOfSettingItem(file, adapter,
                        (SettingItem) children[i], addRef(refs,
                                new FindInObjectMatchReference(
                                        ReferenceType.REF_INDEX, i, "")),
								children[i].toString(), monitor);
            }
        }
    }

    /**
     * Only the before-open and after-open paragraph names of an FD attribute are checked.
     */
    private void consistencyCheckOfFDAttribute(IFile file,
            VelteraWorkbenchAdapter adapter, FDAttributes fdattr,
            FindInObjectMatchReference[] refs, IProgressMonitor monitor) {
    	findParagraph(file, adapter, refs, "beforeOpen",
                fdattr.getBeforeOpen());
    	findParagraph(file, adapter, refs, "afterOpen",
                fdattr.getAfterOpen());
    }
    
    /**
     * Reports at most one "Invalid level number" match per variable. For example, a parent at
     * level 1 with a child at 5 that has a picture and a previous sibling at 5 passes; a child at
     * 10 after a sibling at 5 fails the sibling test.
     */
    private void consistencyCheckOfVariableLevel(IFile file,
    		VelteraWorkbenchAdapter adapter, 
    		VariableType var,
    		FindInObjectMatchReference[] refs, 
    		String oname) {
    	int level = var.getLevelAsInt();

        boolean isOk;
        
        VariableType parent = (VariableType)var.getParent();
        
        /*
         * A sub-item needs a level greater than its parent's and must be
         * a level 88, a group, or have a picture or a usage above 13;
         * it must also have the same level as its previous sibling.
         * A top level item must be 01, 77 or 78.
         */
       if (parent != null) 
       {
    	   // Both operands of & are always evaluated; a level 88 entry still has to exceed its
    	   // parent's level and equal its previous sibling's level.
    	   isOk = (level > parent.getLevelAsInt())
    			   & (level == 88
    			   || var.getNo88ChildCount() > 0
    			   || (var.getPicture() != null && var.getPicture().length() > 0)
    			   || var.getUsage().getValue() > 13);
           if (isOk) {
        	   // Only a child with a previous sibling is compared with it; the first child, or a
        	   // variable not found in its parent (index -1), is checked against the parent alone.
        	   int index = parent.indexOf(var);
        	   if (index > 0) {
        		   isOk &= level == ((VariableType) parent.getChildAt(index - 1)).getLevelAsInt();
        	   }
           }
      }
      else 
      {
        // Without a parent, any level other than 1, 77 or 78 is reported.
        isOk = (level == 1 || level == 77|| level == 78);
      }
      
      if (isOk==false)
      {
      	FindInObjectMatchReference ref = new FindInObjectMatchReference(
              ReferenceType.REF_PROPERTY, 0, "level");
        String message = "Invalid level number " + level;
        matches.addElement(new FindInObjectMatch(file, adapter, 
                addRef(refs, ref), message));
      }
    }
    
    /**
     * Reports at most one value match per variable. A numeric item with 1,5 passes because the
     * comma becomes a dot and "1.5" parses. A numeric item with "ABC" in quotes fails at once. An
     * alphanumeric item with an unquoted 12 fails because it parses as a number, while the quoted
     * form passes.
     */
    private void consistencyCheckOfVariableValue(IFile file,
    		VelteraWorkbenchAdapter adapter, 
    		VariableType var,
    		FindInObjectMatchReference[] refs, 
    		String oname) {

        String value = var.getValue();
        /*
         * Levels 78 and 88 are not checked.
         * A non numeric item must not hold a numeric literal.
         * A numeric or handle item must hold a numeric literal, a figurative
         * constant or a reference to a non quoted level 78.
         */
        int level = var.getLevelAsInt();
        // Empty and null values are never checked.
        if (level!=78 && level!=88 && value != null && value.length() > 0) {
            if (var.isNumeric() || var.isHandle()) {
                if (value.startsWith("\"")) {
                    FindInObjectMatchReference ref = new FindInObjectMatchReference(
                            ReferenceType.REF_PROPERTY, 0, "value");
                    String message = "invalid value of '" +
							var.getName() + "' variable: '"
							+ value + "'";
                    matches.addElement(new FindInObjectMatch(file, adapter,
                            addRef(refs, ref), message));
                } else {
                    try {
                        // Double.parseDouble trims surrounding whitespace and also accepts
                        // exponent forms and the words NaN and Infinity, so these pass as numeric
                        // literals.
                        Double.parseDouble(value.replace(',', '.'));
                    } catch (NumberFormatException nfe) {
                        if (!FIGURATIVE_CONSTANTS.containsKey(value
                                .toUpperCase())) {
                            // The silent lookup records no "does not exist" match of its own; an
                            // unknown name or a level 78 that is unset or quoted leads only to the
                            // invalid value message below.
                            VariableType lit = findVariable(adapter, value);
                            if (lit == null || lit.getLevelAsInt() != 78
                                    || lit.getValue() == null || lit.getValue().startsWith("\"")) {
                                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                                        ReferenceType.REF_PROPERTY, 0, "value");
                                String message = "invalid value of '"
										+ var.getName()
										+ "' variable: '" + value + "'";
                                matches.addElement(new FindInObjectMatch(file,
                                        adapter, addRef(refs, ref), message));
                            }
                        }
                    }
                }
            } else {
                // Here a successful parse is the error case: a numeric literal in a non-numeric
                // item is reported, and the caught exception means the value is acceptable.
                try {
                    Double.parseDouble(value.replace(',', '.'));
                    FindInObjectMatchReference ref = new FindInObjectMatchReference(
                                    ReferenceType.REF_PROPERTY, 0, "value");
                    String message = "invalid value of '" 
                    		+ var.getName()
							+ "' variable: '" 
                                    + value + "'";
                    matches.addElement(new FindInObjectMatch(file, adapter,
                            addRef(refs, ref), message));
                } catch (NumberFormatException nfe) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Looks a name up and records a "variable ... does not exist" match under the given label when
     * it is missing. Program adapters use the cached program variables; data layout adapters
     * search the layout's items by name within its FD name; any other adapter returns null without
     * recording anything. An empty or null name returns null silently.
     */
    private VariableType findVariable(IFile file,
            VelteraWorkbenchAdapter adapter, 
            FindInObjectMatchReference[] refs,
            String label, 
            String varName) {
        VariableType var = null;
        
        if (varName == null || varName.length() == 0) {
        	return var;
        }
        
        if (adapter instanceof IScreenProgramAdapter) {
            if ((var = 
            		findVariable(varName, 
                                 ((IScreenProgramAdapter) adapter)
                                 .getScreenProgram())) == null) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY, 0, label);
                String message = "variable '" 
                		+ varName + "' does not exist";
                matches.addElement(new FindInObjectMatch(file,
                        adapter, addRef(refs, ref), message));
            }
        } 
        else 
		if (adapter instanceof IFDAdapter) {
            ScreenFD_SL dl = ((IFDAdapter) adapter).getDataLayout();
            var = dl.getFdItems().findVariable(
            		varName, 
            		dl.getFdName());
            if (var == null) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY, 0, label);
                matches.addElement(new FindInObjectMatch(file, adapter,
                        addRef(refs, ref), 
								"variable '" + varName + "' does not exist"));
            }
        }

        return var == null ? null : var;
    }

    /**
     * Same lookup as the reporting findVariable, but it never records a match, which suits callers
     * that build their own message.
     */
    private VariableType findVariable(VelteraWorkbenchAdapter adapter,
			String varName) {
        if (varName == null || varName.length() == 0) 
        	return null;
        if (adapter instanceof IScreenProgramAdapter) 
			return findVariable(varName, 
					((IScreenProgramAdapter) adapter).getScreenProgram());
		if (adapter instanceof IFDAdapter) 
		{
			ScreenFD_SL dl = ((IFDAdapter) adapter).getDataLayout();
			return dl.getFdItems().findVariable(varName, dl.getFdName());
		} 
			
		return null;
    }
    
    /**
     * Records "paragraph ... does not exist" when a non-empty name is not in the probable
     * paragraph set of the adapter's program or data layout. Both branches go through the shared
     * one-entry cache, and adapters of any other kind are not checked.
     */
    private void findParagraph(IFile file,
            VelteraWorkbenchAdapter adapter,
            FindInObjectMatchReference[] refs,
            String label, String name) {
        if (name == null || name.length() == 0) {
            return;
        }
        if (adapter instanceof IScreenProgramAdapter) {
            if (!getProbableParagraphList(
                    ((IScreenProgramAdapter) adapter).getScreenProgram())
                    .contains(name)) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY, 0, label);
                String message = "paragraph '" + name + "' does not exist";
                matches.addElement(new FindInObjectMatch(file, adapter, addRef(
                        refs, ref), message));
            }
        } 
        else 
        if (adapter instanceof IFDAdapter) 
        if (!getProbableParagraphList(((IFDAdapter) adapter).getDataLayout())
                .contains(name)) {
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_PROPERTY, 0, label);
            String message = "paragraph '" + name + "' does not exist";
            matches.addElement(new FindInObjectMatch(file, adapter, addRef(
                    refs, ref), message));
        }
    }

    /**
     * Walks every non-hidden property the registry lists for the bean's class. Setting lists and
     * arrays are walked first with the property name appended to the path and the bean's label in
     * brackets. The value is then classified, one category per property by the else-if order:
     * variable, paragraph, event or exception procedure, font, or bitmap. Variable, paragraph and
     * procedure properties are cast to String, so they are expected to hold strings.
     */
    private void consistencyCheckOfJavaBean(IFile file,
            VelteraWorkbenchAdapter adapter,
            Object bean,
            FindInObjectMatchReference[] refs,
            String label, IProgressMonitor monitor) {
        PropertyDescriptor[] descriptors = PropertyDescriptorRegistry.
				getJPropertyDescriptors(bean.getClass());
        for (int i = 0; i < descriptors.length; i++) {
            if (VelteraBeanConstants.isHiddenProperty(
            		descriptors[i].getName())) { 
            	continue;
            }
            // A null from getPropValue matches none of the container types and is skipped by every
            // later name check, because those helpers ignore empty names.
            Object value = getPropValue(descriptors[i], bean);
            if (value instanceof SettingItemList) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY, 0, descriptors[i].getName());
                consistencyCheckOfSettingList(file, adapter,
                        (SettingItemList) value, addRef(refs, ref), "["
                                + FindInObjectUtilities.getLabelFor(bean) + "]", monitor);
            } 
            else if (value instanceof Object[]) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_PROPERTY, 0, descriptors[i].getName());
                consistencyCheckOfArray(file, adapter, (Object[]) value, addRef(
                        refs, ref), "[" + FindInObjectUtilities.getLabelFor(bean)
                        + "]", monitor);
            } 
            else if (value instanceof XFDAttributes) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_EFD_ATTR, 0, descriptors[i].getName());
            }
            // Read the value again after the visit
            value = getPropValue(descriptors[i], bean);

            // Check for variable or paragraph
            if (VelteraBeanConstants.isVariableProperty(
            		descriptors[i].getName())) {
                // The display name, not the internal name, becomes the label in the match
                // reference.
                findVariable(file, adapter, refs, descriptors[i]
						.getDisplayName(), (String) value);
            } 
            else if (VelteraBeanConstants.isParagraphProperty(descriptors[i]
					.getName())) {
                findParagraph(file, adapter, refs, descriptors[i]
						.getDisplayName(), (String) value);
            } 
            else if ("Event procedure".equals(
            		descriptors[i].getName()) || "Exception procedure"
						.equals(descriptors[i].getName())) 
			{
                // Procedures are checked only for the two properties named exactly "Event
                // procedure" and "Exception procedure".
                findProcedure(file, adapter, refs, descriptors[i]
						.getDisplayName(), (String) value);
            }

            // Font check
            else if (VelteraBeanConstants.isFontProperty(
            		descriptors[i].getName())) {
                // A font property refers to a variable through its handle name; an unset font is
                // not checked.
                FontType font = (FontType) value;
                if (font != null) 
				{
                    findVariable(file, adapter, refs, descriptors[i]
							.getDisplayName(), font.getHandleName());
                }
            }
            
            // Bitmap/Icon check
            else if (VelteraBeanConstants.isBitmapProperty(
            		descriptors[i].getName())) {
                // An image is checked for its own handle variable and for the handle of its font,
                // both recorded under the image property's display name.
                ImageType img = (ImageType) value;
                if (img != null) {
                    findVariable(file, adapter, refs, descriptors[i]
							.getDisplayName(), img.getHandleName());
                    FontType font = img.getFont();
                    if (font != null) 
					{
                        findVariable(file, adapter, refs, descriptors[i]
								.getDisplayName(), font.getHandleName());
                    }
                }
            }
        }
    }
    
    /**
     * Returns the property value.
     * @param property the property descriptor
     * @param bean the bean
     * @return the property value
     */
    private Object getPropValue(PropertyDescriptor property, Object bean) {
        // Any exception yields null, including a property with no read method, where invoke is
        // called on a null getter, so such properties are treated as unset.
        Object result = null;
        try {
            Method getter = property.getReadMethod();
            result = getter.invoke(bean);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Every child is cast to ScreenSectionAdapter, so this list is expected to hold only screens.
     * Each screen starts a fresh path with its index, takes one unit of progress, and cancellation
     * is checked before each.
     */
    private void consistencyCheckOfScreenSectionList(
            ScreenSectionListAdapter adapter, IProgressMonitor monitor) {
        Object[] children = adapter.getChildren();

        SubMonitor progress = beginTask(monitor, "", children.length);
        FindInObjectMatchReference[] refs;
        for (int i = 0; i < children.length; i++) {
            checkMonitor(progress);
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_SCREEN, i, "");
            refs = new FindInObjectMatchReference[] { ref };
            ScreenSectionAdapter obj = 
                (ScreenSectionAdapter) children[i];
            
            subTask(progress, "Parse " +
					FindInObjectUtilities.getLabelFor(obj));
            consistencyCheckOfScreenSection(
                    (ScreenSectionAdapter) children[i], refs, getSubMonitor(progress, 1));
        }
        done(progress);
    }

    /**
     * Same scheme as the screen list: each child is a report, starts a fresh path with its index
     * and gets one unit of progress.
     */
    private void consistencyCheckOfReportList(ReportListAdapter adapter,
            IProgressMonitor monitor) {

        Object[] children = adapter.getChildren();

        SubMonitor progress = beginTask(monitor, "", children.length);
        FindInObjectMatchReference[] refs;
        for (int i = 0; i < children.length; i++) {
            checkMonitor(progress);
            FindInObjectMatchReference ref = new FindInObjectMatchReference(
                    ReferenceType.REF_REPORT, i, "");
            refs = new FindInObjectMatchReference[] { ref };
            ReportAdapter obj = 
                (ReportAdapter) children[i];
            
            subTask(progress, "Parse " +
					FindInObjectUtilities.getLabelFor(obj));
            consistencyCheckOfReport(
                            (ReportAdapter) children[i], refs, getSubMonitor(progress, 1));
        }

        done(progress);
    }

    /**
     * The four storage section walks all read the program's one variable list and let canAdd pick
     * the members of their section, using 2 here. The index in each path is the variable's
     * position in that full list, and progress advances only for variables that are checked.
     */
    private void consistencyCheckOfLinkageSection(LinkageSectionAdapter adapter,
		IProgressMonitor monitor) {
        checkMonitor(monitor);
        
        VariableTypeList vtl = adapter.getScreenProgram().getResourceRegistry()
                .getVariableTypeList();
        VariableType[] variables = new VariableType[vtl.getSettingCount()];
        vtl.toArray(variables);
        
        beginTask(monitor, "", variables.length);

        for (int i = 0; i < variables.length; i++) {
            if (VariableSettingsContentPane.canAdd(variables[i],
                            2)) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_INDEX, i, "");
                consistencyCheckOfVariable(adapter.getProgramFile(), adapter,
                        variables[i], new FindInObjectMatchReference[] { ref },
                        variables[i].toString(), monitor);
                worked(monitor, 1);
            }
        }
        monitor.done();
	}

    /**
     * Local storage uses the same walk with section code 3.
     */
    private void consistencyCheckOfLocalStorage(LocalStorageAdapter adapter,
    		IProgressMonitor monitor) {
        checkMonitor(monitor);
        
        VariableTypeList vtl = adapter.getScreenProgram().getResourceRegistry()
                .getVariableTypeList();
        VariableType[] variables = new VariableType[vtl.getSettingCount()];
        vtl.toArray(variables);
        
        beginTask(monitor, "", variables.length);

        for (int i = 0; i < variables.length; i++) {
            if (VariableSettingsContentPane.canAdd(variables[i],
                    3)) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                                ReferenceType.REF_INDEX, i, "");
                consistencyCheckOfVariable(adapter.getProgramFile(), adapter,
                                variables[i], new FindInObjectMatchReference[] { ref },
                                variables[i].toString(), monitor);
                worked(monitor, 1);
            }
        }
        monitor.done();
	}

    /**
     * Thread-local storage uses the same walk with section code 4.
     */
    private void consistencyCheckOfThreadLocalStorage(ThreadLocalStorageAdapter adapter,
    		IProgressMonitor monitor) {
        checkMonitor(monitor);
        
        VariableTypeList vtl = adapter.getScreenProgram().getResourceRegistry()
                .getVariableTypeList();
        VariableType[] variables = new VariableType[vtl.getSettingCount()];
        vtl.toArray(variables);
        
        beginTask(monitor, "", variables.length);

        for (int i = 0; i < variables.length; i++) {
            if (VariableSettingsContentPane.canAdd(variables[i],
                    4)) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                                ReferenceType.REF_INDEX, i, "");
                consistencyCheckOfVariable(adapter.getProgramFile(), adapter,
                                variables[i], new FindInObjectMatchReference[] { ref },
                                variables[i].toString(), monitor);
                worked(monitor, 1);
            }
        }
        monitor.done();
	}

    /**
     * Working storage uses section code 1, the same code consistencyCheckOfVariable uses for
     * sub-items.
     */
    private void consistencyCheckOfWorkingStorage(WorkingStorageAdapter adapter,
    		IProgressMonitor monitor) {
        checkMonitor(monitor);

        VariableTypeList vtl = adapter.getScreenProgram().getResourceRegistry()
                .getVariableTypeList();
        VariableType[] variables = new VariableType[vtl.getSettingCount()];
        vtl.toArray(variables);
        
        beginTask(monitor, "", variables.length);

        for (int i = 0; i < variables.length; i++) {
            if (VariableSettingsContentPane.canAdd(variables[i],
                    1)) {
                FindInObjectMatchReference ref = new FindInObjectMatchReference(
                        ReferenceType.REF_INDEX, i, "");
                consistencyCheckOfVariable(adapter.getProgramFile(), adapter,
                        variables[i], new FindInObjectMatchReference[] { ref },
                        variables[i].toString(), monitor);
                worked(monitor, 1);
            }
        }
        done(monitor);
	}

    /**
     * Checks, in order, each data set, the paragraphs named by each FD attribute, and the FD, SL
     * and declarative file entries. Each item starts a fresh path of one reference with its index.
     * File entry matches carry that path alone, without a property reference.
     */
    private void consistencyCheckOfFileSection(FileSectionAdapter adapter,
    		IProgressMonitor monitor) {
        beginTask(monitor, "", 1);
        FindInObjectMatchReference[] refs;
        Object[] children = adapter.getChildren();
        for (int i = 0; i < children.length; i++) {
            refs = new FindInObjectMatchReference[] {
                            new FindInObjectMatchReference(
                                            ReferenceType.REF_DATASET, i, "") };
            // Every child of the file section adapter is cast to DataSetAdapter, so its children
            // are expected to be data sets.
            consistencyCheckOfDataSet((DataSetAdapter) children[i], refs,
                            monitor);
        }
        FDAttributes[] fdattrs = adapter.getScreenProgram().getFileSection()
                .getFDAttributes();
        for (int i = 0; i < fdattrs.length; i++) {
            refs = new FindInObjectMatchReference[] {
                            new FindInObjectMatchReference(
                                            ReferenceType.REF_FD_ATTR, i, "") };
            consistencyCheckOfFDAttribute(adapter.getProgramFile(), adapter,
                            fdattrs[i], refs, monitor);
        }
        FileEntry[] entries = adapter.getScreenProgram().getFileSection().
                					getFDEntries();
        for (int i = 0; i < entries.length; i++) {
            refs = new FindInObjectMatchReference[] { 
                    new FindInObjectMatchReference(ReferenceType.REF_FD_ENTRY, 
							i, "") };
            if (!checkFileEntry(entries[i])) {
            	String message = "file '"
                        + entries[i].getFilename() + "' does not exist";
            matches.addElement(new FindInObjectMatch(adapter
                            .getProgramFile(), adapter, refs, message));
            }
        }

        // SL and declarative entries are checked with the same file existence rule as FD entries,
        // only with a different reference type.
        entries = adapter.getScreenProgram().getFileSection().getSLEntries();
        for (int i = 0; i < entries.length; i++) {
            refs = new FindInObjectMatchReference[] { 
                    new FindInObjectMatchReference(ReferenceType.REF_SL_ENTRY, 
							i, "") };
            if (!checkFileEntry(entries[i])) {
            	String message = "file '"
                        + entries[i].getFilename() + "' does not exist";
            	matches.addElement(new FindInObjectMatch(adapter
                            .getProgramFile(), adapter, refs, message));
            }
        }

        entries = adapter.getScreenProgram().getFileSection()
                        .getDeclarativeEntries();
        for (int i = 0; i < entries.length; i++) {
            refs = new FindInObjectMatchReference[] { 
                    new FindInObjectMatchReference(ReferenceType.REF_DC_ENTRY, 
							i, "") };
            if (!checkFileEntry(entries[i])) {
            	String message = "file '"
                        + entries[i].getFilename() + "' does not exist";
            	matches.addElement(new FindInObjectMatch(adapter
                            .getProgramFile(), adapter, refs, message));
            }
        }
        done(monitor);
    }

    /**
     * Absolute names are tested with File.exists, which is also true for a directory. Relative
     * names are searched in each copy folder of the current setting mode, and the first member
     * that is an IFile counts. For example, "copy/cust.cpy" passes if any copy folder holds that
     * file. A CoreException while listing the folders leaves the result false.
     */
    private boolean checkFileEntry(FileEntry entry) {
        boolean exists = false;
        String filename = entry.getFilename();
        File file = new File(filename);
        if (!file.isAbsolute()) {
            String mode = PluginUtilities.getCurrentSettingMode(project);
            try {
                IContainer cf[] = PluginUtilities.getCopyFolders(project, mode);
                for (int i = 0; i < cf.length; i++) {
                    IResource member = 
                        PluginUtilities.findMember(cf[i], new Path(filename));
                    if (member instanceof IFile) {
                        exists = true;
                        break;
                    }
                }
            } catch (CoreException ex) {
            }
        } else {
            if (file.exists()) {
                exists = true;
            }
        }
        return exists;
    }
    
    /**
     * Mirrors consistencyCheckOfProgramList for data layouts: one unit per FD, a cancellation
     * check before each child, nested lists recursing with the caller's monitor, and other
     * children skipped.
     */
    private void consistencyCheckOfFDList(FDListWorkbenchAdapter adapter,
    		 IProgressMonitor monitor) {
        Object[] children = adapter.getChildren();

        SubMonitor progress = beginTask(monitor, "", children.length);
        for (int i = 0; i < children.length; i++) {
            checkMonitor(progress);
            if (children[i] instanceof FDAdapter) {
                FDAdapter obj = (FDAdapter) children[i];
                
                subTask(progress, "Parse " +
						FindInObjectUtilities.getLabelFor(obj));
                consistencyCheckOfFD(obj, getSubMonitor(progress,1));
            } else if (children[i] instanceof FDListWorkbenchAdapter) {
                consistencyCheckOfFDList((FDListWorkbenchAdapter) children[i],
                		monitor);
            }
        }
        done(progress);
    }

    /**
     * Every top-level record item is checked, with no canAdd filter, against the data layout,
     * because the adapter is an FD adapter. An empty layout instead gets a single key definition
     * match. The layout's event paragraphs are analyzed afterwards with the same monitor.
     */
    private void consistencyCheckOfFD(FDAdapter adapter,
    		IProgressMonitor monitor) {

        VariableTypeList vtl = adapter.getDataLayout().getFdItems();
        VariableType[] vtEntries = new VariableType[vtl.getSettingCount()];
        vtl.toArray(vtEntries);
        FindInObjectMatchReference[] refs;
        if (vtEntries.length > 0) {
            for (int i = 0; i < vtEntries.length; i++) {
                refs = new FindInObjectMatchReference[] { 
                        new FindInObjectMatchReference(
                                ReferenceType.REF_INDEX, i, "") };
                consistencyCheckOfVariable(adapter.getDataLayoutFile(),
                                adapter, vtEntries[i], refs,
                                vtEntries[i].toString(), monitor);
            }
        } else {
            matches.addElement(FindInObjectMatch.getFDKeyDefinitionMatch(
                            adapter, "no record description entities exist"));
        }

        consistencyCheckOfFDEventParagraphs(adapter.getEventPar(), monitor);
        done(monitor);
    }

    /**
     * Runs the compiler's analyzer over the whole source and reports only errors that fall inside
     * the event paragraph block. The dialect option depends on the ansi flag, and the source path
     * comes from the current setting mode; it stays empty when there is none. The program name
     * "xxx" is passed as it stands.
     */
    private void analyzeEventParagraphs(StringBuilder contents,
            boolean ansi, VelteraWorkbenchAdapter adapter, IProject project, 
            IProgressMonitor monitor) {
        ICompiler compiler = Factory.getCompiler(project);
        LineNumberReader reader = new LineNumberReader(new StringReader(contents.toString()));
		String mode = ansi ? "-sa" : "-st";
        String sourcepath = "";
        String settingMode = PluginUtilities.getCurrentSettingMode(project);
        if (settingMode != null) {
              sourcepath = PluginUtilities.getSourcePath(project, settingMode);
          }
        IPcc pcc = PluginUtilities.pccAnalyze("xxx", 
                compiler.newOptionList(new String[] { "-jj", mode,
                        "-sp=" + sourcepath, "xxx" }), "-sp=" + sourcepath,
                compiler.newErrorsForCodeAnalyzer(), reader, 
                project, null, null, null);
        
        try {
            reader.close();
        } catch (IOException e) {}
        // A null result from the analyzer records nothing.
        if (pcc != null) {
	    	Vector allMessages = pcc.getErrors().getAllMessages();
	    	if (allMessages.size() > 0) {
				IError e;
	    		reader = 
	                    new LineNumberReader(new StringReader(contents.toString()));
		        // If the markers cannot be read, both bounds stay at Integer.MAX_VALUE and no
		        // error line can fall strictly between them, so nothing is reported.
		        int[] startEnd = new int[] { Integer.MAX_VALUE,
		            		Integer.MAX_VALUE };
		        try {
		            startEnd = getEventParagraphStartEnd(reader);
		        } catch (IOException e1) {}
		        try {
		            reader.close();
		        } catch (IOException e1) {}
		        
		        int size = allMessages.size();
		        for (int counter = 0; counter < size; counter++) {
		            e = (IError) allMessages.elementAt(counter);
		            // only errors of type 4 inside the event paragraphs are reported
		            if (e.getErrorType() == 4 && e
		                    .getLineNumber() > startEnd[0]
		                    && e.getLineNumber() < startEnd[1]) {
		                // Any adapter that is not a program's event paragraph adapter is reported
		                // through the data layout variant of the match.
		                if (adapter instanceof EventParagraphsAdapter) {
		                   matches.addElement(FindInObjectMatch
		                                    .getSPEventParagraphMatch(
		                                                    adapter,
		                                                    e.getLineNumber()
		                                                                    - startEnd[0],
		                                                    e.getOffset(), 0,
														e.getMessage()));
		                } else {
		                matches.addElement(FindInObjectMatch
		                                    .getFDEventParagraphMatch(
		                                                    adapter,
		                                                    e.getLineNumber()
		                                                                    - startEnd[0],
		                                                    e.getOffset(), 0,
														e.getMessage()));
		                }
		            }
		    	}
			}
	    }
	}
    
    /**
     * The program's source is taken from EmbeddedEditor, and the program's own ansi setting
     * chooses the analyzer mode.
     */
    private void consistencyCheckOfEventParagraphs(EventParagraphsAdapter adapter,
    		IProgressMonitor monitor) {
        beginTask(monitor,"",1);
        ScreenProgram program = adapter.getScreenProgram();
        StringBuilder contents = EmbeddedEditor.getContents(program);
		boolean ansi = program.getAnsiFormat();
        analyzeEventParagraphs(contents, ansi, adapter, program.getProject(), monitor);
        done(monitor);
    }
    
    private int[] getEventParagraphStartEnd(LineNumberReader reader)
            throws IOException {
        String line;
        int[] startEnd = new int[] { 0, 0 };
        while ((line = reader.readLine()) != null) {
            if (startEnd[0] == 0) {
            	if (line.equals("      *> ##### EVENT PARAGRAPH START #####")) {
                    startEnd[0] = reader.getLineNumber();
                }
            }
            else {
                // Reading stops on the line after the end marker, once startEnd[1] has been set.
                if (startEnd[1] != 0) {
                    break;
                }
            	if (line.equals("      *> ##### EVENT PARAGRAPH END #####")) {
                    startEnd[1] = reader.getLineNumber();
                }
            }
        }
        
        // Without a start marker the whole text was read, so the start becomes the last line
        // number.
        if (startEnd[0] == 0) {
            startEnd[0] = reader.getLineNumber();
        }
        // A missing end marker leaves the block open until the last line.
        if (startEnd[1] == 0) {
            startEnd[1] = reader.getLineNumber();
        }
        return startEnd;
	}

	/**
	 * Unlike programs, data layouts take the ansi flag from the plugin preference store, not from
	 * the layout itself.
	 */
	private void consistencyCheckOfFDEventParagraphs(FDEventParagraphsAdapter adapter,
    		IProgressMonitor monitor) {
        beginTask(monitor,"",1);
        ScreenFD_SL dl = adapter.getDataLayout();
        StringBuilder contents = EmbeddedEditor.getContents(dl);
		boolean ansi = VelteraScreenPainterPlugin
				.getBooleanFromStore("veltera.progfile.ansi");
		analyzeEventParagraphs(contents, ansi, adapter, dl.getProject(), monitor);
        done(monitor);
    }    

    /**
     * Only program adapters are checked, using the program's containsProcedure; for other adapters
     * a named procedure is accepted without a check.
     */
    private void findProcedure(IFile file,
			VelteraWorkbenchAdapter adapter,
			FindInObjectMatchReference[] refs, String label, String name) {
		if (name == null || name.length() == 0) {
			return;
		}
		if (adapter instanceof IScreenProgramAdapter) {
			if (!((IScreenProgramAdapter) adapter).getScreenProgram()
					.containsProcedure(name)) {
				FindInObjectMatchReference ref = new FindInObjectMatchReference(
								ReferenceType.REF_PROPERTY, 0, label);
				String message = "procedure '" + name + "' does not exist";
				matches.addElement(new FindInObjectMatch(file, adapter, addRef(
								refs, ref), message));
			}
		}
	}

    /**
     * Matches FD names ignoring case and returns the first layout that fits, or null. The layouts
     * are loaded once per instance from the project's data layout files through the plugin's
     * cache.
     */
    private ScreenFD_SL findDataLayout(String name) {
        if (dataLayouts == null) {
            IFile[] files = PluginUtilities.getDataLayoutFiles(project);
            dataLayouts = new ScreenFD_SL[files.length];
            for (int i = 0; i < files.length; i++) {
            	dataLayouts[i] = VelteraScreenPainterPlugin.getDefault()
                        .getCachedScreenFD_SL(files[i]);
            }
        }
        for (int i = 0; i < dataLayouts.length; i++) {
            if (dataLayouts[i].getFdName().equalsIgnoreCase(name)) {
                return dataLayouts[i];
            }
        }
        return null;
    }

    /**
     * An unknown data layout name records one match and skips the key and paragraph checks, since
     * both need the layout.
     */
    private void consistencyCheckOfDataSet(DataSetAdapter adapter,
			FindInObjectMatchReference[] refs, IProgressMonitor monitor) {
		beginTask(monitor, "", 1);

		DataSet ds = adapter.getDataSet();
		// FDName check
		String name = ds.getFDName();
		// The layout name lookup depends on the project field, which consistencyCheck fills only
		// for project targets.
		ScreenFD_SL dl = findDataLayout(name);
		if (dl == null) {
			FindInObjectMatchReference ref;
			ref = new FindInObjectMatchReference(ReferenceType.REF_DATASET, 0,
					"Data Layout");
			String message = "data-layout '" + name + "' does not exist";
			matches.addElement(new FindInObjectMatch(adapter.getProgramFile(),
					adapter, addRef(refs, ref), message));
		} else {
			// Key
			name = ds.getKeyName();
			// An empty key name is not checked. Otherwise keys are compared ignoring case, the
			// loop stops at the first match, and keys whose name is null never match.
			if (name != null && name.length() > 0) {
				KeyList keyList = dl.getFileDescriptor().getKeys();
				int size = keyList.getSettingCount();
				boolean found = false;
				for(int j = 0; j < size && !found; j++) {
					String key = ((Key)keyList.getSettingAt(j)).getName();
					found = key != null? key.equalsIgnoreCase(name) : false;
				}
				if (!found) {
					FindInObjectMatchReference ref = new FindInObjectMatchReference(
							ReferenceType.REF_DATASET, 0, "Key");
					String message = "key '" + name + "' does not exist";
					matches.addElement(new FindInObjectMatch(
							adapter.getProgramFile(), adapter, addRef(refs, ref),
							message));
				}
			}

			// Paragraphs check
			findParagraph(adapter.getProgramFile(), adapter, refs, "After Delete",
					ds.getAfterDelete());
			// Each of the ten paragraph properties below is skipped when empty and otherwise
			// looked up in the program's paragraph set under its own label.
			findParagraph(adapter.getProgramFile(), adapter, refs, "After Read", ds
					.getAfterRead());
			findParagraph(adapter.getProgramFile(), adapter, refs, "After Rewrite",
					ds.getAfterRewrite());
			findParagraph(adapter.getProgramFile(), adapter, refs, "After Write", ds
					.getAfterWrite());
			findParagraph(adapter.getProgramFile(), adapter, refs, "Before Delete",
					ds.getBeforeDelete());
			findParagraph(adapter.getProgramFile(), adapter, refs, "Before Read", ds
					.getBeforeRead());
			findParagraph(adapter.getProgramFile(), adapter, refs, "Before Rewrite",
					ds.getBeforeRewrite());
			findParagraph(adapter.getProgramFile(), adapter, refs, "Before Write",
					ds.getBeforeWrite());
			findParagraph(adapter.getProgramFile(), adapter, refs, "Input Procedure",
					ds.getInputProcedure());
			findParagraph(adapter.getProgramFile(), adapter, refs, "Output Procedure",
					ds.getOutputProcedure());
		}
		done(monitor);
	}

    /**
     * Returns the element the next run will dispatch on.
     */
    public Object getTarget() {
        return target;
    }

    /**
     * Changes what the next run checks; the job name, the result's target and a previously set
     * project field stay as they were.
     */
    public void setTarget(Object target) {
        this.target = target;
    }

}
