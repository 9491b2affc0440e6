/*
 * Outline page of a screen section editor: the tree of the window, its toolbars and the components
 * of its screen section, with the screen section context menu.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.parts.ComponentsTreeEditPartFactory;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;

public class ScreenOutlinePage extends BaseGraphicalEditorOutlinePage {

	/**
	 * Construct an outline page
	 * @param editor the editor this outline page belongs to
	 */
	public ScreenOutlinePage(BaseGraphicalEditor editor) {
		super(editor);
		// Level 3 opens the root, the window and its toolbar and component lists, so the toolbars
		// and the components show when the outline opens.
		setAutoExpandLevel(3);
	}

	/**
	 * @see com.veltera.screenpainter.BaseGraphicalEditorOutlinePage#createTreeEditPartFactory()
	 */
	@Override
	protected EditPartFactory createTreeEditPartFactory() {
		return new ComponentsTreeEditPartFactory();
	}

	/**
	 * Creates the context menu provider.
	 * @param viewer the viewer
	 * @param registry the action registry
	 * @return the created context menu provider
	 */
	@Override
	protected ContextMenuProvider createContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		ScreenSectionEditorContextMenuProvider menuProvider = new ScreenSectionEditorContextMenuProvider(viewer, registry);
		getViewer().setContextMenu(menuProvider);
		// Registering under this id lets plugin extensions add items to the outline menu.
		getSite().registerContextMenu("com.veltera.screenpainter.outline.contextmenu", menuProvider, getSite().getSelectionProvider());
		return menuProvider;
	}

}
