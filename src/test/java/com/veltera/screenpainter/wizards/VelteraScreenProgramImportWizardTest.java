/*
 * Imports an existing .isp file from one project into another through the import wizard, using as
 * the source the folder of a program the helper writes. The copy must keep its single screen
 * section, its three components and the variable its entry field is bound to.
 */
package com.veltera.screenpainter.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

class VelteraScreenProgramImportWizardTest {

	@Test
	void screenProgramFileIsImportedIntoTheProject() throws Exception {
		IFile source = Workbench.acubenchScreenProgram(Workbench.velteraProject("ispsource"));
		IProject project = Workbench.velteraProject("ispimport");
		// The wizard takes a file system folder, so the source file's parent folder in the
		// workspace is turned into a local path.
		assertTrue(Workbench.finishImport(new VelteraScreenProgramImportWizard(), project, source.getParent().getLocation().toFile().toPath(), "custmnt"));
		IFile file = project.getFolder("screen").getFile("custmnt.isp");
		assertTrue(file.exists());
		ScreenProgram program = new ScreenProgram(file);
		AbstractBeanWindow[] windows = program.getScreenSections();
		assertEquals(1, windows.length);
		assertEquals("CUST-SCREEN", windows[0].getName());
		assertEquals(3, windows[0].getComponents().length);
		assertEquals("CUST-NAME", ((SwingEntryField) windows[0].getComponents()[1]).getValueVariable());
		// The variable must exist in the program's own resource registry, not only be named in the
		// field.
		assertNotNull(program.getResourceRegistry().getVariableTypeList().findVariable("CUST-NAME"));
	}
}
