/*
 * Runs the commands that act on a whole screen program and works the dialogs they open: the
 * program properties and procedures dialogs, the repository property page, and the reload of
 * linked copies. Each test creates a program in its own project. Before running a command it
 * registers a callback for the expected dialog title through onDialog from DesignerHandlersTest.
 * What the callback reads is kept in locals or arrays and asserted after ui returns. closeEditors
 * hands the cleanup after each test to DesignerHandlersTest.closeAll.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.screenpainter.handlers.DesignerHandlersTest.execute;
import static com.veltera.screenpainter.handlers.DesignerHandlersTest.find;
import static com.veltera.screenpainter.handlers.DesignerHandlersTest.onDialog;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.preferences.RepositoryPropertyPage;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The commands on a whole screen program: its procedures, its repository, its linked copies. */
class ProgramHandlersTest {

	@AfterEach
	void closeEditors() throws Exception {
		DesignerHandlersTest.closeAll();
	}

	@Test
	void programPropertiesAndProceduresShowTheProceduresOfTheProgramInTheEditor() throws Exception {
		IProject project = Workbench.velteraProject("procedures");
		// Both dialogs are opened in turn, and every tree row with a value in column 1 is recorded
		// as command: name = value, so procedures left unset are not listed.
		List<String> shown = ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			editor.getScreenProgram().setBeforeProgramProcedure("start-up");
			editor.getScreenProgram().setAfterCloseProcedure("clean-up");
			List<String> rows = new ArrayList<>();
			String[][] commands = { { "showProgramProperties", "Screen Program properties" },
					{ "showProgramProcedures", "Screen Program procedures" } };
			for (String[] command : commands) {
				// The dialog callback is registered before execute, so it is in place when the
				// command opens the dialog.
				onDialog(command[1], shell -> {
					for (TreeItem row : find(shell, Tree.class).getItems()) {
						if (!row.getText(1).isEmpty()) {
							rows.add(command[0] + ": " + row.getText(0) + " = " + row.getText(1));
						}
					}
				});
				// the editor active again, as after a click into it
				PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().forceActive();
				PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().activate(editor);
				execute("com.veltera.screenpainter.commands." + command[0]);
			}
			return rows;
		});
		// Both dialogs list the two set procedures in the same row order, After Close before
		// Before Program.
		assertEquals(List.of("showProgramProperties: After Close = clean-up", "showProgramProperties: Before Program = start-up",
				"showProgramProcedures: After Close = clean-up", "showProgramProcedures: Before Program = start-up"), shown);
	}

	@Test
	void cancelOfProgramProceduresGivesTheProgramBackTheProceduresItHad() throws Exception {
		IProject project = Workbench.velteraProject("procedurescancel");
		String[] kept = ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenProgram program = editor.getScreenProgram();
			program.setBeforeProgramProcedure("start-up");
			// The callback changes the program directly, as the table does, before pressing
			// Cancel; the command must then restore start-up and the absent After Close procedure.
			onDialog("Screen Program procedures", shell -> {
				// the table writes a changed procedure into the program at once, then Cancel
				program.setBeforeProgramProcedure("other-start");
				program.setAfterCloseProcedure("clean-up");
				Workbench.press(shell, "Cancel");
			});
			execute("com.veltera.screenpainter.commands.showProgramProcedures");
			return new String[] { program.getBeforeProgramProcedure(), program.getAfterCloseProcedure() };
		});
		// Arrays.asList is used because the expected After Close value is null, which List.of
		// rejects.
		assertEquals(Arrays.asList("start-up", null), Arrays.asList(kept));
	}

	@Test
	void repositoryOpensTheRepositoryPageOfTheProgramsProperties() throws Exception {
		IProject project = Workbench.velteraProject("repository");
		// Slot 0 receives the dialog's selected page and slot 1 that page's element, so both can
		// be checked after ui returns.
		Object[] page = new Object[2];
		ui(() -> {
			ScreenPrograms.create(project);
			onDialog("Properties for program1", shell -> {
				page[0] = ((PreferenceDialog) shell.getData()).getSelectedPage();
				page[1] = ((RepositoryPropertyPage) page[0]).getElement();
			});
			execute("com.veltera.screenpainter.commands.repository");
			return null;
		});
		assertTrue(page[0] instanceof RepositoryPropertyPage, String.valueOf(page[0]));
		// The page's element must adapt the program's own file, screen/program1.isp.
		assertEquals(project.getFile("screen/program1.isp"),
				((ScreenProgramAdapter) page[1]).getProgramFile());
	}

	@Test
	void reloadLinkedCopiesOfTheProjectReadsTheChangedCopyIntoTheProgram() throws Exception {
		IProject project = Workbench.velteraProject("linkedcopies");
		IFile copy = project.getFile("cust.cpy");
		// The copy starts with a single field, cust-name.
		copy.create(source("       01 cust.\n          05 cust-name pic x(10).\n"), true, null);
		IFile file = project.getFile("screen/program1.isp");
		ui(() -> {
			// a program whose working storage links the copy, as an imported program has it
			page().closeEditor(ScreenPrograms.create(project), false);
			ScreenProgram program = PluginUtilities.getScreenProgram(file);
			// The variable type is named cust and linked to the copy both by its entry name and by
			// the copy's full OS path.
			VariableType cust = VariableType.newInstance(1);
			cust.setName("cust");
			cust.setCopyEntry("cust.cpy");
			cust.setCopyFilePathName(copy.getLocation().toOSString());
			program.getResourceRegistry().getVariableTypeList().addVariable(cust);
			program.save();
			return null;
		});
		// Before the reload, the saved program does not contain the field that only the changed
		// copy has.
		assertFalse(text(file).contains("cust-city"));
		// The new contents add cust-city and are written with force and without keeping local
		// history.
		copy.setContents(source("       01 cust.\n          05 cust-name pic x(10).\n          05 cust-city pic x(20).\n"),
				true, false, null);
		ui(() -> {
			// the command of the context menu of the project
			IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
			// The snapshot is given the project as its current selection, as when the command is
			// chosen on the project.
			IEvaluationContext context = handlers.createContextSnapshot(false);
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(project));
			ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
			handlers.executeCommandInContext(new ParameterizedCommand(
					commands.getCommand("com.veltera.screenpainter.commands.reloadAllLinkedCopies"), null), null, context);
			return null;
		});
		String saved = text(file);
		// Both fields appear in the saved file only if the command read the changed copy and saved
		// the program.
		assertTrue(saved.contains("cust-name") && saved.contains("cust-city"), saved);
	}

	/**
	 * Gives IFile create and setContents the text as US-ASCII bytes.
	 */
	private static ByteArrayInputStream source(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
	}

	private static String text(IFile file) throws Exception {
		// refreshLocal at depth zero brings the file in sync with the disk first, because
		// getContents can fail on a file that is out of sync.
		file.refreshLocal(0, null);
		try (var in = file.getContents()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
