/*
 * Generates the FD, SL and PRC sources for one data layout from a workbench window action, running
 * entirely on the calling thread with no progress dialog. selectionChanged picks the layout and
 * sets the action's label and enabled state, and run later acts on that remembered layout and
 * editor. A layout picked through an IFDAdapter clears the editor field, while any other selection
 * falls back to the active data layout editor, which then becomes the editor whose unsaved state
 * run checks. After generation the first produced file may be revealed, and each produced file is
 * bound to the VelteraEditor.ID editor.
 */
package com.veltera.filedesigner.actions;

import com.veltera.filedesigner.CodeGenerator;
import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IFDAdapter;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Workbench window action that generates the FD, SL and PRC source files
 * of the selected or currently edited data layout.
 */
public class GenerateFD_SLWindowActionDelegate extends Action implements
		    IWorkbenchWindowActionDelegate, IActionDelegate {
  /**
   * Layout that run generates; when null, run does nothing and selectionChanged disables the
   * action.
   */
  private ScreenFD_SL dataLayout;
  /**
   * Editor the layout came from when it was taken from the active editor; null when it came from
   * an adapter in the selection, which makes run skip the save step.
   */
  private DataLayoutEditor editor;

  private IAction action;

	public GenerateFD_SLWindowActionDelegate() {
		super();
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
    if (dataLayout != null) {
      // The event paragraph text is copied into the model and saving is considered only when the
      // editor is dirty; with a clean editor the model is used as it stands.
      if (editor != null && editor.isDirty()) {
        dataLayout.getEventParagraphs().setBody(editor.getEventParagraphsEditor().
                                         getViewer().getDocument().get());
        // A stored setting wins over the registered default; PROMPT asks with a remember toggle,
        // YES saves without asking, and any other value skips saving.
        IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
        String pref = "iscobolsp.asksavebefgen";
        boolean doSave = false;
        int savePref;
        if (store.contains(pref)) {
          savePref = store.getInt(pref);
        }
        else {
          savePref = store.getDefaultInt(pref);
        }
        // 0 = always save, 1 = never save, 2 = ask
        if (savePref == ISPPreferenceInitializer.PROMPT) {
          MessageDialogWithToggle dlg = MessageDialogWithToggle.
              openYesNoQuestion(editor.getEditorSite().getShell(), getText(),
                                "FD '" + dataLayout.getFdName() +
                                "' has been modified. Save changes?",
                                "Remember my decision", false, store, pref);
          doSave = (dlg.getReturnCode() == IDialogConstants.YES_ID);
          // Ticking the toggle records the answer as YES or NO, so the next run no longer prompts.
          if (dlg.getToggleState()) {
            store.setValue(pref, (doSave ? ISPPreferenceInitializer.YES : ISPPreferenceInitializer.NO));
          }
        }
        else if (savePref == ISPPreferenceInitializer.YES) {
          doSave = true;
        }
        if (doSave) {
          editor.doSave(null);
        }
      }
      CodeGenerator codeGen = new CodeGenerator(dataLayout, VelteraEditorPlugin.getIntFromStore("veltera.cobolgen.mode"));
      IFile fdFile = codeGen.generateFD();
      IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().
                               getPreferenceStore();
      boolean prefSelect = false;
      if (store.contains("iscobolsp.selectaftgen")) {
        prefSelect = store.getBoolean("iscobolsp.selectaftgen");
      } else {
        prefSelect = store.getDefaultBoolean("iscobolsp.selectaftgen");
      }

      // Only the first non-null file among FD, SL and PRC is revealed, because prefSelect is
      // cleared after the first reveal; the file view is opened only in the FD branch, and a
      // PartInitException there is dropped so the reveal still runs.
      if (fdFile != null) {
        if (prefSelect) {
          try {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
            showView("com.veltera.plugins.screenpainter.views.VelteraFileView");
          } catch(PartInitException e) {}

          BasicNewResourceWizard.selectAndReveal(fdFile,
              PlatformUI.getWorkbench().getActiveWorkbenchWindow());
          prefSelect = false;
        }
        // The same default-editor binding is repeated below for the SL and PRC files.
        IEditorDescriptor defaultEditor = IDE.getDefaultEditor(fdFile);
        if (defaultEditor == null ||
            !defaultEditor.getId().equals(VelteraEditor.ID)) {
          IDE.setDefaultEditor(fdFile, VelteraEditor.ID);
        }
      }
      IFile slFile = codeGen.generateSL();
      if (slFile != null) {
        if (prefSelect) {
          BasicNewResourceWizard.selectAndReveal(slFile,
              PlatformUI.getWorkbench().getActiveWorkbenchWindow());
          prefSelect = false;
        }
        IEditorDescriptor defaultEditor = IDE.getDefaultEditor(slFile);
        if (defaultEditor == null ||
            !defaultEditor.getId().equals(VelteraEditor.ID)) {
          IDE.setDefaultEditor(slFile, VelteraEditor.ID);
        }
      }
      IFile prcFile = codeGen.generatePRC();
      if (prcFile != null) {
        if (prefSelect) {
          BasicNewResourceWizard.selectAndReveal(prcFile,
              PlatformUI.getWorkbench().getActiveWorkbenchWindow());
        }
        IEditorDescriptor defaultEditor = IDE.getDefaultEditor(prcFile);
        if (defaultEditor == null ||
            !defaultEditor.getId().equals(VelteraEditor.ID)) {
          IDE.setDefaultEditor(prcFile, VelteraEditor.ID);
        }
      }
    }

	}

	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
    this.action = action;
    IStructuredSelection ssel;
    // A non-empty structured selection whose first element is an IFDAdapter supplies the layout;
    // any other selection, including an empty or non-structured one, uses the active data layout
    // editor's layout when there is one.
    if (selection instanceof IStructuredSelection &&
        !(ssel = (IStructuredSelection)selection).isEmpty()) {
      Object obj = ssel.getFirstElement();
      if (obj instanceof IFDAdapter) {
        editor = null;
        dataLayout = ((IFDAdapter)obj).getDataLayout();
      }
      else {
        dataLayout = getCurrentEditedDataLayout();
      }
    }
    else {
      dataLayout = getCurrentEditedDataLayout();
    }
    // For example, a layout named CUST gives the label "Generate FD/SL [CUST]"; with no layout the
    // action is disabled and keeps the plain label.
    action.setEnabled(dataLayout != null);
    if (dataLayout != null) {
      action.setText("Generate FD/SL [" + dataLayout.getFdName() + "]");
    }
    else {
      action.setText("Generate FD/SL");
    }
	}

	/**
	 * We can use this method to dispose of any system
	 * resources we previously allocated.
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
	}

  /**
   * Sets the editor field as a side effect so run sees the editor the layout came from; returns
   * null when no data layout editor is active.
   */
  private ScreenFD_SL getCurrentEditedDataLayout() {
    editor = PluginUtilities.getCurrentDataLayoutEditor();
    if (editor != null) {
      return editor.getDataLayout();
    }
    return null;
  }
}
