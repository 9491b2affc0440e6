/*
 * Tests deleting parts of a screen program from the structural view: a data set while the
 * program's editor is closed, and a screen section, with the variables only it used, while the
 * editor stays open. deleteInStructuralView takes a node from the program's adapter tree, sends
 * its navigator adapter a Delete key, accepts each dialog that opens, then runs pending UI events
 * so the views and the editor catch up. The screen section test sets a preference for the delete
 * and restores its default in a finally.
 */
package com.veltera.screenpainter.actions;

import static com.veltera.tests.Workbench.answering;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.press;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.util.adapters.IScreenProgramAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.screenpainter.wizards.DataSetWizard;
import com.veltera.tests.Workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DeleteActionsTest {

	@AfterEach
	void closeEditors() throws Exception {
		// Passing false closes without a save prompt, discarding changes a test leaves behind.
		ui(() -> page().closeAllEditors(false));
	}

	/**
	 * Presses Delete on the node of the program in the structural view (the child of the program
	 * node at the index, then its first child) and confirms the refactoring and its questions.
	 */
	static void deleteInStructuralView(IFile program, int child) throws Exception {
		// The index picks a group under the program node (the tests use 6 for data sets and 0 for
		// screen sections), and the node deleted is that group's first child.
		Object list = new ScreenProgramAdapter(program).getChildren()[child];
		IScreenProgramAdapter node = (IScreenProgramAdapter) ((VelteraWorkbenchAdapter) list).getChildren()[0];
		Event key = new Event();
		// The event carries the workbench shell as its widget and SWT.DEL as its character, like a
		// Delete key press.
		key.widget = page().getWorkbenchWindow().getShell();
		key.character = SWT.DEL;
		// Each dialog gets OK, or Yes when pressing OK does not succeed, so both refactoring and
		// question dialogs are accepted.
		try (AutoCloseable answer = answering(shell -> {
			if (!press(shell, "OK")) {
				press(shell, "Yes");
			}
		})) {
			// The adapter must report the key as handled.
			assertTrue(node.getVelteraNavigatorAdapter().handleKeyPressed(new KeyEvent(key), new StructuredSelection(node)));
		}
		while (Display.getCurrent().readAndDispatch()) {
			// the views and the editor are refreshed afterwards
		}
	}

	@Test
	void aDataSetDeletedInTheStructuralViewLeavesTheSavedProgram() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("deletedataset"));
		IFile file = editor.getScreenProgram().getFile();
		ui(() -> {
			DataSetWizard wizard = new DataSetWizard();
			// The wizard is opened with the program selected and finished with its defaults, which
			// adds one data set.
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(new ScreenProgramAdapter(file)));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			assertTrue(wizard.performFinish());
			dialog.close();
			editor.doSave(null);
			// The editor is closed before the delete, so the change goes to the file and is read
			// back from disk.
			page().closeEditor(editor, false);
			assertEquals(1, new ScreenProgram(file).getFileSection().getDataSets().length);
			deleteInStructuralView(file, 6);
			return null;
		});
		// After the delete the saved program holds no data set.
		assertEquals(0, new ScreenProgram(file).getFileSection().getDataSets().length);
	}

	@Test
	void aScreenSectionDeletedInTheStructuralViewLeavesTheOpenEditor() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("deletescreen"));
		ScreenProgram program = editor.getScreenProgram();
		// variables only the deleted screen used go without a question
		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		// With YES, variables only the deleted screen used are removed along with it.
		store.setValue(ISPPreferenceInitializer.DELETE_VARIABLES_WHEN_DELETE_REFERENCES, ISPPreferenceInitializer.YES);
		try {
			ui(() -> {
				assertEquals(1, editor.getScreenSectionEditors().length);
				// A new program has a window-handle variable, which the delete must remove with
				// the screen.
				assertNotNull(program.getResourceRegistry().getVariableTypeList().findVariable("window-handle"));
				deleteInStructuralView(program.getFile(), 0);
				// The open editor loses its screen section page and the model keeps no section;
				// the change is unsaved, so the editor is dirty.
				assertEquals(0, editor.getScreenSectionEditors().length);
				assertEquals(0, program.getScreenSections().length);
				assertNull(program.getResourceRegistry().getVariableTypeList().findVariable("window-handle"));
				assertTrue(editor.isDirty());
				return null;
			});
		} finally {
			// The default is restored even after a failure, so later tests see the preference
			// unchanged.
			store.setToDefault(ISPPreferenceInitializer.DELETE_VARIABLES_WHEN_DELETE_REFERENCES);
		}
	}
}
