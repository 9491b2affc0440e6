/*
 * Imports plain COBOL source through the generic import wizard, run by the Workbench helper
 * without a dialog. The test checks the resulting screen program and the data layout file the
 * import writes.
 */
package com.veltera.screenpainter.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.tests.Workbench;

import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelteraScreenProgramGenericImportWizardTest {

	@Test
	void cobolSourceBecomesAScreenProgramWithItsDataLayout(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("genericimport");
		Workbench.resources(dir, "import/cobol/custform.cbl");
		assertTrue(Workbench.finishImport(new VelteraScreenProgramGenericImportWizard(), project, dir, "custform"));
		IFile file = project.getFolder("screen").getFile("custform.isp");
		assertTrue(file.exists());
		AbstractBeanWindow[] windows = new ScreenProgram(file).getScreenSections();
		assertEquals("CUST-SCREEN", windows[0].getName());
		// Component 1 is an entry field bound to WS-NAME.
		assertEquals("WS-NAME", ((SwingEntryField) windows[0].getComponents()[1]).getValueVariable());
		// the sizes of the source, as the headless import gives them
		assertEquals(30, windows[0].getComponents()[1].getSize());
		assertEquals(10, windows[0].getComponents()[2].getSize());
		// The import also writes CUSTOMERS.idl into the project's fd folder.
		assertTrue(project.getFolder("fd").getFile("CUSTOMERS.idl").exists());
	}
}
