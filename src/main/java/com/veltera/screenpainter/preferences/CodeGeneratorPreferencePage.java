/*
 * Preference page for the code generator options that can also serve as a wizard page.
 * createContents builds the options widget, inside a scrolled area when a wizard has been set, and
 * isValid, performOk and store then use it, so they need createContents to have run first. On OK,
 * a changed source format brings up a Yes/No/Cancel prompt. Yes saves and then starts a background
 * job that regenerates every screen program in open projects with the editor's nature, with
 * progress shown in a dialog.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.plugins.editor.views.VelteraProgramAdapter;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.views.ProgramList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * 	Code generator options page
 */
public class CodeGeneratorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IWizardPage {
	
	/**
	 * Options widget created by createContents; it is null until then.
	 */
	private CodeGeneratorOptionsGroup optionsGroup;
	/**
	 * Set by the wizard through setPreviousPage and only handed back by getPreviousPage.
	 */
	private IWizardPage prevPage;
	/**
	 * Non-null only when the page sits in a wizard; it picks the layout in createContents and
	 * decides whether getNextPage can return a page.
	 */
	private IWizard wizard;

	public CodeGeneratorPreferencePage() {
		// No Restore Defaults or Apply button is shown, so changes are saved only through
		// performOk.
		noDefaultAndApplyButton();
	}

	public CodeGeneratorPreferencePage(String title) {
		super(title);
		noDefaultAndApplyButton();
	}

	@Override
	protected Control createContents(Composite parent) {
		Control content = null;
		if (wizard != null) {
			// In a wizard the options go into an expanding scrolled area. Setting the minimum size
			// to the group's preferred size makes scroll bars appear once the wizard is smaller
			// than that.
			ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			sc.setExpandHorizontal(true);
			sc.setExpandVertical(true);
			optionsGroup = new CodeGeneratorOptionsGroup(sc, SWT.NONE, getPreferenceStore(), null);
			sc.setContent(optionsGroup);
			sc.setMinSize(optionsGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			content = sc;
		} else {
			optionsGroup = new CodeGeneratorOptionsGroup(parent, SWT.NONE, getPreferenceStore(), null);
			content = optionsGroup;
		}
		return content;
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
	}

	@Override
	public boolean performOk() {
		if (optionsGroup.isSourceFormatChanged()) {
			String message = "The 'Source Format' option has changed. It is necessary to regenerate all the programs for change to take effect. Regenerate the programs now?";
			String[] buttons = { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL };
			// Button indices follow the array: 0 is Yes, 1 is No, and 2 is Cancel, which is also
			// the default button. Any other result, such as Cancel, stores nothing and returns
			// false so the preference dialog stays open.
			switch (new MessageDialog(optionsGroup.getShell(), getTitle(), null, message, MessageDialog.NONE, buttons, 2).open()) {
			case 1:
				store();
				return super.performOk();
			case 0:
				store();
				// Storing first means the regeneration job runs with the new source format.
				regenerateAllPrograms();
				return super.performOk();
			default:
				return false;
			}
		} else {
			store();
			return super.performOk();
		}
	}

	public void store() {
		optionsGroup.store();
	}

	private void regenerateAllPrograms() {
		// The job runs off the UI thread. It first gathers the screen programs of each project so
		// the total work is known before any generation starts.
		Job job = new Job("Code Generator") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					IProject[] prs = ResourcesPlugin.getWorkspace().getRoot().getProjects();
					List<List<ScreenProgramAdapter>> codGens = new ArrayList<List<ScreenProgramAdapter>>();
					for (int i = 0; i < prs.length; i++) {
						// Only open projects with the velteRa nature are scanned; closed or
						// foreign projects are skipped.
						if (prs[i].isOpen() &&
								prs[i].getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null) {
							List<ScreenProgramAdapter> codGen = new ArrayList<ScreenProgramAdapter>();
							codGens.add(codGen);
							for (VelteraProgramAdapter pa : new ProgramList(prs[i]).getProgramList().getAllPrograms()) {
								if (pa instanceof ScreenProgramAdapter) {
									codGen.add((ScreenProgramAdapter) pa);
								}
							}
						}
					}
					// The total is the number of programs, as worked(1) is reported once per
					// program.
					int total = 0;
					for (List<ScreenProgramAdapter> codGen : codGens) {
						total += codGen.size();
					}
					monitor.beginTask("Generate screen programs", total);
					for (List<ScreenProgramAdapter> codGen : codGens) {
						// refreshFolders is called once per project, on that project's first
						// program. For example, a project with three programs refreshes its
						// folders before the first and skips it for the other two.
						boolean checkDir = false;
						for (ScreenProgramAdapter pa : codGen) {
							// Cancellation is checked before each program, so a program already in
							// progress still finishes. The exception turns into CANCEL_STATUS
							// below.
							if (monitor.isCanceled()) {
								throw new OperationCanceledException();
							}
							ScreenProgram sp = pa.getScreenProgram();
							CodeGenerator cg = new CodeGenerator(sp);
							if (checkDir == false) {
								cg.refreshFolders();
								checkDir = true;
							}
							monitor.subTask("Generate '" + sp.getProject().getName() + '/' + sp.getProgramName() + "'...");
							cg.generate(false);
							monitor.worked(1);
						}
					}
				} catch (OperationCanceledException ex) {
					return Status.CANCEL_STATUS;
				} catch (Exception e) {
					return new Status(IStatus.ERROR, "com.veltera.plugins.screenpainter.VelteraScreenPainter", 0, e
							.getMessage(), e);
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		// The job is scheduled before showInDialog, so the progress service has a running job to
		// follow in a dialog over the active window.
		PlatformUI.getWorkbench().getProgressService().showInDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), job);
	}
	
	@Override
	protected void performDefaults() {
		super.performDefaults();
	}

	@Override
	public boolean isValid() {
		// This also asks the options group, so createContents must have run before it is called.
		return super.isValid() && optionsGroup.isValid();
	}

	public boolean canFlipToNextPage() {
		// True only inside a wizard that has a page after this one, because the page always counts
		// as complete.
		return isPageComplete() && getNextPage() != null;
	}

	public String getName() {
		return "CodeGeneratorPreferencePage";
	}

	public IWizardPage getNextPage() {
		if (wizard == null) {
			return null;
		}
		// The wizard decides which page follows this one.
		return wizard.getNextPage(this);
	}

	public IWizardPage getPreviousPage() {
		return prevPage;
	}

	public IWizard getWizard() {
		return wizard;
	}

	public boolean isPageComplete() {
		return true;
	}

	public void setPreviousPage(IWizardPage page) {
		this.prevPage = page;
	}

	public void setWizard(IWizard newWizard) {
		this.wizard = newWizard;
	}
}
