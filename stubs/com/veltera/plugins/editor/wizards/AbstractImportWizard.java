/* Stand-in for the velteRa COBOL editor plug-in's import wizard base, which is not served: a one-page
 * import wizard that imports the files checked on its page into the chosen destination and shows the
 * result in the velteRa views. */
package com.veltera.plugins.editor.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Import wizard around the page that {@link #createPage(String)} makes. While a wizard whose files
 * give the sizes of their controls in pixels imports, {@link #isImporting()} is true, so the
 * controls being built keep those pixel sizes instead of the sizes in cells.
 */
public abstract class AbstractImportWizard extends Wizard implements IImportWizard {

	private static volatile boolean importing;

	private final String title;
	private final boolean pixelSizes;
	private IWorkbench workbench;
	private IStructuredSelection selection;

	/** The import page, made by {@link #addPages()}. */
	@SuppressWarnings("rawtypes")
	protected AbstractImportPage page;

	public AbstractImportWizard(String title) {
		this(title, true);
	}

	/** pixelSizes: whether the imported files give the sizes of their controls in pixels. */
	public AbstractImportWizard(String title, boolean pixelSizes) {
		this.title = title;
		this.pixelSizes = pixelSizes;
		setWindowTitle(title);
		setNeedsProgressMonitor(true);
	}

	/** Whether an import wizard is importing files with pixel sizes right now. */
	public static boolean isImporting() {
		return importing;
	}

	/** Makes the import page, titled with the wizard's title. */
	@SuppressWarnings("rawtypes")
	protected abstract AbstractImportPage createPage(String title);

	/** Shows the project's new contents in the velteRa view that lists them. */
	public abstract void refreshNavigatorView(IProject project);

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public void addPages() {
		page = createPage(title);
		page.init(workbench, selection);
		page.setWizard(this);
		addPage(page);
	}

	/**
	 * Imports the checked files, then reveals the destination and refreshes the view of its
	 * project.
	 */
	@Override
	public boolean performFinish() {
		importing = pixelSizes;
		try {
			page.createFiles();
		} finally {
			importing = false;
		}
		IResource parent = page.getParentResource();
		if (parent != null) {
			if (workbench != null && workbench.getActiveWorkbenchWindow() != null) {
				BasicNewResourceWizard.selectAndReveal(parent, workbench.getActiveWorkbenchWindow());
			}
			refreshNavigatorView(parent.getProject());
		}
		return page.isPageComplete();
	}
}
