/*
 * Base wizard page for importing file layouts into a project's FD folder as .idl files.
 * createFiles walks the selected names and their source files in step. For each one it builds a
 * ScreenFD_SL on the matching .idl target, marks it imported and asks importProgramInfo to fill it
 * from the source. Subclasses decide through getCreateLinks whether each target is a link to its
 * source or a plain workspace file. The last import directory is kept in the editor plugin's
 * preference store, so the next import starts in the same place.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.wizards.AbstractISPImportPage;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;

public abstract class AbstractFileLayoutImportPage extends  AbstractISPImportPage<ScreenFD_SL> {
	public AbstractFileLayoutImportPage(String pageName, String title){
		super(pageName, title);
	}
	
	@Override
	protected IContainer getISPContainer(IProject project) throws CoreException {
		// Layouts belong in the project's FD folder rather than in any other folder of the
		// project.
		return PluginUtilities.getFDFolder(project);
	}
	
	/**
	 * True makes createFiles create each target as a link to the source file's URI instead of as a
	 * plain file.
	 */
	protected abstract boolean getCreateLinks();
	
    protected void createFiles(IProgressMonitor progressMonitor) {			
		boolean modified = false;
		try {
			/**
			 * do a refresh of the destination folder here
			 */
			IContainer destFolder = (IContainer)getParentResource();
			// When the parent resource is the project itself, the import is redirected into the
			// project's FD folder instead of the project root.
			if(destFolder.getProject() == destFolder) {
				destFolder = com.veltera.screenpainter.util.PluginUtilities.getFDFolder(destFolder.getProject());
			}
			// Refreshing first brings the workspace in line with the disk, so the exists and
			// delete calls below see the real state.
			destFolder.refreshLocal(IResource.DEPTH_INFINITE,null);		
			
			if(progressMonitor != null){
				// The task is sized at one unit per selected name, and worked(1) at the end of
				// each pass keeps the bar in step.
				progressMonitor.beginTask("Import file layouts",progNames.length);
			}
			// progNames and progFiles are read at the same index, so both must hold the same
			// number of entries in the same order.
			for(int i = 0; i < progNames.length; i++){
				if (progressMonitor != null && progressMonitor.isCanceled()){
					throw new OperationCanceledException();
				}
				String destFileName = progNames[i] + ".idl";
				IFile file = destFolder.getFile(new Path(destFileName));
				ScreenFD_SL screenFD = new ScreenFD_SL(file);
				screenFD.setImported(true);
				if(progressMonitor != null) {
					progressMonitor.subTask("Import file layout '" + screenFD.getFileName() + "'...");
				}
				// When the import fails, the existing target is kept and only its persistent
				// properties are removed.
				if(importProgramInfo(screenFD, progFiles[i])) {
					// An existing .idl is dropped from the plugin's cache and deleted before it is
					// recreated, so no cached copy of the old layout outlives the overwrite.
					if(exists(file)) {
						VelteraScreenPainterPlugin.getDefault().removeCachedScreenFD_SL(file);
						file.delete(true, null);
					}
					
					boolean fileCreated = true;
					if(getCreateLinks()) {
						fileCreated = PluginUtilities.createLinkFile(file, progFiles[i].toURI());
					} else {
						fileCreated = PluginUtilities.createFile(file);
					}
					// The layout is saved only if its file was created, and modified then triggers
					// a single project options save after the loop rather than one per file.
					if(fileCreated) {
						screenFD.save();
						modified = true;
					}
				} else {
					PluginUtilities.removePersistentProperties(file);
				}
				if(progressMonitor != null){
					progressMonitor.worked(1);
				}
			}
			if(modified) {
				IProject project = getParentResource().getProject();
				PluginUtilities.saveProjectOptions(project);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// done runs in finally, so the monitor is closed on cancellation and on errors as
			// well.
			if(progressMonitor != null){
				progressMonitor.done();
			}
		}
	}
	
	protected boolean validateSelection() {
		// A null progNames means nothing was chosen, so the page shows the localized message and
		// stays invalid.
		if(progNames == null) {
			setPageInvalid(ISPBundle.getString("no_fd_selected_msg"));
			return false;
		} else {
			return true;
		}
	}
	
	protected String getLastImportDirectory() {
		return VelteraEditorPlugin.getDefault().getPreferenceStore().getString("veltera.fdImportDirectory");
	}

	protected void setLastImportDirectory(String dirName) {
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.fdImportDirectory",dirName);
	}
}
