/*
 * Runs ImportFDSLApplication headless on a folder of copy files and checks both the counts in its
 * log file and the data layout it writes to the project's fd folder.
 */
package com.veltera.filedesigner.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.Key;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportFDSLApplicationTest {

	@Test
	void fdWithItsSelectBecomesADataLayout(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("fdslimport");
		// Copies orders.fd and its matching orders.sl into a copy.lib folder under the temporary
		// directory.
		Path src = Workbench.resources(Files.createDirectories(dir.resolve("copy.lib")), "import/fdsl/orders.fd",
				"import/fdsl/orders.sl");
		// an FD without its SELECT file is not imported
		Files.copy(src.resolve("orders.fd"), src.resolve("items.fd"));
		Path log = dir.resolve("import.log");
		// Arguments are given as name and value pairs: target project, source folder and log file.
		new ImportFDSLApplication().start(Workbench.arguments("project", "fdslimport", "folder", src.toString(),
				"logfile", log.toString()));
		String out = Files.readString(log);
		// orders is imported; items is not, because its items.sl is missing, and the log names
		// that file.
		assertTrue(out.contains("Imported SELECT/FD     : 1"), out);
		assertTrue(out.contains("Not imported SELECT/FD : 1"), out);
		assertTrue(out.contains("items.sl does not exist"), out);
		IFile file = project.getFolder("fd").getFile("orders.idl");
		assertTrue(file.exists(), out);
		ScreenFD_SL layout = new ScreenFD_SL(file);
		FileDescriptor fd = layout.getFileDescriptor();
		assertEquals(AccessMode.DYNAMIC, fd.getAccessMode().getValue());
		assertEquals("ORD-STATUS", fd.getFileStatusName());
		// Two keys are read from the SELECT, and the second is keyed on ORD-CUSTOMER.
		assertEquals(2, fd.getKeys().getSettingCount());
		assertEquals("ORD-CUSTOMER", ((Key) fd.getKeys().getSettingAt(1)).getFieldNameList());
		VariableType record = layout.findVariable("ORD-REC");
		assertNotNull(record, out);
		// The record read from the FD has three fields.
		assertEquals(3, record.getChildCount());
	}
}
