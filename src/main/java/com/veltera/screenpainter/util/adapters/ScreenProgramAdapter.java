/*
 * Models one screen program file as the root node of a project tree. It exposes eight fixed
 * section nodes as children, a label and icon, and adaptation to the file and its loaded
 * ScreenProgram. The constructor builds the section nodes once, each holding this adapter as its
 * parent, so every getChildren call returns the same instances in the same order. Identity rests
 * on the file: equals compares files, and hashCode is the hash of the file's portable full path,
 * fixed at construction. The ScreenProgram is fetched through PluginUtilities on each request
 * rather than held in a field.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Adattatore interno per rappresentare un ScreenProgram. Gestisce il model degli elementi
 * dell'albero del progetto.
 */

public class ScreenProgramAdapter extends PlatformObject implements IWorkbenchAdapter, VelteraWorkbenchAdapter, VelteraProjectAdapter, IScreenProgramAdapter {

	private IFile programFile;
	private ScreenSectionListAdapter ssList;
	private ReportListAdapter rptList;
	private WorkingStorageAdapter working;
	private LocalStorageAdapter local;
	private ThreadLocalStorageAdapter thLocal;
	private LinkageSectionAdapter linkage;
	private FileSectionAdapter fileSection;
	private EventParagraphsAdapter eventPar;
	private Object parent;
	/**
	 * Cached hash of the file's portable path. Equal files have equal paths, so this agrees with
	 * equals.
	 */
	private int hashCode;
	
	/**
	 * Uses the file's containing folder or project as the tree parent.
	 */
	public ScreenProgramAdapter(IFile file) {
		this(file, file.getParent());
	}
	
	public ScreenProgramAdapter(IFile file, Object parent) {
		programFile = file;
		this.parent = parent;
		hashCode = programFile.getFullPath().toPortableString().hashCode();
		ssList = new ScreenSectionListAdapter(this);
		rptList = new ReportListAdapter(this);
		working = new WorkingStorageAdapter(this);
		local = new LocalStorageAdapter(this);
		thLocal = new ThreadLocalStorageAdapter(this);
		linkage = new LinkageSectionAdapter(this);
		fileSection = new FileSectionAdapter(this);
		eventPar = new EventParagraphsAdapter(this);
	}
	
	public ScreenSectionListAdapter getScreenList(){
		return ssList;
	}
	
	public ReportListAdapter getReportList(){
		return rptList;
	}
	
	public EventParagraphsAdapter getEventPar(){
		return eventPar;
	}
	
	public WorkingStorageAdapter getWorking(){
		return working;
	}
	
	public LinkageSectionAdapter getLinkage(){
		return linkage;
	}
	
	public LocalStorageAdapter getLocal(){
		return local;
	}
	
	public ThreadLocalStorageAdapter getThreadLocal(){
		return thLocal;
	}
	
	public FileSectionAdapter getFileSection(){
		return fileSection;
	}

	public Object[] getChildren() {
		// This order is the display order: screen sections, reports, working, local, thread-local,
		// linkage, file section, event paragraphs. Only the array is new on each call; the nodes
		// are the ones built in the constructor.
		return new Object[]{ssList, rptList, working, local, thLocal, linkage, fileSection, eventPar};
	}

	public ImageDescriptor getImageDescriptor() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/program.png");
	}

	public String getLabel() {
		String file = programFile.getName();
		// Strips only the last extension. For example, "MAIN.psf" gives "MAIN" and "a.b.psf" gives
		// "a.b". A name without a dot is returned whole.
		int index = file.lastIndexOf('.');
		if(index >= 0)
			file = file.substring(0, index);
		return file;
	}

	public Object getParent() {
		return parent;
	}
	
	public IFile getProgramFile() {
		return programFile;
	}

	public boolean hasChildren() {
		// Always true, because the eight section nodes exist whatever the program contains.
		return true;
	}

	public Image getImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/program.png");
	}
	
	public ScreenProgram getScreenProgram() {
		return PluginUtilities.getScreenProgram(programFile);
	}

	public IProject getProject() {
		return programFile.getProject();
	}
	
	public boolean equals(Object obj) {
		if(false == (obj instanceof ScreenProgramAdapter))
			return false;
		return programFile.equals(((ScreenProgramAdapter)obj).programFile);
	}
	
	public int hashCode() {
		return hashCode;
	}

	//---- IWorkbenchAdapter implementation ------------------

	public Object[] getChildren(Object o) {
		return getChildren();
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		return getImageDescriptor();
	}

	public String getLabel(Object o) {
		return getLabel();
	}

	public Object getParent(Object o) {
		return getParent();
	}

	//---- IAdaptable implementation ----------------------------

	public Object getAdapter(Class key) {
		// IResource and IFile both resolve to the program file. ScreenProgram is loaded on demand,
		// and any other type falls back to PlatformObject's adapter lookup.
		if(key == IResource.class || key == IFile.class)
			return programFile;
		else if(key == ScreenProgram.class)
			return getScreenProgram();
		else
			return super.getAdapter(key);
	}
	
	public VelteraNavigatorAdapter getVelteraNavigatorAdapter() {
		return new ScreenProgramNavigatorAdapter();
	}

	public String getProgramName() {
		return getScreenProgram().getProgramName();
	}
}
