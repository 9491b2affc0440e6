/*
 * Tests deleting a report from the structural view's context menu. The report is found through the
 * program's navigator adapter, the menu is filled by the adapter, and the Delete action is run
 * while Workbench.answering confirms with OK. The test checks that the report is removed from both
 * the program model and the open editor, then undoes through the refactoring undo manager and
 * checks that both indexes return.
 */
package com.veltera.reportdesigner.actions;

import static com.veltera.tests.Workbench.answering;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.press;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.reportdesigner.Reports;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.adapters.ReportAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DeleteReportActionTest {

	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	void aReportDeletedInTheStructuralViewLeavesProgramAndEditorUntilUndone() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("deletereport"));
		ui(() -> {
			// The two reports get the names report-1 and report-2, as the indexes asserted below
			// show.
			Reports.newReport(editor);
			Reports.newReport(editor);
			ScreenProgram program = editor.getScreenProgram();
			// The second child of the program adapter holds the reports, and its first child is
			// report-1.
			ReportAdapter first = (ReportAdapter) ((VelteraWorkbenchAdapter) new ScreenProgramAdapter(program.getFile())
					.getChildren()[1]).getChildren()[0];
			MenuManager menu = new MenuManager();
			// A group named after the paste action is added before filling, and the Delete item is
			// then expected at index 1, right after it.
			menu.add(new Separator("org.eclipse.ui.PasteAction"));
			first.getVelteraNavigatorAdapter().fillContextMenu(menu, new StructuredSelection(first));
			IContributionItem delete = menu.getItems()[1];
			// While the action runs, every shell that opens is answered by pressing OK; closing
			// the answer ends that.
			try (AutoCloseable answer = answering(shell -> press(shell, "OK"))) {
				assertEquals("Delete", ((ActionContributionItem) delete).getAction().getText());
				((ActionContributionItem) delete).getAction().run();
			}
			// Queued UI work runs before the model and the editor are checked.
			Reports.flush();
			assertEquals(-1, program.findReport("report-1"));
			assertEquals(-1, editor.indexOfReport("report-1"));
			// With report-1 gone, report-2 moves down to index 0.
			assertEquals(0, editor.indexOfReport("report-2"));
			// The deletion leaves the editor with unsaved changes.
			assertTrue(editor.isDirty());

			// The delete is undone through the refactoring undo manager, not the editor's command
			// stack.
			RefactoringCore.getUndoManager().performUndo(null, new NullProgressMonitor());
			Reports.flush();
			assertEquals(0, program.findReport("report-1"));
			assertEquals(0, editor.indexOfReport("report-1"));
			// After the undo, report-1 is back at index 0 and report-2 returns to index 1.
			assertEquals(1, editor.indexOfReport("report-2"));
			return null;
		});
	}
}
