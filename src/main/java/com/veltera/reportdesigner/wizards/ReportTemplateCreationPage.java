/*
 * Sets up the template page for a new report with fixed titles, a template key, an image path, and
 * the label and text of its blank entry.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.screenpainter.wizards.ScreenProgramElementTemplateCreationPage;

public class ReportTemplateCreationPage extends
		ScreenProgramElementTemplateCreationPage {
	public ReportTemplateCreationPage() {
		super("ReportTemplateCreationPage", "Report templates",
				"Report templates",
				"iscobolrd.templates",
				"/report.png",
				"Blank Graphical report",
				"An empty graphical report");
	}
}
