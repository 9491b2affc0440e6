/*
 * Runs the change prefix, colour palette, external settings and external variables commands from
 * their command ids and works the dialogs they open. Each test creates a program in its own
 * project and selects the target: a control or screen in the screen editor, or the program in the
 * Structural View. It then calls answer, which runs the command and lets a callback fill the
 * dialog with the given title. answer fails if no dialog with that title was seen. find walks the
 * SWT widget tree to reach dialog controls by type and position, and closeEditors discards every
 * editor after each test.
 */
package com.veltera.screenpainter.handlers;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.util.ColorPalette;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.views.StructuralView;
import com.veltera.tests.Workbench;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Change prefix, colour palette and the external settings of a screen program, as run from the menus. */
class ProgramSettingsHandlersTest {

	/** A failed test leaves no changed editor behind to hold up the end of the workbench. */
	@AfterEach
	void closeEditors() throws Exception {
		// closeAllEditors(false) closes editors without saving or asking.
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	void changePrefixRenamesTheScreenAndItsControlsOrOnlyTheScreensPrefix() throws Exception {
		IProject project = Workbench.velteraProject("prefix");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			// New controls take their names from the screen prefix: screen-1-ef-1 and
			// screen-1-la-1.
			AbstractBeanControl field = ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 30);
			AbstractBeanControl label = ScreenPrograms.add(editor, ScreenPrograms.LABEL, 40, 80);
			// The program is saved first, so the dirty state asserted later comes from the prefix
			// command.
			editor.doSave(null);
			AbstractBeanWindow window = editor.getScreenProgram().getScreenSections()[0];
			assertEquals("screen-1-ef-1", field.getName());
			// select swaps the field bean for its ComponentModel before picking its edit part.
			select(editor, field);
			// With prefix-only off, the screen prefix and each control name change: screen-1-ef-1
			// becomes cust-ef-1.
			answer("Change Screen Prefix", shell -> prefix(shell, "cust", false), "changePrefix");
			assertEquals("cust", window.getPrefix());
			assertEquals("cust-ef-1", field.getName());
			assertEquals("cust-la-1", label.getName());
			assertTrue(editor.isDirty());
			// only the screen's prefix: the names stay
			answer("Change Screen Prefix", shell -> prefix(shell, "order", true), "changePrefix");
			assertEquals("order", window.getPrefix());
			assertEquals("cust-ef-1", field.getName());
			return null;
		});
	}

	@Test
	void colorPaletteStoresTheEditedScreenPaletteInTheProgram() throws Exception {
		IProject project = Workbench.velteraProject("palette");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenProgram program = editor.getScreenProgram();
			// Colour index 0 gets a non-default value, so the stored colour string differs from
			// the default palette's.
			program.setScreenCustomColors(new int[] { 0 }, new int[] { 0x0000FF });
			editor.doSave(null);
			// new ColorPalette(false) serves as the default palette, and its toString has the same
			// form as getScreenCustomColors.
			assertNotEquals(new ColorPalette(false).toString(), program.getScreenCustomColors());
			assertEquals(Color.RED, program.getScreenPalette().getColor(0));
			// The window model is selected rather than a control, so the command works on the
			// screen itself.
			select(editor, editor.getActiveScreenEditor().getWindowModel());
			answer("Color Palette", shell -> {
				// The first table in the dialog is the colour list; Reset on row 0 gives that
				// colour its default back before OK.
				Table colors = find(shell, Table.class).get(0);
				colors.setSelection(0);
				Workbench.press(shell, "Reset");
				Workbench.press(shell, "OK");
			}, "changeColorPalette");
			// After OK the colour and the whole stored string equal the defaults, and the change
			// has marked the editor dirty.
			assertEquals(new ColorPalette(false).getColor(0), program.getScreenPalette().getColor(0));
			assertEquals(new ColorPalette(false).toString(), program.getScreenCustomColors());
			assertTrue(editor.isDirty());
			return null;
		});
	}

	@Test
	void colorPaletteStoresOnlyTheColoursThatDifferFromTheDefaults() throws Exception {
		IProject project = Workbench.velteraProject("palettedefaults");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			ScreenProgram program = editor.getScreenProgram();
			// colour 1 is written with its default value, black
			program.setScreenCustomColors("1,0,0,0;2,255,0,0");
			select(editor, editor.getActiveScreenEditor().getWindowModel());
			answer("Color Palette", shell -> Workbench.press(shell, "OK"), "changeColorPalette");
			assertEquals("2,255,0,0", program.getScreenCustomColors());
			return null;
		});
	}

	@Test
	void externalSettingsOfAProgramInTheStructuralViewMarkItsParagraphsAndVariablesExternal() throws Exception {
		IProject project = Workbench.velteraProject("externals");
		ui(() -> {
			ScreenProgramEditor editor = ScreenPrograms.create(project);
			// The field's event procedure becomes a paragraph that the External Settings dialog
			// lists.
			ScreenPrograms.add(editor, ScreenPrograms.ENTRY_FIELD, 40, 30).setEventProcedure("CUST-EVT");
			editor.doSave(null);
			ScreenProgram program = editor.getScreenProgram();
			// The tree is expanded two levels and the program node is selected with reveal, so the
			// command sees a program selected in the view.
			StructuralView view = (StructuralView) page().showView(StructuralView.ID);
			view.getViewer().expandToLevel(2);
			view.getViewer().setSelection(new StructuredSelection(new ScreenProgramAdapter(program.getFile())), true);
			List<String> listed = new ArrayList<>();
			// Every item of every tree in the dialog is recorded and checked, so every listed
			// paragraph and variable becomes external.
			answer("External Settings [program1]", shell -> {
				for (Tree tree : find(shell, Tree.class)) {
					for (TreeItem item : tree.getItems()) {
						listed.add(item.getText());
						item.setChecked(true);
					}
				}
				Workbench.press(shell, "OK");
			}, "externalSettings");
			assertEquals(List.of("CUST-EVT", "window-handle"), listed);
			assertTrue(program.isExternalParagraph("CUST-EVT"));
			assertTrue(program.isExternalVariable("window-handle"));
			// the program is open in its editor, which is left to save it
			assertTrue(editor.isDirty());
			// External Variables opens the program's properties on that page (the window is active
			// again once the dialog has gone)
			page().getWorkbenchWindow().getShell().forceActive();
			page().activate(view);
			// The array lets the dialog callback hand the selected page's title back to the test.
			String[] shown = new String[1];
			answer("Properties for program1", shell -> {
				// The dialog is cancelled after its page title is read, so nothing in the program
				// changes.
				shown[0] = ((IPreferencePage) ((PreferenceDialog) shell.getData()).getSelectedPage()).getTitle();
				Workbench.press(shell, "Cancel");
			}, "externalVariables");
			assertEquals("External Variables", shown[0]);
			return null;
		});
	}

	/** Fills the change prefix dialog and presses OK. */
	private static void prefix(Shell shell, String newPrefix, boolean prefixOnly) {
		// The second Text in the dialog takes the new prefix, and every check box gets the
		// prefix-only choice.
		find(shell, Text.class).get(1).setText(newPrefix);
		for (Button button : find(shell, Button.class)) {
			if ((button.getStyle() & SWT.CHECK) != 0) {
				button.setSelection(prefixOnly);
			}
		}
		Workbench.press(shell, "OK");
	}

	/** Runs the command of the menu, working its dialog with the title as the user does. */
	private static void answer(String title, Consumer<Shell> work, String command) throws Exception {
		// Every shell title seen is kept, so a failure names the dialogs that did appear instead.
		List<String> seen = new ArrayList<>();
		try (AutoCloseable dialogs = Workbench.answering(shell -> {
			seen.add(shell.getText());
			if (title.equals(shell.getText())) {
				work.accept(shell);
			}
		})) {
			PlatformUI.getWorkbench().getService(IHandlerService.class)
					.executeCommand("com.veltera.screenpainter.commands." + command, null);
		}
		assertTrue(seen.contains(title), seen.toString());
	}

	/** Selects the edit part of the model (or of the control's model) in the screen editor, as a click does. */
	private static void select(ScreenProgramEditor editor, Object model) {
		// A control bean is swapped for its ComponentModel; a model with no such match, such as
		// the window model, is used as it is to look up the edit part.
		GraphicalViewer viewer = editor.getActiveScreenEditor().getGraphicalViewer();
		for (Object control : editor.getActiveScreenEditor().getWindowModel().getScreenSection().getComponents()) {
			if (((ComponentModel) control).getTarget() == model) {
				model = control;
			}
		}
		viewer.setSelection(new StructuredSelection(viewer.getEditPartRegistry().get(model)));
	}

	/**
	 * Searches depth first, adding each control before its children, so list positions follow the
	 * widget tree order that the index-based lookups rely on.
	 */
	private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				found.add(type.cast(control));
			}
			if (control instanceof Composite) {
				found.addAll(find((Composite) control, type));
			}
		}
		return found;
	}
}
