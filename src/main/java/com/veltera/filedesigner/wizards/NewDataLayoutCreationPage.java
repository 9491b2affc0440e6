/*
 * Wizard page used by the new data layout wizard. The constructor points the container field at
 * the FD folder taken from the selection. createNewFile turns the newly created file into a saved,
 * imported ScreenFD_SL named after the file and makes the data layout editor its default.
 * validatePage accepts only .idl names inside the FD folder of an velteRa project, so a file can
 * never be created elsewhere.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.wizards.VelteraNewFilePage;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.FDListWorkbenchAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.ide.IDE;

@SuppressWarnings("restriction")
public class NewDataLayoutCreationPage extends VelteraNewFilePage {

	public NewDataLayoutCreationPage(IStructuredSelection selection) {
		super("newFD_SLPage1", "newFD_SLPage1", selection);
		
		// An FD list node gives its own container, while a project or a project adapter gives its
		// FD folder; if the lookup fails, the container path stays as the base page set it.
		Object firstElement = selection.getFirstElement();
		if(firstElement instanceof FDListWorkbenchAdapter){
			FDListWorkbenchAdapter fdList = (FDListWorkbenchAdapter) firstElement;
			IContainer container = fdList.getContainer();
			setContainerFullPath(container.getFullPath());
		} else if(firstElement instanceof IProject) {
			IProject project = (IProject)firstElement;
			if(isVelteraProject(project)) {
				IContainer container = null;
				try {
					container = PluginUtilities.getFDFolder(project);
				} catch (CoreException e) {
					
				}
				if(container != null) {
					setContainerFullPath(container.getFullPath());
				}
			}
		} else  if(firstElement instanceof VelteraProjectAdapter) {
			IContainer container = null;
			try {
				container = PluginUtilities.getFDFolder(((VelteraProjectAdapter)firstElement).getProject());
			} catch (CoreException e) {
				
			}
			if(container != null) {
				setContainerFullPath(container.getFullPath());
			}
		}
	}
	
	/**
	 * Only projects with the velteRa nature pass, and a null project or any exception from
	 * getNature gives false.
	 */
	private boolean isVelteraProject(IProject project) {
		if(project == null) return false;
		
		try {
			return (project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null);
		} catch(Exception e) {
		}
		return false;
	}
	
	@Override
	public IFile createNewFile() {
		IFile file = super.createNewFile();
		// The layout setup runs only when the base page actually produced the file; otherwise null
		// or the missing file is returned unchanged.
		if(file != null && file.exists()) {
			ScreenFD_SL screenFD_SL = new ScreenFD_SL(file);
			screenFD_SL.setImported(true);
			String name = file.getName();
			// The FD name is the file name up to its last dot, so customers.idl gives customers,
			// and a name without a dot is used whole.
			int pos = name.lastIndexOf('.');
			String nameWithoutExt = pos >= 0 ? name.substring(0, pos) : name;
			if(!file.isLinked()){ // linked files are left unchanged
				screenFD_SL.setFdName(nameWithoutExt);
				screenFD_SL.save();
			}
			
			// The default editor is changed only when it is missing or different, so that opening
			// this file goes to the data layout editor.
			IEditorDescriptor editorDesc = IDE.getDefaultEditor(file);
			if(editorDesc == null || !(editorDesc.getId().equals("com.veltera.filedesigner.DataLayoutEditor"))) {
				IDE.setDefaultEditor(file, "com.veltera.filedesigner.DataLayoutEditor");
			}
		}
		
		return file;
	}
	
	@Override
	protected boolean validatePage() {
		if(!super.validatePage())
			return false;
		
		// The path must lead to an existing workspace container that sits in an velteRa project
		// and is an FD folder; otherwise the localized error is shown.
		IPath path = getContainerFullPath();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IResource destFolder = workspace.getRoot().findMember(path);
		if(!(destFolder instanceof IContainer) || 
			!isVelteraProject(destFolder.getProject()) ||
			!PluginUtilities.isFDFolder((IContainer)destFolder)) {
			setErrorMessage(ISPBundle.getString("file_not_in_fd_fld_msg"));
			return false;
		}
		// The extension check is case-sensitive, so NEW.IDL is rejected.
		if(!getFileName().endsWith(".idl")) {
			setErrorMessage("File extension must be 'idl'");
			return false;			
		}
		// The error message is cleared only after every check has passed, so an earlier error
		// stays visible until the input is fixed.
		setErrorMessage(null);
		return true;
	}
	
	

}
