package com.veltera.reportdesigner;

import com.veltera.screenpainter.BaseGraphicalEditorContextMenuProvider;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;

/**
 * Provides the context menus for report context.
 */
public class ReportEditorContextMenuProvider extends BaseGraphicalEditorContextMenuProvider {

	/**
	 * Creates a new report editor context menu provider for the given viewer using
	 * the given action registry.
	 * @param viewer the viewer
	 * @param registry the action registry
	 */
	public ReportEditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		// Adds nothing to the base provider; the type exists so the outline can create a
		// report-specific provider.
		super(viewer, registry);
	}
}
