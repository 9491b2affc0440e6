/*
 * Wizard for importing SELECT/FD copy files, built on an VelteraSelectFDImportPage. After an
 * import, refreshNavigatorView refreshes the data navigator for the project and brings it forward
 * if it is not visible.
 */
package com.veltera.filedesigner.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class VelteraSelectFDImportWizard extends AbstractImportWizard {
	
	public VelteraSelectFDImportWizard() {
		super("Import Select FD copy files");
	}

	@Override
	protected AbstractImportPage createPage(String title) {
		return new VelteraSelectFDImportPage(VelteraSelectFDImportPage.class.getName(), title);
	}

	public void refreshNavigatorView(IProject project) {
		// When no data navigator exists, the refresh is skipped without any error.
		IVelteraNavigator navigator = PluginUtilities.findDataNavigator();
		if(navigator != null) {
			navigator.refresh(project);
			if(!navigator.isVisible()) {
				navigator.getViewSite().getPage().bringToTop(navigator);
			}
		}		
	}

}
