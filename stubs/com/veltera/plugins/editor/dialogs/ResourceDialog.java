/* Stand-in for the velteRa COBOL editor plug-in's resource file dialog, which is not served: a dialog
 * with a file name field that can be filled from the file system or from the files of the project,
 * and that accepts only a name with one of the allowed extensions. Subclasses build on its parts. */
package com.veltera.plugins.editor.dialogs;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ResourceDialog extends Dialog {
	protected final IProject project;
	protected final String title;
	protected final String label;
	protected final String[] filters;
	/** The file name the user accepted; set by checkFileName. */
	protected String filename;

	protected Label filenameLbl;
	protected Text filenameTxt;
	protected Button selFromFsBtn;
	protected Button selFromResBtn;

	/**
	 * @param project the project whose files can be chosen; may be null
	 * @param filename the file name shown at first; may be null
	 * @param title the dialog title
	 * @param label what is chosen, for the field label ("Image", ...)
	 * @param filters the file name patterns allowed, such as "*.png;*.gif", the last one usually "*.*"
	 */
	public ResourceDialog(Shell parentShell, IProject project, String filename, String title, String label,
			String[] filters) {
		super(parentShell);
		this.project = project;
		this.filename = filename;
		this.title = title;
		this.label = label;
		this.filters = filters != null ? filters : new String[] { "*.*" };
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) baseCreateDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		intCreateDialogArea(area);
		return area;
	}

	/** The dialog's plain area, for subclasses that lay it out themselves. */
	protected Control baseCreateDialogArea(Composite parent) {
		return super.createDialogArea(parent);
	}

	/**
	 * Adds the file name label and field and the two buttons that fill it, two to a row; a parent
	 * without a layout gets a two-column grid.
	 */
	protected void intCreateDialogArea(Composite parent) {
		if (parent.getLayout() == null) {
			parent.setLayout(new GridLayout(2, false));
		}
		filenameLbl = new Label(parent, SWT.NONE);
		filenameLbl.setText((label != null ? label : "File") + " file:");
		filenameTxt = new Text(parent, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = convertWidthInCharsToPixels(60);
		filenameTxt.setLayoutData(data);
		if (filename != null) {
			filenameTxt.setText(filename);
		}
		selFromFsBtn = new Button(parent, SWT.PUSH);
		selFromFsBtn.setText("File System...");
		selFromFsBtn.addListener(SWT.Selection, e -> selectFromFileSystem());
		selFromResBtn = new Button(parent, SWT.PUSH);
		selFromResBtn.setText("Project...");
		selFromResBtn.setEnabled(project != null && project.isOpen());
		selFromResBtn.addListener(SWT.Selection, e -> selectFromProject());
	}

	private void selectFromFileSystem() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setText(title);
		dialog.setFilterExtensions(filters);
		String file = dialog.open();
		if (file != null) {
			filenameTxt.setText(file);
		}
	}

	/** A file of the project, by its path relative to the project. */
	private void selectFromProject() {
		String file = new GUIResourcesSelectionDialog(getShell(), project, label, filters, filenameTxt.getText()).openDialog();
		if (file != null) {
			filenameTxt.setText(file);
		}
	}

	/**
	 * Takes the name from the field; tells the user and answers false when it is empty or its
	 * extension is not allowed.
	 */
	protected boolean checkFileName() {
		String name = filenameTxt != null ? filenameTxt.getText().trim() : "";
		if (name.length() == 0) {
			MessageDialog.openError(getShell(), title, "Enter the name of the " + (label != null ? label.toLowerCase() : "file") + " file");
			return false;
		}
		if (!isValidFileExtension(name)) {
			MessageDialog.openError(getShell(), title, "'" + name + "' has not one of the allowed extensions");
			return false;
		}
		filename = name;
		return true;
	}

	/** True when the name matches one of the filters. */
	public boolean isValidFileExtension(String name) {
		String lower = name.toLowerCase();
		for (String filter : filters) {
			for (String glob : filter.split(";")) {
				glob = glob.trim().toLowerCase();
				if (glob.equals("*.*") || glob.equals("*")
						|| (glob.startsWith("*.") && lower.endsWith(glob.substring(1)))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Closes the dialog with OK, without the name check. */
	protected void baseOkPressed() {
		super.okPressed();
	}

	@Override
	protected void okPressed() {
		if (checkFileName()) {
			baseOkPressed();
		}
	}
}
