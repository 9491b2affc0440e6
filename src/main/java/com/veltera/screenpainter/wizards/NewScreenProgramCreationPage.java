/*
 * Creates new screen program files from a wizard page. The constructor only presets the
 * destination folder from the current selection. validatePage restricts the target to a screen
 * folder of a project carrying the Veltera nature and to an .isp name. createNewFile lets the base
 * page create the file, then fills it with a default window, saves it and binds it to the screen
 * program editor.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.views.VelteraProjectAdapter;
import com.veltera.plugins.editor.wizards.VelteraNewFilePage;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ProgramListWorkbenchAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.ide.IDE;

public class NewScreenProgramCreationPage extends VelteraNewFilePage {

	public NewScreenProgramCreationPage(IStructuredSelection selection) {
		super("newScreenProgramPage1", "newScreenProgramPage1", selection);
		// Only the first selected element is used. A program-list node gives its container, and a
		// project or project adapter gives that project's screen folder; any other selection
		// leaves the container path unset for the user to choose.
		Object selected = selection.getFirstElement();
		if (selected instanceof ProgramListWorkbenchAdapter) {
			setContainerFullPath(((ProgramListWorkbenchAdapter) selected)
					.getContainer().getFullPath());
		} else if (selected instanceof IProject) {
			IProject velteraProject = (IProject) selected;
			// A plain project without the nature is skipped, so no default path is suggested for
			// it.
			if (isVelteraProject(velteraProject)) {
				IContainer container = null;
				try {
					container = PluginUtilities
							.getScreenFolder((IProject) selected);
				} catch (CoreException ce) {
				}
				// A CoreException from the folder lookup leaves container null, so the path simply
				// stays unset instead of the page failing to open.
				if (container != null) {
					setContainerFullPath(container.getFullPath());
				}
			}
		} else if (selected instanceof VelteraProjectAdapter) {
			IContainer container = null;
			try {
				container = PluginUtilities
						.getScreenFolder(((VelteraProjectAdapter) selected)
								.getProject());
			} catch (CoreException ce) {
			}
			if (container != null) {
				setContainerFullPath(container.getFullPath());
			}
		}
	}

	/**
	 * Returns false for null or when the nature query throws, for example on a closed or
	 * nonexistent project, so callers can use it directly inside conditions.
	 */
	private boolean isVelteraProject(IProject project) {
		if (project == null) {
			return false;
		}
		try {
			return project.getNature("com.veltera.plugins.editor.VelteraEditor.VelteraNature") != null;
		} catch (Exception ce) {
			return false;
		}
	}

	@Override
	public IFile createNewFile() {
		IFile file = super.createNewFile();
		// Setup runs only when the file exists after the base creation step.
		if (file.exists()) {
			ScreenProgram sexprog = new ScreenProgram(file);
			sexprog.setImported(true);
			// Linked files are left unmodified; only a local file receives the default window
			// named screen-1 and is saved.
			if (!file.isLinked()) {
				/* Create default window */
				AbstractBeanWindow wnd = ScreenSectionWizard
						.createDefaultWindow("screen-1", "screen-1", sexprog);
				sexprog.addScreenSection(wnd);
				// When the project's Default-scoped persistent property
				// iscobolsp.showonlywd2supported is exactly the string "true" (so "TRUE" does not
				// match), the program turns off the follow-default flag and enables GOBACK
				// generation before the save.
				if (file.getProject() != null 
					&& "true".equals(PluginUtilities.getPersistentProperty(
						file.getProject(), "Default", "iscobolsp.showonlywd2supported"))) {
					sexprog.setFollowDefaultFlag(false);
					sexprog.setGenerateGoback(true);
					
				}
				sexprog.save();
			}
			// Registers the screen program editor as the file's default unless it already is, so
			// opening the file later uses that editor.
			IEditorDescriptor desc = IDE.getDefaultEditor(file);
			if (desc == null
					|| !desc.getId().equals(
							"com.veltera.screenpainter.ScreenProgramEditor")) {
				IDE.setDefaultEditor(file,
						"com.veltera.screenpainter.ScreenProgramEditor");
			}
		}
		return file;
	}

	@Override
	protected boolean validatePage() {
		if (!super.validatePage()) {
			return false; // super class found a problem
		}

		IPath containerPath = getContainerFullPath();
		// findMember returns null when the path names nothing in the workspace, which fails the
		// instanceof test and shows the not-in-screen-folder message.
		IResource resource = ResourcesPlugin.getWorkspace().getRoot()
				.findMember(containerPath);
		// The folder is checked before the extension, so a wrong destination is reported first
		// even when the name is also wrong.
		if (resource instanceof IContainer
				&& isVelteraProject(resource.getProject())
				&& PluginUtilities.isScreenFolder((IContainer) resource)) {
			// The suffix check is case sensitive: main.isp passes, while main.ISP or main is
			// rejected.
			if (!getFileName().endsWith(".isp")) {
				setErrorMessage("File extension must be 'isp'");
				return false;
			}
			setErrorMessage(null);
			return true;
		} else {
			setErrorMessage(ISPBundle.getString("file_not_in_screen_fld_msg"));
			return false;
		}

	}

}
