/*
 * Tests report designer commands and editor actions on a fresh report. execute() runs a command by
 * id through the handler service and flushes the UI queue. Workbench.answering fills and confirms
 * the dialogs the commands open. Each test selects a report element as a click would before
 * running the command or action, then checks the report beans, the models or the command stack.
 */
package com.veltera.reportdesigner.handlers;

import static com.veltera.tests.Workbench.answering;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.press;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.Reports;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.tests.Workbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReportHandlersTest {

	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	/**
	 * There is no triggering event, so the handler works from the current selection; the flush
	 * lets dialogs and the refresh finish before the asserts.
	 */
	private static void execute(String command) throws Exception {
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
		Reports.flush();
	}

	@Test
	void theSectionControllerAddsAReportHeaderToTheOpenReport() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("sectioncontroller"));
		ui(() -> {
			ReportEditor report = Reports.newReport(editor);
			Reports.select(report, report.getReportModel());
			// The first checkable table in a shell is the section list, and its first item is
			// checked. setChecked sends no event in SWT, so a Selection event with detail CHECK is
			// sent as a real click would. OK is pressed on every shell, with or without such a
			// table.
			try (AutoCloseable answer = answering(shell -> {
				Table sections = Reports.find(shell, Table.class, SWT.CHECK);
				if (sections != null) {
					TableItem header = sections.getItem(0);
					header.setChecked(true);
					Event check = new Event();
					check.item = header;
					check.detail = SWT.CHECK;
					sections.notifyListeners(SWT.Selection, check);
				}
				press(shell, "OK");
			})) {
				execute("com.veltera.reportdesigner.commands.sectionController");
			}
			Report bean = (Report) report.getReportModel().getTarget();
			assertNotNull(bean.getHeader());
			assertNotNull(report.getReportModel().getHeaderModel());
			// The new header becomes the first child of the report model.
			assertEquals(bean.getHeader(), report.getReportModel().getChildren().get(0).getTarget());
			assertTrue(editor.isDirty());
			return null;
		});
	}

	@Test
	void undoAndRedoOfAPasteInAReportSectionRemoveAndRestoreThePastedControl() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("reportpaste"));
		ui(() -> {
			ReportEditor report = Reports.newReport(editor);
			ReportSectionModel detail = Reports.section(report, ReportDetail.class);
			// The label at 20, 10 is selected so that copy takes it.
			Reports.select(report, Reports.add(report, detail, Reports.LABEL, 20, 10));
			report.getActionRegistry().getAction(ActionFactory.COPY.getId()).run();
			report.getActionRegistry().getAction(ActionFactory.PASTE.getId()).run();
			// Pasting adds a second control to the detail section. Undo must then remove it, and
			// redo must bring it back.
			assertEquals(2, detail.getComponentCount());
			report.getCommandStack().undo();
			assertEquals(1, detail.getComponentCount());
			report.getCommandStack().redo();
			assertEquals(2, detail.getComponentCount());
			return null;
		});
	}

	@Test
	void tableRearrangeReshapesTheTableKeepingItsCells() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("tablerearrange"));
		ui(() -> {
			ReportEditor report = Reports.newReport(editor);
			ReportComponentModel model = Reports.add(report, Reports.section(report, ReportDetail.class),
					Reports.TABLE, 20, 10);
			ReportTable table = (ReportTable) model.getTarget();
			// A new table starts with 2 rows and 2 columns.
			assertEquals(2, table.getNumRows());
			assertEquals(2, table.getNumColumns());
			Reports.select(report, model);
			try (AutoCloseable answer = answering(shell -> {
				// Only the dialog with this title is answered; any other shell is left alone.
				if ("Table Rearrange".equals(shell.getText())) {
					// A style of SWT.NONE is zero, so find's style test always passes and the
					// first Combo found is used.
					Combo columns = Reports.find(shell, Combo.class, SWT.NONE);
					// select() sends no event, so Selection is sent by hand for the dialog to take
					// the new column count.
					columns.select(columns.indexOf("4"));
					columns.notifyListeners(SWT.Selection, new Event());
					press(shell, "OK");
				}
			})) {
				execute("com.veltera.reportdesigner.commands.tableRearrange");
			}
			// With 4 columns the four cells of the 2 by 2 table fit in one row, and all four cells
			// are kept.
			assertEquals(1, table.getNumRows());
			assertEquals(4, table.getNumColumns());
			assertEquals(4, table.getCellSettings().getSettingCount());
			return null;
		});
	}
}
