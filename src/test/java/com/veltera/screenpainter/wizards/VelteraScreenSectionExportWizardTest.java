/*
 * Tests the screen section export and import wizards end to end in the running workbench. A
 * program custmnt is imported from the AcuBench test resource, and its section CUST-SCREEN is
 * exported to an .isl file in a temporary folder by driving the export wizard's dialog. The import
 * wizard then reads that file back. The first test imports into a program whose first section was
 * removed beforehand, and checks the section's name, title and components. The second imports into
 * the unchanged program, answers the name clash with Rename, and expects a second section.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exports a screen section to an .isl file and imports that file into screen programs. */
class VelteraScreenSectionExportWizardTest {

	@Test
	void exportedScreenSectionReimportsAsTheSameSection(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("sectionexport");
		Workbench.acubenchScreenProgram(project);
		export(project, dir.resolve("CUST-SCREEN.isl"));

		// A second project gives the import its own copy of custmnt, apart from the program that
		// was exported.
		IFile target = Workbench.acubenchScreenProgram(Workbench.velteraProject("sectionimport"));
		ui(() -> {
			ScreenProgram program = new ScreenProgram(target);
			// Removing the first section before the import is what lets the later check expect
			// exactly one section, the reimported one.
			program.removeScreenSection(program.getScreenSections()[0]);
			// Saved before the wizard runs, so the file it is given no longer holds CUST-SCREEN
			// and no name clash arises, unlike in the rename test.
			program.save();
			return null;
		});
		assertTrue(Workbench.finishImport(new VelteraScreenSectionImportWizard(), target, dir, "CUST-SCREEN"));
		AbstractBeanWindow[] windows = new ScreenProgram(target).getScreenSections();
		assertEquals(1, windows.length, Arrays.toString(windows));
		assertEquals("CUST-SCREEN", windows[0].getName());
		assertEquals("Customers", windows[0].getTitle());
		// Three components are the label, the entry field of CUST-NAME and the push button that
		// the imported program holds.
		assertEquals(3, windows[0].getComponents().length);
		assertEquals("CUST-NAME", ((SwingEntryField) windows[0].getComponents()[1]).getValueVariable());
	}

	@Test
	void sectionOfAnExistingNameIsImportedUnderANewNameWhenRenamed(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("sectionrename");
		IFile program = Workbench.acubenchScreenProgram(project);
		export(project, dir.resolve("CUST-SCREEN.isl"));
		// Until the handle closes, every dialog that opens is handed to the callback, which
		// presses Rename. The clash dialog is answered that way instead of blocking the UI thread.
		try (AutoCloseable answer = Workbench.answering(shell -> Workbench.press(shell, "Rename"))) {
			assertTrue(Workbench.finishImport(new VelteraScreenSectionImportWizard(), program, dir, "CUST-SCREEN"));
		}
		AbstractBeanWindow[] windows = new ScreenProgram(program).getScreenSections();
		// Two sections are the original CUST-SCREEN plus the imported copy, which keeps its three
		// components under a name with 1 appended.
		assertEquals(2, windows.length);
		assertEquals("CUST-SCREEN", windows[0].getName());
		assertEquals("CUST-SCREEN1", windows[1].getName());
		assertEquals(3, windows[1].getComponents().length);
	}

	/** Exports the section CUST-SCREEN of the project's program custmnt, picked in the tree as a user does. */
	private static void export(IProject project, Path isl) throws Exception {
		VelteraScreenSectionExportWizard export = new VelteraScreenSectionExportWizard();
		assertTrue(ui(() -> {
			export.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), export);
			dialog.create();
			// The tree is taken as the second child of the first page's composite, so this depends
			// on the order in which that page creates its controls.
			Tree tree = (Tree) ((Composite) export.getPages()[0].getControl()).getChildren()[1];
			TreeItem program = Arrays.stream(tree.getItems()).filter(i -> i.getText().equals(project.getName()))
					.findFirst().get().getItem(0);
			assertEquals("custmnt", program.getText());
			TreeItem section = program.getItem(0);
			assertEquals("CUST-SCREEN", section.getText());
			// In SWT, setSelection alone fires no listeners. The Selection event carrying the item
			// is therefore sent by hand, as a user's click would send it.
			tree.setSelection(section);
			Event e = new Event();
			e.item = section;
			tree.notifyListeners(SWT.Selection, e);
			dialog.showPage(export.getPages()[1]);
			((Text) ((Composite) export.getPages()[1].getControl()).getChildren()[1]).setText(isl.toString());
			// canFinish is checked first so that performFinish never runs on a wizard that is not
			// ready.
			boolean finished = export.canFinish() && export.performFinish();
			dialog.close();
			return finished;
		}));
		// A non-empty file shows that the export really wrote something.
		assertTrue(Files.size(isl) > 0);
	}
}
