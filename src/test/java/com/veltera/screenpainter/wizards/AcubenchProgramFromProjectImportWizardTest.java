/*
 * Imports an Acubench project file, with its screen file and COBOL source, through the import
 * wizard driven by code, and checks the results. The three resources are first copied into a
 * temporary folder that keeps their subfolders. The wizard is then opened on the Veltera project,
 * and the option to import sources with tagged lines is switched on. After the project entry is
 * checked, the wizard is finished. Finally the test reads the new screen program from the screen
 * folder and the source from the project root.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AcubenchProgramFromProjectImportWizardTest {

	@Test
	void programsOfAnAcubenchProjectAreImportedWithTheirTaggedSources(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbprojectimport");
		// The project file sits at the top of the folder, with the screen and the source in the
		// screens and source subfolders beside it.
		Workbench.resources(dir, "import/acubench/project/custapp.pjt");
		Workbench.resources(Files.createDirectories(dir.resolve("screens")), "import/acubench/project/screens/custmnt.psf");
		Workbench.resources(Files.createDirectories(dir.resolve("source")), "import/acubench/project/source/custmnt.cbl");
		assertTrue(ui(() -> {
			AcubenchProgramFromProjectImportWizard wizard = new AcubenchProgramFromProjectImportWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			// Only the direct children of the first page are searched for the option button.
			Composite control = (Composite) wizard.getPages()[0].getControl();
			for (Control c : control.getChildren()) {
				if (c instanceof Button && ((Button) c).getText().equals(ISPBundle.getString("import_source_with_tagged_lbl"))) {
					((Button) c).setSelection(true);
					// setSelection sends no SWT event, so the selection listener is fired by hand
					// to update the wizard's state.
					c.notifyListeners(SWT.Selection, new Event());
				}
			}
			// checking the project checks its programs
			Workbench.checkImportFiles(control, dir, "custapp");
			// performFinish runs only when canFinish is true, so an incomplete page gives false
			// without importing.
			boolean finished = wizard.canFinish() && wizard.performFinish();
			// The dialog is closed before returning, whether or not the import finished.
			dialog.close();
			return finished;
		}));
		IFile isp = project.getFolder("screen").getFile("custmnt.isp");
		assertTrue(isp.exists(), Arrays.toString(project.members()));
		assertEquals("CUST-SCREEN", new ScreenProgram(isp).getScreenSections()[0].getName());
		// The imported COBOL source is placed at the project root, not in a source folder.
		IFile program = project.getFile("custmnt.cbl");
		assertTrue(program.exists(), Arrays.toString(project.members()));
		String source = new String(program.getContents().readAllBytes());
		// The statement checked here is expected in the imported source once the tagged-source
		// option is on.
		assertTrue(source.contains("ADD 1 TO USER-COUNTER."), source);
	}
}
