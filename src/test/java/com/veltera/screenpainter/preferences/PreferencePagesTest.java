/*
 * Drives the workbench preference dialog as a user would, on the UI thread. It opens the dialog
 * without blocking, walks its page tree, types into fields found by their label or their text, and
 * presses the default button. Errors logged while a dialog is open, and any Could Not Accept
 * Changes message, are collected into a list that each test expects to stay empty. The static
 * helpers are shared with the property page tests. After each test the changed keys are reset, the
 * painter's restore helper runs on the same store, and all editors are closed.
 */
package com.veltera.screenpainter.preferences;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.commands.ComponentCreateCommand;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.tests.Workbench;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The preference pages of the plug-ins, in the workbench's preference dialog. */
class PreferencePagesTest {

	/**
	 * The store is shared by every test in the run; restoreDefaults puts back what these tests
	 * change.
	 */
	private final IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();

	@AfterEach
	void restoreDefaults() throws Exception {
		// Only the three keys these tests set are reset one by one before
		// screenPainterRestoreToDefault is called.
		for (String key : new String[] { ISPPreferenceInitializer.GRID_WIDTH_PROPERTY,
				ISPPreferenceInitializer.GRID_HEIGHT_PROPERTY, ISPPreferenceInitializer.PROG_FILE_SUFFIX_KEY }) {
			store.setToDefault(key);
		}
		ISPPreferenceInitializer.screenPainterRestoreToDefault(store);
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	void everyPageOfThePluginsOpensAndOkStoresWhatWasChangedOnThem() throws Exception {
		List<String> shown = ui(() -> {
			// the look and feel page's OK repaints the open designers
			page().closeAllEditors(false);
			// With no page id and no filter, the dialog opens with the whole workbench's page
			// tree.
			PreferenceDialog dialog = open(PreferencesUtil.createPreferenceDialogOn(page().getWorkbenchWindow().getShell(),
					null, null, null));
			// The listeners are attached straight after opening, so errors raised while each page
			// is shown are caught.
			List<String> errors = failures(dialog);
			List<String> pages = new ArrayList<>();
			try {
				for (IPreferenceNode node : nodes(dialog.getPreferenceManager().getRootSubNodes())) {
					// Only the plug-ins' pages are shown; the workbench's other pages are skipped.
					if (node.getId().startsWith("com.veltera.")) {
						show(dialog, node);
						// Errors are checked after every page, so a failure names the page that
						// caused it.
						assertEquals(List.of(), errors, node.getId());
						assertNotNull(node.getPage().getControl(), node.getId());
						pages.add(node.getLabelText());
					}
				}
				show(dialog, "com.veltera.screenpainter.preferences.ScreenPainterPreferencePage");
				// Grid Width is changed on one page and the program suffix on another, so OK has
				// to store changes from a page that is no longer on display.
				type(textAfter(dialog.getShell(), "Grid Width"), "25");
				show(dialog, "com.veltera.screenpainter.preferences.CodeGeneratorPreferencePage");
				// The suffix field is found by the text it holds, the default .cbl.
				type(textWith(dialog.getShell(), ".cbl"), ".cob");
				ok(dialog);
				assertEquals(List.of(), errors);
			} finally {
				// Closing in finally keeps a failed assertion from leaving the dialog open for
				// later tests.
				dialog.close();
			}
			// The labels are sorted, so the check does not depend on tree order; duplicate labels
			// stay, as the two Property Defaults and the two Property Visibility entries show.
			pages.sort(null);
			return pages;
		});
		assertEquals(List.of("Build", "COBOL Program Import", "Code Generator", "Data Designer", "Editor", "Look and Feel",
				"Program Tags", "Property Defaults", "Property Defaults", "Property Visibility", "Property Visibility",
				"Report Designer", "Report Templates", "Screen Painter", "Screen Section Templates", "Syntax Coloring",
				"velteRa"), shown);
		// The stored values are read after the UI block has returned and the dialog has closed.
		assertEquals(25, store.getInt(ISPPreferenceInitializer.GRID_WIDTH_PROPERTY));
		assertEquals(".cob", store.getString(ISPPreferenceInitializer.PROG_FILE_SUFFIX_KEY));
	}

	@Test
	void gridSizeThatIsNoNumberKeepsOkFromStoringIt() throws Exception {
		ui(() -> {
			PreferenceDialog dialog = open(PreferencesUtil.createPreferenceDialogOn(page().getWorkbenchWindow().getShell(),
					"com.veltera.screenpainter.preferences.ScreenPainterPreferencePage", null, null));
			// Passing the page id when the dialog is made selects this page at once.
			ScreenPainterPreferencePage painter = (ScreenPainterPreferencePage) dialog.getSelectedPage();
			type(textAfter(dialog.getShell(), "Grid Width"), "ab");
			type(textAfter(dialog.getShell(), "Grid Height"), "20");
			assertFalse(painter.isValid());
			// the valid height is kept, the width is not
			painter.performOk();
			dialog.close();
			return null;
		});
		// The width keeps its default of 10 and the height takes the 20 that was typed.
		assertEquals(10, store.getInt(ISPPreferenceInitializer.GRID_WIDTH_PROPERTY));
		assertEquals(20, store.getInt(ISPPreferenceInitializer.GRID_HEIGHT_PROPERTY));
	}

	@Test
	void okWithNoNumberInEitherGridSizeKeepsTheDialogOpen() throws Exception {
		ui(() -> {
			PreferenceDialog dialog = open(PreferencesUtil.createPreferenceDialogOn(page().getWorkbenchWindow().getShell(),
					"com.veltera.screenpainter.preferences.ScreenPainterPreferencePage", null, null));
			try {
				type(textAfter(dialog.getShell(), "Grid Width"), "ab");
				type(textAfter(dialog.getShell(), "Grid Height"), "");
				// The default button is pressed as in ok, but here the dialog is expected to stay
				// open.
				dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
				settle();
				// A null or disposed shell would mean that the dialog closed.
				assertFalse(dialog.getShell() == null || dialog.getShell().isDisposed());
			} finally {
				dialog.close();
			}
			return null;
		});
	}

	@Test
	void propertyDefaultSetOnThePageIsTheValueOfTheNextControlDrawn() throws Exception {
		IProject project = Workbench.velteraProject("propertydefaults");
		String type = VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_ENTRY_FIELD);
		// A one-element array, because a lambda cannot assign a local variable of the enclosing
		// method.
		PropertyDescriptor[] changed = new PropertyDescriptor[1];
		ui(() -> {
			PreferenceDialog dialog = open(PreferencesUtil.createPreferenceDialogOn(page().getWorkbenchWindow().getShell(),
					"com.veltera.screenpainter.preferences.ScreenPainterPropertyDefaultsPreferencePage", null, null));
			ScreenPainterPropertyDefaultsPreferencePage defaults = (ScreenPainterPropertyDefaultsPreferencePage) dialog
					.getSelectedPage();
			// the entry field's first true/false property, turned over as in the page's table
			Object entryField = defaults.getTargets()[Arrays.asList(defaults.getTargetNames()).indexOf(type)];
			// The first writable boolean property that is not a hidden default is chosen; get()
			// fails the test if there is none.
			changed[0] = Arrays.stream(PropertyDescriptorRegistry.getJPropertyDescriptors(entryField.getClass()))
					.filter(d -> d.getPropertyType() == boolean.class && d.getWriteMethod() != null
							&& !VelteraBeanConstants.isHiddenDefaultProperty(d.getName()))
					.findFirst().get();
			boolean before = (Boolean) changed[0].getReadMethod().invoke(entryField);
			// Writing to the page's own target object is what the page stores when OK is pressed,
			// as an edit in its table would be.
			changed[0].getWriteMethod().invoke(entryField, !before);
			ok(dialog);
			// The default is keyed by type name, a dot and the property name.
			assertEquals(!before, store.getBoolean(type + "." + changed[0].getName()));

			// The program is made after OK, so the new entry field is created from the stored
			// default.
			ScreenProgramEditor editor = Workbench.newScreenProgram(project);
			ScreenSectionEditor screen = editor.getActiveScreenEditor();
			ComponentModel field = ComponentFactory.getNewObject(VelteraBeanConstants.SWING_ENTRY_FIELD);
			screen.getCommandStack().execute(new ComponentCreateCommand(field,
					screen.getWindowModel().getScreenSection(), new Rectangle(40, 30, -1, -1)));
			// The new control's target must start with the flipped value.
			assertEquals(!before, changed[0].getReadMethod().invoke(field.getTarget()));
			return null;
		});
	}

	/**
	 * The errors logged while the dialog is open, and the refusals of the dialog to leave a page
	 * that failed (its message is closed, so that the test fails instead of waiting).
	 */
	static List<String> failures(PreferenceDialog dialog) {
		List<String> errors = new ArrayList<>();
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR) {
				errors.add(status.getMessage() + (status.getException() != null ? ": " + status.getException() : ""));
			}
		};
		// The log listener is removed when the dialog's shell is disposed, so it is active only
		// while the dialog exists.
		Platform.addLogListener(listener);
		dialog.getShell().addDisposeListener(e -> Platform.removeLogListener(listener));
		Display display = dialog.getShell().getDisplay();
		// The runnable is held in an array, so that it can schedule itself again.
		Runnable[] refusal = new Runnable[1];
		// Every 200 ms, each visible shell whose title starts with Could Not Accept Changes is
		// recorded as an error and closed.
		refusal[0] = () -> {
			for (Shell shell : display.getShells()) {
				if (shell.getText().startsWith("Could Not Accept Changes") && shell.isVisible()) {
					errors.add("the dialog refused to leave a page");
					shell.close();
				}
			}
			// Polling stops once the dialog's shell is gone or disposed.
			if (dialog.getShell() != null && !dialog.getShell().isDisposed()) {
				display.timerExec(200, refusal[0]);
			}
		};
		display.timerExec(200, refusal[0]);
		return errors;
	}

	static PreferenceDialog open(PreferenceDialog dialog) {
		// Opening without blocking keeps control on the test's UI thread; settle then lets the
		// dialog draw.
		dialog.setBlockOnOpen(false);
		dialog.open();
		settle();
		return dialog;
	}

	/** Presses the dialog's OK (Apply and Close) and checks that it closed with OK. */
	static void ok(PreferenceDialog dialog) {
		// Notifying the default button runs the same Selection listeners as a click.
		dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
		settle();
		assertEquals(Window.OK, dialog.getReturnCode());
		assertTrue(dialog.getShell() == null || dialog.getShell().isDisposed());
	}

	/**
	 * Searches the whole tree depth first; an unknown id fails the test instead of leaving the
	 * current page shown.
	 */
	static void show(PreferenceDialog dialog, String id) {
		for (IPreferenceNode node : nodes(dialog.getPreferenceManager().getRootSubNodes())) {
			if (node.getId().equals(id)) {
				show(dialog, node);
				return;
			}
		}
		throw new AssertionError("no page " + id);
	}

	private static void show(PreferenceDialog dialog, IPreferenceNode node) {
		// Selecting the node in the tree, revealed, is how the dialog switches pages.
		dialog.getTreeViewer().setSelection(new StructuredSelection(node), true);
		settle();
		// If the dialog would not leave the previous page, the selected page differs and the
		// assertion fails.
		assertEquals(node.getPage(), dialog.getSelectedPage());
	}

	/** The nodes of the tree, depth first. */
	static List<IPreferenceNode> nodes(IPreferenceNode[] roots) {
		// Each node comes before all of its descendants, and they come before its next sibling:
		// roots A, with child A1, and B give A, A1, B.
		List<IPreferenceNode> all = new ArrayList<>();
		for (IPreferenceNode node : roots) {
			all.add(node);
			all.addAll(nodes(node.getSubNodes()));
		}
		return all;
	}

	/** Types the text into the field, as the user does. */
	static void type(Text field, String text) {
		field.setText(text);
		// A KeyUp event follows setText, so listeners that react to keystrokes also run.
		field.notifyListeners(SWT.KeyUp, new Event());
	}

	static void settle() {
		// Dispatches queued UI events until readAndDispatch reports none left, without sleeping;
		// timers that are not yet due stay queued.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/** The text field that follows the label in its composite. */
	static Text textAfter(Composite parent, String label) {
		// The Text must be the very next child after the label in the same composite; hidden
		// composites are not searched, and the first match in depth-first order wins, or null if
		// none.
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText()) && i + 1 < children.length
					&& children[i + 1] instanceof Text) {
				return (Text) children[i + 1];
			}
			if (children[i] instanceof Composite && children[i].isVisible()) {
				Text found = textAfter((Composite) children[i], label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible text field that shows the text. */
	static Text textWith(Composite parent, String text) {
		// The field itself must be visible and hold exactly the text; only visible composites are
		// searched and the first match wins, or null if none.
		for (Control c : parent.getChildren()) {
			if (c instanceof Text && text.equals(((Text) c).getText()) && c.isVisible()) {
				return (Text) c;
			}
			if (c instanceof Composite && c.isVisible()) {
				Text found = textWith((Composite) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible button with the text. */
	static Button button(Composite parent, String text) {
		// Matches the button's exact text; only visible composites are searched and null is
		// returned when nothing matches.
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText()) && c.isVisible()) {
				return (Button) c;
			}
			if (c instanceof Composite && c.isVisible()) {
				Button found = button((Composite) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
