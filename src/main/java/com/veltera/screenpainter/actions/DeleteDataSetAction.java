/*
 * Deletes data sets chosen in the navigator by running an LTK delete refactoring that supports
 * undo. run wraps the selected adapters in a processor, and the processor's createChange gives one
 * DeleteChange per data set, grouped in a CompositeChange named after the program.
 * DeleteChange.perform removes the data set from the program's file section and prunes resources.
 * It then schedules a UI refresh and returns an UndoDeleteChange that holds the removal index, so
 * undo reinserts the data set at the same position. The refresh runs later on the display thread
 * and either updates an open editor or saves the program.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.DataSetAdapter;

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
 * Refactoring to delete SCREEN/REPORT data sets in Navigator.
 */
public class DeleteDataSetAction extends Action implements IObjectActionDelegate {
    /**
     * Filled in by selectionChanged. While it is null, run does nothing.
     */
    private DataSetAdapter[] selection;

    /**
     * Strips only the last extension, so "ORDERS.cbl" gives "ORDERS" and "a.b.cbl" gives "a.b". A
     * name without a dot is returned unchanged.
     */
    static String getProgramName(DataSetAdapter adapter) {
        String s = adapter.getProgramFile().getName();
        int pos = s.lastIndexOf('.');
        if (pos >= 0) {
            s = s.substring(0, pos);
        }
        return s;
    }

    static void refresh(DataSetAdapter adapter, ScreenProgram program, boolean removeOrAdd, int index) {
        // asyncExec queues the refresh on the UI thread. Editor and navigator updates therefore
        // happen after perform has finished changing the model, whatever thread perform runs on.
        Display.getDefault().asyncExec(() -> intRefresh(adapter, program, removeOrAdd, index));
    }

    private static void intRefresh(DataSetAdapter adapter, ScreenProgram program, boolean removeOrAdd, int index) {
        IFile file = adapter.getProgramFile();
        // refresh program in navigator
        IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
        // The navigator may not be open; the editor update below still runs.
        if (navigator != null) {
            // refresh file data set
            navigator.refresh(adapter.getParent());
        }
        // refresh program in editor
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // Looks for an editor already open on the data set's program file in the active page.
        IEditorPart editorPart = window.getActivePage().findEditor(new FileEditorInput(file));
        if (editorPart instanceof ScreenProgramEditor) {
            ScreenProgramEditor editor = (ScreenProgramEditor) editorPart;
            // refresh editor
            if (removeOrAdd) {
                editor.removeDataSet(adapter.getDataSet());
            } else {
                editor.addDataSet(index, adapter.getDataSet());
            }
            // The open editor is marked dirty so the user saves it. The program is saved directly
            // only when no ScreenProgramEditor is open on the file.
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
     * The wizard opens a preview of the composite change and applies it. Undo then runs the
     * returned UndoDeleteChange objects.
     */
    public void run(IAction action) {
        if (selection == null) {
            return;
        }
        MyDeleteProcessor processor = new MyDeleteProcessor(selection);
        DeleteRefactoring refactoring = new DeleteRefactoring(processor);
        MyRefactoringWizard wizard = new MyRefactoringWizard(refactoring, RefactoringWizard.DIALOG_BASED_USER_INTERFACE);
        wizard.setDefaultPageTitle("Delete data set(s)");
        RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
        // An interrupted wizard run is ignored silently.
        try {
            op.run(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                    "Delete data set");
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
        if (sel instanceof IStructuredSelection) {
            List l = ((IStructuredSelection) sel).toList();
            // Copies the structured selection into an adapter array; a non-structured selection
            // sets the field to null.
            selection = new DataSetAdapter[l.size()];
            l.toArray(selection);
        } else {
            selection = null;
        }
    }

    /**
     * Conditions are always OK and there are no participants, so the wizard has nothing to report
     * before applying the changes.
     */
    static class MyDeleteProcessor extends DeleteProcessor {
        private DataSetAdapter[] elements = new DataSetAdapter[0];

        MyDeleteProcessor(DataSetAdapter[] de) {
            this.elements = de;
        }

        public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) 
                throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        /**
         * The composite is named after the first element's program only. When data sets come from
         * several programs, they all appear under that one name.
         */
        public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
            Change[] changes = new Change[elements.length];
            for (int i = 0; i < elements.length; i++) {
                changes[i] = new DeleteChange(elements[i]);
            }
            return new CompositeChange(DeleteDataSetAction.getProgramName(elements[0]), changes);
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
     * Removes one data set when performed; its undo is the UndoDeleteChange it returns.
     */
    static class DeleteChange extends Change {
        DataSetAdapter element;

        public DeleteChange(DataSetAdapter de) {
            element = de;
        }

        public Object getAdapter(Class arg0) {
            return super.getAdapter(arg0);
        }

        public Object getModifiedElement() {
            return element;
        }

        /**
         * The adapter's label is what the wizard's preview shows for this change.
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
            // The position returned here is kept for undo. Removal comes before pruning, so
            // resources still used by other data sets are decided without this one.
            int index = prog.getFileSection().removeDataSet(element.getDataSet());
            // special case -- remove also unused resources
            prog.pruneResources(element.getDataSet());
            // Index -1 is ignored because a removal does not use it.
            DeleteDataSetAction.refresh(element, prog, true, -1);
            return new UndoDeleteChange(element, index);
        }
    }

    /**
     * Reverses a DeleteChange by putting the data set back at the recorded index.
     */
    static class UndoDeleteChange extends DeleteChange {
        private int index;

        public UndoDeleteChange(DataSetAdapter de, int i) {
            super(de);
            index = i; 
        }

        public Change perform(IProgressMonitor arg0) throws CoreException {
            ScreenProgram prog = PluginUtilities.getScreenProgram(element.getProgramFile());
            // Reinserts at the saved index and then restores resources, in the reverse order of
            // deletion.
            prog.getFileSection().addDataSet(index, element.getDataSet());
            // special case - restore resources
            prog.restoreResources(element.getDataSet());
            DeleteDataSetAction.refresh(element, prog, false, index);
            // Returning null means this undo offers no further undo of its own.
            return null;
        }
    }

}
