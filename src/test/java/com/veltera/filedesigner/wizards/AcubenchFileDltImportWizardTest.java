/*
 * Finishes AcubenchFileDltImportWizard on a copied customers.dlt and checks the layout written to
 * fd/customers.idl: the file format, the first key, the record's fields and the comment.
 */
package com.veltera.filedesigner.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.tests.Workbench;

import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AcubenchFileDltImportWizardTest {

	@Test
	void dltDefinitionBecomesADataLayout(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("dltwizard");
		Workbench.resources(dir, "import/dlt/customers.dlt");
		// finishImport returns whether the wizard finished for the given project, source folder
		// and name.
		assertTrue(Workbench.finishImport(new AcubenchFileDltImportWizard(), project, dir, "customers"));
		IFile file = project.getFolder("fd").getFile("customers.idl");
		assertTrue(file.exists());
		ScreenFD_SL layout = new ScreenFD_SL(file);
		FileDescriptor fd = layout.getFileDescriptor();
		assertEquals(FileFormat.INDEXED, fd.getFileFormat().getValue());
		Key key = (Key) fd.getKeys().getSettingAt(0);
		assertEquals(0, key.getKeyType().getValue()); // primary, unique
		assertEquals("CUST-CODE", key.getFieldNameList());
		assertEquals(2, layout.findVariable("CUST-REC").getChildCount());
		// trim keeps the check independent of whitespace around the imported comment.
		assertEquals("Customer records", fd.getComment().trim());
	}
}
