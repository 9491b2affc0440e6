/*
 * Tests the commands that make source and dictionary files from a data layout, and holds helpers
 * that other tests share: layout builds and saves a fixture, read loads a generated file, and
 * execute runs a command's handler with a chosen selection. One test runs the generate command
 * while the layout is open in its editor and checks the .sl and .fd files at the project root. The
 * other runs the dictionary commands on an FDAdapter selection and checks the .xfd and .iss files
 * in the data folder.
 */
package com.veltera.filedesigner.handlers;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.tests.Workbench;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;

public class GenerateDataLayoutHandlerTest {

	/**
	 * A saved data layout NAME.idl in the fd folder: a record NAME-rec of cust-code 9(5) and
	 * cust-name x(30), keyed on cust-code, with the alternate key cust-name (with duplicates).
	 */
	public static IFile layout(IProject project, String name, int format) throws Exception {
		IContainer folder = project.getFolder("fd");
		// The fd folder is created only when it is missing, so the helper can be called more than
		// once in the same project.
		if (!folder.exists()) {
			project.getFolder("fd").create(true, true, null);
		}
		IFile file = folder.getFile(new org.eclipse.core.runtime.Path(name + ".idl"));
		ScreenFD_SL layout = new ScreenFD_SL(file);
		layout.setImported(true);
		FileDescriptor fd = layout.getFileDescriptor();
		fd.setFileFormat(new FileFormat(format));
		fd.setAccessMode(new AccessMode(AccessMode.DYNAMIC));
		fd.setFileStatusName("cust-status");
		VariableType record = VariableType.getVariable(name + "-rec", "", 1);
		// cust-code takes 5 characters and cust-name 30, which gives the xfd offsets 0 and 5 that
		// the dictionary test expects.
		record.addChild(VariableType.getDefaultVariable("cust-code", "9(5)", record));
		record.addChild(VariableType.getDefaultVariable("cust-name", "x(30)", record));
		layout.getFdItems().addVariable(record);
		// Adds one key per field in this order; the generated code names the first fdKey, the
		// primary key, and the second fdKey0, the alternate key with duplicates.
		for (String field : new String[] { "cust-code", "cust-name" }) {
			Key key = (Key) fd.getKeys().createNew();
			key.setFieldNameList(field);
			fd.getKeys().addSetting(key);
		}
		layout.save();
		return file;
	}

	public static String read(IFile file) throws Exception {
		// Depth 0 refreshes only this file, so the workspace notices output that was written
		// outside its API before exists is checked.
		file.refreshLocal(0, null);
		assertTrue(file.exists(), file + " was not written");
		try (var in = file.getContents()) {
			// Unlike the normalization in CodeGeneratorTest, a space before a newline is kept, as
			// one space.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("[ \t]+", " ");
		}
	}

	/** Runs the command's registered handler with the given selection and no active part. */
	static void execute(String commandId, Object selected) throws Exception {
		ui(() -> {
			IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
			ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
			// A context with no parent and only the current selection set, so the handler sees the
			// given object as its selection and no active part.
			EvaluationContext context = new EvaluationContext(null, new Object());
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(selected));
			// Runs the command without parameters or a trigger event, through whatever handler is
			// registered for it.
			return handlers.executeCommandInContext(
					ParameterizedCommand.generateCommand(commands.getCommand(commandId), null), null, context);
		});
	}

	@Test
	void generateFdSlFromTheEditorWritesTheSelectAndTheRecord() throws Exception {
		IProject project = Workbench.velteraProject("generatefdsl");
		IFile file = layout(project, "customers", FileFormat.INDEXED);
		ui(() -> {
			DataLayoutEditor editor = (DataLayoutEditor) IDE.openEditor(page(), file, DataLayoutEditor.ID);
			// No context is given here, so the handler works from the workbench's own state, in
			// which the editor just opened is the active part.
			PlatformUI.getWorkbench().getService(IHandlerService.class)
					.executeCommand("com.veltera.filedesigner.commands.generateDataLayout", null);
			page().closeEditor(editor, false);
			return null;
		});
		// The generated files are named after the layout and written at the project root, not in
		// the fd folder.
		String sl = read(project.getFile("customers.sl"));
		assertTrue(sl.contains("select customers assign to \"customers\"\n"), sl);
		assertTrue(sl.contains(" organization is indexed\n"), sl);
		assertTrue(sl.contains(" access mode is dynamic\n"), sl);
		assertTrue(sl.contains(" record key is fdKey = cust-code\n"), sl);
		assertTrue(sl.contains(" alternate record key is fdKey0 = cust-name with duplicates\n"), sl);
		assertTrue(sl.contains(" file status is cust-status\n"), sl);
		String fd = read(project.getFile("customers.fd"));
		assertTrue(fd.contains(" fd customers\n .\n 01 customers-rec.\n 03 cust-code pic 9(5).\n 03 cust-name pic x(30).\n"), fd);
	}

	@Test
	void theDictionariesOfALayoutDescribeItsRecordAndKeys() throws Exception {
		IProject project = Workbench.velteraProject("dictionary");
		IFile file = layout(project, "customers", FileFormat.INDEXED);
		// The layout file is wrapped in an FDAdapter, the kind of object the dictionary handlers
		// receive as their selection.
		execute("com.veltera.filedesigner.commands.makeXfdFile", new FDAdapter(file));
		String xfd = read(project.getFolder("data").getFile("customers.xfd"));
		assertTrue(xfd.contains("organization=\"indexed\""), xfd);
		assertTrue(xfd.contains("<key type=\"primary\" name=\"fdKey\" fields=\"cust-code\" duplicates=\"false\"/>"), xfd);
		assertTrue(xfd.contains("<key type=\"alternate\" name=\"fdKey0\" fields=\"cust-name\" duplicates=\"true\"/>"), xfd);
		assertTrue(xfd.contains("<field name=\"cust-code\" level=\"03\" offset=\"0\" size=\"5\""), xfd);
		// cust-name starts at offset 5 because cust-code, pic 9(5), takes the first 5 characters.
		assertTrue(xfd.contains("<field name=\"cust-name\" level=\"03\" offset=\"5\" size=\"30\""), xfd);
		// The xfd command writes only the .xfd file.
		assertTrue(!project.getFolder("data").getFile("customers.iss").exists());

		execute("com.veltera.filedesigner.commands.makeIssFile", new FDAdapter(file));
		// The .iss output must match the .xfd output byte for byte after normalization.
		assertEquals(xfd, read(project.getFolder("data").getFile("customers.iss")));
	}
}
