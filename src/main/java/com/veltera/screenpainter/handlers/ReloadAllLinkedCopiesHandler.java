/*
 * Reloads the linked copies of screen programs for the element selected in the workbench, which
 * can be a project, a project adapter or a single program adapter. A project is expanded into the
 * .isp files directly in its screen folder, and each file is then handled on its own. A program
 * open in an editor is reloaded in memory and left dirty for the user to save. A program with no
 * editor is loaded, reloaded and saved at once.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.DataDefinitionPage;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ProjectWorkbenchAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Action that reload all the linked copies for all the programs present in the project
 *
 */
public class ReloadAllLinkedCopiesHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);

		if (currentSelection instanceof IStructuredSelection) {
			StructuredSelection iss = (StructuredSelection)currentSelection;
			// Only the first selected element is used, and any other element type does nothing.
			Object o = iss.getFirstElement();
			if (o instanceof IProject) {
				IProject project = (IProject)o;
				reloadAllLinkedCopies(project);
			} else if (o instanceof ProjectWorkbenchAdapter) {
				ProjectWorkbenchAdapter wbAdapter = (ProjectWorkbenchAdapter)o;
				reloadAllLinkedCopies(wbAdapter.getProject());
			} else if (o instanceof ScreenProgramAdapter) {
				ScreenProgramAdapter wbAdapter = (ScreenProgramAdapter)o;
				reloadAllLinkedCopies(wbAdapter.getProgramFile());		
			} 

		}

		return null;
	}

	private void reloadAllLinkedCopies(IProject project) {
		// A CoreException while listing the screen folder stops the reload and is reported, so files
		// after the failure are not processed.
		try {
			IContainer folder = PluginUtilities.getScreenFolder(project);
			if (folder != null) {
				IResource[] members = folder.members();
				for (int i = 0; i < members.length; i++) {
					// Subfolders are skipped rather than searched, so only files directly in the
					// screen folder are reloaded.
					if (members[i].getType() != IResource.FILE) {
						continue;
					}
					IFile file = (IFile) members[i];
					// The null check lets files without an extension be skipped instead of failing
					// on equals.
					if (file.getFileExtension() != null && file.getFileExtension().equals("isp")) {
						reloadAllLinkedCopies(file);
					}
				}
			}
		} catch (CoreException e) {
			StatusManager.getManager().handle(e.getStatus(), StatusManager.SHOW | StatusManager.LOG);
		}
	}

	private void reloadAllLinkedCopies(IFile file) {
		ScreenProgramEditor spe = PluginUtilities.findScreenProgramEditor(file);		
		if (spe != null) {
			ScreenProgram screenProgram = spe.getScreenProgram();
			// The program's own type list is reloaded here. The working copy held by each data
			// definition page's content pane is reloaded in the loop below.
			screenProgram.getResourceRegistry().getVariableTypeList().reloadAllLinkedCopies(screenProgram.getProject());
			
			DataDefinitionPage[] pages = { 
					spe.getWorkingPage(),
					spe.getLinkagePage(),
					spe.getLocalPage(),
					spe.getThreadLocalPage() 
			};
			for (DataDefinitionPage ddp : pages) {
				VariableSettingsContentPane variableSettingsContentPane = ddp.getVarContentPane();
				// Pages whose content pane is null are skipped.
				if (variableSettingsContentPane != null) {						
					VariableTypeList vdl = (VariableTypeList)variableSettingsContentPane.getValueWorkingCopy();
					vdl.reloadAllLinkedCopies(screenProgram.getProject());
					// Only the page currently shown in the editor has its data refreshed.
					if (ddp == spe.getActivePageInstance()) {
						ddp.refreshData(true);
					}	
				}
			}
			spe.setLinkedCopyReloadedAll();
			// The editor is marked dirty rather than saved, so the reloaded copies reach the file
			// only when the user saves.
			spe.setDirty(true);		
		} else {
			// With no open editor, the program is read from the file and saved straight back after
			// the reload.
			ScreenProgram screenProgram = PluginUtilities.getScreenProgram(file);
			screenProgram.getResourceRegistry().getVariableTypeList().reloadAllLinkedCopies(screenProgram.getProject());
			screenProgram.save();
		}
	}


}
