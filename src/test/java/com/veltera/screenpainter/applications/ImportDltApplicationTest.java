/*
 * Tests the import of a DLT file description into an .idl data layout in the project's fd folder.
 * Each test runs the application on a copy of the customers.dlt resource and reads the result back
 * with ScreenFD_SL. The checks cover the file descriptor, record structure and I/O paragraphs. Two
 * tests first edit the resource text: one drops optional sections and adds nested items, and the
 * other puts an elementary item ahead of the record. The last test checks what is logged when the
 * project or the source is missing.
 */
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
		// The helper's returned path is a folder, so the DLT file is resolved inside it.
		Path dlt = Workbench.resources(dir, "import/dlt/customers.dlt").resolve("customers.dlt");
		Path log = dir.resolve("import.log");
		// The project is named in upper case here although it was created in lower case, so the
		// import must find it whatever the case.
		new ImportDltApplication().start(Workbench.arguments("project", "DLTIMPORT", "file", dlt.toString(),
				"logfile", log.toString()));
		String out = Files.readString(log);
		assertTrue(out.contains("Imported CPF/DLT     : 1"), out);
		IFile file = project.getFolder("fd").getFile("customers.idl");
		assertTrue(file.exists(), out);
		ScreenFD_SL layout = new ScreenFD_SL(file);
		FileDescriptor fd = layout.getFileDescriptor();
		// The assign name keeps its quotes, so it can go straight into an ASSIGN clause.
		assertEquals("\"customers\"", fd.getAssignName());
		assertEquals(AccessMode.DYNAMIC, fd.getAccessMode().getValue());
		assertEquals("CUST-STATUS", fd.getFileStatusName());
		assertEquals(36, fd.getRecordMaxSize());
		Key key = (Key) fd.getKeys().getSettingAt(0);
		assertEquals("CUST-CODE", key.getFieldNameList());
		VariableType record = layout.findVariable("CUST-REC");
		assertNotNull(record, out);
		assertEquals(2, record.getChildCount());
		// Child 1 is the record's second field, with picture X(30).
		assertEquals("X(30)", ((VariableType) record.getChildAt(1)).getPicture());
		assertEquals("OPEN-IO", fd.getIOParagraphs().getParagraphByName("OPEN-CUSTOMERS").getParagraphName());
		// The OPEN-CUSTOMERS paragraph is mapped to OPEN-IO, and its body carries the matching
		// OPEN I-O statement.
		assertTrue(layout.getEventParagraphs().getBody().contains("OPEN I-O CUSTOMERS."));
	}

	@Test
	void dltWithoutOptionalLinesKeepsItsFileDefinitionAndIoParagraphs(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("dltoptional");
		String dlt = Files.readString(Workbench.resources(Files.createTempDirectory("dlt"), "import/dlt/customers.dlt")
				.resolve("customers.dlt"));
		// Entries come in pairs: text to find, then its replacement. The first two pairs delete
		// the description block and the GENERATE_IO_FUNCTION line. The third keeps the FDITEM2
		// description and appends three items after it: a level 5 group CUST-AREA, a level 10
		// CUST-ZONE with PIC 9(4), and a level 88 CUST-NORTH.
		String[] replacements = { "{{@DESCRIPTION:\nCustomer master file\n@}}\n", "", "GENERATE_IO_FUNCTION=1\n", "",
				"{{@DataItem_m_strDescriptionFDITEM2\n@}}\n", "{{@DataItem_m_strDescriptionFDITEM2\n@}}\n"
						+ "[FDITEM3_CUSTOMERS]\nM_STRNAME=CUST-AREA\nM_NITEMLEVEL=5\n{{@DataItem_m_strDescriptionFDITEM3\n@}}\n"
						+ "[FDITEM4_CUSTOMERS]\nM_STRNAME=CUST-ZONE\nM_NITEMLEVEL=10\nM_STRPIC=9(4)\n"
						+ "{{@DataItem_m_strDescriptionFDITEM4\n@}}\n"
						+ "[FDITEM5_CUSTOMERS]\nM_STRNAME=CUST-NORTH\nM_NITEMLEVEL=88\nM_STRTRUE=1\n"
						+ "{{@DataItem_m_strDescriptionFDITEM5\n@}}\n" };
		for (int i = 0; i < replacements.length; i += 2) {
			// Each target must be present, so a change to the resource fails here instead of
			// leaving the text unedited without notice.
			assertTrue(dlt.contains(replacements[i]), replacements[i]);
			dlt = dlt.replace(replacements[i], replacements[i + 1]);
		}
		Path file = dir.resolve("customers.dlt");
		Files.writeString(file, dlt);
		Path log = dir.resolve("import.log");
		new ImportDltApplication().start(Workbench.arguments("project", "DLTOPTIONAL", "file", file.toString(),
				"logfile", log.toString()));
		String out = Files.readString(log);
		ScreenFD_SL layout = new ScreenFD_SL(project.getFolder("fd").getFile("customers.idl"));
		FileDescriptor fd = layout.getFileDescriptor();
		// The record size stays 36, the same as for the unedited file in the first test.
		assertEquals(36, fd.getRecordMaxSize(), out);
		// The I/O paragraphs are still generated after the GENERATE_IO_FUNCTION line is removed.
		assertEquals("OPEN-IO", fd.getIOParagraphs().getParagraphByName("OPEN-CUSTOMERS").getParagraphName());
		assertEquals(1, layout.getFdItems().getVariables().length);
		// The added level 5 group follows the record's two original fields, so it is child 2 of
		// CUST-REC, and the level 10 item becomes its first child.
		VariableType area = (VariableType) layout.findVariable("CUST-REC").getChildAt(2);
		assertEquals("CUST-ZONE", ((VariableType) area.getChildAt(0)).getName());
	}

	@Test
	void fdStartingWithAnElementaryItemKeepsItAsARootItem(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("dltelementary");
		String dlt = Files.readString(Workbench.resources(Files.createTempDirectory("dlt"), "import/dlt/customers.dlt")
				.resolve("customers.dlt"));
		Path file = dir.resolve("customers.dlt");
		// A level 5 elementary item CUST-FLAG is inserted ahead of the FDITEM0 section, so it is
		// the first item of the FD.
		Files.writeString(file, dlt.replace("[FDITEM0_CUSTOMERS]\n", "[FDITEM3_CUSTOMERS]\nM_STRNAME=CUST-FLAG\n"
				+ "M_NITEMLEVEL=5\nM_STRPIC=X\n{{@DataItem_m_strDescriptionFDITEM3\n@}}\n[FDITEM0_CUSTOMERS]\n"));
		Path log = dir.resolve("import.log");
		new ImportDltApplication().start(Workbench.arguments("project", "DLTELEMENTARY", "file", file.toString(),
				"logfile", log.toString()));
		String out = Files.readString(log);
		ScreenFD_SL layout = new ScreenFD_SL(project.getFolder("fd").getFile("customers.idl"));
		// Two root items: CUST-FLAG stays at the root next to CUST-REC instead of being folded
		// into it.
		assertEquals(2, layout.getFdItems().getVariables().length, out);
		assertEquals(2, layout.findVariable("CUST-REC").getChildCount());
	}

	@Test
	void missingProjectOrSourceIsReportedAndNothingIsImported(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("import.log");
		// No "project" argument is given, only a file.
		new ImportDltApplication().start(Workbench.arguments("file", "x.dlt", "logfile", log.toString()));
		assertTrue(Files.readString(log).contains("ERROR: the project name is a required parameter"));
		// A project is given, but neither a file nor a folder.
		new ImportDltApplication().start(Workbench.arguments("project", "p", "logfile", log.toString()));
		assertTrue(Files.readString(log).contains("ERROR: one between file and folder is a requested parameter"));
		// Neither incomplete call logged an import.
		assertFalse(Files.readString(log).contains("Imported"));
	}
}
