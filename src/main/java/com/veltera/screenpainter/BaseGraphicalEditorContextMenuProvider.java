/*
 * Context menu of the graphical editors and of their outlines. It is rebuilt each time it is shown,
 * with the standard GEF groups, the enabled undo, redo, clipboard, delete and select-all actions of
 * the editor's registry, and an additions group where plug-in extensions add their items.
 */
package com.veltera.screenpainter;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionFactory;

public class BaseGraphicalEditorContextMenuProvider extends ContextMenuProvider {

	private final ActionRegistry registry;

	/**
	 * Creates the context menu provider of a viewer.
	 * 
	 * @param viewer the viewer the menu belongs to
	 * @param registry the registry holding the editor's actions
	 */
	public BaseGraphicalEditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		this.registry = registry;
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		GEFActionConstants.addStandardActionGroups(menu);
		appendAction(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId());
		appendAction(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.REDO.getId());
		appendAction(menu, GEFActionConstants.GROUP_COPY, ActionFactory.CUT.getId());
		appendAction(menu, GEFActionConstants.GROUP_COPY, ActionFactory.COPY.getId());
		appendAction(menu, GEFActionConstants.GROUP_COPY, ActionFactory.PASTE.getId());
		appendAction(menu, GEFActionConstants.GROUP_EDIT, ActionFactory.DELETE.getId());
		appendAction(menu, GEFActionConstants.GROUP_EDIT, ActionFactory.SELECT_ALL.getId());
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Adds the registry's action with the given id to a group, when it exists and is enabled.
	 */
	private void appendAction(IMenuManager menu, String group, String actionId) {
		IAction action = registry.getAction(actionId);
		if (action != null && action.isEnabled()) {
			menu.appendToGroup(group, action);
		}
	}
}
