/*
 * Navigator behaviour for IO Handling nodes: activating one brings an open layout editor to its IO
 * handling page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.DataLayoutEditor;

public class IOHandlingNavigatorAdapter extends AbstractFDNavigatorAdapter{
	protected void activateEditorPage(DataLayoutEditor editor) {
		if (editor!=null)
			editor.activateIOHandlingPage();
	}
	protected Class getAdaptableType() {
		return IOHandlingAdapter.class;
	}
}
