package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.tests.Workbench;

import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exports the properties of a screen program to an .ispp file and imports them into another program. */
class VelteraScreenProgramPropertiesExportWizardTest {

	@Test
	void exportedPropertiesAreImportedKeepingMainScreenAndRemarks(@TempDir Path dir) throws Exception {
		IFile source = Workbench.acubenchScreenProgram(Workbench.velteraProject("propsexport"));
		ui(() -> {
			ScreenProgram program = new ScreenProgram(source);
			program.setFollowDefaultFlag(false);
			program.setProgramFileSuffix(".cob");
			program.save();
			return null;
		});
		IFile target = Workbench.newScreenProgram(Workbench.velteraProject("propsimport")).getScreenProgram().getFile();
		ui(() -> page().closeAllEditors(false));
		ScreenProgram before = new ScreenProgram(target);
		Path ispp = dir.resolve("custmnt.ispp");
		run(new VelteraScreenProgramPropertiesExportWizard(), source, ispp);
		run(new VelteraScreenProgramPropertiesImportWizard(), target, ispp);
		ui(() -> null); // the import saves the program on the UI thread once it is done
		ScreenProgram after = new ScreenProgram(target);
		assertEquals(".cob", after.getProgramFileSuffix());
		assertNotEquals("CUST-SCREEN", after.getMainScreen());
		assertEquals(before.getMainScreen(), after.getMainScreen());
		assertEquals(before.getRemarks(), after.getRemarks());
	}

	/** Picks the program in the first page's tree and the file on the second page, then finishes. */
	private static void run(IWorkbenchWizard wizard, IFile program, Path file) throws Exception {
		assertTrue(ui(() -> {
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			Tree tree = (Tree) ((Composite) wizard.getPages()[0].getControl()).getChildren()[1];
			for (TreeItem project : tree.getItems()) {
				for (TreeItem item : project.getItems()) {
					if (program.equals(item.getData())) {
						tree.setSelection(item);
						Event e = new Event();
						e.item = item;
						tree.notifyListeners(SWT.Selection, e);
					}
				}
			}
			IWizard w = wizard;
			dialog.showPage(w.getPages()[1]);
			((Text) ((Composite) w.getPages()[1].getControl()).getChildren()[1]).setText(file.toString());
			boolean finished = w.canFinish() && w.performFinish();
			dialog.close();
			return finished;
		}));
	}
}
