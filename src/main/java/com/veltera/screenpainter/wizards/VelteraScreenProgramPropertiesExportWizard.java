/*
 * Exports one screen program's resource repository, alphabets and properties to a file the user
 * chooses. The first page picks the program from the workspace and the second picks the
 * destination, suggesting *.ispp. performFinish then gets the program through PluginUtilities and
 * writes the three objects with a BeanWriter.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.wizards.FileSelectionWizardPage;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.util.BeanWriter;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class VelteraScreenProgramPropertiesExportWizard extends Wizard implements IExportWizard {

	private IWorkbench workbench;

	private IStructuredSelection selection;

	private VelteraScreenProgramPropertiesImportExportPage importExportPage;

	private FileSelectionWizardPage fileSelectionPage;

	public VelteraScreenProgramPropertiesExportWizard() {
		setWindowTitle("Export Project Properties");
	}

	public boolean performFinish() {
		IFile prg = importExportPage.getScreenProgramFile();
		// Returning false keeps the wizard open when no program is selected.
		if (prg == null)
			return false;
		String file = fileSelectionPage.getFileName();
		ScreenProgram sp = PluginUtilities.getScreenProgram(prg);
		BeanWriter bwE = null;
		try {
			// FileOutputStream creates or truncates the target file before anything is written.
			bwE = new BeanWriter(new FileOutputStream(file));
			// The three objects are written in this fixed order, so anything reading the file must
			// read them back in the same order.
			bwE.writeObject(sp.getResourceRegistry().getRepository());
			bwE.writeObject(sp.getAlphabets());
			bwE.writeObject(sp.getProperties());
			bwE.close();
			// The encoder does not throw a failed write; it keeps it for getWriteError.
			IOException writeError = bwE.getWriteError();
			bwE = null;
			if (writeError != null) {
				new File(file).delete();
				throw writeError;
			}
		} catch (IOException ioex) {
			MessageDialog.openError(getShell(), getWindowTitle(), "Could not write " + file + ": " + ioex.getMessage());
			return false;
		} finally {
			if (bwE != null)
				bwE.close();
		}
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	public void addPages() {
		importExportPage = new VelteraScreenProgramPropertiesImportExportPage(
				VelteraScreenProgramPropertiesImportExportPage.class.getName(), selection, false);
		importExportPage.setWizard(this);
		addPage(importExportPage);
		fileSelectionPage = new FileSelectionWizardPage("IscobolScreenProgramPropertiesExportPage2",
				"Export Screen Program Properties", IsresourceBundle.getString("dst_propfile_lbl") + ":",
				IsresourceBundle.getString("sel_propfile_lbl"), new String[] { "*.ispp", "*.*" }, true);
		fileSelectionPage.setWizard(this);
		addPage(fileSelectionPage);
		// Lets Back on the file page return to the program selection page.
		fileSelectionPage.setPreviousPage(importExportPage);
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	public IStructuredSelection getSelection() {
		return selection;
	}

}
