/*
 * Supplies navigator actions for program nodes: Rename, Delete and, for linked files,
 * delete-from-disk in the context menu, plus delete on the Delete key. Each action is built from
 * the selection mapped to the programs' files. An action is offered only when every selected
 * element is a ScreenProgramAdapter; otherwise the builders return null and nothing is added.
 * Opening a program node selects no particular editor page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.actions.DeleteFromDiskAction;
import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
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

public class ScreenProgramNavigatorAdapter extends
		AbstractScreenProgramNavigatorAdapter {

	private DeleteResourceAction getDeleteResourceAction(IStructuredSelection selection) {
		return getAction(
			new DeleteResourceAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow()), selection
		);
	}

	private RenameResourceAction getRenameResourceAction(IStructuredSelection selection) {
		return getAction(
			new RenameResourceAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow()), selection
		);
	}
	
	/**
	 * Returns null unless every selected program file is a linked resource. An empty selection
	 * yields an empty array and so still produces an action.
	 */
	private DeleteFromDiskAction getDeleteFromDiskAction(IStructuredSelection selection) {
		DeleteFromDiskAction deleteFromDiskAction = new DeleteFromDiskAction();
		IResource[] linkedResources = getSelectedLinkedResources(selection);
		if(linkedResources != null) {
			deleteFromDiskAction.setResources(linkedResources);
			return deleteFromDiskAction;
		}
		return null;
	}
	
	/**
	 * Feeds the file selection to the action as if it came from the structural navigator's viewer,
	 * or directly when no such navigator is found. Returns null when the selection holds
	 * anything other than program nodes.
	 */
	private <T extends SelectionListenerAction> T getAction(T action, IStructuredSelection selection) {
		IStructuredSelection fileSelection = getSelection(selection);
		if(fileSelection != null) {
			IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
			if (navigator != null)
				action.selectionChanged(new SelectionChangedEvent((ISelectionProvider) navigator.getViewer(), fileSelection));
			else
				action.selectionChanged(fileSelection);
			return action;
		}
		return null;
	}
	
	/**
	 * Maps each program node to its program's file, giving a selection of resources that the
	 * workbench resource actions work on. A single non-program element rejects the whole
	 * selection.
	 */
	private IStructuredSelection getSelection(IStructuredSelection selection) {
		Object elements[] = selection.toArray();
		Object files[] = new Object[elements.length];
		for(int i = 0; i < elements.length; i++) {
			if(false == elements[i] instanceof ScreenProgramAdapter)
				return null;
			files[i] = ((ScreenProgramAdapter)elements[i]).getScreenProgram().getFile(); 
		}
		return new StructuredSelection(files);
	}
	
	private IResource[] getSelectedLinkedResources(IStructuredSelection selection) {
		Object elements[] = selection.toArray();
		IResource files[] = new IResource[elements.length];
		for(int i = 0; i < elements.length; i++) {
			if(false == elements[i] instanceof ScreenProgramAdapter)
				return null;
			IResource file = ((ScreenProgramAdapter)elements[i]).getScreenProgram().getFile();
			// One unlinked file rejects the whole selection.
			if(!file.isLinked())
				return null;
			files[i] = file;
		}
		return files;
	}

	/**
	 * Each insertAfter places its item directly after the Paste entry, so the items appear in
	 * reverse order of insertion: Delete, then delete-from-disk, then Rename.
	 */
	public void fillContextMenu(IMenuManager menuManager, IStructuredSelection selection) {
		Action action = getRenameResourceAction(selection);
		if(action != null) {
			action.setText("Rename...");
			menuManager.insertAfter("org.eclipse.ui.PasteAction", action);
		}
		DeleteFromDiskAction deleteFromDiskAction = getDeleteFromDiskAction(selection);
		if(deleteFromDiskAction != null) {
			menuManager.insertAfter("org.eclipse.ui.PasteAction", deleteFromDiskAction);
		}
		action = getDeleteResourceAction(selection);
		if(action != null) {
			action.setImageDescriptor(VelteraScreenPainterPlugin.getDefault().getImageProvider().getDescriptor("/delete.gif"));
			menuManager.insertAfter("org.eclipse.ui.PasteAction", action);
		}
	}

	public boolean handleKeyPressed(KeyEvent event, IStructuredSelection selection) {
		// Only the bare Delete key acts. If the selection has non-program elements, no action is
		// built and the key is left unhandled.
		if(event.character == SWT.DEL && event.stateMask == 0) {
			DeleteResourceAction action = getDeleteResourceAction(selection);
			if(action != null) {
				action.run();
				return true;
			}
		}
		return false;
	}

	protected Class getAdaptableType() {
		return ScreenProgramAdapter.class;
	}

	/**
	 * Left empty, so opening a program node does not switch to a specific page.
	 */
	protected void activateEditorPage(ScreenProgramEditor editor) {
	}
}
