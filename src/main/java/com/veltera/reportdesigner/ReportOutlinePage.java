package com.veltera.reportdesigner;

import com.veltera.reportdesigner.parts.ReportComponentsTreeEditPartFactory;
import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.BaseGraphicalEditorOutlinePage;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;

/**
 * The outline view for the report editor.
 */
public class ReportOutlinePage extends BaseGraphicalEditorOutlinePage {

	/**
	 * Construct an outline page
	 * @param editor the editor this outline page belongs to
	 */
	public ReportOutlinePage(BaseGraphicalEditor editor) {
		super(editor);
		// Level 2 opens the report node so its sections show when the outline opens.
		setAutoExpandLevel(2);
	}
	
	/**
	 * @see com.veltera.screenpainter.BaseGraphicalEditorOutlinePage#createTreeEditPartFactory()
	 */
	protected EditPartFactory createTreeEditPartFactory() {
		return new ReportComponentsTreeEditPartFactory();
	}
	
	/**
	 * Creates the context menu provider.
	 * @param viewer the viewer
	 * @param registry the action registry
	 * @return the created context menu provider
	 */
	protected ContextMenuProvider createContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		ReportEditorContextMenuProvider menuProvider = new ReportEditorContextMenuProvider(viewer,registry);
		getViewer().setContextMenu(menuProvider);
        // Registering under this id lets plugin extensions add items to the outline menu.
        getSite().registerContextMenu("com.veltera.reportdesigner.outline.contextmenu", menuProvider, getSite().getSelectionProvider());
        return menuProvider;
	}

}
