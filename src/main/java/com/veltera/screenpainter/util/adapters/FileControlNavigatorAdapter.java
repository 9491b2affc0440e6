/*
 * Navigator behaviour for File Definition nodes: activating one brings an open layout editor to
 * its file control page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.DataLayoutEditor;

public class FileControlNavigatorAdapter extends AbstractFDNavigatorAdapter{
	protected void activateEditorPage(DataLayoutEditor editor) {
		if (editor!=null)
			editor.activateFileControlPage();
	}
	protected Class getAdaptableType() {
		return FileControlAdapter.class;
	}
}
