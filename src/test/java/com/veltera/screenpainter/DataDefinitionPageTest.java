/*
 * Tests that the Working Storage and Linkage Section pages of a screen program editor add items
 * from their toolbar, keep each section's items apart, undo an add and save both added items and
 * typed text to the program file. Each test creates a program in its own project, drives the pages
 * on the UI thread inside ui(...), saves there, then reads the file back through a new
 * ScreenProgram. The helpers walk the page's control tree from getVarContentPane and take the
 * first toolbar and the first tree they meet, so they depend on that layout of the page.
 */
package com.veltera.screenpainter;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.tests.Workbench;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.Test;

class DataDefinitionPageTest {

	/**
	 * Depth-first search that checks each child before going into it and returns the first control
	 * of the type at any depth, or null when none matches.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the page's "Add item" button. */
	private static void addItem(DataDefinitionPage page) {
		// The button is matched by its tooltip from the bundle, so the test follows the label's
		// translation; the first match gets a Selection event as a click would send.
		for (ToolItem item : find(page.getVarContentPane(), ToolBar.class).getItems()) {
			if (ISPBundle.getString("add_item_lbl").equals(item.getToolTipText())) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		// Fails the test instead of letting it go on without the item having been added.
		throw new AssertionError("no Add item button");
	}

	/** The descriptions of the page's top rows. */
	private static List<String> rows(DataDefinitionPage page) {
		List<String> rows = new ArrayList<>();
		// Only top-level rows are read, and column 1 holds the description, for example "wrk-item
		// pic x(10)".
		for (TreeItem item : find(page.getVarContentPane(), Tree.class).getItems()) {
			rows.add(item.getText(1));
		}
		return rows;
	}

	@Test
	void variableAddedOnTheWorkingStoragePageIsSavedWithTheProgram() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("newvariable"));
		IFile file = editor.getScreenProgram().getFile();
		ui(() -> {
			editor.activateWorkingStoragePage();
			// On Working Storage the added default item is wrk-item with picture x(10), and adding
			// it marks the editor dirty.
			addItem(editor.getWorkingPage());
			assertTrue(editor.isDirty());
			assertTrue(rows(editor.getWorkingPage()).contains("wrk-item pic x(10)"));
			editor.doSave(null);
			return null;
		});
		// A new ScreenProgram on the file shows what was written to disk, not the editor's model
		// in memory.
		VariableType saved = new ScreenProgram(file).findVariable("wrk-item");
		assertNotNull(saved);
		assertEquals(1, saved.getLevelAsInt());
		assertEquals("x(10)", saved.getPicture());
		// The item is a level 01 item of Working Storage, so it is not flagged as linkage.
		assertFalse(saved.isInLinkage());
	}

	@Test
	void eachSectionPageShowsAndAddsItsOwnItemsAndUndoesAnAdd() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("sectionvariables"));
		IFile file = editor.getScreenProgram().getFile();
		ui(() -> {
			editor.activateLinkageSectionPage();
			// On the Linkage page the default item is lks-item, and it is the only row because a
			// new program has no linkage items.
			addItem(editor.getLinkagePage());
			assertEquals(List.of("lks-item pic x(10)"), rows(editor.getLinkagePage()));
			editor.activateWorkingStoragePage();
			// The Working Storage page must not list the linkage item.
			assertFalse(rows(editor.getWorkingPage()).contains("lks-item pic x(10)"));
			addItem(editor.getWorkingPage());
			assertNotNull(editor.getScreenProgram().findVariable("wrk-item"));
			((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(ActionFactory.UNDO.getId()).run();
			assertNull(editor.getScreenProgram().findVariable("wrk-item"));
			assertFalse(rows(editor.getWorkingPage()).contains("wrk-item pic x(10)"));
			editor.doSave(null);
			return null;
		});
		// After saving, the linkage item is kept and flagged as linkage, while the undone item is
		// absent.
		ScreenProgram saved = new ScreenProgram(file);
		assertTrue(saved.findVariable("lks-item").isInLinkage());
		assertNull(saved.findVariable("wrk-item"));
	}

	@Test
	void textOfTheCobolEditorTabIsSavedAsTheSectionsDefinitions() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("datadefinitiontext"));
		IFile file = editor.getScreenProgram().getFile();
		String text = "       01 free-item pic x(5).";
		ui(() -> {
			editor.activateLinkageSectionPage();
			editor.getLinkagePage().activateDataDefinitionEditor();
			// Setting the document of the data definition tab replaces the section's whole text,
			// and that alone marks the editor dirty.
			editor.getLinkagePage().getDataDefinitionEditor().getViewer().getDocument().set(text);
			assertTrue(editor.isDirty());
			editor.doSave(null);
			return null;
		});
		ScreenProgram saved = new ScreenProgram(file);
		// The body is saved exactly as typed, leading spaces included, and only in Linkage;
		// Working Storage keeps an empty body.
		assertEquals(text, saved.getLinkageDefinitions().getBody());
		assertEquals("", saved.getWorkingStorageDefinitions().getBody());
	}
}
