/*
 * Imports a tagged ACUBENCH program. A screen file (.psf) and its COBOL source are copied into
 * separate temporary folders. The wizard's first page gets the source folder through the text next
 * to its label and the screen file through the shared Workbench helper. Finishing must create both
 * the .isp and a regenerated program, and the test then checks that code written by hand in the
 * source survives in the new program.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaggedAcubenchProgramImportWizardTest {

	@Test
	void userCodeOfTheTaggedSourceIsKeptInTheGeneratedProgram(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("taggedimport");
		Path psf = Workbench.resources(Files.createDirectories(dir.resolve("psf")), "import/acubench/project/screens/custmnt.psf");
		Path cbl = Workbench.resources(Files.createDirectories(dir.resolve("cbl")), "import/acubench/project/source/custmnt.cbl");
		assertTrue(ui(() -> {
			TaggedAcubenchProgramImportWizard wizard = new TaggedAcubenchProgramImportWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			// The page's direct children form label and field pairs, so the text for a label is
			// the control right after it.
			Composite control = (Composite) wizard.getPages()[0].getControl();
			Control[] row = control.getChildren();
			for (int i = 0; i < row.length; i++) {
				if (row[i] instanceof Label && ((Label) row[i]).getText().equals("Acubench sources directory")) {
					((Text) row[i + 1]).setText(cbl.toString());
				}
			}
			// The Workbench helper handles the page's file selection, given the .psf folder and
			// the program name.
			Workbench.checkImportFiles(control, psf, "custmnt");
			// performFinish runs only if canFinish allows it, so an incomplete page shows up here
			// as false, not as an exception.
			boolean finished = wizard.canFinish() && wizard.performFinish();
			dialog.close();
			return finished;
		}));
		IFile isp = project.getFolder("screen").getFile("custmnt.isp");
		assertEquals(1, new ScreenProgram(isp).getScreenSections().length);
		// The program is written at the project root, unlike the .isp in the screen folder; the
		// message lists the project's members to show what was written instead.
		IFile program = project.getFile("custmnt.cbl");
		assertTrue(program.exists(), Arrays.toString(project.members()));
		String source = new String(program.getContents().readAllBytes());
		assertTrue(source.contains("CUST-SCREEN"), source);
		// The paragraph must still start in column 8, so it is matched with its leading spaces.
		assertTrue(source.contains("       USER-PARAGRAPH.") && source.contains("ADD 1 TO USER-COUNTER."), source);
	}
}
