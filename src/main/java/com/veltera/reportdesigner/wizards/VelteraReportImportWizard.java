/*
 * Wraps the report import page in the shared import wizard and, after a successful finish,
 * refreshes the structural navigator for the parent program's project, bringing the navigator to
 * the top if it is hidden.
 */
package com.veltera.reportdesigner.wizards;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.plugins.editor.wizards.AbstractImportPage;
import com.veltera.plugins.editor.wizards.AbstractImportWizard;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.core.resources.IProject;

public class VelteraReportImportWizard extends AbstractImportWizard {
	public VelteraReportImportWizard() {
		super("Import Report");
	}

	public void refreshNavigatorView(IProject project) {
		IVelteraNavigator nav = PluginUtilities.findStructuralNavigator(); 
		// When no navigator is found, nothing is refreshed and the finish result is unchanged.
		if(nav != null) {
			nav.refresh(project);
			if(!nav.isVisible()) {
				nav.getViewSite().getPage().bringToTop(nav);
			}
		}
	}

	protected AbstractImportPage createPage(String title) {
		return new VelteraReportImportPage(VelteraReportImportPage.class
				.getName(), title);
	}

	public boolean performFinish() {
		boolean val = super.performFinish();
		if(val) {
			refreshNavigatorView(page.getParentResource().getProject());
		}
		return val;
	}
}
