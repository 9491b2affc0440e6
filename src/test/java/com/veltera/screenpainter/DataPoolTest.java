/*
 * Drives the Data Pool dialog end to end: the test writes a record into Working Storage, runs the
 * dialog's command and, from a handler given to Workbench.answering, picks the record's level 05
 * fields and drops them on the screen section. The handler acts only on the shell titled "Data
 * Pool", drops once with the dialog open, closes it and drops again to see nothing built. Results
 * go from the handler to the test through the shown list and the dropped array. The test then
 * checks the four controls made: a label and an entry field per item, widths from the picture
 * lengths and the fields stacked downwards.
 */
package com.veltera.screenpainter;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractLabel;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.tests.Workbench;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The data pool: data items of the program dropped on a screen become sized controls. */
class DataPoolTest {

	/** A failed test leaves no changed editor behind to hold up the end of the workbench. */
	@AfterEach
	void closeEditors() throws Exception {
		// Passing false closes without a save prompt, so the dirty editor is discarded.
		ui(() -> Workbench.page().closeAllEditors(false));
	}

	@Test
	void dataItemsDroppedOnTheScreenBecomeLabelledEntryFieldsAsWideAsTheirPictures() throws Exception {
		IProject project = Workbench.velteraProject("datapool");
		ScreenProgramEditor editor = Workbench.newScreenProgram(project);
		List<String> shown = new ArrayList<>();
		// Slot 0 holds the result of the drop made with the dialog open, slot 1 the one after
		// closing it; an array is used because the lambda cannot assign a local.
		boolean[] dropped = new boolean[2];
		ScreenSectionModel screen = ui(() -> {
			editor.activateWorkingStoragePage();
			// One group item and two elementary 05 items of 20 and 3 positions, each line ending
			// in a newline.
			editor.getWorkingPage().getDataDefinitionEditor().getViewer().getDocument().set(
					"       01 CUST-REC.\n          05 CUST-NAME PIC X(20).\n          05 CUST-AGE PIC 9(3).\n");
			// Switches back to page 0 before asking for the active screen editor and its screen
			// section.
			editor.setActivePage(0);
			return editor.getActiveScreenEditor().getWindowModel().getScreenSection();
		});
		try (AutoCloseable dialogs = Workbench.answering(shell -> {
			// The handler is called for other shells too; only the Data Pool dialog is acted on.
			if (!shell.getText().startsWith("Data Pool")) {
				return;
			}
			// the user picks the two fields of Working Storage and drags them 30, 20 into the screen
			TreeItem workingStorage = find(shell).getItem(0);
			// Only rows starting with "05 " are picked, so the 01 group row is left out and the
			// two fields remain.
			List<TreeItem> picked = new ArrayList<>();
			for (TreeItem item : workingStorage.getItems()) {
				// Every child's text is recorded so a failed check below shows what the tree
				// offered.
				shown.add(item.getText());
				if (item.getText().startsWith("05 ")) {
					picked.add(item);
				}
			}
			// Both items are selected on the tree itself, as a user's multi-select would.
			workingStorage.getParent().setSelection(picked.toArray(new TreeItem[0]));
			ScreenSectionEditor page = editor.getActiveScreenEditor();
			// The screen section's edit part gives the content pane whose client area is the
			// origin of the screen's coordinates.
			IFigure pane = ((GraphicalEditPart) page.getGraphicalViewer().getEditPartRegistry().get(screen)).getContentPane();
			Rectangle area = pane.getClientArea().getCopy();
			// The drop point must be absolute, so the client area is translated before the offset
			// (30, 20) is added.
			pane.translateToAbsolute(area);
			dropped[0] = DataPool.createComponents(page, area.getTopLeft().translate(30, 20));
			DataPool.closeDialog();
			// without the dialog a drop builds nothing
			dropped[1] = DataPool.createComponents(page, area.getTopLeft().translate(30, 20));
		})) {
			// The command runs through the handler service, as from a menu, while the
			// try-with-resources keeps the dialog handler installed until it returns.
			ui(() -> PlatformUI.getWorkbench().getService(IHandlerService.class)
					.executeCommand("com.veltera.screenpainter.commands.dataPool", null));
		}
		// The tree shows the level, the name, "pic" in lower case and the picture as written.
		assertTrue(shown.contains("05 CUST-NAME pic X(20)"), shown.toString());
		assertTrue(dropped[0]);
		assertFalse(dropped[1]);
		ui(() -> {
			List<?> controls = screen.getComponents();
			// Two items each give a label and an entry field, in the order label, field, label,
			// field, so indexes 1 and 3 are the fields.
			assertEquals(4, controls.size());
			ComponentModel nameLabel = (ComponentModel) controls.get(0);
			ComponentModel name = (ComponentModel) controls.get(1);
			ComponentModel age = (ComponentModel) controls.get(3);
			assertEquals("CUST-NAME", ((AbstractLabel) nameLabel.getTarget()).getTitle());
			// The first label sits exactly at the drop offset (30, 20) in screen coordinates.
			assertEquals(new Point(30, 20), nameLabel.getLocation());
			assertEquals("CUST-NAME", ((SwingEntryField) name.getTarget()).getValueVariable());
			assertEquals("CUST-AGE", ((SwingEntryField) age.getTarget()).getValueVariable());
			// one character of the control's font per position of the picture
			int digit = ((AbstractBeanControl) name.getTarget()).metrics().stringWidth("0");
			// One digit width per picture position plus 5: with 7-pixel digits, X(20) gives 7 * 20
			// + 5 = 145 and 9(3) gives 7 * 3 + 5 = 26.
			assertEquals(digit * 20 + 5, name.getSize().width);
			assertEquals(digit * 3 + 5, age.getSize().width);
			// the second field goes below the first one
			assertEquals(name.getLocation().y + name.getSize().height + 10, age.getLocation().y);
			// The drop changed the model, so the editor must be dirty.
			assertTrue(editor.isDirty());
			return null;
		});
	}

	/**
	 * Depth-first search for the first Tree under the parent, here the dialog shell; null when
	 * there is none.
	 */
	private static Tree find(Composite parent) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Tree) {
				return (Tree) control;
			}
			if (control instanceof Composite) {
				Tree found = find((Composite) control);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
