package com.veltera.screenpainter.beans.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.veltera.screenpainter.beans.TabPage;

import org.junit.jupiter.api.Test;

/** The Swing stand-ins of the designer's controls, and the tab page that holds controls. */
class SwingPartsTest {

	@Test
	void aNewDockLayoutReplacesThePortsOfTheOldOne() {
		DockingPanel panel = new DockingPanel("(ROW (LEAF name=left) (LEAF name=right))");
		panel.setDockLayout("(COLUMN (LEAF name=top) (LEAF name=bottom))");
		assertEquals(1, panel.getComponentCount());
		assertSame(panel.getPort("top"), panel.getPort("left"));
	}

	@Test
	void aControlPutInASlotOfAPageLeavesItsFormerPage() {
		TabPage former = new TabPage("one");
		TabPage page = new TabPage("two");
		SwingCheckBox moved = new SwingCheckBox();
		former.addComponent(moved);
		page.addComponent(new SwingCheckBox());
		page.setComponentAt(0, moved);
		assertEquals(0, former.getComponentCount());
		assertSame(page, moved.getParent());
		assertSame(moved, page.getComponentAt(0));
	}
}
