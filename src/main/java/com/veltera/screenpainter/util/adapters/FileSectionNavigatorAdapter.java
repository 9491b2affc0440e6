/*
 * Navigator behaviour for file section nodes: when a screen program editor is open, it switches it
 * to the file section page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class FileSectionNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter{
	protected void activateEditorPage(ScreenProgramEditor editor) {
		if (editor!=null)
			editor.activateFileSectionPage();
	}
	protected Class getAdaptableType() {
		return FileSectionAdapter.class;
	}
}
