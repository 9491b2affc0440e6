/*
 * Tests the service interface wizard on a small COBOL program, calc.cbl, whose linkage items are
 * l-a and l-sum. runWizard opens the wizard on the file and checks that page one selected it. On
 * page two it sets "Enable Service" and the type REST, finishes, then polls the file until its
 * text changes. One test enables the service and then disables it again, expecting three *>SERVICE
 * lines in front of the program and afterwards the exact original text. The other checks that the
 * bean setting takes the chosen type.
 */
package com.veltera.servicedesigner.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class ServiceInterfaceWizardTest {

	/**
	 * The trailing empty string gives the joined text a final newline. The disable test compares
	 * the whole file with this text, so that newline must survive the wizard's round trip.
	 */
	private static final String PROGRAM = String.join("\n",
			"       identification division.",
			"       program-id. calc.",
			"       data division.",
			"       linkage section.",
			"       01 l-a pic 9(4).",
			"       01 l-sum pic 9(5).",
			"       procedure division using l-a l-sum.",
			"           move l-a to l-sum.",
			"           goback.", "");

	/**
	 * Both casts follow a type.isInstance check on the same control.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Control> T find(Control root, Class<T> type, Predicate<T> test) {
		List<Control> todo = new ArrayList<>(List.of(root));
		while (!todo.isEmpty()) {
			Control c = todo.remove(0);
			if (type.isInstance(c) && test.test((T) c)) {
				return (T) c;
			}
			if (c instanceof Composite) {
				// Children are put at the front of the work list, so the search goes depth first
				// in creation order and returns the first match met that way.
				todo.addAll(0, List.of(((Composite) c).getChildren()));
			}
		}
		// An AssertionError makes a missing widget fail the test instead of yielding null.
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	/** Runs the wizard on the program with the service switched on or off; gives the program text after. */
	private static String runWizard(IFile program, boolean enable) throws Exception {
		String before = Files.readString(program.getLocation().toFile().toPath());
		ui(() -> {
			ServiceInterfaceWizard wizard = new ServiceInterfaceWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(program));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			ServiceInterfacePage1 files = (ServiceInterfacePage1) wizard.getPages()[0];
			assertEquals(List.of(program), files.getSelectedFiles());
			dialog.showPage(wizard.getPages()[1]);
			Control settings = wizard.getPages()[1].getControl();
			Button enabled = find(settings, Button.class, b -> "Enable Service".equals(b.getText()));
			enabled.setSelection(enable);
			// As with any SWT widget, changing the selection in code fires no listener, so the
			// Selection event is sent by hand for the page to react.
			enabled.notifyListeners(SWT.Selection, null);
			// The type combo is recognised by having REST among its items, not by its position on
			// the page.
			Combo type = find(settings, Combo.class, c -> c.indexOf("REST") >= 0);
			type.select(type.indexOf("REST"));
			type.notifyListeners(SWT.Selection, null);
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			dialog.close();
			return null;
		});
		// Up to 100 reads 100 ms apart, about ten seconds. If the text never changes, the
		// unchanged text is returned and the assertions on it then fail.
		for (int i = 0; i < 100; i++) {
			String after = Files.readString(program.getLocation().toFile().toPath());
			if (!after.equals(before)) {
				return after;
			}
			Thread.sleep(100);
		}
		return before;
	}

	@Test
	void theWizardWritesTheServiceDirectivesIntoTheProgramAndTakesThemOutAgain() throws Exception {
		IProject project = Workbench.velteraProject("service");
		IFile program = project.getFile("calc.cbl");
		program.create(new ByteArrayInputStream(PROGRAM.getBytes(StandardCharsets.UTF_8)), true, null);

		String text = runWizard(program, true);
		// The three lines come before the identification division. The PARAMETERS line names both
		// linkage items in upper case, in the order L-A L-SUM.
		assertTrue(text.startsWith("      *>SERVICE veltera.compiler.servicebridge=1\n"
				+ "      *>SERVICE veltera.compiler.servicebridge.type=REST\n"
				+ "      *>SERVICE PARAMETERS L-A L-SUM\n"
				+ "       identification division.\n"), text);

		text = runWizard(program, false);
		// Switching the service off must leave no directive behind, and the next check demands the
		// program byte for byte as first written.
		assertFalse(text.contains("*>SERVICE"), text);
		assertEquals(PROGRAM, text);
	}

	@Test
	void theJavaBeanSettingFollowsTheServiceTypeWhenTheTypeIsChanged() throws Exception {
		IProject project = Workbench.velteraProject("servicebean");
		IFile program = project.getFile("calc.cbl");
		program.create(new ByteArrayInputStream(PROGRAM.getBytes(StandardCharsets.UTF_8)), true, null);
		ui(() -> {
			ServiceInterfaceWizard wizard = new ServiceInterfaceWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(program));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			ServiceInterfacePage2 settings = (ServiceInterfacePage2) wizard.getPages()[1];
			dialog.showPage(settings);
			// The bean check box has no label of its own, so it is found as the check-style button
			// whose text is empty.
			Button bean = find(settings.getControl(), Button.class,
					b -> (b.getStyle() & SWT.CHECK) != 0 && b.getText().isEmpty());
			bean.setSelection(true);
			bean.notifyListeners(SWT.Selection, null);
			Combo type = find(settings.getControl(), Combo.class, c -> c.indexOf("REST") >= 0);
			type.select(type.indexOf("REST"));
			type.notifyListeners(SWT.Selection, null);
			// The property is read from the page after the type change. Its value REST shows that
			// the bean setting took the service type chosen.
			assertEquals("REST", settings.getServiceProperties().getProperty("veltera.compiler.servicebridge.bean"));
			dialog.close();
			return null;
		});
	}
}
