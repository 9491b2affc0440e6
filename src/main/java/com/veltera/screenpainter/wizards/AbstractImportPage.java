/*
 * Builds a wizard page where the user picks an open project with the VelteraNature, a source
 * directory, and checked program files, then imports them. The "From directory" path fills a
 * lazily expanded directory tree; selecting a directory lists the files that pass validateFileName
 * in a check tree, and checking or renaming items rebuilds the parallel progNames/progFiles
 * arrays. Every user action ends in validatePage, which keeps the wizard's Finish state current.
 * On finish, createFiles() hands off to the subclass, which calls importProgramInfo per program;
 * that method asks about overwriting and remembers "to all" answers in overwriteCode across calls.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenRoot;
import com.veltera.screenpainter.util.adapters.ISPProjectAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Wizard page that imports program files from a local directory into an open velteRa project.
 * Subclasses decide which file names qualify, how to convert each file, and what icon to show for
 * it.
 */
public abstract class AbstractImportPage extends WizardPage {

	/**
	 * Set by init, which must run before createControl for the current selection to preselect a
	 * destination project.
	 */
	private IStructuredSelection selection;
	private IWorkbench workbench;
	private Tree dirTree;
	private TreeItem dirTreeRootItem;
	private Tree fileTree;
	
	private Button advancedBtn;
	private Section advancedSec;
	
	private Tree destTree;
	/**
	 * Last file item clicked or checked; F2 opens the rename editor on it.
	 */
	private TreeItem lastFileItem;
	/**
	 * Last selected directory item, so selecting the same directory again does not reload the file
	 * list.
	 */
	private TreeItem lastDirItem;
	private TreeEditor fileTreeEditor;
	
	private Button selectAll;
	private Button deselectAll;
	private Text fromDir;
	
	protected IProject parentProject;
	
	/**
	 * Parallel to progFiles: progNames[i] is the (possibly renamed) name shown for progFiles[i];
	 * both are null when nothing is checked.
	 */
	protected String[] progNames;
	protected File[] progFiles;

	/**
	 * These values are the button indexes in openMessageDialog, in the same order as its labels.
	 */
	private static final int YES = 0;
	private static final int YES_ALL = 1;
	private static final int NO = 2;
	private static final int NO_ALL = 3;
	
	/**
	 * Becomes true in createControl if at least one open project has the nature; while false,
	 * validatePage reports no projects before any other check.
	 */
	private boolean existsProjects = false;
	/**
	 * Persists across importProgramInfo calls; starting at NO makes the first existing file prompt
	 * the user.
	 */
	private int overwriteCode = NO;  
	
	/**
	 * Accepts only directories; used to list the children of each directory tree item.
	 */
	private FileFilter filter = new FileFilter() {
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}		
	}; 

	/**
	 * Constructor for AbstractImportPage.
	 * @param pageName
	 */
	public AbstractImportPage(String pageName, String title) {
		super(pageName, title, null);
	}

	protected String getLastImportDirectory() {
		return VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getString("veltera.ImportDirectory");
	}
	
	protected void setLastImportDirectory(String dir) {
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue("veltera.ImportDirectory", dir);
	}
	
	public IWorkbench getWorkbench() {
		return workbench;
	}
	
	public IStructuredSelection getSelection() {
		return selection;
	}
	
	/**
	 * Any exception, such as from a closed or missing project, counts as not a velteRa project, so
	 * that project is left out of the destination tree.
	 */
	private boolean isVelteraProject(IProject project) {
		try {
			if (project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null)
				return true;
			return false;
		} catch(Exception ex) {
			return false;
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite); 

		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		composite.setLayout(gl);
		GridData gd;
		
		Label lbl = new Label(composite, SWT.NONE);
		lbl.setText("Select destination project");
		gd = new GridData();
		gd.horizontalSpan = 3;
		lbl.setLayoutData(gd);

		destTree = new Tree(composite, SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		gd.heightHint = 80;
		destTree.setLayoutData(gd);		
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject [] projects = root.getProjects();
		if (projects != null) {
			for (int i = 0; i < projects.length; ++i) {
				if (projects[i].isOpen() && isVelteraProject(projects[i])) {
					existsProjects = true;
					TreeItem item = new TreeItem(destTree, SWT.NONE);
					item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/gen_project.gif"));
					item.setText(projects[i].getName());
					item.setData(projects[i]);
				}
			}
		}
		destTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem selItem = (TreeItem)e.item;
				parentProject = (IProject)selItem.getData();
				validatePage();		
			}
		});
		
		createSourceFolderControls(composite);
		
		lbl = new Label(composite, SWT.NONE);
		lbl.setText("From directory");

		fromDir = new Text(composite, SWT.BORDER);
		fromDir.addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e) {
				String dirname = fromDir.getText();
				loadDirTree(dirname);
			}
		});
		// Cancels the Return traversal so that Enter loads the typed directory through the
		// DefaultSelection listener instead of reaching the wizard's default button.
		fromDir.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
					e.detail = SWT.TRAVERSE_NONE;
				}
			}
		});
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fromDir.setLayoutData(gd);
		
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dd = new DirectoryDialog(getShell(), SWT.NONE);
				dd.setText(getTitle());
				String dirname = dd.open();
				if (dirname != null) {
					fromDir.setText(dirname);
					loadDirTree(dirname);
				}
			}
		});
		
		Composite treePanel = new Composite(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 3;
		treePanel.setLayoutData(gd);
		gl = new GridLayout();
		gl.numColumns = 2;
		treePanel.setLayout(gl);

		// Empty label fills the first column of the two-column panel so the rename hint sits above
		// the file tree.
		lbl = new Label(treePanel, SWT.NONE);
		lbl = new Label(treePanel, SWT.NONE);
		lbl.setText(new StringBuilder("(").append(ISPBundle.getString("rename_help_msg")).append(")").toString());
		gd = new GridData();
		gd.horizontalIndent = 10;
		lbl.setLayoutData(gd);
		
		dirTree = new Tree(treePanel, SWT.BORDER | SWT.SINGLE | SWT.VIRTUAL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 250;
		gd.widthHint = 300;
		dirTree.setLayoutData(gd);
		// virtual tree: fill in each directory item on demand
		dirTree.addListener(SWT.SetData, new Listener() {
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem)event.item;
				TreeItem parentItem = item.getParentItem();
				File[] parentDirs;
				int idx;
				if (parentItem == dirTreeRootItem) {
					parentDirs = (File[])dirTreeRootItem.getData("children");
					idx = dirTreeRootItem.indexOf(item);
				} else {
					parentDirs = (File[])parentItem.getData("children");
					idx = parentItem.indexOf(item);
				}
				item.setText(parentDirs[idx].getName());
				item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/folder.gif"));
				item.setData("file", parentDirs[idx]);
				File[] dirs = parentDirs[idx].listFiles(filter);
				if (dirs != null && dirs.length > 0) {
					item.setData("children", dirs);
					item.setItemCount(dirs.length);
				}
			}
		});
		dirTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem selItem = dirTree.getSelection()[0];
				if (selItem != null && selItem != lastDirItem) {
					File file = (File)selItem.getData("file");
					loadFileTree(file);
				}
				lastDirItem = selItem;
			}
		});
		
		// Selection events also fire when a check box is toggled, so the listener below rebuilds
		// the program arrays on every check change.
		fileTree = new Tree(treePanel, SWT.BORDER | SWT.SINGLE | SWT.CHECK);
		fileTree.setToolTipText(ISPBundle.getString("rename_help_msg"));
		fileTreeEditor = new TreeEditor(fileTree);
		fileTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TreeItem item = (TreeItem)event.item;
				lastFileItem = item;
				setProgramFiles();
				validatePage();
			}
		});
		
		fileTree.addKeyListener(new KeyAdapter() {		
			public void keyPressed(KeyEvent event) {
				if (event.keyCode == SWT.F2 && lastFileItem != null)
					activateEditor(lastFileItem);
			}
		});
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 250;
		gd.widthHint = 300;
		gd.horizontalIndent = 10;
		fileTree.setLayoutData(gd);

		// With advanced controls, the section starts collapsed and the button toggles it and swaps
		// its label; otherwise a filler label keeps the grid columns aligned.
		if (hasAdvancedControls()) {
			Composite advCmp1 = new Composite(treePanel, SWT.NONE);
			gd = new GridData();
			gd.verticalSpan = 2;
			advCmp1.setLayoutData(gd);
			gl = new GridLayout();
			advCmp1.setLayout(gl);
			
			advancedBtn = new Button(advCmp1, SWT.PUSH);
			advancedBtn.setText("Advanced >>");
			advancedBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					if (advancedSec.isExpanded()) {
						advancedSec.setExpanded(false);
						advancedBtn.setText("Advanced >>");
					} else {
						advancedSec.setExpanded(true);
						advancedBtn.setText("<< Advanced");
					}
				}
			});
			advancedSec = new Section(advCmp1, SWT.NONE);

			advancedSec.setExpanded(false);
			Composite advCmp = new Composite(advancedSec, SWT.NONE);
			advancedSec.setClient(advCmp);
			gd = new GridData();
			gd.horizontalSpan = 3;
			advCmp.setLayoutData(gd);
			createAdvancedControls(advCmp);
		} else {
			//add a filler in place of the advanced controls
			new Label(treePanel, SWT.NONE);
		}

		Composite buttonCmp = new Composite(treePanel, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		buttonCmp.setLayout(gl);
		selectAll = new Button(buttonCmp, SWT.PUSH);
		selectAll.setText("Select All");
		selectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] items = fileTree.getItems();
				for (int i = 0; i < items.length; ++i)
					items[i].setChecked(true);
				setProgramFiles();
				validatePage();
			}
		});
		deselectAll = new Button(buttonCmp, SWT.PUSH);
		deselectAll.setText("Deselect All");
		deselectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] items = fileTree.getItems();
				for (int i = 0; i < items.length; ++i)
					items[i].setChecked(false);
				setProgramFiles();
				validatePage();
			}
		});
		
		// Preselects the project of the first selected element, whether it is a workspace resource
		// or a project adapter.
		IProject prj = null;		
		if (selection != null) {
			Object obj = selection.getFirstElement();
			if (obj instanceof IResource) {
				IResource res = (IResource)obj;
				prj = res.getProject();
			} else if (obj instanceof ISPProjectAdapter) {
				ISPProjectAdapter prjAdapter = (ISPProjectAdapter)obj;
				prj = prjAdapter.getProject();
			}
			if (prj != null)
				select(prj);
		}
		
		String lastDirectory = getLastImportDirectory();
		if (lastDirectory != null) {
			fromDir.setText(lastDirectory);
			loadDirTree(lastDirectory);
		}
		validatePage();
	}
	
	protected boolean hasAdvancedControls() {
		return false;
	}
	
	protected void createAdvancedControls(Composite parent) {
	}

	protected void createSourceFolderControls(Composite parent) {
	}

	/**
	 * Clears both trees and the program arrays first, so an invalid path leaves the page empty;
	 * only an existing directory is saved as the last import directory.
	 */
	private void loadDirTree(String dirname) {
		dirTree.removeAll();
		fileTree.removeAll();
		File root = new File(dirname);
		progNames = null;
		progFiles = null;
		if (root.exists() && root.isDirectory()) {
			setLastImportDirectory(dirname);
			dirTreeRootItem = new TreeItem(dirTree, SWT.NONE);
			dirTreeRootItem.setText(root.getName());
			dirTreeRootItem.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/folder.gif"));			
			dirTreeRootItem.setData("file", root);
			File[] dirs = root.listFiles(filter);
			if (dirs != null && dirs.length > 0) {
				dirTreeRootItem.setData("children", dirs);
				dirTreeRootItem.setItemCount(dirs.length);
				dirTreeRootItem.setExpanded(true);
				//show the files of the root directory
				loadFileTree(root);
			}
		}
		validatePage();
	}

	/**
	 * Method setPageValid.
	 */
	protected void setPageValid() {
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
	}

	/**
	 * Method setPageInvalid.
	 */
	protected void setPageInvalid(String errmsg) {
		setErrorMessage(errmsg);
		setMessage(null);
		setPageComplete(false);
	}
		
	/**
	 * Method init.
	 * @param workbench
	 * @param selection
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
		this.workbench = workbench;
	}

	/**
	 * Places a borderless Text inside a composite with a black background; the 1-pixel inset lets
	 * the background show around the text as a border.
	 */
	void activateEditor(final TreeItem item) {
		boolean showBorder = true;
		final Composite composite = new Composite(fileTree, SWT.NONE);
		
		if (showBorder)
			composite.setBackground(VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(new RGB(0,0,0)));
		
		final Text text = new Text(composite, SWT.NONE);
		final int inset = showBorder ? 1 : 0;
		
		composite.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle rect = composite.getClientArea();
				text.setBounds(rect.x + inset, rect.y + inset, rect.width - inset * 2, rect.height - inset * 2);
			}
		});
		
		// Losing focus commits the edit: the item's new text becomes its program name on the next
		// setProgramFiles call.
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				item.setText(text.getText());
				setProgramFiles();
				validatePage();
				composite.dispose();
			}
		});
		
		text.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Return commits and then falls through to the Escape case to close the editor;
				// Escape alone closes it without changing the item.
				switch(e.detail) {
				case SWT.TRAVERSE_RETURN:
					item.setText(text.getText());
					setProgramFiles();
					validatePage();
				case SWT.TRAVERSE_ESCAPE:
					composite.dispose();
					e.doit = false;
				}
			}
		});
		
		// Grows the editor to fit the text as typed: width is max(text width, item width) + 2,
		// clipped to the room from the item's left edge to the client area's right edge; e.g. text
		// 120 and item 80 give 122, but an item at x=200 in a client area ending at 300 gives
		// min(122, 100) = 100.
		text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				String newText = text.getText();
				String leftText = newText.substring(0, e.start);
				String rightText = newText.substring(e.end, newText.length());
				GC gc = new GC(text);
				Point size = gc.textExtent(leftText + e.text + rightText);
				gc.dispose();
				size = text.computeSize(size.x, SWT.DEFAULT);
				fileTreeEditor.horizontalAlignment = SWT.LEFT;
				Rectangle itemRect = item.getBounds();
				Rectangle rect = fileTree.getClientArea();
				fileTreeEditor.minimumWidth = Math.max(size.x, itemRect.width) + inset * 2;
				int left = itemRect.x;
				int right = rect.x + rect.width;
				fileTreeEditor.minimumWidth = Math.min(fileTreeEditor.minimumWidth, right - left);
				fileTreeEditor.minimumHeight = size.y + inset * 2;
				fileTreeEditor.layout();
			}
		});
		fileTreeEditor.setEditor(composite, item);
		text.setText(item.getText());
		text.selectAll();
		text.setFocus();
	}	
	
	/**
	 * Checks run in order and short-circuit, so the first failing check sets the message; the page
	 * is marked valid only when the project and the subclass's selection check both pass.
	 */
	protected boolean validatePage() {
		if (!existsProjects) {
			setPageInvalid(ISPBundle.getString("no_projects_msg"));
			return false;
		}
		boolean valid = validateParent() && validateSelection();
		if (valid)
			setPageValid();
		return valid;
	}
	
	private boolean validateParent() {
		if (parentProject == null) {
			setPageInvalid(ISPBundle.getString("select_parent_prj_msg"));
			return false;
		} 

		try {
			// A project without the nature gets a message naming it; a CoreException from
			// getNature shows that exception's message instead.
			if (parentProject.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null)
				return true;
			setPageInvalid("'" + parentProject.getName() + "': " + ISPBundle.getString("not_veltera_prj_msg"));
			return false;
		} catch(CoreException e) {
			setPageInvalid("'" + parentProject.getName() + "': " + e.getMessage());
			return false;
		}			
	}
	
	/**
	 * Subclass check of the checked programs; called after validateParent succeeds, and expected
	 * to set its own error message when it fails.
	 */
	protected abstract boolean validateSelection();
	
	/**
	 * Walks the file items in display order and collects the checked ones, so names and files stay
	 * index-aligned.
	 */
	private void setProgramFiles() {
		Vector names = new Vector();
		Vector files = new Vector();
			TreeItem[] items = fileTree.getItems();
			for (int i = 0; i < items.length; i++) {
					if (items[i].getChecked()) {
					names.addElement(items[i].getText());
					files.addElement(items[i].getData());
				}
			}
		if (files.size() == 0) {
			progNames = null;
			progFiles = null;
		} else {
			progNames = new String[names.size()];
			names.toArray(progNames);
			progFiles = new File[files.size()];
			files.toArray(progFiles);
		}
	}
		
	/**
	 * Tests the file system at the resource's location rather than the workspace, so a file on
	 * disk that the workspace has not refreshed still counts; a resource with no location counts
	 * as absent.
	 */
	protected boolean exists(IResource res) {
		IPath location = res.getLocation();
		if (location != null && location.toFile().exists())
			return true;
		return false;
	}
	
	/**
	 * Subclass import step: adds each created workspace file to outputFiles, which createFiles()
	 * turns into its result.
	 */
	protected abstract void createFiles(Vector outputFiles, IProgressMonitor monitor);  
	
	/**
	 * Returns null when no program is checked or when the subclass throws; otherwise the created
	 * files in the order the subclass added them, with no progress monitor.
	 */
	protected IFile[] createFiles() {
		if (progNames == null)
			return null;
				
		try {	
			Vector outputFiles = new Vector();
			createFiles(outputFiles, null);
			IFile[] files = new IFile[outputFiles.size()];
			outputFiles.toArray(files);
			return files;
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Selects the destination item matching the project's path and sets parentProject even when no
	 * tree item matches.
	 */
	private void select(IProject prj) {
		if (prj != null) {
			IPath path = prj.getFullPath();
			select(destTree.getItems(), path, 0);
			parentProject = prj;
		}
		validatePage();		
	}
	
	/**
	 * Matches path segment idx against item text and descends one level per matching item with
	 * children; e.g. for "/Demo", segment 0 is "Demo" and that project item, which has no
	 * children, is selected.
	 */
	private void select(TreeItem[] items, IPath path, int idx) {
		for (int i = 0; i < items.length; ++i) {
			if (items[i].getText().equals(path.segment(idx))) {
				if (items[i].getItemCount() > 0)
					select(items[i].getItems(), path, idx + 1);
				else
					destTree.setSelection(items[i]);
				return;
			}			
		}
	}
	
	public abstract boolean validateFileName(String fileName);
	
	/**
	 * Lists only regular files accepted by the subclass, sorted by name, into a fresh file tree,
	 * and resets progNames since nothing is checked yet.
	 */
	private void loadFileTree(final File dir) {
		File[] programs = dir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isFile() && validateFileName(pathname.getName()))
					return true;
				return false;
			}			
		});
		if (programs == null)
			programs = new File[0];
		Arrays.sort(programs, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((File)o1).getName().compareTo(((File)o2).getName());
			}
		});
		fileTree.removeAll();
		for (int i = 0; i < programs.length; ++i) {
			TreeItem item = new TreeItem(fileTree, SWT.NONE);
			String name = programs[i].getName();
			// Strips the extension for display: "MAIN.sl" drops three characters to "MAIN", and
			// any other name drops four, so "MAIN.abc" also shows as "MAIN".
			if (name.endsWith(".sl"))
				name = name.substring(0, name.length() - 3);
			else
				name = name.substring(0, name.length() - 4);
			item.setText(name);
			item.setData(programs[i]);
			item.setImage(getFileTreeItemImage());
		}
		progNames = null;
		validatePage();
	}
	
	protected abstract Image getFileTreeItemImage();
	
	/**
	 * Runs the dialog synchronously on the display thread and hands the pressed button index back
	 * through a one-element array, since the Runnable cannot assign a local variable.
	 */
	private int openMessageDialog(final String message) {
		final int[] result = new int[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				MessageDialog dialog =
					new MessageDialog(
						shell,
						getTitle(),
						null, 
						message,
						MessageDialog.QUESTION,
						new String[] { 
							IDialogConstants.YES_LABEL, 
							IDialogConstants.YES_TO_ALL_LABEL,
							IDialogConstants.NO_LABEL,
							IDialogConstants.NO_TO_ALL_LABEL},
						YES);
				result[0] = dialog.open();	
			}
		});
		return result[0];	
	}
	
	/**
	 * With an existing target, YES_ALL imports without asking and NO_ALL skips without asking;
	 * otherwise the user is asked and the answer is kept. E.g. answering YES_ALL (1) once imports
	 * this and every later existing file silently; a negative result from closing the dialog
	 * counts as NO.
	 */
	protected boolean importProgramInfo(ScreenRoot sp, File inputFile) {
		if (exists(sp.getFile())) {
			int code = overwriteCode;
			switch(code) {
			case YES_ALL:
				return tryImportProgramInfo(sp, inputFile);
			case YES:
			case NO:
				overwriteCode = openMessageDialog("Overwrite program '" + sp.getFileName() + "'");
				if (overwriteCode < 0)
					overwriteCode = NO;
				switch(overwriteCode) {
				case YES:
				case YES_ALL:
					return tryImportProgramInfo(sp, inputFile);
				default:
					return false;
				}
			default:
				return false;
			}			
		}
		return tryImportProgramInfo(sp, inputFile);
	}

	/**
	 * Any exception from the subclass import is reported as a false result, so one failing program
	 * does not stop the caller.
	 */
	private boolean tryImportProgramInfo(ScreenRoot sp, File inputFile) {
		try {
			return importProgramInfo0(sp, inputFile);
		} catch (Exception ex) {
			return false;
		}		
	}
		
	protected abstract boolean importProgramInfo0(ScreenRoot sp, File inputFile) throws Exception;
}
