/*
 * Opens the data layout behind a selected navigator node in the data layout editor, then lets a
 * subclass switch that editor to a particular page. handleOpen first runs the base class's
 * exact-type selection check and asks PluginUtilities.checkRelease to approve the layout. It then
 * turns off the layout's release check and reuses an editor already showing the file, or opens a
 * new one. The editor that results goes to the subclass's activateEditorPage; a failed open is
 * logged and ends with false instead.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public abstract class AbstractFDNavigatorAdapter extends AbstractScreenRootNavigatorAdapter 
{
	public boolean handleOpen(OpenEvent anEvent, IStructuredSelection selection)
	{
		if(!checkSelection(selection))
		{
			return false;
		}
		// The cast relies on checkSelection having matched the first element's class to
		// getAdaptableType, which subclasses set to an IFDAdapter type.
		IFDAdapter adapter = (IFDAdapter)selection.getFirstElement();
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null)
		{
			ScreenFD_SL dataLayout = adapter.getDataLayout();
			
			// A refused release check ends the open with false before any editor is found or
			// opened.
			if (!PluginUtilities.checkRelease(dataLayout, window.getShell()))
			{
				return false;
			}
			
			dataLayout.disableReleaseCheck();
			
			IWorkbenchPage page = window.getActivePage();
			DataLayoutEditor editor = null;
			
			if (page != null)
			{
				FileEditorInput input = new FileEditorInput(dataLayout.getFile());
				try
				{
					// An editor already showing this file under the data layout editor id is
					// activated instead of opening a second one.
					editor = (DataLayoutEditor)PluginUtilities.findEditor(
							page, input, "com.veltera.filedesigner.DataLayoutEditor");
					
					if (editor != null)
					{
						page.activate(editor);
					}
					else
					{
						editor = (DataLayoutEditor)page.openEditor(input, 
								"com.veltera.filedesigner.DataLayoutEditor", true, IWorkbenchPage.MATCH_INPUT | 
								IWorkbenchPage.MATCH_ID);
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
		// True once the selection and release check pass, even when there was no window or page.
		return true;
	}

	protected abstract void activateEditorPage(DataLayoutEditor editor);
}
