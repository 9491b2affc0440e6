/*
 * Supplies the two hooks the abstract navigator adapter needs: switching a non-null screen program
 * editor to its thread local storage page, and naming ThreadLocalStorageAdapter as the node type
 * it handles.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class ThreadLocalStorageNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter {

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.util.adapters.AbstractScreenProgramNavigatorAdapter#activateEditorPage(com.veltera.screenpainter.ScreenProgramEditor)
	 */
	protected void activateEditorPage(ScreenProgramEditor editor) {
		// A null editor is ignored, so no page is switched.
		if (editor != null)
			editor.activateThreadLocalStoragePage();
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.util.adapters.AbstractScreenProgramNavigatorAdapter#getAdaptableType()
	 */
	protected Class getAdaptableType() {
		return ThreadLocalStorageAdapter.class;
	}

}
