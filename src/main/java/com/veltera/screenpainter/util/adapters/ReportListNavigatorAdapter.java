/*
 * Names ReportListAdapter as the handled node type but switches no editor page, even when an
 * editor is passed in.
 */
package com.veltera.screenpainter.util.adapters;

import com.veltera.screenpainter.ScreenProgramEditor;

public class ReportListNavigatorAdapter extends AbstractScreenProgramNavigatorAdapter {

	@Override
	protected void activateEditorPage(ScreenProgramEditor editor) {
		// nothing
	}

	@Override
	protected Class getAdaptableType() {
		return ReportListAdapter.class;
	}

}
