/*
 * New-file wizard for creating a data layout (.idl) in an velteRa project's FD folder. init stores
 * the workbench and the selection. addPages builds a NewDataLayoutCreationPage and fills in a file
 * name suggested for the container taken from that selection. performFinish has the page create
 * the file, then reveals the file in the data navigator and opens it in an editor. init must run
 * before addPages, because the selection decides both the folder and the suggested name.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FDListWorkbenchAdapter;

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

public class DataLayoutWizard extends Wizard implements INewWizard {
	
	private IStructuredSelection selection;
	private IWorkbench workbench;
	private NewDataLayoutCreationPage page1;

	public DataLayoutWizard(){
		super();
		setHelpAvailable(false);
	}
	
	public IStructuredSelection getSelection() {
		return selection;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}
	
	/**
	 * A project counts only if it carries the velteRa nature, and a null project or any exception
	 * from getNature gives false.
	 */
	private boolean isVelteraProject(IProject project) {
		if(project == null) return false;
		
		try {
			return (project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null);
		} catch(Exception e) {
		}
		return false;
	}
	
	/**
	 * Uses the project of the first selected element, which may be a workspace resource or a
	 * navigator project adapter. It returns null for an empty selection, for any other kind of
	 * element and for a project without the velteRa nature.
	 */
	protected final IProject getSelectedProject() {
		if(selection != null && !selection.isEmpty()) {
			Object obj = selection.getFirstElement();
			IProject project = null;
			if(obj instanceof IResource) {
				project = ((IResource)obj).getProject();
			} else  if(obj instanceof VelteraProjectAdapter) {
				project = ((VelteraProjectAdapter)obj).getProject();
			}
			if(isVelteraProject(project))
				return project;
		}
		return null;
	}
	
	@Override
    public void addPages() {
		page1 = new NewDataLayoutCreationPage(getSelection());
		page1.setTitle(ISPBundle.getString("new_fd_sl_lbl"));
		page1.setDescription(ISPBundle.getString("create_new_fd_sl_lbl"));
		page1.setWizard(this);
		
		IContainer container = null;
		String fileName = null;
		try {
			IProject project = null;
			// An FD list node in the navigator supplies its exact folder. Otherwise the selected
			// project's FD folder is used, and container stays null when there is no suitable
			// project.
			if(selection != null && selection.getFirstElement() instanceof FDListWorkbenchAdapter) {
				FDListWorkbenchAdapter fdList = (FDListWorkbenchAdapter) selection.getFirstElement();
				container = fdList.getContainer();
				project = container.getProject();
			} else {
				project = getSelectedProject();
				if(project != null) {
					container =PluginUtilities.getFDFolder(project);
				}
			}
			// The name is suggested from the prefix fd and the .idl extension, and if a
			// CoreException is thrown the page simply has no preset name.
			fileName = PluginUtilities.getSuggestedFileName(container, "fd", ".idl");
			page1.setFileName(fileName);
		} catch (CoreException e) {
			
		}
		addPage(page1);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}
	
	@Override
	public boolean performFinish() {
		IFile file = page1.createNewFile();
		// A null file means creation failed, and returning false keeps the wizard open.
		if (file == null) {
			return false;
		}
		if(file.exists()) {
			IVelteraNavigator navigator = PluginUtilities.findDataNavigator();
			if(navigator != null) {
				navigator.refresh(file.getProject());

				if(!navigator.isVisible()) {
					navigator.getViewSite().getPage().bringToTop(navigator);
				}
				// The selection is posted with asyncExec, so it runs later on the UI thread, after
				// this finish handling returns, and reveals the new FDAdapter under its project.
				getContainer().getShell().getDisplay().asyncExec(()-> {
					navigator.selectReveal(new TreeSelection(new TreePath(new Object[] { file.getProject(), new FDAdapter(file)})));
				});
			}
			// Opening the editor is skipped when there is no active window or page, and a
			// PartInitException is ignored so that finish still succeeds.
			IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
			try {
				if(window != null) {
					IWorkbenchPage activePage = window.getActivePage();
					if (activePage != null) {
						IDE.openEditor(activePage, file, true);
					}
				}
			} catch (PartInitException e) {
			}
		}		
		// Finish reports success even when the file is not there afterwards; in that case the
		// navigator and editor steps are simply skipped.
		return true;
	}
}
