/*
 * Configures the shared templates page with a title, the key "iscobolrd.templates", "irl" and an
 * icon path.
 */
package com.veltera.reportdesigner.preferences;

import com.veltera.screenpainter.preferences.ISPTemplatesPreferencePage;

public class ReportDesignerTemplatesPreferencePage extends ISPTemplatesPreferencePage {

	public ReportDesignerTemplatesPreferencePage() {
		super("Report templates list", 
				"iscobolrd.templates", "irl", "/report.png");
	}

}
