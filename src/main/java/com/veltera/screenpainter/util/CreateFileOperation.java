/*
 * An undoable operation that creates an empty workspace file, replacing any existing file at that
 * path and optionally marking it read-only. All resource changes run inside one IWorkspace.run
 * call, so they are reported as a single batch.
 */
package com.veltera.screenpainter.util;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CreateFileOperation extends AbstractOperation {

	private IFile newFile;
	private boolean readOnly;
	
	
	public CreateFileOperation(IFile newFile,boolean readOnly) {
		super("Create file"); //$NON-NLS-1$
		this.newFile = newFile;
		this.readOnly = readOnly;		
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		
		try {
			ResourcesPlugin.getWorkspace().run((IProgressMonitor subMonitor) -> {
				// Deleting first is needed because create fails when the file already exists.
				// Passing force true lets both calls proceed even when the resource is out of sync
				// with the file system.
				if (newFile.exists()) {
					newFile.delete(true, null);
				}								
				// A null content stream creates an empty file.
				newFile.create(null, true, null);
				if (readOnly) {
					ResourceAttributes attributes = newFile.getResourceAttributes();
					// When no attributes are returned, the read-only step is skipped without
					// error.
					if (attributes!=null) {
						attributes.setReadOnly(true);
						newFile.setResourceAttributes(attributes);
					}
				}				
			}, null);			
		} catch (CoreException e) {
			// The CoreException is wrapped so callers going through the operation history get its
			// message and cause in the ExecutionException this method declares.
			throw new ExecutionException(e.getMessage(),e);
		}
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		return Status.OK_STATUS;
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		return Status.OK_STATUS;
	}

}
