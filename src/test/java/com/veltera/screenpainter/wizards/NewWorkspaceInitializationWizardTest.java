/*
 * Drives the start-up wizard that appears in a workspace without its marker file. The test deletes
 * the marker, runs the plug-in's early start-up, and polls the UI for the wizard's shell by its
 * title. Then, on the UI thread, it records the page names, ticks the ACUCOBOL-GT option and
 * changes the program suffix. Finish is fired asynchronously because it opens a message box, and a
 * java.awt.Robot presses Enter until the marker reappears. The finally block restores the marker
 * and both preference values, so later tests see an initialised workspace with default settings.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.plugins.editor.VelteraEditorPlugin;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class NewWorkspaceInitializationWizardTest {

	/**
	 * Title by which the polling loop picks the wizard's shell out of all open shells.
	 */
	private static final String TITLE = "Set base workspace settings";

	@Test
	void newWorkspaceGetsTheSettingsChosenInTheStartUpWizardWhichHasNoDatabaseBridgePage() throws Exception {
		// The marker sits in the workspace root folder, and its reappearance is what the test
		// waits for as proof that finishing completed.
		Path marker = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile().toPath().resolve(".isIDE");
		IPreferenceStore editorStore = VelteraEditorPlugin.getDefault().getPreferenceStore();
		IPreferenceStore painterStore = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
		// Files.delete throws if the marker is absent, so the test needs a workspace that already
		// holds it.
		Files.delete(marker);
		try {
			// the start-up of the plug-in in a workspace that has not been initialised
			new WorkspaceInitialSettings().earlyStartup();
			Shell shell = null;
			// Polls up to 100 times at 100 ms, about ten seconds, because earlyStartup opens the
			// wizard later on the UI thread.
			for (int i = 0; i < 100 && shell == null; i++) {
				Thread.sleep(100);
				shell = ui(() -> {
					for (Shell s : Display.getCurrent().getShells()) {
						if (TITLE.equals(s.getText()) && s.isVisible()) {
							return s;
						}
					}
					return null;
				});
			}
			assertNotNull(shell, "the wizard did not open");
			Shell wizardShell = shell;
			List<String> pages = new ArrayList<>();
			Button finish = ui(() -> {
				// WizardDialog stores itself as its shell's data, which gives the dialog and,
				// through its current page, the wizard.
				WizardDialog dialog = (WizardDialog) wizardShell.getData();
				IWizard wizard = dialog.getCurrentPage().getWizard();
				for (IWizardPage page : wizard.getPages()) {
					pages.add(page.getName());
				}
				// the workspace type: the ACUCOBOL-GT options go onto the compile options page
				Button acu = find(wizardShell, Button.class, b -> b.getText().equals("ACUCOBOL-GT compatibility"));
				acu.setSelection(true);
				// setSelection fires no listeners, so the selection event is sent by hand for the
				// wizard to react to the choice.
				acu.notifyListeners(SWT.Selection, new Event());
				// Showing the page makes its fields visible, which the isVisible filter in the
				// next search relies on to skip any other field holding ".cbl".
				dialog.showPage(wizard.getPage("CodeGeneratorPreferencePage"));
				find(wizardShell, Text.class, t -> t.getText().equals(".cbl") && t.isVisible()).setText(".cob");
				// The button text may carry the mnemonic ampersand or not, so both forms are
				// accepted.
				return find(wizardShell, Button.class, b -> b.getText().equals("&Finish") || b.getText().equals("Finish"));
			});
			assertEquals(List.of("WorkspaceTypePage", "General settings", "velteRa Editor settings", "Syntax Coloring settings",
					"CompileRuntimeOptionsPage", "CodeGeneratorPreferencePage"), pages);

			// Finish tells that the settings are saved in a message box, answered with Enter
			Rectangle bounds = ui(() -> wizardShell.getBounds());
			// asyncExec lets this thread go on while the message box that Finish opens holds the
			// UI thread in its own event loop.
			Display.getDefault().asyncExec(() -> finish.notifyListeners(SWT.Selection, new Event()));
			Robot robot = new Robot();
			robot.mouseMove(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
			// Up to 60 tries at half a second; Enter is pressed only while the marker is still
			// missing, so no key goes elsewhere once the wizard has finished.
			for (int i = 0; i < 60 && !Files.exists(marker); i++) {
				Thread.sleep(500);
				if (!Files.exists(marker)) {
					robot.keyPress(KeyEvent.VK_ENTER);
					robot.keyRelease(KeyEvent.VK_ENTER);
				}
			}
			assertTrue(Files.exists(marker), "the wizard did not finish");
			// The ACUCOBOL-GT choice must have set the compile options, and the edited suffix must
			// have been stored.
			assertEquals("-ca -cnlz -crv -smat -wlu", editorStore.getString("veltera.compileroptions.All"));
			assertEquals(".cob", painterStore.getString("veltera.progfile.suffix"));
			assertEquals("VelteraPerspective", PlatformUI.getWorkbench().getPerspectiveRegistry().getDefaultPerspective());
		} finally {
			// Recreates the marker if finishing never did, because the delete at the start of a
			// later run would otherwise throw.
			if (!Files.exists(marker)) {
				Files.createFile(marker);
			}
			editorStore.setToDefault("veltera.compileroptions.All");
			painterStore.setToDefault("veltera.progfile.suffix");
		}
	}

	/**
	 * Depth-first search of the control tree that returns the first control of the given type
	 * passing the test, or null when none does, so callers that use the result at once need a
	 * match.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type, java.util.function.Predicate<T> test) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Composite) {
				T found = find((Composite) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
