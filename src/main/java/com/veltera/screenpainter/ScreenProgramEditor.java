/*
 * Hosts a screen program in a form-based multi-page editor. setInput loads a ScreenProgram from a
 * workspace file or from storage contents and builds a paired input and editor for each screen
 * section and each report. addPages then lays out the pages in a fixed order: screens, reports,
 * four data definition pages, the File Section page, and the event paragraphs editor last. The
 * fixed pages are found by counting back from the page count, so screen and report pages can be
 * inserted or removed in front of them while the parallel vectors ssInput/ssEditor and
 * rptInput/rptEditor stay aligned with page positions. doSave copies the text of the data
 * definition and event paragraph documents back into the program, writes it with the resource
 * listener muted, saves each sub-editor and rewrites breakpoint marker line numbers. Screen
 * refresh requests either run at once or wait in a queue that setFocus drains.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraMultiPageEditor;
import com.veltera.plugins.editor.VelteraReconcilingStrategy;
import com.veltera.plugins.editor.annotations.BreakpointAnnotation;
import com.veltera.plugins.editor.lafs.LookAndFeelManager;
import com.veltera.plugins.editor.util.UpdateOperation;
import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.ReportEditorInput;
import com.veltera.reportdesigner.ReportOutlinePage;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.ImageProvider;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.editorinputs.EventParagraphsEditorInput;
import com.veltera.screenpainter.util.editorinputs.ScreenSectionEditorInput;

import java.io.File;
import java.io.InputStream;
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
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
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
 * Multi-page editor of a screen program: one page for each screen section
 * and each report, followed by the data definition pages, the File Section
 * page and the event paragraphs editor.
 */
public class ScreenProgramEditor extends FormEditor implements VelteraMultiPageEditor,
														IResourceChangeListener,
														IPropertyChangeListener,
														IGotoMarker {

	public static final String ID = "com.veltera.screenpainter.ScreenProgramEditor";

	/** file currently being edited */
	private IStorageEditorInput storageInput;
	/** screen program containing the screen sections and everything*/
	private ScreenProgram screenProgram;
	/**
	 * These data definition page fields are null until addPages runs, which is why doSave checks
	 * each one for null before reading it.
	 */
	DataDefinitionPage workingPage;
	DataDefinitionPage localPage;
	DataDefinitionPage threadLocalPage;
	DataDefinitionPage linkagePage;
	/**
	 * Null until addPages runs; the data set methods, resourceChanged and propertyChange forward
	 * to it only when its content pane is not null.
	 */
	FileSectionPage fileSectionPage;
	/** vector of ScreenSectionEditor, each one for each screen in the program */
	private Vector<ScreenSectionEditor> ssEditor;
	/** vector of ScreenSectionEditorInput, each one for each screen in the program */
	private Vector<ScreenSectionEditorInput> ssInput;
	/** vector of ReportEditorInput, each one for each report in the program */
	private Vector<ReportEditorInput> rptInput;
	/** vector of ReportEditor, each one for each report in the program */
	private Vector<ReportEditor> rptEditor;
	/** input for EventParagraphsEditor */
	private EventParagraphsEditorInput epInput;
	/** EventParagraphsEditor */
	private EventParagraphsEditor epEditor;
	/** the last active graphical editor (screen section or report editor) */
	private BaseGraphicalEditor lastActiveGraphicalEditor;
	/** outline page */
	private ScreenProgramContentOutline outline;
	/** TabbedPropertySheetPage */
    private TabbedPropertySheetPage tabbedPropertySheetPage;
	/** dirty state flag */
    private boolean dirty;
    /** resource listener enabled */
    private boolean resourceListenerEnabled = true;
    /** index of the page which was reloaded when opening a cbl program with linked
     *  copy definitions.
     *  It can be also set to RELOADED_ALL
     */
    private int linkedCopyReloadedIndex = -1;
    /** when linkedCopyReloadedIndex is set to RELOADED_ALL, it means that
     *  all the pages should be considered already reloaded.
     */ 
    private static final int RELOADED_ALL = 99999;
    /** update operations deferred until the editor gets the focus */
    private List<UpdateOperation> updateOperations = new ArrayList<UpdateOperation>();

	/**
	 * Creates a multi-page editor
	 */
	public ScreenProgramEditor() {
		// The vectors start empty, so an index lookup made before setInput sees zero screens and
		// zero reports; setInput later replaces them with fresh vectors.
		ssEditor = new Vector<ScreenSectionEditor>();
		ssInput = new Vector<ScreenSectionEditorInput>();
		rptInput = new Vector<ReportEditorInput>();
		rptEditor = new Vector<ReportEditor>();
		// Listeners are registered as soon as the part is built, before any input is set;
		// removeListeners in dispose undoes all four registrations.
		addListeners();
	}

	/**
	 * The event paragraphs editor is added last in addPages, and screen and report insertions
	 * happen at lower indexes, so it stays the last page.
	 */
	int getEventParagraphsEditorIndex(){
		return getPageCount() - 1;
	}

	/**
	 * The fixed pages are counted back from the end. With 2 screens and 1 report there are 9
	 * pages: Working Storage is 9-6=3, Local 4, Thread-Local 5, Linkage 6, File Section 7 and
	 * event paragraphs 8. These offsets must match the order of the addPage calls in addPages.
	 */
	int getWorkingStoragePageIndex(){
		return getPageCount() - 6;
	}

	int getLocalStoragePageIndex(){
		return getPageCount() - 5;
	}

	int getThreadLocalStoragePageIndex(){
		return getPageCount() - 4;
	}

	int getLinkageSectionPageIndex(){
		return getPageCount() - 3;
	}

	/**
	 * Second-to-last page, just before the event paragraphs editor.
	 */
	int getFileSectionPageIndex(){
		return getPageCount() - 2;
	}

	/**
	 * Closes the editor when its file is removed, or changed in content
	 * or copied; other changes are passed to the File Section page.
	 */
	@Override
	public void resourceChanged(final IResourceChangeEvent event){
		// doSave clears this flag while it writes the program, so change events raised during that
		// write are ignored here.
		if(!resourceListenerEnabled){
			return;
		}
		// The cast needs a file input; for any other input, setInput unregisters this listener.
		IFile file = ((IFileEditorInput)getEditorInput()).getFile();
		IResourceDelta delta;
		// findMember returns null when the delta does not touch the edited file; only such
		// unrelated events are handed to the File Section page.
		if((delta = event.getDelta().findMember(file.getFullPath())) != null){
			switch(delta.getKind()){
				case IResourceDelta.ADDED:
					break;
				case IResourceDelta.REMOVED:
					closeEditor();
					break;
				case IResourceDelta.CHANGED:
					// A content change or a copy onto the file closes the editor without saving
					// rather than reloading it.
					if((delta.getFlags() & IResourceDelta.CONTENT) == IResourceDelta.CONTENT ||
					   (delta.getFlags() & IResourceDelta.COPIED_FROM) == IResourceDelta.COPIED_FROM){
						closeEditor();
					}
					break;
			}
			if(delta.getKind() == IResourceDelta.REMOVED){
				closeEditor();
			}
		} else if (fileSectionPage != null && fileSectionPage.getContentPane() != null) {
			// The File Section page gets these events only after its content pane has been
			// created.
			fileSectionPage.resourceChanged(event);
		}
	}

	/**
	 * Closes without saving; this is used when the file is removed or replaced, and when the
	 * release check in setInput fails.
	 */
	private void closeEditor(){
		closeEditor(false);
	}

	public void closeEditor(final boolean save){
		// The close is posted with asyncExec, so it runs later on the UI thread, outside the
		// resource notification or the setInput call that asked for it; any exception from the
		// close is swallowed.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// do in UI-Thread
				try {
					getSite ().getWorkbenchWindow ().getActivePage ().closeEditor (ScreenProgramEditor.this, save);
				} catch(Exception e){}
			}
		};
		Display.getDefault ().asyncExec (runnable);
	}

	/**
	 * Each activate method selects a fixed page by its end-relative index and then runs pageChange
	 * for that index, so the page-specific refresh logic in pageChange takes place.
	 */
	public void activateEventParagraphsEditor() {
		setActivePage(getEventParagraphsEditorIndex());
		pageChange(getEventParagraphsEditorIndex());
	}

	public void activateWorkingStoragePage() {
		setActivePage(getWorkingStoragePageIndex());
		pageChange(getWorkingStoragePageIndex());
	}

	public void activateLocalStoragePage() {
		setActivePage(getLocalStoragePageIndex());
		pageChange(getLocalStoragePageIndex());
	}

	public void activateThreadLocalStoragePage() {
		setActivePage(getThreadLocalStoragePageIndex());
		pageChange(getThreadLocalStoragePageIndex());
	}

	public void activateLinkageSectionPage() {
		setActivePage(getLinkageSectionPageIndex());
		pageChange(getLinkageSectionPageIndex());
	}

	public void activateFileSectionPage() {
		activateFileSectionPage(null);
	}

	/**
	 * When a data set is given, it is also selected in the File Section page, but only once that
	 * page's content pane exists; with null, the method only switches pages.
	 */
	public void activateFileSectionPage(DataSet ds) {
		setActivePage(getFileSectionPageIndex());
		pageChange(getFileSectionPageIndex());
		if (ds != null && fileSectionPage.getContentPane() != null) {
			fileSectionPage.select(ds);
		}
	}

	/**
	 * Overridden with public access so other classes can select a page by index.
	 */
	@Override
	public void setActivePage(int i){
		super.setActivePage(i);
	}

	private void addListeners(){
    	// Only POST_CHANGE events are delivered, so resourceChanged sees deltas after the
    	// workspace has changed.
    	ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
    	// The plugin, the look-and-feel manager and the preference store all report to
    	// propertyChange, which sorts events by property name.
    	VelteraScreenPainterPlugin.getDefault().addPropertyChangeListener(this);
    	LookAndFeelManager.getInstance().addPropertyChangeListener(this);
    	VelteraScreenPainterPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	private void removeListeners(){
    	ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    	VelteraScreenPainterPlugin.getDefault().removePropertyChangeListener(this);
    	LookAndFeelManager.getInstance().removePropertyChangeListener(this);
    	VelteraScreenPainterPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	/**
	 * Disposes this editor part.
	 */
	@Override
	public void dispose() {
		// Unregisters the four listeners added in the constructor before the superclass disposes
		// the pages.
		removeListeners();
		super.dispose();
	}

	/**
	 * Overridden with public access so page titles can be changed from outside the class
	 * hierarchy.
	 */
	@Override
	public void setPageText(final int index, final String title){
		super.setPageText(index, title);
	}

	/**
	 * Tells whether the editor has been modified and should be saved.
	 * The editor is not dirty if it is not a file.
	 */

	@Override
	public void setDirty(final boolean b) {
		// Stores the local flag and notifies the workbench; isDirty combines this flag with the
		// pages' own dirty state.
		dirty = b;
		editorDirtyStateChanged();
	}

	@Override
	public boolean isDirty() {
		// Non-file inputs never report dirty, because doSave does not write them. For a file
		// input, either the local flag or the superclass's page dirty state is enough.
		return (storageInput instanceof IFileEditorInput)
			&& (dirty || super.isDirty());
	}

	/**
	 * Creates the pages of the multi-page editor.
	 */
	@Override
	protected void addPages() {
		// Relies on setInput having filled ssInput/ssEditor, rptInput/rptEditor, epInput and
		// epEditor. Pages are added in exactly the order the end-relative index getters assume.
		try {
			ImageProvider imageProvider =
				VelteraScreenPainterPlugin.getDefault().getImageProvider();
			int index = 0;
			// index counts the pages added so far and carries over from the screen loop into the
			// report loop, so report i lands at page ssInput.size()+i.
			for (int i = 0; i < ssInput.size(); i++, index++) {
				addPage(ssEditor.elementAt(i),ssInput.elementAt(i));
				setPageText(index, ssInput.elementAt(i).getName());
				setPageImage(index, imageProvider.getImage("/screen.png"));
			}
			for (int i = 0; i < rptInput.size(); i++, index++) {
				addPage(rptEditor.elementAt(i),rptInput.elementAt(i));
				setPageText(index, rptInput.elementAt(i).getName());
				setPageImage(index, imageProvider.getImage("/report.png"));
			}
			// adds Working Storage page
			workingPage = new DataDefinitionPage(this, "Working Storage",
												imageProvider.getImage("/workingstorage.png"),
												1);
			// Working Storage is the first fixed page and ends up at getPageCount()-6 once every
			// page exists.
			addPage(workingPage);
		    // adds Local Storage page
			localPage = new DataDefinitionPage(this, "Local Storage",
												imageProvider.getImage("/localstorage.png"),
												3);
			addPage(localPage);
		    // adds Thread Local Storage page
			threadLocalPage = new DataDefinitionPage(this, "Thread-Local Storage",
												imageProvider.getImage("/threadlocalstorage.png"),
												4);
			addPage(threadLocalPage);
			// adds Linkage Section page
			linkagePage = new DataDefinitionPage(this, "Linkage Section",
												imageProvider.getImage("/linkagesection.png"),
												2);
			addPage(linkagePage);
			// adds File Section page
			fileSectionPage = new FileSectionPage(this);
			addPage(fileSectionPage);
			// adds EventParagraphsEditor
			addPage(epEditor, epInput);
			// The title depends on the kind of program: "Procedure" for programs imported from
			// COBOL, otherwise a localized label.
			setPageText(getEventParagraphsEditorIndex(),
					getScreenProgram().isImportedFromCobol() ?
					"Procedure" : ISPBundle.getString("event_paragraphs_lbl"));
			// sets page images
			setPageImage(getEventParagraphsEditorIndex(), imageProvider.getImage("/paragrapheditor.png"));
			// Images for the fixed pages are set by end-relative index only after the last page
			// exists, because those getters depend on the final page count.
			setPageImage(getWorkingStoragePageIndex(), imageProvider.getImage("/workingstorage.png"));
			setPageImage(getLocalStoragePageIndex(), imageProvider.getImage("/localstorage.png"));
			setPageImage(getThreadLocalStoragePageIndex(), imageProvider.getImage("/threadlocalstorage.png"));
			setPageImage(getLinkageSectionPageIndex(), imageProvider.getImage("/linkagesection.png"));
			setPageImage(getFileSectionPageIndex(), imageProvider.getImage("/filesection.gif"));
		} catch (PartInitException e) {
			// A page that fails to initialize stops all later additions, and the error is only
			// printed.
			e.printStackTrace();
		}
	}

	public void addDataSet(DataSet ds) {
		addDataSet(-1, ds);
	}

	/**
	 * Data set changes are forwarded only when the File Section content pane exists; before that,
	 * nothing is recorded in this class.
	 */
	public void addDataSet(int position, DataSet ds) {
		if (fileSectionPage.getContentPane() != null) {
			fileSectionPage.addDataSet(position, ds);
		}
	}

	public void removeDataSet(DataSet ds) {
		if (fileSectionPage.getContentPane() != null) {
			fileSectionPage.removeDataSet(ds);
		}
	}

	public void addScreenSection(AbstractBeanWindow asWindow) {
		addScreenSection(-1, asWindow);
	}

	/**
	 * The input and the editor are inserted at the same index in their vectors, keeping both
	 * aligned with screen page order. Any position outside 0..size-1 appends: with 3 screens,
	 * position 1 inserts at index 1, while position 3 or -1 appends at index 3.
	 */
	public void addScreenSection(int position, AbstractBeanWindow asWindow){
		ScreenSectionEditorInput input =
			new ScreenSectionEditorInput(asWindow, screenProgram);
		if (position >= 0 && position < ssInput.size()) {
			ssInput.add(position, input);
		} else {
			ssInput.addElement(input);
		}
		ScreenSectionEditor editor = createScreenSectionEditor();
		if (position >= 0 && position < ssEditor.size()) {
			ssEditor.add(position, editor);
		} else {
			ssEditor.addElement(editor);
		}
		// Site and input are set before init, just as setInput prepares the editors it creates at
		// load time.
		editor.setSite(getSite());
		editor.setInput(input);
		try {
			editor.init(getEditorSite(), input);
			// Clamps position to the last screen slot after insertion. With 3 screens beforehand,
			// position -1 or 7 becomes 3, so the page goes right after the existing screens and
			// before the first report page.
			int lastPos = ssEditor.size() - 1;
			if (position < 0 || position > lastPos) position = lastPos;
			addPage(position, editor, input);
			// The outline keeps its own list of screen outlines, indexed like the screen pages.
			getOutlinePage().addScreenOutline(position,(ScreenOutlinePage)editor.getOutlinePage());
			setPageText(position, asWindow.getName());
			setPageImage(position, VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/screen.png"));
    		setActivePage(position);
		} catch(PartInitException e){
			e.printStackTrace();
		}
	}

	/**
	 * Matches screen names case-insensitively and returns the first match. That index is both the
	 * vector index and the page index; -1 means no match.
	 */
	public int indexOfScreenSection(String name) {
		for (int i = 0; i < ssInput.size(); i++) {
			if (ssInput.elementAt(i).getWindow().getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public void setCurrentScreenSection(String name) {
		int index = indexOfScreenSection(name);
		if (index >= 0) {
    		setActivePage(index);
		}
	}

	/**
	 * The vectors and the outline entry are removed before the page, so all three stay at matching
	 * indexes; an unknown name does nothing.
	 */
	public void removeScreenSection(String name) {
		int index = indexOfScreenSection(name);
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

	public void addReport(Report rpt) {
		addReport(-1, rpt);
	}

	/**
	 * Inserts like addScreenSection, but the page index is shifted by the screen count. With 2
	 * screens and 3 reports, position 1 stores the report at vector index 1 and page 3, and -1
	 * stores it at index 3 and page 5.
	 */
	public void addReport(int position, Report rpt) {
		ReportEditorInput input = new ReportEditorInput(rpt, screenProgram);
		if (position >= 0 && position < rptInput.size()) {
			rptInput.add(position, input);
		} else {
			rptInput.addElement(input);
		}
		ReportEditor editor = createReportEditor();
		if (position >= 0 && position < rptEditor.size()) {
			rptEditor.add(position, editor);
		} else {
			rptEditor.addElement(editor);
		}
		editor.setSite(getSite());
		editor.setInput(input);
		try {
			editor.init(getEditorSite(), input);
			int lastPos = rptEditor.size() - 1;
			if (position < 0 || position > lastPos) position = lastPos;
			position += ssEditor.size();
			addPage(position, editor, input);
			// The outline uses report-relative indexes, so the screen count is subtracted back
			// out.
			getOutlinePage().addReportOutline(position - ssEditor.size(), (ReportOutlinePage) editor.getOutlinePage());
			setPageText(position, rpt.getName());
			setPageImage(position, VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/report.png"));
    		setActivePage(position);
		} catch(PartInitException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index within the report vectors, not the page index; callers add the screen
	 * count to reach the page.
	 */
	public int indexOfReport(String name) {
		for (int i = 0; i < rptInput.size(); i++) {
			if (rptInput.elementAt(i).getReport().getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public void setCurrentReport(String name) {
		int index = indexOfReport(name);
		if (index >= 0) {
    		// Screen pages come first, so the report's page is offset by the number of screens.
    		setActivePage(ssInput.size() + index);
		}
	}

	public void removeReport(String name) {
		int index = indexOfReport(name);
		if (index >= 0) {
			rptEditor.removeElementAt(index);
			rptInput.removeElementAt(index);
			getOutlinePage().removeReportOutline(index);
			// Page removal uses the same screen-count offset; the later report entries shift down
			// together in both vectors and the outline.
			removePage(ssEditor.size() + index);
		}
	}

	private ReportEditor createReportEditor(){
		return new ReportEditor(this);
	}

	public ScreenProgram getScreenProgram(){
		return screenProgram;
	}

	@Override
	protected void setInput(IEditorInput editorInput) {
		// This runs while the editor is initialized, before addPages; it loads the program and
		// prepares every sub-editor that addPages will add.
		super.setInput(editorInput);
		// Every input is expected to be an IStorageEditorInput; any other type fails this cast.
		storageInput = (IStorageEditorInput)editorInput;
		IFile file = null;
		if (storageInput instanceof IFileEditorInput) {
			file = ((IFileEditorInput)storageInput).getFile();
			// Only this branch sets file. It stays null for other inputs and is passed on to the
			// event paragraphs input.
			screenProgram = new ScreenProgram(file);
		} else {
			try {
				// Non-file input is loaded into a ScreenProgram bound to a file of the same name
				// in the JVM temp directory; the stream is closed whether or not loading succeeds.
				String tmpDir = System.getProperty("java.io.tmpdir", ".");
				// An input named X becomes tmpdir/X; when java.io.tmpdir is unset, the current
				// directory "." is used.
				File tmpFile = new File(tmpDir + File.separator + editorInput.getName());
				screenProgram = new ScreenProgram(tmpFile);
				InputStream is = storageInput.getStorage().getContents();
				try {
					screenProgram.load(is);
				} finally {
					is.close();
				}
			} catch (Exception  e) {
				e.printStackTrace();
			}
			// A non-file input has no workspace file to track, so the resource listener is
			// dropped.
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		}
		// A failed release check only schedules the close through asyncExec, so the rest of
		// setInput still runs on the loaded program.
		if (!PluginUtilities.checkRelease(screenProgram, getSite().getShell())) {
			closeEditor();
		}
		// The part name starts as the input's name and is replaced further down by the program
		// name.
		setPartName(editorInput.getName());
		AbstractBeanWindow[] screens = screenProgram.getScreenSections();
		// The vectors are rebuilt from the program, replacing the empty ones from the constructor;
		// each screen gets a paired input and editor at the same index.
		ssInput = new Vector<ScreenSectionEditorInput>();
		ssEditor = new Vector<ScreenSectionEditor>();
		for (int i = 0; i < screens.length; i++) {
			ScreenSectionEditorInput input =
				new ScreenSectionEditorInput(screens[i], screenProgram);
			ssInput.addElement(input);
			ScreenSectionEditor editor = createScreenSectionEditor();
			ssEditor.addElement(editor);
			editor.setSite(getSite());
			editor.setInput(input);
		}
		Report[] reports = screenProgram.getReports();
		rptInput = new Vector<ReportEditorInput>();
		rptEditor = new Vector<ReportEditor>();
		for (int i = 0; i < reports.length; i++) {
			ReportEditorInput input =
				new ReportEditorInput(reports[i], screenProgram);
			rptInput.addElement(input);
			ReportEditor editor = createReportEditor();
			rptEditor.addElement(editor);
			editor.setSite(getSite());
			editor.setInput(input);
		}
		try {
			// The last argument is true only for programs not imported from COBOL, the same split
			// that chooses the page title in addPages and the setter in doSave.
			epInput = new EventParagraphsEditorInput(
							screenProgram.getEventParagraphs(),
							file,
							storageInput.getName(),
							!screenProgram.isImportedFromCobol());
			epEditor = createEventParagraphsEditor();
			epEditor.setSite(getSite());
			epEditor.setInput(epInput);
		} catch(Exception e){
			e.printStackTrace();
		}
		setPartName(screenProgram.getProgramName());
		// When this preference is on and the input is a workspace file, linked copies are reloaded
		// and the program is written back straight away.
		if (VelteraScreenPainterPlugin.getBooleanFromStore(
				"iscoboldd.reloadlinkedcopies") &&
				storageInput instanceof IFileEditorInput) {
			screenProgram.getResourceRegistry().getVariableTypeList().
				reloadAllLinkedCopies(screenProgram.getProject());
			// The listener is removed around this save so the editor's own write is not seen as a
			// content change, which resourceChanged would answer by closing the editor. It is then
			// re-added with the same POST_CHANGE mask as in the constructor.
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
			screenProgram.save();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		}
	}

	/**
	 * Returns EventParagraphsEditor.
	 *
	 * @return EventParagraphsEditor
	 */
	public EventParagraphsEditor getEventParagraphsEditor() {
		return epEditor;
	}

	/**
	 * Returns ScreenSectionEditors.
	 *
	 * @return ScreenSectionEditor[]
	 */
	public ScreenSectionEditor[] getScreenSectionEditors() {
		// Returns a new array, so callers can iterate over it while screens are added or removed.
		return ssEditor.toArray(new ScreenSectionEditor[ssEditor.size()]);
	}

	public int getScreenSectionEditorCount() {
		return ssEditor.size();
	}

	/**
	 * Returns ReportEditors.
	 *
	 * @return ReportEditor[]
	 */
	public ReportEditor[] getReportEditors() {
		return rptEditor.toArray(new ReportEditor[rptEditor.size()]);
	}

	public int getReportEditorCount() {
		return rptEditor.size();
	}

	/**
	 * Calls updateUI on each screen's window model and reports one unit of work per screen;
	 * reports are not included, and the monitor may be null.
	 */
	private void intUpdateUI(IProgressMonitor monitor) {
		ScreenSectionEditor[] screenEditors = getScreenSectionEditors();
		if (monitor != null) monitor.beginTask("Updating UI...", screenEditors.length);
		for (int i = 0; i < screenEditors.length; i++) {
			WindowModel window = screenEditors[i].getWindowModel();
			if (monitor != null) monitor.subTask("Updating " + window.getName() + "...");
			window.updateUI();
			if (monitor != null) monitor.worked(1);
		}
		if (monitor != null) monitor.done();
	}

	/**
	 * Every screen gets the decoration update; report models are updated only for the report
	 * locked-icon property.
	 */
	private void intUpdateControlDecorations(String propertyName) {
		ScreenSectionEditor[] screenEditors = getScreenSectionEditors();
		for (ScreenSectionEditor screenEditor : screenEditors) {
			WindowModel window = screenEditor.getWindowModel();
			window.updateControlDecorations(propertyName);
		}
		if ("iscobolrd.showlockedicon".equals(propertyName)) {
			ReportEditor[] reportEditors = getReportEditors();
			for (ReportEditor reportEditor : reportEditors) {
				reportEditor.getReportModel().updateControlDecorations(propertyName);
			}
		}

	}

	/**
     * Rebuilds the UI of the screen sections.
     */
    public void updateUI(boolean immediate, IProgressMonitor monitor) {
    	// The work is wrapped in an UpdateOperation so executeUpdateOperation can either run it
    	// now or queue it until setFocus.
    	IRunnableWithProgress runnable = new IRunnableWithProgress() {
    		@Override
    		public void run(IProgressMonitor monitor) {
    			intUpdateUI(monitor);
    		}
    	};
		UpdateOperation updateOperation = new UpdateOperation(runnable, getEditorSite().getShell(), monitor);
		executeUpdateOperation(immediate, updateOperation);
    }

	/**
	 * Updates the control decorations.
	 */
	public void updateControlDecorations(boolean immediate, final String propertyName) {
		// propertyName is captured, so a deferred run still uses the property that triggered it;
		// this operation gets no monitor.
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) {
				intUpdateControlDecorations(propertyName);
			}
		};
		UpdateOperation updateOperation = new UpdateOperation(runnable, getEditorSite().getShell(), null);
		executeUpdateOperation(immediate, updateOperation);
	}

    /**
	 * Update the UI of screen sections.
     */
    public void updateScreenSections(boolean immediate, IProgressMonitor monitor) {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
    		@Override
    		public void run(IProgressMonitor monitor) { 
    			intUpdateScreenSections(monitor);
    		}
    	};
    	UpdateOperation updateOperation = new UpdateOperation(runnable, getEditorSite().getShell(), monitor);
    	executeUpdateOperation(immediate, updateOperation);
    }

	/**
	 * Each screen's updateScreen runs through syncExec on the UI thread, while progress reporting
	 * stays in the calling thread.
	 */
	private void intUpdateScreenSections(IProgressMonitor monitor) {
		ScreenSectionEditor[] screenEditors = getScreenSectionEditors();
		if (monitor != null) monitor.beginTask("Updating Screen...", screenEditors.length);
		for (int i = 0; i < screenEditors.length; i++) {
			final WindowModel window = screenEditors[i].getWindowModel();
			if (monitor != null) monitor.subTask("Updating " + window.getName() + "...");
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					window.updateScreen();
				}
			});
			if (monitor != null) monitor.worked(1);
		}
		if (monitor != null) monitor.done();
	}

    /**
     * Deferred operations are marked and queued in arrival order; duplicates are not merged, so
     * repeated events queue repeated runs.
     */
    private void executeUpdateOperation(boolean immediate, UpdateOperation updateOperation) {
		if (immediate) {
			updateOperation.execute();
		} else {
			updateOperation.setDeferred();
			updateOperations.add(updateOperation);
		}
	}

	/**
	 * Runs the deferred update operations.
	 */
	@Override
	public void setFocus() {
		// Drains the queue in FIFO order. Because the loop checks for emptiness on each pass, an
		// operation queued while another runs is also executed in this call.
		super.setFocus();
		while (!updateOperations.isEmpty()) {
			UpdateOperation updateOperation = updateOperations.remove(0);
			updateOperation.execute();
		}
	}

	private EventParagraphsEditor createEventParagraphsEditor(){
		return new EventParagraphsEditor(this);
	}

	/**
	 * Saves the multi-page editor's document.
	 */

	@Override
	public void doSave(IProgressMonitor monitor) {
		// do not save this type of resource
		if (!(storageInput instanceof IFileEditorInput)) return;

		// The local flag is cleared first, and the text copied below goes into the program before
		// the program is written.
		dirty = false;
		// For each data definition page that exists, its visual pane's dirty state is reset and
		// its text document becomes the body of the matching definitions; a page that was never
		// created leaves those definitions as loaded.
		if (workingPage != null) {
			if (workingPage.getContentPane() != null) {
				workingPage.cleanDirtyState();
			}
			if (workingPage.getDataDefinitionEditor() != null) {
				String ddText =
					workingPage.getDataDefinitionEditor().getViewer().getDocument().get();
				screenProgram.getWorkingStorageDefinitions().setBody(ddText);
			}
		}
		if (localPage != null) {
			if (localPage.getContentPane() != null) {
				localPage.cleanDirtyState();
			}
			if (localPage.getDataDefinitionEditor() != null) {
				String ddText =
					localPage.getDataDefinitionEditor().getViewer().getDocument().get();
				screenProgram.getLocalStorageDefinitions().setBody(ddText);
			}
		}
		if (threadLocalPage != null) {
			if (threadLocalPage.getContentPane() != null) {
				threadLocalPage.cleanDirtyState();
			}
			if (threadLocalPage.getDataDefinitionEditor() != null) {
				String ddText =
					threadLocalPage.getDataDefinitionEditor().getViewer().getDocument().get();
				screenProgram.getThreadLocalStorageDefinitions().setBody(ddText);
			}
		}
		if (linkagePage != null) {
			if (linkagePage.getContentPane() != null) {
				linkagePage.cleanDirtyState();
			}
			if (linkagePage.getDataDefinitionEditor() != null) {
				String ddText =
					linkagePage.getDataDefinitionEditor().getViewer().getDocument().get();
				screenProgram.getLinkageDefinitions().setBody(ddText);
			}
		}
		if (epEditor != null) {
			String pdText = epEditor.getViewer().getDocument().get();
			// A program imported from COBOL keeps the text as its procedure; any other program
			// stores it as the event paragraphs body, matching the page label chosen in addPages.
			if (screenProgram.isImportedFromCobol()) {
				screenProgram.getEventParagraphs().setProcedure(pdText);
			} else {
				screenProgram.getEventParagraphs().setBody(pdText);
			}
		}
		// The flag is set back whether or not save returns normally.
		resourceListenerEnabled = false;
		try {
			screenProgram.save();
		} finally {
			resourceListenerEnabled = true;
		}
		// The screen, report and event paragraph editors save only after the program file has been
		// written.
		for(ScreenSectionEditor velteraEditor : ssEditor){
			velteraEditor.doSave(monitor);
		}
		for(ReportEditor velteraEditor : rptEditor){
			velteraEditor.doSave(monitor);
		}
		if (epEditor != null) {
			epEditor.doSave(monitor);
		}
		// Notifies the workbench so the dirty marker reflects the cleared flag.
		editorDirtyStateChanged();
		SourceViewer viewer = getEventParagraphsEditor().getViewer();
		AnnotationModel  annModel = (AnnotationModel) viewer.getAnnotationModel();
		// Looks for the breakpoints
		Iterator<?> itr = annModel.getAnnotationIterator();
		while (itr.hasNext()) {
		    Annotation ann = (Annotation)itr.next();
		    if (ann instanceof BreakpointAnnotation) {
		        Position pos = annModel.getPosition(ann);
		        if (pos != null) {
		        	try {
		        		// getLineOfOffset is 0-based while the markers hold 1-based numbers, so a
		        		// breakpoint in the document's third line gets lineNumber 3. Both the
		        		// marker and its file marker are updated, and a failure on one breakpoint
		        		// is ignored while the loop continues.
		        		int lineNum = viewer.getDocument().getLineOfOffset(pos.getOffset());
		        		((BreakpointAnnotation)ann).getMarker().setAttribute("lineNumber", lineNum + 1);
		        		((BreakpointAnnotation)ann).getMarker().getFileMarker().setAttribute("lineNumber", lineNum + 1);
		        	} catch(Exception e){}
		        }
		    }
		}
	}

	/**
	 * Save-As is not supported.
	 */
	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Pairs with the empty doSaveAs.
		return false;
	}

	/**
	 * Returns the Working Storage page.
	 *
	 * @return DataDefinitionPage
	 */
	public DataDefinitionPage getWorkingPage(){
		return workingPage;
	}

	/**
	 * Returns the Local Storage page.
	 *
	 * @return DataDefinitionPage
	 */
	public DataDefinitionPage getLocalPage(){
		return localPage;
	}

	/**
	 * Returns the Thread-Local Storage page.
	 *
	 * @return DataDefinitionPage
	 */
	public DataDefinitionPage getThreadLocalPage(){
		return threadLocalPage;
	}

	/**
	 * Returns the Linkage Section page.
	 *
	 * @return DataDefinitionPage
	 */
	public DataDefinitionPage getLinkagePage(){
		return linkagePage;
	}

	/**
	 * Returns FileSectionPage.
	 *
	 * @return FileSectionPage
	 */
	public FileSectionPage getFileSectionPage(){
		return fileSectionPage;
	}

	@Override
	public void pageChange(final int newPageIndex){
		// Read before super.pageChange makes newPageIndex current, so it identifies the page being
		// left.
		int oldIndex = getCurrentPage();
		super.pageChange(newPageIndex);
		// The editor of the screen or report page being left refreshes its actions.
		if(oldIndex >= 0 && oldIndex < ssEditor.size()){
			ssEditor.elementAt(oldIndex).updateActions();
		}
		if(oldIndex >= ssEditor.size() && oldIndex < (ssEditor.size() + rptEditor.size())){
			rptEditor.elementAt(oldIndex - ssEditor.size()).updateActions();
		}
		// lastActiveGraphicalEditor changes only when a screen or report page is entered, so it
		// still names the last graphical editor while a data or text page is showing.
		if (newPageIndex < ssEditor.size()) {
			lastActiveGraphicalEditor = ssEditor.elementAt(newPageIndex);
		} else if (newPageIndex < ssEditor.size() + rptEditor.size()) {
			lastActiveGraphicalEditor = rptEditor.elementAt(newPageIndex - ssEditor.size());
		}
		// Any open DataPool dialog is closed on every page switch, before the outline and the
		// property sheet are refreshed.
		DataPool.closeDialog();
		updateOutlineView(newPageIndex);
		if (newPageIndex >= getWorkingStoragePageIndex() &&
				newPageIndex <= getLinkageSectionPageIndex()) {
			DataDefinitionPage richTextEditorPage;
			if (newPageIndex == getWorkingStoragePageIndex()) {
				richTextEditorPage = workingPage;
			} else if (newPageIndex == getLocalStoragePageIndex()) {
				richTextEditorPage = localPage;
			} else if (newPageIndex == getThreadLocalStoragePageIndex()) {
				richTextEditorPage = threadLocalPage;
			} else {
				richTextEditorPage = linkagePage;
			}
			// reload is true when all pages were flagged, or when a different data definition page
			// was the one recorded. With 9 pages (Working Storage at 3, Linkage at 6) and index 4
			// recorded, entering page 3 gives true and entering page 4 gives false; -1 always
			// gives false.
			boolean reload =
				linkedCopyReloadedIndex == RELOADED_ALL ||
					(linkedCopyReloadedIndex != newPageIndex &&
					linkedCopyReloadedIndex >= getWorkingStoragePageIndex() &&
					linkedCopyReloadedIndex <= getLinkageSectionPageIndex());
			// The mark is used up by the first data definition page entered after it was set.
			linkedCopyReloadedIndex = -1;
			// Multi-page contributors get the data definition page as their active page, so their
			// actions target it.
			IEditorActionBarContributor contributor = this.getEditorSite().getActionBarContributor();
			if(contributor != null && contributor instanceof MultiPageEditorActionBarContributor){
				((MultiPageEditorActionBarContributor) contributor).setActivePage(richTextEditorPage);
			}
			richTextEditorPage.refreshData(reload);
			richTextEditorPage.updateActions();
		} else if (newPageIndex == getEventParagraphsEditorIndex()) {
			EventParagraphsEditor epEditor = getEventParagraphsEditor();
			// Entering the event paragraphs editor forces a full reconcile when reconciling is
			// enabled; the strategy for the default content type is cast to
			// VelteraReconcilingStrategy.
			if (epEditor.isReconcilingEnabled()) {
			 	VelteraReconcilingStrategy reconcilingStrategy = (VelteraReconcilingStrategy)
			 						epEditor.getConfiguration().getReconciler(
			 								epEditor.getViewer()).getReconcilingStrategy(
			 										IDocument.DEFAULT_CONTENT_TYPE);
			 	reconcilingStrategy.reconcile(true);
			 }
		} else if (newPageIndex < ssEditor.size()) {
			// The editor is taken from the active page index. A property change with differing old
			// and new values is fired on its screen section so listeners refresh, and the property
			// sheet is switched to this editor.
			ScreenSectionEditor previousEditor = getActiveScreenEditor();
			previousEditor.getWindowModel().getScreenSection().firePropertyChange("dummy", "old", "new");
			getTabbedPropertySheetPage().setGraphicalEditor(previousEditor);
		} else if (newPageIndex < ssEditor.size() + rptEditor.size()) {
			ReportEditor previousEditor = getActiveReportEditor();
			previousEditor.getReportModel().firePropertyChange("dummy", "old", "new");
			getTabbedPropertySheetPage().setGraphicalEditor(previousEditor);
		}
	}

	/**
	 * Screen pages occupy indexes 0..ssEditor.size()-1, so any later page yields null.
	 */
	public ScreenSectionEditor getActiveScreenEditor() {
		int newPageIndex = getActivePageIndex();
		if (newPageIndex < ssEditor.size()) {
			return ssEditor.elementAt(newPageIndex);
		}
		return null;
	}

	/**
	 * Report pages follow the screens: with 2 screens and 1 report, only page 2 maps to rptEditor
	 * element 0.
	 */
	public ReportEditor getActiveReportEditor() {
		int newPageIndex = getActivePageIndex();
		if (newPageIndex >=ssEditor.size() &&
			newPageIndex < ssEditor.size() + rptEditor.size()) {
			return rptEditor.elementAt(newPageIndex - ssEditor.size());
		}
		return null;
	}

	public BaseGraphicalEditor getLastActiveGraphicalEditor() {
		return lastActiveGraphicalEditor;
	}

	/**
	 * Exposes the inherited getActivePage under a public name.
	 */
	public int getActivePageIndex(){
		return super.getActivePage();
	}

	@Override
	public int getPageCount(){
		return super.getPageCount();
	}

	/**
	 * Created lazily on first request and reused afterwards; addScreenSection, addReport and the
	 * remove methods also trigger its creation.
	 */
	protected ScreenProgramContentOutline getOutlinePage(){
		if(outline == null){
			outline = new ScreenProgramContentOutline(this);
		}
		return outline;
	}

	/**
	 * Created once, around that page's editor, on the first call made while a screen or report
	 * page is active; until then it returns null. Later calls reuse it, and pageChange retargets
	 * it with setGraphicalEditor.
	 */
	protected TabbedPropertySheetPage getTabbedPropertySheetPage() {
		int index = getActivePage();
		if (tabbedPropertySheetPage == null &&
			index < ssEditor.size() + rptEditor.size()) {
			tabbedPropertySheetPage =
				new TabbedPropertySheetPage(
					index < ssEditor.size() ?
						ssEditor.elementAt(index) : rptEditor.elementAt(index - ssEditor.size()));
		}
		return tabbedPropertySheetPage;
	}

	@Override
	public Object getAdapter(Class type){
		// When the program has no workspace file, the Show In and text editor adapters return
		// null.
		IFile file = getScreenProgram().getFile();
		if(type == IShowInSource.class){
			if (file != null) {
				return new IShowInSource() {
					@Override
					public ShowInContext getShowInContext() {
						return new ShowInContext(file, new StructuredSelection(file));
					}
				};
			} else {
				return  null;
			}
		}
	    if (type == IContentOutlinePage.class){
			return getOutlinePage();
	    }
	    if(type == ScreenProgram.class){
	    	return getScreenProgram();
	    }
	    // The ActionRegistry comes from the active screen editor or data definition page; report
	    // pages and all other pages give null.
	    if (type == ActionRegistry.class) {
	    	if (getActiveEditor() instanceof ScreenSectionEditor) {
	    		return ((ScreenSectionEditor) getActiveEditor()).getActionRegistry();
	    	} else if (getActivePageInstance() instanceof DataDefinitionPage) {
	    		return ((DataDefinitionPage) getActivePageInstance()).getActionRegistry();
	    	}
	    	return null;
	    }
	    // The CommandStack is chosen by the kind of active page, so undo and redo act on the
	    // visible editor; the data definition and File Section pages supply their own stacks.
	    if (type == CommandStack.class) {
	    	if (getActiveEditor() instanceof ScreenSectionEditor) {
	    		return ((ScreenSectionEditor) getActiveEditor()).getGraphicalViewer().getEditDomain().getCommandStack();
	    	} else if (getActiveEditor() instanceof ReportEditor) {
	    		return ((ReportEditor) getActiveEditor()).getGraphicalViewer().getEditDomain().getCommandStack();
	    	} else if (getActivePageInstance() instanceof DataDefinitionPage) {
	    		return ((DataDefinitionPage) getActivePageInstance()).getSettingsContentPane().getCommandStack();
	    	} else if (getActivePageInstance() instanceof FileSectionPage) {
	    		return ((FileSectionPage) getActivePageInstance()).getCommandStack();
	    	}
	    	return null;
	    }
		if(type == VelteraEditor.class || type == ITextEditor.class) {
			// Text editor requests resolve to the event paragraphs editor, whatever page is
			// active.
			return (file != null) ? getEventParagraphsEditor() : null;
		}
		if(type == IPropertySheetPage.class) {
		    return getTabbedPropertySheetPage();
		}
		return super.getAdapter(type);
	}

	/**
	 * Refreshes the outline if it exists and, if the standard Properties view is open in the
	 * active workbench page, that view's current page.
	 */
	void updateOutlineView(int page){
		try {
			// Any failure here is ignored; an outline not created yet is skipped.
			if(outline != null)
				outline.refresh();
			PropertySheet ps =
				(PropertySheet)getSite().getWorkbenchWindow().getActivePage().
										findView("org.eclipse.ui.views.PropertySheet");
			if(ps != null){
				((PropertySheetPage) ps.getCurrentPage()).refresh();
			}
		} catch(Exception e){}
	}

    /**
     * Listen for property changed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event){
    	// Look-and-feel changes rebuild every screen, at once when this editor is the active one,
    	// otherwise deferred until setFocus.
    	if(event.getProperty().equals("CURRENT_LOOK_AND_FEEL")){
    		updateUI(getSite().getPage().getActiveEditor() == this, null);
    	} else if(event.getProperty().equals("iscobolsp.showcontrolid") ||
				  event.getProperty().equals("iscobolsp.showtaborder") ||
				  event.getProperty().equals("iscobolsp.showcontrolidfg") ||
				  event.getProperty().equals("iscobolsp.showtaborderfg") ||
				  event.getProperty().equals("iscobolsp.showcontrolidbg") ||
				  event.getProperty().equals("iscobolsp.showtaborderbg") ||
				  event.getProperty().equals("iscobolsp.showlockedicon") ||
				  event.getProperty().equals("iscobolrd.showlockedicon")) {
    		// Decoration preferences follow the same immediate-or-deferred rule, and the property
    		// name is passed so the models know which decoration changed.
    		updateControlDecorations(getSite().getPage().getActiveEditor() == this, event.getProperty());
		} else {
			// Any other property goes to the File Section page, once its content pane exists.
			if (fileSectionPage != null && fileSectionPage.getContentPane() != null) {
				fileSectionPage.propertyChange(event);
			}
		}
    }

	@Override
	public void gotoMarker(IMarker marker) {
		// The marker's "other" attribute names the target page and defaults to empty. Each label
		// below selects a data definition or File Section sub-editor, and any other value,
		// including empty, goes to the event paragraphs editor.
		String pageLabel = marker.getAttribute("other", "");
		if ("wss".equals(pageLabel)) {
			activateWorkingStoragePage();
			// Each branch switches the page first, then activates the sub-editor before handing
			// over the marker.
			workingPage.activateDataDefinitionEditor();
			workingPage.getDataDefinitionEditor().gotoMarker(marker);
		} else if ("lss".equals(pageLabel)) {
			activateLocalStoragePage();
			localPage.activateDataDefinitionEditor();
			localPage.getDataDefinitionEditor().gotoMarker(marker);
		} else if ("tlss".equals(pageLabel)) {
			activateThreadLocalStoragePage();
			threadLocalPage.activateDataDefinitionEditor();
			threadLocalPage.getDataDefinitionEditor().gotoMarker(marker);
		} else if ("lks".equals(pageLabel)) {
			activateLinkageSectionPage();
			linkagePage.activateDataDefinitionEditor();
			linkagePage.getDataDefinitionEditor().gotoMarker(marker);
		} else if ("fde".equals(pageLabel)) {
			activateFileSectionPage();
			fileSectionPage.activateFDDefinitionEditor();
			fileSectionPage.getFDDefinitionEditor().gotoMarker(marker);
		} else if ("sle".equals(pageLabel)) {
			activateFileSectionPage();
			fileSectionPage.activateSLDefinitionEditor();
			fileSectionPage.getSLDefinitionEditor().gotoMarker(marker);
		} else if ("dcle".equals(pageLabel)) {
			activateFileSectionPage();
			fileSectionPage.activateDeclDefinitionEditor();
			fileSectionPage.getDeclDefinitionEditor().gotoMarker(marker);
		} else {
			activateEventParagraphsEditor();
			getEventParagraphsEditor().gotoMarker(marker);
		}
	}

	/**
	 * Takes the pool from whichever graphical editor is active; returns null on data, File Section
	 * and event paragraph pages.
	 */
	public DataPool getDataPool() {
		if (getActiveScreenEditor() != null) {
			return getActiveScreenEditor().getDataPool();
		} else if (getActiveReportEditor() != null) {
			return getActiveReportEditor().getDataPool();
		}
		return null;
	}

	/**
	 * Sets the index of the page which was reloaded when linked copy 
	 * definitions are reloaded.
	 */
	public void setLinkedCopyReloaded() {
		// If the current page is a data definition page, the next different data definition page
		// entered is reloaded; re-entering this same page, or recording a non-data page, causes no
		// reload.
		linkedCopyReloadedIndex = getActivePageIndex();
	}

	/**
	 * Sets the flag to set all the pages as considered already refreshed
	 * when linked copy definitions are reloaded.
	 */
	public void setLinkedCopyReloadedAll() {
		// With this value, pageChange reloads the next data definition page entered, whichever it
		// is, and then resets the mark.
		linkedCopyReloadedIndex = RELOADED_ALL;
	}

	public boolean isVelteraEditorActive() {
		// True when the nested active editor is a VelteraEditor, or when an active data definition
		// page reports that its own editor is one.
		boolean result = getActiveEditor() instanceof VelteraEditor;
		if (!result) {
			IFormPage formPage = getActivePageInstance();
			if (formPage instanceof DataDefinitionPage) {
				result = ((DataDefinitionPage) formPage).isVelteraEditorActive();
			}
		}
		return result;
	}

	/**
	 * Makes the same checks as isVelteraEditorActive but returns the editor itself: first the
	 * nested active editor, then the data definition page's editor, otherwise null.
	 */
	public VelteraEditor getActiveVelteraEditor() {
		IEditorPart part = getActiveEditor();
		if (part instanceof VelteraEditor) {
			return (VelteraEditor) part;
		}
		IFormPage formPage = getActivePageInstance();
		if (formPage instanceof DataDefinitionPage) {
			if (((DataDefinitionPage) formPage).isVelteraEditorActive()) {
				return ((DataDefinitionPage) formPage).getDataDefinitionEditor();
			}
		}
		return null;
	}
    
}
