package com.veltera.reportdesigner.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.Reports;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.BeanWriter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReportWizardTest {

	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	void newReportsAreAddedToTheProgramAndTheirPageOpens() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("newreport"));
		IFile file = editor.getScreenProgram().getFile();
		ui(() -> {
			ReportEditor first = Reports.newReport(editor);
			assertEquals("report-1", ((Report) first.getReportModel().getTarget()).getName());
			ReportEditor second = Reports.newReport(editor);
			assertSame(second, editor.getActiveReportEditor());
			assertTrue(editor.isDirty());
			editor.doSave(null);
			return null;
		});
		Report[] reports = new ScreenProgram(file).getReports();
		assertArrayEquals(new String[] { "report-1", "report-2" },
				Arrays.stream(reports).map(Report::getName).toArray());
		Report report = reports[1];
		assertEquals("report-2-ph-1", report.getPageHeader().getName());
		assertEquals("report-2-dtl-1", report.getDetails()[0].getName());
		assertEquals("report-2-pf-1", report.getPageFooter().getName());
	}

	@Test
	void aProgramShownInAnotherEditorGetsItsReportInTheScreenProgramEditor() throws Exception {
		ScreenProgramEditor first = Workbench.newScreenProgram(Workbench.velteraProject("reportothereditor"));
		IFile file = first.getScreenProgram().getFile();
		ui(() -> {
			page().closeEditor(first, false);
			page().openEditor(new FileEditorInput(file), "org.eclipse.ui.DefaultTextEditor");
			ReportEditor report = Reports.newReport(file);
			ScreenProgramEditor editor = (ScreenProgramEditor) page().getActiveEditor();
			assertEquals(file, editor.getScreenProgram().getFile());
			assertEquals(0, editor.getScreenProgram().findReport("report-1"));
			assertSame(report, editor.getActiveReportEditor());
			return null;
		});
	}

	@Test
	void aTemplateIsImportedUnderTheNewNameAndPrefix() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("reporttemplate"));
		ScreenProgram program = editor.getScreenProgram();
		File template = File.createTempFile("sales", ".irl");
		Report sales = ReportWizard.createReport("sales", program);
		ReportLabel label = new ReportLabel();
		label.setName("sales-lb-1");
		label.setTitle("Total");
		sales.getPageHeader().addComponent(label);
		BeanWriter writer = new BeanWriter(new FileOutputStream(template));
		writer.writeObject(sales);
		writer.close();
		String key = ISPPreferenceInitializer.REPORT_DESIGNER_TEMPLATES;
		VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setValue(key, "Sales\u0002" + template.getPath());
		try {
			ui(() -> {
				ReportWizard wizard = new ReportWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(new ScreenProgramAdapter(program.getFile())));
				WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
				dialog.create();
				ReportTemplateCreationPage templates = (ReportTemplateCreationPage) wizard.getPage("ReportTemplateCreationPage");
				Tree tree = Reports.find((Composite) templates.getControl(), Tree.class, SWT.NONE);
				tree.setSelection(tree.getItem(1));
				templates.setPrefix("inv");
				assertTrue(wizard.performFinish());
				dialog.close();
				editor.doSave(null);
				return null;
			});
		} finally {
			VelteraScreenPainterPlugin.getDefault().getPreferenceStore().setToDefault(key);
		}
		Report report = program.getReports()[0];
		assertEquals("report-1", report.getName());
		assertEquals("inv", report.getPrefix());
		assertEquals("inv-lb-1", report.getPageHeader().getComponents()[0].getName());
		assertEquals("Total", ((ReportLabel) report.getPageHeader().getComponents()[0]).getTitle());
	}
}
