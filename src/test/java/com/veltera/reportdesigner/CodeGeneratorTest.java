/*
 * Tests the report code that CodeGenerator produces from a ScreenProgram. Reports are built as a
 * user would build them, through Reports and the editors. generate() then joins the working
 * storage and the procedure code into one string, which the tests search for fixed fragments or
 * cut down to a single routine. letterReport gives a saved program with a known paper size,
 * margins, detail height and label, so the tests can check pixel values worked out from those
 * numbers.
 */
package com.veltera.reportdesigner;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportConstants;
import com.veltera.reportdesigner.beans.ReportDateTime;
import com.veltera.reportdesigner.beans.ReportDetail;
import com.veltera.reportdesigner.beans.ReportFooter;
import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.ReportPageHeader;
import com.veltera.reportdesigner.beans.ReportTable;
import com.veltera.reportdesigner.beans.types.PaperFormat;
import com.veltera.reportdesigner.beans.types.PaperOrientation;
import com.veltera.reportdesigner.beans.types.PaperSize;
import com.veltera.reportdesigner.beans.types.SkipPageBeforePrint;
import com.veltera.reportdesigner.beans.types.TableCellSetting;
import com.veltera.reportdesigner.beans.types.TableRowSetting;
import com.veltera.reportdesigner.beans.types.TableRowSettingList;
import com.veltera.reportdesigner.beans.types.TimeFormat;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.tests.Workbench;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CodeGeneratorTest {

	/**
	 * Closing without saving keeps each test's editors from carrying over into the next test.
	 */
	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	/** The report code that the program's generation takes: its working storage and its paragraphs. */
	private static String generate(ScreenProgram program) {
		// Working storage goes into the builder before the procedure code, so searches by indexOf
		// meet data definitions first.
		CodeGenerator generator = new CodeGenerator(program, 0);
		StringBuilder code = new StringBuilder();
		generator.generateWorkingStorageCode(code);
		generator.generateProcedureCode(code);
		return code.toString();
	}

	/** A report on landscape Letter paper with half-inch margins, a half-inch detail and a label. */
	private static ScreenProgram letterReport(String project) throws Exception {
		// The report gets a page header label titled Total at x 48, y 0, and a detail section 0.5
		// lines high. The paper is Letter, landscape, 11 by 8.5 with 0.5 margins on all sides. The
		// program is saved and its editor closed before the program is returned for generation.
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject(project));
		return ui(() -> {
			ReportEditor report = Reports.newReport(editor);
			((ReportLabel) Reports.add(report, Reports.section(report, ReportPageHeader.class), Reports.LABEL, 48, 0)
					.getTarget()).setTitle("Total");
			Reports.section(report, ReportDetail.class).setPropertyValue("lines", "0.5");
			PaperSize paper = new PaperSize();
			paper.setFormat(new PaperFormat(PaperFormat.LETTER));
			paper.setOrientation(new PaperOrientation(PaperOrientation.LANDSCAPE));
			paper.setWidth(11);
			paper.setHeight(8.5f);
			paper.setMarginLeft(0.5f);
			paper.setMarginRight(0.5f);
			paper.setMarginTop(0.5f);
			paper.setMarginBottom(0.5f);
			((Report) report.getReportModel().getTarget()).setPaperSize(paper);
			editor.doSave(null);
			page().closeEditor(editor, false);
			return editor.getScreenProgram();
		});
	}

	@Test
	void theReportCodeFollowsThePaperTheSectionsAndTheControls() throws Exception {
		String code = generate(letterReport("reportcode"));
		// the printable area of the paper at 96 dots an inch
		assertTrue(code.contains("03 is-report-1-page-height pic 9(4) value 720."), code);
		assertTrue(code.contains("03 is-report-1-page-width pic 9(4) value 960."), code);
		assertTrue(code.contains(":>setPaperSize ( \"Letter\" as string )."), code);
		assertTrue(code.contains(":>setLandscape ( true as boolean )."), code);
		// The detail height of 0.5 at 96 dots gives 48.
		assertTrue(code.contains("03 is-report-1-dtl-1-def-height pic 9(4) value 48."), code);
		// each section prints its controls in its own routine
		String pageHeader = code.substring(code.indexOf("is-report-1-ph-1-print-rtn."));
		pageHeader = pageHeader.substring(0, pageHeader.indexOf("perform is-report-1-ph-1-sec-foot."));
		assertTrue(pageHeader.contains("<!-- report-1-lb-1 -->"), pageHeader);
		// The label's title reaches print-buf with leading spaces as generated.
		assertTrue(pageHeader.contains("move '               Total' to print-buf"), pageHeader);
	}

	@Test
	void theUnitInWhichTheUserMeasuresLeavesTheGeneratedPixelsAlone() throws Exception {
		// Generating twice from the same program, first under the default unit and then under
		// centimetres, must give identical code.
		ScreenProgram program = letterReport("reportunit");
		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		String inches = generate(program);
		store.setValue(ISPPreferenceInitializer.REPORT_UNIT_KEY, "cm");
		try {
			assertEquals(inches, generate(program));
		} finally {
			// The unit preference is reset in a finally block so a failed assert cannot leave
			// centimetres set for later tests.
			store.setToDefault(ISPPreferenceInitializer.REPORT_UNIT_KEY);
		}
	}

	@Test
	void aFooterSkipsToANewPageWithoutAPageHeaderAndTimesPrintInTwentyFourHours() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("reportfooter"));
		ui(() -> {
			ReportEditor report = Reports.newReport(editor);
			// A date and time control is dropped into the detail section at 10, 5, with a time
			// format of hours, minutes and seconds.
			ReportDateTime time = (ReportDateTime) Reports.add(report, Reports.section(report, ReportDetail.class),
					ReportConstants.REPORT_DATE_TIME, 10, 5).getTarget();
			time.setTimeFormat(new TimeFormat(TimeFormat.HH_MM_SS));
			Report bean = (Report) report.getReportModel().getTarget();
			// the page footer's overpage routine is among the report's paragraphs
			assertTrue(Arrays.asList(new CodeGenerator(editor.getScreenProgram(), 0).getReportParNames(bean,
					new HashMap<>())).contains("is-report-1-page-footer-overpage"));
			// With the page header removed and a footer that skips a page without printing the
			// page header, the footer routine must still set the page break itself.
			bean.setPageHeader(null);
			ReportFooter footer = new ReportFooter();
			footer.setName("report-1-rf-1");
			footer.setSkipPageBeforePrint(new SkipPageBeforePrint(SkipPageBeforePrint.NO_PRINT_PAGE_HEADER));
			bean.setFooter(footer);
			String code = generate(editor.getScreenProgram());
			// The multiline pattern matches only a line holding the paragraph name alone, so a
			// perform that names the footer is not taken as its start.
			Matcher start = Pattern.compile("(?m)^\\s*is-report-1-footer\\.[ \\t\\r]*$").matcher(code);
			assertTrue(start.find(), code);
			String routine = code.substring(start.end());
			// The routine is cut at the first perform of a page footer paragraph; moving the page
			// height into current-height is what forces the new page.
			routine = routine.substring(0, routine.indexOf("perform is-report-1-page-footer"));
			assertTrue(routine.contains("move is-report-1-page-height to current-height"), routine);
			// HH in the Java date pattern is the 24-hour clock.
			assertTrue(code.contains("\"yyyy/MM/dd HH:mm:ss\""), code);
			return null;
		});
	}

	@Test
	void aTableCutToOneRowKeepsTheCellsOfThatRow() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("reporttablerows"));
		ui(() -> {
			ReportEditor report = Reports.newReport(editor);
			ReportTable table = (ReportTable) Reports.add(report, Reports.section(report, ReportDetail.class),
					Reports.TABLE, 10, 5).getTarget();
			String[] data = { "North", "South", "East", "West" };
			for (int i = 0; i < data.length; i++) {
				((TableCellSetting) table.getCellSettings().getSettingAt(i)).setData(data[i]);
			}
			TableRowSettingList rows = new TableRowSettingList();
			rows.addSetting(new TableRowSetting());
			table.setRowSettings(rows);
			String code = generate(editor.getScreenProgram());
			assertTrue(code.contains("North") && code.contains("South"), code);
			assertFalse(code.contains("West"), code);
			return null;
		});
	}
}
