/*
 * Shows the given copy folders as a tree of subfolders and copy files, and records which files the
 * user picks. createDialogArea calls loadTree once per folder. loadTree recurses through the
 * folder members and stores each IResource as the item data. The selection listener reads that
 * data back into three index-aligned arrays, which callers read after the dialog closes. The Add
 * Copy File button copies an outside file into a workspace folder and appends a matching item.
 * okPressed will not close the dialog until a selection event has filled the arrays.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
 * Dialog for choosing copy files from the given copy folders.
 */
class CopyFileSelectionDialog
		extends Dialog {
	/* La lista di cartelle da cui scegliere il copy file */
	private final IFolder[] copyFolders;
	/**
	 * Each item carries its IFolder or IFile as data, which both listeners and loadTree's callers
	 * cast back to IResource.
	 */
	private Tree resTree;
	/* project relative paths of the selected files */
	String[] selectedProjectRelativeFilePaths;
	/* file names of the selection, prefixed with their folders below the root folder */
	String[] selectedFileNames;
	/**
	 * Count taken at the last selection event; all three selection arrays have this length and
	 * share indexes.
	 */
	int selectionLength;
	final boolean multiSelection;
	private Button importBtn;
	/**
	 * Absolute file-system locations of the selected files, index-aligned with the
	 * project-relative paths and file names.
	 */
	String[] selectedFilePaths;
	final String[] copyExtensions;
	final IProject project;

	CopyFileSelectionDialog(Shell parent, final IFolder[] copyFolders, String[] copyExtensions_,
			IProject project_, boolean multiSelection_) {
		super(parent);
		this.copyFolders = copyFolders;
		this.copyExtensions = copyExtensions_;
		this.project = project_;
		this.multiSelection = multiSelection_;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Select Copy File(s)");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		parentComposite.setLayout(gridLayout);
		resTree = new Tree(parentComposite, SWT.BORDER | (multiSelection ? SWT.MULTI : SWT.SINGLE)
				| SWT.VIRTUAL);
		GridData treeLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		treeLayoutData.widthHint = 400;
		treeLayoutData.heightHint = 500;
		resTree.setLayoutData(treeLayoutData);
		for (int i = 0; i < copyFolders.length; i++) {
			loadTree(copyFolders[i], null);
		}
		resTree.addSelectionListener(SelectionListener.widgetSelectedAdapter((SelectionEvent e) -> {
			// The arrays are rebuilt on every event, so they always describe the current
			// selection; size is the index shared by all three.
			int size = 0;
			selectionLength = resTree.getSelectionCount();
			selectedFileNames = new String[selectionLength];
			selectedFilePaths = new String[selectionLength];
			selectedProjectRelativeFilePaths = new String[selectionLength];
			TreeItem parentItem;
			for (TreeItem treeItem : resTree.getSelection()) {
				IResource resource = (IResource) treeItem.getData();
				if (resource instanceof IFolder) {
					// A selected folder keeps its slot but stores null in all three arrays, so
					// callers see null entries for folders.
					selectedProjectRelativeFilePaths[size] = selectedFilePaths[size] = selectedFileNames[size] = null;
				} else {
					selectedFilePaths[size] = resource.getLocation().toString();
					selectedFileNames[size] = resource.getName();
					selectedProjectRelativeFilePaths[size] = resource.getProjectRelativePath().toString();
					// add the folders to the file name
					for (parentItem = treeItem.getParentItem(); parentItem != null
							&& parentItem.getParentItem() != null; parentItem = parentItem
								.getParentItem()) {
						// The loop stops before the root item, so the root folder's label is left
						// out: root > sub > x gives sub/x.
						selectedFileNames[size] = parentItem.getText() + "/" + selectedFileNames[size];
					}
				}
				size++;
			}
		}));
		importBtn = new Button(parentComposite, SWT.PUSH);
		importBtn.setText("Add Copy File");
		importBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter((SelectionEvent e) -> {
			// With nothing selected, the file goes into the first copy folder and the new item is
			// added under that folder's item, the first of the tree.
			IFolder targetFolder = copyFolders[0];
			TreeItem selectedResourceItem = resTree.getItem(0);
			if (resTree.getSelectionCount() > 0) {
				selectedResourceItem = resTree.getSelection()[0];
				IResource resource = (IResource) selectedResourceItem.getData();
				if (resource instanceof IFolder) {
					targetFolder = (IFolder) resource;
				} else {
					// For a selected file, the copy goes next to it and the new item goes under
					// that file's folder item.
					targetFolder = (IFolder) ((IFile) resource).getParent();
					selectedResourceItem = selectedResourceItem.getParentItem();
				}
			}
			FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
			StringBuilder filterExtensions = new StringBuilder();
			// The extensions are joined into one filter, so extensions a and b give *.a;*.b,
			// offered together with an all-files filter.
			for (int i = 0; i < copyExtensions.length; i++) {
				filterExtensions.append("*.").append(copyExtensions[i]);
				if (i < copyExtensions.length - 1) {
					filterExtensions.append(";");
				}
			}
			fileDialog.setFilterExtensions(new String[] { filterExtensions.toString(), "*.*" });
			String fileFullpath = fileDialog.open();
			// open returns null when the user cancels, so nothing is copied.
			if (fileFullpath != null && fileFullpath.length() > 0) {
				FileInputStream ins = null;
				try {
					File f = new File(fileFullpath);
					IFile targetFile = targetFolder.getFile(f.getName());
					// If opening the stream or createFile throws, control jumps to the catch
					// before any tree item is built, so the tree gains an item only after the copy
					// call returned.
					ins = new FileInputStream(f);
					PluginUtilities.createFile(targetFile, ins, true);
					TreeItem addedItem = (selectedResourceItem != null ? new TreeItem(
							selectedResourceItem, SWT.NONE) : new TreeItem(resTree,
							SWT.NONE));
					addedItem.setText(targetFile.getName());
					addedItem.setData(targetFile);
					addedItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider()
							.getImage("/copy.gif"));
				} catch (Exception ex) {
					MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
					messageBox.setText(getShell().getText());
					messageBox.setMessage("Could not add the Copy File " + fileFullpath + ": "
							+ ex.getMessage());
					messageBox.open();
				} finally {
					// The stream is closed whether or not the copy succeeded; a failure while
					// closing is ignored.
					if (ins != null) {
						try {
							ins.close();
						} catch (IOException ex) {
							/* Ignore */
						}
					}
				}
			}
		}));
		GridData importButtonLayoutData = new GridData();
		importButtonLayoutData.verticalAlignment = SWT.TOP;
		importBtn.setLayoutData(importButtonLayoutData);
		return parentComposite;
	}

	/**
	 * Adds an item for folder under parentItem, or at the tree root when parentItem is null. Then
	 * it recurses into subfolders and adds only the files that pass isValidCopyFileExtension.
	 */
	private void loadTree(IFolder folder, TreeItem parentItem) {
		TreeItem folderItem = (parentItem != null ? new TreeItem(parentItem, SWT.NONE)
				: new TreeItem(resTree, SWT.NONE));
		folderItem
				.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(
						"/copyfolder.gif"));
		if (parentItem != null) {
			folderItem.setText(folder.getName());
		} else if (folder.getProject() == project) {
			folderItem.setText(folder.getProjectRelativePath().toString());
		} else {
			folderItem.setText(folder.getFullPath().toString());
		}
		folderItem.setData(folder);
		IResource[] resources = null;
		try {
			resources = folder.members();
		} catch (CoreException ex) {
			// A folder whose members cannot be read shows up empty, and building the tree goes on.
			resources = new IResource[0];
		}
		Arrays.sort(resources, (Object src_, Object target_) -> {
			// folders before files, then by name
			IResource source = (IResource) src_;
			IResource target = (IResource) target_;
			// IResource.FOLDER (2) minus FILE (1) is 1, negated to -1, so folders sort ahead of
			// files; items of the same type sort by name, ignoring case.
			int retval = source.getType() - target.getType();
			if (retval != 0) {
				return -retval;
			}
			return source.getName().compareToIgnoreCase(target.getName());
		});
		TreeItem fileItem;
		for (int i = 0; i < resources.length; i++) {
			if (resources[i] instanceof IFolder) {
				loadTree((IFolder) resources[i], folderItem);
			} else if (resources[i] instanceof IFile) {
				IFile file = (IFile) resources[i];
				if (isValidCopyFileExtension(file.getFileExtension())) {
					fileItem = new TreeItem(folderItem, SWT.NONE);
					fileItem.setText(file.getName());
					fileItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider()
							.getImage("/copy.gif"));
					fileItem.setData(file);
				}
			}
		}
	}

	/**
	 * A * entry accepts every file, even one with no extension (null); otherwise the extension
	 * must equal an entry, ignoring case.
	 */
	private boolean isValidCopyFileExtension(String extension) {
		boolean result = false;
		for (int i = 0; i < copyExtensions.length; i++) {
			if ("*".equals(copyExtensions[i])
					|| (extension != null && copyExtensions[i].equalsIgnoreCase(extension))) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void okPressed() {
		// selectedFileNames stays null until the first selection event, so this blocks OK only
		// when the user never selected anything.
		if (selectedFileNames == null) {
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			messageBox.setText(getShell().getText());
			messageBox.setMessage("Please select a Copy File");
			messageBox.open();
		} else {
			super.okPressed();
		}
	}
}
