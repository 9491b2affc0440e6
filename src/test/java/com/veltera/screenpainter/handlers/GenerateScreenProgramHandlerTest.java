/*
 * Builds screen programs in the editor, runs the generate commands through the workbench handler
 * service, and checks the COBOL files written into the project. Each test creates and fills the
 * program inside ui, saves it, and runs the single-program generate command by id. It then reads
 * the generated files straight from disk through read, which normalises line ends. The first test
 * also passes the main program to the project's compiler and expects no message of error type 4.
 * It then deletes the program and regenerates it through the project-level command, with the
 * project as the selection, and expects identical text. The second test checks how the procedures
 * of a grid column's editor are written as paragraphs.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IError;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractEntryField;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.tests.Workbench;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

class GenerateScreenProgramHandlerTest {

	@Test
	void generateProgramWritesCobolThatTheCompilerReads() throws Exception {
		IProject project = Workbench.velteraProject("generate");
		// The lambda returns null because only the editor work and the command it runs matter; the
		// generated files are read after ui returns.
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenProgram program = editor.getScreenProgram();
			// The first entry field on the first screen is named screen-1-ef-1 in the .scr file,
			// which is what the assertions below look for.
			AbstractEntryField field = (AbstractEntryField) ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 150, 100);
			// The variable is registered in the program before the field names it; generation
			// writes it to the .wrk file as a 77-level item, and the field's value clause refers
			// to it.
			program.addVariable(program.createVariable("cust-name", VariableType.ALPHANUMERIC_TYPE));
			field.setValueVariable("cust-name");
			ScreenPrograms.add(editor, ScreenPrograms.LABEL, 20, 100);
			ScreenPrograms.add(editor, ScreenPrograms.PUSH_BUTTON, 150, 200);
			// Editor code is given in fixed-format COBOL with its seven-column indent, so it can
			// be matched verbatim between the marker comments checked below.
			ScreenPrograms.workingStorage(editor, "       01 cust-total pic 9(5) value 0.");
			ScreenPrograms.threadLocalStorage(editor, "       01 tl-count pic 9(3).");
			ScreenPrograms.eventParagraphs(editor, "       add-one.\n           add 1 to cust-total.");
			editor.doSave(null);
			PlatformUI.getWorkbench().getService(IHandlerService.class)
					.executeCommand("com.veltera.screenpainter.commands.generateScreenProgram", null);
			return null;
		});
		// Every generated name comes from the program name: program1 gives program1.cbl, .scr,
		// .wrk and .evt in the project root, and the main program copies program1.tlcs.
		String cbl = read(project.getFile("program1.cbl"));
		// the runtime's copybooks come into the project
		assertTrue(project.getFile("isgui.def").exists());
		assertTrue(cbl.contains("       program-id. program1."), cbl);
		assertTrue(cbl.contains("       copy \"program1.scr\"."), cbl);
		// The main program performs a routine named after the screen, screen-1.
		assertTrue(cbl.contains("           perform is-screen-1-routine"), cbl);
		// every tagged area ends with its own tag: regenerating the tagged areas only reads them back
		assertTrue(cbl.contains("      *begin {veltera}copy-thread-local\n       thread-local-storage section.\n"
				+ "       copy \"program1.tlcs\".\n      *end {veltera}copy-thread-local\n"), cbl);

		// The .scr file gives the screen a level 01 entry and each control a level 03 entry named
		// screen prefix, type letters and counter; the push button carries its default title.
		String scr = read(project.getFile("program1.scr"));
		assertTrue(scr.contains("       01 screen-1\n"), scr);
		assertTrue(scr.contains("          03 screen-1-ef-1 Entry-Field\n"), scr);
		assertTrue(scr.contains("             value cust-name\n"), scr);
		assertTrue(scr.contains("          03 screen-1-la-1 Label\n"), scr);
		assertTrue(scr.contains("             title \"Push-Button\"\n"), scr);

		String wrk = read(project.getFile("program1.wrk"));
		assertTrue(wrk.contains("       77 cust-name pic x"), wrk);
		// the builder maps compiler messages back to the screen program by these comment lines
		assertTrue(wrk.contains("      *start working-storage editor code\n       01 cust-total pic 9(5) value 0.\n"
				+ "      *end working-storage editor code\n"), wrk);
		String evt = read(project.getFile("program1.evt"));
		assertTrue(evt.contains("      *start event editor code\n       add-one.\n           add 1 to cust-total.\n"
				+ "      *end event editor code\n"), evt);

		// the compiler stand-in reads the program with its copy files without an error
		ICompiler compiler = Factory.getCompiler(project);
		IErrors errors = compiler.newErrors();
		compiler.analyze(project.getFile("program1.cbl").getLocation().toOSString(),
				compiler.newOptionList(new String[0]), errors, new StringReader(cbl), null);
		// Only messages whose getErrorType() is 4 are collected, and comparing them with an empty
		// list makes a failure print each of them.
		List<String> failures = new ArrayList<>();
		for (Object o : errors.getAllMessages()) {
			if (((IError) o).getErrorType() == 4) {
				failures.add(o.toString());
			}
		}
		assertEquals(List.of(), failures);

		// generating the project, with the project selected, writes the program again
		project.getFile("program1.cbl").delete(true, null);
		ui(() -> {
			IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
			// The snapshot gets the project as its current selection, so the project command runs
			// as if it had been chosen on the project in a tree.
			IEvaluationContext context = handlers.createContextSnapshot(true);
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(project));
			handlers.executeCommandInContext(ParameterizedCommand.generateCommand(PlatformUI.getWorkbench()
					.getService(ICommandService.class).getCommand("com.veltera.screenpainter.commands.generateProject"),
					null), null, context);
			return null;
		});
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		// Regeneration must give the same text as the first run, after line-end normalisation.
		assertEquals(cbl, read(project.getFile("program1.cbl")));
	}

	@Test
	void theExceptionProcedureOfAGridColumnEditorIsGeneratedAsAnExceptionParagraph() throws Exception {
		IProject project = Workbench.velteraProject("gridexception");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			// Only the grid is dropped on the screen; the entry field is created from the
			// ComponentFactory and serves solely as a column editor, with its own event and
			// exception procedures.
			AbstractGrid grid = (AbstractGrid) ScreenPrograms.add(editor, ScreenPrograms.GRID, 20, 20);
			AbstractEntryField field = (AbstractEntryField) ComponentFactory.getNewObject(ScreenPrograms.ENTRY_FIELD).getTarget();
			field.setEventProcedure("ed-event");
			field.setExceptionProcedure("ed-exception");
			// createNew only builds the setting; it joins the grid through addSetting after the
			// editor and its handle are set.
			GridColumnSetting column = (GridColumnSetting) grid.getColumnSettings().createNew();
			column.setEditor(field);
			column.setEditorHandle("ed-hdl");
			grid.getColumnSettings().addSetting(column);
			editor.doSave(null);
			PlatformUI.getWorkbench().getService(IHandlerService.class)
					.executeCommand("com.veltera.screenpainter.commands.generateScreenProgram", null);
			return null;
		});
		String cbl = read(project.getFile("program1.cbl"));
		// The .evt file is read only when it exists, and joining it with the main program lets the
		// paragraphs be found in whichever file holds them.
		String evt = project.getFile("program1.evt").exists() ? read(project.getFile("program1.evt")) : "";
		String all = cbl + evt;
		// the event paragraph evaluates the event, the exception paragraph runs only when an exception occurred
		int event = all.indexOf("\n       ed-event.\n");
		int exception = all.indexOf("\n       ed-exception.\n");
		assertTrue(event >= 0 && exception >= 0, all);
		// The startsWith offset points just past each header, so these check the paragraph's first
		// line: it must start with an if for the exception paragraph and not for the event
		// paragraph.
		assertTrue(all.startsWith("\n           if ", exception + "\n       ed-exception.".length()), all);
		assertFalse(all.startsWith("\n           if ", event + "\n       ed-event.".length()), all);
	}

	/**
	 * Reads the file through its location URI as UTF-8, bypassing the workspace contents, and
	 * turns CRLF into LF so the expected strings match on any platform.
	 */
	private static String read(IFile file) throws Exception {
		return Files.readString(Path.of(file.getLocationURI()), StandardCharsets.UTF_8).replace("\r\n", "\n");
	}
}
