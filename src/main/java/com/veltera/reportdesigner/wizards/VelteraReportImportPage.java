/*
 * Imports reports from .irl files into one screen program, chosen in a tree of open projects that
 * carry the nature. For each file, createFiles reads a Report and an optional release string.
 * importProgramInfo then settles name clashes with the user and checks the release, and
 * importProgramInfo0 swaps the report into the program, its resource registry and any open editor.
 * Answers given with the "to all" buttons stay in overwriteCode across files. The program is saved
 * after the loop, even when an import fails.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.reportdesigner.CodeGenerator;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ReportAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class VelteraReportImportPage extends AbstractImportPage<Report> {
	/**
	 * Code generation mode from the preferences, read once at construction and used to name the
	 * paragraphs of a replaced report.
	 */
	private int generationMode;
	
	public VelteraReportImportPage(String pageName, String title) {
		super(pageName, title);
		generationMode = VelteraEditorPlugin.getIntFromStore("veltera.cobolgen.mode");
	}
	
	protected String getLastImportDirectory() {
		return VelteraEditorPlugin.getDefault().getPreferenceStore().getString(
				"veltera.reportImportDirectory");
	}

	protected void setLastImportDirectory(String lastPath) {
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue(
				"veltera.reportImportDirectory", lastPath);
	}
	
	protected boolean allowRenaming() {
		return false;
	}

	/**
	 * Unlike the export page's tree, this tree is built eagerly: every qualifying project and all
	 * of its programs are created at once.
	 */
	protected void loadDestinationTree(Tree projectTree) {
		IProject[] projs = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		if (projs != null) {
			for (IProject proj : projs) {
				loadProject(proj, projectTree);
			}
		}
	}

	private void loadProject(IProject project, Tree projectTree) {
		if (project.isOpen() && isVelteraProject(project)) {
			// Records that at least one project qualifies.
			setExistsProjects(true);
			TreeItem item = new TreeItem(projectTree, SWT.NONE);
			item.setImage(VelteraScreenPainterPlugin.getDefault()
					.getImageProvider().getImage("/project.gif"));
			item.setText(project.getName());
			// Item data is the project here and the .isp file on child items, and getContainer
			// accepts that file as the parent.
			item.setData(project);
			try {
				IContainer cont = PluginUtilities.getScreenFolder(project);
				// A project with no screen folder keeps its item but gets no program children.
				if (cont == null)
					return;
				IResource[] members = cont.members();
				for (int i = 0; i < members.length; i++) {
					if (members[i] instanceof IFile
							&& members[i].getName().endsWith(".isp")) {
						IFile file = (IFile) members[i];
						loadScreenProgram(file, item);
					}
				}

			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadScreenProgram(IFile file, TreeItem item) {
		TreeItem childItem = new TreeItem(item, SWT.NONE);
		childItem.setImage(VelteraScreenPainterPlugin.getDefault()
				.getImageProvider().getImage("/program.png"));
		childItem.setText(file.getLocation().removeFileExtension()
				.lastSegment());
		childItem.setData(file);
	}

	protected boolean validateSelection() {
		if (progNames == null) {
			setPageInvalid("No report selected");
			return false;
		}
		return true;
	}

	protected final void createFiles() {
		if (progNames == null)
			return;
		createFiles(null);
	}

	/**
	 * Reads progFiles[i] for each index of progNames, so the two arrays must match in length and
	 * order. A null monitor skips all progress reporting and cancel checks.
	 */
	protected void createFiles(IProgressMonitor monitor) {
		ScreenProgram program = PluginUtilities
				.getScreenProgram((IFile) getParentResource());
		try {
			if (monitor != null) {
				monitor.beginTask("Import reports", progNames.length);
			}
			for (int i = 0; i < progNames.length; i++) {
				if (monitor != null) {
					if (monitor.isCanceled()) {
						// Cancellation is caught below like any other failure, so the page shows
						// it and the remaining files are not imported.
						throw new OperationCanceledException();
					}
				}
				BeanReader reader = new BeanReader(new FileInputStream(
						progFiles[i]));
				Report report;
				String release = null;
				try {
					report = (Report) reader.readObject();
					// The release is optional: a file written without one, or any failure on this
					// read, leaves release null.
					try {
						release = (String) reader.readObject();
					} catch (Exception e) {
					}
				} finally {
					reader.close();
				}
				if (monitor != null) {
					monitor.subTask("Import report '"+report.getName()+"'...");
				}
				// The result is ignored here; false only means that this report was skipped.
				importProgramInfo(program, report,release);
				if (monitor != null) {
					monitor.worked(1);
				}
			}
		} catch (Throwable e) {
			// The page shows the failure, so the wizard does not finish.
			setPageInvalid("The import failed: " + e.getMessage());
		} finally {
			// The program is saved once, with the reports imported before any failure.
			program.save();
			if(monitor != null) {
				monitor.done();
			}
		}
	}

	/**
	 * Accepts only names ending in .irl, the export's default filter.
	 */
	public boolean validateFileName(String fileName) {
		return fileName.endsWith(".irl");
	}
	
	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider()
				.getImage("/report.png");
	}

	protected IFile getFile(Object selectedElem) {
		return null;
	}

	/**
	 * Accepts an .isp file that sits directly in its project's screen folder, or the program file
	 * behind a program or report adapter; anything else gives no parent.
	 */
	protected IResource getContainer(Object selectedElem) {
		if (selectedElem instanceof IFile) {
			IFile file = (IFile) selectedElem;
			IContainer screenFolder = null;
			try {
				screenFolder = PluginUtilities.getScreenFolder(file
						.getProject());
			} catch (CoreException e) {
			}
			if (screenFolder != null && screenFolder.equals(file.getParent())) {
				if (file.getName().endsWith(".isp"))
					return file;
			}
		} else if (selectedElem instanceof ScreenProgramAdapter) {
			return ((ScreenProgramAdapter) selectedElem).getProgramFile();
		} else if (selectedElem instanceof ReportAdapter) {
			return ((ReportAdapter) selectedElem).getProgramFile();
		}
		return null;
	}

	protected boolean importProgramInfo0(Report progInfo, File file)
			throws Exception {
		return false;
	}

	/**
	 * Puts one report into the program. When an old report is given, it is removed first, along
	 * with its pruned resources and the paragraphs that the generator names for it. Any open
	 * editor on the program file gets the same changes and is marked dirty. Always returns false.
	 */
	protected boolean importProgramInfo0(ScreenProgram project,
			Report progInfo, Report oldProgInfo) {
		IEditorPart editor = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().findEditor(
						new FileEditorInput(project.getFile()));

		if (oldProgInfo != null) {
			project.removeReport(oldProgInfo);
			project.pruneReportResources(oldProgInfo);
			// The paragraph names are generated from the old report, using the stored generation
			// mode.
			String[] parNames = 
			new CodeGenerator(project, generationMode)
					.getReportParNames(oldProgInfo, new HashMap());
			for (int i = 0; i < parNames.length; i++) {
				project.getResourceRegistry().removeParagraph(parNames[i]);
			}
			if(editor instanceof ScreenProgramEditor) {
				ScreenProgramEditor spe = (ScreenProgramEditor)editor;
				spe.removeReport(oldProgInfo.getName());
				spe.setDirty(true);
			}
		}
		
		project.addReport(progInfo);
		// Creates the resources the new report refers to but the program lacks, and then registers
		// the report's paragraphs.
		PropertyDescriptorRegistry.findAndCreateMissingResources(progInfo,
				null, project, PropertyDescriptorRegistry.getProbableParagraphList(project));
		Report[] arreport = { progInfo };
		project.getResourceRegistry().registerParagraphs(arreport);
		
		if(editor instanceof ScreenProgramEditor) {
			ScreenProgramEditor spe = (ScreenProgramEditor)editor;
			spe.addReport(progInfo);
			spe.setDirty(true);
		}

		return false;
	}

	protected boolean validateParent() {
		// The parent must be a program file; a project, or no parent at all, is rejected.
		if (!(getParentResource() instanceof IFile)) {
			setPageInvalid("Select parent program");
			return false;
		}
		if (!isVelteraProject(getParentResource().getProject())) {
			setPageInvalid("'"+getParentResource().getProject().getName()+"': "+
					IsresourceBundle.getString("not_veltera_prj_msg"));
			return false;
		}
		return true;
	}

	protected boolean isVelteraProject(IProject proj) {
		try {
			return proj.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null;
		} catch (Exception e) {
		}
		return false;
	}

	protected boolean importProgramInfo(ScreenProgram prog, Report progInfo,
			String release) {
		// A clash means an exact match on the report name, and the first match is taken.
		Report oldProgramInfo = null;
		Report[] progInfos = prog.getReports();
		for (int i = 0; i < progInfos.length && (oldProgramInfo) == null; i++) {
			if (progInfos[i].getName().equals(progInfo.getName())) {
				oldProgramInfo = progInfos[i];
			}
		}
		if (oldProgramInfo != null) {
			// codes follow the dialog buttons: 0 overwrite, 1 overwrite all, 2 rename, 3 rename all
			switch (overwriteCode) {
			case 0:
			case 2:
				overwriteCode = openMessageDialog("Overwrite report '"
						+ progInfo.getName() + "'");
				// A negative code, as from a closed dialog, is handled as Rename.
				if (overwriteCode < 0) {
					overwriteCode = 2;
				}
				switch (overwriteCode) {
				case 0:
				case 1:
					break;
				case 2:
				case 3:
					// Renaming keeps the old report and drops oldProgramInfo, so nothing is
					// removed; the prefix follows the new name.
					String newName = ReportWizard.getSuggestedName(prog, progInfo.getName());
					progInfo.setName(newName);
					progInfo.setPrefix(newName);
					oldProgramInfo = null;
					break;
				// Any other code skips this report.
				default:
					return false;
				}
				break;
			case 1:
				break;
			case 3:
				progInfo.setName(ReportWizard.getSuggestedName(prog, progInfo.getName()));
				progInfo.setPrefix(progInfo.getName());
				oldProgramInfo = null;
				break;
			default:
				return false;
			}
		}
		
		// When checkRelease returns false the report is skipped, even after a rename was chosen.
		if(!checkRelease(release,progInfo.getName()))
			return false;

		return importProgramInfo0(prog, progInfo, oldProgramInfo);
	}
	
	protected int openMessageDialog(final String title) {
		// Starts at 2, the Rename button; syncExec blocks until the dialog closes, and the array
		// carries the answer out of the lambda.
		final int[] val = new int[]{2};
		Display.getDefault().syncExec(() -> {
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getShell();
			MessageDialog msgDialog = new MessageDialog(
					shell,
					getTitle(),
					null, // accept the default window icon
					title,
					MessageDialog.QUESTION,
					new String[] { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL,"Rename","Rename to all" },
					2);
			val[0] = msgDialog.open();
		});
		return val[0];
	}
}
