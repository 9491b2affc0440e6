/*
 * Base for actions that open one generated source file of a data layout in the VelteraEditor.ID
 * editor, with subclasses supplying only the file name through getFilename. selectionChanged
 * records the layout, labels the action with that name and enables it only if the file is found in
 * the project's first local copy folder. run resolves the same path again and opens it, taking the
 * page and shell from the part given to setActivePart, so that part must be set before run.
 */
package com.veltera.filedesigner.actions;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IFDAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

public abstract class ViewDataLayoutFileAction extends Action implements IObjectActionDelegate, IActionDelegate {

  protected IWorkbenchPart targetPart;
  /**
   * Layout from the last selection whose first element was an IFDAdapter; null otherwise, which
   * makes run do nothing.
   */
  protected ScreenFD_SL dataLayout;

  public ViewDataLayoutFileAction() {
  }

	/**
	 * Sets the active part for the delegate.
	 * Implements <code>IObjectActionDelegate.setActivePart</code>
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * Opens the generated source file of the data layout in the velteRa editor.
	 * Implements <code>IActionDelegate.run</code>
	 */
	public void run(IAction action) {
    if (dataLayout != null) {
      String filename = getFilename(dataLayout);
      // The file is looked up again at run time; if the lookup no longer yields an IFile, nothing
      // is opened and no message is shown.
      IResource res = PluginUtilities.
          findMember(PluginUtilities.getFirstLocalCopyFolder(dataLayout.
          getProject()), new Path(filename));
      if (res instanceof IFile) {
        try {
          // MATCH_INPUT combined with MATCH_ID lets the page reuse an editor already open on this
          // file with the same editor id rather than open a second one; true activates it.
          targetPart.getSite().getWorkbenchWindow().getActivePage().
              openEditor(new FileEditorInput( (IFile) res),
                         VelteraEditor.ID, true,
                         IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);
        }
        catch (PartInitException e) {
          ErrorDialog.openError(targetPart.getSite().getShell(), "View " + filename,
                                "Could not open " + filename, e.getStatus());
        }
      }
    }
	}

  /**
   * Returns the name of the generated file relative to the first local copy folder; it feeds both
   * the action label and the lookup.
   */
  protected abstract String getFilename(ScreenFD_SL dataLayout);

  /**
	 * Remembers the selected data layout and enables the action only
	 * if its generated file exists in the first local copy folder.
	 * Implements <code>IActionDelegate.selectionChanged</code>
	 */
	public void selectionChanged(IAction action, ISelection selection) {
    Object obj;
		// Only a StructuredSelection whose first element is an IFDAdapter counts; for example, a
		// layout named CUST in the SL subclass gives the label "View CUST.sl".
		if (selection instanceof StructuredSelection &&
        (obj = ( (StructuredSelection) selection).getFirstElement()) instanceof
        IFDAdapter) {
      dataLayout = ( (IFDAdapter) obj).getDataLayout();
      String filename = getFilename(dataLayout);
      action.setText("View " + filename);
      IContainer projectFolder = PluginUtilities.getFirstLocalCopyFolder(
          dataLayout.getProject());
      action.setEnabled(projectFolder != null &&
                        PluginUtilities.findMember(projectFolder,
          new Path(filename)) != null);
    }
    else {
      dataLayout = null;
      action.setText("View");
      action.setEnabled(false);
    }
  }
}
