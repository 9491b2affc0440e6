/*
 * Wizard page that lists every open velteRa project with the .isp files directly inside its screen
 * folder, and records the chosen file in screenProgramFile. Clicking a tree item sets or clears
 * that file and revalidates the page. When the workbench selection starts with a screen program
 * adapter, its file is preselected by a depth-first search of the tree. The page is complete only
 * when at least one project was listed and a program file is chosen. Import and export use the
 * same page, which differs only in its title.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class VelteraScreenProgramPropertiesImportExportPage extends WizardPage {

	private IStructuredSelection selection;

	private Tree tree;

	/**
	 * Set while the tree is filled; it stays false when no open project has the velteRa nature,
	 * which blocks the page.
	 */
	private boolean existsProjects;
	
	/**
	 * Null until a program item is selected; the wizard's finish step reads it.
	 */
	protected IFile screenProgramFile;

	public VelteraScreenProgramPropertiesImportExportPage(String pageName, IStructuredSelection selection,
			boolean isImport) {
		super(pageName, (isImport ? "Import" : "Export") + " Screen Program Properties", null);
		this.selection = selection;
	}

	public IFile getScreenProgramFile() {
		return screenProgramFile;
	}

	private boolean validatePage() {
		// The project check comes first, so with no projects the user sees that message rather
		// than the missing-program one.
		if (!existsProjects) {
			setPageInvalid(IsresourceBundle.getString("no_projects_msg"));
			return false;
		}
		boolean valid = validateParent();
		if (valid)
			setPageValid();
		return valid;
	}

	protected void setPageValid() {
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
	}

	protected void setPageInvalid(String message) {
		setErrorMessage(message);
		setMessage(null);
		setPageComplete(false);
	}

	private boolean validateParent() {
		if (screenProgramFile == null) {
			setPageInvalid("No Program selected");
			return false;
		}
		return true;
	}

	public void createControl(Composite parent) {
		Composite pageComp = new Composite(parent, SWT.NONE);
		setControl(pageComp);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		pageComp.setLayout(layout);
		Label label = new Label(pageComp, SWT.NONE);
		label.setText("Select Screen Program");
		GridData gdata = new GridData();
		gdata.horizontalSpan = 3;
		label.setLayoutData(gdata);
		tree = new Tree(pageComp, SWT.BORDER);
		gdata = new GridData(GridData.FILL_BOTH);
		gdata.horizontalSpan = 3;
		gdata.heightHint = 80;
		tree.setLayoutData(gdata);
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		if (projects != null) {
			for (int i = 0; i < projects.length; i++) {
				if (projects[i].isOpen() && isVelteraProject(projects[i])) {
					existsProjects = true;
					TreeItem item = new TreeItem(tree, SWT.NULL);
					item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(
							"/project.gif"));
					item.setText(projects[i].getName());
					item.setData(projects[i]);
					try {
						IContainer screenFolder = PluginUtilities
								.getScreenFolder(projects[i]);
						if (screenFolder != null) {
							IResource[] entries = screenFolder.members();
							for (int j = 0; j < entries.length; j++) {
								// Only direct file members are listed; subfolders of the screen
								// folder are not searched.
								if (entries[j].getType() == IResource.FILE) {
									IFile file = (IFile) entries[j];
									if (file.getFileExtension() != null
											&& file.getFileExtension().equals("isp")) {
										TreeItem itemF = new TreeItem(item, SWT.NULL);
										itemF.setImage(VelteraScreenPainterPlugin.getDefault()
												.getImageProvider().getImage(
														"/program.png"));
										// Shows the name without its last extension, so "main.isp"
										// appears as "main".
										itemF.setText(file.getName().substring(0,
												file.getName().lastIndexOf('.')));
										itemF.setData(file);
									}
								}
							}
						}
					} catch (CoreException cex) { }
				}
			}
		}
		tree.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			TreeItem si = (TreeItem) e.item;
			// Project items carry an IProject, so selecting one clears the chosen file and makes
			// the page invalid.
			if (si.getData() instanceof IFile) {
				screenProgramFile = (IFile) si.getData();
			} else {
				screenProgramFile = null;
			}
			validatePage();
		}));
		// With no matching adapter, nothing is selected and the final validation reports that no
		// program is chosen.
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof IScreenProgramAdapter) {
				IScreenProgramAdapter ad = (IScreenProgramAdapter) selection.getFirstElement();
				select(ad.getProgramFile(), null);
			}
		}
		validatePage();
	}

	private boolean select(IFile file, TreeItem item) {
		// A null item starts the search at the tree roots; each child list is searched depth-first
		// and the first matching file wins.
		TreeItem[] options = item != null ? item.getItems() : tree.getItems();
		for (int i = 0; i < options.length; i++) {
			if (options[i].getData() instanceof IFile && ((IFile) options[i].getData()).equals(file)) {
				tree.setSelection(options[i]);
				screenProgramFile = file;
				return true;
			}
			if (select(file, options[i]))
				return true;
		}
		return false;
	}

	private boolean isVelteraProject(IProject project) {
		try {
			// Any exception is treated as the project not being an velteRa project.
			return project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null;
		} catch (Exception ex) {
			return false;
		}
	}
}
