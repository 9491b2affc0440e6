package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ProgramListWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public class ScreenProgramWizard extends Wizard implements INewWizard {
    private NewScreenProgramCreationPage page1;
    private IStructuredSelection selection;
    private IWorkbench workbench;

	/**
	 * Constructor for ScreenProgramWizard.
	 */
	public ScreenProgramWizard() {
		super();
		setHelpAvailable(false);
	}

	/**
	 * Returns the selection.
	 * @return IStructuredSelection
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Returns the workbench.
	 * @return IWorkbench
	 */
	public IWorkbench getWorkbench() {
		return workbench;
	}

	/**
	 * @see IWizard#addPages()
	 */
	public void addPages() {
        // The page is built from the selection stored by init, so init must run before addPages.
        page1 = new NewScreenProgramCreationPage(getSelection());
        page1.setTitle(ISPBundle.getString("new_screen_program_lbl"));
        page1.setDescription(ISPBundle.getString("create_new_screen_program_lbl"));
        page1.setWizard(this);
        IContainer container = null;
        IProject pp = null;
        try {
	        // A program list node supplies its own container; otherwise the screen folder of the
	        // selected Veltera project is used, and container stays null when none is found.
	        if (selection!=null && selection.getFirstElement() instanceof ProgramListWorkbenchAdapter) {
	        	container = ((ProgramListWorkbenchAdapter)selection.getFirstElement()).getContainer();
	        	pp = container.getProject();
	        }
	        else {
	        	pp = getSelectedProject();
	        	if (pp!=null)
	        		container = PluginUtilities.getScreenFolder(pp);
	        }
        	// Skipped when the screen folder lookup throws CoreException, leaving the page's
        	// default file name.
        	page1.setFileName(PluginUtilities.getSuggestedFileName(container, "program", ".isp"));
        }
        catch (CoreException e) { }
        addPage(page1);
	}

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	/**
	 * Only resources and Veltera project adapters yield a project, and only projects with the
	 * Veltera nature are returned.
	 */
	protected final IProject getSelectedProject() {
		if (selection != null && !selection.isEmpty()) {
			Object obj = selection.getFirstElement();
			IProject project = null;
			if (obj instanceof IResource) {
				project = ((IResource) obj).getProject();
			} else if (obj instanceof VelteraProjectAdapter) {
				project = ((VelteraProjectAdapter) obj).getProject();
			}
			if (project != null)
				if (isVelteraProject(project))
					return project;
		}
		return null;
	}
	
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

	/**
	 * @see IWizard#performFinish()
	 */
	public boolean performFinish() {
		// A null file means creation failed and the wizard stays open.
		IFile file = page1.createNewFile();
		if (file == null)
			return false;
		//open and select in the navigator
		if (file.exists()) {
			IVelteraNavigator velteraNavigator = PluginUtilities.findStructuralNavigator();
	        if (velteraNavigator != null) {
				velteraNavigator.refresh(file.getProject());
				if (!velteraNavigator.isVisible())
					velteraNavigator.getViewSite().getPage().bringToTop(velteraNavigator);
				// selectReveal is deferred so it runs after the refresh and bringToTop above.
				getContainer().getShell().getDisplay().asyncExec(()
				    -> velteraNavigator.selectReveal(new TreeSelection(new TreePath(new Object[] { file.getProject(), new ScreenProgramAdapter(file) })))
				);
			}
			//open the editor page
			IWorkbenchWindow dw = getWorkbench().getActiveWorkbenchWindow();
			// A failure to open the editor is ignored; the file is still created and the wizard
			// closes.
			try {
				if (dw != null) {
					IWorkbenchPage page = dw.getActivePage();
					if (page != null) {
						//open the multi page screen editor window
						IDE.openEditor(page,file,true);
					}
				}
		    } catch (PartInitException e) {
		    }
		}
		return true;
	}
}
