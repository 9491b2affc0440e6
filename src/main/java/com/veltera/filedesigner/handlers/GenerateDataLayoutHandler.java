/*
 * Generates FD, SL and PRC source files from data layouts and sets the veltera editor as the
 * default editor for each file it produces. The layout is either the one in the focused data
 * layout editor or those picked in a structured selection. execute chooses the path: the editor
 * path works inline, while the selection path calls generate per file, directly for one file or
 * inside a forked, cancellable progress dialog for several. Because generate may then run off the
 * UI thread, its save prompt goes through syncExec and file selection through asyncExec. At most
 * one generated file is selected per run, and only when the select-after-generation preference is
 * on.
 */
package com.veltera.filedesigner.handlers;

import com.veltera.filedesigner.CodeGenerator;
import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IFDAdapter;
import com.veltera.screenpainter.util.adapters.IFDListWorkbenchAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ListIterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Command handler that writes the FD, SL and PRC source files for one data layout, or for several
 * chosen ones, and makes the veltera editor the default editor for each file it writes.
 */
public class GenerateDataLayoutHandler extends AbstractHandler
{

    /**
     * The constructor.
     */
    public GenerateDataLayoutHandler() {
    }

    /**
     * the command has been executed, so extract the needed information
     * from the application context.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // The active part decides the path: a data layout editor is generated from its in-memory
        // model, and anything else falls back to the current selection.
        IWorkbenchPart activePart = HandlerUtil.getActivePart( event );
        final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        IPreferenceStore preferenceStore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
        // Uses the stored value when the key has one and the default otherwise; when true, the
        // first generated file is revealed in the file view.
        boolean selecAfterGen = preferenceStore.contains( "iscobolsp.selectaftgen") ?
                preferenceStore.getBoolean("iscobolsp.selectaftgen") :
                    preferenceStore.getDefaultBoolean("iscobolsp.selectaftgen");
        // The generation mode is read from the editor plugin store and handed unchanged to every
        // CodeGenerator this command builds.
        final int mode = VelteraEditorPlugin.getIntFromStore( "veltera.cobolgen.mode" );
        if( activePart instanceof DataLayoutEditor )
        {
            DataLayoutEditor dataLayoutEditor = (DataLayoutEditor) activePart;
            ScreenFD_SL dataLayout = dataLayoutEditor.getDataLayout();
            if( dataLayoutEditor.isDirty() )
            {
                // Copies the text of the event paragraphs editor into the model before saving or
                // generating, so edits made there reach the generated code even when the user
                // declines to save.
                dataLayout.getEventParagraphs().setBody( dataLayoutEditor.getEventParagraphsEditor().getViewer().getDocument().get() );

                boolean saveBeforeGen = false;
                String preferenceKey = "iscobolsp.asksavebefgen";
                // Reads the save policy from the store, falling back to the default when no value
                // was set.
                int asksave = preferenceStore.contains(preferenceKey) ?
                        preferenceStore.getInt(preferenceKey) :
                            preferenceStore.getDefaultInt(preferenceKey);
                // 2 = ask the user, 0 = always save, anything else = don't save
                if( asksave == ISPPreferenceInitializer.PROMPT )
                {
                    MessageDialogWithToggle dlg = MessageDialogWithToggle.
                    openYesNoQuestion(dataLayoutEditor.getEditorSite().getShell(), 
                            "Generate FD/SL", 
                            "FD '" + dataLayout.getFdName() + "' " +
                                    ISPBundle.getString("has_modified_msg"),
                                    ISPBundle.getString("rem_my_dec_msg"),
                                    false, 
                                    preferenceStore, 
                                    preferenceKey);
                    saveBeforeGen = dlg.getReturnCode() == IDialogConstants.YES_ID;
                    // When the toggle is ticked, the answer is stored as YES or NO under the same
                    // key, so later runs skip the prompt and take the matching branch directly.
                    if( dlg.getToggleState() )
                        preferenceStore.setValue( "iscobolsp.asksavebefgen", 
                                saveBeforeGen ? ISPPreferenceInitializer.YES : ISPPreferenceInitializer.NO );
                }
                else if( asksave == ISPPreferenceInitializer.YES )
                    saveBeforeGen = true;
                // Saving happens before the CodeGenerator is created; if the user declines,
                // generation still runs from the unsaved in-memory model.
                if( saveBeforeGen )
                    dataLayoutEditor.doSave(null);
            }
            // Unlike the selection path, this path does not call refreshFolders before generating.
            CodeGenerator codeGenerator = new CodeGenerator(dataLayout, mode);
            // A null result means no FD file was written, and the SL and PRC steps still run.
            // Example: if the FD result is null, the SL file is written and the preference is on,
            // the SL file is the one selected.
            IFile fdFile = codeGenerator.generateFD();
            if( fdFile != null )
            {
                if( selecAfterGen )
                {
                    doSelectFile(fdFile, window);
                    // Cleared after the first selection so the later SL and PRC files are not
                    // selected as well.
                    selecAfterGen = false;
                }
                IEditorDescriptor editorDescriptor = IDE.getDefaultEditor(fdFile);
                // The default editor is changed only when it is missing or is a different editor,
                // so an existing veltera association is left alone.
                if (editorDescriptor == null || !editorDescriptor.getId().equals(VelteraEditor.ID)) {
                    IDE.setDefaultEditor(fdFile, VelteraEditor.ID);
                }
            }
            // The SL and PRC blocks repeat the FD logic: select the file if a selection is still
            // pending, then set the default editor.
            IFile slFile = codeGenerator.generateSL();
            if( slFile != null )
            {
                if( selecAfterGen )
                {
                    doSelectFile(slFile, window);
                    selecAfterGen = false;
                }
                IEditorDescriptor editorDescriptor = IDE.getDefaultEditor(slFile);
                if (editorDescriptor == null || !editorDescriptor.getId().equals(VelteraEditor.ID)) {
                    IDE.setDefaultEditor(slFile, VelteraEditor.ID);
                }
            }
            IFile prcFile = codeGenerator.generatePRC();
            if( prcFile != null )
            {
                if( selecAfterGen )
                {
                    doSelectFile(prcFile, window);
                    selecAfterGen = false;
                }
                IEditorDescriptor editorDescriptor = IDE.getDefaultEditor(prcFile);
                if (editorDescriptor == null || !editorDescriptor.getId().equals(VelteraEditor.ID)) {
                    IDE.setDefaultEditor(prcFile, VelteraEditor.ID);
                }
            }
        }
        else
        {
            ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
            final IFile[] fileFDArray = getFD_SLFiles(currentSelection);
            // A final copy is needed because the anonymous runnable can only capture effectively
            // final locals, and selecAfterGen is reassigned in the editor branch.
            final boolean selecAfterGenFinal = selecAfterGen;
            // An empty selection ends the command with nothing generated.
            if( fileFDArray == null || fileFDArray.length == 0 )
                return null;
            // A single file is generated directly on the calling thread with no progress monitor,
            // and its output folders are refreshed first.
            if( fileFDArray.length == 1 )
                generate(fileFDArray[0], selecAfterGen, window, true, mode, null );
            else
            {
                // Several files are generated under a progress dialog parented to the shell of the
                // active workbench window.
                ProgressMonitorDialog pd = 
                    new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());

                IRunnableWithProgress runnable  = new IRunnableWithProgress() {

                    @Override
                    public void run(IProgressMonitor monitor) 
                    {
                        // The task has one unit of work per file, and generate reports each unit
                        // with worked(1).
                        if( monitor != null )
                            monitor.beginTask("Generate source files", fileFDArray.length);

                        for( int i=0; i<fileFDArray.length; i++ )
                        {
                            // Folders are refreshed only for the first file, and only the last
                            // file may select its output. Example: with three files and the
                            // preference on, i=0 refreshes, i=2 selects and i=1 does neither.
                            GenerateDataLayoutHandler.this.generate(fileFDArray[i], 
                                    selecAfterGenFinal && i == fileFDArray.length - 1, 
                                    window, 
                                    i==0,
                                            mode, 
                                            monitor);
                        }
                        if( monitor != null )
                            monitor.done();
                    }
                };
                try {
                    // The runnable runs forked and can be cancelled. A cancel throws
                    // OperationCanceledException from generate, and the dialog reports it as an
                    // exception, which is ignored here. Any other failure is shown to the user.
                    pd.run(true, true, runnable);
                }
                catch (InvocationTargetException e) {
                    // The cause is unwrapped so a cancel thrown by generate can be told apart from
                    // a real failure; without a cause, the wrapper itself is reported.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if( !(cause instanceof OperationCanceledException) )
                        MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                "Generate FD/SL", cause.toString());
                }
                catch (InterruptedException e) {
                } 
            }
        }
        return null;
    }

    /**
     * Generates the three files for one data layout file and may run on a worker thread, so UI
     * work is routed through the Display. It throws OperationCanceledException before doing any
     * work if the monitor is already cancelled, which ends the batch loop in execute.
     */
    private void generate(IFile file, boolean selecAfterGen, IWorkbenchWindow window,
            boolean refreshFolder,
            int mode,
            IProgressMonitor monitor ) 
    {
        if( monitor != null && monitor.isCanceled() )
            throw new OperationCanceledException();
        ScreenFD_SL dataLayout;
        // An open editor for the file takes priority over the plugin's cached model, so the
        // editor's current state is what gets generated.
        DataLayoutEditor dataLayoutEditor = PluginUtilities.findDataLayoutEditor(file);
        if( dataLayoutEditor != null )
        {
            dataLayout = dataLayoutEditor.getDataLayout();
            // Unlike execute, the event paragraphs text is copied into the model whether or not
            // the editor is dirty.
            dataLayout.getEventParagraphs().setBody( dataLayoutEditor.getEventParagraphsEditor().getViewer().getDocument().get() );
            if( dataLayoutEditor.isDirty() )
                askSaveDataLayout( dataLayoutEditor, dataLayout );
        }
        else
        {
            dataLayout = VelteraScreenPainterPlugin.getDefault().getCachedScreenFD_SL(file);
        }
        CodeGenerator codeGenerator = new CodeGenerator(dataLayout, mode);
        // Set only for the first file of a run, so folders are refreshed once per batch.
        if( refreshFolder )
            codeGenerator.refreshFolders();
        if( monitor != null )
            monitor.subTask("Generate '" + dataLayout.getFdName() + "' files...");
        IFile fdFile = codeGenerator.generateFD();
        if( fdFile != null )
        {
            if( selecAfterGen )
            {
                doSelectFile(fdFile, window);
                // Cleared so that only one of the three generated files is selected.
                selecAfterGen = false;
            }
            IEditorDescriptor editorDescriptor = IDE.getDefaultEditor(fdFile);
            if (editorDescriptor == null || !editorDescriptor.getId().equals(VelteraEditor.ID)) {
                IDE.setDefaultEditor(fdFile, VelteraEditor.ID);
            }
        }
        IFile slFile = codeGenerator.generateSL();
        if( slFile != null )
        {
            if( selecAfterGen )
            {
                doSelectFile(slFile, window);
                selecAfterGen = false;
            }
            IEditorDescriptor editorDescriptor = IDE.getDefaultEditor(slFile);
            if (editorDescriptor == null || !editorDescriptor.getId().equals(VelteraEditor.ID)) {
                IDE.setDefaultEditor(slFile, VelteraEditor.ID);
            }
        }
        IFile prcFile = codeGenerator.generatePRC();
        if( prcFile != null )
        {
            if( selecAfterGen )
            {
                doSelectFile(prcFile, window);
                selecAfterGen = false;
            }
            IEditorDescriptor editorDescriptor = IDE.getDefaultEditor(prcFile);
            if (editorDescriptor == null || !editorDescriptor.getId().equals(VelteraEditor.ID)) {
                IDE.setDefaultEditor(prcFile, VelteraEditor.ID);
            }
        }
        // Counts this file as one finished unit of the batch task begun in execute.
        if( monitor != null )
            monitor.worked(1);
    }


    /**
     * Maps a selection to data layout files. When the first element is an IFDAdapter, every
     * selected element is read as one. When it is an IFDListWorkbenchAdapter, the FDs it lists are
     * used and the rest of the selection is ignored. Any other selection yields an empty array,
     * not null.
     */
    private IFile[] getFD_SLFiles(ISelection currentSelection)
    {
        IFile[] fileFDArray;
        if( currentSelection instanceof IStructuredSelection )
        {
            IStructuredSelection structuredSelection = (IStructuredSelection) currentSelection;
            if( structuredSelection.getFirstElement() instanceof IFDAdapter )
            {
                fileFDArray = new IFile[structuredSelection.size()];
                int i = 0;
                ListIterator iterator = structuredSelection.toList().listIterator();
                while (iterator.hasNext()) {
                    IFDAdapter fdAdapter = (IFDAdapter) iterator.next();
                    // Each element gives its file through its data layout, while the list branch
                    // below asks each adapter for the file directly.
                    fileFDArray[i++] = fdAdapter.getDataLayout().getFile();
                }
            }
            else if(  structuredSelection.getFirstElement() instanceof IFDListWorkbenchAdapter )
            {
                Object[] fdS = ((IFDListWorkbenchAdapter)structuredSelection.getFirstElement()).getFDs();
                fileFDArray = new IFile[fdS.length];
                IFDAdapter fdAdapter;
                for(int i=0; i<fdS.length; i++ )
                {
                    fdAdapter = (IFDAdapter)fdS[i];
                    fileFDArray[i] = fdAdapter.getDataLayoutFile();
                }
            }
            else
                fileFDArray = new IFile[0];
        }
        else
            fileFDArray = new IFile[0];
        return fileFDArray;
    }

    /**
     * Runs the save prompt with syncExec so the dialog opens on the UI thread and the worker waits
     * for the answer, which means any save finishes before generation reads the layout.
     */
    private void askSaveDataLayout(final DataLayoutEditor dataLayoutEditor, 
            final ScreenFD_SL dataLayout ) {
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run() {
                MessageDialogWithToggle dlg;
                boolean saveBeforeGen = false;
                IPreferenceStore preferenceStore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
                String preferenceKey = "iscobolsp.asksavebefgen";
                // The policy is read inside the runnable, so an answer stored by a toggle earlier
                // in the same batch is honoured for the following files.
                int asksave = preferenceStore.contains(preferenceKey) ?
                        preferenceStore.getInt(preferenceKey) :
                            preferenceStore.getDefaultInt(preferenceKey);
                // 2 = ask the user, 0 = always save, anything else = don't save
                if( asksave == ISPPreferenceInitializer.PROMPT )
                {
                    dlg = MessageDialogWithToggle.
                    openYesNoQuestion(dataLayoutEditor.getEditorSite().getShell(), 
                            "Generate FD/SL", 
                            "FD '" + dataLayout.getFdName() + "' " +
                                    ISPBundle.getString("has_modified_msg"),
                                    ISPBundle.getString("rem_my_dec_msg"),
                                    false, 
                                    preferenceStore, 
                                    preferenceKey);
                    saveBeforeGen = dlg.getReturnCode() == IDialogConstants.YES_ID;
                    if( dlg.getToggleState() )
                        preferenceStore.setValue( "iscobolsp.asksavebefgen", 
                                saveBeforeGen ? ISPPreferenceInitializer.YES : ISPPreferenceInitializer.NO );
                }
                else if( asksave == ISPPreferenceInitializer.YES )
                    saveBeforeGen = true;
                if( saveBeforeGen )
                    dataLayoutEditor.doSave(null);
            }});
    }

    /**
     * Reveals the file in the veltera file view; asyncExec queues the work on the UI thread
     * without blocking the caller, so generation continues while the reveal is pending.
     */
    private static void doSelectFile(final IFile ifile, final IWorkbenchWindow w)
    {
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() 
            {
                try{
                    // A failure to open the view is printed and does not stop the selection step
                    // that follows.
                    w.getActivePage().showView("com.veltera.plugins.editor.views.VelteraFileView");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                BasicNewResourceWizard.selectAndReveal(ifile, w);
            }});
    }

}
