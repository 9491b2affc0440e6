/*
 * Supplies navigator behaviour for screen section nodes: a Delete entry in the context menu, the
 * Delete key, and opening a section in the screen program editor. Every handler first requires a
 * non-empty selection made only of ScreenSectionAdapter elements. On open the first window's name
 * is stored, so that activateEditorPage can make that section current.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.actions.DeleteScreenSectionAction;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public class ScreenSectionNavigatorAdapter extends
		AbstractScreenProgramNavigatorAdapter {

	/**
	 * Window name of the first section in the last selection passed to handleOpen. It is null
	 * until handleOpen runs.
	 */
	private String screenSectionName;

	/**
	 * Accepting every selection here leaves the type check to intCheckSelection at the start of
	 * each handler.
	 */
	protected boolean checkSelection(IStructuredSelection selection) {
		return true; // Check every time
	}

	/**
	 * True only for a non-empty selection in which every element is a ScreenSectionAdapter.
	 */
	private boolean intCheckSelection(IStructuredSelection selection) {
		List list = selection.toList();
		if (list.size() == 0)
			return false;
		for (ListIterator i = list.listIterator(); i.hasNext();) {
			if (!(i.next() instanceof ScreenSectionAdapter))
				return false;
		}
		return true;
	}
	
	private DeleteScreenSectionAction getAction(IStructuredSelection selection) {
		DeleteScreenSectionAction action = new DeleteScreenSectionAction();
		action.selectionChanged(null, selection);
		return action;
	}
	
	public void fillContextMenu(IMenuManager manager, IStructuredSelection selection) {
		if (!intCheckSelection(selection))
			return;
		DeleteScreenSectionAction action = getAction(selection);
		action.setText("Delete");
		action.setImageDescriptor(VelteraScreenPainterPlugin.getDefault()
				.getImageProvider().getDescriptor("/delete.gif"));
		manager.insertAfter("org.eclipse.ui.PasteAction", action);
	}

	public boolean handleKeyPressed(KeyEvent event, IStructuredSelection selection) {
		if (!intCheckSelection(selection))
			return false;
		// Only the bare Delete key with no modifier runs the delete action, and it acts on the
		// whole selection.
		if ( event.character == SWT.DEL && event.stateMask == 0) {
			getAction(selection).run();
			return true;
		}else
			return false;
		
	}
	
	public boolean handleOpen(OpenEvent event, IStructuredSelection selection) {
		if (!intCheckSelection(selection))
			return false;
		screenSectionName = ((ScreenSectionAdapter)selection.getFirstElement()).getWindow().getName(); 
		return super.handleOpen(event, selection);
	}

	
	protected void activateEditorPage(ScreenProgramEditor editor) {
		// Does nothing until a section name has been stored, or when no editor is given.
		if (editor == null || screenSectionName == null)
			return;
		editor.setCurrentScreenSection(screenSectionName);
	}
	protected Class getAdaptableType() {
		return ScreenSectionAdapter.class;
	}

}
