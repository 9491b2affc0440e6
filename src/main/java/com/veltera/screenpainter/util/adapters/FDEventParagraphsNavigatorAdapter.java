/*
 * Navigator behaviour for event paragraphs nodes: when a layout editor is open, it switches that
 * editor to its event paragraphs page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.filedesigner.DataLayoutEditor;

public class FDEventParagraphsNavigatorAdapter extends AbstractFDNavigatorAdapter{
	protected void activateEditorPage(DataLayoutEditor editor) {
		if (editor!=null)
			editor.activateEventParagraphsEditor();
	}
	protected Class getAdaptableType() {
		return FDEventParagraphsAdapter.class;
	}
}
