/*
 * Navigator behaviour for a data layout node: it adds rename, delete and, for linked files,
 * delete-from-disk actions to the context menu, and runs the workbench delete on the Del key. Each
 * action is built on demand from the current selection, which is first mapped from FDAdapter nodes
 * to their layout files. Any item that is not an FDAdapter makes the helpers return null, and that
 * action is then left out.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.screenpainter.actions.DeleteFromDiskAction;
import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.DeleteResourceAction;
import org.eclipse.ui.actions.RenameResourceAction;
import org.eclipse.ui.actions.SelectionListenerAction;

public class FDNavigatorAdapter extends AbstractFDNavigatorAdapter {
	private DeleteResourceAction getDeleteResourceAction(IStructuredSelection selection) {
		return getAction(new DeleteResourceAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow()),selection);
	}
	private RenameResourceAction getRenameResourceAction(IStructuredSelection selection) {
		return getAction(new RenameResourceAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow()),selection);
	}
	/**
	 * Delete from disk is offered only when every selected layout file is a linked resource; one
	 * unlinked file gives null.
	 */
	private DeleteFromDiskAction getDeleteFromDiskAction(IStructuredSelection selection){
		DeleteFromDiskAction a=new DeleteFromDiskAction();
		IResource[] sel=getSelectedLinkedResources(selection);
		if (sel!=null){
			a.setResources(sel);
			return a;
		}
		return null;
	}
	/**
	 * Passes the translated file selection to the action as a selection change, with the
	 * structural navigator's viewer as source when one is found, so the action updates its enabled
	 * state before it is shown or run.
	 */
	private <T extends SelectionListenerAction> T getAction(T action,IStructuredSelection selection) {
		IStructuredSelection newsel=getSelection(selection);
		if (newsel!=null){
			IVelteraNavigator navigator=PluginUtilities.findStructuralNavigator();
			if (navigator!=null)
				action.selectionChanged(new SelectionChangedEvent((ISelectionProvider)navigator.getViewer(),newsel));
			else
				action.selectionChanged(newsel);
			return action;
		}
		return null;
	}
	private IStructuredSelection getSelection(IStructuredSelection selection){
		Object[] sel=selection.toArray();
		// Holds one file per selected node, in selection order; an empty selection gives an empty
		// StructuredSelection, not null.
		Object[] newsel=new Object[sel.length];
		for (int i=0;i<sel.length;i++){
			if (!(sel[i] instanceof FDAdapter))
				return null;
			newsel[i]=((FDAdapter)sel[i]).getDataLayout().getFile();
		}
		return new StructuredSelection(newsel);
	}
	private IResource[] getSelectedLinkedResources(IStructuredSelection selection){
		Object[] sel=selection.toArray();
		IResource[] newsel=new IResource[sel.length];
		for (int i=0;i<sel.length;i++){
			if (!(sel[i] instanceof FDAdapter))
				return null;
			IResource f=((FDAdapter)sel[i]).getDataLayout().getFile();
			if (!f.isLinked())
				return null;
			newsel[i]=f;
		}
		return newsel;
	}
	/**
	 * Left empty: the layout node itself selects no particular editor page.
	 */
	protected void activateEditorPage(DataLayoutEditor editor) {
	}
	/**
	 * All three are inserted right after the same paste anchor, so the last one inserted comes
	 * first: the menu reads Delete, Delete from disk, then Rename.
	 */
	public void fillContextMenu(IMenuManager manager,IStructuredSelection selection) {
		Action action;
		action=getRenameResourceAction(selection);
		if (action!=null){
			action.setText("Rename...");
			manager.insertAfter("org.eclipse.ui.PasteAction",action);
		}
		DeleteFromDiskAction deleteFromDiskAction=getDeleteFromDiskAction(selection);
		if (deleteFromDiskAction!=null)
			manager.insertAfter("org.eclipse.ui.PasteAction",deleteFromDiskAction);
		action=getDeleteResourceAction(selection);
		if (action!=null){
			action.setImageDescriptor(VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor( "/delete.gif"));
			manager.insertAfter("org.eclipse.ui.PasteAction",action);
		}
	}
	public boolean handleKeyPressed(KeyEvent event,IStructuredSelection selection) {
		DeleteResourceAction action;
		// Only a bare Del key with no modifiers triggers delete; returning true reports the key as
		// handled.
		if (event.character == SWT.DEL && event.stateMask == 0) {
			action=getDeleteResourceAction(selection);
			if (action!=null){
				action.run();
				return true;
			}
		}
		return false;
	}
	protected Class getAdaptableType() {
		return FDAdapter.class;
	}
}
