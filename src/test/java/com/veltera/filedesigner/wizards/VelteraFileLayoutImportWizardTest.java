/*
 * Checks importing an existing .idl layout into another project, in two steps. First, an AcuBench
 * .dlt resource is imported into a source project, which writes a layout there. Second, the layout
 * import wizard reads that project's fd folder from disk into a second project. The result is
 * checked by reading the imported file's key and record back with ScreenFD_SL.
 */
package com.veltera.filedesigner.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.Key;
import com.veltera.tests.Workbench;

import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelteraFileLayoutImportWizardTest {

	@Test
	void dataLayoutFileIsImportedIntoTheProject(@TempDir Path dir) throws Exception {
		// a data layout of another project, made from the AcuBench definition
		IProject source = Workbench.velteraProject("idlsource");
		// The resource is copied into the JUnit temporary directory, which serves as the import
		// source of the first step.
		Workbench.resources(dir, "import/dlt/customers.dlt");
		assertTrue(Workbench.finishImport(new AcubenchFileDltImportWizard(), source, dir, "customers"));
		IProject project = Workbench.velteraProject("idlimport");
		// The file-system location of the source fd folder is the directory to import from, and
		// "customers" is the name selected.
		assertTrue(Workbench.finishImport(new VelteraFileLayoutImportWizard(), project,
				source.getFolder("fd").getLocation().toFile().toPath(), "customers"));
		IFile file = project.getFolder("fd").getFile("customers.idl");
		assertTrue(file.exists());
		ScreenFD_SL layout = new ScreenFD_SL(file);
		// The first key must name the customer code field.
		assertEquals("CUST-CODE", ((Key) layout.getFileDescriptor().getKeys().getSettingAt(0)).getFieldNameList());
		// The record CUST-REC must keep its two child fields.
		assertEquals(2, layout.findVariable("CUST-REC").getChildCount());
	}
}
