/*
 * Navigator counterpart of WorkingStorageAdapter: for that node type it switches a non-null screen
 * program editor to its working storage page.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class WorkingStorageNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter {

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.util.adapters.AbstractScreenProgramNavigatorAdapter#activateEditorPage(com.veltera.screenpainter.ScreenProgramEditor)
	 */
	protected void activateEditorPage(ScreenProgramEditor editor) {
		// A null editor is ignored, so no page is switched.
		if (editor != null)
			editor.activateWorkingStoragePage();
	}

	/* (non-Javadoc)
	 * @see com.veltera.screenpainter.util.adapters.AbstractScreenProgramNavigatorAdapter#getAdaptableType()
	 */
	protected Class getAdaptableType() {
		return WorkingStorageAdapter.class;
	}

}
