/*
 * Generates the FD, SL and PRC source files for one or more data layouts picked in a structured
 * selection, as a context-menu object action. selectionChanged keeps the latest structured
 * selection, run turns it into workspace files through getFD_SLFiles, and generate builds each
 * layout's sources with a CodeGenerator. A single file is generated directly on the calling
 * thread, while several go through a cancelable progress dialog on a forked thread;
 * askSaveDataLayout and doSelectFile therefore pass their UI work back with syncExec and
 * asyncExec. The select-after-generate preference is read once per run and, for a batch, applied
 * only to the last file.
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
import com.veltera.screenpainter.util.adapters.IFDListWorkbenchAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ListIterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class GenerateFD_SLObjectActionDelegate extends Action  
		    implements IObjectActionDelegate, IActionDelegate {

  /**
   * Last structured selection seen by selectionChanged; stays null until one arrives and keeps its
   * old value when a non-structured selection comes in.
   */
  private IStructuredSelection selection;

  /**
   * Resolves the selection into layout files by checking only the type of the first element:
   * either every element is cast to IFDAdapter, or the first element is a list adapter whose FDs
   * are expanded. Any other case, or no selection, yields an empty array rather than null. For
   * example, three selected IFDAdapter items give a three-slot array filled in selection order.
   */
  private IFile[] getFD_SLFiles(){

    IFile[] files = null;
    if (selection != null) {
      if (selection.getFirstElement() instanceof IFDAdapter) {
        files = new IFile[selection.size()];
        int i = 0;
        for (ListIterator iter = selection.toList().listIterator(); iter.hasNext(); ) {
          IFDAdapter adapter = (IFDAdapter) iter.next();
          files[i++] = adapter.getDataLayout().getFile();
        }
      } else if (selection.getFirstElement() instanceof 
          IFDListWorkbenchAdapter) {
        // Only the first element is read in this branch, so further selected elements are not
        // expanded.
        Object[] fds = ( (IFDListWorkbenchAdapter) selection.getFirstElement()).
            getFDs();
        files = new IFile[fds.length];
        for (int i = 0; i < fds.length; i++) {
          files[i] = ((IFDAdapter) fds[i]).
              getDataLayoutFile();
        }
      } else {
        files = new IFile[0];
      }

    }
    else {
      files = new IFile[0];
    }
    return files;
  }

  /*
   * @see IActionDelegate#run(IAction)
   */
  public void run(IAction action) {

    final IFile[] files = getFD_SLFiles();
    // With no files there is nothing to do, so no preference is read and no dialog is opened.
    if(files == null || files.length == 0){
      return;
    }

    IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
    boolean prefSelect = false;
    // A stored value wins; when the key was never set, the store's registered default is used
    // instead.
    if (store.contains("iscobolsp.selectaftgen")) {
      prefSelect = store.getBoolean("iscobolsp.selectaftgen");
    } else {
      prefSelect = store.getDefaultBoolean("iscobolsp.selectaftgen");
    }
    final boolean selectAfterGenerate = prefSelect;

    // A lone file skips the progress dialog and runs with a null monitor, so generate neither
    // checks for cancellation nor reports progress.
    if (files.length == 1) {
      generate(files[0], selectAfterGenerate, null);
      return;
    }

    ProgressMonitorDialog dialog = new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
    
    try{
      // The run is forked and cancelable. Cancelling surfaces as OperationCanceledException from
      // generate, and the catches below report it or any other failure to the user.
      dialog.run(true, true, new IRunnableWithProgress() {
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
          if(monitor != null) {
            // One work unit per file; generate reports one unit at the end of each file, so the
            // bar reaches the total when the loop finishes.
            monitor.beginTask("Generate source files", files.length);
          }
          for(int i = 0; i < files.length; i++){
            // Only the last file may select its output, so in a batch of 3 files with the
            // preference on, only the sources of files[2] can be revealed.
            generate(files[i], selectAfterGenerate && i == (files.length - 1), monitor);
          }
          if(monitor != null) {
            monitor.done();
          }
        }
      });
    } catch(InterruptedException e) {
      MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
          "Generate source files", "Generation was cancelled. The remaining files were not generated.");
    } catch(Exception e) {
      // The runnable's own exception is unwrapped from InvocationTargetException so the message
      // shows the real failure rather than the wrapper.
      Throwable cause = (e instanceof InvocationTargetException && ((InvocationTargetException) e).getTargetException() != null)
          ? ((InvocationTargetException) e).getTargetException() : e;
      cause.printStackTrace();
      MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
          "Generate source files", "Source generation failed; the remaining files were not generated: "
          + (cause.getMessage() != null ? cause.getMessage() : cause.toString()));
    }
  }

  /**
   * Generates one layout's sources. Cancellation is checked first, so a cancelled batch stops
   * before the next file while a file already started runs to the end. The layout comes from an
   * open editor when there is one, or else from the plugin cache. FD, SL and PRC are generated in
   * that order, and when selection is requested only the first non-null result is revealed.
   */
  private void generate(IFile file, boolean selectAfterGenerate, IProgressMonitor monitor){
    if(monitor != null && monitor.isCanceled()){
      throw new OperationCanceledException();
    }
    DataLayoutEditor editor = PluginUtilities.findDataLayoutEditor(file);
    ScreenFD_SL fdsl;
    if(editor != null){
      fdsl = editor.getDataLayout();
      // The editor's current event paragraph text is copied into the model before generating, so
      // that text is used whether or not the editor is then saved.
      fdsl.getEventParagraphs().setBody(editor.getEventParagraphsEditor().getViewer().getDocument().get());
      if (editor.isDirty()) {
        askSaveDataLayout(editor, fdsl);
      }
    }
    else{
      fdsl = VelteraScreenPainterPlugin.getDefault().getCachedScreenFD_SL(file);
    }

    // The generator mode is an integer read from the editor plugin's store under this key and is
    // passed through unchanged.
    CodeGenerator codeGen = new CodeGenerator(fdsl, VelteraEditorPlugin.getIntFromStore("veltera.cobolgen.mode"));
    if(monitor != null){
      monitor.subTask("Generate '" + fdsl.getFdName() + "' files...");
    }
    IFile fdFile = codeGen.generateFD();
    if (fdFile != null) {
      if (selectAfterGenerate) {
        doSelectFile(fdFile);
        // Clearing the local flag stops SL and PRC from also being revealed, so at most one file
        // per layout is selected.
        selectAfterGenerate = false;
      }
      IEditorDescriptor defaultEditor = IDE.getDefaultEditor(fdFile);
      // Generated files are bound to the velteRa editor unless they already default to it.
      if (defaultEditor == null ||
          !defaultEditor.getId().equals(VelteraEditor.ID)) {
        IDE.setDefaultEditor(fdFile, VelteraEditor.ID);
      }
    }
    IFile slFile = codeGen.generateSL();
    if (slFile != null) {
      if (selectAfterGenerate) {
        doSelectFile(slFile);
        selectAfterGenerate = false;
      }
      IEditorDescriptor defaultEditor = IDE.getDefaultEditor(slFile);
      if (defaultEditor == null ||
          !defaultEditor.getId().equals(VelteraEditor.ID)) {
        IDE.setDefaultEditor(slFile, VelteraEditor.ID);
      }
    }
    IFile prcFile = codeGen.generatePRC();
    if (prcFile != null) {
      if (selectAfterGenerate) {
        doSelectFile(prcFile);
      }
      IEditorDescriptor defaultEditor = IDE.getDefaultEditor(prcFile);
      if (defaultEditor == null ||
          !defaultEditor.getId().equals(VelteraEditor.ID)) {
        IDE.setDefaultEditor(prcFile, VelteraEditor.ID);
      }
    }
    if(monitor != null){
      // Progress is counted only after all three generators return, so a file that throws leaves
      // its unit unworked.
      monitor.worked(1);
    }

  }

  /**
   * Non-structured selections are ignored and the previous selection is kept.
   */
  public void selectionChanged(IAction action, ISelection selection) {
    if(selection instanceof IStructuredSelection) {
      this.selection = (IStructuredSelection)selection;
    }
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
  }

  // save preference: 0 = always save, 1 = never save, 2 = ask
  void askSaveDataLayout(final DataLayoutEditor editor, final ScreenFD_SL fdsl) {
    // syncExec blocks the generating thread until the user answers, so a chosen save finishes
    // before the CodeGenerator is built from the layout.
    Display.getDefault().syncExec(new Runnable() {
      public void run() {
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
        // With the prompt setting, ticking the toggle stores the answer as YES or NO so later runs
        // no longer ask; any value other than PROMPT or YES skips saving.
        if (savePref == ISPPreferenceInitializer.PROMPT) {
          MessageDialogWithToggle dlg = MessageDialogWithToggle.
              openYesNoQuestion(editor.getEditorSite().getShell(), getText(),
                                "FD '" + fdsl.getFdName() +
                                "' has been modified. Save changes?",
                                "Remember my decision", false, store, pref);
          doSave = (dlg.getReturnCode() == IDialogConstants.YES_ID);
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
    });
  }

  private static void doSelectFile(final IFile sourceFile) {
    // asyncExec queues the reveal on the UI thread and returns at once, so generation does not
    // wait for the view to open.
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
        try {
          PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
          showView("com.veltera.plugins.screenpainter.views.VelteraFileView");
        } catch(Exception e) {
          // A failure to open the file view is only printed; the reveal below still runs in the
          // active window.
          e.printStackTrace();
        }

        BasicNewResourceWizard.selectAndReveal(sourceFile,
            PlatformUI.getWorkbench().getActiveWorkbenchWindow());
      }
    });
  }

}
