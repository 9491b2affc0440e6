/*
 * Supplies the screen section editor's context menu, using the base graphical provider's behaviour
 * for the given viewer and registry.
 */
package com.veltera.screenpainter;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;

/**
 * GEF class that handles the default context menus for the editor.
 * 
 */
public class ScreenSectionEditorContextMenuProvider extends BaseGraphicalEditorContextMenuProvider {
public ScreenSectionEditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
	super(viewer, registry);
}
}
