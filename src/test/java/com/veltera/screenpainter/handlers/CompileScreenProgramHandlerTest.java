/*
 * Tests the compile, screen test and launch commands on screen programs in the workbench. Each
 * test builds a screen program through the editor and starts the command. Before doing so it arms
 * closeDialog, which closes the expected dialog once it opens and keeps the dialog's label texts.
 * Compile jobs are joined before problem markers are read through problems(), and waitFor blocks
 * until the dialog texts arrive. Each test's last checks cover the messages given where no
 * compiler or runtime is available.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.launch.ISPLaunchShortcut;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.views.StructuralView;
import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

class CompileScreenProgramHandlerTest {

	@Test
	void compileMarksTheEventParagraphAndReportsThatCompilingIsNotAvailable() throws Exception {
		IProject project = Workbench.velteraProject("compile");
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.askgenbefcomp", 0);
		List<String> dialog = ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 150, 100);
			ScreenPrograms.eventParagraphs(editor, "       check-it.\n           copy \"nosuch.cpy\".");
			editor.doSave(null);
			// The closer is armed before the command runs, so its timer is already polling when
			// the dialog opens.
			List<String> texts = closeDialog("Compilation of 'program1'");
			PlatformUI.getWorkbench().getService(IHandlerService.class)
					.executeCommand("com.veltera.screenpainter.commands.compileScreenProgram", null);
			return texts;
		});
		// find(null) lists every job, and only the "Compile programs" jobs are joined, so markers
		// are read after compiling ends.
		for (Job job : Job.getJobManager().find(null)) {
			if (job.getName().equals("Compile programs")) {
				job.join();
			}
		}
		assertTrue(project.getFile("program1.cbl").exists());
		// the error in the event paragraphs goes back to the screen program, on the line of the paragraph
		assertEquals(Map.of("copy file not found: nosuch.cpy", 2), problems(project.getFile("screen/program1.isp")));
		Map<String, Integer> cbl = problems(project.getFile("program1.cbl"));
		assertEquals(1, cbl.size(), cbl.toString());
		// The generated source gets exactly one error, the message that compiling is not
		// available.
		assertTrue(cbl.keySet().iterator().next().startsWith("compiling is not available in this stand-in: "), cbl.toString());
		waitFor(dialog);
		assertTrue(dialog.contains("The program cannot be compiled correctly, see the Problems view or Error Log view"),
				dialog.toString());
	}

	@Test
	void compileOfASourceFileAndAScreenProgramSelectedTogetherCompilesBoth() throws Exception {
		IProject project = Workbench.velteraProject("compilemixed");
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.askgenbefcomp", 0);
		IFile source = project.getFile("other.cbl");
		source.create(new ByteArrayInputStream("       program-id. other.\n".getBytes(StandardCharsets.US_ASCII)), true, null);
		List<String> dialog = ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			editor.doSave(null);
			// with a view active, the selection is what gets compiled
			page().showView(StructuralView.ID);
			List<String> texts = closeDialog("Compilation Result");
			IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
			IEvaluationContext context = handlers.createContextSnapshot(true);
			// The snapshot's current selection is replaced by a plain source file and a screen
			// program, so the command compiles both.
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(
					new Object[] { source, new ScreenProgramAdapter(editor.getScreenProgram().getFile()) }));
			handlers.executeCommandInContext(ParameterizedCommand.generateCommand(PlatformUI.getWorkbench()
					.getService(ICommandService.class).getCommand("com.veltera.screenpainter.commands.compile"),
					null), null, context);
			return texts;
		});
		for (Job job : Job.getJobManager().find(null)) {
			if (job.getName().equals("Compile programs")) {
				job.join();
			}
		}
		// each file has the message of the compiler stand-in
		assertFalse(problems(source).isEmpty());
		assertFalse(problems(project.getFile("program1.cbl")).isEmpty());
		waitFor(dialog);
		// A single label reports both programs, so the count is 2.
		assertEquals(List.of("\n2 programs cannot be compiled correctly\nsee the Problems view or Error Log view"), dialog);
	}

	@Test
	void screenTestAndLaunchReportWhatIsNotAvailable() throws Exception {
		IProject project = Workbench.velteraProject("run");
		VelteraEditorPlugin plugin = VelteraEditorPlugin.getDefault();
		// A javac command is configured only when none is set, so a value already present is kept.
		if (plugin.getJavacCompiler().isEmpty()) {
			plugin.getPreferenceStore().setValue(VelteraEditorPlugin.PREF_JAVAC, "javac");
		}
		List<String> dialog = ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenPrograms.add(editor, ScreenPrograms.PUSH_BUTTON, 150, 100);
			editor.doSave(null);
			List<String> texts = closeDialog("velteRa");
			PlatformUI.getWorkbench().getService(IHandlerService.class)
					.executeCommand("com.veltera.screenpainter.commands.screenTest", null);
			return texts;
		});
		waitFor(dialog);
		assertEquals(List.of("Screen Test not available for screen-1 of program1"), dialog);

		IFile file = project.getFile("screen/program1.isp");
		ui(() -> {
			// Launching in run mode first generates program1.cbl, then reports on the console that
			// no runtime is there.
			new ISPLaunchShortcut().launch(new StructuredSelection(new ScreenProgramAdapter(file)), "run");
			return null;
		});
		// the launch generates the source it runs
		assertTrue(project.getFile("program1.cbl").exists());
		String console = "";
		// Polls the console up to 100 times, 100 ms apart (about 10 seconds), until the "not
		// started" line appears.
		for (int i = 0; i < 100 && !console.contains("not started"); i++) {
			Thread.sleep(100);
			console = ui(() -> plugin.getConsole().getDocument().get());
		}
		assertTrue(console.contains("Launch requested: run program PROGRAM1 of project run (source /run/program1.cbl)\n"
				+ "No velteRa runtime is available here: the program was not started."), console);
	}

	/** Problem markers of the file: message to line. */
	private static Map<String, Integer> problems(IFile file) throws Exception {
		// A TreeMap keeps messages sorted. When two markers share a message, the line of the last
		// one read is kept.
		Map<String, Integer> problems = new TreeMap<>();
		for (IMarker marker : file.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO)) {
			// Only error markers count; warnings and infos are dropped.
			if (marker.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR) {
				problems.put(marker.getAttribute(IMarker.MESSAGE, ""), marker.getAttribute(IMarker.LINE_NUMBER, 0));
			}
		}
		return problems;
	}

	/**
	 * Closes the next dialog with the title that opens within a minute (call on the UI thread); the
	 * list gets the texts the dialog showed once it is closed.
	 */
	private static List<String> closeDialog(String title) {
		List<String> texts = new ArrayList<>();
		// Display.getCurrent() gives a display only on the UI thread, which is why this must run
		// there.
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 60_000;
		// The one-element array lets the lambda reschedule itself through closer[0].
		Runnable[] closer = new Runnable[1];
		closer[0] = () -> {
			for (Shell shell : display.getShells()) {
				// Only a visible shell with exactly this title counts.
				if (title.equals(shell.getText()) && shell.isVisible()) {
					List<String> shown = new ArrayList<>();
					labels(shell, shown);
					shell.close();
					// The list is locked because waitFor waits on it from the test thread, and
					// notifyAll wakes it.
					synchronized (texts) {
						texts.addAll(shown);
						texts.notifyAll();
					}
					return;
				}
			}
			// Polling stops after the minute; if no dialog came, the list stays empty.
			if (System.currentTimeMillis() < end) {
				display.timerExec(100, closer[0]);
			}
		};
		display.timerExec(100, closer[0]);
		return texts;
	}

	private static void labels(Composite parent, List<String> texts) {
		// Walks the shell's controls depth first and collects the text of each non-empty Label.
		for (Control c : parent.getChildren()) {
			if (c instanceof Label && !((Label) c).getText().isEmpty()) {
				texts.add(((Label) c).getText());
			} else if (c instanceof Composite) {
				labels((Composite) c, texts);
			}
		}
	}

	private static void waitFor(List<String> texts) throws InterruptedException {
		synchronized (texts) {
			// Waits once, up to a minute, only if no texts have arrived yet; if they are already
			// there it returns at once.
			if (texts.isEmpty()) {
				texts.wait(60_000);
			}
		}
	}
}
