/*
 * Tests how controls produce and read back COBOL screen-section code. The status bar test builds a
 * Swing status bar in memory and checks the handle, id and help-id clauses it writes. The tree
 * view test imports a program with ITEM-TO-ADD and ITEM-HINT lists of different lengths, then
 * reads the items of the resulting screen program.
 */
package com.veltera.screenpainter.beans;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.applications.ImportCobolProgramApplication;
import com.veltera.screenpainter.beans.swing.SwingStatusbar;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The controls' COBOL: what they read from a screen section and what they write into one. */
class BeanCobolCodeTest {

	@Test
	void aStatusBarWithoutPanelsWritesItsHandleAndIdsInTheScreenSection() throws Exception {
		String code = ui(() -> {
			SwingStatusbar bar = new SwingStatusbar();
			bar.setHandle("sb-hdl");
			bar.setId(7);
			bar.setHelpId(8);
			// The formatter is given "\n" as its line end, which is why each expected clause below
			// ends with "\n".
			return bar.getScreenSectionCode(new CobolFormatter(false, 0, "\n"), 3, false, true, false);
		});
		// A bar with no panels still writes each of its clauses on a line of its own.
		assertTrue(code.contains(" handle sb-hdl\n"), code);
		assertTrue(code.contains(" id 7\n"), code);
		assertTrue(code.contains(" help-id 8\n"), code);
	}

	@Test
	void aTreeViewWithFewerHintsThanItemsKeepsTheHintsOfTheFirstItems(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("treehints");
		Path src = Files.createDirectories(dir.resolve("src"));
		// Three items but only two hints, so hints must be matched to items by position.
		Files.writeString(src.resolve("treehint.cbl"), String.join("\n",
				"       IDENTIFICATION DIVISION.",
				"       PROGRAM-ID. TREEHINT.",
				"       DATA DIVISION.",
				"       SCREEN SECTION.",
				"       01  MAIN-SCREEN.",
				"           03 TV-ITEMS TREE-VIEW LINE 4 COL 2 SIZE 20 LINES 5",
				"              ITEM-TO-ADD (\"One\" \"Two\" \"Three\")",
				"              ITEM-HINT (\"First\" \"Second\").",
				"       PROCEDURE DIVISION.",
				"       MAIN.",
				"           DISPLAY STANDARD GRAPHICAL WINDOW.",
				"           DISPLAY MAIN-SCREEN.",
				"           GOBACK.", ""));
		Path log = dir.resolve("import.log");
		ImportCobolProgramApplication application = new ImportCobolProgramApplication();
		try {
			application.start(Workbench.arguments("project", "treehints", "folder", src.toString(), "logfile",
					log.toString()));
		} finally {
			application.stop();
		}
		ScreenProgram program = new ScreenProgram(project.getFolder("screen").getFile("treehint.isp"));
		TreeViewItemSettingList items = ((AbstractTreeView) program.getScreenSections()[0].getComponents()[0])
				.getTreeItemSettings();
		// All three items are kept, even though only two have hints; the log is the failure
		// message.
		assertEquals(3, items.getSettingCount(), Files.readString(log));
		// The hint keeps its quotes, as written in ITEM-HINT.
		assertEquals("\"Second\"", ((TreeViewItemSetting) items.getSettingAt(1)).getHint(), Files.readString(log));
		// The third item keeps its text even though no hint is left for it.
		assertEquals("\"Three\"", ((TreeViewItemSetting) items.getSettingAt(2)).getText());
	}
}
