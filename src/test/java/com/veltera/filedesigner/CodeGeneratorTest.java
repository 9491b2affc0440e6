/*
 * Checks the COBOL text that CodeGenerator writes for a data layout: the SELECT entry from
 * generateSL and the file description from generateFD. Each test builds a saved layout with
 * GenerateDataLayoutHandlerTest.layout, changes its FileDescriptor, generates again and looks for
 * expected fragments. Before any check the output is normalized so that column alignment does not
 * matter.
 */
package com.veltera.filedesigner;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.handlers.GenerateDataLayoutHandlerTest;
import com.veltera.filedesigner.types.AssignDevice;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.XFDAttributes;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

class CodeGeneratorTest {

	/**
	 * Runs of spaces and tabs become one space and a space before a newline is dropped, so "
	 * organization   is\t relative \n" becomes " organization is relative\n"; one leading space
	 * remains, which is why the expected fragments start with a space.
	 */
	private static String sl(ScreenFD_SL layout) {
		StringBuilder sb = new StringBuilder();
		new CodeGenerator(layout, 0).generateSL(sb);
		return sb.toString().replaceAll("[ \t]+", " ").replace(" \n", "\n");
	}

	/**
	 * The same normalization as sl, applied to the file description.
	 */
	private static String fd(ScreenFD_SL layout) {
		StringBuilder sb = new StringBuilder();
		new CodeGenerator(layout, 0).generateFD(sb);
		return sb.toString().replaceAll("[ \t]+", " ").replace(" \n", "\n");
	}

	@Test
	void theSelectAndTheEntryFollowTheFileOrganization() throws Exception {
		IProject project = Workbench.velteraProject("organizations");
		ScreenFD_SL layout = new ScreenFD_SL(GenerateDataLayoutHandlerTest.layout(project, "cust", FileFormat.RELATIVE));
		FileDescriptor fd = layout.getFileDescriptor();
		// A relative file takes this name in a relative key clause, and no record key clause
		// appears.
		fd.setKeyName("cust-num");
		String sl = sl(layout);
		assertTrue(sl.contains(" organization is relative\n access mode is dynamic\n relative key is cust-num\n"), sl);
		assertFalse(sl.contains("record key"), sl);

		// A line sequential file gets an organization clause but no key clause of any kind; the
		// optional flag and the quoted assign name appear in the select line.
		fd.setFileFormat(new FileFormat(FileFormat.LINE_SEQ));
		fd.setOptional(true);
		fd.setAssignName("\"cust.dat\"");
		sl = sl(layout);
		assertTrue(sl.contains("select optional cust assign to \"cust.dat\"\n organization is line sequential\n"), sl);
		assertFalse(sl.contains("key"), sl);

		// A sort file has no organization clause, and its description starts with sd instead of
		// fd; the file status name still comes from the helper's cust-status.
		fd.setFileFormat(new FileFormat(FileFormat.SORT));
		fd.setAssignDevice(new AssignDevice(AssignDevice.DISK));
		fd.setAssignName("sortwork");
		sl = sl(layout);
		assertTrue(sl.contains("select cust assign to DISK\n sortwork file status is cust-status\n .\n"), sl);
		assertFalse(sl.contains("organization"), sl);
		assertTrue(fd(layout).contains(" sd cust\n .\n 01 cust-rec.\n"), fd(layout));
	}

	@Test
	void fileDictionaryDirectivesGoBeforeTheirItem() throws Exception {
		IProject project = Workbench.velteraProject("directives");
		ScreenFD_SL layout = new ScreenFD_SL(GenerateDataLayoutHandlerTest.layout(project, "cust", FileFormat.INDEXED));
		// The file directive becomes a $efd file= line placed before the fd line.
		layout.getFileDescriptor().setFileDirective("customers");
		// The helper's record cust-rec, whose first child is cust-code and whose second is
		// cust-name.
		VariableType record = layout.getFdItems().getVariables()[0];
		XFDAttributes code = new XFDAttributes();
		code.setNameDirective("CODE");
		code.setHidden(true);
		code.setUseWhenDirective(true);
		code.setWhenDirective("cust-code=1");
		code.setTableName("t1");
		((VariableType) record.getChildAt(0)).setXFDAttributes(code);
		XFDAttributes name = new XFDAttributes();
		name.setNameDirective("CUST-NAME");
		((VariableType) record.getChildAt(1)).setXFDAttributes(name);
		String fd = fd(layout);
		assertTrue(fd.startsWith(" $efd file=customers\n fd cust\n"), fd);
		// The attributes of cust-code are joined into one $efd line, name first and hidden last,
		// placed right before the item they describe.
		assertTrue(fd.contains(" $efd name=CODE, when cust-code=1 tablename=t1, hidden\n 03 cust-code pic 9(5).\n 03 cust-name"), fd);
	}
}
