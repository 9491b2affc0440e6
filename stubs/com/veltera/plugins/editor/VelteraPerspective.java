/* Stand-in for the velteRa IDE's perspective, which is not served: the editor area with the velteRa
 * views (file, structural and data views), the outline, the properties, the problems and the console
 * around it. */
package com.veltera.plugins.editor;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.console.IConsoleConstants;

public class VelteraPerspective implements IPerspectiveFactory {

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.22f, editorArea);
		left.addView("com.veltera.plugins.editor.views.VelteraFileView");
		left.addPlaceholder("com.veltera.plugins.screenpainter.views.VelteraStructuralView");
		left.addPlaceholder("com.veltera.plugins.screenpainter.views.VelteraDataView");
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.72f, editorArea);
		bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
		bottom.addView(IPageLayout.ID_PROP_SHEET);
		bottom.addView(IConsoleConstants.ID_CONSOLE_VIEW);
		layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.RIGHT, 0.78f, editorArea);
	}
}
