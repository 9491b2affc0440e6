/*
 * Names LocalStorageAdapter as the handled node type. Given a non-null screen program editor, it
 * opens that editor's local storage page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class LocalStorageNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter {

	@Override
	protected void activateEditorPage(ScreenProgramEditor editor) {
		if (editor != null) {
			editor.activateLocalStoragePage();
		}
	}

	@Override
	protected Class getAdaptableType() {
		return LocalStorageAdapter.class;
	}

}
