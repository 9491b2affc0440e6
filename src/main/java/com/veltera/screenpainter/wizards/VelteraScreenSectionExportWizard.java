/*
 * Writes the screen section chosen on the first page to the file named on the second page. When a
 * release string for its program is known, it is written after the section. Both objects go
 * through one BeanWriter, and its write errors are checked after close. A failed write deletes the
 * partial file and reports the error in a dialog.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.wizards.FileSelectionWizardPage;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.util.BeanWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class VelteraScreenSectionExportWizard extends Wizard implements IExportWizard {
	
	private IWorkbench workbench;
	private IStructuredSelection selection;
	
	private VelteraScreenSectionExportPage page1;
	private FileSelectionWizardPage page2;

	public VelteraScreenSectionExportWizard() {
		setWindowTitle("Export Screen Section"); //$NON-NLS-1$
	}
	
	/**
	 * Returns false, keeping the wizard open, when no section is selected or writing fails.
	 */
	public boolean performFinish() {
		AbstractBeanWindow screenSection = page1.getScreenSection();
		String velteraRelease = page1.getVelteraRelease();
		if (screenSection == null) {
			return false;
		}
		String fileName = page2.getFileName();
		BeanWriter os = null;
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			os = new BeanWriter(fos);
			os.writeObject(screenSection);
			if (velteraRelease != null) {
				os.writeObject(velteraRelease);
			}
			os.close();
			// The encoder does not throw a failed write; it keeps it for getWriteError.
			IOException writeError = os.getWriteError();
			// Cleared after the explicit close so the finally block does not close it a second
			// time.
			os = null;
			if (writeError != null) {
				// The partial output is removed before the error is passed on to the catch below.
				new File(fileName).delete();
				throw writeError;
			}
		} catch (IOException e) {
			MessageDialog.openError(getShell(), getWindowTitle(), "Could not write " + fileName + ": " + e.getMessage());
			return false;
		} finally {
			if (os != null) {
				os.close();
			}
		}
		return true;
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}
	
	public void addPages() {
		page1 = new VelteraScreenSectionExportPage(VelteraScreenSectionExportPage.class.getName(), selection);
		page1.setWizard(this);
		addPage(page1);
		// Offers the .isl filter first, then all files.
		page2 = new FileSelectionWizardPage("IscobolScreenSectionExportPage2", "Export Screen Section", "Destination file:", "Select output file", new String[] { "*.isl", "*.*" }, true); //$NON-NLS-2$ //$NON-NLS-3$
		page2.setWizard(this);
		addPage(page2);
		// Back from the file page returns to the section page.
		page2.setPreviousPage(page1);
	}
	
	public IWorkbench getWorkbench() {
		return workbench;
	}
	
	public IStructuredSelection getSelection() {
		return selection;
	}
	
}
