/*
 * Shared base for the find-in-object actions. Each subclass supplies a shell and a selection.
 * getTarget turns the first selected element into a search target, and run either opens the find
 * dialog and runs the returned query as a background search, or shows an error. selectionChanged
 * keeps the latest structured selection and clears it for any other kind.
 */
package com.veltera.screenpainter.actions;

import com.veltera.screenpainter.dialogs.FindInObjectDialog;
import com.veltera.screenpainter.findinobject.FindInObjectQuery;
import com.veltera.screenpainter.util.adapters.EFDAdapter;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FileControlAdapter;
import com.veltera.screenpainter.util.adapters.IFDAdapter;
import com.veltera.screenpainter.util.adapters.IOHandlingAdapter;
import com.veltera.screenpainter.util.adapters.KeyDefinitionAdapter;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;

public abstract class FindInObjectAction extends Action implements IActionDelegate
{
	protected IStructuredSelection selection;
	

	public FindInObjectAction() 
	{
		
	}
	
	public void dispose() {
	}

	
	/**
	 * Returns null for a null or empty selection. Key definition, file control, IO handling and
	 * EFD adapters are each replaced by a new FDAdapter over their data layout file, which relies
	 * on them implementing IFDAdapter. Any other element is passed through unchanged.
	 */
	protected Object getTarget(IStructuredSelection ss){
		Object target = null;
		if(ss != null && ss.getFirstElement() != null){
			target = ss.getFirstElement();		
			
			if(target instanceof KeyDefinitionAdapter){
				target = new FDAdapter(((IFDAdapter)target).getDataLayoutFile());
			} else if (target instanceof FileControlAdapter) {
				target = new FDAdapter(((IFDAdapter)target).getDataLayoutFile());
			} else if(target instanceof IOHandlingAdapter){
				target = new FDAdapter(((IFDAdapter)target).getDataLayoutFile());
			} else if(target instanceof EFDAdapter){
				target = new FDAdapter(((IFDAdapter)target).getDataLayoutFile());
			}	
		}
		return target;
	}
	
	protected void showFindInObjectDialog(Shell shell, Object target){
		// When the dialog returns a null query, no search is started.
		FindInObjectQuery query = new FindInObjectDialog(shell, target).openDialog();
		if (query!=null)
		{
			NewSearchUI.runQueryInBackground(query);
		}
	}
	
	/**
	 * Shows a message telling the user to select an item on view.
	 * @param shell the parent shell
	 */
	protected void showErrorMessage(Shell shell)
	{
		MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		mb.setText("Find in Object");
		mb.setMessage("Please select an item on the Structural/File/Data view");
		mb.open();
	}
	
	/**
	 * Without a shell, nothing is shown at all, not even the error message; a null target with a
	 * shell shows the error.
	 */
	protected void run(Object target, Shell shell){

		if(shell == null) return;
		if (target != null){
			showFindInObjectDialog(shell, target);
		} else {
			showErrorMessage(shell);
		}		
	}
	
	public void selectionChanged(IAction action, ISelection newSelection) {
		if(newSelection instanceof IStructuredSelection){
			selection = (IStructuredSelection)newSelection;
		}else{
			// Clearing the selection makes getTarget return null, so the next run shows the error
			// instead of searching an old selection.
			selection = null;
		}
	}

}
