/*
 * Builds the first wizard page: a list of open projects that carry the velteRa nature, and a
 * checkable tree of the chosen project's source folder. The workbench selection passed to the
 * constructor picks the first project it touches and pre-checks that project's selected files.
 * Choosing a project in the list reloads the file tree and sends registered listeners a "project"
 * property change with the old and new project. Checkbox clicks and the two buttons set the error
 * message and completion flag, and getSelectedFiles walks the checked tree, so createControl must
 * run before it.
 */
package com.veltera.servicedesigner.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Page containing the cobol source file chooser.
 * 
 */
public class ServiceInterfacePage1 extends WizardPage {
	private Tree projectTree;
	private Tree fileTree;
	private Button selectAll;
	private Button deselectAll;
	private IStructuredSelection selection;
	/**
	 * Listeners are notified in registration order; addPropertyChangeListener keeps out
	 * duplicates.
	 */
	private Vector<IPropertyChangeListener> listeners = new Vector<IPropertyChangeListener>();
	/**
	 * Null until the initial selection or a click in the project list sets it; returned by
	 * getSelectedProject.
	 */
	private IProject selectedProject;
	private static final String SELECT_FILE = "Select a Source File";

	protected ServiceInterfacePage1(IStructuredSelection selection) {
		super("ServiceInterfacePage1");
		setTitle("Service Interface");
		setDescription("Select source files");
		this.selection = selection;
	}

	/**
	 * Adds a property change listener to this page. Has no effect if an
	 * identical listener is already registered.
	 * 
	 * @param listener  a property change listener
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		// contains compares with equals, so a listener equal to one already registered is skipped
		// and is never called twice for one event.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	/**
	 * Removes a property change listener from this page.
	 * 
	 * @param listener  a property change listener
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners.removeElement(listener);
	}

	public void createControl(Composite parent) {
		Composite mainPanel = new Composite(parent, SWT.NONE);
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;
		mainPanel.setLayout(layout2);
		// -------------------------------------------------------------
		Group projectsGroup = new Group(mainPanel, SWT.NONE);
		projectsGroup.setText("velteRa Projects");
		projectsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		projectsGroup.setLayout(new GridLayout());
		// No SWT.MULTI, so at most one project item is selected, which the selection listener
		// reads as getSelection()[0].
		projectTree = new Tree(projectsGroup, SWT.BORDER);
		projectTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		// -------------------------------------------------------------
		Group filesGroup = new Group(mainPanel, SWT.NONE);
		filesGroup.setText("Source files");
		filesGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout3 = new GridLayout();
		layout3.numColumns = 2;
		filesGroup.setLayout(layout3);
		// SWT.CHECK gives every item a checkbox; the group has two columns so the tree can span
		// both while the two buttons share the row below it.
		fileTree = new Tree(filesGroup, SWT.CHECK | SWT.BORDER);
		GridData gridData2 = new GridData(GridData.FILL_BOTH);
		gridData2.horizontalSpan = 2;
		fileTree.setLayoutData(gridData2);
		// -------------------------------------------------------------
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		TreeItem item;
		for (IProject project : projects) {
			try {
				// isOpen is tested first so getNature runs only on open projects; a CoreException
				// from it just leaves that project out of the list.
				if (project.isOpen() && project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null) {
					item = new TreeItem(projectTree, SWT.NONE);
					item.setText(project.getName());
					item.setImage(VelteraEditorPlugin.getDefault().getImageProvider().getImage("/prj.gif"));
					item.setData(project);
				}
			} catch (CoreException e1) {
			}
		}
		// -------------------------------------------------------------
		if (selection != null) {
			@SuppressWarnings("unchecked")
			List<Object> list = selection.toList();
			for (Object element : list) {
				if (element instanceof IProject) {
					if (selectedProject == null) {
						selectedProject = selectProject((IProject) element);
					}
				} else if (element instanceof IFolder) {
					if (selectedProject == null) {
						selectedProject = selectProject(((IFolder) element).getProject());
					}
				} else if (element instanceof VelteraProjectAdapter) {
					if (selectedProject == null) {
						selectedProject = selectProject(((VelteraProjectAdapter) element).getProject());
					}
				} else if (element instanceof IFile) {
					IFile file = (IFile) element;
					if (selectedProject == null) {
						selectedProject = selectProject(file.getProject());
					}
					// Files from other projects are ignored: selecting p1/src/a.cbl and
					// p2/src/b.cbl checks only a.cbl in p1.
					if (file.getProject() == selectedProject) {
						// The tree's top level lists the members of the source folder, not the
						// folder, so the path is taken from there: src/a/prog.cbl becomes
						// a/prog.cbl.
						try {
							IPath path = file.getFullPath().makeRelativeTo(
									PluginUtilities.getSourceFolder(selectedProject).getFullPath());
							PluginUtilities.setTreeSelection(fileTree.getItems(), path, true);
						} catch (CoreException e) {
						}
					}
				}
			}
			// Fired once after the loop with a null old value; only listeners registered before
			// createControl receive it.
			if (selectedProject != null && !listeners.isEmpty()) {
				PropertyChangeEvent event = new PropertyChangeEvent(this, "project", null, selectedProject);
				for (IPropertyChangeListener listener : listeners) {
					listener.propertyChange(event);
				}
			}
		}
		// -------------------------------------------------------------
		projectTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem t = projectTree.getSelection()[0];
				IProject oldProject = selectedProject;
				// The item data is the IProject stored when the list was built, so no lookup by
				// name is needed.
				selectedProject = (IProject) t.getData();
				// The tree is reloaded before listeners run, so any checks from the previous
				// project are discarded.
				loadFileTree(selectedProject);
				validatePage();
				if (!listeners.isEmpty()) {
					PropertyChangeEvent event = new PropertyChangeEvent(ServiceInterfacePage1.this, "project", oldProject, selectedProject);
					for (IPropertyChangeListener listener : listeners) {
						listener.propertyChange(event);
					}
				}
			}
		});
		fileTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only checkbox toggles are handled; selecting a row by clicking its text does
				// nothing here.
				if (e.detail == SWT.CHECK) {
					TreeItem item = (TreeItem) e.item;
					boolean checked = item.getChecked();
					// The new state is pushed down to all children first, then the parent chain is
					// updated.
					PluginUtilities.checkItems(item, checked);
					PluginUtilities.checkPath(item.getParentItem(), checked, false);
					// Any check completes the page at once; an uncheck makes validatePage rescan
					// the tree, since other items may still be checked.
					if (checked) {
						setErrorMessage(null);
						setPageComplete(true);
					} else {
						validatePage();
					}
				}
			}
		});
		selectAll = new Button(filesGroup, SWT.PUSH);
		selectAll.setText(IsresourceBundle.getString("select_all_lbl"));
		selectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setSelected(true);
				setErrorMessage(null);
				setPageComplete(true);
			}
		});
		deselectAll = new Button(filesGroup, SWT.PUSH);
		deselectAll.setText(IsresourceBundle.getString("deselect_all_lbl"));
		deselectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setSelected(false);
				// Deselect all always leaves nothing checked, so the page is marked incomplete
				// without scanning.
				setErrorMessage(SELECT_FILE);
				setPageComplete(false);
			}
		});
		// Runs after the initial selection so pre-checked files count; it only ever marks the page
		// incomplete.
		validatePage();
		setControl(mainPanel);
	}

	/**
	 * Sets the error and blocks the page when nothing is chosen; it never marks the page complete,
	 * leaving that to the check handlers or the default state.
	 */
	private void validatePage() {
		if (!hasSelectedFiles()) {
			setErrorMessage(SELECT_FILE);
			setPageComplete(false);
		}
	}

	/**
	 * Finds the list item by project name, selects it and loads its files. The argument is
	 * returned even when no item matches, so a project without the nature still becomes
	 * selectedProject while the file tree stays unchanged.
	 */
	private IProject selectProject(IProject selectedProject) {
		TreeItem[] items = projectTree.getItems();
		for (TreeItem treeItem : items) {
			if (treeItem.getText().equals(selectedProject.getName())) {
				projectTree.select(treeItem);
				loadFileTree(selectedProject);
				break;
			}
		}
		return selectedProject;
	}

	private void loadFileTree(IProject selectedProject) {
		// Cleared first so items of the previous project never mix with the new ones; if
		// getSourceFolder throws, the tree stays empty.
		fileTree.removeAll();
		try {
			loadFileTree(PluginUtilities.getSourceFolder(selectedProject), null);
		} catch (CoreException e1) {
		}
	}

	/**
	 * Depth first: each folder's children are added under its item before the next sibling. A
	 * CoreException from members ends that container's listing quietly, keeping the items already
	 * added.
	 */
	private void loadFileTree(IContainer container, TreeItem parent) {
		try {
			IResource[] resources = container.members();
			for (IResource resource : resources) {
				TreeItem item;
				if (parent != null) {
					item = new TreeItem(parent, SWT.NONE);
				} else {
					item = new TreeItem(fileTree, SWT.NONE);
				}
				item.setText(resource.getName());
				item.setData(resource);
				if (resource instanceof IFolder) {
					item.setImage(VelteraEditorPlugin.getDefault().getImageProvider().getImage("/folder.gif"));
					loadFileTree((IFolder) resource, item);
				} else {
					item.setImage(PluginUtilities.getFileTreeItemImage(resource.getName()));
				}
			}
		} catch (CoreException e) {
		}
	}

	/**
	 * Only top-level items are set here; checkItems carries the state down to every descendant.
	 */
	private void setSelected(boolean checked) {
		TreeItem[] items = fileTree.getItems();
		for (TreeItem treeItem : items) {
			treeItem.setChecked(checked);
			PluginUtilities.checkItems(treeItem, checked);
		}
	}

	/**
	 * Gets the selected cobol source files
	 * 
	 * @return the list of selected {@link IFile} objects.
	 */
	public List<IFile> getSelectedFiles() {
		List<IFile> list = new ArrayList<IFile>();
		getSelectedFiles(fileTree.getItems(), list);
		return list;
	}

	/**
	 * An unchecked item is skipped with its whole subtree, so a file is collected only when it and
	 * every folder above it are checked.
	 */
	private void getSelectedFiles(TreeItem[] items, List<IFile> list) {
		for (TreeItem treeItem : items) {
			if (treeItem.getChecked()) {
				IResource res = (IResource) treeItem.getData();
				if (res instanceof IFile) {
					list.add((IFile) res);
				} else {
					getSelectedFiles(treeItem.getItems(), list);
				}
			}
		}
	}

	/**
	 * Only top-level items are examined; a checked or grayed one counts as having a selection.
	 */
	private boolean hasSelectedFiles() {
		TreeItem[] items = fileTree.getItems();
		for (TreeItem treeItem : items) {
			if (treeItem.getChecked() || treeItem.getGrayed()) {
				return true;
			}
		}
		return false;
	}

	public IProject getSelectedProject() {
		return selectedProject;
	}
}
