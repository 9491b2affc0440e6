/*
 * Runs the workbench's rename-resource refactoring on screen program and data layout files and
 * checks what the rename participants do. The rename and check helpers build the same refactoring
 * that the user's rename action would build. One test renames a program whose open editor has
 * unsaved changes and reads the renamed file back. The other test checks which extension changes
 * are refused: inside the designer folders, the designer's extension must stay.
 */
package com.veltera.screenpainter.util;

import static com.veltera.tests.Workbench.page;
import static com.veltera.tests.Workbench.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.reportdesigner.Reports;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.tests.Workbench;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceDescriptor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RenameParticipantsTest {

	@AfterEach
	void closeEditors() throws Exception {
		// Every test opens editors, and a dirty one left open would block closing the workbench.
		ui(() -> page().closeAllEditors(false));
	}

	/** The rename refactoring that the workbench runs when the user renames the file. */
	private static Refactoring rename(IFile file, String newName) throws CoreException {
		// The descriptor comes from the registered contribution, so all participants registered
		// for resource renames join the refactoring.
		RenameResourceDescriptor descriptor = (RenameResourceDescriptor) RefactoringCore
				.getRefactoringContribution(RenameResourceDescriptor.ID).createDescriptor();
		descriptor.setResourcePath(file.getFullPath());
		descriptor.setNewName(newName);
		// The status passed here is not read back; errors surface later through checkAllConditions
		// or the operation's condition status.
		return descriptor.createRefactoring(new RefactoringStatus());
	}

	private static RefactoringStatus check(IFile file, String newName) throws CoreException {
		// Only the checks run; the file is never renamed, so each call in a test starts from the
		// same files.
		return rename(file, newName).checkAllConditions(new NullProgressMonitor());
	}

	@Test
	void aRenamedProgramKeepsWhatItsOpenEditorHeldUnsaved() throws Exception {
		ScreenProgramEditor editor = Workbench.newScreenProgram(Workbench.velteraProject("renameprogram"));
		IFile file = editor.getScreenProgram().getFile();
		assertTrue(ui(() -> {
			// Adding a report makes the editor dirty, and the assertion confirms that state before
			// the rename.
			Reports.newReport(editor);
			return editor.isDirty();
		}));
		// ALL_CONDITIONS runs the initial and final checks before the change is performed.
		PerformRefactoringOperation operation = new PerformRefactoringOperation(rename(file, "orders.isp"),
				CheckConditionsOperation.ALL_CONDITIONS);
		// The preemptive timeout fails the test after 60 seconds instead of letting a deadlock
		// hang the whole run.
		assertTimeoutPreemptively(Duration.ofSeconds(60),
				() -> ResourcesPlugin.getWorkspace().run(operation, new NullProgressMonitor()));
		assertFalse(operation.getConditionStatus().hasError(), operation.getConditionStatus().toString());
		IFile renamed = file.getParent().getFile(new org.eclipse.core.runtime.Path("orders.isp"));
		assertFalse(file.exists());
		// The report added only in the dirty editor is found in the renamed file, so the unsaved
		// model was carried over by the rename.
		assertEquals("report-1", new ScreenProgram(renamed).getReports()[0].getName());
	}

	@Test
	void droppingTheDesignerExtensionInsideTheDesignerFoldersIsRefused() throws Exception {
		IProject project = Workbench.velteraProject("renameextension");
		IFile program = PluginUtilities.getScreenFolder(project).getFile(new org.eclipse.core.runtime.Path("main.isp"));
		IFile loose = project.getFile("loose.isp");
		IFile layout = PluginUtilities.getFDFolder(project).getFile(new org.eclipse.core.runtime.Path("cust.idl"));
		for (IFile file : new IFile[] { program, loose, layout }) {
			// Empty contents are enough, since only the names and folders matter to these checks.
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		}
		// Changing a program's extension inside the screen folder gives an ERROR, and its message
		// names the extension that must stay.
		RefactoringStatus status = check(program, "main.cbl");
		assertEquals(RefactoringStatus.ERROR, status.getSeverity());
		assertTrue(status.getEntryWithHighestSeverity().getMessage().contains("'isp'"), status.toString());
		assertTrue(check(program, "other.isp").isOK());
		// The same change to a file at the project root, outside the designer folders, passes.
		assertTrue(check(loose, "loose.cbl").isOK());
		// Data layouts in the layout folder are guarded the same way for their idl extension.
		status = check(layout, "cust.txt");
		assertEquals(RefactoringStatus.ERROR, status.getSeverity());
		assertTrue(status.getEntryWithHighestSeverity().getMessage().contains("'idl'"), status.toString());
	}
}
