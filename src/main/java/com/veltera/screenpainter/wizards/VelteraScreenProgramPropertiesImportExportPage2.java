/*
 * Wizard page that asks for a screen program properties file, either as a source to import or as a
 * destination to export to, chosen by the Import flag given to the constructor. The flag sets the
 * title, the label's resource key, whether Browse shows an open or a save dialog, and whether
 * validation requires the file to exist already. Each edit and each browsed path runs
 * validatePage, which copies the field into propFileName and then either completes the page or
 * posts an error. getPropFileName hands the last validated text to the wizard.
 */
package com.veltera.screenpainter.wizards;

import com.veltera.plugins.editor.IsresourceBundle;

import java.io.File;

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

public class VelteraScreenProgramPropertiesImportExportPage2 extends
		WizardPage {
	/**
	 * Fixed at construction, with true meaning import; for example, true gives the title "Import
	 * Screen Program Properties".
	 */
	private boolean Import;
	/**
	 * Null until the first validation in createControl; after that it holds the text from the most
	 * recent check, even when that check failed.
	 */
	private String propFileName;
	private Text propFileNameTxt;
	private Button browseBtn;

	public VelteraScreenProgramPropertiesImportExportPage2(String pageName, boolean Import) {
		super(pageName, (Import?"Import":"Export") + " Screen Program Properties", null);
		this.Import = Import;
	}

	public String getPropFileName() {
		return propFileName;
	}

	private boolean validatePage() {
		boolean isValid = validatePropFileName();
		if (isValid)
			setPageValid();
		return isValid;
	}

	/**
	 * Checks run in order: empty text first, then, when importing, a missing file. The first
	 * failure posts its error and returns false.
	 */
	private boolean validatePropFileName() {
		this.propFileName = propFileNameTxt.getText();
		if (propFileName.length() == 0)
		{
			setPageInvalid(IsresourceBundle.getString("sel_propfile_lbl")); //$NON-NLS-1$
			return false;
		}
		else if ( (Import) && (! (new File(propFileName)).exists()) )
		{
			// Existence is tested only for import, because an export target need not exist yet.
			// For example, importing from a missing x.ispp posts "File 'x.ispp' " followed by the
			// not_exist_msg text.
			setPageInvalid("File '" + propFileNameTxt.getText() + "' " + IsresourceBundle.getString("not_exist_msg" )); //$NON-NLS-1$
			return false;
		}
	    return true;
	 }

	 protected void setPageValid() {
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(true);
	}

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
		layout.numColumns = 3;
		container.setLayout(layout);

		Label lb = new Label(container, SWT.NONE);
		// The label text comes from a source key when importing and a destination key when
		// exporting, with a colon appended in both cases.
		if (Import)
		{
			lb.setText(IsresourceBundle.getString("src_propfile_lbl") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			lb.setText(IsresourceBundle.getString("dst_propfile_lbl") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		propFileNameTxt = new Text(container, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		propFileNameTxt.setLayoutData(gd);

		propFileNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		browseBtn = new Button(container, SWT.PUSH);
		browseBtn.setText(IsresourceBundle.getString("browse_lbl")); //$NON-NLS-1$
		browseBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				// OPEN when importing lets the user pick an existing file; SAVE when exporting
				// lets a new name be typed.
				FileDialog fdlg = new FileDialog(getShell(), (Import)? SWT.OPEN : SWT.SAVE);
				fdlg.setFilterExtensions(new String[] { "*.ispp", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				String fname = fdlg.open();
				if (fname != null) {
					propFileNameTxt.setText(fname);
					validatePage();
				}
			}
		});

		// Runs once after the widgets exist, so the empty field leaves the page incomplete from
		// the start.
		validatePage();
	}

}
