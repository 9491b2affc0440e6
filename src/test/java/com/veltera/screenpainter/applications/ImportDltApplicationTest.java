package com.veltera.screenpainter.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

class ImportDltApplicationTest {

	@Test
	void dltFileBecomesADataLayout(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("dltimport");
		Path dlt = Workbench.resources(dir, "import/dlt/customers.dlt").resolve("customers.dlt");
		Path log = dir.resolve("import.log");
		new ImportDltApplication().start(Workbench.arguments("project", "DLTIMPORT", "file", dlt.toString(),
				"logfile", log.toString()));
		String out = Files.readString(log);
		assertTrue(out.contains("Imported CPF/DLT     : 1"), out);
		IFile file = project.getFolder("fd").getFile("customers.idl");
		assertTrue(file.exists(), out);
		ScreenFD_SL layout = new ScreenFD_SL(file);
		FileDescriptor fd = layout.getFileDescriptor();
		assertEquals("\"customers\"", fd.getAssignName());
		assertEquals(AccessMode.DYNAMIC, fd.getAccessMode().getValue());
		assertEquals("CUST-STATUS", fd.getFileStatusName());
		assertEquals(36, fd.getRecordMaxSize());
		Key key = (Key) fd.getKeys().getSettingAt(0);
		assertEquals("CUST-CODE", key.getFieldNameList());
		VariableType record = layout.findVariable("CUST-REC");
		assertNotNull(record, out);
		assertEquals(2, record.getChildCount());
		assertEquals("X(30)", ((VariableType) record.getChildAt(1)).getPicture());
		assertEquals("OPEN-IO", fd.getIOParagraphs().getParagraphByName("OPEN-CUSTOMERS").getParagraphName());
		assertTrue(layout.getEventParagraphs().getBody().contains("OPEN I-O CUSTOMERS."));
	}

	@Test
	void missingProjectOrSourceIsReportedAndNothingIsImported(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("import.log");
		new ImportDltApplication().start(Workbench.arguments("file", "x.dlt", "logfile", log.toString()));
		assertTrue(Files.readString(log).contains("ERROR: the project name is a required parameter"));
		new ImportDltApplication().start(Workbench.arguments("project", "p", "logfile", log.toString()));
		assertTrue(Files.readString(log).contains("ERROR: one between file and folder is a requested parameter"));
		assertFalse(Files.readString(log).contains("Imported"));
	}
}
