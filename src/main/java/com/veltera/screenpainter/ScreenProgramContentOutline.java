/*
 * Combines the outline pages of a multi-page screen program editor's screen section editors,
 * report editors and event paragraph editor into one content outline. Each sub-outline draws into
 * its own composite inside a StackLayout, and only the one matching the editor's active page is
 * shown on top. The constructor gathers the sub-outlines, init hands them the page site and
 * registers this object as the site's selection provider, and createControl builds their
 * composites, so calls must come in that order. Selection listeners added here are passed to every
 * sub-outline and kept so that outlines added later receive them as well. Getting and setting the
 * selection go to the active sub-outline.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraOutlinePage;
import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.ReportOutlinePage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class ScreenProgramContentOutline extends Page implements IContentOutlinePage,ISelectionProvider {
	private Composite control;
	private StackLayout stackLayout;
	private ScreenProgramEditor mpEditor;
	/**
	 * Position in this list must match the editor page index, because getActiveOutline treats page
	 * indices 0..size-1 as screen pages.
	 */
	private Vector<ScreenOutlinePage> screenOutlines = new Vector<ScreenOutlinePage>();
	/**
	 * Report pages are assumed to follow the screen pages, so entry i belongs to page
	 * screenOutlines.size()+i.
	 */
	private Vector<ReportOutlinePage>  reportOutlines= new Vector<ReportOutlinePage>();
	private Vector<ISelectionChangedListener> selchangeListeners = new Vector<ISelectionChangedListener>();
	/**
	 * Maps each sub-outline page to the composite hosting its control; filled lazily by
	 * getControlForOutline or eagerly by the add methods.
	 */
	private Hashtable outlineControls = new Hashtable();
	private VelteraOutlinePage eventOutline;
	/**
	 * The "not available" label, shown by refresh when the active page has no outline.
	 */
	private Control genericControl;

	/**
	 * ScreenProgramContentOutline constructor
	 * @param mpEditor
	 *            the multi-page editor owning this outline
	 */
	public ScreenProgramContentOutline(ScreenProgramEditor mpEditor) {
		this.mpEditor = mpEditor;

		ScreenSectionEditor[] screenSectionEditors = this.mpEditor.getScreenSectionEditors();
		for (int i = 0; i < screenSectionEditors.length; i++) {
			ScreenOutlinePage outlinePage = (ScreenOutlinePage)screenSectionEditors[i].getOutlinePage();
			screenOutlines.addElement(outlinePage);
		}
		ReportEditor[] reportEditors = this.mpEditor.getReportEditors();
		for (int i = 0; i < reportEditors.length; i++){
			ReportOutlinePage outlinePage = (ReportOutlinePage)reportEditors[i].getOutlinePage();
			reportOutlines.addElement(outlinePage);
		}
		eventOutline = (VelteraOutlinePage)mpEditor.getEventParagraphsEditor().getOutlinePage();
	}

	/**
	 * Does nothing until createControl has run. The page leaves the list before it is disposed, so
	 * later listener and dispose loops skip it; its map entry is also removed, so a page added
	 * later at this index gets a fresh composite.
	 */
	void removeScreenOutline(int index) {
		if (control != null) {
			IContentOutlinePage page = (IContentOutlinePage)screenOutlines.elementAt(index);
			screenOutlines.removeElementAt(index);
			page.dispose();
			Composite composite = (Composite)outlineControls.get(page);
			if (composite != null){
				composite.dispose();
				outlineControls.remove(page);
				control.layout();
			}
		}
	}

	/**
	 * Does nothing until createControl has run; index must equal the new screen page's position so
	 * the page index mapping in getActiveOutline stays correct.
	 */
	void addScreenOutline(int index, ScreenOutlinePage page) {
		if (control != null) {
			screenOutlines.add(index,page);
			Composite composite = new Composite(control,SWT.NONE);
			composite.setLayout(new FillLayout());
			outlineControls.put(page,composite);
			// Uses the site from this page's init, so init must already have been called.
			page.init(getSite());
			page.createControl(composite);
			// Replays every listener registered so far, because addSelectionChangedListener only
			// reached the outlines that existed at that time.
			Enumeration e = selchangeListeners.elements();
			while (e.hasMoreElements()){
	            page.addSelectionChangedListener(
	                    (ISelectionChangedListener)e.nextElement());
            }
		}
	}
	
	/**
	 * index counts within the report outlines only, not among all editor pages.
	 */
	void removeReportOutline(int index) {
		if (control != null) {
			IContentOutlinePage page = (IContentOutlinePage)reportOutlines.elementAt(index);
			reportOutlines.removeElementAt(index);
			page.dispose();
			Composite composite = (Composite)outlineControls.get(page);
			if (composite != null){
				composite.dispose();
				outlineControls.remove(page);
				control.layout();
			}
		}
	}
	
	void addReportOutline(int index, ReportOutlinePage page){
		if (control != null) {
			reportOutlines.add(index,page);
			Composite composite = new Composite(control,SWT.NONE);
			composite.setLayout(new FillLayout());
			outlineControls.put(page,composite);
			page.init(getSite());
			page.createControl(composite);
			Enumeration e = selchangeListeners.elements();
			while (e.hasMoreElements()){
	            page.addSelectionChangedListener(
	                    (ISelectionChangedListener)e.nextElement());
            }
		}
	}

	public void init(IPageSite site){
		super.init(site);
		for(ScreenOutlinePage page:screenOutlines){
	      page.init(site);
		}
		for(ReportOutlinePage page:reportOutlines){
		  page.init(site);
		}
		if (eventOutline != null){
			eventOutline.init(site);
		}
		// From here on the site's selection comes from getSelection, which forwards to the active
		// sub-outline.
		site.setSelectionProvider(this);
	}

	public void createControl(Composite parent) {
		control = new Composite(parent,SWT.NONE);
		stackLayout = new StackLayout();
		control.setLayout(stackLayout);
		// The first child of the stack; it stays hidden unless refresh finds no active outline.
		Label l = new Label(control,SWT.NONE);
		l.setText("Content Outline not available");
		genericControl = l;
		for(ScreenOutlinePage page:screenOutlines){
			page.createControl(getControlForOutline(page));
		}
		for(ReportOutlinePage page:reportOutlines){
			page.createControl(getControlForOutline(page));
		}
		if (eventOutline != null){
			Composite composite = getControlForOutline(eventOutline);
			eventOutline.createControl(composite);
		}
		// Initial top control: the first screen outline, else the first report outline, else the
		// event outline; with none of them it stays null until refresh shows the label.
		if (screenOutlines.size() > 0 ){
			stackLayout.topControl = (Composite)outlineControls.get(screenOutlines.elementAt(0));
		}else if (reportOutlines.size() > 0){
			stackLayout.topControl = (Composite)outlineControls.get(reportOutlines.elementAt(0));
		}else if (eventOutline != null){
			stackLayout.topControl = (Composite)outlineControls.get(eventOutline);
		}
	}

	/**
	 * Reuses or creates the host composite for a page; control is its parent, so it is only valid
	 * after createControl.
	 */
	private Composite getControlForOutline(IContentOutlinePage page){
		Composite composite = (Composite)outlineControls.get(page);
		if (composite  == null){
			composite = new Composite(control,SWT.NONE);
			composite.setLayout(new FillLayout());
			outlineControls.put(page,composite);
		}
		return composite;
	}
	
	public void dispose() {
		for(ScreenOutlinePage page:screenOutlines){
			page.dispose();
		}
		for(ReportOutlinePage page:reportOutlines){
			page.dispose();
		}
		if (eventOutline != null){
			eventOutline.dispose();
		}
		super.dispose();
	}

	public Control getControl() {
		return control;
	}

	/**
	 * Brings the active outline's composite to the top before giving focus; does nothing for pages
	 * without an outline.
	 */
	public void setFocus() {
		IContentOutlinePage page = getActiveOutline();
		if (page != null) {
			Composite composite = getControlForOutline(page);
			stackLayout.topControl = composite;
			control.layout();
			page.setFocus();
		}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// Kept so that outlines added later through addScreenOutline or addReportOutline get it
		// too.
		selchangeListeners.addElement(listener);
		for(ScreenOutlinePage page:screenOutlines){
			page.addSelectionChangedListener(listener);
		}
		for(ReportOutlinePage page:reportOutlines){
			page.addSelectionChangedListener(listener);
		}
		if (eventOutline != null){
			eventOutline.addSelectionChangedListener(listener);
		}
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selchangeListeners.removeElement(listener);
		for(ScreenOutlinePage page:screenOutlines){
			page.removeSelectionChangedListener(listener);
		}
		for(ReportOutlinePage page:reportOutlines){
			page.removeSelectionChangedListener(listener);
		}
		if (eventOutline != null){
			eventOutline.removeSelectionChangedListener(listener);
		}
	}

	public ISelection getSelection() {
		IContentOutlinePage page = getActiveOutline();
		if (page != null) {
			return page.getSelection();
		}
		// An empty selection rather than null when the active page has no outline.
		return new StructuredSelection();
	}
	
	/**
	 * The event, working storage, linkage and file section indices are checked first, so they win
	 * over the positional mapping. Example: with 2 screen and 1 report outline, index 1 gives
	 * screen outline 1, index 2 gives report outline 2-2=0, and any index that matches no case, or
	 * a negative one, gives null.
	 */
	public IContentOutlinePage getActiveOutline(){
		int activePageIndex = mpEditor.getActivePageIndex();
		if (activePageIndex >= 0) {
			if(activePageIndex == mpEditor.getEventParagraphsEditorIndex()){
				return eventOutline;
			}else if (activePageIndex == mpEditor.getWorkingStoragePageIndex()){
				return null;
			}else if (activePageIndex == mpEditor.getLinkageSectionPageIndex()){
				return null;
			}else if (activePageIndex == mpEditor.getFileSectionPageIndex()){
				return null;
			}else if(activePageIndex < screenOutlines.size()){
				return (IContentOutlinePage)screenOutlines.elementAt(activePageIndex);
			}else if (activePageIndex < screenOutlines.size() + reportOutlines.size()){
				return reportOutlines.elementAt(activePageIndex - screenOutlines.size());
			}
		}
		return null;
	}

	public void setSelection(ISelection selection) {
		IContentOutlinePage page = getActiveOutline();
		if (page != null) {
			page.setSelection(selection);
		}
	}

	/**
	 * Shows the active outline's composite, or the label when there is none. When a site exists,
	 * it adds the event outline's sort action to the toolbar only while the last editor page is
	 * active and removes it otherwise. The getSite check lets refresh run before init.
	 */
	public void refresh() {
		IContentOutlinePage page = getActiveOutline();
		if (page != null) {
			Composite composite = getControlForOutline(page);
			stackLayout.topControl = composite;
			control.layout();
			if (getSite() != null){
				IToolBarManager manager = getSite().getActionBars().getToolBarManager();
				if (mpEditor.getActivePageIndex() == mpEditor.getPageCount() - 1){
					eventOutline.addSortAction(manager);
				} else {
					eventOutline.removeSortAction(manager);
				}
				manager.update(true);	
			}
		}else{
			stackLayout.topControl = genericControl;
			control.layout();
		}
	}
}
