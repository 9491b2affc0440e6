/*
 * Default base for navigator adapters: no context menu entries, key presses not consumed, and a
 * selection test against the type each subclass names through getAdaptableType.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.plugins.editor.views.VelteraNavigatorAdapter;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.KeyEvent;

public abstract class AbstractScreenRootNavigatorAdapter implements VelteraNavigatorAdapter
{
	public void fillContextMenu(IMenuManager menuManager, IStructuredSelection selection)
	{
	}

	public boolean handleKeyPressed(KeyEvent anEvent, IStructuredSelection selection)
	{
		return false;
	}
	
	protected boolean checkSelection(IStructuredSelection selection)
	{
		// Only the first element is inspected, and the class must equal getAdaptableType exactly,
		// so subclasses of that type are rejected.
		return !selection.isEmpty() && selection.getFirstElement().getClass()==getAdaptableType();
	}
	protected abstract Class getAdaptableType();
}
