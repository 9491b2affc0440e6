/*
 * Supplies the outline view for the data layout editor: a composite whose StackLayout shows either
 * a placeholder label or the event paragraphs outline, depending on which editor page is active.
 * The constructor borrows the outline page of the editor's event paragraphs editor, and init,
 * createControl, dispose and listener calls are passed on to it. When the editor changes page it
 * calls refresh, which asks getActiveOutline whether the last page is showing and brings the
 * matching control to the top. Selection requests reach that outline only while it is active;
 * otherwise an empty selection is reported.
 */
package com.veltera.filedesigner;

import com.veltera.plugins.editor.VelteraOutlinePage;

import java.util.Hashtable;
import java.util.Vector;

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

public class DataLayoutContentOutline 
          extends Page 
          implements IContentOutlinePage, ISelectionProvider 
{

  /**
   * Listeners registered on this page; each one is also added to the event outline, so selections
   * made there reach it directly.
   */
  private Vector<ISelectionChangedListener> selchangeListeners = 
                                                 new Vector<ISelectionChangedListener>();

  private Composite control;

  /**
   * Maps each hosted outline page to the composite holding its control, so that control is created
   * once and reused each time the page comes back to the top.
   */
  private Hashtable<IContentOutlinePage, Composite> outlineControls = 
                                                       new Hashtable<IContentOutlinePage, Composite>();
  private StackLayout stackLayout;
  private VelteraOutlinePage eventOutline;

  private Control genericControl;
  protected DataLayoutEditor editor;

  public DataLayoutContentOutline(DataLayoutEditor editor)
  {
    this.editor = editor;
    // The editor's event paragraphs editor must already exist at this point, and the cast assumes
    // its outline page is an VelteraOutlinePage.
    eventOutline = (VelteraOutlinePage) editor.getEventParagraphsEditor().getOutlinePage();
  }

  public void init(IPageSite pageSite)
  {
    super.init(pageSite);
    if(eventOutline != null )
    {
      eventOutline.init(pageSite);
    }
    // Registers this page, not the nested outline, as the site's selection provider, so selection
    // queries go through getSelection below.
    pageSite.setSelectionProvider(this);
  }

  public void createControl(Composite parent) 
  { 
    control = new Composite(parent, SWT.NONE); 

    Label label = new Label(control, SWT.NONE);
    label.setText("Content Outline not available");
    genericControl = label;

    stackLayout = new StackLayout(); 
    control.setLayout(stackLayout); 

    if( eventOutline != null )
    {
      eventOutline.createControl(getControlForOutline(eventOutline)); 
    }

    // The placeholder always shows first; refresh swaps in the event outline once the last editor
    // page is active.
    stackLayout.topControl = genericControl; 
  } 

  private Composite getControlForOutline(IContentOutlinePage page)
  {
    Composite c = outlineControls.get(page);
    if (c == null) 
    {
      c = new Composite(control, SWT.NONE);
      c.setLayout(new FillLayout());
      outlineControls.put(page, c);
    }
    return c;
  }

  public void dispose() 
  {
    if(eventOutline != null )
    {
      eventOutline.dispose();
    }
    super.dispose();
  }

  public Control getControl()
  {
    return control;
  }

  public void setFocus()
  {
    IContentOutlinePage page = getActiveOutline();
    if (page != null) 
    {
      stackLayout.topControl = getControlForOutline(page);
      control.layout();
      page.setFocus();
    }
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener) 
  {
    selchangeListeners.addElement(listener);
    if(eventOutline != null )
    {
      eventOutline.addSelectionChangedListener(listener);
    }
  }

  public ISelection getSelection() 
  {
    IContentOutlinePage page = getActiveOutline();
    if (page != null) 
    {
      return page.getSelection();
    }
    // When no outline is active this returns an empty selection rather than null.
    return new StructuredSelection();
  }

  public void removeSelectionChangedListener(ISelectionChangedListener listener)
  {
    selchangeListeners.removeElement(listener);
    if(eventOutline != null )
    {
      eventOutline.removeSelectionChangedListener(listener);
    }
  }

  private IContentOutlinePage getActiveOutline()
  {
    int activePage = editor.getActivePageIndex();
    // Only the last page has an outline. With five pages, index 4 returns the event outline and
    // indexes 0 to 3 return null; a negative index means no page is active yet.
    if( activePage >= 0 && activePage == editor.getPageCount() -1 )
      return eventOutline;
    return null;
  }

  public void setSelection(ISelection selection)
  {
    IContentOutlinePage page = getActiveOutline();
    if (page != null) 
    {
      page.setSelection(selection);
    }
  }

  public void refresh() 
  {
    IContentOutlinePage page = getActiveOutline();
    if (page != null) {
      stackLayout.topControl = getControlForOutline(page);
    } else
    {
      stackLayout.topControl = genericControl;
    }
    // layout() must run for the StackLayout to apply the new topControl.
    control.layout();
  }

}
