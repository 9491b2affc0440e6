/*
 * Tests the export of a report to an .irl file and the import of .irl files into a program, all
 * through the wizards. The import directory comes from the plugin preference, which each test sets
 * to its own temporary directory. importInto checks every file shown in the import wizard and
 * finishes. Workbench.answering replies to the name-clash and error dialogs. Results are read back
 * from the saved program file through new ScreenProgram.
 */
package com.veltera.reportdesigner.wizards;

import static com.veltera.tests.Workbench.answering;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.press;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.plugins.editor.wizards.FileSelectionWizardPage;
import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.Reports;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.reportdesigner.beans.ReportPageHeader;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.util.BeanWriter;
import com.veltera.screenpainter.util.adapters.ReportAdapter;
import com.veltera.screenpainter.util.adapters.ReportListAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReportExportImportTest {

	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	void anExportedReportIsImportedIntoAnotherProgram() throws Exception {
		IProject project = Workbench.velteraProject("reportexport");
		ScreenProgramEditor source = Workbench.newScreenProgram(project);
		ScreenProgramEditor target = Workbench.newScreenProgram(project);
		IFile targetFile = target.getScreenProgram().getFile();
		Path dir = Files.createTempDirectory("irl");
		ui(() -> {
			// The target editor is closed, so the imports below change only its file, which is
			// read back at the end.
			page().closeEditor(target, false);
			ReportEditor report = Reports.newReport(source);
			((ReportLabel) Reports.add(report, Reports.section(report, ReportPageHeader.class), Reports.LABEL, 10, 5)
					.getTarget()).setTitle("Total");
			// The source is saved before export, after the page header label Total has been added.
			source.doSave(null);
			Report bean = (Report) report.getReportModel().getTarget();

			VelteraReportExportWizard export = new VelteraReportExportWizard();
			// The selection is a report adapter whose parents are the report list and the source
			// program, as the structural view would give them.
			export.init(PlatformUI.getWorkbench(), new StructuredSelection(new ReportAdapter(bean,
					new ReportListAdapter(new ScreenProgramAdapter(source.getScreenProgram().getFile())))));
			WizardDialog dialog = open(export);
			Reports.flush();
			// The second page is the file page; its first plain Text gets the path of sales.irl in
			// the temporary directory.
			FileSelectionWizardPage file = (FileSelectionWizardPage) export.getPages()[1];
			Reports.find((Composite) file.getControl(), Text.class, SWT.NONE).setText(dir.resolve("sales.irl").toString());
			assertTrue(export.canFinish());
			assertTrue(export.performFinish());
			dialog.close();

			// The import wizard reads its directory from this preference key.
			VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.reportImportDirectory", dir.toString());
			assertTrue(importInto(targetFile));
			// the same report again replaces the one of the same name
			try (AutoCloseable answer = answering(shell -> press(shell, "Yes"))) {
				assertTrue(importInto(targetFile));
			}
			return null;
		});
		Report[] reports = new ScreenProgram(targetFile).getReports();
		assertEquals(1, reports.length);
		assertEquals("report-1", reports[0].getName());
		// The section and control names and the label title survive the round trip through the
		// file.
		assertEquals("report-1-ph-1", reports[0].getPageHeader().getName());
		assertEquals("Total", ((ReportLabel) reports[0].getPageHeader().getComponents()[0]).getTitle());
	}

	@Test
	void renameToAllRenamesEveryLaterReportOfATakenName() throws Exception {
		IProject project = Workbench.velteraProject("reportrenameall");
		ScreenProgramEditor editor = Workbench.newScreenProgram(project);
		IFile file = editor.getScreenProgram().getFile();
		Path dir = Files.createTempDirectory("irl");
		ui(() -> {
			Reports.newReport(editor);
			editor.doSave(null);
			page().closeEditor(editor, false);
			return null;
		});
		// two files that both hold a report named as the one the program has
		for (String name : new String[] { "a.irl", "b.irl" }) {
			// BeanWriter writes the report bean read from the saved program, and close() ends the
			// file.
			BeanWriter writer = new BeanWriter(new FileOutputStream(dir.resolve(name).toFile()));
			writer.writeObject(new ScreenProgram(file).getReports()[0]);
			writer.close();
		}
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.reportImportDirectory", dir.toString());
		ui(() -> {
			try (AutoCloseable answer = answering(shell -> press(shell, "Rename to all"))) {
				assertTrue(importInto(file));
			}
			return null;
		});
		Report[] reports = new ScreenProgram(file).getReports();
		assertEquals(3, reports.length);
		assertEquals("report-1", reports[0].getName());
	}

	@Test
	void anUnreadableFileKeepsTheWizardOpenAndTheReportsBeforeItAreSaved() throws Exception {
		IProject project = Workbench.velteraProject("reportimportfails");
		ScreenProgramEditor source = Workbench.newScreenProgram(project);
		ScreenProgramEditor target = Workbench.newScreenProgram(project);
		IFile targetFile = target.getScreenProgram().getFile();
		Path dir = Files.createTempDirectory("irl");
		ui(() -> {
			page().closeEditor(target, false);
			Reports.newReport(source);
			source.doSave(null);
			page().closeEditor(source, false);
			return null;
		});
		BeanWriter writer = new BeanWriter(new FileOutputStream(dir.resolve("a.irl").toFile()));
		writer.writeObject(new ScreenProgram(source.getScreenProgram().getFile()).getReports()[0]);
		writer.close();
		Files.writeString(dir.resolve("b.irl"), "not a report");
		VelteraEditorPlugin.getDefault().getPreferenceStore().setValue("veltera.reportImportDirectory", dir.toString());
		// The import runs on the UI thread; false is the value returned by performFinish.
		assertFalse(ui(() -> importInto(targetFile)));
		assertEquals(1, new ScreenProgram(targetFile).getReports().length);
	}

	/**
	 * Imports the .irl files of the last import directory into the program, all checked in the wizard;
	 * whether the wizard finished.
	 */
	private static boolean importInto(IFile program) {
		// Every top-level item of the checkable file tree is checked. A Selection event with
		// detail CHECK is sent for each one, because setChecked alone sends none. canFinish must
		// then hold. The dialog is closed whatever performFinish returned.
		VelteraReportImportWizard wizard = new VelteraReportImportWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(new ScreenProgramAdapter(program)));
		WizardDialog dialog = open(wizard);
		Tree files = Reports.find((Composite) wizard.getPages()[0].getControl(), Tree.class, SWT.CHECK);
		for (TreeItem item : files.getItems()) {
			item.setChecked(true);
			Event check = new Event();
			check.item = item;
			check.detail = SWT.CHECK;
			files.notifyListeners(SWT.Selection, check);
		}
		assertTrue(wizard.canFinish());
		boolean finished = wizard.performFinish();
		dialog.close();
		return finished;
	}

	/**
	 * The dialog is created but not opened, so the tests fill and finish its pages themselves.
	 */
	private static WizardDialog open(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
		dialog.create();
		return dialog;
	}
}
