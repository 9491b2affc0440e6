/*
 * Runs a single-page import wizard: the subclass creates the page, and on Finish the page imports
 * the checked programs, after which the first created file's folder is revealed and the target
 * project's navigator view is refreshed.
 */
package com.veltera.screenpainter.wizards;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public abstract class AbstractImportWizard extends Wizard implements IImportWizard {

  private IWorkbench workbench;
  private IStructuredSelection selection;
  private AbstractImportPage page;
  private String title;

  public AbstractImportWizard(String title) {
    this.title = title;
  }

  /**
   * Reveals and refreshes only when files were created; the return value is the page's
   * completeness, not whether the import produced files.
   */
  public boolean performFinish() {
    IFile[] progFiles = page.createFiles();
    if (progFiles != null && progFiles.length > 0) {
	  BasicNewResourceWizard.selectAndReveal(progFiles[0].getParent(), workbench.getActiveWorkbenchWindow());
	  refreshNavigatorView(progFiles[0].getProject());
    }
    return page.isPageComplete();
  }

  public abstract void refreshNavigatorView(IProject project);

  /**
   * Stores the workbench and the current selection for the page.
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    this.workbench = workbench;
    this.selection = selection;
  }

  protected abstract AbstractImportPage createPage(String title);
  
  /**
   * Adds the pages to the wizard.
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    // The workbench calls init before addPages, so the page receives the real workbench and
    // selection before its controls are created.
    page = createPage(title);
    page.init(workbench, selection);
    page.setWizard(this);
    addPage(page);
  }
}
