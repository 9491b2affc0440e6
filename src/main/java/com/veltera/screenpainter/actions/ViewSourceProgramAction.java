/*
 * Opens the source file of the selected screen program in the editor registered under
 * VelteraEditor.ID. selectionChanged takes the ScreenProgram from an IScreenProgramAdapter
 * selection and builds the file name from the program name plus the program file suffix. It
 * relabels the action with that name and enables it only when the name resolves in the project's
 * source folder. run repeats that lookup and opens the result only when it is a file. run also
 * uses the part supplied by setActivePart to reach the workbench page.
 */
package com.veltera.screenpainter.actions;

import com.veltera.plugins.editor.VelteraEditor;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Opens the source program related to the
 * <code>ScreenProgram</code>.
 */
public class ViewSourceProgramAction extends Action implements IObjectActionDelegate, IActionDelegate {

	/**
	 * Program from the last adapter selection; null after any other selection, in which case run
	 * does nothing.
	 */
	private ScreenProgram screenProgram;
	private IWorkbenchPart targetPart;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}
	
	@Override
	public void run(IAction action) {
		if (screenProgram != null) {
			String sourceName = screenProgram.getProgramName()
					+ screenProgram.getProgramFileSuffix();
			IContainer sourceFolder = null;
			try {
				// A CoreException is swallowed and leaves sourceFolder null.
				sourceFolder = PluginUtilities.getSourceFolder(screenProgram.getProject());
			} catch (CoreException e) {
			}
			IResource sourceRes =
				PluginUtilities.findMember(sourceFolder, new Path(sourceName));
			if (sourceRes instanceof IFile) {
				try {
					// MATCH_ID with MATCH_INPUT reuses an open editor having both the same ID and
					// the same file rather than opening another, and true activates it; a
					// PartInitException is reported to the user in an error dialog.
					targetPart.getSite().getWorkbenchWindow().getActivePage().openEditor(
							new FileEditorInput((IFile)sourceRes), VelteraEditor.ID, true, 
							IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
				} catch (PartInitException e) {
					ErrorDialog.openError(targetPart.getSite().getShell(), "View",
							"Could not open " + sourceName, e.getStatus());
				}
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		Object obj = null;
		if (selection instanceof StructuredSelection) {
			obj = ((StructuredSelection)selection).getFirstElement();
		}
		// For a program named PROG with suffix .cbl, the label becomes "View PROG.cbl".
		if (obj instanceof IScreenProgramAdapter) {
			this.screenProgram = ((IScreenProgramAdapter)obj).getScreenProgram();
			String sourceName = screenProgram.getProgramName() + 
								screenProgram.getProgramFileSuffix();
			action.setText("View "+sourceName);
			
			IContainer sourceFolder = null;
			try {
				sourceFolder = PluginUtilities.getSourceFolder(screenProgram.getProject());
			} catch (CoreException e) {
			}
			
			// Enabling only checks that some member with that name exists, while run opens it only
			// when it is an IFile.
			action.setEnabled(sourceFolder != null && 
					PluginUtilities.findMember(sourceFolder, new Path(sourceName)) != null);
		} else {
			// Any other selection clears the program and restores the plain label.
			this.screenProgram = null;
			action.setText("View");
			action.setEnabled(false);
		}
	}

}
