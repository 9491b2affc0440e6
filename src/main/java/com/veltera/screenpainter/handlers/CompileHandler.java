/*
 * Compiles velteRa source files and screen programs from the active editor or from a structured
 * selection, as an Eclipse command handler. A single contributed handler gets the first chance and
 * can stop the built-in path. For an editor, the editor is first resolved, possibly to a parent
 * screen program editor or after linking an external file into a chosen project. compile puts
 * source files ahead of screen programs, freezes redraw of open editors and starts a Job that
 * calls compile0 once per kind; compile0 consumes entries from the shared list, asks to save and
 * generates sources on the UI thread, then hands the files to VelteraBuilder. The combined counts
 * are reported by showMessage when a preference allows it.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.builder.VelteraBuilder;
import com.veltera.plugins.editor.sourceproviders.VelteraProjectSelectionSourceProvider;
import com.veltera.plugins.editor.util.IsFragment;
import com.veltera.screenpainter.EventParagraphsEditor;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.servicedesigner.ServiceEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Keeps no fields, so nothing carries over between invocations; all data travels through
 * parameters, the list shared with the Job, and final locals captured by the Runnables.
 */
public class CompileHandler extends AbstractHandler {

    /**
     * Returns null on every path; results reach the user only through dialogs and the log.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        Object[] handlers = PluginUtilities.getExecutableExtensions("com.veltera.plugins.editor.VelteraEditor.compileHandlers", //$NON-NLS-1$
            "com.veryant.wow.screendesigner.wowCompileHandler", "compileHandler"); //$NON-NLS-1$ //$NON-NLS-2$
        // Built-in compilation is skipped only when exactly one contributed handler exists and its
        // execute returns Boolean.TRUE; with no handler, several handlers, or any other return
        // value, the code below runs as well.
        if (handlers.length == 1 &&
                handlers[0] instanceof AbstractHandler) {
            if (((AbstractHandler) handlers[0]).execute(event) == Boolean.TRUE) {
                return null;
            }
        }

        IEditorPart editor = HandlerUtil.getActiveEditor(event);
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        
        // The command description serves as the title of every dialog opened along the way, and
        // falls back to an empty string when the command is not defined.
        String title;
        try {
            title = event.getCommand().getDescription();
        } catch (NotDefinedException e1) {
            title = "";
        }
        // When the active part is the active editor, the command came from that editor; otherwise
        // it came from a view, and the current selection decides what is compiled.
        if (editor == part) {
            // A null result means getEditor already showed an error or the user declined the link
            // dialog, so nothing further happens.
            editor = getEditor(editor);
            if (editor != null) {
                // After getEditor, an editor that is neither an VelteraEditor nor a ServiceEditor
                // is assumed to be a ScreenProgramEditor. The cast throws if that is not the case.
                if (editor instanceof VelteraEditor || editor instanceof ServiceEditor) {
                    compileCobolProgram(editor, title, window);
                } else {
                    compileScreenProgram((ScreenProgramEditor)editor, title, window);
                }
            }
        } else {
            // The checked variant throws ExecutionException when no selection is available, rather
            // than returning null.
            ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
            List programs = getPrograms(selection);
            // Null covers an empty or non-structured selection and one holding any unsupported
            // element; in those cases nothing is compiled and no message appears.
            if (programs != null) {
                try {
                    compile(programs, title, window);
                } catch (CoreException e) {
                    PluginUtilities.log(e);
                }
            }
        }
        return null;
    }
    
    /**
     * Builds one entry per workspace file from the selection. Keying a LinkedHashMap by IFile
     * removes duplicates while keeping the order in which each file was first seen: selecting
     * source file A and then a fragment whose file is A gives a single entry A, holding the later
     * value.
     */
    private List getPrograms(ISelection selection) {
        Map hashMap = null;
        if (selection instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection) selection;
            if (ss.size() > 0) {
                hashMap = new LinkedHashMap();
                for (Iterator iterator = ss.iterator(); iterator.hasNext();) {
                    Object o = iterator.next();
                    // An IFile that is not a source file matches none of the branches and lands in
                    // the final else, which rejects the whole selection.
                    if (o instanceof IFile && PluginUtilities.isSourceFile((IFile)o)) {
                        hashMap.put((IFile)o, o);
                    } else if (o instanceof IScreenProgramAdapter) {
                        ScreenProgram screenProgram = ((IScreenProgramAdapter)o).getScreenProgram();
                        hashMap.put(screenProgram.getFile(), screenProgram);
                    } else if (o instanceof VelteraScreenPainterEditPart) {
                        ScreenProgram screenProgram = ((VelteraScreenPainterEditPart)o).getScreenPainterModel().
                                getScreenProgram();
                        hashMap.put(screenProgram.getFile(), screenProgram);
                    } else if (o instanceof IsFragment) {
                        IsFragment isf = (IsFragment)o;
                        IFile file = isf.getFile();
                        // A fragment without a file is skipped instead of rejecting the selection,
                        // so a selection holding only such fragments yields an empty list rather
                        // than null.
                        if (file != null) {
                            hashMap.put(file, file);
                        }
                    } else {
                        // A single unsupported element discards everything gathered so far, so
                        // selecting, for example, a folder together with programs compiles
                        // nothing.
                        hashMap = null;
                        break;
                    }
                }
            }
        }
        // The list may mix IFile and ScreenProgram values. compile0 treats every entry according
        // to the type of the first one, so compile passes each kind to it as its own group.
        return hashMap != null ? new ArrayList(hashMap.values()) : null;
    }
        
    /**
     * Compiles the file behind a VelteraEditor or ServiceEditor as a one-element list. Saving
     * here, before compile, leaves the editor clean once the save succeeds, so compile0 has no
     * reason to prompt a second time.
     */
    private void compileCobolProgram(IEditorPart editor, String title, IWorkbenchWindow window) {
        // Cancel in the save prompt abandons compilation altogether; a clean editor skips the
        // prompt.
        if (editor.isDirty() && !saveEditorsIfRequired(new IEditorPart[] {editor}, title)) {
            return;
        }
        try {
            // The input is cast to FileEditorInput.
            IFile file = ((FileEditorInput)editor.getEditorInput()).getFile();
            List programs = new ArrayList();
            programs.add(file);
            compile(programs, title, window);
        } catch (CoreException e) {
            PluginUtilities.log(e);
        }
    }
    
    /**
     * Save dirty resources.
     * @param editors
     * @param title
     * @return true if the user chose to save
     */
    private static boolean saveEditorsIfRequired(IEditorPart[] editors, String title) {
        // The editors array must not be empty: the shell and the first name both come from
        // editors[0]. With two editors named A and B the message reads "Programs 'A', 'B' have
        // been modified. Save changes?".
        MessageBox messageBox = new MessageBox(editors[0].getEditorSite().getShell(), 
                SWT.OK | SWT.CANCEL | SWT.ICON_QUESTION);
        messageBox.setText(title);
        final StringBuilder sb = new StringBuilder();
        if (editors.length == 1) {
            sb.append("Program '"); //$NON-NLS-1$
            sb.append(editors[0].getEditorInput().getName());
            sb.append("' has been modified. Save changes?"); //$NON-NLS-1$
        } else {
            sb.append("Programs '"); //$NON-NLS-1$
            sb.append(editors[0].getEditorInput().getName());
            sb.append("'"); //$NON-NLS-1$
            for (int index = 1; index < editors.length; ++index) {
                sb.append(", '"); //$NON-NLS-1$
                sb.append(editors[index].getEditorInput().getName());
                sb.append("'"); //$NON-NLS-1$
            }
            sb.append(" have been modified. Save changes?"); //$NON-NLS-1$
        }
        messageBox.setMessage(sb.toString());
        // Only OK saves; any other answer returns false and leaves every editor unsaved. Each save
        // is given a null progress monitor.
        boolean answer = messageBox.open() == SWT.OK;
        if (answer) {
            for (final IEditorPart editor : editors) {
                editor.doSave(null);
            }
        }
        return answer;
    }

    /**
     * Saves if needed, optionally regenerates the source, then compiles the generated source file
     * rather than the screen program itself. Because an IFile is passed to compile, compile0 takes
     * its source file branch and does not ask about generation a second time.
     */
    private void compileScreenProgram(ScreenProgramEditor editor, String title, IWorkbenchWindow window) {
        if (editor.isDirty()) {
            // The outcome of the save prompt is not checked, so generation and compilation go
            // ahead even when the user declines to save.
            GenerateScreenProgramHandler.saveEditorIfRequired(editor, editor.getScreenProgram());
        }
        generateSourcesIfRequired(new ScreenProgramEditor[] { editor }, 
                new ScreenProgram[] { editor.getScreenProgram() }, title, window);
        ScreenProgram screenProgram = editor.getScreenProgram();
        // Program name and suffix are joined with no separator, so a program ORDERS with suffix
        // .cbl would be looked up as ORDERS.cbl in the project's source folder.
        String fileName = screenProgram.getProgramName() + screenProgram.getProgramFileSuffix();
        IFile file = null;
        try {
            IResource resource = PluginUtilities.findMember(
                    PluginUtilities.getSourceFolder(screenProgram.getProject()),
                    new Path(fileName));
            // When no such file exists, for example because the source was never generated,
            // nothing is compiled and no message is shown.
            if (resource instanceof IFile) {
                file = (IFile)resource;
                List programs = new ArrayList();
                programs.add(file);
                compile(programs, title, window);
            }
        } catch (CoreException e) {
            PluginUtilities.log(e);
        }
    }
    
    /**
     * Asks once for the whole batch, or reads the stored answer, and generates every program when
     * the answer is yes. The arrays are parallel: editors[i] belongs to screenPrograms[i], and an
     * entry of editors may be null when that program has no open editor.
     */
    private static void generateSourcesIfRequired(ScreenProgramEditor[] editors, 
            ScreenProgram[] screenPrograms, String title, IWorkbenchWindow window) {
        IPreferenceStore store;
        int val;
        boolean gen = false;        
        store = VelteraEditorPlugin.getDefault().getPreferenceStore();
        String key = "veltera.askgenbefcomp"; //$NON-NLS-1$
        // When the store holds no explicit value for the key, the default value is read instead.
        val = store.contains(key) ? store.getInt(key) : store.getDefaultInt(key);
        // 2: ask the user, 0: always generate
        if (val == ISPPreferenceInitializer.PROMPT) {             
            MessageDialogWithToggle dialogWithToggle= MessageDialogWithToggle.openYesNoQuestion(
                    window.getShell(), 
                    title,
                    IsresourceBundle.getString("generate_before_comp_msg"), //$NON-NLS-1$ 
                    IsresourceBundle.getString("remem_my_dec_msg"),  //$NON-NLS-1$
                    false, 
                    store,
                    key);
            // Only Yes generates; No or closing the dialog leaves gen false.
            gen = dialogWithToggle.getReturnCode() == IDialogConstants.YES_ID;
            // When the remember box is ticked, the answer is stored as the integer YES or NO that
            // this method reads back. For example, ticking it and answering No stores NO, so later
            // calls neither ask nor generate.
            if (dialogWithToggle.getToggleState()) {
                store.setValue("veltera.askgenbefcomp", (gen ? ISPPreferenceInitializer.YES : ISPPreferenceInitializer.NO)); //$NON-NLS-1$
            }
        } else if (val == ISPPreferenceInitializer.YES) {
            gen = true;
        }
        if (gen) {
            // Generation runs once per program, in array order, each with its own editor.
            for (int index = 0; index < screenPrograms.length; ++index) {
                GenerateScreenProgramHandler.generate(editors[index], 
                    screenPrograms[index].getFile(), title, false,
                    false, true, null, window);
            }
        }
    }

    /**
     * Runs on the UI thread, where it finds open editors and stops their redraw, then moves the
     * actual compilation into a Job. The list passed in is reordered in place and later emptied by
     * compile0.
     */
    private void compile(final List programs, final String title, final IWorkbenchWindow window) 
        throws CoreException {
        // size is the total count before reordering; it sizes the editors array and is the maximum
        // shown in the result message.
        int size = programs.size();
        // Source files are moved ahead of screen programs, so each kind can be compiled as its own
        // group.
        List screenPrograms = new ArrayList();
        for (Iterator it = programs.iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof IFile)) {
                screenPrograms.add(o);
                it.remove();
            }
        }
        // The first fileCount entries are now the source files, with the screen programs appended
        // in their original order: [P1, F1, P2, F2] becomes [F1, F2, P1, P2] with fileCount 2.
        final int fileCount = programs.size();
        programs.addAll(screenPrograms);
        final IEditorPart[] editors = new IEditorPart[size];
        // obj is taken before the Job consumes the list: it is the first source file if there is
        // one, otherwise the first screen program, and only the single-program message uses it.
        final Object obj = programs.size() > 0 ? programs.get(0) : null;
        // editors[i] belongs to programs.get(i) after reordering, and is null where no editor is
        // open for that entry.
        for (int index = 0; index < size; ++index) {            
            Object object = programs.get(index);
            IEditorPart editor;
            if (object instanceof IFile) {
                editor = PluginUtilities.findVelteraEditorForInput((IFile)object);
                // Redraw of the editor's viewer is turned off while the Job runs; the finally
                // block in run turns it back on.
                if (editor != null) {
                    ((VelteraEditor)editor).getViewer().mySetRedraw(false);
                }
            } else {
                // Non-IFile entries are cast to ScreenProgram.
                editor = PluginUtilities.findScreenProgramEditor(((ScreenProgram)object).getFile());
            }
            editors[index] = editor;
        }
        Job job = new Job("Compile programs") { //$NON-NLS-1$

            protected IStatus run(IProgressMonitor monitor) {
                try {
                    // n is the size of the first group: the source files if there are any,
                    // otherwise all the screen programs.
                    int n = fileCount > 0 ? fileCount : size;
                    // compile0 removes each entry it handles through the subList, which removes it
                    // from programs as well; the editors passed are a copy of the matching slice.
                    int[] result = compile0(programs.subList(0, n), Arrays.copyOf(editors, n), title, monitor, window);
                    // After the first call, programs holds only the screen programs still waiting,
                    // so it is non-empty only when both kinds were selected; their editors are
                    // positions n up to size.
                    if (!programs.isEmpty()) {
                        int[] more = compile0(programs, Arrays.copyOfRange(editors, n, size), title, monitor, window);
                        // Success counts are summed, and the Java flag takes the minimum, so it is
                        // 0 if either group failed: {2,1} and {1,0} combine to {3,0}.
                        result = new int[] { result[0] + more[0], Math.min(result[1], more[1]) };
                    }
                    CompileHandler.this.showMessage(result, size, obj, window.getShell());
                    return Status.OK_STATUS;
                } catch (OperationCanceledException oce) {
                    return Status.CANCEL_STATUS;
                } catch (Exception e) {
                    // Any other failure is logged and ends the Job with an error status, again
                    // without a result dialog.
                    PluginUtilities.log(e.getMessage(), e);
                    return new Status(IStatus.ERROR, "com.veltera.plugins.editor.VelteraEditor", e.getMessage(), e); //$NON-NLS-1$
                } finally {
                    // The finally block runs on every exit path. It re-enables redraw through
                    // asyncExec because the Job runs off the UI thread; only VelteraEditor entries
                    // had redraw turned off.
                    window.getShell().getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            for (IEditorPart editor : editors) {
                                if (editor instanceof VelteraEditor) {
                                    ((VelteraEditor)editor).getViewer().mySetRedraw(true);
                                }
                            }
                        }
                    });
                }
            }
        };
        // The Job is registered with the progress service for a dialog before it is scheduled.
        PlatformUI.getWorkbench().getProgressService().showInDialog(window.getShell(), job);
        job.schedule();
    }
    
    /**
     * 
     * @param result number of programs compiled without errors, and 1 if java compilation succeeded
     * @param max
     * @param file
     * @param shell
     */
    private void showMessage(final int[] result,
            final int max, final Object file, Shell shell) {
        // showMessage is called from the Job thread, so the dialog is built synchronously on the
        // UI thread. Nothing is shown when the preference is off.
        shell.getDisplay().syncExec(new Runnable() {
            public void run() {
                IPreferenceStore store= VelteraEditorPlugin.getDefault().getPreferenceStore();
                if (store.getBoolean("veltera.promptcompresult")) { //$NON-NLS-1$
                    int kind;
                    String message, title;
                    // Example: max 3 with result {2,1} gives "2 programs compiled without
                    // errors", then "1 program cannot be compiled correctly", as a warning.
                    if (max > 1) {
                        title = "Compilation Result"; //$NON-NLS-1$
                        message = ""; //$NON-NLS-1$
                        if (result[0] > 0) {
                            message = result[0] + " program"; //$NON-NLS-1$
                            if (result[0] > 1) {
                                message += "s"; //$NON-NLS-1$
                            }
                            message += " compiled without errors"; //$NON-NLS-1$
                        }
                        if (result[0] < max) {
                            message += "\n" + (max - result[0]); //$NON-NLS-1$
                            message += " program"; //$NON-NLS-1$
                            if (max - result[0] > 1) {
                                message += "s"; //$NON-NLS-1$
                            }
                            message += " cannot be compiled correctly"; //$NON-NLS-1$
                        }
                        if (result[1] == 0) {
                            message += "\njava compilation failed"; //$NON-NLS-1$
                        }
                        // Information appears only when every program compiled and Java
                        // compilation succeeded; any other combination gives a warning that points
                        // to the views.
                        if (result[0] == max && result[1] == 1) {
                            kind = MessageDialog.INFORMATION;
                        } else {
                            kind = MessageDialog.WARNING;
                            message += "\nsee the Problems view or Error Log view"; //$NON-NLS-1$
                        }
                    } else {
                        // For a single program there are three outcomes: full success, Java
                        // failure alone, or a failed program compile.
                        if (result[0] == 1) {
                            if (result[1] == 1) {
                                kind = MessageDialog.INFORMATION;
                                message = "Program compiled without errors"; //$NON-NLS-1$
                            } else {
                                kind = MessageDialog.WARNING;
                                message = "Java compilation failed, see the Error Log view"; //$NON-NLS-1$
                            }
                        } else {
                            kind = MessageDialog.WARNING;
                            message = "The program cannot be compiled correctly, see the Problems view or Error Log view"; //$NON-NLS-1$
                        }
                        // The title shows an IFile's full workspace path, or otherwise the screen
                        // program's name.
                        String fileName = file instanceof IFile ? ((IFile)file).getFullPath().toString() :
                            ((ScreenProgram)file).getProgramName();
                        title = "Compilation of '" + fileName + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // Passing the store and the key ties the dialog's "don't show" box to the same
                    // preference that decides above whether the dialog appears at all.
                    MessageDialogWithToggle.open(
                        kind,
                        shell,
                        title,
                        message,
                        IsresourceBundle.getString("dont_show_msg"),  //$NON-NLS-1$
                        false,
                        store,
                        "veltera.promptcompresult", //$NON-NLS-1$
                        MessageDialog.NONE);           
                }                
            }
        });
    }

    /**
     * Compiles one group of a single kind, chosen by the type of the first entry; programs must be
     * non-empty and editors parallel to it. Every entry is removed from programs as it is handled.
     * It runs on the Job thread and does its UI work through syncExec, then returns the builder's
     * {successes, Java flag} result, or {0,1} when there is nothing to build.
     */
    private int[] compile0(final List programs, final IEditorPart[] editors, 
            String title, IProgressMonitor monitor, final IWorkbenchWindow window) 
            throws CoreException {
        final String message = title;
        List files = new ArrayList();
        IProject p;
        final int size = programs.size();
        if (programs.get(0) instanceof IFile) {
            final List dirtyEditors = new ArrayList();
            // The project of the first file is used for the whole build, even when the files
            // belong to several projects.
            p = ((IFile)programs.get(0)).getProject();
            for (int index = 0; index < size; ++index) {
                // remove(0) always takes the current front of the shrinking list while index walks
                // the editors array, so with two files the first pass pairs the first file with
                // editors[0] and the second pass pairs the second file with editors[1].
                files.add((IFile)programs.remove(0));
                final VelteraEditor editor = (VelteraEditor)editors[index];
                if (editor != null && editor.isDirty()){
                    dirtyEditors.add(editor);
                }
            }
            if (!dirtyEditors.isEmpty()) {
                // The one-element array carries the answer out of the Runnable, which cannot
                // assign a local variable.
                final boolean[] answer = new boolean[1];
                window.getShell().getDisplay().syncExec(new Runnable() {
                    public void run() {
                        answer[0] = saveEditorsIfRequired((VelteraEditor[]) 
                            dirtyEditors.toArray(new VelteraEditor[dirtyEditors.size()]), message);  
                    }
                });
                // Declining to save abandons the whole Job, not just this group.
                if (!answer[0]) {
                    throw new OperationCanceledException();
                }
            }
        } else {
            final List dirtyEditors = new ArrayList();
            final List dirtyPrograms = new ArrayList();
            // Parallel to programs, with null wherever a screen program has no open editor.
            final ScreenProgramEditor[] screenProgramEditors = new ScreenProgramEditor[size];
            p = ((ScreenProgram)programs.get(0)).getProject();
            for (int index = 0; index < size; ++index) {
                ScreenProgram sp = (ScreenProgram)programs.get(index);
                ScreenProgramEditor editor = (ScreenProgramEditor)editors[index];
                if (editor != null && editor.isDirty()) {
                    dirtyEditors.add(editor);
                    dirtyPrograms.add(sp);
                }
                screenProgramEditors[index] = editor;
            }
            // For screen programs, the outcome of the save prompt is not checked, so generation
            // and compilation continue even when the user declines.
            if (!dirtyEditors.isEmpty()) {
                window.getShell().getDisplay().syncExec(new Runnable() {
                    public void run() {
                        GenerateScreenProgramHandler.saveEditorsIfRequired(
                                (ScreenProgramEditor[]) dirtyEditors.
                                    toArray(new ScreenProgramEditor[dirtyEditors.size()]), 
                                (ScreenProgram[]) dirtyPrograms.
                                    toArray(new ScreenProgram[dirtyPrograms.size()]));
                    }
                });
            }
            // The programs are copied into the array here, before the loop below empties the list.
            final ScreenProgram[] screenPrograms = new ScreenProgram[size];
            programs.toArray(screenPrograms);
            // The generation question and the generation itself run synchronously on the UI
            // thread, so any regenerated sources already exist when they are looked up below.
            window.getShell().getDisplay().syncExec(new Runnable() {
                public void run() {
                    generateSourcesIfRequired(screenProgramEditors,
                            screenPrograms, message, window);
                }
            });
            for (int index = 0; index < size; ++index) {
                ScreenProgram sp = (ScreenProgram)programs.remove(0);   
                String fileName = sp.getProgramName() + sp.getProgramFileSuffix();
                IContainer container = null;
                try {
                    container = PluginUtilities.getSourceFolder(sp.getProject());
                } catch (CoreException e) {
                    PluginUtilities.log(e);
                }
                IResource resource = PluginUtilities.findMember(container,
                        new Path(fileName));
                if (resource instanceof IFile) {
                    IFile file = (IFile)resource;
                    // Refreshing just this file syncs the workspace with the file system, so a
                    // source written by generation passes exists(). A program whose source is
                    // still missing is left out, and because max counts it, the result message
                    // reports it as not compiled.
                    file.refreshLocal(IResource.DEPTH_ZERO, null);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }            
        }
        if (!files.isEmpty()) {
            String pv = PluginUtilities.getPersistentProperty(p, "Default", "veltera.checkfileopt"); //$NON-NLS-1$ //$NON-NLS-2$
            // checkFileOpt is true only when the property is set to something other than the
            // false-option value; an absent property gives false.
            boolean checkFileOpt = (pv != null && !pv.equals("___veltera.option.false")); //$NON-NLS-1$
            
            // The builder receives the project's current setting mode and its "sourcedir"
            // property, and its int array is returned directly as {successes, Java flag}.
            return VelteraBuilder.buildFiles((IFile[]) files.toArray(
                    new IFile[files.size()]), p, PluginUtilities.getCurrentSettingMode(p),
                    PluginUtilities.getPersistentProperty(p, "Default", "sourcedir"), //$NON-NLS-1$ //$NON-NLS-2$
                    monitor, -1, checkFileOpt, null);
        }
        // With nothing to build, zero programs count as compiled while the Java flag stays 1, so
        // the message reports failures without "java compilation failed".
        return new int[] { 0, 1 };
    }
    
    /**
     * Searches for veltera projects.
     * @param projects
     * @return true if at least one veltera project has been found, false otherwise
     */
    private boolean getVelteraProjects(List<IProject> projects) {
    	// Collects open projects with the velteRa nature into projects. Projects whose nature
    	// cannot be read are skipped.
    	IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    	for (IProject project : allProjects) {
    		try {
    			if (project.hasNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") && project.isOpen()) { //$NON-NLS-1$
    				projects.add(project);
    			}
    		} catch (CoreException e) {}
    	}
    	// Returns true whenever the list ends up non-empty, which would also count entries the
    	// caller added beforehand; getEditor passes a fresh list.
    	return projects.size() > 0;
    }

    
    /**
     * Resolves the active editor to the one whose program should be compiled, or returns null
     * after showing an error or after the user declines. Screen program editors and editors that
     * have a main program editor return early; everything else must end up with a workspace file
     * inside a project's source folder.
     */
    private IEditorPart getEditor(IEditorPart editor) {
        if (editor == null) {
            return null;
        }
        // Screen program editors are returned as they are, without the file checks below.
        if (editor instanceof ScreenProgramEditor) {
            return editor;
        } else {
            if (editor instanceof VelteraEditor) {
                VelteraEditor velteraEditor = (VelteraEditor) editor;
                // An editor embedded in a main program editor stands in for it: event paragraphs
                // inside a screen program editor lead to that screen program editor, and any other
                // main editor is returned directly, skipping the checks below. Event paragraphs
                // whose parent is not a screen program editor fall through to the checks on the
                // original editor.
                if (velteraEditor.getMainProgramEditor() != null) {
                    VelteraEditor mainEditor = velteraEditor.getMainProgramEditor();
                    if (mainEditor instanceof EventParagraphsEditor) {
                        EventParagraphsEditor epe = (EventParagraphsEditor) mainEditor;
                        if (epe.getParentEditor() instanceof ScreenProgramEditor) {
                            return epe.getParentEditor();
                        }
                    } else {
                        return mainEditor;
                    }
                }
            }
        }
    	List<IProject> velteraProjects = new ArrayList<>();
    	// A file opened from outside the workspace can be linked into a chosen velteRa project,
    	// but only if the preference allows it and such a project exists. Otherwise it is rejected
    	// further down.
    	if (VelteraEditorPlugin.getBooleanFromStore("veltera.askgenlinkedprogram") && //$NON-NLS-1$
    	    editor instanceof VelteraEditor &&
    			editor.getEditorInput() instanceof FileStoreEditorInput && getVelteraProjects(velteraProjects)) {
    		// asks for the project in which the external file has to be linked
    		class MD extends MessageDialog implements SelectionListener {
    			/**
    			 * cmb lists the projects by name, and selProject follows its current selection
    			 * through widgetSelected.
    			 */
    			Combo cmb;
    			IProject selProject;

    			/**
    			 * A Yes/No question with Yes, at index 0, as the default button.
    			 */
    			MD() {
    		           super(editor.getEditorSite().getShell(),
    	                     "velteRa",    //$NON-NLS-1$
    	                     null,   
    	                     ISPBundle.getString("invalid_sourcefile2_msg"), //$NON-NLS-1$
    	                     MessageDialog.QUESTION, 
    	                     0,          
    	                     new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL });
    			}

    			/**
    			 * The chosen project is returned only for Yes; No or closing the dialog gives
    			 * null.
    			 */
    			IProject openDialog() {
                      return open() == 0 ? selProject : null;
    			}

    			@Override
    			protected Control createCustomArea(Composite parent) {
                    Composite composite = new Composite(parent, SWT.NULL); 
                    GridLayout layout = new GridLayout();
                    layout.numColumns = 2;
                    composite.setLayout(layout);
                    Label label = new Label(composite, SWT.NULL);
                    label.setText(ISPBundle.getString("project_lbl") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
                    cmb = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
                    int val = 0;
                    IProject selProjectFromService = null;
                    // When the service is missing or has no velteRa project provider, nothing is
                    // preselected from it and the first project is chosen.
                    ISourceProviderService sourceProviderService = 
                        editor.getEditorSite().getService(ISourceProviderService.class);
                    if (sourceProviderService != null) {
                    	ISourceProvider[] sourceProviders = sourceProviderService.getSourceProviders();
                    	for (ISourceProvider provider : sourceProviders) {
                    		if (provider instanceof VelteraProjectSelectionSourceProvider) {
           						selProjectFromService = 
                    		       ((VelteraProjectSelectionSourceProvider) provider).getLastSelectedProject();
           						break;
                    		}
                    	}
                    }
                    int index = 0;
                	for (IProject p : velteraProjects) {
                		cmb.add(p.getName());
                		// Project names are unique in a workspace, so storing each project under
                		// its name lets widgetSelected map the combo text back to it.
                		cmb.setData(p.getName(), p);
                		// The project last selected in the velteRa project source provider is
                		// preselected. Otherwise the first project is selected.
                		if (p == selProjectFromService) {
                			val = index;
                		}
                		++index;
                	}
                	cmb.select(val);
                	// Calling widgetSelected directly seeds selProject from the initial selection,
                	// so pressing Yes without touching the combo still returns a project. For
                	// example, with projects A and B where B was last selected, val becomes 1 and
                	// selProject becomes B.
                	widgetSelected(null);
                	cmb.addSelectionListener(this);
                	return composite;
    			}

    			public void widgetSelected(SelectionEvent e) {
    				selProject = (IProject)cmb.getData(cmb.getText());
    			}
    			public void widgetDefaultSelected(SelectionEvent e) {}
    		}
    			
    		MD md = new MD();
    		IProject selProject = md.openDialog();
        	// No or closing the dialog ends without an error message and without compiling.
        	if (selProject == null) {
        		return null;
        	}
         	FileStoreEditorInput input = (FileStoreEditorInput) editor.getEditorInput();
        	try {
        	    IFile file = PluginUtilities.getSourceFolder(selProject).
        	        getFile(new Path(input.getName()));
     	        // The external file is linked into the source folder under its own name, and the
     	        // editor switches to that workspace file so the checks below pass. If linking
     	        // fails, the error is logged and shown, and nothing is compiled.
     	        PluginUtilities.createLinkFile(file, input.getURI());
     	        ((VelteraEditor)editor).setInput(new FileEditorInput(file));
        	} catch (CoreException e) {
        	    PluginUtilities.log(e);
        	    this.error(editor.getEditorSite().getShell(), e.getStatus().getMessage());
        	    return null;
        	}
        } else {
        	// Every other non-workspace input is rejected here, including an external file when
        	// linking is switched off or no velteRa project is open.
        	if (!(editor.getEditorInput() instanceof FileEditorInput)) {
                this.error(editor.getEditorSite().getShell(), ISPBundle.
                        getString("invalid_sourcefile_msg")); //$NON-NLS-1$
                return null;
            }
        }
        // Both branches above leave a FileEditorInput here.
        IFile file = ((FileEditorInput)editor.getEditorInput()).getFile();
        if (file.getProject() == null) {
            this.error(editor.getEditorSite().getShell(), ISPBundle
                    .getString("missing_project_msg")); //$NON-NLS-1$
            return null;
        }
        // The file must lie in the project's source folder, otherwise it is rejected.
        if (!PluginUtilities.isInSourceFolder(file)) {
            this.error(editor.getEditorSite().getShell(), IsresourceBundle.
                    getString("file_not_in_src_fld_ext_msg")); //$NON-NLS-1$
            return null;
        }
        return editor;
    }

    /**
     * Opens a modal error box on the given shell and blocks until it is dismissed; getEditor uses
     * it for each rejection.
     */
    private void error(Shell shell, String message) {
        MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR);
        mb.setMessage(message);
        mb.open();
    }
    
}
