/*
 * Eclipse rename participant for files in a project's FD folder. It keeps the file from initialize
 * and, in checkConditions, reports an error when the new name drops the 'idl' ending. It
 * contributes no change of its own. The check applies only to files directly inside the FD folder
 * of a project that has the VelteraNature.
 */
package com.veltera.screenpainter.util;

import com.veltera.plugins.editor.VelteraEditor;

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
 * Rename participant invoked when the user renames an idl file 
 */
public class RenameDataLayoutParticipant extends RenameParticipant {
	private IFile file;

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#initialize(java.lang.Object)
	 */
	protected boolean initialize(Object element) {
		// The participant is registered for files, so the element is cast to IFile and kept for
		// the later checks.
		file = (IFile) element;
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#getName()
	 */
	public String getName() {
		return "Rename Data Layout Participant"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#checkConditions(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext)
	 */
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context) throws OperationCanceledException {
		/* the user is trying to change the extension */
		if (renameScreenProgramWithoutExtension()) {
			try {
				/* create the error status */
				IContainer fdFolder = PluginUtilities.getFDFolder(file.getProject());
				// An error status lets the refactoring framework show this text before the rename
				// takes place.
				return RefactoringStatus.createErrorStatus("The extension of the files under the '" + 
						fdFolder.getName() + "' folder should be 'idl'." +
						"If you change the extension, the file will not be visible anymore in the 'Data' and 'File' views");
			} catch (CoreException e) {
				// If the folder lookup fails here, the rename goes ahead with no objection, just
				// as it does when the check passes.
				return null;
			}
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant#createChange(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		// Returning null adds no work to the rename; the participant only validates it.
		return null;
	}
	/**
	 * Returns true only when the new name lacks the 'idl' ending and the file sits directly in the
	 * FD folder. For example, renaming "cust.idl" to "cust.txt" in that folder gives true, while
	 * "cust2.idl" gives false. The test is on the text ending, so any name ending in "idl" passes.
	 */
	private boolean renameScreenProgramWithoutExtension() {
		/* get the new name of the file */
		String newName = getArguments().getNewName();

		/* verify that the user is not trying to change the extension */
		if (!newName.endsWith("idl")) {
			IProject project = file.getProject();
			try {
				// Projects without the VelteraNature have no FD folder to protect, so they are
				// never flagged.
				if (project == null || project.getNature(VelteraEditor.ID+"."+"VelteraNature") == null) {
					return false;
				}
				IContainer fdFolder = PluginUtilities.getFDFolder(project);
				// Only the direct parent is compared, so files in subfolders of the FD folder are
				// not checked.
				return (fdFolder != null && fdFolder.equals(file.getParent()));
			} catch (CoreException e) {
				return false;
			}
		}
		
		return false;
	}
}
