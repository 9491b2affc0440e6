/*
 * Makes the import page handle screen programs, whose destination is each project's screen folder.
 * createFiles walks the parallel progNames and progFiles arrays. For each name it builds a
 * ScreenProgram for a .isp file in the chosen folder and passes it, with the matching source file,
 * to importProgramInfo. On success it replaces any existing file and writes the new one, either as
 * a link to the source or as a plain file. Progress, cancellation and saving the project options
 * wrap that loop, and the last import directory is kept in the editor plugin's preference store.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;

/**
 * This class contains common methods for program import wizard pages.
 */
public abstract class AbstractProgramImportPage 
	extends AbstractISPImportPage<ScreenProgram> {
		
	public AbstractProgramImportPage(String pageName, String title) {
        super(pageName, title);
	}
	
	/**
	 * Returns the SCREEN folder of the current project.
	 * 
	 * @return ScreenFolder instance.
	 */
	@Override
	protected IContainer getISPContainer(IProject project) throws CoreException {
		return PluginUtilities.getScreenFolder(project);
	}
	
	/**
	 * Returns true if the screen-section links has to be created.
	 * 
	 * @return boolean.
	 */
	protected abstract boolean getCreateLinks();
		
	/**
	 * Create the files
	 */
	protected void createFiles(IProgressMonitor monitor) {
		try {
			// If the project item itself was picked rather than a folder, its screen folder is
			// used, so files go there and not to the project root.
			IContainer folder = (IContainer)getParentResource();
			IProject project = folder.getProject();
			if(project == folder)
				folder = PluginUtilities.getScreenFolder(folder.getProject());
			// Refreshing first lets the workspace see files already on disk before the existence
			// check below.
			folder.refreshLocal(IResource.DEPTH_INFINITE, null);
			if(monitor != null)
				monitor.beginTask("Import programs", progNames.length);
			IFile iFile;
			ScreenProgram program;
			boolean dirty = false;
		    for(int index = 0; index < progNames.length; index++) {
		    	if(monitor != null && monitor.isCanceled()) {
		            // Cancelling leaves the loop, programs already written stay, and the finally
		            // block still calls done.
		            throw new OperationCanceledException();
		        }
				// progNames[index] pairs with progFiles[index], so both arrays must be the same
				// length; a name ORDERS gives ORDERS.isp in the folder.
				iFile = folder.getFile(new Path(progNames[index] + "." + "isp"));
				program = new ScreenProgram(iFile);
				program.setImported(true);
				if(monitor != null)
					monitor.subTask("Import program '" + program.getProgramName() + "'...");
				if(importProgramInfo(program, progFiles[index])) {
				    // The old file is removed from the plugin cache before it is deleted, so a
				    // cached copy is not reused for the new program.
				    if(exists(iFile)) {
						// Remove from cache...
						VelteraScreenPainterPlugin.getDefault().removeCachedScreenProgram(iFile);
						iFile.delete(true, null);
				    }
					AbstractBeanWindow sections[] = program.getScreenSections();
					program.getResourceRegistry().registerParagraphs(sections);
				    boolean flag;
					if(getCreateLinks()) 
						flag = PluginUtilities.createLinkFile(iFile, progFiles[index].toURI());
					else 
						flag = PluginUtilities.createFile(iFile);
					// The program is saved only when the workspace file was created; dirty then
					// makes the project options get saved once after the loop.
					if(flag) {
						program.save();
				        dirty = true;
					}
	            } 
	            else 
	            	PluginUtilities.removePersistentProperties(iFile);
				if(monitor != null)
					monitor.worked(1);
			}
	        if(dirty)
	        	PluginUtilities.saveProjectOptions(getParentResource().getProject());
		}
		catch (CoreException e) {
			e.printStackTrace();
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		finally {
			if(monitor != null)
				monitor.done();
		}		
	}
	
	/**
	 * Check if the selection is valid.
	 * 
	 * @return TRUE is the selection is valid.
	 */
	protected boolean validateSelection() {
		boolean result = true;
		// A null progNames means nothing is checked; setProgramFiles sets null, never an empty
		// array, for that case.
		if(progNames == null) {
			setPageInvalid(ISPBundle.getString("no_program_selected_msg"));
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns the last import directory.
	 */
	protected String getLastImportDirectory() {
		return VelteraEditorPlugin.getDefault().getPreferenceStore().getString(
				"veltera.screenImportDirectory");
	}
	
	/**
	 * Sets the last import directory.
	 */
	protected void setLastImportDirectory(String path) {
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue(
				"veltera.screenImportDirectory", path);
	}
	
}
