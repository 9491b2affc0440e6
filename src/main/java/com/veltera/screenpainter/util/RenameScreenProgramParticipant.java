/*
 * Eclipse rename participant for files in the screen folder. checkConditions rejects a new name
 * that does not end in 'isp' when the file is directly in the screen folder of an VelteraNature
 * project. createChange saves an open, modified screen program editor for the file before the
 * rename proceeds. It returns no change of its own.
 */
package com.veltera.screenpainter.util;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.screenpainter.ScreenProgramEditor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;

/**
 * Rename participant invoked when the user renames an isp file 
 */
public class RenameScreenProgramParticipant extends RenameParticipant {
	private IFile file;

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#initialize(java.lang.Object)
	 */
	protected boolean initialize(Object element) {
		// The element is cast to IFile and kept for the checks in checkConditions and
		// createChange.
		file = (IFile) element;
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#getName()
	 */
	public String getName() {
		return "Rename Screen Program Participant"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#checkConditions(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext)
	 */
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context) throws OperationCanceledException {
		/* the user is trying to change the extension */
		if (renameScreenProgramWithoutExtension()) {
			try {
				/* create the error status */
				IContainer screenFolder = PluginUtilities.getScreenFolder(file.getProject());
				// The error status makes the framework show this text and stop the rename before
				// any change is applied.
				return RefactoringStatus.createErrorStatus("The extension of the files under the '" + 
						screenFolder.getName() + "' folder should be 'isp'." +
						"If you change the extension, the file will not be visible anymore in the 'Structural' and 'File' views");
			} catch (CoreException e) {
				// A failed folder lookup yields null, which raises no objection to the rename.
				return null;
			}
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#createChange(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		/* save the pending changes of the screen program before the rename */
		ScreenProgramEditor editor = PluginUtilities.findScreenProgramEditor(file);
		// Only an editor with unsaved edits needs saving; a missing or clean editor leaves the
		// rename untouched.
		if (editor != null && editor.isDirty()) {
			// syncExec runs the save on the display thread and waits for it, so the file's content
			// is written before the rename continues.
			editor.getSite().getShell().getDisplay().syncExec(() -> {
				editor.doSave(null);
			});
		}
		return null;
	}
	
	/**
	 * True only when the new name does not end in "isp" and the file's direct parent is the screen
	 * folder. For example, "main.isp" renamed to "main.cbl" there gives true. Any name whose text
	 * ends in "isp" passes.
	 */
	private boolean renameScreenProgramWithoutExtension() {
		/* get the new name of the file */
		String newName = getArguments().getNewName();

		/* verify that the user is not trying to change the extension */
		if (!newName.endsWith("isp")) {
			IProject project = file.getProject();
			try {
				// Without the VelteraNature there is no screen folder to compare against, so no
				// error is raised.
				if (project == null || project.getNature(VelteraEditor.ID+"."+"VelteraNature") == null) {
					return false;
				}
				IContainer screenFolder = PluginUtilities.getScreenFolder(project);
				// Files inside subfolders of the screen folder are not compared, so they are never
				// flagged.
				return (screenFolder != null && screenFolder.equals(file.getParent()));
			} catch (CoreException e) {
				return false;
			}
		}
		
		return false;
	}
}
