/*
 * Searches an Eclipse resource or a screen-painter model object for a text and collects the hits
 * as FindInObjectMatch entries in the inherited matches collection. run clears that collection,
 * findInObject picks a walker by the target's runtime type, and the walkers descend from projects,
 * program and FD lists, screens, reports and storage sections down to single bean properties,
 * where compareString tests each value and, if asked, each property display name. Plain files and
 * event-paragraph bodies are instead scanned line by line by the reader-based findInFile. Each
 * structural hit carries a chain of FindInObjectMatchReference entries recording the path from the
 * top object to the property. Progress monitors are checked between list items and files, so a
 * cancel ends the walk while keeping the matches found so far.
 */
package com.veltera.screenpainter.findinobject;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.findinobject.AbstractFindInObjectQuery;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.findinobject.FindInObjectResult;
import com.veltera.plugins.editor.findinobject.IFindInObjectHelper;
import com.veltera.plugins.editor.views.VelteraProgramAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportControl;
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
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.SettingTreeItem;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.XFDAttributes;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.DataSetAdapter;
import com.veltera.screenpainter.util.adapters.EventParagraphsAdapter;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FDEventParagraphsAdapter;
import com.veltera.screenpainter.util.adapters.FDListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.FileSectionAdapter;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.search.ui.ISearchResult;

/**
 * Search query with search in object.
 */
public class FindInObjectQuery extends AbstractFindInObjectQuery {

	/**
	 * Search result handed to the UI; run gives it the finished matches and getSearchResult
	 * exposes it, so both constructors create it bound to this query.
	 */
	private FindInObjectResult result;

	/**
	 * Leaves the target, text and option flags at the superclass defaults; they can be filled in
	 * through the setters below before run is called.
	 */
	public FindInObjectQuery() {
		result = new FindInObjectResult(this);
	}

	/**
	 * Stores the target and options in the superclass fields that every find method reads while
	 * run is in progress.
	 */
	public FindInObjectQuery(Object searchTarget, String searchText, boolean matchCase, boolean wholeWord, boolean findPropName) {
		super(searchTarget, searchText, matchCase, wholeWord, findPropName);
		result = new FindInObjectResult(this);
	}

	/**
	 * Rerunning is possible because run empties the previous matches before it starts searching
	 * again.
	 */
	public boolean canRerun() {
		return true;
	}

	public boolean canRunInBackground() {
		return true;
	}

	/**
	 * Builds the title from the search text, the target's label and the enabled options as a
	 * parenthesized, comma-separated suffix; count records whether the opening parenthesis has
	 * been written yet. Example: text "abc" with match case and find property name on gives "Find
	 * 'abc' in <label> (match case,find property name)", with no space after the comma.
	 */
	public String getLabel() {
		StringBuilder text = new StringBuilder();
		text.append("Find '"); //$NON-NLS-1$
		text.append(searchText);
		text.append("' in "); //$NON-NLS-1$
		text.append(FindInObjectUtilities.getLabelFor(searchTarget));
		int count = 0;
		if (matchCase) {
			if (count == 0) {
				text.append(" ("); //$NON-NLS-1$
			} else {
				text.append(",");
			}
			text.append("match case"); //$NON-NLS-1$
			count++;
		}
		if (wholeWord) {
			if (count == 0) {
				text.append(" ("); //$NON-NLS-1$
			} else {
				text.append(",");
			}
			text.append("whole word"); //$NON-NLS-1$
			count++;
		}
		if (findPropName) {
			if (count == 0) {
				text.append(" ("); //$NON-NLS-1$
			} else {
				text.append(",");
			}
			text.append("find property name"); //$NON-NLS-1$
			count++;
		}
		// The closing parenthesis is added only if some option opened it; with no options set the
		// label ends right after the target's label.
		if (count > 0) {
			text.append(")"); //$NON-NLS-1$
		}
		return text.toString();
	}

	public ISearchResult getSearchResult() {
		return (ISearchResult) result;
	}

	/**
	 * Clears matches, runs the search, then publishes whatever was found to the result; the
	 * returned status is OK even when the search was cancelled part way.
	 */
	public IStatus run(IProgressMonitor monitor)
			throws OperationCanceledException {
		// matches survives between runs, so without clearing it a rerun would report every earlier
		// hit a second time.
		matches.removeAllElements();

		// checkMonitor throws OperationCanceledException on a cancel; catching it here still lets
		// the matches gathered before the cancel reach the result.
		try {
			findInObject(monitor);
		} catch (OperationCanceledException e) {
		}
		result.setMatches(matches);
		return Status.OK_STATUS;
	}

	/**
	 * Chooses a walker by the target's runtime type; the first branch whose instanceof test passes
	 * wins, so the order of the branches decides for any target that matches more than one type.
	 */
	private void findInObject(IProgressMonitor monitor) {
		if (searchTarget instanceof IProject) {
			findInProject((IProject) searchTarget, monitor);
		} else if (searchTarget instanceof IFolder) {
			findInContainer((IFolder) searchTarget, monitor);
		} else if (searchTarget instanceof IFile) {
			findInFile((IFile) searchTarget, monitor);
		} else if (searchTarget instanceof ProgramListWorkbenchAdapter) {
			findInProgramList((ProgramListWorkbenchAdapter) searchTarget, monitor, getLabel());
		} else if (searchTarget instanceof ScreenProgramAdapter) {
			findInScreenProgram((ScreenProgramAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof FDListWorkbenchAdapter) {
			findInFDList((FDListWorkbenchAdapter) searchTarget, monitor, getLabel());
		} else if (searchTarget instanceof ProjectWorkbenchAdapter) {
			findInProgramAndFDLists(((ProjectWorkbenchAdapter) searchTarget).getProject(), monitor);
		} else if (searchTarget instanceof FDAdapter) {
			findInFD((FDAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof DataSetAdapter) {
			// For a single data set the top reference holds the data set looked up by name in the
			// program's file section, rather than the position index that findInFileSection uses.
			DataSetAdapter adapter = (DataSetAdapter) searchTarget;
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_DATASET, adapter.getScreenProgram()
							.getFileSection().findDataSet(
									adapter.getDataSet().getName()), "") }; //$NON-NLS-1$
			findInDataSet((DataSetAdapter) searchTarget, ref, monitor);
		} else if (searchTarget instanceof ScreenSectionAdapter) {
			// Same pattern for a single screen: the top reference holds the screen section found
			// by the window's name.
			ScreenSectionAdapter adapter = (ScreenSectionAdapter) searchTarget;
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_SCREEN, adapter.getScreenProgram()
							.findScreenSection(adapter.getWindow().getName()),
					"") }; //$NON-NLS-1$
			findInScreenSection((ScreenSectionAdapter) searchTarget, ref,
					monitor);
		} else if (searchTarget instanceof ScreenSectionListAdapter) {
			findInScreenSectionList((ScreenSectionListAdapter) searchTarget,
					monitor);
		} else if (searchTarget instanceof ReportAdapter) {
			// Same pattern for a single report: the top reference holds the report found by the
			// report's name.
			ReportAdapter adapter = (ReportAdapter) searchTarget;
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_REPORT, adapter.getScreenProgram()
							.findReport(adapter.getReport().getName()), "") }; //$NON-NLS-1$
			findInReport((ReportAdapter) searchTarget, ref, monitor);
		} else if (searchTarget instanceof ReportListAdapter) {
			findInReportList((ReportListAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof LinkageSectionAdapter) {
			findInLinkageSection((LinkageSectionAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof LocalStorageAdapter) {
			findInLocalStorage((LocalStorageAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof ThreadLocalStorageAdapter) {
			findInThreadLocalStorage((ThreadLocalStorageAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof WorkingStorageAdapter) {
			findInWorkingStorage((WorkingStorageAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof FileSectionAdapter) {
			findInFileSection((FileSectionAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof EventParagraphsAdapter) {
			findInEventParagraphs((EventParagraphsAdapter) searchTarget, monitor);
		} else if (searchTarget instanceof FDEventParagraphsAdapter) {
			findInFDEventParagraphs((FDEventParagraphsAdapter) searchTarget, monitor);
		} else {
			// Any other target goes to the editor plugin's registered helpers in order; the first
			// helper that returns true ends the loop, and if none does, no matches are added.
			IFindInObjectHelper[] helpers = VelteraEditorPlugin.getDefault().getFindInObjectHelpers();
			for(int i = 0, size = helpers.length; i < size; i++) {
				if(helpers[i].findInObject(searchTarget, this, monitor)) {
					break;
				}
			}
		}
	}

	/**
	 * Walks one program list, ticking the monitor once per direct child; nested lists are searched
	 * recursively with the same monitor and label, and non-screen programs are offered to the
	 * helpers.
	 */
	private void findInProgramList(ProgramListWorkbenchAdapter programList,
			IProgressMonitor pm, String label) {
		Object[] children = programList.getChildren();
		if (pm != null) {
			// Total work equals the number of direct children; a nested list calls beginTask again
			// on this same monitor.
			pm.beginTask(label, children.length);
		}
		for (Object program : children) {
			// Checking before each child lets a cancel stop the walk between programs rather than
			// inside one.
			checkMonitor(pm);

			if (program instanceof ScreenProgramAdapter) {
				ScreenProgramAdapter screenProgram = (ScreenProgramAdapter) program;
				if (pm != null) {
					pm.subTask("Find in " + FindInObjectUtilities.getLabelFor(screenProgram));
				}
				findInScreenProgram(screenProgram, pm);
			} else if (program instanceof ProgramListWorkbenchAdapter) {
				findInProgramList((ProgramListWorkbenchAdapter) program, pm, label);
			} else if (program instanceof VelteraProgramAdapter) {
				// Program kinds other than screen programs are delegated; the first helper
				// returning true stops the loop, and res is not used further.
				IFindInObjectHelper[] helpers = VelteraEditorPlugin.getDefault().getFindInObjectHelpers();
				boolean res = false;
				for(int i = 0, size = helpers.length; i < size; i++) {
					res = helpers[i].findInProgram((VelteraProgramAdapter) program, this, pm);
					if(res) {
						break;
					}
				}

			}
			// One tick is counted for each child, including nested lists and programs that no
			// helper handled.
			if (pm != null) {
				pm.worked(1);
			}
		}

		if (pm != null) {
			pm.done();
		}
	}

	/**
	 * Returns null when there is no monitor, so callers can pass the result along and the null
	 * checks further down skip progress reporting.
	 */
	private SubMonitor beginTask(IProgressMonitor monitor, String msg, int size) {
		return monitor != null ? SubMonitor.convert(monitor, msg, size) : null;
	}

	/**
	 * split(remaining) gives a child monitor that consumes that many ticks of the parent; a null
	 * parent stays null.
	 */
	private SubMonitor getSubProgressMonitor(SubMonitor subm, int remaining) {
		return subm != null ? subm.split(remaining) : null;
	}

	/**
	 * Searches the project's program list and then its FD list, each on a one-tick split of a
	 * three-tick SubMonitor; the checks between steps let a cancel stop before the second list
	 * starts.
	 */
	private void findInProgramAndFDLists(IProject project, IProgressMonitor monitor) {
		SubMonitor subm = beginTask(monitor, getLabel(), 3);

		checkMonitor(subm);

		// ProgramList
		ProgramList programList = new ProgramList(project);
		// The label passed here becomes the child monitor's task name; the ternary keeps null when
		// the caller gave no monitor.
		findInProgramList(programList.getProgramList(), subm != null ? getSubProgressMonitor(subm,
				1) : subm, "Find in " + programList.getProgramList().getLabel());

		checkMonitor(subm);

		// FDList
		FDList fdList = new FDList(project);
		findInFDList(fdList.getFdList(), subm != null ? getSubProgressMonitor(subm, 1) : subm,
				"Find in " + fdList.getFdList().getLabel());

		checkMonitor(subm);
		if (subm != null) {
			subm.done();
		}
	}

	/**
	 * Turns a cancel request into OperationCanceledException, which unwinds the whole walk up to
	 * run; a null monitor is treated as never cancelled.
	 */
	private void checkMonitor(IProgressMonitor monitor) {
		if (monitor != null) {
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
		}
	}

	/**
	 * Searches every part of a screen program in a fixed order: screens, reports, the working,
	 * local, thread-local and linkage storage sections, the file section and the event paragraphs;
	 * none of these steps adds progress ticks of its own.
	 */
	private void findInScreenProgram(ScreenProgramAdapter screenProgram,
			IProgressMonitor pm) {

		findInScreenSectionList(screenProgram.getScreenList(), pm);
		findInReportList(screenProgram.getReportList(), pm);
		findInWorkingStorage(screenProgram.getWorking(), pm);
		findInLocalStorage(screenProgram.getLocal(), pm);
		findInThreadLocalStorage(screenProgram.getThreadLocal(), pm);
		findInLinkageSection(screenProgram.getLinkage(), pm);
		findInFileSection(screenProgram.getFileSection(), pm);
		findInEventParagraphs(screenProgram.getEventPar(), pm);
	}

	/**
	 * Searches the window bean itself, then each component, toolbar and menu, then the status bar;
	 * each child's references are built with addRef from the parent chain in ref plus one new
	 * reference giving the child's kind and position.
	 */
	private void findInScreenSection(ScreenSectionAdapter section,
			FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		AbstractBeanWindow window = section.getWindow();
		findInJavaBean(section.getProgramFile(), section, window, ref, null,
				pm);

		AbstractBeanControl[] controls = window.getComponents();
		for (int i = 0; i < controls.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_COMPONENT, i, ""); //$NON-NLS-1$
			findInComponent(section, controls[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}

		// Toolbars that are not AbstractBeanToolbar are cast to AbstractRibbon, so any other
		// IToolbar implementation would raise ClassCastException here.
		IToolbar[] toolbars = window.getToolbars();
		for (int i = 0; i < toolbars.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_TOOLBAR, i, ""); //$NON-NLS-1$
			if (toolbars[i] instanceof AbstractBeanToolbar) {
				findInToolbar(section, (AbstractBeanToolbar) toolbars[i],
						FindInObjectMatchReference.addRef(ref, nref), pm);
			} else {
				findInRibbon(section, (AbstractRibbon) toolbars[i],
						FindInObjectMatchReference.addRef(ref, nref), pm);
			}
		}

		Menu[] menus = window.getMenus();
		for (int i = 0; i < menus.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_MENU, i, ""); //$NON-NLS-1$
			findInMenu(section, menus[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}

		// A window may have no status bar; when it has one, it is recorded at position 0 under
		// REF_STATUSBAR.
		AbstractBeanStatusbar statusbar = window.getStatusbar();
		if (statusbar != null) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_STATUSBAR, 0, ""); //$NON-NLS-1$
			findInJavaBean(section.getProgramFile(), section, statusbar,
					FindInObjectMatchReference.addRef(ref, nref), null, pm);
		}
	}

	/**
	 * Searches the report bean, then each section returned by getAllSections, with the section's
	 * position stored under REF_REPORT_SECTION.
	 */
	private void findInReport(ReportAdapter adapter,
			FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		Report window = adapter.getReport();
		findInJavaBean(adapter.getProgramFile(), adapter, window, ref, null, pm);

		ReportSection[] sections = window.getAllSections();
		for (int i = 0; i < sections.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_REPORT_SECTION, i, ""); //$NON-NLS-1$
			findInReportSection(adapter, sections[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}
	}

	/**
	 * Searches one report section and then its controls, each tagged REF_REPORT_COMPONENT with its
	 * position inside that section.
	 */
	private void findInReportSection(ReportAdapter adapter, ReportSection section,
			FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		findInJavaBean(adapter.getProgramFile(), adapter, section, ref, null, pm);
		ReportControl[] controls = section.getComponents();
		for (int i = 0; i < controls.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_REPORT_COMPONENT, i, ""); //$NON-NLS-1$
			findInReportComponent(adapter, controls[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}
	}

	/**
	 * Searches the toolbar's own properties, then each control on it, indexed under REF_COMPONENT
	 * the same way as window components.
	 */
	private void findInToolbar(ScreenSectionAdapter screenSectionAdapter,
			AbstractBeanToolbar toolbar, FindInObjectMatchReference[] ref,
			IProgressMonitor pm) {
		findInJavaBean(screenSectionAdapter.getProgramFile(),
				screenSectionAdapter, toolbar, ref, null, pm);
		AbstractBeanControl[] controls = toolbar.getComponents();
		for (int i = 0; i < controls.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_COMPONENT, i, ""); //$NON-NLS-1$
			findInComponent(screenSectionAdapter, controls[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}

	}

	/**
	 * Ribbon pages reuse findInTabPage, so their controls are searched exactly like the pages of a
	 * tabbed pane.
	 */
	private void findInRibbon(ScreenSectionAdapter screenSectionAdapter,
			AbstractRibbon ribbon, FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		findInJavaBean(screenSectionAdapter.getProgramFile(), screenSectionAdapter, ribbon, ref,
				null, pm);
		TabPage[] tabs = ribbon.getPages();
		for (int i = 0; i < tabs.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_PAGE, i, ""); //$NON-NLS-1$
			findInTabPage(screenSectionAdapter, tabs[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}
	}

	/**
	 * Only the menu bean's own properties are searched here; any nested entries are reached only
	 * if findInJavaBean finds them as list or array properties.
	 */
	private void findInMenu(ScreenSectionAdapter screenSectionAdapter,
			Menu menu, FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		findInJavaBean(screenSectionAdapter.getProgramFile(),
				screenSectionAdapter, menu, ref, null, pm);
	}

	private void findInTabPage(ScreenSectionAdapter screenSectionAdapter,
			TabPage tab, FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		findInJavaBean(screenSectionAdapter.getProgramFile(),
				screenSectionAdapter, tab, ref, null, pm);
		AbstractBeanControl[] controls = tab.getComponents();
		for (int i = 0; i < controls.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_COMPONENT, i, ""); //$NON-NLS-1$
			findInComponent(screenSectionAdapter, controls[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}
	}

	/**
	 * Split-pane panels are searched like tab pages: the panel bean first, then each control it
	 * holds.
	 */
	private void findInSplitPaneComponent(ScreenSectionAdapter screenSectionAdapter,
			SplitPaneComponent splitPaneComponent,
			FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		findInJavaBean(screenSectionAdapter.getProgramFile(),
				screenSectionAdapter, splitPaneComponent, ref, null, pm);
		AbstractBeanControl[] controls = splitPaneComponent.getComponents();
		for (int i = 0; i < controls.length; i++) {
			FindInObjectMatchReference nref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_COMPONENT, i, ""); //$NON-NLS-1$
			findInComponent(screenSectionAdapter, controls[i], FindInObjectMatchReference.addRef(ref, nref), pm);
		}
	}

	private void findInReportComponent(ReportAdapter adapter,
			ReportControl control, FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		findInJavaBean(adapter.getProgramFile(), adapter, control, ref, null, pm);
	}

	/**
	 * Searches a control and recurses into any controls it holds; the tabbed-pane test runs before
	 * the split-pane and ComponentsContainer tests, so a control matching more than one is walked
	 * only by the first. Example: a control inside page 1 of component 2 of screen 0 gets
	 * references built from REF_SCREEN 0, REF_COMPONENT 2, REF_PAGE 1 and its own REF_COMPONENT
	 * index.
	 */
	private void findInComponent(ScreenSectionAdapter screenSectionAdapter,
			AbstractBeanControl comp, FindInObjectMatchReference[] ref,
			IProgressMonitor pm) {
		findInJavaBean(screenSectionAdapter.getProgramFile(),
				screenSectionAdapter, comp, ref, null, pm);

		if (comp instanceof AbstractTabbedPane) {
			TabPage[] tabs = ((AbstractTabbedPane) comp).getPages();
			for (int i = 0; i < tabs.length; i++) {
				FindInObjectMatchReference nref = new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_PAGE, i, ""); //$NON-NLS-1$
				findInTabPage(screenSectionAdapter, tabs[i], FindInObjectMatchReference.addRef(ref, nref), pm);
			}
		} else if (comp instanceof AbstractSplitPane) {
			SplitPaneComponent[] splitPaneComponents = ((AbstractSplitPane) comp)
					.getPanels();
			for (int i = 0; i < splitPaneComponents.length; i++) {
				// Split-pane panels are tagged REF_PAGE, the same kind as tab pages, so the
				// reference kind alone does not tell the two apart.
				FindInObjectMatchReference nref = new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_PAGE, i, ""); //$NON-NLS-1$
				findInSplitPaneComponent(screenSectionAdapter,
						splitPaneComponents[i], FindInObjectMatchReference.addRef(ref, nref), pm);
			}
		} else if (comp instanceof ComponentsContainer) {
			AbstractBeanControl[] controls = ((ComponentsContainer) comp)
					.getComponents();
			for (int i = 0; i < controls.length; i++) {
				FindInObjectMatchReference nref = new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_COMPONENT, i, ""); //$NON-NLS-1$
				findInComponent(screenSectionAdapter, controls[i], FindInObjectMatchReference.addRef(ref, nref), pm);
			}
		}
	}

	/**
	 * Copies the list into an array so items can be indexed, gives each item REF_INDEX with its
	 * position, and extends the display path with the item's toString after a colon. Example:
	 * parent path "[Win1]" and item "Item A" give "[Win1]:Item A".
	 */
	private void findInSettingList(final IFile file, VelteraWorkbenchAdapter parent,
			SettingItemList list, FindInObjectMatchReference[] oldRef, String parentFullPath, IProgressMonitor pm) {
		SettingItem[] settings = new SettingItem[list.getSettingCount()];
		list.toArray(settings);
		for (int i = 0; i < settings.length; i++) {
			FindInObjectMatchReference ref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_INDEX, i, ""); //$NON-NLS-1$
			String fullPath = (parentFullPath == null) ? settings[i].toString() : parentFullPath + ":" //$NON-NLS-1$
					+ settings[i].toString();
			findInSettingItem(file, parent, settings[i], FindInObjectMatchReference.addRef(oldRef,
					ref), fullPath, pm);
		}
	}

	/**
	 * Arrays are handled like setting lists, except each element is searched as a plain bean
	 * rather than as a setting item, so tree children are not walked.
	 */
	private void findInArray(final IFile file, VelteraWorkbenchAdapter parent,
			Object[] objs, FindInObjectMatchReference[] oldRef, String parentFullPath, IProgressMonitor pm) {
		for (int i = 0; i < objs.length; i++) {
			FindInObjectMatchReference ref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_INDEX, i, ""); //$NON-NLS-1$
			String fullPath = (parentFullPath == null) ? objs[i].toString() : parentFullPath + ":" //$NON-NLS-1$
					+ objs[i].toString();
			findInJavaBean(file, parent, objs[i], FindInObjectMatchReference.addRef(oldRef, ref),
					fullPath, pm);
		}
	}

	/**
	 * Searches the item's own properties, then recurses into tree children by position; each
	 * child's path is just its own toString, not joined to the parent's path.
	 */
	private void findInSettingItem(final IFile file, VelteraWorkbenchAdapter parent,
			SettingItem item, FindInObjectMatchReference[] ref, String fullPath, IProgressMonitor pm) {
		findInJavaBean(file, parent, item, ref, fullPath, pm);

		if (item instanceof SettingTreeItem) {
			SettingTreeItem[] children = ((SettingTreeItem) item).getChildren();
			for (int i = 0; i < children.length; i++) {
				FindInObjectMatchReference nref = new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_INDEX, i, ""); //$NON-NLS-1$
				findInSettingItem(file, parent, children[i], FindInObjectMatchReference.addRef(ref,
						nref), children[i].toString(), pm);
			}
		}

	}
	/**
	 * Core property scan: reads the bean's descriptors from PropertyDescriptorRegistry, skips
	 * hidden names, recurses into nested setting lists, arrays and XFDAttributes values, then
	 * compares the property's string form and optionally its display name. A non-null
	 * parentFullPath prefixes each match label; with null, compareString labels by the bean
	 * instead.
	 */
	private void findInJavaBean(final IFile file, VelteraWorkbenchAdapter parent, Object bean,
			FindInObjectMatchReference[] oldRef, String parentFullPath, IProgressMonitor pm) {
		PropertyDescriptor[] props = PropertyDescriptorRegistry.getJPropertyDescriptors(bean
				.getClass());
		// The search text is lowercased once per bean, and compareString lowercases each
		// candidate, so both sides compare in the same case.
		String sString = searchText;
		if (!matchCase) {
			sString = sString.toLowerCase();
		}
		for (int i = 0; i < props.length; i++) {
			if (VelteraBeanConstants.isHiddenProperty(props[i].getName())) {
				continue;
			}
			String constValue = null;
			Object value = getPropValue(props[i], bean);
			// Nested lists and arrays are searched under a REF_PROPERTY carrying the property
			// name, with the bean's label in brackets as the path prefix for their items.
			if (value instanceof SettingItemList) {
				FindInObjectMatchReference nref =
						new FindInObjectMatchReference(FindInObjectMatch.ReferenceType.REF_PROPERTY, 0, props[i].getName());
				findInSettingList(file, parent, (SettingItemList) value, FindInObjectMatchReference.addRef(
						oldRef, nref),"[" + FindInObjectUtilities.getLabelFor(bean) + "]", pm);
			} else if (value instanceof Object[]) {
				FindInObjectMatchReference nref =
						new FindInObjectMatchReference(FindInObjectMatch.ReferenceType.REF_PROPERTY, 0, props[i].getName());
				findInArray(file, parent, (Object[]) value, FindInObjectMatchReference.addRef(
						oldRef, nref),"[" + FindInObjectUtilities.getLabelFor(bean) + "]", pm);
			} else if (value instanceof XFDAttributes) {
				findInJavaBean(file, parent, value, FindInObjectMatchReference.addRef(oldRef, new FindInObjectMatchReference(FindInObjectMatch.ReferenceType.REF_EFD_ATTR, 0, props[i].getName())),
						"[" + "EFD Attributes" + "]: ", pm);
			}
			
			// After any nested search the property's own value is still compared through its
			// toString, whatever its type.
			String desc = "value of property '" + props[i].getDisplayName() + "'"; //$NON-NLS-1$//$NON-NLS-2$
			Object propValue = getPropValue(props[i], bean);
			if (propValue != null) {
				constValue = propValue.toString();
				// An empty string counts as no value, so a property holding "" produces no value
				// match.
				if (constValue.length() == 0) {
					constValue = null;
				}
			}
			if (constValue != null) {
				compareString(sString, constValue, parentFullPath, desc, bean, props[i], oldRef, file, parent);
			}
			// With findPropName set the display name is tested too, so one property can yield two
			// matches: one for its value and one for its name.
			if (findPropName) {
				compareString(sString, props[i].getDisplayName(), parentFullPath, "property '" + props[i].getDisplayName() + "'", //$NON-NLS-1$ //$NON-NLS-2$
						bean, props[i], oldRef, file, parent);
			}
		}
	}

	/**
	 * Adds one match when str contains sString, or with wholeWord when it equals sString exactly;
	 * for properties a whole-word search means the entire value, not a word inside it. Example:
	 * searching "name" without match case matches a value "Name" in both modes, but "Last Name"
	 * only with wholeWord off.
	 */
	private void compareString(String sString, String str, String parentFullPath, String desc,
			Object bean, PropertyDescriptor prop, FindInObjectMatchReference[] oldRef, IFile file, VelteraWorkbenchAdapter parent) {
		if (!matchCase) {
			str = str.toLowerCase();
		}
		// With a path the label reads like "[Win1]:Item A value of property 'Title'"; without one
		// it is the bean's label in brackets, ": " and the description.
		String lab = null;
		if (parentFullPath != null) {
			lab = parentFullPath + " " + desc;
		} else {
			lab = "[" + FindInObjectUtilities.getLabelFor(bean) + "]: " + desc;
		}
		if (wholeWord) {
			if (str.equals(sString)) {
				FindInObjectMatchReference ref = new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_PROPERTY, 0, prop.getName());
				matches.addElement(new FindInObjectMatch(file, parent, FindInObjectMatchReference.addRef(
						oldRef, ref), lab));
			}
		} else if (str.indexOf(sString) >= 0) {
			FindInObjectMatchReference ref = new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_PROPERTY, 0, prop.getName());
			matches.addElement(new FindInObjectMatch(file, parent, FindInObjectMatchReference.addRef(
					oldRef, ref), lab));
		}
	}

	/**
	 * Each child is cast to ScreenSectionAdapter; its position in the list becomes the top
	 * REF_SCREEN reference for everything found inside it.
	 */
	private void findInScreenSectionList(ScreenSectionListAdapter list,
			IProgressMonitor pm) {
		Object[] children = list.getChildren();
		for (int i = 0; i < children.length; i++) {
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_SCREEN, i, "") }; //$NON-NLS-1$
			findInScreenSection((ScreenSectionAdapter) children[i], ref, pm);
		}
	}

	/**
	 * Each child is cast to ReportAdapter; its position in the list becomes the top REF_REPORT
	 * reference.
	 */
	private void findInReportList(ReportListAdapter list, IProgressMonitor pm) {
		Object[] children = list.getChildren();
		for (int i = 0; i < children.length; i++) {
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_REPORT, i, "") }; //$NON-NLS-1$
			findInReport((ReportAdapter) children[i], ref, pm);
		}
	}

	/**
	 * Filters the program's single variable list to those canAdd accepts for the linkage section;
	 * count numbers only accepted variables, so REF_INDEX is the position within this section.
	 * Example: A accepted, B rejected, C accepted gives A index 0 and C index 1.
	 */
	private void findInLinkageSection(LinkageSectionAdapter adapter, IProgressMonitor pm) {
		VariableTypeList varList = adapter.getScreenProgram().getResourceRegistry()
				.getVariableTypeList();
		VariableType[] varTypes = new VariableType[varList.getSettingCount()];
		varList.toArray(varTypes);
		int count = 0;
		for (int i = 0; i < varTypes.length; i++) {
			// 2: linkage section
			if (VariableSettingsContentPane.canAdd(varTypes[i], 2)) {
				FindInObjectMatchReference[] ref = new FindInObjectMatchReference[] { new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_INDEX, count, "") }; //$NON-NLS-1$
				findInSettingItem(adapter.getProgramFile(), adapter, varTypes[i], 
						ref, varTypes[i].toString(), pm);
				count++;
			}
		}
	}

	/**
	 * Same filtering and section-relative numbering as the linkage search, applied to the
	 * local-storage section.
	 */
	private void findInLocalStorage(LocalStorageAdapter adapter, IProgressMonitor pm) {
		VariableTypeList varList = adapter.getScreenProgram().getResourceRegistry()
				.getVariableTypeList();
		VariableType[] varTypes = new VariableType[varList.getSettingCount()];
		varList.toArray(varTypes);
		int count = 0;
		for (int i = 0; i < varTypes.length; i++) {
			// 3: local-storage section
			if (VariableSettingsContentPane.canAdd(varTypes[i], 3)) {
				FindInObjectMatchReference[] ref = new FindInObjectMatchReference[] { new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_INDEX, count, "") }; //$NON-NLS-1$
				findInSettingItem(adapter.getProgramFile(), adapter, varTypes[i], 
						ref, varTypes[i].toString(), pm);
				count++;
			}
		}
	}

	/**
	 * Same filtering and section-relative numbering, applied to the thread-local-storage section.
	 */
	private void findInThreadLocalStorage(ThreadLocalStorageAdapter adapter, IProgressMonitor pm) {
		VariableTypeList varList = adapter.getScreenProgram().getResourceRegistry()
				.getVariableTypeList();
		VariableType[] varTypes = new VariableType[varList.getSettingCount()];
		varList.toArray(varTypes);
		int count = 0;
		for (int i = 0; i < varTypes.length; i++) {
			// 4: thread-local-storage section
			if (VariableSettingsContentPane.canAdd(varTypes[i], 4)) {
				FindInObjectMatchReference[] ref = new FindInObjectMatchReference[] { new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_INDEX, count, "") }; //$NON-NLS-1$
				findInSettingItem(adapter.getProgramFile(), adapter, varTypes[i], 
						ref, varTypes[i].toString(), pm);
				count++;
			}
		}
	}

	/**
	 * Same filtering and section-relative numbering, applied to the working-storage section.
	 */
	private void findInWorkingStorage(WorkingStorageAdapter adapter, IProgressMonitor pm) {
		VariableTypeList varList = adapter.getScreenProgram().getResourceRegistry()
				.getVariableTypeList();
		VariableType[] varTypes = new VariableType[varList.getSettingCount()];
		varList.toArray(varTypes);
		int count = 0;
		for (int i = 0; i < varTypes.length; i++) {
			// 1: working-storage section
			if (VariableSettingsContentPane.canAdd(varTypes[i], 1)) {
				FindInObjectMatchReference[] ref = new FindInObjectMatchReference[] { new FindInObjectMatchReference(
						FindInObjectMatch.ReferenceType.REF_INDEX, count, "") }; //$NON-NLS-1$
				findInSettingItem(adapter.getProgramFile(), adapter, varTypes[i], 
						ref, varTypes[i].toString(), pm);
				count++;
			}
		}
	}

	/**
	 * Searches five groups of the file section in turn: data sets, FD attributes, FD entries, SL
	 * entries and declarative entries, each indexed from 0 under its own reference type so equal
	 * positions in different groups stay distinct.
	 */
	private void findInFileSection(FileSectionAdapter adapter, IProgressMonitor pm) {
		Object[] children = adapter.getChildren();
		for (int i = 0; i < children.length; i++) {
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_DATASET, i, "") }; //$NON-NLS-1$
			// Data set matches use that data set's own adapter as parent; the other four groups
			// use the file-section adapter.
			findInJavaBean(adapter.getProgramFile(),
					(DataSetAdapter) children[i],
					((DataSetAdapter) children[i]).getDataSet(), ref, null, pm);
		}

		FDAttributes[] fdAttrs = adapter.getScreenProgram().getFileSection()
				.getFDAttributes();
		for (int i = 0; i < fdAttrs.length; i++) {
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_FD_ATTR, i, "") }; //$NON-NLS-1$
			findInJavaBean(adapter.getProgramFile(), adapter, fdAttrs[i], 
					ref, null, pm);
		}

		FileEntry[] fdEntries = adapter.getScreenProgram().getFileSection()
				.getFDEntries();
		for (int i = 0; i < fdEntries.length; i++) {
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_FD_ENTRY, i, "") }; //$NON-NLS-1$
			findInJavaBean(adapter.getProgramFile(), adapter, fdEntries[i], 
					ref, null, pm);
		}

		FileEntry[] slEntries = adapter.getScreenProgram().getFileSection()
				.getSLEntries();
		for (int i = 0; i < slEntries.length; i++) {
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_SL_ENTRY, i, "") }; //$NON-NLS-1$
			findInJavaBean(adapter.getProgramFile(), adapter, slEntries[i], 
					ref, null, pm);
		}

		FileEntry[] declarativeEntries = adapter.getScreenProgram()
				.getFileSection().getDeclarativeEntries();
		for (int i = 0; i < declarativeEntries.length; i++) {
			FindInObjectMatchReference[] ref = { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_DC_ENTRY, i, "") }; //$NON-NLS-1$
			findInJavaBean(adapter.getProgramFile(), adapter,
					declarativeEntries[i], ref, null, pm);
		}

	}

	/**
	 * Walks an FD list like findInProgramList: only FDAdapter children tick the monitor, while
	 * nested lists reuse the same monitor and label and call beginTask on it again.
	 */
	private void findInFDList(FDListWorkbenchAdapter fdList, IProgressMonitor pm, String label) {
		Object[] children = fdList.getChildren();
		if (pm != null) {
			pm.beginTask(label, children.length);
		}
		for (int i = 0; i < children.length; i++) {
			checkMonitor(pm);
			
			if (children[i] instanceof FDAdapter) {
				FDAdapter fdAdapter = (FDAdapter) children[i];
				if (pm != null) {
					pm.subTask("Find in " + FindInObjectUtilities.getLabelFor(fdAdapter));
				}
				findInFD(fdAdapter, pm);
				if (pm != null) {
					pm.worked(1);
				}
			} else if (children[i] instanceof FDListWorkbenchAdapter) {
				findInFDList((FDListWorkbenchAdapter) children[i], pm, label);
			}
		}
		if (pm != null) {
			pm.done();
		}
	}

	/**
	 * Searches the data layout's file descriptor with an empty reference chain, then each FD item
	 * by position, then the FD event paragraphs; matches point at the data layout file.
	 */
	private void findInFD(FDAdapter fd, IProgressMonitor pm) {
		findInJavaBean(fd.getDataLayoutFile(), fd, fd.getDataLayout().getFileDescriptor(), new FindInObjectMatchReference[0], null, pm);
		VariableTypeList fbList = fd.getDataLayout().getFdItems();
		VariableType[] varTypes = new VariableType[fbList.getSettingCount()];
		fbList.toArray(varTypes);
		for (int i = 0; i < varTypes.length; i++) {
			FindInObjectMatchReference[] ref = new FindInObjectMatchReference[] { new FindInObjectMatchReference(
					FindInObjectMatch.ReferenceType.REF_INDEX, i, "") }; //$NON-NLS-1$
			findInSettingItem(fd.getDataLayoutFile(), fd, varTypes[i], 
					ref, varTypes[i].toString(), pm);
		}
		findInFDEventParagraphs(fd.getEventPar(), pm);
	}

	/**
	 * Scans the program's event-paragraph text line by line; passing a null file makes findInFile
	 * build matches through the event-paragraph factory for this adapter.
	 */
	private void findInEventParagraphs(EventParagraphsAdapter parAdapt, IProgressMonitor pm) {
		LineNumberReader reader = new LineNumberReader(new StringReader(parAdapt.getScreenProgram().getEventParagraphs().getBody()));
		try {
			// An IOException ends the scan, keeping the matches found before it.
			findInFile(reader, null, parAdapt);
			reader.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Same as findInEventParagraphs, but for the data layout's event paragraphs, so matches come
	 * from the FD event-paragraph factory.
	 */
	private void findInFDEventParagraphs(FDEventParagraphsAdapter parAdapt, IProgressMonitor pm) {
		LineNumberReader reader = new LineNumberReader(new StringReader(parAdapt.getDataLayout().getEventParagraphs().getBody()));
		try {
			findInFile(reader, null, parAdapt);
			reader.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Projects with the velteRa nature are searched as structured program and FD lists; closed
	 * projects, projects without the nature, or projects whose nature lookup fails are searched as
	 * plain files.
	 */
	private void findInProject(IProject project, IProgressMonitor pm) {
		// nature stays null unless the project is open and getNature returns a value for that
		// nature id.
		IProjectNature nature = null;
		try {
			if (project.isOpen()) {
				nature = project
						.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature"); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			PluginUtilities.log(e);
		}
		if (nature != null) {
			findInProgramAndFDLists(project, pm);
		} else {
			findInContainer(project, pm);
		}
	}

	/**
	 * Adds every file under the folder to vct, depth-first; a folder whose members cannot be read
	 * is skipped together with everything below it.
	 */
	private void getFiles(IFolder folder, Vector vct) {
		IResource[] list;
		try {
			list = folder.members();
		} catch (CoreException e) {
			return;
		}
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof IFolder) {
				getFiles((IFolder) list[i], vct);
			} else if (list[i] instanceof IFile) {
				vct.addElement(list[i]);
			}
		}
	}

	/**
	 * A container whose members cannot be listed yields no matches and no progress reporting.
	 */
	private void findInContainer(IContainer container, IProgressMonitor pm) {
		IResource[] list;
		try {
			list = container.members();
		} catch (CoreException e) {
			return;
		}
		findInMembers(list, pm, getLabel());
	}

	/**
	 * Flattens the resources into one file list first so the monitor's total is known before
	 * scanning; each file is one tick and a cancel is checked before each.
	 */
	private void findInMembers(IResource[] list, IProgressMonitor pm, String label) {
		Vector vct = new Vector();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof IFolder) {
				getFiles((IFolder) list[i], vct);
			} else if (list[i] instanceof IFile) {
				vct.addElement(list[i]);
			}
		}
		int size = vct.size();
		if (pm != null) {
			pm.beginTask(label, size);
		}
		for (int i = 0; i < size; i++) {
			checkMonitor(pm);
			IFile file = ((IFile)vct.elementAt(i));
			if (pm != null) {
				pm.subTask("Find in " + FindInObjectUtilities.getLabelFor(file));
			}
			findInFile(file, pm);
			if (pm != null) {
				pm.worked(1);
			}
		}
		if (pm != null) {
			pm.done();
		}
	}

	/**
	 * Scans lines from reader for each occurrence of the search text; a non-null file makes plain
	 * file matches, otherwise parAdapt selects the event-paragraph factory. An empty search text
	 * returns at once.
	 */
	private void findInFile(LineNumberReader reader, IFile file, VelteraWorkbenchAdapter parAdapt) throws IOException {
		String str;
		String sString = searchText;
		if (!matchCase) {
			sString = sString.toLowerCase();
		}
		if (sString.length() == 0) {
			return;
		}
		// getLineNumber after readLine is the count of lines read so far, so the first line is
		// reported as 1.
		while ((str = reader.readLine()) != null) {
			// When matchCase is off the matches carry this lowercased copy of the line as their
			// text.
			if (!matchCase) {
				str = str.toLowerCase();
			}
			int i = 0;
			int index;
			// Occurrences do not overlap: searching "aa" in "aaaa" finds indices 0 and 2.
			while ((index = str.indexOf(sString, i)) >= 0) {
				if (wholeWord) {
					// Only a space or the line start and end count as a word boundary. Example:
					// "cat" in "a cat sat" at index 2 has spaces on both sides and matches; in
					// "concat it" at index 3 it follows 'n' and does not; "cat." does not match
					// either, since '.' is not a space.
					if ((index == 0 || str.charAt(index - 1) == ' ')
							&& (index + sString.length() == str.length() || str
									.charAt(index + sString.length()) == ' ')) {
						if (file != null) {
							matches.addElement(new FindInObjectMatch(file, reader
									.getLineNumber(), index, sString.length(), str));
						} else if (parAdapt instanceof EventParagraphsAdapter) {
							matches.addElement(FindInObjectMatch.getSPEventParagraphMatch((EventParagraphsAdapter) parAdapt, reader
									.getLineNumber(), index, sString.length(), str));
						} else if (parAdapt instanceof FDEventParagraphsAdapter) {
							matches.addElement(FindInObjectMatch.getFDEventParagraphMatch((FDEventParagraphsAdapter) parAdapt, reader
									.getLineNumber(), index, sString.length(), str));
						}
					}
				} else {
					if (file != null) {
						matches.addElement(new FindInObjectMatch(file, reader.getLineNumber(),
								index, sString.length(), str));
					} else if (parAdapt instanceof EventParagraphsAdapter) {
						matches.addElement(FindInObjectMatch.getSPEventParagraphMatch((EventParagraphsAdapter) parAdapt, reader
								.getLineNumber(), index, sString.length(), str));
					} else if (parAdapt instanceof FDEventParagraphsAdapter) {
						matches.addElement(FindInObjectMatch.getFDEventParagraphMatch((FDEventParagraphsAdapter) parAdapt, reader
								.getLineNumber(), index, sString.length(), str));
					}
				}
				// Resuming at index + length keeps the loop finite for any non-empty search text;
				// an empty search text is not scanned at all.
				i = index + sString.length();
			}
		}
	}

	/**
	 * Reads the file through InputStreamReader with the platform default charset; a failure to
	 * open or read ends this file's scan silently, and the finally block closes both the stream
	 * and the reader.
	 */
	private void findInFile(IFile file, IProgressMonitor pm) {
		LineNumberReader reader = null;
		InputStream st = null;
		try {
            try {
               st = file.getContents();
               reader = new LineNumberReader(new InputStreamReader(st));
               findInFile(reader, file, null);
            } catch (IOException e) {
            } catch (CoreException e1) {
            }
        } finally {
			if (st != null) {
				try {
					st.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Searches only the data set bean's properties, under the reference chain that findInObject
	 * built from the data set's name.
	 */
	private void findInDataSet(DataSetAdapter adapter,
			FindInObjectMatchReference[] ref, IProgressMonitor pm) {
		findInJavaBean(adapter.getProgramFile(), adapter, adapter.getDataSet(), ref, null, pm);
	}

	/**
	 * These accessors expose the superclass fields that run and getLabel read.
	 */
	public Object getSearchTarget() {
		return searchTarget;
	}

	public String getSearchText() {
		return searchText;
	}

	public boolean isMatchCase() {
		return matchCase;
	}

	public boolean isWholeWord() {
		return wholeWord;
	}

	/**
	 * Setters change the fields read during the search and by getLabel, so they take effect on the
	 * next run.
	 */
	public void setSearchTarget(Object searchTarget) {
		this.searchTarget = searchTarget;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setMatchCase(boolean matchCase) {
		this.matchCase = matchCase;
	}

	public void setWholeWord(boolean wholeWord) {
		this.wholeWord = wholeWord;
	}

	public void setFindPropertyName(boolean findPropName) {
		this.findPropName = findPropName;
	}
	
	public boolean isFindPropertyName() {
		return findPropName;
	}
}
