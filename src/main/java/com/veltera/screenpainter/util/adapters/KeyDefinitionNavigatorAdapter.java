/*
 * Names KeyDefinitionAdapter as the handled node type. Given a non-null layout editor, it opens
 * that editor's key definition page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.DataLayoutEditor;

public class KeyDefinitionNavigatorAdapter extends AbstractFDNavigatorAdapter {

	@Override
	protected void activateEditorPage(DataLayoutEditor editor) {
		if (editor != null) {
			editor.activateKeyDefinitionPage();
		}
	}

	@Override
	protected Class getAdaptableType() {
		return KeyDefinitionAdapter.class;
	}

}
