/*
 * Wizard page that collects the destination path for an exported report and keeps the page's
 * completion state in step with it. createControl builds one row holding a label, a text field and
 * a Browse button. Every edit in the field, and every path picked in the save dialog, runs
 * validatePage, which copies the field into outFileName and marks the page complete only when that
 * text is non-empty. The wizard reads the chosen path through getOutFileName.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.plugins.editor.IsresourceBundle;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class VelteraReportExportPage2 extends WizardPage {
	/**
	 * Copy of the field text taken at the last validation; null until createControl has run
	 * validation once, and updated even when the check fails.
	 */
	private String outFileName;
	private Text outFileNameTxt;
	private Button browseBtn;

	public VelteraReportExportPage2(String pageName) {
		super(pageName, "Export Report", null);
	}

	public String getOutFileName() {
		return outFileName;
	}

	/**
	 * On failure the path check has already posted its error, so only the success case needs
	 * handling here.
	 */
	private boolean validatePage() {
		boolean isValid = validateOutFileName();
		if (isValid)
			setPageValid();
		return isValid;
	}

	private boolean validateOutFileName() {
		this.outFileName = outFileNameTxt.getText();
		if (outFileName.length() == 0) {
			setPageInvalid("Select output file");
			return false;
		}
		return true;
	}

	protected void setPageValid() {
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
	}

	/**
	 * Clearing the normal message leaves only the error visible, and marking the page incomplete
	 * stops the wizard from finishing from this page.
	 */
	protected void setPageInvalid(String message) {
		setErrorMessage(message);
		setMessage(null);
		setPageComplete(false);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		GridLayout layout = new GridLayout();
		// Three columns put the label, text field and Browse button on one row; FILL_HORIZONTAL
		// lets the text field take the spare width.
		layout.numColumns = 3;
		container.setLayout(layout);

		Label lb = new Label(container, SWT.NONE);
		lb.setText("Destination file:");

		outFileNameTxt = new Text(container, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		outFileNameTxt.setLayoutData(gd);

		outFileNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		browseBtn = new Button(container, SWT.PUSH);
		browseBtn.setText(IsresourceBundle.getString("browse_lbl")); //$NON-NLS-1$
		browseBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				// The proposed name below assumes the page before this one is a
				// VelteraReportExportPage with a report chosen; otherwise the cast or the getName
				// call throws when Browse is pressed.
				FileDialog fdlg = new FileDialog(getShell(), SWT.SAVE);
				fdlg.setFilterExtensions(new String[] { "*.irl", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				// propose the name of the report chosen on the previous page
				fdlg.setFileName(((VelteraReportExportPage) getWizard()
						.getPreviousPage(VelteraReportExportPage2.this)).getReport()
						.getName());
				// open returns null when the dialog is cancelled, which leaves the current text
				// and page state unchanged.
				String fname = fdlg.open();
				if (fname != null) {
					outFileNameTxt.setText(fname);
					validatePage();
				}
			}
		});

		// Validating once here means the empty field starts the page incomplete, with the "Select
		// output file" error shown.
		validatePage();
	}

}
