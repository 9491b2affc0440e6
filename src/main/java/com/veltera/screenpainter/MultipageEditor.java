/*
 * Hosts one screen program as a multi-page form editor: setInput loads a ScreenProgram from the
 * editor input and prepares one input/editor pair per screen section and per report, and addPages
 * turns them into pages. The page order is screen sections first, then reports, then Working
 * Storage, Linkage Section, File Section and the event paragraphs text editor last, so the last
 * four are always found by counting back from the page count. Workspace deltas on the program file
 * close the editor, and other workspace and plugin property events go to the file section page.
 * doSave copies the paragraph text into the model, saves it with the resource listener muted,
 * saves each sub-editor and then rewrites breakpoint line numbers. Look-and-feel updates either
 * run at once or queue until the editor next gets focus.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraReconcilingStrategy;
import com.veltera.plugins.editor.annotations.BreakpointAnnotation;
import com.veltera.plugins.editor.lafs.LookAndFeelManager;
import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.ReportEditorInput;
import com.veltera.reportdesigner.ReportOutlinePage;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.ImageProvider;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.editorinputs.EventParagraphsEditorInput;
import com.veltera.screenpainter.util.editorinputs.ScreenSectionEditorInput;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.IShowInSource;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.part.ShowInContext;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Acts as its own workspace, preference and look-and-feel listener; the constructor registers all
 * three and dispose removes them.
 */
public class MultipageEditor extends FormEditor implements IResourceChangeListener, IPropertyChangeListener, IGotoMarker {
	public static final String ID = "com.veltera.screenpainter.ScreenProgramEditor";
	
	/**
	 * The input cast in setInput; only an IFileEditorInput makes the editor dirty-able or
	 * saveable.
	 */
	private IStorageEditorInput storageInput;
	
	/**
	 * Model built in setInput and handed to every screen section, report and event paragraphs
	 * input.
	 */
	private ScreenProgram screenProgram;
	
	/**
	 * Created in addPages, so this and the next two page fields are null before pages exist.
	 */
	DataDefinitionPage workingPage;
	
	DataDefinitionPage linkagePage;
	
	FileSectionPage fileSectionPage;
	
	// This Vector keeps the editors of the screen sections defined inside the current program.
	private Vector<ScreenSectionEditor> ssEditor = new Vector<ScreenSectionEditor>(); 

	/**
	 * Kept parallel to ssEditor: element j of both belongs to page j, so every insert and removal
	 * touches both at the same index.
	 */
	private Vector<ScreenSectionEditorInput> ssInput = new Vector<ScreenSectionEditorInput>();
	
	/**
	 * Kept parallel to rptEditor; element j of both is shown at page ssEditor.size()+j.
	 */
	private Vector<ReportEditorInput> rptInput = new Vector<ReportEditorInput>();
	
	private Vector<ReportEditor> rptEditor = new Vector<ReportEditor>();
	
	/**
	 * Built in setInput together with epEditor; that editor is always added as the last page.
	 */
	private EventParagraphsEditorInput epInput;
	
	private EventParagraphsEditor epEditor;
	
	/**
	 * Set in pageChange to the most recently shown screen or report editor and left unchanged when
	 * a non-graphical page is shown.
	 */
	private BaseGraphicalEditor lastActiveGraphicalEditor;
	
	/**
	 * Created on first request by getOutlinePage; updateOutlineView skips the refresh while it is
	 * still null.
	 */
	private MultipageContentOutline outline;
	
	/**
	 * Created lazily by getTabbedPropertySheetPage and then re-targeted on each graphical page
	 * change.
	 */
	private TabbedPropertySheetPage tabbedPropertySheetPage;

	/**
	 * Editor-level dirty flag, OR'd with the form editor's own state in isDirty and cleared by
	 * doSave.
	 */
	private boolean dirty = false;
	
	/**
	 * Turned off only around screenProgram.save in doSave, so the editor's own write does not
	 * trigger the close in resourceChanged.
	 */
	private boolean resourceListenerEnabled = true;
	
	/**
	 * Listeners are registered before init, so events can arrive before setInput has run.
	 */
	public MultipageEditor() {
		super();
		addListeners();
	}
	
	/**
	 * The fixed pages are counted from the end; with 2 screen sections and 1 report there are 7
	 * pages, giving working storage 3, linkage 4, file section 5 and event paragraphs 6. These
	 * helpers only give the right page once addPages has added all pages.
	 */
	int getEventParagraphsEditorIndex(){
		return getPageCount()-1;
	}
	int getWorkingStoragePageIndex(){
		return getPageCount()-4;
	}
	int getLinkageSectionPageIndex(){
		return getPageCount()-3;
	}
	int getFileSectionPageIndex(){
		return getPageCount()-2;
	}
	
	/**
	 * Reacts only to POST_CHANGE events, the only kind registered in addListeners.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		if (!resourceListenerEnabled)
			return;
		
		// Assumes a file input; for other inputs setInput removes this listener.
		IFile ifile = ((IFileEditorInput)getEditorInput()).getFile();

		IResourceDelta delta = event.getDelta();

		// findMember yields null when the delta does not touch this program file, in which case
		// the event goes to the file section page instead.
		if ((delta = delta.findMember(ifile.getFullPath())) != null) {
			switch (delta.getKind()) {
			case IResourceDelta.REMOVED:
				closeEditor();
				break;
			default:
				break;
			}

			if (delta.getKind() == IResourceDelta.REMOVED) {
				closeEditor();
			} else{
				
				// A content change or a copy onto the file closes the editor without saving rather
				// than reloading the model.
				switch (delta.getKind()){
				case IResourceDelta.CHANGED:
					if ((delta.getFlags() & IResourceDelta.CONTENT) == IResourceDelta.CONTENT
							||
							(delta.getFlags() & IResourceDelta.COPIED_FROM) == IResourceDelta.COPIED_FROM
							){
						closeEditor();
					}
					break;
				default:
					break;
				}
			}
		} else if (fileSectionPage != null && fileSectionPage.getContentPane() != null) {
			fileSectionPage.resourceChanged(event);
		}
	}


	/**
	 * The close is posted with asyncExec, so it runs later on the UI thread, after the current
	 * resource notification or setInput has returned. Passing false closes without saving, which
	 * discards unsaved edits.
	 */
	private void closeEditor(){
		Runnable runnable = new Runnable() {
			public void run() {
				getSite().getWorkbenchWindow().getActivePage().closeEditor(MultipageEditor.this, false);
			}
		};
		Display.getDefault().asyncExec(runnable);
	}

	/**
	 * Each activate method selects the page and then runs pageChange, which does the page-specific
	 * refresh such as reconciling or reloading data.
	 */
	public void activateEventParagraphsEditor(){
		setActivePage(getEventParagraphsEditorIndex());
		pageChange(getEventParagraphsEditorIndex());
	}
	public void activateWorkingStoragePage(){
		setActivePage(getWorkingStoragePageIndex());
		pageChange(getWorkingStoragePageIndex());
	}
	public void activateLinkageSectionPage(){
		setActivePage(getLinkageSectionPageIndex());
		pageChange(getLinkageSectionPageIndex());
	}
	public void activateFileSectionPage(){
		activateFileSectionPage(null);
	}
	/**
	 * A null data set only switches pages; selection is skipped while the file section content
	 * pane is not built yet.
	 */
	public void activateFileSectionPage(DataSet dataSetToSelect){
		setActivePage(getFileSectionPageIndex());
		pageChange(getFileSectionPageIndex());
		if (dataSetToSelect != null && fileSectionPage.getContentPane() != null){
			fileSectionPage.select(dataSetToSelect);
		}
	}
	public void setActivePage(int index) {
		super.setActivePage(index);
	}

	/**
	 * Workspace events are limited to POST_CHANGE; property events come from both the plugin
	 * preferences and the look-and-feel manager.
	 */
	private void addListeners(){
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		VelteraScreenPainterPlugin.getDefault().addPropertyChangeListener(this);
		LookAndFeelManager.getInstance().addPropertyChangeListener(this);
	}
	private void removeListeners(){
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		VelteraScreenPainterPlugin.getDefault().removePropertyChangeListener(this);
		LookAndFeelManager.getInstance().removePropertyChangeListener(this);
	}
	/**
	 * Listeners are removed before the parts are disposed, so no event reaches a disposed page.
	 */
	public void dispose() {
		removeListeners();
		super.dispose();
	}
	
	public void setPageText(int i, String title) {
		super.setPageText(i, title);
	}
	
	/**
	 * editorDirtyStateChanged tells the workbench to refresh the dirty marker and save actions.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		editorDirtyStateChanged();
	}
	
	/**
	 * Storage inputs that are not workspace files are never dirty, since doSave writes nothing for
	 * them.
	 */
	public boolean isDirty() {
		return (storageInput instanceof IFileEditorInput) && (dirty || super.isDirty());
	}
	
	/**
	 * The order of the addPage calls defines the index layout the rest of the editor relies on; i
	 * counts pages while j walks each parallel vector.
	 */
	protected void addPages() {
		try {
			ImageProvider imgProvider = VelteraScreenPainterPlugin.getDefault().getImageProvider();
			
			int i = 0;
			for (int j = 0; j < ssInput.size(); j++, i++) {
				ScreenSectionEditor ed = ssEditor.elementAt(j);
				ScreenSectionEditorInput edInput = ssInput.elementAt(j);
				addPage(ed, edInput);
				setPageText(i, ssInput.elementAt(j).getName());
				setPageImage(i, imgProvider.getImage("/screen.png"));
			}
			for (int j = 0; j < rptInput.size(); j++, i++) {
				ReportEditor ed = rptEditor.elementAt(j);
				ReportEditorInput edInput = rptInput.elementAt(j);
				addPage(ed, edInput);
				setPageText(i, rptInput.elementAt(j).getName());
				setPageImage(i, imgProvider.getImage("/report.png"));
			}
			
			workingPage = new DataDefinitionPage(this, "Working Storage", imgProvider.getImage("/workingstorage.png"), 1);
			addPage(workingPage);
			
			linkagePage = new DataDefinitionPage(this, "Linkage Section", imgProvider.getImage("/linkagesection.png"), 2);
			addPage(linkagePage);
			
			fileSectionPage = new FileSectionPage(this);
			addPage(fileSectionPage);
			
			// Added last so that getEventParagraphsEditorIndex, which is the page count minus one,
			// points at it.
			addPage(epEditor, epInput);
			// Generic COBOL programs label this page "Procedure"; others use the bundle's event
			// paragraphs label.
			setPageText(getEventParagraphsEditorIndex(), getScreenProgram().isAGenericCobolProgram() ? "Procedure" : ISPBundle.getString("event_paragraphs_lbl"));
			setPageImage(getEventParagraphsEditorIndex(), imgProvider.getImage("/paragrapheditor.png"));
			
			// These images are set only after every page exists, because the index helpers count
			// from the end and give wrong pages earlier.
			setPageImage(getWorkingStoragePageIndex(), imgProvider.getImage("/workingstorage.png"));
			setPageImage(getLinkageSectionPageIndex(), imgProvider.getImage("/linkagesection.png"));
			setPageImage(getFileSectionPageIndex(), imgProvider.getImage("/filesection.gif"));

		} catch (PartInitException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * An index of -1 is passed on unchanged, for the file section page to treat as an append.
	 */
	public void addDataSet(DataSet dataSet) {
		addDataSet(-1, dataSet);
	}
	public void addDataSet(int index, DataSet dataSet) {
		// Ignored until the file section page has built its content pane.
		if (fileSectionPage.getContentPane() != null){
			fileSectionPage.addDataSet(index, dataSet);
		}
	}
	public void removeDataSet(DataSet dataSet) {
		if (fileSectionPage.getContentPane() != null){
			fileSectionPage.removeDataSet(dataSet);
		}
	}
	
	public void addScreenSection(AbstractBeanWindow window) {
		addScreenSection(-1, window);
	}
	/**
	 * An index outside 0..size-1 appends. The locals ssInput and ssEditor shadow the fields, so
	 * the fields are reached through this.
	 */
	public void addScreenSection(int index, AbstractBeanWindow window) {
		ScreenSectionEditorInput ssInput = new ScreenSectionEditorInput(window, screenProgram);
		if (index >= 0 && index < this.ssInput.size())
			this.ssInput.add(index, ssInput);
		else
			this.ssInput.addElement(ssInput);
		
		ScreenSectionEditor ssEditor = createScreenSectionEditor();
		if (index >= 0 && index < this.ssEditor.size())
			this.ssEditor.add(index, ssEditor);
		else
			this.ssEditor.addElement(ssEditor);
		
		ssEditor.setSite(getSite());
		ssEditor.setInput(ssInput);
		try {
			ssEditor.init(getEditorSite(), ssInput);
			
			// The index is clamped to the new last slot; with 3 sections and index -1 the size
			// becomes 4, so the page goes at 3. Screen pages start at 0, so this is also the page
			// index, placed before any report page.
			int idx = this.ssEditor.size()-1;
			if (index < 0 || index > idx)
				index = idx;
			this.addPage(index, ssEditor, ssInput);
			// The outline keeps a screen outline at the same index as the page, which
			// removeScreenSection depends on.
			getOutlinePage().addScreenOutline(index, (ScreenOutlinePage)ssEditor.getOutlinePage());
			this.setPageText(index, window.getName());
			this.setPageImage(index, VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/screen.png"));
			this.setActivePage(index);
		} catch (PartInitException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Matches names ignoring case and returns the first hit; because screen pages start at 0, the
	 * result is also the page index.
	 */
	public int indexOfScreenSection(String screenSectionName) {
		for (int i = 0; i < ssInput.size(); i ++) {
			if (ssInput.elementAt(i).getWindow().getName().equalsIgnoreCase(screenSectionName)) {
				return i;
			}
		}
		return -1;
	}
	public void setCurrentScreenSection(String screenSectionName) {
		int index = indexOfScreenSection(screenSectionName);
		if (index >= 0)
			setActivePage(index);
	}

	/**
	 * The vectors, the outline entry and the page are removed at the same index so they stay
	 * aligned.
	 */
	public void removeScreenSection(String screenSectionName) {
		int index = indexOfScreenSection(screenSectionName);
		if (index >= 0) {
			ssEditor.removeElementAt(index);
			ssInput.removeElementAt(index);
			getOutlinePage().removeScreenOutline(index);
			removePage(index);
		}
	}
	private ScreenSectionEditor createScreenSectionEditor(){
		return new ScreenSectionEditor(this);
	}
	
	public void addReport(Report report) {
		addReport(-1, report);
	}

	/**
	 * Same insertion rules as addScreenSection, but the list index must be shifted past the screen
	 * section pages to get the page index.
	 */
	public void addReport(int index, Report report) {
		ReportEditorInput rptInput = new ReportEditorInput(report, screenProgram);
		if (index >= 0 && index < this.rptInput.size())
			this.rptInput.add(index, rptInput);
		else
			this.rptInput.addElement(rptInput);
		
		ReportEditor rptEditor = createReportEditor();
		if (index >= 0 && index < this.rptEditor.size())
			this.rptEditor.add(index, rptEditor);
		else
			this.rptEditor.addElement(rptEditor);
		
		rptEditor.setSite(getSite());
		rptEditor.setInput(rptInput);
		
		try {
			rptEditor.init(getEditorSite(), rptInput);
			
			// Example: with 2 screen sections and 1 existing report, index -1 becomes 1 after the
			// clamp and the page goes at 3.
			int idx = this.rptEditor.size()-1;
			if (index < 0 || index > idx)
				index = idx;
			// report pages follow the screen section pages
			int pageIndex = index + ssEditor.size();
			this.addPage(pageIndex, rptEditor, rptInput);
			getOutlinePage().addReportOutline(index, (ReportOutlinePage)rptEditor.getOutlinePage());
			this.setPageText(pageIndex, report.getName());
			this.setPageImage(pageIndex, VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/report.png"));
			this.setActivePage(pageIndex);
		} catch (PartInitException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Returns the position in the report list, not a page index; callers add ssInput.size() or
	 * ssEditor.size() to get the page.
	 */
	public int indexOfReport(String reportName) {
		for (int i = 0; i < rptInput.size(); i ++) {
			if (rptInput.elementAt(i).getReport().getName().equalsIgnoreCase(reportName)) {
				return i;
			}
		}
		return -1;
	}
	public void setCurrentReport(String reportName) {
		int index = indexOfReport(reportName);
		if (index >= 0)
			setActivePage(ssInput.size()+index);
	}

	public void removeReport(String reportName) {
		int index = indexOfReport(reportName);
		if (index >= 0) {
			rptEditor.removeElementAt(index);
			rptInput.removeElementAt(index);
			getOutlinePage().removeReportOutline(index);
			
			// Converts the report position to its page position before removing the page.
			index += ssEditor.size();
			removePage(index);
		}
	}
	private ReportEditor createReportEditor(){
		return new ReportEditor(this);
	}
	
	public ScreenProgram getScreenProgram() {
		return screenProgram;
	}
	
	/**
	 * The cast requires every input to be an IStorageEditorInput. Both branches end with
	 * screenProgram set or an exception thrown.
	 */
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		storageInput = (IStorageEditorInput)input;
		
		IFile file = null;
		if (storageInput instanceof IFileEditorInput) {
			file = ((IFileEditorInput)storageInput).getFile();	
			screenProgram = new ScreenProgram(file);
		} else {
			try {
				
				// Non-file storage is loaded through a File in the temp directory named after the
				// input, or in the current directory if the property is missing.
				String tmpDir = System.getProperty("java.io.tmpdir", ".");
				File tmpFile = new File(tmpDir+File.separator+input.getName());
				InputStream in = storageInput.getStorage().getContents();
				try {
					screenProgram = new ScreenProgram(tmpFile);
					screenProgram.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown unchecked so opening the editor fails instead of continuing with a null
				// program.
				throw new RuntimeException(e);
			}
			// Without a workspace file there is nothing for resourceChanged to watch.
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		}
		
		// A failed release check only schedules the asynchronous close; the rest of setInput still
		// runs.
		if (!PluginUtilities.checkRelease(screenProgram, getSite().getShell())){
			closeEditor();
		}
		
		setPartName(input.getName());

		AbstractBeanWindow[] screenSections = screenProgram.getScreenSections();
		// Both vectors are replaced, so editors prepared by an earlier setInput are dropped. Each
		// editor gets site and input here, and addPages later adds it as a page.
		ssInput = new Vector<ScreenSectionEditorInput>();
		ssEditor = new Vector<ScreenSectionEditor>();
		ScreenSectionEditor ssEditor = null;
		ScreenSectionEditorInput ssInput = null;
		for (int i = 0; i < screenSections.length; i ++) {
			ssInput = new ScreenSectionEditorInput(screenSections[i], screenProgram);
			this.ssInput.addElement(ssInput);
			ssEditor = createScreenSectionEditor();
			this.ssEditor.addElement(ssEditor);
			ssEditor.setSite(getSite());
			ssEditor.setInput(ssInput);
		}
		Report[] reports = screenProgram.getReports();
		rptInput = new Vector<ReportEditorInput>();
		rptEditor = new Vector<ReportEditor>();
		for (int i = 0; i < reports.length; i ++) {
			ReportEditorInput rptInput = new ReportEditorInput(reports[i], screenProgram);
			this.rptInput.addElement(rptInput);
			ReportEditor rptEditor = createReportEditor();
			this.rptEditor.addElement(rptEditor);
			rptEditor.setSite(getSite());
			rptEditor.setInput(rptInput);
		}
		
		try {
			// file is null for non-file inputs; the last argument is true unless the program is
			// generic COBOL. On failure epInput and epEditor keep their earlier values.
			epInput = new EventParagraphsEditorInput(screenProgram.getEventParagraphs(), file, storageInput.getName(), !screenProgram.isAGenericCobolProgram());
			epEditor = createEventParagraphsEditor();
			epEditor.setSite(getSite());
			epEditor.setInput(epInput);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		setPartName(screenProgram.getProgramName());
		
		// With this preference set, linked copies are reloaded and the program is saved at once,
		// only for file inputs. The listener is removed around the save and then re-added for
		// POST_CHANGE, so the editor's own write does not close it.
		if (VelteraScreenPainterPlugin.getBooleanFromStore("iscoboldd.reloadlinkedcopies")){
			if (storageInput instanceof IFileEditorInput) {
				screenProgram.getResourceRegistry().getVariableTypeList().reloadAllLinkedCopies(screenProgram.getProject());
				ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
				screenProgram.save();
				ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
			}
		}
	}
	
	public EventParagraphsEditor getEventParagraphsEditor(){
		return epEditor;
	}

	/**
	 * Returns a snapshot array; later adds or removes do not change it.
	 */
	public ScreenSectionEditor[] getScreenSectionEditors(){
		return ssEditor.toArray(new ScreenSectionEditor[ssEditor.size()]);
	}

	public int getScreenSectionEditorCount(){
		return ssEditor.size();
	}
	
	public ReportEditor[] getReportEditors(){
		return rptEditor.toArray(new ReportEditor[rptEditor.size()]);
	}
	
	public int getReportEditorCount(){
		return rptEditor.size();
	}
	
	

	/**
	 * The monitor may be null; each screen section counts as one unit of work and updateUI runs on
	 * the calling thread.
	 */
	private void intUpdateUI(IProgressMonitor monitor) {
		ScreenSectionEditor[] screenSectionEditors = getScreenSectionEditors();
		if (monitor != null)
			monitor.beginTask("Updating UI...", screenSectionEditors.length);
		for (int i = 0; i < screenSectionEditors.length; i ++) {
			WindowModel wm = screenSectionEditors[i].getWindowModel();
			if (monitor != null)
				monitor.subTask("Updating "+wm.getName()+"...");
			wm.updateUI();
			if (monitor != null)
				monitor.worked(1);
		}
		if (monitor != null)
			monitor.done();
	}
	/**
	 * With immediate false the work is queued and later runs in a progress dialog on setFocus. The
	 * runnable uses the monitor passed to run, not the outer parameter.
	 */
	public void updateUI(boolean immediate, final IProgressMonitor monitor) {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				intUpdateUI(monitor);
			}
		};
		executeUpdateOperation(immediate, new UpdateOperation(op, monitor));
	}
	
	public void updateScreenSections(boolean immediate, final IProgressMonitor monitor) {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				intUpdateScreenSections(monitor);
			}
		};
		executeUpdateOperation(immediate, new UpdateOperation(op, monitor));
	}
	/**
	 * updateScreen goes through syncExec, so each section's update runs on the UI thread and this
	 * loop waits for it before moving on.
	 */
	private void intUpdateScreenSections(final IProgressMonitor monitor) {
		ScreenSectionEditor[] screenSectionEditors = getScreenSectionEditors();
		if (monitor != null)
			monitor.beginTask("Updating Screen...", screenSectionEditors.length);
		for (int i = 0; i < screenSectionEditors.length; i ++) {
			final WindowModel wm = screenSectionEditors[i].getWindowModel();
			if (monitor != null)
				monitor.subTask("Updating "+wm.getName()+"...");
			Runnable runnable = new Runnable() {
				public void run() {
					wm.updateScreen();
				}
			};
			Display.getDefault().syncExec(runnable);
			if (monitor != null)
				monitor.worked(1);
			
		}
		if (monitor != null)
			monitor.done();
	}

	/**
	 * FIFO queue of deferred updates, drained by setFocus.
	 */
	private List<UpdateOperation> updateOperations = new ArrayList<UpdateOperation>();
	
	private class UpdateOperation{
		IRunnableWithProgress runnable; 
		IProgressMonitor monitor;
		/**
		 * Set only by executeUpdateOperation for queued operations.
		 */
		boolean deferred;
		UpdateOperation(IRunnableWithProgress runnable, IProgressMonitor monitor){
			this.runnable = runnable;
			this.monitor = monitor;
		}
		/**
		 * A deferred operation runs in a ProgressMonitorDialog with fork and cancel off, so it
		 * runs on the UI thread with the dialog's monitor and the stored monitor is ignored. An
		 * immediate one uses the stored monitor, which may be null. Interruptions are swallowed
		 * and invocation failures are only printed.
		 */
		public final void execute(){
			if (deferred){
				ProgressMonitorDialog dlg = new ProgressMonitorDialog(getEditorSite().getShell());
				try {
					dlg.run(false , false, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							try {
								runnable.run(monitor);
							} catch (InterruptedException e) {
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (InterruptedException e) {
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}else{
				try {
					runnable.run(monitor);
				} catch (InterruptedException e) {
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void executeUpdateOperation(boolean immediate, UpdateOperation updateOperation){
		if (immediate){
			updateOperation.execute();
		}else{
			updateOperation.deferred = true;
			updateOperations.add(updateOperation);
		}
	}
	
	/**
	 * Each operation is removed before it runs, so one queued during the loop runs in the same
	 * loop.
	 */
	public void setFocus() {
		super.setFocus();
		while(!updateOperations.isEmpty()){
			updateOperations.remove(0).execute();
		}
	}

	private EventParagraphsEditor createEventParagraphsEditor(){
		return new EventParagraphsEditor(this);
	}
	
	/**
	 * Non-file inputs return without saving anything. The model is written first and the
	 * sub-editors are saved afterwards.
	 */
	public void doSave(IProgressMonitor monitor) {
		if (!(storageInput instanceof IFileEditorInput)) {
			return;
		}
		
		dirty = false;

		if (workingPage != null && workingPage.getContentPane() != null)
			workingPage.cleanDirtyState();

		if (linkagePage != null && linkagePage.getContentPane() != null)
			linkagePage.cleanDirtyState();

		if (epEditor != null) {
			String text = epEditor.getViewer().getDocument().get();
			// Generic COBOL programs keep the text as the procedure; others store it as the event
			// paragraphs body.
			if (screenProgram.isAGenericCobolProgram()){
				screenProgram.getEventParagraphs().setProcedure(text);
			}
			else{
				screenProgram.getEventParagraphs().setBody(text);
			}
		}

		// Suspends resourceChanged so this write is not seen as an outside content change that
		// would close the editor.
		resourceListenerEnabled = false;
		screenProgram.save();
		resourceListenerEnabled = true;
		
		for (ScreenSectionEditor ed : ssEditor) {
			ed.doSave(monitor);
		}
		for (ReportEditor ed : rptEditor) {
			ed.doSave(monitor);
		}
		if (epEditor != null) {
			epEditor.doSave(monitor);
		}
		
	    // Breakpoint annotations may have moved with edits, so their current offsets become
	    // 1-based line numbers: an offset in the third line gives getLineOfOffset 2, stored as 3.
	    // The value goes both to the marker and to its file marker, and a failure on one
	    // annotation is skipped.
	    SourceViewer sourceViewer = getEventParagraphsEditor().getViewer();
		AnnotationModel model = (AnnotationModel)sourceViewer.getAnnotationModel();
		Iterator<?> iter = model.getAnnotationIterator();
		while (iter.hasNext()) {
			Annotation elem = (Annotation)iter.next();
			if (elem instanceof BreakpointAnnotation) {
				Position pos = model.getPosition(elem);
				if (pos != null) {
					try {
						IDocument doc = sourceViewer.getDocument();
						int lineNr = doc.getLineOfOffset(pos.getOffset()) + 1;
						BreakpointAnnotation ba = (BreakpointAnnotation)elem;
						
						ba.getMarker().setAttribute ("lineNumber", lineNr);
						ba.getMarker().getFileMarker().setAttribute ("lineNumber", lineNr);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	public void doSaveAs() {
	}

	/**
	 * Save As is not offered, so doSaveAs does nothing.
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}
	
	public DataDefinitionPage getWorkingPage() {
		return workingPage;
	}
	public DataDefinitionPage getLinkagePage() {
		return linkagePage;
	}
	public FileSectionPage getFileSectionPage() {
		return fileSectionPage;
	}
	
	/**
	 * The old index is the form editor's current page, read before super.pageChange, because the
	 * tab selection has already changed when this runs. The previous graphical editor then
	 * refreshes its actions for the new state.
	 */
	public void pageChange(int newPageIndex) {
		int oldActivePage = getCurrentPage();
		super.pageChange(newPageIndex);
		// The page being left, if it is a screen or report page, refreshes its actions.
		if (oldActivePage >= 0 && oldActivePage < ssEditor.size()){
			ssEditor.elementAt(oldActivePage).updateActions();
		}else if (oldActivePage >= ssEditor.size() && oldActivePage < ssEditor.size() + rptEditor.size()){
			rptEditor.elementAt(oldActivePage-ssEditor.size()).updateActions();
		}
		if (newPageIndex < ssEditor.size()){
			lastActiveGraphicalEditor = ssEditor.elementAt(newPageIndex);
		}
		else if (newPageIndex < ssEditor.size() + rptEditor.size()){
			lastActiveGraphicalEditor = rptEditor.elementAt(newPageIndex-ssEditor.size());
		}
		// Any open data pool dialog is closed on every page switch.
		DataPool.closeDialog();
		updateOutlineView(newPageIndex);
		if (newPageIndex == getWorkingStoragePageIndex() || newPageIndex == getLinkageSectionPageIndex()){
			DataDefinitionPage dataDefinitionPage = null;
			if (newPageIndex == getWorkingStoragePageIndex()){
				dataDefinitionPage = workingPage;
				// A linked-copy reload recorded on the linkage page forces a full refresh of
				// working storage when it is shown, and the record is then cleared. Example:
				// reload on page 4, switch to page 3, refreshData(true) runs and the index returns
				// to -1.
				if (this.linkedCopyReloadedIndex == getLinkageSectionPageIndex()){
					((VariableSettingsContentPane)workingPage.getSettingsContentPane()).refreshData(true);
					this.linkedCopyReloadedIndex = -1;
				}
			}
			else{
				dataDefinitionPage = linkagePage;
				if (this.linkedCopyReloadedIndex == getWorkingStoragePageIndex()){
					((VariableSettingsContentPane)linkagePage.getSettingsContentPane()).refreshData(true);
					this.linkedCopyReloadedIndex = -1;
				}
			}
			IEditorActionBarContributor eabc = getEditorSite().getActionBarContributor();
			// The action bar contributor is pointed at the data definition page so its actions
			// apply to that page.
			if (eabc != null && eabc instanceof MultiPageEditorActionBarContributor){
				((MultiPageEditorActionBarContributor)eabc).setActivePage(dataDefinitionPage);
			}
			dataDefinitionPage.refreshData();
			dataDefinitionPage.updateActions();
		}else if (newPageIndex == getEventParagraphsEditorIndex()){
			EventParagraphsEditor epEditor = getEventParagraphsEditor();
			// Shown again, the paragraph text is reconciled at once when reconciling is enabled.
			if (epEditor.isReconcilingEnabled()){
				VelteraReconcilingStrategy strategy = (VelteraReconcilingStrategy)epEditor.getConfiguration().
				getReconciler(epEditor.getViewer()).getReconcilingStrategy(IDocument.DEFAULT_CONTENT_TYPE);
				strategy.reconcile(true);
			}
		}
		else if (newPageIndex < ssEditor.size()){
			ScreenSectionEditor editor = getActiveScreenEditor();
			// A placeholder event with differing old and new values notifies the section's
			// listeners, and the property sheet is then bound to this editor.
			editor.getWindowModel().getScreenSection().firePropertyChange("dummy", "old", "new");
			getTabbedPropertySheetPage().setGraphicalEditor(editor);
		}else if (newPageIndex < ssEditor.size() + rptEditor.size()){
			ReportEditor editor = getActiveReportEditor();
			editor.getReportModel().firePropertyChange("dummy", "old", "new");
			getTabbedPropertySheetPage().setGraphicalEditor(editor);
		}
	}
	
	/**
	 * Returns null when the active page is not a screen section page.
	 */
	public ScreenSectionEditor getActiveScreenEditor(){
		int activeIndex = getActivePageIndex();
		if (activeIndex < ssEditor.size()){
			return ssEditor.elementAt(activeIndex);
		}
		return null;
	}

	/**
	 * Returns null unless the active page falls in the report range.
	 */
	public ReportEditor getActiveReportEditor(){
		int activeIndex = getActivePageIndex();
		if (activeIndex >= ssEditor.size() && activeIndex < ssEditor.size() + rptEditor.size()){
			return rptEditor.elementAt(activeIndex-ssEditor.size());
		}
		return null;
	}
	
	public BaseGraphicalEditor getLastActiveGraphicalEditor(){
		return lastActiveGraphicalEditor;
	}

	public int getActivePageIndex(){
		return super.getActivePage();
	}
	public int getPageCount(){
		return super.getPageCount();
	}
	protected MultipageContentOutline getOutlinePage() {
		if (outline == null) {
			outline = new MultipageContentOutline(this);
		}
		return outline;
	}
	/**
	 * The page is created only when first requested while a graphical page is active; asked for
	 * earlier on another page, it returns null.
	 */
	protected TabbedPropertySheetPage getTabbedPropertySheetPage() {
		final int activeIndex = getActivePage();
		if (tabbedPropertySheetPage == null && activeIndex < ssEditor.size() + rptEditor.size()) {
			tabbedPropertySheetPage = new TabbedPropertySheetPage(activeIndex < ssEditor.size() ? 
					(BaseGraphicalEditor)ssEditor.elementAt(activeIndex)
					: (BaseGraphicalEditor)rptEditor.elementAt(activeIndex-ssEditor.size()));
		}
		return tabbedPropertySheetPage;
	}

	public Object getAdapter(Class required) {
		// Used by the show-in source and by the text editor adapters, which return null when the
		// program has no file.
		final IFile selectedFile = getScreenProgram().getFile();

		if (required == IShowInSource.class) {
			if (selectedFile != null) {
				return new IShowInSource() {
					public ShowInContext getShowInContext() {
						return new ShowInContext(selectedFile, new StructuredSelection(selectedFile));
					}
				};
			}
			return null;
		}

		if (required == IContentOutlinePage.class) {
			return getOutlinePage();
		}
		if (required == ScreenProgram.class){
			return getScreenProgram();
		}
		// Only screen section editors and data definition pages supply an action registry; report
		// and other pages give null.
		if (required == ActionRegistry.class) {
			if (getActiveEditor() instanceof ScreenSectionEditor){
				return ((ScreenSectionEditor)getActiveEditor()).getActionRegistry();
			}
			if (getActivePageInstance() instanceof DataDefinitionPage){
				return ((DataDefinitionPage)getActivePageInstance()).getActionRegistry();
			}
			return null;
		}

		// Each page type has its own command stack, so undo and redo follow the active page.
		if (required == CommandStack.class) {
			if (getActiveEditor() instanceof ScreenSectionEditor){
				return ((ScreenSectionEditor)getActiveEditor()).getGraphicalViewer().getEditDomain().getCommandStack();
			}
			if (getActiveEditor() instanceof ReportEditor){
				return ((ReportEditor)getActiveEditor()).getGraphicalViewer().getEditDomain().getCommandStack();
			}
			if (getActivePageInstance() instanceof DataDefinitionPage){
				return ((DataDefinitionPage)getActivePageInstance()).getSettingsContentPane().getCommandStack();
			}
			if (getActivePageInstance() instanceof FileSectionPage){
				return ((FileSectionPage)getActivePageInstance()).getCommandStack();
			}
			return null;
		}

		if (required == VelteraEditor.class || required == ITextEditor.class) {
			if (selectedFile == null)
				return null;
			return getEventParagraphsEditor();
		}

		if (required == IPropertySheetPage.class) {
			return getTabbedPropertySheetPage();
		}

		return super.getAdapter(required);
	}
	
	/**
	 * Refreshes the outline if created and the standard property sheet view if it is open.
	 */
	void updateOutlineView(int activePage) {
		try {
			if (outline != null)
				outline.refresh();
			PropertySheet propSheet = (PropertySheet)getSite().getWorkbenchWindow().getActivePage().findView("org.eclipse.ui.views.PropertySheet");
			if (propSheet != null) {
				PropertySheetPage view = (PropertySheetPage)propSheet.getCurrentPage();
				view.refresh();
			}
				 
		} catch (Exception e) {
			// ignored: the outline or the property sheet may not be available
		}
	}
	/**
	 * A look-and-feel change updates at once only when this is the active editor, and otherwise
	 * waits for the next focus; other properties go to the file section page once built.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().equals("CURRENT_LOOK_AND_FEEL")){
			updateUI(getSite().getPage().getActiveEditor() == this, null);
		}else if (fileSectionPage != null && fileSectionPage.getContentPane() != null) {
			fileSectionPage.propertyChange(event);
		}
	}
	/**
	 * The paragraph page is activated first so the marker is shown in a visible editor.
	 */
	public void gotoMarker(IMarker marker) {
		activateEventParagraphsEditor();
		getEventParagraphsEditor().gotoMarker(marker);
	}
	/**
	 * Comes from the active screen editor, else the active report editor, else null.
	 */
	public DataPool getDataPool(){
		if (getActiveScreenEditor() != null){
			return getActiveScreenEditor().getDataPool();
		}else if (getActiveReportEditor() != null){
			return getActiveReportEditor().getDataPool();
		}
		return null;
	}
	/**
	 * Page active when a linked copy was reloaded, or -1 when none is pending; pageChange reads
	 * and clears it.
	 */
	private int linkedCopyReloadedIndex = -1;
	public void setLinkedCopyReloaded(){
		this.linkedCopyReloadedIndex = getActivePageIndex(); 
	}
}
