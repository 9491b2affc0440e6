/*
 * Names the external paragraphs page for the inherited screen program preference page handler.
 */
package com.veltera.screenpainter.handlers;

public class ExternalParagraphsHandler extends ScreenProgramPreferencePageHandler {
	@Override
	public String getPreferencePageId() {
		return "ScreenProgramExternalParagraphsPage";
	}
}
