/* Stand-in for the velteRa COBOL editor plug-in's new file wizard page, which is not served: the page
 * on which the user picks a workspace folder and a file name, and which creates the file. */
package com.veltera.plugins.editor.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

/**
 * New file page of the velteRa wizards: the Eclipse new file page (container and file name,
 * validation, creation of the file in the workspace by {@code createNewFile()}) under the given
 * title. Subclasses narrow {@code validatePage()} to their folder and extension.
 */
public class VelteraNewFilePage extends WizardNewFileCreationPage {

	public VelteraNewFilePage(String pageName, String title, IStructuredSelection selection) {
		super(pageName, selection);
		setTitle(title);
	}
}
