/*
 * Tests the data layout creation wizard in a running workbench. The tests run their wizard steps
 * on the UI thread through ui(...) and use open() to get a created dialog for the wizard. The
 * first test finishes with the page defaults, then reads the written file back with ScreenFD_SL
 * and checks the editor that finishing opened. The second test checks, through canFinish and the
 * page's error message, which file names and folders the page accepts.
 */
package com.veltera.filedesigner.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class DataLayoutWizardTest {

	/**
	 * init is called before the dialog is built so that the wizard has its selection when it adds
	 * its pages. create() builds the shell and the page controls without opening the dialog, so
	 * the caller can drive the pages directly instead of waiting on the dialog.
	 */
	private static WizardDialog open(DataLayoutWizard wizard, Object selected) {
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
		WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
		dialog.create();
		return dialog;
	}

	@Test
	void newDataLayoutIsWrittenReadBackAndOpensInTheDataLayoutEditor() throws Exception {
		IProject project = Workbench.velteraProject("newlayout");
		DataLayoutEditor editor = ui(() -> {
			DataLayoutWizard wizard = new DataLayoutWizard();
			WizardDialog dialog = open(wizard, project);
			// No field is changed, so this finishes with the defaults, which are asserted below as
			// fd1.idl in the project's fd folder.
			assertTrue(wizard.performFinish());
			dialog.close();
			// The cast relies on performFinish having opened the new file in the active editor.
			return (DataLayoutEditor) page().getActiveEditor();
		});
		IFile file = editor.getDataLayout().getFile();
		assertEquals(project.getFolder("fd").getFile("fd1.idl"), file);
		ScreenFD_SL read = new ScreenFD_SL(file);
		read.load();
		assertEquals("fd1", read.getFdName());
		// The file must record a release that is read back as something other than the "Unknown"
		// value.
		assertNotEquals("Unknown", read.getVelteraRelease(true));
		// A new layout holds no items.
		assertEquals(0, read.getFdItems().getSettingCount());
		// getPageCount touches SWT state, so it is read on the UI thread.
		assertEquals(5, ui(() -> editor.getPageCount()));
		// Closing without saving leaves no editor open for the next test.
		ui(() -> page().closeEditor(editor, false));
	}

	@Test
	void onlyIdlFilesInTheDataLayoutFolderOfTheProjectAreAccepted() throws Exception {
		IProject project = Workbench.velteraProject("layoutrules");
		ui(() -> {
			DataLayoutWizard wizard = new DataLayoutWizard();
			WizardDialog dialog = open(wizard, project);
			NewDataLayoutCreationPage page = (NewDataLayoutCreationPage) wizard.getPages()[0];
			// The default container is the fd folder, and with it the untouched page can already
			// finish.
			assertEquals(project.getFolder("fd").getFullPath(), page.getContainerFullPath());
			assertTrue(wizard.canFinish());
			page.setFileName("cust.txt");
			assertFalse(wizard.canFinish());
			// The error text is compared word for word.
			assertEquals("File extension must be 'idl'", page.getErrorMessage());
			page.setFileName("cust.idl");
			// With the right extension but the project root as container, finishing is still
			// refused; only the presence of an error message is checked here.
			page.setContainerFullPath(project.getFullPath());
			assertFalse(wizard.canFinish());
			assertNotNull(page.getErrorMessage());
			dialog.close();
			return null;
		});
	}
}
