/*
 * Names the external variables page for the inherited screen program preference page handler.
 */
package com.veltera.screenpainter.handlers;

public class ExternalVariablesHandler extends ScreenProgramPreferencePageHandler {
	@Override
	public String getPreferencePageId() {
		return "ScreenProgramExternalVariablesPage";
	}
}
