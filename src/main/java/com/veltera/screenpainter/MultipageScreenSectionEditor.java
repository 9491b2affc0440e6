/*
 * Hosts one COBOL screen program as a multi-page form editor with a fixed page layout: one
 * graphical page per screen section, then Working Storage, Linkage Section, File Section and the
 * event (or procedure) paragraphs text editor, always in that order at the end. setInput builds
 * the ScreenProgram model and the per-screen editors and inputs, and addPages turns them into
 * pages, so setInput must run first. The ssInput and ssEditor vectors stay parallel and their
 * indexes equal the page indexes of the screen pages, which the add, remove and lookup methods
 * rely on. Workspace, plugin and look-and-feel events arrive through listeners registered in the
 * constructor. UI refreshes can run at once or be queued until the editor next gets the focus.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraReconcilingStrategy;
import com.veltera.plugins.editor.annotations.BreakpointAnnotation;
import com.veltera.plugins.editor.lafs.LookAndFeelManager;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.ImageProvider;
import com.veltera.screenpainter.util.editorinputs.EventParagraphsEditorInput;
import com.veltera.screenpainter.util.editorinputs.ScreenSectionEditorInput;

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
import org.eclipse.ui.IPageLayout;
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
 * Cobol Screen Section Form Editor  
 * 
 */
public class MultipageScreenSectionEditor extends FormEditor
		implements
		IResourceChangeListener,
		IPropertyChangeListener,
		IGotoMarker {

	public static final String rcsid = "$Id: MultipageScreenSectionEditor.java,v 1.5 2009/04/06 07:04:29 jdoe Exp $";

	/**
	 * Set only in setInput; doSave does nothing while it is still null.
	 */
	private IFileEditorInput fileInput;

	/**
	 * Model shared by every page; rebuilt from the file each time setInput runs, and written back
	 * by doSave.
	 */
	private ScreenProgram screenProgram;

	/**
	 * Working Storage Section Page
	 */
	DataDefinitionPage workingPage;
	
	/**
	 * Linkage Section Page
	 */
	DataDefinitionPage linkagePage;

	
	/**
	 * File Section Page
	 */
	FileSectionPage fileSectionPage;

	/**
	 * Editor Input for contained Screen Section editors
	 */
	private Vector ssInput = new Vector();
	
	/**
	 * Editor Input for contained Event (or Procedure) Paragraphs editor
	 */
	private EventParagraphsEditorInput epInput;
	/**
	 * Created in setInput and always added as the last page, so its page index is getPageCount() -
	 * 1.
	 */
	private EventParagraphsEditor epEditor;

	/**
	 * Screen Section Editor
	 */
	private Vector ssEditor = new Vector();

	/**
	 * Holds -1 until the first page change, and again after setCurrentScreenSection, so pageChange
	 * skips the outline refresh in those cases.
	 */
	private int lastActivePage = -1;
	/**
	 * Keeps the last screen editor shown, even while a non-screen page is active, so
	 * getActiveScreenEditor never returns to null once a screen page has been shown.
	 */
	private ScreenSectionEditor lastActiveScreenEditor;

	/**
	 * This editor's ID
	 */
	public static final String ID = "com.veltera.screenpainter.ScreenProgramEditor";

	/**
	 * Contained content outline page
	 */
	private MultipageContentOutline outline;

	/**
	 * Property page for this editor
	 */
	private TabbedPropertySheetPage tabbedPropertySheetPage;

	/** flag to indicate if the dirty state of the editor is set manually */
	private boolean dirty;

	/**
	 * List of pending UpdateOperation(s)
	 */
	private List<UpdateOperation> updateOperations = new ArrayList<UpdateOperation>();

	public MultipageScreenSectionEditor() {
		super();

		// Each of these three registrations is undone in dispose; resource events are limited to
		// POST_CHANGE.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
				IResourceChangeEvent.POST_CHANGE);

		VelteraScreenPainterPlugin.getDefault().addPropertyChangeListener(this);
		LookAndFeelManager.getInstance().addPropertyChangeListener(this);
	}

	/**
	 * Get the Event Paragraphs editor page index
	 * @return the Event Paragraphs editor page index
	 */
	int getEventParagraphsEditorIndex() {
		// The four trailing pages always follow the screen pages; with 3 screen sections there are
		// 7 pages, so event paragraphs is 6, File Section 5, Linkage 4 and Working Storage 3.
		return getPageCount() - 1;
	}

	
	/**
	 * Get the Working Storage section page index
	 * @return the Working Storage section page index
	 */
	int getWorkingStoragePageIndex() {
		// Any index lower than this one is a screen section page, which pageChange relies on.
		return getPageCount() - 4;
	}
	
	
	/**
	 * Get the Linkage Section page index
	 * @return the Linkage Section page index
	 */
	int getLinkageSectionPageIndex() {
		return getPageCount() - 3;
	}
	
	

	/**
	 * Get the File Section page index
	 * 
	 * @return the File Section page index
	 */
	int getFileSectionPageIndex() {
		return getPageCount() - 2;
	}

	public void resourceChanged(final IResourceChangeEvent event) {
		// Assumes the input is always a file editor input, as setInput also casts it.
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		IResourceDelta delta;
		// findMember returns null when the delta does not touch this file; only a REMOVED delta
		// for the file closes the editor.
		if ((delta = event.getDelta().findMember(file.getFullPath())) != null
				&& delta.getKind() == IResourceDelta.REMOVED) {
			closeEditor();
		} else {
			// Other changes go to the File Section page, but only once its content pane has been
			// built.
			if (fileSectionPage != null && fileSectionPage.getContentPane() != null) {
				fileSectionPage.resourceChanged(event);
			}
		}
	}

	/**
	 * Closes this editor asynchronously.
	 */
	private void closeEditor() {
		Runnable closeAction = new Runnable() {
			public void run() {
				getSite().getWorkbenchWindow().getActivePage().closeEditor(
						MultipageScreenSectionEditor.this, false);
			}
		};
		// Resource change events can be delivered off the UI thread, so the close is posted to the
		// display thread instead of run inline.
		Display.getDefault().asyncExec(closeAction);
	}

	public void activateEventParagraphsEditor() {
		// Changes the page, then calls pageChange directly for the same index so the page-specific
		// handling in pageChange runs for it.
		this.setActivePage(getEventParagraphsEditorIndex());
		pageChange(getEventParagraphsEditorIndex());
	}


	/**
	 * Activate the Working Storage Page
	 */
	public void activateWorkingStoragePage() {
		this.setActivePage(getWorkingStoragePageIndex());
		pageChange(getWorkingStoragePageIndex());
	}
	

	/**
	 * Activate the Linkage Section Page
	 */
	public void activateLinkageSectionPage() {
		this.setActivePage(getLinkageSectionPageIndex());
		pageChange(getLinkageSectionPageIndex());
	}
	

	/**
	 * Activate the File Section Page
	 */
	public void activateFileSectionPage() {
		activateFileSectionPage(null);
	}
	

	/**
	 * Activate the File Section Page
	 * 
	 * @param dataSet the dataSet to select in the File Section Page
	 */
	public void activateFileSectionPage(DataSet dataSet) {
		this.setActivePage(getFileSectionPageIndex());
		pageChange(getFileSectionPageIndex());

		// The data set is selected only when one is given and the File Section page has built its
		// content pane; the no-argument overload passes null and just switches page.
		if (dataSet != null && fileSectionPage.getContentPane() != null) {
			fileSectionPage.select(dataSet);	
		}
	}

	@Override
    public void setActivePage(int pageIndex) {
			super.setActivePage(pageIndex);
	}

	/*
	 * (non-JavaDoc) Method declared in IWorkbenchPart.
	 */
	@Override
    public void dispose() {
		// Removes the three listeners registered in the constructor before the parent disposes the
		// pages.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		VelteraScreenPainterPlugin.getDefault().removePropertyChangeListener(
				this);
		LookAndFeelManager.getInstance().removePropertyChangeListener(this);
		super.dispose();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.MultiPageEditorPart#setPageText(int, java.lang.String)
	 */
	@Override
	public void setPageText(int pageIndex, String text) {
	    super.setPageText(pageIndex, text);
				
	}

	/**
	 * Sets the dirty state of the editor manually
	 * 
	 * @param dirty the new dirty state
	 */
	public void setDirty(boolean dirty) {
		// Firing editorDirtyStateChanged makes the workbench query isDirty again, which now sees
		// the manual flag.
		this.dirty = dirty;
		editorDirtyStateChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISaveablePart#isDirty()
	 */
	@Override
    public boolean isDirty() {
		// Dirty when either the manual flag is set or any nested page editor reports itself dirty.
		return dirty || super.isDirty();
	}

	/**
	 * Creates the pages of the multipage editor.
	 */
	protected void addPages() {
		try {
			ImageProvider imageProvider = VelteraScreenPainterPlugin.getDefault().getImageProvider();

			// Uses the editors and inputs prepared by setInput; because screens are added first,
			// screen i becomes page i.
			for (int i = 0; i < ssInput.size(); i++) {
				addPage((ScreenSectionEditor) ssEditor.elementAt(i), (ScreenSectionEditorInput) ssInput.elementAt(i));
				setPageText(i, ((ScreenSectionEditorInput) ssInput.elementAt(i)).getName());
				setPageImage(i, imageProvider.getImage("/screen.png"));
			}


			// The order of the following addPage calls fixes the last-four layout that the index
			// helpers compute from the page count.
			workingPage = new DataDefinitionPage(this, "Working Storage", imageProvider.getImage("/workingstorage.png"), 1);
			addPage(workingPage);

			linkagePage = new DataDefinitionPage(this, "Linkage Section", imageProvider.getImage("/linkagesection.png"), 2);
			addPage(linkagePage);
			 
			fileSectionPage = new FileSectionPage(this);
			addPage(fileSectionPage);
		
			// Added last, so getEventParagraphsEditorIndex, which is the page count minus one,
			// points at it from here on.
			addPage(epEditor, epInput);

			// Generic COBOL programs get the label "Procedure"; screen programs get the bundle's
			// event paragraphs label.
			setPageText(this.getEventParagraphsEditorIndex(), getScreenProgram().isAGenericCobolProgram() ? "Procedure" : ISPBundle
					.getString("event_paragraphs_lbl"));
			setPageImage(this.getEventParagraphsEditorIndex(), imageProvider.getImage("/paragrapheditor.png"));
			
			setPageImage(this.getWorkingStoragePageIndex(), imageProvider.getImage("/workingstorage.png"));
			
			setPageImage(this.getLinkageSectionPageIndex(), imageProvider.getImage("/linkagesection.png"));
			
			setPageImage(this.getFileSectionPageIndex(), imageProvider.getImage("/filesection.gif"));
			
		} catch (PartInitException e) {
			// A PartInitException stops page creation, leaving any later pages unadded and only
			// printing the stack trace.
			e.printStackTrace();
		}
	}

	public void addDataSet(final DataSet dataSet) {
		addDataSet(-1, dataSet);
	}

	public void addDataSet(final int index,
	                       final DataSet dataSet) {	
		// Does nothing until the File Section page has built its content pane; an index of -1, as
		// the one-argument overload passes, is handed on unchanged.
		if (fileSectionPage.getContentPane() != null) {
			fileSectionPage.addDataSet(index, dataSet);
		}
	}
	
	
	public void addScreenSection(final AbstractBeanWindow screenSection) {
		addScreenSection(-1, screenSection);
	}

	/**
	 * Adds a screen section page at the given index, or at the end if the
	 * index is out of range
	 */
	public void addScreenSection(final int index, final AbstractBeanWindow screenSection) {
		// An index outside 0..size-1 appends; both vectors use the same test so they stay
		// parallel.
		ScreenSectionEditorInput input = new ScreenSectionEditorInput(
				screenSection, screenProgram);
		if (index >= 0 && index < ssInput.size()) {
			ssInput.add(index, input);
		} else {
			ssInput.addElement(input);
		}
		ScreenSectionEditor editor = createScreenSectionEditor();
		if (index >= 0 && index < ssEditor.size()) {
			ssEditor.add(index, editor);
		} else {
			ssEditor.addElement(editor);
		}
		editor.setSite(getSite());
		editor.setInput(input);
		try {
			// Unlike screens loaded in setInput, a screen added later is initialised here before
			// its page is created.
			editor.init(getEditorSite(), input);
			int lastIndex = ssEditor.size() - 1;
			// Example: with 2 screens, adding at -1 makes ssEditor size 3 and lastIndex 2, so the
			// page goes to index 2, just before Working Storage, which shifts to 3.
			int pageIndex = (index >= 0 && index <= lastIndex) ? index
					: lastIndex;
			addPage(pageIndex, editor, input);
			// The outline entry goes in at the same index as the page, keeping outline and pages
			// aligned.
			getOutlinePage().addScreenOutline(pageIndex, editor .getOutlinePage());
			setPageText(pageIndex, screenSection.getName());
			setPageImage(pageIndex, VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/screen.png"));
			// The new screen page becomes the active page.
			setActivePage(pageIndex);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	public int indexOfScreenSection(final String name) {
		// Matching ignores case and the first match wins; since screen pages lead, the returned
		// index is also the page index.
		for (int i = 0; i < ssInput.size(); i++) {
			if (((ScreenSectionEditorInput) ssInput.elementAt(i)).getWindow()
					.getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public void setCurrentScreenSection(final String screenSectionName) {
		// Unknown names return -1 and leave the active page unchanged.
		int indexOfScreenSection = indexOfScreenSection(screenSectionName);
		if (indexOfScreenSection >= 0) {
			lastActivePage = -1; // skip the outline refresh on the coming page change
			setActivePage(indexOfScreenSection);
		}
	}

	public void removeDataSet(final DataSet dataSet) {
		// Like addDataSet, ignored until the File Section page has a content pane.
		if (fileSectionPage.getContentPane() != null) {
			fileSectionPage.removeDataSet(dataSet);
		}
	}


	public void removeScreenSection(final String screenSectionName) {
		int indexOfScreenSection = indexOfScreenSection(screenSectionName);
		if (indexOfScreenSection >= 0) {
			// Editor, input, outline entry and page are all removed at the same index so the
			// parallel structures stay aligned.
			ssEditor.removeElementAt(indexOfScreenSection);
			ssInput.removeElementAt(indexOfScreenSection);
			getOutlinePage().removeScreenOutline(indexOfScreenSection);
			removePage(indexOfScreenSection);
		}
	}
	
	
	private ScreenSectionEditor createScreenSectionEditor() {
		return new ScreenSectionEditor(this);
	}

	public ScreenProgram getScreenProgram() {
		return screenProgram;
	}

	protected void setInput(final IEditorInput input) {
		super.setInput(input);

		// The cast means only file editor inputs are supported.
		fileInput = (IFileEditorInput) input;

		IFile file = fileInput.getFile();

		// The model is read from the file here; every screen section it returns gets its own input
		// and editor below.
		screenProgram = new ScreenProgram(file);
		AbstractBeanWindow[] screenSections = screenProgram.getScreenSections();

		// Fresh vectors discard any editors from an earlier input.
		ssInput = new Vector();
		ssEditor = new Vector();

		setPartName(input.getName());

		for (int i = 0; i < screenSections.length; i++) {
			ScreenSectionEditorInput screenSectionInput = new ScreenSectionEditorInput(
					screenSections[i], screenProgram);
			ssInput.addElement(screenSectionInput);
			ScreenSectionEditor editor = createScreenSectionEditor();
			ssEditor.addElement(editor);
			editor.setSite(getSite());
			// Site and input are only attached here; the editors are turned into pages later in
			// addPages.
			editor.setInput(screenSectionInput);
		}
		try {
			// The final flag is true only for screen programs, not for generic COBOL programs.
			epInput = new EventParagraphsEditorInput(screenProgram.getEventParagraphs(), screenProgram.getFile(), !screenProgram.isAGenericCobolProgram());
			 
			epEditor = createEventParagraphsEditor();
			epEditor.setSite(getSite());
			epEditor.setInput(epInput);
		} catch (Exception e) {
			// Any failure building the event paragraphs input or editor is only printed, which
			// leaves epInput or epEditor unset for addPages.
			e.printStackTrace();
		}

		// part name is the file name without its extension
		String name = file.getName();
		int dotIndex;
		// Only the last dot is cut, so "ORDERS.v1.cbl" becomes "ORDERS.v1" and a name without a
		// dot is kept whole.
		if ((dotIndex = name.lastIndexOf('.')) >= 0) {
			name = name.substring(0, dotIndex);
		}
		setPartName(name);

	}

	public EventParagraphsEditor getEventParagraphsEditor() {
		return epEditor;
	}

	/**
     * @return the ScreenSectionEditor
     */
    public ScreenSectionEditor[] getScreenSectionEditors() {
    	// Returns a new array in page order, so callers can loop over it while the vector changes.
    	ScreenSectionEditor[] editors = new ScreenSectionEditor[ssEditor.size()];
    	ssEditor.toArray(editors);
        
        return editors;
    }

    /**
	 * Immediately updates the UI of all screen section windows
     * @param monitor the progress monitor
	 */
	private void intUpdateUI(final IProgressMonitor monitor) {
		// The monitor may be null, as it is for immediate look-and-feel updates; each step below
		// checks for that.
		final ScreenSectionEditor[] screenSectionEditors = getScreenSectionEditors();
		if (monitor != null) {
			monitor.beginTask("Updating UI...", screenSectionEditors.length);
		}

		for (int i = 0; i < screenSectionEditors.length; i++) {
			WindowModel windowModel = screenSectionEditors[i].getModel().getWindowModel();
			if (monitor != null) {
				monitor.subTask("Updating " + windowModel.getName() + "...");
			}
			// Runs on the calling thread, unlike intUpdateScreenSections, which moves each update
			// onto the display thread.
			windowModel.updateUI();
			if (monitor != null) {
				monitor.worked(1);
			}
		}
		if (monitor != null) {
			monitor.done();
		}
	}

    /**
     * @param immediate true to execute immediately, false to defer
     * @param monitor the progress monitor
     */
    public void updateUI(final boolean immediate,
                         final IProgressMonitor monitor) {
    	// Wrapping the work in a runnable lets executeUpdateOperation either run it now or queue
    	// it for setFocus.
    	IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		    	intUpdateUI(monitor);
			}
		};
		executeUpdateOperation(immediate, new UpdateOperation(runnable, monitor));
    }

    /**
     * @param immediate true to execute immediately, false to defer
     * @param monitor the progress monitor
     */
    public void updateScreenSections(final boolean immediate,
                                     final IProgressMonitor monitor) {
    	IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		    	intUpdateScreenSections(monitor);
			}
		};
		executeUpdateOperation(immediate, new UpdateOperation(runnable, monitor));
    }
    
    
    /**
	 * Immediately updates the screen of all windows in the editors
     * @param monitor the progress monitor
	 */
	private void intUpdateScreenSections(final IProgressMonitor monitor) {
		final ScreenSectionEditor[] screenSectionEditors = getScreenSectionEditors();

		if (monitor != null) {
			monitor.beginTask("Updating Screen...", screenSectionEditors.length);
		}

		for (int i = 0; i < screenSectionEditors.length; i++) {
			final WindowModel wm =
			    screenSectionEditors[i].getModel().getWindowModel();
			if (monitor != null) {
				monitor.subTask("Updating " + wm.getName() + "...");
			}
			// syncExec blocks until updateScreen has run on the UI thread, so the progress count
			// advances only after each window is done.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					wm.updateScreen();
				}
			});
		    
			if (monitor != null) {
				monitor.worked(1);
			}
		}
		if (monitor != null) {
			monitor.done();
		}
	}
	
    /**
     * Schedule immediate or deferred update operation
     * @param immediate true to execute immediately, false to defer the operation
     * until this editor gets the focus
     * @param updateOperation the update operation to execute
     */
    private void executeUpdateOperation(boolean immediate, UpdateOperation updateOperation) {
    	// Deferred operations are marked so that execute later shows its own progress dialog
    	// rather than using the stored monitor.
    	if (immediate) {
    		updateOperation.execute();
    	} else {
    		updateOperation.deferred = true;
    		updateOperations.add(updateOperation);
    	}
    }

    
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		super.setFocus();
		
		// Queued operations run first-in, first-out, and each is removed before it runs, so the
		// queue is empty once focus handling ends.
		while (!updateOperations.isEmpty()) {
			updateOperations.remove(0).execute();
		}
	}
	
	/**
	 * Changes the grid cell size
	 * 
	 * @param cellWidth the grid cell width
	 * @param cellHeight the grid cell height
	 */
	public void setGridCellSize(int cellWidth, int cellHeight) {
		// Applies the same cell size to every screen window; the other pages are not touched.
		ScreenSectionEditor[] screenSectionEditors = getScreenSectionEditors();
		for (int index = 0; index < screenSectionEditors.length; index++) {
			screenSectionEditors[index].getModel().getWindowModel().setGridCellSize(cellWidth, cellHeight);
		}
	}

	private EventParagraphsEditor createEventParagraphsEditor() {
		return new EventParagraphsEditor(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		// Nothing is saved before setInput has run.
		if (fileInput == null) {
			return;
		}
		// Clears only the manual flag; nested editors clear their own dirty state through their
		// doSave calls below.
		dirty = false;
		
		// Clean Data definition pages dirty state
		if (workingPage != null && workingPage.getContentPane() != null) {
			workingPage.cleanDirtyState();
		}
		if (linkagePage != null && linkagePage.getContentPane() != null) {
			linkagePage.cleanDirtyState();
		}
		
		// The editor text goes into the model before screenProgram.save, as the procedure for
		// generic programs or as the event paragraphs body otherwise.
		if (epEditor != null) {
			String text = epEditor.getViewer().getDocument().get();
			if (screenProgram.isAGenericCobolProgram()) {
				screenProgram.getEventParagraphs().setProcedure(text);
			} else {
				screenProgram.getEventParagraphs().setBody(text);
			}
		}
				
		screenProgram.save();

		// Each screen editor is saved after the program itself, in page order, with the same
		// monitor.
		for (int i = 0; i < ssEditor.size(); i++) {
			((ScreenSectionEditor) ssEditor.elementAt(i)).doSave(monitor);
		}

		if (epEditor != null) {
			epEditor.doSave(monitor);
		}
		editorDirtyStateChanged();
		
		// After saving, breakpoint markers are moved to the lines their annotations now occupy, so
		// edits made before the save keep them on the right statements.
		SourceViewer viewer = getEventParagraphsEditor().getViewer();
		//Get the annotation model
		AnnotationModel annotationModel = (AnnotationModel) viewer.getAnnotationModel();
		//Create an iterator to run through the annotations
		Iterator annotationIterator = annotationModel.getAnnotationIterator();
				
		while (annotationIterator.hasNext()) {
			Annotation annotation = (Annotation) annotationIterator.next();
					
			if (annotation instanceof BreakpointAnnotation) {
				Position position = annotationModel.getPosition(annotation);
	
				if (position == null) {
					continue;
				}
				try {
					int lineNumber = viewer.getDocument().getLineOfOffset(position.getOffset()) + 1;
								
					BreakpointAnnotation breakpoint = (BreakpointAnnotation) annotation;
					// Both the marker's standard line number and its file marker's "lineNumber"
					// attribute get the same value; any failure skips just that breakpoint.
					breakpoint.getMarker().setAttribute(
							IMarker.LINE_NUMBER, lineNumber);

					breakpoint
						.getMarker()
						.getFileMarker()
						.setAttribute(
								"lineNumber", lineNumber);
				
				} catch (Exception e) {
				}
			}
		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.ISaveablePart#doSaveAs()
	 */
	public void doSaveAs() {
		// Do nothing
	}

	
	/**
	 * @return true if the editor supports Save As
	 * @see IEditorPart
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	
	
	/**
	 * @return the Working Storage Page
	 */
	public DataDefinitionPage getWorkingPage() {
		return workingPage;
	}

	
	/**
	 * @return the Linkage Section Page
	 */
	public DataDefinitionPage getLinkagePage() {
		return linkagePage;
	}
	
	
	/**
	 * @return the File Section Page
	 */
	public FileSectionPage getFileSectionPage() {
		return fileSectionPage;
	}
	

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#pageChange(int)
	 */
	public void pageChange(int pageIndex) {
		// The parent switches the page first; the steps below then work from the new index.
		super.pageChange(pageIndex);
		
		// The previously shown screen editor refreshes its actions before the new page becomes
		// current.
		if (lastActiveScreenEditor != null) {
			lastActiveScreenEditor.updateActions();
		}
		
		// Only screen pages replace lastActiveScreenEditor; other pages leave the previous screen
		// editor in place.
		if (pageIndex < ssEditor.size()) {
			lastActiveScreenEditor = (ScreenSectionEditor) ssEditor
					.elementAt(pageIndex);
		}
		// Skipped on the very first page change and after setCurrentScreenSection, both of which
		// leave lastActivePage at -1.
		if (lastActivePage >= 0) {
			updateOutlineView(pageIndex);
		}

		lastActivePage = pageIndex;
		
		if (pageIndex == this.getWorkingStoragePageIndex() || pageIndex == this.getLinkageSectionPageIndex()) {
			DataDefinitionPage dataDefinitionPage = null;
			if (pageIndex == this.getWorkingStoragePageIndex()) {
				dataDefinitionPage = workingPage;
			} else {
				dataDefinitionPage = linkagePage;
			}
			// For the two data definition pages, the multi-page action contributor is pointed at
			// the page itself, then its data and actions are refreshed.
			IEditorActionBarContributor actionBarContributor =
					getEditorSite().getActionBarContributor();
			if (actionBarContributor != null && 
					actionBarContributor instanceof MultiPageEditorActionBarContributor) {
				((MultiPageEditorActionBarContributor) actionBarContributor)
						.setActivePage(dataDefinitionPage);
			}
			dataDefinitionPage.refreshData();
			dataDefinitionPage.updateActions();
		} else if (pageIndex == this.getEventParagraphsEditorIndex()) {
			EventParagraphsEditor eventParagraphsEditor = this.getEventParagraphsEditor(); 
			// Entering the paragraphs page triggers a reconcile through the default content type's
			// strategy when reconciling is on.
			if (eventParagraphsEditor.isReconcilingEnabled()) {
				((VelteraReconcilingStrategy) eventParagraphsEditor
						.getConfiguration()
						.getReconciler(eventParagraphsEditor.getViewer())
						.getReconcilingStrategy(
								IDocument.DEFAULT_CONTENT_TYPE)).reconcile(true);		
			}
		} else if (pageIndex < this.getWorkingStoragePageIndex()) {
			// Any index below Working Storage is a screen page, and lastActiveScreenEditor was
			// just set to it above.
			ScreenSectionEditor activeScreenEditor = this.getActiveScreenEditor();
			
			// Fires a property change whose old and new values differ, so listeners of the screen
			// section are notified, then points the property sheet at this editor.
			activeScreenEditor.getModel().getWindowModel().getScreenSection().firePropertyChange("dummy", "old", "new");
			getTabbedPropertySheetPage().setScreenSectionEditor(activeScreenEditor);			
		}
	}

	public ScreenSectionEditor getActiveScreenEditor() {
		return lastActiveScreenEditor;
	}

	public int getActivePageIndex() {
		return super.getActivePage();
	}

	public int getPageCount() {
		return super.getPageCount();
	}

	/**
	 * @return content outline page
	 */
	protected MultipageContentOutline getOutlinePage() {
		// Created on first use and reused afterwards; the outline holds one sub-outline per screen
		// page.
		if (outline == null) {
			outline = new MultipageContentOutline(this);
		}
		return outline;
	}

	/**
	 * Get the property sheet for this editor instance.
	 * 
	 * @return the tabbed property sheet page
	 */
	protected TabbedPropertySheetPage getTabbedPropertySheetPage() {
		// Created once with the screen editor active at that moment; pageChange later updates it
		// with setScreenSectionEditor.
		if (tabbedPropertySheetPage == null) {
			tabbedPropertySheetPage = new TabbedPropertySheetPage(getActiveScreenEditor());
		}
		return tabbedPropertySheetPage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapterType) {		
		// Show In always targets the program's file, whatever page is active.
		if (adapterType == IShowInSource.class) {
			return new IShowInSource() {
				public ShowInContext getShowInContext() {
					return new ShowInContext(getScreenProgram().getFile(),
							new StructuredSelection(getScreenProgram()
									.getFile()));
				}
			};
		}

		if (adapterType == IContentOutlinePage.class) {
			return getOutlinePage();
		}

		if (adapterType == ScreenProgram.class) {
			return getScreenProgram();
		}

		// The action registry comes from the active screen editor or data definition page; other
		// pages get none.
		if (adapterType == ActionRegistry.class) {
			if (getActiveEditor() instanceof ScreenSectionEditor) {
				return ((ScreenSectionEditor) getActiveEditor()).getActionRegistry();
			} else if (getActivePageInstance() instanceof DataDefinitionPage) { 
				return ((DataDefinitionPage) getActivePageInstance()).getActionRegistry();
			} else {
				return null;
			}
		}
	
		// Each page kind has its own command stack, so undo and redo follow the active page; the
		// paragraphs page returns null here.
		if (adapterType == CommandStack.class) {
			if (getActiveEditor() instanceof ScreenSectionEditor) {
				return ((ScreenSectionEditor) getActiveEditor()).getGraphicalViewer().getEditDomain().getCommandStack();
			} else if (getActivePageInstance() instanceof DataDefinitionPage) { 
				return ((DataDefinitionPage) getActivePageInstance()).getSettingsContentPane().getCommandStack();
			} else if (getActivePageInstance() instanceof FileSectionPage) {
				return ((FileSectionPage) getActivePageInstance()).getCommandStack();
			} else {
				return null;
			}
		}
		
		// Text editor requests are always answered with the paragraphs editor, even while another
		// page is active.
		if (adapterType == ITextEditor.class || 
		    adapterType == VelteraEditor.class) {
			return getEventParagraphsEditor();
		}
		
		if (adapterType == IPropertySheetPage.class) {
			return getTabbedPropertySheetPage();
		}
	
		return super.getAdapter(adapterType);
	}

	
	void updateOutlineView(int pageIndex) {
		try {
			// Any exception, including from the refresh or from finding the property sheet view,
			// is swallowed so a page change never fails here.
			outline.refresh();
			// Avvisa le property page che, se attiva, si trova a non avere piu
			// il controllo
			// riportandolo infatti sull'outline view
			 
			PropertySheet sheet = (PropertySheet) getSite()
					.getWorkbenchWindow().getActivePage().findView(
							IPageLayout.ID_PROP_SHEET);
			// Nothing is refreshed when no Properties view is open in the active page.
			if (sheet != null) {
				((PropertySheetPage) sheet.getCurrentPage()).refresh();
			}
	
		} catch (Exception e) {
			// Ignora
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// A look-and-feel change refreshes at once if this editor is the active one, otherwise it
		// waits for the next setFocus; every other property goes to the File Section page once
		// built.
		if (event.getProperty().equals("CURRENT_LOOK_AND_FEEL")) {
			updateUI(getSite().getPage().getActiveEditor() == this, null);
		} else {
			if (fileSectionPage != null && fileSectionPage.getContentPane() != null) {
				fileSectionPage.propertyChange(event);
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.ide.IGotoMarker#gotoMarker(org.eclipse.core.resources.IMarker)
	 */
	public void gotoMarker(IMarker marker) {
		// Switches to the paragraphs page first so the marker is revealed in a visible editor.
		this.activateEventParagraphsEditor();
		this.getEventParagraphsEditor().gotoMarker(marker);
	}
	
	
	/**
	 * Maintains the operation to execute when this editor gets the focus
	 */
	private class UpdateOperation {
		/**
		 * Set by executeUpdateOperation just before the operation is queued.
		 */
		boolean deferred;
	    IProgressMonitor monitor;
    	IRunnableWithProgress runnable; 
        
        UpdateOperation(IRunnableWithProgress runnable, IProgressMonitor monitor) {   
	      	this.runnable = runnable;
	      	this.monitor = monitor;
        }
        
        /**
         * execute the stored operation
         */
        public final void execute() {
      		// Deferred operations ignore the stored monitor and show a modal, non-cancelable
      		// dialog on the editor's shell, running in the UI thread since fork is false.
      		if (deferred) {
      			ProgressMonitorDialog dialog =
      				new ProgressMonitorDialog(getEditorSite().getShell());
	    		try {
					dialog.run(false, false, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							try {
								// Errors from the wrapped runnable are caught here, so the dialog
								// itself sees only its own failures.
								runnable.run(monitor);
							} catch (InterruptedException e) {
								// ignored
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
	      			});
				} catch (InterruptedException e) {
					// ignored
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
    		} else {
      			// Immediate operations run on the caller's thread with the stored monitor, which
      			// may be null.
      			try {
      				runnable.run(monitor);
      			} catch (InterruptedException e) {
      				// ignored
      			} catch (InvocationTargetException e) {
      				e.printStackTrace();
      			}
      		}
        }
    }
}
