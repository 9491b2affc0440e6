/*
 * Wizard page that collects the destination path for an exported screen section and keeps the
 * page's completion state in step with it. createControl lays out a label, a text field and a
 * Browse button in one row. Edits and browsed paths both run validatePage, which copies the field
 * into outFileName and completes the page only when the text is non-empty. getOutFileName returns
 * that path to the wizard.
 */
package com.veltera.screenpainter.wizards;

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

public class VelteraScreenSectionExportPage2 extends WizardPage {
	/**
	 * Refreshed from the text field on every validation, including failed ones; null before
	 * createControl runs.
	 */
	private String outFileName;
	private Text outFileNameTxt;
	private Button browseBtn;

	public VelteraScreenSectionExportPage2(String pageName) {
		super(pageName, "Export Screen Section", null);
	}

	public String getOutFileName() {
		return outFileName;
	}

	/**
	 * Returns true only for a non-empty path; on false the error has already been set by the
	 * check.
	 */
	private boolean validatePage() {
		boolean isValid = validateOutFileName();
		if (isValid)
			setPageValid();
		return isValid;
	}

	private boolean validateOutFileName() {
		this.outFileName = outFileNameTxt.getText();
		if (outFileName.length() == 0)
		{
			setPageInvalid("Select output file"); //$NON-NLS-1$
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
		// Three columns hold the label, the text field and the button side by side; the text field
		// stretches horizontally.
		layout.numColumns = 3;
		container.setLayout(layout);

		Label lb = new Label(container, SWT.NONE);
		lb.setText("Destination file:"); //$NON-NLS-1$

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
				// The proposed name assumes the previous page is a VelteraScreenSectionExportPage
				// with a section chosen; otherwise the cast or the getName call throws when Browse
				// is pressed.
				FileDialog fdlg = new FileDialog(getShell(), SWT.SAVE);
				fdlg.setFilterExtensions(new String[] { "*.isl", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				// propose the name of the screen section chosen on the previous page
				fdlg.setFileName(((VelteraScreenSectionExportPage) getWizard()
						.getPreviousPage(VelteraScreenSectionExportPage2.this)).getScreenSection()
						.getName());
				// A null result means the dialog was cancelled, so the field keeps its current
				// text.
				String fname = fdlg.open();
				if (fname != null) {
					outFileNameTxt.setText(fname);
					validatePage();
				}
			}
		});

		// Initial validation shows "Select output file" and holds the page incomplete until a path
		// is entered.
		validatePage();
	}

}
