/*
 * Imports screen program properties from a chosen file into a screen program picked on the first
 * page, reading from the file named on the second page. The reader returns a repository, an
 * alphabet list and a property table, in that order. The repository and alphabet list replace the
 * program's own before the table is applied. Main screen, remarks, program id clause and
 * prompt-on-exit are saved before the table is set and written back after it, so the import leaves
 * those four unchanged. The program is then marked dirty or saved through PluginUtilities.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.plugins.editor.wizards.FileSelectionWizardPage;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.AlphabetList;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.util.BeanReader;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class VelteraScreenProgramPropertiesImportWizard extends Wizard implements IImportWizard {
	
	private IWorkbench workbench;
	private IStructuredSelection selection;
	
	private VelteraScreenProgramPropertiesImportExportPage page1;
	private FileSelectionWizardPage page2;

	public VelteraScreenProgramPropertiesImportWizard() {
		setWindowTitle("Import Screen Program Properties");
	}
	
	/**
	 * Returning false keeps the wizard open. That happens when no program is chosen, the named
	 * file does not exist, reading fails (with an error dialog) or applying the table fails (with
	 * no message).
	 */
	public boolean performFinish() {
		IFile file = page1.getScreenProgramFile();
		if (file == null) {
			return false;
		}
		
		String name = page2.getFileName();
		File f = new File(name);
		if (!f.exists()) {
			return false;
		}
		
		BeanReader is = null;
		try {
			ScreenProgram screenProgram = PluginUtilities.getScreenProgram(file);
			is = new BeanReader(new FileInputStream(f));
			// All three objects are read before any is applied, so a file that cannot be read
			// whole leaves the program as it was.
			Repository repository;
			AlphabetList alphabets;
			Hashtable properties;
			try {
				repository = (Repository) is.readObject();
				alphabets = (AlphabetList) is.readObject();
				properties = (Hashtable) is.readObject();
			} catch (Exception e) {
				MessageDialog.openError(getShell(), getWindowTitle(), "Could not read the screen program properties from " + name);
				return false;
			}
			screenProgram.getResourceRegistry().setRepository(repository);
			screenProgram.setAlphabets(alphabets);
			// Captured before setProperties, which may overwrite them, and restored right after
			// it.
			String mainScreen = screenProgram.getMainScreen();
			String remarks = screenProgram.getRemarks();
			int pidc = screenProgram.getProgramIdClause();
			boolean promptOnExit = screenProgram.getPromptWhenProgramExits();
			try {
				screenProgram.setProperties(properties);
				screenProgram.setMainScreen(mainScreen);
				screenProgram.setRemarks(remarks);
				screenProgram.setProgramIdClause(pidc);
				screenProgram.setPromptWhenProgramExits(promptOnExit);
			} catch (Exception e) {
				return false;
			}
			PluginUtilities.markEditorDirtyOrSave(screenProgram);
			
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every exit path once the reader exists, including the early returns inside
			// the try.
			if (is != null) {
				is.close();
			}
		}
		
		return true;
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}
	
	public void addPages() {
		page1 = new VelteraScreenProgramPropertiesImportExportPage(VelteraScreenProgramPropertiesImportExportPage.class.getName(), selection, true);
		page1.setWizard(this);
		addPage(page1);
		
		// Offers the .ispp filter first, then all files.
		page2 = new FileSelectionWizardPage("IscobolScreenProgramPropertiesImportPage2", "Import Screen Program Properties", IsresourceBundle.getString("src_propfile_lbl") + ":", IsresourceBundle.getString("sel_propfile_lbl"), new String[] { "*.ispp", "*.*" }, false);
		page2.setWizard(this);
		addPage(page2);
		
		// Back from the file page returns to the program page.
		page2.setPreviousPage(page1);
	}
	
	public IWorkbench getWorkbench() {
		return workbench;
	}
	
	public IStructuredSelection getSelection() {
		return selection;
	}
	
}
