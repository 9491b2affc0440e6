/*
 * Screen Section template page that passes the shared templates page a title, a key, "isl" and an
 * icon path.
 */
package com.veltera.screenpainter.preferences;

public class ScreenPainterTemplatesPreferencePage extends ISPTemplatesPreferencePage {

	public ScreenPainterTemplatesPreferencePage() {
		super("Screen Section templates list", "iscobolsp.templates",
				   "isl", "/screensection.png");
	}

}
