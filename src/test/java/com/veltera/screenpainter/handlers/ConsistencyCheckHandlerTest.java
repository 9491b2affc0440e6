/*
 * Checks that the consistency check command finds an entry field bound to a variable that does not
 * exist, and that it does so whether the program node or the project node is selected. The test
 * saves a one-field program, then calls check() once per node. check() runs the command on a
 * context snapshot whose current selection is the node and joins any running ConsistencyChecker
 * job. It then polls the ConsistencyCheckView until its description names that node, gathering the
 * match descriptions on the way, and requires exactly the one missing-variable match.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.veltera.plugins.editor.findinobject.AbstractFindInObjectMatch;
import com.veltera.screenpainter.ConsistencyChecker;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractEntryField;
import com.veltera.screenpainter.findinobject.FindInObjectUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.views.ConsistencyCheckView;
import com.veltera.screenpainter.views.ProgramList;
import com.veltera.tests.Workbench;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

class ConsistencyCheckHandlerTest {

	@Test
	void controlBoundToAMissingVariableIsShownInTheView() throws Exception {
		IProject project = Workbench.velteraProject("consistency");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			AbstractEntryField field = (AbstractEntryField) ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 150, 100);
			// The check later reports this name as a variable that does not exist.
			field.setValueVariable("no-such-var");
			// Saved before either check runs, so the program in the file at screen/program1.isp is
			// the one the adapter below points to.
			editor.doSave(null);
			return null;
		});
		// the program node of the velteRa views, and the project node that stands for all programs
		assertEquals("Checked '/consistency/program1': 1 error found",
				check(new ScreenProgramAdapter(project.getFile("screen/program1.isp"))));
		assertEquals("Checked 'consistency': 1 error found", check(new ProgramList(project)));
	}

	/** Runs the command on the selected node and gives back the view's label once its one problem is shown. */
	private static String check(Object node) throws Exception {
		ui(() -> {
			IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
			IEvaluationContext context = handlers.createContextSnapshot(true);
			// The handler reads its target from this context's current selection, so the node
			// needs no view to be shown or selected in.
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(node));
			handlers.executeCommandInContext(ParameterizedCommand.generateCommand(PlatformUI.getWorkbench()
					.getService(ICommandService.class).getCommand("com.veltera.screenpainter.commands.consistencyCheck"),
					null), null, context);
			return null;
		});
		// find(null) lists all jobs; joining the ConsistencyChecker ones waits for a running
		// check, but a job not yet scheduled is missed, which is why the polling loop follows.
		for (Job job : Job.getJobManager().find(null)) {
			if (job instanceof ConsistencyChecker) {
				job.join();
			}
		}
		List<String> found = new ArrayList<>();
		String label = null;
		// Up to 50 tries of 100 ms, about five seconds, until the label names this node; on the
		// project check the label left by the program check ("Checked '/consistency/program1'...")
		// does not match "Checked 'consistency" and so is not taken.
		for (int i = 0; i < 50 && (label == null || !label.startsWith("Checked '" + FindInObjectUtilities.getLabelFor(node))); i++) {
			Thread.sleep(100);
			// Cleared on each try so that only the matches of the last pass are compared.
			found.clear();
			label = ui(() -> {
				ConsistencyCheckView view = (ConsistencyCheckView) page().findView(ConsistencyCheckView.ID);
				// The view is not open yet or has no result yet; null keeps the loop going.
				if (view == null || view.getConsistencyCheckResult() == null) {
					return null;
				}
				for (AbstractFindInObjectMatch match : view.getConsistencyCheckResult().getMatches()) {
					found.add(match.getDescription());
				}
				return view.getContentDescription();
			});
		}
		// Runs even when polling timed out; the caller's label assertion then fails on a null or
		// stale label.
		assertEquals(List.of("variable 'no-such-var' does not exist"), found);
		return label;
	}
}
