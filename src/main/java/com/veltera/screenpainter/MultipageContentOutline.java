/*
 * Combines the outline pages of a multipage editor's sub-editors into one outline page. Screen and
 * report outline pages and one event outline page each get their own Composite, stacked under a
 * StackLayout, and the page matching the editor's active page index is raised to the top. The
 * constructor collects the sub-editors' outline pages, init passes the site on and registers this
 * object as the site's selection provider, and createControl builds the stack. The add and remove
 * methods only act after createControl has run. Selection listeners are remembered and forwarded
 * to every child page, while getSelection and setSelection go to the active outline alone.
 */
package com.veltera.screenpainter;

import com.veltera.plugins.editor.VelteraOutlinePage;
import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.ReportOutlinePage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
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

/**
 * This class is used from the multiple editor to show multiple content outline
 * pages. Each (sub)editor has its own outline page. Each outline page is 
 * added to a Composite which is drawn under a StackLayout. This Composite is
 * shown if the corresponding editor is shown. The outline pages are
 * informed of selection changes in every page. If necessary new outline page
 * and corresponding composite are added if a new (sub)editor is added to the 
 * multiple editor.
 */
public class MultipageContentOutline extends Page implements IContentOutlinePage, ISelectionProvider {

	/**
	 * Stack parent created in createControl; while it is still null the add and remove methods do
	 * nothing.
	 */
	private Composite control;
	private StackLayout stackLayout;
	private MultipageEditor mpEditor;
	
	/**
	 * getActiveOutline reads an active page index below this list's size as a direct index into
	 * it, and the indices just after it as indices into reportOutlines.
	 */
	private Vector<ScreenOutlinePage> screenOutlines = new Vector<ScreenOutlinePage>();
	private Vector<ReportOutlinePage> reportOutlines = new Vector<ReportOutlinePage>();
	/**
	 * Remembered so that outline pages added later by addScreenOutline or addReportOutline receive
	 * the same listeners as the existing pages.
	 */
	private Vector<ISelectionChangedListener> selchangeListeners = new Vector<ISelectionChangedListener>();
	/**
	 * Raw table from each child outline page to the Composite holding its control, so values are
	 * cast on every read.
	 */
	private Hashtable outlineControls = new Hashtable();
	private VelteraOutlinePage eventOutline;
	/**
	 * Label put on top by refresh when no outline matches the active page.
	 */
	private Control genericControl;
	
    public MultipageContentOutline(MultipageEditor mpEditor) {
        super();
        this.mpEditor = mpEditor;
        ScreenSectionEditor[] ssEditors = this.mpEditor.getScreenSectionEditors();
        for (int i=0; i < ssEditors.length; i++) {
            // The cast throws ClassCastException if a screen section editor returns any other kind
            // of outline page.
            ScreenOutlinePage outlinePage = (ScreenOutlinePage) ssEditors[i].getOutlinePage();
            screenOutlines.addElement(outlinePage); 
        }
        
        ReportEditor[] reportEditors = this.mpEditor.getReportEditors();
        for (int i=0; i < reportEditors.length; i++) {
            ReportOutlinePage outlinePage = (ReportOutlinePage) reportEditors[i].getOutlinePage();
            reportOutlines.addElement(outlinePage); 
        }
        
        // The event paragraphs editor contributes a single outline page, held apart from the two
        // indexed lists.
        eventOutline = (VelteraOutlinePage) this.mpEditor.getEventParagraphsEditor().getOutlinePage();
        
    }

    
    /**
     * pagenum indexes screenOutlines, and elementAt throws for an index out of range. The page is
     * dropped from the list before it is disposed, and its Composite is then disposed and unmapped
     * so the stack no longer holds it.
     */
    void removeScreenOutline(int pagenum) {
        if (control != null) {
            IContentOutlinePage page = (IContentOutlinePage) screenOutlines.elementAt(pagenum);
            screenOutlines.removeElementAt(pagenum);
            page.dispose();
            Composite c = (Composite) outlineControls.get(page);
            if (c != null) {
	            c.dispose();
	            outlineControls.remove(page);
	            control.layout();
            }
        }
    }
    
    /**
     * Inserting at pagenum keeps list positions in step with the editor's pages. The Composite is
     * mapped before createControl so the page's widgets land in it. The new page is not raised;
     * refresh or setFocus choose the top control.
     */
    void addScreenOutline(int pagenum, ScreenOutlinePage page) {
        if (control != null) {
            screenOutlines.add(pagenum, page);
            
            Composite c = new Composite(control, SWT.NONE);
            c.setLayout(new FillLayout());
            
            outlineControls.put(page, c);
            
            // init must come before createControl, the same order the initial pages get through
            // init and createControl of this class.
            page.init(getSite());
            page.createControl(c);
            Enumeration e = selchangeListeners.elements();
            while (e.hasMoreElements()) {
                page.addSelectionChangedListener((ISelectionChangedListener) e.nextElement());
            }
        }
    }
    
    
    /**
     * Same steps as removeScreenOutline; pagenum here indexes reportOutlines, not the editor's
     * page index.
     */
    void removeReportOutline(int pagenum) {
        if (control != null) {
            IContentOutlinePage page = (IContentOutlinePage) reportOutlines.elementAt(pagenum);
            reportOutlines.removeElementAt(pagenum);
            page.dispose();
            Composite c = (Composite) outlineControls.get(page);
            if (c != null) {
	            c.dispose();
	            outlineControls.remove(page);
	            control.layout();
            }
        }
    }
    
    /**
     * Same steps as addScreenOutline, applied to the report list.
     */
    void addReportOutline(int pagenum, ReportOutlinePage page) {
        if (control != null) {
            reportOutlines.add(pagenum, page);
            
            Composite c = new Composite(control, SWT.NONE);
            c.setLayout(new FillLayout());
            
            outlineControls.put(page, c);
            
            page.init(getSite());
            page.createControl(c);
            Enumeration e = selchangeListeners.elements();
            while (e.hasMoreElements()) {
                page.addSelectionChangedListener((ISelectionChangedListener) e.nextElement());
            }
        }
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.Page#init(org.eclipse.ui.part.IPageSite)
     */
    public void init(IPageSite site) {
        super.init(site);
        Iterator<ScreenOutlinePage> it = screenOutlines.iterator();
        while(it.hasNext()) {
            ScreenOutlinePage p = it.next();
            p.init(site);
        }
        Iterator<ReportOutlinePage> ito = reportOutlines.iterator();
        while(ito.hasNext()) {
        	ReportOutlinePage p = ito.next();
            p.init(site);
        }
        if (eventOutline != null) {
            eventOutline.init(site);
        }
        // Registered last, so selection queries and listeners from the site go through the methods
        // here, which forward to the child pages.
        site.setSelectionProvider(this);
    }
    
 	public void createControl(Composite parent) {
 	    control = new Composite(parent, SWT.NONE);
 	    stackLayout = new StackLayout();
 	    control.setLayout(stackLayout);
 	    // Placeholder for pages without an outline; refresh shows it when getActiveOutline returns
 	    // null.
 	    Label l = new Label(control, SWT.NONE);
 	    l.setText("Content Outline not available");
 	    genericControl = l;
 	    Iterator<ScreenOutlinePage> it = screenOutlines.iterator();
 	    while(it.hasNext()) {
 	        ScreenOutlinePage p = it.next();
 	        // getControlForOutline creates and records a Composite for each page on its first
 	        // call, so each page gets its own stack entry.
 	        p.createControl(getControlForOutline(p));
 	    }
 	    Iterator<ReportOutlinePage> ito = reportOutlines.iterator();
 	    while(ito.hasNext()) {
 	    	ReportOutlinePage p = ito.next();
	        p.createControl(getControlForOutline(p));
	    }
 	    if (eventOutline != null) {
 	    	Composite c = getControlForOutline(eventOutline);
 	    	eventOutline.createControl(c);
 	    }
 	    // Initial top is the first screen outline, otherwise the first report outline, otherwise
 	    // the event outline; with none of these nothing is on top until refresh.
 	    if (screenOutlines.size() > 0) {
 	        stackLayout.topControl = (Composite) outlineControls.get(screenOutlines.elementAt(0));
 	    } else if (reportOutlines.size() > 0) {
 	        stackLayout.topControl = (Composite) outlineControls.get(reportOutlines.elementAt(0));
 	    } else if (eventOutline != null) {
 	        stackLayout.topControl = (Composite) outlineControls.get(eventOutline);
 	    } 
 	}

 	/**
 	 * Creates and caches a FillLayout Composite for the page on first request. It needs control to
 	 * exist, since control is the parent.
 	 */
 	private Composite getControlForOutline(IContentOutlinePage p) {
 	    Composite c = (Composite) outlineControls.get(p);
 	    if (c == null) {
 	        c = new Composite(control, SWT.NONE);
 	        c.setLayout(new FillLayout());
 	        outlineControls.put(p, c);
 	    }
 	    return c;
 	}
 	
 	/*
 	 * (non-Javadoc)
 	 * 
 	 * @see org.eclipse.ui.part.Page#dispose()
 	 */
 	public void dispose() {
        // Each child outline page is disposed before this page's own dispose runs.
        Iterator<ScreenOutlinePage> it = screenOutlines.iterator();
        while(it.hasNext()) {
            ScreenOutlinePage p = it.next();
            p.dispose();
        }
        Iterator<ReportOutlinePage> ito = reportOutlines.iterator();
        while(ito.hasNext()) {
        	ReportOutlinePage p = ito.next();
            p.dispose();
        }
        if (eventOutline != null) {
            eventOutline.dispose();
        }
 		super.dispose();
 	}
 	
 	/*
 	 * (non-Javadoc)
 	 * 
 	 * @see org.eclipse.ui.part.Page#getControl()
 	 */
 	public Control getControl() {
 		return control;
 	}
 	
 	/*
 	 * (non-Javadoc)
 	 * 
 	 * @see org.eclipse.ui.part.Page#setFocus()
 	 */
 	public void setFocus() {
 		// Unlike refresh, nothing changes when no outline is active, so the previous top control
 		// stays visible.
 		IContentOutlinePage activeOutline = getActiveOutline();
 		if (activeOutline != null) {
 		    Composite c = getControlForOutline(activeOutline);
 		    stackLayout.topControl = c;
 		    control.layout();
 		    activeOutline.setFocus();
 		}
 	}
    
	/**
	 * @see IContentOutlinePage#addSelectionChangedListener
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	    // Stored first so later-added pages get it, then added to every current page, including
	    // the event outline if present.
	    selchangeListeners.addElement(listener);
        Iterator<ScreenOutlinePage> it = screenOutlines.iterator();
        while(it.hasNext()) {
            ScreenOutlinePage page = it.next();
            page.addSelectionChangedListener(listener);
        }
        Iterator<ReportOutlinePage> ito = reportOutlines.iterator();
        while(ito.hasNext()) {
        	ReportOutlinePage page = ito.next();
            page.addSelectionChangedListener(listener);
        }
        if (eventOutline != null) {
            eventOutline.addSelectionChangedListener(listener);
        }
	}
	
	/**
	 * @see IContentOutlinePage#removeSelectionChangedListener
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	    // Mirrors addSelectionChangedListener so no child page keeps a listener this page no
	    // longer holds.
	    selchangeListeners.removeElement(listener);
        Iterator<ScreenOutlinePage> it = screenOutlines.iterator();
        while(it.hasNext()) {
            ScreenOutlinePage p = it.next();
            p.removeSelectionChangedListener(listener);
        }
        Iterator<ReportOutlinePage> ito = reportOutlines.iterator();
        while(ito.hasNext()) {
        	ReportOutlinePage p = ito.next();
            p.removeSelectionChangedListener(listener);
        }
        if (eventOutline != null) {
            eventOutline.removeSelectionChangedListener(listener);
        }
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public ISelection getSelection() {
		ISelection result = null;
		IContentOutlinePage activeOutline = getActiveOutline();
		if (activeOutline != null) {
		    result = activeOutline.getSelection();
		} else {
		    // An empty StructuredSelection rather than null when no outline is active.
		    result = new StructuredSelection();
		}
		return result;
	}
	
	/**
	 * The event, working storage, linkage and file section page indices are checked first; other
	 * indices count screens first, then reports. Example: with 3 screen and 2 report outlines and
	 * no special page matching, index 4 fails 4 < 3, passes 4 < 5, and returns reportOutlines[1].
	 * A negative or larger index gives null.
	 */
	public IContentOutlinePage getActiveOutline() {
		IContentOutlinePage activeOutline = null;
		
		int index = mpEditor.getActivePageIndex();
		if (index >= 0) {
		    if (index == mpEditor.getEventParagraphsEditorIndex()) {
		        activeOutline = eventOutline;
		    } else if (index == mpEditor.getWorkingStoragePageIndex()) {
		    	activeOutline = null;
		    } else if (index == mpEditor.getLinkageSectionPageIndex()) {
		        activeOutline = null;
		    } else if (index == mpEditor.getFileSectionPageIndex()) {
		        activeOutline = null;
		    } else if (index < screenOutlines.size()) {
		        activeOutline = screenOutlines.elementAt(index);
		    } else if (index < screenOutlines.size() + reportOutlines.size()) {
		        activeOutline = reportOutlines.elementAt(index - screenOutlines.size());
		    }
		}
		
		return activeOutline;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.
	 * jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {
		IContentOutlinePage activeOutline = getActiveOutline();
		if (activeOutline != null) {
		    activeOutline.setSelection(selection);
		}
	}
	
	public void refresh() {
	    IContentOutlinePage activeOutline = getActiveOutline();
	    if (activeOutline != null) {
	        Composite c = getControlForOutline(activeOutline);
	        stackLayout.topControl = c;
 		    control.layout();
	        if (getSite() != null) {
		        IToolBarManager mgr = getSite().getActionBars().getToolBarManager();

		        // The sort action is on the toolbar only while the editor's last page is active;
		        // update(true) forces the toolbar to show the change.
		        if (mpEditor.getActivePageIndex() == mpEditor.getPageCount() - 1) {
		            eventOutline.addSortAction(mgr);
		        } else {
		            eventOutline.removeSortAction(mgr);
		        }
		        mgr.update(true);
	        }
	    } else {
	        // No outline for this page, so the placeholder label is shown.
	        stackLayout.topControl = genericControl;
	        control.layout();
	    }
	}
}
