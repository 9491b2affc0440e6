/*
 * Names a new screen section, rejecting a name already used by a section of the chosen program.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.ScreenProgram;

import org.eclipse.jface.viewers.IStructuredSelection;

public class ScreenCreationPage extends ScreenProgramElementCreationPage {

	protected ScreenCreationPage(IStructuredSelection selection,
			String wizardTitle, String wizardDescription) {
		super("ScreenSectionCreationPage1", "Screen name:", selection,
				wizardTitle, wizardDescription);
	}

	@Override
	protected int indexOf(ScreenProgram velteraProgram, String elemName) {
		return velteraProgram.findScreenSection(elemName);
	}

}
