package com.veltera.screenpainter.beans;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.swing.SwingStatusbar;

import org.junit.jupiter.api.Test;

/** The controls' COBOL: what they read from a screen section and what they write into one. */
class BeanCobolCodeTest {

	@Test
	void aStatusBarWithoutPanelsWritesItsHandleAndIdsInTheScreenSection() throws Exception {
		String code = ui(() -> {
			SwingStatusbar bar = new SwingStatusbar();
			bar.setHandle("sb-hdl");
			bar.setId(7);
			bar.setHelpId(8);
			return bar.getScreenSectionCode(new CobolFormatter(false, 0, "\n"), 3, false, true, false);
		});
		assertTrue(code.contains(" handle sb-hdl\n"), code);
		assertTrue(code.contains(" id 7\n"), code);
		assertTrue(code.contains(" help-id 8\n"), code);
	}
}
