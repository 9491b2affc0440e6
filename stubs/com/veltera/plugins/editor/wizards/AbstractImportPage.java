/* Stand-in for the velteRa COBOL editor plug-in's import wizard page base, which is not served: the
 * page on which the user picks a destination in the workspace, a source directory and the files of
 * it to import, and which converts the checked files one by one through its subclass. */
package com.veltera.plugins.editor.wizards;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Import page for objects of type T (screen programs, data layouts, reports, screen sections).
 * The destination tree is filled by the subclass; its items carry workspace resources as data, and
 * the selected one is the parent resource of the import. The source side is a directory tree and a
 * check tree of the directory's importable files; checked files give {@link #progNames} (the names
 * the imported objects get, renamable in place when {@link #allowRenaming()}) and
 * {@link #progFiles}, index by index. The subclass converts each file in
 * {@link #createFiles(IProgressMonitor)}, usually through {@link #importProgramInfo}, which asks
 * before an existing target is overwritten.
 */
public abstract class AbstractImportPage<T> extends WizardPage {

	/** The nature of velteRa projects. */
	private static final String VELTERA_NATURE = "com.veltera.plugins.editor.VelteraEditor.VelteraNature"; //$NON-NLS-1$

	/** Answers of the overwrite question, in the order of its buttons. */
	private static final int YES = 0;
	private static final int YES_ALL = 1;
	private static final int NO = 2;
	private static final int NO_ALL = 3;

	private IWorkbench workbench;
	private IStructuredSelection selection;

	private Tree destTree;
	private Tree dirTree;
	private Text fromDir;
	private TreeEditor fileTreeEditor;
	private Button advancedBtn;
	private Section advancedSec;
	private TreeItem lastFileItem;
	private TreeItem lastDirItem;

	/** The check tree of the importable files of the selected directory. */
	protected Tree fileTree;
	/** Names of the checked files (the names the imported objects get); null when none is checked. */
	protected String[] progNames;
	/** The checked files, index by index with {@link #progNames}; null when none is checked. */
	protected File[] progFiles;
	/**
	 * The last answer to the overwrite question (0 yes, 1 yes to all, 2 no, 3 no to all, or a
	 * subclass's own codes); it starts at "no" so that the first clash asks.
	 */
	protected int overwriteCode = NO;

	private IResource parentResource;
	private boolean existsProjects;

	public AbstractImportPage(String pageName, String title) {
		super(pageName, title, null);
	}

	/**
	 * Remembers the workbench and the selection the wizard was started on; the selection picks the
	 * initial destination.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	/** The directory the previous import read from. */
	protected abstract String getLastImportDirectory();

	protected abstract void setLastImportDirectory(String dir);

	/** Fills the destination tree; items carry the destination resources as data. */
	protected abstract void loadDestinationTree(Tree tree);

	/** Whether the user may rename the imported objects in the file tree (F2 or double-click). */
	protected boolean allowRenaming() {
		return true;
	}

	/** Whether an "Advanced" section of subclass controls is shown. */
	protected boolean hasAdvancedControls() {
		return false;
	}

	/** Creates the controls of the "Advanced" section. */
	protected void createAdvancedControls(Composite parent) {
		throw new IllegalStateException(getClass().getName() + " has advanced controls but does not create them"); //$NON-NLS-1$
	}

	/** Whether the subclass adds controls for the tagged areas of the imported programs. */
	protected boolean hasTaggedAreaControls() {
		return false;
	}

	/**
	 * Creates the tagged area controls in the page's grid of the given number of columns.
	 */
	protected void createTaggedAreaControls(Composite parent, int horizontalSpan) {
		throw new IllegalStateException(getClass().getName() + " has tagged area controls but does not create them"); //$NON-NLS-1$
	}

	/**
	 * Adds rows of source folder controls (label, field, button) to the page's three-column grid,
	 * before the source directory row; the page itself has no such row.
	 */
	protected void createSourceFolderControls(Composite parent) {
		// no source folder row of the page's own
	}

	/** Whether a file of the source directory can be imported by this page. */
	public abstract boolean validateFileName(String fileName);

	/** The image of the file tree items. */
	protected abstract Image getFileTreeItemImage();

	/** The file of an imported object, whose existence means an overwrite; null when none. */
	protected abstract IFile getFile(Object element);

	/** The destination resource that the given element (from the workbench selection) stands for. */
	protected abstract IResource getContainer(Object element);

	/** Whether the checked files make a valid import; shows the reason otherwise. */
	protected abstract boolean validateSelection();

	/** Converts the file into the object; false when it cannot be imported. */
	protected abstract boolean importProgramInfo0(T program, File file) throws Exception;

	/** Imports the checked files ({@link #progNames}, {@link #progFiles}) into the parent resource. */
	protected abstract void createFiles(IProgressMonitor monitor);

	public IWorkbench getWorkbench() {
		return workbench;
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

	/** The destination chosen in the destination tree; null while none is chosen. */
	public IResource getParentResource() {
		return parentResource;
	}

	/** Records that the destination tree holds at least one project the import may go to. */
	protected void setExistsProjects(boolean existsProjects) {
		this.existsProjects = existsProjects;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		setControl(composite);

		Label destLbl = new Label(composite, SWT.NONE);
		destLbl.setText("Select destination"); //$NON-NLS-1$
		destLbl.setLayoutData(span(new GridData(), 3));

		destTree = new Tree(composite, SWT.BORDER | SWT.SINGLE);
		GridData gd = span(new GridData(GridData.FILL_BOTH), 3);
		gd.heightHint = 80;
		destTree.setLayoutData(gd);
		loadDestinationTree(destTree);
		destTree.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			Object data = e.item != null ? e.item.getData() : null;
			parentResource = data instanceof IResource ? (IResource) data : null;
			validatePage();
		}));

		createSourceFolderControls(composite);

		new Label(composite, SWT.NONE).setText("From directory"); //$NON-NLS-1$
		fromDir = new Text(composite, SWT.BORDER);
		fromDir.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fromDir.addListener(SWT.DefaultSelection, e -> loadDirTree(fromDir.getText()));
		fromDir.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				// Return loads the directory instead of finishing the wizard
				e.doit = false;
				e.detail = SWT.TRAVERSE_NONE;
			}
		});
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText("Browse..."); //$NON-NLS-1$
		browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE);
			dialog.setText(getTitle());
			dialog.setFilterPath(fromDir.getText());
			String dir = dialog.open();
			if (dir != null) {
				fromDir.setText(dir);
				loadDirTree(dir);
			}
		}));

		createSourceTrees(composite);

		if (hasTaggedAreaControls()) {
			createTaggedAreaControls(composite, 3);
		}

		selectInitialDestination();
		String lastDirectory = getLastImportDirectory();
		if (lastDirectory != null && lastDirectory.length() > 0) {
			fromDir.setText(lastDirectory);
			loadDirTree(lastDirectory);
		}
		validatePage();
	}

	private static GridData span(GridData data, int columns) {
		data.horizontalSpan = columns;
		return data;
	}

	/**
	 * The directory tree, the file check tree, the advanced section and the button panel.
	 */
	private void createSourceTrees(Composite composite) {
		Composite treePanel = new Composite(composite, SWT.NONE);
		treePanel.setLayoutData(span(new GridData(GridData.FILL_BOTH), 3));
		treePanel.setLayout(new GridLayout(2, true));

		dirTree = new Tree(treePanel, SWT.BORDER | SWT.SINGLE | SWT.VIRTUAL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 220;
		gd.widthHint = 250;
		dirTree.setLayoutData(gd);
		dirTree.addListener(SWT.SetData, event -> {
			// fills a directory item when it is first shown
			TreeItem item = (TreeItem) event.item;
			TreeItem parentItem = item.getParentItem();
			File[] dirs = parentItem != null ? (File[]) parentItem.getData("children") : null; //$NON-NLS-1$
			int index = parentItem != null ? parentItem.indexOf(item) : -1;
			if (dirs != null && index >= 0 && index < dirs.length) {
				fillDirItem(item, dirs[index]);
			}
		});
		dirTree.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			TreeItem[] selected = dirTree.getSelection();
			if (selected.length > 0 && selected[0] != lastDirItem) {
				lastDirItem = selected[0];
				loadFileTree((File) lastDirItem.getData("file")); //$NON-NLS-1$
			}
		}));

		fileTree = new Tree(treePanel, SWT.BORDER | SWT.SINGLE | SWT.CHECK);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 220;
		gd.widthHint = 250;
		fileTree.setLayoutData(gd);
		fileTreeEditor = new TreeEditor(fileTree);
		fileTree.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleFileTreeSelection(e);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				if (e.item instanceof TreeItem) {
					activateEditor((TreeItem) e.item);
				}
			}
		});
		fileTree.addKeyListener(KeyListener.keyPressedAdapter(e -> {
			if (e.keyCode == SWT.F2 && lastFileItem != null && !lastFileItem.isDisposed()) {
				activateEditor(lastFileItem);
			}
		}));

		if (hasAdvancedControls()) {
			advancedBtn = new Button(treePanel, SWT.PUSH);
			advancedBtn.setText("Advanced >>"); //$NON-NLS-1$
			advancedBtn.setLayoutData(span(new GridData(), 2));
			advancedSec = new Section(treePanel, ExpandableComposite.NO_TITLE);
			advancedSec.setLayoutData(span(new GridData(GridData.FILL_HORIZONTAL), 2));
			Composite advanced = new Composite(advancedSec, SWT.NONE);
			createAdvancedControls(advanced);
			advancedSec.setClient(advanced);
			advancedSec.setExpanded(false);
			advancedBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				boolean expand = !advancedSec.isExpanded();
				advancedSec.setExpanded(expand);
				advancedBtn.setText(expand ? "<< Advanced" : "Advanced >>"); //$NON-NLS-1$ //$NON-NLS-2$
				treePanel.layout(true, true);
				// the dialog grows, within its monitor, to show the section rather than squeezing the
				// trees
				Shell shell = getShell();
				Point preferred = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				Point size = shell.getSize();
				Rectangle area = shell.getMonitor().getClientArea();
				shell.setSize(Math.min(Math.max(size.x, preferred.x), area.width),
						Math.min(Math.max(size.y, preferred.y), area.height));
				shell.layout(true, true);
			}));
		}

		if (allowRenaming()) {
			Label help = new Label(treePanel, SWT.NONE);
			help.setText("(F2 or double-click renames the selected file's import)"); //$NON-NLS-1$
			help.setLayoutData(span(new GridData(), 2));
		}

		Composite buttonPanel = createButtonPanel(treePanel);
		buttonPanel.setLayoutData(span(new GridData(), 2));
	}

	/**
	 * The panel of buttons under the file tree: Select All and Deselect All, in a GridLayout to
	 * which subclasses add columns and buttons of their own.
	 */
	protected Composite createButtonPanel(Composite parent) {
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		buttonPanel.setLayout(new GridLayout(2, false));
		Button selectAll = new Button(buttonPanel, SWT.PUSH);
		selectAll.setText("Select All"); //$NON-NLS-1$
		selectAll.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> checkAll(true)));
		Button deselectAll = new Button(buttonPanel, SWT.PUSH);
		deselectAll.setText("Deselect All"); //$NON-NLS-1$
		deselectAll.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> checkAll(false)));
		return buttonPanel;
	}

	private void checkAll(boolean checked) {
		checkItems(fileTree.getItems(), checked);
		setProgramFiles();
		validatePage();
	}

	private static void checkItems(TreeItem[] items, boolean checked) {
		for (TreeItem item : items) {
			item.setChecked(checked);
			checkItems(item.getItems(), checked);
		}
	}

	/**
	 * Selects the destination that the workbench selection stands for, if the tree shows it.
	 */
	private void selectInitialDestination() {
		if (selection == null || selection.isEmpty()) {
			return;
		}
		IResource resource = getContainer(selection.getFirstElement());
		if (resource == null) {
			return;
		}
		TreeItem item = findItem(destTree.getItems(), resource);
		if (item != null) {
			destTree.setSelection(item);
			parentResource = resource;
		}
	}

	private static TreeItem findItem(TreeItem[] items, Object data) {
		for (TreeItem item : items) {
			if (data.equals(item.getData())) {
				return item;
			}
			TreeItem found = findItem(item.getItems(), data);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Shows the directory as the root of the directory tree and its files in the file tree, and
	 * remembers it as the last import directory. Earlier choices are dropped.
	 */
	private void loadDirTree(String dirname) {
		dirTree.removeAll();
		fileTree.removeAll();
		lastDirItem = null;
		lastFileItem = null;
		progNames = null;
		progFiles = null;
		File root = new File(dirname);
		if (root.isDirectory()) {
			setLastImportDirectory(dirname);
			TreeItem rootItem = new TreeItem(dirTree, SWT.NONE);
			fillDirItem(rootItem, root);
			rootItem.setText(root.getAbsolutePath());
			rootItem.setExpanded(true);
			dirTree.setSelection(rootItem);
			lastDirItem = rootItem;
			loadFileTree(root);
		}
		validatePage();
	}

	private void fillDirItem(TreeItem item, File dir) {
		item.setText(dir.getName());
		item.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
				org.eclipse.ui.ISharedImages.IMG_OBJ_FOLDER));
		item.setData("file", dir); //$NON-NLS-1$
		File[] dirs = dir.listFiles(File::isDirectory);
		if (dirs != null && dirs.length > 0) {
			Arrays.sort(dirs);
			item.setData("children", dirs); //$NON-NLS-1$
			item.setItemCount(dirs.length);
		}
	}

	/** The directory selected in the directory tree; null when none. */
	protected File getSelectedDirectory() {
		TreeItem[] selected = dirTree.getSelection();
		return selected.length > 0 ? (File) selected[0].getData("file") : null; //$NON-NLS-1$
	}

	/**
	 * Lists the importable files of the directory, by name, in the file tree, each item named by
	 * {@link #getFileTreeItemText} and carrying its file. Earlier check marks are dropped.
	 */
	protected void loadFileTree(File dir) {
		File[] files = dir != null ? dir.listFiles(f -> f.isFile() && validateFileName(f.getName())) : null;
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
		fileTree.removeAll();
		lastFileItem = null;
		for (File file : files) {
			TreeItem item = new TreeItem(fileTree, SWT.NONE);
			item.setText(getFileTreeItemText(file.getName()));
			item.setData(file);
			item.setImage(getFileTreeItemImage());
		}
		progNames = null;
		progFiles = null;
		validatePage();
	}

	/** The name an imported file gets: its name without the extension. */
	protected String getFileTreeItemText(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/**
	 * A file item was selected or (un)checked: the checked files are collected again.
	 */
	protected void handleFileTreeSelection(SelectionEvent event) {
		if (event.item instanceof TreeItem) {
			lastFileItem = (TreeItem) event.item;
		}
		setProgramFiles();
		validatePage();
	}

	/**
	 * Collects the checked items of the file tree into {@link #progNames} and {@link #progFiles};
	 * both are null when nothing is checked.
	 */
	protected void setProgramFiles() {
		List<String> names = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		for (TreeItem item : fileTree.getItems()) {
			if (item.getChecked() && item.getData() instanceof File) {
				names.add(item.getText());
				files.add((File) item.getData());
			}
		}
		if (files.isEmpty()) {
			progNames = null;
			progFiles = null;
		} else {
			progNames = names.toArray(new String[names.size()]);
			progFiles = files.toArray(new File[files.size()]);
		}
	}

	/**
	 * Edits the name of a file item in place (when renaming is allowed). Return or leaving the
	 * field keeps the new name, Escape drops it.
	 */
	protected void activateEditor(final TreeItem item) {
		if (!allowRenaming()) {
			return;
		}
		Control old = fileTreeEditor.getEditor();
		if (old != null && !old.isDisposed()) {
			old.dispose();
		}
		final Text text = new Text(fileTree, SWT.BORDER);
		text.setText(item.getText());
		Runnable commit = () -> {
			String name = text.getText().trim();
			if (!item.isDisposed() && name.length() > 0) {
				item.setText(name);
				setProgramFiles();
				validatePage();
			}
		};
		text.addListener(SWT.FocusOut, e -> {
			commit.run();
			text.dispose();
		});
		text.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				commit.run();
				text.dispose();
				e.doit = false;
			} else if (e.detail == SWT.TRAVERSE_ESCAPE) {
				text.dispose();
				e.doit = false;
			}
		});
		fileTreeEditor.horizontalAlignment = SWT.LEFT;
		fileTreeEditor.grabHorizontal = true;
		fileTreeEditor.setEditor(text, item);
		text.selectAll();
		text.setFocus();
	}

	protected void setPageValid() {
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
	}

	protected void setPageInvalid(String errmsg) {
		setErrorMessage(errmsg);
		setMessage(null);
		setPageComplete(false);
	}

	/**
	 * The page is complete when a velteRa project exists, the destination is valid and the checked
	 * files make a valid import.
	 */
	protected boolean validatePage() {
		if (!existsProjects) {
			setPageInvalid("There is no open velteRa project to import into"); //$NON-NLS-1$
			return false;
		}
		boolean valid = validateParent() && validateSelection();
		if (valid) {
			setPageValid();
		}
		return valid;
	}

	/**
	 * The destination must be chosen and belong to a velteRa project.
	 */
	protected boolean validateParent() {
		if (parentResource == null) {
			setPageInvalid("Select the destination"); //$NON-NLS-1$
			return false;
		}
		if (!isVelteraProject(parentResource.getProject())) {
			setPageInvalid("'" + parentResource.getProject().getName() + "' is not a velteRa project"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		return true;
	}

	protected boolean isVelteraProject(IProject project) {
		try {
			return project != null && project.isOpen() && project.hasNature(VELTERA_NATURE);
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether the resource exists on disk (the workspace may not know it yet). */
	protected boolean exists(IResource resource) {
		IPath location = resource != null ? resource.getLocation() : null;
		return location != null && location.toFile().exists();
	}

	/**
	 * Imports the checked files with a progress monitor in the wizard's dialog; does nothing when
	 * no file is checked.
	 */
	protected void createFiles() {
		if (progNames == null) {
			return;
		}
		try {
			getContainer().run(false, true, monitor -> {
				try {
					createFiles(monitor);
				} catch (OperationCanceledException e) {
					throw new InterruptedException();
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			MessageDialog.openError(getShell(), getTitle(), "The import failed: " + cause.getMessage()); //$NON-NLS-1$
		} catch (InterruptedException e) {
			// cancelled: what was imported so far stays
		}
	}

	/**
	 * Imports the file into the object, asking first when the object's file already exists: yes
	 * and no answer for this file, "to all" answers for the following ones too.
	 *
	 * @return true when the file was imported
	 */
	protected boolean importProgramInfo(T program, File inputFile) {
		IFile target = getFile(program);
		if (target != null && exists(target)) {
			switch (overwriteCode) {
			case YES_ALL:
				break;
			case NO_ALL:
				return false;
			default:
				overwriteCode = openMessageDialog("Overwrite '" + target.getName() + "'?"); //$NON-NLS-1$ //$NON-NLS-2$
				if (overwriteCode != YES && overwriteCode != YES_ALL) {
					if (overwriteCode < 0) {
						overwriteCode = NO;
					}
					return false;
				}
			}
		}
		try {
			return importProgramInfo0(program, inputFile);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Asks a yes / yes to all / no / no to all question and returns the index of the answer, -1
	 * when the dialog was closed. May be called from any thread.
	 */
	protected int openMessageDialog(final String message) {
		final int[] answer = { -1 };
		Display.getDefault().syncExec(() -> {
			Shell shell = getShell() != null ? getShell() : Display.getDefault().getActiveShell();
			answer[0] = new MessageDialog(shell, getTitle(), null, message, MessageDialog.QUESTION,
					new String[] { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL,
							IDialogConstants.NO_LABEL, IDialogConstants.NO_TO_ALL_LABEL },
					YES).open();
		});
		return answer[0];
	}

	/**
	 * Checks the release an imported file was saved with against the release of the plug-ins
	 * doing the import. A file of a later release may hold settings this release does not know,
	 * so the user is asked whether to import it; a file of an unknown release is imported.
	 *
	 * @return true when the file may be imported
	 */
	protected boolean checkRelease(String release, String name) {
		final String current = getCurrentRelease();
		if (release == null || release.length() == 0 || "Unknown".equals(release) //$NON-NLS-1$
				|| current == null || release.compareTo(current) <= 0) {
			return true;
		}
		final String message = "'" + name + "' was saved with velteRa release '" + release //$NON-NLS-1$ //$NON-NLS-2$
				+ "', later than this release '" + current //$NON-NLS-1$
				+ "', so some of its settings could be lost. Import it anyway?"; //$NON-NLS-1$
		final boolean[] answer = { false };
		Display.getDefault().syncExec(() -> {
			Shell shell = getShell() != null ? getShell() : Display.getDefault().getActiveShell();
			answer[0] = MessageDialog.openQuestion(shell, getTitle(), message);
		});
		return answer[0];
	}

	/**
	 * The release of the plug-in that the page belongs to, as major.minor.micro of its bundle.
	 */
	private String getCurrentRelease() {
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		if (bundle == null) {
			return null;
		}
		org.osgi.framework.Version version = bundle.getVersion();
		return version.getMajor() + "." + version.getMinor() + "." + version.getMicro(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
