/*
 * Tests the screen section wizard on a program that is open in its editor. open creates the dialog
 * so the pages exist, and namePage finds the page holding the section name by its page name. One
 * test adds a section, saves, and reads the file back to check the section's name, prefix, window
 * type and handle. The other feeds invalid names to the page and checks that neither the page nor
 * the wizard can complete.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class ScreenSectionWizardTest {

	/** The wizard on the program as the structural view selects it, its dialog created. */
	private static ScreenSectionWizard open(IFile program) {
		ScreenSectionWizard wizard = new ScreenSectionWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(new ScreenProgramAdapter(program)));
		// The dialog is not kept; the tests close it through the wizard's container shell.
		new WizardDialog(page().getWorkbenchWindow().getShell(), wizard).create();
		return wizard;
	}

	private static ScreenProgramElementCreationPage namePage(ScreenSectionWizard wizard) {
		return (ScreenProgramElementCreationPage) wizard.getPage("ScreenSectionCreationPage1");
	}

	@Test
	void newScreenSectionIsSavedInTheProgramAndGetsItsPage() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("newsection"));
		IFile file = editor.getScreenProgram().getFile();
		ui(() -> {
			ScreenSectionWizard wizard = open(file);
			// A new program has one section, so the next proposed name is screen-2.
			assertEquals("screen-2", namePage(wizard).getElementName());
			// elementNameTxt is reached directly because the test shares the page's package.
			namePage(wizard).elementNameTxt.setText("customer");
			assertTrue(wizard.performFinish());
			wizard.getContainer().getShell().close();
			// Index 1: the new section follows the program's first section, and the editor
			// switches to its page.
			assertEquals(1, editor.indexOfScreenSection("customer"));
			assertEquals(1, editor.getActivePageIndex());
			assertTrue(editor.isDirty());
			editor.doSave(null);
			return null;
		});
		ScreenProgram saved = new ScreenProgram(file);
		AbstractBeanWindow[] sections = saved.getScreenSections();
		assertEquals(2, sections.length);
		AbstractBeanWindow section = sections[1];
		assertEquals("customer", section.getName());
		// The prefix is taken from the name.
		assertEquals("customer", section.getPrefix());
		// the first section is a type 0 window, so the new one is a type 3 window with a system menu
		assertEquals(3, section.getWindowType().getValue());
		assertTrue(section.getHasSystemMenu());
		// The window handle is declared as a variable of the program, and it differs from the
		// first section's handle even when case is ignored.
		assertNotNull(saved.findVariable(section.getWindowHandle()));
		assertFalse(section.getWindowHandle().equalsIgnoreCase(sections[0].getWindowHandle()));
	}

	@Test
	void nameThatIsTakenOrNoCobolWordIsRefused() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("sectionnames"));
		IFile file = editor.getScreenProgram().getFile();
		ui(() -> {
			ScreenSectionWizard wizard = open(file);
			ScreenProgramElementCreationPage page = namePage(wizard);
			// Each of these is refused: a name already used, matched without regard to case; names
			// that begin or end with a hyphen; a name with a space; and the empty name.
			for (String name : new String[] { "SCREEN-1", "-screen", "screen-", "my screen", "" }) {
				page.elementNameTxt.setText(name);
				assertFalse(page.isPageComplete(), name);
				assertFalse(wizard.canFinish(), name);
			}
			// Underscores, inner hyphens and digits are accepted, and the name is kept as typed.
			page.elementNameTxt.setText("my_screen-2");
			assertTrue(page.isPageComplete());
			assertEquals("my_screen-2", page.getElementName());
			wizard.getContainer().getShell().close();
			return null;
		});
	}
}
