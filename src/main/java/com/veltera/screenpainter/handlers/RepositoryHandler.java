package com.veltera.screenpainter.handlers;

/**
 * Action to display the preferences page Repository.
 *
 */
public class RepositoryHandler extends ScreenProgramPreferencePageHandler {

	@Override
	public String getPreferencePageId() {
		// Must match the id of the registered preference page, or no dialog opens.
		return "ScreenProgramRepositoryPage";
	}

}
