package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.tests.Workbench;

import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AcubenchProgramImportWizardTest {

	@Test
	void acubenchProgramBecomesAScreenProgram(@TempDir Path dir) throws Exception {
		IProject project = Workbench.velteraProject("acbimport");
		Workbench.resources(dir, "import/acubench/project/screens/custmnt.psf");
		assertTrue(Workbench.finishImport(new AcubenchProgramImportWizard(), project, dir, "custmnt"));
		IFile file = project.getFolder("screen").getFile("custmnt.isp");
		assertTrue(file.exists());
		ScreenProgram program = new ScreenProgram(file);
		AbstractBeanWindow[] windows = program.getScreenSections();
		assertEquals(1, windows.length);
		assertEquals("CUST-SCREEN", windows[0].getName());
		assertEquals("Customers", windows[0].getTitle());
		AbstractBeanControl[] controls = windows[0].getComponents();
		assertEquals(3, controls.length);
		assertEquals("Name:", ((SwingLabel) controls[0]).getTitle());
		assertEquals("CUST-NAME", ((SwingEntryField) controls[1]).getValueVariable());
		assertEquals("OK", ((SwingPushButton) controls[2]).getTitle());
		assertNotNull(program.getResourceRegistry().getVariableTypeList().findVariable("CUST-NAME"));
		assertTrue(program.getEventParagraphs().getBody().contains("MOVE 1 TO EXIT-PUSHED."));
	}

	@Test
	void cellSizeFactorsApplyOnlyWhileChangingTheCellSizeIsChosen(@TempDir Path dir) throws Exception {
		Workbench.resources(dir, "import/acubench/project/screens/custmnt.psf");
		IProject changed = Workbench.velteraProject("acbcellchanged");
		assertTrue(importWithCellSize(changed, dir, true, "2"));
		// the factor 2 stays stored, but the cell size is no longer to be changed
		IProject kept = Workbench.velteraProject("acbcellkept");
		assertTrue(importWithCellSize(kept, dir, false, null));
		assertEquals(20, window(changed).getCellWidth());
		assertEquals(10, window(kept).getCellWidth());
	}

	private static boolean importWithCellSize(IProject project, Path dir, boolean change, String widthFactor)
			throws Exception {
		return ui(() -> {
			AcubenchProgramImportWizard wizard = new AcubenchProgramImportWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			Control[] controls = Workbench.controls(wizard.getPages()[0].getControl()).toArray(new Control[0]);
			for (int i = 0; i < controls.length; i++) {
				if (controls[i] instanceof Button && ((Button) controls[i]).getText().equals("Change the original cell size")) {
					((Button) controls[i]).setSelection(change);
					controls[i].notifyListeners(SWT.Selection, new Event());
				} else if (widthFactor != null && controls[i] instanceof Label
						&& ((Label) controls[i]).getText().equals("Cell Width Factor")) {
					((Text) controls[i + 1]).setText(widthFactor);
				}
			}
			Workbench.checkImportFiles(wizard.getPages()[0].getControl(), dir, "custmnt");
			boolean finished = wizard.canFinish() && wizard.performFinish();
			dialog.close();
			return finished;
		});
	}

	private static AbstractBeanWindow window(IProject project) {
		return new ScreenProgram(project.getFolder("screen").getFile("custmnt.isp")).getScreenSections()[0];
	}
}
