/*
 * Covers the pair of wizards that move screen program properties through an .ispp file. finish
 * drives either wizard the same way: it selects the program in the first page's project tree,
 * shows the second page, types the file path, then finishes only if the wizard allows it. The
 * tests round-trip properties between two projects, make an export fail while writing, and import
 * a file that is cut short. In the two failing cases, answering replies OK to the error box and
 * records its title.
 */
package com.veltera.screenpainter.wizards;

import static com.veltera.tests.Workbench.answering;
import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.press;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.util.BeanWriter;
import com.veltera.tests.Workbench;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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
			// The source is changed so the round trip carries values that differ from a new
			// program's defaults.
			program.setFollowDefaultFlag(false);
			program.setProgramFileSuffix(".cob");
			program.save();
			return null;
		});
		IFile target = Workbench.newScreenProgram(Workbench.velteraProject("propsimport")).getScreenProgram().getFile();
		// With no editor open on the target, the program is read back only from its file.
		ui(() -> page().closeAllEditors(false));
		// Read before the import, to compare the values that must not change.
		ScreenProgram before = new ScreenProgram(target);
		Path ispp = dir.resolve("custmnt.ispp");
		run(new VelteraScreenProgramPropertiesExportWizard(), source, ispp);
		run(new VelteraScreenProgramPropertiesImportWizard(), target, ispp);
		ui(() -> null); // the import saves the program on the UI thread once it is done
		ScreenProgram after = new ScreenProgram(target);
		assertEquals(".cob", after.getProgramFileSuffix());
		// The source's main screen is not carried over: the target keeps its own main screen, as
		// it keeps its remarks.
		assertNotEquals("CUST-SCREEN", after.getMainScreen());
		assertEquals(before.getMainScreen(), after.getMainScreen());
		assertEquals(before.getRemarks(), after.getRemarks());
	}

	@Test
	void exportThatCannotBeWrittenShowsAnErrorAndLeavesNoFile(@TempDir Path dir) throws Exception {
		IFile source = Workbench.acubenchScreenProgram(Workbench.velteraProject("propsfull"));
		// /dev/full is a Linux device on which every write fails for lack of space, and the .ispp
		// path is a symbolic link to it.
		Path ispp = Files.createSymbolicLink(dir.resolve("custmnt.ispp"), Path.of("/dev/full"));
		List<String> errors = new ArrayList<>();
		try (AutoCloseable answer = answering(shell -> {
			errors.add(shell.getText());
			press(shell, "OK");
		})) {
			// answering is closed before the assertions, so its handler answers only the dialogs
			// of this finish.
			assertFalse(finish(new VelteraScreenProgramPropertiesExportWizard(), source, ispp));
		}
		assertEquals(List.of("Export Project Properties"), errors);
		// NOFOLLOW_LINKS checks the link itself, so the export must remove the link too and not
		// only fail to write through it.
		assertFalse(Files.exists(ispp, LinkOption.NOFOLLOW_LINKS));
	}

	@Test
	void importOfAFileCutShortShowsAnErrorAndChangesNothing(@TempDir Path dir) throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("propscut"));
		ScreenProgram target = editor.getScreenProgram();
		Path ispp = dir.resolve("cut.ispp");
		// Holds the repository but not the alphabets and properties that follow it in a whole file.
		try (BeanWriter writer = new BeanWriter(Files.newOutputStream(ispp))) {
			writer.writeObject(new Repository());
		}
		// Kept by identity: the assertSame after the import shows the registry still holds the
		// same repository object, so the failed read replaced nothing.
		Repository before = target.getResourceRegistry().getRepository();
		List<String> errors = new ArrayList<>();
		try (AutoCloseable answer = answering(shell -> {
			errors.add(shell.getText());
			press(shell, "OK");
		})) {
			assertFalse(finish(new VelteraScreenProgramPropertiesImportWizard(), target.getFile(), ispp));
		}
		assertSame(before, target.getResourceRegistry().getRepository());
		assertEquals(List.of("Import Screen Program Properties"), errors);
	}

	/** Picks the program in the first page's tree and the file on the second page, then finishes. */
	private static void run(IWorkbenchWizard wizard, IFile program, Path file) throws Exception {
		// Unlike finish, run fails the test when finishing does not succeed.
		assertTrue(finish(wizard, program, file));
	}

	/** As run, giving back what finishing returned. */
	private static boolean finish(IWorkbenchWizard wizard, IFile program, Path file) throws Exception {
		return ui(() -> {
			// An empty selection leaves the choice of program to the tree.
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
			dialog.create();
			// The tree is the second child of the first page's control.
			Tree tree = (Tree) ((Composite) wizard.getPages()[0].getControl()).getChildren()[1];
			for (TreeItem project : tree.getItems()) {
				for (TreeItem item : project.getItems()) {
					// Each item whose data is the file is selected; setSelection fires no event,
					// so a selection event carrying the item is sent by hand.
					if (program.equals(item.getData())) {
						tree.setSelection(item);
						Event e = new Event();
						e.item = item;
						tree.notifyListeners(SWT.Selection, e);
					}
				}
			}
			IWizard w = wizard;
			// The path goes into the text that is the second child of the second page's control.
			dialog.showPage(w.getPages()[1]);
			((Text) ((Composite) w.getPages()[1].getControl()).getChildren()[1]).setText(file.toString());
			// canFinish guards performFinish, so an incomplete wizard gives false instead of
			// running the finish.
			boolean finished = w.canFinish() && w.performFinish();
			dialog.close();
			return finished;
		});
	}
}
