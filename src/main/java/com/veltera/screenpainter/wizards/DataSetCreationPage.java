/*
 * Name-entry page for a new data set, where indexOf supplies the name lookup by searching the
 * program's file section for an existing data set.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.ScreenProgram;

import org.eclipse.jface.viewers.IStructuredSelection;

public class DataSetCreationPage extends ScreenProgramElementCreationPage {

	protected DataSetCreationPage(IStructuredSelection selection, String title, String description) {
		super("DataSetCreationPage1", "Data Set name:", selection, title, description); //$NON-NLS-1$
	}

	@Override
	protected int indexOf(ScreenProgram program, String name) {
		return program.getFileSection().findDataSet(name);
	}
}
