/*
 * Opens the property dialogs of a project, a screen program file and a data layout file, and
 * checks that their pages open without logged errors and that OK writes to the right place.
 * Results are read back from disk through a new ScreenProgram or ScreenFD_SL, or from the
 * project's persistent properties. The dialog helpers of PreferencePagesTest are reused, and the
 * nested Alphabet dialog is worked through Workbench.answering, whose handler acts on shells
 * titled Alphabet. Each test uses a project of its own name and closes all editors afterwards.
 */
package com.veltera.screenpainter.preferences;

import static com.veltera.screenpainter.preferences.PreferencePagesTest.button;
import static com.veltera.screenpainter.preferences.PreferencePagesTest.failures;
import static com.veltera.screenpainter.preferences.PreferencePagesTest.nodes;
import static com.veltera.screenpainter.preferences.PreferencePagesTest.ok;
import static com.veltera.screenpainter.preferences.PreferencePagesTest.open;
import static com.veltera.screenpainter.preferences.PreferencePagesTest.show;
import static com.veltera.screenpainter.preferences.PreferencePagesTest.textAfter;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.filedesigner.DataLayoutEditor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.wizards.DataLayoutWizard;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.Alphabet;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.FDAdapter;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;
import com.veltera.tests.Workbench;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The property pages of velteRa projects, screen programs and data layouts. */
class PropertyPagesTest {

	@AfterEach
	void closeEditors() throws Exception {
		ui(() -> page().closeAllEditors(false));
	}

	@Test
	void everyPageOfAScreenProgramOpensAndOkSavesTheDescriptionIntoTheProgram() throws Exception {
		IProject project = Workbench.velteraProject("programpages");
		// The test expects newScreenProgram to create the program at this path.
		IFile file = project.getFile("screen/program1.isp");
		List<String> shown = ui(() -> {
			// Only the file is needed, so the editor the program opened in is closed without
			// saving before the dialog opens.
			page().closeEditor(Workbench.newScreenProgram(project), false);
			PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(page().getWorkbenchWindow().getShell(),
					new ScreenProgramAdapter(file), "ScreenProgramGeneralPage", null, null));
			List<String> errors = failures(dialog);
			List<String> pages = new ArrayList<>();
			try {
				for (IPreferenceNode node : nodes(dialog.getPreferenceManager().getRootSubNodes())) {
					// Only the program's own pages, whose ids start with ScreenProgram, are shown
					// and counted.
					if (node.getId().startsWith("ScreenProgram")) {
						show(dialog, node.getId());
						assertEquals(List.of(), errors, node.getId());
						assertNotNull(node.getPage().getControl(), node.getId());
						pages.add(node.getLabelText());
					}
				}
				show(dialog, "ScreenProgramGeneralPage");
				// The description is the first visible multi-line field, found by description.
				PreferencePagesTest.type(description(dialog), "Customer maintenance");
				ok(dialog);
				assertEquals(List.of(), errors);
			} finally {
				dialog.close();
			}
			pages.sort(null);
			return pages;
		});
		// Ten page labels, sorted.
		assertEquals(List.of("Alphabets", "Chaining", "Code Generation", "External Paragraphs",
				"External Variables", "Key Status", "Repository", "Screen Program", "Source Compatibility", "Using"), shown);
		// A new ScreenProgram loaded from the file shows that OK wrote the description to disk and
		// not only into memory.
		ScreenProgram read = new ScreenProgram(file);
		read.load();
		assertEquals("Customer maintenance", read.getRemarks());
	}

	@Test
	void webDirectSwitchOfAProjectIsKeptWithTheProjectAndClosesItsScreenPrograms() throws Exception {
		IProject project = Workbench.velteraProject("projectpage");
		ui(() -> {
			ScreenProgramEditor editor = Workbench.newScreenProgram(project);
			PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(page().getWorkbenchWindow().getShell(),
					project, "com.veltera.screenpainter.preferences.ScreenPainterPropertyPage", null, null));
			// The check button is found by its text.
			Button webDirect = button(dialog.getShell(), "Show only supported features in WebDirect");
			// A new project starts with the switch off.
			assertFalse(webDirect.getSelection());
			webDirect.setSelection(true);
			ok(dialog);
			// the designers show other controls now: the project's open programs are closed
			assertEquals(-1, List.of(page().getEditorReferences()).stream().map(r -> r.getEditor(false)).toList()
					.indexOf(editor));
			return null;
		});
		// The switch is read back as the string true from the project's persistent properties, not
		// from the preference store.
		assertEquals("true", PluginUtilities.getPersistentProperty(project, "Default", ISPPreferenceInitializer.SHOW_ONLY_WD2_SUPPORTED));
	}

	@Test
	void webDirectSwitchAppliedOnceLeavesAProgramOpenedAfterTheApplyOpenOnOk() throws Exception {
		IProject project = Workbench.velteraProject("projectpageapply");
		ui(() -> {
			PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(page().getWorkbenchWindow().getShell(),
					project, "com.veltera.screenpainter.preferences.ScreenPainterPropertyPage", null, null));
			button(dialog.getShell(), "Show only supported features in WebDirect").setSelection(true);
			// Apply stores the switch while the dialog stays open; the program is made only after
			// that.
			assertTrue(Workbench.press(dialog.getShell(), "Apply"));
			ScreenProgramEditor editor = Workbench.newScreenProgram(project);
			ok(dialog);
			// The switch was already applied, so the OK that follows leaves the program opened in
			// between open.
			assertTrue(List.of(page().getEditorReferences()).stream().anyMatch(r -> r.getEditor(false) == editor));
			return null;
		});
	}

	@Test
	void dataLayoutPageRenamesTheFileDescription() throws Exception {
		IProject project = Workbench.velteraProject("layoutpage");
		IFile file = ui(() -> {
			// The wizard is driven without a user: create builds its pages and performFinish makes
			// the layout as Finish would.
			DataLayoutWizard wizard = new DataLayoutWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog wizardDialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			wizardDialog.create();
			assertTrue(wizard.performFinish());
			wizardDialog.close();
			// The wizard leaves the new layout as the active editor; that editor is closed unsaved
			// and its layout's file is kept.
			DataLayoutEditor editor = (DataLayoutEditor) page().getActiveEditor();
			page().closeEditor(editor, false);
			IFile layout = editor.getDataLayout().getFile();
			PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(page().getWorkbenchWindow().getShell(),
					new FDAdapter(layout), "DataLayoutGeneralPage", null, null));
			Text name = textAfter(dialog.getShell(), "FD Name:");
			// The new layout's FD name starts as fd1.
			assertEquals("fd1", name.getText());
			PreferencePagesTest.type(name, "customers");
			ok(dialog);
			return layout;
		});
		// The layout is loaded from its file to show that the new name was saved.
		ScreenFD_SL read = new ScreenFD_SL(file);
		read.load();
		assertEquals("customers", read.getFdName());
	}

	@Test
	void alphabetDialogEditsItsDefinitionsAndTheAlphabetsAreSavedWithTheProgram() throws Exception {
		IProject project = Workbench.velteraProject("alphabetpage");
		IFile file = project.getFile("screen/program1.isp");
		// The list is filled from the log listener and from the checks inside alphabet.
		List<String> errors = new ArrayList<>();
		// the event loop logs what a handler of the dialog throws
		ILogListener log = (status, plugin) -> {
			// Only exceptions whose stack trace mentions AlphabetDialog are counted, so unrelated
			// log entries do not fail the test.
			if (status.getException() != null
					&& Arrays.toString(status.getException().getStackTrace()).contains("AlphabetDialog")) {
				errors.add(status.getException().toString());
			}
		};
		// The listener is removed in finally, so it does not outlive the test.
		Platform.addLogListener(log);
		try {
			ui(() -> {
				page().closeEditor(Workbench.newScreenProgram(project), false);
				PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(page().getWorkbenchWindow().getShell(),
						new ScreenProgramAdapter(file), "ScreenProgramAlphabetPage", null, null));
				// The counter sits in an array so the handler can increment it; it is 0 on the
				// first Alphabet dialog only.
				int[] opened = { 0 };
				// While answering is active, each shell titled Alphabet is worked by alphabet and
				// then closed if still open, so a stuck dialog cannot block the test; the try
				// block ends that before OK.
				try (AutoCloseable answer = Workbench.answering(shell -> {
					if ("Alphabet".equals(shell.getText())) {
						try {
							alphabet(shell, opened[0]++ == 0, errors);
						} finally {
							if (!shell.isDisposed()) {
								shell.close();
							}
						}
					}
				})) {
					// Each Add opens the Alphabet dialog once: the first defines abc, the second
					// xyz.
					button(dialog.getShell(), "Add").notifyListeners(SWT.Selection, new Event());
					button(dialog.getShell(), "Add").notifyListeners(SWT.Selection, new Event());
				}
				ok(dialog);
				return null;
			});
		} finally {
			Platform.removeLogListener(log);
		}
		// The collected errors are checked after the UI block and the listener removal.
		assertEquals(List.of(), errors);
		ScreenProgram read = new ScreenProgram(file);
		read.load();
		List<String> saved = new ArrayList<>();
		// Every entry of every saved alphabet is listed as name, colon, entry.
		for (Alphabet a : read.getAlphabets().getAlphabets()) {
			for (Alphabet.Entry e : a.getEntries()) {
				saved.add(a.getName() + ": " + e);
			}
		}
		// abc keeps its entries in the order they were added, B then A, and xyz has the single C.
		assertEquals(List.of("abc: 'B'", "abc: 'A'", "xyz: 'C'"), saved);
	}

	@Test
	void upTwiceMovesAnAlphabetTwoPlacesAndRemovingItTurnsItsButtonsOff() throws Exception {
		IProject project = Workbench.velteraProject("alphabetorder");
		IFile file = project.getFile("screen/program1.isp");
		ui(() -> {
			page().closeEditor(Workbench.newScreenProgram(project), false);
			// Three alphabets named a, b and c are saved into the program before the dialog opens.
			ScreenProgram program = PluginUtilities.getScreenProgram(file);
			Alphabet[] alphabets = { new Alphabet(), new Alphabet(), new Alphabet() };
			for (int i = 0; i < alphabets.length; i++) {
				alphabets[i].setName("abc".substring(i, i + 1));
			}
			program.getAlphabets().setAlphabets(alphabets);
			program.save();
			PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(page().getWorkbenchWindow().getShell(),
					new ScreenProgramAdapter(file), "ScreenProgramAlphabetPage", null, null));
			try {
				// the alphabet list, not the dialog's single-selection page tree
				Tree tree = (Tree) Workbench.controls(dialog.getShell()).stream()
						.filter(c -> c instanceof Tree && (c.getStyle() & SWT.MULTI) != 0).findFirst().get();
				// The third item, c, is selected and the Selection event is sent by hand, since
				// setting a selection from code sends none.
				tree.setSelection(tree.getItem(2));
				tree.notifyListeners(SWT.Selection, new Event());
				assertTrue(Workbench.press(dialog.getShell(), "Up"));
				assertTrue(Workbench.press(dialog.getShell(), "Up"));
				// Two moves up take c from index 2 to index 0.
				assertEquals(List.of("c", "a", "b"), Arrays.stream(tree.getItems()).map(TreeItem::getText).toList());
				// Removing c leaves nothing selected, and each of the four buttons must then be
				// disabled.
				assertTrue(Workbench.press(dialog.getShell(), "Remove"));
				for (String pressed : new String[] { "Edit", "Up", "Down", "Remove" }) {
					assertFalse(button(dialog.getShell(), pressed).isEnabled(), pressed);
				}
			} finally {
				dialog.close();
			}
			return null;
		});
	}

	/**
	 * Works the alphabet dialog, then presses OK. The first time: an IS and an ALSO definition of one
	 * character are added, and each is selected for editing. Then: the empty predefined type is
	 * picked and Edit pressed with nothing selected, and the typed IS definition is added.
	 */
	private static void alphabet(Shell shell, boolean first, List<String> errors) {
		// Controls are found by kind anywhere in the shell; if several lists or combos exist, the
		// last one found is used.
		Control[] definition = null;
		org.eclipse.swt.widgets.List definitions = null;
		Combo predefined = null;
		for (Control c : Workbench.controls(shell)) {
			// The group's children are used by position: 1 is the IS text, 2 the ALSO check button
			// and 3 the ALSO text.
			if (c instanceof Group && "New definition".equals(((Group) c).getText())) {
				definition = ((Group) c).getChildren();
			} else if (c instanceof org.eclipse.swt.widgets.List) {
				definitions = (org.eclipse.swt.widgets.List) c;
			} else if (c instanceof Combo) {
				predefined = (Combo) c;
			}
		}
		if (first) {
			PreferencePagesTest.type(textAfter(shell, "Name:"), "abc");
			// IS 'B', selected: it can be edited, although no predefined type was ever picked
			((Text) definition[1]).setText("'B'");
			Workbench.press(shell, "Add new definition");
			// Selecting from code sends no event, so Selection is notified by hand, as in the
			// other steps.
			definitions.select(0);
			definitions.notifyListeners(SWT.Selection, new Event());
			// The failure is recorded in errors, which the test checks after the dialog closes.
			if (!button(shell, "Edit definition").isEnabled()) {
				errors.add("Edit is off for a selected definition");
			}
			// ALSO 'A' with nothing on its right, selected
			((Button) definition[2]).setSelection(true);
			definition[2].notifyListeners(SWT.Selection, new Event());
			((Text) definition[3]).setText("'A'");
			Workbench.press(shell, "Add new definition");
			definitions.select(1);
			definitions.notifyListeners(SWT.Selection, new Event());
		} else {
			PreferencePagesTest.type(textAfter(shell, "Name:"), "xyz");
			((Text) definition[1]).setText("'C'");
			// Index 0 of the predefined combo is the empty predefined type.
			predefined.select(0);
			predefined.notifyListeners(SWT.Selection, new Event());
			Workbench.press(shell, "Edit definition");
			Workbench.press(shell, "Add new definition");
		}
		// OK closes the dialog with its definitions; the caller closes the shell if it is still
		// open.
		Workbench.press(shell, "OK");
	}

	/** The description field of the general page of a screen program. */
	private static Text description(PreferenceDialog dialog) {
		// Returns the first visible multi-line field, or null if there is none.
		for (Text t : texts(dialog.getShell())) {
			if ((t.getStyle() & SWT.MULTI) != 0 && t.isVisible()) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Only visible composites are searched, but the Text controls found in them are added whether
	 * they are visible or not.
	 */
	private static List<Text> texts(Composite parent) {
		List<Text> all = new ArrayList<>();
		for (Control c : parent.getChildren()) {
			if (c instanceof Text) {
				all.add((Text) c);
			} else if (c instanceof Composite && c.isVisible()) {
				all.addAll(texts((Composite) c));
			}
		}
		return all;
	}
}
