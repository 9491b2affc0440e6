/*
 * Tests the new screen program wizard. With a project selected, the wizard finishes at once and
 * opens the new .isp file in the screen program editor. With an empty selection, it proposes a
 * default file name but cannot finish.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class ScreenProgramWizardTest {

	@Test
	void newScreenProgramIsWrittenAndOpensInTheScreenProgramEditor() throws Exception {
		IProject project = Workbench.velteraProject("newprogram");
		ScreenProgramEditor editor = ui(() -> {
			ScreenProgramWizard wizard = new ScreenProgramWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			// With the project selected every field already has a value, so finishing works
			// without touching any page.
			assertTrue(wizard.performFinish());
			dialog.close();
			// The wizard opens the new program, so the active editor is taken to be its editor.
			return (ScreenProgramEditor) page().getActiveEditor();
		});
		IFile file = editor.getScreenProgram().getFile();
		assertTrue(file.exists());
		// The file goes into the project's screen folder with the .isp extension, and the new
		// program starts with one screen section.
		assertEquals(project.getFolder("screen"), file.getParent());
		assertEquals("isp", file.getFileExtension());
		assertEquals(1, editor.getScreenProgram().getScreenSections().length);
	}

	@Test
	void withNothingSelectedTheWizardWaitsForAFolder() throws Exception {
		ui(() -> {
			ScreenProgramWizard wizard = new ScreenProgramWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			// Only the first page is needed: it proposes a file name even when no folder is
			// chosen.
			NewScreenProgramCreationPage created = (NewScreenProgramCreationPage) wizard.getPages()[0];
			assertEquals("program1.isp", created.getFileName());
			// Without a folder the wizard cannot finish, although the name is filled in.
			assertFalse(wizard.canFinish());
			dialog.close();
			return null;
		});
	}
}
