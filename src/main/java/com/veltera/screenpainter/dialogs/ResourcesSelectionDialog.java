/*
 * Lets the user pick an image from a resource folder shown as a tree, and returns its path.
 * loadTree builds the tree recursively, with folders before files and names sorted
 * case-insensitively; only files with a valid image extension are shown. Selecting a file stores
 * its project-relative path, minus the first segment, in selectedFile, and selecting a folder
 * clears it. Add Image copies a file from disk into the selected folder, or into the selected
 * file's folder, and adds it to the tree. okPressed refuses to close without a selected file, and
 * openDialog returns selectedFile only when the dialog ends with OK.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This dialog allows to choose an image from the resource folder present on the sceren program.
 *
 */
class ResourcesSelectionDialog extends Dialog{
	
	/**
	 * Drops the first segment of the project-relative path: a file at res/icons/a.png is stored as
	 * icons/a.png.
	 */
	private String selectedFile;
	private Tree resTree;
	private Button importBtn;
	private IFolder resourceFolder;
	
	/**
	 * 
	 * @param parentShell
	 * @param resourceFolder the resource folder to present
	 */
	ResourcesSelectionDialog(Shell parentShell, IFolder resourceFolder) {
		super(parentShell);
		this.resourceFolder = resourceFolder;
	}
	
	/**
	 * Called by Dialog before dialog open to allow configuring of the
	 * dialog shell before it is opened
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Select Image");
	}
	
	/**
	 * Called by Dialog to create the contents of this dialog's area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		// SWT.SINGLE keeps the selection to at most one item, which is why the listeners read only
		// index 0.
		resTree = new Tree(composite, SWT.SINGLE | SWT.BORDER | SWT.VIRTUAL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 400;
		gd.heightHint = 500;
		resTree.setLayoutData(gd);
		// A null parent makes the resource folder the single top-level item; Add Image uses it
		// through getItem(0) when nothing is selected.
		loadTree(resourceFolder, null);
		resTree.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] items = resTree.getSelection();
				IResource item = (IResource) items[0].getData();
				if (item instanceof IFolder)
					selectedFile  = null;
				else{
					IPath path = ((IFile)item).getProjectRelativePath().removeFirstSegments(1);
					selectedFile =  path.toString();
				}
			}
		});
		
		importBtn = new Button(composite, SWT.PUSH);
		importBtn.setText("Add Image");
		importBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// These defaults apply when nothing is selected: the file goes into the resource
				// folder, under the top tree item.
				IFolder addTo = resourceFolder;
				TreeItem parentItem = resTree.getItem(0);
				
				if (resTree.getSelectionCount() > 0){
					parentItem = resTree.getSelection()[0];
					IResource sel = (IResource) parentItem.getData();
					if (sel instanceof IFolder){
						addTo = (IFolder) sel;
					}else{
						// A file is selected, so the new file goes beside it, in its parent folder
						// and under its parent tree item.
						addTo = (IFolder) ((IFile) sel).getParent();
						parentItem = parentItem.getParentItem();
					}
						
				}
				
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				// The second filter lets the user pick a file of any type.
				dialog.setFilterExtensions(new String[]{"*.jpg;*.jpeg;*.png;*.bmp;*.gif", "*.*"});
				String file = dialog.open();
				// A null or empty result means the file dialog was cancelled, and nothing is done.
				if (file != null && file.length()>0){
					FileInputStream fileinput = null;
					try {
						File fl = new File(file);
						// The copy keeps the file's own name inside the target folder.
						IFile iFile = addTo.getFile(fl.getName());
						fileinput = new FileInputStream(fl);
						PluginUtilities.createFile(iFile, fileinput, false);
						// The tree item is added only after the file is created; if creation
						// throws, an error message is shown and no item appears.
						TreeItem item = parentItem != null ? new TreeItem(parentItem, SWT.NONE) : new TreeItem(resTree, SWT.NONE);
						item.setText(iFile.getName());
						item.setData(iFile);
						item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/img.png")); //$NON-NLS-1$
					} catch (Exception e1) {
						MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
						messageBox.setText(getShell().getText());
						messageBox.setMessage("Unable to add image: " + e1.getMessage());
						messageBox.open();
					} finally{
						// The stream is closed whether or not the copy succeeded; a failure while
						// closing is ignored.
						if (fileinput != null){
							try {
								fileinput.close();
							} catch (IOException e1) {}
						}
					}
				}
			}
		});
		GridData gdBtn = new GridData();
		gdBtn.verticalAlignment = SWT.TOP;
		importBtn.setLayoutData(gdBtn);
		return composite;
	}
	
	/**
	 * Adds a tree item for folderPar under parentItem, or at the tree's top level when parentItem
	 * is null. It then adds the folder's subfolders recursively and its image files as leaf items.
	 */
	private void loadTree(IFolder folderPar, TreeItem parentItem){
		TreeItem item = parentItem != null ? new TreeItem(parentItem, SWT.NONE) : new TreeItem(resTree, SWT.NONE);
		item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/folder.gif")); //$NON-NLS-1$
		item.setText(folderPar.getName());
		item.setData(folderPar);
		
		IResource[] resources;
		try {
			// If the members cannot be read, the folder is shown as empty.
			resources = folderPar.members();
		} catch (CoreException e) {
			resources = new IResource[0];
		}
		
		Arrays.sort(resources, new Comparator(){
			public int compare(Object resource1, Object resource2) {
				// Eclipse gives a folder type 2 and a file type 1. Folder minus file is 1, and the
				// negated -1 sorts the folder first; resources of the same type fall back to name
				// order.
				int typeComparison = ((IResource)resource1).getType() - ((IResource)resource2).getType();
				if (typeComparison != 0) return -typeComparison;
				else return ((IResource)resource1).getName().compareToIgnoreCase(((IResource)resource2).getName());
			}
		});
		
		for (int i = 0; i<resources.length; i++){
			if (resources[i] instanceof IFolder)
				loadTree((IFolder)resources[i], item);
			else if (resources[i] instanceof IFile){
				IFile file = (IFile)resources[i];
				String ext = file.getFileExtension();
				// Files with no extension, or whose name does not pass the image check, are left
				// out of the tree.
				if (ext == null || !PluginUtilities.isValidImageExtension(file.getName())) continue;
				TreeItem fileItem = new TreeItem(item, SWT.NONE);
				fileItem.setText(file.getName());
				fileItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/img.png")); //$NON-NLS-1$
				fileItem.setData(file);
			}
		}
	}

	/**
	 * Called on Ok button pressedd
	 */
	public void okPressed() {
		// Keeps the dialog open until a file is selected, because selecting a folder resets
		// selectedFile to null.
		if (selectedFile == null){
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			messageBox.setText(getShell().getText());
			messageBox.setMessage("Please select an image");
			messageBox.open();
			return;
		}
		super.okPressed();
	}
	
	
	/**
	 * Open the dialog and returns the selected relative path
	 * @return a relative path or null if the dialog was not confirmed
	 */
	String openDialog(){
		// Any return code other than OK, such as from Cancel or closing the window, gives null.
		int retVal = open();
		if (retVal != Window.OK) return null;
		else return selectedFile ;
	}
}
