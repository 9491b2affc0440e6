/*
 * Deletes the selected reports from their screen programs through the Eclipse refactoring
 * framework, so the deletion goes through a refactoring wizard and can be undone. The workbench
 * passes the selection to selectionChanged. run wraps that selection in a delete processor, whose
 * createChange builds one DeleteChange per report inside a CompositeChange. Performing a
 * DeleteChange removes the report from its ScreenProgram and returns an UndoDeleteChange that
 * inserts it again at the same index. Both directions then schedule a refresh on the display
 * thread, which updates the structural navigator and then either the open editor or the saved
 * program.
 */
package com.veltera.reportdesigner.actions;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ReportAdapter;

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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class DeleteReportAction extends Action implements IObjectActionDelegate {
    
    /**
     * Reports taken from the last structured selection, or null when the selection was not
     * structured, in which case run does nothing.
     */
    private ReportAdapter[] selection;
    

    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /**
     * Drops everything from the last dot of the program file name, so "prog.cbl" gives "prog" and
     * "a.b.cbl" gives "a.b". A name without a dot comes back unchanged.
     */
    static String getProgramName(ReportAdapter adapter) {
        String progname = adapter.getProgramFile().getName();
        int i = progname.lastIndexOf('.');
        if (i >= 0) {
            progname = progname.substring(0,i);
        }
        return progname;
    }

    /**
     * asyncExec queues intRefresh on the SWT UI thread whatever thread performs the change, and
     * returns before the refresh has run.
     */
    static void refresh(final ReportAdapter adapter, final ScreenProgram sp, final boolean remove, final int removeIndex) {
        Display.getDefault().asyncExec(() -> DeleteReportAction.intRefresh(adapter, sp, remove, removeIndex));
    }

    /**
     * Brings the UI in line with a model change that has already happened. The navigator node of
     * the adapter's parent is refreshed first. Then an open ScreenProgramEditor on the same
     * program file either drops the report by name or inserts it at removeIndex, which is read
     * only when re-adding. The editor is then marked dirty and nothing is saved.
     */
    private static void intRefresh(ReportAdapter adapter, ScreenProgram sp,
            boolean remove, int removeIndex) {
        IFile fileProg = adapter.getProgramFile();
        IVelteraNavigator logNav = PluginUtilities.findStructuralNavigator();
        if (logNav != null) {
            logNav.refresh(adapter.getParent());
        }
        
        boolean refreshed = false;
        // The lookup is by file input, so only an editor on this exact program file matches. It
        // needs an active workbench window and page.
        IEditorPart activeEditor = PlatformUI.getWorkbench().
                getActiveWorkbenchWindow().getActivePage()
                .findEditor(new FileEditorInput(fileProg));
        if (activeEditor instanceof ScreenProgramEditor) {
            ScreenProgramEditor editor = (ScreenProgramEditor)activeEditor;
            if (remove) {
                editor.removeReport(adapter.getReport().getName());
            } else {
                editor.addReport(removeIndex, adapter.getReport());
            }
            // Marks the editor dirty, so the user's save writes the model. Saving here would
            // bypass the editor's own state.
            editor.setDirty(true);
            refreshed = true;
        }
        // When no editor holds the program, it is saved at once; otherwise the removal or
        // insertion would live only in memory.
        if (!refreshed) {
            sp.save();
        }
    }

    /**
     * Lets the class be used as a plain JFace Action with no delegate IAction.
     */
    public void run() {
        run(null);
    }

    @Override
    public void run(IAction action) {
        // Nothing runs until a structured selection has been received.
        if (selection == null)
            return;
        
        MyDeleteProcessor processor = new MyDeleteProcessor(selection);
        DeleteRefactoring refactoring= new DeleteRefactoring(processor);
        MyRefactoringWizard wizard = new MyRefactoringWizard(
                refactoring, RefactoringWizard.DIALOG_BASED_USER_INTERFACE);
        wizard.setDefaultPageTitle("Delete report(s)");
        
        
        // Opens the wizard on the active window's shell. An InterruptedException from the
        // operation is swallowed, so the action simply ends.
        RefactoringWizardOpenOperation operation= new RefactoringWizardOpenOperation(wizard);
        try {
            operation.run(PlatformUI.getWorkbench().
            getActiveWorkbenchWindow().getShell(), "Delete report");
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void selectionChanged(IAction action, ISelection sel) {
        if (sel instanceof IStructuredSelection) {
            // Every selected element is copied into the ReportAdapter array, so the selection is
            // expected to hold only report adapters.
            List list = ((IStructuredSelection)sel).toList();
            selection = new ReportAdapter[list.size()];
            list.toArray(selection);
        } else {
            selection = null;
        }
    }

    /**
     * Removal of one report. The preview shows the adapter's label, and validation always reports
     * OK.
     */
    static class DeleteChange extends Change {
        ReportAdapter element;
        
        public DeleteChange(ReportAdapter element) {
            this.element = element;
        }

        @Override
        public Object getModifiedElement() {
            return element;
        }

        @Override
        public String getName() {
            return element.getLabel();
        }

        @Override
        public void initializeValidationData(IProgressMonitor pm) {
        }
        
        @Override
        public Object getAdapter(Class adapter) {
            return super.getAdapter(adapter);
        }

        @Override
        public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
                OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        @Override
        public Change perform(IProgressMonitor pm) throws CoreException {
            // The ScreenProgram is looked up from the program file at perform time. The index
            // returned by removeReport is kept so that undo can restore the original order.
            ScreenProgram sp = PluginUtilities.getScreenProgram(element.getProgramFile());
            int removeIndex = sp.removeReport(element.getReport());
            // The index is -1 because the editor removes by report name and never reads the index.
            DeleteReportAction.refresh(element, sp, true, -1);
            // Returning the undo change lets the refactoring history restore the report later.
            return new UndoDeleteChange(element, removeIndex);
        }
    }

    /**
     * Reuses the element, name and validation of DeleteChange but reverses the action: it inserts
     * the report at the index recorded at deletion.
     */
    static class UndoDeleteChange extends DeleteChange {
        private int index;
        
        public UndoDeleteChange(ReportAdapter element, int runtimeIndex) {
            super(element);
            this.index = runtimeIndex;
        }
        

        @Override
        public Change perform(IProgressMonitor pm) throws CoreException {
            ScreenProgram program = PluginUtilities.getScreenProgram(element.getProgramFile());
            program.addReport(index, element.getReport());
            // Passes the same index on so an open editor inserts the report at the position it had
            // before deletion.
            refresh(element, program, false, index);
            // Returns null, so no redo change is offered after an undo.
            return null;
        }
    }

    /**
     * Wizard that adds no input pages of its own.
     */
    static class MyRefactoringWizard extends RefactoringWizard {
        MyRefactoringWizard(Refactoring ref, int flags) {
            super(ref, flags);
        }
        protected void addUserInputPages() {
            //no userpages
        }
    }

    /**
     * Processor that always reports OK conditions, is always applicable and loads no participants,
     * so no other contributor takes part in the deletion.
     */
    static class MyDeleteProcessor extends DeleteProcessor {
        private ReportAdapter[] elements = new ReportAdapter[0];
        
        MyDeleteProcessor(ReportAdapter[] elements) {
            this.elements = elements;
        }
        
        @Override
        public RefactoringStatus checkFinalConditions(IProgressMonitor monitor,
                CheckConditionsContext context) throws CoreException,
                OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        @Override
        public RefactoringStatus checkInitialConditions(IProgressMonitor monitor)
                throws CoreException, OperationCanceledException {
            return RefactoringStatus.create(Status.OK_STATUS);
        }

        @Override
        public Change createChange(IProgressMonitor pm) throws CoreException,
                OperationCanceledException {
            Change[] changes = new Change[elements.length];
            for(int i=0; i<elements.length; ++i) {
                changes[i] = new DeleteChange(elements[i]);
            }
            // Needs at least one element. The composite is named after the first report's program,
            // so when reports from several programs are selected, only the first program's name
            // appears.
            return new CompositeChange(getProgramName(elements[0]), changes);
        }

        @Override
        public Object[] getElements() {
            return elements;
        }

        @Override
        public String getIdentifier() {
            return getClass().getName();
        }

        @Override
        public String getProcessorName() {
            return "MyDeleteProcessor";
        }

        @Override
        public boolean isApplicable() throws CoreException {
            return true;
        }

        @Override
        public RefactoringParticipant[] loadParticipants(RefactoringStatus status,
                SharableParticipants participants) throws CoreException {
            return new RefactoringParticipant[0];
        }
    }
}
