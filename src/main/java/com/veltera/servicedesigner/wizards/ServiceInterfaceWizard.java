/*
 * Links the two pages and performs the edit: a project change on page 1 reloads page 2's
 * properties, and Finish collects the checked files and the properties, then runs a background
 * Job. For each file the job analyzes it with Service, applies the service directives and saves
 * the result, reporting one unit of progress per file.
 */
package com.veltera.servicedesigner.wizards;

import com.veltera.interfaces.compiler.IPcc;
import com.veltera.plugins.editor.util.PluginUtilities;
import com.veltera.plugins.editor.util.Service;
import com.veltera.plugins.editor.util.intf.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Main wizard to manage the service interface creation on cobol source files.
 */
public class ServiceInterfaceWizard extends Wizard implements INewWizard{
    protected IWorkbench workbench;
    protected IStructuredSelection selection;
    private ServiceInterfacePage1 page1;
    private ServiceInterfacePage2 page2;
    private Service srv;

    public ServiceInterfaceWizard() {
    	setHelpAvailable(false);
    }
    
    /**
     * Called by the workbench before addPages, so the selection is ready when page 1 is built.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
        this.selection = selection;        
    }
	
	public boolean performFinish() {
		// Both values are read on the UI thread before the job starts, because the job's thread
		// cannot reach the widgets.
		final List<IFile> files = page1.getSelectedFiles();
		final Properties serviceProps = page2.getServiceProperties();
		Job job = new Job("Save files...") {
			protected IStatus run(IProgressMonitor monitor) {
				try {
					modifyFiles(files, serviceProps, monitor);
					return Status.OK_STATUS;
				} catch (OperationCanceledException e) {
					return Status.CANCEL_STATUS;
				} catch (Exception e) {
					PluginUtilities.log(e.getMessage(), e);
					return new Status(IStatus.ERROR, "com.veltera.plugins.editor.VelteraEditor", e.getMessage(), e);
				}
			}
		};
		// The dialog shows the job's progress; performFinish returns true at once, so the wizard
		// closes while the job runs and failures show only through the returned status and the
		// log.
		PlatformUI.getWorkbench().getProgressService().showInDialog(workbench.getActiveWorkbenchWindow().getShell(), job);
		job.schedule();
		return true;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void modifyFiles(List<IFile> files, Properties properties, IProgressMonitor monitor) {
		monitor.beginTask("Save files...", files.size());
		// Runtime and compiler come from the first file's project; all files share it because page
		// 1 shows one project at a time. With no files the project is null and the loop does
		// nothing.
		IProject project = !files.isEmpty() ? files.get(0).getProject() : null;
		srv = new Service(Factory.getRuntime(project),Factory.getCompiler(project));
		for (IFile file : files) {
			monitor.subTask("Save '" + file.getName() + "'...");
			HashMap symbols = new HashMap();
			Properties additionalProps = new Properties();
			// Each file gets new maps and properties so nothing from one file's analysis leaks
			// into the next.
			IPcc pcc = srv.analyzeProgram(new Properties(), additionalProps, symbols, file);
			Vector parameters = new Vector();
			// When analysis yields no result the parameter list stays empty.
			if (pcc != null) {
				parameters.addAll(pcc.getTokenManager().getAllPreProcessors());
			}
			HashMap newFile = new HashMap();
			srv.setServiceDirectives(properties, additionalProps, Service.getCobolSource(file.getLocation().toString(), newFile, parameters), newFile, parameters, symbols);
			Service.saveFile(newFile);
			monitor.worked(1);
		}
		monitor.done();
	}

	public void addPages() {
		page1 = new ServiceInterfacePage1(selection);
		page1.setWizard(this);
		addPage(page1);
		// Registered before page 1's controls exist, so its initial "project" event reaches page
		// 2; page2 is assigned below, which is enough because that event fires only later, in
		// createControl.
		page1.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals("project")) {
					page2.setProject(page1.getSelectedProject());
				}
			}
		});
		page2 = new ServiceInterfacePage2();
		page2.setWizard(this);
		// Lets the Back button return from page 2 to page 1.
		page2.setPreviousPage(page1);
		addPage(page2);
	}
}
