/*
 * Gives import wizard pages for screen roots shared helpers to pick a destination in the
 * workspace. loadDestinationTree fills an SWT tree with one item for each open project that has
 * the required nature, with the IProject as item data. Under each project it nests an item for
 * every folder in the container that the subclass's getISPContainer returns, recursing through the
 * two-argument overload with each IFolder as data. getFile and getContainer turn the data of a
 * selected item back into the program file or its project.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.screenpainter.ScreenRoot;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class contains common methods for screen program/set import wizard pages.
 */
public abstract class AbstractISPImportPage<T extends ScreenRoot> extends AbstractImportPage<T> {

	public AbstractISPImportPage(String pageName, String title) {
        super(pageName, title);
	}
	
	/**
     * Returns the file of the program.
     * 
     * @param element - ScreenRoot object.
     * @return file of the program.
     */
	protected IFile getFile(Object element) {
		// Any element that is not a ScreenRoot, null included, gives null.
		IFile result = null;
		if(element instanceof ScreenRoot)
			result = ((ScreenRoot)element).getFile();
		return result;
	}

	/**
     * Return the project of the given element.
     * 
     * @param element - Resource or project adapter instance.
     * @return iResource instance.
     */
   	protected IResource getContainer(Object element) {
		// A folder item from the destination tree resolves to its project, as does a project item
		// or a project adapter; any other element gives null.
		IProject prj = null;
		if( element instanceof IResource)
			prj = ((IResource)element).getProject();
		else if(element instanceof VelteraProjectAdapter)
			prj = ((VelteraProjectAdapter)element).getProject();
		return prj;
	}
    
    /**
     * Retrieves the projects in the workspace and add them to the tree specifying for each 
     * one its screen folder elements. 
     */
    protected void loadDestinationTree(Tree tree) {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = workspace.getRoot();
        // Every project in the workspace is scanned, but only open ones with the nature reach the
        // tree.
        IProject prj[] = root.getProjects();
        if(prj != null) {
            for(int i = 0; i < prj.length; i++) {
                // Closed projects are skipped before the nature check and before their members are
                // listed.
                if(prj[i].isOpen()) {
	                if(isVelteraProject(prj[i])) {
                        // The flag is set only when at least one eligible project is found; this
                        // method never clears it.
                        setExistsProjects(true);
	                    TreeItem projectItem = new TreeItem(tree, SWT.NONE);
	        			projectItem.setImage(VelteraEditorPlugin.getDefault().getImageProvider().getImage("/prj.gif"));
	        			projectItem.setText(prj[i].getName());
	        			projectItem.setData(prj[i]);
	        			// If looking up or listing the container fails, the project item stays in
	        			// the tree with no folder children.
	        			try {
	        				loadDestinationTree(projectItem, getISPContainer(prj[i]));
	        			} catch (CoreException e) {
	        			}
	                }
                }
            }
        }
    }
    
    /**
     * Returns the container of the screen painter files in the given project.
     * 
     * @param project - an IProject instance.
     * @return container instance.
     */
    protected abstract IContainer getISPContainer(IProject project) throws CoreException;
    
    
    /**
     * Adds subfolders to the give parent folder.
     * 
     * @param parent - parent item.
     * @param container - container whose subfolders are added.
     */
    protected void loadDestinationTree(TreeItem parent, IContainer container) throws CoreException {
		// Only direct members of type FOLDER get items and files are ignored; each folder
		// recurses, so the whole folder subtree is shown.
		IResource children[] = container.members();
		IFolder child;
		for(int i = 0; i < children.length; i++) {
		    if(children[i].getType() == IResource.FOLDER) {
		    	child = (IFolder)children[i];
				TreeItem folderItem = new TreeItem(parent, SWT.NONE);
				folderItem.setImage(VelteraEditorPlugin.getDefault().getImageProvider().getImage("/folder.gif"));
				folderItem.setText(children[i].getName());
				folderItem.setData(children[i]);
				// A folder whose members cannot be listed keeps its item but shows no children,
				// and its siblings are still loaded.
				try {				
					loadDestinationTree(folderItem, child);
				} catch (CoreException e) {
				}
		    }
		}
    }	
    
	// Check if the specified project is an Veltera Project
	protected boolean isVelteraProject(IProject project) {
		// getNature returns null when the nature is absent; any exception it throws is also
		// treated as not having the nature.
		try 
		{
			return project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}

}
