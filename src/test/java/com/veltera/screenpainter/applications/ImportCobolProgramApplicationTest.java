/*
 * Tests the command-line import of COBOL source folders into screen programs. Each test points the
 * application at a folder of .cbl files and a log file, then opens the resulting .isp in the
 * project's screen folder to check its windows, controls and variables. The first test also
 * expects the FD in the program to become an .idl layout in the fd folder. The second writes a
 * small program inline so that each checked clause comes from text visible in the test. The
 * application is always stopped in a finally block after start.
 */
package com.veltera.screenpainter.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractEntryField;
import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.types.StatusPanelSetting;
import com.veltera.screenpainter.beans.types.StatusPanelSettingList;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportCobolProgramApplicationTest {

	@Test
	void folderOfCobolProgramsBecomesScreenPrograms(@TempDir Path dir) throws Exception {
		// The project name given here must match the "project" argument below, because the import
		// looks the project up by that name.
		IProject project = Workbench.velteraProject("cobolimport");
		// The returned path is handed to the import as its folder, so that folder must hold the
		// copied custform.cbl.
		Path src = Workbench.resources(Files.createDirectories(dir.resolve("src")), "import/cobol/custform.cbl");
		Path log = dir.resolve("import.log");
		ImportCobolProgramApplication application = new ImportCobolProgramApplication();
		try {
			application.start(Workbench.arguments("project", "cobolimport", "folder", src.toString(), "logfile",
					log.toString()));
		} finally {
			// Stopping in finally means the application is stopped even when start throws.
			application.stop();
		}
		String out = Files.readString(log);
		// The whole log is the failure message of each assertion, so a failed import shows what
		// the application reported.
		assertTrue(out.contains("Imported COBOL program     : 1"), out);
		IFile file = project.getFolder("screen").getFile("custform.isp");
		assertTrue(file.exists(), out);
		ScreenProgram program = new ScreenProgram(file);
		AbstractBeanWindow[] windows = program.getScreenSections();
		assertEquals(1, windows.length, out);
		assertEquals("CUST-SCREEN", windows[0].getName());
		AbstractBeanControl[] controls = windows[0].getComponents();
		// Only index 1, the entry field bound to WS-NAME, and index 2, the OK push button, are
		// checked; the control at index 0 is only counted.
		assertEquals(3, controls.length);
		assertEquals("WS-NAME", ((SwingEntryField) controls[1]).getValueVariable());
		assertEquals("OK", ((SwingPushButton) controls[2]).getTitle());
		assertNotNull(program.getResourceRegistry().getVariableTypeList().findVariable("WS-NAME"));
		// the program's FD becomes a data layout of its own
		assertTrue(project.getFolder("fd").getFile("CUSTOMERS.idl").exists(), out);
	}

	@Test
	void importedControlsKeepTheirItemsFormatStringPanelAlignmentsAndPages(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("cobolimportprops");
		Path src = Files.createDirectories(dir.resolve("src"));
		// Each line begins with seven spaces to keep fixed-format COBOL columns. The trailing
		// empty string makes the joined text end with a newline.
		Files.writeString(src.resolve("ctlprops.cbl"), String.join("\n",
				"       IDENTIFICATION DIVISION.",
				"       PROGRAM-ID. CTLPROPS.",
				"       DATA DIVISION.",
				"       WORKING-STORAGE SECTION.",
				"       01  WS-ITEM             PIC X(10).",
				"       01  WS-CODE             PIC X(10).",
				"       SCREEN SECTION.",
				"       01  MAIN-SCREEN.",
				"           03 EF-CODE ENTRY-FIELD USING WS-CODE LINE 2 COL 2 SIZE 10",
				"              FORMAT-STRING \"##-##\".",
				"           03 TV-ITEMS TREE-VIEW LINE 4 COL 2 SIZE 20 LINES 5",
				"              ITEM-TO-ADD (\"First\" WS-ITEM).",
				"           03 SB-MAIN STATUS-BAR PANEL-WIDTHS (10 20)",
				"              PANEL-ALIGNMENT (\"L\" \"R\").",
				"           03 AC-PAGES TAB-CONTROL ACCORDION LINE 10 COL 2 SIZE 20 LINES 5",
				"              TAB-TO-ADD (\"One\" \"Two\").",
				"       PROCEDURE DIVISION.",
				"       MAIN.",
				"           DISPLAY STANDARD GRAPHICAL WINDOW.",
				"           DISPLAY MAIN-SCREEN.",
				"           GOBACK.", ""));
		Path log = dir.resolve("import.log");
		ImportCobolProgramApplication application = new ImportCobolProgramApplication();
		try {
			// The import reads every .cbl in src, and here the only one is ctlprops.cbl, which
			// becomes ctlprops.isp.
			application.start(Workbench.arguments("project", "cobolimportprops", "folder", src.toString(), "logfile",
					log.toString()));
		} finally {
			application.stop();
		}
		String out = Files.readString(log);
		assertTrue(out.contains("Imported COBOL program     : 1"), out);
		ScreenProgram program = new ScreenProgram(project.getFolder("screen").getFile("ctlprops.isp"));
		AbstractBeanWindow window = program.getScreenSections()[0];
		AbstractBeanControl[] controls = window.getComponents();
		// the format string loses only its quotes
		assertEquals("##-##", ((AbstractEntryField) controls[0]).getFormatString());
		// a variable among the items to add becomes that item's text variable
		TreeViewItemSetting item = (TreeViewItemSetting) ((AbstractTreeView) controls[1]).getTreeItemSettings()
				.getSettingAt(1);
		// ITEM-TO-ADD ("First" WS-ITEM) lists a literal and then a variable, so setting 1 is the
		// item made from WS-ITEM.
		assertEquals("WS-ITEM", item.getTextVariable());
		// the panel alignments are written as letters: "L" is left (1), "R" is right (3)
		StatusPanelSettingList panels = window.getStatusbar().getPanelSettings();
		// Panel 0 comes from "L" and panel 1 from "R", in the order PANEL-ALIGNMENT lists them.
		assertEquals(1, ((StatusPanelSetting) panels.getSettingAt(0)).getAlignment().getValue());
		assertEquals(3, ((StatusPanelSetting) panels.getSettingAt(1)).getAlignment().getValue());
		// the pages added by tab-to-add get their alignment in the generated code
		String code = controls[2].getProcedureDivisionCode(new CobolFormatter(false, 0, "\n"), null, "    ", true, false);
		// The status bar is read through the window, not from the component array, so controls[2]
		// is the AC-PAGES tab control.
		assertTrue(code.contains("tab-alignment"), code);
	}
}
