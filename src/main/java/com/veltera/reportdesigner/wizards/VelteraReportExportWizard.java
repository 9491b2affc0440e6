/*
 * Exports one report to a file over two pages: the first picks a report from the workspace, and
 * the second picks a destination whose default filter is .irl. On finish, BeanWriter writes the
 * report and then, when it is known, its program's release string, in that order.
 * VelteraReportImportPage.createFiles reads them back in the same order and treats the release as
 * optional. Any write failure shows an error and keeps the wizard open.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.plugins.editor.wizards.FileSelectionWizardPage;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.screenpainter.util.BeanWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class VelteraReportExportWizard extends Wizard implements IExportWizard 
{
	private IWorkbench workbench;
	
	private IStructuredSelection selection;
	
	private VelteraReportExportPage page1;
	
	private FileSelectionWizardPage page2;
	
	public VelteraReportExportWizard() {
		super();
		setWindowTitle("Export Report");
	}
	
	public boolean performFinish() {
		Report report = page1.getReport();
		// Finish is refused while no report is chosen on the first page.
		if(report == null) {
			return false;
		}
		String path = page2.getFileName();
		BeanWriter writer = null;
		try {
			FileOutputStream out = new FileOutputStream(path);
			writer = new BeanWriter(out);
			writer.writeObject(report);
			String rl = page1.getVelteraRelease();
			if(rl != null) {
				writer.writeObject(rl);
			}
			writer.close();
			// The encoder does not throw a failed write; it keeps it for getWriteError.
			IOException writeError = writer.getWriteError();
			// Cleared after the close so the finally block does not close the writer a second
			// time.
			writer = null;
			if(writeError != null) {
				// A partly written file is removed before the error is reported.
				new File(path).delete();
				throw writeError;
			}
		} catch(IOException ee) {
			MessageDialog.openError(getShell(), getWindowTitle(), "Could not write " + path + ": " + ee.getMessage());
			// Returning false keeps the wizard open, so the user can choose another path.
			return false;
		} finally {
			// A writer is still set here only when an exception left the try block before the
			// close.
			if(writer != null) {
				writer.close();
			}
		}
	    return true;
    }

	/**
	 * @see org.eclipse.ui.IExportWizard#init(org.eclipse.ui.IWorkbench,
	 *      org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		page1 = new VelteraReportExportPage(VelteraReportExportPage.class.getName(),selection);
		page1.setWizard(this);
		addPage(page1);
		page2 = new FileSelectionWizardPage(
			"IscobolReportExportPage2","Export Report","Destination file:",
			"Select output file",new String[]{"*.irl","*.*"},true
		);
		page2.setWizard(this);
		addPage(page2);
		// Makes Back on the file page return to the report tree.
		page2.setPreviousPage(page1);
	}

	/**
	 *Returns the workbench.
	 * 
	 * @return the active workbench
	 */
	public IWorkbench getWorkbench() {
		return workbench;
	}

	/**
	 *Returns the currently selected structural object.
	 * 
	 * @return the selection
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}
}
