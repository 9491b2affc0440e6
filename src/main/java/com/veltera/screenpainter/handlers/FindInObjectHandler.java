/*
 * Opens a find-in-object dialog for the first selected item and runs the query it returns as a
 * background search. Before the dialog opens, file control, key definition, I/O handling and EFD
 * items are replaced by an FDAdapter for their data layout file. An empty structured selection
 * shows an error box instead, and a non-structured selection does nothing.
 */
package com.veltera.screenpainter.handlers;

import com.veltera.screenpainter.dialogs.FindInObjectDialog;
import com.veltera.screenpainter.findinobject.FindInObjectQuery;
import com.veltera.screenpainter.util.adapters.EFDAdapter;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.FileControlAdapter;
import com.veltera.screenpainter.util.adapters.IFDAdapter;
import com.veltera.screenpainter.util.adapters.IOHandlingAdapter;
import com.veltera.screenpainter.util.adapters.KeyDefinitionAdapter;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class FindInObjectHandler extends AbstractHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			Object element = getTarget((IStructuredSelection) selection);
			Shell shell = HandlerUtil.getActiveShell(event);
			if (element != null) {
				showFindInObjectDialog(shell, element);
			} else {
				showErrorMessage(shell);
			}
		}
		return null;
	}
	
	protected void showFindInObjectDialog(Shell shell, Object element) {
		// When the dialog returns a null query, no search is started.
		FindInObjectQuery query = new FindInObjectDialog(shell, element).openDialog();
		if (query != null) {
			// NewSearchUI runs the query as a background job and presents its matches in the
			// search results view.
			NewSearchUI.runQueryInBackground(query);
		}
	}

	protected void showErrorMessage(Shell shell) {
		MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		mb.setText("Find in Object");
		mb.setMessage("Please select an item on the Structural/File/Data view");
		mb.open();
	}

	/**
	 * Only the first selected element is used. Each of the four adapter kinds is cast to
	 * IFDAdapter, other elements pass through unchanged, and an empty selection gives null.
	 */
	protected Object getTarget(IStructuredSelection selection) {
		Object element = null; 
		if (selection != null && selection.getFirstElement() != null) {
			element = selection.getFirstElement();
			if (element instanceof KeyDefinitionAdapter || element instanceof FileControlAdapter ||
					element instanceof IOHandlingAdapter || element instanceof EFDAdapter) {
				element = new FDAdapter(((IFDAdapter) element).getDataLayoutFile());
			}
		}
		return element;
	}
}
