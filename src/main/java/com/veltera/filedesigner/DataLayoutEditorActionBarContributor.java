/*
 * Switches the workbench action bars as the user moves between pages of a DataLayoutEditor. Two
 * sets of sub action bars are built lazily: one for the event paragraphs text editor and one for
 * the file control page. Any other page gets none. setActiveEditor works out which part is active,
 * and setActivePage, called by the editor on page changes, returns early when the part is
 * unchanged. Both end in doSetActivePage, which deactivates the previous bars before activating
 * the new ones.
 */
package com.veltera.filedesigner;

import com.veltera.plugins.editor.VelteraActionContributor;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.screenpainter.BaseActionBarContributor;
import com.veltera.screenpainter.BaseMultiPageEditorActionBarContributor;
import com.veltera.screenpainter.MultipageEditorSubactionBars;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IEditorPart;

public class DataLayoutEditorActionBarContributor extends
                                                  BaseMultiPageEditorActionBarContributor {

  /**
   * Set in init; the sub action bars need the IActionBars2 form, so init must run before either
   * getter.
   */
  private IActionBars2 myActionBars2;
  private MultipageEditorSubactionBars myPageSubActionBars;
  private MultipageEditorSubactionBars myVelteraEditorSubActionBars;
  private MultipageEditorSubactionBars myActiveEditorActionBars;

  public void init(IActionBars iActionBars) {
    super.init(iActionBars);
    myActionBars2 = (IActionBars2)iActionBars;
  }


  public void setActiveEditor(IEditorPart targetEditor)
  {
    super.setActiveEditor(targetEditor);
    // Only DataLayoutEditor instances are expected here; any other editor would fail this cast.
    DataLayoutEditor dleditor = (DataLayoutEditor)targetEditor;
    if( dleditor.getActiveEditor() != null )
    {
      // A nested editor (the event paragraphs page) takes priority; next comes the file control
      // page, and any other form page leaves no active part.
      activeEditor = dleditor.getActiveEditor();
    }
    else if( dleditor.getActivePageInstance() instanceof FileControlPage )
    {
      activeEditor = dleditor.getActivePageInstance();
    }
    else
    {
      activeEditor = null;
    }
    doSetActivePage(activeEditor);
  }

  public void setActivePage(IEditorPart part) {
    if (activeEditor == part)
      return;
    doSetActivePage(part);
  }

  private void doSetActivePage(IEditorPart part) {
    activeEditor = part;

    if (activeEditor instanceof VelteraEditor)
    {
      setActiveActionBars(getVelteraEditorSubActionBars(), activeEditor);
    }
    else if (activeEditor instanceof FileControlPage)
    {
      setActiveActionBars(getPageSubActionBars(), activeEditor);
    }
    else
    {
      setActiveActionBars(null, activeEditor);
    }
  }

  public void dispose() {
    super.dispose();
    // Both sets are disposed and cleared, so a later call to a getter would build new ones.
    if (myVelteraEditorSubActionBars != null) {
      myVelteraEditorSubActionBars.dispose();
      myVelteraEditorSubActionBars = null;
    }
    if (myPageSubActionBars != null) {
      myPageSubActionBars.dispose();
      myPageSubActionBars = null;
    }
  }

  private void setActiveActionBars(MultipageEditorSubactionBars subActionBars,
                                   IEditorPart editorPart) 
  {
    // The previous bars are deactivated only when they differ from the new ones, so switching
    // between parts that share a set keeps it active.
    if (myActiveEditorActionBars != null && myActiveEditorActionBars != subActionBars)
    {
      myActiveEditorActionBars.deactivate(true);
    }

    myActiveEditorActionBars = subActionBars;
    if (myActiveEditorActionBars != null)
    {
      // The editor part is updated and the bars activated even when the set is unchanged.
      myActiveEditorActionBars.setEditorPart(editorPart);
      myActiveEditorActionBars.activate(true);
    }
  }

  /**
   * Returns the sub action bars used by the file control page.
   * 
   */
  public MultipageEditorSubactionBars getPageSubActionBars() {
    if (myPageSubActionBars == null) {
      myPageSubActionBars = new MultipageEditorSubactionBars(getPage(),
                                                             myActionBars2,
                                                             new BaseActionBarContributor(),
                                                             "com.veltera.plugins.screenpainter.BaseActionBarContributor");
    }
    return myPageSubActionBars;
  }

  /**
   * Returns the sub action bars used by the velteRa editor page.
   * 
   */
  public MultipageEditorSubactionBars getVelteraEditorSubActionBars() {
    if (myVelteraEditorSubActionBars == null) {
      myVelteraEditorSubActionBars = new MultipageEditorSubactionBars(getPage(),
                                                                      myActionBars2,
                                                                      new VelteraActionContributor(),
                                                                      "com.veltera.plugins.editor.VelteraEditorActionBarContributor");
    }
    return myVelteraEditorSubActionBars;
  }

}
