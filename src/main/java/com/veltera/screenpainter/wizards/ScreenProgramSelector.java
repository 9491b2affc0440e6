/*
 * Builds a composite with a label and a single-selection tree. The tree lists each workspace
 * project with the Veltera nature, its screen folder and the subfolders under it, and the .isp
 * programs they hold. When the workbench selection points at an .isp file or a screen program
 * adapter, the constructor expands the tree down to that program and records its file. Callers
 * attach listeners to the tree, then call validateParent to turn the current tree item into the
 * program file that getProgramFile returns.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.ImageProvider;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 
 * Lets choose the Screen Program where a screen is created
 */
public class ScreenProgramSelector extends Composite 
{
    /**
     * Tree of Veltera projects, their screen folders and the .isp programs in them; only program
     * items carry an IFile as data.
     */
    private Tree viewer;
    /**
     * Null until a successful preselection in the constructor or a validateParent call that finds
     * a program item; each validateParent call overwrites it.
     */
    private IFile programFile;
    private IStructuredSelection selection;
    
	/**
	 * Constructor for ScreenProgramSelector.
	 */
	public ScreenProgramSelector(Composite parent, int style, IStructuredSelection selection) {
		super(parent, style);
		this.selection = selection;
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);
		Label label = new Label(this, SWT.NONE);
		label.setText("Select parent program");
		GridData data = new GridData();
		data.horizontalSpan = 2;
		label.setLayoutData(data);

        viewer = new Tree (this, SWT.BORDER|SWT.SINGLE);
        data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan=2;
        viewer.setLayoutData(data);
        
		// A CoreException while reading one project's screen folder skips the rest of that project
		// but keeps the items already added; the loop goes on with the next project.
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		ImageProvider ip = VelteraScreenPainterPlugin.getDefault().getImageProvider();
		for (int i = 0; i < projects.length; i++) {
			try {
				if (isVelteraProject(projects[i])) {
					TreeItem item = new TreeItem(viewer, SWT.NONE);
					item.setText(projects[i].getName());
					item.setImage(ip.getImage("/project.gif")); //$NON-NLS-1$
					IContainer container = PluginUtilities.getScreenFolder(projects[i]);
					if (container != null) {
						visit(container, item, ip);
					}
				}
			} catch (CoreException e) {
			}
		}
		// An IFile counts only when its extension is exactly "isp", and an adapter supplies its
		// program's file; any other element leaves nothing selected.
		if (this.selection != null) {
			if (this.selection.getFirstElement() instanceof IFile) {
				IFile file = (IFile)this.selection.getFirstElement();
				if (file.getFileExtension()!=null && file.getFileExtension().equals("isp"))
					select(file);
			}
			else if (this.selection.getFirstElement() instanceof IScreenProgramAdapter)
				select(((IScreenProgramAdapter)this.selection.getFirstElement()).getScreenProgram().getFile());
		}
	}
	
	/**
	 * Dropping the extension lines the path segments up with the item texts, e.g.
	 * /proj/screens/main.isp gives proj, screens, main.
	 */
	private void select(IFile file) {
		//expand the tree and set the selection
		IPath p = file.getFullPath().removeFileExtension();
		if (select(viewer.getItems(), p, 0)) {
			programFile = file;
		}
	}

	/**
	 * Compares segment index with the item texts at one level. The first matching item with
	 * children is searched one level deeper, and that result is returned without trying later
	 * siblings. A first match with no children is selected as the end of the path. Returns false
	 * when nothing at this level matches.
	 */
	private boolean select(TreeItem[] items, IPath p, int index) {
		//we may expand only one path
		for (int i=0; i < items.length; i++) {
			if (!items[i].getText().equals(p.segment(index)))
				continue;
			if (items[i].getItemCount() > 0)
				//search deeper
				return select(items[i].getItems(),p,index+1);
			else {
				//we reached the end
				viewer.setSelection(items[i]);
				return true;
			}
		}
		return false;
	}
	
	public void addSelectionListener (SelectionListener listener) {
		viewer.addSelectionListener (listener);
	}
		
	public void removeSelectionListener(SelectionListener listener) {
		viewer.removeSelectionListener (listener);
	}
	
	/**
	 * Only program leaves get data, which validateParent relies on; files other than .isp are left
	 * out.
	 */
	private void visit(IContainer rootFolder, TreeItem rootItem, ImageProvider ip) throws CoreException {
		TreeItem item = new TreeItem (rootItem, SWT.NONE);
		item.setText(rootFolder.getName());
		item.setImage(ip.getImage("/folder.gif")); //$NON-NLS-1$
		IResource[] resources = rootFolder.members();
		for (int i = 0; i < resources.length; i++) {
			if (resources[i] instanceof IFile) {
				IFile file = (IFile) resources[i];
				String ext;
				if ((ext = file.getFileExtension())!=null && ext.equals("isp")) {
					TreeItem programItem = new TreeItem (item, SWT.NONE);
					String name = file.getName();
					// "main.isp" has length 8, and 8 - 3 - 1 = 4, giving "main".
					programItem.setText(name.substring(0, name.length() - "isp".length() - 1));
					programItem.setImage(ip.getImage("/program.png")); //$NON-NLS-1$
					programItem.setData(file);
				}
			}
			else if (resources[i] instanceof IFolder) {
				visit((IFolder)resources[i], item, ip);
			}
		}
	}

	/**
	 * Project and folder items carry no data, so selecting one, or nothing, clears programFile and
	 * returns false.
	 */
	public boolean validateParent() {
		if (viewer.getSelectionCount()>0) {
		    TreeItem item = viewer.getSelection()[0];
		    if (item.getData() != null) {
				programFile = (IFile) item.getData();
				return true;
		    }
		}
		programFile = null;
		return false;
	}

	public IFile getProgramFile() {
		return programFile;
	}

    /**
     * Any exception from getNature, such as a closed project, counts as not an Veltera project.
     */
    private boolean isVelteraProject(IProject project) {
		try {
		    if (project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null) { //$NON-NLS-1$
		        return true;
		    }
		} catch (Exception ex) {
		    return false;
		}
		return false;
    }
}
