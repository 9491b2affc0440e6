/*
 * Outline page of a graphical editor: a GEF tree viewer showing the editor's model. The tree
 * shares the edit domain and the action registry of its editor, and its selection is kept in step
 * with the graphical viewer through the editor's selection synchronizer. The subclass supplies the
 * factory of the tree edit parts and the context menu. The undo, redo, clipboard, delete and
 * select-all actions of the editor serve the outline too.
 */
package com.veltera.screenpainter;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;

public abstract class BaseGraphicalEditorOutlinePage extends ContentOutlinePage {

	/**
	 * The editor actions that the outline's action bars use as global action handlers.
	 */
	private static final String[] GLOBAL_ACTION_IDS = {
		ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(), ActionFactory.CUT.getId(),
		ActionFactory.COPY.getId(), ActionFactory.PASTE.getId(), ActionFactory.DELETE.getId(),
		ActionFactory.SELECT_ALL.getId() };

	private final BaseGraphicalEditor editor;

	/**
	 * Creates the outline page of an editor.
	 * 
	 * @param editor the editor whose model the outline shows
	 */
	public BaseGraphicalEditorOutlinePage(BaseGraphicalEditor editor) {
		super(new BaseTreeViewer(editor));
		this.editor = editor;
	}

	/**
	 * @return the factory building the tree edit parts of the model
	 */
	protected abstract EditPartFactory createTreeEditPartFactory();

	/**
	 * Creates the context menu of the tree, installs it on the viewer and registers it with the
	 * site.
	 * 
	 * @param viewer the tree viewer
	 * @param registry the action registry of the editor
	 * @return the context menu provider
	 */
	protected abstract ContextMenuProvider createContextMenuProvider(EditPartViewer viewer,
			ActionRegistry registry);

	/**
	 * Sets how many levels of the tree are expanded when the contents are set; 0 or less leaves the
	 * tree collapsed.
	 */
	public void setAutoExpandLevel(int level) {
		((BaseTreeViewer) getViewer()).setAutoExpandLevel(level);
	}

	@Override
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		IActionBars bars = pageSite.getActionBars();
		ActionRegistry registry = editor.getActionRegistry();
		for (int i = 0; i < GLOBAL_ACTION_IDS.length; i++) {
			bars.setGlobalActionHandler(GLOBAL_ACTION_IDS[i], registry.getAction(GLOBAL_ACTION_IDS[i]));
		}
		bars.updateActionBars();
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		EditPartViewer viewer = getViewer();
		viewer.setEditDomain(editor.getEditDomain());
		viewer.setEditPartFactory(createTreeEditPartFactory());
		ContextMenuProvider menuProvider = createContextMenuProvider(viewer, editor.getActionRegistry());
		if (viewer.getContextMenu() != menuProvider) {
			viewer.setContextMenu(menuProvider);
		}
		editor.getSelectionSynchronizer().addViewer(viewer);
		viewer.setContents(editor.getModel());
	}

	@Override
	public void dispose() {
		editor.getSelectionSynchronizer().removeViewer(getViewer());
		super.dispose();
	}
}
