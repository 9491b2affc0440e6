/*
 * Opens the screen program behind a selected navigator node in the multipage screen section
 * editor, then lets a subclass switch that editor to a particular page. handleOpen checks the
 * selection type, has PluginUtilities.checkRelease approve the program and disables its further
 * release check. It then activates an editor already bound to the program file, or opens one
 * matched by input and id. The resulting editor is handed to activateEditorPage; a failed open is
 * logged and ends with false instead.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public abstract class AbstractScreenProgramNavigatorAdapter extends AbstractScreenRootNavigatorAdapter 
{		
	public boolean handleOpen(OpenEvent anEvent, IStructuredSelection selection)
	{
		if(!checkSelection(selection))
		{
			return false;
		}
		// The cast depends on checkSelection, or an override in the subclass, having vetted the
		// first element.
		IScreenProgramAdapter adapter = (IScreenProgramAdapter)selection.getFirstElement();
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if(window!=null){
			IWorkbenchPage page = window.getActivePage();
			ScreenProgram sp = adapter.getScreenProgram();
			
			// If the release check refuses, nothing is opened and false is returned, telling the
			// caller the open was not handled.
			if (!PluginUtilities.checkRelease(sp, window.getShell()))
			{
				return false;
			}
			
			sp.disableReleaseCheck();
			
			ScreenProgramEditor editor = null;
			
			if (page != null)
			{
				try
				{
					FileEditorInput input = new FileEditorInput(sp.getFile());
					// Searching first means a second open of the same program reuses its editor
					// rather than opening a duplicate.
					editor = (ScreenProgramEditor)PluginUtilities.findEditor(
							page, input, "com.veltera.screenpainter.ScreenProgramEditor");
					
					if (editor != null)
					{
						page.activate(editor);
					}
					else
					{
						editor = (ScreenProgramEditor)page.openEditor(input, 
							"com.veltera.screenpainter.ScreenProgramEditor", true, IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID);					
					}
				}
				catch (PartInitException e)
				{
					PluginUtilities.log(e);
					return false;
				}
				
				// If opening throws PartInitException the open ends with false before
				// activateEditorPage is called.
				activateEditorPage(editor);
			}
		}
		return true;
	}

	/**
	 * Receives the found or newly opened editor, or null.
	 */
	protected abstract void activateEditorPage(ScreenProgramEditor editor);
}
