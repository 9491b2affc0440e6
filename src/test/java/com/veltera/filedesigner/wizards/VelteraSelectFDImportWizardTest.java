/*
 * Tests the import of an .sl select file together with its .fd. The resources are copied to a
 * temporary directory, the import is finished through Workbench.finishImport, and the written .idl
 * is read back with ScreenFD_SL. The second test prepends comment lines to the .fd text to check
 * how a comment above the FD is carried into the layout.
 */
package com.veltera.filedesigner.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.Key;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelteraSelectFDImportWizardTest {

	@Test
	void selectFileWithItsFdBecomesADataLayout(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("fdslwizard");
		// Both files of the pair are copied; "orders" is the name the import picks.
		Workbench.resources(dir, "import/fdsl/orders.sl", "import/fdsl/orders.fd");
		assertTrue(Workbench.finishImport(new VelteraSelectFDImportWizard(), project, dir, "orders"));
		IFile file = project.getFolder("fd").getFile("orders.idl");
		assertTrue(file.exists());
		ScreenFD_SL layout = new ScreenFD_SL(file);
		FileDescriptor fd = layout.getFileDescriptor();
		// The assign name is kept with its surrounding quotes.
		assertEquals("\"orders\"", fd.getAssignName());
		assertEquals("ORD-NUMBER", ((Key) fd.getKeys().getSettingAt(0)).getFieldNameList());
		VariableType record = layout.findVariable("ORD-REC");
		assertEquals(3, record.getChildCount());
		// The second child of the record keeps its picture string as written.
		assertEquals("9(6)", ((VariableType) record.getChildAt(1)).getPicture());
	}

	@Test
	void aCommentOfSeveralLinesAboveTheFdKeepsItsLineOrder(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("fdslcomment");
		// resources() returns the directory, so resolve gives the copied .fd file to edit in
		// place.
		Path fd = Workbench.resources(dir, "import/fdsl/orders.sl", "import/fdsl/orders.fd").resolve("orders.fd");
		// Two comment lines, each starting with spaces, go before the original content.
		Files.writeString(fd, "      * Orders file\n      * one record per order\n" + Files.readString(fd));
		assertTrue(Workbench.finishImport(new VelteraSelectFDImportWizard(), project, dir, "orders"));
		ScreenFD_SL layout = new ScreenFD_SL(project.getFolder("fd").getFile("orders.idl"));
		// Both lines are expected in file order, with their leading spaces, joined by the plugin's
		// line delimiter instead of the newline of the source.
		assertEquals("      * Orders file" + PluginUtilities.getLineDelimiter() + "      * one record per order",
				layout.getFileDescriptor().getComment());
	}
}
