/*
 * Imports screen definitions from .isl files as screen sections of an .isp program chosen in a
 * destination tree. The tree lists each open Veltera-nature project with the .isp files directly
 * inside its screen folder, and validateParent requires the chosen destination to be such a file.
 * createFiles deserializes each source file, and name clashes with existing sections are settled
 * through overwriteCode and a dialog. importProgramInfo0 then puts the window into the program and
 * any open editor, and the program is saved once at the end.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenSectionAdapter;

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
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class VelteraScreenSectionImportPage extends
		AbstractImportPage<AbstractBeanWindow> {

	public VelteraScreenSectionImportPage(String pageName, String title) {
		super(pageName, title);
	}

	@Override
	protected String getLastImportDirectory() {
		// The same preference key is read here and written by setLastImportDirectory.
		return VelteraEditorPlugin.getDefault().getPreferenceStore()
				.getString("veltera.screenSectionImportDirectory");
	}

	@Override
	protected void setLastImportDirectory(String dir) {
		VelteraEditorPlugin.getDefault().getPreferenceStore()
				.setValue("veltera.screenSectionImportDirectory",
						dir);
	}

	@Override
	protected boolean allowRenaming() {
		return false;
	}

	@Override
	protected void loadDestinationTree(Tree tree) {
		IProject[] priojects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		if (priojects != null) {
			for (IProject project : priojects) {
				loadProject(project, tree);
			}
		}
	}

	private void loadProject(IProject project, Tree tree) {
		// Closed projects and projects without the nature get no tree node; each accepted project
		// records that a destination project exists.
		if (project.isOpen() && isVelteraProject(project)) {
			setExistsProjects(true);
			TreeItem prjItem = new TreeItem(tree, SWT.NULL);
			prjItem.setImage(VelteraScreenPainterPlugin.getDefault()
					.getImageProvider().getImage("/project.gif"));
			prjItem.setText(project.getName());
			prjItem.setData(project);
			try {
				IContainer screenFolder = PluginUtilities
						.getScreenFolder(project);
				if (screenFolder != null) {
					// Only files directly in the screen folder are listed, not those in
					// subfolders. A CoreException stops listing that project's programs but keeps
					// its node.
					for (IResource file : screenFolder.members()) {
						if (file instanceof IFile) {
							IFile ispFile = (IFile) file;
							if (ispFile.getName().endsWith(".isp")) {
								loadScreenProgram(ispFile, prjItem);
							}
						}
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadScreenProgram(IFile ispFile, TreeItem prjItem) {
		TreeItem progItem = new TreeItem(prjItem, SWT.NULL);
		progItem.setImage(VelteraScreenPainterPlugin.getDefault()
				.getImageProvider().getImage("/program.png"));
		// The node shows the name without its extension, such as orders for orders.isp, while its
		// data keeps the IFile that getContainer later accepts.
		progItem.setText(ispFile.getLocation().removeFileExtension()
				.lastSegment());
		progItem.setData(ispFile);
	}

	@Override
	protected boolean validateSelection() {
		// A null progNames array means there are no source screens to import.
		if (progNames == null) {
			setPageInvalid("No Screen selected");
			return false;
		}
		return true;
	}

	@Override
	protected final void createFiles() {
		if (progNames == null) {
			return;
		}
		// Passing null runs the import without progress reporting; every monitor call below is
		// guarded for that case.
		createFiles(null);
	}

	@Override
	protected void createFiles(IProgressMonitor monitor) {
		try {
			// The parent resource is the .isp file accepted by validateParent, so the cast holds
			// once validation has passed.
			ScreenProgram program = PluginUtilities
					.getScreenProgram((IFile) getParentResource());
			if (monitor != null) {
				monitor.beginTask("Import screens", progNames.length);
			}
			for (int i = 0; i < progNames.length; i++) {
				if (monitor != null) {
					if (monitor.isCanceled()) {
						throw new OperationCanceledException();
					}
				}
				// Each source file holds the window object, optionally followed by a release
				// string. A failure reading the string leaves release null, and the reader is
				// closed even when reading the window fails.
				BeanReader in = new BeanReader(new FileInputStream(
						progFiles[i]));
				AbstractBeanWindow window;
				String release = null;
				try {
					window = (AbstractBeanWindow) in.readObject();
					try {
						release = (String) in.readObject();
					} catch (Exception e) {
					}
				} finally {
					in.close();
				}
				if (monitor != null) {
					monitor.subTask("Import screen '" + window.getName()
							+ "'...");
				}
				importProgramInfo(program, window, release);
				if (monitor != null) {
					monitor.worked(1);
				}
			}
			// The save happens once, after the loop. An exception in any file, including a cancel,
			// leaves the loop before the save; it is only printed, and the monitor is still marked
			// done.
			program.save();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
	}

	@Override
	public boolean validateFileName(String fileName) {
		// Source files are recognised by the .isl suffix, matched case sensitively.
		return fileName.endsWith(".isl");
	}

	@Override
	protected Image getFileTreeItemImage() {
		return VelteraScreenPainterPlugin.getDefault().getImageProvider()
				.getImage("/screen.png");
	}

	@Override
	protected IFile getFile(Object obj) {
		return null;
	}

	@Override
	protected IResource getContainer(Object obj) {
		// An IFile is accepted only when it is an .isp file lying directly in its project's screen
		// folder. Program and section adapters yield their program file, and anything else,
		// including project nodes, gives null.
		if (obj instanceof IFile) {
			IFile programFile = (IFile) obj;
			IContainer screenFolder = null;
			try {
				screenFolder = PluginUtilities.getScreenFolder(programFile
						.getProject());
			} catch (CoreException ce) {
			}
			if (screenFolder != null
					&& screenFolder.equals(programFile.getParent())) {
				if (programFile.getName().endsWith(".isp")) {
					return programFile;
				}
			}
		} else if (obj instanceof ScreenProgramAdapter) {
			return ((ScreenProgramAdapter) obj).getProgramFile();
		} else if (obj instanceof ScreenSectionAdapter) {
			return ((ScreenSectionAdapter) obj).getProgramFile();
		}
		return null;
	}

	@Override
	protected boolean importProgramInfo0(AbstractBeanWindow imOb, File f)
			throws Exception {
		// This file-based variant always returns false; screen imports go through the
		// three-argument overload called from importProgramInfo.
		return false;
	}

	/**
	 * When scr is the clashing existing section, it is removed with its resources and its
	 * generated paragraph names before imOb is added. The open editor for the program, if any, is
	 * updated the same way and marked dirty. The result is false whether or not the window was
	 * added.
	 */
	protected boolean importProgramInfo0(ScreenProgram program,
			AbstractBeanWindow imOb, AbstractBeanWindow scr) {
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		IEditorPart editor = page.findEditor(new FileEditorInput(program
				.getFile()));
		if (scr != null) {
			program.removeScreenSection(scr);
			program.pruneResources(scr);
			// Paragraph names are computed from the old window before its paragraphs are
			// unregistered from the registry.
			String[] paragNames = new CodeGenerator(program).getScreenParNames(
					scr, new HashMap<>());
			for (int i = 0; i < paragNames.length; i++) {
				program.getResourceRegistry().removeParagraph(paragNames[i]);
			}
			if (editor instanceof ScreenProgramEditor) {
				ScreenProgramEditor spe = (ScreenProgramEditor) editor;
				spe.removeScreenSection(scr.getName());
				spe.setDirty(true);
			}
		}
		program.addScreenSection(imOb);
		// Missing resources for the new window are created and its paragraphs registered, so the
		// resource registry matches the added section.
		PropertyDescriptorRegistry.findAndCreateMissingResources(imOb, null,
				program, PropertyDescriptorRegistry.getProbableParagraphList(program));
		AbstractBeanWindow[] wnds = new AbstractBeanWindow[1];
		wnds[0] = imOb;
		program.getResourceRegistry().registerParagraphs(wnds);
		if (editor instanceof ScreenProgramEditor) {
			ScreenProgramEditor spe = (ScreenProgramEditor) editor;
			spe.addScreenSection(imOb);
			spe.setDirty(true);
		}
		return false;
	}

	@Override
	protected boolean validateParent() {
		// Only a file can be a parent, so project nodes fail here; its project must also carry the
		// Veltera nature.
		if (!(getParentResource() instanceof IFile)) {
			setPageInvalid("Select parent program");
			return false;
		} else {
			if (!isVelteraProject(getParentResource().getProject())) {
				setPageInvalid("'"
						+ getParentResource().getProject().getName()
						+ "': "
						+ IsresourceBundle.getString("not_veltera_prj_msg"));
				return false;
			}
		}
		return true;
	}

	/**
	 * A null project throws inside the try and so also yields false, like any other exception from
	 * the nature query.
	 */
	protected boolean isVelteraProject(IProject project) {
		try {
			return project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null;
		} catch (Exception ce) {
			return false;
		}
	}

	protected boolean importProgramInfo(ScreenProgram program,
			AbstractBeanWindow imOb, String release) {
		// Matches an existing section by exact, case-sensitive name, taking the first match.
		AbstractBeanWindow foundWnd = null;
		AbstractBeanWindow[] wnds = program.getScreenSections();
		for (int i = 0; i < wnds.length && foundWnd == null; i++) {
			if (wnds[i].getName().equals(imOb.getName())) {
				foundWnd = wnds[i];
			}
		}
		if (foundWnd != null) {
			// dialog answers: 0 = yes, 1 = yes to all, 2 = rename, 3 = rename to all
			switch (overwriteCode) {
			case 0:
			case 2:
				overwriteCode = openMessageDialog("Overwrite screen '"
						+ imOb.getName() + "'");
				// Closing the dialog yields a negative index, which is treated as Rename.
				if (overwriteCode < 0) {
					overwriteCode = 2;
				}
				switch (overwriteCode) {
				case 0:
				case 1:
					break;
				case 2:
				case 3:
					String name = ScreenSectionWizard.getSuggestedName(program,
							imOb.getName());
					imOb.setName(name);
					imOb.setPrefix(name);
					// Clearing foundWnd makes the import add the renamed window without removing
					// the existing section.
					foundWnd = null;
					break;
				default:
					return false;
				}
			// Inner cases that break fall through to here and then leave the outer switch.
			case 1:
				break;
			case 3:
				imOb.setName(ScreenSectionWizard.getSuggestedName(program, imOb.getName()));
				imOb.setPrefix(imOb.getName());
				foundWnd = null;
				break;
			default:
				return false;
			}
		}
		// The window is imported only if checkRelease accepts the release read from its file,
		// which is null when absent.
		if (checkRelease(release, imOb.getName())) {
			return importProgramInfo0(program, imOb, foundWnd);
		}
		return false;
	}
	
	@Override
	protected int openMessageDialog(String message) {
		// Starts at 2 so that Rename is the answer if the dialog never sets it. syncExec runs the
		// dialog on the UI thread and blocks until it closes, so this can be called from a non-UI
		// thread.
		final int[] resp = new int[] { 2 };
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				Shell shell = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell();
				// Button indices follow the label order, matching the codes in importProgramInfo,
				// and Rename at index 2 is the default button.
				resp[0] = new MessageDialog(shell, getTitle(),
					null, // accept the default window icon
					message, MessageDialog.QUESTION, new String[] {
							IDialogConstants.YES_LABEL,
							IDialogConstants.YES_TO_ALL_LABEL,
							"Rename",
							"Rename to all"},
					2).open();
			}
		});
		return resp[0];
    }

}
