/*
 * Asks for a new report's name, and checks it for a clash with the reports already in the chosen
 * program by looking the name up in that program.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.wizards.ScreenProgramElementCreationPage;

import org.eclipse.jface.viewers.IStructuredSelection;

public class ReportCreationPage extends ScreenProgramElementCreationPage {

	protected ReportCreationPage(IStructuredSelection selection, String title,
			String description) {
		super("ReportCreationPage1", "Report name:", selection, title,
				description);
	}
	
	protected int indexOf(ScreenProgram prog, String name) {
		return prog.findReport(name);
	}
}
