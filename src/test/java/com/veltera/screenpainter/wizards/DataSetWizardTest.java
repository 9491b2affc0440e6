/*
 * Tests the data set wizard against a screen program that is open in its editor. The helper builds
 * the wizard with a selection that wraps the program file in an adapter, as the structural view
 * would. It creates the dialog so the pages exist, reads the name the name page proposes, then
 * finishes and closes. Each test runs the wizard steps inside ui. The saved file is checked only
 * after the editor has saved, by reading it afresh with a new ScreenProgram.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.Test;

class DataSetWizardTest {

	/** Runs the wizard on the program as the structural view selects it and gives its suggested name. */
	private static String finish(IFile program) {
		DataSetWizard wizard = new DataSetWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(new ScreenProgramAdapter(program)));
		WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
		// The pages, and so the proposed name, exist only once the dialog has been created.
		dialog.create();
		// The name is left as proposed, with no edit, so finishing saves a data set under exactly
		// this name.
		String suggested = ((ScreenProgramElementCreationPage) wizard.getPage("DataSetCreationPage1")).getElementName();
		assertTrue(wizard.performFinish());
		dialog.close();
		return suggested;
	}

	@Test
	void newDataSetsAreSavedInTheProgramAndShownOnTheFileSectionPage() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("newdataset"));
		IFile file = editor.getScreenProgram().getFile();
		ui(() -> {
			// Names are counted: in a new program the first data set is proposed as dataset-1 and,
			// once it is added, the next as dataset-2.
			assertEquals("dataset-1", finish(file));
			// Finishing switches the editor to its file section page.
			assertSame(editor.getFileSectionPage(), editor.getActivePageInstance());
			assertEquals("dataset-2", finish(file));
			assertTrue(editor.isDirty());
			// the program's source, which the event paragraphs page checks, is still made while the
			// new data sets have no data layout yet
			assertTrue(editor.getEventParagraphsEditor().getContentsForPcc(new StringBuilder()) > 0);
			// Saving is needed before the check after ui, which reads the file from disk, not from
			// the editor.
			editor.doSave(null);
			return null;
		});
		// A new ScreenProgram reads the file apart from the editor, so the order seen here is the
		// saved order.
		DataSet[] sets = new ScreenProgram(file).getFileSection().getDataSets();
		assertEquals(2, sets.length);
		assertEquals("dataset-1", sets[0].getName());
		assertEquals("dataset-2", sets[1].getName());
	}

	@Test
	void programOpenOnlyInATextEditorIsOpenedInTheScreenProgramEditor() throws Exception {
		ScreenProgramEditor first = Workbench.newScreenProgram(Workbench.velteraProject("datasetclosed"));
		IFile file = first.getScreenProgram().getFile();
		ui(() -> {
			// Closing without saving leaves the file as it was created, and the default text
			// editor then holds it, so no ScreenProgramEditor is open on it.
			page().closeEditor(first, false);
			page().openEditor(new FileEditorInput(file), "org.eclipse.ui.DefaultTextEditor");
			finish(file);
			// The wizard is expected to open the program in its own editor and make that editor
			// active, with the new data set in it.
			ScreenProgramEditor editor = (ScreenProgramEditor) page().getActiveEditor();
			assertEquals(1, editor.getScreenProgram().getFileSection().getDataSets().length);
			page().closeAllEditors(false);
			return null;
		});
	}
}
