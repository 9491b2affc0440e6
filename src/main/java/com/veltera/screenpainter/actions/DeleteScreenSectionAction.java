/*
 * Deletes screen sections chosen in the navigator by running an LTK delete refactoring with undo.
 * run wraps the selected adapters in a processor, whose createChange gives one DeleteChange per
 * section, grouped in a CompositeChange named after the program file. DeleteChange.perform removes
 * the section's window from the program, prunes its unused resources, and removes the paragraph
 * names that code generation produces for it. It then schedules a UI refresh and returns an
 * UndoDeleteChange that holds the removal index. The refresh runs later on the display thread and
 * either updates an open ScreenProgramEditor, marking it dirty, or saves the program directly.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenSectionAdapter;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.DeleteProcessor;
import org.eclipse.ltk.core.refactoring.participants.DeleteRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Refactoring to delete SCREEN/REPORT screen sections in Navigator.
 */
public class DeleteScreenSectionAction extends Action implements IObjectActionDelegate {
    /**
     * Filled in by selectionChanged. While it is null, run does nothing.
     */
    private ScreenSectionAdapter[] selection;

    /**
     * Drops only the text after the last dot, so "MENU.cbl" becomes "MENU". A name with no dot
     * stays unchanged.
     */
    static String getProgramName(ScreenSectionAdapter adapter) {
        String s = adapter.getProgramFile().getName();
        int pos = s.lastIndexOf('.');
        if (pos >= 0) {
            s = s.substring(0, pos);
        }
        return s;
    }

    static void refresh(ScreenSectionAdapter adapter, ScreenProgram program, boolean removeOrAdd, int index) {
        // Deferred with asyncExec so the editor and navigator refresh on the UI thread after the
        // model change in perform is complete.
        Display.getDefault().asyncExec(() -> intRefresh(adapter, program, removeOrAdd, index));
    }

    private static void intRefresh(ScreenSectionAdapter adapter, ScreenProgram program, boolean removeOrAdd, int index) {
        IFile file = adapter.getProgramFile();
        // refresh program in navigator
        IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
        // The navigator may not be open; only the editor is refreshed in that case.
        if (navigator != null) {
            navigator.refresh(adapter.getParent());
        }
        // refresh program in editor
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // Finds an editor already open on the section's program file in the active workbench page.
        IEditorPart editorPart = window.getActivePage().findEditor(new FileEditorInput(file));
        if (editorPart instanceof ScreenProgramEditor) {
            ScreenProgramEditor editor = (ScreenProgramEditor) editorPart;
            // refresh editor
            if (removeOrAdd) {
                // Removal finds the section by window name, while undo reinserts the window object
                // at its old index.
                editor.removeScreenSection(adapter.getWindow().getName());
            } else {
                editor.addScreenSection(index, adapter.getWindow());
            }
            // An open editor is marked dirty and left for the user to save. The program is saved
            // directly only when no ScreenProgramEditor is open on the file.
            editor.setDirty(true);
        } else {
            // save program
            program.save();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IActionDelegate#setActivePart(org.eclipse.jface.action.IAction,
     *      org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        // Calls run(IAction) with a null action.
        run(null);
    }

    /**
     * Builds the processor, refactoring and wizard for the current selection. The wizard shows a
     * preview and applies the composite change, and its undo runs the UndoDeleteChange objects.
     */
    public void run(IAction action) {
        if (selection == null) {
            return;
        }
        MyDeleteProcessor processor = new MyDeleteProcessor(selection);
        DeleteRefactoring refactoring = new DeleteRefactoring(processor);
        MyRefactoringWizard wizard = new MyRefactoringWizard(refactoring, RefactoringWizard.DIALOG_BASED_USER_INTERFACE);
        wizard.setDefaultPageTitle("Delete screen section(s)");
        RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
        // An interrupted wizard run is ignored silently, and no section is removed by this method.
        try {
            op.run(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                    "Delete screen");
        } catch (InterruptedException e) {
            // do nothing
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection sel) {
        // Copies the structured selection into an adapter array; a non-structured selection sets
        // the field to null.
        if (sel instanceof IStructuredSelection) {
            List l = ((IStructuredSelection) sel).toList();
            selection = new ScreenSectionAdapter[l.size()];
            l.toArray(selection);
        } else {
            selection = null;
        }
    }

    /**
     * Conditions always pass and no participants load, so the preview holds only the changes built
     * below.
     */
    static class MyDeleteProcessor extends DeleteProcessor {
        private ScreenSectionAdapter[] elements = new ScreenSectionAdapter[0];

        MyDeleteProcessor(ScreenSectionAdapter[] se) {
            this.elements = se;
        }

        public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) 
                throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        /**
         * The composite takes its name from the first element's program only. Sections from
         * several programs are grouped under that one name.
         */
        public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
            Change[] changes = new Change[elements.length];
            for (int i = 0; i < elements.length; i++) {
                changes[i] = new DeleteChange(elements[i]);
            }
            return new CompositeChange(DeleteScreenSectionAction.getProgramName(elements[0]), changes);
        }

        public Object[] getElements() {
            return elements;
        }

        public String getIdentifier() {
            return getClass().getName();
        }

        public String getProcessorName() {
            return "MyDeleteProcessor";
        }

        public boolean isApplicable() throws CoreException {
            return true;
        }

        public RefactoringParticipant[] loadParticipants(RefactoringStatus arg0, SharableParticipants arg1) throws CoreException {
            return new RefactoringParticipant[0];
        }
    }

    static class MyRefactoringWizard extends RefactoringWizard {
        MyRefactoringWizard(Refactoring refactoring, int flags) {
            super(refactoring, flags);
        }

        protected void addUserInputPages() {
        }
    }

    /**
     * Removes one screen section when performed; its undo is the UndoDeleteChange it returns.
     */
    static class DeleteChange extends Change {
        ScreenSectionAdapter element;

        public DeleteChange(ScreenSectionAdapter sc) {
            element = sc;
        }

        public Object getAdapter(Class arg0) {
            return super.getAdapter(arg0);
        }

        public Object getModifiedElement() {
            return element;
        }

        /**
         * The adapter's label is the text the wizard preview shows for this change.
         */
        public String getName() {
            return element.getLabel();
        }

        public void initializeValidationData(IProgressMonitor arg0) {
        }

        public RefactoringStatus isValid(IProgressMonitor arg0) throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        public Change perform(IProgressMonitor arg0) throws CoreException {
            ScreenProgram prog = PluginUtilities.getScreenProgram(element.getProgramFile());
            // The position returned here is saved for undo, and the section is removed before its
            // resources are pruned.
            int index = prog.removeScreenSection(element.getWindow());
            // special case -- remove also unused resources
            prog.pruneResources(element.getWindow());
            // special case -- remove paragraphs added
            CodeGenerator gen = new CodeGenerator(prog);
            // The generator lists the paragraph names it builds for this window, using a fresh
            // map. Each name is then removed from the resource registry.
            String[] paragraphs = gen.getScreenParNames(element.getWindow(), new HashMap());
            for (int i = 0; i < paragraphs.length; i++) {
                prog.getResourceRegistry().removeParagraph(paragraphs[i]);
            }
            // Index -1 is ignored because a removal does not use it.
            DeleteScreenSectionAction.refresh(element, prog, true, -1);
            return new UndoDeleteChange(element, index);
        }
    }

    /**
     * Reverses a DeleteChange by reinserting the window at the recorded index.
     */
    static class UndoDeleteChange extends DeleteChange {
        private int index;

        public UndoDeleteChange(ScreenSectionAdapter sc, int i) {
            super(sc);
            index = i; 
        }

        public Change perform(IProgressMonitor arg0) throws CoreException {
            ScreenProgram prog = PluginUtilities.getScreenProgram(element.getProgramFile());
            // Only the section and its resources are restored here; the paragraph names removed
            // during deletion are not re-added by this method.
            prog.addScreenSection(index, element.getWindow());
            // special case - restore resources
            prog.restoreResources(element.getWindow());
            DeleteScreenSectionAction.refresh(element, prog, false, index);
            // Returning null means this undo has no further undo of its own.
            return null;
        }
    }
}
