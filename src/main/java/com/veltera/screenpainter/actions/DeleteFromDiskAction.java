/*
 * Confirms with the user, then deletes the chosen workspace files and folders both through
 * PluginUtilities and directly on the file system. setResources must be called before run; run
 * builds a message naming the single resource or giving the count, and opens an OK/Cancel box on
 * the active workbench window's shell. Only on OK is each resource handled, and any resource that
 * is neither a file nor a folder is skipped.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DeleteFromDiskAction extends Action {
	private IResource[] resources;
	
	public DeleteFromDiskAction() {
		setText("Delete from disk");
	}

	public void run() {
		// An empty array does nothing and shows no dialog.
		if (resources.length == 0) {return;}
		String msg = "Are you sure you want to delete ";
		MessageBox mb = new MessageBox(getShell(),SWT.OK | SWT.CANCEL | SWT.ICON_QUESTION);
		mb.setText("Delete from disk");
		if (resources.length>1) {
			msg += "the "+resources.length+" selected resources ";
		} else {
			msg += "'"+resources[0].getName()+"' ";
		}
		msg += "from the disk? The operation cannot be undone.";
		mb.setMessage(msg);
		if (mb.open() == SWT.OK) {
			for (IResource resource:resources) {
				// The location is read before the workspace call so that the disk path is at hand
				// for the deletion that follows.
				File source = resource.getLocation().toFile();
				if (resource instanceof IFile) {
					PluginUtilities.deleteFile((IFile)resource, false);
					// also remove the file from the file system
					source.delete();
				} else {
					if (resource instanceof IFolder) {
						PluginUtilities.deleteFolder((IFolder)resource);
						// also remove the folder tree from the file system
						deleteFolderFromDisk(source); 
					}
				}				
			}
		}
	}
	
	/**
	 * Children are deleted first, depth-first, because File.delete removes a directory only when
	 * it is empty. Each delete's boolean result is ignored.
	 */
	private void deleteFolderFromDisk(File folder) {
		if (folder.isDirectory()) {
			for (File f : folder.listFiles()) {
				deleteFolderFromDisk(f);
			}
		}
		folder.delete();
	}

	public Shell getShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}
	
	public IResource[] getResources() {
	    return resources;
	}

	public void setResources(IResource[] resources) {
	    this.resources = resources;
	}

}
