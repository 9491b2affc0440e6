package com.veltera.screenpainter.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportCobolProgramApplicationTest {

	@Test
	void folderOfCobolProgramsBecomesScreenPrograms(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("cobolimport");
		Path src = Workbench.resources(Files.createDirectories(dir.resolve("src")), "import/cobol/custform.cbl");
		Path log = dir.resolve("import.log");
		ImportCobolProgramApplication application = new ImportCobolProgramApplication();
		try {
			application.start(Workbench.arguments("project", "cobolimport", "folder", src.toString(), "logfile",
					log.toString()));
		} finally {
			application.stop();
		}
		String out = Files.readString(log);
		assertTrue(out.contains("Imported COBOL program     : 1"), out);
		IFile file = project.getFolder("screen").getFile("custform.isp");
		assertTrue(file.exists(), out);
		ScreenProgram program = new ScreenProgram(file);
		AbstractBeanWindow[] windows = program.getScreenSections();
		assertEquals(1, windows.length, out);
		assertEquals("CUST-SCREEN", windows[0].getName());
		AbstractBeanControl[] controls = windows[0].getComponents();
		assertEquals(3, controls.length);
		assertEquals("WS-NAME", ((SwingEntryField) controls[1]).getValueVariable());
		assertEquals("OK", ((SwingPushButton) controls[2]).getTitle());
		assertNotNull(program.getResourceRegistry().getVariableTypeList().findVariable("WS-NAME"));
		// the program's FD becomes a data layout of its own
		assertTrue(project.getFolder("fd").getFile("CUSTOMERS.idl").exists(), out);
	}
}
