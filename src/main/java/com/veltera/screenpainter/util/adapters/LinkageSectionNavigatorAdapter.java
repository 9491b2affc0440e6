/*
 * Names LinkageSectionAdapter as the handled node type. Given a non-null screen program editor, it
 * opens that editor's linkage section page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class LinkageSectionNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter {

	@Override
	protected void activateEditorPage(ScreenProgramEditor editor) {
		if (editor != null) {
			editor.activateLinkageSectionPage();
		}
	}

	@Override
	protected Class getAdaptableType() {
		return LinkageSectionAdapter.class;
	}

}
