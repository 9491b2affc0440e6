/*
 * Adds a delete-from-disk action to the navigator context menu, placed after the standard delete
 * entry, but only when every selected item is a linked workspace resource. It handles no key or
 * open events and returns false for both.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.actions.DeleteFromDiskAction;
import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.swt.events.KeyEvent;

public class LinkedResourceNavigatorAdapter implements VelteraNavigatorAdapter {

	public void fillContextMenu(IMenuManager manager, IStructuredSelection selection) {

		IResource[] resources = getLinkedResources(selection);
		if (resources != null) {
			DeleteFromDiskAction dfda = new DeleteFromDiskAction();
			dfda.setResources(resources);
			manager.insertAfter("org.eclipse.ui.DeleteResourceAction", dfda);
		}
	}

	/**
	 * Returns null, meaning no action is added, for an empty selection or as soon as any item is
	 * not an IResource or is not linked. A selection of one linked file plus one ordinary folder
	 * therefore yields null.
	 */
	private IResource[] getLinkedResources(IStructuredSelection selection) {
		if (selection.isEmpty()) {
			return null;
		}
		IResource[] resources = new IResource[selection.size()];
		Object[] tmp = selection.toArray();
		for (int i = 0; i < tmp.length; i++) {
			if (!(tmp[i] instanceof IResource)) {
				return null;
			}
			if (!((IResource)tmp[i]).isLinked()) {
				return null;
			}
			resources[i] = (IResource)tmp[i];
		}
		return resources;
	}

	public boolean handleKeyPressed(KeyEvent event, IStructuredSelection selection) {
		return false;
	}

	public boolean handleOpen(OpenEvent event, IStructuredSelection selection) {
		return false;
	}

}
