/*
 * The screen program comes from one of two sources: the active ScreenProgramEditor, or
 * the first element of an object-contribution selection that adapts to IScreenProgramAdapter. The
 * editor path wins, so once setActiveEditor has stored an editor, run ignores targetPart and
 * selection. After a confirmed dialog the change is left to an open screen editor by marking it
 * dirty, and the program is saved directly only when no such editor holds its file.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.dialogs.RepositoryDialog;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Opens a RepositoryDialog on the repository of a screen program
 * and marks the program as changed when the dialog is confirmed.
 */

public class RepositoryAction extends Action implements IEditorActionDelegate, IObjectActionDelegate {

	/**
	 * Set only for a ScreenProgramEditor; activating another kind of editor leaves the
	 * previous value in place.
	 */
	private ScreenProgramEditor editor;
	
	/**
	 * Supplied by setActivePart; its site's shell parents the dialog on the selection path.
	 */
	IWorkbenchPart targetPart;
	/**
	 * Keeps the last structured selection; other selection kinds do not replace it.
	 */
	private IStructuredSelection selection;

	/**
	 * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof ScreenProgramEditor) {
			editor = (ScreenProgramEditor) targetEditor;
		}
	}

	/**
	 * May be null until setActiveEditor has received a screen section editor.
	 */
	public ScreenProgramEditor getActiveEditor() {
		return editor;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction theAction) {

		if (editor != null) {

			ScreenProgram screenProgram = editor.getScreenProgram();
			IProject project = screenProgram.getProject(); 
			// The current setting mode and the project together choose the class loader handed to
			// the dialog.
			String mode = PluginUtilities.getCurrentSettingMode(project);

			RepositoryDialog dialog = new RepositoryDialog(editor.getEditorSite()
					.getShell(), screenProgram.getResourceRegistry()
					.getRepository(), PluginUtilities.getClassLoader(project, mode));

			if (dialog.openDialog()) {

				// The change is recorded as dirty state so it is written when the editor is saved,
				// not here.
				editor.setDirty(true);

			}
			
		} else if (targetPart != null && selection != null && 
				selection.getFirstElement() instanceof IScreenProgramAdapter) {

			// Only the first selected element is used, even when several are selected.
			ScreenProgram screenProgram = 
					((IScreenProgramAdapter) selection.getFirstElement()).getScreenProgram();
			IProject project = screenProgram.getProject(); 
			String mode = PluginUtilities.getCurrentSettingMode(project);

			RepositoryDialog dialog = new RepositoryDialog(targetPart.getSite()
					.getShell(), screenProgram.getResourceRegistry()
					.getRepository(), PluginUtilities.getClassLoader(project, mode));

			if (dialog.openDialog()) {
				
				// Looks in the active page for an editor already open on this program's file.
				IEditorPart editorPart = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage().findEditor(
								new FileEditorInput(screenProgram.getFile()));
				
				if (editorPart instanceof ScreenProgramEditor) {
					((ScreenProgramEditor) editorPart).setDirty(true);
				} else {
					// No screen section editor holds the file, so the change is written straight
					// to the program.
					screenProgram.save();
				}

			}
		}

	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction theAction, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
	}

	public void dispose() {}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

}
