/* Stand-in for the velteRa COBOL editor plug-in's file selection wizard page, which is not served: the
 * page on which an export or import wizard asks for the file outside the workspace that it writes or
 * reads. */
package com.veltera.plugins.editor.wizards;

import java.io.File;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A file name field with a Browse button. For a file to write, the page is complete when the name
 * is that of a file (not a folder) in an existing folder; for a file to read, when the file exists.
 */
public class FileSelectionWizardPage extends WizardPage {

	private final String label;
	private final String dialogTitle;
	private final String[] filterExtensions;
	private final boolean save;
	private Text fileText;
	private String fileName = ""; //$NON-NLS-1$

	/**
	 * @param pageName the page name
	 * @param title the page title
	 * @param label the label in front of the file field
	 * @param dialogTitle the title of the file dialog
	 * @param filterExtensions the file dialog's filters, such as "*.isl"
	 * @param save true for a file to write, false for a file to read
	 */
	public FileSelectionWizardPage(String pageName, String title, String label, String dialogTitle,
			String[] filterExtensions, boolean save) {
		super(pageName, title, null);
		this.label = label;
		this.dialogTitle = dialogTitle;
		this.filterExtensions = filterExtensions;
		this.save = save;
		setPageComplete(false);
	}

	/** The absolute path of the chosen file; empty while none is chosen. */
	public String getFileName() {
		return fileName;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		new Label(composite, SWT.NONE).setText(label);
		fileText = new Text(composite, SWT.BORDER);
		fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fileText.addModifyListener(e -> validate());
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText("Browse..."); //$NON-NLS-1$
		browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> browse()));
		setControl(composite);
		validate();
	}

	private void browse() {
		FileDialog dialog = new FileDialog(getShell(), save ? SWT.SAVE : SWT.OPEN);
		dialog.setText(dialogTitle);
		dialog.setFilterExtensions(filterExtensions);
		dialog.setOverwrite(save);
		File current = new File(fileText.getText().trim());
		if (current.getParentFile() != null && current.getParentFile().isDirectory()) {
			dialog.setFilterPath(current.getParentFile().getAbsolutePath());
			dialog.setFileName(current.getName());
		}
		String chosen = dialog.open();
		if (chosen != null) {
			fileText.setText(chosen);
		}
	}

	private void validate() {
		String text = fileText.getText().trim();
		fileName = text.length() > 0 ? new File(text).getAbsolutePath() : ""; //$NON-NLS-1$
		String error = null;
		if (text.length() > 0) {
			File file = new File(fileName);
			if (!save) {
				if (!file.isFile()) {
					error = "The file '" + text + "' does not exist"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else if (file.isDirectory()) {
				error = "'" + text + "' is a folder"; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (file.getParentFile() == null || !file.getParentFile().isDirectory()) {
				error = "The folder of '" + text + "' does not exist"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		setErrorMessage(error);
		setPageComplete(text.length() > 0 && error == null);
	}
}
