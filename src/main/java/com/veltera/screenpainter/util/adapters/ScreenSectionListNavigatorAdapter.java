/*
 * Navigator behaviour limited to the screen section list node; opening it leaves the editor page
 * unchanged.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class ScreenSectionListNavigatorAdapter extends
		AbstractScreenProgramNavigatorAdapter {

	protected void activateEditorPage(ScreenProgramEditor editor) {

	}

	protected Class getAdaptableType() {
		return ScreenSectionListAdapter.class;
	}

}
